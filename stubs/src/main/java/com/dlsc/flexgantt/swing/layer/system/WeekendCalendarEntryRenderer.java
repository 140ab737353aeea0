/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/** Paints a calendar entry as a light grey area. */
public class WeekendCalendarEntryRenderer extends JComponent {

    private static final long serialVersionUID = 1L;

    public WeekendCalendarEntryRenderer() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(240, 240, 240));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
