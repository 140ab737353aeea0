/*
 * Renders a tree-table cell whose value is an ImageIcon as a new label showing only that icon.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SimImageIconTreeTableCellRenderer extends DefaultTreeTableCellRenderer {
	
	private static final long serialVersionUID = 1L;	

	@Override
	public Component getTreeTableCellRendererComponent(TreeTable table, Object treeNode, Object value, int row, boolean isSelected,
											boolean isExpanded, boolean hasFocus, int viewRowIndex, int viewColumnIndex, boolean isCellEditable) {
		
		super.getTreeTableCellRendererComponent(table, treeNode, value, row, isSelected, isExpanded, hasFocus, viewRowIndex, viewColumnIndex,
				isCellEditable);
		
		ImageIcon icon = null;					
		// The value must be an ImageIcon or null. A null value gives an empty label.
		icon = (ImageIcon)value;
		JLabel label = new JLabel(icon);
		
		return label;
	
	}

}
