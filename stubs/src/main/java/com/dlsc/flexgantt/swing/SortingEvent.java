/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import java.util.EventObject;

/** Sorting of the tables starts or ends. */
public class SortingEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum ID {
        SORTING_STARTED, SORTING_FINISHED
    }

    private final ID id;

    public SortingEvent(AbstractGanttChart source, ID id) {
        super(source);
        this.id = id;
    }

    public ID getId() {
        return id;
    }
}
