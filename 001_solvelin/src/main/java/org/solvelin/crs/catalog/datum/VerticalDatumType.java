package org.solvelin.crs.catalog.datum;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Type of vertical datum.
 *
 *
 */
public enum VerticalDatumType implements IsTheSame {
    /**
     * Datum position is related to the surface, but not at a fixed
     * level.
     */
    OTHER_SURFACE,
    /**
     * Datum position is related to level of the geoid.
     */
    GEOIDAL,
    /**
     * Datum position is related to surface level.
     */
    DEPTH,
    /**
     * Datum position is at a fixed barometric pressure level.
     */
    BAROMETRIC,
    /**
     * Datum position is related to the ellipsoid. This value is encountered
     * in the case of Cartesian 3D coordinates.
     */
    ELLIPSOIDAL;
    

    /**
     * Any object that is not a VerticalDatumType, including null, is never the same, because
     * instanceof is false for null.
     */
    @Override
    public boolean isTheSame(IsTheSame other) {
        if( !(other instanceof VerticalDatumType) ) {
            return false;
        }
        // Enum constants are singletons, so equals here compares the constant itself.
        return this.equals(other);
    }
    
}
