/*
 * An empty marker node that the admin tree renderer draws as a padded blank gap.
 */
package de.talrarel.simviewer.views.adm;

import javax.swing.tree.DefaultMutableTreeNode;

public class SimViewerAdminTreeSeparatorNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	
	public SimViewerAdminTreeSeparatorNode() {
		super();
	}
}
