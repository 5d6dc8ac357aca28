/*
 * Pairs a catalog CRS with the Proj4J CRS built from it, so the manager can work with Proj4J's CRS
 * while callers keep the catalog one. Both are set once, at construction.
 */
package org.solvelin.crs.projection.lib.proj4j;

import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.projection.lib.Projection;

/**
 * A catalog CRS and the Proj4J CRS made from its PROJ parameters.
 */
public class ProjectionProj4j implements Projection {

    private final CRS crs;
    private final CoordinateReferenceSystem proj4jCRS;

    public ProjectionProj4j(CRS crs, CoordinateReferenceSystem proj4jCRS) {
        this.crs = crs;
        this.proj4jCRS = proj4jCRS;
    }

    @Override
    public CRS getCRS() {
        return crs;
    }

    public CoordinateReferenceSystem getProj4jCRS() {
        return proj4jCRS;
    }
}
