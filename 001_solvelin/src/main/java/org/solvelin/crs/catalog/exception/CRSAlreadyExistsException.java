/*
 * Signals that a coordinate reference system being added is already present; each constructor
 * hands the superclass either the fixed message or a caller's text, always with the same key and
 * the serialVersionUID as the code.
 */
package org.solvelin.crs.catalog.exception;

public class CRSAlreadyExistsException extends CoordinateReferenceSystemException {
    private static final long serialVersionUID = -4051458353306878010L;
    private static final String MESSAGE = "CRS already exists.";
    private static final String KEY = "_CRSAlreadyExistsException";

    public CRSAlreadyExistsException() {
        super(MESSAGE, KEY, serialVersionUID);
    }

    public CRSAlreadyExistsException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }
    
    /**
     * A caller's message replaces the fixed text but keeps the key and code.
     */
    public CRSAlreadyExistsException(String message) {
        super(message, KEY, serialVersionUID);
    }
    
    public CRSAlreadyExistsException(String message, Throwable cause) {
        super(message, cause, KEY, serialVersionUID);
    }

}
