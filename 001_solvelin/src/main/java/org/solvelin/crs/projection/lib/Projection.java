package org.solvelin.crs.projection.lib;

import org.solvelin.crs.catalog.CRS;

/**
 * A coordinate reference system as a projection library uses it. Its points are (x, y); for a
 * geographic CRS that is (longitude, latitude).
 */
public interface Projection {

    public CRS getCRS();
}
