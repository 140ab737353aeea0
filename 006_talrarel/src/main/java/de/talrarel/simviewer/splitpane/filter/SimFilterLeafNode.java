/*
 * Leaf node of the filter tree that pairs a filter object with the icon, display name, match count
 * and enabled flag a renderer reads; only the count, icon and enabled flag can change after
 * construction.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.filter.objects.SimFilterObject;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class SimFilterLeafNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private SimFilterObject filter = null;
	
	
	
	private ImageIcon icon = SimIcon.transparent16;
	private String name = "";
    private int matchCount = 0;
    private boolean enabled = true;
    
    
	public SimFilterLeafNode(ImageIcon icon, String name, int matchCount, SimFilterObject filter) {
		// The name goes in as the user object first but is replaced below by the filter, so the
		// model's user object is the filter while the name stays in its own field.
		super(name, false);
		this.icon = icon;
		this.name = name;
		this.matchCount = matchCount;
		this.filter = filter;
		this.setUserObject(this.filter);
	}


	public boolean isEnabled() {
		return enabled;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}


	public ImageIcon getIcon() {
		return icon;
	}


	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}
	
	
	public int getMatchCount() {
		return matchCount;
	}


	public SimFilterObject getFilter() {
		return filter;
	}
	
	
}
