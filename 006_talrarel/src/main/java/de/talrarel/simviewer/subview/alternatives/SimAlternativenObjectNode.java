/*
 * Shows one alternative as a row in a Gantt tree table, with its resources as child rows. Nodes
 * are kept in a static cache by node key, so asking again for the same key gives back the same
 * node. The constructor calls refresh, and refresh runs three steps. It fills the table columns
 * from the alternative's column values. It redraws the occupancy bar and the selection marker, but
 * only when the alternative is the fixed one. It then rebuilds the child rows from the
 * alternative's resource list.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;

import java.util.HashMap;
import java.util.Map;

public class SimAlternativenObjectNode<T extends SimAlternativenObject> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode
{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled only by getSimAlternativenObjectNode and shared by every instance.
	 */
	private static final Map<String, SimAlternativenObjectNode<SimAlternativenObject>> cache = new HashMap<>();
	private SimAlternativenObject altObj = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;

	public SimAlternativenObjectNode(String nodeKey, SimAlternativenObject altObj)
	{
		this.altObj = altObj;
		this.nodeKey = nodeKey;
		// The tree key is the alternative's title, which need not be unique; the separate nodeKey
		// is what identifies the node in the cache.
		setKey(altObj.getTitel());
		// The alternative object must already be complete here, because refresh reads its column
		// values, business object, timeline object and resource list.
		refresh();
	}
	public static SimAlternativenObjectNode<SimAlternativenObject> getSimAlternativenObjectNode(String nodeKey, SimAlternativenObject bo)
	{
		// A cached node is returned as it is: the passed object is used only when the key is new,
		// and the cached node is not refreshed.
		SimAlternativenObjectNode<SimAlternativenObject> node = cache.get(nodeKey);
		
		if (node == null)
		{
			node = new SimAlternativenObjectNode<>(nodeKey, bo);
			cache.put(nodeKey, node);
		}
		
		return node;
	}
	/**
	 * Starts at 20 and takes the setting when it parses as an int; a missing or unparsable setting
	 * leaves 20. The result is the larger of this and the layout manager's height, with a floor of
	 * 20. Examples: setting "15" with layout 18 gives 18, which the floor raises to 20; setting
	 * "30" with layout 18 gives 30.
	 */
	public int getRowHeight()
	{
		int height = 20;
		
		try
		{
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null)
				height = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
		}
		catch(Exception x) { }
		
		height = Math.max(SimLayoutManager.getRowHeight(), height);
		

		if (height < 20)
			height = 20;

		return height;
	}
	@Override
	public void refresh()
	{
		refreshColumnValues();
		// Removes the node's current timeline objects from both layers first, so repeated
		// refreshes do not stack bars.
		removeTimelineObjects(SimAlternateGanttChartModel.SELECTION_LAYER, getTimelineObjects());
		removeTimelineObjects(SimAlternateGanttChartModel.OCCUPANCY_LAYER, getTimelineObjects());
		
		if (altObj.getBO().getAlternative().isFixedAlternative())
		{
			// Also passes this node to the alternative's timeline object.
			this.setTimelineObject(SimAlternateGanttChartModel.OCCUPANCY_LAYER, altObj.getTLO(this));
			this.addTimelineObject(SimAlternateGanttChartModel.SELECTION_LAYER, new SimAlternateAOSelection());
		}
		
		refreshChildren();
	}
	@Override
	public void refreshColumnValues()
	{
		// A column with a negative index or one marked invisible is not written to the row.
		Map<String, SimColumnValue> cols = altObj.getColumnValues("");
		
		for (String key : cols.keySet())
		{
			SimColumnValue cv = cols.get(key);
			
			if (cv.getIndexColumn() >= 0 && cv.isVisible())
				setColumnValue(cv.getValueColumn(), cv.getIndexColumn());
		}
	}
	@Override
	public void refreshChildren()
	{
		// Children are rebuilt from scratch each time, so the order of the rows follows the order
		// of the resource list.
		super.removeAllChildren();
		
		for (AbSimAlternativenRessObject abOjt : altObj.getBO().getRessList())
		{
			// The child key joins this node's key and the resource id, e.g. "K1" and 7 give
			// "K1_7". The resource object is taken from the SimAlternativenRessObject cache by the
			// business object's id, so its setBO must have run before.
			SimAlternativenRessObjectNode<SimAlternativenRessObject> n = SimAlternativenRessObjectNode.getSimAlternativenRessObjectNode(this.nodeKey+"_"+abOjt.getRess().getId(), SimAlternativenRessObject.getCache().get(abOjt.getId()));
			// Cached children are refreshed here because the factory does not refresh them.
			n.refresh();
			this.add(n);
		}
	}
	public static Map<String, SimAlternativenObjectNode<SimAlternativenObject>> getCache()
	{
		return cache;
	}
	@Override
	public String getNodeKey()
	{
		return nodeKey;
	}
	@Override
	public int getOrder()
	{
		return altObj.getOrder();
	}
	
	@Override
	public SimAlternativenObject getSimBO()
	{
		return altObj;
	}
	@Override
	public boolean isAnimatedExpand()
	{
		return animatedExpand;
	}	
	@Override
	public void setAnimatedExpand(boolean animatedExpand)
	{
		this.animatedExpand = animatedExpand;
	}
	@Override
	public ISimModulGuiObject getSimModulGuiObject()
	{
		return null;
	}
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot()
	{
		return null;
	}
	@Override
	public ISimTLO getISimTLO()
	{
		return null;
	}
}
