/*
 * Compares numeric strings as ints, ascending or descending, and counts null or blank input as 0.
 * Integer.parseInt receives the untrimmed string, so text with surrounding spaces such as " 5"
 * throws NumberFormatException.
 */
package de.talrarel.simmodul.report.elements;

import java.util.Comparator;

public class SimIntegerComparator implements Comparator<String> {

    private boolean asc = true;

    public SimIntegerComparator(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(String first, String second) {
        int int1 = 0;
        int int2 = 0;
        if (first != null && !first.trim().equals("")) {
            int1 = Integer.parseInt(first);
        }
        if (second != null && !second.trim().equals("")) {
            int2 = Integer.parseInt(second);
        }
        if (int1 < int2 && asc) {
            return -1;
        } else if (int1 < int2 && !asc) {
            return 1;
        } else if (int1 > int2 && asc) {
            return 1;
        } else if (int1 > int2 && !asc) {
            return -1;
        }
        return 0;
    }
}
