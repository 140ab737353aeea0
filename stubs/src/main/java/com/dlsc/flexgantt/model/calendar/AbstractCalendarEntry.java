/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.calendar;

import com.dlsc.flexgantt.model.TimeSpan;

/** An entry of a calendar (weekend, holiday, off time): a span of time. */
public abstract class AbstractCalendarEntry extends TimeSpan {

    protected AbstractCalendarEntry(long startTime, long endTime) {
        super(startTime, endTime);
    }
}
