/*
 * Defines the key column and five data columns of the bottleneck tree table, with headers taken
 * from the settings.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

public class SimOverviewBottleneckGanttChartColumnModel extends DefaultColumnModel 
{
	public SimOverviewBottleneckGanttChartColumnModel()
	{
		getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));	        
		// The third argument is the column index. Indexes 0 to 4 match those that
		// SimOverviewBottleneckDaten.getColumnValues assigns, and the classes match the value
		// types stored there.
		addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMRSDATEN_SUCHWORT"), String.class, 0));	        
		addColumn(new TreeTableColumn(AppSettings.getSetting("V_LB_ENG_ARBEITSGAENGE"), Float.class, 1));
		addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), Date.class,	2));
        addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), Date.class, 3));
        addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER"), SimDuration.class, 4));
	}
}
