/*
 * Builds the Gantt tree for late orders. The no-arg constructor makes the root: it clears the
 * static node map and creates one leaf for each SimOverviewLatenessBe in that class's cache. Each
 * leaf is paired with the SimOverviewLatenessBeDaten cached under the same id, and the leaves are
 * sorted by lateness, longest first. The two-argument constructor makes a leaf: it takes its key
 * from the Daten's title and calls refresh. refresh fills the table cells, replaces the job-layer
 * timeline object with a new bar and drops any children.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimOverviewLatenessBeDatenNode<T extends SimOverviewLatenessBeDaten>
			 extends DefaultGanttChartNode<T,ITimelineObject> 
		implements ISimNode, ISimTimestamp, ISimOverviewGanttChartNode{
	private static final long serialVersionUID = 1L;
	/**
	 * Maps a BO id to its leaf node; it is rebuilt by each root construction.
	 */
	private static final Map<String, SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>>cache = new HashMap<>();

	private SimOverviewLatenessBeDaten simbe = null;

	private String nodeKey = "";
	private boolean animatedExpand = true;


	public SimOverviewLatenessBeDatenNode(){
		init();

	}
	public SimOverviewLatenessBeDatenNode(String nodeKey, SimOverviewLatenessBeDaten simbe){
		this.simbe = simbe;
		this.nodeKey = nodeKey;
		
		this.setKey(simbe.getTitel());

		refresh();
	}

	private void init(){
		// Clearing first means the map only holds leaves from the latest root, even when a root is
		// built more than once.
		cache.clear();

		List <SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>>childs = new ArrayList<>();
		for (Iterator <?>i = SimOverviewLatenessBe.getCache().keySet().iterator(); i.hasNext();){
			String hgKey = (String)i.next();
			SimOverviewLatenessBe hg = SimOverviewLatenessBe.getCache().get(hgKey);
			// Every BE id must have a Daten in SimOverviewLatenessBeDaten's cache, because the
			// leaf constructor calls getTitel on it.
			SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>child = new SimOverviewLatenessBeDatenNode<>(hg.getId(),SimOverviewLatenessBeDaten.getCache().get(hg.getId()));
			childs.listIterator(childs.size()).add(child);			
			cache.put(hg.getId(), child);
		}

		// Collections.sort is stable, so leaves with equal lateness keep their iteration order.
		Collections.sort(childs, new SimOverviewLatenessBeDatenNodeComparator<Object>());
		for (Iterator <SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>>i = childs.iterator(); i.hasNext();){
			SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten> child = (SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>)i.next();
			add(child);
			// Leaves may not hold children.
			child.setAllowsChildren(false);
		}
		SimLoggingManager.logInfo("SimOverviewLatenessBeDatenNode init()- ende ", 2);
	}

	class SimOverviewLatenessBeDatenNodeComparator<T> implements Comparator<SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>> {

		public int compare(SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten> ao0, SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten> ao1) {
			// Larger lateness sorts first: nodes with 5h and 2h come out 5h, then 2h.
			if ( ao0.getDuration() > ao1.getDuration()){
				return -1;
			} else if (ao0.getDuration() < ao1.getDuration()){
				return 1;
			}
			return 0;
		}

	}	
	public int getRowHeight() {
		int parametert = 20;
		try{
			// A missing or unparseable setting leaves the default of 20.
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")!=null){
				parametert = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		}catch (Exception e){}
		// Example: setting "15" and a layout row height of 18 give max 18, which the floor then
		// raises to 20.
		parametert = Math.max(SimLayoutManager.getRowHeight(), parametert);
		if (parametert < 20){
			parametert = 20;
		}
		return parametert;
	}

	public synchronized void refresh(){
		refreshColumnValues();	
		// All timeline objects on the job layer are removed before the new bar is set, so repeated
		// refreshes never stack bars.
		removeTimelineObjects(SimOverviewLatenessBeGanttChartModel.JOB_LAYER, getTimelineObjects());
		setTimelineObject(SimOverviewLatenessBeGanttChartModel.JOB_LAYER, simbe.getTLO(this));
		refreshChildren();
	}

	public void refreshColumnValues() {
		SimColumnValue value = null;
		Map<String, SimColumnValue>columnValues= simbe.getColumnValues(""); 
		for (Iterator<?>i = columnValues.keySet().iterator(); i.hasNext();){
			value = (SimColumnValue)columnValues.get(((String)i.next()));
			// Unlike the popup, table cells also take visible columns without an abstract name,
			// each at its column index.
			if (value.getIndexColumn()>=0 && value.isVisible()){
				setColumnValue(value.getValueColumn(), value.getIndexColumn());
			}
		}
	}

	public synchronized void refreshChildren(){
		this.removeAllChildren();
	}



	public String getNodeKey() {
		return nodeKey;
	}

	public SimOverviewLatenessBeDaten getSimBO() {
		return simbe;
	}

	public int getOrder() {
		return 0;
	}	
	

	public long getTimestamp() {
		return simbe.getBO().getLiefertermin();
	}

	/**
	 * The lateness value serves as the duration; the comparator sorts on it.
	 */
	public long getDuration() {
		return simbe.getBO().getVerspaetung();
	}

	public ISimTLO getISimTLO() {
		return null;
	}

	public int getOnOff() {
		return 1;
	}

	public boolean isBreakTime() {
		return false;
	}
	public boolean isOk() {
		return simbe.getBO().isOk();
	}
	public static Map<String, SimOverviewLatenessBeDatenNode<SimOverviewLatenessBeDaten>> getCache() {
		return cache;
	}
	public ISimModulGuiObject getSimModulGuiObjectRoot() { 
		return null;
	}
	public ISimModulGuiObject getSimModulGuiObject() {
		return null;
	}


	public boolean isAnimatedExpand() {
		return animatedExpand;
	}
	public void setAnimatedExpand(boolean bool) {
		animatedExpand=bool;
	}

}
