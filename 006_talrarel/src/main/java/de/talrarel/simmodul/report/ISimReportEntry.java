/*
 * Report entry contract that exposes only an integer index.
 */
package de.talrarel.simmodul.report;

public interface ISimReportEntry {

    public int getIndex();
}
