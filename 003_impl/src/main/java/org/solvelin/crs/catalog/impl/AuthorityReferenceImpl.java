/*
 * Represents one authority of the catalog and also gives access to its CRS and transformation
 * entries. Both maps stay null until first asked for. The CRS map is built by the catalog manager,
 * which the class reaches through the locator, while the transformation map is built by the
 * manager and stored here. Authorities compare by exact id, and the static wildcardMatch is the
 * case-insensitive rule that the entry classes reuse.
 */
package org.solvelin.crs.catalog.impl;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * An authority of the catalog. Its CRS and transformation entries are read from its CSV files the
 * first time they are asked for.
 */
public class AuthorityReferenceImpl implements AuthorityReference, Reference {

    private final String id;
    private final String name;
    private final String description;
    private Map<String, CRSReference> crsReferences;
    private Map<String, CRSTransformationReference> ctReferences;

    public AuthorityReferenceImpl(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public AuthorityReference getAuthority() {
        // An authority is its own authority, and both its abbreviation and its string form are
        // just the id.
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getAbbreviation() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean isTheSame(IsTheSame o) {
        if (!(o instanceof AuthorityReference)) {
            return false;
        }
        // Compares ids exactly, with case, unlike the case-insensitive id test that entries use;
        // an object that is not an authority never matches.
        return this.id.equals(((AuthorityReference) o).getId());
    }

    @Override
    public boolean wildcardMatch(String pattern) {
        return wildcardMatch(this, pattern);
    }

    /**
     * The rule the references share: the abbreviation or the description matches the pattern,
     * whatever the case.
     */
    static boolean wildcardMatch(Reference reference, String pattern) {
        // Example: the pattern "*4326*" matches an entry abbreviated EPSG:4326, and a pattern can
        // also match on the description alone.
        return FilenameUtils.wildcardMatch(reference.getAbbreviation(), pattern, IOCase.INSENSITIVE)
                || FilenameUtils.wildcardMatch(reference.getDescription(), pattern, IOCase.INSENSITIVE);
    }

    public void setCRSReferences(Map<String, CRSReference> crsReferences) {
        this.crsReferences = crsReferences;
    }

    public Map<String, CRSReference> getCRSReferencesAsMap() {
        if (this.crsReferences == null) {
            // The result is not assigned here; the field is read again after the call, so it holds
            // whatever the manager stored through setCRSReferences.
            getManager().buildSupportedCRSReferences(this);
        }
        return this.crsReferences;
    }

    public Collection<CRSReference> getCRSReferences() {
        return getCRSReferencesAsMap().values();
    }

    public Map<String, CRSTransformationReference> getCTReferencesAsMap() {
        if (this.ctReferences == null) {
            // Built once, so later calls return the same map.
            this.ctReferences = getManager().buildSupportedCTReferences(this);
        }
        return this.ctReferences;
    }

    public Collection<CRSTransformationReference> getCTReferences() {
        return getCTReferencesAsMap().values();
    }

    static CRSCatalogManagerImpl getManager() {
        // The cast requires that the registered manager is a CRSCatalogManagerImpl; any other
        // registered manager makes this throw ClassCastException.
        return (CRSCatalogManagerImpl) CRSCatalogLocator.getManager();
    }
}
