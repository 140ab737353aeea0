/*
 * Refreshes the view, with four flags choosing raw data, tree, table and timeline.
 */
package de.talrarel.simmodul.basics.interfaces;

public interface ISimModulWorker {

	public void updateView(
			boolean update_raw_data, 
			boolean update_tree, 
			boolean update_table, 
			boolean update_timeline );
}
