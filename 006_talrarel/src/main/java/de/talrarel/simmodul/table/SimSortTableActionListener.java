package de.talrarel.simmodul.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Die SimSortTableActionListener Klasse 
 * ist ein ActionListener, welcher einer SimTable zugeordnet wird und
 * beim Auftreten eines Events am Tabellenkopf die Sortierung des SimSortableTableModels
 * nach der angeklickten Spalte auslöst.
 * 
 */

public class SimSortTableActionListener implements ActionListener {

    /**
     * Zugeordnete Tabelle
     */
    private SimTable tabelle;

    /**
     * Konstruktor
     * @param simTable SimTable
     */
    public SimSortTableActionListener(SimTable simTable) {
        tabelle = simTable;
    }

    /**
     * Diese Methode wird aufgerufen wenn beim Tabellenkopf ein Event aufgetreten ist.
     * Es erfolgt ein Aufruf der sort Methode des SimSortableModells und aktualisieren dieses.
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {
        // The action command carries the model column index as a decimal string, as fired by
        // SimTableHeader. Models other than SimSortableTableModel are ignored.
        if(tabelle.getModel() instanceof SimSortableTableModel){
        	((SimSortableTableModel)tabelle.getModel()).setSortedColumn(Integer.parseInt(ae.getActionCommand()));
        	((SimSortableTableModel)tabelle.getModel()).sort();
        }
    }
}
