package org.solvelin.crs.catalog.impl;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.spi.CRSCommons;

/**
 * What the entries of an authority's CSV files share: the authority, the id, the description, and
 * the abbreviation made of the authority and the id.
 */
abstract class AbstractReference implements Reference {

    private final AuthorityReferenceImpl authority;
    private final String id;
    private final String description;

    AbstractReference(AuthorityReferenceImpl authority, String id, String description) {
        this.authority = authority;
        this.id = id;
        this.description = description;
    }

    @Override
    public AuthorityReferenceImpl getAuthority() {
        return authority;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getAbbreviation() {
        return CRSCommons.makeAbbrev(authority, id);
    }

    @Override
    public String toString() {
        return getAbbreviation();
    }

    @Override
    public boolean wildcardMatch(String pattern) {
        return AuthorityReferenceImpl.wildcardMatch(this, pattern);
    }

    /**
     * The same authority and the same id, whatever the case of the id.
     */
    boolean isSameEntry(AuthorityReference otherAuthority, String otherId) {
        return this.authority.isTheSame(otherAuthority) && StringUtils.equalsIgnoreCase(this.id, otherId);
    }
}
