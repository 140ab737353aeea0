/*
 * Builds the top level of the customer view's tree: the no-argument constructor creates the root
 * node. The root then makes one node for each selected entry in SimKundeJobPosDaten's cache, sorts
 * these nodes by order Identnummer and then by Verwendung, and gives each order group one of two
 * alternating background colours. Every position node reads its title, column values, tooltips,
 * order and timeline object from the SimKundeJobPosDaten entry found under its position's id.
 * Child job and material nodes are only created when refreshChildren runs. The static cache and
 * rootnode are shared by all instances, and building a new root clears the cache.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstraktion eines Knotens einer Kundenauftragsposition
 *
 * @param <T> Kundenauftragsposition
 */
public class SimKundeJobPosNode<T extends AbSimKdAuPosDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {
    private static final long serialVersionUID = 1L;
    /**
     * Maps node key to node; top-level nodes are stored under their position id, so
     * getSimKundeJobPosNode returns the same instance until a new root clears the map.
     */
    private static final Map<String, SimKundeJobPosNode<AbSimKdAuPosDaten>> cache = new HashMap<String, SimKundeJobPosNode<AbSimKdAuPosDaten>>();
    private AbSimKdAuPosDaten simPos = null;
    private String nodeKey = "";
    private boolean animatedExpand = true;
    /**
     * Set by the root constructor; refreshColumnValues writes date comparators onto it, so a root
     * must exist before any position node is built with a non-null position.
     */
    private static SimKundeJobPosNode rootnode = null;
    private Color bgColor = null;
    /**
     * Orders a position's jobs by ascending getAuStart when refreshChildren rebuilds the children.
     */
    private static Comparator<AbSimAuDaten> auComp = new SimAuDatenComparator();
    /**
     * Maps a column model index to its tooltip; replaced by a new map on every
     * refreshColumnValues.
     */
    private Map<Integer, String> toolTipTextMap = new HashMap<Integer, String>();

    @SuppressWarnings("unchecked")
    public SimKundeJobPosNode() {
	super();
	// Assigned before init so that the position nodes created there can already reach the root in
	// refreshColumnValues.
	rootnode = this;
	init();
    }

