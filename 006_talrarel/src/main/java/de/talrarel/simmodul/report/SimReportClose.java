/*
 * Closing a report only constructs a SimReportWriter with the report map and name.
 */
package de.talrarel.simmodul.report;

import de.talrarel.simmodul.report.elements.SimReport;

import java.util.Map;

public class SimReportClose {

    public SimReportClose(Map<String, SimReport> reports, String reportName) {
        new SimReportWriter(reports, reportName);
    }
}
