/*
 * Shows log entries in four columns: number, icon, information and time. The data goes into a
 * SimTableModel, which is wrapped by a SimSortableTableModel. Clicks on the SimTableHeader reach
 * SimSortTableActionListener, which sorts that wrapper. Column widths and row height are scaled by
 * the layout scale.
 */
package de.talrarel.simmodul.table;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import javax.swing.JTable;

/**
 *
 * Die SimTable Klasse bezeichnt eine Tablelle für das 
 * Logfenster.
 * 
 */
public class SimTable extends JTable{

	/**
	 * UID für die Serialiserung
	 */
	static final long serialVersionUID = 200512161508L;
	
	/**
	 * Model
	 */
	private SimTableModel tableModel = null;
	
	/**
	 * The second column has an empty header and holds the log level icons drawn by
	 * SimLogDataCellRenderer.
	 */
	private String[] columns = {
			AppSettings.getSetting("MODUL_LOG_LB_NR"),
			"",
			AppSettings.getSetting("MODUL_LOG_LB_INFORMATION"),
			AppSettings.getSetting("MODUL_LOG_LB_TIME")};
	
	public SimTable() {		
		tableModel = new SimTableModel(new Object[0][], columns);
		initialize();
	}
	
	public SimTable(Object[][] data) {	
		tableModel = new SimTableModel(data, columns);
		initialize();
	}
	
	private void initialize() {
		this.setColumnModel(new SimTableColumnModel());
		this.setTableHeader(new SimTableHeader(this.getColumnModel()));
	    this.getTableHeader().setReorderingAllowed(false);
	    this.getTableHeader().addActionListener(new SimSortTableActionListener(this));
		// With automatic column creation, setting the model fills the SimTableColumnModel with the
		// four columns, and the width settings below index into them.
		this.setModel(new SimSortableTableModel(this.tableModel));
		this.getSelectionModel().addListSelectionListener(this);
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	
		//Breitensetzen für Zellen
        float extraFactor = (1.0f + ((SimLayoutManager.scale - 1.0f) / 2));
		this.getColumnModel().getColumn(1).setPreferredWidth((int)(25.0f * SimLayoutManager.scale));
		this.getColumnModel().getColumn(2).setPreferredWidth((int)(800.0f * extraFactor));
		this.getColumnModel().getColumn(3).setPreferredWidth((int)(200.0f * extraFactor));
		this.getColumnModel().getColumn(1).setCellRenderer(new SimLogDataCellRenderer());
		this.setRowHeight((int)(this.getRowHeight() * SimLayoutManager.scale));
	}
	
	public SimTableHeader getTableHeader() {
		// The cast relies on initialize having installed a SimTableHeader.
		return (SimTableHeader)tableHeader;
	}

	public SimTableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(SimTableModel tableModel) {
		// Only the field changes, and the sortable model set on the table in initialize is not
		// replaced.
		this.tableModel = tableModel;
	}
}
