package org.solvelin.crs.catalog;

import org.solvelin.tools.lib.util.IsTheSame;
import org.solvelin.tools.persistence.Persistent;

/**
 * A transformation between two coordinate reference systems.
 */
public interface CRSTransformation extends TextSerialization, Persistent, IsTheSame {

    /**
     * @return authority and identifier, such as "EPSG:1024", or null when it has none
     */
    public String getAbbrev();

    public CRS getSource();

    public CRS getTarget();

    /**
     * @return the catalog entry of this transformation, or null when it has none
     */
    public CRSTransformationReference getReference();

    public Object getImplementation();

    public CRSTransformationOperationMethod getMethod();

    public boolean isSupported();
}
