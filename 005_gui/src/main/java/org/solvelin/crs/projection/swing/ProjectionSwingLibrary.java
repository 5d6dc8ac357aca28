package org.solvelin.crs.projection.swing;

import org.solvelin.tools.library.Library;

/**
 * Registers a new ProjectionSwingManager as the projection Swing manager.
 */
public class ProjectionSwingLibrary implements Library {

    @Override
    public void initialize() {
        ProjectionSwingLocator.registerProjectionSwingManager(new ProjectionSwingManager());
    }
}
