/*
 * Single-method callback for performing a report action.
 */
package de.talrarel.simmodul.report;

public interface ISimReportAction {

    public void actionPerformedReport();

}
