/*
 * A fixed, undraggable timeline object covering the whole time span of the panel's Gantt chart.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;


public class SimOverviewLatenessBeAOSelection extends
		DefaultTimelineObject <Object>{

	public SimOverviewLatenessBeAOSelection(){
		// The span is read once here, from the chart that SimOverviewLatenessBePanel.getGc
		// returns, so the chart must exist before this object is built.
		super(SimOverviewLatenessBePanel.getGc().getTimeSpan());
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
	}
}
