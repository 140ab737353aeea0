/*
 * Gantt chart model for the release overview. Its root is a new SimOverviewReleaseBvDatenNode, so
 * creating the model rebuilds the node cache from the business objects. It adds the job layer only
 * when the Bedarfstermin setting starts with "1", the same test the nodes use before placing job
 * objects, and always adds the buffer layer. Date columns get a date comparator on the root.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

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
 * Model für die Gantt Chart
 */
public class SimOverviewReleaseBvGanttChartModel extends DefaultGanttChartModel<SimOverviewReleaseBvDatenNode<?>, ITimelineObject> {

	private static final long serialVersionUID = 1L;

	public SimOverviewReleaseBvGanttChartModel() {
		// The root's constructor runs init, so SimOverviewReleaseBvDaten wrappers must already be
		// cached for every business object.
		super(new SimOverviewReleaseBvDatenNode<>(), true);
		
		// Layer
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN") != null
				&& AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN").startsWith("1"))
			addLayer(JOB_LAYER);

		addLayer(JOB_LAYER_BV);
		
		// ***** START MODUL TYPE *****
		
	    // Datums-Spalten des ersten Eintrags erhalten einen Datums-Komparator
		Iterator<String> iter = SimOverviewReleaseBvDaten.getCache().keySet().iterator();
		// Only one cached wrapper is read, since every wrapper returns the same column set; with
		// an empty cache, no comparator is set. In that column set, the Date columns are indexes 2
		// and 3.
		if (iter.hasNext()) {

			String mChartKey = iter.next();
			SimOverviewReleaseBvDaten absiBpStDaten = SimOverviewReleaseBvDaten.getCache().get(mChartKey);
	    
		    Map<String,SimColumnValue> tablecolumns = absiBpStDaten.getColumnValues("");
		    for (String columnkey:tablecolumns.keySet()) {
	    		SimColumnValue tablecolumn = (SimColumnValue)tablecolumns.get(columnkey);
		    	if (tablecolumn.getIndexColumn()>=0
		    			&& tablecolumn.isVisible()
		    			&& tablecolumn.getSimClassColumn().equals(Date.class))
		    		((SimOverviewReleaseBvDatenNode<?>) getRoot()).setComparator(tablecolumn.getIndexColumn(), SimDateComparator.getInstance(true));
			}
		}
		// ***** ENDE MODUL TYPE *****	
	}

	/** BV Job's */
	public static final Layer JOB_LAYER = new Layer(AppSettings.getSetting("V_RESS_LB_RESSLAYER_JOB"));
	
	/** BV Puffer */
	public static final Layer JOB_LAYER_BV = new Layer(AppSettings.getSetting("V_JOB_LB_JOBLAYER_BV"));
}
