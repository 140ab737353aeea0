/*
 * Builds the rows of the late customer-order overview Gantt chart. The no-argument constructor
 * acts as the root. It clears and refills the static node cache from every entry in the
 * SimOverviewLatenessAu cache, pairing each entry with its SimOverviewLatenessAuDaten by id. It
 * then sorts the leaf nodes by lateness, largest first, and adds them as children. The keyed
 * constructor wraps one data object, copies its visible column values and places a single timeline
 * object on JOB_LAYER. Timestamp and duration come from the business object's Termin and
 * Verspaetung, and Verspaetung also drives the sort.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimOverviewLatenessAuDatenNode<T extends SimOverviewLatenessAuDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode, ISimTimestamp, ISimOverviewGanttChartNode {

	private static final long serialVersionUID = 1L;
	
	/** Knotenliste - Map mit ID und Node */
	private static final Map<String, SimOverviewLatenessAuDatenNode<SimOverviewLatenessAuDaten>> cache = new HashMap<String, SimOverviewLatenessAuDatenNode<SimOverviewLatenessAuDaten>>();

	/** SimModul Objekt */
	private SimOverviewLatenessAuDaten simjob = null;
	
	/** Key = ID des Knotens */
	private String nodeKey = "";
	
	/** animated expand */
	private boolean animatedExpand = true;

	/**
	 * Default ctor
	 */
	public SimOverviewLatenessAuDatenNode() {
		init();
	}

	/**
	 * Ctor
	 */
	public SimOverviewLatenessAuDatenNode(String key, SimOverviewLatenessAuDaten job) {
		simjob = job;
		nodeKey = key;
		setKey(job.getTitel());
		// refresh reads simjob for columns and timeline object, so it must run after the
		// assignments above; on this leaf it also empties any children.
		refresh();
	}
	
	/**
	 * init
	 */
	private void init() {
		// Allen vorhanden cache Daten einen Node erzeugen
		cache.clear();

		// Raw-typed list of leaf nodes, kept apart from the tree until sorted so that rows are
		// added in their final order.
		List<SimOverviewLatenessAuDatenNode> childNodes = new ArrayList<SimOverviewLatenessAuDatenNode>();
		Iterator<String> childIter = SimOverviewLatenessAu.getCache().keySet().iterator();
		while (childIter.hasNext()) {
			String nextKey = childIter.next();
			SimOverviewLatenessAu nextOverviewLatenessAu = (SimOverviewLatenessAu) SimOverviewLatenessAu.getCache().get(nextKey);
			// The Daten cache must hold an entry for every overview id, because the keyed
			// constructor reads the title of the object it is given.
			SimOverviewLatenessAuDatenNode newNode = new SimOverviewLatenessAuDatenNode(nextOverviewLatenessAu.getId(), (SimOverviewLatenessAuDaten) SimOverviewLatenessAuDaten.getCache().get(nextOverviewLatenessAu.getId()));
			// A list iterator placed at the end appends, so the list keeps cache iteration order
			// until it is sorted.
			childNodes.listIterator(childNodes.size()).add(newNode);
			cache.put(nextOverviewLatenessAu.getId(), newNode);
		}

		// sortieren nach Verspaetung absteigend
		Collections.sort(childNodes, new SimOverviewLatenessAuDatenNodeComparator());

		// nach Sortierung als Kinder einfuegen
		Iterator<SimOverviewLatenessAuDatenNode> iter = childNodes.iterator();
		while (iter.hasNext()) {
			SimOverviewLatenessAuDatenNode stpw = iter.next();
			add(stpw);
			// Each row is marked as one that takes no children.
			stpw.setAllowsChildren(false);
		}

		SimLoggingManager.logInfo(SimOverviewLatenessAuDatenNode.class.getSimpleName() + " init()- ende ", 2);
	}

	/**
	 * getRowHeight
	 * @return int (max aus 20 und gesetzt aus AppSettings und Layout)
	 */
	public int getRowHeight() {
		int rowHeight = 20;
		try {
	        if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
	        	rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
	    	}
        }
        catch (Exception ex) {
        	// do nothing
        }
		// The larger of the layout height and the setting wins, and 20 is the floor: a setting of
		// "15" with a layout height of 18 gives 18, then 20; an unparsable setting keeps the
		// starting 20.
		rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
		if (rowHeight < 20) {
			rowHeight = 20;
		}
		return rowHeight;
	}

	/**
	 * Spaltenwerte, Timeline-Objekt und Kinder neu setzen
	 */
	@Override
	public synchronized void refresh() {
		refreshColumnValues();
		// Existing timeline objects are removed before a fresh one is taken from simjob, so
		// repeated refreshes leave one object per row.
		removeTimelineObjects(SimOverviewLatenessAuGanttChartModel.JOB_LAYER, getTimelineObjects());
		setTimelineObject(SimOverviewLatenessAuGanttChartModel.JOB_LAYER, simjob.getTLO(this));
		refreshChildren();
	}

	/**
	 * refreshColumnValues
	 */
	@Override
	public void refreshColumnValues() {
		Map<String, SimColumnValue> keys = (Map<String, SimColumnValue>)simjob.getColumnValues("");
		Iterator<String> keyIter = keys.keySet().iterator();
		while (keyIter.hasNext()) {
			String nextKey = keyIter.next();
			SimColumnValue nextCV = keys.get(nextKey);
			// Only visible values with a non-negative index are written, each at its own column
			// index.
			if (nextCV.getIndexColumn() >= 0 && nextCV.isVisible()) {
				setColumnValue(nextCV.getValueColumn(), nextCV.getIndexColumn());
			}
		}
	}
	/**
	 * refreshChildren
	 */
	@Override
	public synchronized void refreshChildren() {
		// Rows here have no children, so refreshing children only empties the node.
		removeAllChildren();
	}
	
	/**
	 * getNodeKey
	 * @return String
	 */
	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	/**
	 * getSimBO
	 * 
	 * @return SimOverviewLatenessAuDaten
	 */
	@Override
	public SimOverviewLatenessAuDaten getSimBO() {
		return simjob;
	}

	/**
	 * getOrder
	 * 
	 * @return ordre
	 */
	@Override
	public int getOrder() {
		return 0;
	}

	/**
	 * getTimestamp
	 * 
	 * @return long
	 */
	@Override
	public long getTimestamp() {
		// The order's due date serves as the row timestamp.
		return simjob.getBO().getTermin();
	}

	/**
	 * getDuration
	 * 
	 * @return long
	 */
	@Override
	public long getDuration() {
		// Lateness serves as the duration; the comparator below sorts on this value.
		return simjob.getBO().getVerspaetung();
	}

	/**
	 * getOnOff
	 * 
	 * @return int
	 */
	@Override
	public int getOnOff() {
		return 1;
	}

	/**
	 * isBreakTime
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isBreakTime() {
		return false;
	}

	/**
	 * isOk
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isOk() {
		return simjob.getBO().isOk();
	}

	/**
	 * Getter für Knotenliste - Map mit ID und Node
	 * @return cache Knotenliste
	 */
	public static Map<String, SimOverviewLatenessAuDatenNode<SimOverviewLatenessAuDaten>> getCache() {
		return cache;
	}
	
	/**
	 * falls Animation gewünscht wird
	 * @return animated expand (true wenn Animation)
	 */
	@Override
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}

	/**
	 * zuweisen von animated expand
	 * @param animatedExpand  expand (true wenn Animation)
	 */
	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}

	/**
	 * getSimModulGuiObject
	 * @return gui-objet
	 */
	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		// No GUI object is tied to these rows; callers receive null, as they also do from the two
		// methods below.
		return null;
	}
	
	/**
	 * getSimModulGuiObjectRoot
	 * @return root-gui-objet
	 */
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return null;
	}

	/**
	 * getISimTLO
	 * @return tlo
	 */
	@Override
	public ISimTLO getISimTLO() {
		return null;
	}

	/**
	 * Vergleicher fuer Sortierung der Nodes (absteigend nach Verspaetung)
	 */
	class SimOverviewLatenessAuDatenNodeComparator<T> implements Comparator<SimOverviewLatenessAuDatenNode<SimOverviewLatenessAuDaten>> {
		@Override
		public int compare(SimOverviewLatenessAuDatenNode<SimOverviewLatenessAuDaten> o1, SimOverviewLatenessAuDatenNode<SimOverviewLatenessAuDaten> o2) {
			// Returns -1 when o1 is later, so larger lateness sorts first; equal values give 0 and
			// keep their order, since Collections.sort is stable.
			if (o1.getDuration() > o2.getDuration())
				return -1;
			if (o1.getDuration() < o2.getDuration())
				return 1;
			return 0;
		}
	}

}
