/*
 * Holds a single catalog manager in a static field. A library registers it and callers read it
 * back. Until something registers, the getters return null, and each new registration replaces the
 * previous one.
 */
package org.solvelin.crs.catalog;

/**
 * Hands out the catalog manager that a library registered.
 */
public class CRSCatalogLocator {

    private static CRSCatalogManager manager;

    private CRSCatalogLocator() {
    }

    public static void registerCRSCatalogManager(CRSCatalogManager manager) {
        CRSCatalogLocator.manager = manager;
    }

    public static CRSCatalogManager getCRSCatalogManager() {
        return manager;
    }

    public static CRSCatalogManager getManager() {
        return getCRSCatalogManager();
    }
}
