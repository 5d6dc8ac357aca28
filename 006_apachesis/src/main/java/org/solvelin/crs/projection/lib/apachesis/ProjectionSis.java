package org.solvelin.crs.projection.lib.apachesis;

import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.projection.lib.Projection;

/**
 * A catalog CRS and the Apache SIS CRS made from it, with its axes in (x, y) order.
 */
public class ProjectionSis implements Projection {

    private final CRS crs;
    private final CoordinateReferenceSystem sisCRS;

    public ProjectionSis(CRS crs, CoordinateReferenceSystem sisCRS) {
        this.crs = crs;
        this.sisCRS = sisCRS;
    }

    @Override
    public CRS getCRS() {
        return crs;
    }

    public CoordinateReferenceSystem getSisCRS() {
        return sisCRS;
    }
}
