/*
 * Compares date strings by trimming each one, turning it into a timestamp with
 * SimDate.getFormattedTimestamp, and ordering those numbers ascending or descending. getInstance
 * hands out one shared comparator per direction, which it creates on first request. The public
 * constructor still allows separate instances.
 */
package de.talrarel.simmodul.report.elements;

import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.Comparator;

public class SimDateComparator implements Comparator<String> {

    private boolean asc = true;
    private static SimDateComparator instanceAsc = null;
    private static SimDateComparator instanceDesc = null;

    public SimDateComparator(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(String first, String second) {
        // If either string is null, the pair counts as equal and nothing is parsed.
        if (first != null && second != null) {
            long date1 = SimDate.getFormattedTimestamp(first.trim());
            long date2 = SimDate.getFormattedTimestamp(second.trim());
            if (date1 < date2 && asc) {
                return -1;
            } else if (date1 < date2 && !asc) {
                return 1;
            } else if (date1 > date2 && asc) {
                return 1;
            } else if (date1 > date2 && !asc) {
                return -1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns the cached object for the requested direction and creates it on the first call for
     * that flag, so later calls with the same flag get the same instance.
     */
    public static SimDateComparator getInstance(boolean asc) {
        if (asc) {
            if (SimDateComparator.instanceAsc == null) {
                SimDateComparator.instanceAsc = new SimDateComparator(asc);
            }
            return SimDateComparator.instanceAsc;
        } else {
            if (SimDateComparator.instanceDesc == null) {
                SimDateComparator.instanceDesc = new SimDateComparator(asc);
            }
            return SimDateComparator.instanceDesc;
        }
    }
}
