package org.solvelin.crs.projection.lib;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;

/**
 * Projections and transformations of one projection library, for the CRSs and transformations of
 * the catalog. It is also what the library tells the catalog about itself.
 */
public interface ProjectionManager extends CRSCatalogManager.ProjectionSupport {

    /**
     * @param code authority and id, such as "EPSG:4326"
     */
    public Projection getProjection(String code) throws UnsupportedCoordinateReferenceSystemException;

    public Projection getProjection(CRS crs) throws UnsupportedCoordinateReferenceSystemException;

    /**
     * @return the catalog's transformation between the two CRSs when it has one, else the
     * library's own
     */
    public CoordinateTransformation getCT(Projection source, Projection target) throws CoordinateReferenceSystemException;

    public CoordinateTransformation getCT(CRSTransformation transformation) throws CoordinateReferenceSystemException;
}
