/*
 * Opens a Swing window that hosts the report designer. It holds a toolbar of seven report actions,
 * up to four toggle buttons that pick the data source (the view keys "job", "res", "pur" and
 * "kun"), a combo box of report names, and a scroll pane that shows the chosen report's designer.
 * The instance is kept in a static field by getInstance, and later calls reuse it with new maps by
 * re-running initFrame without the one-time setup. actionPerformed routes events to three kinds of
 * handling: a toggle sets the entry point and locks the other toggles, an action button runs and
 * then the combo is rebuilt, and a combo choice loads that report's settings into its designer and
 * shows it. Closing the window runs SimReportClose, clears the static visibility flag and notifies
 * the listener.
 */
package de.talrarel.simmodul.report;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimComponentClosedListener;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.report.action.SimReportActionCollect;
import de.talrarel.simmodul.report.action.SimReportActionDelete;
import de.talrarel.simmodul.report.action.SimReportActionExcel;
import de.talrarel.simmodul.report.action.SimReportActionNew;
import de.talrarel.simmodul.report.action.SimReportActionPreview;
import de.talrarel.simmodul.report.action.SimReportActionPrint;
import de.talrarel.simmodul.report.action.SimReportActionSave;
import de.talrarel.simmodul.report.designer.SimReportDesigner;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * The frame is its own ActionListener, so toggles, action buttons and the combo box all end up in
 * actionPerformed, which tells them apart by comparing the event source.
 */
