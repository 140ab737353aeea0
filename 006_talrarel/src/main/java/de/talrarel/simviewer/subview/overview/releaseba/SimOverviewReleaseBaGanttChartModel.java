/*
 * Gantt chart model for the release overview. Its root is a fresh SimOverviewReleaseBaDatenNode,
 * and it has the single JOB_LAYER. During construction it reads the column values of one cached
 * SimOverviewReleaseBaDaten entry to find the date columns, then installs a date comparator on the
 * root for each of them.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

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
 * model of overviewGanttChart
 */
public class SimOverviewReleaseBaGanttChartModel
		extends DefaultGanttChartModel<SimOverviewReleaseBaDatenNode<?>, ITimelineObject> {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * a Layer (only one)
	 */
	public static final Layer JOB_LAYER = new Layer(AppSettings.getSetting("V_JOB_LB_JOBLAYER_JOB"));

	/**
	 * constructor
	 */
	public SimOverviewReleaseBaGanttChartModel() {
		super(new SimOverviewReleaseBaDatenNode(), true);

		// build layers and gantt-chart-rows
		this.addLayer(JOB_LAYER);

		// set comparator
		Iterator<String> it = SimOverviewReleaseBaDaten.getCache().keySet().iterator();
		// Only the first key the iterator yields is examined. An empty cache leaves every column
		// without a comparator from this code.
		if (it.hasNext()) {
			String key = it.next();
			Map<String, SimColumnValue> actValues = ((SimOverviewReleaseBaDaten) SimOverviewReleaseBaDaten.getCache().get(key)).getColumnValues("");
			for (String column : actValues.keySet()) {
				SimColumnValue col = actValues.get(column);
				// A column qualifies only if it has an index of 0 or more, is visible and holds
				// Date values. For example, a visible Date column at index 2 gets the date
				// comparator at slot 2.
				if (col.getIndexColumn() >= 0 && col.isVisible() && col.getSimClassColumn().equals(Date.class)) {
					getRoot().setComparator(col.getIndexColumn(), SimDateComparator.getInstance(true));
				}
			}
		}
	}
}
