/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Draws each relationship as a line from the end of its source to the start of its target. */
public class RelationshipLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private final Map<Class<?>, Object> renderers = new HashMap<Class<?>, Object>();

    public RelationshipLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    /**
     * Stored but never used: every relationship gets one grey line, whereas FlexGantt paints with
     * the renderer registered for the class.
     */
    public void setRelationshipRenderer(Class<?> type, Object renderer) {
        renderers.put(type, renderer);
    }

    @Override
    protected void paintLayer(Graphics g) {
        IGanttChartModel model = getModel();
        if (model == null || !layerContainer.isRelationshipsVisible()) {
            return;
        }
        g.setColor(Color.DARK_GRAY);
        Iterator<IRelationship> it = model.getRelationships();
        while (it.hasNext()) {
            IRelationship r = it.next();
            ObjectBounds a = bounds(r.getSource());
            ObjectBounds b = bounds(r.getTarget());
            if (a == null || b == null) {
                continue;
            }
            int x1 = a.x + a.width;
            int y1 = (int) a.getCenterY();
            int x2 = b.x;
            int y2 = (int) b.getCenterY();
            int xm = Math.max(x1 + 5, Math.min(x2 - 5, x1 + 5));
            g.drawLine(x1, y1, xm, y1);
            g.drawLine(xm, y1, xm, y2);
            g.drawLine(xm, y2, x2, y2);
            g.fillPolygon(new int[] {x2, x2 - 5, x2 - 5}, new int[] {y2, y2 - 3, y2 + 3}, 3);
        }
    }

    private ObjectBounds bounds(TimelineObjectPath path) {
        if (path == null || path.getLayer() == null) {
            return null;
        }
        return layerContainer.getTimelineObjectLayer(path.getLayer()).getObjectBounds(path);
    }
}
