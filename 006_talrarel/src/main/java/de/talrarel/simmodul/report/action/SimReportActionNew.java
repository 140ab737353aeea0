/*
 * Toolbar button that starts a new, empty report and opens the designer for it. The current report
 * is replaced only after confirmation when the report panel is enabled. The new report goes into
 * the shared map and becomes the only one flagged actual.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.designer.SimReportDesigner;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class SimReportActionNew extends JButton implements ISimReportAction{

	private static final long serialVersionUID = 1L;
	private Map<String,SimReport> reportMap = null;
	private SimReportFrame reportFrame = null;
	private String lictype = "";
	
	public SimReportActionNew(SimReportFrame reportFrame, Map<String,SimReport> reportMap, String lictype){
		super();
		this.reportFrame = reportFrame;
		this.reportMap = reportMap;
		this.lictype = lictype;
		setIcon(SimIcon.tbReportNew);
		if(SimIcon.tbReportNewActive != null && SimIcon.tbReportNewActive.getImageLoadStatus() == MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.tbReportNewActive);
			setRolloverIcon(SimIcon.tbReportNewActive);
			setPressedIcon(SimIcon.tbReportNewActive);
		}
		setFocusable(false);
		setFocusPainted(false);
		setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_NEW"));
		setOpaque(false);
		int width = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension(width+14, width+14));
		this.setMaximumSize(new Dimension(width+14, width+14));
		this.setMinimumSize(new Dimension(width+14, width+14));
	}
	
	
	@Override
	public void actionPerformedReport() {
		// The warning is shown only while the panel is enabled; otherwise a new report starts at
		// once.
		if(reportFrame.isReportpanelEnabled()){
			int res = JOptionPane.showConfirmDialog(reportFrame, AppSettings.getSetting("MODUL_REPORT_LB_WARNING_NEW"), AppSettings.getSetting("MODUL_REPORT_LB_WARNING_NEW_TITLE"), JOptionPane.OK_CANCEL_OPTION);
			// Any choice other than OK keeps the report that is open now.
			if(res != JOptionPane.OK_OPTION){
				return;
			}
		}
			// Clears all actual flags so the new report is the only current one.
			for(String reportname: reportMap.keySet()){
				SimReport rep = reportMap.get(reportname);
				rep.setActualReport(false);
			}
			reportFrame.setReportToSet(null);
			// The new report's name is "", so it is stored under the key "" and replaces any
			// earlier unnamed report there. Export and delete both refuse a report with an empty
			// name.
			SimReport report = new SimReport("");
			reportMap.put(report.getReportName(), report);
			SimReportDesigner des = new SimReportDesigner(reportFrame.getFiltermap(), reportFrame, report, false, lictype);
			// The designer is attached before the report is flagged actual.
			report.setReportDesigner(des);
			report.setActualReport(true);
	}
	
}
