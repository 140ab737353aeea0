/*
 * Compares numeric strings as floats, ascending or descending. Null or blank input counts as 0, so
 * an empty cell sorts together with "0". Non-numeric text makes Float.parseFloat throw
 * NumberFormatException.
 */
package de.talrarel.simmodul.report.elements;

import java.util.Comparator;

public class SimFloatComparator implements Comparator<String> {

    private boolean asc = true;

    public SimFloatComparator(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(String first, String second) {
        float float1 = 0;
        float float2 = 0;
        if (first != null && !first.trim().equals("")) {
            float1 = Float.parseFloat(first);
        }
        if (second != null && !second.trim().equals("")) {
            float2 = Float.parseFloat(second);
        }
        // A NaN value is neither less nor greater than anything, so it falls through to 0 against
        // every value.
        if (float1 < float2 && asc) {
            return -1;
        } else if (float1 < float2 && !asc) {
            return 1;
        } else if (float1 > float2 && asc) {
            return 1;
        } else if (float1 > float2 && !asc) {
            return -1;
        }
        return 0;
    }
}
