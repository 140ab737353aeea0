/*
 * Sorts the cost main table. Columns that hold SimCostMainTableObject cells are compared through
 * the inner comparator on each cell's sort object. All other columns keep the default
 * TableRowSorter handling. The constructor registers the Gantt chart's sorting listener so that
 * each sort change is passed on to it. toggleSortOrder adds a third, unsorted state after
 * descending.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simviewer.subview.cost.job.SimCostJobGanttChart;

import java.util.Comparator;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Row Sorter für die MainTable innerhalb der Costansicht
 */
public class SimCostMainTableRowSorter extends TableRowSorter<TableModel> {

	/**
	 * One comparator instance is shared by every column of the cell-object class; it keeps no
	 * state.
	 */
	private SimCostMainTableObjectComparator comp = new SimCostMainTableObjectComparator();
	/**
	 * Last column passed to toggleSortOrder, or -1 before the first click.
	 */
	private int actSortColumn = -1;
	
	/**
	 * Konstruktor
	 * @param table die MainTable
	 * @param tm das TableModel der MainTable
	 * @param gc das GanttChart der MainTable
	 */
	public SimCostMainTableRowSorter(ISimCostMainTable table, TableModel tm, SimCostJobGanttChart gc) {
    	super(tm);
    	
    	// The listener is given the main table before it is registered, because its sorterChanged
    	// reads the table's node list.
    	gc.getSortingListener().setMainTable(table);
    	
    	addRowSorterListener(gc.getSortingListener());
	}

	@Override
	protected boolean useToString(int column) {
		// Returning false makes the comparator receive the cell objects themselves instead of
		// their toString text.
		if (getModel().getColumnClass(column) == SimCostMainTableObject.class)
			return false;
		
		return super.useToString(column);
	}
	
	@Override
    public Comparator getComparator(int column) {
		if (getModel().getColumnClass(column) == SimCostMainTableObject.class)
			return comp;
		
		return super.getComparator(column);
    }

	@Override
    public void toggleSortOrder(int column) {
		List<? extends SortKey> k = getSortKeys();

		// nach absteigender Sortierung derselben Spalte wird die Sortierung aufgehoben
		if (k.size() > 0) {
			// Example of clicks on column 2: the first sets ascending, the second descending, and
			// the third clears all sort keys. actSortColumn stays 2, and the next click finds no
			// keys and starts again at ascending.
			if (k.get(0).getSortOrder() == SortOrder.DESCENDING && actSortColumn == column) {
				super.setSortKeys(null);

				return;
			}
		}
     
		actSortColumn = column;
		
		super.toggleSortOrder(column);
	}

	/**
	 * Comperator für die Objekte in der MainTable
	 */
	class SimCostMainTableObjectComparator implements Comparator<SimCostMainTableObject> {

		@Override
		public int compare(SimCostMainTableObject first,	SimCostMainTableObject second) {
			// Cells without a sort object count as smaller, so they come first in ascending order.
			if (first.getSortObject() == null && second.getSortObject() == null)
				return 0;
			
			if (first.getSortObject() == null)
				return -1;

			if (second.getSortObject() == null)
				return 1;

			// Cells whose sort classes differ count as equal, so their relative order is not
			// decided here.
			if (first.getSortClass() != second.getSortClass())
				return 0;

			// Each branch casts both sort objects to the recorded class and uses its natural
			// compareTo. A class not listed below falls through to 0.
			if (first.getSortClass() == Long.class)
				return ((Long)first.getSortObject()).compareTo((Long)second.getSortObject());

			if (first.getSortClass() == Integer.class)
				return ((Integer)first.getSortObject()).compareTo((Integer)second.getSortObject());

			if (first.getSortClass() == String.class)
				return ((String)first.getSortObject()).compareTo((String)second.getSortObject());

			if (first.getSortClass() == Float.class)
				return ((Float)first.getSortObject()).compareTo((Float)second.getSortObject());
			
			if (first.getSortClass() == SimDuration.class)
				return ((SimDuration)first.getSortObject()).compareTo((SimDuration)second.getSortObject());
			
			return 0;
		}

	}
	
}
