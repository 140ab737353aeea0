/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;

import java.awt.dnd.DnDConstants;

/** A timeline object with a time span, a user object and the flags the chart reads for editing. */
public class DefaultTimelineObject<T> implements ITimelineObject {

    private T userObject;

    private TimeSpan timeSpan = TimeSpan.UNDEFINED;

    private boolean startTimeChangeable = true;

    private boolean durationChangeable = true;

    private boolean inPlaceEditable = true;

    private boolean selectable = true;

    private int dragActions = DnDConstants.ACTION_COPY_OR_MOVE;

    private int lineIndex;

    private Object popupTitleObject;

    private Object popupObject;

    public DefaultTimelineObject() {
    }

    public DefaultTimelineObject(ITimeSpan timeSpan) {
        setTimeSpan(timeSpan);
    }

    public T getUserObject() {
        return userObject;
    }

    public void setUserObject(T userObject) {
        this.userObject = userObject;
    }

    public TimeSpan getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(ITimeSpan timeSpan) {
        this.timeSpan = timeSpan == null ? TimeSpan.UNDEFINED : new TimeSpan(timeSpan);
    }

    public boolean isStartTimeChangeable() {
        return startTimeChangeable;
    }

    public void setStartTimeChangeable(boolean startTimeChangeable) {
        this.startTimeChangeable = startTimeChangeable;
    }

    public boolean isDurationChangeable() {
        return durationChangeable;
    }

    public void setDurationChangeable(boolean durationChangeable) {
        this.durationChangeable = durationChangeable;
    }

    public void setInPlaceEditable(boolean inPlaceEditable) {
        this.inPlaceEditable = inPlaceEditable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getDragActions() {
        return dragActions;
    }

    public void setDragActions(int dragActions) {
        this.dragActions = dragActions;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public Object getPopupTitleObject() {
        return popupTitleObject;
    }

    public void setPopupTitleObject(Object popupTitleObject) {
        this.popupTitleObject = popupTitleObject;
    }

    /** The popup text; the flag asks for the text meant for HTML display. */
    public Object getPopupObject(boolean html) {
        return popupObject;
    }

    public void setPopupObject(Object popupObject, boolean html) {
        this.popupObject = popupObject;
    }

    @Override
    public String toString() {
        return popupTitleObject != null ? popupTitleObject.toString() : String.valueOf(userObject);
    }
}
