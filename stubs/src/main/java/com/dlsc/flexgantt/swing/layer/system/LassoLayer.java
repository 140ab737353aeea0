/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.policy.layer.ISelectionPolicy;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rubber band selection: dragging over empty space draws a rectangle; on release the objects
 * inside it (by the selection behaviour) are added to the selection models. The layer container
 * hands it its mouse events.
 */
public class LassoLayer extends AbstractSystemLayer implements MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 1L;

    public enum LassoMode {
        SELECT_TIMELINE_OBJECTS
    }

    public enum SelectionBehaviour {
        BOUNDS_CONTAINMENT, INTERSECTION, TIME_SPAN_CONTAINMENT
    }

    private Point start;

    private Point end;

    private final LassoMode lassoMode = LassoMode.SELECT_TIMELINE_OBJECTS;

    private final SelectionBehaviour selectionBehaviour = SelectionBehaviour.INTERSECTION;

    public LassoLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    public LassoMode getLassoMode() {
        return lassoMode;
    }

    public SelectionBehaviour getSelectionBehaviour() {
        return selectionBehaviour;
    }

    private Rectangle rectangle() {
        return new Rectangle(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(start.x - end.x),
                Math.abs(start.y - end.y));
    }

    public void mousePressed(MouseEvent e) {
        start = e.getPoint();
        end = start;
    }

    public void mouseDragged(MouseEvent e) {
        if (start != null) {
            end = e.getPoint();
            repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (start != null && !e.isConsumed() && isVisible() && (start.x != end.x || start.y != end.y)) {
            select(rectangle());
        }
        start = null;
        end = null;
        repaint();
    }

    private void select(Rectangle r) {
        ISelectionPolicy policy = (ISelectionPolicy) getLayerPolicyProvider().getPolicy(ISelectionPolicy.class);
        TimeSpan span = new TimeSpan(getTimeAt(r.x), getTimeAt(r.x + r.width));
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            if (n.getY() + n.getHeight() < r.y || n.getY() > r.y + r.height) {
                continue;
            }
            for (ILayer layer : layerContainer.getVisibleLayers()) {
                List<TimelineObjectPath> paths = new ArrayList<TimelineObjectPath>();
                Iterator<?> it = getModel().getTimelineObjectsIterator(n.getModelNode(), layer, span);
                while (it.hasNext()) {
                    TimelineObjectPath p = new TimelineObjectPath(n.getPath(), it.next(), layer);
                    ObjectBounds b = layerContainer.getTimelineObjectLayer(layer).getObjectBounds(p);
                    if (b != null && r.intersects(b) && (policy == null || policy.isSelectable(p, getModel()))) {
                        paths.add(p);
                    }
                }
                if (!paths.isEmpty()) {
                    layerContainer.getSelectionModel(layer).addSelection(paths);
                }
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    @Override
    protected void paintLayer(Graphics g) {
        if (start != null && end != null) {
            Rectangle r = rectangle();
            g.setColor(new Color(80, 120, 200, 50));
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(new Color(80, 120, 200));
            g.drawRect(r.x, r.y, r.width, r.height);
        }
    }
}
