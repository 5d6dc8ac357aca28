/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.persistence.exception;

import org.solvelin.tools.exception.BaseException;

public class PersistenceException extends BaseException {

    private static final long serialVersionUID = 1L;
    private static final String MESSAGE = "Can't persist the object.";
    private static final String KEY = "_PersistenceException";

    public PersistenceException(Throwable cause) {
        super(MESSAGE, cause, KEY, serialVersionUID);
    }
}
