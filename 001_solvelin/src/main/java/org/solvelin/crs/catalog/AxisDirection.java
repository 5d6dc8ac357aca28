/*
 * Lists the directions in which an axis's values can grow: the sixteen compass points, then up and
 * down, the three geocentric axes, grid rows and columns, display directions, future and past, and
 * OTHER. isTheSame compares two directions by identity.
 */
package org.solvelin.crs.catalog;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Direction of increasing values along a coordinate system axis.
 */
public enum AxisDirection implements IsTheSame {
    NORTH,
    NORTH_NORTH_EAST,
    NORTH_EAST,
    EAST_NORTH_EAST,
    EAST,
    EAST_SOUTH_EAST,
    SOUTH_EAST,
    SOUTH_SOUTH_EAST,
    SOUTH,
    SOUTH_SOUTH_WEST,
    SOUTH_WEST,
    WEST_SOUTH_WEST,
    WEST,
    WEST_NORTH_WEST,
    NORTH_WEST,
    NORTH_NORTH_WEST,
    UP,
    DOWN,
    GEOCENTRIC_X,
    GEOCENTRIC_Y,
    GEOCENTRIC_Z,
    COLUMN_POSITIVE,
    COLUMN_NEGATIVE,
    ROW_POSITIVE,
    ROW_NEGATIVE,
    DISPLAY_RIGHT,
    DISPLAY_LEFT,
    DISPLAY_UP,
    DISPLAY_DOWN,
    FUTURE,
    PAST,
    OTHER;

    @Override
    public boolean isTheSame(IsTheSame other) {
        // Null or any object that is not an AxisDirection is never the same. Enum constants are
        // singletons, so equals below amounts to identity.
        if (!(other instanceof AxisDirection)) {
            return false;
        }
        return this.equals(other);
    }
}
