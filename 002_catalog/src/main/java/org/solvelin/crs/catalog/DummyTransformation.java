/*
 * A coordinate transformation with no content. Export, reference, implementation and method all
 * return null. Saving and loading state change nothing, and the object reports itself as
 * supported.
 */
package org.solvelin.crs.catalog;

import org.solvelin.crs.catalog.exception.UnsupportedFormatException;
import org.solvelin.crs.catalog.spi.AbstractCRSTransformation;
import org.solvelin.tools.lib.util.IsTheSame;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

public class DummyTransformation extends AbstractCRSTransformation {

    @Override
    public String export(TextSerialization.Format format, TextSerialization.WKTConvention convention, int indentation) throws UnsupportedOperationException, UnsupportedFormatException {
        return null;
    }

    @Override
    public boolean isTheSame(IsTheSame object) {
        // Returns false even for this same instance, so comparisons through isTheSame never match
        // a DummyTransformation.
        return false;
    }

    @Override
    public CRSTransformationReference getReference() {
        return null;
    }

    @Override
    public Object getImplementation() {
        return null;
    }

    @Override
    public CRSTransformationOperationMethod getMethod() {
        // Null here means callers that ask for the operation method must check before using it.
        return null;
    }

    @Override
    public void saveToState(PersistentState state) throws PersistenceException {
    }

    @Override
    public void loadFromState(PersistentState state) throws PersistenceException {
    }

    @Override
    public boolean isSupported() {
        // Always true, so support checks let this instance through.
        return true;
    }

}
