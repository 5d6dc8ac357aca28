/*
 * Signals that an authority name or code could not be resolved; constructors pass the fixed
 * message or caller text, an optional cause, the class key and the serialVersionUID as the code to
 * the base exception.
 */
package org.solvelin.crs.catalog.exception;

public class UnknownAuthorityOrCodeException extends CoordinateReferenceSystemException {
    private static final long serialVersionUID = -4051458353306878012L;
    private static final String MESSAGE = "Unknown authority or code.";
    private static final String KEY = "_UnknownAuthorityOrCodeException";

    public UnknownAuthorityOrCodeException() {
        super(MESSAGE, KEY, serialVersionUID);
    }

    public UnknownAuthorityOrCodeException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }
    
    public UnknownAuthorityOrCodeException(String message) {
        super(message, KEY, serialVersionUID);
    }
    
    public UnknownAuthorityOrCodeException(String message, Throwable cause) {
        super(message, cause, KEY, serialVersionUID);
    }
    
}