    @SuppressWarnings("unchecked")
    public SimKundeJobPosNode(String nodeKey, AbSimKdAuPosDaten simPos) {
	super();
	this.nodeKey = nodeKey;
	this.simPos = simPos;
	// With a position present, the key column shows the title from the data cache and is sorted by
	// SimKeyColumnComparator, then refresh fills the columns and timeline object at once.
	setDragActions(0);
	if (this.simPos != null) {
	    setKey(((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(this.simPos.getId())).getTitel());
	    setKeyComparator(SimKeyColumnComparator.getInstance());
	    refresh();
	}
    }

    @SuppressWarnings("unchecked")
    private void init() {
	// Clearing first means nodes from an earlier root are no longer returned by
	// getSimKundeJobPosNode.
	cache.clear();
	// For every operation whose getGesamtEnde is 0, getTloAgAll is called on the matching
	// SimAgDaten before any position node exists; its return value is not used.
	for (AbSimAgDaten agData : AbSimAgDaten.getCache().values()) {
	    if (agData.getGesamtEnde() == 0) {
		SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(agData.getId());
		if (simAgDaten != null) {
		    simAgDaten.getTloAgAll();
		}
	    }
	}
	List<SimKundeJobPosNode<AbSimKdAuPosDaten>> sortList = new ArrayList<SimKundeJobPosNode<AbSimKdAuPosDaten>>();
	for (String id : SimKundeJobPosDaten.getCache().keySet()) {
	    SimKundeJobPosDaten kdPosDaten = (SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(id);
	    // Only selected positions become nodes; each is appended to the list and cached under its
	    // id.
	    if (kdPosDaten.isSelected()) {
		SimKundeJobPosNode<AbSimKdAuPosDaten> krwPosNode = new SimKundeJobPosNode<AbSimKdAuPosDaten>(kdPosDaten.getBO().getId(), kdPosDaten.getBO());
		sortList.listIterator(sortList.size()).add(krwPosNode);
		cache.put(kdPosDaten.getBO().getId(), krwPosNode);
	    }
	}
	try {
	    // Any exception from the comparator is dropped, and the nodes are then added in whatever
	    // order the list has.
	    Collections.sort(sortList, new SimKundeJobPosNodeComparator());
	} catch (Exception exc) {
	}
	// Hintergrundfarbe wechselt mit jedem neuen Kundenauftrag
	int f = 1;
	String identNr = "";
	for (SimKundeJobPosNode<AbSimKdAuPosDaten> node : sortList) {
	    AbSimKdAuPosDaten kdPos = node.getSimBO();
	    if (kdPos.getKdAu() != null) {
		String identNr1 = kdPos.getKdAu().getIdentnummer();
		if (!identNr1.equals(identNr)) {
		    if (f == 1) {
			f = 2;
		    } else {
			f = 1;
		    }
		    identNr = identNr1;
		}
	    } else {
		if (f == 1) {
		    f = 2;
		} else {
		    f = 1;
		}
		identNr = "";
	    }
	    if (f == 1) {
		node.setBgColor(SimLayoutManager.getNodeColor1());
	    } else {
		node.setBgColor(SimLayoutManager.getNodeColor2());
	    }
	}
	// Children are added only after every node has its colour.
	for (SimKundeJobPosNode<AbSimKdAuPosDaten> node : sortList) {
	    add(node);
	}
    }

    public static SimKundeJobPosNode getRootnode() {
	return rootnode;
    }

    public void setBgColor(Color bgColor) {
	this.bgColor = bgColor;
    }

    public Color getBgColor() {
	return this.bgColor;
    }

    @SuppressWarnings("unchecked")
    public static SimKundeJobPosNode<AbSimKdAuPosDaten> getSimKundeJobPosNode(String nodeKey, AbSimKdAuPosDaten simPos) {
	SimKundeJobPosNode<AbSimKdAuPosDaten> node = cache.get(nodeKey);
	if ((node == null) && (simPos != null)) {
	    node = new SimKundeJobPosNode<AbSimKdAuPosDaten>(nodeKey, simPos);
	    cache.put(nodeKey, node);
	}
	return node;
    }

    public int getRowHeight() {
	// The setting is parsed if present, and an unparsable value keeps 20. The result is the larger
	// of that value and the layout manager's height, but never below 20. For example, a setting of
	// "15" with a layout height of 18 gives 18, which is then raised to 20.
	int rowHeight = 20;
	try {
	    if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
		rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
	    }
	} catch (Exception exc) {
	}
	rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
	if (rowHeight < 20) {
	    rowHeight = 20;
	}
	return rowHeight;
    }

    @Override
    public synchronized void refresh() {
	// Columns are refreshed first. The objects from getTimelineObjects() are then removed from the
	// lateness layer before the fresh timeline object is set, so repeated refreshes do not pile up
	// objects.
	refreshColumnValues();
	removeTimelineObjects(SimKundeModel.KUN_KPOS_LATENESS_LAYER, getTimelineObjects());
	// A position with no jobs and no materials is marked as not allowing children, so
	// refreshChildren adds nothing to it.
	if ((simPos.getKdAuPosJobList().size() == 0) && (simPos.getKdAuPosMaterialMap().size() == 0)) {
	    setAllowsChildren(false);
	} else {
	    setAllowsChildren(true);
	}
	setTimelineObject(SimKundeModel.KUN_KPOS_LATENESS_LAYER, ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(simPos.getId())).getTlo());
    }

