/*
 * Gantt model for the lateness overview. Its root is a node built with the no-argument
 * constructor, which fills the tree from the caches, and it registers the one layer the rows draw
 * on. It then gives every visible date column a date comparator, deciding which columns are dates
 * from the first cached data entry.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.report.elements.SimDateComparator;

import java.util.Date;
import java.util.Map;

public class SimOverviewLatenessFvGanttChartModel extends DefaultGanttChartModel<SimOverviewLatenessFvDatenNode<?>, ITimelineObject> {
	/** Version **/
	private static final long serialVersionUID = 1L;
    /** Layer fuer die Verspaetungen **/
    public static final Layer JOB_LAYER = new Layer(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSFV"));
	
	public SimOverviewLatenessFvGanttChartModel(){
		// Building the root populates all rows, so the data caches must be filled before this
		// model is created.
		super(new SimOverviewLatenessFvDatenNode(), true);
		addLayer(JOB_LAYER);
		
		// Datums-Spalten anhand des ersten Eintrags mit Datumsvergleich versehen
		for (String key: SimOverviewLatenessFvDaten.getCache().keySet()){
			Map<String, SimColumnValue> columnValues = SimOverviewLatenessFvDaten.getCache().get(key).getColumnValues("");
			for (String columnKey: columnValues.keySet()){
				SimColumnValue sv = columnValues.get(columnKey);
				if (sv.getIndexColumn()>=0&&sv.isVisible()){
					// Only Date-typed visible columns get the date comparator; other columns keep
					// the default sorting.
					if (sv.getSimClassColumn().equals(Date.class)){
						getRoot().setComparator(sv.getIndexColumn(), SimDateComparator.getInstance(true));						
					}
				}
			}
			break;
		}
	}	
}
