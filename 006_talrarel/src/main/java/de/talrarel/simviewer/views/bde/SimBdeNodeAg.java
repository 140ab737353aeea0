/*
 * Gantt tree-table leaf node that shows one AbSimAgDaten row of the bde view together with its
 * resource. Nodes are shared through a static cache keyed by nodeKey, which getSimBdeNodeAg fills.
 * refresh rebuilds the column values and timeline layers from the SimAgDaten held in
 * SimAgDaten.getCache() under ag's id, so that entry must exist before refresh, getOrder or
 * getISimTLO run; the constructor calls refresh itself when ag is not null.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOZone;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.res.SimRessAOFrozen;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimBdeNodeAg<T extends AbSimAgDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {

	private static final long serialVersionUID = 1L;
	/**
	 * Nothing in this class removes entries, so a key keeps returning the node built on its first
	 * lookup.
	 */
	private static final Map<String, SimBdeNodeAg<AbSimAgDaten>> cache = new HashMap<String, SimBdeNodeAg<AbSimAgDaten>>();

	private AbSimAgDaten ag = null;
	private AbSimRSDaten ress = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;
	private Map<Integer, String> toolTipTextMap = new HashMap<Integer, String>();

	/**
	 * Drag is disabled and children are not allowed, so the node is built as a leaf; key and
	 * content are set only when ag is not null.
	 */
	public SimBdeNodeAg(String nodeKey, AbSimAgDaten ag, AbSimRSDaten r) {
		this.nodeKey = nodeKey;
		this.ag = ag;
		this.ress = r;
		this.setDragActions(DnDConstants.ACTION_NONE);
		this.setAllowsChildren(false);
		if (this.ag != null) {
			this.setKey(this.ag.getSimKey());
			this.refresh();
		}
	}

	/**
	 * Creates and caches a node only when none exists for nodeKey and ag is not null, so an
	 * uncached key with a null ag gives null. A cache hit returns the stored node even if ag or r
	 * differ from the ones it was built with.
	 */
	public static SimBdeNodeAg<AbSimAgDaten> getSimBdeNodeAg(String nodeKey, AbSimAgDaten ag, AbSimRSDaten r) {
		SimBdeNodeAg<AbSimAgDaten> myMark = cache.get(nodeKey);
		if (myMark == null && ag != null) {
			myMark = new SimBdeNodeAg<AbSimAgDaten>(nodeKey, ag, r);
			cache.put(nodeKey, myMark);
		}
		return myMark;
	}

	/**
	 * Result is the largest of 20 (or the row-height setting), the layout row height, and label
	 * count times label font height plus 6. Example: setting 30, layout 25, three labels at font
	 * height 12 gives 30 first, then 3*12+6 = 42 > 30, so 42.
	 */
	public int getRowHeight() {
		int mH = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				// A value that does not parse as an int leaves mH at 20 through the empty catch.
				mH = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
		}
		mH = Math.max(SimLayoutManager.getRowHeight(), mH);
		if (mH < (Math.max(0, SimV.getSimSettings().getSimBdeLabelList().size() * SimLayoutManager.getSimViewerLabelFontHeight()) + 6)) {
			mH = Math.max(0, SimV.getSimSettings().getSimBdeLabelList().size() * SimLayoutManager.getSimViewerLabelFontHeight()) + 6;
		}
		return mH;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimNode#refresh()
	 */
	@Override
	public synchronized void refresh() {
		// Every step below reads from this cached SimAgDaten rather than from ag directly.
		SimAgDaten myAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
		refreshColumnValues();

		// Current objects are removed from these three layers first, so a repeated refresh
		// replaces them instead of adding more.
		removeTimelineObjects(SimBdeModel.AG_DETAIL_LAYER, getTimelineObjects());
		removeTimelineObjects(SimBdeModel.FROZEN_LAYER, getTimelineObjects());
		removeTimelineObjects(SimBdeModel.JOB_ZONE_LAYER, getTimelineObjects());

		setTimelineObject(SimBdeModel.AG_DETAIL_LAYER, myAgDaten.getTloAgAll());

		// The job bar is added only when the setting exists and starts with 1; it copies fragments
		// and time span from the job view's timeline object for the ag's order, found in
		// SimJobDaten.getCache() by the order's id.
		if (AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE") != null
				&& AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE").startsWith("1")) {
			AbSimAuDaten auf = myAgDaten.getBO().getAgAuftrag();
			SimJobDaten myJobDaten = (SimJobDaten) SimJobDaten.getCache().get(auf.getId());
			SimJobAOJob tlojob = myJobDaten.getTloJob("job");
			SimBdeAOJob job = new SimBdeAOJob(myAgDaten.getBO().getAgAuftrag());
			job.getFragments().addAll(tlojob.getFragments());
			job.setTimeSpan(tlojob.getTimeSpan());
			job.setPopupTitleObject(auf.getSimKey());
			setTimelineObject(SimBdeModel.JOB_LAYER, job);
		}

		SimRessAOFrozen frozen = new SimRessAOFrozen(this.ress);
		setTimelineObject(SimBdeModel.FROZEN_LAYER, frozen);

		List<ITimelineObject> liste = new ArrayList<ITimelineObject>();
		// A zone object is added only when the order has a range start or end above 0; otherwise
		// the zone layer stays empty after the removal above.
		if (ag.getAgAuftrag().getBereichsstart() > 0 || ag.getAgAuftrag().getBereichsende() > 0) {
			liste.listIterator(liste.size()).add(new SimJobAOZone(ag.getAgAuftrag()));
			setTimelineObjects(SimBdeModel.JOB_ZONE_LAYER, liste);
		}
	}

	@Override
	public void refreshColumnValues() {
		SimAgDaten myAg = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
		// A new map rather than a cleared one, so tooltips of columns that are no longer shown are
		// dropped.
		toolTipTextMap = new HashMap<Integer, String>();
		Map<String, SimColumnValue> hm = myAg.getColumnValues("bde");
		for (String key : hm.keySet()) {
			SimColumnValue scv = hm.get(key);
			// Only visible values with a column index of 0 or more are written, and each goes to
			// the column given by its index, not by its map key.
			if (scv.getIndexColumn() >= 0 && scv.isVisible()) {
				this.setColumnValue(scv.getValueColumn(), scv.getIndexColumn());
				// Empty tooltips are not stored, so getToolTipText returns "" for those columns.
				if (!scv.getToolTipText().equals("")) {
					toolTipTextMap.put(scv.getIndexColumn(), scv.getToolTipText());
				}
			}
		}
	}

	@Override
	public String getToolTipText(TreeTableColumn column) {
		if (toolTipTextMap.get(column.getModelIndex()) != null) {
			return toolTipTextMap.get(column.getModelIndex());
		}
		else {
			return "";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimNode#refreshChildren()
	 */
	@Override
	public synchronized void refreshChildren() {
	}

	/**
	 * @return the cache
	 */
	public static Map<String, SimBdeNodeAg<AbSimAgDaten>> getCache() {
		return cache;
	}

	/**
	 * @return the nodeKey
	 */
	public String getNodeKey() {
		return nodeKey;
	}

	/**
	 * @return the ag
	 */
	public AbSimAgDaten getSimBO() {
		return ag;
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return ((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).getOrder();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimNode#isAnimatedExpand()
	 */
	@Override
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimNode#setAnimatedExpand(boolean)
	 */
	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		if (ag != null) {
			return (ISimModulGuiObject) SimAgDaten.getCache().get(ag.getId());
		}
		else {
			return null;
		}
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		if (this.getParent() instanceof ISimNode) {
			return ((ISimNode) this.getParent()).getSimModulGuiObjectRoot();
		}
		else {
			return null;
		}
	}

	@Override
	public ISimTLO getISimTLO() {
		return ((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).getTloAgAll();
	}
}
