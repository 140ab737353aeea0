/*
 * Toolbar button that shows a page preview of the current report. A press looks for the first
 * report flagged actual in the shared map and hands it to a new SimReportPreviewer with the stored
 * module name and parent component.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.SimReportPreviewer;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.Map;

import javax.swing.JButton;

public class SimReportActionPreview extends JButton implements ISimReportAction{

	private static final long serialVersionUID = 1L;
	private Map<String,SimReport> reportMap = null;
	private String modul = "";
	private Component c = null;
	
	public SimReportActionPreview(String modul, Map<String,SimReport> reportMap, Component c){
		super();
		this.modul = modul;
		this.reportMap = reportMap;
		this.c = c;
		setIcon(SimIcon.tbReportPreview);
		// The active icon is used for selected, rollover and pressed only once its image has fully
		// loaded.
		if(SimIcon.tbReportPreviewActive != null && SimIcon.tbReportPreviewActive.getImageLoadStatus() == MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.tbReportPreviewActive);
			setRolloverIcon(SimIcon.tbReportPreviewActive);
			setPressedIcon(SimIcon.tbReportPreviewActive);
		}
		setFocusable(false);
		setFocusPainted(false);
		setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_PREVIEW"));
		setOpaque(false);
		// Fixed square size: the tbSouthSplit icon width plus 14 pixels, e.g. 24 gives 38×38.
		int width = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension(width+14, width+14));
		this.setMaximumSize(new Dimension(width+14, width+14));
		this.setMinimumSize(new Dimension(width+14, width+14));
	}
	
	
	@Override
	public void actionPerformedReport() {
		// Only the first actual report is previewed; with none flagged, the press does nothing.
		// The previewer gets true as its third argument, where the CSV export passes false.
		for(String reportname: reportMap.keySet()){
			SimReport rep = reportMap.get(reportname);
			if(!rep.isActualReport()){
				continue;
			}else{
				/*-----Seitenvorschau generieren----------*/
				new SimReportPreviewer(modul, rep, true, c);
				break;
			}
		}
	}
	
	
}
