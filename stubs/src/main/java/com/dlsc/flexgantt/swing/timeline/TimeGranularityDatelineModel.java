/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.DatelineModelEvent;
import com.dlsc.flexgantt.model.dateline.DatelineModelException;
import com.dlsc.flexgantt.model.dateline.DatelineModelVetoException;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.IDatelineModelListener;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dateline model over time granularities: the whole time span, the unit shown, and a zoom factor.
 * One unit is getUnitWidth() * zoom pixels wide; x = 0 is the start of the time span.
 */
public class TimeGranularityDatelineModel implements IDatelineModel<TimeGranularity> {

    private static final long DAY = 86400000L;

    private TimeSpan timeSpan;

    private TimeGranularity granularity = TimeGranularity.DAY_TINY;

    private double zoom = 1.0;

    private int viewportWidth;

    private long visibleStart;

    private final List<IDatelineModelListener> listeners = new ArrayList<IDatelineModelListener>();

    private final List<ChangeListener> viewListeners = new ArrayList<ChangeListener>();

    private final Map<TimeGranularity, DateFormat> majorFormats = new EnumMap<TimeGranularity, DateFormat>(TimeGranularity.class);

    private final Map<TimeGranularity, DateFormat> minorFormats = new EnumMap<TimeGranularity, DateFormat>(TimeGranularity.class);

    public TimeGranularityDatelineModel() {
        long today = TimeGranularity.DAY_TINY.truncate(System.currentTimeMillis());
        timeSpan = new TimeSpan(today - 7 * DAY, today + 60 * DAY);
        visibleStart = timeSpan.getStartTime();
    }

    /** Pixels per millisecond. */
    double getScale() {
        return granularity.getUnitWidth() * zoom / granularity.getMillis();
    }

    public int getTimeLocation(long time) {
        return (int) Math.round((time - timeSpan.getStartTime()) * getScale());
    }

    public long getTimeAt(int x) {
        return timeSpan.getStartTime() + (long) (x / getScale());
    }

    public TimeGranularity getGranularity() {
        return granularity;
    }

    public void setGranularity(TimeGranularity granularity) {
        if (granularity != null && granularity != this.granularity) {
            this.granularity = granularity;
            fireViewChanged();
        }
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        if (zoom > 0 && zoom != this.zoom) {
            this.zoom = zoom;
            fireViewChanged();
        }
    }

    /** Sets granularity and zoom at once so that the scale becomes the given pixels per millisecond. */
    void setScale(double pixelsPerMilli, List<TimeGranularity> allowed) {
        TimeGranularity best = granularity;
        if (allowed != null && !allowed.isEmpty()) {
            best = allowed.get(allowed.size() - 1);
            for (TimeGranularity g : allowed) {
                if (g.getMillis() * pixelsPerMilli >= g.getUnitWidth() / 2.0) {
                    best = g;
                    break;
                }
            }
        }
        this.granularity = best;
        this.zoom = pixelsPerMilli * best.getMillis() / best.getUnitWidth();
        fireViewChanged();
    }

    public int getDatelineWidth() {
        return Math.max(0, getTimeLocation(timeSpan.getEndTime()));
    }

    public ITimeSpan getTimeSpan() {
        return timeSpan;
    }

    /** Sets the whole time span; listeners may veto it. */
    public void setTimeSpan(ITimeSpan span) throws DatelineModelVetoException {
        if (span == null || span.isUndefined() || span.getEndTime() <= span.getStartTime()) {
            return;
        }
        DatelineModelEvent event = new DatelineModelEvent(this, DatelineModelEvent.ID.TIME_SPAN_CHANGED);
        for (IDatelineModelListener l : new ArrayList<IDatelineModelListener>(listeners)) {
            l.datelineModelWillChange(event);
        }
        timeSpan = new TimeSpan(span);
        if (visibleStart < timeSpan.getStartTime() || visibleStart > timeSpan.getEndTime()) {
            visibleStart = timeSpan.getStartTime();
        }
        fireViewChanged();
        for (IDatelineModelListener l : new ArrayList<IDatelineModelListener>(listeners)) {
            l.datelineModelChanged(event);
        }
    }

    public TimeSpan getTimeSpanAt(int x, boolean major) {
        TimeGranularity g = granularity;
        if (major) {
            TimeGranularity[] all = TimeGranularity.values();
            g = all[Math.min(all.length - 1, g.ordinal() + 1)];
        }
        long start = g.truncate(getTimeAt(x));
        return new TimeSpan(start, g.next(start));
    }

    /** Makes the span fill the visible width, widening the whole time span where needed. */
    public void requestVisibleTimeSpan(ITimeSpan span) throws DatelineModelException {
        if (span == null || span.isUndefined() || span.getEndTime() <= span.getStartTime()) {
            throw new DatelineModelException("invalid visible time span: " + span);
        }
        if (span.getStartTime() < timeSpan.getStartTime() || span.getEndTime() > timeSpan.getEndTime()) {
            setTimeSpan(timeSpan.union(span));
        }
        int width = viewportWidth > 0 ? viewportWidth : 1000;
        zoom = width / (double) (span.getEndTime() - span.getStartTime()) * granularity.getMillis() / granularity.getUnitWidth();
        visibleStart = span.getStartTime();
        fireViewChanged();
    }

    /** Time at the left edge of the visible part. */
    public long getVisibleStart() {
        return visibleStart;
    }

    void setVisibleStart(long time) {
        visibleStart = time;
    }

    int getViewportWidth() {
        return viewportWidth;
    }

    void setViewportWidth(int width) {
        viewportWidth = width;
    }

    public void setMajorDateFormat(TimeGranularity granularity, DateFormat format) {
        majorFormats.put(granularity, format);
        fireViewChanged();
    }

    public void setMinorDateFormat(TimeGranularity granularity, DateFormat format) {
        minorFormats.put(granularity, format);
        fireViewChanged();
    }

    DateFormat getDateFormat(TimeGranularity g, boolean major) {
        DateFormat f = (major ? majorFormats : minorFormats).get(g);
        if (f == null) {
            f = new SimpleDateFormat(major ? "dd.MM.yyyy" : g.getPattern());
        }
        return f;
    }

    public void addDatelineModelListener(IDatelineModelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDatelineModelListener(IDatelineModelListener listener) {
        listeners.remove(listener);
    }

    void addViewListener(ChangeListener l) {
        viewListeners.add(l);
    }

    private void fireViewChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : new ArrayList<ChangeListener>(viewListeners)) {
            l.stateChanged(e);
        }
    }
}
