package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

public class SimOverviewLatenessBeGanttChartColumnModel extends DefaultColumnModel {

	/**
	 * Creates a new EMPTY columnModell
	 */
	public SimOverviewLatenessBeGanttChartColumnModel() {
		super();
	}

	/**
	 * Creates a new columnModell with all the columns of the lateness overview.
	 * @param x if true creates a new Columnmodell with all the columns. <br>
	 *        if false nothing will happen at all.
	 */
	public SimOverviewLatenessBeGanttChartColumnModel(boolean x) {
		// With x false the model stays empty, like the no-argument constructor.
		super();
		if (x) {
			// Column indices start at 0 and follow call order, so each header text must stay next
			// to its value type: suchwort String, bestellmenge Float, the two dates, spaet
			// SimDuration, wiederbeschaffungsfrist Integer.
			this.getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
			int i = 0;
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"),String.class, i++));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLMENGE"),Float.class, i++));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN"),Date.class, i++));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN"),Date.class, i++));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"),SimDuration.class, i++));
			addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"),Integer.class, i++));
		}
	}
	
}
