package org.solvelin.crs.projection.lib.proj4j;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.TransformationException;
import org.solvelin.crs.projection.lib.CoordinateTransformation;

/**
 * Applies the Proj4J transform made for a catalog transformation, or for the library's own.
 */
public class CoordinateTransformationProj4j implements CoordinateTransformation {

    private final CRSTransformation crsTransformation;
    private final CoordinateTransform transform;

    public CoordinateTransformationProj4j(CRSTransformation crsTransformation, CoordinateTransform transform) {
        this.crsTransformation = crsTransformation;
        this.transform = transform;
    }

    @Override
    public CRSTransformation getCRSTransformation() {
        return crsTransformation;
    }

    @Override
    public String getAbbrev() {
        return crsTransformation.getAbbrev();
    }

    @Override
    public double[] createPoint(double x, double y) {
        return new double[]{x, y};
    }

    @Override
    public void apply(double[] point) throws TransformationException {
        try {
            ProjCoordinate result = transform.transform(new ProjCoordinate(point[0], point[1]), new ProjCoordinate());
            point[0] = result.x;
            point[1] = result.y;
        } catch (RuntimeException ex) {
            throw new TransformationException(ex);
        }
    }
}
