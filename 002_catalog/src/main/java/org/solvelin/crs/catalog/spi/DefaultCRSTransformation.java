package org.solvelin.crs.catalog.spi;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.UnsupportedFormatException;
import org.solvelin.tools.lib.util.IsTheSame;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * A transformation that a projection library finds itself between two CRSs, as its
 * ProjectionSupport hands it to the catalog. It is no catalog entry: it has no authority,
 * identifier or reference, and it is not saved. Its implementation is the library's object; a
 * library that writes WKT overrides export.
 */
public class DefaultCRSTransformation extends AbstractCRSTransformation {

    private final Object implementation;

    public DefaultCRSTransformation(CRS source, CRS target, Object implementation) {
        this.init(null, null, source, target);
        this.implementation = implementation;
    }

    @Override
    public CRSTransformationReference getReference() {
        return null;
    }

    @Override
    public Object getImplementation() {
        return implementation;
    }

    @Override
    public CRSTransformationOperationMethod getMethod() {
        return CRSTransformationOperationMethod.OTHER;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String export(Format format, WKTConvention convention, int indentation) {
        throw new UnsupportedFormatException(format);
    }

    @Override
    public boolean isTheSame(IsTheSame other) {
        return other instanceof DefaultCRSTransformation && implementation.equals(((DefaultCRSTransformation) other).implementation);
    }

    @Override
    public void saveToState(PersistentState state) throws PersistenceException {
        throw new PersistenceException(new UnsupportedOperationException("Not a catalog transformation"));
    }

    @Override
    public void loadFromState(PersistentState state) throws PersistenceException {
        throw new PersistenceException(new UnsupportedOperationException("Not a catalog transformation"));
    }
}
