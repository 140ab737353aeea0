/*
 * Tree leaf for one saved report: it holds the report as its user object, plus an icon, a display
 * name and a match count, and it never allows children.
 */
package de.talrarel.simviewer.splitpane.report;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.report.elements.SimReport;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class SimReportLeafNode extends DefaultMutableTreeNode {
	
	private static final long serialVersionUID = 1L;
	private SimReport report = null;
	/**
	 * Default icon only; the constructor always overwrites it with its argument, even when that
	 * argument is null.
	 */
	private ImageIcon icon = SimIcon.transparent16;
	private String name = "";
	private int matchCount = 0;
	
	public SimReportLeafNode(final ImageIcon icon, final String name, final int matchCount, SimReport report) {
		
        super(name, false);
        
        this.icon = icon;
        this.name = name;
        this.matchCount = matchCount;
        this.report = report;
        // Replaces the name that super set as user object, so getUserObject returns the report and
        // toString is taken from the report rather than from the name.
        this.setUserObject(this.report);
    }

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getName() {
		return this.name;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}
	

	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	public int getMatchCount() {
		return this.matchCount;
	}

	/**
	 * @return the report
	 */
	public SimReport getReport() {
		return this.report;
	}
}
