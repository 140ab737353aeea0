package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.filter.gui.SimFilterShortPresentationRow;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Die Klasse {@link SimSouthSplitPaneFilterPanel} ist eine Spezialisierung eines normalen JPanel
 * für die SplitPane.
 * 
 * Das Panel bietet die Möglichkeit, im laufenden Betrieb Änderungen an den Filter-Einstellungen
 * vorzunehmen.
 * 
 * Die Klasse enthält die Methode public static String getTmpFilterName(), mit deren Hilfe der Name
 * des SimFilterObject Objekts ermittelt werden kann, welches in {@link SimFilters} für die
 * Temporären Filterobjekte verwendet wird.
 * 
 */
public class SimSouthSplitPaneFilterPanel extends JPanel implements ActionListener
{

	public SimSouthSplitPaneFilterPanel(SimFilterObject filter)
	{
		init();
		this.setBackground(Color.WHITE);

		// A null filter shows only the "no filter active" label instead of the criteria grid.
		if (filter != null)
			updatePanel(filter);
		else
			updatePanelNoFilter();

	}

	/*
	 * Attribute
	 */

	private static final long serialVersionUID = 1L;

	private SimFilterObject filter = null;

	private SimRadioButton btRAlle = new SimRadioButton(
			AppSettings.getSetting("MODUL_FIL_BT_ALL"));

	private SimRadioButton btROnly = new SimRadioButton(
			AppSettings.getSetting("MODUL_FIL_BT_ONLY"));

	private Map<Integer, SimFilterShortPresentationRow> sfrowPanelMap = new HashMap<Integer, SimFilterShortPresentationRow>();

	private JButton btAnwenden = new JButton(AppSettings.getSetting("MODUL_FIL_BT_USE"));
	private JButton btZuruecksetzen = new JButton(AppSettings.getSetting("MODUL_FIL_BT_RESET"));

	private Border b = BorderFactory.createMatteBorder(1, 2, 1, 2,
			SimLayoutManager.getSectionBackgroundColor());

	private float platzhalterWeight = 0.03F;

	/*
	 * Name des temporären SimFilterObject
	 */
	private static String tmpFilterName = "SimSouthSplitPaneTmpFilterPanel";

	public String getTitle()
	{
		return AppSettings.getSetting("MODUL_FIL_TITLE");

	}

	public String getToolTip()
	{
		return AppSettings.getSetting("MODUL_FIL_STP_TOOLTIP"); //$NON-NLS-1$
	}

	public Icon getIcon()
	{
		return SimIcon.flipFilter;
	}

	/*
	 * GUI Erzeugung
	 */

	/**
	 * Hilfsmethode, zum initialisieren des Objekts.
	 */
	private void init()
	{
		// Radiobuttons einer ButtonGroup hinzufügen
		// und ActionListenern hinzufügen
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.btRAlle);
		buttonGroup.add(this.btROnly);

