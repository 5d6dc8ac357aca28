/*
 * Adapts a Proj4J CoordinateTransform to the library's in-place point interface, reading and
 * writing only the first two array entries.
 */
package org.solvelin.crs.projection.lib.proj4j;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.TransformationException;
import org.solvelin.crs.projection.lib.AbstractCoordinateTransformation;

/**
 * Applies the Proj4J transform made for a catalog transformation, or for the library's own.
 */
public class CoordinateTransformationProj4j extends AbstractCoordinateTransformation {

    private final CoordinateTransform transform;

    public CoordinateTransformationProj4j(CRSTransformation crsTransformation, CoordinateTransform transform) {
        super(crsTransformation);
        this.transform = transform;
    }

    @Override
    public void apply(double[] point) throws TransformationException {
        try {
            // The transform works on copies, so the array is written only after it succeeds. A
            // Proj4J runtime failure leaves the point unchanged and is rethrown as
            // TransformationException.
            ProjCoordinate result = transform.transform(new ProjCoordinate(point[0], point[1]), new ProjCoordinate());
            point[0] = result.x;
            point[1] = result.y;
        } catch (RuntimeException ex) {
            throw new TransformationException(ex);
        }
    }
}
