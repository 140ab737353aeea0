/*
 * Builds the FlexGantt chart used by the alternatives view. The constructor hands a component
 * factory to the superclass, then initializeDGC configures everything else in one pass: calendar
 * model, popup, dateline and zoom, tree-table and row renderers, timeline-object and
 * calendar-entry renderers, grids, menus, key bindings and the column model. When the
 * V_C_VMODUL_SCALE setting is present and not "100", fonts, the row header width, and the scroll
 * bar and corner sizes are also enlarged to follow SimLayoutManager's scale. getRowHeaderWidth
 * supplies the row header width for that scaled case, and getSelectorFactory returns the instance
 * from SimSelectorFactory.getInstance().
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.calendar.HolidayCalendarEntry;
import com.dlsc.flexgantt.model.calendar.WeekendCalendarEntry;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.policy.dateline.IZoomPolicy;
import com.dlsc.flexgantt.policy.dateline.TimeGranularityZoomPolicy;
import com.dlsc.flexgantt.swing.GanttChart;
import com.dlsc.flexgantt.swing.GridControlPanel;
import com.dlsc.flexgantt.swing.NavigationControlPanel;
import com.dlsc.flexgantt.swing.UtilityControlPanel;
import com.dlsc.flexgantt.swing.layer.system.CalendarLayer;
import com.dlsc.flexgantt.swing.layer.system.DatelineLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityDatelineModel;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.gui.SimHolidayCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimLayerContainerEmptyMenu;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntry;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimSelectorFactory;
import de.talrarel.simmodul.basics.gui.SimTreeTableEmptyMenu;
import de.talrarel.simmodul.basics.gui.SimWeekendCalendarEntryRenderer;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimCalendarModel;
import de.talrarel.simviewer.viewer.SimComponentFactory;
import de.talrarel.simviewer.viewer.SimDefaultRowRenderer;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableRowHeaderRenderer;
import de.talrarel.simviewer.viewer.SimImageIconTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimPopupRenderer;
import de.talrarel.simviewer.viewer.SimTableIconTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowCommentAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class SimAlternateGanttChart extends GanttChart {

	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public SimAlternateGanttChart() {
		super(new SimComponentFactory(false));
		// initializeDGC runs only after the superclass constructor has returned, so the dateline,
		// tree table, layer container and scroll panes it reads through getters already exist.
		initializeDGC();
	}// SimAlternateGanttChart

	/**
	 * initializeDGC() initialize gantt chart
	 */
	private void initializeDGC() {
		// create calendar model
		setCalendarModel(new SimCalendarModel());

		getTreeTable().getRowHeader()
				.setMenuProvider(new SimTreeTableEmptyMenu());

		getTreeTable().setRootVisible(false);// do not show the root node in
												// the tree table

		PopupLayer pl = ((PopupLayer) getLayerContainer().getSystemLayer(
				PopupLayer.class));
		// An alpha of 0.9 draws popups slightly translucent over the chart.
		pl.setAlpha(0.9f);

		// Keyed by Object.class, so the renderer is registered for objects in general rather than
		// for one class.
		pl.setPopupRenderer(Object.class, new SimPopupRenderer());

		// Zooming is limited to the range from five minutes up to a century, and the chart opens
		// at the DAY_TINY granularity.
		final TimeGranularityZoomPolicy policy = new TimeGranularityZoomPolicy(
				TimeGranularity.getRange(TimeGranularity.FIVE_MINUTES,
						TimeGranularity.CENTURY));
		final TimeGranularity zoomLevel = TimeGranularity.DAY_TINY;

		getDateline().getPolicyProvider().setPolicy(IZoomPolicy.class, policy);
		getDateline().setGranularity(zoomLevel);
		// A missing setting, or the value "100", skips the whole block and leaves the library's
		// default fonts and sizes.
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null
				&& !"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE"))) {
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableRowHeader()
					.setFont(SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader()
					.setFont(SimLayoutManager.getGanttChartFont());

			DefaultTreeTableRowHeaderRenderer dtrhr = (DefaultTreeTableRowHeaderRenderer) getTreeTableRowHeader()
					.getRowHeaderRenderer(Object.class);

			getEventline().setFont(SimLayoutManager.getGanttChartFont());

			// getRowHeaderWidth measures with the row header font, so it must run after that font
			// has been set above.
			setTreeTableRowHeaderWidth(getRowHeaderWidth());

			Dimension preferredSize = getLayerContainerScrollPane()
					.getVerticalScrollBar().getPreferredSize();
			// Only half of the layout scale beyond 1 is applied, and never less than 1; for
			// example, a scale of 1.5 gives 1 + 0.25 = 1.25, so a 16 px bar becomes 20 px, while a
			// scale of 0.8 gives 1.
			float scale = 1 + Math.max((SimLayoutManager.scale - 1) * 0.5f, 0);
			// Both sizes derive from the vertical bar's width, so the horizontal bar's height
			// equals the vertical bar's width; the other dimension stays 0.
			Dimension sizeVertical = new Dimension(
					(int) (preferredSize.width * scale), 0);
			Dimension sizeHorizontal = new Dimension(0,
					(int) (preferredSize.width * scale));

			getLayerContainerScrollPane().getVerticalScrollBar()
					.setPreferredSize(sizeVertical);
			getLayerContainerScrollPane().getHorizontalScrollBar()
					.setPreferredSize(sizeHorizontal);

			getTreeTableScrollPane().getVerticalScrollBar()
					.setPreferredSize(sizeVertical);
			getTreeTableScrollPane().getHorizontalScrollBar()
					.setPreferredSize(sizeHorizontal);

			// Corner cells are made square, with the side equal to the new scroll bar thickness,
			// so they line up with both bars.
			Dimension cornerSize = new Dimension(sizeVertical.width,
					sizeVertical.width);

			// The cast and loop rely on the upper right corner holding a NavigationControlPanel.
			NavigationControlPanel gnc = (NavigationControlPanel) getLayerContainerScrollPane()
					.getCorner("UPPER_RIGHT_CORNER");

			for (Component c : gnc.getComponents()) {
				// Only visible buttons are resized, so hidden ones stay hidden at their own size.
				if (c.isVisible()) {
					c.setPreferredSize(cornerSize);
				}
			}

			UtilityControlPanel ugc = (UtilityControlPanel) getLayerContainerScrollPane()
					.getCorner("LOWER_LEFT_CORNER");

			for (Component c : ugc.getComponents()) {
				// The GridControlPanel is skipped and keeps its own size.
				if (c.isVisible() && !(c instanceof GridControlPanel)) {
					c.setPreferredSize(cornerSize);
				}
			}
		}

		getTreeTableRowHeader().setGridColor(
				SimLayoutManager.getTtGridColor());

		// In both the layer container and the eventline, the grid is fixed at minute granularity,
		// with automatic mode and the user's grid control switched off.
		getLayerContainer().setGridControlVisible(false);
		getLayerContainer().setGridAutomatic(false);
		getLayerContainer().setGridGranularity(TimeGranularity.MINUTE);
		getEventline().setGridControlVisible(false);
		getEventline().setGridAutomatic(false);
		getEventline().setGridGranularity(TimeGranularity.MINUTE);

		getTreeTable().setCellRenderer(
				Object.class,
				new SimDefaultTreeTableCellRenderer());
		getTreeTable().setCellRenderer(ImageIcon.class,
				new SimImageIconTreeTableCellRenderer());

		getTreeTable().setCellRenderer(SimTableIcon.class,
				new SimTableIconTreeTableCellRenderer());

		setPopupVisible(true);

		resetToPreferredSizes();

		// Each timeline object class gets its own renderer; objects are matched by their class.
		getLayerContainer().setTimelineObjectRenderer(
				SimAlternativenAO.class, new SimAlternativenAORenderer());
		getLayerContainer().setTimelineObjectRenderer(
				SimAlternateAOSelection.class,
				new SimAlternateAOSelectionRenderer());
		getLayerContainer().setTimelineObjectRenderer(
				SimRessAORess.class, new SimRessAORessRenderer());

		((PopupLayer) getLayerContainer().getSystemLayer(PopupLayer.class))
				.setAnimationDelay(0);
		((DatelineLayer) getLayerContainer().getSystemLayer(DatelineLayer.class))
				.setFocusedTimeVisible(false);
		// Linking is turned off, so links cannot be drawn between timeline objects.
		getLayerContainer().setLinkingEnabled(false);

		((CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class))
				.setCalendarEntryRenderer(
						WeekendCalendarEntry.class,
						new SimWeekendCalendarEntryRenderer());

		((CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class))
				.setCalendarEntryRenderer(HolidayCalendarEntry.class,
						new SimHolidayCalendarEntryRenderer());

		((CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class))
				.setCalendarEntryRenderer(SimOffTimeCalendarEntry.class,
						new SimOffTimeCalendarEntryRenderer());

		getDateline().setZoomClicks(1);

		((DragLayer) getLayerContainer().getSystemLayer(
				DragLayer.class)).setShowingDefaultCursors(false);

		// The week formats are set only when the dateline uses a TimeGranularityDatelineModel.
		if (getDateline().getModel() instanceof TimeGranularityDatelineModel) {

			try {
				// The label from settings is wrapped in single quotes, so SimpleDateFormat prints
				// it as literal text before the week number w; a label "KW" gives "KW12" for week
				// 12 on the minor line.
				String kw = AppSettings.getSetting("MODUL_LB_DATEFORMAT_KW");
				((TimeGranularityDatelineModel) getDateline().getModel())
						.setMajorDateFormat(TimeGranularity.WEEK,
								new SimpleDateFormat("'" + kw
										+ "'w  " + SimDate.getShortFormat()));

				((TimeGranularityDatelineModel) getDateline().getModel())
						.setMinorDateFormat(TimeGranularity.WEEK,
								new SimpleDateFormat("'" + kw + "'w"));
			} catch (Exception e) {
				// do nothing
			}// try
		}// if

		// Removes Ctrl+C (modifier 2 is the Ctrl mask), Delete and Ctrl+Backspace from the chart's
		// input map, so these keys no longer trigger the bindings the chart registered for them.
		this.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, 2));
		this.getInputMap()
				.remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		this.getInputMap().remove(
				KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 2));

		// menu
		getTreeTable().setMenuProvider(
				new SimAlternateTreeTableMenuProvider());
		getLayerContainer().setMenuProvider(new SimLayerContainerEmptyMenu());

		// Replaces the default columns with the six alternatives columns.
		setColumnModel(new SimAlternateGanttChartColumnModel());

		// SimAlternativeEditor sums the widths of the columns before this key column position to
		// place the split pane divider.
		setKeyColumnPosition(2);

		new SimAlternativenSelectionManager(getTreeTable());

		// Both show-comment listeners get a null path here, unlike the menu provider, which passes
		// the clicked path.
		getLayerContainer().addMouseListener(
				new SimLayerContainerShowCommentAction(
						getLayerContainer(), null));
		getTreeTable().addMouseListener(
				new SimTreeTableShowCommentAction(getTreeTable(), null));

		getTreeTable().setSelectionForeground(Color.BLACK);
		
		((RowLayer) getLayerContainer().getSystemLayer(RowLayer.class))
				.setRowRenderer(DefaultGanttChartNode.class,
						new SimDefaultRowRenderer());
		((RowLayer) getLayerContainer().getSystemLayer(RowLayer.class))
				.setRowRenderer(DefaultResourceNode.class,
						new SimDefaultRowRenderer());
		
		// Set last, after the scaled branch has already read the default row header renderer.
		getTreeTable().getRowHeader().setRowHeaderRenderer(Object.class, new SimDefaultTreeTableRowHeaderRenderer());

	}// initializeDGC
	
	/**
	 * getRowHeaderWidth() ermittelt die richtige Breite des Zeilenkopfs
	 * 
	 * @return int breite
	 */
	private int getRowHeaderWidth() {
		// The width is the pixel width of the row count written as digits, plus twice the wider of
		// the collapsed and expanded icons, plus a 16 px inset; for example, 150 rows at 7 px per
		// digit give 21, icons of 9 and 11 px add 22, for 59 in total.
		int bW = 0;
		int rC = this.getTreeTable().getRowCount();

		Font f = this.getTreeTableRowHeader().getFont();
		FontMetrics fM = this.getTreeTableRowHeader().getFontMetrics(f);

		String r = String.valueOf(rC);
		bW = fM.stringWidth(r);

		// The icons are read from the primary chart of SimV's main frame, not from this chart, so
		// that frame and chart must already exist, and its renderer must be a
		// DefaultTreeTableRowHeaderRenderer or the cast fails.
		DefaultTreeTableRowHeaderRenderer rR = (DefaultTreeTableRowHeaderRenderer) (SimV
				.getFrame().getGc().getPrimaryTreeTableRowHeader())
				.getRowHeaderRenderer(Object.class);

		bW += 2 * Math.max(rR.getCollapsedIcon().getIconWidth(), rR
				.getExpandedIcon().getIconWidth());
		bW += (int) (16);// inset of the renderer

		return bW;

	}// getRowHeaderWidth
	
	/**
	 * Overrides the selector factory, so selections in this chart use the instance from
	 * SimSelectorFactory.
	 */
	@Override
	public ISelectorFactory getSelectorFactory() {
		return SimSelectorFactory.getInstance();
	}//getSelectorFactory

}
