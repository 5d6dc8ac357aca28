package org.solvelin.crs.catalog.impl;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.extent.GeographicBoundingBox;
import org.solvelin.crs.catalog.spi.CRSCommons;
import org.solvelin.crs.catalog.spi.extent.GeographicBoundingBoxBase;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Entry of a CRS in an authority's crs.csv.
 */
public class CRSReferenceImpl implements CRSReference, Reference {

    private final AuthorityReferenceImpl authority;
    private final String id;
    private final String description;
    private final float eastBoundLongitude;
    private final float southBoundLatitude;
    private final float westBoundLongitude;
    private final float northBoundLatitude;
    private final String areaName;

    /**
     * The bounds and the area name take the defaults that crs.csv gives a row without them.
     */
    public CRSReferenceImpl(AuthorityReferenceImpl authority, String id, String description) {
        this(authority, id, description, -180, -90, 180, 90, "Not specified");
    }

    public CRSReferenceImpl(AuthorityReferenceImpl authority, String id, String description,
            float eastBoundLongitude, float southBoundLatitude, float westBoundLongitude, float northBoundLatitude,
            String areaName) {
        this.authority = authority;
        this.id = id;
        this.description = description;
        this.eastBoundLongitude = eastBoundLongitude;
        this.southBoundLatitude = southBoundLatitude;
        this.westBoundLongitude = westBoundLongitude;
        this.northBoundLatitude = northBoundLatitude;
        this.areaName = areaName;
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
    public GeographicBoundingBox getGeographicBoundingBox() {
        return new GeographicBoundingBoxBase(westBoundLongitude, eastBoundLongitude, northBoundLatitude, southBoundLatitude);
    }

    @Override
    public String getAreaName() {
        return areaName;
    }

    @Override
    public Collection<CRSTransformationReference> getCTsIAmSource() {
        return AuthorityReferenceImpl.getManager().buildCTForSource(this);
    }

    /**
     * The same authority and the same id, whatever the case of the id.
     */
    @Override
    public boolean isTheSame(IsTheSame o) {
        if (!(o instanceof CRSReference)) {
            return false;
        }
        CRSReference other = (CRSReference) o;
        return this.authority.isTheSame(other.getAuthority()) && StringUtils.equalsIgnoreCase(this.id, other.getId());
    }

    @Override
    public boolean wildcardMatch(String pattern) {
        return AuthorityReferenceImpl.wildcardMatch(this, pattern);
    }
}
