/*
 * Holds the Gantt data for the late customer-order overview. It has a root of type
 * SimOverviewLatenessAuDatenNode, whose constructor builds all rows, and one layer, JOB_LAYER, on
 * which each row places its timeline object. After adding the layer, the constructor registers
 * date comparators on the root for date-typed columns.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.report.elements.SimDateComparator;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * SimOverviewLatenessAuGanttChartModel der Uebersicht verspaeteter Kundenauftraege
 *
 */
public class SimOverviewLatenessAuGanttChartModel extends DefaultGanttChartModel<SimOverviewLatenessAuDatenNode<?>, ITimelineObject> {

	private static final long serialVersionUID = 1L;
	/** JOB Layer */
	public static final Layer JOB_LAYER = new Layer(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSAU"));
	/**
	 * Default ctor für Verspaetete Kundenauftraege 
	 */
	public SimOverviewLatenessAuGanttChartModel() {
		// Creating the root here rebuilds the shared node cache and all child rows.
		super(new SimOverviewLatenessAuDatenNode(), true);
		addLayer(JOB_LAYER);
		
		// Datums-Comparatoren anhand des ersten Eintrags setzen
		Iterator<String> keys = SimOverviewLatenessAuDaten.getCache().keySet().iterator();
		while (keys.hasNext()) {
			String nextKey = keys.next();
			SimOverviewLatenessAuDaten absimObj = (SimOverviewLatenessAuDaten) SimOverviewLatenessAuDaten.getCache().get(nextKey);
	        Map<String, SimColumnValue> colValues = (Map<String, SimColumnValue>) absimObj.getColumnValues("");
	        Iterator<String> iters = colValues.keySet().iterator();
	        while (iters.hasNext()) {
	        	String next = iters.next();
				SimColumnValue nextCV = colValues.get(next);
				if (nextCV.getIndexColumn() >= 0 && nextCV.isVisible()) {
					// Only visible columns with a non-negative index whose class is Date get a
					// date comparator, registered under that column index.
					if (nextCV.getSimClassColumn().equals(Date.class)) {
	 					((SimOverviewLatenessAuDatenNode<?>) getRoot()).setComparator(nextCV.getIndexColumn(), SimDateComparator.getInstance(true));				
					}
				}
	        }
			// The loop stops after the first entry, so that entry's column layout is taken for all
			// entries; an empty cache sets no comparators.
			break;
		}
	}

}
