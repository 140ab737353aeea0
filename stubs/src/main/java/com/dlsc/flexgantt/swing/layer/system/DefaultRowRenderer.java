/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/** Paints the background of a row (shaded when the row is selected). */
public class DefaultRowRenderer extends JComponent {

    private static final long serialVersionUID = 1L;

    public DefaultRowRenderer() {
    }

    public Component getRowRendererComponent(RowLayer layer, Object node, boolean selected, int row, ITimeSpan span,
            boolean hasFocus) {
        setOpaque(selected);
        setBackground(new Color(200, 215, 240));
        return this;
    }

    @Override
    protected void paintComponent(java.awt.Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
