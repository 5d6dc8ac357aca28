package org.solvelin.crs.catalog.swing;

/**
 * Hands out the catalog Swing manager that a library registered.
 */
public class CRSCatalogSwingLocator {

    private static CRSCatalogSwingManager manager;

    private CRSCatalogSwingLocator() {
    }

    public static void registerCRSCatalogSwingManager(CRSCatalogSwingManager manager) {
        CRSCatalogSwingLocator.manager = manager;
    }

    public static CRSCatalogSwingManager getCRSCatalogSwingManager() {
        return manager;
    }
}
