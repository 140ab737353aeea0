/*
 * A non-movable, non-resizable timeline object spanning the lateness panel chart's whole current
 * time span.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

public class SimOverviewLatenessAuAOSelection extends DefaultTimelineObject<Object> {

	public SimOverviewLatenessAuAOSelection() {
		super(SimOverviewLatenessAuPanel.getGc().getTimeSpan());

		setDurationChangeable(false);
		setStartTimeChangeable(false);

		setDragActions(0);
	}

}
