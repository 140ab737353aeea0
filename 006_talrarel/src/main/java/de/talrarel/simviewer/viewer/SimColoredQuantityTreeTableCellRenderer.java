/*
 * Gives a tree-table cell the colour carried by its SimColoredQuantity user object as an opaque
 * background, and stays transparent when the object or its colour is null.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.gui.ITreeTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * DefaultTreeTableCellRenderer for colored Quantities
 *
 */
public class SimColoredQuantityTreeTableCellRenderer extends DefaultTreeTableCellRenderer implements ITreeTableCellRenderer{
	
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeTableCellRendererComponent(final TreeTable treeTable, final Object value, final Object userobject, final int row, final boolean isSelected, final boolean hasFocus, final boolean leaf, final int column, final int depth, final boolean expanded) {
		// A user object that is not a SimColoredQuantity throws ClassCastException. A null user
		// object or a null colour leaves the cell transparent.
		Color background = null;
		if (userobject != null)
			background = ((SimColoredQuantity)userobject).getColor();
		if (background != null){
			this.setBackground(background);
			// Opacity is reset on each call because it persists on this instance between cells.
			this.setOpaque(true);
		} else this.setOpaque(false);
		return super.getTreeTableCellRendererComponent(treeTable, value, userobject, row, isSelected, hasFocus, leaf, column, depth, expanded);
	}

	/**
	 * Returns no icon, whatever the value.
	 */
	@Override
	public ImageIcon getIcon(final Object value) {
		return null;
	}

}
