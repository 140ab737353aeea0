/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import com.dlsc.flexgantt.model.ITimeSpan;

/** A timeline object that stands for an amount of capacity used over its time span. */
public class DefaultCapacityObject<T> extends DefaultTimelineObject<T> {

    private int capacityUsed;

    private boolean capacityChangeable = true;

    public DefaultCapacityObject(ITimeSpan timeSpan) {
        setTimeSpan(timeSpan);
    }

    public int getCapacityUsed() {
        return capacityUsed;
    }

    public void setCapacityUsed(int capacityUsed) {
        this.capacityUsed = capacityUsed;
    }

    public void setCapacityChangeable(boolean capacityChangeable) {
        this.capacityChangeable = capacityChangeable;
    }
}
