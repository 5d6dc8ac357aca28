package org.solvelin.crs.catalog.spi;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import javax.measure.Unit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Helpers shared by the catalog classes: ids of authorities and codes, and null-safe comparisons.
 */
public class CRSCommons {

    private CRSCommons() {
    }

    /**
     * @return the id of an authority as the catalog keeps it: the text without surrounding
     * blanks
     */
    public static String authorityId(String id) {
        return StringUtils.strip(id);
    }

    /**
     * @return the code of an id, without an authority prefix: "EPSG:1024" and " 1024" give
     * "1024"
     */
    public static String codeId(String id) {
        if (StringUtils.contains(id, ':')) {
            id = StringUtils.substringAfterLast(id, ":");
        }
        return StringUtils.strip(id);
    }

    /**
     * @return authority and id joined with ':', such as "EPSG:4326"
     */
    public static String makeAbbrev(AuthorityReference authority, String id) {
        return authority.getId() + ":" + id;
    }

    /**
     * @return authority and id joined with ':', or null when either is null
     */
    public static String makeAbbrev(String authority, String id) {
        if (authority == null || id == null) {
            return null;
        }
        return authority + ":" + id;
    }

    /**
     * Two nulls are the same; a null and a non-null are not.
     */
    public static boolean isTheSame(IsTheSame a, IsTheSame b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.isTheSame(b);
    }

    public static boolean isTheSame(Unit a, Unit b) {
        return Objects.equals(a, b);
    }

    /**
     * Compares the unit of the pair with the unit; the factor of the pair takes no part.
     */
    public static boolean isTheSame(Pair<Unit, Double> a, Unit b) {
        return isTheSame(a == null ? null : a.getKey(), b);
    }

    /**
     * Element by element, in order: the collections must have the same size.
     */
    public static boolean isTheSame(Collection<? extends IsTheSame> a, Collection<? extends IsTheSame> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        Iterator<? extends IsTheSame> itb = b.iterator();
        for (IsTheSame x : a) {
            if (!isTheSame(x, itb.next())) {
                return false;
            }
        }
        return true;
    }
}
