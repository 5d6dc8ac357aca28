package org.solvelin.crs.projection.lib;

/**
 * Hands out the projection manager that a library registered.
 */
public class ProjectionLocator {

    private static ProjectionManager manager;

    private ProjectionLocator() {
    }

    public static void registerProjectionManager(ProjectionManager manager) {
        ProjectionLocator.manager = manager;
    }

    public static ProjectionManager getProjectionManager() {
        return manager;
    }
}
