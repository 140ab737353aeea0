/*
 * A leaf tree-table node for a procurement business object in the customer view. Nodes are kept in
 * a static map by node key and created through getSimKundeJobPosJobMaterialNode. refresh puts the
 * matching SimPurDaten timeline object into KUN_JOB_LAYER, except for stock withdrawals. It then
 * fills the columns and per-column tooltips from SimPurDaten's "kun" column values. Order, GUI
 * object and timeline object are all taken from the SimPurDaten cache entry with the same id.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.views.pur.SimPurDaten;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Knoten für die TreeTable für {@link AbSimBeschaffDaten}
 */
public class SimKundeJobPosJobMaterialNode<T extends AbSimBeschaffDaten> extends DefaultGanttChartNode<T,ITimelineObject> implements ISimNode{

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all nodes and keyed by nodeKey. Entries are never removed here.
	 */
	private static final Map<String, SimKundeJobPosJobMaterialNode<AbSimBeschaffDaten>> cache = new HashMap<>();

	private AbSimBeschaffDaten simPur = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;
	private Map<Integer,String> toolTipTextMap = new HashMap<>();

	public SimKundeJobPosJobMaterialNode(String nodeKey ,AbSimBeschaffDaten simPur) {
		super();
		this.nodeKey = nodeKey;
		this.simPur = simPur;
		setDragActions(0);
		// With a null business object the node gets no key or timeline object. refresh needs
		// simPur to be set.
		if (this.simPur != null) {
			setKey(this.simPur.getSimKeyShort());
			refresh();
		}
	}

	public static SimKundeJobPosJobMaterialNode<AbSimBeschaffDaten> getSimKundeJobPosJobMaterialNode(String nodeKey ,AbSimBeschaffDaten simPur) {
		SimKundeJobPosJobMaterialNode<AbSimBeschaffDaten> node  = cache.get(nodeKey);
		// A cached node is returned even if a different business object is passed. On a cache miss
		// with null simPur, null is returned and nothing is cached.
		if (node == null && simPur != null) {
			node = new SimKundeJobPosJobMaterialNode<AbSimBeschaffDaten>(nodeKey ,simPur);
			cache.put(nodeKey, node);
		}
		return node;
	}

	public int getRowHeight() {
		// Default 20, replaced by a numeric setting. A non-numeric setting keeps 20 silently. The
		// larger of this and the layout manager's height is used, with at least 20. Example:
		// setting 15 and layout 18 give 20; setting 25 and layout 18 give 25.
		int rowHeight = 20;
		try {
			//versuche Zeilenhoehe aus den EINSTELLUNGEN zu holen
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		}
		catch (Exception e) {
			//keine Mitteilung - bei ungueltigem Wert bleibt die Standardhoehe
		}
		int newRowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
		if (newRowHeight < 20) newRowHeight = 20;
		return newRowHeight;
	}

	@Override
	public synchronized void refresh() {

			// Existing timeline objects are removed first, so repeated refreshes do not stack
			// bars.
			removeTimelineObjects(SimKundeModel.KUN_JOB_LAYER, getTimelineObjects());

			// TLO neu setzen
			if (!simPur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) setTimelineObject(SimKundeModel.KUN_JOB_LAYER, SimPurDaten.getCache().get(simPur.getId()).getTLO());

			setKey(simPur.getSimKeyShort());

			setAllowsChildren(false);

			refreshColumnValues();
	}

	/**
	 * Aktualisiert die Columns mit ihren Werten für die ColumnView
	 */
	@Override
	public void refreshColumnValues() {
        Map<String, SimColumnValue> columnValueMap = SimPurDaten.getCache().get(simPur.getId()).getColumnValues("kun");
        // A fresh map on each refresh drops tooltips of columns that are no longer mapped.
        toolTipTextMap = new HashMap<Integer, String>();
        for (String idColumn : columnValueMap.keySet()) {
        	SimColumnValue columnValue = columnValueMap.get(idColumn);
        	// Columns with a negative index or hidden columns are skipped.
        	if (columnValue.getIndexColumn()>=0 && columnValue.isVisible()){
	        	setColumnValue(columnValue.getValueColumn(), columnValue.getIndexColumn());

	        	//sortable: use DateComparator
	        	if (columnValue.getSimClassColumn().equals(Date.class)) {
		        	setComparator(columnValue.getIndexColumn(), SimDateComparator.getInstance(true));
		        	// Date columns get the date comparator on this node and also on its parent.
		        	DefaultGanttChartNode<T, ITimelineObject> parent = (DefaultGanttChartNode<T, ITimelineObject>)getParent();
		    		if (parent != null) {
		    			parent.setComparator(columnValue.getIndexColumn(), SimDateComparator.getInstance(true));
		    		}
	        	}

	        	if (!columnValue.getToolTipText().equals("")) toolTipTextMap.put(columnValue.getIndexColumn(), columnValue.getToolTipText());
        	}
        }

        // This local map shadows the static node cache.
        Map<String, SimColumnValue> cache = SimColumnValue.getCache();
        for (String key : cache.keySet()) {
        	SimColumnValue columnValue = cache.get(key); 
        	// leere die nicht gemappten Spalten dieses Modells
        	if (columnValue.getIdColumn().startsWith("SimkunColumnModel") 
        			&& columnValue.getValueColumn() instanceof String
        			&& !columnValueMap.keySet().contains(columnValue.getIdColumn())){
        		setColumnValue("", columnValue.getIndexColumn());
			}
        }

	}

	/**
	 * checks the ToolTipText Map for a ToolTip text
	 * @return String - Returns ToolTip text or empty String
	 */
	@Override
	public String getToolTipText(TreeTableColumn column){
		// Looked up by the column's model index. Columns without a tooltip return "".
		if (toolTipTextMap.get(column.getModelIndex()) != null){
			return toolTipTextMap.get(column.getModelIndex());
		}else{
			return "";
		}
	}

	/**
	 * Aktualisiert die Kindknoten von diesem Knoten.
	 */
	@Override
	public synchronized void refreshChildren() {
		// Keine Kinder für diesen Knoten. Wird nicht durchgeführt!
	}

	public String getNodeKey(){
		return nodeKey;
	}

	public AbSimBeschaffDaten getSimBO() {
		return simPur;
	}

	@Override
	public int getOrder() {
		return SimPurDaten.getCache().get(simPur.getId()).getOrder();
	}

	public static Map<String, SimKundeJobPosJobMaterialNode<AbSimBeschaffDaten>> getCache() {
		return cache;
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
		if (simPur != null) {
			return (ISimModulGuiObject) SimPurDaten.getCache().get(simPur.getId());
		}
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		// Walks up through parent nodes. It returns null as soon as a parent is not an ISimNode.
		if (getParent() instanceof ISimNode) {
			return ((ISimNode) getParent()).getSimModulGuiObjectRoot();
		}
		return null;
	}

	@Override
	public ISimTLO getISimTLO() {
		return SimPurDaten.getCache().get(simPur.getId()).getTLO();
	}

}
