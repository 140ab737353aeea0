/*
 * Job view of the viewer. The constructor registers the job filter class under its alias and
 * creates the toolbar action. callAction installs menu providers, restores the splitter and the
 * visible time span from settings, rebuilds the column model, row model and timeline layers, and
 * then reloads the expanded tree nodes. finished writes the layer, dateline and splitter state
 * back to AppSettings in the same formats that callAction parses, so the two calls form a
 * save/restore pair around each switch away from and back to this view. createSecondaryModel picks
 * which secondary model to build from a setting.
 */
package de.talrarel.simviewer.views.job;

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
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;

import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/************************************************************************************************/
@SimClassNameAlias("SimView_job")
public class SimView_job implements ISimView {

	/**
	 * Toolbar action created in the constructor and returned by getJButton. setVisible and
	 * isVisible delegate straight to it.
	 */
	private SimJobAction btAuftragssicht = null;
	/**
	 * Gates only updateAction. Setting it does not change the button itself.
	 */
	private boolean enabled = true;

	@Override
	public void setEnabled(boolean f) {

		enabled = f;
	}

	@Override
	public boolean isEnabled() {

		return enabled;
	}

	@Override
	public void setVisible(boolean f) {

		btAuftragssicht.setVisible(f);
	}

	@Override
	public boolean isVisible() {

		return btAuftragssicht.isVisible();
	}

	/**************************************************************************************************/
	public SimView_job() {

		/** Filter */
		SimFilter_job filterPanel = new SimFilter_job();

		/** Alias aus der ClassNameAlias-Annotation wird der Filter-Klasse zugeordnet. */
		final String classNameAlias = filterPanel.getClass().getAnnotation(SimClassNameAlias.class).value();

		// Maps the alias to the filter class so SimCustomizedClassLoader can resolve the alias
		// later. The filter class must carry SimClassNameAlias, otherwise getAnnotation returns
		// null and the constructor throws.
		SimCustomizedClassLoader.getClassNameAliasMap().put(classNameAlias, filterPanel.getClass());

		btAuftragssicht = new SimJobAction();
	}

	@Override
	public void updateAction(boolean f) {

		// While disabled, updateAction ignores f and leaves the button's enabled state as it was.
		if (enabled) {

			btAuftragssicht.setEnabled(f);
		} // end if
	}

