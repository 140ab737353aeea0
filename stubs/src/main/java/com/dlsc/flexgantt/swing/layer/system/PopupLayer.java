/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;

/** Shows the popup of the timeline object under the mouse, made by the renderer for its class. */
public class PopupLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private final Map<Class<?>, IPopupRenderer> renderers = new HashMap<Class<?>, IPopupRenderer>();

    private final CellRendererPane pane = new CellRendererPane();

    private float alpha = 1f;

    private int animationDelay;

    private Component popup;

    private Point location;

    private Object shownObject;

    private boolean shownDetailed;

    public PopupLayer(LayerContainer layerContainer) {
        super(layerContainer);
        add(pane);
        renderers.put(Object.class, new DefaultPopupRenderer());
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAnimationDelay(int delay) {
        animationDelay = delay;
    }

    public void setPopupRenderer(Class<?> type, IPopupRenderer renderer) {
        renderers.put(type, renderer);
    }

    private IPopupRenderer renderer(Object o) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            if (renderers.containsKey(c)) {
                return renderers.get(c);
            }
        }
        return renderers.get(Object.class);
    }

    /** Shows the popup of the object (null hides it) near the point. */
    public void showPopup(ObjectBounds bounds, Point point, boolean detailed) {
        Object object = bounds == null ? null : bounds.getObject();
        if (object != null && object == shownObject && detailed == shownDetailed) {
            location = new Point(point.x + 12, point.y + 12);
            repaint();
            return;
        }
        shownObject = object;
        shownDetailed = detailed;
        Component old = popup;
        popup = null;
        if (bounds != null && bounds.getObject() instanceof DefaultTimelineObject) {
            Object text = ((DefaultTimelineObject<?>) bounds.getObject()).getPopupObject(detailed);
            if (text != null) {
                popup = renderer(bounds.getObject()).getPopupRendererComponent(this, bounds.getObject(), text,
                        bounds.getPath(), getModel(), detailed);
                location = new Point(point.x + 12, point.y + 12);
            }
        }
        if (old != null || popup != null) {
            repaint();
        }
    }

    @Override
    protected void paintLayer(Graphics g) {
        if (popup == null) {
            return;
        }
        Dimension d = popup.getPreferredSize();
        int x = Math.min(location.x, getVisibleRect().x + getVisibleRect().width - d.width);
        int y = Math.min(location.y, getVisibleRect().y + getVisibleRect().height - d.height);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        pane.paintComponent(g2, popup, this, Math.max(0, x), Math.max(0, y), d.width, d.height, true);
        g2.dispose();
    }
}
