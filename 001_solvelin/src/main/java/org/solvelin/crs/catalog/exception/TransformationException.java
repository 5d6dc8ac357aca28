/*
 * Reports a failure while applying a transformation; the public constructors use a template with a
 * "%(details)" placeholder and always set a details value, using "n/a" when the caller gives none.
 */
package org.solvelin.crs.catalog.exception;

public class TransformationException extends CoordinateReferenceSystemException {

    private static final long serialVersionUID = 5016369984899718541L;
    private static final String MESSAGE = "Error applying transformation: %(details)";
    private static final String KEY = "_TransformationException";

    public TransformationException(String details) {
        super(MESSAGE, KEY, serialVersionUID);
        // The value is stored after super returns, because the template handed to the superclass
        // still holds the placeholder.
        this.setValue("details", details);
    }

    public TransformationException() {
        super(MESSAGE, KEY, serialVersionUID);
        this.setValue("details", "n/a");
    }

    /**
     * Subclasses swap in their own template and key here; these protected forms set no details, so
     * a subclass whose template has a placeholder must call setValue itself, as
     * NonInvertibleTransformException does.
     */
    protected TransformationException(String message, String messageKey, long code) {
        super(message, messageKey, code);
    }
    
    public TransformationException(String details, Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("details", details);
    }
    
    public TransformationException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
        this.setValue("details", "n/a");
    }
    
    protected TransformationException(String message, Throwable cause, String messageKey, long code) {
        super(message, cause, messageKey, code);
    }    
}
