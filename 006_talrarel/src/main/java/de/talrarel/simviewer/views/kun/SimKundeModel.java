/*
 * Gantt model for the customer view; its root is a new SimKundeJobPosNode, so creating the model
 * rebuilds the whole top level of position nodes.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;

/**
 * Gantt-Diagramm-Model für Kundenauftragspositionen
 */
public class SimKundeModel extends DefaultGanttChartModel<SimKundeJobPosNode<AbSimKdAuPosDaten>, ITimelineObject> {
    private static final long serialVersionUID = 1L;
    /**
     * Layer names come from AppSettings when the class is loaded. refresh in SimKundeJobPosNode
     * uses the position lateness layer.
     */
    public static final Layer KUN_KPOS_LATENESS_LAYER = new Layer(AppSettings.getSetting("V_KUN_LB_JOBLAYER_KDPOS_LATENESS"));
    public static final Layer KUN_JOB_LATENESS_LAYER = new Layer(AppSettings.getSetting("V_KUN_LB_JOBLAYER_JOB_LATENESS"));
    public static final Layer KUN_JOB_LAYER = new Layer(AppSettings.getSetting("V_KUN_LB_JOBLAYER_JOB"));
    public static final Layer KUN_COMPLETED_LAYER = new Layer(AppSettings.getSetting("V_KUN_LB_JOBLAYER_COMPLETED"));

    public SimKundeModel() {
	super(new SimKundeJobPosNode(), true);
	// The four layers are added in a fixed order: completed first, position lateness last.
	addLayer(KUN_COMPLETED_LAYER);
	addLayer(KUN_JOB_LATENESS_LAYER);
	addLayer(KUN_JOB_LAYER);
	addLayer(KUN_KPOS_LATENESS_LAYER);
    }
}
