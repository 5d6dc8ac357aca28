package org.solvelin.crs.catalog.datum;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Defines the origin of coordinate systems.
 */
public interface Datum extends IsTheSame {

    /**
     * Name code
     * 
     * @return
     */
    public String getName();

    /**
     * <p>
     * This is the code (known as a SRID) that identifies a Datum. I.e. EPSG:4326
     * represents the WGS84 geographic coordinate system.
     * </p>
     * <p>
     * Be aware that a {@code CS} using one {@code Datum} may have a different
     * {@code SRID} (usually {@code AUTHORITY PARAMETER} in WKT format) than
     * the {@code CRS} since the {@code CRS} may define the same Datum in
     * different units, projections, etc.
     * </p>
     * 
     * @return a known identifier of the datum. I.e. EPSG:4326
     */
    public String getIdentifier();

    /**
     * Returns the Ellipsoid (Geodesic Datum) used by this 
     * datum. The ellipsoid is only valid for Geodesic Datum
     * otherwise is null.
     * 
     * @return This Ellipsoid of this datum or null if it does not exists.
     */
    public Ellipsoid getEllipsoid();

    /**
     * Returns the PrimeMeridian (Geodesic Datum) used by this 
     * datum. The PrimeMeridian is only valid for Geodesic Datum
     * otherwise is null.
     * 
     * @return The PrimeMeridian of this datum or null if it does not exists.
     */
    public PrimeMeridian getPrimeMeridian();

    /**
     * @return true, if the datum is geodetic.
     */
    public boolean isGeodetic();

    /**
     * @return true, if the datum is vertical.
     */
    public boolean isVertical();

    /**
     * Return the type of this datum.
     * @return the vertical type of this datum, or null if this datum is not of
     * vertical kind.
     */
    public VerticalDatumType getVerticalDatumType();

}
