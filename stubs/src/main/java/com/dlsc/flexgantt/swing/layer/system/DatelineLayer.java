/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import java.awt.Color;
import java.awt.Graphics;

/** Marks the time span focused in the dateline. */
public class DatelineLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private boolean focusedTimeVisible;

    public DatelineLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    public void setFocusedTimeVisible(boolean visible) {
        focusedTimeVisible = visible;
        repaint();
    }

    @Override
    protected void paintLayer(Graphics g) {
        ITimeSpan span = getDateline().getFocusedTimeSpan();
        if (focusedTimeVisible && span != null && !span.isUndefined()) {
            int x1 = getTimeLocation(span.getStartTime());
            int x2 = getTimeLocation(span.getEndTime());
            g.setColor(new Color(120, 120, 220, 40));
            g.fillRect(x1, 0, Math.max(1, x2 - x1), getHeight());
        }
    }
}
