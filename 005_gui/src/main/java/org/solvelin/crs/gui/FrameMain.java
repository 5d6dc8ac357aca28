/*
 * Class with a no-argument constructor and a main method that always throws an Error before doing
 * anything.
 */
package org.solvelin.crs.gui;

import javax.swing.UnsupportedLookAndFeelException;

public class FrameMain {

	public FrameMain() {
		// Only runs Object's constructor, and no fields are set.
		super();
	}

	public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			UnsupportedLookAndFeelException {
		// Error is unchecked, so it propagates even though the throws list names only checked
		// exceptions.
		throw new Error("Unresolved compilation problem: \n\tThe constructor MainPanel() is undefined\n");
	}

}
