/*
 * Holds a vertical range as minimum and maximum values with a unit pair whose key is the unit.
 * isTheSame compares only the two values with exact equality and does not look at units, so 0 to
 * 100 in metres matches 0 to 100 in feet.
 */
package org.solvelin.crs.catalog.spi.extent;

import javax.measure.Unit;
import javax.measure.quantity.Length;

import org.apache.commons.lang3.tuple.Pair;
import org.solvelin.crs.catalog.extent.VerticalExtent;
import org.solvelin.tools.lib.util.IsTheSame;

public class VerticalExtentBase implements VerticalExtent {

    protected double minValue;

    protected double maxValue;

    private Pair<Unit, Double> units;
    
    protected VerticalExtentBase(){}
    
    public VerticalExtentBase(double minValue, double maxValue, Pair<Unit, Double> units) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.units = units;
    }


    @Override
    public double getMinimumValue() {
        return minValue;
    }

    @Override
    public double getMaximumValue() {
        return maxValue;
    }

    /**
     * Returns the pair's key; a null pair, as left by the protected constructor, throws
     * NullPointerException here.
     */
    public Unit<Length> getUnits() {
        return units.getKey();
    }
    
    public boolean isTheSame(IsTheSame obj) {
        if(!(obj instanceof VerticalExtent)){
            return false;
        }
        VerticalExtent other = (VerticalExtent) obj;
        
        return 
            this.minValue == other.getMinimumValue() &&
            this.maxValue == other.getMaximumValue() ;
    }

}
