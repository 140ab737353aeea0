/*
 * Renders each cell of the cost table from a SimCostMainTableObject, building a new component on
 * every call. The layout is chosen from the cell's icon, compound flag and deviation text.
 * Selection is read from the cell's node rather than from the JTable argument, and selected rows
 * share a background with borders only at the outer edges of each block. Because a row's bottom
 * border depends on the row below, rendering a row also repaints the selected row above it.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

public class SimCostMainTableCellRenderer implements TableCellRenderer {

	public SimCostMainTableCellRenderer() {		
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// Every cell value must be a SimCostMainTableObject; any other type fails this cast.
		SimCostMainTableObject rowObj = (SimCostMainTableObject)value;
		boolean isSelect = rowObj.getNode().isSelected();
		JComponent panel2 = null;
		// Without an icon the cell is just centered text.
		if(rowObj.getIcon()==null){
			JLabel label = new JLabel(rowObj.getText());
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setForeground(rowObj.getForegroundColor());
			panel2 = label;
		}else if(!rowObj.isCompound()){
			JLabel label = new JLabel(rowObj.getText());
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setForeground(rowObj.getForegroundColor());
			label.setHorizontalTextPosition(JLabel.LEADING);
			label.setIcon(rowObj.getIcon());
			panel2 = label;
		}else if(rowObj.getDeviation().equals("")){
			JPanel panel = new JPanel(new GridLayout(1, 2));
			JLabel label = new JLabel(rowObj.getText());
			label.setHorizontalAlignment(JLabel.RIGHT);
			label.setForeground(rowObj.getForegroundColor());
			panel.add(label);
			
			JLabel iconLabel = new JLabel(rowObj.getIcon());
			if(!rowObj.getDeviation().equals(""))
				iconLabel.setText(rowObj.getDeviation());
			iconLabel.setHorizontalAlignment(JLabel.LEFT);
			iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
			panel.add(iconLabel);
			
			panel2 = panel;
		}else{
			JPanel panel = new JPanel();
			GridBagConstraints cons = new GridBagConstraints();
			
			panel.setLayout(new GridBagLayout());
			cons.fill = GridBagConstraints.BOTH;
			cons.anchor = GridBagConstraints.NORTH;
			cons.insets = new Insets(0, 0, 0, 0);
			cons.gridwidth = 1;
			cons.gridheight = 1;
			cons.weightx = 1;
			cons.weighty = 1;
			cons.gridx = 0;
			cons.gridy = 0;

			JLabel label = new JLabel(rowObj.getText());
			label.setHorizontalAlignment(JLabel.RIGHT);
			label.setForeground(rowObj.getForegroundColor());
			panel.add(label, cons);
			
			cons.weightx = 0;
			cons.gridx = 1;
			cons.fill = GridBagConstraints.NONE;
			
			JLabel iconLabel = new JLabel(rowObj.getIcon());
			iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
			panel.add(iconLabel, cons);
			
			cons.weightx = 1;
			cons.gridx = 2;
			cons.fill = GridBagConstraints.BOTH;
			JLabel diffLabel = new JLabel(rowObj.getDeviation());
			diffLabel.setHorizontalAlignment(JLabel.LEFT);
			panel.add(diffLabel, cons);
			
			// Giving the text the deviation's preferred size makes both outer columns equal, which
			// keeps the icon centered in the cell.
			label.setPreferredSize(diffLabel.getPreferredSize());
			
			panel2 = panel;
		}
		
		if(isSelect) {
			panel2.setOpaque(true);

			panel2.setBackground(SimLayoutManager.getSelectedRowBackgroundColor());

			// draw the border only at the top and bottom of a block of selected rows
			boolean top = false;
			boolean bottom = false;
			// Rows 2 to 4 selected: row 2 gets a top border, row 3 none, row 4 a bottom border; a
			// lone selected row gets both.
			if (row == 0 || !((SimCostMainTableObject)table.getValueAt(row -1, column)).getNode().isSelected()) {
				top = true;
			}
			if (table.getRowCount() == row + 1 || !((SimCostMainTableObject)table.getValueAt(row +1, column)).getNode().isSelected()) {
				bottom = true;
			}
			MatteBorder border = null;
			if(top && bottom){
				border = BorderFactory.createMatteBorder(SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 0, SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 0, SimLayoutManager.getSelectedRowBackgroundBorderColor());
			}else if(top)
				border = BorderFactory.createMatteBorder(SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 0, 0, 0, SimLayoutManager.getSelectedRowBackgroundBorderColor());
			else if(bottom)
				border = BorderFactory.createMatteBorder(0, 0, SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 0, SimLayoutManager.getSelectedRowBackgroundBorderColor());
			
			if(border!=null)
				panel2.setBorder(border);
			else
				panel2.setBorder(null);
		}else {
			// Unselected cells get an opaque background only when the object defines a color.
			panel2.setBorder(null);
			if(rowObj.getBackgroundColor()!=null){
				panel2.setOpaque(true);
				panel2.setBackground(rowObj.getBackgroundColor());
			}
		}
		
		// The selected row above draws its bottom border based on this row, so it is repainted
		// across the full table width to reflect this row's current state.
		if(row > 0 && ((SimCostMainTableObject)table.getValueAt(row -1, column)).getNode().isSelected()) {
			int x = (int) table.getCellRect(row -1, 1, true).getY();
			int width = table.getWidth();
			int height = table.getRowHeight(row -1);
			
			table.repaint(new Rectangle(0, x, width, height));
		}
		
		return panel2;
	}

}
