/*
 * Holds one crs.csv row: the shared authority, id and description, plus the area's name and
 * bounds. The bounds are kept as four floats, and a new bounding box is built on each request.
 * Equality with other CRS entries goes by authority and case-insensitive id. The transformations
 * that start at this CRS are built by the manager on each call.
 */
package org.solvelin.crs.catalog.impl;

import java.util.Collection;

import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.extent.GeographicBoundingBox;
import org.solvelin.crs.catalog.spi.extent.GeographicBoundingBoxBase;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Entry of a CRS in an authority's crs.csv.
 */
public class CRSReferenceImpl extends AbstractReference implements CRSReference {

    private final float eastBoundLongitude;
    private final float southBoundLatitude;
    private final float westBoundLongitude;
    private final float northBoundLatitude;
    private final String areaName;

    /**
     * The bounds and the area name take the defaults that crs.csv gives a row without them.
     */
    public CRSReferenceImpl(AuthorityReferenceImpl authority, String id, String description) {
        // The defaults cover the whole globe: longitudes -180 to 180 and latitudes -90 to 90.
        this(authority, id, description, 180, -90, -180, 90, "Not specified");
    }

    public CRSReferenceImpl(AuthorityReferenceImpl authority, String id, String description,
            float eastBoundLongitude, float southBoundLatitude, float westBoundLongitude, float northBoundLatitude,
            String areaName) {
        super(authority, id, description);
        this.eastBoundLongitude = eastBoundLongitude;
        this.southBoundLatitude = southBoundLatitude;
        this.westBoundLongitude = westBoundLongitude;
        this.northBoundLatitude = northBoundLatitude;
        this.areaName = areaName;
    }

    @Override
    public GeographicBoundingBox getGeographicBoundingBox() {
        // The box constructor takes west, east, north, south, which is neither the order of the
        // fields nor that of the constructor here.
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

    @Override
    public boolean isTheSame(IsTheSame o) {
        if (!(o instanceof CRSReference)) {
            return false;
        }
        CRSReference other = (CRSReference) o;
        // Example: an entry USER:myutm equals USER:MYUTM, but only when the other entry's
        // authority id is exactly USER.
        return this.isSameEntry(other.getAuthority(), other.getId());
    }
}
