/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.swing.api.windowmanager;

import javax.swing.JComponent;

/**
 * Makes dialogs around components.
 */
public class WindowManager_v2 implements WindowManager {

    /**
     * @param header a line shown above the component, or null
     * @param buttons the sum of the buttons to show: 1 for OK, 2 for Cancel, so 3 shows both
     */
    public Dialog createDialog(JComponent contents, String title, String header, int buttons) {
        return new Dialog(contents, title, header, buttons);
    }
}
