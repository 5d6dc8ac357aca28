/*
 * Gives projection libraries the shared part of ProjectionManager. Codes and catalog references
 * are turned into CRSs through the manager registered in CRSCatalogLocator, so that manager must
 * be registered before any of these calls. A transformation between two projections is the
 * catalog's first one from source to target. When the catalog has none, the library's own from
 * createDefaultCRSTransformation is used instead. Subclasses supply getProjection(CRS),
 * getCT(CRSTransformation) and that fallback. Catalog transformations count as supported only for
 * the four methods in SUPPORTED_METHODS.
 */
package org.solvelin.crs.projection.lib;

import java.util.EnumSet;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemRuntimeException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;

/**
 * What the projection managers share: CRSs come from the catalog, and a transformation between
 * two projections is the catalog's when it has one, else the library's own.
 */
public abstract class AbstractProjectionManager implements ProjectionManager {

    /**
     * The methods of catalog transformations that a manager applies.
     */
    protected static final EnumSet<CRSTransformationOperationMethod> SUPPORTED_METHODS = EnumSet.of(
            CRSTransformationOperationMethod.GEOCENTRIC_TRANSLATIONS,
            CRSTransformationOperationMethod.POSITION_VECTOR,
            CRSTransformationOperationMethod.COORDINATE_FRAME,
            CRSTransformationOperationMethod.NTV2);

    /**
     * @return the transformation that the library finds itself, with no reference
     */
    protected abstract CRSTransformation createDefaultCRSTransformation(Projection source, Projection target) throws UnsupportedTransformationException;

    /**
     * @return the method of the transformation
     * @throws UnsupportedTransformationException when the manager doesn't apply that method
     */
    protected CRSTransformationOperationMethod getSupportedMethod(CRSTransformation transformation) throws UnsupportedTransformationException {
        // A method outside SUPPORTED_METHODS is refused with an exception rather than returned.
        // OTHER is one such method.
        CRSTransformationOperationMethod method = transformation.getMethod();
        if (!SUPPORTED_METHODS.contains(method)) {
            throw new UnsupportedTransformationException("Method of " + transformation.getAbbrev() + " not supported");
        }
        return method;
    }

    @Override
    public Projection getProjection(String code) throws UnsupportedCoordinateReferenceSystemException {
        // A code the catalog does not know, such as one without a ':' or with an unknown
        // authority, gives a null CRS. The result is then null without asking the library.
        CRS crs = CRSCatalogLocator.getManager().getCRS(code);
        return crs == null ? null : this.getProjection(crs);
    }

    @Override
    public CoordinateTransformation getCT(Projection source, Projection target) throws CoordinateReferenceSystemException {
        // The catalog's transformation takes precedence. Only when the catalog has none from the
        // source CRS to the target CRS does the library build its own, which carries no reference.
        CRSTransformation transformation = CRSCatalogLocator.getManager().getCT(source.getCRS(), target.getCRS());
        if (transformation == null) {
            transformation = this.createDefaultCRSTransformation(source, target);
        }
        return this.getCT(transformation);
    }

    @Override
    public CRSTransformation getDefaultCRSTransformation(CRS source, CRS target) {
        // ProjectionSupport declares no checked exceptions, so failures from the projections or
        // the library are rethrown unchecked, keeping the message.
        try {
            return this.createDefaultCRSTransformation(this.getProjection(source), this.getProjection(target));
        } catch (CoordinateReferenceSystemException ex) {
            throw new CoordinateReferenceSystemRuntimeException(ex, ex.getMessage());
        }
    }

    @Override
    public boolean isSupported(CRSReference crs) {
        // Any exception while loading the CRS or building its projection counts as unsupported,
        // and so does a null projection.
        try {
            return this.getProjection(CRSCatalogLocator.getManager().getCRS(crs.getAuthority(), crs.getId())) != null;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean isSupported(CRSTransformationReference transformation) {
        // The transformation is supported only when its catalog definition loads and its method is
        // in SUPPORTED_METHODS. An exception while loading gives false.
        try {
            return SUPPORTED_METHODS.contains(transformation.getCT().getMethod());
        } catch (Exception ex) {
            return false;
        }
    }
}
