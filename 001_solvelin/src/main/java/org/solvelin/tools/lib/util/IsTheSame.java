package org.solvelin.tools.lib.util;

/**
 * Interface to be implemented by elements which can be compared with other
 *
 */
public interface IsTheSame {
	
	/**
	 * Check if a elements is same
	 * @param other the element to compare with
	 * @return true if both elements are the same
	 */
	public boolean isTheSame(IsTheSame other);

}
