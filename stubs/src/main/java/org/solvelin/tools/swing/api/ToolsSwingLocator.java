/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.swing.api;

import org.solvelin.tools.swing.api.windowmanager.WindowManager_v2;

/**
 * Hands out the Swing tool managers, one of each.
 */
public class ToolsSwingLocator {

    private static final WindowManager_v2 WINDOW_MANAGER = new WindowManager_v2();

    private ToolsSwingLocator() {
    }

    public static WindowManager_v2 getWindowManager() {
        return WINDOW_MANAGER;
    }
}
