/*
 * Defines the tree-table columns of the release overview. When built with true, it names the key
 * column and adds six columns with indexes 0 to 5, labeled from the settings. Their types match
 * the values that SimOverviewReleaseBvDaten.getColumnValues produces at the same indexes. With
 * false, or through the no-argument constructor, no columns are added.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Date;

public class SimOverviewReleaseBvGanttChartColumnModel extends DefaultColumnModel {

	public SimOverviewReleaseBvGanttChartColumnModel() {
		super();
	}
	
	public SimOverviewReleaseBvGanttChartColumnModel(boolean withColumns) {
		super();
		// HIntergrundspalte
		if (withColumns) {
		    // The key column heading comes from a setting, while the tree key itself is the
		    // business object's SimKey, set by the node.
		    getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
	
		    // Spalten
		    
		    // Column 0
		    TreeTableColumn column0 = new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"),
		    											String.class, 0);
		    // Each column's type must stay aligned with the SimColumnValue class at the same
		    // index, because the node writes values into cells by index.
		    addColumn(column0);
		    
		    // Column 1
		    TreeTableColumn column1 = new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLMENGE"),
		    											Float.class, 1);
		    addColumn(column1);
		    
		    // Column 2
		    TreeTableColumn column2 = new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN"),
		    											Date.class, 2);
		    addColumn(column2);
		    
		    // Column 3
		    TreeTableColumn column3 = new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN"),
		    											Date.class, 3);
		    addColumn(column3);
		    
		    // Column 4
		    TreeTableColumn column4 = new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER"),
		    											SimDuration.class, 4);
		    addColumn(column4);
		    
		    // Column 5
		    TreeTableColumn column5 = new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"),
		    											Integer.class, 5);
		    addColumn(column5);
		    
		}	
	}
}
