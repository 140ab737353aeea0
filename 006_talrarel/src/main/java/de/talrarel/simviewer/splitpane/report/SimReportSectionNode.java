/*
 * Tree node for a section heading: it allows children, uses its name as user object and returns
 * that name from getName.
 */
package de.talrarel.simviewer.splitpane.report;

import javax.swing.tree.DefaultMutableTreeNode;

public class SimReportSectionNode extends DefaultMutableTreeNode {
	
	private static final long serialVersionUID = 1L;
	private String name = "";
	
	public SimReportSectionNode(final String name) {
		
        super(name, true);
        this.name = name;
    }
	
	public String getName() {
		return this.name;
	}
}
