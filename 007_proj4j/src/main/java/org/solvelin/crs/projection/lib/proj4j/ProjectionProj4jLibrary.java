package org.solvelin.crs.projection.lib.proj4j;

import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.projection.lib.ProjectionLocator;
import org.solvelin.tools.library.Library;

/**
 * Registers ProjectionManagerProj4j, and makes it the catalog's projection support once the catalog
 * is registered.
 */
public class ProjectionProj4jLibrary implements Library {

    @Override
    public void initialize() {
        ProjectionLocator.registerProjectionManager(new ProjectionManagerProj4j());
    }

    @Override
    public void postInitialize() {
        CRSCatalogLocator.getManager().setDefaultTransformationSupplier(ProjectionLocator.getProjectionManager());
    }
}
