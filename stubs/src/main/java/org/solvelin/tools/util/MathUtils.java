/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.util;

public class MathUtils {

    private MathUtils() {
    }

    /**
     * @return whether a and b differ by no more than epsilon
     */
    public static boolean equals(double a, double b, double epsilon) {
        return Math.abs(a - b) <= epsilon;
    }
}
