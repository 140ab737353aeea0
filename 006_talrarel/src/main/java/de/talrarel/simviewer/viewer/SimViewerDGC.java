/*
 * Configures a two-pane Gantt chart, with a primary and a secondary tree table and layer
 * container, and loads tree nodes lazily when they are expanded. The constructor calls
 * initializeDGC. That method gives both panes the same renderers, policies, scroll bar sizes and
 * listeners, and then lets an optional customized ISimDGC add its own definitions. On expansion,
 * treeWillExpand marks the node in treeNodeFlags, starts the swing worker for the node type and
 * vetoes the expansion of animated nodes. treeWillCollapse clears those marks for the whole
 * subtree, so the next expansion loads again. Selection limits follow the visibility of the
 * secondary pane through setSelectionAllowed, and dateline changes are clamped and stored as the
 * current view's horizon.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.calendar.HolidayCalendarEntry;
import com.dlsc.flexgantt.model.calendar.WeekendCalendarEntry;
import com.dlsc.flexgantt.model.dateline.DatelineModelEvent;
import com.dlsc.flexgantt.model.dateline.DatelineModelVetoException;
import com.dlsc.flexgantt.model.dateline.IDatelineModelListener;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultRelationship;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;
import com.dlsc.flexgantt.policy.IPolicyProvider;
import com.dlsc.flexgantt.policy.dateline.IZoomPolicy;
import com.dlsc.flexgantt.policy.dateline.TimeGranularityZoomPolicy;
import com.dlsc.flexgantt.policy.layer.IDragInfoPolicy;
import com.dlsc.flexgantt.policy.layer.ILabelPolicy;
import com.dlsc.flexgantt.policy.treetable.INodeDragAndDropPolicy;
import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.GridControlPanel;
import com.dlsc.flexgantt.swing.NavigationControlPanel;
import com.dlsc.flexgantt.swing.SortingEvent;
import com.dlsc.flexgantt.swing.UtilityControlPanel;
import com.dlsc.flexgantt.swing.layer.LayerContainerScrollPane;
import com.dlsc.flexgantt.swing.layer.system.CalendarLayer;
import com.dlsc.flexgantt.swing.layer.system.DatelineLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.EventlineLayer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;
import com.dlsc.flexgantt.swing.layer.system.RelationshipLayer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.print.PrintContext;
import com.dlsc.flexgantt.swing.print.PrintGanttChart;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityDatelineModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableScrollPane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.gui.SimHolidayCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntry;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimRelationshipRenderer;
import de.talrarel.simmodul.basics.gui.SimSelectorFactory;
import de.talrarel.simmodul.basics.gui.SimTreeTableEmptyMenu;
import de.talrarel.simmodul.basics.gui.SimWeekendCalendarEntryRenderer;
import de.talrarel.simmodul.basics.interfaces.ISimDGC;
import de.talrarel.simmodul.basics.interfaces.ISimData;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimLayerContainerListener;
import de.talrarel.simviewer.splitpane.SimTreeTableListener;
import de.talrarel.simviewer.util.dragging.SimDragAndDropTreeTablePolicy;
import de.talrarel.simviewer.util.dragging.SimDragInfoPolicy;
import de.talrarel.simviewer.util.dragging.SimDragInfoRenderer;
import de.talrarel.simviewer.util.dragging.SimDragLabelPolicy;
import de.talrarel.simviewer.util.dragging.SimDragLayerListenerResourceChangeable;
import de.talrarel.simviewer.util.dragging.SimDragLayerListenerStartChangeable;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowCommentAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableExpandNodeActionJob;
import de.talrarel.simviewer.viewer.action.SimTreeTableExpandNodeActionKun;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;
import de.talrarel.simviewer.views.bde.SimBdeAOJob;
import de.talrarel.simviewer.views.bde.SimBdeAOJobRenderer;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeSwingWorker;
import de.talrarel.simviewer.views.eff.SimEffAORess;
import de.talrarel.simviewer.views.eff.SimEffAORessRenderer;
import de.talrarel.simviewer.views.eff.SimEffAOThreshold;
import de.talrarel.simviewer.views.eff.SimEffAOThresholdRenderer;
import de.talrarel.simviewer.views.eff.SimEffCORess;
import de.talrarel.simviewer.views.eff.SimEffCORessRenderer;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eff.SimEffSwingWorker;
import de.talrarel.simviewer.views.eff.SimEffTreeTableCellRenderer;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgRenderer;
import de.talrarel.simviewer.views.eng.SimEngAORess;
import de.talrarel.simviewer.views.eng.SimEngAORessRenderer;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.eng.SimEngSwingWorker;
import de.talrarel.simviewer.views.eng.SimEngWipAO;
import de.talrarel.simviewer.views.eng.SimEngWipAORenderer;
import de.talrarel.simviewer.views.eng.SimEngWipNode;
import de.talrarel.simviewer.views.eng.SimEngWipRowRenderer;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgGrid;
import de.talrarel.simviewer.views.job.SimJobAOAgGridRenderer;
import de.talrarel.simviewer.views.job.SimJobAOAgRenderer;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobRenderer;
import de.talrarel.simviewer.views.job.SimJobAOSelection;
import de.talrarel.simviewer.views.job.SimJobAOSelectionRenderer;
import de.talrarel.simviewer.views.job.SimJobAOZone;
import de.talrarel.simviewer.views.job.SimJobAOZoneRenderer;
import de.talrarel.simviewer.views.job.SimJobModel;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobSwingWorker;
import de.talrarel.simviewer.views.kun.SimKunSortingListener;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAORenderer;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAORenderer;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialAORenderer;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.kun.SimKundeSwingWorker;
import de.talrarel.simviewer.views.mit.SimMitMaAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORenderer;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.mit.SimMitMaAORessRenderer;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.mit.SimMitResourceRowRenderer;
import de.talrarel.simviewer.views.mit.SimMitSwingWorker;
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjAORenderer;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjSwingWorker;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskAORenderer;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAORenderer;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.pur.SimPurAORenderer;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurSwingWorker;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessAOFrozen;
import de.talrarel.simviewer.views.res.SimRessAOFrozenRenderer;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAOProjectRenderer;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessCap;
import de.talrarel.simviewer.views.res.SimRessAORessCapRenderer;
import de.talrarel.simviewer.views.res.SimRessAORessRenderer;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessSwingWorker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Extends the library's dual Gantt chart and registers itself as the TreeWillExpandListener of
 * both tree tables. Every expand and collapse in either table therefore passes through
 * treeWillExpand and treeWillCollapse before the tree changes.
 */
