/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/** A label showing the cell value as text. */
public class DefaultTreeTableCellRenderer extends JLabel implements ITreeTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public DefaultTreeTableCellRenderer() {
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public Component getTreeTableCellRendererComponent(TreeTable table, Object node, Object value, int row,
            boolean selected, boolean leaf, boolean expanded, int depth, int column, boolean hasFocus) {
        setFont(table.getFont());
        setForeground(selected && table.getSelectionForeground() != null ? table.getSelectionForeground() : table.getForeground());
        setText(value == null ? "" : value.toString());
        setIcon(getIcon(node, value, column, expanded, leaf));
        return this;
    }

    /** Icon of the cell; none by default. */
    protected Icon getIcon(Object node, Object value, int column, boolean expanded, boolean leaf) {
        return null;
    }
}
