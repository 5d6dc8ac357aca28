package org.solvelin.crs.catalog.spi;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.TextSerialization;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The calls that take an abbreviation such as "EPSG:4326", or WKT of either version, answered
 * through the calls that take an authority and an id, or a format.
 */
public abstract class AbstractCRSCatalogManager implements CRSCatalogManager {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractCRSCatalogManager.class);

    /**
     * @return null when the authority is unknown
     */
    @Override
    public CRS getCRS(String authority, String id) throws UnsupportedCoordinateReferenceSystemException {
        AuthorityReference authorityReference = this.getAuthorityReference(authority);
        if (authorityReference == null) {
            return null;
        }
        return this.getCRS(authorityReference, id);
    }

    /**
     * @return null when the text is not of the form authority:id or the authority is unknown
     */
    @Override
    public CRS getCRS(String abbrev) throws UnsupportedCoordinateReferenceSystemException {
        AuthorityReference authority = this.getAuthorityOf(abbrev);
        if (authority == null) {
            return null;
        }
        return this.getCRS(authority, StringUtils.substringAfter(abbrev, ":"));
    }

    @Override
    public CRSReference getCRSReference(String abbrev) throws UnsupportedCoordinateReferenceSystemException {
        AuthorityReference authority = this.getAuthorityOf(abbrev);
        if (authority == null) {
            return null;
        }
        return this.getCRSReference(authority, StringUtils.substringAfter(abbrev, ":"));
    }

    @Override
    public CRSTransformation getCT(String code) throws UnsupportedTransformationException {
        AuthorityReference authority = this.getAuthorityOf(code);
        if (authority == null) {
            return null;
        }
        return this.getCT(authority, StringUtils.substringAfter(code, ":"));
    }

    /**
     * @return the authority of a text of the form authority:id, or null
     */
    private AuthorityReference getAuthorityOf(String abbrev) {
        if (!StringUtils.contains(abbrev, ':')) {
            return null;
        }
        return this.getAuthorityReference(StringUtils.substringBefore(abbrev, ":"));
    }

    /**
     * WKT1 and WKT2 are told apart by the keyword the text starts with.
     */
    @Override
    public CRS parseCRS(String def) throws UnsupportedCoordinateReferenceSystemException {
        return this.parseCRS(def, wktFormat(def));
    }

    @Override
    public CRSTransformation parseCT(String def) throws UnsupportedTransformationException {
        return this.parseCT(def, wktFormat(def));
    }

    private static TextSerialization.Format wktFormat(String def) {
        String keyword = StringUtils.upperCase(StringUtils.substringBefore(StringUtils.stripStart(def, null), "["));
        if (StringUtils.endsWith(keyword, "CS")) {
            return TextSerialization.Format.WKT1;
        }
        return TextSerialization.Format.WKT2;
    }
}
