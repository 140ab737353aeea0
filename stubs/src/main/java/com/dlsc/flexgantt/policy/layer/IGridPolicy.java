/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.IGranularity;

/** Snaps times to the grid. */
public interface IGridPolicy {

    long getGridAdjustedStartTime(IGranularity granularity, long time, IDatelineModel model, boolean automatic);

    long getGridAdjustedEndTime(IGranularity granularity, long time, IDatelineModel model, boolean automatic);

    ITimeSpan getGridAdjustedTimeSpan(IGranularity granularity, ITimeSpan span, IDatelineModel model, boolean automatic);
}
