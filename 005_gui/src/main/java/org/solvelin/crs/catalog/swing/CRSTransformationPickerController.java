package org.solvelin.crs.catalog.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;

/**
 * Picks a transformation of the catalog with a text field and a button that opens the
 * transformation selector, both limited to the transformations from the source to the target
 * when they are set.
 */
public class CRSTransformationPickerController extends AbstractPickerController<CRSTransformation> {

    private CRS source;
    private CRS target;

    CRSTransformationPickerController(JTextField text, JButton button) {
        super(text, button, "Select a transformation");
    }

    public void setSource(CRS source) {
        this.source = source;
        this.pickTyped();
    }

    public void setTarget(CRS target) {
        this.target = target;
        this.pickTyped();
    }

    @Override
    CRSTransformation find(String code) throws CoordinateReferenceSystemException {
        CRSTransformation transformation = CRSCatalogLocator.getManager().getCT(code);
        if (transformation == null || !CRSTransformationSelector.connects(transformation.getReference(), this.source, this.target)) {
            return null;
        }
        return transformation;
    }

    @Override
    String codeOf(CRSTransformation transformation) {
        return transformation.getAbbrev();
    }

    @Override
    CRSTransformationSelector createSelector() {
        return new CRSTransformationSelector(this.source, this.target);
    }
}
