/*
 * Reports that an operation cannot be reversed; it reuses TransformationException's protected
 * constructors with its own template and key, then stores the caller's details under the name of
 * the template's placeholder.
 */
package org.solvelin.crs.catalog.exception;

/**
 * 
 * Thrown when the inverse of an operation is undefined. <BR>
 *
 */
public class NonInvertibleTransformException extends TransformationException {

    private static final long serialVersionUID = -822000164135222502L;
    private static final String MESSAGE = "The inverse operation is not defined for the operation. %(details)";
    private static final String KEY = "_NoninvertibleTransformException";

    public NonInvertibleTransformException(String details) {
        super(MESSAGE, KEY, serialVersionUID);
        this.setValue("details", details);
    }

    public NonInvertibleTransformException(String details, Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("details", details);
    }
    
    /**
     * With only a cause, details is set to an empty string, whereas TransformationException uses
     * "n/a" in the same case.
     */
    public NonInvertibleTransformException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("details", "");
    }
    
}
