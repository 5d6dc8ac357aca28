package org.solvelin.crs.catalog.impl;

import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.tools.library.Library;

/**
 * Registers a new CRSCatalogManagerImpl as the catalog manager.
 */
public class CRSCatalogImplLibrary implements Library {

    @Override
    public void initialize() {
        CRSCatalogLocator.registerCRSCatalogManager(new CRSCatalogManagerImpl());
    }
}
