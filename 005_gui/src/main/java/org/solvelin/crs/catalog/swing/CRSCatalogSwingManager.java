package org.solvelin.crs.catalog.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Makes the pickers and the selectors of the catalog's CRSs and transformations.
 */
public class CRSCatalogSwingManager {

    public CRSPickerController createCRSPickerController(JTextField text, JButton button) {
        return new CRSPickerController(text, button);
    }

    public CRSTransformationPickerController createCTPickerController(JTextField text, JButton button) {
        return new CRSTransformationPickerController(text, button);
    }

    public CRSSelector createCRSSelector() {
        return new CRSSelector();
    }

    /**
     * @return a selector of every transformation of the catalog
     */
    public CRSTransformationSelector createCTSelector() {
        return new CRSTransformationSelector(null, null);
    }
}
