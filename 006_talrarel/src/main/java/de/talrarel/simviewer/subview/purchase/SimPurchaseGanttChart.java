/*
 * Swing Gantt chart configured for the purchase view. The constructor passes a component factory
 * to the base chart, then initializeDGC sets up the calendar model, popups, zoom, grids, renderers
 * for the purchase timeline objects and calendar entries, key bindings, menu providers and the
 * column model. Rows come from a SimPurchaseGanttChartModel set later by the caller. Selection is
 * delegated to a shared selector factory.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.calendar.HolidayCalendarEntry;
import com.dlsc.flexgantt.model.calendar.WeekendCalendarEntry;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.policy.dateline.IZoomPolicy;
import com.dlsc.flexgantt.policy.dateline.TimeGranularityZoomPolicy;
import com.dlsc.flexgantt.swing.GanttChart;
import com.dlsc.flexgantt.swing.layer.system.CalendarLayer;
import com.dlsc.flexgantt.swing.layer.system.DatelineLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityDatelineModel;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimHolidayCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntry;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimSelectorFactory;
import de.talrarel.simmodul.basics.gui.SimTreeTableEmptyMenu;
import de.talrarel.simmodul.basics.gui.SimWeekendCalendarEntryRenderer;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.viewer.SimCalendarModel;
import de.talrarel.simviewer.viewer.SimComponentFactory;
import de.talrarel.simviewer.viewer.SimDefaultRowRenderer;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableRowHeaderRenderer;
import de.talrarel.simviewer.viewer.SimPopupRenderer;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowCommentAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;

import javax.swing.KeyStroke;

public class SimPurchaseGanttChart extends GanttChart { 
  
  private static final long serialVersionUID = 1L; 
  

  public SimPurchaseGanttChart() { 
    // initializeDGC runs only after the base chart and its layers exist, because it fetches system
    // layers from the layer container.
    super(new SimComponentFactory(false)); 
    
    initializeDGC();
  } 
  
  private void initializeDGC() {

    setCalendarModel(new SimCalendarModel()); 
    
    getTreeTable().getRowHeader().setMenuProvider(new SimTreeTableEmptyMenu()); 
    // The root node built from the operation stays hidden, so its procurement and order children
    // show as top-level rows.
    getTreeTable().setRootVisible(false);
    
    PopupLayer popupLayer = (PopupLayer)getLayerContainer().getSystemLayer(PopupLayer.class); 
    popupLayer.setAlpha(0.9f); 
    popupLayer.setPopupRenderer(Object.class, new SimPopupRenderer());
    
    // Zooming is bounded from seconds up to centuries, and the chart starts at the DAY_TINY
    // granularity.
    TimeGranularityZoomPolicy zoomPolicy = new TimeGranularityZoomPolicy(TimeGranularity.getRange(TimeGranularity.SECOND, TimeGranularity.CENTURY));
    TimeGranularity timeGranularity = TimeGranularity.DAY_TINY; 
    getDateline().getPolicyProvider().setPolicy(IZoomPolicy.class, zoomPolicy);
    getDateline().setGranularity(timeGranularity);
    

    // Both grids are fixed to hourly lines, and the controls for changing them are hidden.
    getLayerContainer().setGridControlVisible(false);
    getLayerContainer().setGridAutomatic(false);
    getLayerContainer().setGridGranularity(TimeGranularity.HOUR);
    
    getEventline().setGridControlVisible(false);
    getEventline().setGridAutomatic(false);
    getEventline().setGridGranularity(TimeGranularity.HOUR);
    
    
    SimDefaultTreeTableCellRenderer sttcr = new SimDefaultTreeTableCellRenderer(); 
    getTreeTable().setCellRenderer(Object.class, sttcr);
    setPopupVisible(true); 
    
    resetToPreferredSizes();
    
    // Timeline objects of these two classes are drawn by the purchase-specific renderers.
    getLayerContainer().setTimelineObjectRenderer(SimPurchaseAO.class, new SimPurchaseAORenderer());
    getLayerContainer().setTimelineObjectRenderer(SimPurchaseAOSelection.class, new SimPurchaseAOSelectionRenderer());
    
    
    
    PopupLayer pl = (PopupLayer)getLayerContainer().getSystemLayer(PopupLayer.class);
    // A delay of zero makes popups appear at once.
    pl.setAnimationDelay(0); 
    
    DatelineLayer dl = (DatelineLayer)getLayerContainer().getSystemLayer(DatelineLayer.class);
    dl.setFocusedTimeVisible(true);
    
   
    // Users cannot draw links between timeline objects.
    getLayerContainer().setLinkingEnabled(false); 

    
    ( (CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(WeekendCalendarEntry.class, new SimWeekendCalendarEntryRenderer());
    ( (CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(HolidayCalendarEntry.class, new SimHolidayCalendarEntryRenderer());
    ( (CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(SimOffTimeCalendarEntry.class, new SimOffTimeCalendarEntryRenderer());
    
    
    // Each zoom gesture moves one granularity step.
    getDateline().setZoomClicks(1);
    
    ((DragLayer)getLayerContainer().getSystemLayer(DragLayer.class)).setShowingDefaultCursors(false);

    // week labels in the dateline use the localized calendar week prefix
    if ( getDateline().getModel() instanceof TimeGranularityDatelineModel ) { 
      // The setting text is quoted as a literal before the week-of-year field 'w'. Any exception,
      // such as a pattern SimpleDateFormat rejects, is swallowed, and the dateline keeps its
      // default week formats.
      try { 
        String kw = AppSettings.getSetting("MODUL_LB_DATEFORMAT_KW");
        ((TimeGranularityDatelineModel) getDateline().getModel()).setMajorDateFormat(TimeGranularity.WEEK, new SimpleDateFormat("'"+kw+"'w  " + SimDate.getShortFormat()));
        ((TimeGranularityDatelineModel) getDateline().getModel()).setMinorDateFormat(TimeGranularity.WEEK, new SimpleDateFormat("'"+kw+"'w"));
      } catch (Exception ex) { }; 
    } 

    // Removes the Ctrl+C, Delete and Ctrl+Backspace bindings from the chart's input map, so these
    // keys no longer reach whatever the chart bound to them.
    getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
    getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK));
    
    // Right-clicking the table and the timeline area opens the purchase menu providers.
    getTreeTable().setMenuProvider(new SimPurchaseTreeTableMenuProvider()); 
    
    getLayerContainer().setMenuProvider(new SimPurchaseLayerContainerMenuProvider()); 
    
    setColumnModel(new SimPurchaseGanttChartColumnModel());   
    // The key column, which shows each node's title, is placed first, before the seven model
    // columns.
    setKeyColumnPosition(0);
    
    
    // Mouse listeners on both panes open the comment action, created here without a selected path.
    getLayerContainer().addMouseListener(new SimLayerContainerShowCommentAction(getLayerContainer(), null)); 
    getTreeTable().addMouseListener(new SimTreeTableShowCommentAction(getTreeTable(), null)); 
    
    getTreeTable().setSelectionForeground(Color.BLACK); 
    
    ( (RowLayer) getLayerContainer().getSystemLayer(RowLayer.class)).setRowRenderer(DefaultGanttChartNode.class, new SimDefaultRowRenderer());
    ( (RowLayer) getLayerContainer().getSystemLayer(RowLayer.class)).setRowRenderer(DefaultResourceNode.class, new SimDefaultRowRenderer());
    
    getTreeTable().getRowHeader().setRowHeaderRenderer(Object.class, new SimDefaultTreeTableRowHeaderRenderer());
    
    // The row header uses the grid colour from the shared layout manager.
    getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor()); 
  } 

  
  
  
  
  
  /**
   * Every chart of this class uses the single shared SimSelectorFactory instance.
   */
  public ISelectorFactory getSelectorFactory() {
    return SimSelectorFactory.getInstance();
  } 
  
}
