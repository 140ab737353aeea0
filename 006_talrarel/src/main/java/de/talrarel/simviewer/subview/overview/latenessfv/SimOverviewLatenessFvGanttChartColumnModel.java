/*
 * Defines the table columns of the lateness overview: a key column plus six columns whose headers
 * come from application settings. The index given to each column is the position that nodes use
 * when they set column values.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

public class SimOverviewLatenessFvGanttChartColumnModel extends DefaultColumnModel {
	
	/**
	 * Leaves only the library's default columns, with no lateness columns.
	 */
	public SimOverviewLatenessFvGanttChartColumnModel(){}
	
	public SimOverviewLatenessFvGanttChartColumnModel(boolean columns){		
		if (columns){
			getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
			// Indices 0 to 5 must match the index columns of the data objects' column values; due
			// date and the two start/end columns are Date, lateness is SimDuration.
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_AUFTRAG"), String.class, 0));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"), String.class, 1));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN"), Date.class, 2));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"), SimDuration.class, 3));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), Date.class, 4));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), Date.class, 5));
		}			
	}	
}
