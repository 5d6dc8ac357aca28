package org.solvelin.crs.projection.lib;

import org.solvelin.crs.catalog.CRSTransformation;

/**
 * What the coordinate transformations of the projection libraries share: the catalog
 * transformation they apply, and points of two coordinates.
 */
public abstract class AbstractCoordinateTransformation implements CoordinateTransformation {

    private final CRSTransformation crsTransformation;

    protected AbstractCoordinateTransformation(CRSTransformation crsTransformation) {
        this.crsTransformation = crsTransformation;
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
}
