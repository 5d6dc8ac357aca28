package org.solvelin.crs.catalog.spi;

import javax.measure.Unit;

import org.apache.commons.lang3.tuple.Pair;
import org.solvelin.crs.catalog.AxisDirection;
import org.solvelin.crs.catalog.CoordinateSystemAxis;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Axis of a coordinate system. Only direction and unit decide whether two axes are the same, so
 * name and abbreviation may differ.
 */
public class CoordinateSystemAxisBase implements CoordinateSystemAxis{

    /**
     * An name used to identify the coordinate axis to human users.
     * That name shall be unique among all axes of the same coordinate system.
     */
    protected String name;

    /**
     * A compact string abbreviation for use with tuple list form of coordinates.
     * The abbreviation shall be unique among all axes of the same coordinate system.
     */
    protected String abbrev;

    /**
     * The direction of increasing coordinate values along this axis, from an enumeration.
     * The allowed values are defined in coordinate system category definitions.
     */
    protected AxisDirection direction;

    /**
     * The unit of measure in which coordinates on this axis are defined.
     */
    protected Pair<Unit, Double> unit;
    

    /**
     * Leaves every field null for subclasses to fill. getUnit throws NullPointerException until
     * unit is set.
     */
    protected CoordinateSystemAxisBase(){}

    public CoordinateSystemAxisBase(String name, String abbrev, AxisDirection direction, Pair<Unit, Double> unit) {
        this.abbrev = abbrev;
        this.name = name;
        this.direction = direction;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbrev;
    }

    @Override
    public AxisDirection getDirection() {
        return direction;

    }

    @Override
    public Unit getUnit() {
        // Only the Unit half of the pair is exposed; the Double half stays internal.
        return unit.getKey();
    }

    public boolean isTheSame(IsTheSame obj) {
        if( !(obj instanceof CoordinateSystemAxis) ){
            return false;
        }
        CoordinateSystemAxis other = (CoordinateSystemAxis) obj;
        if( !CRSCommons.isTheSame(this.direction, other.getDirection()) ){
            return false;
        }
        if( !CRSCommons.isTheSame(this.unit, other.getUnit()) ){
            return false;
        }
        
        return true;
    }

}
