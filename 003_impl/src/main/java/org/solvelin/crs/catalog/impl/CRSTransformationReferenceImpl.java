package org.solvelin.crs.catalog.impl;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.spi.CRSCommons;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Entry of a transformation in an authority's transformation.csv.
 */
public class CRSTransformationReferenceImpl implements CRSTransformationReference, Reference {

    private final AuthorityReferenceImpl authority;
    private final String id;
    private final String description;
    private final CRSReference source;
    private final CRSReference target;
    private final String type;
    private final String method;

    public CRSTransformationReferenceImpl(AuthorityReferenceImpl authority, String id, String description,
            CRSReference source, CRSReference target, String type, String method) {
        this.authority = authority;
        this.id = id;
        this.description = description;
        this.source = source;
        this.target = target;
        this.type = type;
        this.method = method;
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
    public CRSReference getSource() {
        return source;
    }

    @Override
    public CRSReference getTarget() {
        return target;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public CRSTransformation getCT() throws UnsupportedTransformationException {
        return AuthorityReferenceImpl.getManager().getCT(authority, id);
    }

    /**
     * The same authority and the same id, whatever the case of the id.
     */
    @Override
    public boolean isTheSame(IsTheSame o) {
        if (!(o instanceof CRSTransformationReference)) {
            return false;
        }
        CRSTransformationReference other = (CRSTransformationReference) o;
        return this.authority.isTheSame(other.getAuthority()) && StringUtils.equalsIgnoreCase(this.id, other.getId());
    }

    @Override
    public boolean wildcardMatch(String pattern) {
        return AuthorityReferenceImpl.wildcardMatch(this, pattern);
    }
}
