/*
 * Toolbar button that opens the collect designer on the module's shared report map and frame. The
 * constructor only sets up icons, tooltip and a fixed square size, and each press builds a new
 * designer.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.designer.SimReportDesignerCollect;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.Map;

import javax.swing.JButton;

public class SimReportActionCollect extends JButton implements ISimReportAction{

	private static final long serialVersionUID = 1L;
	private Map<String,SimReport> reportMap = null;
	private String modul = "";
	private SimReportFrame reportFrame = null;
	
	public SimReportActionCollect(String modul, Map<String,SimReport> reportMap, SimReportFrame reportFrame){
		super();
		this.reportMap = reportMap;
		this.modul = modul;
		this.reportFrame = reportFrame;
		setIcon(SimIcon.tbReportCollect);
		// The active icon is used for selected, rollover and pressed only when its image has fully
		// loaded; otherwise the button shows the plain icon in every state.
		if(SimIcon.tbReportCollectActive != null && SimIcon.tbReportCollectActive.getImageLoadStatus() == MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.tbReportCollectActive);
			setRolloverIcon(SimIcon.tbReportCollectActive);
			setPressedIcon(SimIcon.tbReportCollectActive);
		}
		setFocusable(false);
		setFocusPainted(false);
		setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_COLLECT"));
		setOpaque(false);
		// The size comes from the tbSouthSplit icon plus 14 pixels, so a 24-pixel icon gives a
		// fixed 38×38 button.
		int width = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension(width+14, width+14));
		this.setMaximumSize(new Dimension(width+14, width+14));
		this.setMinimumSize(new Dimension(width+14, width+14));
	}
	
	
	@Override
	public void actionPerformedReport() {
		// The designer gets the same map and frame, so its changes act on the shared state; the
		// object is not kept here.
		new SimReportDesignerCollect(reportMap, modul, reportFrame);
	}

	
}
