package org.solvelin.crs.catalog.swing;

import org.solvelin.tools.library.Library;

/**
 * Registers a new CRSCatalogSwingManager as the catalog Swing manager.
 */
public class CRSCatalogSwingLibrary implements Library {

    @Override
    public void initialize() {
        CRSCatalogSwingLocator.registerCRSCatalogSwingManager(new CRSCatalogSwingManager());
    }
}
