/*
 * Renders a table cell as an image only: an ImageIcon value is shown without text, and an empty
 * string or null leaves the cell blank.
 */
package de.talrarel.simmodul.table;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SimLogDataCellRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The renderer component is reused for every cell, so the icon from the previous cell is
        // cleared first.
        label.setIcon(null);
        if (value != null){
        	label.setText("");
            // Any other non-null value is cast to ImageIcon.
            if(!value.equals("")){
            	label.setIcon((ImageIcon)value);       	
            }
        }
        return label;
    }	
}
