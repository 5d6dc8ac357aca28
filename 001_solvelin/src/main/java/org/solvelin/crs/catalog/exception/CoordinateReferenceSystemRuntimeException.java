/*
 * Unchecked counterpart of the catalog's base exception, extending BaseRuntimeException with the
 * same default message; subclasses such as the format and WKT convention errors call the protected
 * constructors with their own template and key.
 */
package org.solvelin.crs.catalog.exception;

import org.solvelin.tools.exception.BaseRuntimeException;

public class CoordinateReferenceSystemRuntimeException extends BaseRuntimeException {

    private static final long serialVersionUID = -1L;
    private static final String MESSAGE = "An error has been produced in the CRSCatalog library";
    private static final String KEY = "_CRSCatalogRuntimeException";

    public CoordinateReferenceSystemRuntimeException() {
        super(MESSAGE, KEY, serialVersionUID);
    }

    public CoordinateReferenceSystemRuntimeException(Exception cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }

    /**
     * Unlike the checked base class, a caller's message here still carries KEY and the
     * serialVersionUID, which is -1.
     */
    public CoordinateReferenceSystemRuntimeException(String message) {
        super(message, KEY, serialVersionUID);
    }
    
    /**
     * The cause comes first in this public constructor but second in the protected one below, so
     * argument order matters when switching between them.
     */
    public CoordinateReferenceSystemRuntimeException(Exception cause, String message) {
        super(message, cause, KEY, serialVersionUID);
    }
    
    protected CoordinateReferenceSystemRuntimeException(String message, String messageKey, long code) {
        super(message, messageKey, code);
    }

    protected CoordinateReferenceSystemRuntimeException(String message, Throwable cause, String messageKey, long code) {
        super(message, cause, messageKey, code);
    }
}
