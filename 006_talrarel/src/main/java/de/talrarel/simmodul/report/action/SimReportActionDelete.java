/*
 * Toolbar button that deletes the current report after the user confirms. On OK it removes the
 * report from the shared map, from AppSettings and from SimReport's cache. It then clears every
 * report's actual flag and lets the frame deselect.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class SimReportActionDelete extends JButton implements ISimReportAction{

	private static final long serialVersionUID = 1L;
	private Map<String,SimReport> reportMap = null;
	private String modul = "";
	private SimReportFrame reportFrame = null;
	
	public SimReportActionDelete(SimReportFrame reportFrame, Map<String,SimReport> reportMap, String modul){
		super();
		this.reportFrame = reportFrame;
		this.reportMap = reportMap;
		this.modul = modul;
		setIcon(SimIcon.tbReportDelete);
		if(SimIcon.tbReportDeleteActive != null && SimIcon.tbReportDeleteActive.getImageLoadStatus() == MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.tbReportDeleteActive);
			setRolloverIcon(SimIcon.tbReportDeleteActive);
			setPressedIcon(SimIcon.tbReportDeleteActive);
		}
		setFocusable(false);
		setFocusPainted(false);
		setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_DELETE"));
		setOpaque(false);
		int width = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension(width+14, width+14));
		this.setMaximumSize(new Dimension(width+14, width+14));
		this.setMinimumSize(new Dimension(width+14, width+14));
	}
	
	
	@Override
	public void actionPerformedReport() {
		// Takes the first report flagged actual; if there is none, or it has no name, nothing
		// happens.
		SimReport actReport = null;
		for(String reportname: reportMap.keySet()){
			SimReport rep = reportMap.get(reportname);
			if(rep.isActualReport()){
				actReport = rep;
				break;
			}
		}
		if(actReport == null || actReport.getReportName().equals("")){
			return;
		}
		/*--- Eintrag evtl löschen--------------------------------*/
		int res = JOptionPane.showConfirmDialog(reportFrame, AppSettings.getSetting("MODUL_LB_REPORT_DELREPORT")+": "+actReport.getReportName(), "", JOptionPane.OK_CANCEL_OPTION);
		// 0 is JOptionPane.OK_OPTION; cancel or closing the dialog returns without change.
		if(res == 0){
			// Removes the report by its name, so this relies on the map key matching
			// getReportName.
			reportMap.remove(actReport.getReportName());
			// The prefix ends with '#', so deleting "Sales" leaves the keys of "Sales2" intact.
			for(String line:AppSettings.getSettingsKeysWithPrefix(modul+"_C_"+modul+"REPORT_#"+actReport.getReportName()+"#")){
				AppSettings.deleteSetting(line);
			}
			if(SimReport.getCacheReport().containsKey(actReport.getReportName())){
				SimReport.getCacheReport().remove(actReport.getReportName());
			}
			// After deletion, no report is flagged actual.
			for(String reportname: reportMap.keySet()){
				SimReport rep = reportMap.get(reportname);
				rep.setActualReport(false);
			}
			if(reportFrame != null){
				reportFrame.deselectReport();
			}
		}else{
			return;
		}
	}
	
}
