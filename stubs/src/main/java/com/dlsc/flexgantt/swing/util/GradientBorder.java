/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** Fills the component's area with a vertical gradient of two colours. */
public class GradientBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private Color backgroundColor1 = Color.WHITE;

    private Color backgroundColor2 = new Color(220, 220, 220);

    public GradientBorder() {
    }

    public void setBackgroundColor1(Color color) {
        backgroundColor1 = color;
    }

    public void setBackgroundColor2(Color color) {
        backgroundColor2 = color;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(x, y, backgroundColor1, x, y + h, backgroundColor2));
        g2.fillRect(x, y, w, 2);
        g2.dispose();
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(2, 0, 0, 0);
    }
}
