/*
 * Orders report entries by their integer index, ascending or descending as fixed at construction,
 * and treats a null on either side as equal to anything.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.simmodul.report.ISimReportEntry;

import java.util.Comparator;

public class SimReportEntryComparator implements Comparator<ISimReportEntry> {

    private boolean asc = true;

    public SimReportEntryComparator(boolean asc) {
        this.asc = asc;
    }

    @Override
    public int compare(ISimReportEntry first, ISimReportEntry second) {
        if (first == null || second == null) {
            return 0;
        }
        // Equal indexes give 0, and otherwise the sign follows asc: indexes 3 and 7 give -1 when
        // ascending and 1 when descending.
        if (first.getIndex() == second.getIndex()) {
            return 0;
        } else if (first.getIndex() < second.getIndex() && asc) {
            return -1;
        } else if (first.getIndex() < second.getIndex() && !asc) {
            return 1;
        } else if (first.getIndex() > second.getIndex() && asc) {
            return 1;
        } else if (first.getIndex() > second.getIndex() && !asc) {
            return -1;
        }
        return 0;
    }
}
