/*
 * Row header renderer for the tree table that switches off showing row selection in the header
 * cells.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableRowHeaderRenderer;

public class SimDefaultTreeTableRowHeaderRenderer extends DefaultTreeTableRowHeaderRenderer {

	public SimDefaultTreeTableRowHeaderRenderer() {
		super();
		this.setShowingSelection(false);
	}
	

}
