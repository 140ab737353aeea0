/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.swing.layer.LayerContainer;

import java.awt.Color;
import java.awt.Graphics;

/** A red line at the current time. */
public class TimeNowLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    public TimeNowLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    @Override
    protected void paintLayer(Graphics g) {
        int x = getTimeLocation(System.currentTimeMillis());
        g.setColor(Color.RED);
        g.drawLine(x, 0, x, getHeight());
    }
}
