/*
 * Label policy for timeline objects and relationships, switched as a whole by one enabled flag.
 * While enabled, an object's label is the string form of its popup title object, relationship
 * labels are empty and every label type is visible. While disabled, both label methods return null
 * and no label type is visible.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.policy.layer.ILabelPolicy;
import com.dlsc.flexgantt.util.LabelType;

public class SimDragLabelPolicy implements ILabelPolicy {

	/**
	 * Starts true; setEnabled is the only way to change it.
	 */
	private boolean enabled = true;

	public String getLabel(TimelineObjectPath path,
			IGanttChartModel ganttchartModel, LabelType labelType) {
		if (enabled) {
			String obj = "";
			if (path != null) {
				DefaultTimelineObject tlObj = (DefaultTimelineObject) path.getTimelineObject();
				if (tlObj != null) {
					// The popup title object must be non-null, or toString throws.
					obj = tlObj.getPopupTitleObject().toString();
				}
			}
			return obj;
		}
		else {
			return null;
		}

	}


	public String getLabel(IRelationship relationship,
			IGanttChartModel ganttchartmodel, LabelType labelType) {
		if (enabled) {
			return "";
		}
		else {
			return null;
		}
	}


	public boolean isLabelTypeVisible(TimelineObjectPath timelineObject,
			IGanttChartModel model, LabelType labelType) {
		if (enabled) {
			return true;
		}
		else return false;
	}


	public void setEnabled(boolean b) {
		enabled = b;
	}
}
