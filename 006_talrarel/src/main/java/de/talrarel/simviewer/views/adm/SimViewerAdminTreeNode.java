/*
 * Admin tree node carrying a display name, an optional icon and the ISimAdminPanel shown for it;
 * the renderer draws the icon when it is not null.
 */
package de.talrarel.simviewer.views.adm;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class SimViewerAdminTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private ISimAdminPanel contentPanel = null;
	private ImageIcon icon = null;
	private String name = "";

	public SimViewerAdminTreeNode(ImageIcon icon, String name, ISimAdminPanel contentPanel) {
		// The name is also the user object, so the default tree text shows it, and children are
		// allowed.
		super(name,true);
		this.name = name;
		this.contentPanel = contentPanel;
		this.icon=icon;
	}
	
	public String getName() {
		return name;
	}

	public ISimAdminPanel getContentPanel() {
		return contentPanel;
	}
	
	public ImageIcon getIcon() {
		return icon;
	}
}
