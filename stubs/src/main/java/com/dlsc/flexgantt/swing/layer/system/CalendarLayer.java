/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.calendar.TimeGranularityCalendarModel;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/** Paints the calendar's entries: shared ones over the full height, a row's own ones in its row. */
public class CalendarLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private final Map<Class<?>, JComponent> renderers = new HashMap<Class<?>, JComponent>();

    private final CellRendererPane pane = new CellRendererPane();

    public CalendarLayer(LayerContainer layerContainer) {
        super(layerContainer);
        add(pane);
        renderers.put(Object.class, new WeekendCalendarEntryRenderer());
    }

    public void setCalendarEntryRenderer(Class<?> type, JComponent renderer) {
        renderers.put(type, renderer);
        repaint();
    }

    private JComponent renderer(Object entry) {
        for (Class<?> c = entry.getClass(); c != null; c = c.getSuperclass()) {
            JComponent r = renderers.get(c);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected void paintLayer(Graphics g) {
        TimeGranularityCalendarModel model = getGanttChart().getCalendarModel();
        if (model == null) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        ITimeSpan span = new com.dlsc.flexgantt.model.TimeSpan(getTimeAt(clip.x), getTimeAt(clip.x + clip.width));
        paint(g, model.getCalendarEntries(getDateline().getModel(), span), clip.y, clip.height);
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            if (n.getY() > clip.y + clip.height || n.getHeight() <= 0) {
                continue;
            }
            Iterator it;
            try {
                it = model.getCalendarEntries(getDateline().getModel(), n.getModelNode(), span);
            } catch (ClassCastException e) {
                it = null;
            }
            paint(g, it, n.getY(), n.getHeight());
        }
    }

    private void paint(Graphics g, Iterator<?> it, int y, int h) {
        while (it != null && it.hasNext()) {
            Object e = it.next();
            if (!(e instanceof ITimeSpan)) {
                continue;
            }
            JComponent r = renderer(e);
            if (r == null) {
                continue;
            }
            ITimeSpan s = (ITimeSpan) e;
            int x1 = getTimeLocation(s.getStartTime());
            int x2 = getTimeLocation(s.getEndTime());
            pane.paintComponent(g, r, this, x1, y, Math.max(1, x2 - x1), h, true);
        }
    }
}
