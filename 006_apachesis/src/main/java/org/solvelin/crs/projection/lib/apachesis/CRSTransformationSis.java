package org.solvelin.crs.projection.lib.apachesis;

import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.WKTFormat;
import org.opengis.referencing.operation.CoordinateOperation;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.UnsupportedWKTConventionException;
import org.solvelin.crs.catalog.spi.AbstractCRSTransformation;
import org.solvelin.tools.lib.util.IsTheSame;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * A transformation that Apache SIS finds itself between two CRSs. It is no catalog entry, so it
 * has no authority, identifier or reference.
 */
public class CRSTransformationSis extends AbstractCRSTransformation {

    private final CoordinateOperation operation;

    public CRSTransformationSis(CRS source, CRS target, CoordinateOperation operation) {
        this.init(null, null, source, target);
        this.operation = operation;
    }

    @Override
    public CRSTransformationReference getReference() {
        return null;
    }

    @Override
    public Object getImplementation() {
        return operation;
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
        if (convention != WKTConvention.OGC) {
            throw new UnsupportedWKTConventionException(convention);
        }
        WKTFormat wktFormat = new WKTFormat();
        wktFormat.setConvention(format == Format.WKT1 ? Convention.WKT1 : Convention.WKT2);
        wktFormat.setIndentation(indentation <= 0 ? WKTFormat.SINGLE_LINE : indentation);
        return wktFormat.format(operation);
    }

    @Override
    public boolean isTheSame(IsTheSame other) {
        return other instanceof CRSTransformationSis && operation.equals(((CRSTransformationSis) other).operation);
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
