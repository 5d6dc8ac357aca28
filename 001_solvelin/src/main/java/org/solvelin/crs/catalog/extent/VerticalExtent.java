package org.solvelin.crs.catalog.extent;

import javax.measure.Unit;
import javax.measure.quantity.Length;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Vertical extent
 * 
 *
 */
public interface VerticalExtent extends IsTheSame{
	
	
	/**
	 * Getter for the minimum value of the extent
	 * @return the minimumValue
	 */
	public double getMinimumValue();
	
	/**
	 * Getter for the maximum value of the extent
	 * @return the maximumValue
	 */
	public double getMaximumValue();

	
	/**
	 * Getter for the units of minimum and maximum values.
	 * @return the units
	 */
	public Unit<Length> getUnits();
	

}
