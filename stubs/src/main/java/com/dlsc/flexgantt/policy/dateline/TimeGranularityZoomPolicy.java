/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.dateline;

import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import java.util.ArrayList;
import java.util.List;

/** Zooming stays within the given time granularities. */
public class TimeGranularityZoomPolicy implements IZoomPolicy {

    private final List<TimeGranularity> granularities;

    public TimeGranularityZoomPolicy(List<TimeGranularity> granularities) {
        this.granularities = new ArrayList<TimeGranularity>(granularities);
    }

    public List<TimeGranularity> getGranularities() {
        return granularities;
    }
}
