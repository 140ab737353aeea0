/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.AbstractLayer;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Paints the timeline objects of one model layer, each at its time span in its row, through its renderer. */
public class TimelineObjectLayer extends AbstractLayer {

    private static final long serialVersionUID = 1L;

    private final ILayer layer;

    private float alpha = 1f;

    public TimelineObjectLayer(LayerContainer container, ILayer layer) {
        super(container);
        this.layer = layer;
    }

    public ILayer getLayer() {
        return layer;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        repaint();
    }

    private TreeTableNode row(TimelineObjectPath path) {
        return getTreeTable().getTreeTableNode(path.getNode());
    }

    /** Bounds of the object in this layer, null when its row is not shown. */
    public ObjectBounds getObjectBounds(TimelineObjectPath path) {
        TreeTableNode n = row(path);
        return n == null ? null : bounds(path, n);
    }

    private ObjectBounds bounds(TimelineObjectPath path, TreeTableNode n) {
        Object o = path.getTimelineObject();
        if (!(o instanceof DefaultTimelineObject) || n.getHeight() <= 0) {
            return null;
        }
        TimeSpan ts = ((DefaultTimelineObject<?>) o).getTimeSpan();
        if (ts.isUndefined()) {
            return null;
        }
        int x1 = getTimeLocation(ts.getStartTime());
        int x2 = getTimeLocation(ts.getEndTime());
        int lines = 1;
        if (n.getModelNode() instanceof DefaultGanttChartNode) {
            lines = Math.max(1, ((DefaultGanttChartNode<?, ?>) n.getModelNode()).getLineCount());
        }
        int line = Math.max(0, Math.min(lines - 1, ((DefaultTimelineObject<?>) o).getLineIndex()));
        int h = n.getHeight() / lines;
        Rectangle r = new Rectangle(x1, n.getY() + line * h, Math.max(1, x2 - x1), h);
        DefaultTimelineObjectRenderer renderer = layerContainer.getTimelineObjectRenderer(o.getClass());
        if (renderer != null) {
            Insets in = renderer.getTimelineObjectRendererInsets(0, r.x, r.width, r.width);
            if (in != null) {
                r = new Rectangle(r.x + in.left, r.y + in.top, Math.max(1, r.width - in.left - in.right),
                        Math.max(1, r.height - in.top - in.bottom));
            }
        }
        return new ObjectBounds(r, path, ts, this, n);
    }

    /** Bounds of all objects of this layer in the shown rows that contain the point. */
    public List<ObjectBounds> getObjectBoundsAt(int x, int y) {
        List<ObjectBounds> result = new ArrayList<ObjectBounds>();
        TreeTableNode n = getTreeTable().getTreeTableNodeAt(y);
        if (n == null) {
            return result;
        }
        Iterator<?> it = getModel().getTimelineObjectsIterator(n.getModelNode(), layer, null);
        while (it.hasNext()) {
            ObjectBounds b = bounds(new TimelineObjectPath(n.getPath(), it.next(), layer), n);
            if (b != null && b.contains(x, y)) {
                result.add(b);
            }
        }
        return result;
    }

    @Override
    public ITimeSpan getTimeSpanUsed() {
        ITimeSpan result = TimeSpan.UNDEFINED;
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            Iterator<?> it = getModel().getTimelineObjectsIterator(n.getModelNode(), layer, null);
            while (it.hasNext()) {
                Object o = it.next();
                if (o instanceof DefaultTimelineObject) {
                    result = result.union(((DefaultTimelineObject<?>) o).getTimeSpan());
                }
            }
        }
        return result;
    }

    @Override
    protected void paintLayer(Graphics g) {
        if (getModel() == null) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        ITimeSpan span = new TimeSpan(getTimeAt(clip.x - 1), getTimeAt(clip.x + clip.width + 1));
        Graphics2D g2 = (Graphics2D) g;
        if (alpha < 1f) {
            g2 = (Graphics2D) g.create();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
        ITimelineObjectSelectionModel selection = layerContainer.getSelectionModel(layer);
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            if (n.getY() > clip.y + clip.height || n.getY() + n.getHeight() < clip.y || n.getHeight() <= 0) {
                continue;
            }
            Iterator<?> it = getModel().getTimelineObjectsIterator(n.getModelNode(), layer, span);
            while (it.hasNext()) {
                Object o = it.next();
                TimelineObjectPath path = new TimelineObjectPath(n.getPath(), o, layer);
                ObjectBounds b = bounds(path, n);
                DefaultTimelineObjectRenderer renderer = layerContainer.getTimelineObjectRenderer(o.getClass());
                if (b == null || renderer == null) {
                    continue;
                }
                boolean selected = selection.isSelected(path);
                try {
                    Component c = renderer.getTimelineObjectRendererComponent(this, path, selected, false, selected, n.getRow());
                    layerContainer.getRendererPane().paintComponent(g2, c, layerContainer, b.x, b.y, b.width, b.height, true);
                } catch (RuntimeException e) {
                    // a renderer that fails on one object must not stop the others from painting
                    java.util.logging.Logger.getLogger(TimelineObjectLayer.class.getName()).fine(e.toString());
                }
            }
        }
        if (g2 != g) {
            g2.dispose();
        }
    }
}
