/*
 * Drives the project ("prj") view of the viewer. The constructor registers the view's filter class
 * under its alias and creates the toolbar action. callAction sets up the shared Gantt component:
 * menu providers, splitter position, dateline granularity, zoom and visible time window, all read
 * from settings. It then rebuilds the column and tree models in updateProjektsicht, optionally
 * refreshes the filter panel, and restores expanded tree nodes on the Swing event thread. finished
 * writes the splitter position, time window and layer state back into the same settings keys, so a
 * later callAction can restore them.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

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

import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

@SimClassNameAlias(value = "SimView_prj")
public class SimView_prj implements ISimView {

	/**
	 * Created in the constructor and never reassigned, so setVisible, isVisible and getJButton all
	 * act on this single action instance.
	 */
	private SimPrjAction btPrj = null;
	/**
	 * Starts true; while false, updateAction leaves the button's enabled state as it is.
	 */
	private boolean enabled = true;

	@Override
	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setVisible(boolean visible) {
		btPrj.setVisible(visible);
	} 

	@Override
	public boolean isVisible() {
		return btPrj.isVisible();
	}

	public SimView_prj() {
		SimFilter_prj filter = new SimFilter_prj();
		// Requires SimFilter_prj to carry the SimClassNameAlias annotation, otherwise
		// getAnnotation returns null and construction throws; the alias value becomes the key
		// under which the filter class is put into the shared alias map.
		String className = filter.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(className, filter.getClass());

		btPrj = new SimPrjAction();
	}

	@Override
	public void updateAction(boolean easyLoad) {
		// easyLoad is passed to the button only while this view is enabled.
		if (enabled) {
			btPrj.setEnabled(easyLoad);
		}
	}

	@Override
	public void callAction(boolean updateCompleteNow, boolean updateFilter) {
		SimLoggingManager.logInfo("SimView_prj  callAction - start",1);
		
		SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimPrjTreeTableMenuProvider());
		SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimPrjLayerContainerMenuProvider());

		// Written by finished; a non-numeric value makes parseInt throw here, since this part has
		// no try block, and an absent value falls back to the component's default splitter.
		String verticalDividerLocation = AppSettings.getSetting("V_C_VIEWER_PRJ_SPLITTER_LOCATION");
		if (verticalDividerLocation != null) {
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(verticalDividerLocation));
		} else {
			SimV.getFrame().getGc().setSplitter();
		}

		// Nun Zoom Granularität und sichtbarer Zeitraum einstellen
		// Format im Setting: EnumGranularität#Zoomfaktor#Startzeit#Endzeit[#Breite]

		String timeGranularity = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
		if (timeGranularity != null) {
			// Any failure inside this block (unknown enum name, a bad number, fewer than four
			// fields) silently ends the restore, but settings already applied before the failing
			// field, such as granularity or zoom, stay in effect.
			try {
				// Fields are granularity enum name, zoom, start millis, end millis and an optional
				// width, in the order finished writes them.
				String[] ges = timeGranularity.split("#");
				TimeGranularity timeGranularityEnum = TimeGranularity.valueOf(ges[0]);
				SimV.getFrame().getGc().getDateline().setGranularity(timeGranularityEnum);

				// The zoom is applied before the time span, and the stored span is only meaningful
				// at this zoom.
				double zoomfaktor = Double.parseDouble(ges[1]);
				SimV.getFrame().getGc().getDateline().getModel().setZoom(zoomfaktor);

				long startzeitLong = Long.parseLong(ges[2]);
				long endzeitLong = Long.parseLong(ges[3]);

				double altesbreiteDouble = -1.0;
				// The width field is optional, so a value with only four fields leaves the -1.0
				// default in place.
				if (ges.length >= 5) {
					altesbreiteDouble = Double.parseDouble(ges[4]);
				}

				double breiteDouble = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
						.getVisibleRect().getWidth();

				// falls wider von gantt_chart 0.0 kommt
				if (altesbreiteDouble == 0.0) {
					altesbreiteDouble = 0.1;
				}

				// falls wider von gantt_chart 0.0 kommt
				if (breiteDouble == 0.0) {
					breiteDouble = 0.01;
				}

				// Stretches the span by current width over stored width so the time per pixel is
				// kept, e.g. start 1000, end 5000, stored width 800, current width 400 gives end =
				// 1000 + 4000 * 0.5 = 3000.
				endzeitLong = startzeitLong + (long) (((double) (endzeitLong - startzeitLong)) * (((double) breiteDouble)
						/ ((double) altesbreiteDouble)));

				// Without a current "V" dataset, or with an empty id, the span is requested
				// unclamped.
				if (SimBasic.getActualDataset("V") == null || SimBasic.getActualDataset("V").getId().equals("")) {
				} else {
					// Clamps the start to the dataset's start horizon for this view, but only when
					// that horizon is positive; a horizon of 0 or less means no lower limit.
					if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0
							&& startzeitLong < SimBasic.getActualDataset("V").getStartHorizont(getViewName())) {
						startzeitLong = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
					}

					// Same rule for the end: only a positive end horizon caps the end.
					if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0
							&& endzeitLong > SimBasic.getActualDataset("V").getEndeHorizont(getViewName())) {
						endzeitLong = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
					}

				}

				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(startzeitLong, endzeitLong));
			} catch (Exception e) {
			}
		}

		// Runs after the dateline is set and before the filter panel update and the expanded-node
		// restore, so both act on the newly set model.
		updateProjektsicht(updateCompleteNow);
		
		if (updateFilter) {
			SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		}
		
		try {
			// loadExpandedNodesMap must run on the event dispatch thread; off it, invokeAndWait
			// blocks the caller until it has run, and any exception from the wait or the task is
			// swallowed.
			if (SwingUtilities.isEventDispatchThread()) {
				// Lade die aufgeklappten Knoten
				SimViewerSettings.loadExpandedNodesMap(getViewName());
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						SimViewerSettings.loadExpandedNodesMap(getViewName());
					}
				});
			}
		} catch (Exception e) {
		}
		
		SimLoggingManager.logInfo("SimView_prj  callAction - ende",1);
	}

	/**
	 * Rebuilds the primary view: column model first, then the tree model, key column, printing
	 * model, layer settings and node refresh, and finally the secondary pane if it is visible.
	 */
	private void updateProjektsicht(boolean updateCompleteNow) {
		SimLoggingManager.logInfo("SimView_prj  updateProjektsicht -start",1);
		
		if (updateCompleteNow) {
			// Only a complete update regenerates the GUI object data for the current view;
			// otherwise the models below are built on the existing data.
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(), SimBasic.getGuiObjectMap("V", "AbSimExtern"));
		}

		// Columns Model erzeugen
		SimV.getFrame().getGc().setColumnModel(new SimPrjColumnModel());

		// KeyColumn Daten setzen
		// Welche Spalte?
		int keyColumnPosition = 1;
		SimLoggingManager.logInfo("SimView_prj  updateProjektsicht - new SimPrjModel()-start",1);
		// Set after the column model, so the new model is combined with the new columns.
		SimV.getFrame().getGc().setModel(new SimPrjModel());
		SimLoggingManager.logInfo("SimView_prj  updateProjektsicht - new SimPrjModel()-ende",1);

		// Defaults to column 1; the value is written back below, so the setting is present after
		// the first call.
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimPrjColumnModel") != null) {
			keyColumnPosition = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimPrjColumnModel"));
		}
		SimV.getFrame().getGc().setKeyColumnPosition(keyColumnPosition);
		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimPrjColumnModel", String.valueOf(keyColumnPosition));

		// Breite
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimPrjColumnModel") != null) {
			// Width comes from the setting, defaulting to 250; the listener added below is given
			// the same settings key.
			SimV.getFrame().getGc().getKeyColumn()
					.setWidth(Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimPrjColumnModel")));
		} else {
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
		}
		SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(
				new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimPrjColumnModel"));

		// PrimaryTreeTable merken
		SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());

		// The print chart gets a fresh model holding only an empty root node, but only when both a
		// print manager and its chart exist.
		if ((SimV.getFrame().getGc().getPrimaryPrintManager() == null)
				|| (SimV.getFrame().getGc().getPrimaryPrintManager().getPrintGanttChart() == null)) {
		} else {
			SimV.getFrame().getGc().getPrimaryPrintManager().getPrintGanttChart()
					.setModel(new DefaultGanttChartModel(new DefaultGanttChartNode()));
		}

		// Nun Sichtbarkeit setzen
		SimLoggingManager.logInfo("SimView_prj  updateProjektsicht - Sichtbarkeit setzen ",1);
		// Each of the three primary layers is configured from its own settings key;
		// saveLayerSettings writes the same three keys.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_PUR_PRIM_PRJMODEL_PROJECT_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPrjModel.PROJECT_LAYER),
				1.0f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_PUR_PRIM_PRJMODEL_PROJECTTASK_LAYER", SimV
				.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPrjModel.PROJECTTASK_LAYER),
				0.5f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_PUR_PRIM_PRJMODEL_PROJECTTIMES_LAYER", SimV
				.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPrjModel.PROJECTTIMES_LAYER),
				1.0f, true);

		// Nun alles refreshen
		Iterator<String> iterator = SimPrjNode.getCache().keySet().iterator();
		// Every cached SimPrjNode is refreshed before the repaints, so the repainted table and
		// layers show the refreshed nodes.
		while (iterator.hasNext()) {
			((SimPrjNode) SimPrjNode.getCache().get(iterator.next())).refresh();
		}

		SimV.getFrame().getGc().getPrimaryTreeTable().repaint();

		SimV.getFrame().getGc().getPrimaryLayerContainer().repaint();

		SimLoggingManager.logInfo("SimView_prj  updateProjektsicht - Secondary ",1);
		
		// Secondary
		SimTreeTable.setSecondaryTreeTable(SimV.getFrame().getGc().getSecondaryTreeTable());
		// The secondary model is built only while the secondary pane is visible; each call starts
		// from new empty lists.
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			List<String> timelineObjectIdList = new ArrayList<>();
			List<String> fromTimeList = new ArrayList<>();
			List<String> toTimeList = new ArrayList<>();
			List<String> colorList = new ArrayList<>();
			List<String> timelineObjectNameList = new ArrayList<>();
			List<String> timelineObjectLayerIdList = new ArrayList<>();
			createSecondaryModel(timelineObjectIdList, fromTimeList, toTimeList, colorList, timelineObjectNameList,
					timelineObjectLayerIdList);
		}

		SimLoggingManager.logInfo("SimView_prj  updateProjektsicht - ende",1);
	}

	@Override
	public void createSecondaryModel(List<String> timelineObjectIdList, List<String> fromTimeList,
			List<String> toTimeList, List<String> colorList, List<String> timelineObjectNameList,
			List<String> timelineObjectLayerIdList) {
		// Lookup order is the TEMP_ key first, then the V_C_ key, then "res"; any other,
		// unrecognised value falls through to the job model.
		String splitViewTyp = AppSettings.getSetting("TEMP_VMODUL_PRJ_SPLITVIEW");
		if (splitViewTyp == null) {
			splitViewTyp = AppSettings.getSetting("V_C_VMODUL_PRJ_SPLITVIEW");
		}
		if (splitViewTyp == null) {
			splitViewTyp = "res";
		}

		if (splitViewTyp.equals("job")) {
			SimViewsSecondaryModelCreator.createSecondaryJobModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("res")) {
			SimViewsSecondaryModelCreator.createSecondaryResModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("bde")) {
			SimViewsSecondaryModelCreator.createSecondaryBdeModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("eff")) {
			SimViewsSecondaryModelCreator.createSecondaryEffModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("eng")) {
			SimViewsSecondaryModelCreator.createSecondaryEngModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("kun")) {
			SimViewsSecondaryModelCreator.createSecondaryKunModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("pur")) {
			SimViewsSecondaryModelCreator.createSecondaryPurModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("mit")) {
			SimViewsSecondaryModelCreator.createSecondaryMitModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else if (splitViewTyp.equals("prj")) {
			SimViewsSecondaryModelCreator.createSecondaryPrjModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		} else {
			SimViewsSecondaryModelCreator.createSecondaryJobModel(timelineObjectIdList, fromTimeList, toTimeList,
					colorList, timelineObjectNameList, timelineObjectLayerIdList);
		}
	}

	/**
	 * Mirrors the three keys used by updateLayerSettings in updateProjektsicht; the secondary
	 * layers are saved only while the secondary pane is visible.
	 */
	public void saveLayerSettings() {
		// Speichere die Einstellungen der Layer
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_PUR_PRIM_PRJMODEL_PROJECT_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPrjModel.PROJECT_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_PUR_PRIM_PRJMODEL_PROJECTTASK_LAYER", SimV
				.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPrjModel.PROJECTTASK_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_PUR_PRIM_PRJMODEL_PROJECTTIMES_LAYER", SimV
				.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPrjModel.PROJECTTIMES_LAYER));
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
		}
	}

	/**
	 * Captures the visible state in the format callAction parses, so the two methods must agree on
	 * field order and separators.
	 */
	@Override
	public void finished(boolean saveExpandedTreenodes) {
		// Speichere die Einstellungen der Layer
		saveLayerSettings();

		// Zeitabschnitt etc. sichern
		// Zuerst Granularität
		IDatelineModel datelineModel = SimV.getFrame().getGc().getDateline().getModel();
		// The cast requires the dateline granularity to be a TimeGranularity, because callAction
		// rebuilds it from name() via valueOf.
		String timeGranularityString = ((TimeGranularity) datelineModel.getGranularity()).name();

		// Dann Zoom
		double zoomDouble = datelineModel.getZoom();

		// Nun von bis
		long startTimeVisibleLong = datelineModel
				.getTimeAt((int) SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
						.getViewPosition().getX());
		// The visible end is the time at the viewport's left x plus its visible width, so the
		// start and end stored below cover exactly what is on screen.
		long endTimeVisibleLong = datelineModel
				.getTimeAt((int) (SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
						.getViewPosition().getX()
						+ SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect()
								.getWidth()));

		// Breite des Ganttcharts merken
		double userObjectLayoutGanttChartWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane()
				.getViewport().getVisibleRect().getWidth();

		// Diese Sicht wird gespeichert
		if (startTimeVisibleLong == endTimeVisibleLong) {
			// Start and end can map to the same time, e.g. with a zero-width viewport; adding 1
			// keeps the stored span nonzero so callAction can rescale it.
			endTimeVisibleLong = startTimeVisibleLong + 1;
		}
		// Produces a value such as "<granularity>#1.0#1000#3000#400.0", with the width last so
		// callAction can scale the span to a different viewport width.
		AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", timeGranularityString + "#" + zoomDouble + "#"
				+ startTimeVisibleLong + "#" + endTimeVisibleLong + "#" + userObjectLayoutGanttChartWidth);
		AppSettings.setSetting("V_C_VIEWER_PRJ_SPLITTER_LOCATION",
				String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));

		// Expanded nodes are saved under the view name only when the caller asks for it;
		// callAction always reloads them.
		if (saveExpandedTreenodes) {
			SimViewerSettings.saveExpandedNodesMap(getViewName());
		}
	}

	@Override
	public JButton getJButton() {
		return btPrj;
	}

	@Override
	public String getViewName() {
		// This name is the key for the dataset horizons, the expanded-node map and, through
		// getFilterViewName, the filter view.
		return "prj";
	}

	@Override
	public String getFilterViewName() {
		return getViewName();
	}

	@Override
	public boolean updateWithProgress() {
		return true;
	}

	@Override
	public ImageIcon getViewIconSmall() {
		return SimIcon.projektViewIcon;
	}

	@Override
	public int getViewIndex() {
		return 65;
	}

	@Override
	public ImageIcon getViewIconToolbar() {
		return SimIcon.tbProjekt;
	}

	@Override
	public ImageIcon getViewIconToolbarDisabled() {
		// The disabled icon is returned only when it exists and has fully loaded; otherwise null.
		if (SimIcon.tbProjektDisabled != null && SimIcon.tbProjektDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbProjektDisabled;
		} else {
			return null;
		}
	}

	@Override
	public ImageIcon getViewIconToolbarActive() {
		// Same rule for the active icon: null unless its image load status is COMPLETE.
		if (SimIcon.tbProjektActive != null && SimIcon.tbProjektActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbProjektActive;
		} else {
			return null;
		}
	}

}
