/*
 * Implements the "mit" view for the viewer through ISimView, drawing a Gantt layout whose button
 * is a SimMitAction. The constructor registers the view's filter class under its alias and creates
 * that button. The button carries the view's visibility and enabled state, and the view's own flag
 * gates updateAction. callAction installs menu providers and restores the splitter and the
 * dateline granularity, zoom and time span from AppSettings. It then rebuilds the models through
 * updatePersonalsicht and reloads expanded nodes. finished writes those same settings back in the
 * format callAction parses, so the two methods must change together.
 */
package de.talrarel.simviewer.views.mit;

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
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Diese Implementierung von ISimView stellt eine einfache Personalsicht dar.
 */

@SimClassNameAlias("SimView_mit")
public class SimView_mit implements ISimView {
	/**
	 * The view's button, returned by getJButton. It is assigned in the constructor, so every
	 * method that delegates to it can rely on it being non-null.
	 */
	private SimMitAction btMit = null;
	/**
	 * When false, updateAction leaves the button's enabled state untouched, whatever argument it
	 * receives.
	 */
	private boolean enabled = true;

	/*
	 * (non-Javadoc)
	 * @see
	 * de.talrarel.simmodul.basics.interfaces.ISimView#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/*
	 * (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimView#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.talrarel.simmodul.basics.interfaces.ISimView#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean visible) {
		// The view keeps no visibility state of its own; it shows or hides its button.
		btMit.setVisible(visible);
	}

	/*
	 * (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimView#isVisible()
	 */
	@Override
	public boolean isVisible() {
		return btMit.isVisible();
	}

