package org.solvelin.crs.catalog.exception;

import org.solvelin.crs.catalog.TextSerialization;

/**
 * Exception thrown when a format for a text serialization is not supported.
 * Thrown when serializing a CRS.
 *
 */
public class UnsupportedFormatException extends CoordinateReferenceSystemRuntimeException {
    /**
     * This class is unchecked, so serialization methods need no throws clause for it.
     */
    private static final long serialVersionUID = 1L;
    private static final String MESSAGE = "Format not supported: %(format)";
    private static final String KEY = "_UnsupportedFormatException";

    /**
     * The format must be non-null, because its name() fills the %(format) placeholder.
     */
    public UnsupportedFormatException(TextSerialization.Format format) {
        super(MESSAGE, KEY, serialVersionUID);
        this.setValue("format", format.name());
    }
    
    public UnsupportedFormatException(TextSerialization.Format format, Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("format", format.name());
    }    
}
