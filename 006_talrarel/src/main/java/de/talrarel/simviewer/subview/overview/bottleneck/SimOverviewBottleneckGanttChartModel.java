/*
 * Gantt model with one layer for the bottleneck bars, rooted at a SimOverviewBottleneckDatenNode.
 * It also gives its date columns a chronological comparator.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.report.elements.SimDateComparator;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class SimOverviewBottleneckGanttChartModel extends DefaultGanttChartModel<SimOverviewBottleneckDatenNode<?>, ITimelineObject>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created once when the class loads, so its label is read from the settings only at that time.
	 */
	public static final Layer ENG_LAYER = new Layer(AppSettings.getSetting("V_LB_OVERVIEW_BOTTLENECK"));

	public SimOverviewBottleneckGanttChartModel()
	{
		// der Wurzelknoten legt die Knoten aller Engpassdaten an
		super(new SimOverviewBottleneckDatenNode(), true);
		addLayer(ENG_LAYER);

		// Datumsspalten chronologisch sortieren (Spalten wie beim ersten Eintrag)
		Iterator<String> it = SimOverviewBottleneckDaten.getCache().keySet().iterator();
		// Any cached entry serves, because each one yields the same column layout; with an empty
		// cache, no comparator is set. With the current layout, columns 2 and 3 (start and end)
		// get the comparator.
		if (it.hasNext())
		{
			Map<String, SimColumnValue> columnMap = SimOverviewBottleneckDaten.getCache().get(it.next()).getColumnValues("");
			for (SimColumnValue scv : columnMap.values())
			{
				if (scv.getIndexColumn() >= 0 && scv.isVisible() && scv.getSimClassColumn().equals(Date.class))
					((SimOverviewBottleneckDatenNode)getRoot()).setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
			}
		}
	}
}
