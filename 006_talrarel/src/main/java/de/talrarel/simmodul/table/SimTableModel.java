package de.talrarel.simmodul.table;

import de.talrarel.simmodul.basics.SimIcon;

import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class SimTableModel extends AbstractTableModel{

	/**
	 * UID für Deserialisierung
	 */
	static final long serialVersionUID = 200512161509L;
	
	/**
	 * Daten der Tabelle
	 */
	private Object[][] data = null;
	
	/**
	 * Spaltennamen
	 */
	private String[] columnNames = null;
	
	/**
	 * Konstruktor
	 */
	public SimTableModel(){
		
	}
	
	/**
	 * Konstruktor
	 */
	public SimTableModel(Object[][] data, String[] cn){
		this.columnNames = cn;
		this.convertData(data);
	}
	
	/**
	 * Diese Methode konvertiert die gegebenen Objekte unter Berücksichtigung des Typs
	 * @param parData
	 */
    private void convertData(Object[][] parData) {    	
    	// Each input row needs at least columnNames.length entries; extra entries are ignored.
    	data = new Object[parData.length][columnNames.length];
        for (int i = 0; i < parData.length; i++) {
            for (int j = 0; j < columnNames.length; j++) {
                if (parData[i][j] instanceof String) {
                    // Strings are trimmed. The exact words "INFO", "WARNING" and "ERROR" are
                    // replaced by their log icons, and any other string is kept as text.
                    String wert = ((String) parData[i][j]).trim();
                    ImageIcon tmpIcon = null;
                    if (wert.equals("INFO")) {
                        tmpIcon = SimIcon.informationIcon;
                    }
                    if (wert.equals("WARNING")) {
                        tmpIcon = SimIcon.warningLogIcon;
                    }
                    if (wert.equals("ERROR")) {
                        tmpIcon = SimIcon.errorLogIcon;
                    }
                    if (tmpIcon != null) {
                        data[i][j] = tmpIcon;
                    }else{
                    	data[i][j] = wert;
                    }
                } else {
                    data[i][j] = parData[i][j];
                }
            }
        }
    }
	
	/**
	 * Gibt die Anzahl der Reihen zurück
	 */
	public int getRowCount() {
		return data.length;
	}

	/**
	 * Gibt die Anzahl der Spalten zurück
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int col) {
		if(col < columnNames.length){
			return columnNames[col];
		}
		// Beyond the named columns, AbstractTableModel's letter names are used, e.g. column 4
		// becomes "E".
		return super.getColumnName(col);
	}

	/**
	 * Gibt das Objekt an der Reihe/Zeile zurück!
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if(data[rowIndex][columnIndex] != null){
			return data[rowIndex][columnIndex];
		}
		return null;
	}
	
	/**
	 * Editieren darf aus diesem Model nicht möglich sein!
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
     * Setzt einen Wert an der Zeile mit Spalte
     * @param value Object
     * @param row   int
     * @param col   int 
     */
    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        // The update event reaches SimSortableTableModel, which forwards it to its own listeners.
        fireTableCellUpdated(row, col);

    }

	/**
     * Diese Methode gibt den Komperator zrück mit dem die Spalte sortiert werden kann
     * @return Comparator
     */
	public Comparator<Object> getComparator(){
		return SimComparator.getInstance();
	}
	
	/**
	 * 
	 * @return Object[][]
	 */
	public Object[][] getData(){
		// Returns the internal array itself, so writes through it change the model without firing
		// events.
		return data;
	}
}
