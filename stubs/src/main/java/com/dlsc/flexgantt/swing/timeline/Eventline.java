/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.model.eventline.DefaultEventlineModel;
import com.dlsc.flexgantt.model.eventline.DefaultEventlineObject;
import com.dlsc.flexgantt.model.dateline.IGranularity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Iterator;

import javax.swing.JComponent;

/** A row of events (labelled time spans) under the dateline. */
public class Eventline extends JComponent {

    private static final long serialVersionUID = 1L;

    private final Timeline timeline;

    private final DefaultEventlineModel model = new DefaultEventlineModel();

    private boolean gridAutomatic = true;

    private boolean gridControlVisible = true;

    private IGranularity gridGranularity;

    private boolean timeNowVisible = true;

    public Eventline(Timeline timeline) {
        this.timeline = timeline;
    }

    public DefaultEventlineModel getModel() {
        return model;
    }

    public void setGridAutomatic(boolean automatic) {
        gridAutomatic = automatic;
    }

    public void setGridControlVisible(boolean visible) {
        gridControlVisible = visible;
    }

    public void setGridGranularity(IGranularity granularity) {
        gridGranularity = granularity;
    }

    public void setTimeNowVisible(boolean visible) {
        timeNowVisible = visible;
    }

    @Override
    public Dimension getPreferredSize() {
        Dateline d = timeline.getDateline();
        return new Dimension(d == null ? 100 : d.getPreferredSize().width, 20);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Dateline d = timeline.getDateline();
        if (d == null) {
            return;
        }
        Iterator<DefaultEventlineObject> it = model.getEventlineObjectsIterator(null);
        while (it.hasNext()) {
            DefaultEventlineObject o = it.next();
            int x1 = d.getTimeLocation(o.getTimeSpan().getStartTime());
            int x2 = d.getTimeLocation(o.getTimeSpan().getEndTime());
            g.setColor(new Color(255, 200, 0));
            g.fillRect(x1, 2, Math.max(1, x2 - x1), getHeight() - 4);
            g.setColor(Color.BLACK);
            g.drawString(o.getLabel(null), x1 + 2, getHeight() - 6);
        }
        if (timeNowVisible) {
            int x = d.getTimeLocation(System.currentTimeMillis());
            g.setColor(Color.RED);
            g.drawLine(x, 0, x, getHeight());
        }
    }
}
