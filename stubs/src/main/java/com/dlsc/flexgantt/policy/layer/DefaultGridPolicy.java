/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.IGranularity;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

/** Snaps to the nearest unit of the grid granularity (the dateline's own when automatic). */
public class DefaultGridPolicy implements IGridPolicy {

    private TimeGranularity unit(IGranularity granularity, IDatelineModel model, boolean automatic) {
        Object g = automatic && model != null ? model.getGranularity() : granularity;
        return g instanceof TimeGranularity ? (TimeGranularity) g : null;
    }

    private long snap(TimeGranularity g, long time) {
        if (g == null) {
            return time;
        }
        long start = g.truncate(time);
        long next = g.next(start);
        return time - start < next - time ? start : next;
    }

    public long getGridAdjustedStartTime(IGranularity granularity, long time, IDatelineModel model, boolean automatic) {
        return snap(unit(granularity, model, automatic), time);
    }

    public long getGridAdjustedEndTime(IGranularity granularity, long time, IDatelineModel model, boolean automatic) {
        return snap(unit(granularity, model, automatic), time);
    }

    public ITimeSpan getGridAdjustedTimeSpan(IGranularity granularity, ITimeSpan span, IDatelineModel model, boolean automatic) {
        TimeGranularity g = unit(granularity, model, automatic);
        return new TimeSpan(snap(g, span.getStartTime()), snap(g, span.getEndTime()));
    }
}
