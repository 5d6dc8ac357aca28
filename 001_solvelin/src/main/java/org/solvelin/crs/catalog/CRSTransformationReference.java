package org.solvelin.crs.catalog;

import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Entry of a transformation in the catalog, such as EPSG:1024.
 */
public interface CRSTransformationReference extends IsTheSame {

    public AuthorityReference getAuthority();

    public String getId();

    public String getDescription();

    public String getAbbreviation();

    public CRSReference getSource();

    public CRSReference getTarget();

    public String getType();

    public String getMethod();

    /**
     * @return the transformation of this entry
     */
    public CRSTransformation getCT() throws UnsupportedTransformationException;

    public boolean wildcardMatch(String pattern);
}
