/*
 * Renders a tree-table cell that holds a SimIconText as a fresh label with that object's icon and
 * text. A null value gives an empty label.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.SimIconText;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class SimIconTextTreeTableCellRenderer extends DefaultTreeTableCellRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * This single empty border (2 px top, 5 px left) is shared by every label the renderer
	 * returns.
	 */
	private static Border b = BorderFactory.createEmptyBorder(2, 5, 0, 0);	

	public SimIconTextTreeTableCellRenderer() {
		super();
	}

	@Override
	public Component getTreeTableCellRendererComponent(TreeTable table, Object treeNode, Object value, int row, boolean isSelected,
			boolean isExpanded, boolean hasFocus, int viewRowIndex, int viewColumnIndex, boolean isCellEditable) {

		// The superclass call still runs, but its component is not returned.
		super.getTreeTableCellRendererComponent(table, treeNode, value, row, isSelected, isExpanded, hasFocus, viewRowIndex, viewColumnIndex,
				isCellEditable);
		
		ImageIcon icon = null;
		String text = "";

		if (value != null) {			
			icon = ((SimIconText) value).getIcon();
			text = ((SimIconText) value).getText();
		}

		// A new JLabel is built for every cell, so the returned component carries only text, icon
		// and border.
		JLabel label = new JLabel(text);

		if (icon != null) {
			label.setIcon(icon);
		}
		
		label.setBorder(b);
		
		return label;

	}

}
