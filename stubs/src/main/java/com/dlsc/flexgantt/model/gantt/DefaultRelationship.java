/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

/** Relationship between two timeline objects, each given by its path. */
public class DefaultRelationship<T> implements IRelationship {

    private final TimelineObjectPath source;

    private final TimelineObjectPath target;

    public DefaultRelationship(TimelineObjectPath source, TimelineObjectPath target) {
        this.source = source;
        this.target = target;
    }

    public TimelineObjectPath getSource() {
        return source;
    }

    public TimelineObjectPath getTarget() {
        return target;
    }
}
