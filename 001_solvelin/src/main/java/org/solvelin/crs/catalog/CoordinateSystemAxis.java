/*
 * An axis is described by the direction its values grow and by their unit, and it is compared
 * through IsTheSame.
 */
package org.solvelin.crs.catalog;

import javax.measure.Unit;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Axis of a coordinate system.
 */
public interface CoordinateSystemAxis extends IsTheSame {

    public AxisDirection getDirection();

    public Unit getUnit();
}
