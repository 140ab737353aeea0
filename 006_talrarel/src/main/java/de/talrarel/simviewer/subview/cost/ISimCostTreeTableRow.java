/*
 * Table row that links back to its node and yields one SimCostMainTableObject per column index.
 */
package de.talrarel.simviewer.subview.cost;

public interface ISimCostTreeTableRow {
	
	public ISimCostNode getCostNode();
	
	public SimCostMainTableObject getRowElement(int columnIndex);

}
