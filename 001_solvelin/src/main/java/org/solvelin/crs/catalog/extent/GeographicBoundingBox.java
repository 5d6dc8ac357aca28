package org.solvelin.crs.catalog.extent;

import java.awt.geom.Rectangle2D;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Geographical bounding box
 *
 */
public interface GeographicBoundingBox extends IsTheSame{
		

	/**
	 * Getter for the west bound longitude
	 * @return the westBoundLongitude
	 */
	public float getWestBoundLongitude();

	/**
	 * Getter for the east bound longitude
	 * @return the eastBoundLongitude
	 */
	public float getEastBoundLongitude();

	/**
	 * Getter for the south bound latitude
	 * @return the southBoundLatitude
	 */
	public float getSouthBoundLatitude();

	/**
	 * Getter for the north bound latitude
	 * @return the northBoundLatitude
	 */
	public float getNorthBoundLatitude();
	
	public boolean intersects(double x, double y);

	public boolean intersects(GeographicBoundingBox bbox);

	public boolean intersects(Rectangle2D rect);

	


}
