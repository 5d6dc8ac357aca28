package org.solvelin.crs.catalog;

import org.solvelin.tools.persistence.Persistent;

/**
 * A coordinate reference system.
 */
public interface CRS extends TextSerialization, Persistent {

    public String getAuthorityName();

    /**
     * @return authority and identifier, such as "EPSG:4326", or null when it has none
     */
    public String getAbbrev();

    /**
     * @return the catalog entry of this CRS, or null when it has none
     */
    public CRSReference getReference();

    /**
     * @return the object of the library that holds the definition
     */
    public Object getImplementation();

    /**
     * @return true if the projection support of the catalog can use this CRS
     */
    public boolean isSupported();

    /**
     * @return the geographic CRS this CRS is based on, or this CRS when it is geographic
     */
    public CRS createGeographic();
}
