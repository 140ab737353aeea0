/*
 * Contract for the cost table's Swing view: it exposes its scroll pane, component and node list,
 * and offers refresh calls, one of which can keep the scroll position.
 */
package de.talrarel.simviewer.subview.cost;

import java.awt.Component;
import java.util.List;

import javax.swing.JScrollPane;

public interface ISimCostMainTable {

	public void updateScrollPane(boolean keepScrollPosition);
	public JScrollPane getScrollPane();
	public Component getComponent();
	
	public List<ISimCostNode> getNodeList();
	public void updateNewNodes();
}
