/*
 * Tree node of the project Gantt view, built in one of two forms. The no-argument form is the
 * root: it fills itself with one child for each selected project that has tasks. The keyed form
 * wraps one project; it puts that project's timeline object on the project layer, fills its table
 * columns, and rebuilds task children from the project's task list. All per-project data is looked
 * up by project id in SimPrjDaten's static cache, so that entry must exist before a keyed node is
 * built or refreshed. A static cache maps project ids to nodes and is cleared each time a root is
 * built.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimPvComparatorStart;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.report.elements.SimDateComparator;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimPrjNode<T extends AbSimExtern> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode, ISimTimestamp
{
	private static final long serialVersionUID = 1L;
	/** Cache der Projekt-Knoten */
	private static final Map<String, SimPrjNode<AbSimExtern>> cache = new HashMap<String, SimPrjNode<AbSimExtern>>();
	/** simProjekt */
	private AbSimExtern extern = null;	
	/**
	 * Empty for the root; project nodes get the project id passed by init or getSimPrjNode.
	 */
	private String nodeKey = "";
	private boolean animatedExpand = true;
	
	public SimPrjNode()
	{
		super();		
		init();
	}
	/**
	 * The constructor calls refresh, so the timeline object, column values and children are built
	 * at creation.
	 */
	public SimPrjNode(String nodeKey, AbSimExtern extern)
	{
		super();
		this.extern  = extern;
		this.nodeKey = nodeKey;
		this.setDragActions(DnDConstants.ACTION_NONE);
		this.setKey(this.extern.getSimKey());
		this.setKeyComparator(SimKeyColumnComparator.getInstance());
		refresh();
	}
	/**
	 * Creates a node for each SimPrjDaten cache entry that is selected and has at least one task;
	 * projects without tasks get no row. After sorting, the project with id "(0,0,0)" is added
	 * first and the rest follow in sorted order. For example, a sorted list A, (0,0,0), B ends up
	 * as (0,0,0), A, B.
	 */
	private void init()
	{
		SimLoggingManager.logInfo("SimPrjNode init()- start ", 2 );		
		// Clearing first keeps a rebuilt root from reusing nodes of an earlier build.
		SimPrjNode.getCache().clear();  // für refresh...
		List<SimPrjNode> list = new ArrayList<SimPrjNode>();
		Set<String> keySet = SimPrjDaten.getCache().keySet();
		for (String key : keySet) 
		{
			SimPrjDaten simPrjDaten = (SimPrjDaten)SimPrjDaten.getCache().get(key);
			if( simPrjDaten.isSelected() == true )
 			if( simPrjDaten.getBO().getPvList().size() > 0 )
			{
				SimPrjNode node = new SimPrjNode(simPrjDaten.getBO().getId(), simPrjDaten.getBO());
				// Adding through a list iterator positioned at the size appends to the end.
				list.listIterator(list.size()).add(node);				
				SimPrjNode.getCache().put(simPrjDaten.getBO().getId(), node);
			}
		}
		// Sorting before the two passes keeps the comparator's order inside each group.
		Collections.sort(list, new SimTimestampComparator(false, false, true));
		// zuerst der Knoten mit Id (0,0,0)
		for (SimPrjNode simPrjNode : list) 
		{
			if( simPrjNode.getSimBO().getId().equals("(0,0,0)"))
			{
				this.add(simPrjNode);
			}
		}
		// dann alle übrigen
		for (SimPrjNode simPrjNode : list) 
		{
			if( simPrjNode.getSimBO().getId().equals("(0,0,0)") == false )
			{
				this.add(simPrjNode);
			}
		}
		SimLoggingManager.logInfo("SimPrjNode init()- ende ", 2 );
	}
	/**
	 * On a cache hit the stored node is returned unchanged, without a refresh, and bo is ignored.
	 * On a miss the new node is refreshed by its constructor and then cached.
	 */
	public static SimPrjNode<AbSimExtern> getSimPrjNode(String id, AbSimExtern bo)
	{
		SimPrjNode simPrjNode = (SimPrjNode)SimPrjNode.getCache().get(id);
		if(simPrjNode == null)
		{
			simPrjNode = new SimPrjNode(id, bo);
			SimPrjNode.getCache().put(id, simPrjNode);
		}
		return simPrjNode;
	}
	/**
	 * Uses the setting if it parses, otherwise 20, because parse errors are swallowed. It takes
	 * the larger of that and the layout manager's height, with a floor of 20. Example: setting
	 * "18" with layout height 16 gives 18, which is raised to 20; setting "30" gives 30.
	 */
	public int getRowHeight() 
	{
		int rowHeightSetting = 20;
		try {
			if(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {			
				rowHeightSetting = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
			
		} catch (Exception e) {
			
		}
		int rh = Math.max(SimLayoutManager.getRowHeight(),rowHeightSetting);
		
		if( rh < 20) rh = 20;
		return rh;
	}

	@Override
	public synchronized void refresh() 
	{
		// Requires a SimPrjDaten entry for this project's id.
		SimPrjDaten sc = (SimPrjDaten)SimPrjDaten.getCache().get(extern.getId()); 		
		// refresh tlo erstellen
		removeTimelineObjects( SimPrjModel.PROJECT_LAYER, getTimelineObjects() );
		setTimelineObject(SimPrjModel.PROJECT_LAYER, sc.getTLO());
		// Children are allowed only when the project has tasks; refreshChildren checks this flag.
		this.setAllowsChildren(false);
		if( extern.getPvList().size() > 0) 
		{
			this.setAllowsChildren(true);
		} 		
		// Wert für TABLE setzen
		refreshColumnValues();
		// Kinder erzeugen
		refreshChildren();
	}
	@Override
	public void refreshColumnValues() 
	{
		// Only "prj" column values with an index of at least 0 that are visible are written. Date
		// columns also get a SimDateComparator on this node and on its parent, if there is one.
		SimPrjDaten sCaten = (SimPrjDaten)SimPrjDaten.getCache().get(extern.getId());
		Map<String, SimColumnValue> simColumnValues = sCaten.getColumnValues("prj");
		Set<String> keySet = simColumnValues.keySet();
		for (String key : keySet) 
		{
			SimColumnValue value = simColumnValues.get(key);
			if( value.getIndexColumn() >= 0  )
			if (value.isVisible() == true) 
			{
				setColumnValue(value.getValueColumn(), value.getIndexColumn());
				// Spaltenposition der Date-Columns
				if( value.getSimClassColumn().equals(Date.class) ) 
				{			
					setComparator( value.getIndexColumn(), SimDateComparator.getInstance( true ) );
					DefaultGanttChartNode parent = (DefaultGanttChartNode)this.getParent();
					if( parent != null )
					{
						parent.setComparator( value.getIndexColumn(), SimDateComparator.getInstance( true ) );	
					}			
				}		
			}
		}
	}
	@Override
	public synchronized void refreshChildren() 
	{
		// Children are removed first, then rebuilt from cached task nodes, and each is refreshed
		// before it is added. Only the last task's "prj" column values are read to set the date
		// comparators on this node and its parent.
		removeAllChildren();	
		// lazy
		if( getAllowsChildren() == true )
		{
			SimPrjTaskNode simPrjTaskNodeLetzte = null;
			List<AbSimExternTask> pvList = extern.getPvList();
			// The sort reorders the task list held by the project object itself, not a copy.
			Collections.sort(pvList, new SimPvComparatorStart(true));
			for (AbSimExternTask pv : pvList) 
			{
				SimPrjTaskNode simPrjTaskNode = SimPrjTaskNode.getSimPrjTaskNode(pv.getId(), pv);
				simPrjTaskNode.refresh();
				add(simPrjTaskNode);
				simPrjTaskNodeLetzte = simPrjTaskNode;
			}
			// Comparator setzen
			if( simPrjTaskNodeLetzte != null )
			{
				SimPrjTaskDaten simPrjTaskDaten = (SimPrjTaskDaten)SimPrjTaskDaten.getCache().get( simPrjTaskNodeLetzte.getSimBO().getId() );	
				Map<String, SimColumnValue> simColumnValues = simPrjTaskDaten.getColumnValues( "prj" );
				Set<String> keySet = simColumnValues.keySet();
				for (String key : keySet) 
				{
					SimColumnValue value = simColumnValues.get(key);
					if( value.getIndexColumn() >= 0  )
					if (value.isVisible() == true) 
					{
						// Spaltenposition der Date-Columns
						if( value.getSimClassColumn().equals(Date.class) ) 
						{			 				
							setComparator( value.getIndexColumn(), SimDateComparator.getInstance( true ) );
							DefaultGanttChartNode parent = (DefaultGanttChartNode)getParent();
							if( parent != null )
							{
								parent.setComparator( value.getIndexColumn(), SimDateComparator.getInstance( true ) );
							}			
						}		
					}
				}
			}						
		}                                             		
	}
	public static Map<String, SimPrjNode<AbSimExtern>> getCache() {
		return cache;
	}
	@Override
	public String getNodeKey() 
	{
		return nodeKey;
	}
	@Override
	public AbSimExtern getSimBO() 
	{
		return extern;
	}	
	@Override
	public int getOrder() {
		// The order is this node's position among its parent's children; the root reports 0.
		if( getParent() == null )
		{
			return 0;
		}
		return getParent().getIndex(this);
	}
	@Override
	public long getTimestamp() {
		return extern.getStart();
	}
	@Override
	public long getDuration() {
		// Projects report zero duration; only their start acts as the timestamp.
		return 0;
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
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}
	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}
	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		ISimModulGuiObject gc = null;
		// The root has no project object and returns null.
		if( extern != null ) {
			gc = (ISimModulGuiObject)SimPrjDaten.getCache().get(extern.getId());
		}
		return gc;
	}
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return getSimModulGuiObject();
	}
	@Override
	public ISimTLO getISimTLO() {		
		// Requires a SimPrjDaten entry for this project's id.
		SimPrjDaten sc = (SimPrjDaten)SimPrjDaten.getCache().get(extern.getId());
		return sc.getTLO();
	}
}