	@Override
	public void callAction(boolean createDaten, boolean updateFilterMap) {
		SimLoggingManager.logInfo("SimView_job  fireViewJob - start", 1);

		// Menu providers are installed on the primary tree table and layer container before their
		// models are replaced in updateAuftragssicht.
		SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimJobTreeTableMenuProvider());
		SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimJobLayerContainerMenuProvider());

		/**
		 * Splitter
		 */
		final String splitter = AppSettings.getSetting("V_C_VIEWER_JOB_SPLITTER_LOCATION");
		// A saved splitter location wins over the default from setSplitter. The value is parsed
		// with parseInt outside any try, so a non-numeric setting throws out of callAction.
		if (splitter != null) {
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitter));
		} else {
			SimV.getFrame().getGc().setSplitter();
		}

		/**
		 * Zeitachse
		 */

		final String timeGranularity = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
		// The saved dateline state is applied only when a setting exists and no time span was
		// given through SimV's start arguments.
		if (timeGranularity != null && !SimV.isSetArgsTimespan()) {
			try {
				// Expected format is granularity#zoom#start#end with an optional fifth field for
				// the viewport width, exactly as finished writes it.
				final String tg[] = timeGranularity.split("#");
				final TimeGranularity actualTimeGranularity = TimeGranularity.valueOf(tg[0]);
				SimV.getFrame().getGc().getDateline().setGranularity(actualTimeGranularity);

				final double zoom = Double.parseDouble(tg[1]);
				SimV.getFrame().getGc().getDateline().getModel().setZoom(zoom);

				long startTime = Long.parseLong(tg[2]);
				long endTime = Long.parseLong(tg[3]);
				// Stays -1 when the stored string has only four fields.
				double viewportWidth_old = -1d;
				if (tg.length >= 5) {
					viewportWidth_old = Double.parseDouble(tg[4]);
				}

				double viewportWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
						.getVisibleRect().getWidth();

				// Zero widths are replaced by small positive values so the ratio below never
				// divides by zero.
				if (viewportWidth_old == 0) {
					viewportWidth_old = 0.1;
				}
				if (viewportWidth == 0) {
					viewportWidth = 0.01;
				}

				// Scales the span by how the viewport width changed, so the time per pixel stays
				// the same. Example: start 1000, end 5000, saved width 800, current width 400
				// gives end = 1000 + 4000 * 0.5 = 3000.
				endTime = startTime + (long) ((endTime - startTime) * (viewportWidth / viewportWidth_old));

				// auf den Horizont des aktuellen Datensatzes begrenzen
				if (SimBasic.getActualDataset("V") != null && !SimBasic.getActualDataset("V").getId().equals("")) {
					if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0
							&& startTime < SimBasic.getActualDataset("V").getStartHorizont(getViewName())) {
						startTime = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
					}
					if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0
							&& endTime > SimBasic.getActualDataset("V").getEndeHorizont(getViewName())) {
						endTime = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
					}
				}

				// Only the requested span is applied here. The actual scroll position is left to
				// the dateline.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(startTime, endTime));
			} catch (final Exception e) {
			}
		}

		// Rebuilds data, models and layers before the filter map is saved and before the expanded
		// nodes are restored against the new tree.
		updateAuftragssicht(createDaten);

		// Filter in Filtermap aktualisieren
		if (updateFilterMap) {
			// Stores the current standard filter for the active view, then redraws the filter
			// panel.
			SimWestSplitPaneComponent.getInstance().getFilterPanel()
					.saveActStdFilter(SimV.getFrame().getActualView());
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		}

		try {
			// Loading the expanded-node map touches Swing tree state, so it runs on the event
			// dispatch thread. From another thread, invokeAndWait blocks until it finishes.
			// Exceptions from either path are discarded.
			if (SwingUtilities.isEventDispatchThread()) {
				SimViewerSettings.loadExpandedNodesMap(getViewName());
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {

						SimViewerSettings.loadExpandedNodesMap(getViewName());
					}
				});
			} // end if
		} catch (final Exception e) {
		}

		SimLoggingManager.logInfo("SimView_job  fireViewJob - ende", 1);
	}

	/*********************************************************************************************/

	private void updateAuftragssicht(boolean createDaten) {

		SimLoggingManager.logInfo("SimView_job  updateAuftragssicht - start", 1);

		// With createDaten the GUI object data for the active view is rebuilt from the
		// "AbSimAuDaten" map before SimJobModel is built. Without it, the existing data is reused.
		if (createDaten) {
			/** Daten neu zusammenstellen */
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(),
					SimBasic.getGuiObjectMap("V", "AbSimAuDaten"));
		}

		// The column model is set before the row model so the new model is shown with the job
		// columns.
		SimV.getFrame().getGc().setColumnModel(new SimJobColumnModel());
		SimLoggingManager.logInfo("SimView_job  updateAuftragssicht - new SimJobModel()-start", 1);
		SimV.getFrame().getGc().setModel(new SimJobModel());
		SimLoggingManager.logInfo("SimView_job  updateAuftragssicht - new SimJobModel()-ende", 1);

		/**
		 * KeyColumnPosition
		 */
		SimV.getFrame().getGc().setKeyColumnPosition(1);
		// Default of 1, overridden by a stored value. The result is written back so the setting
		// always exists after this call.
		int keyColumnPosition = 1;
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimJobColumnModel") != null) {
			keyColumnPosition = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimJobColumnModel"));
		}
		SimV.getFrame().getGc().setKeyColumnPosition(keyColumnPosition);

		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimJobColumnModel", String.valueOf(keyColumnPosition));

		/**
		 * Breite der Keycolumn
		 */
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimJobColumnModel") != null) {
			// Uses the stored key column width if present, otherwise 250 pixels. The listener
			// added below stores later width changes under the same key.
			SimV.getFrame().getGc().getKeyColumn().setWidth(Integer.parseInt(AppSettings
					.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimJobColumnModel")));
		} else {
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
		}

		SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(
				new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimJobColumnModel"));

		// Registers the primary tree table statically with SimTreeTable for code that reaches it
		// through that class.
		SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());

		/*
		 * Das Druck-Model wird auf ein leeres Model zurückgesetzt.
		 */
		if (SimV.getFrame().getGc().getPrimaryPrintManager() != null
				&& SimV.getFrame().getGc().getPrimaryPrintManager().getPrintGanttChart() != null) {
			// The print chart gets an empty model, so a later print builds from the new view
			// rather than from the previous one.
			SimV.getFrame().getGc().getPrimaryPrintManager().getPrintGanttChart()
					.setModel(new DefaultGanttChartModel(new DefaultGanttChartNode()));
		}

		SimLoggingManager.logInfo("SimView_job  updateAuftragssicht - Sichtbarkeit setzen ", 1);

		// Each primary layer is configured under its own settings key. These are the same keys
		// saveLayerSettings writes, so a rename must change both places.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_DETAIL_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimJobModel.JOB_DETAIL_LAYER),
				1.0f,
				true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_LAYER),
				0.5f,
				false);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_ZONE_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimJobModel.JOB_ZONE_LAYER),
				0.5f,
				true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_SELECTION_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimJobModel.JOB_SELECTION_LAYER),
				0.3f,
				true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_GRID_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_GRID_LAYER),
				0.5f,
				true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_PUR_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_PUR_LAYER),
				1f,
				true);
		// The customer layer is optional and is handled only when the container has it. A
		// non-blank label setting renames the layer before its settings are applied.
		if (SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_CUSTOMER_LAYER) != null) {
			if (!AppSettings.getSetting("V_JOB_LB_JOBLAYER_CUSTOMER").trim().equals("")) {
				SimJobModel.JOB_CUSTOMER_LAYER.setName(AppSettings.getSetting("V_JOB_LB_JOBLAYER_CUSTOMER"));
			}
			SimV.getFrame().updateLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_CUSTOMER_LAYER",
					SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_CUSTOMER_LAYER),
					0.5f,
					true);
		}

		/**
		 * Alle Job-Knoten aktualisieren.
		 */
		for (final String ag_key : SimJobNode.getCache().keySet()) {
			final SimJobNode jobNode = SimJobNode.getCache().get(ag_key);
			jobNode.refresh();
		} // end for

		SimV.getFrame().getGc().getPrimaryTreeTable().repaint();
		SimV.getFrame().getGc().getPrimaryLayerContainer().repaint();

		SimLoggingManager.logInfo("SimView_job  updateAuftragssicht - Secondary ", 1);

		SimTreeTable.setSecondaryTreeTable(SimV.getFrame().getGc().getSecondaryTreeTable());
		// The secondary model is built only when the secondary pane is visible, and here with
		// empty child and parent lists.
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			createSecondaryModel(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
					new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
		} // end if

		SimLoggingManager.logInfo("SimView_job  updateAuftragssicht - ende", 1);
	}

	@Override
	public void createSecondaryModel(List<String> childs_orig, List<String> childs_master,
			List<String> childs_tot_orig, List<String> parents_orig, List<String> parents_master,
			List<String> parents_tot_orig) {

		// A TEMP_ setting overrides the persistent one. Without either, and for any unrecognised
		// value, the resource model ("res") is built.
		String splitViewModul = AppSettings.getSetting("TEMP_VMODUL_JOB_SPLITVIEW");
		if (splitViewModul == null) {
			splitViewModul = AppSettings.getSetting("V_C_VMODUL_JOB_SPLITVIEW");
		} // end if
		if (splitViewModul == null) {
			splitViewModul = "res";
		} // end if

		if (splitViewModul.equals("job")) {
			SimViewsSecondaryModelCreator.createSecondaryJobModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("res")) {
			SimViewsSecondaryModelCreator.createSecondaryResModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("bde")) {
			SimViewsSecondaryModelCreator.createSecondaryBdeModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("eff")) {
			SimViewsSecondaryModelCreator.createSecondaryEffModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("eng")) {
			SimViewsSecondaryModelCreator.createSecondaryEngModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("kun")) {
			SimViewsSecondaryModelCreator.createSecondaryKunModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("pur")) {
			SimViewsSecondaryModelCreator.createSecondaryPurModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("mit")) {
			SimViewsSecondaryModelCreator.createSecondaryMitModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else if (splitViewModul.equals("prj")) {
			SimViewsSecondaryModelCreator.createSecondaryPrjModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} else {
			SimViewsSecondaryModelCreator.createSecondaryResModel(childs_orig, childs_master, childs_tot_orig,
					parents_orig, parents_master, parents_tot_orig);
		} // end if

	}

	/******************************************************************************************************************/

	public void saveLayerSettings() {
		// Persists each primary layer under the same keys updateAuftragssicht reads. The customer
		// layer is saved only if present, and the secondary layers only while the secondary pane
		// is visible.
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_DETAIL_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_DETAIL_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_ZONE_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_ZONE_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_SELECTION_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_SELECTION_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_GRID_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_GRID_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_PUR_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_PUR_LAYER));
		if (SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_CUSTOMER_LAYER) != null) {
			SimV.getFrame().saveLayerSettings("V_C_VIEWER_JOB_PRIM_JOBMODEL_JOB_CUSTOMER_LAYER",
					SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimJobModel.JOB_CUSTOMER_LAYER));
		}
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
		} // end if
	}

	@Override
	public void finished(boolean saveExpandedNododes) {
		/**
		 * Zeitachse
		 */
		saveLayerSettings();

		// The visible span is derived from pixels: start is the time at the viewport's left edge,
		// end is the time at left edge plus visible width.
		final IDatelineModel<TimeGranularity> datelineModel = SimV.getFrame().getGc().getDateline().getModel();
		final String timeGranularity = ((TimeGranularity) datelineModel.getGranularity()).name();
		final double zoom = datelineModel.getZoom();
		final long startTime = datelineModel
				.getTimeAt((int) SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX());
		long endTime = datelineModel.getTimeAt((int) (SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX()
				+ SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth()));
		final double viewportWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
		// Forces a span of at least one time unit, for example when the visible width is 0, so the
		// stored span is never empty.
		if (startTime == endTime) {
			endTime = startTime + 1;
		}

		// Also stores the viewport width so that the next callAction can rescale the span to a
		// different window width.
		AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", timeGranularity + "#" + zoom + "#" + startTime
				+ "#" + endTime + "#" + viewportWidth);

		// Read back by callAction through V_C_VIEWER_JOB_SPLITTER_LOCATION.
		AppSettings.setSetting("V_C_VIEWER_JOB_SPLITTER_LOCATION",
				String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));

		if (saveExpandedNododes) {
			// Expanded nodes are saved only on request. callAction loads them under the same view
			// name.
			SimViewerSettings.saveExpandedNodesMap(getViewName());
		}
	}

	/***********************************************************************************************/

	@Override
	public JButton getJButton() {

		return btAuftragssicht;
	}

	@Override
	public String getViewName() {

		return "job";
	}

	@Override
	public String getFilterViewName() {

		// Filters are stored under the view name "job".
		return getViewName();
	}

	public void createSecondaryModelDaten(List<String> resIds, List<String> childs) {
		// Each cached job is first deselected, then selected if any resource of any of its entries
		// has an id in resIds. An empty list leaves all selections unchanged.
		if (resIds.size() > 0) {
			for (final String job_key : SimJobDaten.getCache().keySet()) {
				final SimJobDaten jobDaten = SimJobDaten.getCache().get(job_key);
				jobDaten.setSelected(false);
				for (final int ag_key : jobDaten.getBO().getAgMap().keySet()) {
					for (final AbSimRSDaten ress : jobDaten.getBO().getAgMap().get(ag_key).getRessList()) {
						if (resIds.contains(ress.getId())) {
							jobDaten.setSelected(true);
						}
					}
				}
			} // end for
		} // end if
		// Resets every cached job and selects only those whose key is in childs. When both lists
		// are non-empty, this pass overrides the resIds pass.
		if (childs.size() > 0) {
			for (final String job_key : SimJobDaten.getCache().keySet()) {
				SimJobDaten.getCache().get(job_key).setSelected(false);
				if (childs.contains(job_key)) {
					SimJobDaten.getCache().get(job_key).setSelected(true);
				}
			} // end for
		} // end if
	}

	@Override
	public boolean updateWithProgress() {

		return true;
	}

	@Override
	public ImageIcon getViewIconSmall() {

		return SimIcon.auftragssicht;
	}

	@Override
	public int getViewIndex() {

		return 10;
	}

	@Override
	public ImageIcon getViewIconToolbar() {

		return SimIcon.tbJobIconGelb;
	}

	@Override
	public ImageIcon getViewIconToolbarDisabled() {

		// Returns the disabled icon only if it exists and finished loading completely, otherwise
		// null.
		return (SimIcon.tbJobIconGelbDisabled != null
				&& SimIcon.tbJobIconGelbDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) ? SimIcon.tbJobIconGelbDisabled : null;
	}

	@Override
	public ImageIcon getViewIconToolbarActive() {

		// Same rule as the disabled icon: null unless the active icon loaded completely.
		return (SimIcon.tbJobIconGelbActive != null
				&& SimIcon.tbJobIconGelbActive.getImageLoadStatus() == MediaTracker.COMPLETE) ? SimIcon.tbJobIconGelbActive : null;
	}

}
