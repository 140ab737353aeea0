/*
 * Builds the View menu for the Gantt chart handed in by the menu bar. Most entries pair a chart
 * library action, created on the chart itself or on its dateline or timeline, with a viewer
 * action. That viewer action receives a label from the settings, the library action's small icon
 * and the library action itself. The expand-all and relations items are also handed back to the
 * chart through setters. The optimize entry has no library action. The split entry uses a viewer
 * icon but still receives its library action.
 */
package de.talrarel.simviewer.menu;

import com.dlsc.flexgantt.swing.action.dateline.ZoomInAction;
import com.dlsc.flexgantt.swing.action.dateline.ZoomOutAction;
import com.dlsc.flexgantt.swing.action.gantt.CollapseAllAction;
import com.dlsc.flexgantt.swing.action.gantt.ExpandAllAction;
import com.dlsc.flexgantt.swing.action.gantt.GridAction;
import com.dlsc.flexgantt.swing.action.gantt.PopupAction;
import com.dlsc.flexgantt.swing.action.gantt.RelationshipsAction;
import com.dlsc.flexgantt.swing.action.gantt.SplitGanttChartAction;
import com.dlsc.flexgantt.swing.action.timeline.EventlineAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewCollapseAllAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewEventlineAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewExpandAllAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewGridAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewOptimizeColumnWidthAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewPopupAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewRelationsAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewSplitAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewZoomInAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuViewZoomOutAction;
import de.talrarel.simviewer.viewer.SimViewerDGC;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Ansichts Men체.
 *
 */
public class SimViewerMenuView extends JMenu {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** GanttChart. */
	private SimViewerDGC gc = null;

	/**
	 * Create ein Ansichts Men체.
	 * 
	 * @param gc
	 *            Ganntchart
	 */
	public SimViewerMenuView(SimViewerDGC gc) {

		super(AppSettings.getSetting("V_MENU_ANSICHT"));
		// The chart is stored before init because every item below dereferences it; a null chart
		// fails on the first item, zoom in.
		this.gc = gc;
		this.init();

	}

