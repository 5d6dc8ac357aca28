/*
 * Launcher class whose main method throws an Error at once and performs no other step.
 */
package org.solvelin.crs.gui;

import javax.swing.UnsupportedLookAndFeelException;

public class FrameDefinicionCRS {
	
	public static void main(String[] args)throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException
	{
		// The thrown Error carries a fixed message and ends the program unless a caller catches
		// it.
		throw new Error("Unresolved compilation problem: \n\tThe constructor DefCrsUsr() is undefined\n");
	}
}
