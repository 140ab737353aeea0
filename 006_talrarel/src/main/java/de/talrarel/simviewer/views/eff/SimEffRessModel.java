/*
 * Gantt model for the efficiency view, whose root SimEffRessNode builds the resource rows when
 * constructed. Two layers are registered, threshold first and efficiency second, and their names
 * are read from settings once when the class loads.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimRSDaten;

/**
 * Talrarel Viewer
 * 
 * Daten
 */

public class SimEffRessModel extends DefaultGanttChartModel<SimEffRessNode<?>, ITimelineObject> {

  private static final long serialVersionUID = 1L;

  public final static Layer EFF_LAYER = new Layer(AppSettings.getSetting("V_EFF_LB_EFFLAYER"));
  public final static Layer EFF_THRESHOLD_LAYER = new Layer(AppSettings.getSetting("V_EFF_LB_THRESHOLDLAYER"));
  
  /**
   * Konstruktor
   */
  public SimEffRessModel() {
    super(new SimEffRessNode<AbSimRSDaten>());
    addLayer(EFF_THRESHOLD_LAYER);
    addLayer(EFF_LAYER);
  }
}
