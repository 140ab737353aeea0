/*
 * Tree node for one resource in the bde Gantt view, or the root when built without arguments.
 * Building the root clears the static node cache and adds one child per selected resource.
 * Children follow their configured positions first, then the remaining resources grouped by a
 * fixed order of resource kinds. refresh rebuilds a node's capacity and frozen timeline objects
 * and its column values. refreshChildren creates SimBdeNodeAg children for the resource's AG
 * entries, sorted by start.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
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
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessAOFrozen;
import de.talrarel.simviewer.views.res.SimRessAORess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimBdeNode<T extends AbSimRSDaten> extends DefaultGanttChartNode<T, ITimelineObject>  implements ISimNode{

	private static final long serialVersionUID = 1L;

	/**
	 * Static and keyed by node key (the resource id when built by init). It is shared by all nodes
	 * and cleared each time a root is built.
	 */
	private static final Map<String, SimBdeNode<AbSimRSDaten>> cache = new HashMap<String, SimBdeNode<AbSimRSDaten>>();
	
	
	private AbSimRSDaten ress = null;
	
	/**
	 * Stays empty for the root.
	 */
	private String nodeKey = "";
	
	private boolean animatedExpand = true;

	public SimBdeNode() {super(); init();}

	public SimBdeNode(String nk, AbSimRSDaten bo) {
		super();
		ress = bo;
		nodeKey = nk;
		setDragActions(0);
		// Only a node with a resource gets a key and runs refresh; refresh needs the resource's
		// SimRSDaten in the cache.
		if(ress!=null){
			setKey(((SimRSDaten)SimRSDaten.getCache().get(ress.getId())).getTitel());
			setKeyComparator(SimKeyColumnComparator.getInstance());
			refresh();
		}
	}
	
	private void init(){
		// Clearing first means getSimBdeNode no longer returns nodes from a previously built tree.
		cache.clear();
		
		// l collects selected resources that have no configured position.
		List<SimBdeNode> l = new ArrayList<SimBdeNode>();
		
		Map<Integer, List<SimBdeNode>> sortedList = new HashMap<Integer, List<SimBdeNode>>();
		// sl ends as the highest configured index, so unconfigured nodes can be numbered after it.
		int sl = 0; // max Index in sortedList
		for(Iterator<String> it = SimRSDaten.getCache().keySet().iterator(); it.hasNext(); ){
			String key = it.next();
			SimRSDaten rd = (SimRSDaten)SimRSDaten.getCache().get(key);
			if(rd.isSelected()){
				SimBdeNode bdeNode = new SimBdeNode(rd.getBO().getId(), rd.getBO());
				cache.put(rd.getBO().getId(), bdeNode);
				int insertIndex = 0; // 0 == nicht in sortedList, dann in l einfügen
				for(Iterator<SimDesignEntry> ite = SimV.getSimSettings().getSimViewResOrderList().iterator(); ite.hasNext(); ){
					SimDesignEntry de = ite.next();
					// Order entries with an empty id never match. A resource matched by several
					// entries is added to each of their index lists.
					if(!de.getId().equals("") && de.getId().equals(rd.getBO().getId())){
						insertIndex = de.getFromValueInt();
						if(insertIndex > sl) sl =insertIndex;
						
						List<SimBdeNode> al = sortedList.get(insertIndex);
						if(al==null) {
							al = new ArrayList<SimBdeNode>();
							sortedList.put(insertIndex, al);
						}
						al.add(bdeNode);
					}
				}
				// insertIndex 0 means no entry matched, so the node is appended to l for placement
				// by kind.
				if(insertIndex==0) l.listIterator(l.size()).add(bdeNode);
			}
		}
		
		// restliche Ressource in die Liste einarbeiten
		List<String> ll = new ArrayList<String>();
		// The kind order MGR, MA, F, UL, FM, U decides grouping. Unpositioned nodes whose kind
		// matches none of these stay in the cache but are not added as children.
		ll.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"));
		ll.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"));
		ll.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"));
		ll.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"));
		ll.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"));
		ll.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"));
		for(Iterator<String> i = ll.iterator(); i.hasNext();){
			String s = i.next();
			List<SimBdeNode> al = new ArrayList<SimBdeNode>();
			for(Iterator<SimBdeNode> j = l.iterator(); j.hasNext();){
				SimBdeNode sn = j.next();
				if(sn.getSimBO().getArt().equals(s)){
					al.listIterator().add(sn);
				}
			}
			// Within one kind, nodes are sorted by SimNodeComparator(false) before numbering.
			Collections.sort(al, new SimNodeComparator(false));
			for(Iterator<SimBdeNode> k = al.iterator(); k.hasNext();){
				SimBdeNode sosh = k.next();
				// Example: with highest configured index 3, two MGR nodes and one MA node get
				// indices 4, 5 and 6 in that order.
				sl++;
				ArrayList<SimBdeNode> result = new ArrayList<SimBdeNode>(Arrays.asList(sosh));
				sortedList.put(sl, result);
			}
		}
		
		// Knoten in der Reihenfolge der Indizes als Kinder einfügen
		List<Integer> result = new ArrayList<Integer>();
		result.addAll(sortedList.keySet());
		// Indices are added in ascending order; nodes sharing one configured index keep their
		// discovery order.
		Collections.sort(result);
		for(Iterator<Integer> in = result.iterator();in.hasNext();){
			List<SimBdeNode> al = sortedList.get(in.next());
			for(Iterator<SimBdeNode> it2 = al.iterator();it2.hasNext();){
				add(it2.next());
			}
			
		}
		
		
	}

	/**
	 * Returns the cached node for nk, or creates and caches one when a resource is given. It
	 * returns null when neither exists.
	 */
	public static SimBdeNode<AbSimRSDaten> getSimBdeNode(String nk, AbSimRSDaten sor) {
		SimBdeNode<AbSimRSDaten> sosh = cache.get(nk);
		if(sosh==null && sor!=null){
			sosh = new SimBdeNode<AbSimRSDaten>(nk, sor);
			cache.put(nk, sosh);
		}
		return sosh;
	}
	
	public int getRowHeight() {
		// Default 20, replaced by the setting when it parses; parse failures keep 20. The result
		// is at least the layout row height and never below 20. Example: setting "16" and layout
		// height 18 give 18, and 18 is raised to 20.
		int rh = 20;
		try{
			if(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")!=null) rh = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
		} catch(Exception e) {}
		rh = Math.max(SimLayoutManager.getRowHeight(), rh);
		if(rh<20) rh = 20;
		return rh;
	}

	/** 
	 * refresh -> für die Ressource dieses Knotens:
	 * Kapazitäten neu erstellen
	 * Kinder und TimelineObjekte entfernen
	 * Spaltenwerte aktualisieren
	 * TimelineObjekte für Kapazität und Frozen-Bereich neu setzen
	 */
	@Override
	public synchronized void refresh() {
		((SimRSDaten)SimRSDaten.getCache().get(ress.getId())).createSimRessKapazitaeten();
		// Capacities are rebuilt first, so getSimRessAO below returns the fresh capacity object.
		removeAllChildren();
		
		// Current timeline objects are removed from the capacity, AG detail and frozen layers; the
		// job layers are not cleared here.
		removeTimelineObjects(SimBdeModel.RESS_KAPA_LAYER, getTimelineObjects());
		removeTimelineObjects(SimBdeModel.AG_DETAIL_LAYER, getTimelineObjects());
		removeTimelineObjects(SimBdeModel.FROZEN_LAYER, getTimelineObjects());
		
		refreshColumnValues();
		SimRessAORess ao = ((SimRSDaten)SimRSDaten.getCache().get(ress.getId())).getSimRessKapazitaeten().getSimRessAO(false);
		// Without a capacity object, the capacity layer stays empty for this node.
		if(ao!=null){
			setTimelineObject(SimBdeModel.RESS_KAPA_LAYER, ao);
			
		}
		// Whether children are allowed follows the AG map; refreshChildren only builds children
		// when this is true.
		if(ress.getAgMap().isEmpty()) setAllowsChildren(false);
		else setAllowsChildren(true);
		
		// A new frozen object replaces the old one on every refresh.
		SimRessAOFrozen frozen = new SimRessAOFrozen(ress);
		setTimelineObject(SimBdeModel.FROZEN_LAYER, frozen);
		
	}
	
	
	@Override
	public void refreshColumnValues() {
		Map<String, SimColumnValue> hm = ((SimRSDaten)SimRSDaten.getCache().get(ress.getId())).getColumnValues("bde");
		Iterator<String> it = hm.keySet().iterator();
		while(it.hasNext()){
			SimColumnValue scv = hm.get(it.next());
			// Only visible values with a non-negative column index are copied, each into the
			// column that index names.
			if(scv.getIndexColumn()>=0 && scv.isVisible()) this.setColumnValue(scv.getValueColumn(), scv.getIndexColumn());
		}
	}
	
	/*
	 * keine Tiefensuche
	 */
	@Override
	public synchronized void refreshChildren(){
		removeAllChildren();
		// Child node keys are nodeKey_agId, so cached AG nodes are reused across refreshes and
		// only refreshed, not rebuilt.
		if(getAllowsChildren() && ress!=null){
			SimBdeNodeAg lastSubme = null;
			List<AbSimAgDaten> l = new ArrayList<AbSimAgDaten>();
			Iterator<AbSimAgDaten> i = ress.getAgMap().keySet().iterator();
			while(i.hasNext()) l.add(i.next());
			// AG entries come from the resource's AG map keys and are ordered by
			// SimAgComparatorStart(true).
			Collections.sort(l, new SimAgComparatorStart(true));
			Iterator<AbSimAgDaten> i2 = l.iterator();
			while(i2.hasNext()){
				AbSimAgDaten agData = i2.next();
				SimBdeNodeAg sosh = SimBdeNodeAg.getSimBdeNodeAg(nodeKey+"_"+agData.getId(), agData, ress);
				sosh.refresh();
				add(sosh);
				lastSubme=sosh;
			}
			
			// Datums-Spalten der Ag bekommen einen Datumsvergleicher
			if(lastSubme!=null){  // es gibt mind. einen Ag
				// Date columns are detected from the last added AG's column values for the "bde"
				// view.
				Map<String, SimColumnValue> hm = ((SimAgDaten)SimAgDaten.getCache().get(lastSubme.getSimBO().getId())).getColumnValues("bde");
				Iterator<String> it = hm.keySet().iterator();
				while(it.hasNext()){
					SimColumnValue scv = hm.get(it.next());
					if(scv.getIndexColumn()>=0 && scv.isVisible()){
						if(scv.getSimClassColumn().equals(Date.class)){
							// The date comparator is set on both this node and its parent, so
							// sorting by that column compares dates at both levels. The parent
							// must be a DefaultGanttChartNode.
							setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
							((DefaultGanttChartNode)getParent()).setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
						}
					}
				}
			}
		}
	}

	public static Map<String, SimBdeNode<AbSimRSDaten>> getCache() {
		return cache;
	}
	
	@Override
	public String getNodeKey(){return nodeKey;}

	@Override
	public int getOrder() {
		// Order is read from the resource's cached SimRSDaten, not stored on the node.
		return ((SimRSDaten)SimRSDaten.getCache().get(ress.getId())).getOrder();
	}

	@Override
	public AbSimRSDaten getSimBO() {
		return ress;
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
		// Returns null for the root, which has no resource.
		if(ress!=null) return (ISimModulGuiObject)SimRSDaten.getCache().get(ress.getId());
		else return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return getSimModulGuiObject();
	}
	
	@Override
	public ISimTLO getISimTLO(){
		// Asks for the capacity object the same way refresh does before placing it on the capacity
		// layer.
		return ((SimRSDaten)SimRSDaten.getCache().get(ress.getId())).getSimRessKapazitaeten().getSimRessAO(false);
	}
}
