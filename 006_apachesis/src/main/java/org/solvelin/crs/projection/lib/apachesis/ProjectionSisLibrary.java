package org.solvelin.crs.projection.lib.apachesis;

import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.projection.lib.ProjectionLocator;
import org.solvelin.tools.library.Library;

/**
 * Registers ProjectionManagerSis, and makes it the catalog's projection support once the catalog
 * is registered.
 */
public class ProjectionSisLibrary implements Library {

    @Override
    public void initialize() {
        ProjectionLocator.registerProjectionManager(new ProjectionManagerSis());
    }

    @Override
    public void postInitialize() {
        CRSCatalogLocator.getManager().setDefaultTransformationSupplier(ProjectionLocator.getProjectionManager());
    }
}
