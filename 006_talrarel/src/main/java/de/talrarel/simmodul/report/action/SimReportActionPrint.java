/*
 * Shows a fixed-size toolbar button that prints the reports currently marked as actual.
 * actionPerformedReport first builds an ordered list of names: each actual report's name, followed
 * by the entries of its printer collection. It then looks each name up in the report map. For
 * every hit with a non-blank name, it opens a previewer, shows the print dialog seeded with the
 * report's stored attributes, and prints the report's table.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.SimReportPreviewer;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JTable;

public class SimReportActionPrint extends JButton implements ISimReportAction {
	private static final long serialVersionUID = 1L;
	private Map<String, SimReport> reportMap = null;
	private String modul = "";
	private Component owner = null;

	public SimReportActionPrint(String modul, Map<String, SimReport> reportMap, Component owner) {
		super();
		this.modul = modul;
		this.reportMap = reportMap;
		this.owner = owner;
		this.setIcon(SimIcon.tbReportPrint);
		// The active icon is used for the selected, rollover and pressed states only if it exists
		// and has finished loading; otherwise every state shows the base icon.
		if (SimIcon.tbReportPrintActive != null) {
			if (SimIcon.tbReportPrintActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
				this.setSelectedIcon(SimIcon.tbReportPrintActive);
				this.setRolloverIcon(SimIcon.tbReportPrintActive);
				this.setPressedIcon(SimIcon.tbReportPrintActive);
			}
		}
		this.setFocusable(false);
		this.setFocusPainted(false);
		this.setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_PRINT"));
		this.setOpaque(false);
		// Preferred, maximum and minimum sizes are the same square, so layouts cannot stretch the
		// button; a 16-pixel split icon gives 30 x 30.
		int SPLITT_WIDTH = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension(SPLITT_WIDTH + 14, SPLITT_WIDTH + 14));
		this.setMaximumSize(new Dimension(SPLITT_WIDTH + 14, SPLITT_WIDTH + 14));
		this.setMinimumSize(new Dimension(SPLITT_WIDTH + 14, SPLITT_WIDTH + 14));
		
	}

	public void actionPerformedReport() {
		List<String> reportCollection = new ArrayList<String>();
		Iterator<String> it = this.reportMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			SimReport report = (SimReport) this.reportMap.get(key);
			if (report.isActualReport()) {
				// A list iterator placed at size() appends, so each report name comes first,
				// followed by its printer-collection entries in list order.
				ListIterator<String> li = reportCollection.listIterator(reportCollection.size());
				li.add(report.getReportName());
				for (String printer : report.getReportPrinterCollection()) {
					li = reportCollection.listIterator(reportCollection.size());
					li.add(printer);
				}
			}
		}
		Iterator<String> iterator = reportCollection.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// Names are resolved back through the map; a name without a report, or a report with a
			// blank name, is skipped, and a name listed twice is printed twice.
			SimReport report = (SimReport) this.reportMap.get(key);
			if (report != null && !report.getReportName().trim().equals("")) {
				new SimReportPreviewer(this.modul, report, false, this.owner);
				Printable printable = report.getReportTable().getPrintable(JTable.PrintMode.NORMAL, null, null);
				PrinterJob printerJob = PrinterJob.getPrinterJob();
				printerJob.setPrintable(printable);
				PrintRequestAttributeSet printRequestAttributeSet = report.getPrintAttributes();
				// Cancelling skips only this report; on acceptance the attributes chosen in the
				// dialog are stored back on the report before printing.
				if (printerJob.printDialog(printRequestAttributeSet)) {
					report.setPrintAttributes(printRequestAttributeSet);
					try {
						printerJob.print(printRequestAttributeSet);
					} catch (Exception e) {
						SimLoggingManager.logErrors("SimReportActionPrint actionPerformed:" + report.getReportName(), e);
						e.printStackTrace();
					}
				}
			}
		}
	}
}
