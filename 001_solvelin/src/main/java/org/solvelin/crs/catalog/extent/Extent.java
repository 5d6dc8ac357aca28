package org.solvelin.crs.catalog.extent;

import java.util.Collection;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Extent of geographic element
 * 
 *
 */
public interface Extent extends IsTheSame{

	
	/**
	 * Getter for the description
	 * @return the description
	 */
	public String getDescription();
	
	
	/**
	 * Getter for the geoghaphic elements
	 * @return the geographicElements
	 */
	public Collection<GeographicBoundingBox> getGeographicElements();
	
	/**
	 * Getter for the vertical elements
	 * @return the verticalElements
	 */
	public Collection<VerticalExtent> getVerticalElements();
		
	
}