	/**
	 * Registriert den Filter der Personalsicht unter seinem Alias beim
	 * ClassLoader und legt die Action der View an.
	 */
	public SimView_mit() {
		final SimFilter_mit filter_mit = new SimFilter_mit();
		// SimFilter_mit must carry the SimClassNameAlias annotation, otherwise getAnnotation
		// returns null and value() throws here.
		final String alias = filter_mit.getClass().getAnnotation(
				SimClassNameAlias.class).value();
		// Maps the alias to the filter class so the customized class loader can resolve the filter
		// by its alias.
		SimCustomizedClassLoader.getClassNameAliasMap().put(alias,
				filter_mit.getClass());
		btMit = new SimMitAction();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.talrarel.simmodul.basics.interfaces.ISimView#updateAction(boolean)
	 */
	@Override
	public void updateAction(final boolean enable) {
		// The button is enabled only if this view is enabled; otherwise the call has no effect.
		if (enabled) {
			btMit.setEnabled(enable);
		}
	}

	/**
	 * Bei callAction werden alle direkt mit der View verbundenen GUI-Teile
	 * eingerichtet.<br>
	 * <br>
	 * Im Einzelnen:<br>
	 * - Menuprovider<br>
	 * - Optische Einstellungen (Splitterposition) wieder herstellen<br>
	 * - Granularität, Zoom und sichtbaren Zeitraum wieder herstellen. Format
	 * der Einstellung:
	 * Granularität#Zoom#Zeitstart#Zeitende#VisibleWidth<br>
	 * - Personalsicht aufbauen<br>
	 * - Optional den Standardfilter sichern und den Filter aktualisieren<br>
	 * - Aufgeklappte Knoten laden<br>
	 */
	@Override
	public void callAction(final boolean resetView, final boolean saveFilter) {
		SimLoggingManager.logInfo("SimView_mit  callAction - start", 1);

		// Both menu providers are set on every call, replacing whatever provider the primary tree
		// table and layer container held before.
		SimV.getFrame()
				.getGc()
				.getPrimaryTreeTable()
				.setMenuProvider(new SimMitTreeTableMenuProvider());
		SimV.getFrame()
				.getGc()
				.getPrimaryLayerContainer()
				.setMenuProvider(new SimMitLayerContainerMenuProvider());

		final String vSplitLoc = AppSettings
				.getSetting("V_C_VIEWER_MIT_SPLITTER_LOCATION");
		// With no stored location the frame's default splitter position is used. A stored value
		// that is not an integer throws NumberFormatException, which is not caught here.
		if (vSplitLoc != null) {
			SimV.getFrame().getGc()
					.setVerticalSplitterLocation(Integer.parseInt(vSplitLoc));
		} else {
			SimV.getFrame().getGc().setSplitter();
		}

		/* Granularity & Zoom */
		final String sugText = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
		// Skipped when SimV reports a time span given as arguments, so that span takes precedence
		// over the saved one.
		if (sugText != null && !SimV.isSetArgsTimespan()) {

			try {
				// The value has the form Granularity#Zoom#Start#End#VisibleWidth, as written by
				// finished, for example "<name>#1.5#1000#5000#800.0". A missing token or a parse
				// error is swallowed by the catch below. Steps already applied, such as the
				// granularity, stay in effect.
				final String[] tokens = sugText.split("#");

				final TimeGranularity setGranularity = TimeGranularity
						.valueOf(tokens[0]);
				SimV.getFrame().getGc().getDateline()
						.setGranularity(setGranularity);

				final double gra = Double.parseDouble(tokens[1]);
				SimV.getFrame().getGc().getDateline().getModel().setZoom(gra);

				final long timeSpanStart = Long.parseLong(tokens[2]);

				final long timeSpanEnd = Long.parseLong(tokens[3]);

				double visibleWidth = -1d;
				// The fifth token, the viewport width at save time, is optional; without it
				// visibleWidth keeps -1.
				if (tokens.length >= 5) {
					visibleWidth = Double.parseDouble(tokens[4]);
				}
				double actVisWidth = SimV.getFrame().getGc()
						.getPrimaryLayerContainerScrollPane().getViewport()
						.getVisibleRect().getWidth();

				// so sicherstellen, das nicht durch 0 geteilt wird.
				if (visibleWidth == 0d) {
					// A zero saved width would make the ratio below divide by zero.
					visibleWidth = 0.1d;
				}
				// A zero current width, for example before layout, is replaced so the ratio is not
				// exactly zero.
				if (actVisWidth == 0d) {
					actVisWidth = 0.01d;
				}
				// Beginn und Ende
				final long delta = (long) ((timeSpanEnd - timeSpanStart) * (actVisWidth / visibleWidth));
				long start = timeSpanStart;
				// The end is scaled so the same time per pixel is kept at the current width. For
				// example, a saved span 1000..11000 at width 500 restored at width 1000 gives
				// delta = 10000 * (1000 / 500) = 20000, so the end is 21000.
				long ende = start + delta;

				// The span is clamped to the dataset's horizon for this view. A dataset with an
				// empty id counts as none, and a horizon of 0 or less means no bound on that side.
				if (SimBasic.getActualDataset("V") != null
						&& !SimBasic.getActualDataset("V").getId().equals("")) {
					if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0L
							&& start < SimBasic.getActualDataset("V")
									.getStartHorizont(getViewName())) {
						start = SimBasic.getActualDataset("V")
								.getStartHorizont(getViewName());
					}
					if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0L
							&& ende > SimBasic.getActualDataset("V")
									.getEndeHorizont(getViewName())) {
						ende = SimBasic.getActualDataset("V").getEndeHorizont(
								getViewName());
					}
				}

				// Only a request to the dateline; the span finally shown is up to the dateline.
				SimV.getFrame().getGc().getDateline()
						.requestVisibleTimeSpan(new TimeSpan(start, ende));
			} catch (final Exception dummy) { // NOSONAR
			}
		}

