/*
 * Opens a window for choosing, for one report picked in a combo box, an ordered list of other
 * report names held in that report's printer collection. Add, remove and move actions change the
 * report's list in place and immediately write it to AppSettings as a '#'-joined string. Before
 * the first write for each report, the earlier stored value is kept in restoreMap. Cancel, or
 * answering no when the window is closed, writes those values back and rebuilds the lists from
 * them; OK keeps the changes. The two JLists stay in sync with the current report through
 * updateReportsList, and their listeners allow a selection in only one list at a time.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SimReportDesignerCollect extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JScrollPane scp = null;
	/**
	 * Holds a blank entry first, then all report names from reportMap in sorted order; selecting a
	 * name makes it the current report.
	 */
	private JComboBox cbAllReports = new JComboBox();
	private JButton btAdd = new JButton(SimIcon.arrow_right);
	private JButton btDel = new JButton(SimIcon.arrow_left);
	private JButton btUp = new JButton(SimIcon.reportCollectUp);
	private JButton btDown = new JButton(SimIcon.reportCollectDown);
	private JList liPossibleReports = new JList();
	private final DefaultListModel listModelPossibleReports = new DefaultListModel();
	private JList liChoosedReports = new JList();
	private final DefaultListModel listModelChoosedReports = new DefaultListModel();
	/**
	 * Current report whose collection is edited; stays null until a non-blank combo entry is
	 * chosen, so every list and button action relies on one having been selected first.
	 */
	private SimReport report = null;
	private Map<String, SimReport> reportMap = null;
	private String modul = "";
	/**
	 * Kept in a field so the move methods can detach and reattach this exact listener instance
	 * while they rebuild the chosen list.
	 */
	private ListenerChoosedReports listener = new ListenerChoosedReports();
	private JButton btOk = new JButton(AppSettings.getSetting("MODUL_FIL_BT_OK"));
	private JButton btCancel = new JButton(AppSettings.getSetting("MODUL_FIL_BT_CANCEL"));

	/**
	 * Maps each report changed in this window to its setting string from before the first change,
	 * or "" if none was stored; only the first value per report is recorded, so Cancel returns to
	 * the state at opening.
	 */
	private Map<SimReport, String> restoreMap = new HashMap<SimReport, String>();
	private SimReportFrame reportFrame = null;

	/**
	 * Konstruktor, initialisiert das Frame für die Verwaltung der Druckbegleitlisten
	 * 
	 * @param reportMap
	 *            Map mit allen möglichen Reports
	 * @param modul
	 *            Aktuelles Modul
	 * @param reportFrame
	 *            Referenz auf das ReportFrame
	 */
	public SimReportDesignerCollect(Map<String, SimReport> reportMap, String modul, SimReportFrame reportFrame) {
		// init() must run before getContentPanel(), because getCbReport fills and selects the
		// combo box, and only the listener registered in init() turns that selection into a filled
		// pair of lists.
		this.reportMap = reportMap;
		this.modul = modul;
		this.reportFrame = reportFrame;
		init();
		try {
			scp = new JScrollPane(getContentPanel());
			setContentPane(scp);
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimReportDesignerCollect:" + e.toString(), 0);
		}

		setTitle(AppSettings.getSetting("MODUL_REPORT_ACTION_COLLECT"));
		setSize(new Dimension(650, 330));
		setLocationRelativeTo(reportFrame);
		setIconImage(SimIcon.favicon.getImage());

		setVisible(true);
		// With DO_NOTHING_ON_CLOSE the frame is closed only through close(), which
		// SimGanttListener calls, so changes can be rolled back or confirmed first.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new SimGanttListener());
	}

	/**
	 * Initialisiere die grafischen Komponenten
	 */
	private void init() {
		cbAllReports.addActionListener(this);
		btAdd.addActionListener(this);
		btDel.addActionListener(this);
		btUp.addActionListener(this);
		btDown.addActionListener(this);
		liPossibleReports.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		liPossibleReports.addListSelectionListener(new ListenerPossibleReports());
		liChoosedReports.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		liChoosedReports.addListSelectionListener(listener);
		btOk.addActionListener(this);
		btCancel.addActionListener(this);
	}

	/**
	 * Erstelle das JPanel für den ContentFrame
	 * 
	 * @return JPanel mit den einzelnen Komponenten des ContentFrame
	 */
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		contentPanel.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;

		c.gridwidth = 1;
		c.weightx = 1.0;
		c.gridheight = 1;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;

		c.insets = new Insets(5, 5, 5, 5);
		// Row 0 takes all extra width and height, so the lists grow with the window while the
		// separator and buttons below keep their preferred size.
		contentPanel.add(getCollectPanel(), c);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridy = 1;
		JPanel subPanel = new JPanel();
		c.insets = new Insets(1, 0, 1, 0);
		// This empty panel shows only its one-pixel gray top border, a line between the lists and
		// the OK/Cancel row.
		subPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		contentPanel.add(subPanel, c);

		c.gridy = 2;
		c.insets = new Insets(0, 5, 10, 0);
		contentPanel.add(getSubButtonPanel(), c);

		return contentPanel;
	}

	/**
	 * Erstelle das JPanel für die Möglichen und ausgewählten Druckbegleitlisten des ausgewählten Druckobjektes
	 * 
	 * @return JPanel mit zuordnen ausgewählter Druckbegleitlisten zum Druckobjekt
	 */
	private JPanel getCollectPanel() {
		JPanel contentPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		contentPanel.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;

		// Row 0 has the report combo box above the left list and the collection label above the
		// right list; row 1 has possible list, move buttons and chosen list as three columns.
		contentPanel.add(getHeaderPanel(), c);

		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		c.gridwidth = 1;
		contentPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT_LB_COLLECTION")), c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.weighty = 1.0;
		contentPanel.add(new JScrollPane(liPossibleReports), c);

		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0.0;
		c.gridwidth = 1;
		contentPanel.add(getButtonPanel(), c);

		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 1.0;
		c.gridwidth = 1;
		contentPanel.add(new JScrollPane(liChoosedReports), c);

		return contentPanel;
	}

	/**
	 * Erstelle das JPanel für die Bedienbuttons des Fensters
	 * 
	 * @return JPanel mit Ok- und Cancel-Button
	 */
	private JPanel getSubButtonPanel() {
		// Both buttons get the larger preferred width, e.g. OK at 60 and Cancel at 80 pixels
		// become 80 each, so they line up evenly.
		double episodWidth = btOk.getPreferredSize().getWidth();
		if (btCancel.getPreferredSize().getWidth() > episodWidth) {
			episodWidth = btCancel.getPreferredSize().getWidth();
		}
		btOk.setPreferredSize(new Dimension((int) episodWidth, (int) btOk.getPreferredSize().getHeight()));
		btCancel.setPreferredSize(new Dimension((int) episodWidth, (int) btCancel.getPreferredSize().getHeight()));

		JPanel actionPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		actionPanel.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 5, 1, 5);

		c.gridwidth = 1;
		c.gridheight = 1;
		c.weighty = 0.0;

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		// Empty filler with weightx 1.0 takes the spare width and pushes OK and Cancel to the
		// right edge.
		actionPanel.add(new JPanel(), c);
		c.weightx = 0.0;
		c.gridx = 1;
		actionPanel.add(btOk, c);
		c.gridx = 2;
		actionPanel.add(btCancel, c);

		return actionPanel;
	}

	/**
	 * Erstelle das JPanel für den Header (Reportauswahl)
	 * 
	 * @return JPanel für die Auswahlbox der Reports
	 */
	private JPanel getHeaderPanel() {
		JPanel headerPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		headerPanel.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		headerPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT")), c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		headerPanel.add(getCbReport(), c);

		return headerPanel;
	}

	/**
	 * Erstelle das JPanel für die Navigationsbuttons zur Manipulation der Druckbegleitlistenzuordnung
	 * 
	 * @return JPanel für die Navigationsbuttons
	 */
	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		buttonPanel.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		buttonPanel.add(btAdd, c);

		c.gridx = 0;
		c.gridy = 1;
		buttonPanel.add(btDel, c);

		c.gridx = 0;
		c.gridy = 2;
		// Empty panel as a spacer between the add/remove pair and the up/down pair.
		buttonPanel.add(new JPanel(), c);

		c.gridx = 0;
		c.gridy = 3;
		buttonPanel.add(btUp, c);

		c.gridx = 0;
		c.gridy = 4;
		buttonPanel.add(btDown, c);

		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1.0;
		c.weighty = 1.0;
		// A value of 0 equals GridBagConstraints.REMAINDER; together with weighty 1.0 this filler
		// absorbs the extra height, keeping the buttons at the top.
		c.gridheight = 0;
		c.gridwidth = 0;
		buttonPanel.add(new JPanel(), c);

		return buttonPanel;
	}

	/**
	 * Füllt die Auswahlbox für die Reports
	 * 
	 * @return Box mit allen verfügbaren Reports (Key)
	 */
	private JComboBox getCbReport() {
		// Adding the first item to the empty box selects it and fires an action event, which
		// actionPerformed ignores because the entry is blank.
		cbAllReports.removeAllItems();
		cbAllReports.addItem("");
		List<String> list = new ArrayList<String>();
		for (String s : reportMap.keySet()) {
			list.add(s);
		}
		Collections.sort(list);
		for (String s : list) {
			cbAllReports.addItem(s);
		}
		// Takes over the report already chosen in the report frame; setSelectedItem fires
		// actionPerformed, which loads the lists for it.
		if (reportFrame != null) {
			String s = reportFrame.getCbReport().getSelectedItem().toString();
			if (!s.trim().equals("")) {
				cbAllReports.setSelectedItem(s);
			}
		}

		return cbAllReports;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Each check below tests a different event source; a blank or null combo entry leaves the
		// previous report and lists unchanged.
		if (e.getSource().equals(cbAllReports)) {
			if (cbAllReports.getSelectedItem() != null) {
				if (!cbAllReports.getSelectedItem().toString().trim().equals("")) {
					report = reportMap.get(cbAllReports.getSelectedItem().toString().trim());
					updateReportsList();
				}
			}
		}

		if (e.getSource().equals(btAdd)) {
			// A null selection also covers the case where no report is chosen yet, since both
			// lists are then empty.
			if (liPossibleReports.getSelectedValue() != null) {
				addReportToList(liPossibleReports.getSelectedValue().toString());
				updateReportsList();
			}
		}

		if (e.getSource().equals(btDel)) {
			if (liChoosedReports.getSelectedValue() != null) {
				deleteReportFromList(liChoosedReports.getSelectedValue().toString());
				updateReportsList();
			}
		}

		if (e.getSource().equals(btUp)) {
			if (liChoosedReports.getSelectedValue() != null) {
				moveReportUp(liChoosedReports.getSelectedValue().toString());
			}
		}

		if (e.getSource().equals(btDown)) {
			if (liChoosedReports.getSelectedValue() != null) {
				moveReportDown(liChoosedReports.getSelectedValue().toString());
			}
		}

		if (e.getSource().equals(btOk)) {
			close(false);
		}

		if (e.getSource().equals(btCancel)) {
			close(true);
		}
	}

	/**
	 * Aktualisiert beide Listen für die Druckbegleitlisten zu einem Report
	 */
	private void updateReportsList() {
		// Chosen list shows the collection in its stored order; the possible list shows every
		// other report name, sorted, that is neither the current report nor already in it.
		// Example: keys A, B, C with report A holding [C] give chosen [C] and possible [B].
		listModelChoosedReports.removeAllElements();
		for (String s : report.getReportPrinterCollection()) {
			listModelChoosedReports.addElement(s);
		}
		liChoosedReports.setModel(listModelChoosedReports);
		List<String> list = new ArrayList<String>();
		listModelPossibleReports.removeAllElements();
		for (String s : reportMap.keySet()) {
			if (!s.equals(report.getReportName()) && !report.getReportPrinterCollection().contains(s)) {
				list.add(s);
			}
		}
		Collections.sort(list);
		for (String s : list) {
			listModelPossibleReports.addElement(s);
		}
		liPossibleReports.setModel(listModelPossibleReports);
	}

	/**
	 * Fügt dem Druckobjekt weitere Druckbegleitlisten hinzu
	 * 
	 * @param reportName
	 *            Bezeichnung der Druckbegleitliste
	 */
	private void addReportToList(String reportName) {
		// A fresh list iterator stands at index 0, so its add inserts the name at the front of the
		// collection, not at the end. The settings key for modul "X" and report "R" is
		// "X_C_XREPORT_#R#PRINTERCOLLECTION".
		report.getReportPrinterCollection().listIterator().add(reportName);
		writeReportDetailsPrinterCollection(
				report,
				modul + "_C_" + modul + "REPORT_#" + report.getReportName() + "#PRINTERCOLLECTION",
				report.getReportPrinterCollection());
	}

	/**
	 * Entfernt einem Druckobjekt eine Druckbegleitliste
	 * 
	 * @param reportName
	 *            Bezeichnung der Druckbegleitliste
	 */
	private void deleteReportFromList(String reportName) {
		// Removes the first matching name; the list then loses that entry and the name shows up
		// again in the possible list after the update.
		report.getReportPrinterCollection().remove(reportName);
		writeReportDetailsPrinterCollection(
				report,
				modul + "_C_" + modul + "REPORT_#" + report.getReportName() + "#PRINTERCOLLECTION",
				report.getReportPrinterCollection());
	}

	/**
	 * Verschiebt die ausgewählte Druckbegleitliste im Kontext zur Zuordnung im Druckobjekt eine Position nach oben
	 * 
	 * @param reportName
	 *            Bezeichnung der Druckbegleitliste
	 */
	private void moveReportUp(String reportName) {
		int pos = liChoosedReports.getSelectedIndex();
		// The top entry (index 0) cannot move up; for others the neighbours are swapped in the
		// report's list, e.g. [A, B, C] with B selected becomes [B, A, C].
		if (pos > 0) {
			// Rebuilding the model clears and changes the selection, which would otherwise run
			// ListenerChoosedReports during the rebuild; the listener is reattached after the new
			// index is set.
			liChoosedReports.removeListSelectionListener(listener);
			String s = report.getReportPrinterCollection().get(pos - 1);
			report.getReportPrinterCollection().set(pos - 1, report.getReportPrinterCollection().get(pos));
			report.getReportPrinterCollection().set(pos, s);
			updateReportsList();
			liChoosedReports.setSelectedIndex(pos - 1);
			writeReportDetailsPrinterCollection(
					report,
					modul + "_C_" + modul + "REPORT_#" + report.getReportName() + "#PRINTERCOLLECTION",
					report.getReportPrinterCollection());
			liChoosedReports.addListSelectionListener(listener);
		}
	}

	/**
	 * Verschiebt die ausgewählte Druckbegleitliste im Kontext zur Zuordnung im Druckobjekt eine Position nach unten
	 * 
	 * @param reportName
	 *            Bezeichnung der Druckbegleitliste
	 */
	private void moveReportDown(String reportName) {
		int pos = liChoosedReports.getSelectedIndex();
		// The last entry cannot move down; the guard also compares against the list model, which
		// updateReportsList has filled with the same entries as the collection.
		if (pos < listModelChoosedReports.size() - 1) {
			liChoosedReports.removeListSelectionListener(listener);
			String s = report.getReportPrinterCollection().get(pos + 1);
			report.getReportPrinterCollection().set(pos + 1, report.getReportPrinterCollection().get(pos));
			report.getReportPrinterCollection().set(pos, s);
			updateReportsList();
			liChoosedReports.setSelectedIndex(pos + 1);
			writeReportDetailsPrinterCollection(
					report,
					modul + "_C_" + modul + "REPORT_#" + report.getReportName() + "#PRINTERCOLLECTION",
					report.getReportPrinterCollection());
			liChoosedReports.addListSelectionListener(listener);
		}
	}

	/**
	 * Speichert die ausgewählten Druckbegleitlisten eines Druckobjektes
	 * 
	 * @param report
	 *            Das zu druckende Druckobjekt
	 * @param reportDetail
	 *            Einstellungsschlüssel für die Druckbegleitlisten des Druckobjektes
	 * @param reportList
	 *            Liste mit den gewählten Druckbegleitlisten
	 */
	private void writeReportDetailsPrinterCollection(SimReport report, String reportDetail, List<String> reportList) {
		// Every entry is followed by '#', so [A, B] gives "A#B#" and an empty list gives "".
		String s = "";
		for (String report_Detail : reportList) {
			s = s + report_Detail + "#";
		}
		// The old value is taken only on the first write for a report, before setSetting below
		// replaces it, so later edits cannot overwrite the state to restore.
		if (!restoreMap.containsKey(report)) {
			if (AppSettings.getSetting(reportDetail) == null) {
				restoreMap.put(report, "");
			} else {
				restoreMap.put(report, AppSettings.getSetting(reportDetail));
			}
		}
		AppSettings.setSetting(reportDetail, s);
	}

	/*
	 * Schließt das Fenster
	 */
	private void close(boolean isCancel) {
		if (isCancel) {
			// Restores each changed report both in AppSettings and in its in-memory collection;
			// reports never changed are absent from restoreMap and stay as they are.
			for (SimReport report : restoreMap.keySet()) {
				String s = restoreMap.get(report);
				AppSettings.setSetting(
						modul + "_C_" + modul + "REPORT_#" + report.getReportName() + "#PRINTERCOLLECTION", s);
				List<String> list = new ArrayList<String>();
				// String.split drops trailing empty strings, so "A#B#" yields ["A","B"]; an empty
				// string yields an empty list.
				String[] temp = s.equals("") ? new String[0] : s.split("#");
				for (int i = 0; i < temp.length; ++i) {
					list.add(temp[i]);
				}
				report.setReportPrinterCollection(list);
			}
		}
		dispose();
	}

	/*
	 * Bestätigung der Änderungen
	 */
	private void confirm() {
		// Yes keeps all changes already written; No rolls them back through close(true). Either
		// way the window is disposed.
		if (JOptionPane.showConfirmDialog(this, AppSettings.getSetting("MODUL_LB_REPORT_CONFIRM"), getTitle(),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			close(false);
		} else {
			close(true);
		}
	}

	/*
	 * Klasse für die Verwaltung des ListSelectionListener von der Liste mit den möglichen Reports
	 */
	class ListenerPossibleReports implements ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			// The index is read before clearing the other list, since that can fire the other
			// listener, which clears this list; setting the index again restores this list's own
			// selection.
			final int indexUnten = liPossibleReports.getSelectedIndex();
			if (!e.getValueIsAdjusting()) {
				liChoosedReports.clearSelection();
				liPossibleReports.setSelectedIndex(indexUnten);
			}
		}
	}

	/*
	 * Klasse für die Verwaltung des ListSelectionListener von der Liste mit den ausgewählten Reports
	 */
	class ListenerChoosedReports implements ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			// Same pattern as the possible list: read own index, clear the other list, then
			// reselect, so only the chosen list keeps a selection.
			final int indexUnten = liChoosedReports.getSelectedIndex();
			if (!e.getValueIsAdjusting()) {
				liPossibleReports.clearSelection();
				liChoosedReports.setSelectedIndex(indexUnten);
			}
		}
	}

	/*
	 * Klasse für die Verwaltung des WindowListener von diesem Fenster
	 */
	class SimGanttListener extends WindowAdapter {

		public SimGanttListener() {
		}

		@Override
		public void windowClosing(WindowEvent event) {
			// With no recorded changes close(true) has nothing to restore and just disposes; after
			// any change the user is asked whether to keep it.
			if (restoreMap.size() == 0) {
				close(true);
			} else {
				confirm();
			}
		}

		@Override
		public void windowIconified(WindowEvent event) {
		}

		@Override
		public void windowDeiconified(WindowEvent e) {
		}
	}
}
