/*
 * Signals a coordinate operation that is not supported; the template's "%(details)" placeholder is
 * always given a value, either the caller's details or "n/a" when only a cause or nothing is
 * passed.
 */
package org.solvelin.crs.catalog.exception;

public class UnsupportedTransformationException extends CoordinateReferenceSystemException {

    private static final long serialVersionUID = -6625802441325086194L;
    private static final String MESSAGE = "The coordinate operation is not supported: %(details)";
    private static final String KEY = "_CoordinateOperationNotFoundException";

    public UnsupportedTransformationException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("details", "n/a");
    }
    
    public UnsupportedTransformationException() {
        super(MESSAGE, KEY, serialVersionUID);
        this.setValue("details", "n/a");
    }
    
    /**
     * Details go into the template rather than replacing it, unlike the message constructors of
     * the sibling exceptions.
     */
    public UnsupportedTransformationException(String details) {
        super(MESSAGE, KEY, serialVersionUID);
        this.setValue("details", details);
    }
    
    public UnsupportedTransformationException(String details, Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("details", details);
    }


}
