package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of the custom fields dialog: a label, an optional icon and the table panel shown when
 * it is selected. The name is also its user object, so it is the displayed text. It is drawn bold
 * while one of its fields is switched on.
 */
public class SimDataCustomTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private ISimAdminPanel contentPanel = null;
	private ImageIcon icon = null;
	private String name = "";
	private SimDataCustomDialog_abas dialog = null;
	private boolean customValuesActivated = false;

	public SimDataCustomTreeNode(ImageIcon icon, String name, ISimAdminPanel contentPanel, SimDataCustomDialog_abas dialog) {
		// The name is also the user object, and DefaultMutableTreeNode's toString returns it;
		// children are allowed.
		super(name, true);
		this.name = name;
		this.contentPanel = contentPanel;
		this.icon = icon;
		this.dialog = dialog;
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

	public boolean hasCustomValuesActivated() {
		return customValuesActivated;
	}

	/**
	 * The tree does not exist yet while the dialog builds its nodes; it is repainted only once it
	 * does.
	 */
	public void setCustomValuesActivated(boolean customValuesActivated) {
		this.customValuesActivated = customValuesActivated;
		// dialog must not be null: it is read on every call, also before the tree exists.
		if (dialog.getTree() != null) {
			dialog.getTree().repaint();
		}
	}
}
