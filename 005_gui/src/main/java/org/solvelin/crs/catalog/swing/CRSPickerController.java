package org.solvelin.crs.catalog.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;

/**
 * Picks a CRS of the catalog with a text field and a button that opens the CRS selector.
 */
public class CRSPickerController extends AbstractPickerController<CRS> {

    CRSPickerController(JTextField text, JButton button) {
        super(text, button, "Select a coordinate reference system");
    }

    @Override
    CRS find(String code) throws CoordinateReferenceSystemException {
        return CRSCatalogLocator.getManager().getCRS(code);
    }

    @Override
    String codeOf(CRS crs) {
        return crs.getAbbrev();
    }

    @Override
    CRSSelector createSelector() {
        return new CRSSelector();
    }
}
