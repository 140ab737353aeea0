/*
 * Swing scroll pane that edits a report's filter, two date constraints and Excel export settings,
 * and stacks the report's header, page header, table and footer sections below them. The
 * constructor fills every control from the filter map and the report and only then registers
 * itself as listener, so setting up the controls does not write back. After that, action events
 * and document events copy each control's current value into the report. The `filterToSet` field
 * remembers the filter name last applied, so a selection that repeats it is not written again. The
 * report field is assigned only when the constructor receives a non-null report, and all handlers
 * write to that field.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimCalendar;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.report.SimReportComboBoxItem;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One instance serves as action listener for every combo box and calendar button, and as document
 * listener for all four text fields, so each handler first checks which control sent the event.
 */
public class SimReportDesigner extends JScrollPane implements
		ActionListener, DocumentListener {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The five section panels are created only when a report is given; otherwise they stay null
	 * and so do their getters.
	 */
	private SimReportDesignerReportHeader srdReportHeader = null;
	private SimReportDesignerPageHeader srdPageHeader = null;
	private SimReportDesignerTable srdTable = null;
	private SimReportDesignerPageFooter srdPageFooter = null;
	private SimReportDesignerReportFooter srdReportFooter = null;
	private SimReportFrame reportFrame = null;
	private SimReport report = null;
	private SimComboBox cbFilter = new SimComboBox();
	/**
	 * Filter name last applied to the report; `actionPerformed` compares the trimmed selection
	 * with it and skips the write when they match.
	 */
	private String filterToSet = "";
	/**
	 * Filters keyed by name; only `initCbFilter` and `initCbFilterNoAction` read it, so replacing
	 * it has no effect until one of them runs.
	 */
	private Map<String, SimFilterObject> filtermap = null;
	/**
	 * Holds the most recent calendar dialog; each calendar button click replaces it.
	 */
	private SimCalendar cal = null;
	
	/**
	 * First time constraint row: entry key, date operator, value text and a calendar button that
	 * fills the value.
	 */
	private SimComboBox cbTimeConstraintKey1 = new SimComboBox();
	private SimComboBox cbTimeConstraintOp1 = new SimComboBox();
	private SimTextField tfTimeConstraintValue1 = new SimTextField();
	private JButton btTimeConstraintKalendar1 = new JButton(SimIcon.kalenderIcon);
	
	/**
	 * Second time constraint row, built and handled the same way as the first.
	 */
	private SimComboBox cbTimeConstraintKey2 = new SimComboBox();
	private SimComboBox cbTimeConstraintOp2 = new SimComboBox();
	private SimTextField tfTimeConstraintValue2 = new SimTextField();
	private JButton btTimeConstraintKalendar2 = new JButton(SimIcon.kalenderIcon);
	
	/**
	 * Scale and maximum Excel width are edited as text and parsed into shorts by the document
	 * handlers.
	 */
	private SimTextField tfReportScale = new SimTextField();
	private SimTextField tfMaxXlsWidth = new SimTextField();
	
	private SimComboBox cbExcelFormat = new SimComboBox();
	
	/**
	 * Setting keys of the form "MODUL_REPORT_ENTRY_<name>" that both key combos offer; filled once
	 * by `initReportEntryTimeConstraintList`.
	 */
	private List<String> reportEntryTimeConstraintList = new ArrayList<String>();
	
	private String lictype = "";

	/**
	 * Order matters: `lictype` must be set before the constraint list is built, because the
	 * exclusion lookup reads it. The list must be filled before `initTimeConstraints` copies it
	 * into the key combos. Listeners are attached only after every init call, so filling and
	 * preselecting the controls cannot reach the handlers while the report field is still null.
	 */
	public SimReportDesigner(Map<String, SimFilterObject> filtermap, SimReportFrame reportFrame, SimReport report, boolean editable, String lictype) {

		this.reportFrame = reportFrame;
		this.filtermap = filtermap;
		this.lictype = lictype;
		
		cbFilter.setPreferredSize(new Dimension(100, cbTimeConstraintOp1.getHeight()));
		cbTimeConstraintOp1.setPreferredSize(new Dimension(30, cbTimeConstraintOp1.getHeight()));
		tfTimeConstraintValue1.setPreferredSize(new Dimension(25, cbTimeConstraintOp1.getHeight()));
		btTimeConstraintKalendar1.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(), SimIcon.kalenderIcon.getIconHeight()));
		cbTimeConstraintOp2.setPreferredSize(new Dimension(30, cbTimeConstraintOp1.getHeight()));
		tfTimeConstraintValue2.setPreferredSize(new Dimension(25, cbTimeConstraintOp1.getHeight()));
		btTimeConstraintKalendar2.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(), SimIcon.kalenderIcon.getIconHeight()));
		
		// Seeds `filterToSet` before the filter combo is filled; `initCbFilter` sets it again from
		// the same report.
		if(report != null) {
			filterToSet = report.getFiltername();
		}
		
		initReportEntryTimeConstraintList();
		
		initCbFilter(report);
		initTimeConstraints(report);
		initReportXlsData(report);
		
		cbFilter.addActionListener(this);
		btTimeConstraintKalendar1.addActionListener(this);
		btTimeConstraintKalendar2.addActionListener(this);
		
		// the "name" property tells the document listener which field changed
		cbTimeConstraintKey1.addActionListener(this);
		cbTimeConstraintOp1.addActionListener(this);
		tfTimeConstraintValue1.getDocument().addDocumentListener(this);
		tfTimeConstraintValue1.getDocument().putProperty("name", "t1");
		
		cbTimeConstraintKey2.addActionListener(this);
		cbTimeConstraintOp2.addActionListener(this);
		tfTimeConstraintValue2.getDocument().addDocumentListener(this);
		tfTimeConstraintValue2.getDocument().putProperty("name", "t2");
		
		tfReportScale.getDocument().addDocumentListener(this);;
		tfReportScale.getDocument().putProperty("name", "scale");
		
		tfMaxXlsWidth.getDocument().addDocumentListener(this);;
		tfMaxXlsWidth.getDocument().putProperty("name", "width");
		
		cbExcelFormat.addActionListener(this);
		
		// The layout is built only with a report; without one the viewport stays empty and the
		// controls are never placed.
		if(report != null) {
			this.report = report;
			
			srdReportHeader = new SimReportDesignerReportHeader(reportFrame, report, editable);
			srdPageHeader = new SimReportDesignerPageHeader(report);
			srdTable = new SimReportDesignerTable(report, lictype);
			srdPageFooter = new SimReportDesignerPageFooter(report);
			srdReportFooter = new SimReportDesignerReportFooter(report);
			
			setOpaque(true);
			setViewportView(getDesignerPanel());
		}
		
		// Widths follow the UI scale factor, for example 25 × 1.5 = 37.5, truncated to 37 pixels.
		tfReportScale.setPreferredSize(new Dimension((int)(25f * SimLayoutManager.scale), cbTimeConstraintOp1.getHeight()));
		tfMaxXlsWidth.setPreferredSize(new Dimension((int)(25f * SimLayoutManager.scale), cbTimeConstraintOp1.getHeight()));
		
	}
	
	/**
	 * Places all rows in column 0: the filter and time constraint bar, the five report sections in
	 * print order, then the Excel settings. A last filler row gets every bit of spare space, so
	 * the real rows stay packed at the top left. It needs the section fields to be non-null, which
	 * the constructor ensures before calling it.
	 */
	private JPanel getDesignerPanel() {
		
		JPanel designerPanel = new JPanel();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		designerPanel.setLayout(new GridBagLayout());
		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 0, 2);
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weighty = 0;
			
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		designerPanel.add(getCbFilterPanel(), gridBagConstraints);
		
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		designerPanel.add(srdReportHeader, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		designerPanel.add(srdPageHeader, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		designerPanel.add(srdTable, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		designerPanel.add(srdPageFooter, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		designerPanel.add(srdReportFooter, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		designerPanel.add(getXlsPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// Weight 1 in both directions plus REMAINDER lets this empty panel absorb extra width and
		// height.
		designerPanel.add(new JPanel(), gridBagConstraints);
		
		return designerPanel;
		
	}
	
	/**
	 * Builds one row of 13 cells: filter label and combo, a spacer, the constraint label, the
	 * first constraint (key, operator, value, calendar), a half-weight spacer, then the second
	 * constraint. Each calendar button sits in a non-floatable toolbar.
	 */
	private JPanel getCbFilterPanel() {
		
		JPanel cbFilterPanel = new JPanel();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		cbFilterPanel.setLayout(new GridBagLayout());
		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weighty = 0;
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		cbFilterPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT_FILTER")), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(cbFilter, gridBagConstraints);
		
		// Spacer with full horizontal weight, pushing the constraint controls to the right of the
		// filter.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		cbFilterPanel.add(new JPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		cbFilterPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT_TIMECONSTRAINT")), gridBagConstraints);
		
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(cbTimeConstraintKey1, gridBagConstraints);
		
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(cbTimeConstraintOp1, gridBagConstraints);
		
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(tfTimeConstraintValue1, gridBagConstraints);
		
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		JToolBar jToolBar = new JToolBar();
		jToolBar.setFloatable(false);
		jToolBar.add(btTimeConstraintKalendar1);
		cbFilterPanel.add(jToolBar, gridBagConstraints);
		
		// Half-weight spacer that separates the two constraint groups.
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.5;
		cbFilterPanel.add(new JPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(cbTimeConstraintKey2, gridBagConstraints);

		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(cbTimeConstraintOp2, gridBagConstraints);

		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		cbFilterPanel.add(tfTimeConstraintValue2, gridBagConstraints);

		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 0;
		// REMAINDER closes the row and column with the second calendar toolbar.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 0;
		jToolBar = new JToolBar();
		jToolBar.setFloatable(false);
		jToolBar.add(btTimeConstraintKalendar2);
		cbFilterPanel.add(jToolBar, gridBagConstraints);
		
		return cbFilterPanel;
		
	}
	
	/**
	 * Builds a two-column label and field grid with rows for scale, maximum Excel width and Excel
	 * format, and a filler in column 2 that takes the spare width.
	 */
	private JPanel getXlsPanel() {
		
		JPanel xlsPanel = new JPanel();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		xlsPanel.setLayout(new GridBagLayout());
		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weighty = 0;
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		xlsPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT_SCALE")), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		xlsPanel.add(tfReportScale, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		xlsPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT_MAXXLSWIDTH")), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		xlsPanel.add(tfMaxXlsWidth, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		xlsPanel.add(new JLabel(AppSettings.getSetting("MODUL_REPORT_EXCELFORMAT")), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		xlsPanel.add(cbExcelFormat, gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		xlsPanel.add(new JPanel(), gridBagConstraints);
		
		return xlsPanel;
		
	}

	/**
	 * Returns null when the designer was created without a report.
	 */
	public SimReportDesignerReportHeader getSrdReportHeader() {
		return srdReportHeader;
	}

	public SimReportDesignerPageHeader getSrdPageHeader() {
		return srdPageHeader;
	}

	public SimReportDesignerPageFooter getSrdPageFooter() {
		return srdPageFooter;
	}

	public SimReportDesignerReportFooter getSrdReportFooter() {
		return srdReportFooter;
	}

	public SimReportDesignerTable getSrdTable() {
		return srdTable;
	}

	public SimReportFrame getReportFrame() {
		return reportFrame;
	}
	
	/**
	 * Only swaps the map; the filter combo keeps its old entries until it is rebuilt.
	 */
	public void setFilterMap(Map<String, SimFilterObject> filtermap) {
		this.filtermap = filtermap;
	}
	
	/**
	 * Rebuilds the filter combo with a blank first entry and the sorted names of filters that have
	 * at least one entry. When a report with a non-empty entry point is given, a filter must also
	 * have that view. Example: with entry point "X", filters A (view X, 2 entries), B (view Y, 1
	 * entry) and C (view X, 0 entries) give the items "", "A". The action listener stays attached
	 * during the rebuild.
	 */
	public void initCbFilter(SimReport report) {
		
		cbFilter.removeAllItems();
		cbFilter.addItem("");
		
		List<String> filterkeylist = new ArrayList<String>();
		if(filtermap != null) {
			for(String filterKey: filtermap.keySet()) {
				// The empty key is skipped here because the blank item was already added first.
				if(!filterKey.equals("")) {
					SimFilterObject filter = filtermap.get(filterKey);
					if(filter.getEntryList().size() > 0 && (report == null || report.getReportEntryPoint().equals("") || report.getReportEntryPoint().equals(filter.getView()))) {
						filterkeylist.add(filterKey);
					}
				}
			}
			Collections.sort(filterkeylist);
			for(String filterKey: filterkeylist) {
				cbFilter.addItem(filterKey);
			}
		}
		cbFilter.setWide(true);
		
		// Updates `filterToSet` before selecting the report's filter, so the selection event finds
		// no change and does not write back.
		if(report != null) {
			filterToSet = report.getFiltername();
			cbFilter.setSelectedItem(report.getFiltername());
		}
		
	}
	
	/**
	 * Does nothing without a report. Setting `filterToSet` first makes the selection event see an
	 * equal name, so `report.setFiltername` is not called again.
	 */
	public void setFilter(String filter) {
		
		if(report != null) {
			filterToSet = filter;
			cbFilter.setSelectedItem(filter);
		}
		
	}
	
	/**
	 * Same rebuild as `initCbFilter`, but the combo's action listener is detached for the
	 * duration. Clearing and refilling the items therefore cannot push names into the report, and
	 * the listener is attached again at the end.
	 */
	public void initCbFilterNoAction(SimReport report, Object sender) {
		
		cbFilter.removeActionListener(this);
		cbFilter.removeAllItems();
		cbFilter.addItem("");
		
		List<String> filterkeylist = new ArrayList<String>();
		if(filtermap != null) {
			for(String filterKey: filtermap.keySet()) {
				if(!filterKey.equals("")) {
					SimFilterObject filter = filtermap.get(filterKey);
					if(filter.getEntryList().size() > 0 && (report == null || report.getReportEntryPoint().equals("") || report.getReportEntryPoint().equals(filter.getView()))) {
						filterkeylist.add(filterKey);
					}
				}
			}
			Collections.sort(filterkeylist);
			for(String filterKey: filterkeylist) {
				cbFilter.addItem(filterKey);
			}
		}
		cbFilter.setWide(true);
		
		if(report != null) {
			this.filterToSet = report.getFiltername();
			cbFilter.setSelectedItem(report.getFiltername());
		}
		
		cbFilter.addActionListener(this);
		
	}
	
	/**
	 * The key combo holds `SimReportComboBoxItem` objects, so a non-empty key is looked up through
	 * `getItem`, just as the combo was filled.
	 */
	public void setTimeConstraintKey1(String key) {
		if(!key.equals("")) cbTimeConstraintKey1.setSelectedItem(SimReportComboBoxItem.getItem(key)); else cbTimeConstraintKey1.setSelectedItem("");
	}
	
	public void setTimeConstraintKey2(String key) {
		if(!key.equals("")) cbTimeConstraintKey2.setSelectedItem(SimReportComboBoxItem.getItem(key)); else cbTimeConstraintKey2.setSelectedItem("");
	}
	
	/**
	 * The operator combo shows setting texts, so the key is translated with
	 * `AppSettings.getSetting`; `actionPerformed` maps the text back with `getKeyOfSetting`.
	 */
	public void setTimeConstraintOp1(String key) {
		if(!key.equals("")) cbTimeConstraintOp1.setSelectedItem(AppSettings.getSetting(key)); else cbTimeConstraintOp1.setSelectedItem("");
	}
	
	public void setTimeConstraintOp2(String key) {
		if(!key.equals("")) cbTimeConstraintOp2.setSelectedItem(AppSettings.getSetting(key)); else cbTimeConstraintOp2.setSelectedItem("");
	}
	
	public void setTimeConstraintValue1(String value) {
		tfTimeConstraintValue1.setText(value);
	}
	
	public void setTimeConstraintValue2(String value) {
		tfTimeConstraintValue2.setText(value);
	}
	
	/**
	 * The short is shown as decimal text; the document handlers parse it back into the report.
	 */
	public void setReportScale(short scale) {
		tfReportScale.setText(String.valueOf(scale));
	}
	
	public void setMaxXlsWidth(short width) {
		tfMaxXlsWidth.setText(String.valueOf(width));
	}
	
	public void setExcelFormat(String excelFormat) {
		cbExcelFormat.setSelectedItem(excelFormat);
	}
	
	/**
	 * Clears all four constraint combos and refills them. Index 0 of each is a blank entry,
	 * followed by the date operators or the entry keys. The report's stored key and operator are
	 * then selected, or index 0 when they are empty or no report is given.
	 */
	public void initTimeConstraints(SimReport report) {
		
		cbTimeConstraintKey1.removeAllItems();
		cbTimeConstraintKey2.removeAllItems();
		cbTimeConstraintOp1.removeAllItems();
		cbTimeConstraintOp2.removeAllItems();
		
		cbTimeConstraintKey1.addItem(SimReportComboBoxItem.getItem(""));
		cbTimeConstraintKey2.addItem(SimReportComboBoxItem.getItem(""));
		cbTimeConstraintOp1.addItem("");
		cbTimeConstraintOp2.addItem("");
		
		// Both operator combos get the same operation list for the "Date" type.
		for(String operation: SimFilterOperation.getOperations("Date")) {
			cbTimeConstraintOp1.addItem(operation);
			cbTimeConstraintOp2.addItem(operation);
		}
		
		// Depends on `initReportEntryTimeConstraintList` having run; an empty list leaves only the
		// blank key.
		for (String key : reportEntryTimeConstraintList) {
			cbTimeConstraintKey1.addItem(SimReportComboBoxItem.getItem(key));
			cbTimeConstraintKey2.addItem(SimReportComboBoxItem.getItem(key));
		}
		
		cbTimeConstraintKey1.setWide(true);
		cbTimeConstraintKey2.setWide(true);
		
		if(report != null) {
			if(!report.getTimeConstraintKey1().equals("")) {
				cbTimeConstraintKey1.setSelectedItem(SimReportComboBoxItem.getItem(report.getTimeConstraintKey1()));
			} else {
				cbTimeConstraintKey1.setSelectedIndex(0);
			}
		
			if(!report.getTimeConstraintOp1().equals("")) {
				cbTimeConstraintOp1.setSelectedItem(AppSettings.getSetting(report.getTimeConstraintOp1()));
			} else {
				cbTimeConstraintOp1.setSelectedIndex(0);
			}
			
			// Value texts are copied unchanged; the constructor attaches the document listeners
			// after this point.
			tfTimeConstraintValue1.setText(report.getTimeConstraintValue1());
			
			if(!report.getTimeConstraintKey2().equals("")) {
				cbTimeConstraintKey2.setSelectedItem(SimReportComboBoxItem.getItem(report.getTimeConstraintKey2()));
			} else {
				cbTimeConstraintKey2.setSelectedIndex(0);
			}
		
			if(!report.getTimeConstraintOp2().equals("")) {
				cbTimeConstraintOp2.setSelectedItem(AppSettings.getSetting(report.getTimeConstraintOp2()));
			} else {
				cbTimeConstraintOp2.setSelectedIndex(0);
			}
			
			tfTimeConstraintValue2.setText(report.getTimeConstraintValue2());
			
		} else {
			
			cbTimeConstraintKey1.setSelectedIndex(0);
			cbTimeConstraintOp1.setSelectedIndex(0);
			
			cbTimeConstraintKey2.setSelectedIndex(0);
			cbTimeConstraintOp2.setSelectedIndex(0);
			
		}
		
	}
	
	/**
	 * Shows the report's scale and width as text, and adds "xlsx" then "xls" to the format combo
	 * before selecting the report's format.
	 */
	public void initReportXlsData(SimReport report) {
		
		if(report != null) {
			tfReportScale.setText(String.valueOf(report.getReportScale()));
			tfMaxXlsWidth.setText(String.valueOf(report.getMaxXlsWidth()));
		}
		cbExcelFormat.addItem("xlsx");
		cbExcelFormat.addItem("xls");
		if(report != null) {
			cbExcelFormat.setSelectedItem(report.getExcelFormat());
		}
		
	}
	
	/**
	 * The exclusion setting is named after `lictype`. For example, lictype "L1" reads
	 * "V_E_L1_REPORT_EXCLUDE", and a value of "AG_START#JOB_FTERM" keeps 14 of the 16 names. An
	 * empty `lictype`, or a null or empty setting, keeps all 16.
	 */
	private void initReportEntryTimeConstraintList() {
		
		// entries listed in the license setting are left out, separated by '#'
		List<String> reportEntryExcludeList = new ArrayList<String>();
		if (!lictype.equals("")) {
			if (AppSettings.getSetting("V_E_" + lictype + "_REPORT_EXCLUDE") != null
					&& !AppSettings.getSetting("V_E_" + lictype + "_REPORT_EXCLUDE").equals("")) {
				for (String ert : AppSettings.getSetting("V_E_" + lictype + "_REPORT_EXCLUDE").split("#")) {
					reportEntryExcludeList.add(ert);
				}
			}
		}

		String[] entryTimeObjects = new String[]{
				"AG_AKT_START",
				"AG_AKT_ENDE",
				"AG_START",
				"AG_ENDE",
				"AG_SIMSTART",
				"AG_SIMENDE",
				"JOB_BEREIT",
				"JOB_TTERM",
				"JOB_WTERM",
				"JOB_BDTERM",
				"JOB_FTERM",
				"JOB_REFTERM",
				"JOB_SIMSTART",
				"JOB_SIMENDE",
				"JOB_SIMESD",
				"JOB_SIMLDD"
		};

		// Each kept name gets the "MODUL_REPORT_ENTRY_" prefix, and these strings become the keys
		// of the key combo items.
		for (String etc : entryTimeObjects) {
			if (!reportEntryExcludeList.contains(etc)) {
				reportEntryTimeConstraintList.add("MODUL_REPORT_ENTRY_" + etc);
			}
		}

	}

	/**
	 * Checks the event source against each control in turn and copies that control's selection
	 * into the report. The two calendar branches only fill a text field; their document listener
	 * then updates the report.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		if(ae.getSource().equals(cbFilter)) {
			if(cbFilter.getSelectedItem() != null) {
				String filtername = cbFilter.getSelectedItem().toString().trim();
				// Only a changed, trimmed name is written, so reselecting the current filter
				// leaves the report untouched.
				if(!filtername.equals(filterToSet)) {
					filterToSet = filtername;
					report.setFiltername(filtername);
				}
			}
		}
		
		if(ae.getSource().equals(btTimeConstraintKalendar1)) {
			cal = new SimCalendar();
			// Only a dialog result of 0 fills the field. If formatting throws, the error is logged
			// and the field is set to an empty string.
			if(cal.showDialog(this) == 0){
	    		String date = "";
				// Fills the field as two-digit day, two-digit month and four-digit year separated
				// by dots.
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	    		try {
	    			date = sdf.format(cal.getDate());
	    		} catch (Exception e) {
	    			SimLoggingManager.logErrors("SimKalender ", e);
	    		}
	    		tfTimeConstraintValue1.setText(date);
			}
		}
		
		if(ae.getSource().equals(btTimeConstraintKalendar2)) {
			cal = new SimCalendar();
			if(cal.showDialog(this) == 0){
	    		String date = "";
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	    		try {
	    			date = sdf.format(cal.getDate());
	    		} catch (Exception e) {
	    			SimLoggingManager.logErrors("SimKalender ", e);
	    		}
	    		tfTimeConstraintValue2.setText(date);
			}
		}
		
		if(ae.getSource().equals(cbTimeConstraintKey1)) {
			if(cbTimeConstraintKey1.getSelectedItem() != null) {
				// The blank first item trims to "", which is stored as an empty key; any other
				// item is cast to `SimReportComboBoxItem` and its key is stored.
				if(cbTimeConstraintKey1.getSelectedItem().toString().trim().equals("")) {
					report.setTimeConstraintKey1("");
				} else {
					report.setTimeConstraintKey1(((SimReportComboBoxItem)cbTimeConstraintKey1.getSelectedItem()).getKey());
				}
			}
		}
		
		if(ae.getSource().equals(cbTimeConstraintOp1)) {
			if(cbTimeConstraintOp1.getSelectedItem() != null) {
				if(cbTimeConstraintOp1.getSelectedItem().toString().trim().equals("")) {
					report.setTimeConstraintOp1("");
				} else {
					// The combo shows translated texts, so the first setting key whose value
					// matches the text is stored.
					report.setTimeConstraintOp1((String) AppSettings.getKeyOfSetting(cbTimeConstraintOp1.getSelectedItem().toString().trim()).get(0));
				}
			}
		}
		
		if(ae.getSource().equals(cbTimeConstraintKey2)) {
			if(cbTimeConstraintKey2.getSelectedItem() != null) {
				if(cbTimeConstraintKey2.getSelectedItem().toString().trim().equals("")) {
					report.setTimeConstraintKey2("");
				} else {
					report.setTimeConstraintKey2(((SimReportComboBoxItem)cbTimeConstraintKey2.getSelectedItem()).getKey());
				}
			}
		}
		
		if(ae.getSource().equals(cbTimeConstraintOp2)) {
			if(cbTimeConstraintOp2.getSelectedItem() != null) {
				if(cbTimeConstraintOp2.getSelectedItem().toString().trim().equals("")) {
					report.setTimeConstraintOp2("");
				} else {
					report.setTimeConstraintOp2((String) AppSettings.getKeyOfSetting(cbTimeConstraintOp2.getSelectedItem().toString().trim()).get(0));
				}
			}
		}
		
		// Written on every event from this combo, with no check whether the value changed.
		if(ae.getSource().equals(cbExcelFormat)) {
			report.setExcelFormat(cbExcelFormat.getSelectedItem().toString());
		}

	}

	/**
	 * The document's "name" property picks the field. Constraint values are stored trimmed. Scale
	 * and width are stored only when the text parses as a short. Empty text, non-digits or "40000"
	 * (above 32767) throw inside the try, and the report keeps its previous value.
	 */
	@Override
	public void changedUpdate(DocumentEvent evt) {
    	
    	String source = (String) evt.getDocument().getProperty("name");
    	
    	if(source.equals("t1")) {
    		report.setTimeConstraintValue1(tfTimeConstraintValue1.getText().trim());
		} else if(source.equals("t2")) {
			report.setTimeConstraintValue2(tfTimeConstraintValue2.getText().trim());
		} else if(source.equals("scale")) {
			try {
				short scale = Short.parseShort(tfReportScale.getText().trim());
				report.setReportScale(scale);
			} catch (Exception e) {}
		} else if(source.equals("width")) {
			try {
				short scale = Short.parseShort(tfMaxXlsWidth.getText().trim());
				report.setMaxXlsWidth(scale);
			} catch (Exception e) {}
		}

	    return;
    }

	/**
	 * Same dispatch as `changedUpdate`; deleting text, including the removal step inside
	 * `setText`, keeps the report in sync.
	 */
	@Override
	public void removeUpdate(DocumentEvent evt) {
		
		String source = (String) evt.getDocument().getProperty("name");
    	
    	if(source.equals("t1")) {
    		report.setTimeConstraintValue1(tfTimeConstraintValue1.getText().trim());
		} else if(source.equals("t2")) {
			report.setTimeConstraintValue2(tfTimeConstraintValue2.getText().trim());
		} else if(source.equals("scale")) {
			try {
				short scale = Short.parseShort(tfReportScale.getText().trim());
				report.setReportScale(scale);
			} catch (Exception e) {}
		} else if(source.equals("width")) {
			try {
				short scale = Short.parseShort(tfMaxXlsWidth.getText().trim());
				report.setMaxXlsWidth(scale);
			} catch (Exception e) {}
		}
	
	    return;
	    
	}

	/**
	 * Same dispatch again, for typed or inserted text. The three handlers must stay identical so
	 * that every kind of edit updates the report the same way.
	 */
	@Override
	public void insertUpdate(DocumentEvent evt) {
		
		String source = (String) evt.getDocument().getProperty("name");
    	
    	if(source.equals("t1")) {
    		report.setTimeConstraintValue1(tfTimeConstraintValue1.getText().trim());
		} else if(source.equals("t2")) {
			report.setTimeConstraintValue2(tfTimeConstraintValue2.getText().trim());
		} else if(source.equals("scale")) {
			try {
				short scale = Short.parseShort(tfReportScale.getText().trim());
				report.setReportScale(scale);
			} catch (Exception e) {}
		} else if(source.equals("width")) {
			try {
				short scale = Short.parseShort(tfMaxXlsWidth.getText().trim());
				report.setMaxXlsWidth(scale);
			} catch (Exception e) {}
		}
	
	    return;
	    
	}

	/**
	 * Returns the selected item's text untrimmed; the blank entry gives "".
	 */
	public String getSelectedFilter() {
		return cbFilter.getSelectedItem().toString();
	}

}
