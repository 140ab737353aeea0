/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.ObjectBounds;

import java.util.EventObject;

/** A step of dragging a timeline object. */
public class DragLayerEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum ID {
        DRAG_STARTED, DRAG_ONGOING, DRAG_FINISHED
    }

    private final ID id;

    private final ObjectBounds draggedObjectBounds;

    private final ITimeSpan timeSpan;

    private final int dropAction;

    public DragLayerEvent(DragLayer source, ID id, ObjectBounds draggedObjectBounds, ITimeSpan timeSpan, int dropAction) {
        super(source);
        this.id = id;
        this.draggedObjectBounds = draggedObjectBounds;
        this.timeSpan = timeSpan;
        this.dropAction = dropAction;
    }

    public DragLayer getDragLayer() {
        return (DragLayer) getSource();
    }

    public ID getId() {
        return id;
    }

    public ObjectBounds getDraggedObjectBounds() {
        return draggedObjectBounds;
    }

    public ITimeSpan getTimeSpan() {
        return timeSpan;
    }

    public int getDropAction() {
        return dropAction;
    }
}