@SimClassNameAlias("SimViewerDGC")
public class SimViewerDGC extends DualGanttChart  implements ISimDGC, TreeWillExpandListener {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the tree nodes whose expansion has already been handled, meaning a worker was started
     * or the node was accepted. A node found here is not loaded again until treeWillCollapse
     * removes it through removeTreeNodeFlags. It is a raw set compared by the nodes' equals and
     * hashCode.
     */
    private Set treeNodeFlags = new HashSet();

    /**
     * Only stored and returned by the accessors below; nothing in this class reads it.
     */
    private JMenuItem expandAllNodesMenuItem = null;

    private JMenuItem relationshipMenuItem = null;

    /**
     * Read only in the root branch of treeWillExpand. When true, job and customer-position
     * children trigger the whole-table expand actions; when false, every child goes through a
     * recursive treeWillExpand.
     */
    private boolean expandRecursive = true;

    /**
     * Dateline listener that writes the horizon. It is built at the end of initializeDGC but
     * attached to the dateline model only inside setTimeSpan, so horizons are stored only after
     * the first setTimeSpan call.
     */
    private IDatelineModelListener idml = null;

    public SimViewerDGC() {

        // The component factory must go to the superclass constructor, because the panes, tree
        // tables and layer containers it creates are what initializeDGC configures next.
        super(new SimComponentFactory(true));

        SimLoggingManager.logInfo("SimViewerDGC  call initializeDGC()"
                , 2);

        initializeDGC();


        SimLoggingManager.logInfo("SimViewerDGC  initializeDGC()"
                , 2);
    }

