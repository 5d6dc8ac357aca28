/*
 * Wraps a mil.nga.crs operation behind the catalog's transformation type. Everything else is
 * derived from the operation in set, which both the constructor and loadFromState call. Authority
 * and identifier come through NgaUtils, and source and target are catalog CRSs made from the
 * definitions the operation carries. Export reuses CRSImpl's static export, the catalog entry is
 * found by scanning the authority's transformation references, and the method kind comes from the
 * code of the operation's method. Persistence keeps only the WKT2 text.
 */
package org.solvelin.crs.catalog.impl;

import java.io.IOException;
import java.util.Objects;

import mil.nga.crs.CoordinateReferenceSystem;
import mil.nga.crs.operation.ConcatenatedOperation;
import mil.nga.crs.operation.CoordinateOperation;
import mil.nga.crs.operation.Operation;
import mil.nga.crs.operation.OperationMethod;
import mil.nga.crs.operation.SimpleOperation;
import mil.nga.crs.wkt.CRSReader_fixes;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.spi.AbstractCRSTransformation;
import org.solvelin.tools.lib.util.IsTheSame;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * A transformation held by a mil.nga.crs operation. Its source and target are the CRS definitions
 * the operation carries.
 */
public class CRSTransformationImpl extends AbstractCRSTransformation {

    private Operation operation;

    public CRSTransformationImpl(Operation operation) {
        this.set(operation);
    }

    private void set(Operation operation) {
        // The operation is stored first; init then recomputes authority, identifier, source and
        // target from this same operation.
        this.operation = operation;
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        CoordinateReferenceSystem target = null;
        // Only CoordinateOperation and ConcatenatedOperation give a target; for any other
        // Operation the target stays null, and init receives null instead of a CRS.
        if (operation instanceof CoordinateOperation) {
            target = ((CoordinateOperation) operation).getTarget();
        } else if (operation instanceof ConcatenatedOperation) {
            target = ((ConcatenatedOperation) operation).getTarget();
        }
        // Both ends are created with userDefined set to false.
        this.init(NgaUtils.getAuthority(catalog, operation), NgaUtils.getIdentifier(catalog, operation),
                NgaUtils.createCRS(catalog, operation.getSource(), false),
                target == null ? null : NgaUtils.createCRS(catalog, target, false));
    }

    @Override
    public Object getImplementation() {
        return operation;
    }

    @Override
    public String export(Format format, WKTConvention convention, int indentation) {
        return CRSImpl.export(operation, format, convention, indentation);
    }

    /**
     * @return the catalog entry with this transformation's authority and identifier, or null
     */
    @Override
    public CRSTransformationReference getReference() {
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        AuthorityReference authority = catalog.getAuthorityReference(this.authorityName);
        if (authority == null) {
            return null;
        }
        // A linear scan of the authority's transformation entries, with ids compared ignoring
        // case.
        for (CRSTransformationReference reference : catalog.getCTReferences(authority)) {
            if (StringUtils.equalsIgnoreCase(reference.getId(), this.identifier)) {
                return reference;
            }
        }
        return null;
    }

    /**
     * Told by the EPSG code of the method, so that the geocentric and the geog2D variants of a
     * method are one.
     */
    @Override
    public CRSTransformationOperationMethod getMethod() {
        OperationMethod method = null;
        // Only a SimpleOperation carries a method; any other operation keeps method null and ends
        // up as OTHER.
        if (operation instanceof SimpleOperation) {
            method = ((SimpleOperation) operation).getMethod();
        }
        int code = 0;
        if (method != null && method.hasIdentifiers()) {
            // An identifier takes precedence over the method's built-in code. NumberUtils.toInt
            // gives 0 for a non-numeric id, which also lands on OTHER. Example: the identifier
            // "9606" gives 9606 and therefore POSITION_VECTOR.
            code = NumberUtils.toInt(method.getIdentifier(0).getUniqueIdentifier());
        } else if (method != null && method.hasMethod()) {
            code = method.getMethod().getCode();
        }
        // Most cases pair two codes with one kind, for example 1033 and 9606 both give
        // POSITION_VECTOR; 9615 is the only code that maps on its own.
        switch (code) {
            case 1031:
            case 9603:
                return CRSTransformationOperationMethod.GEOCENTRIC_TRANSLATIONS;
            case 1033:
            case 9606:
                return CRSTransformationOperationMethod.POSITION_VECTOR;
            case 1032:
            case 9607:
                return CRSTransformationOperationMethod.COORDINATE_FRAME;
            case 9615:
                return CRSTransformationOperationMethod.NTV2;
            default:
                return CRSTransformationOperationMethod.OTHER;
        }
    }

    /**
     * A transformation outside the catalog can't be asked about, and counts as supported.
     */
    @Override
    public boolean isSupported() {
        CRSTransformationReference reference = this.getReference();
        return reference == null || CRSCatalogLocator.getManager().isSupported(reference);
    }

    /**
     * The same definition: method, parameters, ends and identifiers.
     */
    @Override
    public boolean isTheSame(IsTheSame other) {
        if (!(other instanceof CRSTransformation)) {
            return false;
        }
        // Compares the mil.nga operation objects with equals; the tests expect a parse of 5891.wkt
        // to match the catalog's EPSG:5891 and not EPSG:1024.
        return Objects.equals(this.operation, ((CRSTransformation) other).getImplementation());
    }

    @Override
    public void saveToState(PersistentState state) throws PersistenceException {
        // Unlike CRSImpl, no userDefined flag is stored.
        state.set("wkt", this.export(Format.WKT2, WKTConvention.OGC, 0));
    }

    @Override
    public void loadFromState(PersistentState state) throws PersistenceException {
        try {
            // The cast runs before set, so WKT that is not an Operation, or that fails to parse,
            // becomes a PersistenceException and leaves the earlier operation in place.
            this.set((Operation) CRSReader_fixes.read(state.getString("wkt")));
        } catch (IOException | RuntimeException ex) {
            throw new PersistenceException(ex);
        }
    }
}
