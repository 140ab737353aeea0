/*
 * Gantt model of the procurement view: its root is a SimPurNode built with the no-argument
 * constructor, which fills the tree from the SimPurDaten cache, and it registers PUR_LAYER and
 * AG_LAYER for the nodes' timeline objects.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;

public class SimPurModel extends DefaultGanttChartModel<SimPurNode<AbSimBeschaffDaten>, ITimelineObject> {

	private static final long serialVersionUID = 1L;
	public static final Layer PUR_LAYER    = new Layer(AppSettings.getSetting("V_PUR_LB_PURLAYER"));
	public static final Layer AG_LAYER    = new Layer(AppSettings.getSetting("V_PUR_LB_AGLAYER"));

	public SimPurModel() {
		super(new SimPurNode<AbSimBeschaffDaten>(), true);
		addLayer(PUR_LAYER);
		addLayer(AG_LAYER);
	}
}
