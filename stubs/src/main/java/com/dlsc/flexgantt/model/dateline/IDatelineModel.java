/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;

/** Maps time to x positions of the dateline and back. */
public interface IDatelineModel<T extends IGranularity> {

    long getTimeAt(int x);

    T getGranularity();

    double getZoom();

    void setZoom(double zoom);

    void addDatelineModelListener(IDatelineModelListener listener);

    void removeDatelineModelListener(IDatelineModelListener listener);

    void requestVisibleTimeSpan(ITimeSpan span) throws DatelineModelException;

    int getDatelineWidth();

    ITimeSpan getTimeSpan();

    TimeSpan getTimeSpanAt(int x, boolean major);
}
