/*
 * Runs a modal dialog for choosing, creating, saving and deleting filters held in the shared
 * SimFilters cache. The header row holds the New/Save/Delete toolbar, one toggle button per
 * visible view, and a combo box of saved filters. Picking a view button or a combo entry sets
 * actualView and actFilter, then initView rebuilds the SimFilterPresentation panel and refreshes
 * the combo. resetInit returns the dialog to the state where no view is chosen. actionPerformed
 * routes all button and combo events. Closing the window builds a SimFilterWriter for the module
 * and reloads the cache from scratch.
 */
package de.talrarel.simmodul.filter.gui;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.ISimFilterAction;
import de.talrarel.simmodul.filter.SimFilterWriter;
import de.talrarel.simmodul.filter.action.SimFilterActionDelete;
import de.talrarel.simmodul.filter.action.SimFilterActionNew;
import de.talrarel.simmodul.filter.action.SimFilterActionSave;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that owns the filter editing state; the constructors block in setVisible(true)
 * until the dialog is closed, because a modal JDialog does not return from that call while it is
 * shown.
 */
public class SimFilterActionFrame extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JToolBar actionBar = new JToolBar();

	/**
	 * New, Save and Delete actions in toolbar order; actionPerformed compares event sources
	 * against this list to delegate to actionPerformedReport.
	 */
	private List<ISimFilterAction> buttonList = new ArrayList<ISimFilterAction>();

	private JComboBox cbFilter = new JComboBox();

	private JScrollPane filterPanel = new JScrollPane();

	private String modul = "";

	private JToolBar tbSimFilterFrameComponents = new JToolBar();

	/**
	 * Toolbar components keyed by view name, filled only for views that are visible; initView,
	 * resetInit and actionPerformed iterate over it.
	 */
	private Map<String, SimFilterFrameComponents> filterFrameComponentsMap = new HashMap<String, SimFilterFrameComponents>();

	private Map<String, ISimView> newViewMap = new HashMap<String, ISimView>();

	private SimFilterFrameComponents actFilterComponent = null;

	/**
	 * Filter currently being edited; the constructors, the combo handler and setActFilter replace
	 * it, and initView rewrites its view.
	 */
	private SimFilterObject actFilter = null;

	/**
	 * Name of the last combo entry that was handled; actionPerformed skips a combo event whose
	 * trimmed selection equals it, so selecting "A" twice in a row is handled only once.
	 */
	private String filterToSet = null;

	private String actualView = "";

	/**
	 * Cached dialog size, 0 until getOrigHeight or getOrigWidth first reads a non-zero size.
	 */
	private int width = 0;

	private int height = 0;

	private String lictype = "";

	private SimFilterActionNew newAction;

	private SimFilterPresentation filterPresentation = null;

	private Component owner = null;

	public enum StartAction {ACTION_NEW};

	// constructor
	public SimFilterActionFrame(Component owner, Map<String, ISimView> newViewMap, ISimView actualViewFrame, String modul, SimFilterObject filterObject, String lictype) {

		this.setModal(true);
		this.owner = owner;
		this.modul = modul;
		this.actualView = actualViewFrame.getFilterViewName();
		this.newViewMap = newViewMap;
		this.lictype = lictype;
		if (filterObject != null) {
			// übergebenes Filterobjekt übernehmen
			this.actFilter = filterObject;
		} else {
			// ein neues Filterobjekt anlegen
			this.actFilter = new SimFilterObject("");
			// A fresh empty filter is put into the shared cache under its own name, so the combo
			// handler and later lookups by name can find it.
			SimFilters.getCacheFilter().put(this.actFilter.getFilterName(), this.actFilter);
		}

		// init runs before setVisible(true), so the dialog is fully built and packed before the
		// modal call blocks.
		init(newViewMap, actualViewFrame);

		this.setVisible(true);
	}

	// constructor
	public SimFilterActionFrame(Component owner, Map<String, ISimView> newViewMap, ISimView actualViewFrame, String modul, SimFilterObject filterObject, String lictype, StartAction actionToDo) {

		this.setModal(true);
		this.owner = owner;
		this.modul = modul;
		this.actualView = actualViewFrame.getFilterViewName();
		this.newViewMap = newViewMap;
		this.lictype = lictype;
		if (filterObject != null) {
			// übergebenes Filterobjekt übernehmen
			this.actFilter = filterObject;
		} else {
			// ein neues Filterobjekt anlegen
			this.actFilter = new SimFilterObject("");
			SimFilters.getCacheFilter().put(this.actFilter.getFilterName(), this.actFilter);
		}

		init(newViewMap, actualViewFrame);

		switch (actionToDo) {
			case ACTION_NEW:
				// Simulates a click on New first, then on the current view's button, so the new
				// filter is bound to that view through initView.
				this.actionPerformed(new ActionEvent(newAction, 0, ""));
				SimFilterFrameComponents components = filterFrameComponentsMap.get(actualViewFrame.getFilterViewName());
				// The button is missing when the current view is not visible, since
				// initViewToolBar then adds no entry for it; in that case only the New action
				// runs.
				if (components != null) {
					this.actionPerformed(new ActionEvent(components.getBtView(), 0, ""));
				}
				break;

			default:
				break;
		}

		this.setVisible(true);
	}

	/**
	 * Order matters: the view toolbar creates the "<view>" template filters in the cache before
	 * the combo is built. The combo listener is attached before the initial selection, so that
	 * selection can run through actionPerformed.
	 */
	private void init(Map<String, ISimView> newViewMap, ISimView actualViewFrame) {
		// ToolBar erzeugen
		initActionToolBar();

		// ComponentBar
		initViewToolBar(newViewMap);

		// ComboBox initialisieren
		this.initCbFilter();
		cbFilter.addActionListener(this);
		if (actFilter != null)
			cbFilter.setSelectedItem(actFilter.getFilterName());
		else
			cbFilter.setSelectedItem("");

		// Window schließen abfangen
		this.addWindowListener(new SimGanttListener(this)); // fuer windowClosing abfangen

		// Filterpanel erzeugen
		initFilterFrame();

		// Title setzen
		this.setTitle(AppSettings.getSetting("MODUL_FIL_TITLE"));

		// pack
		this.pack();
		this.setLocationRelativeTo(owner);
		this.setIconImage(SimIcon.favicon.getImage());
	}

	/**
	 * Rebuilds the combo: a leading empty entry, then the sorted editable filters of actualView,
	 * then another empty separator and the sorted editable filters of other views. Example: view
	 * "job" with A and B, plus C for view "res", gives "", A, B, "", C. Names starting with "<"
	 * and the empty name are left out, and so are temporary and standard filters.
	 */
	public void initCbFilter() {

		cbFilter.removeAllItems();

		List<String> filterList = new ArrayList<String>();
		List<String> otherList = new ArrayList<String>();

		for (String filterName : SimFilters.getCacheFilter().keySet()) {
			if (!filterName.startsWith("<") && !filterName.equals("")) // keine
			// standardfilter
			{
				SimFilterObject filter = (SimFilterObject) SimFilters.getCacheFilter().get(filterName);

				if (!filter.isTemp() && !filter.isStandardFilter()) {
					if (filter.isEditable() && actualView.equals(filter.getView())) // nur
					// editierbare
					// Filter
					// der
					// aktuellen
					// Maske
					{
						if (filterList.contains(filterName) == false)
							filterList.listIterator().add(filterName);
					} else // andere editierbare Filter
					{
						if (filter.isEditable() && otherList.contains(filterName) == false)
							otherList.listIterator().add(filterName);
					}
				}
			}
		}

		// Liste füllen
		cbFilter.addItem("");
		Collections.sort(filterList);
		for (String filterName : filterList) {
			cbFilter.addItem(filterName);
		}

		if (otherList.size() > 0) {
			cbFilter.addItem("");
			// andere Filter nach Leereintrag anhängen
			Collections.sort(otherList);
			for (String filterName : otherList) {
				cbFilter.addItem(filterName);
			}
		}
	}

	private void initActionToolBar() {
		// Action Neu
		newAction = new SimFilterActionNew(this);
		newAction.addActionListener(this);
		actionBar.add(newAction);
		buttonList.listIterator(buttonList.size()).add(newAction);

		// Action Speichern
		SimFilterActionSave saveFilter = new SimFilterActionSave(this, modul);
		saveFilter.addActionListener(this);
		actionBar.add(saveFilter);
		buttonList.listIterator(buttonList.size()).add(saveFilter);

		// Action löschen
		SimFilterActionDelete delFilter = new SimFilterActionDelete(this, modul);
		delFilter.addActionListener(this);
		actionBar.add(delFilter);
		buttonList.listIterator(buttonList.size()).add(delFilter);

		actionBar.setFloatable(false);
		actionBar.setBackground(SimLayoutManager.getFilterHeaderBackgroundColor());

		// The SIMPP layout gets a coloured matte border; any other layout gets only a 2 px left
		// inset and borderless action buttons.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_SIMPP)) {
			actionBar.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, SimLayoutManager.getFilterHeaderBackgroundColor()));
		} else // TALRAREL
		{
			actionBar.setBorder(new EmptyBorder(new Insets(0, 2, 0, 0)));
			newAction.setBorder(null);
			saveFilter.setBorder(null);
			delFilter.setBorder(null);
		}
	}

	/**
	 * Adds a toggle button for each view that has a filter template and is visible, in the order
	 * given by getSortedFilterViews. Each button starts enabled exactly when its view is enabled,
	 * and the component matching actFilter's view is remembered in actFilterComponent.
	 */
	private void initViewToolBar(Map<String, ISimView> newViewMap) {
		// iteriere über filterViewName s
		Set<String> filterViewNames = SimFilters.getCacheFilterVorlage().keySet();
		for (String filterViewName : getSortedFilterViews(filterViewNames)) {

			// The lookup uses the template key set, so every template view is expected to have an
			// entry in newViewMap.
			ISimView simView = newViewMap.get(filterViewName);

			if (simView.isVisible()) {
				SimFilterFrameComponents filterComponents = new SimFilterFrameComponents(simView, modul);
				filterComponents.getBtView().addActionListener(this);
				tbSimFilterFrameComponents.add(filterComponents.getBtView());
				filterFrameComponentsMap.put(filterViewName, filterComponents);

				// Komponente zur View des aktuellen Filters merken
				if (actFilter != null && actFilter.getView().equals(filterViewName))
				{
					actFilterComponent = filterComponents;
				}

				filterComponents.getBtView().setEnabled(simView.isEnabled());
			}
		}

		tbSimFilterFrameComponents.setFloatable(false);
		tbSimFilterFrameComponents.setOpaque(true);
		tbSimFilterFrameComponents.setBackground(SimLayoutManager.getFilterHeaderBackgroundColor());
		tbSimFilterFrameComponents.setBorder(null); // damit kein standard border

		for (String filterViewName : filterFrameComponentsMap.keySet()) {
			SimFilterFrameComponents filterComponents = filterFrameComponentsMap.get(filterViewName);
			filterComponents.getBtView().setBorder(null);
		}
	}

	/**
	 * Puts the known views first in the fixed order job, res, mit, pur, prj, kun, then appends the
	 * rest in set iteration order. Example: {kun, xyz, job} becomes [job, kun, xyz].
	 */
	private List<String> getSortedFilterViews(Set<String> filterViewNames) {
		List<String> filterViewNamesSorted = new ArrayList<String>();

		if (filterViewNames.contains("job")) {
			filterViewNamesSorted.add("job");
		}
		if (filterViewNames.contains("res")) {
			filterViewNamesSorted.add("res");
		}
		if (filterViewNames.contains("mit")) {
			filterViewNamesSorted.add("mit");
		}
		if (filterViewNames.contains("pur")) {
			filterViewNamesSorted.add("pur");
		}
		if (filterViewNames.contains("prj")) {
			filterViewNamesSorted.add("prj");
		}
		if (filterViewNames.contains("kun")) {
			filterViewNamesSorted.add("kun");
		}

		for (String filterViewName : filterViewNames) {
			if (!filterViewNamesSorted.contains(filterViewName))
				filterViewNamesSorted.add(filterViewName);
		}

		return filterViewNamesSorted;
	}

	/**
	 * Builds the content pane as a GridBag. Row 0 has the action bar, a stretching filler, the
	 * view bar, a second filler, the title label and the combo box with weight 0.3. Row 1 is the
	 * scroll pane, which spans the rest and takes all extra height. One constraints object is
	 * reused, so each value carries over until it is reset.
	 */
	private void initFilterFrame() {

		JPanel borderPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		borderPanel.setLayout(new GridBagLayout());

		// Alle Komponenten oben links ausrichten
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;

		// ActionBar
		gbc.ipady = 5;
		borderPanel.add(actionBar, gbc);
		gbc.weightx = 1;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 1;
		gbc.gridy = 0;

		JPanel p = new JPanel();
		p.setBackground(SimLayoutManager.getFilterHeaderBackgroundColor());
		borderPanel.add(p, gbc);

		// ViewBar
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		borderPanel.add(tbSimFilterFrameComponents, gbc);
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1;

		p = new JPanel();
		p.setBackground(SimLayoutManager.getFilterHeaderBackgroundColor());
		borderPanel.add(p, gbc);

		// Filterbegriff
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 0;
		JLabel filterTitle = new JLabel(AppSettings.getSetting("MODUL_FIL_TITLE"));
		filterTitle.setForeground(SimLayoutManager.getHeaderForegroundColor());
		filterTitle.setBackground(SimLayoutManager.getFilterHeaderBackgroundColor());
		filterTitle.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, SimLayoutManager.getFilterHeaderBackgroundColor()));
		filterTitle.setOpaque(true);
		borderPanel.add(filterTitle, gbc);

		// ComboBoxFilter
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 0.3;
		gbc.weighty = 0;
		cbFilter.setPreferredSize(new Dimension(120, 20));

		cbFilter.setBorder(BorderFactory.createMatteBorder(6, 2, 6, 6, SimLayoutManager.getFilterHeaderBackgroundColor()));
		borderPanel.add(cbFilter, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.ipady = 0;
		borderPanel.add(filterPanel, gbc);

		this.setContentPane(borderPanel);
	}

	/**
	 * Replaces the scroll pane's content with a new panel: the presentation for actFilter at the
	 * top and an empty filler below it with weighty 1, which pushes the presentation up. The
	 * argument is not read.
	 */
	private void updateFilterPanel(Object from) {
		JPanel borderPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		borderPanel.setLayout(new GridBagLayout());

		// Alle Komponenten oben links ausrichten
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;

		// A new presentation is made on every call and stored in the field, so the invokeLater
		// task below updates whichever presentation is current when it runs.
		filterPresentation = new SimFilterPresentation(modul, this, lictype);
		filterPresentation.updateFilterPresentation(this.actFilter);
		borderPanel.add(filterPresentation, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		JPanel p = new JPanel();
		borderPanel.add(p, gbc);

		filterPanel.setViewportView(borderPanel);

		// Updates the presentation a second time on the event dispatch thread, after the events
		// already queued have run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (filterPresentation != null) {
					filterPresentation.updateFilterPresentation(actFilter);
				}
			}
		});
	}

	/**
	 * Ermittlung der anfänglichen Fensterhöhe
	 * 
	 */
	public int getOrigHeight() {
		// The first call with a non-zero size records both width and height; if the window is
		// still 0 by 0, later calls read it again.
		if (height == 0) {
			height = this.getHeight();
			width = this.getWidth();
		}
		return height;
	}

	public int getOrigWidth() {
		if (width == 0) {
			height = this.getHeight();
			width = this.getWidth();
		}
		return width;
	}

	/*
	 * View auswählen und Filterpanel aktualisieren
	 */
	public void initView(String filterViewName, boolean noCbUpdate)
	{
		// View, Toolbar, und Filterliste aktualisieren
		actualView = filterViewName;
		for (String fv : filterFrameComponentsMap.keySet()) {
			SimFilterFrameComponents components = filterFrameComponentsMap.get(fv);

			if (fv.equals(filterViewName)) {
				components.getBtView().setSelected(true);
				components.getBtView().setEnabled(true);
				components.getBtView().removeActionListener(this);

				if (actFilter != null)
					actFilter.setView(filterViewName);
			} else {
				components.getBtView().setSelected(false);
				components.getBtView().setEnabled(false);
			}
		}

		// FilterListe aktualisieren
		updateFilterPanel("aus initView");

		// ComboBox aktualisieren
		if (!noCbUpdate)
			updateCbFilter();

		// Den Komponenten des Filterpanels wird enabled übergeben
		updateEnabled(filterPanel, true);
	}

	/**
	 * Takes the listener off while the combo is rebuilt and reselected, so these programmatic
	 * changes do not reach actionPerformed or reset filterToSet.
	 */
	public void updateCbFilter() {
		// ComboBoxFilter aktualisieren ( da Filterliste nach Ausgewählten
		// Filter geben werden muss!!!)
		cbFilter.removeActionListener(this);
		// ComboBox initialisieren
		this.initCbFilter();

		if (actFilter != null)
			cbFilter.setSelectedItem(actFilter.getFilterName());
		cbFilter.addActionListener(this);
	}

	/*
	 * Alle Views zurücksetzen, Filterpanel leeren und deaktivieren
	 */
	public void resetInit() {
		actualView = "";
		for (String fv : filterFrameComponentsMap.keySet()) {
			SimFilterFrameComponents components = filterFrameComponentsMap.get(fv);

			components.getBtView().setSelected(false);
			components.getBtView().setEnabled(true); // enable, ausser die View ist deaktiviert
			if (newViewMap.get(components.getView()) != null && newViewMap.get(components.getView()).isEnabled() == false)
				components.getBtView().setEnabled(false);
			components.getBtView().addActionListener(this);
		}

		// FilterListe aktualisieren
		updateFilterPanel("aus resetInit");

		// Den Komponenten des Filterpanels wird disabled übergeben
		updateEnabled(filterPanel, false);

		actFilterComponent = null;
	}

	/**
	 * Sets the flag on the whole component tree. A child that is not a JComponent fails the cast,
	 * so it and its subtree are skipped and the loop goes on.
	 */
	private void updateEnabled(JComponent c, boolean val) {
		c.setEnabled(val);
		for (int i = 0, j = c.getComponentCount(); i < j; i++)
			try {
				updateEnabled((JComponent) c.getComponent(i), val);
			} catch (Exception e) {
			}
	}

	/**
	 * Makes a snapshot of a filter with a new SimFilterEntry for each entry and an emptied
	 * actual-view list. The combo handler stores it as the old state so that changes can be
	 * compared or discarded on save.
	 */
	public SimFilterObject copyFilter(SimFilterObject to_copy) {
		SimFilterObject old = new SimFilterObject(to_copy.getFilterName());
		// Informationen
		old = new SimFilterObject(to_copy.getFilterName());
		old.setView(to_copy.getView());
		old.setInitialViews(to_copy.getInitialViews());
		old.setSaved(to_copy.isSaved());
		old.setAll(to_copy.isAll());
		old.getActualViews().clear();
		old.setEditable(to_copy.isEditable());

		// Filterkomponenten
		for (SimFilterEntry fe : to_copy.getEntryList()) {
			SimFilterEntry fEntry = new SimFilterEntry(fe.getKey(), fe.getOp(), fe.getValue(), fe.getDataTyp(), fe.isAllOps());
			old.getEntryList().listIterator(old.getEntryList().size()).add(fEntry);
		}
		return old;
	}

	public void setFilterToSet(String filterToSet) {
		this.filterToSet = filterToSet;
	}

	public JComboBox getCbFilter() {
		return cbFilter;
	}

	public SimFilterObject getActFilter() {
		return actFilter;
	}

	public void setActFilter(SimFilterObject filterObject) {
		this.actFilter = filterObject;
	}

	/**
	 * Index 0 is always the leading empty entry from initCbFilter; selecting it makes the combo
	 * handler start a new empty filter and call resetInit.
	 */
	public void deselectFilter() {
		cbFilter.setSelectedIndex(0);
	}

	// ActionListener
	public void actionPerformed(ActionEvent e) {

		// Filter View Aktion
		for (String fv : filterFrameComponentsMap.keySet()) {
			SimFilterFrameComponents components = filterFrameComponentsMap.get(fv);

			if (e.getSource().equals(components.getBtView())) {
				actFilterComponent = components;

				// View Filterview und ComboBox aktualisieren
				initView(components.getView(), false);
			}
		}

		// Filter Aktion (Neu, Speichern, Löschen)
		for (ISimFilterAction action : buttonList) {
			if (e.getSource().equals(action)) {
				action.actionPerformedReport();
			}
		}

		// ComboBoxFilter
		if (e.getSource().equals(cbFilter) && cbFilter.getSelectedItem() != null && (filterToSet == null || !filterToSet.equals(cbFilter.getSelectedItem().toString().trim()))) {
			filterToSet = cbFilter.getSelectedItem().toString().trim();

			String selectedFilterName = cbFilter.getSelectedItem().toString().trim();

			// Sammelt Filter zum Copieren!!!
			for (String fName : SimFilters.getCacheFilter().keySet()) {
				SimFilterObject filter = (SimFilterObject) SimFilters.getCacheFilter().get(fName);

				if (filter.getFilterName().equals(selectedFilterName)) {
					SimFilterObject oldFilter = this.copyFilter(filter);
					filter.setOldFilterObject(oldFilter); // Sicherung für
					// Änderungen
					// -->
					// Speichern
					// nein/ja
				}
			}

			// An empty entry, either the leading one or the separator, discards the current
			// selection by starting a new empty filter in the cache.
			if (cbFilter.getSelectedItem().toString().trim().equals("")) {
				actFilterComponent = null;
				actFilter = new SimFilterObject("");
				SimFilters.getCacheFilter().put(actFilter.getFilterName(), actFilter);

				resetInit();
			} else {
				// The selected filter's stored view decides which toolbar button becomes current;
				// initView then binds the panel and combo to it.
				String view = ((SimFilterObject) SimFilters.getCacheFilter().get(cbFilter.getSelectedItem().toString().trim())).getView();
				actFilterComponent = filterFrameComponentsMap.get(view);
				actFilter = (SimFilterObject) SimFilters.getCacheFilter().get(cbFilter.getSelectedItem().toString().trim());

				// View Filterview und ComboBox aktualisieren
				initView(view, false);
			}
		}
	}

	public boolean isFilterpanelEnabled() {
		return this.filterPanel.isEnabled();
	}

	/**
	 * Window listener that handles closing; the iconify handlers do nothing.
	 */
	class SimGanttListener extends WindowAdapter {

		private SimFilterActionFrame frame = null;

		public SimGanttListener(SimFilterActionFrame fl) {
			this.frame = fl;
		}

		// Closing

		public void windowClosing(WindowEvent e) {
			// The writer is constructed for the module before the cache is cleared, while the
			// cached filters still exist.
			new SimFilterWriter(modul);

			SimFilters.getCacheFilter().clear();
			new SimFilters("V"); // alle Filter mit allen Views aus Prefs
			// auslesen

			e.getWindow().dispose();
		}

		public void windowIconified(WindowEvent e) {
		};

		public void windowDeiconified(WindowEvent e) {
		};
	}
}
