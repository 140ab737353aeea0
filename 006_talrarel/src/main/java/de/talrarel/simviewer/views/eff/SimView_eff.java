/*
 * Implements the "eff" view: it installs menu providers, restores the saved visible time span and
 * splitter, rebuilds the tree and timeline models, and saves that state again when the view
 * closes. The constructor registers the filter class under its alias and creates the toolbar
 * action. callAction runs the view setup, including updateAuslastungssicht, which may open the
 * parameter dialog; finished writes back the granularity string and splitter location that the
 * next callAction reads. Horizon and discretisation chosen in the dialog are validated by
 * checkHorizont and pushed into SimEffAuslastung before the model is built.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

@SimClassNameAlias("SimView_eff")
public class SimView_eff implements ISimView {
	/**
	 * Created in the constructor; setVisible, isVisible and getJButton all delegate to or return
	 * it, and updateAction toggles its enabled state.
	 */
	private SimEffAction btAuslastung = null;

	/**
	 * Values are stored by name in the setting V_C_VIEWER_EFF_DISKRET and read back with valueOf;
	 * STUNDE has no radio button in the dialog, so it falls to the switch default there and Tage
	 * stays selected.
	 */
	public enum Diskretisierung {
		STUNDE, TAG, WOCHE, MONAT, QUARTAL
	};

	/**
	 * Gates only updateAction; visibility of the button is not affected by this flag.
	 */
	private boolean enabled = true;

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		btAuslastung.setVisible(visible);
	}

	public boolean isVisible() {
		return btAuslastung.isVisible();
	}

	public SimView_eff() {
		SimFilter_eff filter = new SimFilter_eff();
		// The filter class must carry @SimClassNameAlias, otherwise getAnnotation returns null and
		// the constructor throws; the alias is mapped to the class so the custom class loader can
		// resolve it by that name.
		String clName = filter.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clName, filter.getClass());

		btAuslastung = new SimEffAction();
	}

	public void updateAction(boolean sqlEnabled) {
		// While disabled, SQL availability changes are ignored and the button keeps whatever
		// enabled state it last had.
		if (enabled) {
			btAuslastung.setEnabled(sqlEnabled);
		}
	}

	public void callAction(boolean init, boolean updateFilter) {
		SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimEffTreeTableMenuProvider());
		SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimEffLayerContainerMenuProvider());
		// Written by finished; when absent the splitter falls back to setSplitter.
		String exp = AppSettings.getSetting("V_C_VIEWER_EFF_SPLITTER_LOCATION");
		if (exp != null) {
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(exp));
		} else {
			SimV.getFrame().getGc().setSplitter();
		}
		String timeGranularity = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
		// The saved value has the form GRANULARITY#zoom#start#end[#width] as written by finished;
		// it is ignored when a time span was given on the command line, and any parse or lookup
		// failure in this block is swallowed, leaving the dateline unchanged.
		if (timeGranularity != null && !SimV.isSetArgsTimespan()) {
			try {
				String[] temp = timeGranularity.split("#");
				TimeGranularity granularity = TimeGranularity.valueOf(temp[0]);
				SimV.getFrame().getGc().getDateline().setGranularity(granularity);
				double zoom = Double.parseDouble(temp[1]);
				SimV.getFrame().getGc().getDateline().getModel().setZoom(zoom);
				long start = Long.parseLong(temp[2]);
				long end = Long.parseLong(temp[3]);
				double width = -1;
				if (temp.length >= 5) {
					width = Double.parseDouble(temp[4]);
				}
				double viewPortWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
						.getVisibleRect().getWidth();
				// Zero guards keep the division below finite and the resulting span non-zero.
				if (width == 0.0d) {
					width = 0.1d;
				}
				if (viewPortWidth == 0.0d) {
					viewPortWidth = 0.01d;
				}
				// scale the saved time span to the current viewport width
				double actWidth = viewPortWidth / width;
				// Keeps the saved time-per-pixel scale: a saved span of 3,600,000 ms at width 800
				// shown in a 1200 px viewport gives actWidth 1.5, diff 5,400,000, so end moves to
				// start plus 5,400,000.
				long diff = (long) ((end - start) * actWidth);
				end = start + diff;
				// Without a dataset, or with an empty id, the span is used unclamped; otherwise
				// start and end are clamped to the dataset horizon, but only for horizon values
				// greater than zero.
				if (SimBasic.getActualDataset("V") == null || SimBasic.getActualDataset("V").getId().equals("")) {
				} else {
					if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0
							&& start < SimBasic.getActualDataset("V").getStartHorizont(getViewName())) {
						start = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
					}
					if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0
							&& end > SimBasic.getActualDataset("V").getEndeHorizont(getViewName())) {
						end = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
					}
				}
				TimeSpan span = new TimeSpan(start, end);
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(span);
			} catch (Exception e) {
			}
		}
		// Runs after the dateline is set so the rebuilt model is shown at the restored span.
		updateAuslastungssicht(init);
		if (updateFilter) {
			// The current filter is stored for the actual view before the panel is refreshed, so
			// the refresh does not discard it.
			SimWestSplitPaneComponent.getInstance().getFilterPanel()
				.saveActStdFilter(SimV.getFrame().getActualView());
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		}
		try {
			// Expanded nodes are loaded on the event dispatch thread; invokeAndWait blocks the
			// caller until loading is done, and interruption or errors from the load are
			// swallowed.
			if (SwingUtilities.isEventDispatchThread()) {
				SimViewerSettings.loadExpandedNodesMap(getViewName());
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						SimViewerSettings.loadExpandedNodesMap(getViewName());
					}
				});
			}
		} catch (Exception e) {
		}
		SimLoggingManager.logInfo("SimView_eff  callAction - ende", 1);
	}

	public void updateAuslastungssicht(boolean init) {
		// Both caches are cleared first so the new model cannot reuse nodes built for a previous
		// horizon or discretisation.
		SimEffResourceNodeCap.getCache().clear();
		SimEffRessNode.getCache().clear();
		SimLoggingManager.logInfo("SimView_eff updateAuslastungssicht - call", 2);
		SimV.getFrame().getGc().setColumnModel(new SimRessColumnModel("eff"));
		// Short-circuit order matters: the dialog opens only when a Ppid is set, and the dataset
		// GUI objects are created only when the dialog was approved and init is true.
		if (!SimV.getPpid().equals("") && createAndShowDialogForParameters(true) && init) {
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(),
					SimBasic.getGuiObjectMap("V", "AbSimRSDaten"));
		}
		SimV.getFrame().getGc().setModel(new SimEffRessModel());
		// Defaults to 1 and is written back, so the setting exists after the first call.
		int keyColumnPosition = 1;
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel") != null) {
			keyColumnPosition = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel"));
		}
		SimV.getFrame().getGc().setKeyColumnPosition(keyColumnPosition);
		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel",
				String.valueOf(keyColumnPosition));
		// Width defaults to 250; the listener added below persists later width changes under the
		// same key.
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel") != null) {
			SimV.getFrame().getGc().getKeyColumn()
					.setWidth(Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel")));
		} else {
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
		}
		SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(
				new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel"));
		SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());
		// Layer keys here match those in saveLayerSettings, so the settings saved on close are
		// applied on the next build.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_EFF_PRIM_EFFMODEL_EFF_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimEffRessModel.EFF_LAYER),
				1.0f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_EFF_PRIM_EFFMODEL_EFF_THRESHOLD_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimEffRessModel.EFF_THRESHOLD_LAYER),
				1.0f, true);
		// Fresh empty lists are handed to the secondary model creator only when the secondary pane
		// is visible.
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			List<String> resc1 = new ArrayList<String>();
			List<String> vorg1 = new ArrayList<String>();
			List<String> res1 = new ArrayList<String>();
			List<String> skill1 = new ArrayList<String>();
			List<String> resc2 = new ArrayList<String>();
			List<String> vorg2 = new ArrayList<String>();
			createSecondaryModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		}
		SimLoggingManager.logInfo("SimView_eff updateAuslastungssicht - fertig", 2);
	}

	public void createSecondaryModel(List<String> resc1, List<String> vorg1, List<String> res1, List<String> skill1,
			List<String> resc2, List<String> vorg2) {
		// A TEMP_ value takes precedence over the stored V_C_ value; with neither set, or with an
		// unknown value, the resource model is built.
		String splitViewOption = AppSettings.getSetting("TEMP_VMODUL_EFF_SPLITVIEW");
		if (splitViewOption == null) {
			splitViewOption = AppSettings.getSetting("V_C_VMODUL_EFF_SPLITVIEW");
		}
		if (splitViewOption == null) {
			splitViewOption = "res";
		}
		if (splitViewOption.equals("job")) {
			SimViewsSecondaryModelCreator.createSecondaryJobModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("res")) {
			SimViewsSecondaryModelCreator.createSecondaryResModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("bde")) {
			SimViewsSecondaryModelCreator.createSecondaryBdeModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("eff")) {
			SimViewsSecondaryModelCreator.createSecondaryEffModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("eng")) {
			SimViewsSecondaryModelCreator.createSecondaryEngModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("kun")) {
			SimViewsSecondaryModelCreator.createSecondaryKunModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("pur")) {
			SimViewsSecondaryModelCreator.createSecondaryPurModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("mit")) {
			SimViewsSecondaryModelCreator.createSecondaryMitModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else if (splitViewOption.equals("prj")) {
			SimViewsSecondaryModelCreator.createSecondaryPrjModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		} else {
			SimViewsSecondaryModelCreator.createSecondaryResModel(resc1, vorg1, res1, skill1, resc2, vorg2);
		}
	}

	/**
	 * Returns true only when a horizon passed checkHorizont; cancelling the dialog returns false
	 * and leaves the discretisation setting unchanged.
	 */
	public boolean createAndShowDialogForParameters(boolean onlyIfSetting) {
		SimRadioButton jrbTage = new SimRadioButton(AppSettings.getSetting("V_EFF_LB_DISKRET_TAG"));
		SimRadioButton jrbWochen = new SimRadioButton(AppSettings.getSetting("V_EFF_LB_DISKRET_WOCHE"));
		SimRadioButton jrbMonate = new SimRadioButton(AppSettings.getSetting("V_EFF_LB_DISKRET_MONAT"));
		SimRadioButton jrbQuartale = new SimRadioButton(AppSettings.getSetting("V_EFF_LB_DISKRET_QUARTAL"));

		ButtonGroup aGroup = new ButtonGroup();
		aGroup.add(jrbTage);
		aGroup.add(jrbWochen);
		aGroup.add(jrbMonate);
		aGroup.add(jrbQuartale);
		// Tage is the fallback selection; a stored value overrides it below, and a missing setting
		// is first initialised to TAG.
		jrbTage.setSelected(true);
		if (AppSettings.getSetting("V_C_VIEWER_EFF_DISKRET") == null) {
			AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", "TAG");
		}
		Diskretisierung setting = Diskretisierung.valueOf(AppSettings.getSetting("V_C_VIEWER_EFF_DISKRET"));
		switch (setting) {
		case TAG:
			jrbTage.setSelected(true);
			break;
		case WOCHE:
			jrbWochen.setSelected(true);
			break;
		case MONAT:
			jrbMonate.setSelected(true);
			break;
		case QUARTAL:
			jrbQuartale.setSelected(true);
			break;
		default:
			break;
		}
		Calendar calendar = Calendar.getInstance();
		long defaultStartHorizont = System.currentTimeMillis();
		// Expects an actual dataset; the start defaults to now, or to an earlier dataset start in
		// simulation, and falls back to the dataset start when the dataset end lies before it.
		if (SimBasic.getActualDataset("V").isSimulation()) {
			if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) < defaultStartHorizont) {
				defaultStartHorizont = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
			}
		}
		if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) < defaultStartHorizont) {
			defaultStartHorizont = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
		}
		long defaultEndHorizont = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
		// The last approved horizon, stored under TEMP_EFF_START/ENDE, overrides the defaults;
		// otherwise the end is capped at now plus V_C_VIEWER_EFF_STD_TAGE days, which must be set,
		// e.g. 14 days adds 1,209,600,000 ms.
		if (AppSettings.getSetting("TEMP_EFF_START") != null && AppSettings.getSetting("TEMP_EFF_ENDE") != null) {
			defaultStartHorizont = Long.parseLong(AppSettings.getSetting("TEMP_EFF_START"));
			defaultEndHorizont = Long.parseLong(AppSettings.getSetting("TEMP_EFF_ENDE"));
		}
		else {
			if (!AppSettings.getSetting("V_C_VIEWER_EFF_STD_TAGE")
					.equals("")) {
				long nextTage = Long
						.parseLong(AppSettings.getSetting("V_C_VIEWER_EFF_STD_TAGE"));
				long max = System.currentTimeMillis() + (nextTage * 24 * 60 * 60 * 1000);
				if (defaultEndHorizont > max) {
					defaultEndHorizont = max;
				}
			}
		}
		// Keeps the default end not before the default start so the spinner gets a consistent
		// pair.
		if (defaultEndHorizont < defaultStartHorizont) {
			defaultEndHorizont = defaultStartHorizont;
		}
		// Each spinner allows two calendar years either side of its default value.
		calendar.setTimeInMillis(defaultStartHorizont);
		calendar.add(Calendar.YEAR, -2);
		long startLower = calendar.getTimeInMillis();
		calendar.setTimeInMillis(defaultStartHorizont);
		calendar.add(Calendar.YEAR, +2);
		long startUpper = calendar.getTimeInMillis();
		SimEffSpinner startPanel = new SimEffSpinner(AppSettings.getSetting("V_LB_START"), defaultStartHorizont,
				startLower, startUpper);

		calendar.setTimeInMillis(defaultEndHorizont);
		calendar.add(Calendar.YEAR, -2);
		long endeLower = calendar.getTimeInMillis();
		calendar.setTimeInMillis(defaultEndHorizont);
		calendar.add(Calendar.YEAR, +2);
		long endeUpper = calendar.getTimeInMillis();
		SimEffSpinner endePanel = new SimEffSpinner(AppSettings.getSetting("V_LB_ENDE"), defaultEndHorizont, endeLower,
				endeUpper);

		// JOptionPane renders each array element in turn; the empty strings act as spacers between
		// the controls.
		Object[] dialogBox = { "", jrbTage, "", jrbWochen, "", jrbMonate, "", jrbQuartale, "", startPanel, "",
				endePanel };
		boolean approve = false;
		boolean repeatAsk = true;
		// A TEMP_ value applies to this call only and is deleted once read.
		String showDialogSetting = AppSettings.getSetting("TEMP_VIEWER_EFF_SHOW_DIALOG");
		if (showDialogSetting == null) {
			showDialogSetting = AppSettings.getSetting("V_C_VIEWER_EFF_SHOW_DIALOG");
		} else {
			AppSettings.deleteSetting("TEMP_VIEWER_EFF_SHOW_DIALOG");
		}
		// The defaults are validated silently first unless onlyIfSetting is true and the dialog
		// setting is set to something other than "0"; if that check passes, the dialog is never
		// shown.
		if (!onlyIfSetting || showDialogSetting == null || showDialogSetting.equals("0")) {
			Date start = (Date) startPanel.getSpinner().getModel().getValue();
			Date ende = (Date) endePanel.getSpinner().getModel().getValue();
			approve = checkHorizont(start, ende);
			if (approve) {
				AppSettings.setSetting("TEMP_EFF_START", String.valueOf(start.getTime()));
				AppSettings.setSetting("TEMP_EFF_ENDE", String.valueOf(ende.getTime()));
			}
		}
		// Repeats the dialog while the entered horizon is rejected; cancel ends the loop with
		// approve still false.
		while (approve == false && repeatAsk) {
			// This changes the cancel button label for every option pane in the application, not
			// only this dialog.
			UIManager.put("OptionPane.cancelButtonText",
					AppSettings.getSetting("MODUL_ADMIN_LB_BREAK"));
			int option = JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(), dialogBox,
					AppSettings.getSetting("V_BT_EFF_TT"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (option == JOptionPane.OK_OPTION) {
				Date start = (Date) startPanel.getSpinner().getModel().getValue();
				Date ende = (Date) endePanel.getSpinner().getModel().getValue();
				approve = checkHorizont(start, ende);
				if (approve) {
					AppSettings.setSetting("TEMP_EFF_START", String.valueOf(start.getTime()));
					AppSettings.setSetting("TEMP_EFF_ENDE", String.valueOf(ende.getTime()));
				}
			} else {
				repeatAsk = false;
			}
		}
		if (approve) {
			// The selected button is persisted and the discretisation initialised; when the dialog
			// was skipped, the selection mirrors the stored value, so the same value is written
			// back.
			if (jrbTage.isSelected()) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", Diskretisierung.TAG.name());
			}
			if (jrbWochen.isSelected()) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", Diskretisierung.WOCHE.name());
			}
			if (jrbMonate.isSelected()) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", Diskretisierung.MONAT.name());
			}
			if (jrbQuartale.isSelected()) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", Diskretisierung.QUARTAL.name());
			}
			SimEffAuslastung.initDiskretisierung(Diskretisierung.valueOf(AppSettings.getSetting("V_C_VIEWER_EFF_DISKRET")));
		}
		return approve && repeatAsk;
	}

	/**
	 * Saves under the same keys that updateAuslastungssicht reads, plus the secondary layers when
	 * that pane is visible.
	 */
	public void saveLayerSettings() {
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_EFF_PRIM_EFFMODEL_EFF_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimEffRessModel.EFF_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_EFF_PRIM_EFFMODEL_EFF_THRESHOLD_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer()
						.getTimelineObjectLayer(SimEffRessModel.EFF_THRESHOLD_LAYER));
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
		}
	}

	public void finished(boolean exit) {
		saveLayerSettings();
		IDatelineModel model = SimV.getFrame().getGc().getDateline().getModel();
		// The enum name is written so callAction can restore it with TimeGranularity.valueOf.
		String timeGranularity = ((TimeGranularity) model.getGranularity()).name();
		double zoom = model.getZoom();
		// Start and end are the times at the viewport's left and right edges; the viewport width
		// is saved too so callAction can rescale the span.
		long start = model
				.getTimeAt((int) SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
						.getViewPosition().getX());
		long end = model.getTimeAt((int) (SimV.getFrame().getGc()
				.getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX()
				+ SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane()
				.getViewport().getVisibleRect().getWidth()));
		double viewPortWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport()
				.getVisibleRect().getWidth();
		// A zero-length span is widened by one millisecond so the stored range is never empty.
		if (start == end) {
			end += 1;
		}
		AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", timeGranularity + "#" + zoom + "#" + start + "#"
				+ end + "#" + viewPortWidth);
		AppSettings.setSetting("V_C_VIEWER_EFF_SPLITTER_LOCATION",
				String.valueOf((SimV.getFrame().getGc().getVerticalSplitterLocation())));
		// Expanded nodes are saved only on exit, although callAction loads them on every
		// activation.
		if (exit) {
			SimViewerSettings.saveExpandedNodesMap(getViewName());
		}
	}

	public JButton getJButton() {
		return btAuslastung;
	}

	public String getViewName() {
		return "eff";
	}

	/**
	 * Differs from getViewName, so filter handling for this view uses the "res" name.
	 */
	public String getFilterViewName() {
		return "res";
	}

	/**
	 * Rejects null dates, non-positive times, start not before end, and spans longer than
	 * V_C_VMODUL_MAX_JAHRE calendar years; with 3 years, the end may be at most start plus three
	 * years. On success the horizon is set in SimEffAuslastung as a side effect.
	 */
	private boolean checkHorizont(Date start, Date ende) {
		boolean approve = true;
		if ((start == null || ende == null)) {
			approve = false;
		}

		else if (start.getTime() <= 0 || ende.getTime() <= 0) {
			approve = false;
		}

		else if (start.getTime() >= ende.getTime()) {
			approve = false;
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(start.getTime());
			calendar.add(Calendar.YEAR, Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_MAX_JAHRE")));
			if (ende.getTime() > calendar.getTimeInMillis()) {
				approve = false;
			}
		}
		if (approve) {
			SimEffAuslastung.setStartHorizont(start.getTime());
			SimEffAuslastung.setEndeHorizont(ende.getTime());
		}
		return approve;
	}

	public boolean updateWithProgress() {
		// Always false for this view.
		return false;
	}

	public ImageIcon getViewIconSmall() {
		return SimIcon.auslastungssichtViewIcon;
	}

	public int getViewIndex() {
		// Fixed index 40 for this view.
		return 40;
	}

	public ImageIcon getViewIconToolbar() {
		return SimIcon.tbAuslastungssicht;
	}

	public ImageIcon getViewIconToolbarDisabled() {
		// Returned only once the image has fully loaded (MediaTracker.COMPLETE); otherwise null.
		if (SimIcon.tbAuslastungssichtDisabled != null
				&& SimIcon.tbAuslastungssichtDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbAuslastungssichtDisabled;
		}
		return null;
	}

	public ImageIcon getViewIconToolbarActive() {
		// Same rule as the disabled icon: null unless loading has completed.
		if (SimIcon.tbAuslastungssichtActive != null
				&& SimIcon.tbAuslastungssichtActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbAuslastungssichtActive;
		}
		return null;
	}

}
