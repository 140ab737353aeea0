/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** A one pixel line on the chosen sides. */
public class CustomizableLineBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private final boolean top;

    private final boolean left;

    private final boolean bottom;

    private final boolean right;

    private final Color color;

    public CustomizableLineBorder(boolean top, boolean left, boolean bottom, boolean right) {
        this(top, left, bottom, right, Color.GRAY);
    }

    public CustomizableLineBorder(boolean top, boolean left, boolean bottom, boolean right, Color color) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.color = color;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        g.setColor(color);
        if (top) {
            g.drawLine(x, y, x + w - 1, y);
        }
        if (left) {
            g.drawLine(x, y, x, y + h - 1);
        }
        if (bottom) {
            g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        }
        if (right) {
            g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
    }
}
