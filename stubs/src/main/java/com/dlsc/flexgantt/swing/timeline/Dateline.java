/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.DatelineModelException;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.policy.DefaultPolicyProvider;
import com.dlsc.flexgantt.policy.IPolicyProvider;
import com.dlsc.flexgantt.policy.dateline.IZoomPolicy;
import com.dlsc.flexgantt.policy.dateline.TimeGranularityZoomPolicy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The time axis: two rows of labels (the unit above the shown one, and the shown one). Its width
 * is the model's dateline width; it scrolls with the layer containers.
 */
public class Dateline extends JComponent implements MouseWheelListener {

    private static final long serialVersionUID = 1L;

    /** How zooming changes the visible span. */
    public enum ZoomStrategy {
        CHANGE_VISIBLE_START_AND_END_TIME
    }

    private final Timeline timeline;

    private final TimeGranularityDatelineModel model = new TimeGranularityDatelineModel();

    private final IPolicyProvider policyProvider = new DefaultPolicyProvider();

    private ITimeSpan focusedTimeSpan;

    private int zoomClicks = 1;

    private Color gridColor = Color.GRAY;

    private ZoomStrategy zoomStrategy = ZoomStrategy.CHANGE_VISIBLE_START_AND_END_TIME;

    private DefaultDatelineMenuProvider menuProvider = new DefaultDatelineMenuProvider();

    private Object datelineRenderer;

    private ITimeSpan pendingRequest;