    private void initializeDGC(){



        // The calendar model is set first so that the calendar layers configured further down
        // already render against it.
        setCalendarModel(new SimCalendarModel());

        // Both tables report to this instance. treeWillExpand later compares the event source with
        // getPrimaryTreeTable() to tell the tables apart.
        getPrimaryTreeTable().addTreeWillExpandListener(this);
        getSecondaryTreeTable().addTreeWillExpandListener(this);



        this.getPrimaryTreeTable().getRowHeader().setMenuProvider(new SimTreeTableEmptyMenu());


        // With the root hidden, the tables show only the root's children. treeWillExpand treats a
        // root node specially and never flags or vetoes it.
        getPrimaryTreeTable().setRootVisible(false);
        getSecondaryTreeTable().setRootVisible(false);



        // Both popup layers get the same translucency and a single SimPopupRenderer registered
        // under Object.class.
        PopupLayer l = (PopupLayer) getPrimaryLayerContainer().getSystemLayer(PopupLayer.class);
        l.setAlpha(0.9f);
        l.setPopupRenderer(Object.class, new SimPopupRenderer());

        PopupLayer l2 = (PopupLayer) getSecondaryLayerContainer().getSystemLayer(PopupLayer.class);
        l2.setAlpha(0.9f);
        l2.setPopupRenderer(Object.class, new SimPopupRenderer());

        // Limits zooming to the range of granularities from five minutes up to a century. The
        // dateline then starts at DAY_TINY, which must lie inside that range for the zoom policy
        // to accept it.
        TimeGranularityZoomPolicy policy = new TimeGranularityZoomPolicy(
                TimeGranularity.getRange(
                        TimeGranularity.FIVE_MINUTES,
                        TimeGranularity.CENTURY
                )
        );
        TimeGranularity tg =TimeGranularity.DAY_TINY;

        getDateline().getPolicyProvider().setPolicy(IZoomPolicy.class, policy);

        getDateline().setGranularity(tg);


        // The dateline font is replaced only when a scale setting exists and is not "100". An
        // unscaled setup keeps the library's default font.
        if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null
                && !"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE"))) {
            getDateline().setFont(SimLayoutManager.getGanttChartFont());
        }

        // The width factor lfawadth grows with the layout scale: 1 + max((scale - 1) * 0.5, 0).
        // For example, scale 2 gives 1.5, so a default bar width of 16 becomes 24. A scale of 1 or
        // below leaves the factor at 1.
        Dimension pd = getPrimaryLayerContainerScrollPane().getVerticalScrollBar().getPreferredSize();
        float lfawadth = 1;
        lfawadth = lfawadth + (Math.max(((SimLayoutManager.scale-1)*0.5f),0));
        
        // The same scaled width is used as the vertical bar's width and the horizontal bar's
        // height. The zero in the other dimension leaves that size to the layout.
        Dimension dbarvertb = new Dimension((int)(pd.width*lfawadth), 0);
        Dimension dbarhorb = new Dimension( 0, (int)(pd.width*lfawadth));

        // All eight scroll bars, vertical and horizontal in both layer containers and both tree
        // table scroll panes, get the same scaled size so the panes stay aligned.
        getPrimaryLayerContainerScrollPane().getVerticalScrollBar().setPreferredSize(dbarvertb);
        getPrimaryLayerContainerScrollPane().getHorizontalScrollBar().setPreferredSize(dbarhorb);
        getPrimaryTreeTableScrollPane().getVerticalScrollBar().setPreferredSize(dbarvertb);
        getPrimaryTreeTableScrollPane().getHorizontalScrollBar().setPreferredSize(dbarhorb);

        getSecondaryLayerContainerScrollPane().getVerticalScrollBar().setPreferredSize(dbarvertb);
        getSecondaryLayerContainerScrollPane().getHorizontalScrollBar().setPreferredSize(dbarhorb);
        getSecondaryTreeTableScrollPane().getVerticalScrollBar().setPreferredSize(dbarvertb);
        getSecondaryTreeTableScrollPane().getHorizontalScrollBar().setPreferredSize(dbarhorb);

        // A square of the scaled bar width, for the buttons in the scroll pane corners, so they
        // match the thicker scroll bars.
        Dimension d = new Dimension(dbarvertb.width, dbarvertb.width);
        // The upper right corner is cast to NavigationControlPanel and only visible children are
        // resized. Hidden buttons keep their size, so showing one later gives it the library's
        // size.
        NavigationControlPanel controlPanel = (NavigationControlPanel) getPrimaryLayerContainerScrollPane().getCorner(JScrollPane.UPPER_RIGHT_CORNER);
        for(Component c:controlPanel.getComponents()) {
            if(c.isVisible())
                c.setPreferredSize(d);
        }
        // The lower left utility panel is resized the same way, except GridControlPanel children,
        // which keep their own preferred size.
        UtilityControlPanel bottomPanel = (UtilityControlPanel) getPrimaryLayerContainerScrollPane().getCorner(JScrollPane.LOWER_LEFT_CORNER);
        for (Component c : bottomPanel.getComponents()) {
            if (c.isVisible()) {
                if (!(c instanceof GridControlPanel))
                    c.setPreferredSize(d);
            }
        }

        NavigationControlPanel controlPanel2 = (NavigationControlPanel) getSecondaryLayerContainerScrollPane().getCorner(JScrollPane.UPPER_RIGHT_CORNER);
        for(Component c:controlPanel2.getComponents()) {
            if(c.isVisible())
                c.setPreferredSize(d);
        }

        UtilityControlPanel bottomPanel2 = (UtilityControlPanel) getSecondaryLayerContainerScrollPane().getCorner(JScrollPane.LOWER_LEFT_CORNER);
        for (Component c : bottomPanel2.getComponents()) {
            if (c.isVisible()) {
                if (!(c instanceof GridControlPanel))
                    c.setPreferredSize(d);
            }
        }

        // The primary container gets its own drag info and label policy instances. The secondary
        // container gets separate instances of the same classes below.
        IPolicyProvider policyProvider = getPrimaryLayerContainer().getPolicyProvider();
        policyProvider.setPolicy(IDragInfoPolicy.class, new SimDragInfoPolicy());
        policyProvider.setPolicy(ILabelPolicy.class, new SimDragLabelPolicy());


        // Drag info is shown while dragging, but a drag info renderer is registered only for
        // SimJobAOAg objects.
        DragLayer l5 = (DragLayer) getPrimaryLayerContainer().getSystemLayer(DragLayer.class);
        l5.setDragInfoVisible(true);
        l5.setDragInfoRenderer(SimJobAOAg.class, new SimDragInfoRenderer());

        l5.addDragLayerListener(new SimDragLayerListenerStartChangeable());
        // The same SimDragLayerListenerResourceChangeable instance receives both the drag layer's
        // events and the container's mouse events, so any state it keeps is shared between the two
        // kinds of event.
        SimDragLayerListenerResourceChangeable dll = new SimDragLayerListenerResourceChangeable();
        l5.addDragLayerListener(dll);

        getPrimaryLayerContainer().addMouseListener(dll);



        // The secondary container mirrors the primary drag setup with its own policy, renderer and
        // listener instances.
        IPolicyProvider policyProvider2 = getSecondaryLayerContainer().getPolicyProvider();
        policyProvider2.setPolicy(IDragInfoPolicy.class, new SimDragInfoPolicy());
        policyProvider2.setPolicy(ILabelPolicy.class, new SimDragLabelPolicy());


        DragLayer l6 = (DragLayer) getSecondaryLayerContainer().getSystemLayer(DragLayer.class);
        l6.setDragInfoVisible(true);
        l6.setDragInfoRenderer(SimJobAOAg.class, new SimDragInfoRenderer());

        l6.addDragLayerListener(new SimDragLayerListenerStartChangeable());
        SimDragLayerListenerResourceChangeable dll2 = new SimDragLayerListenerResourceChangeable();
        l6.addDragLayerListener(dll2);

        getSecondaryLayerContainer().addMouseListener(dll2);


        // Zooming changes both the visible start and the visible end time instead of keeping one
        // edge fixed.
        getDateline().setZoomStrategy(Dateline.ZoomStrategy.CHANGE_VISIBLE_START_AND_END_TIME);

        getDateline().setMenuProvider(new SimDatelineMenuProvider());

        // Grids in both containers and the eventline are fixed at minute granularity, with the
        // automatic grid and the grid control turned off. Zooming therefore never changes the grid
        // step.
        getPrimaryLayerContainer().setGridControlVisible(false);
        getPrimaryLayerContainer().setGridAutomatic(false);
        getPrimaryLayerContainer().setGridGranularity(TimeGranularity.MINUTE);

        getSecondaryLayerContainer().setGridControlVisible(false);
        getSecondaryLayerContainer().setGridAutomatic(false);
        getSecondaryLayerContainer().setGridGranularity(TimeGranularity.MINUTE);

        getEventline().setGridControlVisible(false);
        getEventline().setGridAutomatic(false);
        getEventline().setGridGranularity(TimeGranularity.MINUTE);
        getEventline().setTimeNowVisible(false);


        // Both eventline layers are drawn at 25 percent opacity. The relationship renderer set
        // right after this applies only to the primary container.
        EventlineLayer el = (EventlineLayer) getPrimaryLayerContainer().getSystemLayer(EventlineLayer.class);
        el.setAlpha(0.25f);

        EventlineLayer el2 = (EventlineLayer) getSecondaryLayerContainer().getSystemLayer(EventlineLayer.class);
        el2.setAlpha(0.25f);

        ((RelationshipLayer) getPrimaryLayerContainer().getSystemLayer(RelationshipLayer.class)).
                setRelationshipRenderer(DefaultRelationship.class, new SimRelationshipRenderer());

        // Cell renderers are chosen by the value class of a cell; Object.class covers values with
        // no more specific entry. The secondary table gets the same mapping below, and editing is
        // turned off in both tables.
        this.getPrimaryTreeTable().setCellRenderer(Object.class, new SimDefaultTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(Date.class, new SimDateTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(SimColoredDuration.class, new SimColoredDurationTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(SimColoredQuantity.class, new SimColoredQuantityTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(SimRSDaten.class, new SimEffTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(SimBadge.class, new SimBadgeTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(ImageIcon.class, new SimImageIconTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(SimTableIcon.class, new SimTableIconTreeTableCellRenderer());
        this.getPrimaryTreeTable().setCellRenderer(SimIconText.class, new SimIconTextTreeTableCellRenderer());

        this.getPrimaryTreeTable().setEditingEnabled(false);

        this.getSecondaryTreeTable().setCellRenderer(Object.class, new SimDefaultTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(Date.class, new SimDateTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(SimColoredDuration.class, new SimColoredDurationTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(SimColoredQuantity.class, new SimColoredQuantityTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(SimRSDaten.class, new SimEffTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(SimBadge.class, new SimBadgeTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(ImageIcon.class, new SimImageIconTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(SimTableIcon.class, new SimTableIconTreeTableCellRenderer());
        this.getSecondaryTreeTable().setCellRenderer(SimIconText.class, new SimIconTextTreeTableCellRenderer());
        this.getSecondaryTreeTable().setEditingEnabled(false);


        // Popups are enabled for the chart. The popup layers configured above supply their
        // renderer and translucency.
        this.setPopupVisible(true);


        // Everything is collapsed before the sizes are reset, so the preferred sizes are computed
        // for the collapsed trees.
        collapseAll();

        resetToPreferredSizes();



        // Comment actions are attached as mouse listeners to both layer containers and both tree
        // tables, each with a null second argument.
        getPrimaryLayerContainer().addMouseListener(new SimLayerContainerShowCommentAction(getPrimaryLayerContainer(), null));
        getSecondaryLayerContainer().addMouseListener(new SimLayerContainerShowCommentAction(getSecondaryLayerContainer(), null));

        getPrimaryTreeTable().addMouseListener(new SimTreeTableShowCommentAction(getPrimaryTreeTable(), null));
        getSecondaryTreeTable().addMouseListener(new SimTreeTableShowCommentAction(getSecondaryTreeTable(), null));

        // Timeline object renderers are registered per object class. Several renderers take a
        // boolean that is true for the primary container and false for the secondary one:
        // SimEngAOAg, SimJobAOAg, SimJobAOJob, SimKundeJobPosJobAO, SimMitMaAORess,
        // SimRessAOProject and SimPrjTaskReservationAO.
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimRessAOFrozen.class, new SimRessAOFrozenRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimEffAORess.class, new SimEffAORessRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimEffCORess.class, new SimEffCORessRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimEngAORess.class, new SimEngAORessRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimEngAOAg.class, new SimEngAOAgRenderer(true));
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimJobAOAg.class, new SimJobAOAgRenderer(true));
            getPrimaryLayerContainer().setTimelineObjectRenderer(SimJobAOAgGrid.class, new SimJobAOAgGridRenderer());

            getPrimaryLayerContainer().setTimelineObjectRenderer(SimJobAOJob.class, new SimJobAOJobRenderer(true));
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimKundeJobPosJobAO.class, new SimKundeJobPosJobAORenderer(true));
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimJobAOSelection.class, new SimJobAOSelectionRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimRessAORess.class, new SimRessAORessRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimKundeJobPosAO.class, new SimKundeJobPosAORenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimBdeAOJob.class, new SimBdeAOJobRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimPurAO.class, new SimPurAORenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimEffAOThreshold.class, new SimEffAOThresholdRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimRessAORessCap.class, new SimRessAORessCapRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimMitMaAO.class, new SimMitMaAORenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimMitMaAORess.class, new SimMitMaAORessRenderer(true));
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimRessAOProject.class, new SimRessAOProjectRenderer(true));
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimPrjAO.class, new SimPrjAORenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimPrjTaskAO.class, new SimPrjTaskAORenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimPrjTaskReservationAO.class, new SimPrjTaskReservationAORenderer(true));
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimEngWipAO.class, new SimEngWipAORenderer());
       
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimJobAOZone.class, new SimJobAOZoneRenderer());
        getPrimaryLayerContainer().setTimelineObjectRenderer(SimKundeJobPosMaterialAO.class, new SimKundeJobPosMaterialAORenderer());


        // The secondary container registers the same object classes as the primary one. Only the
        // boolean flag differs for the renderers listed above.
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimRessAOFrozen.class, new SimRessAOFrozenRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimEffAORess.class, new SimEffAORessRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimEffCORess.class, new SimEffCORessRenderer());
        
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimEngAORess.class, new SimEngAORessRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimEngAOAg.class, new SimEngAOAgRenderer(false));
            getSecondaryLayerContainer().setTimelineObjectRenderer(SimJobAOAgGrid.class, new SimJobAOAgGridRenderer());

            getSecondaryLayerContainer().setTimelineObjectRenderer(SimJobAOAg.class, new SimJobAOAgRenderer(false));             
            
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimJobAOJob.class, new SimJobAOJobRenderer(false));
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimKundeJobPosJobAO.class, new SimKundeJobPosJobAORenderer(false));
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimJobAOSelection.class, new SimJobAOSelectionRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimRessAORess.class, new SimRessAORessRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimKundeJobPosAO.class, new SimKundeJobPosAORenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimBdeAOJob.class, new SimBdeAOJobRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimPurAO.class, new SimPurAORenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimEffAOThreshold.class, new SimEffAOThresholdRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimRessAORessCap.class, new SimRessAORessCapRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimMitMaAO.class, new SimMitMaAORenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimMitMaAORess.class, new SimMitMaAORessRenderer(false));
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimRessAOProject.class, new SimRessAOProjectRenderer(false));
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimPrjAO.class, new SimPrjAORenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimPrjTaskAO.class, new SimPrjTaskAORenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimPrjTaskReservationAO.class, new SimPrjTaskReservationAORenderer(false));
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimEngWipAO.class, new SimEngWipAORenderer());

        getSecondaryLayerContainer().setTimelineObjectRenderer(SimJobAOZone.class, new SimJobAOZoneRenderer());
        getSecondaryLayerContainer().setTimelineObjectRenderer(SimKundeJobPosMaterialAO.class, new SimKundeJobPosMaterialAORenderer());




        // Selected rows in both tables use black text.
        getPrimaryTreeTable().setSelectionForeground(Color.BLACK);
        getSecondaryTreeTable().setSelectionForeground(Color.BLACK);




        ((RowLayer) getPrimaryLayerContainer().getSystemLayer(RowLayer.class)).
                setRowRenderer(DefaultGanttChartNode.class, new SimDefaultRowRenderer());
        ((RowLayer) getSecondaryLayerContainer().getSystemLayer(RowLayer.class)).
                setRowRenderer(DefaultGanttChartNode.class, new SimDefaultRowRenderer());
        
        ((RowLayer) getPrimaryLayerContainer().getSystemLayer(RowLayer.class)).
        setRowRenderer(DefaultResourceNode.class, new SimDefaultRowRenderer());
        ((RowLayer) getSecondaryLayerContainer().getSystemLayer(RowLayer.class)).
                setRowRenderer(DefaultResourceNode.class, new SimDefaultRowRenderer());         
        

        // Row renderers set just above map DefaultGanttChartNode and DefaultResourceNode to
        // SimDefaultRowRenderer in both containers. Below, SimMitNode and SimEngWipNode get their
        // own row renderers.
        getPrimaryTreeTable().getRowHeader().
                setRowHeaderRenderer(Object.class, new SimDefaultTreeTableRowHeaderRenderer());
        getSecondaryTreeTable().getRowHeader().
                setRowHeaderRenderer(Object.class, new SimDefaultTreeTableRowHeaderRenderer());

        ((RowLayer) getPrimaryLayerContainer().getSystemLayer(RowLayer.class)).
                setRowRenderer(SimMitNode.class, new SimMitResourceRowRenderer());
        ((RowLayer) getSecondaryLayerContainer().getSystemLayer(RowLayer.class)).
                setRowRenderer(SimMitNode.class, new SimMitResourceRowRenderer());

        ((RowLayer) getPrimaryLayerContainer().getSystemLayer(RowLayer.class)).
        setRowRenderer(SimEngWipNode.class, new SimEngWipRowRenderer());
        ((RowLayer) getSecondaryLayerContainer().getSystemLayer(RowLayer.class)).
                setRowRenderer(SimEngWipNode.class, new SimEngWipRowRenderer());

        // Each horizontal scroll bar repaints the row layers of both containers. A horizontal
        // scroll in either pane therefore redraws the rows of both panes, and popups and
        // focused-time markers are configured right after this.
        LayerContainerScrollPane scp[] = getLayerContainerScrollPanes();
        for (LayerContainerScrollPane sp : scp) 
        	sp.getHorizontalScrollBar().addAdjustmentListener(
            new AdjustmentListener(){
        		public void adjustmentValueChanged(AdjustmentEvent evt){
          			((RowLayer) getPrimaryLayerContainer().getSystemLayer(RowLayer.class)).repaint();
          			((RowLayer) getSecondaryLayerContainer().getSystemLayer(RowLayer.class)).repaint();
          			}
        		});

        ((PopupLayer) getPrimaryLayerContainer().getSystemLayer(PopupLayer.class)).setAnimationDelay(0);
        ((PopupLayer) getSecondaryLayerContainer().getSystemLayer(PopupLayer.class)).setAnimationDelay(0);


       ((DatelineLayer) getPrimaryLayerContainer().getSystemLayer(DatelineLayer.class)).setFocusedTimeVisible(true);
        ((DatelineLayer) getSecondaryLayerContainer().getSystemLayer(DatelineLayer.class)).setFocusedTimeVisible(true);
        
        // The listeners for the south split pane are added only when the setting exists and equals
        // exactly "1". getInstance is called once per container and per tree table, and each
        // result is registered for both mouse and mouse-motion events.
        if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVE") != null
            && AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVE").equals("1")){
            
            SimLayerContainerListener slcl =  SimLayerContainerListener.getInstance(getPrimaryLayerContainer());
            SimLayerContainerListener slcl2 = SimLayerContainerListener.getInstance(getSecondaryLayerContainer());
            
            getPrimaryLayerContainer().addMouseMotionListener(slcl);
            getPrimaryLayerContainer().addMouseListener(slcl);
            
            getSecondaryLayerContainer().addMouseMotionListener(slcl2);
            getSecondaryLayerContainer().addMouseListener(slcl2);

            SimTreeTableListener sttl =  SimTreeTableListener.getInstance(getPrimaryTreeTable());
            SimTreeTableListener sttl2 = SimTreeTableListener.getInstance(getSecondaryTreeTable());
            
            getPrimaryTreeTable().addMouseMotionListener(sttl);
            getPrimaryTreeTable().addMouseListener(sttl);
            
            getSecondaryTreeTable().addMouseMotionListener(sttl2);
            getSecondaryTreeTable().addMouseListener(sttl2);  
        }
        
        
        // Linking is disabled in both containers. The calendar layers then get renderers for
        // weekend, holiday and SimOffTimeCalendarEntry entries.
        getPrimaryLayerContainer().setLinkingEnabled(false);
        getSecondaryLayerContainer().setLinkingEnabled(false);
        
        ((CalendarLayer) getPrimaryLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(WeekendCalendarEntry.class, new SimWeekendCalendarEntryRenderer()); 
        ((CalendarLayer) getSecondaryLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(WeekendCalendarEntry.class, new SimWeekendCalendarEntryRenderer());        

        ((CalendarLayer) getPrimaryLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(HolidayCalendarEntry.class, new SimHolidayCalendarEntryRenderer());
        ((CalendarLayer) getSecondaryLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(HolidayCalendarEntry.class, new SimHolidayCalendarEntryRenderer());

        ((CalendarLayer) getPrimaryLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(SimOffTimeCalendarEntry.class, new SimOffTimeCalendarEntryRenderer());
        ((CalendarLayer) getSecondaryLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(SimOffTimeCalendarEntry.class, new SimOffTimeCalendarEntryRenderer());       
        
        // One zoom click per zoom step. Default drag cursors are then turned off in both drag
        // layers.
        getDateline().setZoomClicks(1);
        
        ((DragLayer) getPrimaryLayerContainer().getSystemLayer(DragLayer.class)).setShowingDefaultCursors(false);
        ((DragLayer) getSecondaryLayerContainer().getSystemLayer(DragLayer.class)).setShowingDefaultCursors(false);


        // Week labels are applied only when the dateline model is a TimeGranularityDatelineModel.
        // The setting is quoted, so SimpleDateFormat prints it as literal text before the week
        // number w. For a setting value of KW, the minor label becomes 'KW'w and the major label
        // adds two spaces and the short date format. Any exception is swallowed and leaves the
        // default formats in place.
        if ((getDateline().getModel() instanceof TimeGranularityDatelineModel)) {
            try {
                String datef = AppSettings.getSetting("MODUL_LB_DATEFORMAT_KW");
                ((TimeGranularityDatelineModel) getDateline().getModel()).setMajorDateFormat(
                        TimeGranularity.WEEK, new SimpleDateFormat("'"+datef+"'w  " + SimDate.getShortFormat()));
                ((TimeGranularityDatelineModel) getDateline().getModel()).setMinorDateFormat(
                        TimeGranularity.WEEK, new SimpleDateFormat("'"+datef+"'w"));
            } catch (Exception exception2) {
            }
        }       


        // Remove the default Ctrl+C, Delete and Ctrl+Backspace shortcuts
        getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, KeyEvent.CTRL_MASK));
        
        // Both tree tables get their own instance of the same node drag and drop policy.
        getPrimaryTreeTable().getPolicyProvider().
            setPolicy(INodeDragAndDropPolicy.class, new SimDragAndDropTreeTablePolicy());
        getSecondaryTreeTable().getPolicyProvider().
            setPolicy(INodeDragAndDropPolicy.class, new SimDragAndDropTreeTablePolicy());

        // Keeps the SimSelectionManager singleton attached to the selection models of the current
        // model's layers. When the "model" property of this chart changes, the singleton is
        // removed from every layer of the old model and added to every layer of the new one. Only
        // the primary layer container's selection models are involved.
        addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event) {
                // Events from other sources, or about other properties, are ignored.
                if (!event.getSource().equals(SimViewerDGC.this) 
                 || !event.getPropertyName().equals("model"))
                    return;                    
                IGanttChartModel oldModel = (IGanttChartModel) event.getOldValue();
                IGanttChartModel newModel = (IGanttChartModel) event.getNewValue();
                if (oldModel != null) {
                    Iterator ilayers = oldModel.getLayers();
                    while (ilayers.hasNext()) {
                        ILayer layer = (ILayer) ilayers.next();
                        getPrimaryLayerContainer().getSelectionModel(layer)
                            .removeTimelineObjectSelectionModelListener(SimSelectionManager.getInstance());
                    }
                }
                if (newModel != null) {
                    Iterator layers = newModel.getLayers();
                    while (layers.hasNext()) {
                        ILayer layer = (ILayer) layers.next();
                        getPrimaryLayerContainer().getSelectionModel(layer)
                            .addTimelineObjectSelectionModelListener(SimSelectionManager.getInstance());
                    }
                }
            }
            });

        // Any change reported by the selection manager repaints the whole chart.
        SimSelectionManager.getInstance().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                repaint();
            }
        });
        
        
        
        // The same sorting listener gets this chart's sorting events and the mouse events of the
        // primary table header.
        SimKunSortingListener skcl = new SimKunSortingListener();
        addSortingListener(skcl);
        getPrimaryTreeTable().getTreeTableHeader().addMouseListener(skcl);

        // Sets the first selection limits from the secondary pane's visibility. At this point
        // SimV.getFrame() may still be null, and setSelectionAllowed skips its frame steps in that
        // case.
        setSelectionAllowed(this.isSecondaryVisible());

        // Clamps the visible time span of the chart returned by SimV.getFrame().getGc() to the new
        // model time span. For example, a model span of 100..200 with a visible span of 50..150
        // requests 100..150. It does nothing until the frame and its chart exist.
        getDatelineModel().addDatelineModelListener(new IDatelineModelListener() {

            public void datelineModelChanged(DatelineModelEvent event) {
                if(
                        event.getId().equals(DatelineModelEvent.ID.TIME_SPAN_CHANGED)
                     && SimV.getFrame() != null
                     && SimV.getFrame().getGc() != null){

                    long dmStartTime = event.getModel().getTimeSpan().getStartTime();
                    long dmEndTime = event.getModel().getTimeSpan().getEndTime();
                    long dlsStartTime = SimV.getFrame().getGc().getDateline().getVisibleTimeSpan().getStartTime();
                    long dlsEndTime = SimV.getFrame().getGc().getDateline().getVisibleTimeSpan().getEndTime();
                    // A new span is requested only when the visible span extends past either end
                    // of the model span. A span already inside the model is left alone.
                    if(dlsStartTime < dmStartTime || dlsEndTime > dmEndTime){
                        SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan (Math.max(dmStartTime, dlsStartTime)
                              , Math.min(dmEndTime, dlsEndTime)));
                    }
                }
            }

            public void datelineModelWillChange(DatelineModelEvent arg0) throws DatelineModelVetoException {}
            });

        // An optional customized class registered under "V" and "SimViewerDGC" is created and
        // given this chart through addDefinitions. Any failure, including a failed cast to
        // ISimDGC, is logged and construction continues.
        Class customizedClass = de.talrarel.simmodul.basics.SimCustomizedClassLoader.
                  getCustomizedClass("V", "SimViewerDGC");
        if (customizedClass != null) {
        	try {
  	            ISimDGC customizedDGC = (ISimDGC) customizedClass.newInstance();
  	            customizedDGC.addDefinitions(this);
        	}
        	catch (Exception e) {
            	SimLoggingManager.logErrors("SimViewerDGC init-customized:", e);
        	}
        }
        
        // Stores the dateline horizon in the dataset of the current view
        idml = new IDatelineModelListener(){
            // Only TIME_SPAN_CHANGED events are stored. The start and end times of the model span
            // go into the actual "V" dataset under the name of the frame's current view.
            public void datelineModelChanged(DatelineModelEvent event) {
                if(
                        event.getId().equals(DatelineModelEvent.ID.TIME_SPAN_CHANGED)
                     ){
                    SimBasic.getActualDataset("V").
                    		setStartHorizont(SimV.getFrame().getActualView().getViewName(), event.getModel().getTimeSpan().getStartTime());
                    SimBasic.getActualDataset("V").
                    		putEndeHorizont(SimV.getFrame().getActualView().getViewName(), event.getModel().getTimeSpan().getEndTime());
                }
            }
            public void datelineModelWillChange(DatelineModelEvent arg0) throws DatelineModelVetoException {}
        };

    }

    @Override
    public void setTimeSpan(ITimeSpan timeSpan) {
    	// The horizon listener is detached while the time span is set
    	getDateline().getModel().removeDatelineModelListener(idml);
        // Detaching idml here keeps the time span set by this call from being written back as the
        // view's horizon. Reattaching it afterwards means later changes, such as zooming or
        // scrolling, are stored again. The first call is also what attaches idml at all.
        super.setTimeSpan(timeSpan);
        getDateline().getModel().addDatelineModelListener(idml);
    }

    /**
     * Empty implementation of the ISimDGC hook. In this class the hook is only called on the
     * customized instance created in initializeDGC.
     */
    public void addDefinitions(ISimDGC simDGC){
    }

    /**
     * Sorts the model of every primary tree table scroll pane from its root, using the column
     * indexes and ascending flags as given. SORTING_FINISHED is fired in the finally block, so
     * listeners that saw SORTING_STARTED always see the end, even when sorting throws.
     */
    public void sortTables(int[] columns, boolean[] columnAscending) {
        try {
            fireSortingEvent(new SortingEvent(SimViewerDGC.this, SortingEvent.ID.SORTING_STARTED));
        	for (TreeTableScrollPane ttsp : getTreeTableScrollPanes()) {
        		if (ttsp.isPrimary()) {
                    TreeTable treeTable = ttsp.getTreeTable();
                    ITreeTableModel ttm = treeTable.getModel();
                    ttm.sort(ttm.getRoot(), columns, columnAscending);
        		}
        	}
        } finally {
            fireSortingEvent(new SortingEvent(SimViewerDGC.this, SortingEvent.ID.SORTING_FINISHED));
        }
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws
            ExpandVetoException {

        
        // The calling-expand setting is reset to 0 on every collapse, before any type checks.
        SimViewerSettings.setCallingExpand(0);
        TreePath tPath = event.getPath();


        // For an ISimNode, the flags of the node and of all its descendants are cleared.
        // Collapsing a parent therefore makes every nested node load again when it is expanded
        // next.
        if (tPath.getLastPathComponent() instanceof ISimNode) {
            removeTreeNodeFlags(((DefaultGanttChartNode) tPath.
                    getLastPathComponent()));
        }
        // A collapsing job node drops its selection object from the job selection layer. The
        // SimJobNodeAg check below does the same and is evaluated independently, so a node
        // matching both types is handled twice.
        if (tPath.getLastPathComponent() instanceof SimJobNode) {
            SimJobNode simJobNode = (SimJobNode) tPath.getLastPathComponent();
            if (simJobNode.getSelection() != null) {

                simJobNode.removeTimelineObject(SimJobModel.JOB_SELECTION_LAYER,
                                    simJobNode.getSelection());
            }

        }
        if (tPath.getLastPathComponent() instanceof SimJobNodeAg) {
            SimJobNodeAg simJobNodeZ = (SimJobNodeAg) tPath.getLastPathComponent();
            if (simJobNodeZ.getSelection() != null) {
                simJobNodeZ.removeTimelineObject(
                        SimJobModel.JOB_SELECTION_LAYER, simJobNodeZ.getSelection());
            }

        }
    }

    /**
     * Intercepts expansions. A root node triggers expansion of its children instead of loading
     * itself. Other nodes are loaded through type-specific swing workers at most once until they
     * are collapsed, and animated ISimNodes have the expansion vetoed.
     */
    public void treeWillExpand(TreeExpansionEvent event) throws
            ExpandVetoException {
    	
        TreePath tp = event.getPath();
        if (tp.getLastPathComponent() instanceof DefaultGanttChartNode) {
        	DefaultGanttChartNode root = (DefaultGanttChartNode) tp.getLastPathComponent();
            // This branch covers a root in either tree table and always ends at the return below.
            // Only the primary table's root goes on to process its children, and a root is never
            // flagged, loaded or vetoed.
            if (root.isRoot() && event.getSource() instanceof TreeTable) {
                TreeTable tt = (TreeTable) event.getSource();
                if (tt.equals(getPrimaryTreeTable())) {
                    // Every child that is a DefaultGanttChartNode gets a synthetic
                    // TreeExpansionEvent for its own path, built with the original source table.
                    for (int j = 0; j < root.getChildCount(); j++) {
                        if (root.getChildAt(j) instanceof DefaultGanttChartNode) {
                        	DefaultGanttChartNode simJobNode = (DefaultGanttChartNode)root.getChildAt(j);
                        	TreeNode[] tnodes = simJobNode.getPath();
                        	TreePath tPath = new TreePath(tnodes);
                        	TreeExpansionEvent teeNew = new TreeExpansionEvent(event.getSource(), tPath);
                            if (expandRecursive) {
                                // With expandRecursive set, a job child or customer-position child
                                // runs the matching expand-all action on the whole primary table.
                                // A new action is created and run once for every such child, so
                                // several job children run it several times.
                                if (simJobNode instanceof SimJobNode) {
                                    if (expandRecursive) {
                                        new SimTreeTableExpandNodeActionJob(tt).expandAll();
                                    }
                                } else
                                    if (simJobNode instanceof SimKundeJobPosNode) {
                                        new SimTreeTableExpandNodeActionKun(tt).expandAll();
                                    } else {
                                        // Other children go through treeWillExpand recursively
                                        // with the synthetic event. A veto from that call is
                                        // swallowed, so it does not stop the loop or the root's
                                        // expansion.
                                        try {
                                            treeWillExpand(teeNew);
                                        } catch (ExpandVetoException ex) {
                                        }
                                    }
                            } else {
                                try {
                                    treeWillExpand(teeNew);
                                } catch (ExpandVetoException ex) {
                                }
                            }
                        }
                    }
                }
                return;
            }

        }

        // An ISimNode that is not animated passes through unflagged and unloaded when no node
        // expansion is in progress, and the tree expands it normally.
        if (tp.getLastPathComponent() instanceof ISimNode
                && !((ISimNode) tp.getLastPathComponent()).
                isAnimatedExpand() &&
                !SimViewerSettings.isExpandingNodes()) {

            return;
        }
        // An already flagged node returns at once, so its worker does not start again. For an
        // animated node, the first expansion flags it, starts its worker and vetoes. The next
        // expansion finds the flag, returns here before the veto and expands.
        if (treeNodeFlags.contains(event.getPath().getLastPathComponent())) {
            return;
        }
        treeNodeFlags.add(event.getPath().getLastPathComponent());


    	
        // Each node type check below is independent. A node matching several types starts one
        // worker per matching type, and every worker receives the original event.
        if (tp.getLastPathComponent() instanceof SimJobNode) {
            new SimJobSwingWorker(event).start();

        }
        if (tp.getLastPathComponent() instanceof SimJobNodeAg) {
            new SimJobSwingWorker(event).start();

        }        
        if (tp.getLastPathComponent() instanceof SimRessNode) {
            new SimRessSwingWorker(event).start();

        }

        if (tp.getLastPathComponent() instanceof SimEffRessNode) {
            new SimEffSwingWorker(event).start();

        }  

        if (tp.getLastPathComponent() instanceof SimBdeNode) {
            new SimBdeSwingWorker(event).start();
            
        }

        // All four customer-position node types share SimKundeSwingWorker.
        if ((tp.getLastPathComponent() instanceof SimKundeJobPosNode)
                || (tp.getLastPathComponent() instanceof SimKundeJobPosJobNode)
                || (tp.getLastPathComponent() instanceof
                    SimKundeJobPosMaterialNode)
                || (tp.getLastPathComponent() instanceof
                    SimKundeJobPosJobMaterialNode)) {
            new SimKundeSwingWorker(event).start();

        } 

        if (tp.getLastPathComponent() instanceof SimEngRessNode) {
            new SimEngSwingWorker(event).start();
        }  
        
        if (tp.getLastPathComponent() instanceof SimPurNode) {
            new SimPurSwingWorker(event).start();
        }         

        if (tp.getLastPathComponent() instanceof SimMitNode) {
            new SimMitSwingWorker(event).start();
        } 
                
        
        if (tp.getLastPathComponent() instanceof SimPrjNode) {         
            new SimPrjSwingWorker(event).start();
        }        

        // An optional customized ISimData registered as "SimTreeWillExpand" receives the event and
        // is initialized. The catch also covers exceptions thrown from init and logs them at level
        // 0, so they never block the veto below. When no class is registered, nothing is logged.
        try {
            Class customizedClass = de.talrarel.simmodul.basics.SimCustomizedClassLoader.
            getCustomizedClass("V", "SimTreeWillExpand");
            if (customizedClass != null) {
                ISimData simData = (ISimData) customizedClass.newInstance();
                simData.setEvent(event);
                simData.init();
            }
        }
        catch(Exception ex ) {
            SimLoggingManager.logInfo("SimViewerDGC " + " treeWillExpand(): keine Klasse gefunden" + ex.toString(), 0);
        }


        // For animated nodes the expansion is vetoed, so the node stays collapsed after this call
        // while its flag remains set. Callers in the root branch catch this exception.
        if (tp.getLastPathComponent() instanceof ISimNode
                &&
                ((ISimNode) tp.getLastPathComponent()).isAnimatedExpand()) {
            throw new ExpandVetoException(event);
        }
    }

    /**
     * Walks the subtree depth-first. A flagged node is unflagged and marked animated again, so its
     * next expansion goes through the worker path and the veto. Every child is cast to
     * DefaultGanttChartNode, and every flagged node must be an ISimNode.
     */
    private void removeTreeNodeFlags(DefaultGanttChartNode node) {
        if (treeNodeFlags.contains(node)) {
            treeNodeFlags.remove(node);
            ((ISimNode) node).setAnimatedExpand(true);
        }
        Enumeration enumeration = node.children();
        while (enumeration.hasMoreElements()) {
            TreeNode tn =  (TreeNode) enumeration.nextElement();
            removeTreeNodeFlags((DefaultGanttChartNode) tn);
        }

    }

   /**
    * Computes the vertical splitter position of the chart returned by SimV.getFrame().getGc(),
    * which is not necessarily this instance. The Runnable is called directly with run(), so the
    * work happens on the calling thread.
    */
   public void setSplitter() {

        Runnable r = new Runnable(){
            public void run() {

                int hwWidht = SimV.getFrame().getGc().getPrimaryTreeTableRowHeader().getWidth();

                int keyColumnWidth = SimV.getFrame().getGc().getPrimaryTreeTable().getKeyColumn().getWidth();

                int keyColumnPosition = SimV.getFrame().getGc().getPrimaryTreeTable().getKeyColumnPosition();

                int itmp = 0;
                // Adds up the widths of the columns that come before the key column. If
                // keyColumnPosition is 0, the sum stays 0.
                for (int i = 0; i < keyColumnPosition; i ++) {
                    itmp = itmp +  SimV.getFrame().getGc().getPrimaryTreeTable().getColumn(i).getWidth();
                }

                // The splitter sits just right of the key column: row header width, plus the
                // widths before it, plus the key column width. For example, 20 + (60 + 40) + 150 =
                // 270.
                int splitterLocation = hwWidht + keyColumnWidth + itmp;

                // When the column model is not an IColumnModelListener, the computed value is
                // replaced by the fixed 330.
                if (!(SimV.getFrame().getGc().getPrimaryTreeTable().getColumnModel() instanceof IColumnModelListener)) {
                    splitterLocation= 330;
                }

                SimV.getFrame().getGc().setVerticalSplitterLocation(splitterLocation);
            }
        };
        r.run();

    }

    /**
     * Returns the live flag set, not a copy. Callers that add or remove nodes change which nodes
     * treeWillExpand treats as already loaded.
     */
    public Set getTreeNodeFlags() {
        return treeNodeFlags;
    }


    /**
     * Builds the print version of the chart and gives its dateline the same week label formats as
     * the on-screen dateline in initializeDGC. Format errors are swallowed in the same way.
     */
    public PrintGanttChart createPrintableGanttChart(PrintContext ctx) {
        SimPrintGanttChart pgc = new SimPrintGanttChart(ctx);

        if ((pgc.getDateline().getModel() instanceof TimeGranularityDatelineModel)) {
            try {
                String datef = AppSettings.getSetting("MODUL_LB_DATEFORMAT_KW");
                ((TimeGranularityDatelineModel) pgc.getDateline().getModel()).setMajorDateFormat(
                        TimeGranularity.WEEK, new SimpleDateFormat("'"+datef+"'w  " + SimDate.getShortFormat()));
                ((TimeGranularityDatelineModel) pgc.getDateline().getModel()).setMinorDateFormat(
                        TimeGranularity.WEEK, new SimpleDateFormat("'"+datef+"'w"));
            } catch (Exception exception2) {
            }
        }       
        return pgc;
    }

    public void setExpandAllNodesMenuItem(JMenuItem expandAllNodesMenuItem) {
		this.expandAllNodesMenuItem = expandAllNodesMenuItem;
	}

	public JMenuItem getExpandAllNodesMenuItem() {
		return expandAllNodesMenuItem;
	}

	public void setRelationshipMenuItem(JMenuItem relationshipMenuItem) {
		this.relationshipMenuItem = relationshipMenuItem;
	}

	public JMenuItem getRelationshipMenuItem() {
		return relationshipMenuItem;
	}

    /**
     * Adds handling for "secondaryVisible" on top of the superclass behavior, so showing or hiding
     * the secondary pane switches the selection mode right away.
     */
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        if (event.getPropertyName().equals("secondaryVisible")
                ){
            setSelectionAllowed(this.isSecondaryVisible());
        }        
    }
    /**
     * Showing the secondary pane allows selection but limits it to one object; hiding it disallows
     * selection with a limit of 9999. The flag goes to the selection manager and, through calls on
     * the classes, to six renderer types rather than to the renderer instances registered above.
     */
    private void setSelectionAllowed(boolean selectionAllowed){

        if(selectionAllowed){
            SimSelectionManager.getInstance().setMaxSelectionCount(1);
        }
        else{
            SimSelectionManager.getInstance().setMaxSelectionCount(9999);
        }
        SimSelectionManager.getInstance().setSelectionAllowed(selectionAllowed);
        SimJobAOAgRenderer.setSelectionAllowed(selectionAllowed);
        SimEngAOAgRenderer.setSelectionAllowed(selectionAllowed);   
        SimJobAOJobRenderer.setSelectionAllowed(selectionAllowed);
        SimKundeJobPosJobAORenderer.setSelectionAllowed(selectionAllowed);  

        SimPrjTaskReservationAORenderer.setSelectionAllowed(selectionAllowed);
        SimRessAOProjectRenderer.setSelectionAllowed(selectionAllowed);

        // Frame-dependent steps are skipped while SimV.getFrame() is null, as during construction.
        // When selection becomes disallowed, the selected objects are cleared before the chart
        // returned by getGc() is repainted.
        if(SimV.getFrame() != null){

            if(!selectionAllowed){
                SimV.getFrame().clearSelectedAOs();
            }
            SimV.getFrame().getGc().repaint();
        }
    }

    /**
     * Always returns the shared SimSelectorFactory instance instead of creating a factory for this
     * chart.
     */
    public ISelectorFactory getSelectorFactory() {

        return SimSelectorFactory.getInstance();
    }

    /**
     * Changes only how treeWillExpand handles the children of the primary root. A root expansion
     * already in progress is not affected.
     */
    public void setExpandRecursive(boolean expandRecursive) {
        this.expandRecursive = expandRecursive;
    }
}
