/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

import java.util.EventObject;

/** Change of a dateline model. */
public class DatelineModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum ID {
        TIME_SPAN_CHANGED
    }

    private final ID id;

    public DatelineModelEvent(IDatelineModel<?> model, ID id) {
        super(model);
        this.id = id;
    }

    public IDatelineModel<?> getModel() {
        return (IDatelineModel<?>) getSource();
    }

    public ID getId() {
        return id;
    }
}
