/*
 * Builds and holds the gantt tree for the release overview. The node created with no arguments is
 * the root, which rebuilds a static cache of one leaf node per release business object, sorted by
 * buffer. Each leaf pairs a business object id with its SimOverviewReleaseBvDaten wrapper, copies
 * the wrapper's column values into its cells and places the wrapper's timeline objects on the job
 * layers. Building the root requires a cached wrapper for every business object in
 * SimOverviewReleaseBv's cache.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewGanttChartNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimOverviewReleaseBvDatenNode <T extends SimOverviewReleaseBvDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode, ISimTimestamp, ISimOverviewGanttChartNode {

	private static final long serialVersionUID = 1L;

	/** Cache für die GanttChartNodes */
	private static final Map<String, SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten>> cache = new HashMap<String, SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten>>(); 
	
	// zugehöriger SimOverviewReleaseBvDaten
	private SimOverviewReleaseBvDaten simbv = null;
	
	// Key
	private String nodeKey = "";
	
	private boolean animatedExpand = true;
	
	/**
	 * Root constructor: it has no wrapper, never calls refresh, and builds its children through
	 * init.
	 */
	public SimOverviewReleaseBvDatenNode() {
		super();
		init();
	}

	/**
	 * Leaf constructor: simbv must not be null, because its title becomes the tree key and refresh
	 * reads its columns and timeline objects immediately.
	 */
	public SimOverviewReleaseBvDatenNode(String key, SimOverviewReleaseBvDaten simbv) {
		super();
		this.simbv = simbv;
		this.nodeKey = key;
		setKey(simbv.getTitel());
		refresh();
	}

	private void init()
	{
		// Emptying the static node cache means each new root replaces all nodes cached by earlier
		// roots.
		cache.clear();
		// BV-Baum aufbauen
		List<SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten>> nodebvList = new ArrayList<>();
		// This local variable shadows the static node cache and holds the business objects; the
		// static node cache is reached below as this.cache.
		Map<String, SimOverviewReleaseBv> cache = SimOverviewReleaseBv.getCache();
		for (Iterator<String> iter = cache.keySet().iterator();iter.hasNext();)
		{
	    	String typekey = iter.next();

	    	SimOverviewReleaseBv type = cache.get(typekey);
	    	// The wrapper is looked up by the same id; if no wrapper is cached, null reaches the
	    	// leaf constructor and getTitel throws a NullPointerException.
	    	SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten> mcBvNode = new SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten>(type.getId(),
	    																(SimOverviewReleaseBvDaten)SimOverviewReleaseBvDaten.getCache().get(type.getId()));
	    	nodebvList.listIterator(nodebvList.size()).add(mcBvNode);
	    	this.cache.put(type.getId(), mcBvNode);
		}
		
		// Nodes nach Puffer sortieren
		Collections.sort(nodebvList, new SimOverviewReleaseBvDatenNodeComparator<>());
		
		// BV-Nodes dem Root hinzufügen
		for (SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten> bvNode:nodebvList) {
			add(bvNode);
			// BV nodes are leaves, and refreshChildren removes any children anyway.
			bvNode.setAllowsChildren(false);
		}
		
		SimLoggingManager.logInfo("SimOverviewReleaseBvDatenNode init()- ende ", 2);
	}

	/**
	 * The row height is the larger of the layout's row height and the configured minimum, and
	 * never below 20. For example, setting "15" with layout height 18 gives max(18, 15) = 18,
	 * which is raised to 20. A setting that fails to parse is ignored, leaving the minimum at 20.
	 */
	public int getRowHeight() {
		
		int rowheight_min = 20;
		// Layoutveränderungen berücksichtigen
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null)
				rowheight_min = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
		} catch (Exception ex) {}
		int rowheight = Math.max(SimLayoutManager.getRowHeight(), rowheight_min);
		if (rowheight < 20)
			rowheight = 20;
		return rowheight; 
	}
	
	/**
	 * Order matters: the cells are filled first, then both layers are cleared before the timeline
	 * objects are set again, so a changed business object leaves no stale objects behind.
	 */
	@Override
	public synchronized void refresh() {
		
		// ColumnValues
		refreshColumnValues();

		// ISimBusinessObject Objekt hat sich evtl. verändert (Refresh)
		// TLO's müssen deshalb angepasst werden!
		removeTimelineObjects(SimOverviewReleaseBvGanttChartModel.JOB_LAYER_BV, this.getTimelineObjects());
		removeTimelineObjects(SimOverviewReleaseBvGanttChartModel.JOB_LAYER, this.getTimelineObjects());

		// BvJob
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN") != null
				&& AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN").startsWith("1"))
			setTimelineObject(SimOverviewReleaseBvGanttChartModel.JOB_LAYER, simbv.getTLOJob(this));
		
		// BvAO
		setTimelineObject(SimOverviewReleaseBvGanttChartModel.JOB_LAYER_BV, simbv.getTLO(this));

		// Children
		refreshChildren();
	}
	
	/**
	 * Each visible column with a non-negative index writes its value into the cell at that index;
	 * the map key plays no part.
	 */
	@Override
	public void refreshColumnValues() {
		
		// MODUL TreeTable Columns setzen
		Map<String,SimColumnValue> tablecolumns = simbv.getColumnValues("");
		for (String columnkey:tablecolumns.keySet()) {
	
				SimColumnValue tablecolumn = (SimColumnValue)tablecolumns.get(columnkey);
				
				if (tablecolumn.getIndexColumn()>=0
						&& tablecolumn.isVisible())
					setColumnValue(tablecolumn.getValueColumn(), tablecolumn.getIndexColumn());
		}
	}

	@Override
	public synchronized void refreshChildren() {
		
		removeAllChildren();
	}
	  
		
	@Override
	public String getNodeKey() {
		return nodeKey;
	}
	
	
	@Override
	public SimOverviewReleaseBvDaten getSimBO() {
		return simbv;
	}
	
	@Override
	public int getOrder() {
		
		return 0;
	}

	/**
	 * Bestelltermin
	 */
	@Override
	public long getTimestamp() {
		return simbv.getBO().getBestelltermin();
	}

	/**
	 * Duration ist die Pufferzeit
	 */
	@Override
	public long getDuration() {
		// The buffer also serves as the sort key of the comparator below.
		return simbv.getBO().getPuffer();
	}
	
	@Override
	public int getOnOff() {
		return 1;
	}
	
	@Override
	public boolean isBreakTime() {
		
		return false;
	}
	
	@Override
	public boolean isOk() {
		
		return simbv.getBO().isOk();
	}

	
	/**
	 *  Getter für SimOverviewReleaseBvDatenNode - cache;
	 *  @return cache
	 */
	public static Map<String, SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten>> getCache() {
		return cache;
	}

	/**
	 * Komparator
	 * BvNode's nach Puffer sortieren!
	 */
	class SimOverviewReleaseBvDatenNodeComparator<T> implements Comparator<SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten>> {

		/**
		 * Orders nodes by ascending buffer: buffers 5, 2, 5 become 2, 5, 5. Because
		 * Collections.sort is stable, equal buffers keep the order in which init read them.
		 */
		@Override
		public int compare(SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten> node0, SimOverviewReleaseBvDatenNode<SimOverviewReleaseBvDaten> node1) {
		
			if (node0.getDuration() < node1.getDuration())
				return -1;
			else if (node0.getDuration() > node1.getDuration())
				return 1;
			else
				return 0;
		}
		
	}

	@Override
	public boolean isAnimatedExpand() {
		
		return animatedExpand;
	}
	
	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		
		this.animatedExpand = animatedExpand;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		// nicht verwendet
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		// nicht verwendet
		return null;
	}

	@Override
	public ISimTLO getISimTLO() {
		// nicht verwendet
		return null;
	}
	
}
