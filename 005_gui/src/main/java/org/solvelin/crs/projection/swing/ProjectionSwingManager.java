package org.solvelin.crs.projection.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Makes the pickers of projections and coordinate transformations, on the catalog's pickers.
 */
public class ProjectionSwingManager {

    public ProjectionPickerController createProjectionPickerController(JTextField text, JButton button) {
        return new ProjectionPickerController(text, button);
    }

    public CoordinateTransformationPickerController createTransformationPickerController(JTextField text, JButton button) {
        return new CoordinateTransformationPickerController(text, button);
    }
}
