/*
 * Supplies the tree table columns for the release overview chart. Calling the boolean constructor
 * with true renames the key column and appends six columns, each headed by a settings text. The
 * no-argument constructor, or false, leaves the default model as it is.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

/**
 * Spaltenmodell fuer das ganttChart
 */
public class SimOverviewReleaseBaGanttChartColumnModel extends DefaultColumnModel {
	/**
	 * Konstruktor
	 */
	public SimOverviewReleaseBaGanttChartColumnModel() {	}

	/**
	 * Konstruktor
	 * 
	 * @param columns
	 *            boolean, if columns have to be generated
	 */
	public SimOverviewReleaseBaGanttChartColumnModel(boolean columns) {
		// The trailing number given to each column counts 0 to 5 in the order the columns are
		// added. The class argument sets the value type: String, Float, three Dates and a
		// SimDuration.
		if (columns) {
			getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));

			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"), String.class, 0));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_MENGE"), Float.class, 1));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), Date.class, 2));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), Date.class, 3));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN"), Date.class, 4));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER"), SimDuration.class, 5));
		}
	}
}
