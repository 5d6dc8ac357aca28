/*
 * Stand-in for the maker's unit library, which no registry serves: only the members that this
 * project calls, handing on to the javax.measure implementation Indriya.
 */
package org.solvelin.unit;

import javax.measure.format.UnitFormat;

import tech.units.indriya.format.SimpleUnitFormat;
import tech.units.indriya.unit.Units;

public class MeasureTools {

    /**
     * Indriya's symbols, and the names that WKT gives the units of the catalog's CRSs.
     */
    private static final SimpleUnitFormat FORMAT = SimpleUnitFormat.getNewInstance();

    static {
        FORMAT.alias(Units.METRE, "metre");
        FORMAT.alias(Units.RADIAN.multiply(Math.PI / 180), "degree");
    }

    private MeasureTools() {
    }

    public static UnitFormat getUnitFormat() {
        return FORMAT;
    }
}
