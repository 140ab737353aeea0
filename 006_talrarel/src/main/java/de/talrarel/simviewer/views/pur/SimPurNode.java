/*
 * Tree-table node for one procurement row, plus the root behaviour that builds all rows. The
 * no-argument constructor clears the static node cache and adds one node for each selected
 * SimPurDaten entry, sorted by timestamp. The keyed constructor binds a node to one procurement
 * object and fills its timeline objects and column values through refresh. refreshChildren creates
 * the SimPurNodeAg child rows on demand and copies date comparators up to the parent. Many getters
 * look up SimPurDaten.getCache() by the procurement's id, so that cache must hold an entry for
 * every bound node.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SimPurNode<T extends AbSimBeschaffDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode,ISimTimestamp {

	private static final long serialVersionUID = 1L;
	/**
	 * Static map shared by all instances; building a root clears and refills it, and getSimPurNode
	 * reuses its entries, so one key yields one node until the next root is built.
	 */
	private static final Map<String, SimPurNode<AbSimBeschaffDaten>> cache = new HashMap<String, SimPurNode<AbSimBeschaffDaten>>();
	private AbSimBeschaffDaten simBeschaffung = null;
	/**
	 * Prefix for the child keys built in refreshChildren; stays empty on the root.
	 */
	private String nodeKey = "";
	private boolean animatedExpand = true;

	public SimPurNode() {
		super();
		init();
	}
	/**
	 * simBO must not be null, because its short key and the cache lookups in refresh use it at
	 * once.
	 */
	public SimPurNode(String key, AbSimBeschaffDaten simBO) {
		super();
		simBeschaffung = simBO;
		nodeKey = key;
		
		//  Zeilen können nicht durch den Benutzer bearbeitet werden
		this.setDragActions(DnDConstants.ACTION_NONE);
		// Für die Selektion brauche ich einen key für jede Zeile 
		this.setKey(simBeschaffung.getSimKeyShort());
		this.setKeyComparator(SimKeyColumnComparator.getInstance());
		this.refresh();
	}

	/**
	 * Runs only from the no-argument constructor, so every new root rebuilds the cache from
	 * scratch; rows are added after sorting, not in cache order.
	 */
	private void init() {
		SimLoggingManager.logInfo("SimPurNode init()- start ", 2);
		cache.clear();
		List<SimPurNode> nodes = new ArrayList<SimPurNode>();
		for (String key : SimPurDaten.getCache().keySet()) {
			SimPurDaten purDaten = (SimPurDaten) SimPurDaten.getCache().get(key);
			if (purDaten.isSelected()) {
				// Lagerentnahmen nur anzeigen, wenn V_C_VIEWER_PUR_SHOW_WITH_LA fehlt oder "1" ist
				if (AppSettings.getSetting("V_C_VIEWER_PUR_SHOW_WITH_LA") == null
						|| AppSettings.getSetting("V_C_VIEWER_PUR_SHOW_WITH_LA").equals("1")
						|| !purDaten.getBO().getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
					SimPurNode simNode = new SimPurNode(purDaten.getBO().getId(), purDaten.getBO());
					int idx = nodes.size();
					ListIterator<SimPurNode> iter = nodes.listIterator(idx);
					// Inserting through an iterator positioned at size() appends at the end of the
					// list.
					iter.add(simNode);
					cache.put(purDaten.getBO().getId(), simNode);
				}
			}
		}
		// Sorts by each node's getTimestamp, which is the value of getBestelltermin; the three
		// flags go to SimTimestampComparator as they stand.
		Collections.sort(nodes, new SimTimestampComparator(false,false,true));
		for (SimPurNode node : nodes) {
			add(node);
		}
		SimLoggingManager.logInfo("SimPurNode init()- ende ", 2);
	}

	/**
	 * On a miss a node is built from the given object and cached; on a hit the cached node is
	 * returned and the passed object is ignored, even if it differs.
	 */
	public static SimPurNode<AbSimBeschaffDaten> getSimPurNode(String key, AbSimBeschaffDaten simPurNode) {
		SimPurNode simBeschaffungNode = cache.get(key);
		if (simBeschaffungNode == null) {
			simBeschaffungNode = new SimPurNode(key, simPurNode);
			cache.put(key, simBeschaffungNode);
		}
		return simBeschaffungNode;
	}

	/**
	 * Takes the larger of the layout row height and V_C_VMODUL_ROWHEIGHT, which defaults to 20
	 * when missing or not a number, then grows it to fit every label: 3 labels at font height 14
	 * need 3*14+6 = 48 pixels.
	 */
	public int getRowHeight() {
		int rowHeightSet = 20;

		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				rowHeightSet = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch( Exception ex ) {
		}
		int rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeightSet);
		if (rowHeight < Math.max(0,SimV.getSimSettings().getSimPurLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight())+6) {
			rowHeight = Math.max(0,SimV.getSimSettings().getSimPurLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight())+6;
		}
		return rowHeight;
	}

	/**
	 * Clears both layers, puts one timeline object per getAgList entry on AG_LAYER, and adds the
	 * procurement's own object to PUR_LAYER unless its type is LAGERENTNAHME. setAllowsChildren
	 * follows whether getAgList has entries, which refreshChildren checks before building rows.
	 */
	@Override
	public synchronized void refresh() {
		removeTimelineObjects(SimPurModel.PUR_LAYER, getTimelineObjects());
		removeTimelineObjects(SimPurModel.AG_LAYER, getTimelineObjects());
		List<SimJobAOAg> liste = new ArrayList<SimJobAOAg>();
		for (AbSimAgDaten ag : simBeschaffung.getAgList()) {
			// Requires a SimAgDaten cache entry for every id in getAgList.
			SimJobAOAg tloAg = ((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).getTloAgAll();
			int idx = liste.size();
			ListIterator<SimJobAOAg> iter = liste.listIterator(idx);
			iter.add(tloAg);
		}
		setTimelineObjects(SimPurModel.AG_LAYER,liste);
		if (!simBeschaffung.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
			setTimelineObject(SimPurModel.PUR_LAYER, ((SimPurDaten) SimPurDaten.getCache().get(simBeschaffung.getId())).getTLO());
		}
		if (simBeschaffung.getAgList().size() > 0) {
			setAllowsChildren(true);
		} else {
			setAllowsChildren(false);
		}
		refreshColumnValues();
	}

	/**
	 * Writes each visible value with a non-negative column index into this row; date columns also
	 * get a date comparator on this node and on its parent, if any, so they sort as dates.
	 */
	@Override
	public void refreshColumnValues() {
		Map<String, SimColumnValue> columnValues = ((SimPurDaten) SimPurDaten.getCache().get(simBeschaffung.getId())).getColumnValues("pur");
		for (String key : columnValues.keySet()) {
			SimColumnValue scv = columnValues.get(key);
			if (scv.getIndexColumn() >= 0) {
				if (scv.isVisible()) {
					setColumnValue(scv.getValueColumn(), scv.getIndexColumn());
					if (scv.getSimClassColumn().equals(Date.class)) {
						setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
						DefaultGanttChartNode parent = (DefaultGanttChartNode) getParent();
						if (parent != null) {
							parent.setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
						}
					}
				}
			}
		}
		// Textspalten des Pur-Spaltenmodells ohne Wert für diese Zeile leeren
		for (String key : SimColumnValue.getCache().keySet()) {
			SimColumnValue scv = (SimColumnValue) SimColumnValue.getCache().get(key);
			if (scv.getIdColumn().startsWith("SimpurColumnModel")) {
				if (scv.getValueColumn() instanceof String) {
					// Only string columns with no value for this row are blanked, so a value set
					// on an earlier refresh does not remain.
					if (!columnValues.keySet().contains(scv.getIdColumn())) {
						setColumnValue("", scv.getIndexColumn());
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the children from scratch: sorts getAgList by start, gets or creates one
	 * SimPurNodeAg per entry, refreshes it and adds it; for nodeKey "P1" and an entry with id "7"
	 * the child key is "P1_7". Only the last child's column values are used to copy date
	 * comparators to this node and its parent.
	 */
	@Override
	public synchronized void refreshChildren() {
		removeAllChildren();
		if (getAllowsChildren() && simBeschaffung != null) {
			List<AbSimAgDaten> list = simBeschaffung.getAgList();
			Collections.sort(list, new SimAgComparatorStart(true));
			SimPurNodeAg lastNode = null;
			for (AbSimAgDaten simAg : list) {
				String key = this.nodeKey + "_" + simAg.getId();
				SimPurNodeAg simAgNode = SimPurNodeAg.getSimPurNodeAg(simBeschaffung, key, simAg);
				simAgNode.refresh();
				add(simAgNode);
				lastNode = simAgNode;
			}
			if (lastNode != null) {
				Map<String, SimColumnValue> columnValues = ((SimAgDaten) SimAgDaten.getCache().get(lastNode.getSimBO().getId())).getColumnValues("pur");
				for (String key : columnValues.keySet()) {
					SimColumnValue scv = columnValues.get(key);
					if (scv.getIndexColumn() >= 0) {
						if (scv.isVisible()) {
							if (scv.getSimClassColumn().equals(Date.class)) {
								// The parent's comparator is set without a null check, so this
								// node must already sit under a parent here.
								setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
								((DefaultGanttChartNode) getParent()).setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
							}
						}
					}
				}
			}
		}
	}

	public static Map<String, SimPurNode<AbSimBeschaffDaten>> getCache() {
		return cache;
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public AbSimBeschaffDaten getSimBO() {
		return simBeschaffung;
	}

	@Override
	public int getOrder() {
		// Reads the order from the procurement's data object.
		return SimPurDaten.getCache().get(simBeschaffung.getId()).getOrder();
	}
	/**
	 * Rows sort by the value of getBestelltermin, with zero duration, and always report as on and
	 * not a break.
	 */
	@Override
	public long getTimestamp() {
		return simBeschaffung.getBestelltermin();
	}
	@Override
	public long getDuration() {
		return 0L;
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
	/**
	 * Returns null when no procurement is bound, as on the root built by the no-argument
	 * constructor.
	 */
	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		if (simBeschaffung != null) {
			return (ISimModulGuiObject) SimPurDaten.getCache().get(simBeschaffung.getId());
		} else {
			return null;
		}
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return getSimModulGuiObject();
	}
	/**
	 * Needs a bound procurement; the root node has none.
	 */
	@Override
	public ISimTLO getISimTLO() {
		return ((SimPurDaten) SimPurDaten.getCache().get(simBeschaffung.getId())).getTLO();
	}
}
