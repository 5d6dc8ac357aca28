package org.solvelin.crs.projection.swing;

/**
 * Hands out the projection Swing manager that a library registered.
 */
public class ProjectionSwingLocator {

    private static ProjectionSwingManager manager;

    private ProjectionSwingLocator() {
    }

    public static void registerProjectionSwingManager(ProjectionSwingManager manager) {
        ProjectionSwingLocator.manager = manager;
    }

    public static ProjectionSwingManager getProjectionSwingManager() {
        return manager;
    }
}
