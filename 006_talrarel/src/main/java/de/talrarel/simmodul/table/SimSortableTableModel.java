package de.talrarel.simmodul.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Sortable wrapper around SimTableModel. Cell values are read from a buffered copy whose row order
 * follows the last sort.
 */
public class SimSortableTableModel implements TableModel, TableModelListener{
	/**
     * Standard Model für die Daten
     */
    private SimTableModel model = null;
    
    /**
     * Daten als Objekt Array 
     */
    private Object[][] data = null;
    
    /**
     * Daten als List für die Sortierung in der Table 
     */
    private List<Object[]> dataList = null;
    
    /**
     * Spalte nach welche Sortiert wird
     */
    private int sortedColumn = -1;
    
    /**
     * ArrayList mit Listenern die horchen ob sich die darunterliegende Datenstruktur geändert hat
     * Diese werde entsprechend Informiert
     */
    private ArrayList<TableModelListener> listeners = new ArrayList<TableModelListener>(1);
	
    /**
     * Konstruktor
     * Eine Referenz zum eigentlichen Datamodel wird erstellt,
     * die Daten in data eingelesen und das Model als Listener für Änderungen
     * am Datenmodel gelistet.
     * @param model das SimTableModel welches erweitert werden soll
     */
    public SimSortableTableModel(SimTableModel model) {
        this.model = model;
        // Registers before buffering, so change events from the wrapped model are forwarded to
        // this model's listeners.
        this.model.addTableModelListener(this);
        bufferData();
    }
    
    /**
     * Sortiert die Daten
     */
    public void sort() {
        // -1 means no sort column is chosen, and the buffered order is kept.
        if(sortedColumn > -1){
        	Comparator comparator = model.getComparator();
            if (comparator != null) {
            	// dataList is an Arrays.asList view over data, so sorting it reorders the rows of
            	// data in place and getValueAt sees the sorted order.
            	Collections.sort(dataList,new SimTableComparator(comparator, sortedColumn));
            }        	
        }
    }
    
    /**
     * Liest die Daten des Modells in das Objekt Array ein
     * und erstellt daraus die Liste für die Sortierung
     */
    private void bufferData() {
        // Snapshot of the model's values at this moment. It is rebuilt when the wrapped model reports
        // a change, and setValueAt updates single cells. The last element of each row holds the
        // row's index in the wrapped model.
        data = new Object[model.getRowCount()][model.getColumnCount() + 1];
        for (int i = 0; i < model.getRowCount(); i++) {
            for (int j = 0; j < model.getColumnCount(); j++) {
                data[i][j] = model.getValueAt(i, j);
                sort();
            }
            data[i][model.getColumnCount()] = Integer.valueOf(i);
        }
        dataList = Arrays.asList(data);
    }
    
    /**
     * Delegiert den TableModelEvent mit dem TabelModel
     * an alle TableModelListener
     * @param e
     */
	public void tableChanged(TableModelEvent e) {
	      bufferData();
	      sort();
	      // The event is re-sourced to the wrapped model before it is forwarded to every
	      // registered listener.
	      TableModelEvent event = new TableModelEvent(model,
                  e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType());
	      for (int i = 0; i < listeners.size(); i++) {
	          TableModelListener tml = listeners.get(i);
	          tml.tableChanged(event);
	      }
	}

	/**
     * Die Spalte nach der sortiert werde soll
     * @param sortedColumn int
     */
    public void setSortedColumn(int sortedColumn) {
        this.sortedColumn = sortedColumn;
        sort();
        // Column -1 marks all columns, so listeners repaint every row after the reorder.
        TableModelEvent e = new TableModelEvent(model,0,getRowCount(),-1,TableModelEvent.UPDATE);
        /*
         * TableModelListener die sich für Änderungen des Sortable
         * Modells registriert haben, bekommen den TableChanged Ereignis signalisiert
         */
        for (int i = 0; i < listeners.size(); i++) {
            TableModelListener tml = listeners.get(i);
            tml.tableChanged(e);
        }
    }
    
    /**
     * Ob Tabelle Sortierfähig ist, kann nur dann sortiert werden
     * wenn ein Comparator gesetzt wurde
     * @return boolean
     */
    public boolean isSortable() {
        return model.getComparator() != null;
    }

	/**
	 * Registriert einen TableModelListener
	 * @param l TableModelListener
	 */
	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}
	
	/**
     * Entfernt einen TableModelListener
     * @param l TableModelListener
     */
    public void removeTableModelListener(TableModelListener l) {
        listeners.remove(l);
    }
	
    /**
     * Diese Methode setzt einen Wert für eine Spalte und Reihe
     * @param value    Object
     * @param rowIndex int
     * @param columnIndex int 
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Object[] row = data[rowIndex];
        int modelRow = (Integer) row[row.length - 1];
        model.setValueAt(value, modelRow, columnIndex);
        row[columnIndex] = model.getValueAt(modelRow, columnIndex);
    }
	
    /**
     * Diese Methode gibt die Klasse des Wertes in Zeile 0 der angegebenen Spalte zurück
     * @param columnIndex int
     * @return Class
     */
    public Class<?> getColumnClass(int columnIndex) {
        // The class is taken from the wrapped model's first row. A null there yields Object.class.
        if (model.getValueAt(0, columnIndex) == null) {
            return Object.class;
        } else {
            return model.getValueAt(0, columnIndex).getClass();
        }
    }
    
    /**
     * Diese Methode gibt die Anzahl der Spalten zurück
     * @return int
     */
    public int getColumnCount() {
        return model.getColumnCount();
    }
    
    /**
     * Diese Methode gibt den Namen der gewünschten Spalte zurück
     * @return String
     */
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    /**
     * Diese Methode gibt die Anzahl der Reihen zurück
     * @return int
     */
    public int getRowCount() {
        return model.getRowCount();
    }
    
    /**
     * Diese Methode gibt zurück ob die Zelle editierbar ist
     * Wird an das Datenmodell delegiert
     * @param rowIndex    int
     * @param columnIndex int
     * @return boolean
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return model.isCellEditable(rowIndex, columnIndex);
    }
    /**
     * Diese Methode gibt für eine bestimmte Spalte und Reihe den Wert zurück
     * @param rowIndex    int
     * @param columnIndex int
     * @return Object
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
            // Reads the buffered, possibly sorted copy, not the wrapped model.
            return data[rowIndex][columnIndex];
    }
}