    public Dateline(Timeline timeline) {
        this.timeline = timeline;
        setOpaque(true);
        setBackground(new Color(240, 240, 240));
        policyProvider.setPolicy(IZoomPolicy.class,
                new TimeGranularityZoomPolicy(TimeGranularity.getRange(TimeGranularity.SECOND, TimeGranularity.CENTURY)));
        model.addViewListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                revalidate();
                repaint();
                firePropertyChange("datelineView", false, true);
            }
        });
        addMouseWheelListener(this);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        };
        addMouseListener(mouse);
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger() && menuProvider != null) {
            long time = getTimeAt(e.getX());
            JPopupMenu menu = menuProvider.getPopupMenu(this, e, e.getY() < getHeight() / 2, time,
                    model.getTimeSpanAt(e.getX(), e.getY() < getHeight() / 2));
            if (menu != null) {
                menu.show(this, e.getX(), e.getY());
            }
        }
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public TimeGranularityDatelineModel getModel() {
        return model;
    }

    public IPolicyProvider getPolicyProvider() {
        return policyProvider;
    }

    public int getTimeLocation(long time) {
        return model.getTimeLocation(time);
    }

    public long getTimeAt(int x) {
        return model.getTimeAt(x);
    }

    public TimeGranularity getGranularity() {
        return model.getGranularity();
    }

    public void setGranularity(TimeGranularity granularity) {
        model.setGranularity(granularity);
    }

    public ITimeSpan getTimeSpan() {
        return model.getTimeSpan();
    }

    /** Sets the whole time span (a vetoed change is left out). */
    public void setTimeSpan(ITimeSpan span) {
        try {
            model.setTimeSpan(span);
        } catch (DatelineModelException e) {
            // a listener refused the change
        }
    }

    /** The time span shown in the visible part. */
    public TimeSpan getVisibleTimeSpan() {
        Rectangle r = getVisibleRect();
        if (r.width <= 0) {
            int w = model.getViewportWidth() > 0 ? model.getViewportWidth() : 1000;
            long start = model.getVisibleStart();
            return new TimeSpan(start, model.getTimeAt(model.getTimeLocation(start) + w));
        }
        return new TimeSpan(getTimeAt(r.x), getTimeAt(r.x + r.width));
    }

    public void requestVisibleTimeSpan(ITimeSpan span) {
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport != null && viewport.getExtentSize().width > 0) {
            model.setViewportWidth(viewport.getExtentSize().width);
            pendingRequest = null;
        } else {
            // the width is not known before the chart is laid out: ask again when it is painted
            pendingRequest = span;
        }
        try {
            model.requestVisibleTimeSpan(span);
        } catch (DatelineModelException e) {
            // an empty or reversed span is not shown
        }
    }

    public ITimeSpan getFocusedTimeSpan() {
        return focusedTimeSpan;
    }

    public void setFocusedTimeSpan(ITimeSpan span) {
        focusedTimeSpan = span;
        repaint();
    }

    public void setZoomClicks(int clicks) {
        zoomClicks = Math.max(1, clicks);
    }

    public void setZoomStrategy(ZoomStrategy strategy) {
        zoomStrategy = strategy;
    }

    public int getAnimationDuration() {
        return 300;
    }

    /**
     * The type is ignored and the renderer is never used in painting here, whereas FlexGantt
     * registers a renderer per type and draws with it.
     */
    public void setDatelineRenderer(Class<?> type, Object renderer) {
        datelineRenderer = renderer;
    }

    public void setGridColor(Color color) {
        gridColor = color;
        repaint();
    }

    public void setMenuProvider(DefaultDatelineMenuProvider provider) {
        menuProvider = provider;
    }

    private List<TimeGranularity> zoomRange() {
        Object p = policyProvider.getPolicy(IZoomPolicy.class);
        return p instanceof TimeGranularityZoomPolicy ? ((TimeGranularityZoomPolicy) p).getGranularities() : null;
    }

    /** Zooms by a factor of two per click, keeping the middle of the visible span. */
    private void zoom(double factor) {
        TimeSpan visible = getVisibleTimeSpan();
        long middle = (visible.getStartTime() + visible.getEndTime()) / 2;
        long half = (long) (visible.getDuration() / factor / 2);
        if (half < 1000) {
            return;
        }
        model.setViewportWidth(getVisibleRect().width > 0 ? getVisibleRect().width : model.getViewportWidth());
        double scale = (model.getViewportWidth() > 0 ? model.getViewportWidth() : 1000) / (2.0 * half);
        model.setScale(scale, zoomRange());
        requestVisibleTimeSpan(new TimeSpan(middle - half, middle + half));
    }

    public void zoomIn() {
        zoom(Math.pow(2, zoomClicks));
    }

    public void zoomOut() {
        zoom(1 / Math.pow(2, zoomClicks));
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            if (e.getWheelRotation() < 0) {
                zoomIn();
            } else {
                zoomOut();
            }
            e.consume();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(model.getDatelineWidth(), 40);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle visible = getVisibleRect();
        if (visible.width > 0) {
            model.setViewportWidth(visible.width);
            if (pendingRequest != null) {
                final ITimeSpan span = pendingRequest;
                pendingRequest = null;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        requestVisibleTimeSpan(span);
                    }
                });
            } else {
                model.setVisibleStart(getTimeAt(visible.x));
            }
        }
        Rectangle clip = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        int half = getHeight() / 2;
        TimeGranularity minor = model.getGranularity();
        TimeGranularity[] all = TimeGranularity.values();
        for (TimeGranularity u : all) {
            // zoomed in past the unit, the time line shows finer ones (e.g. the hours of a day)
            if (u.ordinal() < minor.ordinal() && u.getMillis() * model.getScale() >= u.getUnitWidth()
                    && (zoomRange() == null || zoomRange().contains(u))) {
                minor = u;
            }
        }
        TimeGranularity major = all[Math.min(all.length - 1, minor.ordinal() + 1)];
        paintRow(g, major, model.getDateFormat(minor, true), 0, half, clip);
        paintRow(g, minor, model.getDateFormat(minor, false), half, getHeight() - half, clip);
        g.setColor(gridColor);
        g.drawLine(clip.x, half, clip.x + clip.width, half);
        g.drawLine(clip.x, getHeight() - 1, clip.x + clip.width, getHeight() - 1);
    }

    private void paintRow(Graphics g, TimeGranularity unit, DateFormat format, int y, int h, Rectangle clip) {
        long t = unit.truncate(getTimeAt(clip.x));
        long end = getTimeAt(clip.x + clip.width);
        int guard = 0;
        while (t <= end && guard++ < 2000) {
            long next = unit.next(t);
            int x1 = getTimeLocation(t);
            int x2 = getTimeLocation(next);
            g.setColor(gridColor);
            g.drawLine(x1, y, x1, y + h);
            String text = format.format(new Date(t));
            if (g.getFontMetrics().stringWidth(text) < x2 - x1 - 2) {
                g.setColor(getForeground());
                g.drawString(text, x1 + 2, y + h - 4);
            }
            t = next;
        }
    }
}
