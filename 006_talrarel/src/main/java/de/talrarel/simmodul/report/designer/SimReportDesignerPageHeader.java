/*
 * Edits the report-footer section of a SimReport in a Swing panel. A combo box offers every
 * settings key that starts with MODUL_REPORT_ENTRY_ALL_. The add button appends a new
 * SimReportEntry for the chosen key to report.getPageHeader's counterpart here,
 * report.getReportPageHeader(), and the font button stores one section-wide font on the report.
 * The report's page-header list is the lasting state: after every button action, deletion or
 * reload, getEntryPanel rebuilds entryList and the whole horizontal row of SimReportDesignerEntry
 * components from it. The constructor must set report before init and reloadReport run, since
 * reloadReport reads it.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.report.SimReportComboBoxItem;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import say.swing.JFontChooser;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SimReportDesignerPageHeader extends JPanel implements ActionListener, ISimReportDesignerEntryCreator {

	private static final long serialVersionUID = 1L;
	
	private JLabel lbEntry = new JLabel(AppSettings.getSetting("MODUL_REPORT_LB_ENTRY"));
	
	// Holds one SimReportComboBoxItem per MODUL_REPORT_ENTRY_ALL_ key; reloadReport empties and
	// refills it.
	private JComboBox cbEntries = new JComboBox(); 

	private JButton btAdd = new JButton(SimIcon.reportSubAdd);
	private JButton btColor = new JButton(SimIcon.colorIcon);
	private JButton btFont = new JButton(SimIcon.reportSubFont);
	
	// View wrappers for the current page-header entries; every getEntryPanel call clears and
	// rebuilds this list from the report, so it only lasts until the next refresh.
	private List<SimReportDesignerEntry> entryList = new ArrayList<SimReportDesignerEntry>();
	
	private JToolBar tb = new JToolBar();

	// The viewport is replaced by a freshly built entry row on each refresh, which is why callers
	// save and restore the horizontal scroll value around setViewportView.
	private JScrollPane scrollPaneEntryPanel = new JScrollPane();

	// Model being edited; adding or deleting entries here changes its page-header list directly.
	private SimReport report = null;
	
	// report must be non-null, because reloadReport(false) reads its page-header list while
	// building the first entry row and starts the scroll bar at 0.
	public SimReportDesignerPageHeader(final SimReport report) {
		this.report = report;
		
		init();
		
		reloadReport(false);
	}
	
	private void init() {
		// Height grows with half of the layout scale above 1: scale 1 gives 70 pixels, scale 3
		// gives 70 * (1 + 1) = 140; the width stays 900.
		scrollPaneEntryPanel.setPreferredSize(new Dimension(900, (int) (70* (1f + ((SimLayoutManager.scale-1)/2)))));
		

		// Clicking these buttons does not move keyboard focus onto them or paint a focus ring.
		btAdd.setFocusable(false);
		btAdd.setFocusPainted(false);
		btFont.setFocusable(false);
		btFont.setFocusPainted(false);

		
		btAdd.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_ADD"));
		btFont.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_FONT"));
		
		// Both buttons go to actionPerformed, which tells them apart by event source.
		btAdd.addActionListener(this);
		btFont.addActionListener(this);
		
		tb.add(btAdd);
		tb.add(btFont);
		
		tb.setFloatable(false);
		
		setBorder(BorderFactory.createTitledBorder(AppSettings.getSetting("MODUL_REPORT_LB_PAGE_HEADER")));
		
		GridBagConstraints constraints = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 2, 0, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.weighty = 0;
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		this.add(getHeaderPanel(), constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		this.add(scrollPaneEntryPanel, constraints);
		
		// Third row is an empty filler that holds all the weight, so the header controls and the
		// scroll pane keep their preferred sizes in the top-left corner.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), constraints);
	}

	// Builds the single control row: label, combo box and toolbar in columns 0 to 2, then a
	// weighted filler in column 3 that pushes the controls to the left.
	private JPanel getHeaderPanel() {
		JPanel panel = new JPanel();
	
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 2, 2, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.weighty = 0;
		
		constraints.gridx = 0;
		constraints.gridy = 0;		
		panel.add(lbEntry, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 0;		
		panel.add(cbEntries, constraints);
		
		constraints.gridx = 2;
		constraints.gridy = 0;		
		panel.add(tb, constraints);
		
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), constraints);

		return panel;
	}

	// Rebuilds entryList from the report's page-header list, sorts it with
	// SimReportEntryComparator(true), and lays the wrappers out left to right in one grid row.
	private JPanel getEntryPanel() {
		entryList.clear();

		// Die aktuellen Report-Seiten-Kopfdaten einladen
		for (SimReportEntry entry : report.getReportPageHeader()) {
			entryList.add(new SimReportDesignerEntry(this, entry, false));
		}
		Collections.sort(entryList, new SimReportEntryComparator(true));
		
		JPanel panel = new JPanel();
		
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.weighty = 0;
		
		int countX = 0;
		for (SimReportDesignerEntry entry : entryList) {
			// Eine globale Darstellungsart vorgeben
			if (report.getReportPageHeaderFont() != null) {
				entry.getLbEntryName().setFont(report.getReportPageHeaderFont());
			} else {
				report.setReportPageHeaderFont(entry.getLbEntryName().getFont());
			}

			// Indexes are renumbered to the sorted positions. After deleting the middle one of
			// three entries indexed 0, 1 and 2, the remaining two become 0 and 1.
			entry.getSimReportEntry().setIndex(countX); // entry/index anpassen
			
			constraints.gridx = countX++;
			constraints.gridy = 0;
			
			panel.add(entry, constraints);
		}
		// After the loop countX equals the entry count, so with three entries the filler lands in
		// column 4; its weight takes any extra width and keeps the entries left-aligned.
		countX++;
		
		constraints.gridx = countX;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), constraints);
		
		return panel;
	}
	
	// Replaces all combo items, mapping each settings key through SimReportComboBoxItem.getItem in
	// the given order.
	private void updatecbEntries(List<String> entryListString) {
		cbEntries.removeAllItems();
		
		for (String e : entryListString) {
			cbEntries.addItem(SimReportComboBoxItem.getItem(e));
		}		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Nothing is added when there is no selection or when the selected item's text is blank
		// after trimming.
		if (e.getSource().equals(btAdd)) {
			if (cbEntries.getSelectedItem() != null && cbEntries.getSelectedItem().toString().trim().equals("") == false) {
				String selectedEntry = ((SimReportComboBoxItem) cbEntries.getSelectedItem()).getKey();
					
				SimReportEntry sre = null;
				// The new entry's index is the current list size, so with three existing entries
				// it gets 3, one past the highest renumbered index. Keys containing _ENTRY_AG_
				// pass true as the third constructor argument, and all others pass false.
				int countX = report.getReportPageHeader().size();
				
				// Die "_ENTRY_AG_"-Einträge getrennt behandeln
				if (selectedEntry.contains("_ENTRY_AG_")) {
					sre = new SimReportEntry(selectedEntry, countX, true);
				} else {
					sre = new SimReportEntry(selectedEntry, countX, false);
				}
				
				// Den Freitext für das Element setzen
				if (selectedEntry.equals("MODUL_REPORT_ENTRY_ALL_FREI")) {
					// The free-text key first opens a modal input dialog. Whatever the field holds
					// when it closes, possibly an empty string, becomes both the internal and the
					// modified text.
					sre.setEntryInternalText(getEntryText());
					sre.setEntryModifiedText(sre.getEntryInternalText());
				}
				
				// Das neue Element dem Report hinzufügen
				report.getReportPageHeader().add(sre);
				
				// Das neue Element der Liste hinzufügen
				entryList.listIterator().add(new SimReportDesignerEntry(this, sre, false));
			}
		}
		
		if (e.getSource().equals(btFont)) {
			JFontChooser dialog = new JFontChooser();
			
			// The chooser starts from the report's font, or from a plain JLabel's default font
			// when none is set; the report only changes when the dialog returns OK_OPTION.
			if (report.getReportPageHeaderFont() != null) {
				dialog.setSelectedFont(report.getReportPageHeaderFont());
			} else {
				dialog.setSelectedFont(new JLabel().getFont());
			}
			
			int nr = dialog.showDialog(this);
			if (nr == JFontChooser.OK_OPTION) {
				report.setReportPageHeaderFont(dialog.getSelectedFont());
			}
		}
		
		// Die Ansicht korrekt updaten
	    int current = scrollPaneEntryPanel.getHorizontalScrollBar().getValue();
	    // Every action rebuilds the row, including an ignored add or a cancelled font dialog, so
	    // new entries and font changes show up. The scroll value read just before is restored
	    // afterwards to keep the horizontal position.
	    scrollPaneEntryPanel.setViewportView(getEntryPanel());
		scrollPaneEntryPanel.getHorizontalScrollBar().setValue(current);
	}

	// ISimReportDesignerEntryCreator callback: removes the entry from the report's page-header
	// list, then rebuilds the row. The rebuild also renumbers the remaining indexes, and the
	// scroll position is kept.
	@Override
	public void deleteSimReportDesignerEntry(SimReportEntry entry) {
		report.getReportPageHeader().remove(entry);
		
		// Die Ansicht korrekt updaten
	    int current = scrollPaneEntryPanel.getHorizontalScrollBar().getValue();
	    scrollPaneEntryPanel.setViewportView(getEntryPanel());
		scrollPaneEntryPanel.getHorizontalScrollBar().setValue(current);
	}
	
	/**
	 * Die möglichen Report-Einträge einladen
	 */
	private List<String> getEntryAllList() {
		List<String> entryList = new ArrayList<String>();
		
		// Collects each settings key with the MODUL_REPORT_ENTRY_ALL_ prefix in the order
		// AppSettings yields them. These keys fill the combo box and become the keys of new
		// entries.
		for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_ALL_")) {
			entryList.add(key);
		}		
		
		return entryList;
	}

	// Refills the combo box and rebuilds the entry row. With updateView false, as in the
	// constructor, the scroll bar is set to 0; otherwise its current value is kept.
	public void reloadReport(final boolean updateView) {
		updatecbEntries(getEntryAllList());
		
	    int current = 0;
		if (updateView) {
			current = scrollPaneEntryPanel.getHorizontalScrollBar().getValue();
		}
	    scrollPaneEntryPanel.setViewportView(getEntryPanel());
	    scrollPaneEntryPanel.getHorizontalScrollBar().setValue(current);
	}
	
	/**
	 * Ein Textfeld muss etwas mehr konfiguriert werden...
	 */
	private String getEntryText() {
		String freietext = "";

		JTextField freitext = new JTextField("");
		// The prompt text and the text field are passed together as the message, so the dialog
		// shows the label above an editable field.
		Object[] message = { AppSettings.getSetting("MODUL_REPORT_FREITEXT"), freitext };
		JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);

		// JOptionPane.createDialog returns a modal dialog, so setVisible(true) blocks until the
		// user closes it, and the field is read only after that.
		pane.createDialog(null, AppSettings.getSetting("MODUL_REPORT_FREITEXT_EINGABE")).setVisible(true);
		
		freietext = freitext.getText();

		return freietext;
	}

	/**
	 * Den aktuell angezeigten und bearbeiteten Report zurückgeben 
	 */
	public SimReport getReport() {
		return report;
	}
}
