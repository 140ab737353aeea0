/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

import com.dlsc.flexgantt.model.gantt.DefaultCapacityObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/** Paints a capacity object as a bar whose height is its used capacity (in percent of the row). */
public class DefaultCapacityObjectRenderer extends DefaultTimelineObjectRenderer {

    private static final long serialVersionUID = 1L;

    private int used = 100;

    public DefaultCapacityObjectRenderer() {
    }

    @Override
    public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path,
            boolean selected, boolean hasFocus, boolean leadSelection, int row) {
        Object o = path.getTimelineObject();
        used = o instanceof DefaultCapacityObject ? ((DefaultCapacityObject<?>) o).getCapacityUsed() : 100;
        return super.getTimelineObjectRendererComponent(layer, path, selected, hasFocus, leadSelection, row);
    }

    @Override
    protected void paintComponent(Graphics g) {
        int h = Math.max(0, Math.min(getHeight(), getHeight() * used / 100));
        g.setColor(new Color(120, 180, 120));
        g.fillRect(0, getHeight() - h, getWidth(), h);
    }
}
