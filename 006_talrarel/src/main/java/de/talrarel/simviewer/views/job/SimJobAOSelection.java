/*
 * Holds a time span and the color used to fill it, as a timeline object whose duration, start time
 * and drag actions are all locked.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import java.awt.Color;

public class SimJobAOSelection extends DefaultTimelineObject<Object> {

	private Color actualColor;
	
	public SimJobAOSelection(ITimeSpan timeSpan, Color actualColor) {
		super(timeSpan);
		this.actualColor = actualColor;
		
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);

	}

	public Color getActualColor() {
		return actualColor;
	}

}
