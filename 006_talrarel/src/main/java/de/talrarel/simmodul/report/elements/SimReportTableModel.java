/*
 * Read-only Swing table model over the data matrix and header array of a report table. Rows are
 * counted from the matrix and columns from the header array, so each row needs at least as many
 * cells as there are headers.
 */
package de.talrarel.simmodul.report.elements;

import javax.swing.table.AbstractTableModel;

public class SimReportTableModel extends AbstractTableModel{

	private static final long  serialVersionUID  = 200512161509L;

	// -- Variables ----------------------------------------------- 	
	private Object[][]   data        = null;
	private String[]     columnNames = null;
	
	
	/**
	 * Constructor
	 * @param dataMatrix
	 * @param columnHeads
	 */
	public SimReportTableModel(final Object[][] dataMatrix, final String[] columnHeads) {
		super();
		this.data = dataMatrix;
		this.columnNames = columnHeads;
	}
	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
        return data.length;
    }
    

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
        return columnNames.length;
    }
    

    /**
     * Indexes past the headers fall back to AbstractTableModel's spreadsheet-style default names
     * (A, B, …).
     */
    public String getColumnName(final int columnIndex) {
        if (columnIndex < columnNames.length) {
            return columnNames[columnIndex];
        } else {
            return super.getColumnName(columnIndex);
        }
    }
    

    public Object getValueAt(final int rowIndex, final int colIndex) {
        if (data[rowIndex][colIndex] != null) return data[rowIndex][colIndex];
        else                                  return null;
    }
    

    /**
     * Null is stored as an empty string and listeners are notified. Because isCellEditable is
     * always false, only program code reaches this, never editing in the table.
     */
    public void setValueAt(Object value, final int rowIndex, final int colIndex) {
    	if (value == null) value = "";
        data[rowIndex][colIndex] = value;
        fireTableCellUpdated(rowIndex, colIndex);
    }
    
    
    /**
     * Returns the model's own array, so changes made through it skip fireTableCellUpdated.
     */
    public Object[][] getData() {
		return data;
	}
	
	
	public String[] getColumnNames() {
		return columnNames;
	}
	

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(final int rowIndex, final int colIndex) {
		return false;
    }

}
