/*
 * A read-only, non-draggable timeline object spanning the Bv panel chart's whole time span at the
 * moment it is created.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

public class SimOverviewReleaseBvAOJobSelection extends DefaultTimelineObject <Object> {

	public SimOverviewReleaseBvAOJobSelection (){
		super (SimOverviewReleaseBvPanel.getGc().getTimeSpan());
		super.setDurationChangeable (false);
		super.setStartTimeChangeable (false);
		super.setDragActions (0);
	}
}
