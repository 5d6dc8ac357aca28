package org.solvelin.crs.projection.lib.proj4j;

import org.locationtech.proj4j.CoordinateTransform;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.UnsupportedFormatException;
import org.solvelin.crs.catalog.spi.AbstractCRSTransformation;
import org.solvelin.tools.lib.util.IsTheSame;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * The transformation that Proj4J makes itself between two CRSs, through their datums. It is no
 * catalog entry, so it has no authority, identifier or reference, and Proj4J writes no WKT.
 */
public class CRSTransformationProj4j extends AbstractCRSTransformation {

    private final CoordinateTransform transform;

    public CRSTransformationProj4j(CRS source, CRS target, CoordinateTransform transform) {
        this.init(null, null, source, target);
        this.transform = transform;
    }

    @Override
    public CRSTransformationReference getReference() {
        return null;
    }

    @Override
    public Object getImplementation() {
        return transform;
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
        return other instanceof CRSTransformationProj4j && transform.equals(((CRSTransformationProj4j) other).transform);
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
