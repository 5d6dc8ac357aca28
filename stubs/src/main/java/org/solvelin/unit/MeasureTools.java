/*
 * Stand-in for the maker's unit library, which no registry serves: only the members that this
 * project calls, handing on to the javax.measure implementation Indriya.
 */
package org.solvelin.unit;

import javax.measure.format.UnitFormat;

import tech.units.indriya.format.SimpleUnitFormat;

public class MeasureTools {

    private MeasureTools() {
    }

    public static UnitFormat getUnitFormat() {
        return SimpleUnitFormat.getInstance();
    }
}
