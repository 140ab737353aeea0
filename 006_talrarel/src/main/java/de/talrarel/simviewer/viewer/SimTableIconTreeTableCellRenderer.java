/*
 * Renders tree-table cells holding SimTableIcon values as a label that shows only that icon,
 * without text.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.SimTableIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SimTableIconTreeTableCellRenderer extends DefaultTreeTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeTableCellRendererComponent(
            TreeTable treeTable, Object root,
            Object value, int level, boolean selected,
            boolean expanded, boolean leaf, int row,
            int column, boolean hasFocus) {
        // The superclass result is not used; a new JLabel is built for each cell.
        super.getTreeTableCellRendererComponent(
                treeTable, root, value,
                level, selected, expanded, leaf, row, column, hasFocus);
        // A null value gives a label without an icon, and any value that is not a SimTableIcon
        // throws ClassCastException.
        SimTableIcon sti = (SimTableIcon)value;
        Icon icon = null;
        if(sti != null) icon = sti.getIcon();
        return new JLabel(icon);
    }
    
}
