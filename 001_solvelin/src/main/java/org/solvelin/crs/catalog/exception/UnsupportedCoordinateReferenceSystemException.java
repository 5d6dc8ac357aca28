/*
 * Signals an unsupported coordinate reference system; with no no-argument constructor, every
 * instance carries either a cause or a caller message, always under this class's key and its
 * serialVersionUID as the code.
 */
package org.solvelin.crs.catalog.exception;

public class UnsupportedCoordinateReferenceSystemException extends CoordinateReferenceSystemException {
    private static final long serialVersionUID = -4051458353306878013L;
    private static final String MESSAGE = "Unsupported CRS.";
    private static final String KEY = "_UnsupportedCoordinateReferenceSystemException";


    public UnsupportedCoordinateReferenceSystemException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }
    
    public UnsupportedCoordinateReferenceSystemException(String message) {
        super(message, KEY, serialVersionUID);
    }
    
    public UnsupportedCoordinateReferenceSystemException(String message, Throwable cause) {
        super(message, cause, KEY, serialVersionUID);
    }
    
}
