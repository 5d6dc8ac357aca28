/*
 * Unchecked error for a WKT convention that serialization cannot handle; it fills the template's
 * "%(convention)" placeholder with the enum constant's name.
 */
package org.solvelin.crs.catalog.exception;

import org.solvelin.crs.catalog.TextSerialization;

/**
 * Exception thrown when a WKTConvention is not supported.
 * Thrown when Serializing a CRS.
 *
 */
public class UnsupportedWKTConventionException extends CoordinateReferenceSystemRuntimeException {
    private static final long serialVersionUID = 1L;
    private static final String MESSAGE = "WKT convention not supported: %(convention)";
    private static final String KEY = "_UnsupportedWKTConventionException";

    public UnsupportedWKTConventionException(TextSerialization.WKTConvention convention) {
        super(MESSAGE, KEY, serialVersionUID);
        // convention.name() is read directly, so passing a null convention raises a
        // NullPointerException during construction instead of producing this exception.
        this.setValue("convention", convention.name());
    }
    
    public UnsupportedWKTConventionException(TextSerialization.WKTConvention convention, Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("convention", convention.name());
    }    
}
