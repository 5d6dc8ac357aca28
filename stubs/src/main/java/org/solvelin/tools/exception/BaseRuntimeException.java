/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Unchecked counterpart of BaseException: a message key, a code and named values that fill each
 * "%(name)" of the message.
 */
public class BaseRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String messageKey;
    private final long code;
    private final Map<String, Object> values = new HashMap<>();

    public BaseRuntimeException(String message, String messageKey, long code) {
        super(message);
        this.messageKey = messageKey;
        this.code = code;
    }

    public BaseRuntimeException(String message, Throwable cause, String messageKey, long code) {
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
