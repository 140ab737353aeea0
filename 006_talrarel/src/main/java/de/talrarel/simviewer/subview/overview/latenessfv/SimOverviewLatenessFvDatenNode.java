/*
 * Builds the rows of the lateness overview Gantt chart from the static lateness caches. The
 * no-argument constructor acts as the root: it clears this class's static node cache, creates one
 * leaf child per cached lateness entry, stores each child in that cache by id, and adds them
 * sorted by lateness, largest first. Each child fills its table columns from its data object's
 * column values and shows exactly one timeline object on the job layer. Timestamp and duration
 * come from the business object's due date and lateness, and the sort uses the duration.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimOverviewLatenessFvDatenNode<T extends SimOverviewLatenessFvDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode, ISimTimestamp, ISimOverviewGanttChartNode{
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance and refilled by each root construction, so it only holds the
	 * children of the most recently built root.
	 */
	private static final Map<String, SimOverviewLatenessFvDatenNode<SimOverviewLatenessFvDaten>> cache = new HashMap<String, SimOverviewLatenessFvDatenNode<SimOverviewLatenessFvDaten>>();
	/** Verspaetungsdaten-Objekt **/
	private SimOverviewLatenessFvDaten simjob = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;

	/**
	 * Used as the model's root, so building it builds the whole tree; the lateness caches must
	 * already be filled.
	 */
	public SimOverviewLatenessFvDatenNode(){
		init();
	}
	/**
	 * Child constructor: the display key is the data object's title, and refresh fills columns and
	 * the timeline object right away.
	 */
	public SimOverviewLatenessFvDatenNode(String nodeKey, SimOverviewLatenessFvDaten simjob) {
		this.simjob = simjob;
		this.nodeKey = nodeKey;
		setKey(simjob.getTitel());
		refresh();
	}
	
	/**
	 * Each child is looked up in the data cache by the id of the matching base-info entry, so both
	 * caches must share ids.
	 */
	private void init(){
		cache.clear();
		List<SimOverviewLatenessFvDatenNode> list = new ArrayList<SimOverviewLatenessFvDatenNode>();
		for (String key: SimOverviewLatenessFv.getCache().keySet()){
			SimOverviewLatenessFv abBaseInfo = SimOverviewLatenessFv.getCache().get(key);
			SimOverviewLatenessFvDatenNode simWorkplaceNode = new SimOverviewLatenessFvDatenNode(abBaseInfo.getId(), SimOverviewLatenessFvDaten.getCache().get(abBaseInfo.getId()));
			// Adding through an iterator placed at the end appends, so the list keeps the cache's
			// iteration order until sorted.
			list.listIterator(list.size()).add(simWorkplaceNode);
			cache.put(abBaseInfo.getId(), simWorkplaceNode);
		}
		//nach Verspaetung absteigend sortieren		
		Collections.sort(list, new SimOverviewLatenessFvDatenNodeComparator());
		//und alle nodes ohne Kinder hinzufügen
		for (SimOverviewLatenessFvDatenNode info : list) {
			this.add(info);
			// Rows are flat: no child can get children of its own.
			info.setAllowsChildren(false);
		}
		SimLoggingManager.logInfo("SimOverviewLatenessFvDatenNode init()- ende ", 2);
	}
	
	/**
	 * Liefert die RowHeight, mindestens 20
	 */
	public int getRowHeight(){
		int rowHeight=20;   
	    try {
		    if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")!=null) rowHeight=Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
	    }catch (Exception e){}
	    int rc = Math.max(SimLayoutManager.getRowHeight(),rowHeight);
	    if (rc < 20) rc = 20;
	    return rc;
	}
	
 	/**
 	 * Column values are refreshed first, then old timeline objects are removed before the new one
 	 * is set, so the row never holds two bars.
 	 */
 	public synchronized void refresh(){ 		
 		refreshColumnValues();
 		removeTimelineObjects(SimOverviewLatenessFvGanttChartModel.JOB_LAYER, getTimelineObjects());
 		setTimelineObject(SimOverviewLatenessFvGanttChartModel.JOB_LAYER,getSimBO().getTLO(this));
		refreshChildren();
	}
	
	/**
	 * Only column values with a non-negative index that are visible reach the table; the index is
	 * the column position defined by the column model.
	 */
	public void refreshColumnValues(){
		Map<String, SimColumnValue> cv = simjob.getColumnValues("");
		for (String key: cv.keySet()){
			SimColumnValue sv = cv.get(key);
			if (sv.getIndexColumn()>=0&&sv.isVisible()){
				setColumnValue(sv.getValueColumn(), sv.getIndexColumn());
			}
		}
	}
	
	public synchronized void refreshChildren(){
		this.removeAllChildren();
	}
	
	public String getNodeKey() {
		return nodeKey;
	}
	@Override
	public SimOverviewLatenessFvDaten getSimBO() {
		return simjob;
	}
	@Override
	public int getOrder() {
		return 0;
	}
	@Override
	public long getTimestamp() {
		// The due date from the business object is used as the start of the bar.
		return simjob.getBO().getTermin();
	}
	
	@Override
	public long getDuration() {
		// The lateness becomes the bar length and is also the sort key of the comparator below.
		return simjob.getBO().getVerspaetung();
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
		return simjob.getBO().isOk();
	}
	
	public static Map<String, SimOverviewLatenessFvDatenNode<SimOverviewLatenessFvDaten>> getCache(){
		return cache;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return null;
	}

	@Override
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}
	@Override
	public void setAnimatedExpand(boolean newVoll) {
		animatedExpand = newVoll;
	}
	
	@Override
	public ISimTLO getISimTLO() {
		return null;
	}
	
	/**
	 * Orders by duration descending. Example: durations 5 and 10 put the 10 row first; equal
	 * durations return 0, and Collections.sort is stable, so those rows keep cache order.
	 */
	class SimOverviewLatenessFvDatenNodeComparator<T> implements Comparator<SimOverviewLatenessFvDatenNode<SimOverviewLatenessFvDaten>>{
		@Override
		public int compare(SimOverviewLatenessFvDatenNode<SimOverviewLatenessFvDaten> se1, SimOverviewLatenessFvDatenNode<SimOverviewLatenessFvDaten> se2) {
			if (se1.getDuration() > se2.getDuration()) {
				return -1;
			} else if (se1.getDuration() < se2.getDuration()) { 
				return 1;
			}else{
				return 0;
			}
		}
	}
}
