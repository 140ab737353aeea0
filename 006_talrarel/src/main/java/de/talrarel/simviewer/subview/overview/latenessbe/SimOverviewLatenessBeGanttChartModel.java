/*
 * Builds the gantt chart model for the lateness overview: a new data node as root, one job layer,
 * and date sorting for date columns. The column layout is read from a single cached entry. The
 * sort setup therefore runs only when the data cache holds at least one entry when the model is
 * constructed; a model built on an empty cache gets no date comparators.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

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
 * Das Modell, das das GanttChart anzeigt.
 *
 */
public class SimOverviewLatenessBeGanttChartModel extends DefaultGanttChartModel<SimOverviewLatenessBeDatenNode<?>, ITimelineObject> {

	/** Konstante für die serielle Versionsnummer. */
    private static final long serialVersionUID = 1L;
    
    /** Konstante für die Layer.*/
	public static final Layer JOB_LAYER = new Layer(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSBE"));

	/** 
	 * Erzeuge ein neues Modell.
	 */
    public SimOverviewLatenessBeGanttChartModel() {
        super(new SimOverviewLatenessBeDatenNode(), true);
        
        // Füge die Layer hinzu.
        addLayer(JOB_LAYER); 
        
        // Sichtbare Datumsspalten erhalten einen Datumsvergleicher.
	    if (SimOverviewLatenessBeDaten.getCache().keySet().iterator().hasNext()) {
		    // Only the first key the cache iterator yields is used, and the columns of that one
		    // entry decide which comparators are set.
		    String lb = (String) SimOverviewLatenessBeDaten.getCache().keySet().iterator().next();
		    
		    Map<String, SimColumnValue> columnValues = ((SimOverviewLatenessBeDaten)SimOverviewLatenessBeDaten.getCache().get(lb)).getColumnValues("");
		    Iterator<String> columnValuesIterator = columnValues.keySet().iterator();
			while (columnValuesIterator.hasNext()) {
				String key = (String)columnValuesIterator.next();
				SimColumnValue value = columnValues.get(key);
				// Columns with a negative index or that are hidden are skipped. Each remaining
				// Date column gets a date comparator on the root node, registered under its column
				// index.
				if(value.getIndexColumn()>=0 && value.isVisible()) {
					if(value.getSimClassColumn().equals(Date.class)) {
						((SimOverviewLatenessBeDatenNode<?>)getRoot()).setComparator(value.getIndexColumn(), SimDateComparator.getInstance(true));
					}
				}				
			}		    
	    }
    }
    
}
