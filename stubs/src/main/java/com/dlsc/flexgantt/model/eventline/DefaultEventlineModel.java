/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.eventline;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** The events of an eventline. */
public class DefaultEventlineModel {

    private final List<DefaultEventlineObject> objects = new ArrayList<DefaultEventlineObject>();

    public void addEventlineObjects(Collection<? extends DefaultEventlineObject> list) {
        objects.addAll(list);
    }

    public void removeEventlineObjects(Collection<?> list) {
        objects.removeAll(list);
    }

    /** Events that touch the span. */
    public Iterator<DefaultEventlineObject> getEventlineObjectsIterator(ITimeSpan span) {
        List<DefaultEventlineObject> result = new ArrayList<DefaultEventlineObject>();
        for (DefaultEventlineObject o : objects) {
            TimeSpan ts = o.getTimeSpan();
            if (span == null || span.isUndefined()
                    || (ts.getEndTime() >= span.getStartTime() && ts.getStartTime() <= span.getEndTime())) {
                result.add(o);
            }
        }
        return result.iterator();
    }
}
