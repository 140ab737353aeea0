/*
 * Tree node that holds the hide-reports flag for the filter tree. It restores the flag from the
 * persisted setting when it is constructed, and writes it back and refreshes the filter panel
 * whenever it is set.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;

import javax.swing.tree.DefaultMutableTreeNode;

public class SimFilterHideReportNode extends DefaultMutableTreeNode{

	private static final long serialVersionUID = 1L;

	private boolean hideReports = false;
	
	
	public SimFilterHideReportNode(){
		super(AppSettings.getSetting("MODUL_FILTER_HIDE_REPORT"), false);
		
		// Only the stored value "1" turns hiding on; a missing value or any other value leaves it
		// off.
		if (AppSettings.getSetting("V_C_VIEWER_FILTER_HIDE_REPORT")!=null && AppSettings.getSetting("V_C_VIEWER_FILTER_HIDE_REPORT").equals("1"))
			this.hideReports = true;
	}


	public boolean isHideReports() {
		return hideReports;
	}


	public void setHideReports(boolean hideReports) {
		this.hideReports = hideReports;
		if (this.hideReports)
			AppSettings.setSetting("V_C_VIEWER_FILTER_HIDE_REPORT", "1");
		else
			AppSettings.setSetting("V_C_VIEWER_FILTER_HIDE_REPORT", "0");
		
		SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
	}
	
	
}
