/*
 * Gantt chart model whose root is a purchase node built from one operation's data, with a single
 * layer on which nodes place their timeline objects.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAgDaten;

public class SimPurchaseGanttChartModel extends DefaultGanttChartModel<SimPurchaseDatenNode<?>, ITimelineObject> { 

  private static final long serialVersionUID = 1L;


  /**
   * Static, so the nodes and this model share the same Layer instance, with its name taken from
   * settings.
   */
  public static final Layer RESS_DETAIL_LAYER = new Layer(AppSettings.getSetting("V_PURCHASE_LB_RESOURCE_LAYER")); 


  public SimPurchaseGanttChartModel(final AbSimAgDaten ag) { 
    super(new SimPurchaseDatenNode<SimPurchaseDaten>(ag), true); 
    addLayer(RESS_DETAIL_LAYER); 
  }  

}
