package org.solvelin.crs.catalog;

/**
 * An element that can be written as text.
 */
public interface TextSerialization {

    public enum Format {
        WKT1,
        WKT2
    }

    public enum WKTConvention {
        OGC,
        ESRI
    }

    /**
     * @param format the text format
     * @param convention the WKT dialect
     * @param indentation spaces per nesting level, 0 for one line
     * @return the text
     * @throws org.solvelin.crs.catalog.exception.UnsupportedFormatException if the format can't
     * be written
     * @throws org.solvelin.crs.catalog.exception.UnsupportedWKTConventionException if the
     * convention can't be written
     */
    public String export(Format format, WKTConvention convention, int indentation);
}
