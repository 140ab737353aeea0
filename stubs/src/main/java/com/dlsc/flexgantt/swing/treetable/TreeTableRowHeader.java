/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import com.dlsc.flexgantt.swing.AbstractRowHeader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JPopupMenu;

/** The row header left of a tree table: row numbers and expand marks; a click toggles the row. */
public class TreeTableRowHeader extends AbstractRowHeader {

    private static final long serialVersionUID = 1L;

    private final TreeTable table;

    private final Map<Class<?>, ITreeTableRowHeaderRenderer> renderers = new HashMap<Class<?>, ITreeTableRowHeaderRenderer>();

    private final CellRendererPane rendererPane = new CellRendererPane();

    private IRowHeaderMenuProvider menuProvider;

    private Color gridColor = new Color(220, 220, 220);

    TreeTableRowHeader(TreeTable table) {
        this.table = table;
        add(rendererPane);
        renderers.put(Object.class, new DefaultTreeTableRowHeaderRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                handle(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handle(e);
                }
            }
        });
    }

    private void handle(MouseEvent e) {
        int row = table.getRowAt(e.getY());
        if (e.isPopupTrigger()) {
            if (menuProvider != null) {
                JPopupMenu menu = menuProvider.getPopupMenu(this, e, table.getTreePath(row));
                if (menu != null && menu.getComponentCount() > 0) {
                    menu.show(this, e.getX(), e.getY());
                }
            }
            return;
        }
        if (row >= 0) {
            TreeTableNode n = table.getTreeTableNodes().get(row);
            if (n.isExpanded()) {
                table.collapsePath(n.getPath());
            } else {
                table.expandPath(n.getPath());
            }
        }
    }

    public void setRowHeaderRenderer(Class<?> type, ITreeTableRowHeaderRenderer renderer) {
        renderers.put(type, renderer);
        repaint();
    }

    public ITreeTableRowHeaderRenderer getRowHeaderRenderer(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (renderers.containsKey(c)) {
                return renderers.get(c);
            }
        }
        return renderers.get(Object.class);
    }

    public void setMenuProvider(IRowHeaderMenuProvider provider) {
        menuProvider = provider;
    }

    public void setGridColor(Color color) {
        gridColor = color;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = table.getPreferredSize();
        return new Dimension(Math.max(40, getWidthHint()), d.height);
    }

    private int getWidthHint() {
        return getFontMetrics(getFont() == null ? table.getFont() : getFont()).stringWidth(String.valueOf(table.getRowCount())) + 30;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(getBackground() == null ? Color.LIGHT_GRAY : getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        for (TreeTableNode n : table.getTreeTableNodes()) {
            if (n.y > clip.y + clip.height) {
                break;
            }
            if (n.y + n.height < clip.y || n.height <= 0) {
                continue;
            }
            Object node = n.getModelNode();
            ITreeTableRowHeaderRenderer r = getRowHeaderRenderer(node.getClass());
            if (r != null) {
                Component c = r.getRowHeaderRendererComponent(table, node, n.row, table.isRowSelected(n.row),
                        n.isExpanded(), table.getModel().isLeaf(node));
                rendererPane.paintComponent(g, c, this, 0, n.y, getWidth(), n.height - 1, true);
            }
            g.setColor(gridColor);
            g.drawLine(0, n.y + n.height - 1, getWidth(), n.y + n.height - 1);
        }
    }
}
