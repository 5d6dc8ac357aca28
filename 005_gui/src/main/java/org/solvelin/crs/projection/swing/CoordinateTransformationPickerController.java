package org.solvelin.crs.projection.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.swing.CRSCatalogSwingLocator;
import org.solvelin.crs.catalog.swing.CRSTransformationPickerController;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.ProjectionLocator;

/**
 * Picks a coordinate transformation with the catalog's transformation picker, limited to the
 * source and target of the transformation set: the catalog transformation that the text field
 * names, or that the selector chose, becomes a coordinate transformation through the projection
 * manager.
 */
public class CoordinateTransformationPickerController {

    private final JTextField text;
    private final CRSTransformationPickerController picker;

    CoordinateTransformationPickerController(JTextField text, JButton button) {
        this.text = text;
        this.picker = CRSCatalogSwingLocator.getCRSCatalogSwingManager().createCTPickerController(text, button);
    }

    /**
     * Shows the transformation, and limits the choice to the transformations between its source
     * and target. The library's own transformation has no abbreviation: the field stays empty.
     */
    public void set(CoordinateTransformation ct) {
        CRSTransformation transformation = ct.getCRSTransformation();
        this.picker.setSource(transformation.getSource());
        this.picker.setTarget(transformation.getTarget());
        this.text.setText(ct.getAbbrev());
    }

    /**
     * @return the coordinate transformation of the catalog transformation that the text field
     * names, or null
     */
    public CoordinateTransformation get() {
        CRSTransformation transformation = this.picker.get();
        if (transformation == null) {
            return null;
        }
        try {
            return ProjectionLocator.getProjectionManager().getCT(transformation);
        } catch (CoordinateReferenceSystemException ex) {
            return null;
        }
    }
}
