/*
 * Gantt model whose root is a `SimMitNode` built by its no-argument constructor, which fills the
 * tree; all of its timeline objects go on the one layer added here.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;

public class SimMitModel extends DefaultGanttChartModel<SimMitNode<AbSimAbteilungStamm>, ITimelineObject> {

  private static final long serialVersionUID = 1L;

  /**
   * Static, so the layer's label setting is read once, when the class loads.
   */
  public static final Layer ABT_LAYER   = new Layer(AppSettings.getSetting("V_MIT_LB_ABTLAYER"));

  public SimMitModel() {
    super(new SimMitNode(), true);
    this.addLayer(ABT_LAYER);
  }

}
