/*
 * Gantt chart model of the bde view, with a SimBdeNode as its root. The root's no-argument
 * constructor builds the whole resource tree. Layers are added in a fixed order, and the job layer
 * is included only when a setting enables it.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;

public class SimBdeModel extends DefaultGanttChartModel<SimBdeNode<?>, ITimelineObject>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Layers are static, so every SimBdeModel shares them. Their labels are read from the settings
	 * when the class is first loaded.
	 */
	public static final Layer AG_DETAIL_LAYER = new Layer(AppSettings.getSetting("V_RESS_LB_RESSLAYER_RESS"));
	
	public static final Layer RESS_KAPA_LAYER = new Layer(AppSettings.getSetting("V_RESS_LB_RESSLAYER_KAPA"));
	public static final Layer JOB_LAYER = new Layer(AppSettings.getSetting("V_RESS_LB_RESSLAYER_JOB"));
	public static final Layer FROZEN_LAYER = new Layer(AppSettings.getSetting("V_RESS_LB_RESSLAYER_FROZEN"));
	public static final Layer JOB_ZONE_LAYER = new Layer(AppSettings.getSetting("V_JOB_LB_JOBLAYER_ZONE"));

	public SimBdeModel() {
		// Layer & Features hinzufügen
		super(new SimBdeNode<>(), true);
		this.addLayer(JOB_ZONE_LAYER);
		this.addLayer(FROZEN_LAYER);
		this.addLayer(RESS_KAPA_LAYER);
		// The job layer is only added when the setting exists and starts with "1"; a missing
		// setting leaves it out.
		if(AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE")!=null && AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE").startsWith("1")) this.addLayer(JOB_LAYER);
		this.addLayer(AG_DETAIL_LAYER);
		// Removing the overview feature changes the shared static layers, so this affects every
		// model instance.
		FROZEN_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
		JOB_ZONE_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
		
	}
}
