/*
 * Marks a selection as a timeline object spanning the chart's whole time span that cannot be moved
 * or resized.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

public class SimOverviewEfficiencyAOSelection extends DefaultTimelineObject<Object> {

	public SimOverviewEfficiencyAOSelection() {		
	    super(SimOverviewEfficiencyPanel.getGc().getTimeSpan());		
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
	}	
}