public class SimReportFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the seven action components that initToolBar adds once, in the order New, Save,
	 * Delete, Preview, Print, Collect, Excel.
	 */
	private JToolBar actionBar = new JToolBar();

	/**
	 * Lists the keys of reportMap in sorted order. updateViewport detaches the listener while it
	 * refills the list, so the refill does not trigger report loading.
	 */
	private JComboBox cbReport = new JComboBox();

	/**
	 * Static, so setExcelDataPath can change its text without an instance.
	 */
	private static JLabel lbExceldata = new JLabel();

	/**
	 * The same action objects as in actionBar, kept so actionPerformed can match an event source
	 * against each of them.
	 */
	private List<ISimReportAction> buttonList = new ArrayList<ISimReportAction>();

	/**
	 * Shows the designer of the chosen report. updateEnabled switches the enabled state of its
	 * whole child tree, and isReportpanelEnabled reports that state.
	 */
	private JScrollPane actViewPanel = new JScrollPane();

	/**
	 * Caller-owned map, stored as given. getInstance swaps it on reuse.
	 */
	private Map<String, SimFilterObject> filtermap = null;
	
	/**
	 * Maps report keys to reports. initFrame stores a new blank report under its name, and
	 * updateViewport treats the keys as the names shown in the combo.
	 */
	private Map<String, SimReport> reportMap = null;

	/**
	 * View lookup by the keys "job", "res", "pur" and "kun". A missing key leaves the matching
	 * toggle unconfigured and hidden.
	 */
	private Map<String, ISimView> viewmap = null;

	/**
	 * Per-toggle visibility, recomputed by initVisibleEnabledMap on every initFrame. It holds all
	 * four buttons, so init can unbox each value without a null check.
	 */
	private Map<JToggleButton, Boolean> visibleMap = new HashMap<JToggleButton, Boolean>();
	
	/**
	 * Per-toggle enabled state from the views. resetInit restores the buttons from it after an
	 * init* method has locked them.
	 */
	private Map<JToggleButton, Boolean> enabledMap = new HashMap<JToggleButton, Boolean>();

	private String modul = "";

	/**
	 * The report whose designer the init* methods reload. It is set when initFrame gets a non-null
	 * report, or through setReport.
	 */
	private SimReport report = null;

	/**
	 * Trimmed name of the last combo choice that was handled. A repeat of the same name is
	 * ignored. initFrame clears it for a blank report, and setReportToSet lets callers reset it.
	 */
	private String reportToSet = null;

	/**
	 * One toggle per view key. Each is configured only when its key is present in viewmap.
	 */
	private JToggleButton btJob = new JToggleButton();

	private JToggleButton btRes = new JToggleButton();

	private JToggleButton btPur = new JToggleButton();

	private JToggleButton btKun = new JToggleButton();

	/**
	 * Holds only the toggles that init found visible. It sits between the two filler panels of
	 * getCbReportPanel.
	 */
	private JToolBar tbReportMainObjects = new JToolBar();
	
	/**
	 * Passed on unchanged to SimReportReader, SimReportDesigner and SimReportActionNew.
	 */
	private String lictype = "";
	
	//Listener
	private ISimComponentClosedListener listener = null;
	
	//Singleton
	private static SimReportFrame instance = null;
	
	//Übergreifende Flag für die Sichtbarkeit des Reportframes
	private static boolean reportFrameVisible = false;

	/**
	 * The order matters: initButtons sets the icons first, because initFrame then places the
	 * buttons and shows the frame. initButtons runs only here, so a reused instance keeps the
	 * first viewmap's icons and tooltips.
	 */
	public SimReportFrame(Map<String, ISimView> viewmap, Map<String, SimFilterObject> filtermap, Map<String, SimReport> reportMap, String modul, SimReport report, String lictype, ISimComponentClosedListener listener) {
		this.filtermap = filtermap;
		this.reportMap = reportMap;
		this.modul = modul;
		this.viewmap = viewmap;
		this.lictype = lictype;
		this.listener = listener;
		initButtons();
		initFrame(report, true);
	}

	/**
	 * Initialisiere Icons, Größe und Tooltips der Toggle-Buttons für die Verwendung als Haupt-Objekte des Reportmoduls
	 * 
	 */
	private void initButtons() {
		// The disabled and active icons are set only when the image is non-null and fully loaded
		// (MediaTracker.COMPLETE), otherwise Swing keeps its defaults. The main toolbar icon must
		// not be null, because its width is read a few lines below.
		if (viewmap.containsKey("job")) {
			btJob.setIcon(viewmap.get("job").getViewIconToolbar());
			if(viewmap.get("job").getViewIconToolbarDisabled() != null &&
						viewmap.get("job").getViewIconToolbarDisabled().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btJob.setDisabledIcon(viewmap.get("job").getViewIconToolbarDisabled());
			}
			if(viewmap.get("job").getViewIconToolbarActive() != null &&
					viewmap.get("job").getViewIconToolbarActive().getImageLoadStatus() == MediaTracker.COMPLETE) {
				// One active icon serves the selected, rollover and pressed states, so hovering
				// looks the same as being switched on.
				btJob.setSelectedIcon(viewmap.get("job").getViewIconToolbarActive());
				btJob.setRolloverIcon(viewmap.get("job").getViewIconToolbarActive());
				btJob.setPressedIcon(viewmap.get("job").getViewIconToolbarActive());
			}
			btJob.setFocusable(false);
			btJob.setFocusPainted(false);
			//-- Ermittle die Breite des Icons
			int iconWidth = btJob.getIcon().getIconWidth();
			// The width is used for both sides, and preferred, minimum and maximum are equal so
			// the toolbar cannot resize the button. A 24-pixel icon gives a 38x38 button.
			btJob.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btJob.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btJob.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			// The tooltip is taken from the view's own button, so both show the same text.
			btJob.setToolTipText(viewmap.get("job").getJButton().getToolTipText());
		}
		// Same setup as for "job", using the "res" view.
		if (viewmap.containsKey("res")) {
			btRes.setIcon(viewmap.get("res").getViewIconToolbar());
			if(viewmap.get("res").getViewIconToolbarDisabled() != null &&
						viewmap.get("res").getViewIconToolbarDisabled().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btRes.setDisabledIcon(viewmap.get("res").getViewIconToolbarDisabled());
			}
			if(viewmap.get("res").getViewIconToolbarActive() != null &&
					viewmap.get("res").getViewIconToolbarActive().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btRes.setSelectedIcon(viewmap.get("res").getViewIconToolbarActive());
				btRes.setRolloverIcon(viewmap.get("res").getViewIconToolbarActive());
				btRes.setPressedIcon(viewmap.get("res").getViewIconToolbarActive());
			}
			btRes.setFocusable(false);
			btRes.setFocusPainted(false);
			//-- Ermittle die Breite des Icons
			int iconWidth = btRes.getIcon().getIconWidth();
			btRes.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btRes.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btRes.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btRes.setToolTipText(viewmap.get("res").getJButton().getToolTipText());
		}
		// Same setup, using the "pur" view.
		if (viewmap.containsKey("pur")) {
			btPur.setIcon(viewmap.get("pur").getViewIconToolbar());
			if(viewmap.get("pur").getViewIconToolbarDisabled() != null &&
						viewmap.get("pur").getViewIconToolbarDisabled().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btPur.setDisabledIcon(viewmap.get("pur").getViewIconToolbarDisabled());
			}
			if(viewmap.get("pur").getViewIconToolbarActive() != null &&
					viewmap.get("pur").getViewIconToolbarActive().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btPur.setSelectedIcon(viewmap.get("pur").getViewIconToolbarActive());
				btPur.setRolloverIcon(viewmap.get("pur").getViewIconToolbarActive());
				btPur.setPressedIcon(viewmap.get("pur").getViewIconToolbarActive());
			}
			btPur.setFocusable(false);
			btPur.setFocusPainted(false);
			//-- Ermittle die Breite des Icons
			int iconWidth = btPur.getIcon().getIconWidth();
			btPur.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btPur.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btPur.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btPur.setToolTipText(viewmap.get("pur").getJButton().getToolTipText());
		}
		// Same setup, using the "kun" view.
		if (viewmap.containsKey("kun")) {
			btKun.setIcon(viewmap.get("kun").getViewIconToolbar());
			if(viewmap.get("kun").getViewIconToolbarDisabled() != null &&
						viewmap.get("kun").getViewIconToolbarDisabled().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btKun.setDisabledIcon(viewmap.get("kun").getViewIconToolbarDisabled());
			}
			if(viewmap.get("kun").getViewIconToolbarActive() != null &&
					viewmap.get("kun").getViewIconToolbarActive().getImageLoadStatus() == MediaTracker.COMPLETE) {
				btKun.setSelectedIcon(viewmap.get("kun").getViewIconToolbarActive());
				btKun.setRolloverIcon(viewmap.get("kun").getViewIconToolbarActive());
				btKun.setPressedIcon(viewmap.get("kun").getViewIconToolbarActive());
			}
			btKun.setFocusable(false);
			btKun.setFocusPainted(false);
			//-- Ermittle die Breite des Icons
			int iconWidth = btKun.getIcon().getIconWidth();
			btKun.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btKun.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btKun.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
			btKun.setToolTipText(viewmap.get("kun").getJButton().getToolTipText());
		}
	}

	/**
	 * Hauptfenster für den Reportdesigner
	 * 
	 */
	private void initFrame(SimReport report, boolean initial) {

		// A reader is created only on the first setup and only when the shared map is empty. On
		// reuse, or when reports already exist, the map is left as it is.
		if (initial && reportMap.size() == 0)
			new SimReportReader(filtermap, this, reportMap, modul, lictype); 

		// The flags must be refreshed before init, because init reads them to decide which toggles
		// to place and disable.
		initVisibleEnabledMap();
		init(initial);

		// The given report's designer receives the current filter map, and its filter combo is
		// filled without firing actions. The report then becomes the current one.
		if (report != null) {
			report.getReportDesigner().setFilterMap(filtermap);
			report.getReportDesigner().initCbFilterNoAction(report, "richtig + " + report);
			this.report = report;
		} else {
			// With no report given, a blank one is created. Every report is marked not-current,
			// and a report named "" is stored under that name. Storing it again on a later call
			// replaces the earlier "" entry instead of adding a second one.
			reportToSet = null;
			for (String ident : reportMap.keySet()) {
				reportMap.get(ident).setActualReport(false);
			}
			report = new SimReport("");
			reportMap.put(report.getReportName(), report);
			report.setReportDesigner(new SimReportDesigner(filtermap, this, report, false, lictype));
			report.setActualReport(true);
		}
		
		// Runs last so the combo lists the updated map and selects whichever report is now marked
		// current.
		updateViewport();

	}
	
	/**
	 * Initialisiere visible- und enabled-Hashmap der Toggle-Buttons je Modul
	 * 
	 */
	private void initVisibleEnabledMap() {
		// All eight flags start false. A toggle becomes enabled only if its view is also visible,
		// so a visible but disabled view gives a shown, greyed button.
		visibleMap.put(btJob, false);
		visibleMap.put(btRes, false);
		visibleMap.put(btPur, false);
		visibleMap.put(btKun, false);
		enabledMap.put(btJob, false);
		enabledMap.put(btRes, false);
		enabledMap.put(btPur, false);
		enabledMap.put(btKun, false);
		if (viewmap.containsKey("job")) {
			if(viewmap.get("job").isVisible()) {
				visibleMap.put(btJob, true);
				if(viewmap.get("job").isEnabled()) {
					enabledMap.put(btJob, true);
				}
			}
		}
		if (viewmap.containsKey("res")) {
			if(viewmap.get("res").isVisible()) {
				visibleMap.put(btRes, true);
				if(viewmap.get("res").isEnabled()) {
					enabledMap.put(btRes, true);
				}
			}
		}
		if (viewmap.containsKey("pur")) {
			if(viewmap.get("pur").isVisible()) {
				visibleMap.put(btPur, true);
				if(viewmap.get("pur").isEnabled()) {
					enabledMap.put(btPur, true);
				}
			}
		}
		if (viewmap.containsKey("kun")) {
			if(viewmap.get("kun").isVisible()) {
				visibleMap.put(btKun, true);
				if(viewmap.get("kun").isEnabled()) {
					enabledMap.put(btKun, true);
				}
			}
		}
	}
	
	/**
	 * Initialisiere die Toogle-Buttons und Toolbars
	 * 
	 */
	private void init(boolean initial) {
		// Clearing the selection drops any entry point chosen in an earlier session on this
		// instance.
		if (visibleMap.get(btJob)) {
			btJob.setSelected(false);
			// Running init again on a reused instance keeps a single listener and adds the toolbar
			// entry once more for each visible button.
			btJob.removeActionListener(this);
			btJob.addActionListener(this);
			btJob.setOpaque(false);
			tbReportMainObjects.add(btJob);
			// This only disables. A button left disabled by an earlier init* call is enabled again
			// only through resetInit or an init* method.
			if(!enabledMap.get(btJob)) {
				btJob.setEnabled(false);
			}
		}
		if (visibleMap.get(btRes)) {
			btRes.setSelected(false);
			btRes.removeActionListener(this);
			btRes.addActionListener(this);
			btRes.setOpaque(false);
			tbReportMainObjects.add(btRes);
			if(!enabledMap.get(btRes)) {
				btRes.setEnabled(false);
			}
		}
		if (visibleMap.get(btPur)) {
			btPur.setSelected(false);
			btPur.removeActionListener(this);
			btPur.addActionListener(this);
			btPur.setOpaque(false);
			tbReportMainObjects.add(btPur);
			if(!enabledMap.get(btPur)) {
				btPur.setEnabled(false);
			}
		}
		if (visibleMap.get(btKun)) {
			btKun.setSelected(false);
			btKun.removeActionListener(this);
			btKun.addActionListener(this);
			btKun.setOpaque(false);
			tbReportMainObjects.add(btKun);
			if(!enabledMap.get(btKun)) {
				btKun.setEnabled(false);
			}
		}
		// This block runs only on the first setup. It attaches the combo listener, the window
		// listener and the action toolbar once, so reuse does not duplicate them.
		if(initial) {
			tbReportMainObjects.setFloatable(false);
			tbReportMainObjects.setOpaque(false);
			tbReportMainObjects.setBorder(null);
			// Iterates all four toggles, including hidden ones, since visibleMap always holds
			// every button.
			for(JToggleButton bt : visibleMap.keySet()) {
				bt.setBorder(null);
			}
			
			cbReport.addActionListener(this);
			
			addWindowListener(new SimGanttListener());
			
			initToolBar();
		}
		
		// Runs on every setup. It builds a fresh content pane and moves the same long-lived
		// components into it.
		initReportFrame();
		
		// Size, location, maximized state and icon are set only once. On reuse the window keeps
		// whatever the user changed. The 1200x780 size at (80,20) applies when the window is
		// restored from maximized.
		if (initial) {
			this.setTitle(AppSettings.getSetting("MODUL_REPORT_FRAME_TITEL"));
			this.setSize(new Dimension(1200, 780));
			this.setExtendedState(JFrame.MAXIMIZED_BOTH);
			this.setLocation(80, 20);
			this.setIconImage(SimIcon.favicon.getImage());
		}
		
		//-- Frame anzeigen
		this.setVisible(true);
		//-- Flag setzen
		reportFrameVisible = true;
	}

	/**
	 * Each action gets this frame as listener, goes onto the toolbar, and is appended to
	 * buttonList. listIterator(size).add puts it at the end, so both keep the same order.
	 */
	private void initToolBar() {

		// Neu
		SimReportActionNew sran = new SimReportActionNew(this, reportMap, lictype);
		sran.addActionListener(this);
		actionBar.add(sran);
		buttonList.listIterator(buttonList.size()).add(sran);

		// Speichern
		SimReportActionSave save = new SimReportActionSave(reportMap, modul);
		save.addActionListener(this);
		actionBar.add(save);
		buttonList.listIterator(buttonList.size()).add(save);

		// Löschen
		SimReportActionDelete delete = new SimReportActionDelete(this, reportMap, modul);
		delete.addActionListener(this);
		actionBar.add(delete);
		buttonList.listIterator(buttonList.size()).add(delete);

		// Vorschau
		SimReportActionPreview preview = new SimReportActionPreview(modul, reportMap, this);
		preview.addActionListener(this);
		actionBar.add(preview);
		buttonList.listIterator(buttonList.size()).add(preview);

		// Drucken
		SimReportActionPrint print = new SimReportActionPrint(modul, reportMap, this);
		print.addActionListener(this);
		actionBar.add(print);
		buttonList.listIterator(buttonList.size()).add(print);

		// Sammeln
		SimReportActionCollect collect = new SimReportActionCollect(modul, reportMap, this);
		collect.addActionListener(this);
		actionBar.add(collect);
		buttonList.listIterator(buttonList.size()).add(collect);

		// Excel
		SimReportActionExcel excel = new SimReportActionExcel(reportMap, modul, this);
		excel.addActionListener(this);
		actionBar.add(excel);
		buttonList.listIterator(buttonList.size()).add(excel);

		// Toolbar erzeugen
		this.actionBar.setFloatable(false);
		this.actionBar.setBackground(SimLayoutManager.getReportHeaderBackgroundColor());
		// The SIMPP layout gets a 2-pixel matte border in the header colour. Every other layout
		// gets only a 2-pixel left inset, and all seven buttons lose their borders.
		if(SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_SIMPP))
			this.actionBar.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, SimLayoutManager.getReportHeaderBackgroundColor()));
		else {
			this.actionBar.setBorder(new EmptyBorder(new Insets(0, 2, 0, 0)));
			sran.setBorder(null);
			save.setBorder(null);
			delete.setBorder(null);
			preview.setBorder(null);
			print.setBorder(null);
			collect.setBorder(null);
			excel.setBorder(null);
		}
	}

	/**
	 * Initialisiere das Hauptfeld für den Report-Designer
	 * 
	 */
	private void initReportFrame() {

		// Row 0 holds the action bar in column 0 and the report selection panel in columns 2 to 4.
		// The weights there are 0, so only the viewport row takes extra space. ipady adds 5 pixels
		// of height to each row-0 cell.
		JPanel jpMain = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		jpMain.setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipady = 5;
		jpMain.add(actionBar, gbc);

		// Reportselektion
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		jpMain.add(getCbReportPanel(), gbc);

		// Viewport
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.ipady = 0;
		jpMain.add(actViewPanel, gbc);

		this.setContentPane(jpMain);
	}

	/**
	 * Panel mit Haupt-Objekten und ComboBox zur Reportauswahl
	 * 
	 */
	private JPanel getCbReportPanel() {
		
		// The row is filler (weight 1), toggle toolbar, filler (weight 1), label, combo (weight
		// 0.3). Extra width is split 1:1:0.3, so 230 spare pixels give 100, 100 and 30. This
		// centres the toggles in the space left of the label.
		JPanel jpMain = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		jpMain.setLayout(new GridBagLayout());
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.gridheight = 1;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		JPanel jp1 = new JPanel();
		jp1.setBackground(SimLayoutManager.getReportHeaderBackgroundColor());
		jpMain.add(jp1, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		jpMain.add(tbReportMainObjects, gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		JPanel jp2 = new JPanel();
		jp2.setBackground(SimLayoutManager.getReportHeaderBackgroundColor());
		jpMain.add(jp2, gbc);
		
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		JLabel lbReport = new JLabel(AppSettings.getSetting("MODUL_REPORT"));
		lbReport.setForeground(SimLayoutManager.getHeaderForegroundColor());
		lbReport.setBackground(SimLayoutManager.getReportHeaderBackgroundColor());
		lbReport.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, SimLayoutManager.getReportHeaderBackgroundColor()));
		lbReport.setOpaque(true);
		lbReport.setOpaque(false);
		jpMain.add(lbReport, gbc);
		
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 0.3;
		gbc.weighty = 1.0;
		
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The width grows by half of the scale increase: scale 1.0 gives 120 pixels and scale 2.0
		// gives 120 * 1.5 = 180, truncated by the int cast. The height follows the viewer label
		// font.
		Dimension d = new Dimension((int)(120 * (1F + (SimLayoutManager.scale - 1.0F) / 2)), SimLayoutManager.getSimViewerLabelFontHeight());
		cbReport.setPreferredSize(d);
		// A matte border in the header colour pads the combo by 6 pixels at the top, bottom and
		// right and 2 pixels at the left, so it sits inside the coloured header strip.
		cbReport.setBorder(BorderFactory.createMatteBorder(6, 2, 6, 6, SimLayoutManager.getReportHeaderBackgroundColor()));
		
		jpMain.add(cbReport, gbc);
		
		jpMain.setBackground(SimLayoutManager.getReportHeaderBackgroundColor());
		
		return jpMain;
	}

	//==========================================================================
	// Action Methoden für Objekte in der Toolbar und für die ComboBox
	//==========================================================================

	/**
	 * btJob selektiert setzen zum Laden neuer Jobdaten.
	 * 
	 */
	public void initJob(boolean initFilter) {
		
		btJob.setSelected(true);
		btJob.setEnabled(true);
		
		btRes.setSelected(false);
		btRes.setEnabled(false);

		btPur.setSelected(false);
		btPur.setEnabled(false);
		
		btKun.setSelected(false);
		btKun.setEnabled(false);

		// Daten und Filter laden
		report.getReportDesigner().getSrdTable().reloadReport(false);
		if (!initFilter)
			report.getReportDesigner().initCbFilter(report);

		// Viewport-Panel komplett umschalten
		updateEnabled(actViewPanel, true);

		// ActionListener btJob entfernen
		btJob.removeActionListener(this);
	}

	/**
	 * btRes selektiert setzen zum Laden neuer Ressourcendaten.
	 * 
	 */
	public void initRes(boolean initFilter) {

		btRes.setSelected(true);
		btRes.setEnabled(true);
		
		btJob.setSelected(false);
		btJob.setEnabled(false);

		btPur.setSelected(false);
		btPur.setEnabled(false);
		
		btKun.setSelected(false);
		btKun.setEnabled(false);

		// Daten und Filter laden
		report.getReportDesigner().getSrdTable().reloadReport(false);
		if (!initFilter)
			report.getReportDesigner().initCbFilter(report);

		// Viewport-Panel komplett umschalten
		updateEnabled(actViewPanel, true);

		// ActionListener btRes entfernen
		btRes.removeActionListener(this);
	}
	
	/**
	 * btKun selektiert setzen zum Laden neuer Menge an Kundendaten.
	 * 
	 */
	public void initKun(boolean initFilter) {

		btKun.setSelected(true);
		btKun.setEnabled(true);
		
		btJob.setSelected(false);
		btJob.setEnabled(false);
		
		btRes.setSelected(false);
		btRes.setEnabled(false);

		btPur.setSelected(false);
		btPur.setEnabled(false);
		

		// Daten und Filter laden
		report.getReportDesigner().getSrdTable().reloadReport(false);
		if (!initFilter)
			report.getReportDesigner().initCbFilter(report);

		// Viewport-Panel komplett umschalten
		updateEnabled(actViewPanel, true);

		// ActionListener btKun entfernen
		btKun.removeActionListener(this);
	}
	

	/**
	 * btPur selektiert setzen zum Laden neuer Menge an Prozesse-Daten.
	 * 
	 */
	public void initPur(boolean initFilter) {

		btPur.setSelected(true);
		btPur.setEnabled(true);
		
		btJob.setSelected(false);
		btJob.setEnabled(false);
		
		btRes.setSelected(false);
		btRes.setEnabled(false);

		btKun.setSelected(false);
		btKun.setEnabled(false);

		// Daten und Filter laden
		report.getReportDesigner().getSrdTable().reloadReport(false);
		if (!initFilter)
			report.getReportDesigner().initCbFilter(report);

		// Viewport-Panel komplett umschalten
		updateEnabled(actViewPanel, true);

		// ActionListener btPur entfernen
		btPur.removeActionListener(this);
	}
	
	/**
	 * Wird beim ReportPanel deselektieren benötigt
	 * 
	 */
	public void resetInit() {
		btKun.setSelected(false);
		btKun.setEnabled(enabledMap.get(btKun));
		btJob.setSelected(false);
		btJob.setEnabled(enabledMap.get(btJob));
		btRes.setSelected(false);
		btRes.setEnabled(enabledMap.get(btRes));
		btPur.setSelected(false);
		btPur.setEnabled(enabledMap.get(btPur));

		// Viewport-Panel komplett umschalten
		updateEnabled(actViewPanel, false);
		
		// ActionListener hinzufügen
		btJob.removeActionListener(this);
		btRes.removeActionListener(this);
		btPur.removeActionListener(this);
		btKun.removeActionListener(this);
		btJob.addActionListener(this);
		btRes.addActionListener(this);
		btPur.addActionListener(this);
		btKun.addActionListener(this);

	}

	/**
	 * Walks the child tree depth-first. A child that is not a JComponent makes the cast fail, and
	 * the catch skips only that child's subtree while its siblings are still processed.
	 */
	private void updateEnabled(JComponent comp, boolean value) {
		comp.setEnabled(value);
		for (int i = 0; i < comp.getComponentCount(); i++)
			try {
				updateEnabled((JComponent) comp.getComponent(i), value);
			} catch (Exception ex) {
			}
	}

	/**
	 * Reflects the scroll pane itself, which init* sets to enabled and resetInit sets to disabled.
	 */
	public boolean isReportpanelEnabled() {
		return actViewPanel.isEnabled();
	}

	public void setReport(SimReport report) {
		this.report = report;
	}

	/**
	 * updateViewport sorts the names, and "" sorts before any other string. So when the blank
	 * report exists, index 0 is that report, and choosing it leads through actionPerformed to
	 * resetInit unless reportToSet is already "".
	 */
	public void deselectReport() {
		cbReport.setSelectedIndex(0);
	}

	/**
	 * The source checks are separate ifs, but one source can match at most one branch. For a
	 * toggle, the entry point key is stored on the report before the matching init* call reloads
	 * the table.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		//-------------------------------------
		// btJob wurde selektiert
		//-------------------------------------
		if (event.getSource().equals(btJob)) {
			report.setReportEntryPoint("job");
			initJob(false);
		}
		//-------------------------------------
		// btRes wurde selektiert
		//-------------------------------------
		if (event.getSource().equals(btRes)) {
			report.setReportEntryPoint("res");
			initRes(false);
		}
		//-------------------------------------
		// btPur wurde selektiert
		//-------------------------------------
		if (event.getSource().equals(btPur)) {
			report.setReportEntryPoint("pur");
			initPur(false);
		}
		//-------------------------------------
		// btKun wurde selektiert
		//-------------------------------------
		if (event.getSource().equals(btKun)) {
			report.setReportEntryPoint("kun");
			initKun(false);
		}
		//-------------------------------------
		// Button der jeweiligen ToolBar wurde selektiert
		//-------------------------------------
		for (ISimReportAction act : buttonList) {
			if (event.getSource().equals(act)) {
				act.actionPerformedReport();
				updateViewport();
			}
		}
		//-------------------------------------
		// cbReport wurde selektiert
		//-------------------------------------
		if (event.getSource().equals(cbReport) && cbReport.getSelectedItem() != null) {
			if (reportToSet == null || !reportToSet.equals(cbReport.getSelectedItem().toString().trim())) {
				reportToSet = cbReport.getSelectedItem().toString().trim();
				String reportName = cbReport.getSelectedItem().toString().trim();
				// Matches on the report name, not the map key. The match stores a snapshot through
				// setOldReport, pushes its stored filter, time constraints, scale and Excel
				// settings into its designer, is marked current and shown in the viewport. Every
				// other report is marked not current.
				for (String sr : reportMap.keySet()) {
					SimReport curRep = reportMap.get(sr);
					if (curRep.getReportName().equals(reportName)) {
						curRep.setOldReport(copyReport(curRep));
						curRep.getReportDesigner().setFilter(curRep.getFiltername());
						curRep.getReportDesigner().setTimeConstraintKey1(curRep.getTimeConstraintKey1());
						curRep.getReportDesigner().setTimeConstraintKey2(curRep.getTimeConstraintKey2());
						curRep.getReportDesigner().setTimeConstraintOp1(curRep.getTimeConstraintOp1());
						curRep.getReportDesigner().setTimeConstraintOp2(curRep.getTimeConstraintOp2());
						curRep.getReportDesigner().setTimeConstraintValue1(curRep.getTimeConstraintValue1());
						curRep.getReportDesigner().setTimeConstraintValue2(curRep.getTimeConstraintValue2());
						curRep.getReportDesigner().setReportScale(curRep.getReportScale());
						curRep.getReportDesigner().setMaxXlsWidth(curRep.getMaxXlsWidth());
						curRep.getReportDesigner().setExcelFormat(curRep.getExcelFormat());
						curRep.setActualReport(true);
						actViewPanel.setViewportView(curRep.getReportDesigner());
					} else
						curRep.setActualReport(false);
				}
				// Choosing the blank report clears the toggles and disables the designer until a
				// data source is picked again.
				if (cbReport.getSelectedItem().toString().trim().equals(""))
					resetInit();
			}
		}
	}

	public JComboBox getCbReport() {
		return cbReport;
	}

	/**
	 * Fügt die auszuwählenden Objekte für den Report ein
	 * 
	 */
	private void updateViewport() {
		// Detaching the listener keeps removeAllItems and addItem from reaching actionPerformed.
		// If no report is marked current, "" is selected. If several are marked, the one visited
		// last in the map's iteration wins.
		String actualReport = "";
		cbReport.removeActionListener(this);
		cbReport.removeAllItems();
		List<String> li = new ArrayList<String>();
		for (String sr : reportMap.keySet()) {
			li.add(sr);
			
			if(reportMap.get(sr).isActualReport())
				actualReport = reportMap.get(sr).getReportName();
		}
		Collections.sort(li);
		for (String sr : li)
			cbReport.addItem(sr);
		cbReport.addActionListener(this);
		
		cbReport.setSelectedItem(actualReport);
	}
	
	/**
	 * Erzeuge Kopie eines Reports
	 * 
	 */
	private SimReport copyReport(SimReport org) {
		SimReport copy = new SimReport(org.getReportName());
		copy.setReportEntryPoint(org.getReportEntryPoint());
		copy.setDuration(org.getDuration());
		copy.setEndDate(org.getEndDate());
		copy.setPrintAttributes(org.getPrintAttributes());
		for (String pn : org.getReportPrinterCollection()) {
			copy.getReportPrinterCollection().add(pn);
		}
		copy.getReportFooter().addAll(copySimReportEntries(org.getReportFooter()));
		copy.getReportHeader().addAll(copySimReportEntries(org.getReportHeader()));
		copy.getReportPageFooter().addAll(copySimReportEntries(org.getReportPageFooter()));
		copy.getReportPageHeader().addAll(copySimReportEntries(org.getReportPageHeader()));
		copy.getReportColumnList().addAll(copySimReportEntries(org.getReportColumnList()));

		copy.setStartDate(org.getStartDate());
		copy.setReportHeaderFont(org.getReportHeaderFont());
		copy.setReportFooterFont(org.getReportFooterFont());
		copy.setReportPageHeaderFont(org.getReportPageHeaderFont());
		copy.setReportPageFooterFont(org.getReportPageFooterFont());
		copy.setFiltername(org.getFiltername());
		copy.setSaved(org.isSaved());
		// The designer for the copy is built with true as the fourth argument, whereas initFrame
		// passes false for a new blank report.
		copy.setReportDesigner(new SimReportDesigner(filtermap, this, copy, true, lictype));
		copy.setOldReport(org.getOldReport());
		copy.setTimeConstraintKey1(org.getTimeConstraintKey1());
		copy.setTimeConstraintOp1(org.getTimeConstraintOp1());
		copy.setTimeConstraintValue1(org.getTimeConstraintValue1());
		copy.setTimeConstraintKey2(org.getTimeConstraintKey2());
		copy.setTimeConstraintOp2(org.getTimeConstraintOp2());
		copy.setTimeConstraintValue2(org.getTimeConstraintValue2());
		copy.setReportScale(org.getReportScale());
		copy.setMaxXlsWidth(org.getMaxXlsWidth());
		copy.setExcelFormat(org.getExcelFormat());
		return copy;
	}

	/**
	 * Erzeuge Kopie einer Liste von Reporteinträgen
	 * 
	 */
	private List<SimReportEntry> copySimReportEntries(List<SimReportEntry> list) {
		List<SimReportEntry> newList = new ArrayList<SimReportEntry>();
		for (SimReportEntry entr : list) {
			SimReportEntry newEntry = new SimReportEntry(entr.getEntryPathMap().get(1), entr.getIndex(), entr.isLongFormat());
			newEntry.setDataType(entr.getDataType());
			newEntry.setEntryInternalText(entr.getEntryInternalText());
			newEntry.setEntryModifiedText(entr.getEntryModifiedText());
			newEntry.setMaxWord(entr.getMaxWord());
			newEntry.setSortDirection(entr.getSortDirection());
			newList.listIterator(newList.size()).add(newEntry);
			for (Integer i : entr.getEntryPathMap().keySet()) {
				newEntry.getEntryPathMap().put(i, entr.getEntryPathMap().get(i));
			}
		}
		return newList;
	}

	/**
	 * Static, so any code can update the shared label without holding the frame.
	 */
	public static void setExcelDataPath(String text) {
		lbExceldata.setText(text);
	}

	public Map<String, SimFilterObject> getFiltermap() {
		return filtermap;
	}

	public Map<String, SimReport> getReportMap() {
		return reportMap;
	}

	/**
	 * Setting this to null lets the next combo choice of the same name load that report again.
	 */
	public void setReportToSet(String reportToSet) {
		this.reportToSet = reportToSet;
	}
	
	/**
	 * Singleton Klasse
	 * 
	 */
	public static SimReportFrame getInstance(Map<String, ISimView> viewmap, Map<String, SimFilterObject> filtermap, Map<String, SimReport> reportMap, 
											 String modul, SimReport report, String lictype, ISimComponentClosedListener listener) {
		if(instance == null) {
			instance = new SimReportFrame(viewmap, filtermap, reportMap, modul, report, lictype, listener);
		} else {
			instance.filtermap    = filtermap;
			instance.reportMap    = reportMap;
			instance.modul 		  = modul;
			instance.viewmap 	  = viewmap;
			instance.lictype 	  = lictype;
			instance.listener	  = listener;
			
			//-- Initialisiere Objects
			instance.initFrame(report, false);
		}
		
		return instance;
	}
	
	/**
	 * Gibt Auskunft über die Sichtbarkeit des Frames 
	 * 
	 */
	public static boolean isReportFrameVisible() {
		// True from the end of each init until windowClosing.
		return reportFrameVisible;
	}
	
    // Räumt beim Schließen des Reportfensters auf und benachrichtigt den Listener
    class SimGanttListener extends WindowAdapter {

        public SimGanttListener() {
            super();
        }

        @Override
		public void windowClosing(WindowEvent event) {
            new SimReportClose(reportMap, modul);
            event.getWindow().dispose();
            
            reportFrameVisible = false;
            
            //-- Benachrichtige den Listener
    		if(listener != null) {
    			listener.doComponentClosedWork();
    		}
        }

        @Override
		public void windowIconified(WindowEvent event) {
        }

        @Override
		public void windowDeiconified(WindowEvent event) {
        }

    }
	

}