    @Override
    public void refreshColumnValues() {
	Map<String, SimColumnValue> colValues = ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(simPos.getId())).getColumnValues("kun");
	toolTipTextMap = new HashMap<Integer, String>();
	for (String entry : colValues.keySet()) {
	    SimColumnValue colValue = colValues.get(entry);
	    // Only visible columns with an index of 0 or more are written. Date columns get
	    // SimDateComparator on this node and on the root node.
	    if ((colValue.getIndexColumn() >= 0) && (colValue.isVisible())) {
		setColumnValue(colValue.getValueColumn(), colValue.getIndexColumn());
		if (colValue.getSimClassColumn().equals(Date.class)) {
		    setComparator(colValue.getIndexColumn(), SimDateComparator.getInstance(true));
		    rootnode.setComparator(colValue.getIndexColumn(), SimDateComparator.getInstance(true));
		}
		// Empty tooltips are not stored; getToolTipText then returns "" for that column, as it
		// does for unknown columns.
		if (!colValue.getToolTipText().equals("")) {
		    toolTipTextMap.put(colValue.getIndexColumn(), colValue.getToolTipText());
		}
	    }
	}
    }

    @Override
    public String getToolTipText(TreeTableColumn column) {
	if (toolTipTextMap.get(column.getModelIndex()) != null) {
	    return toolTipTextMap.get(column.getModelIndex());
	} else {
	    return "";
	}
    }

    /**
     * Lade alle Nachfolger des Knotens neu.
     */
    @Override
    public synchronized void refreshChildren() {
	// Existing children are removed first, so each call rebuilds the child list instead of
	// appending to it.
	removeAllChildren();
	if (getAllowsChildren()) {
	    List<AbSimAuDaten> kdAuList = simPos.getKdAuPosJobList();
	    // The list returned by getKdAuPosJobList is sorted in place by start time.
	    Collections.sort(kdAuList, auComp);
	    for (AbSimAuDaten kdAuDaten : kdAuList) {
		// The job node key joins this node's key and the job id, so the same job under two
		// positions gets two separate nodes. Each child is refreshed before it is added.
		SimKundeJobPosJobNode kdPosKdAuNode = SimKundeJobPosJobNode.getSimKundeJobPosJobNode(nodeKey + "_" + kdAuDaten.getId(), kdAuDaten);
		kdPosKdAuNode.refresh();
		add(kdPosKdAuNode);
	    }
	    // Material nodes come after all job nodes and are cached by material id alone, without
	    // this node's key.
	    for (AbSimKdAuPosMaterialDaten data : simPos.getKdAuPosMaterialMap().keySet()) {
		SimKundeJobPosMaterialNode kdPosMaterialNode = SimKundeJobPosMaterialNode.getSimKundeJobPosMaterialNode(data.getId(), data);
		kdPosMaterialNode.refresh();
		add(kdPosMaterialNode);
	    }
	}
    }

    public static Map<String, SimKundeJobPosNode<AbSimKdAuPosDaten>> getCache() {
	return cache;
    }

    @Override
    public String getNodeKey() {
	return nodeKey;
    }

    @Override
    public AbSimKdAuPosDaten getSimBO() {
	return simPos;
    }

    @Override
    public int getOrder() {
	return ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(simPos.getId())).getOrder();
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
	// Returns null for the root, which has no position.
	if (simPos != null) {
	    return ((ISimModulGuiObject) SimKundeJobPosDaten.getCache().get(simPos.getId()));
	} else {
	    return null;
	}
    }

    @Override
    public ISimModulGuiObject getSimModulGuiObjectRoot() {
	return getSimModulGuiObject();
    }

    @Override
    public ISimTLO getISimTLO() {
	return ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(simPos.getId())).getTlo();
    }

    /**
     * Komparatoren fuer Knoten
     */
    class SimKundeJobPosNodeComparator implements Comparator<SimKundeJobPosNode<AbSimKdAuPosDaten>> {

	@Override
	public int compare(SimKundeJobPosNode<AbSimKdAuPosDaten> node1, SimKundeJobPosNode<AbSimKdAuPosDaten> node2) {
	    AbSimKdAuPosDaten kdPos1 = node1.getSimBO();
	    AbSimKdAuPosDaten kdPos2 = node2.getSimBO();
	    // Two positions of the same order compare by Verwendung; different orders compare by
	    // Identnummer, for example "100" before "200". Positions without an order sort before all
	    // others, and two such positions count as equal.
	    if ((kdPos1.getKdAu() != null) && (kdPos2.getKdAu() != null)) {
		if (kdPos1.getKdAu().getIdentnummer().equals(kdPos2.getKdAu().getIdentnummer())) {
		    return kdPos1.getVerwendung().compareTo(kdPos2.getVerwendung());
		}
		return kdPos1.getKdAu().getIdentnummer().compareTo(kdPos2.getKdAu().getIdentnummer());
	    }
	    if ((kdPos1.getKdAu() == null) && (kdPos2.getKdAu() == null)) {
		return 0;
	    }
	    if (kdPos1.getKdAu() == null) {
		return -1;
	    } else {
		return 1;
	    }
	}
    }

    /**
     * Sorts by ascending getAuStart using < and >, which cannot overflow the way subtracting the
     * two start times could.
     */
    static class SimAuDatenComparator implements Comparator<AbSimAuDaten> {

	@Override
	public int compare(AbSimAuDaten data1, AbSimAuDaten data2) {
	    if (data1.getAuStart() < data2.getAuStart()) {
		return -1;
	    } else if (data1.getAuStart() > data2.getAuStart()) {
		return 1;
	    } else {
		return 0;
	    }
	}
    }
}
