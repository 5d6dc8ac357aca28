/*
 * Holds a prime meridian's name, its longitude from Greenwich and the angular unit of that
 * longitude. isTheSame matches on the longitude with exact equality and on the unit through
 * CRSCommons, ignoring the name.
 */
package org.solvelin.crs.catalog.spi.datum;

import javax.measure.Unit;
import javax.measure.quantity.Angle;

import org.solvelin.crs.catalog.datum.PrimeMeridian;
import org.solvelin.crs.catalog.spi.CRSCommons;
import org.solvelin.tools.lib.util.IsTheSame;

public class PrimeMeridianBase implements PrimeMeridian {

    private String name;
    private double greenwichLongitude;
    private Unit<Angle> angularUnit;

    protected PrimeMeridianBase() {
    }

    public PrimeMeridianBase(String name, double greenwichLongitude, Unit<Angle> angularUnit) {
        this.name = name;
        this.greenwichLongitude = greenwichLongitude;
        this.angularUnit = angularUnit;
    }

    public String getName() {
        return name;
    }

    @Override
    public double getGreenwichLongitude() {
        return greenwichLongitude;
    }

    @Override
    public Unit<Angle> getAngularUnit() {
        return angularUnit;
    }

    public boolean isTheSame(IsTheSame obj) {
        if( !(obj instanceof PrimeMeridian)){
            return false;
        }
        PrimeMeridian other = (PrimeMeridian) obj;
        // The longitude is compared as stored, with no unit conversion, so the same meridian
        // written in degrees and in grads fails this check.
        if(this.greenwichLongitude != other.getGreenwichLongitude() ){
            return false;
        }
        if( !CRSCommons.isTheSame(this.angularUnit, other.getAngularUnit())){
            return false;
        }
        
        return true;
    }

}
