/*
 * Toolbar view for bottleneck WIP. The constructor registers its filter and creates the button,
 * callAction switches the Gantt chart to this view, and finished stores its state for the next
 * call. callAction installs the eng menu providers, restores the splitter and visible time span
 * from settings, builds the resource table and WIP model when the current dataset is a simulation,
 * and reloads expanded nodes on the event thread. finished writes V_C_VIEWER_TIME_GRANULARITY in
 * the same #-separated format that callAction parses, together with the splitter location.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;
import de.talrarel.simviewer.views.res.SimRessColumnModel;

import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

@SimClassNameAlias(value = "SimView_eng")

public class SimView_eng implements ISimView
{
  /**
   * setVisible, isVisible and getJButton all use this button, which the constructor creates.
   */
  private SimEngAction btEngpasssicht = null;
  /**
   * When false, updateAction leaves the button state untouched.
   */
  private boolean enabled = true;

  @Override
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  @Override
  public boolean isEnabled()
  {
    return this.enabled;
  }

  @Override
  public void setVisible(boolean visible)
  {
    btEngpasssicht.setVisible(visible);
  }

  @Override
  public boolean isVisible()
  {
    return btEngpasssicht.isVisible();
  }

  public SimView_eng()
  {
    // Creating SimFilter_eng also registers SimFilter_res through its own constructor, so both
    // aliases are in the map once this view exists.
    SimFilter_eng  vg = new SimFilter_eng();
    
    String className = vg.getClass().getAnnotation(SimClassNameAlias.class).value();
    SimCustomizedClassLoader.getClassNameAliasMap().put(className, vg.getClass());

    btEngpasssicht = new SimEngAction();
  }

  @Override
  public void updateAction(boolean enable)
  {
    // An enable request reaches the button only while the view itself is enabled.
    if(enabled)
      btEngpasssicht.setEnabled(enable);
  }

  @Override
  public void callAction(boolean nureinlesen, boolean noChangeStandardFilter)
  {
    SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimEngTreeTableMenuProvider());
    SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimEngLayerContainerMenuProvider());
    
    // Without a saved location the default splitter setup is used.
    String splitterLocation = AppSettings.getSetting("V_C_VIEWER_ENG_SPLITTER_LOCATION");
    if(splitterLocation != null)
      SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitterLocation));
    else
      SimV.getFrame().getGc().setSplitter();

    String timegranularity = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
    // The stored span is not restored when SimV.isSetArgsTimespan() is true. Any exception while
    // parsing or applying it ends the restore at that point, and steps already done, such as the
    // granularity, stay in effect.
    if(timegranularity != null && !SimV.isSetArgsTimespan())
    {
      try
      {
        // Parts are the granularity name, the zoom, the start and end time, and an optional fifth
        // part with the viewport width at the time of saving.
        String[] dzl = timegranularity.split("#");

        TimeGranularity tg = TimeGranularity.valueOf(dzl[0]);
        
        SimV.getFrame().getGc().getDateline().setGranularity(tg);
        
        double dl = Double.parseDouble(dzl[1]);
        SimV.getFrame().getGc().getDateline().getModel().setZoom(dl);
        
        long viewStartTime = Long.parseLong(dzl[2]);
        long viewEndTime = Long.parseLong(dzl[3]);

        double viewPortOld = -1;
        if(dzl.length >= 5)
          viewPortOld = Double.parseDouble(dzl[4]);
        double viewPortAct = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
        
        // A zero saved width would divide by zero below, and a zero current width would collapse
        // the span to its start, so both are replaced by small positive values.
        if(viewPortOld == 0)
          viewPortOld = 0.1;
        if(viewPortAct == 0)
          viewPortAct = 0.01;
        
        // The span is scaled by the change in viewport width to keep the time per pixel. For
        // example, start 1000, end 5000, saved width 800 and current width 400 give an end of 1000
        // + 4000 * 0.5 = 3000.
        viewEndTime = viewStartTime+ (long)((viewEndTime-viewStartTime)*(viewPortAct/viewPortOld));
        if(SimBasic.getActualDataset("V") != null && !SimBasic.getActualDataset("V").getId().equals(""))
        {
          // The span is clipped to the dataset's horizon for this view; a horizon value of 0 or
          // less sets no limit on that side.
          if(SimBasic.getActualDataset("V").getStartHorizont(this.getViewName()) > 0 && viewStartTime < SimBasic.getActualDataset("V").getStartHorizont(this.getViewName()) )
          {
            viewStartTime = SimBasic.getActualDataset("V").getStartHorizont(this.getViewName());
          }
          if(SimBasic.getActualDataset("V").getEndeHorizont(this.getViewName()) > 0 && viewEndTime > SimBasic.getActualDataset("V").getEndeHorizont(this.getViewName()) )
          {
            viewEndTime = SimBasic.getActualDataset("V").getEndeHorizont(this.getViewName());
          }
        }
        
        SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(viewStartTime, viewEndTime));   
      }
      catch (Exception e)
      {
      }
    }

    // Columns and model are rebuilt only for a simulation dataset; otherwise the chart's model is
    // left unchanged here.
    if(SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").isSimulation())
    {
      updateEngpasssicht(nureinlesen);
    }

    if(noChangeStandardFilter)
    {
      SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());
      SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
    }

    try
    {
      // Expanded nodes are loaded on the event dispatch thread. From another thread, invokeAndWait
      // blocks until loading is done, so the log line below comes after it. Failures of the load
      // or the wait are caught without further action.
      if(SwingUtilities.isEventDispatchThread())
        SimViewerSettings.loadExpandedNodesMap(this.getViewName());
      else
        SwingUtilities.invokeAndWait(new Runnable()
        {
          public void run()
          {
            SimViewerSettings.loadExpandedNodesMap(getViewName());
          }
        });
    }
    catch (Exception e)
    {
    }

    SimLoggingManager.logInfo("SimView_eng  callAction - ende", 1);
  }
  private void updateEngpasssicht(boolean nureinlesen)
  {
    SimV.getFrame().getGc().setColumnModel(new SimRessColumnModel(this.getViewName()));

    // With nureinlesen, the GUI objects for the AbSimRSDaten of dataset V are created for the
    // active view before the new model is set.
    if(nureinlesen)
      SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(), SimBasic.getGuiObjectMap("V", "AbSimRSDaten"));

    SimV.getFrame().getGc().setModel(new SimEngRessModel());

    // The key column position defaults to 1 and is written back, so the setting exists after the
    // first call even if it was missing.
    int keyColumnPosition = 1;
    if(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel") != null)
      keyColumnPosition = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel"));
    SimV.getFrame().getGc().setKeyColumnPosition(keyColumnPosition);
    AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel", String.valueOf(keyColumnPosition));

    // The width defaults to 250; the listener added below is given the same setting key.
    if(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel") != null)
      SimV.getFrame().getGc().getKeyColumn().setWidth(Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel")));
    else
      SimV.getFrame().getGc().getKeyColumn().setWidth(250);
    SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel"));

    SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());

    SimV.getFrame().updateLayerSettings("V_C_VIEWER_ENG_PRIM_ENGMODEL_ENG_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimEngRessModel.ENG_LAYER), 1f, true);

    // A visible secondary chart is rebuilt with empty lists.
    if(SimV.getFrame().getGc().isSecondaryVisible())
      this.createSecondaryModel(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());  
}

  @Override
  public void createSecondaryModel(List<String> alist, List<String> rlist, List<String> bdelist, List<String> efflist, List<String> englist, List<String> kunde)
  {
    // The TEMP setting takes precedence over the stored V_C setting. With neither set, or with an
    // unknown value, the job model is built.
    String splitView = AppSettings.getSetting("TEMP_VMODUL_ENG_SPLITVIEW");
    if(splitView == null)
      splitView = AppSettings.getSetting("V_C_VMODUL_ENG_SPLITVIEW");
    if(splitView == null)
      splitView = "job";
    
    if (splitView.equals("job"))
      SimViewsSecondaryModelCreator.createSecondaryJobModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("res"))
      SimViewsSecondaryModelCreator.createSecondaryResModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("bde"))
      SimViewsSecondaryModelCreator.createSecondaryBdeModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("eff"))
      SimViewsSecondaryModelCreator.createSecondaryEffModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("eng"))
      SimViewsSecondaryModelCreator.createSecondaryEngModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("kun"))
      SimViewsSecondaryModelCreator.createSecondaryKunModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("pur"))
      SimViewsSecondaryModelCreator.createSecondaryPurModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("mit"))
      SimViewsSecondaryModelCreator.createSecondaryMitModel(alist, rlist, bdelist, efflist, englist, kunde);
    else if (splitView.equals("prj"))
      SimViewsSecondaryModelCreator.createSecondaryPrjModel(alist, rlist, bdelist, efflist, englist, kunde);
    else
      SimViewsSecondaryModelCreator.createSecondaryJobModel(alist, rlist, bdelist, efflist, englist, kunde);
  }
  
  public void saveLayerSettings()
  {
    // Stores the ENG_LAYER settings under the key that updateEngpasssicht reads, plus the
    // secondary chart's settings when it is shown.
    SimV.getFrame().saveLayerSettings("V_C_VIEWER_ENG_PRIM_ENGMODEL_ENG_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimEngRessModel.ENG_LAYER));
    
    if(SimV.getFrame().getGc().isSecondaryVisible())
      SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
  }
  
  @SuppressWarnings("restriction")
  @Override
  public void finished(boolean nodesexpand)
  {
    saveLayerSettings();

    IDatelineModel dl = SimV.getFrame().getGc().getDateline().getModel();

    // name() gives the text that TimeGranularity.valueOf in callAction turns back into the enum.
    String timegranularity = ((TimeGranularity)dl.getGranularity()).name();
    double dblwert = dl.getZoom();
    // Start and end are the times at the left and right pixel edges of the visible viewport.
    long sichtleiste_start = dl.getTimeAt((int)SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX());
    long sichtleiste_ende  = dl.getTimeAt((int)(SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX() + SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth() ));
    double viewport = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();

    // Equal times are moved apart by one so that the saved span is not empty.
    if( sichtleiste_start == sichtleiste_ende)
      sichtleiste_ende  = sichtleiste_start + 1;    
    // The part order matches the parser in callAction: granularity, zoom, start, end, viewport
    // width.
    AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", timegranularity+"#"+dblwert+"#"+sichtleiste_start+"#"+sichtleiste_ende+"#"+viewport);

    AppSettings.setSetting("V_C_VIEWER_ENG_SPLITTER_LOCATION",String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));

    // Expanded nodes are saved only on request, while layers, time span and splitter are saved on
    // every call.
    if(nodesexpand)
      SimViewerSettings.saveExpandedNodesMap(this.getViewName());
  }

  @Override
  public JButton getJButton()
  {
    return btEngpasssicht;
  }

  @Override
  public String getViewName()
  {
    return "eng";
  }

  @Override
  public String getFilterViewName()
  {
    return "res";
  }

  @Override
  public boolean updateWithProgress()
  {
    return true;
  }

  @Override
  public ImageIcon getViewIconSmall()
  {
    return SimIcon.bottleneckIcon;
  }

  @Override
  public int getViewIndex()
  {
    return 50;
  }

  @Override
  public ImageIcon getViewIconToolbar()
  {
    return SimIcon.tbBottleneckIcon;
  }

  @Override
  public ImageIcon getViewIconToolbarDisabled()
  {
    // Returns null unless the icon exists and its image has finished loading, so callers must
    // handle a missing icon.
    if(SimIcon.tbBottleneckIconDisabled != null && SimIcon.tbBottleneckIconDisabled.getImageLoadStatus() == MediaTracker.COMPLETE)
      return SimIcon.tbBottleneckIconDisabled;
    else
      return null;
  }

  @Override
  public ImageIcon getViewIconToolbarActive()
  {
    if(SimIcon.tbBottleneckIconActive != null && SimIcon.tbBottleneckIconActive.getImageLoadStatus() == MediaTracker.COMPLETE)
      return SimIcon.tbBottleneckIconActive;
    else
      return null;
  }
}
