package org.solvelin.crs.catalog;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;

/**
 * Catalog of coordinate reference systems and transformations, grouped by authority.
 */
public interface CRSCatalogManager {

    /**
     * What a projection library tells the catalog: which entries it can use, and the
     * transformation it makes itself between two CRSs.
     */
    public interface ProjectionSupport {

        public CRSTransformation getDefaultCRSTransformation(CRS source, CRS target);

        public boolean isSupported(CRSReference crs);

        public boolean isSupported(CRSTransformationReference transformation);
    }

    public Collection<AuthorityReference> getAuthorityReferences();

    public AuthorityReference getAuthorityReference(String authorityId);

    public Collection<CRSReference> getCRSReferences(AuthorityReference authority);

    public CRSReference getCRSReference(AuthorityReference authority, String id) throws UnsupportedCoordinateReferenceSystemException;

    /**
     * @param abbrev authority and id, such as "EPSG:4326"
     */
    public CRSReference getCRSReference(String abbrev) throws UnsupportedCoordinateReferenceSystemException;

    /**
     * Searches the references of every authority with a wildcard pattern such as "*4326*".
     */
    public Collection<CRSReference> searchCRS(String searchString);

    public Collection<CRSReference> searchCRS(AuthorityReference authority, String searchString);

    /**
     * @return the CRS, or null when the catalog has no such entry
     */
    public CRS getCRS(AuthorityReference authority, String id) throws UnsupportedCoordinateReferenceSystemException;

    public CRS getCRS(String authority, String id) throws UnsupportedCoordinateReferenceSystemException;

    /**
     * @param abbrev authority and id, such as "EPSG:4326"
     */
    public CRS getCRS(String abbrev) throws UnsupportedCoordinateReferenceSystemException;

    /**
     * Parses WKT1 or WKT2 text.
     */
    public CRS parseCRS(String def) throws UnsupportedCoordinateReferenceSystemException;

    public CRS parseCRS(String def, TextSerialization.Format format) throws UnsupportedCoordinateReferenceSystemException;

    public Collection<CRSTransformationReference> getCTReferences(AuthorityReference authority);

    public Collection<CRSTransformationReference> searchCTs(AuthorityReference authority, String searchString);

    public Collection<CRSTransformationReference> getAvailableCTs(CRSReference source, CRSReference target);

    public Collection<CRSTransformationReference> searchCTs(CRSReference source, CRSReference target, String filterString);

    public CRSTransformation getCT(AuthorityReference authority, String id) throws UnsupportedTransformationException;

    /**
     * @param code authority and id, such as "EPSG:1024"
     */
    public CRSTransformation getCT(String code) throws UnsupportedTransformationException;

    /**
     * @return the first catalog transformation from source to target, or null
     */
    public CRSTransformation getCT(CRS source, CRS target) throws CoordinateReferenceSystemException;

    public List<CRSTransformation> getCTs(CRS source, CRS target) throws CoordinateReferenceSystemException;

    public List<CRSTransformation> getCTs(String source, String target) throws CoordinateReferenceSystemException;

    public CRSTransformation parseCT(String def) throws UnsupportedTransformationException;

    public CRSTransformation parseCT(String def, TextSerialization.Format format) throws UnsupportedTransformationException;

    public URL getSystemDataUrl();

    /**
     * @param systemDataUrl the folder of the catalog's data; its path must end with '/'
     */
    public void setSystemDataUrl(URL systemDataUrl);

    public String registerCRS(String wkt, String description) throws CoordinateReferenceSystemException;

    /**
     * @param mode 0, 1 and 2 need a WKT of the USER authority and take the given id, a new id or
     * the WKT's id; 8, 9 and 10 do the same for a WKT of any authority, written as USER
     * @param overwrite replace an entry with the same id
     * @return the id of the new entry
     */
    public String registerCRS(String wkt, String description, String id, int mode, boolean overwrite) throws CoordinateReferenceSystemException;

    public String registerCT(String wkt, CRS source, CRS target, String description) throws CoordinateReferenceSystemException;

    public String registerCT(String wkt, CRS source, CRS target, String description, String id, int mode, boolean overwrite) throws CoordinateReferenceSystemException;

    /**
     * @param methodType EPSG code of the method: 1031, 1032, 1033, 9603, 9606 or 9607
     */
    public String registerCT(int methodType, CRS source, CRS target, String description, String id,
            float xTraslation, float yTraslation, float zTraslation,
            float xRotation, float yRotation, float zRotation, float scaleDifference) throws CoordinateReferenceSystemException;

    /**
     * @param ntv2Grid NTv2 grid file, copied into the catalog's data/gsb folder
     */
    public String registerCT(CRS source, CRS target, String description, String id, File ntv2Grid) throws CoordinateReferenceSystemException;

    public void setDefaultTransformationSupplier(ProjectionSupport defaultTransformationSupplier);

    public CRSTransformation getDefaultCRSTransformation(CRS source, CRS target);

    public boolean isSupported(CRSReference crs);

    public boolean isSupported(CRSTransformationReference transformation);
}
