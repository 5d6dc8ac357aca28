/*
 * Applies an Apache SIS math transform in place to one coordinate array; ProjectionManagerSis
 * returns it as the CoordinateTransformation.
 */
package org.solvelin.crs.projection.lib.apachesis;

import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.TransformationException;
import org.solvelin.crs.projection.lib.AbstractCoordinateTransformation;

/**
 * Applies the Apache SIS math transform made for a catalog transformation, or for the library's
 * own.
 */
public class CoordinateTransformationSis extends AbstractCoordinateTransformation {

    private final MathTransform transform;

    public CoordinateTransformationSis(CRSTransformation crsTransformation, MathTransform transform) {
        super(crsTransformation);
        this.transform = transform;
    }

    @Override
    public void apply(double[] point) throws TransformationException {
        try {
            // Source and destination are the same array at offset 0 for one point, so the result
            // overwrites the input. A SIS failure is rethrown as the catalog's
            // TransformationException.
            transform.transform(point, 0, point, 0, 1);
        } catch (TransformException ex) {
            throw new TransformationException(ex);
        }
    }
}
