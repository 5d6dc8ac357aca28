package org.solvelin.crs.catalog.impl;

import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * A reference to an object registered under an authority, such as an EPSG entry.
 */
public interface Reference {

    public AuthorityReference getAuthority();

    public String getId();

    public String getDescription();

    public String getAbbreviation();

    @Override
    public String toString();

    /**
     * Compares by meaning rather than by object identity; the exact rule belongs to the
     * implementation.
     */
    public boolean isTheSame(IsTheSame o);

    /**
     * Tests whether this reference matches the given wildcard pattern, such as "EPSG:*".
     * @param pattern
     * @return true if the reference matches the pattern
     */
    public boolean wildcardMatch(String pattern);
}
