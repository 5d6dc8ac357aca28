/*
 * Signals that a transformation between coordinate reference systems is already registered; like
 * its siblings it passes the superclass a message, an optional cause, a fixed key and its
 * serialVersionUID as the code.
 */
package org.solvelin.crs.catalog.exception;

public class CRSTransformationAlreadyExistsException extends CoordinateReferenceSystemException {
    private static final long serialVersionUID = -4051458353306878011L;
    private static final String MESSAGE = "CRSTransformation already exists.";
    private static final String KEY = "_CRSTransformationAlreadyExistsException";

    public CRSTransformationAlreadyExistsException() {
        super(MESSAGE, KEY, serialVersionUID);
    }

    public CRSTransformationAlreadyExistsException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }
    
    /**
     * Caller text replaces the fixed message; the key and code stay the same.
     */
    public CRSTransformationAlreadyExistsException(String message) {
        super(message, KEY, serialVersionUID);
    }
    
    public CRSTransformationAlreadyExistsException(String message, Throwable cause) {
        super(message, cause, KEY, serialVersionUID);
    }

}
