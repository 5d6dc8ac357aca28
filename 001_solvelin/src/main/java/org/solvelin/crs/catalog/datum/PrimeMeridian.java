package org.solvelin.crs.catalog.datum;

import javax.measure.Unit;
import javax.measure.quantity.Angle;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 *
 * Defines the origin from which longitude values are determined.
 *
 */
public interface PrimeMeridian extends IsTheSame {

    /**
     * The human readable name of the prime meridian.
     * 
     * @return the prime meridian name
     */
    public String getName();

    /**
     * Return the longitude of the prime meridian measured
     * from the Greenwich meridian.
     * 
     * @return the longitude of this prime meridian relative to Greenwich.
     */
    public double getGreenwichLongitude();

    /**
     * Return the unit of measure for longitude values.
     * 
     * @return the angular unit.
     */
    public Unit<Angle> getAngularUnit();

}
