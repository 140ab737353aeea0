/*
 * Menu action that toggles the Gantt chart's secondary (split) view and then refreshes the frame
 * controls that depend on it. The actual split is done by a wrapped FlexGantt
 * SplitGanttChartAction, and the frame's split toggle selection is kept in step with whether the
 * secondary view is visible.
 */
package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.swing.action.gantt.SplitGanttChartAction;

import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SimViewerMenuViewSplitAction extends AbstractAction implements ActionListener {


  //****************
  //** Attribute **
  //****************


  private static final long serialVersionUID = 1L;   //  @jve:decl-index=0:
  private SplitGanttChartAction action = null;


  //**************
  //** Methoden **
  //**************


  /**
   * Standard-Konstruktor .
   *
   */
  public SimViewerMenuViewSplitAction(String text, Icon icon, SplitGanttChartAction action){

    super(text, icon);

    this.action = action;

  }


  /**
   * actionPerformed
   */
  public void actionPerformed(ActionEvent e) {

    // When opening, the current view first gets a secondary model built from six empty lists, and
    // only then does the wrapped action split the chart. When closing, the secondary layer
    // settings are saved before the view is hidden.
    if (SimV.getFrame().getGc().isSecondaryVisible() == false){
      if (SimV.getFrame().getActualView() != null) {
        SimV.getFrame().getActualView().createSecondaryModel(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
      }
      action.actionPerformed(e);
      SimV.getFrame().getSplitAction().setSelected(true);
    } else {
      SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
      SimV.getFrame().getGc().setSecondaryVisible(false);
      SimV.getFrame().getSplitAction().setSelected(false);
    }

    // This runs after either branch, because the row count, interval panel, relation actions and
    // lasso all depend on whether the secondary view is shown.
    SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
    SimV.getFrame().updateCbEffIntervallPanel();
    SimV.getFrame().updateRelationActionEnabledStatus(SimV.getFrame().getActualView());

    SimV.getFrame().setLassoVisibility();

  }


}
