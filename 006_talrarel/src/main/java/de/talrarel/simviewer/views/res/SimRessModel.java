/*
 * Resource Gantt chart model whose root is a SimRessNode built with the no-arg constructor, so
 * constructing the model fills the row tree from the cached resource data. The constructor
 * registers the layers that the nodes then fill with timeline objects. The layers are static and
 * their names come from application settings, so every model instance shares the same Layer
 * objects.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;

public class SimRessModel extends DefaultGanttChartModel<SimRessNode<? extends AbSimRSDaten>,ITimelineObject> {
	private static final long serialVersionUID = 1L;

	public static final Layer	RESS_DETAIL_LAYER		= new Layer((String)AppSettings.getSetting("V_RESS_LB_RESSLAYER_RESS"));
	public static final Layer	RESS_KAPA_LAYER			= new Layer((String)AppSettings.getSetting("V_RESS_LB_RESSLAYER_KAPA"));
	public static final Layer	RESS_FROZEN_LAYER		= new Layer((String)AppSettings.getSetting("V_RESS_LB_RESSLAYER_FROZEN"));
	public static final Layer	RESS_KAPACHANGE_LAYER	= new Layer((String)AppSettings.getSetting("V_RESS_LB_RESSLAYER_KAPACHANGE"));
	public static final Layer	RESS_PROJECT_LAYER		= new Layer((String)AppSettings.getSetting("V_RESS_LB_RESSLAYER_PROJECT"));

	public SimRessModel() {
		super(new SimRessNode<>(), true);

		// The frozen layer is registered only under the professional license type, although
		// SimRessNode.refresh still sets a frozen timeline object on it.
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			addLayer(RESS_FROZEN_LAYER);
		}
		addLayer(RESS_KAPACHANGE_LAYER);
		addLayer(RESS_DETAIL_LAYER);
		addLayer(RESS_KAPA_LAYER);
		addLayer(RESS_PROJECT_LAYER);
		// Because the layers are static, these feature removals repeat on each construction and
		// affect every model; the detail and capacity layers are left unchanged.
		RESS_FROZEN_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
		RESS_KAPACHANGE_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
		RESS_PROJECT_LAYER.removeFeature(ILayer.Feature.OVERVIEW);

	}

}
