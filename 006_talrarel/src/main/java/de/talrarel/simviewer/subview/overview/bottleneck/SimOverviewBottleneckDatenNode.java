/*
 * Builds a Gantt chart tree of bottleneck data, where a node built with no arguments becomes a
 * parent holding one leaf per cached bottleneck. That parent's init() walks the bottleneck cache
 * and fetches the matching bottleneck data by id. It wraps each in a child node, records it in the
 * shared static node cache, sorts the children by descending duration and attaches them. Each
 * child's constructor calls refresh(), which copies column values, replaces its timeline object
 * and clears its children. Timing and status queries read the data's business object.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * inhalt object - node wird mit obersicht transferdaten befüllt
 */
public class SimOverviewBottleneckDatenNode<T extends SimOverviewBottleneckDaten>
		extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode,
		ISimTimestamp, ISimOverviewGanttChartNode {

	private static final long serialVersionUID = 1L;

	private SimOverviewBottleneckDaten simeng = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;

	/**
	 * static and shared by every instance, keyed by bottleneck id; init() clears and refills it,
	 * so it only holds the children of the most recently built parent node.
	 */
	private static final Map<String, SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten>> cache = new HashMap<>();

	public SimOverviewBottleneckDatenNode() {
		init();
	}

	public SimOverviewBottleneckDatenNode(String nodeKey,
			SimOverviewBottleneckDaten simbottleneck) {
		super();
		this.simeng = simbottleneck;
		this.nodeKey = nodeKey;
		// the tree key is the data's title while nodeKey keeps the bottleneck id; simeng must be
		// assigned before refresh(), which reads column values and the timeline object from it.
		this.setKey(simbottleneck.getTitel());
		refresh();
	}

	private void init() {
		SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten> bottleneckDatenNode = null;
		cache.clear();

		List<SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten>> datenNodeList = new ArrayList<SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten>>();
		for (String bottleneckKey : SimOverviewBottleneck.getCache().keySet()) {
			SimOverviewBottleneck simbottleneck = (SimOverviewBottleneck) SimOverviewBottleneck
					.getCache().get(bottleneckKey);

			bottleneckDatenNode = new SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten>(
					simbottleneck.getId(), (SimOverviewBottleneckDaten) SimOverviewBottleneckDaten
							.getCache().get(simbottleneck.getId()));

			// adding through an iterator positioned at size() appends to the end of the list.
			datenNodeList.listIterator(datenNodeList.size()).add(
					bottleneckDatenNode);
			cache.put(simbottleneck.getId(), bottleneckDatenNode);
		}

		// sortieren der node hinzufügen
		Collections.sort(datenNodeList,
				new SimOverviewBottleneckDatenNodeComparator());

		// children are attached after sorting, so the tree shows the longest duration first, and
		// each child is marked as a leaf.
		for (SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten> node : datenNodeList) {
			this.add(node);
			// alle blattknoten
			node.setAllowsChildren(false);
		}

		SimLoggingManager.logInfo(
				"SimOverviewBottleneckDatenNode init()- ende ", 2);
	}

	@Override
	public int getRowHeight() {

		// starts at 20 and keeps it when the setting is absent or not an integer. Example: setting
		// 15, layout height 18, super height 16 gives max(18,15)=18, raised to 20, then
		// max(16,20)=20.
		int iHeight = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				iHeight = Integer.parseInt(AppSettings
						.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
		}

		iHeight = Math.max(SimLayoutManager.getRowHeight(), iHeight);
		if (iHeight < 20) {
			iHeight = 20;
		}
		iHeight = Math.max(super.getRowHeight(), iHeight);
		return iHeight;
	}

	@Override
	public synchronized void refresh() {
		// column values are written before the timeline update, and refreshChildren() then removes
		// all children, so a refreshed node is left without children.
		refreshColumnValues();
		// old timeline objects are removed first so only the data's current timeline object
		// remains on the ENG layer.
		removeTimelineObjects(SimOverviewBottleneckGanttChartModel.ENG_LAYER,
				getTimelineObjects());
		setTimelineObject(SimOverviewBottleneckGanttChartModel.ENG_LAYER,
				simeng.getTLO(this));
		refreshChildren();
	}

	@Override
	public void refreshColumnValues() {

		// erst werte werden geschrieben, darnach wird
		// Node.refreshChildren() aufgerufen
		// und die werte dort nicht aktualisiert

		Map<?, ?> values = simeng.getColumnValues("");
		for (String uniqueName : (Set<String>) values.keySet()) {
			SimColumnValue colval = (SimColumnValue) values.get(uniqueName);
			// only visible columns with a non-negative index are written, each at its own column
			// index.
			if (colval.getIndexColumn() >= 0 && colval.isVisible()) {
				setColumnValue(colval.getValueColumn(),
						colval.getIndexColumn());
			}
		}
	}

	@Override
	public synchronized void refreshChildren() {
		this.removeAllChildren();
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public SimOverviewBottleneckDaten getSimBO() {
		return simeng;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public long getTimestamp() {
		return simeng.getBO().getStart();
	}

	@Override
	public long getDuration() {
		return simeng.getBO().getDauer();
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
		return simeng.getBO().isOk();
	}

	/**
	 * returns the live map itself, so callers see every later clear and refill made by init().
	 */
	public static Map<String, SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten>> getCache() {
		return cache;
	}

	class SimOverviewBottleneckDatenNodeComparator<T> implements
			Comparator<SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten>> {
		@Override
		public int compare(
				SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten> o1,
				SimOverviewBottleneckDatenNode<SimOverviewBottleneckDaten> o2) {
			// orders by descending duration; ties return 0, and Collections.sort is stable, so
			// durations 5, 9, 5 become 9, 5, 5 with the two fives in their map iteration order.
			if (o1.getDuration() > o2.getDuration()) {
				return -1;
			} else if (o1.getDuration() < o2.getDuration()) {
				return 1;
			}
			return 0;
		}
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		return null;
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
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return null;
	}

	@Override
	public ISimTLO getISimTLO() {
		return null;
	}

}
