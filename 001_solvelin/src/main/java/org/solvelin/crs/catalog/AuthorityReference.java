package org.solvelin.crs.catalog;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * An authority of the catalog, such as EPSG or USER.
 */
public interface AuthorityReference extends IsTheSame {

    public String getId();
}
