/*
 * Defines the tree-table columns of the alternatives chart: two label columns named "A" and "R",
 * followed by four Integer columns whose headers are read from AppSettings. The columns are added
 * in the order of their model indices, 0 to 5, so the position of each column matches its index.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;

import javax.swing.JLabel;

public class SimAlternateGanttChartColumnModel extends DefaultColumnModel {

	/**
	 * Default constructor
	 */
	public SimAlternateGanttChartColumnModel() {
		addColumn(new TreeTableColumn("A", JLabel.class, 0));
		addColumn(new TreeTableColumn("R", JLabel.class, 1));
		// Header texts are read once, when the model is built.
		addColumn(new TreeTableColumn(AppSettings
				.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT"), Integer.class, 2));
		addColumn(new TreeTableColumn(AppSettings
				.getSetting("MODUL_ABSIMAGDATEN_ZEIT_OFFEN"), Integer.class, 3));
		addColumn(new TreeTableColumn(AppSettings
				.getSetting("MODUL_ABSIMRSDATEN_KAPAZITAET"), Integer.class, 4));
		addColumn(new TreeTableColumn(AppSettings
				.getSetting("MODUL_ABSIMRSDATEN_QUALIFIKATION"), Integer.class,
				5));
	}// SimAlternateGanttChartColumnModel
	
}// SimAlternateGanttChartColumnModel
