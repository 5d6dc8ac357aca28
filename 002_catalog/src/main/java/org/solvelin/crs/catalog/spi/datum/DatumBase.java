/*
 * Holds a datum's name, identifier, ellipsoid, prime meridian, geodetic and vertical flags and
 * vertical datum type, and compares datums by content through isTheSame. The comparison checks the
 * two flags first and then hands the prime meridian, ellipsoid and vertical datum type to
 * CRSCommons.isTheSame. Name and identifier take no part in it, so two datums with different names
 * can still match.
 */
package org.solvelin.crs.catalog.spi.datum;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.datum.Datum;
import org.solvelin.crs.catalog.datum.Ellipsoid;
import org.solvelin.crs.catalog.datum.PrimeMeridian;
import org.solvelin.crs.catalog.datum.VerticalDatumType;
import org.solvelin.crs.catalog.spi.CRSCommons;
import org.solvelin.tools.lib.util.IsTheSame;

public class DatumBase implements Datum{

    protected String name;
    protected String identifier;
    protected Ellipsoid ellipsoid;
    protected PrimeMeridian primeMeridian;
    
    /**
     * true if the datum is a geodetic datum; false in case of engineering.
     */
    protected boolean geodetic;

    /**
     * true if this datum is a vertical datum.
     */
    protected boolean vertical;

    /**
     * The type of vertical datum, or null if this datum is not a vertical datum.
     */
    protected VerticalDatumType verticalDatumType;
    
    /**
     * Leaves every reference field null and both flags false, so a subclass must fill them before
     * the getters or isTheSame give meaningful results.
     */
    protected DatumBase(){};
    
    public DatumBase(String name, String identifier, Ellipsoid ellipsoid, PrimeMeridian primeMeridian, boolean geodetic, boolean vertical, VerticalDatumType verticalDatumType) {
        this.name = name;
        this.identifier = identifier;
        this.ellipsoid = ellipsoid;
        this.primeMeridian = primeMeridian;
        this.geodetic = geodetic;
        this.vertical = vertical;
        this.verticalDatumType = verticalDatumType;
    }
    

    public String getName() {
        // trimToNull turns " WGS 84 " into "WGS 84", and turns null, "" or "   " into null, so
        // callers get null for any blank name.
        return StringUtils.trimToNull(name);
    }

    public String getIdentifier() {
        // Same trimming as the name, so a blank identifier reads as null.
        return StringUtils.trimToNull(identifier);
    }
    
    @Override
    public Ellipsoid getEllipsoid() {
        return ellipsoid;
    }

    @Override
    public PrimeMeridian getPrimeMeridian() {
        return primeMeridian;
    }

    @Override
    public boolean isGeodetic() {
        return geodetic;
    }

    @Override
    public boolean isVertical() {
        return vertical;
    }

    @Override
    public VerticalDatumType getVerticalDatumType() {
        return verticalDatumType;
    }

    public boolean isTheSame(IsTheSame obj) {
        if(!(obj instanceof Datum)){
            return false;
        }
        Datum other = (Datum) obj;
        // The boolean flags are checked before the nested comparisons, so a mismatch in either
        // flag returns false without touching the ellipsoid or the prime meridian.
        if(this.vertical != other.isVertical()){
            return false;
        }
        if(this.geodetic != other.isGeodetic()){
            return false;
        }
        if(!CRSCommons.isTheSame(this.primeMeridian, other.getPrimeMeridian())){
            return false;
        }
        if(!CRSCommons.isTheSame(this.ellipsoid, other.getEllipsoid())){
            return false;
        }
        if(!CRSCommons.isTheSame(this.verticalDatumType, other.getVerticalDatumType())){
            return false;
        }
        return true;
    }

}
