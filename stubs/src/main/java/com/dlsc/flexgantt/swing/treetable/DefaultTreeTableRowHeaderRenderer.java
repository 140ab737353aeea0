/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Row header: the row number and an expand or collapse mark for rows with children. */
public class DefaultTreeTableRowHeaderRenderer extends JLabel implements ITreeTableRowHeaderRenderer {

    private static final long serialVersionUID = 1L;

    private boolean showingSelection = true;

    private final Icon expandedIcon = new Mark(true);

    private final Icon collapsedIcon = new Mark(false);

    public DefaultTreeTableRowHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    public Icon getExpandedIcon() {
        return expandedIcon;
    }

    public Icon getCollapsedIcon() {
        return collapsedIcon;
    }

    public boolean isShowingSelection() {
        return showingSelection;
    }

    public void setShowingSelection(boolean showingSelection) {
        this.showingSelection = showingSelection;
    }

    public Component getRowHeaderRendererComponent(TreeTable table, Object node, int row, boolean selected,
            boolean expanded, boolean leaf) {
        setFont(table.getFont());
        setOpaque(showingSelection && selected);
        setBackground(new Color(200, 210, 230));
        setText(String.valueOf(row + 1));
        setIcon(leaf ? null : (expanded ? getExpandedIcon() : getCollapsedIcon()));
        return this;
    }

    /** A small triangle. */
    private static final class Mark implements Icon {

        private final boolean down;

        Mark(boolean down) {
            this.down = down;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.DARK_GRAY);
            if (down) {
                g.fillPolygon(new int[] {x, x + 8, x + 4}, new int[] {y + 2, y + 2, y + 7}, 3);
            } else {
                g.fillPolygon(new int[] {x + 2, x + 7, x + 2}, new int[] {y, y + 4, y + 8}, 3);
            }
        }

        public int getIconWidth() {
            return 9;
        }

        public int getIconHeight() {
            return 9;
        }
    }
}
