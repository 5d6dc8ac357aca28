/*
 * Entry point whose main method throws an Error immediately and does no other work.
 */
package org.solvelin.crs.gui;

import javax.swing.UnsupportedLookAndFeelException;

public class CrsMainPanelTest {
	public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			UnsupportedLookAndFeelException {
		// Error is unchecked, and the body never throws any of the declared checked exceptions.
		throw new Error("Unresolved compilation problem: \n\tThe constructor CRSMainPanel() is undefined\n");
	}
}
