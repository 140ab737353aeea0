/*
 * Registers itself as both the primary and the secondary print manager of the given
 * DualGanttChart, and builds timeline controls as myTimeGranularityTimelineControlPanel from the
 * chart, the timeline, true and itself.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.print.TimeGranularityPrintManager;
import com.dlsc.flexgantt.swing.timeline.Timeline;

import javax.swing.JComponent;

public class SimViewerPrintManager extends TimeGranularityPrintManager {

	private DualGanttChart dgc;

	public SimViewerPrintManager(DualGanttChart dgc) {
		this.dgc = dgc;
		this.dgc.setPrimaryPrintManager(this);
		this.dgc.setSecondaryPrintManager(this);
	}

	public JComponent createTimelineControl(Timeline timeline) {
		return new myTimeGranularityTimelineControlPanel(dgc, timeline, true, this);
	}
	
}
