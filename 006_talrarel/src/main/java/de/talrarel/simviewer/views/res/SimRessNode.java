/*
 * Gantt row node for resources, used both as the tree root and as one row per resource. The no-arg
 * constructor builds the root: it clears the static cache, creates a row for each selected cached
 * resource and adds the rows in the configured order. A resource row reads its cached SimRSDaten
 * by id. Its refresh rebuilds the capacities, then fills the SimRessModel layers with timeline
 * objects and decides whether the row may have children. Those children are added later by
 * refreshChildren.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimNodeComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimJobAOAg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimRessNode<T extends AbSimRSDaten> extends DefaultGanttChartNode<T,ITimelineObject> implements ISimNode {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps resource ids to row nodes and is shared by all instances; only init writes it, so
	 * building a new root drops the rows of any earlier tree.
	 */
	private static final Map<String,SimRessNode<AbSimRSDaten>> cache = new HashMap<>();

	private AbSimRSDaten ress = null;
	/**
	 * Stays empty for the root node, which also keeps ress null.
	 */
	private String nodeKey = "";
	boolean animatedExpand = true;


	public SimRessNode() {
		init();
	}

	/**
	 * With a null resource no key is set and refresh is skipped, so the node carries no timeline
	 * objects; otherwise the resource id must be present in the SimRSDaten cache.
	 */
	@SuppressWarnings("unchecked")
	public SimRessNode(String nodeKey, @SuppressWarnings("rawtypes") AbSimRSDaten ress) {
		this.ress = ress;
		this.nodeKey  = nodeKey;

		// no drag actions
		setDragActions(0);

		if (this.ress != null) {
			// The key shown in the row is the title of the cached SimRSDaten found by id, not a
			// value taken from the passed object.
			setKey(((SimRSDaten) SimRSDaten.getCache().get(this.ress.getId())).getTitel());
			setKeyComparator(SimKeyColumnComparator.getInstance());

			// Runs before the node is added to a tree, so its layers and its allowsChildren flag
			// are already set.
			refresh();
		}
	}


	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void init() {
		cache.clear();
		List<SimRessNode> resList = new ArrayList<SimRessNode>();

		Map<Integer,List<SimRessNode<AbSimRSDaten>>> resOrderMap = new HashMap<Integer,List<SimRessNode<AbSimRSDaten>>>();
		int orderCount = 0;

		// Only cache entries marked selected become rows.
		for (String key : SimRSDaten.getCache().keySet()) {
			SimRSDaten rs = (SimRSDaten) SimRSDaten.getCache().get(key);

			if (rs.isSelected()) {
				SimRessNode<AbSimRSDaten > node = new SimRessNode<AbSimRSDaten>(rs.getBO().getId(), rs.getBO());
				cache.put(rs.getBO().getId(), node);
				int order = 0;

				// Each order-list entry whose id matches the resource files the node under that
				// entry's value, and orderCount keeps the highest value seen, so unordered rows
				// can be numbered after it.
				for (SimDesignEntry entry : SimV.getSimSettings().getSimViewResOrderList()) {
					if (!entry.getId().equals("")) {
						if (entry.getId().equals(rs.getBO().getId())) {
							order = entry.getFromValueInt();
							if (order>orderCount) {
								orderCount = order;
							}
							if (resOrderMap.get(order) == null) {
								resOrderMap.put(order, new ArrayList<SimRessNode<AbSimRSDaten>>());
							}
							resOrderMap.get(order).add(node);
						}
					}
				}
				// An order still at 0 means no entry matched, so the node is appended to the
				// unordered list.
				if (order == 0) {
					resList.listIterator(resList.size()).add(node);
				}
			}
		}


		// The type codes from the settings fix the group sequence for unordered rows; an unordered
		// resource whose type matches none of them is not added to the tree.
		List<String> artList = new ArrayList<String>();
		artList.add((String)AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"));
		artList.add((String)AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"));
		artList.add((String)AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"));
		artList.add((String)AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"));
		artList.add((String)AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"));
		artList.add((String)AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"));


		// resources without a configured order follow the ordered ones, grouped by type and sorted within each type
		for (String art : artList) {
			List<SimRessNode> tmpArtList = new ArrayList<SimRessNode>();
			for (SimRessNode<AbSimRSDaten> node : resList) {
				if (node.getSimBO().getArt().equals(art)) {
					// This inserts at the front, but the list is sorted right after, so the
					// insertion order does not matter.
					tmpArtList.listIterator().add(node);
				}
			}
			Collections.sort(tmpArtList, new SimNodeComparator(false));
			for (SimRessNode<AbSimRSDaten> node : tmpArtList) {
				// Each unordered node gets its own slot after the highest configured order; with
				// configured orders 3 and 7, two nodes of the first type get 8 and 9 and the next
				// type continues at 10.
				orderCount++;
				resOrderMap.put(orderCount, new ArrayList<SimRessNode<AbSimRSDaten>>(Arrays.asList(node)));
			}
		}


		List<Integer> orderList = new ArrayList<Integer>();
		orderList.addAll(resOrderMap.keySet());
		// The map keys are sorted ascending, and nodes that share a configured order keep the
		// order in which the loop reached them.
		Collections.sort(orderList);

		Iterator<Integer> it = orderList.iterator();
		while(it.hasNext()) {
			for (SimRessNode node : resOrderMap.get(it.next())) {
				add(node);
			}
		}
	}

	/**
	 * Starts at 20 or a numeric setting, takes the larger of that and the layout manager height,
	 * then raises it to fit all labels; with 3 labels and a font height of 12 the minimum is
	 * 3*12+6 = 42.
	 */
	public int getRowHeight() {

		int rowHeight = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null)  {
				rowHeight = Integer.parseInt(((String)AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")));
			}
		} catch (Exception e) {}

		int newRowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);

		// row must be high enough for all configured labels
		if (newRowHeight < Math.max(0, SimV.getSimSettings().getSimResLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight())+6) {
			newRowHeight = Math.max(0, SimV.getSimSettings().getSimResLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight())+6;
		}

		return newRowHeight;
	}

	/**
	 * Capacities are rebuilt first so that every later read of getSimRessKapazitaeten sees current
	 * data; all five layers and the children are cleared before the objects are set again.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void refresh()  {
		((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).createSimRessKapazitaeten();

		removeAllChildren();
		removeTimelineObjects(SimRessModel.RESS_KAPA_LAYER, getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_KAPACHANGE_LAYER, getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_PROJECT_LAYER, getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_DETAIL_LAYER, getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_FROZEN_LAYER, getTimelineObjects());

		refreshColumnValues();

        boolean showSingleRess = false;
        // Detail, capacity-change and project objects are built only when this setting is exactly
        // "1"; otherwise those layers stay empty after the clearing above.
        if (AppSettings.getSetting("V_C_VIEWER_RES_ONLY_MULTIPLE_RESS").equals("1")) {
        	showSingleRess = true;
        }

		SimRessAORess kapaAO = ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getSimRessKapazitaeten().getSimRessAO(showSingleRess);
		if (kapaAO != null) {
	        setTimelineObject(SimRessModel.RESS_KAPA_LAYER, kapaAO);

	        // The row is expandable only when its capacity object has fragments; refreshChildren
	        // depends on this flag.
	        if (kapaAO.getFragments().size() > 0) {
	    	  	setAllowsChildren(true);
	        } else {
	    	  	setAllowsChildren(false);
			}
		} else {
      	  	setAllowsChildren(false);
		}

		if (showSingleRess) {
			List<ITimelineObject> agKapaList = new ArrayList<>();
			List<SimJobAOAg> agList = ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getSimRessKapazitaeten().getSimJobAOAgList();
			for (SimJobAOAg ag : agList) {
				// Each operation's span is reset to the interval from getGesamtStart to
				// getGesamtEndeOhneTL of its AbSimAgDaten. Its project list is cleared before the
				// project objects below are built from the same list.
				ag.setTimeSpan(new TimeSpan(((AbSimAgDaten) ag.getUserObject()).getGesamtStart(), ((AbSimAgDaten) ag.getUserObject()).getGesamtEndeOhneTL()));
				agKapaList.listIterator(agKapaList.size()).add(ag);
				ag.getProjectAoList().clear();
			}

			List<ITimelineObject> agKapaChangeList = new ArrayList<>();
			// A capacity-change object is shown only when there is no capacity object and the
			// resource has capacity entries.
			if ((kapaAO == null) && (ress.getCapList().size()>0)) {
				agKapaChangeList.listIterator(agKapaChangeList.size()).add(new SimRessAORessCap(ress, 1));
				setTimelineObjects(SimRessModel.RESS_KAPACHANGE_LAYER, agKapaChangeList);
			}

			List<ITimelineObject> agKapaProjectList = new ArrayList<>();
			for (AbSimExternReservation r : getSimBO().getProjektReservierungen()) {
				// Only SUM reservations produce project objects.
				if (r.getTyp() == AbSimExternReservation.ExternReservationType.SUM) {
					agKapaProjectList.listIterator(agKapaProjectList.size()).add(new SimRessAOProject(r, agList, kapaAO));
				}
			}
			setTimelineObjects(SimRessModel.RESS_PROJECT_LAYER, agKapaProjectList);

			setTimelineObjects(SimRessModel.RESS_DETAIL_LAYER, agKapaList);
		}

		// The frozen object is set on every refresh, whatever the setting or license.
		SimRessAOFrozen frozenAO = new SimRessAOFrozen(ress);
		setTimelineObject(SimRessModel.RESS_FROZEN_LAYER, frozenAO);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshColumnValues() {
        Map<String, SimColumnValue> cvList = ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getColumnValues("res");
        Set<String> cvKeyList = cvList.keySet();
        Iterator<String> cvKeyIT = cvKeyList.iterator();
        while(cvKeyIT.hasNext()) {
        	SimColumnValue cv = cvList.get(cvKeyIT.next());

        	// Only visible values with a non-negative index column are written, and columns for
        	// other values keep their previous content.
        	if ((cv.getIndexColumn() >= 0) && (cv.isVisible()))  {

        		setColumnValue(cv.getValueColumn(), cv.getIndexColumn());
        	}
        }
	}

	@Override
	public synchronized void refreshChildren() {
		removeAllChildren();
		// Children come from the capacity node list only when refresh allowed them; on the root,
		// where ress is null, this just removes all children.
		if (getAllowsChildren() && (ress != null)) {
			for (SimRessNodeKap node : ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getSimRessKapazitaeten().getSimRessNodeKapList()) {
				add(node);
			}
		}


	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public int getOrder() {
		// Reads the order from the cached SimRSDaten, not from the order list that init uses.
		return ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getOrder();
	}

	public static Map<String,SimRessNode<AbSimRSDaten>> getCache() {
		return cache;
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
		// Returns null for the root.
		if (ress != null) {
			return (ISimModulGuiObject) SimRSDaten.getCache().get(ress.getId());
		}
		return  null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return getSimModulGuiObject();
	}

	@Override
	public ISimTLO getISimTLO() {
		// Always requests the capacity object with false, independent of the setting that refresh
		// uses.
		return ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getSimRessKapazitaeten().getSimRessAO(false);
	}

}
