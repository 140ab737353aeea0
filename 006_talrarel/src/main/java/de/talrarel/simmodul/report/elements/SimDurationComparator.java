/*
 * Compares duration strings ascending or descending. Empty strings are caught before parsing: they
 * sort ahead of any non-empty string when ascending and after it when descending. Any other string
 * is trimmed, turned into milliseconds by getLongFromDurationString, and compared as a number.
 */
package de.talrarel.simmodul.report.elements;

import java.util.Comparator;

public class SimDurationComparator implements Comparator<String> {

    private boolean asc = true;

    public SimDurationComparator(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(String first, String second) {
        if (first != null && second != null) {
            // The emptiness test runs on the untrimmed text, so two exact empty strings are equal
            // here.
            if (first.equals("") && second.equals("")) {
                return 0;
            } else if (first.equals("")) {
                if (asc) {
                    return -1;
                } else {
                    return 1;
                }
            } else if (second.equals("")) {
                if (asc) {
                    return 1;
                } else {
                    return -1;
                }
            }
            // A blank but non-empty string such as " " gets past the checks above, trims to "" and
            // parses to 0, so it sorts among zero durations.
            long duration1 = getLongFromDurationString(first.trim());
            long duration2 = getLongFromDurationString(second.trim());
            if (duration1 < duration2 && asc) {
                return -1;
            } else if (duration1 < duration2 && !asc) {
                return 1;
            } else if (duration1 > duration2 && asc) {
                return 1;
            } else if (duration1 > duration2 && !asc) {
                return -1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Expects an optional leading sign, then an optional day count separated by two spaces, then
     * hours:minutes:seconds, and returns the total in milliseconds.
     */
    private long getLongFromDurationString(String durationString) {
        if (durationString.equals("")) {
            return 0;
        }
        String[] arr1;
        String[] arr2;
        int days = 0;
        String hourString = "00:00:00";
        boolean isPositiv = true;
        // A leading '-' removes two characters, so one more character must follow the sign before
        // the number begins.
        if (durationString.startsWith("-")) {
            durationString = durationString.substring(2);
            isPositiv = false;
        }
        arr1 = durationString.split("  ");
        if (arr1.length == 1) {
            hourString = arr1[0];
        } else {
            days = Integer.parseInt(arr1[0]);
            hourString = arr1[1];
        }
        arr2 = hourString.split(":");
        // The long suffixes keep each product in long arithmetic; for example "1  02:03:04" gives
        // 86400000 + 7200000 + 180000 + 4000 = 93784000 ms.
        long durationAsLong = days * 24L * 60 * 60 * 1000 + Integer.parseInt(arr2[0])
                * 60L * 60 * 1000 + Integer.parseInt(arr2[1]) * 60L * 1000 + Integer.parseInt(arr2[2]) * 1000L;
        if (!isPositiv) {
            durationAsLong *= -1;
        }
        return durationAsLong;
    }
}
