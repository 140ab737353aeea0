/*
 * Represents one project task as a Gantt chart row and keeps a static map of nodes keyed by node
 * key, so repeated lookups return the same instance. When a task is given, the constructor sets
 * the node key and calls refresh. refresh fills the row's columns, puts the task bar on the task
 * layer and puts reservation bars on the times layer. Every piece of display data comes from the
 * SimPrjTaskDaten and SimPrjTaskReservationDaten caches, looked up by the task's or reservation's
 * id, so those entries must exist before refresh, getOrder or getISimTLO run.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;

import java.util.HashMap;
import java.util.Map;

public class SimPrjTaskNode<T extends AbSimExternTask> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode
{
	private static final long				serialVersionUID	= 1L;
	/**
	 * Shared by all instances; getCache returns this live map, so callers can read or remove
	 * entries directly.
	 */
	private static final Map<String, SimPrjTaskNode<AbSimExternTask>>	cache				= new HashMap<String, SimPrjTaskNode<AbSimExternTask>>();
	private AbSimExternTask													pv					= null;
	private String															nodeKey				= "";
	private boolean															animatedExpand		= true;

	public SimPrjTaskNode(String key, AbSimExternTask _pv)
	{
		nodeKey = key;
		pv = _pv;

		setDragActions(0); // kein Drag and Drop

		if (pv != null)
		{
			setKey(pv.getSimKey());
			refresh();
		}
	}

	/**
	 * Returns the cached node for the key and creates one only when none exists and a task is
	 * given. With a null task and no cached node the result is null. If a node is already cached,
	 * the task argument is ignored, even when it differs from the cached node's task.
	 */
	public static SimPrjTaskNode<AbSimExternTask> getSimPrjTaskNode(String key, AbSimExternTask task)
	{
		SimPrjTaskNode<AbSimExternTask> node = cache.get(key);

		if (node == null && task != null)
		{
			node = new SimPrjTaskNode<AbSimExternTask>(key, task);
			cache.put(key, node);
		}
		return node;
	}

	/**
	 * Example: setting "30" and global height 25 give 30; setting "10" and global 12 give 12,
	 * which is then raised to 20; a non-numeric setting throws inside the try and leaves the start
	 * value of 20 in place.
	 */
	public int getRowHeight()
	{
		int rowHeight = 20;

		try
		{
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
		}
		catch (Exception ex)
		{
		}

		rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight); // nicht
																			// kleiner
																			// als
																			// GLOBALE
																			// Einstellung

		if (rowHeight < 20) rowHeight = 20; // Minimum sind 20

		return rowHeight;
	}

	@Override
	public synchronized void refresh()
	{
		refreshColumnValues();

		// Both layers are emptied first, so refreshing several times does not stack duplicate
		// bars.
		removeTimelineObjects(SimPrjModel.PROJECTTASK_LAYER, getTimelineObjects());
		removeTimelineObjects(SimPrjModel.PROJECTTIMES_LAYER, getTimelineObjects());
		// The cast result is dereferenced immediately, so a missing cache entry for this task id
		// fails here.
		SimPrjTaskDaten act = ((SimPrjTaskDaten) SimPrjTaskDaten.getCache().get(pv.getId()));
		setTimelineObject(SimPrjModel.PROJECTTASK_LAYER, act.getTLO());
		setAllowsChildren(false);

		// Only one kind of reservation is drawn: assignment times come first, then markdowns, then
		// service reservations. Each reservation id needs an entry in the reservation cache.
		if (pv.getZuordnungszeiten().size() > 0)
			for (AbSimExternReservation res : pv.getZuordnungszeiten())
				addTimelineObject(SimPrjModel.PROJECTTIMES_LAYER, ((SimPrjTaskReservationDaten) SimPrjTaskReservationDaten.getCache().get(res.getId())).getTLO());
		else if (pv.getAbschlaege().size() > 0)
			for (AbSimExternReservation res : pv.getAbschlaege())
				addTimelineObject(SimPrjModel.PROJECTTIMES_LAYER, ((SimPrjTaskReservationDaten) SimPrjTaskReservationDaten.getCache().get(res.getId())).getTLO());
		else if (pv.getServicereservierungen().size() > 0)
			for (AbSimExternReservation res : pv.getServicereservierungen())
				addTimelineObject(SimPrjModel.PROJECTTIMES_LAYER, ((SimPrjTaskReservationDaten) SimPrjTaskReservationDaten.getCache().get(res.getId())).getTLO());
	}

	@Override
	public void refreshColumnValues()
	{
		// refresh column values
		Map<String, SimColumnValue> columnValues = ((SimPrjTaskDaten) SimPrjTaskDaten.getCache().get(pv.getId())).getColumnValues("prj");
		for (String s : columnValues.keySet())
		{
			SimColumnValue v = columnValues.get(s);

			// Only visible columns with a non-negative index are written, each at its own column
			// index.
			if (v.getIndexColumn() >= 0 && v.isVisible()) setColumnValue(v.getValueColumn(), v.getIndexColumn());
		}
	}

	/**
	 * Kept empty because the node disallows children in refresh.
	 */
	@Override
	public synchronized void refreshChildren()
	{
	}

	public static Map<String, SimPrjTaskNode<AbSimExternTask>> getCache()
	{
		return cache;
	}

	@Override
	public String getNodeKey()
	{
		return nodeKey;
	}

	@Override
	public AbSimExternTask getSimBO()
	{
		return pv;
	}

	@Override
	public int getOrder()
	{
		return ((SimPrjTaskDaten) SimPrjTaskDaten.getCache().get(pv.getId())).getOrder();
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
		// Unlike getOrder and getISimTLO, this returns null when no task is set instead of
		// dereferencing it.
		if (pv != null) return (ISimModulGuiObject) SimPrjTaskDaten.getCache().get(pv.getId());
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot()
	{
		// Walks up through ISimNode parents; the first parent that is not an ISimNode ends the
		// walk with null.
		if (getParent() instanceof ISimNode) return ((ISimNode) getParent()).getSimModulGuiObjectRoot();
		return null;
	}

	@Override
	public ISimTLO getISimTLO()
	{
		return ((SimPrjTaskDaten) SimPrjTaskDaten.getCache().get(pv.getId())).getTLO();
	}
}
