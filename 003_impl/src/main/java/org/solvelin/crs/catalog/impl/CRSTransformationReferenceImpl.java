/*
 * Holds one transformation.csv row: the shared authority, id and description, plus the source and
 * target CRS entries and the type and method texts. The transformation itself is not kept; getCT
 * asks the manager for it by authority and id on each call.
 */
package org.solvelin.crs.catalog.impl;

import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Entry of a transformation in an authority's transformation.csv.
 */
public class CRSTransformationReferenceImpl extends AbstractReference implements CRSTransformationReference {

    private final CRSReference source;
    private final CRSReference target;
    private final String type;
    private final String method;

    public CRSTransformationReferenceImpl(AuthorityReferenceImpl authority, String id, String description,
            CRSReference source, CRSReference target, String type, String method) {
        super(authority, id, description);
        this.source = source;
        this.target = target;
        this.type = type;
        this.method = method;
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
        // Passes on the UnsupportedTransformationException that the manager's getCT may throw.
        return AuthorityReferenceImpl.getManager().getCT(getAuthority(), getId());
    }

    @Override
    public boolean isTheSame(IsTheSame o) {
        if (!(o instanceof CRSTransformationReference)) {
            return false;
        }
        CRSTransformationReference other = (CRSTransformationReference) o;
        // Follows the same rule as CRS entries, an exact authority id and an id compared ignoring
        // case; a CRS entry never matches, even with the same abbreviation.
        return this.isSameEntry(other.getAuthority(), other.getId());
    }
}
