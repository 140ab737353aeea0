/*
 * Column model for the purchase tree table, with seven columns at model indexes 0 to 6. Each
 * column header is read from application settings.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;

public class SimPurchaseGanttChartColumnModel extends DefaultColumnModel { 

  /**
   * The indexes here are the targets for SimColumnValue.getIndexColumn in the node's
   * refreshColumnValues. Columns 0 to 5 hold String values and column 6 holds Integer values.
   */
  public SimPurchaseGanttChartColumnModel() { 
    super(); 
    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL"), String.class, 0));
    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_NUMMER"), String.class, 1));

    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_MENGE"), String.class, 2));
    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE"), String.class, 3));
    
    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), String.class, 4));
    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), String.class, 5));
    addColumn(new TreeTableColumn(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"), Integer.class, 6));
  } 

}
