/*
 * Builds the data model of the efficiency chart: a root node with one layer named from settings,
 * plus date comparators for sorting. The comparators are found by asking the first cached data
 * entry for its column values. Each visible, indexed column of class Date gets one.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.report.elements.SimDateComparator;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class SimOverviewEfficiencyGanttChartModel extends DefaultGanttChartModel<SimOverviewEfficiencyDatenNode<?>, ITimelineObject>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static so the panel can look up this same layer to set its transparency.
	 */
	public static final Layer EFF_LAYER = new Layer(AppSettings.getSetting("V_LB_OVERVIEW_EFFICIENCY"));

	public SimOverviewEfficiencyGanttChartModel()
	{
		super(new SimOverviewEfficiencyDatenNode(), true);
		addLayer(EFF_LAYER);
		
		Iterator<String> it = SimOverviewEfficiencyDaten.getCache().keySet().iterator();
		// Only the first cache entry is read, as a sample of the column layout. With an empty
		// cache, no comparator is set.
		if (it.hasNext()) 
		{
			String key = it.next();
			Map<String, SimColumnValue> columnMap = ((SimOverviewEfficiencyDaten)SimOverviewEfficiencyDaten.getCache().get(key)).getColumnValues("");
			Iterator<String> iter = columnMap.keySet().iterator();
			while (iter.hasNext())
			{
				key = iter.next();
				SimColumnValue scv = columnMap.get(key);
				if (scv.getIndexColumn() >= 0 && scv.isVisible() && scv.getSimClassColumn().equals(Date.class))
					((SimOverviewEfficiencyDatenNode)getRoot()).setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
			}
		}

	}
}
