/*
 * Stores an ellipsoid's flags, inverse flattening, semi-axes and axis unit, and compares
 * ellipsoids field by field. The unit is kept as a pair whose key is the unit; the pair's Double
 * value is not read anywhere in this class. isTheSame compares units with Objects.equals, then the
 * two flags, then the three doubles with exact equality.
 */
package org.solvelin.crs.catalog.spi.datum;

import java.util.Objects;

import javax.measure.Unit;
import javax.measure.quantity.Length;

import org.apache.commons.lang3.tuple.Pair;
import org.solvelin.crs.catalog.datum.Ellipsoid;
import org.solvelin.tools.lib.util.IsTheSame;

public class EllipsoidBase implements Ellipsoid {

    private boolean sphere;
    private boolean ivfDefinitive;
    private double inverseFlattening;
    private double semiMinorAxis;
    private double semiMajorAxis;
    private Pair<Unit, Double> axisUnit;

    protected EllipsoidBase(){}
    
    /**
     * The semi-minor axis comes before the semi-major axis in this parameter list, so callers
     * passing them the other way round silently swap the two values.
     */
    public EllipsoidBase(boolean sphere, boolean ivfDefinitive, double inverseFlattening, double semiMinorAxis, double semiMajorAxis, Pair<Unit, Double> axisUnit) {
        this.sphere = sphere;
        this.ivfDefinitive = ivfDefinitive;
        this.inverseFlattening = inverseFlattening;
        this.semiMinorAxis = semiMinorAxis;
        this.semiMajorAxis = semiMajorAxis;
        this.axisUnit = axisUnit;
    }


    @Override
    public Unit<Length> getAxisUnit() {
        // Reads the key of the pair, so a null pair, as left by the protected constructor, throws
        // NullPointerException here and in isTheSame.
        return axisUnit.getKey();
    }

    @Override
    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    @Override
    public double getSemiMinorAxis() {
        return semiMinorAxis;
    }

    @Override
    public double getInverseFlattening() {
        return inverseFlattening;
    }

    @Override
    public boolean isIvfDefinitive() {
        return ivfDefinitive;
    }

    @Override
    public boolean isSphere() {
        return sphere;
    }

    public boolean isTheSame(IsTheSame obj) {
        if( !(obj instanceof Ellipsoid) ){
            return false;
        }
        Ellipsoid other = (Ellipsoid) obj;
        if( !Objects.equals(this.getAxisUnit(), other.getAxisUnit()) ){
            return false;
        }
        if( this.sphere != other.isSphere()){
            return false;
        }
        if( this.ivfDefinitive != other.isIvfDefinitive()){
            return false;
        }
        // Exact double comparison: 298.257223563 and 298.25722356300003 do not match, and a NaN
        // value never equals anything, itself included.
        if( this.inverseFlattening != other.getInverseFlattening()){
            return false;
        }
        if( this.semiMajorAxis != other.getSemiMajorAxis()){
            return false;
        }
        if( this.semiMinorAxis != other.getSemiMinorAxis()){
            return false;
        }
        return true;
    }

}
