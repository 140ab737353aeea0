/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model;

/** Immutable span of time; UNDEFINED is the span that holds nothing. */
public class TimeSpan implements ITimeSpan {

    public static final TimeSpan UNDEFINED = new TimeSpan(Long.MAX_VALUE, Long.MIN_VALUE);

    private final long startTime;

    private final long endTime;

    public TimeSpan(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public TimeSpan(ITimeSpan span) {
        this(span.getStartTime(), span.getEndTime());
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public boolean isUndefined() {
        return startTime > endTime;
    }

    public ITimeSpan union(ITimeSpan other) {
        if (other == null || other.isUndefined()) {
            return this;
        }
        if (isUndefined()) {
            return other;
        }
        return new TimeSpan(Math.min(startTime, other.getStartTime()), Math.max(endTime, other.getEndTime()));
    }

    @Override
    public String toString() {
        return isUndefined() ? "TimeSpan[undefined]" : "TimeSpan[" + startTime + " - " + endTime + "]";
    }
}
