/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Checked exception with a message key, a code and named values. Each "%(name)" in the message is
 * replaced by the value set with setValue.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String messageKey;
    private final long code;
    private final Map<String, Object> values = new HashMap<>();

    public BaseException(String message, String messageKey, long code) {
        super(message);
        this.messageKey = messageKey;
        this.code = code;
    }

    public BaseException(String message, Throwable cause, String messageKey, long code) {
        super(message, cause);
        this.messageKey = messageKey;
        this.code = code;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public long getCode() {
        return code;
    }

    public void setValue(String name, Object value) {
        this.values.put(name, value);
    }

    @Override
    public String getMessage() {
        return Messages.format(super.getMessage(), this.values);
    }
}
