/*
 * Gantt chart node for one alternative, or, through the AbSimAgDaten constructor, a parent node
 * with one child per alternative of that operation. Child nodes are kept in a static cache keyed
 * by alternative id, which init clears first, so it holds only the children of the last parent
 * built. refresh copies the wrapper's column values into the node, rebuilds the selection and
 * resource-detail layers, and replaces the children with one SimAlternativenObjectNode per object
 * of the alternative. The wrappers must already be registered in the SimAlternativenDaten and
 * SimAlternativenObject caches.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimAlternativenDatenNode<T extends SimAlternativenDaten> extends
		DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {
	private static final long serialVersionUID = 1L;
	
	private static final Map<String, SimAlternativenDatenNode<SimAlternativenDaten>> cache = new HashMap<String,SimAlternativenDatenNode<SimAlternativenDaten>>();

	/**
	 * Stays null on the parent node built from AbSimAgDaten; set on each alternative node.
	 */
	private SimAlternativenDaten simAgAlternative = null;

	private String nodeKey = "";
	private boolean animatedExpand = true;

	public SimAlternativenDatenNode(AbSimAgDaten agDaten) {
		init(agDaten);
	}

	/**
	 * Shows the alternative's title as node key, keeps nodeKey (the alternative id when built by
	 * init) as prefix for child keys, and fills the node at once, so altDaten must be non-null.
	 */
	@SuppressWarnings("unchecked")
	public SimAlternativenDatenNode(String nodeKey, SimAlternativenDaten altDaten) {
		this.simAgAlternative = altDaten;
		this.nodeKey = nodeKey;
		setKey(altDaten.getTitel());
		refresh();
	}

	@SuppressWarnings("unchecked")
	private void init(AbSimAgDaten agDaten) {
		cache.clear();
		for (Integer nr : agDaten.getAlternativen().keySet()) {
			AbSimAlternativenDaten altDaten = agDaten.getAlternativen().get(nr);
			// The wrapper comes from the SimAlternativenDaten cache by id, so its setBO must have
			// run; children follow the key order of the alternatives map.
			SimAlternativenDatenNode altDatenNode = new SimAlternativenDatenNode<SimAlternativenDaten>(
					altDaten.getId(),
					(SimAlternativenDaten) SimAlternativenDaten.getCache().get(
							altDaten.getId()));
			cache.put(altDaten.getId(), altDatenNode);
			add(altDatenNode);
		}
	}

	@Override
	public void refresh() {
		refreshColumnValues();
		// The current objects are copied into a new list before removal, so the layer's own
		// collection is not iterated while it changes.
		removeTimelineObjects(SimAlternateGanttChartModel.SELECTION_LAYER,
				new ArrayList<ITimelineObject>(getTimelineObjects(SimAlternateGanttChartModel.SELECTION_LAYER)));
		removeTimelineObjects(SimAlternateGanttChartModel.RESS_DETAIL_LAYER,
				new ArrayList<ITimelineObject>(getTimelineObjects(SimAlternateGanttChartModel.RESS_DETAIL_LAYER)));
		// Only a fixed alternative gets a timeline object on the detail layer and a selection
		// marker; otherwise both layers stay empty.
		if(this.simAgAlternative.getBO().isFixedAlternative()) {
			setTimelineObject(SimAlternateGanttChartModel.RESS_DETAIL_LAYER,
					this.simAgAlternative.getTLO(this));
			addTimelineObject(SimAlternateGanttChartModel.SELECTION_LAYER,
					new SimAlternateAOSelection());
		}
		refreshChildren();
	}

	@Override
	public void refreshColumnValues() {
		// Passes an empty idBKZ; only visible columns with a non-negative index are written, at
		// that index.
		Map<String, SimColumnValue> simColumnValues = this.simAgAlternative.getColumnValues("");
		for (String key : simColumnValues.keySet()) {
			SimColumnValue simColumnValue = simColumnValues.get(key);
			if (simColumnValue.getIndexColumn() >= 0) {
				if (simColumnValue.isVisible()) {
					setColumnValue(simColumnValue.getValueColumn(),
							simColumnValue.getIndexColumn());
				}
			}
		}
	}

	/**
	 * Starts at 20, takes the setting when it parses as an integer (any failure keeps 20), then
	 * the larger of that and SimLayoutManager's height, never below 20. Example: setting 15 and
	 * layout 18 give 18; setting 12 and layout 10 give 20.
	 */
	public int getRowHeight() {
		int rowheight = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				rowheight = Integer.parseInt(AppSettings
						.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
		}
		rowheight = Math.max(SimLayoutManager.getRowHeight(), rowheight);
		if (rowheight < 20) {
			rowheight = 20;
		}
		return rowheight;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshChildren() {
		// Children are rebuilt from scratch; each child key is nodeKey, "_" and the object's Art,
		// e.g. "A1_M" for id A1 and Art M.
		removeAllChildren();
		for (AbSimAlternativenObject altObjDaten : this.simAgAlternative.getBO().getObjList()) {
			SimAlternativenObjectNode aoNode = SimAlternativenObjectNode.getSimAlternativenObjectNode(nodeKey + "_" + altObjDaten.getArt(),
					(SimAlternativenObject) SimAlternativenObject.getCache().get(altObjDaten.getId()));
			aoNode.refresh();
			add(aoNode);
		}
	}

	public static Map<String,SimAlternativenDatenNode<SimAlternativenDaten>> getCache() {
		return cache;
	}

	@Override
	public String getNodeKey() {
		return this.nodeKey;
	}

	@Override
	public int getOrder() {
		return this.simAgAlternative.getBO().getNrAlternative();
	}

	@Override
	public SimAlternativenDaten getSimBO() {
		return this.simAgAlternative;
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
		return null;
	}
	
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return null;
	}

	@Override
	public ISimTLO getISimTLO() {
		return null;
	}
}
