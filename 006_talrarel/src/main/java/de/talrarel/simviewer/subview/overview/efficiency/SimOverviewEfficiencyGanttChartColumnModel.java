/*
 * Defines the tree table columns of the efficiency chart: a key column plus five columns whose
 * headers come from application settings, typed as String, Float, two Dates and SimDuration.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

public class SimOverviewEfficiencyGanttChartColumnModel extends DefaultColumnModel 
{
	public SimOverviewEfficiencyGanttChartColumnModel()
	{
		
		getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));	        
		// The third argument gives each column its index, running 0 to 4 in the order the columns
		// are added.
		addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMRSDATEN_SUCHWORT"), String.class, 0));	        
		addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG"), Float.class, 1));
		addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), Date.class,	2));
        addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), Date.class, 3));
        addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER"), SimDuration.class, 4));
	}
}
