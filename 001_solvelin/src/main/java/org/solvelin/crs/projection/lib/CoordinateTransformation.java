package org.solvelin.crs.projection.lib;

import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.TransformationException;

/**
 * A transformation of points between two projections, made by a projection library.
 */
public interface CoordinateTransformation {

    /**
     * @return the catalog transformation this one applies, or the library's own, which has no
     * reference
     */
    public CRSTransformation getCRSTransformation();

    /**
     * @return the abbreviation of the catalog transformation, such as "EPSG:1024", or null
     */
    public String getAbbrev();

    public double[] createPoint(double x, double y);

    /**
     * Transforms the point in place.
     */
    public void apply(double[] point) throws TransformationException;
}
