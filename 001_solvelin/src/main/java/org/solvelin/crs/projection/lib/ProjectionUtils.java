/*
 * Static shortcuts that forward to the projection manager registered in ProjectionLocator. They
 * dereference that manager directly, so one must be registered first.
 */
package org.solvelin.crs.projection.lib;

import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;

/**
 * Shortcuts through the registered projection manager.
 */
public class ProjectionUtils {

    private ProjectionUtils() {
    }

    public static Projection getProjection(String code) throws UnsupportedCoordinateReferenceSystemException {
        return ProjectionLocator.getProjectionManager().getProjection(code);
    }

    /**
     * The manager decides whether the catalog's transformation or the library's own is used.
     */
    public static CoordinateTransformation getCT(Projection source, Projection target) throws CoordinateReferenceSystemException {
        return ProjectionLocator.getProjectionManager().getCT(source, target);
    }
}