		// Runs after the dateline restore. Both the filter save and the expanded-node load come
		// after the models are replaced.
		updatePersonalsicht(resetView);
		if (saveFilter) {
			SimWestSplitPaneComponent.getInstance().getFilterPanel()
					.saveActStdFilter(SimV.getFrame().getActualView());
			SimWestSplitPaneComponent.getInstance().getFilterPanel()
					.updateFilterPanel();
		}
		/* Aufgeklappte Knoten im Event-Dispatch-Thread laden */
		try {
			// SwingUtilities.invokeAndWait must not be called on the event dispatch thread, so
			// that case runs directly. Interruption or an exception from the loader is swallowed.
			if (SwingUtilities.isEventDispatchThread()) {
				SimViewerSettings.loadExpandedNodesMap(getViewName());
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
						SimViewerSettings.loadExpandedNodesMap(getViewName());
					}
				});
			}
		} catch (final Exception e) { // NOSONAR
		}

		SimLoggingManager.logInfo("SimView_mit  callAction - ende", 1);
	}

	/**
	 * updatePersonalsicht aktualisiert alle Komponenten der Personalsicht.<br>
	 * <br>
	 * Mit dem Argument reset wird gesteuert, ob die GUI-Objekt Daten neu
	 * erstellt werden.<br>
	 * <br>
	 * Im Einzelnen:<br>
	 * - GUI-Objekt Daten neu erstellen (nur bei reset)<br>
	 * - ColumnModel und Model setzen<br>
	 * - Position und Breite der KeyColumn setzen<br>
	 * - Layer-Sichtbarkeit setzen<br>
	 * - Gecachte Nodes aktualisieren<br>
	 * - Secondary Model aufbauen, wenn sichtbar
	 */
	private void updatePersonalsicht(final boolean reset) {

		SimLoggingManager.logInfo("SimView_mit  updatePersonalsicht -start", 1);

		/* GUI Object Daten erstellen */

		if (reset) {
			// GUI object data is rebuilt only on reset, from the "V" map for AbSimAbteilungStamm,
			// for the frame's current view.
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(),
					SimBasic.getGuiObjectMap("V", "AbSimAbteilungStamm"));
		}
		// The column model is set before the model, and the key column is configured only after
		// both exist.
		SimV.getFrame().getGc().setColumnModel(new SimMitColumnModel());

		SimLoggingManager.logInfo("SimView_mit  updatePersonalsicht - new SimAbtModel()-start", 1);
		SimV.getFrame().getGc()
				.setModel(new SimMitModel());
		SimLoggingManager.logInfo("SimView_mit  updatePersonalsicht - new SimAbtModel()-ende", 1);

		// Position 1 is the default. It is written back below, so the setting always exists after
		// the first run.
		int keyPosition = 1;
		if (AppSettings
				.getSetting("V_C_VTABLE_KEYCOLUMN_SimAbtColumnModel") != null) {
			keyPosition = Integer
					.parseInt(AppSettings
							.getSetting("V_C_VTABLE_KEYCOLUMN_SimAbtColumnModel"));
		}
		SimV.getFrame().getGc().setKeyColumnPosition(keyPosition);
		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimAbtColumnModel",
				String.valueOf(keyPosition));

		if (AppSettings
				.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimAbtColumnModel") != null) {
			SimV.getFrame()
					.getGc()
					.getKeyColumn()
					.setWidth(Integer.parseInt(AppSettings
							.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimAbtColumnModel")));
		} else {
			// The key column is 250 wide when no width has been stored.
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
		}

		// The listener persists width changes under the same key read above, so the next call
		// restores the width the user left.
		SimV.getFrame()
				.getGc()
				.getKeyColumn()
				.addPropertyChangeListener(
						new SimTableColumnMarginChangeListener(
								"V_C_VTABLE_KEYCOLUMNWIDTH_SimAbtColumnModel"));

		SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc()
				.getPrimaryTreeTable());

		// When a print manager and a print chart both exist, the chart gets an empty model with
		// just a root node, so it holds no data from before.
		if (SimV.getFrame().getGc()
				.getPrimaryPrintManager() != null
				&& SimV.getFrame()
						.getGc()
						.getPrimaryPrintManager().getPrintGanttChart() != null) {
			SimV.getFrame()
					.getGc()
					.getPrimaryPrintManager()
					.getPrintGanttChart()
					.setModel(
							new DefaultGanttChartModel(
									new DefaultGanttChartNode()));
		}

		// The layer key passed to updateLayerSettings next must match the one saveLayerSettings
		// writes, or visibility is not restored.
		SimLoggingManager.logInfo(
				"SimView_mit  updatePersonalsicht - Sichtbarkeit setzen ", 1);

		/* Layer-Sichtbarkeit(en) setzen. */
		
		SimV.getFrame().updateLayerSettings(
				"V_C_VIEWER_MIT_PRIM_MITMODEL_ABT_LAYER",
				SimV.getFrame()
						.getGc()
						.getPrimaryLayerContainer()
						.getTimelineObjectLayer(
								SimMitModel.ABT_LAYER), 1f, true);

		/*
		 * Gecachte Nodes aktualisieren
		 */
		for (final String key : SimMitNode.getCache().keySet()) {
			((SimMitNode) SimMitNode.getCache().get(key)).refresh();
		}
		// Repaints after the cached nodes have refreshed, so both panes show their new state.
		SimV.getFrame().getGc()
				.getPrimaryTreeTable().repaint();
		SimV.getFrame().getGc()
				.getPrimaryLayerContainer().repaint();

		/* Secondary Model aufbauen( nur, wenn sichtbar ) */
		SimLoggingManager.logInfo(
				"SimView_mit  updatePersonalsicht - Secondary ", 1);

		// The secondary tree table is registered even when hidden. A model is built only when the
		// pane is visible, and then with empty id lists.
		SimTreeTable.setSecondaryTreeTable(SimV.getFrame().getGc()
				.getSecondaryTreeTable());
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			createSecondaryModel(new ArrayList<String>(), new ArrayList<String>(),
					new ArrayList<String>(), new ArrayList<String>(),
					new ArrayList<String>(), new ArrayList<String>());
		}
		SimLoggingManager.logInfo("SimView_mit  updatePersonalsicht - ende", 1);

	}

	/**
	 * sucht sich eine Secondary Model aus, das angezeigt werden soll und
	 * lädt es
	 */
	@Override
	public void createSecondaryModel(final List<String> idAB,
			final List<String> idAK, final List<String> jobNr,
			final List<String> jobIds, final List<String> operationNr,
			final List<String> operationIds) {

		// A TEMP_ setting overrides the persistent V_C_ setting, and "res" is the default when
		// neither exists. For example, with TEMP unset and V_C_ set to "bde", the BDE model is
		// built. A value matching no branch, such as "xyz", falls to the job model.
		String useSecondaryModel = AppSettings.getSetting("TEMP_VMODUL_MIT_SPLITVIEW");
		if (useSecondaryModel == null) {
			useSecondaryModel = AppSettings.getSetting("V_C_VMODUL_MIT_SPLITVIEW");
		}
		if (useSecondaryModel == null) {
			useSecondaryModel = "res";
		}

		if (useSecondaryModel.equals("job")) {

			SimViewsSecondaryModelCreator.createSecondaryJobModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("res")) {

			SimViewsSecondaryModelCreator.createSecondaryResModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("bde")) {

			SimViewsSecondaryModelCreator.createSecondaryBdeModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("eff")) {

			SimViewsSecondaryModelCreator.createSecondaryEffModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("eng")) {

			SimViewsSecondaryModelCreator.createSecondaryEngModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("kun")) {

			SimViewsSecondaryModelCreator.createSecondaryKunModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("pur")) {

			SimViewsSecondaryModelCreator.createSecondaryPurModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("mit")) {

			SimViewsSecondaryModelCreator.createSecondaryMitModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else if (useSecondaryModel.equals("prj")) {

			SimViewsSecondaryModelCreator.createSecondaryPrjModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);

		} else {

			SimViewsSecondaryModelCreator.createSecondaryJobModel(idAB, idAK,
					jobNr, jobIds, operationNr, operationIds);
		}

	}

	/**
	 * Writes under the same layer key that updatePersonalsicht reads. Secondary layers are saved
	 * only while the secondary pane is visible.
	 */
	public void saveLayerSettings() {
		/* Sichtbare Layer zwischenspeichern */

		SimV.getFrame().saveLayerSettings(
				"V_C_VIEWER_MIT_PRIM_MITMODEL_ABT_LAYER",
				SimV.getFrame()
						.getGc()
						.getPrimaryLayerContainer()
						.getTimelineObjectLayer(
								SimMitModel.ABT_LAYER));
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimView#finished(boolean)
	 */
	@Override
	public void finished(final boolean saveExpandedNodes) {

		/* Sichtbare Layer zwischenspeichern */
		saveLayerSettings();

		/* Granularity & Zoom & TimeSpan */
		final IDatelineModel datelineModel = SimV.getFrame().getGc().getDateline()
				.getModel();
		// The granularity is taken as a TimeGranularity; its name() is what callAction turns back
		// with valueOf.
		final String sugText = ((TimeGranularity) datelineModel.getGranularity())
				.name();
		final double gra = datelineModel.getZoom();
		// The start is the time at the viewport's left edge, and the end is the time at left edge
		// plus visible width, both from the dateline model.
		final long timeSpanStart = datelineModel.getTimeAt((int) SimV.getFrame()
				.getGc().getPrimaryLayerContainerScrollPane().getViewport()
				.getViewPosition().getX());
		final long timeSpanEnd = datelineModel.getTimeAt((int) (SimV.getFrame()
				.getGc().getPrimaryLayerContainerScrollPane().getViewport()
				.getViewPosition().getX() + SimV.getFrame().getGc()
				.getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect()
				.getWidth()));
		final double actVisWidth = SimV.getFrame().getGc()
				.getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect()
				.getWidth();
		// A zero-length span is widened by one unit so the restored span has a length. For
		// example, start 5000 and end 5000 are stored as 5000#5001.
		if (timeSpanStart == timeSpanEnd) {
			final long diff = timeSpanStart + 1;
			AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", sugText + "#"
					+ gra + "#" + timeSpanStart + "#" + diff + "#" + actVisWidth);
		} else {
			AppSettings.setSetting(
					"V_C_VIEWER_TIME_GRANULARITY", sugText
							+ "#" + gra + "#" + timeSpanStart + "#" + timeSpanEnd
							+ "#" + actVisWidth);
		}

		// Stored for callAction, which falls back to the default splitter position only when this
		// key is absent.
		AppSettings.setSetting(
				"V_C_VIEWER_MIT_SPLITTER_LOCATION",
				String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));

		if (saveExpandedNodes) {
			SimViewerSettings.saveExpandedNodesMap(getViewName());
		}

	}

	/*
	 * (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimView#getJButton()
	 */
	@Override
	public JButton getJButton() {
		return btMit;
	}

	/*
	 * (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimView#getViewName()
	 */
	@Override
	public String getViewName() {
		// Used as the key for the dataset horizons and the expanded-nodes map, and as the filter
		// view name.
		return "mit";
	}

	/*
	 * (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimView#getFilterViewName()
	 */
	@Override
	public String getFilterViewName() {
		return getViewName();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.talrarel.simmodul.basics.interfaces.ISimView#updateWithProgress()
	 */
	@Override
	public boolean updateWithProgress() {
		return true;
	}

	@Override
	public ImageIcon getViewIconSmall() {
		return SimIcon.personalsicht;
	}

	@Override
	public int getViewIndex() {
		return 45;
	}

	@Override
	public ImageIcon getViewIconToolbar() {
		return SimIcon.tbPersonalsicht;
	}

	@Override
	public ImageIcon getViewIconToolbarDisabled() {
		// The disabled toolbar icon is returned only if its image finished loading; otherwise
		// null.
		if (SimIcon.tbPersonalsichtDisabled != null
				&& SimIcon.tbPersonalsichtDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbPersonalsichtDisabled;
		} else {
			return null;
		}
	}

	@Override
	public ImageIcon getViewIconToolbarActive() {
		// Same rule as for the disabled icon: null unless the active icon loaded completely.
		if (SimIcon.tbPersonalsichtActive != null
				&& SimIcon.tbPersonalsichtActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbPersonalsichtActive;
		} else {
			return null;
		}
	}
}
