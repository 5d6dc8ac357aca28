/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.swing.api.windowmanager;

/**
 * Shows components in windows.
 */
public interface WindowManager {

    /**
     * How a window shows.
     */
    public enum MODE {
        /**
         * A window of its own, which does not block the others.
         */
        WINDOW
    }
}
