/*
 * Non-leaf tree node that groups filter entries under a section heading, keeping the name both as
 * its user object and in its own field.
 */
package de.talrarel.simviewer.splitpane.filter;

import javax.swing.tree.DefaultMutableTreeNode;

public class SimFilterSectionNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private String name = "";
	
	public SimFilterSectionNode(String name) {
		super(name, true);
		this.name = name;
	}


	public String getName() {
		return name;
	}
	
	
}
