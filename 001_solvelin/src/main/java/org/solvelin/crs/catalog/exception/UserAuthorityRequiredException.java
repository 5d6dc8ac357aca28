/*
 * Signals that an operation needs a user authority; the constructors forward either the fixed
 * message or caller text, optionally a cause, with this class's key and its serialVersionUID as
 * the code.
 */
package org.solvelin.crs.catalog.exception;

public class UserAuthorityRequiredException extends CoordinateReferenceSystemException {
    private static final long serialVersionUID = -4051458353306878014L;
    private static final String MESSAGE = "User authority required";
    private static final String KEY = "_UserAuthorityRequiredException";

    public UserAuthorityRequiredException() {
        super(MESSAGE, KEY, serialVersionUID);
    }

    public UserAuthorityRequiredException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }
    
    public UserAuthorityRequiredException(String message) {
        super(message, KEY, serialVersionUID);
    }
    
    public UserAuthorityRequiredException(String message, Throwable cause) {
        super(message, cause, KEY, serialVersionUID);
    }
    
}
