/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Named text values that a Persistent object saves and loads.
 */
public class PersistentState {

    private final Map<String, String> values = new HashMap<>();

    public void set(String name, String value) {
        this.values.put(name, value);
    }

    public String getString(String name) {
        return this.values.get(name);
    }
}
