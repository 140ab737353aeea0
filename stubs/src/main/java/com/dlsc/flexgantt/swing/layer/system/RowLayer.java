/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/** Paints every visible row through the row renderer registered for its node class. */
public class RowLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private final Map<Class<?>, JComponent> renderers = new HashMap<Class<?>, JComponent>();

    private final CellRendererPane pane = new CellRendererPane();

    public RowLayer(LayerContainer layerContainer) {
        super(layerContainer);
        add(pane);
        renderers.put(Object.class, new DefaultRowRenderer());
    }

    public void setRowRenderer(Class<?> type, JComponent renderer) {
        renderers.put(type, renderer);
        repaint();
    }

    private JComponent renderer(Object node) {
        for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass()) {
            JComponent r = renderers.get(c);
            if (r != null) {
                return r;
            }
        }
        return renderers.get(Object.class);
    }

    @Override
    protected void paintLayer(Graphics g) {
        Rectangle clip = g.getClipBounds();
        ITimeSpan span = getDateline().getVisibleTimeSpan();
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            if (n.getY() > clip.y + clip.height || n.getY() + n.getHeight() < clip.y || n.getHeight() <= 0) {
                continue;
            }
            Object node = n.getModelNode();
            JComponent r = renderer(node);
            boolean selected = getTreeTable().isRowSelected(n.getRow());
            Component c = r;
            if (r instanceof DefaultResourceRowRenderer) {
                c = ((DefaultResourceRowRenderer) r).getRowRendererComponent(this, node, selected, n.getRow(), span, false);
            } else if (r instanceof DefaultRowRenderer) {
                c = ((DefaultRowRenderer) r).getRowRendererComponent(this, node, selected, n.getRow(), span, false);
            }
            pane.paintComponent(g, c, this, 0, n.getY(), getWidth(), n.getHeight(), true);
        }
    }
}