	/**
	 * Erzeugt die Untermen체s.
	 */
	private void init() {

		// Zoomin
		JMenuItem zoomin = new JMenuItem();
		zoomin.setOpaque(true);
		zoomin.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		// The library action is built to lend its icon and to be passed into the viewer action.
		// getValue returns Object, hence the cast, and a missing icon arrives as null.
		ZoomInAction zoomInAction = new ZoomInAction(this.gc.getDateline());
		zoomin.setAction(new SimViewerMenuViewZoomInAction(AppSettings.getSetting("V_BT_TB_TT_ZOOM_IN"),
				(Icon) zoomInAction.getValue(Action.SMALL_ICON), zoomInAction));
		this.add(zoomin);

		// Zoomout
		JMenuItem zoomout = new JMenuItem();
		zoomout.setOpaque(true);
		zoomout.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		ZoomOutAction zoomOutAction = new ZoomOutAction(this.gc.getDateline());
		zoomout.setAction(new SimViewerMenuViewZoomOutAction(AppSettings.getSetting("V_BT_TB_TT_ZOOM_OUT"),
				(Icon) zoomOutAction.getValue(Action.SMALL_ICON), zoomOutAction));
		this.add(zoomout);

		// EventLine
		JMenuItem eventLine = new JMenuItem();
		eventLine.setOpaque(true);
		eventLine.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		// The eventline wrapper also receives the timeline itself, in addition to the action built
		// on that same timeline.
		EventlineAction eventlineAction = new EventlineAction(this.gc.getTimeline());
		eventLine.setAction(new SimViewerMenuViewEventlineAction(AppSettings.getSetting("V_BT_TB_TT_EVENTLINE"),
				(Icon) eventlineAction.getValue(Action.SMALL_ICON), eventlineAction, this.gc.getTimeline()));
		this.add(eventLine);

		// GridLine
		JMenuItem grid = new JMenuItem();
		grid.setOpaque(true);
		grid.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		// The grid, popup, expand, collapse, relations and split actions are built on the chart
		// object itself. The zoom and eventline actions use its dateline or timeline instead.
		GridAction gridAction = new GridAction(this.gc);
		grid.setAction(new SimViewerMenuViewGridAction(AppSettings.getSetting("V_BT_TB_TT_GRID"),
				(Icon) gridAction.getValue(Action.SMALL_ICON), gridAction));
		this.add(grid);

		// PopUp
		JMenuItem popUp = new JMenuItem();
		popUp.setOpaque(true);
		popUp.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		PopupAction popup = new PopupAction(this.gc);
		popUp.setAction(new SimViewerMenuViewPopupAction(AppSettings.getSetting("V_BT_TB_TT_POPUP"),
				(Icon) popup.getValue(Action.SMALL_ICON), popup));
		this.add(popUp);

		// Spaltenbreite optimieren
		JMenuItem spaltenOptimieren = new JMenuItem();
		spaltenOptimieren.setOpaque(true);
		spaltenOptimieren.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		// This entry has no library counterpart, so it gets its own icon and no wrapped action.
		spaltenOptimieren
				.setAction(new SimViewerMenuViewOptimizeColumnWidthAction(AppSettings.getSetting("V_BT_TB_TT_OPTIMIZE"),
						SimIcon.optimizeIcon));
		this.add(spaltenOptimieren);

		// ExpandAll
		JMenuItem expandAll = new JMenuItem();
		expandAll.setOpaque(true);
		expandAll.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		ExpandAllAction expandAllAction = new ExpandAllAction(this.gc);
		expandAll.setAction(new SimViewerMenuViewExpandAllAction(AppSettings.getSetting("V_BT_TB_TT_EXPAND_ALL"),
				(Icon) expandAllAction.getValue(Action.SMALL_ICON), expandAllAction));
		// The chart keeps a reference to this menu item, the same instance that is added to the
		// menu next, so code holding the chart can reach the item later.
		gc.setExpandAllNodesMenuItem(expandAll);
		this.add(expandAll);

		// CollapseAll
		JMenuItem collapseAll = new JMenuItem();
		collapseAll.setOpaque(true);
		collapseAll.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		CollapseAllAction collapseAllAction = new CollapseAllAction(this.gc);
		collapseAll.setAction(new SimViewerMenuViewCollapseAllAction(AppSettings.getSetting("V_BT_TB_TT_COLLAPSE_ALL"),
				(Icon) collapseAllAction.getValue(Action.SMALL_ICON), collapseAllAction));
		this.add(collapseAll);

		// RelationsAction
		JMenuItem relations = new JMenuItem();
		relations.setOpaque(true);
		relations.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		RelationshipsAction relationsAction = new RelationshipsAction(this.gc);

		relations.setAction(new SimViewerMenuViewRelationsAction(AppSettings.getSetting("V_BT_TB_TT_RELATIONS3"),
				(Icon) relationsAction.getValue(Action.SMALL_ICON), relationsAction));

		// As with expand all, the chart is given this item before it is added to the menu.
		gc.setRelationshipMenuItem(relations);
		this.add(relations);

		// Split GanttChart
		JMenuItem splitMenu = new JMenuItem();
		splitMenu.setOpaque(true);
		splitMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		SplitGanttChartAction splitAction = new SplitGanttChartAction(this.gc);
		// Split is the only library-backed entry whose icon comes from SimIcon rather than from
		// the library action, though the action is still passed in.
		splitMenu.setAction(new SimViewerMenuViewSplitAction(AppSettings.getSetting("V_BT_TB_TT_SPLIT"), SimIcon.split,
				splitAction));

		// Items appear in the order added: zoom in, zoom out, eventline, grid, popup, optimize
		// columns, expand all, collapse all, relations and split.
		this.add(splitMenu);

	}
}
