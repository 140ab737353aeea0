/*
 * Contract for one selectable entry of the cost table, identified by a key, backed by a table row,
 * with a resort step that receives the node list.
 */
package de.talrarel.simviewer.subview.cost;

import java.util.List;

public interface ISimCostNode {
	
	public void resort(List<ISimCostNode> nodeList);
	
	public String getNodeKey();
	
	public ISimCostTreeTableRow getTableRow();
	
    public void setSelected(boolean selected);
    
    public boolean isSelected();

}
