/*
 * Renders a tree table cell whose value is a java.util.Date as a long-format date string. A null
 * value becomes an empty cell, and no icon is supplied.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.gui.ITreeTableCellRenderer;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.awt.Component;
import java.util.Date;

import javax.swing.ImageIcon;

public class SimDateTreeTableCellRenderer extends DefaultTreeTableCellRenderer implements ITreeTableCellRenderer { 

	private static final long serialVersionUID = 1L;

	@Override
    public Component getTreeTableCellRendererComponent(
            TreeTable treeTable, Object value, Object returnObj, int row,
            boolean selected, boolean hasFocus, boolean expanded, int column,
            int level, boolean leaf) {
        
		String dateStr = "";
        if(returnObj != null){
			// Assumes returnObj is a Date; its epoch milliseconds are formatted by SimDate.
			dateStr = SimDate.getDateAsStringLong(((Date)returnObj).getTime());
		}        
        // The formatted string replaces the raw value so the default renderer draws plain text.
        return super.getTreeTableCellRendererComponent(treeTable, value, dateStr, 
        		row, selected, hasFocus, expanded, column, 
                level, leaf);
    }
	
	@Override
	public ImageIcon getIcon(Object objekt) {
		return null;
	}	
}
