/*
 * A fixed, non-draggable timeline object covering the whole time span of the panel's Gantt chart
 * at construction time.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

public class SimOverviewLatenessFvAOSelection extends DefaultTimelineObject<Object>
{
	
	/**
	 * Konstruktor
	 */
	public SimOverviewLatenessFvAOSelection()
	{
		super(SimOverviewLatenessFvPanel.getGc().getTimeSpan());
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
	}
}
