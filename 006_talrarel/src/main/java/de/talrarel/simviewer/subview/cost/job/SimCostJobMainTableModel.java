package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.simviewer.subview.cost.ISimCostTreeTableRow;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;
import de.talrarel.simviewer.subview.cost.SimCostMainTableObject;

import javax.swing.table.AbstractTableModel;

/**
 * Model for job data table.
 */
public class SimCostJobMainTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private SimCostDataReader reader = null;
    SimCostMainTableObject rowData[][];
    Object columnNames[];

    /**
     * Constructor.
     * 
     * @param reader SimCostDataReader: database reader
     */
    public SimCostJobMainTableModel(SimCostDataReader reader) {
        this.reader = reader;

        // Column count is result set count times columns per set, e.g. 3 sets with 3 columns give
        // 9.
        this.columnNames = new Object[reader.getPpidList().size() * SimCostActionFrame.getActConfig().getColCount()];
        // One row per tree table node in the Gantt chart, in the same order, so rows line up with
        // the tree.
        this.rowData = new SimCostMainTableObject[SimCostActionFrame.getGanttChart().getTreeTable().getTreeTableNodes()
                .size()][reader.getPpidList().size() * SimCostActionFrame.getActConfig().getColCount()];
        this.fillTable();
    }

    /**
     * Add data to table.
     */
    private void fillTable() {
        String colNames[] = SimCostActionFrame.getActConfig().getColNames();
        int counter = 0;

        // Attach columns
        for (int i = 0; i < reader.getPpidList().size(); i++) {
            for (String colEle : colNames) {
                this.columnNames[counter] = colEle;
                counter++;
            }
        }

        // Attach rows
        for (int i = 0; i < SimCostActionFrame.getGanttChart().getTreeTable().getTreeTableNodes().size(); i++) {
            // Each tree node is expected to wrap a SimCostJobNode that already has its table row.
            ISimCostTreeTableRow row = ( (SimCostJobNode) ( (TreeTableNode) SimCostActionFrame
                    .getGanttChart()
                    .getTreeTable()
                    .getTreeTableNodes().get(i)).getModelNode()).getTableRow();

            for (int j = 0; j < reader.getPpidList().size() * SimCostActionFrame.getActConfig().getColCount(); j++) {
                SimCostMainTableObject element = row.getRowElement(j);
                this.rowData[i][j] = element;
            }
        }
    }

    /**
     * Return name of column.
     * 
     * @param column int: column index
     * @return String
     */
    public String getColumnName(int column) {
        return this.columnNames[column].toString();
    }

    /**
     * Return class of column.
     * 
     * @param column int: column index
     * @return Class
     */
    public Class<?> getColumnClass(int column) {
        // Out of range columns report Object rather than failing.
        if (column < 0 || column >= this.getColumnCount()) {
            return Object.class;
        }

        // Uses the first row's value class; with no rows, or a null cell, reports Object.
        if (this.getRowCount() == 0 || this.getValueAt(0, column) == null) {
            return Object.class;
        }
        return this.getValueAt(0, column).getClass();
    }

    /**
     * Return number of rows.
     * 
     * @return int
     */
    public int getRowCount() {
        return rowData.length;
    }

    /**
     * Return column count.
     * 
     * @return int
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Return value for row and column.
     * 
     * @param row int: row index
     * @param column int: column index
     * @return SimCostMainTableObject
     */
    public SimCostMainTableObject getValueAt(int row, int column) {
        return rowData[row][column];
    }

    /**
     * Return true if current cell is editable.
     * 
     * @param row int: row index
     * @param column int: column index
     * @return boolean
     */
    public boolean isCellEditable(int row, int column) {
        // Cells are read-only; values are only set in code.
        return false;
    }

    /**
     * Set a value for a cell.
     * 
     * @param value Object: value
     * @param row int: row index
     * @param column int: column index
     */
    public void setValueAt(Object value, int row, int column) {
        rowData[row][column] = (SimCostMainTableObject) value;
        fireTableCellUpdated(row, column);
    }

}
