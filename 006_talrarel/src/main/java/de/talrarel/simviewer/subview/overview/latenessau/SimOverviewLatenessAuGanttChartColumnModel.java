/*
 * Defines the tree-table columns of the late customer-order overview, with every label read from
 * application settings.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

/**
 * Spaltendefinition
 */
public class SimOverviewLatenessAuGanttChartColumnModel extends DefaultColumnModel {

	/**
	 * Default-ctor
	 */
	public SimOverviewLatenessAuGanttChartColumnModel() {

	}
	
	/**
	 * Ctor
	 */
	public SimOverviewLatenessAuGanttChartColumnModel(boolean debug) {
		// Only a true argument names the key column and adds the seven data columns, numbered 0 to
		// 6 in order and typed String, String, String, Date, SimDuration, Date, Date. The default
		// constructor and false leave the model without them.
		if (debug) {
			getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"), String.class, 0));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDE"), String.class, 1));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"), String.class, 2));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN"), Date.class, 3));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"), SimDuration.class, 4));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), Date.class, 5));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), Date.class, 6));
		}
	}

}
