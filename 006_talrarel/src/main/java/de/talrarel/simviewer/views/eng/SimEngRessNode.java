/*
 * Builds the rows of the bottleneck Gantt view: a root node whose children are one node per
 * selected resource, each showing column values and a bottleneck timeline object on the ENG layer.
 * Title, capacities and bottleneck data are read from the SimRSDaten cache by the resource's id on
 * each use. A static map from resource id to node is cleared and refilled when a root is built,
 * and getSimEngRessNode reuses its entries. Real children, a WIP node and an operations node, are
 * only built in refreshChildren, which the swing worker calls when a row is expanded.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimNodeComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Gantt chart node for a resource in the bottleneck view. The no-argument
 * constructor builds the root holding all selected resources.
 */
@SuppressWarnings("rawtypes")
public class SimEngRessNode<T extends AbSimRSDaten> extends DefaultGanttChartNode<T, ITimelineObject>
implements ISimNode {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances; building a new root clears it, so nodes from an earlier root are
	 * dropped.
	 */
	private static final Map<String, SimEngRessNode<AbSimRSDaten>> cache = new HashMap<String, SimEngRessNode<AbSimRSDaten>>(); 
	/**
	 * Null only for the root node; the methods that look up the resource by id need it set.
	 */
	private AbSimRSDaten simRess = null;
	/**
	 * Set to the resource id by init; getOrder tries to read a leading number from it.
	 */
	private String nodeKey = "";
	private boolean animatedExpand = true;

	/**
	 * Creates the root node with all selected resources in their configured order.
	 */
	public SimEngRessNode() {
		init();
	}

	/**
	 * With a non-null resource the title becomes the key and refresh runs at once, building
	 * capacity and bottleneck data; with null the node stays empty.
	 */
	public SimEngRessNode(String nodeKey, AbSimRSDaten simRess) {
		this.setAllowsChildren(true);
		this.setDragActions(0);
		this.simRess = simRess;
		this.nodeKey = nodeKey;
		if (this.simRess != null) {
			this.setKey(((SimRSDaten) SimRSDaten.getCache().get(simRess.getId())).getTitel());
			this.setKeyComparator(SimKeyColumnComparator.getInstance());
			refresh();
		}
	}
	
	/**
	 * Orders the selected resources: those with a configured position are grouped under it, the
	 * rest get positions after the highest configured one, and all are added as children in
	 * ascending position order.
	 */
	private void init() {
		cache.clear();
		
		// Resources without a configured position
		List<SimEngRessNode> lvlA = new ArrayList<SimEngRessNode>();
		// Position -> resources
		Map<Integer, List<SimEngRessNode>> reiMap = new HashMap<Integer, List<SimEngRessNode>>();
		int maxKey = 0;
		for (String key : SimRSDaten.getCache().keySet()) {
			SimRSDaten bo = (SimRSDaten)(SimRSDaten.getCache().get(key));
			
			if (bo.isSelected()) {
				SimEngRessNode node = new SimEngRessNode(bo.getBO().getId(), bo.getBO());
				cache.put(bo.getBO().getId(), node);

				// Stays 0 when no order entry matches this resource; a node still at 0 after the
				// loop goes to the unpositioned list.
				int entryFromValue = 0;
				for (SimDesignEntry entry : SimV.getSimSettings().getSimViewResOrderList()) {
					// Order entries with an empty id are skipped.
					if (!entry.getId().equals("")) {
						if (entry.getId().equals(bo.getBO().getId())) {
							entryFromValue = entry.getFromValueInt();
							
							if (entryFromValue > maxKey) {
								maxKey = entryFromValue;
							}
							
							// Several resources may share one position; they are added in the
							// order they are met.
							if (reiMap.get(entryFromValue) == null) {
								reiMap.put(entryFromValue, new ArrayList<SimEngRessNode>());
							}
							reiMap.get(entryFromValue).add(node);
						}
					}
				}

				if (entryFromValue == 0) { // für den Rest ...
					// The iterator starts at the end, so this appends.
					ListIterator<SimEngRessNode> iter = lvlA.listIterator(lvlA.size());
					iter.add(node);
				}
			}
		}

		// Unpositioned resources are appended grouped by type, sorted within each type
		List<String> artList = new ArrayList<String>();
		// These six type settings fix the group order; an unpositioned resource whose type matches
		// none of them is never added to the tree.
		artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"));
		artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"));
		artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"));
		artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"));
		artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"));
		artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"));
		for (String art : artList) {
			List<SimEngRessNode> artL = new ArrayList<SimEngRessNode>();
			for (SimEngRessNode node : lvlA) {
				AbSimRSDaten bo = node.getSimBO();
				if (bo.getArt().equals(art)) {
					// listIterator() starts at the front, so each match is inserted first; the
					// sort below sets the final order.
					ListIterator<SimEngRessNode> iter = artL.listIterator();
					iter.add(node);					
				}
			}
			
			Collections.sort(artL, new SimNodeComparator(false));			
			for (SimEngRessNode node : artL) {
				// Positions continue after the highest configured one, e.g. with positions 1 and 3
				// configured, the first unpositioned node gets 4 and the next 5, across all type
				// groups in turn.
				maxKey++;
				reiMap.put(maxKey, new ArrayList<SimEngRessNode>(Arrays.asList(node)));				
			}
		}
		
		// Hier wird in einem Baum alles mit Position im Outputmap nach reihenfolge
		// eingepflegt ...
		List<Integer> reiList = new ArrayList<Integer>();
		reiList.addAll(reiMap.keySet());
		Collections.sort(reiList);
		for (Iterator iter = reiList.iterator(); iter.hasNext();) {
			Integer key = (Integer)iter.next();
			for (SimEngRessNode node : reiMap.get(key)) {
				add(node); // *** added alles nacheinander in aufsteigender
				// reihenfolge ...
			}
		}
	}
	
	/**
	 * Returns the cached node for the id, or builds one (which runs refresh) and caches it; an
	 * unknown id with null data gives null.
	 */
	public static SimEngRessNode<AbSimRSDaten> getSimEngRessNode(String id, AbSimRSDaten daten) {
		SimEngRessNode<AbSimRSDaten> nD = cache.get(id);
		if (nD == null) {
			if (daten != null) {
				nD = new SimEngRessNode<AbSimRSDaten>(id, daten);
				cache.put(id, nD);
			}
		}
		return nD;
	}

	/**
	 * Uses the configured row height, or 20 if the setting is missing or not a number, then raises
	 * it to the layout manager's row height and to at least 20; e.g. setting "15" with layout
	 * height 18 gives 20, setting "30" gives 30.
	 */
	public int getRowHeight() {
		int rh = 20;

		try {
			String sRH = AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT");
			if (sRH != null) {
				rh = Integer.parseInt(sRH);
			}
		} catch (Exception e) {
			rh = 20;
		}
		rh = Math.max(SimLayoutManager.getRowHeight(), rh);
		if (rh < 20) {
			rh = 20;
		}
		return rh;
	}

	@Override
    public synchronized void refresh() {
		SimRSDaten rd = (SimRSDaten) SimRSDaten.getCache().get(simRess.getId());
		
		// Erzeugen des Kapazitaetenmap ...
		rd.createSimRessKapazitaeten();
		
		// Erzeugen des Engpassobjekts ...
		rd.createSimRessEngpass();
		
		// Drops the old bottleneck object so that a refresh does not show two.
		removeTimelineObjects(SimEngRessModel.ENG_LAYER, getTimelineObjects());
		
		// Spalteninhalte ...
		this.refreshColumnValues();
				
		// Only a bottleneck with fragments is shown; the empty child gives the row a child, so it
		// is not a leaf and can be expanded.
		if (rd.getSimRessEngpass().getRessEngpass().getFragments().size() > 0) {
			this.add(new DefaultGanttChartNode<T, ITimelineObject>());
			this.setTimelineObject(SimEngRessModel.ENG_LAYER, rd.getSimRessEngpass().getRessEngpass());
		}
    }

	@Override
	public void refreshColumnValues() {
		SimRSDaten rd = (SimRSDaten) SimRSDaten.getCache().get(simRess.getId());
		Map res = rd.getColumnValues("res");
		for (String key : (Set<String>) res.keySet()) {
			SimColumnValue cv = (SimColumnValue) res.get(key);
			if (key.equals("SimresColumnModel_V_LB_RESSOURCE")) {
				cv.setValueColumn(this.getEngBadge(rd));
			}
			if (cv.getIndexColumn() >= 0 && cv.isVisible()) {
				this.setColumnValue(cv.getValueColumn(), cv.getIndexColumn());
			}
		}
    }
	
	@Override
	public synchronized void refreshChildren() {
		this.removeAllChildren();
		if (this.getAllowsChildren()) {
			this.add(new SimEngWipNode<>(this.nodeKey+"_WIP", this.simRess));
			this.add(new SimEngRessNodeAg(this.simRess));
		}
	}

	/**
	 * Counts bottleneck operations whose job is more days late than the threshold setting, stored
	 * as 5 when missing; e.g. jobs 6 and 3 days late give 1. Each operation counts, so a late job
	 * with two operations adds 2.
	 */
	private SimBadge getEngBadge(SimRSDaten rD) {
		int anzahlA = 0;

		String tS = AppSettings.getSetting("V_C_VIEWER_ENG_THRESHOLD");
		if (tS == null) {
			tS = "5";
			AppSettings.setSetting("V_C_VIEWER_ENG_THRESHOLD", tS);
		}

		for (SimEngAOAg aO : rD.getSimRessEngpass().getTloList()) {
	    	SimJobDaten jD = (SimJobDaten) SimJobDaten.getCache().get((((AbSimAgDaten)aO.getUserObject()).getAgAuftrag().getId()));
	    	if (jD.getTageVerspaetung() > Integer.parseInt(tS)) {
	    		anzahlA++;
	    	}
	    }
		return new SimBadge(anzahlA);
	}
	
	/**
	 * Returns the shared map itself, so callers see and change it.
	 */
	public static Map<String, SimEngRessNode<AbSimRSDaten>> getCache() {
		return cache;
	}
	
	/**
	 * Returns the node key.
	 * 
	 * @return the node key
	 */
	@Override
	public String getNodeKey() {
	    return nodeKey;
    }

	@Override
    public AbSimRSDaten getSimBO() {
	    return this.simRess;
    }
	
	@Override
    public int getOrder() {
		int i;
		String key = this.getNodeKey();
		String[] arr = key.split(" ");
		try {
			i = Integer.parseInt(arr[0]);
		} catch (Exception e) {
			i = ((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getOrder();
		}
	    return i;
    }

	@Override
    public boolean isAnimatedExpand() {
	    return this.animatedExpand;
    }

	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		// The root has no resource and gives null.
		if (this.simRess != null) {
			return (ISimModulGuiObject) SimRSDaten.getCache().get(this.simRess.getId());
		}
		return null;
	}
	
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return getSimModulGuiObject(); // nur einen root ... ;-)
	}

	@Override
    public ISimTLO getISimTLO() {
		// Uses the capacity data created by the last refresh.
		return ((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getSimRessKapazitaeten().getSimRessAO(false);
    }
}
