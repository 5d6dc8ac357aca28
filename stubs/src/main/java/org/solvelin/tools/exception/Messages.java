/*
 * Stand-in for the maker's tool library, which no registry serves: the message filling shared by
 * BaseException and BaseRuntimeException.
 */
package org.solvelin.tools.exception;

import java.util.Map;
import java.util.Objects;

class Messages {

    private Messages() {
    }

    /**
     * Replaces each "%(name)" with its value. A name without a value stays as written.
     */
    static String format(String message, Map<String, Object> values) {
        if (message == null) {
            return null;
        }
        String result = message;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            result = result.replace("%(" + entry.getKey() + ")", Objects.toString(entry.getValue()));
        }
        return result;
    }
}
