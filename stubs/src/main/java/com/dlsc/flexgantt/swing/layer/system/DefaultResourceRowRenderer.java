/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.CapacityLine;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

/** Row background of a resource row, with its minor capacity lines. */
public class DefaultResourceRowRenderer extends JComponent {

    private static final long serialVersionUID = 1L;

    private Color minorCapacityLineColor = Color.LIGHT_GRAY;

    private boolean showingSelection = true;

    private DefaultResourceNode<?, ?> node;

    public DefaultResourceRowRenderer() {
    }

    public void setMinorCapacityLineColor(Color color) {
        minorCapacityLineColor = color;
    }

    public boolean isShowingSelection() {
        return showingSelection;
    }

    public Component getRowRendererComponent(RowLayer layer, Object node, boolean selected, int row, ITimeSpan span,
            boolean hasFocus) {
        this.node = node instanceof DefaultResourceNode ? (DefaultResourceNode<?, ?>) node : null;
        setOpaque(selected && showingSelection);
        setBackground(new Color(200, 215, 240));
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (node != null && node.getMaximumCapacity() > 0) {
            g.setColor(minorCapacityLineColor);
            for (CapacityLine line : node.getCapacityLines(getHeight(), false)) {
                int y = getHeight() - (int) (line.getCapacity() / node.getMaximumCapacity() * getHeight());
                g.drawLine(0, y, getWidth(), y);
            }
        }
    }
}
