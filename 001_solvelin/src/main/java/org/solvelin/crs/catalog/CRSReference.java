package org.solvelin.crs.catalog;

import java.util.Collection;

import org.solvelin.crs.catalog.extent.GeographicBoundingBox;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Entry of a CRS in the catalog, such as EPSG:4326.
 */
public interface CRSReference extends IsTheSame {

    public AuthorityReference getAuthority();

    public String getId();

    public String getDescription();

    /**
     * @return authority and id, such as "EPSG:4326"
     */
    public String getAbbreviation();

    public GeographicBoundingBox getGeographicBoundingBox();

    public String getAreaName();

    /**
     * @return the catalog transformations whose source is this CRS
     */
    public Collection<CRSTransformationReference> getCTsIAmSource();

    /**
     * Tests whether this reference matches a wildcard pattern such as "*4326*".
     */
    public boolean wildcardMatch(String pattern);
}