		this.btRAlle.addActionListener(this);
		this.btROnly.addActionListener(this);
		this.btAnwenden.addActionListener(this);
		this.btZuruecksetzen.addActionListener(this);
	}

	/**
	 * Erzeugt über das übergebene Filterobjekt das GUI-Element zur Filterung der Ansicht neu. Der
	 * Filter wird dabei in ein temporäres Filterobjekt kopiert.
	 * 
	 * Kriterien werden untereinander dargestellt.
	 */
	public void updatePanel(SimFilterObject filter)
	{
		// The panel works on a temporary copy from here on, so radio and row edits change the copy
		// and not the filter that was passed in.
		this.filter = SimSouthSplitPaneFilterPanel.copyFilterToTmp(filter);

		// Neue panels erzeugen / speichern
		if (this.filter != null)
		{
			this.removeAll();

			// Buttons setzen
			if (this.filter.isAll())
				this.btRAlle.setSelected(true);
			else
				this.btROnly.setSelected(true);

			// Tabelle erzeugen
			// --------------------------------------------------------
			int numberOfRows = 3;
			// Row count is at least 3: heading plus the two radio rows. With more than one
			// criterion it becomes entries + 2, e.g. 4 entries give 6, so the spacer columns span
			// every criterion row.
			if (this.filter.getEntryList().size() > 1)
				numberOfRows = this.filter.getEntryList().size() + 2;

			GridBagConstraints gbc = new GridBagConstraints();
			this.setLayout(new GridBagLayout());

			/*
			 * 1. Block: Buttons Überschrift
			 */
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.LINE_START;
			gbc.gridwidth = 1;
			gbc.weightx = 0;
			gbc.gridheight = 1;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(7, 8, 5, 5);
			JComponent lbfirst = SimLayoutManager.getSectionComponent(" "
					+ AppSettings.getSetting("MODUL_FIL_LB_VERKNUEPFUNG"));
			lbfirst.setBorder(this.b);
			this.add(lbfirst, gbc);

			/*
			 * 1. Spalte: Buttons
			 */
			gbc.insets = new Insets(2, 8, 0, 0);
			gbc.gridx = 0;
			gbc.gridy = 1;
			this.add(this.btRAlle, gbc);

			gbc.gridx = 0;
			gbc.gridy = 2;
			this.add(this.btROnly, gbc);

			/*
			 * 2. Spalte: Platzhalter (Abstand zwischen Spalte 1 & 3)
			 */
			gbc.weightx = this.platzhalterWeight;
			// This spacer spans all rows so that column 1 keeps its small weightx share (0.03)
			// whatever the number of criteria.
			gbc.gridheight = numberOfRows;
			gbc.gridx = 1;
			gbc.gridy = 0;
			this.add(new JPanel(), gbc);

			/*
			 * 3. Block: Kriterien Überschrift
			 */
			gbc.weightx = 0;
			gbc.gridheight = 1;
			gbc.insets = new Insets(7, 0, 5, 0);
			gbc.gridx = 2;
			gbc.gridy = 0;
			JComponent lb2nd = SimLayoutManager.getSectionComponent(" "
					+ AppSettings.getSetting("MODUL_FIL_LB_KRITERIEN"));
			lb2nd.setBorder(this.b);
			this.add(lb2nd, gbc);

			/*
			 * 3. Spalte: Kriterien
			 */
			gbc.insets = new Insets(2, 0, 0, 0);
			// Für jede Kriterium eine neue Zeile
			for (int row = 0; row < this.filter.getEntryList().size(); row++)
			{
				// Criteria start at grid row 1, below the heading in row 0.
				gbc.gridy = row + 1;
				SimFilterShortPresentationRow sfrp = new SimFilterShortPresentationRow(this.filter,
						this.filter.getEntryList().get(row), "V");

				// fügt das panel der map hinzu
				this.sfrowPanelMap.put(Integer.valueOf(row), sfrp);

				// berechnet die preferred größe des elements
				int width = Math
						.round(600 * (1 + (SimLayoutManager.scale - 1) / 2));
				int height = (int) sfrp.getPreferredSize().getHeight();

				sfrp.setPreferredSize(new Dimension(width, height));
				this.add(sfrp, gbc);
			}

			/*
			 * 4. Spalte: Platzhalter (Abstand zwischen Spalte 3 & 5)
			 */
			gbc.weightx = this.platzhalterWeight;
			gbc.gridheight = numberOfRows;
			gbc.gridx = 3;
			gbc.gridy = 0;
			this.add(new JPanel(), gbc);

			/*
			 * 5. Block: Buttons Überschrift
			 */
			gbc.weightx = 0;
			gbc.gridheight = 1;
			gbc.insets = new Insets(7, 0, 5, 8);
			gbc.gridx = 4;
			gbc.gridy = 0;
			// The heading spans two columns, while the buttons under it use one, so gridwidth is
			// reset to 1 right after.
			gbc.gridwidth = 2;
			JComponent lbthird = SimLayoutManager.getSectionComponent(" "
					+ AppSettings.getSetting("V_LB_STP_SIM_START"));
			lbthird.setBorder(this.b);
			this.add(lbthird, gbc);

			gbc.gridwidth = 1;

			/*
			 * 5. Spalte: Buttonfelder
			 */
			gbc.insets = new Insets(2, 0, 0, 0);
			gbc.gridy = 1;
			this.add(this.btAnwenden, gbc);
			gbc.gridy = 2;
			this.add(this.btZuruecksetzen, gbc);

			// ########################
			gbc.gridx = 5;
			// This filler sits below and to the right of all content and takes all spare space
			// (weight 1.0), which pushes the grid to the top left.
			gbc.gridy = numberOfRows + 3;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			this.add(new JPanel(), gbc);
		}
		else
			this.updatePanelNoFilter();

	}

	private void updatePanelNoFilter()
	{
		// Any earlier content is removed first, because this method also runs when a rebuild with
		// a filter falls back to the empty state.
		this.removeAll();

		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		/*
		 * Linke Container
		 */
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(7, 8, 5, 5);
		this.add(new JLabel(AppSettings.getSetting("MODUL_FIL_LB_NO_FILTER_ACTIVE")), gbc);

		/*
		 * An das Ende eine leere Spalte, die den restlichen Platz des Panels füllt.
		 */
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		gbc.gridx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gbc);

	}

	/**
	 * Erzeugt einen temporären FilterObject, der alle Änderungen aufgreifen, aber versteckt bleiben
	 * soll. Wenn ein neuer Filter übergeben wird, soll immer ein von diesem Filter abgeleiteter
	 * Filter zurückgegeben werden.
	 */
	private static SimFilterObject copyFilterToTmp(SimFilterObject filter)
	{
		if (filter != null && !filter.isTemp())
		{
			// Only a non-temporary filter gets copied; a filter that is already temporary is
			// returned unchanged, so passing the working copy back in does not copy it again.
			SimFilterObject newFilter = filter.copyTpTemp(SimSouthSplitPaneFilterPanel.tmpFilterName);

			// The copy is registered in the filter cache under its own name, which the apply and
			// reset handlers look up. Each new copy replaces the previous entry stored under that
			// name.
			SimFilters.getCacheFilter().put(newFilter.getFilterName(), newFilter);

			return newFilter;
		}

		return filter;
	}

	public void actionPerformed(ActionEvent e)
	{

		// Buttons setzen
		if (this.btRAlle.isSelected())
			this.filter.setAll(true);
		if (this.btROnly.isSelected())
			this.filter.setAll(false);

		if (e.getSource().equals(this.btAnwenden))
		{
			// aus allen views für die ansicht den
			// actual view löschen
			Iterator<String> iterator = SimFilters.getCacheFilter().keySet().iterator();
			while (iterator.hasNext())
			{
				SimFilterObject filter = SimFilters.getCacheFilter().get(iterator.next());
				// diese Filter werden verändert
				if (filter.getView().equals(SimV.getFrame().getActualView().getFilterViewName()))
				{
					filter.removeActualView(SimV.getFrame().getActualView().getViewName());
					// nur der Filter wird benutzt
					if (filter.getFilterName().equals(this.filter.getFilterName()))
						filter.addActualView(SimV.getFrame().getActualView().getViewName());
				}
			}

			SimV.getViewerWorker().updateView(true, true, true, false);
		}

		if (e.getSource().equals(this.btZuruecksetzen))
		{
			// Filterobject der alten Inhalte laden
			SimFilterObject tempFilter = null;

			// Suche nach dem alten Filter Inhaltsobjekt für den
			// aktuellen View
			Iterator<String> iterator1 = SimFilters.getCacheFilter().keySet().iterator();
			while (iterator1.hasNext())
			{
				SimFilterObject tfi = SimFilters.getCacheFilter().get(iterator1.next());
				// Nur der Filter des aktiven Views mit passendem Filternamen
				if (tfi.getView().equals(SimV.getFrame().getActualView().getFilterViewName())
						&& tfi.getFilterName().equals(this.filter.getFilterName()))
				{
					// If several cached filters match, the last one found wins; the result may be
					// null when no earlier state exists.
					tempFilter = tfi.getOldFilterObject();
				}

			}
			// Nur wenn es alte Inhalte für den Filter gibt
			if (tempFilter != null)
			{
				// aus allen views für die ansicht den
				// actual view löschen
				Iterator<String> iterator = SimFilters.getCacheFilter().keySet().iterator();
				while (iterator.hasNext())
				{
					SimFilterObject filter = SimFilters.getCacheFilter().get(iterator.next());
					// diese Filter werden verändert
					if (filter.getView().equals(SimV.getFrame().getActualView().getFilterViewName()))
						filter.removeActualView(SimV.getFrame().getActualView().getViewName());

				}

				// Alten Filter für den aktuellen View aktivieren
				tempFilter.addActualView(SimV.getFrame().getActualView().getViewName());

				// The panel is rebuilt from the earlier filter. Since that filter is not
				// temporary, it is copied again into a new temporary working filter.
				updatePanel(tempFilter);
				// Ansicht aktualisieren
				SimV.getViewerWorker().updateView(true, true, true, true);
			}

		}
	}

	public static String getTmpFilterName()
	{
		return SimSouthSplitPaneFilterPanel.tmpFilterName;
	}
}
