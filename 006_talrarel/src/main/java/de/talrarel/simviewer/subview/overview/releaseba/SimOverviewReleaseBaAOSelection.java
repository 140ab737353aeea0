/*
 * A fixed, non-draggable timeline object spanning the panel chart's whole time span; its renderer
 * paints nothing.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

public class SimOverviewReleaseBaAOSelection extends DefaultTimelineObject<Object> {

	public SimOverviewReleaseBaAOSelection() {
		super(SimOverviewReleaseBaPanel.getGc().getTimeSpan());
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
	
	}	
}
