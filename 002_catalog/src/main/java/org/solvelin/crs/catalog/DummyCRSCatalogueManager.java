/*
 * A catalogue manager that answers every query without consulting any data and keeps no state.
 * Lookups, parsers and registrations return null. Methods declared to return a List give the
 * shared empty list, while those declared to return a Collection give null, except
 * getAuthorityReferences. Setters discard their argument, and both support checks answer true. No
 * method throws its declared exceptions, so calls may come in any order.
 */
package org.solvelin.crs.catalog;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.spi.AbstractCRSCatalogManager;

public class DummyCRSCatalogueManager extends AbstractCRSCatalogManager {

    @Override
    public List<CRSReference> searchCRS(String searchString) {
        // Collections.EMPTY_LIST is a raw, immutable, shared list. It is returned through an
        // unchecked conversion, and adding to it throws UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    public CRS parseCRS(String def, TextSerialization.Format format)
            throws UnsupportedCoordinateReferenceSystemException {
        return null;
    }

    public CRSTransformation getCT(String code)
            throws UnsupportedTransformationException {
        return null;

    }

    public CRSTransformation parseCT(String def)
            throws UnsupportedTransformationException {
        return null;
    }

    public CRSTransformation parseCT(String def, TextSerialization.Format format)
            throws UnsupportedTransformationException {
        return null;
    }

    public List<CRSTransformation> getCTs(CRS source, CRS target) throws CoordinateReferenceSystemException {
        // Empty for any pair of systems, null included, so a loop over the result simply runs zero
        // times.
        return Collections.EMPTY_LIST;
    }

    public List<CRSTransformation> getCTs(String source, String target) throws CoordinateReferenceSystemException {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Collection<AuthorityReference> getAuthorityReferences() {
        // Empty rather than null, whereas the authority-scoped queries below return null and need
        // a null check before iteration.
        return Collections.EMPTY_LIST;
    }

    @Override
    public AuthorityReference getAuthorityReference(String authorityId) {
        return null;
    }

    @Override
    public CRS getCRS(AuthorityReference authority, String id) throws UnsupportedCoordinateReferenceSystemException {
        return null;
    }

    @Override
    public Collection<CRSReference> searchCRS(AuthorityReference authority, String searchString) {
        // Returns null, not an empty collection, so a caller must check before iterating.
        return null;
    }

    @Override
    public Collection<CRSReference> getCRSReferences(AuthorityReference authority) {
        return null;
    }

    @Override
    public Collection<CRSTransformationReference> getCTReferences(AuthorityReference authority) {
        return null;
    }

    @Override
    public Collection<CRSTransformationReference> searchCTs(AuthorityReference authority, String searchString) {
        return null;
    }

    @Override
    public Collection<CRSTransformationReference> getAvailableCTs(CRSReference source, CRSReference target) {
        return null;
    }

    @Override
    public Collection<CRSTransformationReference> searchCTs(CRSReference source, CRSReference target, String filterString) {
        return null;
    }

    @Override
    public CRSTransformation getCT(AuthorityReference authority, String id) throws UnsupportedTransformationException {
        return null;
    }

    @Override
    public CRSTransformation getCT(CRS source, CRS target) throws CoordinateReferenceSystemException {
        return null;
    }

    @Override
    public URL getSystemDataUrl() {
        // Stays null even after setSystemDataUrl, because the setter below stores nothing.
        return null;
    }

    /**
     * The URL is discarded, so getSystemDataUrl keeps returning null.
     */
    @Override
    public void setSystemDataUrl(URL systemDataUrl) {
    }

    @Override
    public String registerCRS(String wkt, String description) throws UnsupportedCoordinateReferenceSystemException {
        // No id is produced and nothing is stored, so a later getCRS or getCRSReference call finds
        // nothing either.
        return null;
    }

    @Override
    public String registerCRS(String wkt, String description, String id, int mode, boolean force) throws UnsupportedCoordinateReferenceSystemException {
        return null;
    }

    @Override
    public String registerCT(String wkt, CRS sourceCRS, CRS targetCRS, String description) throws CoordinateReferenceSystemException {
        return null;
    }

    @Override
    public String registerCT(String wkt, CRS sourceCRS, CRS targetCRS, String description, String id, int mode, boolean force) throws CoordinateReferenceSystemException {
        return null;
    }

    @Override
    public String registerCT(int methodType, CRS sourceCRS, CRS targetCRS, String description, String id, float xTraslation, float yTraslation, float zTraslation, float xRotation, float yRotation, float zRotation, float scaleDifference) throws CoordinateReferenceSystemException {
        return null;
    }

    @Override
    public String registerCT(CRS sourceCRS, CRS targetCRS, String id, String description, File gridFile) throws CoordinateReferenceSystemException {
        return null;
    }

    /**
     * The supplier is dropped, so getDefaultCRSTransformation still returns null for every pair.
     */
    @Override
    public void setDefaultTransformationSupplier(CRSCatalogManager.ProjectionSupport defaultTransformationSupplier) {
    }

    @Override
    public CRSTransformation getDefaultCRSTransformation(CRS source, CRS target) {
        return null;
    }

    @Override
    public boolean isSupported(CRSReference crs) {
        // True for any reference, null included, even though getCRSReference and getCRS return
        // null for every id.
        return true;
    }

    @Override
    public boolean isSupported(CRSTransformationReference crs) {
        return true;
    }

    @Override
    public CRSReference getCRSReference(AuthorityReference authority, String id) throws UnsupportedCoordinateReferenceSystemException {
        return null;
    }
}
