/*
 * Supplies the text shown next to a dragged timeline object. For a SimJobAOAg, the id of its
 * AbSimAgDaten user object selects a SimAgDaten from the shared cache, and that entry's short
 * comment for "job" is returned. Any other path yields an empty string, never null.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.policy.layer.DefaultDragInfoPolicy;

import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;

public class SimDragInfoPolicy extends DefaultDragInfoPolicy {

	@Override
	public Object getDragInfo(TimelineObjectPath path,
			IGanttChartModel ganttChartModel, IDatelineModel datelineModel,
			Object targetNode, ITimeSpan targetTimeSpan) {
		String obj = "";
		if (path != null) {
			DefaultTimelineObject tlObj = (DefaultTimelineObject) path.getTimelineObject();
			if (tlObj != null) {
				if (tlObj instanceof SimJobAOAg) {
					SimJobAOAg ag = (SimJobAOAg) tlObj;
					// This requires the user object to be an AbSimAgDaten and the cache to hold a
					// SimAgDaten under its id.
					SimAgDaten tmp = (SimAgDaten) SimAgDaten.getCache().get(((AbSimAgDaten) ag.getUserObject()).getId());
					obj = tmp.getShortComment("job");
				}
			}
		}
		return obj;
	}

}
