/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.text;

import java.text.ParseException;

/**
 * Reads angles written as degrees, minutes and seconds, such as "39 27 36".
 */
public class DMSNumberFormat {

    private final boolean hemisphere;

    /**
     * @param hemisphere whether the text ends with N, S, E or W; S and W give negative angles
     */
    public DMSNumberFormat(boolean hemisphere) {
        this.hemisphere = hemisphere;
    }

    /**
     * @return the angle in decimal degrees
     */
    public double parse(String text) throws ParseException {
        String s = text.trim().toUpperCase();
        int sign = 1;
        if (hemisphere) {
            sign = s.endsWith("S") || s.endsWith("W") ? -1 : 1;
            s = s.substring(0, s.length() - 1).trim();
        }
        if (s.startsWith("-")) {
            sign = -sign;
            s = s.substring(1);
        }
        String[] parts = s.trim().split("[\\s°'\"]+");
        try {
            double degrees = 0;
            for (int i = parts.length - 1; i >= 0; i--) {
                degrees = degrees / 60 + Double.parseDouble(parts[i]);
            }
            return sign * degrees;
        } catch (NumberFormatException ex) {
            throw new ParseException(text, 0);
        }
    }
}
