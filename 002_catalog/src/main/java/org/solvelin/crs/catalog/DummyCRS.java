/*
 * A coordinate reference system that holds no data. Export, implementation and geographic
 * conversion return null, getReference throws, persistence reads and writes nothing, and
 * isSupported reports true.
 */
package org.solvelin.crs.catalog;

import org.solvelin.crs.catalog.spi.AbstractCRS;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

public class DummyCRS extends AbstractCRS {

    @Override
    public String export(TextSerialization.Format format, TextSerialization.WKTConvention convention, int indentation) throws UnsupportedOperationException {
        // Returns null for every format, convention and indentation, so callers that print or
        // parse the text must handle null.
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public CRSReference getReference() {
        // Throws on every call, unlike the other getters here, which return null.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getImplementation() {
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

    @Override
    public CRS createGeographic() {
        return null;
    }

}
