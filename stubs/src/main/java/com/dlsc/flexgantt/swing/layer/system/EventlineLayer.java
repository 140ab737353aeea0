/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.eventline.DefaultEventlineObject;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.timeline.Eventline;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;

/** Shades the time spans of the eventline's events over all rows. */
public class EventlineLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private float alpha = 0.25f;

    public EventlineLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        repaint();
    }

    @Override
    protected void paintLayer(Graphics g) {
        Eventline eventline = getGanttChart().getEventline();
        if (eventline == null || !eventline.isVisible()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2.setColor(new Color(255, 200, 0));
        Iterator<DefaultEventlineObject> it = eventline.getModel().getEventlineObjectsIterator(getDateline().getVisibleTimeSpan());
        while (it.hasNext()) {
            DefaultEventlineObject o = it.next();
            int x1 = getTimeLocation(o.getTimeSpan().getStartTime());
            int x2 = getTimeLocation(o.getTimeSpan().getEndTime());
            g2.fillRect(x1, 0, Math.max(1, x2 - x1), getHeight());
        }
        g2.dispose();
    }
}
