/*
 * Abstract Gantt chart shared by the overview sections. The constructor hands the library a
 * SimComponentFactory built with false and then runs one setup pass. Because that pass runs before
 * a subclass constructor body, each subclass can replace any of these defaults. The pass sets
 * calendar, popup, zoom, grid, renderers, key bindings and comment listeners, and
 * getSelectorFactory supplies the shared selector factory.
 */
package de.talrarel.simviewer.subview.overview;

import com.dlsc.flexgantt.model.calendar.HolidayCalendarEntry;
import com.dlsc.flexgantt.model.calendar.WeekendCalendarEntry;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.policy.dateline.IZoomPolicy;
import com.dlsc.flexgantt.policy.dateline.TimeGranularityZoomPolicy;
import com.dlsc.flexgantt.swing.GanttChart;
import com.dlsc.flexgantt.swing.layer.system.CalendarLayer;
import com.dlsc.flexgantt.swing.layer.system.DatelineLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;

import de.talrarel.simmodul.basics.gui.SimHolidayCalendarEntryRenderer;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimSelectorFactory;
import de.talrarel.simmodul.basics.gui.SimTreeTableEmptyMenu;
import de.talrarel.simmodul.basics.gui.SimWeekendCalendarEntryRenderer;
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

import javax.swing.KeyStroke;

/**
 * Gemeinsame Basis der Gantt-Charts der Uebersicht: Kalender, Popup, Zoom, Raster,
 * Zellrenderer und Kommentaranzeige. Die Sektionen setzen darauf ihre Renderer,
 * Menues und Spaltenmodelle.
 */
public abstract class SimOverviewGanttChart extends GanttChart {

	private static final long serialVersionUID = 1L;

	public SimOverviewGanttChart() {
		super(new SimComponentFactory(false));
		initializeOverviewGanttChart();
	}

	private void initializeOverviewGanttChart() {
		setCalendarModel(new SimCalendarModel());

		getTreeTable().getRowHeader().setMenuProvider(new SimTreeTableEmptyMenu());
		// der Wurzelknoten traegt nur die Zeilen
		getTreeTable().setRootVisible(false);

		PopupLayer popupLayer = (PopupLayer) getLayerContainer().getSystemLayer(PopupLayer.class);
		// The popup is drawn at 90 percent opacity with animation delay 0, and SimPopupRenderer is
		// registered under Object.class.
		popupLayer.setAlpha(0.9f);
		popupLayer.setAnimationDelay(0);
		popupLayer.setPopupRenderer(Object.class, new SimPopupRenderer());

		// Uebersicht ueber Wochen und Monate: Zoom von Stunden bis Jahrhundert, Start in Tagen
		TimeGranularityZoomPolicy zoomPolicy = new TimeGranularityZoomPolicy(TimeGranularity.getRange(TimeGranularity.HOUR, TimeGranularity.CENTURY));
		// Zoom may range from hour to century granularity. The chart opens at DAY_TINY with the
		// zoom click count set to 1.
		getDateline().getPolicyProvider().setPolicy(IZoomPolicy.class, zoomPolicy);
		getDateline().setGranularity(TimeGranularity.DAY_TINY);
		getDateline().setZoomClicks(1);

		// The layer container and the eventline both get an hourly grid with automatic grid off
		// and the grid control hidden.
		getLayerContainer().setGridControlVisible(false);
		getLayerContainer().setGridAutomatic(false);
		getLayerContainer().setGridGranularity(TimeGranularity.HOUR);
		getEventline().setGridControlVisible(false);
		getEventline().setGridAutomatic(false);
		getEventline().setGridGranularity(TimeGranularity.HOUR);

		getTreeTable().setCellRenderer(Object.class, new SimDefaultTreeTableCellRenderer());
		setPopupVisible(true);
		resetToPreferredSizes();

		((DatelineLayer) getLayerContainer().getSystemLayer(DatelineLayer.class)).setFocusedTimeVisible(false);
		// die Uebersicht wird nur angesehen, nicht bearbeitet
		getLayerContainer().setLinkingEnabled(false);
		((DragLayer) getLayerContainer().getSystemLayer(DragLayer.class)).setShowingDefaultCursors(false);

		((CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(WeekendCalendarEntry.class, new SimWeekendCalendarEntryRenderer());
		((CalendarLayer) getLayerContainer().getSystemLayer(CalendarLayer.class)).setCalendarEntryRenderer(HolidayCalendarEntry.class, new SimHolidayCalendarEntryRenderer());

		// Ctrl+C, Delete and Ctrl+Backspace are taken out of the chart's input map, so these keys
		// no longer reach the actions bound to them there.
		getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK));

		// Doppelklick zeigt den Kommentar der Uebersichtsobjekte
		getLayerContainer().addMouseListener(new SimLayerContainerShowCommentAction(getLayerContainer(), null));
		// The tree table gets its own comment listener next to the layer container's.
		getTreeTable().addMouseListener(new SimTreeTableShowCommentAction(getTreeTable(), null));

		// Selected rows keep black text, DefaultGanttChartNode rows use SimDefaultRowRenderer, and
		// the row header takes its grid color from SimLayoutManager.
		getTreeTable().setSelectionForeground(Color.BLACK);
		((RowLayer) getLayerContainer().getSystemLayer(RowLayer.class)).setRowRenderer(DefaultGanttChartNode.class, new SimDefaultRowRenderer());
		getTreeTable().getRowHeader().setRowHeaderRenderer(Object.class, new SimDefaultTreeTableRowHeaderRenderer());
		getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
	}

	@Override
	public ISelectorFactory getSelectorFactory() {
		// Every overview chart returns the shared instance from SimSelectorFactory.getInstance.
		return SimSelectorFactory.getInstance();
	}

}
