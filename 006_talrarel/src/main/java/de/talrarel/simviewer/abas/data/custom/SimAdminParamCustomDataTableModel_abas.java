/*
 * Builds a six-column Swing table model for one selected class. The rows come from the vartab data
 * that the abas datasource connector returns for that class. The link, designation and active
 * columns are filled from a '#'-separated config file under the export path. The constructor
 * stores the class and path, fetches the connector from the SimV datapool and then runs fillTable
 * once, which reads the config before building any row. Every cell is a
 * SimAdminParamCustomDataTableObject_abas wrapper: getValueAt returns one and setValueAt expects
 * one.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.AbasVartabLine;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simviewer.init.SimV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Datenmodell der eigene Felder Tabelle
 */
public class SimAdminParamCustomDataTableModel_abas extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	/** Inhaltsobjekt */
	SimAdminParamCustomDataTableObject_abas[][] rowData;
	/** Spaltennamen */
	Object[] columnNames;
	/** Ausgewählte Klasse */
	private Class<?> customClass = null;
	/** Exportpfad */
	private String exportPath = "";
	
	/** Datasource */
	private DatasourceConnector_abas connector = null;
	
	public SimAdminParamCustomDataTableModel_abas(Class<?> customClass, String exportPath) {
		this.customClass = customClass;
		this.exportPath = exportPath;
		// The connector must be set before fillTable, because fillTable calls
		// createVartabTableData on it.
		connector = (DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector();
		
		fillTable();
	}
	
	/**
	 * Tabelle befüllen
	 */
	private void fillTable() {
		// Six localized header labels; this count must match the second dimension of rowData and
		// the width cases in the table class.
		columnNames = new String[6];
		
		columnNames[0] = AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_NAME");
		columnNames[1] = AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_TYP");
		columnNames[2] = AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_BEDEUTUNG");
		columnNames[3] = AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_VERKNUEPFUNG");
		columnNames[4] = AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_BEZEICHNUNG");
		columnNames[5] = AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_AKTIV");
		
		List<AbasVartabLine> data = connector.createVartabTableData(customClass);
		// One row per vartab line; an empty list gives a model with zero rows.
		rowData = new SimAdminParamCustomDataTableObject_abas[data.size()][6];
		
		// The config is read once, before the loop, so each row only needs a map lookup by field
		// name.
		Map<String, String[]> actKonfig = getActKonfig();
		
		int i = 0;
		for (AbasVartabLine line : data) {
			rowData[i][0] = new SimAdminParamCustomDataTableObject_abas(String.class, line.getName());
			rowData[i][1] = new SimAdminParamCustomDataTableObject_abas(String.class, line.getTyp());
			rowData[i][2] = new SimAdminParamCustomDataTableObject_abas(String.class, line.getBedeutung());
			
			// A field name found as a config key gets the link and designation from entries [0]
			// and [1] and is marked active; any other field gets empty strings and false.
			if (actKonfig.containsKey(line.getName())) {
				rowData[i][3] = new SimAdminParamCustomDataTableObject_abas(String.class, actKonfig.get(line.getName())[0]);
				rowData[i][4] = new SimAdminParamCustomDataTableObject_abas(String.class, actKonfig.get(line.getName())[1]);
				rowData[i][5] = new SimAdminParamCustomDataTableObject_abas(Boolean.class, true);
			} else {
				rowData[i][3] = new SimAdminParamCustomDataTableObject_abas(String.class, "");
				rowData[i][4] = new SimAdminParamCustomDataTableObject_abas(String.class, "");
				rowData[i][5] = new SimAdminParamCustomDataTableObject_abas(Boolean.class, false);
			}
			
			i++;
		}
	}
	
	/**
	 * Akutelle Konfigurationen auslesen
	 * @return Konfigurationen
	 */
	private Map<String, String[]> getActKonfig() {
		Map<String, String[]> konfig = new HashMap<String, String[]>();
		InputStreamReader is = null;
		BufferedReader br = null;
		
    	String record = "";
    	String feld = "";
    	String abas_object = "";
    	String sim_object = "";
    	
		// exportPath is concatenated directly with "custom", so it must already end with a
		// separator. A missing or empty file yields an empty map, and every row then starts
		// inactive.
		File test = new File(exportPath + "custom" + System.getProperty("file.separator") + customClass.getSimpleName());
		if (!test.exists() || test.length() <= 0) {
			return konfig;
		}
		
		try {
			is = new InputStreamReader(new FileInputStream(exportPath + "custom" + System.getProperty("file.separator") + customClass.getSimpleName()), "ISO-8859-1");
			br = new BufferedReader(is);
			while ((record = br.readLine()) != null) {
				byte[] arr = record.getBytes();
				record = new String(arr);
				
				// Field 0 is the key, and fields 3 and 4 are the link and designation; fields 1
				// and 2 are ignored. split drops trailing empty strings, so "XY#a#b#L#" has four
				// parts, which gives link "L" and designation "".
				String[] fields = record.split("#");
				
				feld = "";
				abas_object = "";
				sim_object = "";

				if (fields.length > 0) {
					feld = fields[0].trim();
				}
				
				if (fields.length > 3) {
					abas_object = fields[3].trim();
				}
				
				if (fields.length > 4) {
					sim_object = fields[4].trim();
				}
				
				// Lines with a blank key are skipped. When a key repeats, the later line replaces
				// the earlier one.
				if (!feld.equals("")) {
					konfig.put(feld, new String[] { abas_object, sim_object });
				}
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) { }
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) { }
			}
		}
		
		return konfig;
	}	
	
    public String getColumnName(int column) {
        return columnNames[column].toString();
    }
    
    public Class<?> getColumnClass(int column) {
    	if (column >= 0 && column < getColumnCount()) {
    		// The class is taken from the row 0 cell, so each column reports the wrapper class,
    		// and JTable falls back to the Object.class renderer and editor registered by the
    		// table.
    		return getValueAt(0, column).getClass();
    	} else {
    		return Object.class;
    	}
    }
    
	public int getRowCount() {
		return rowData.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public SimAdminParamCustomDataTableObject_abas getValueAt(int row, int col) {
		return rowData[row][col];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Columns 0 to 2 (name, type, meaning) stay read-only.
		boolean isEditable = false;

		// Alle editierbare Spalten auf true setzen
		if (column == 4 || column == 5) {
			isEditable = true;
		} else if (column == 3) {
			// The link column is editable only when the type string in column 1 passes
			// isLinkableInAbas.
			if (isLinkableInAbas((String)getValueAt(row, 1).getValue())) {
				isEditable = true;
			} else {
				isEditable = false;
			}
		}
		
		return isEditable;
	}
	
	/**
	 * Verknüpfbare Felder in Abas
	 * @param name Name
	 * @return true, Wenn Feld verknüpfbar
	 */
	private boolean isLinkableInAbas(String name) {
		boolean linkable = false;
		
		// The order of checks matters: "ARTF" is tested before the general "A" case, so "ARTF..."
		// gives false while "AB" gives true. "TAZ..." gives true, and a plain "T" gives false.
		if (name.startsWith("P") || name.startsWith("VP") || name.startsWith("VI")) {
			linkable = true;
		} else if (name.startsWith("ARTF")) {
			linkable = false;
		} else if (name.startsWith("A")) {
			linkable = true;
		} else if (name.startsWith("TAZ")) {
			linkable = true;
		} else {
			linkable = false;
		}
		
		return linkable;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		// The value must be a cell wrapper or the cast fails. Firing the cell update makes the
		// view repaint that cell.
		rowData[row][col] = (SimAdminParamCustomDataTableObject_abas)value;
		fireTableCellUpdated(row, col);
	}
}
