/*
 * Gantt chart model for the alternatives view. Its root is a SimAlternativenDatenNode built from
 * one AbSimAgDaten record, and it adds three layers, for resource detail, selection and occupancy.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAgDaten;

public class SimAlternateGanttChartModel extends
		DefaultGanttChartModel<SimAlternativenDatenNode<?>, ITimelineObject> {

	private static final long serialVersionUID = 1L;

	/**
	 * The layer names are read from AppSettings once, when the class loads. Because the layers are
	 * static, the editor can look up their timeline-object layers with these same instances.
	 */
	public static final Layer RESS_DETAIL_LAYER = new Layer(
			AppSettings.getSetting("V_ALTERNATE_LB_RESOURCE_LAYER"));
	public static final Layer SELECTION_LAYER = new Layer(
			AppSettings.getSetting("V_ALTERNATE_LB_SELECTION_LAYER"));
	public static final Layer OCCUPANCY_LAYER = new Layer(
			AppSettings.getSetting("V_ALTERNATE_LB_OCCUPANCY_LAYER"));

	public SimAlternateGanttChartModel(AbSimAgDaten aO) {
		super(new SimAlternativenDatenNode<>(aO), true);

		this.addLayer(RESS_DETAIL_LAYER);
		this.addLayer(SELECTION_LAYER);
		this.addLayer(OCCUPANCY_LAYER);

	}// SimAlternateGanttChartModel

}//SimAlternateGanttChartModel
