/*
 * Base checked exception for the catalog's errors, extending BaseException; subclasses reach the
 * protected constructors to supply their own message, key and code, while the public ones use this
 * class's defaults.
 */
package org.solvelin.crs.catalog.exception;

import org.solvelin.tools.exception.BaseException;

public class CoordinateReferenceSystemException extends BaseException {

    private static final long serialVersionUID = -7266610445808650197L;
    private static final String MESSAGE = "An error has been produced in the CRSCatalog library";
    private static final String KEY = "_CRSCatalogException";

    public CoordinateReferenceSystemException() {
        super(MESSAGE, KEY, serialVersionUID);
    }

    public CoordinateReferenceSystemException(Exception cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }

    /**
     * A caller-supplied message travels with a null key and code 0, unlike the no-argument and
     * cause-only constructors, which pass KEY and the serialVersionUID.
     */
    public CoordinateReferenceSystemException(String message) {
        super(message, null, 0);
    }

    public CoordinateReferenceSystemException(String message, Throwable cause) {
        super(message, cause, null, 0);
    }

    /**
     * Subclasses such as CRSAlreadyExistsException come in here with their own key and their
     * serialVersionUID as the code.
     */
    protected CoordinateReferenceSystemException(String message, String messageKey, long code) {
        super(message, messageKey, code);

    }

    protected CoordinateReferenceSystemException(String message, Throwable cause, String messageKey, long code) {
        super(message, cause, messageKey, code);

    }

}
