/*
 * Carries the row list being filled for one business object while a report table's cells are
 * gathered. The creator sets the current column entry and row index, and report code writes values
 * through createRowValue. The list starts with a single row sized to the column count. A cell that
 * receives several values holds a list of strings, which the creator later expands into separate
 * rows.
 */
package de.talrarel.simmodul.report.elements;

import de.talrarel.simmodul.basics.SimLoggingManager;

import java.util.ArrayList;
import java.util.List;

public class SimReportTableParameter {

	// -- Variables ----------------------------------------------- 
	private SimReportEntry       entry              = null;
	/**
	 * Position in the entry's path map; the creator sets it to 1 before dispatch.
	 */
	private int                  indexEntryPathMap  = 0;
	private int                  arraySize          = 0;
	private ArrayList<Object[]>  rowList            = null;
	/**
	 * Row that createRowValue writes into; the creator resets it to 0 for each column.
	 */
	private int                  indexRow           = 0;

	
	/**
	 * Constructor
	 * @param arraySize
	 */
	public SimReportTableParameter(final int arraySize) {
		super();
		this.arraySize = arraySize;
		this.rowList = new ArrayList<Object[]>();
		Object[] row = new Object[this.arraySize];
		this.rowList.add(row);
		this.indexRow = 0;
	}
	

	public SimReportEntry getEntry() {
		return entry;
	}


	public void setEntry(SimReportEntry entry) {
		this.entry = entry;
	}


	public int getIndexEntryPathMap() {
		return indexEntryPathMap;
	}


	public void setIndexEntryPathMap(int indexEntryPathMap) {
		this.indexEntryPathMap = indexEntryPathMap;
	}


	public int getArraySize() {
		return arraySize;
	}


	public void setArraySize(int arraySize) {
		this.arraySize = arraySize;
	}


	public ArrayList<Object[]> getRowList() {
		return rowList;
	}


	public void setRowList(ArrayList<Object[]> rowList) {
		this.rowList = rowList;
	}


	public int getIndexRow() {
		return indexRow;
	}


	public void setIndexRow(int indexRow) {
		this.indexRow = indexRow;
	}


	/**
	 * Sets the value in the current row; further values for the same cell
	 * are collected in a list.
	 * 
	 * @param dataAufbereitet
	 * @return
	 */
	public SimReportTableParameter createRowValue(final String dataAufbereitet) {
		try {
			if (indexRow < rowList.size()) {
				Object[] row = rowList.get(indexRow);
				// The slot is the entry's own index, not the column's position in the loop. The
				// first value is stored as a string, a second turns the cell into the list [first,
				// second], and later ones are appended. Example: "a", "b", "c" end as [a, b, c].
				if (row[this.entry.getIndex()] == null) { // start
					row[this.entry.getIndex()] = dataAufbereitet;
				}
				else {                                    // secondary
					List<String> simGroupList = null;
					if (row[this.entry.getIndex()] instanceof String) {
						String tmpValue = (String)row[this.entry.getIndex()];
						simGroupList = new ArrayList<String>();
						simGroupList.add(tmpValue);
						simGroupList.add(dataAufbereitet);
					}
					else {
						simGroupList = (ArrayList<String>)row[this.entry.getIndex()];
						simGroupList.add(dataAufbereitet);
					}
					row[this.entry.getIndex()] = simGroupList;
				}
			}
			else {
				// When indexRow is past the end, a new row holding only this value is appended at
				// the end of the list, not at indexRow.
				Object[] row = new Object[arraySize];
				row[this.entry.getIndex()] = dataAufbereitet;
				rowList.add(row);
			}
		}
		catch (Exception ex) {
			// Failures such as an entry index outside the row are logged at info level and
			// ignored. The parameter itself is returned either way, so reflective getters can hand
			// it back.
			SimLoggingManager.logInfo("SimReportTableParameter createRowValue:" +ex.toString() , 0);
		}
		return this;
	}
	
	
}
