package org.solvelin.crs.projection.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.swing.CRSCatalogSwingLocator;
import org.solvelin.crs.catalog.swing.CRSPickerController;
import org.solvelin.crs.projection.lib.Projection;
import org.solvelin.crs.projection.lib.ProjectionLocator;

/**
 * Picks a projection with the catalog's CRS picker: the CRS that the text field names, or that
 * the CRS selector chose, becomes its projection through the projection manager.
 */
public class ProjectionPickerController {

    private final CRSPickerController picker;

    ProjectionPickerController(JTextField text, JButton button) {
        this.picker = CRSCatalogSwingLocator.getCRSCatalogSwingManager().createCRSPickerController(text, button);
    }

    /**
     * @return the projection of the CRS that the text field names, or null
     */
    public Projection get() {
        CRS crs = this.picker.get();
        if (crs == null) {
            return null;
        }
        try {
            return ProjectionLocator.getProjectionManager().getProjection(crs);
        } catch (UnsupportedCoordinateReferenceSystemException ex) {
            return null;
        }
    }
}
