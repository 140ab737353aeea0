/*
 * Shows one resource of an alternative as a leaf row with two drawing lines in the Gantt tree
 * table. Nodes come from a static cache by node key, and the constructor refreshes right away.
 * refresh rewrites the columns and clears the three layers. It then scans every alternative of the
 * work step that owns this resource's alternative. From whether any of them is fixed or simulated,
 * it decides whether this resource's detail bar, occupancy and selection marker are drawn.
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
import de.talrarel.simmodul.data.AbSimAlternativenDaten;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimAlternativenRessObjectNode<T extends SimAlternativenRessObject> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode
{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled only by getSimAlternativenRessObjectNode; the alternative node uses it to reuse child
	 * rows across rebuilds.
	 */
	private static final Map<String, SimAlternativenRessObjectNode<SimAlternativenRessObject>> cache = new HashMap<>();
	private SimAlternativenRessObject simAltRessObj = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;

	public SimAlternativenRessObjectNode(String nodeKey, SimAlternativenRessObject simAltRessObj)
	{
		this.simAltRessObj = simAltRessObj;
		this.nodeKey = nodeKey;
		// The title is the resource's name, so two resources with the same name share a tree key
		// but not a node key.
		setKey(simAltRessObj.getTitel());
		refresh();
	}
	public static SimAlternativenRessObjectNode<SimAlternativenRessObject> getSimAlternativenRessObjectNode(String nodeKey, SimAlternativenRessObject bo)
	{
		// A cached node is returned unchanged; the passed object is used only for a new key.
		SimAlternativenRessObjectNode<SimAlternativenRessObject> node = cache.get(nodeKey);
		
		if (node == null)
		{
			node = new SimAlternativenRessObjectNode<>(nodeKey, bo);
			cache.put(nodeKey, node);
		}
		
		return node;
	}
	/**
	 * Same rule as the alternative row: a parsable setting or 20, at least the layout manager's
	 * height, never below 20.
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
		this.setAllowsChildren(false);
		this.setLineCount(2);
		this.setRowHeight(20);
		// All three layers are cleared first, so a row whose condition is no longer met ends up
		// empty after the refresh.
		removeTimelineObjects(SimAlternateGanttChartModel.SELECTION_LAYER, getTimelineObjects());
		removeTimelineObjects(SimAlternateGanttChartModel.OCCUPANCY_LAYER, getTimelineObjects());
		removeTimelineObjects(SimAlternateGanttChartModel.RESS_DETAIL_LAYER, getTimelineObjects());
		
		// Example: if a work step has A1 fixed and A2 simulated, fixed is true and only A1's
		// resources are drawn. If A1 is not fixed, A2's resources are drawn only when they are in
		// the work step's resource list.
		boolean fixed = false;
		boolean sim = false;
		
		for (AbSimAlternativenDaten abAlt : this.simAltRessObj.getBO().getAltObj().getAlternative().getAg().getAlternativen().values())
		{
			if (abAlt.isFixedAlternative())
				fixed = true;
			if (abAlt.isSimulatedAlternative())
				sim = true;
		}

		//Wenn eine feste im AG vorhanden ist und die Alternative des Ress. Objektes fix ist
		//Wenn keine feste, aber eine simulierte vorhanden ist, die Alternative simuliert ist und die Ressource im AG verwendet wird, dann visualisiere
		//Wenn keine fixe und keine simulierte im AG und die Ressource im AG verwendet wird, dann visualisiere
		if ((fixed && this.simAltRessObj.getBO().getAltObj().getAlternative().isFixedAlternative()) ||
			(!fixed && sim && this.simAltRessObj.getBO().getAltObj().getAlternative().isSimulatedAlternative() && this.simAltRessObj.getBO().getAltObj().getAlternative().getAg().getRessList().contains(this.simAltRessObj.getBO().getRess())) ||
			(!fixed && !sim && this.simAltRessObj.getBO().getAltObj().getAlternative().getAg().getRessList().contains(this.simAltRessObj.getBO().getRess())))
		{
			// Draws the detail bar, the capacity occupancy and a selection marker on their layers.
			addTimelineObject(SimAlternateGanttChartModel.RESS_DETAIL_LAYER, this.simAltRessObj.getTLO());
			List<ITimelineObject> occList = this.simAltRessObj.getOccupancyTloList();
			addTimelineObjects(SimAlternateGanttChartModel.OCCUPANCY_LAYER, occList);
			this.addTimelineObject(SimAlternateGanttChartModel.SELECTION_LAYER, new SimAlternateAOSelection());
		}
	}
	@Override
	public void refreshColumnValues()
	{
		Map<String, SimColumnValue> cols = simAltRessObj.getColumnValues("");
		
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
	}
	public static Map<String, SimAlternativenRessObjectNode<SimAlternativenRessObject>> getCache()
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
		return simAltRessObj.getOrder();
	}
	
	@Override
	public SimAlternativenRessObject getSimBO()
	{
		return simAltRessObj;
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
