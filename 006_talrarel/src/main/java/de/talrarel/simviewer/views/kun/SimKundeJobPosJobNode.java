/*
 * Builds one tree-table row of the customer Gantt view for a job, taking its title, timeline
 * objects, sort order and column values from the SimJobDaten cache entry with the same job id.
 * Nodes are shared through a static map keyed by node key, so the factory method hands back the
 * same instance for the same key. refresh fills both timeline layers and decides whether the row
 * may have children. refreshChildren then builds, for each of the job's AGs, one child row per
 * predecessor job (same class, recursively) and one per procurement. refreshChildren adds nothing
 * unless refresh has first allowed children.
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
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimKundeJobPosJobNode <T extends AbSimAuDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {

	
	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by node key rather than job id, so the same job shown under different parents gets
	 * separate nodes, because child keys extend the parent key.
	 */
	private static final Map<String, SimKundeJobPosJobNode<AbSimAuDaten>> cache = new HashMap<>();
	
	private AbSimAuDaten simJob = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;
	private Map<Integer, String> toolTipTextMap = new HashMap<Integer, String>();

	
	/**
	 * refresh is called only when a job is given; refresh, getOrder and getISimTLO dereference
	 * simJob, so they need a non-null job.
	 */
	public SimKundeJobPosJobNode(String nodeKey, final AbSimAuDaten simJob) {
		super();
		this.nodeKey = nodeKey;
		this.simJob = simJob;
		setDragActions(0);

		if (this.simJob != null) {
			setKey(SimJobDaten.getCache().get(simJob.getId()).getTitel());
			refresh();
		}
		
	}
	
	/**
	 * A cache hit returns the stored node and ignores the passed job. A miss creates and stores a
	 * node only for a non-null job, so a miss with a null job returns null.
	 */
	public static SimKundeJobPosJobNode<AbSimAuDaten> getSimKundeJobPosJobNode(String nodeKey, final AbSimAuDaten simJob) {
		SimKundeJobPosJobNode<AbSimAuDaten> tmpNode = cache.get(nodeKey);
		if (tmpNode == null && simJob != null) {
			tmpNode = new SimKundeJobPosJobNode<AbSimAuDaten>(nodeKey, simJob);
			cache.put(nodeKey, tmpNode);
		}
		return tmpNode;
	}	

	/**
	 * Example: setting "15" and layout height 18 give max(18, 15) = 18, which is raised to the
	 * floor of 20; setting "30" gives 30. A missing setting, or one that is not a number, leaves
	 * the start value of 20.
	 */
	public int getRowHeight() {
		int rowHeight = 20; //min
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
			// nothing
		}
		rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
		if (rowHeight < 20) {
			rowHeight = 20;
		}
		return rowHeight;
	}

	@Override
	public synchronized void refresh() {
		
		// Both layers are emptied before new objects are set, so repeated refreshes do not stack
		// timeline objects.
		removeTimelineObjects(SimKundeModel.KUN_JOB_LATENESS_LAYER, getTimelineObjects());
		removeTimelineObjects(SimKundeModel.KUN_JOB_LAYER, getTimelineObjects());

		// The lateness layer gets the "job" timeline object and the job layer gets the
		// customer-job one.
		setTimelineObject(SimKundeModel.KUN_JOB_LATENESS_LAYER, SimJobDaten.getCache().get(simJob.getId()).getTloJob("job"));
		setTimelineObject(SimKundeModel.KUN_JOB_LAYER, SimJobDaten.getCache().get(simJob.getId()).getTloKunJob());
		setKey(SimJobDaten.getCache().get(simJob.getId()).getTitel());
		
		// Children are allowed only if some AG has a predecessor AG or a procurement; the loop
		// stops at the first match.
		setAllowsChildren(false);
		for (Iterator<Integer> it = simJob.getAgMap().keySet().iterator(); it.hasNext();) {
			final int simAGId = it.next();
			final AbSimAgDaten simAG = simJob.getAgMap().get(simAGId);
			if (simAG.getVorgaengerAgList().size() > 0 || simAG.getBeschaffungen().size() > 0) {
				setAllowsChildren(true);
				break;
			}
		}		
		refreshColumnValues();
	}

	@Override
	public void refreshColumnValues() {
		final Map<String, SimColumnValue> cvList = SimJobDaten.getCache().get(simJob.getId()).getColumnValues("kun");
		// The map is replaced on each call, so tooltips from an earlier refresh that no longer
		// apply disappear.
		toolTipTextMap = new HashMap<>();
		for (final String columnId : cvList.keySet()) {
			final SimColumnValue scv = cvList.get(columnId);
			// Only visible columns with a non-negative index are written. Date columns get the
			// date comparator on this node and also on its parent, when there is one.
			if (scv.getIndexColumn() >= 0 && scv.isVisible()) {
				setColumnValue(scv.getValueColumn(), scv.getIndexColumn());
				if (scv.getSimClassColumn().equals(java.util.Date.class)) {
					setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
					
					DefaultGanttChartNode<?, ?> tmpPN = (DefaultGanttChartNode<?, ?>) getParent();
					if (tmpPN != null) {
						tmpPN.setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
					}
				}
				// Empty tooltip texts are not stored, so getToolTipText returns "" for those
				// columns.
				if (!scv.getToolTipText().equals("")) {
					toolTipTextMap.put(scv.getIndexColumn(), scv.getToolTipText());
				}
			}
		}
		// Text-Spalten leeren, die fuer diesen Job keinen Wert haben
		for (final String columnId : SimColumnValue.getCache().keySet()) {
			final SimColumnValue scv = SimColumnValue.getCache().get(columnId);
			if (scv.getIdColumn().startsWith("SimkunColumnModel")) {
				if (scv.getValueColumn() instanceof String) {
					if (!cvList.keySet().contains(scv.getIdColumn())) {
						setColumnValue("", scv.getIndexColumn());
					}
				}
			}
		}		
	}
	
	@Override
	public String getToolTipText(TreeTableColumn column) {
		// Looks up by the column's model index, the same index used when the map was filled;
		// columns without an entry return "".
		if (toolTipTextMap.get(column.getModelIndex()) != null) {
			return toolTipTextMap.get(column.getModelIndex());
		}
		return "";
	}

	
	
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void refreshChildren() {
		// All children are removed first, so each call rebuilds the subtree from the job's current
		// AG data.
		removeAllChildren();
		
		if (getAllowsChildren() && simJob != null) {
			
			for (Iterator<Integer> it = simJob.getAgMap().keySet().iterator(); it.hasNext();) {
				final int simAGId = it.next();
				final AbSimAgDaten simAG = simJob.getAgMap().get(simAGId);

				// The duplicate-check lists are created anew for each AG, so duplicates are
				// skipped only within one AG.
				List<AbSimAuDaten> vorgaengerList = new ArrayList<AbSimAuDaten>();
				for (AbSimAgDaten simVorgAG : simAG.getVorgaengerAgList()) {
					AbSimAuDaten simKunVorgJob = simVorgAG.getAgAuftrag();
					if (!vorgaengerList.contains(simKunVorgJob)) {
						vorgaengerList.add(simKunVorgJob);
						// The child key is this node's key plus "_" plus the predecessor job id.
						// For example, parent "K1" and job 42 give "K1_42". The node is refreshed
						// before it is added because it may come from the cache holding older
						// data.
						SimKundeJobPosJobNode<AbSimAuDaten> jobNode = getSimKundeJobPosJobNode(getNodeKey() + "_" + simKunVorgJob.getId(), simKunVorgJob);
						jobNode.refresh();
						add(jobNode);
					}
				}
				
				List<AbSimBeschaffDaten> beschaffungsList = new ArrayList<AbSimBeschaffDaten>();
				for (AbSimBeschaffDaten simBeschaff : simAG.getBeschaffungen().keySet()) {
					if (!beschaffungsList.contains(simBeschaff)) {
						beschaffungsList.add(simBeschaff);
						// Material rows are keyed the same way, with the procurement id.
						SimKundeJobPosJobMaterialNode materialNode = SimKundeJobPosJobMaterialNode.getSimKundeJobPosJobMaterialNode(getNodeKey() + "_" + simBeschaff.getId(), simBeschaff);
						materialNode.refresh();
						add(materialNode);
					}
				}
			}
		}

	}	
	
	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public AbSimAuDaten getSimBO() {
		return simJob;
	}
	
	@Override
	public int getOrder() {
		return SimJobDaten.getCache().get(simJob.getId()).getOrder();
	}

	
	public static Map<String, SimKundeJobPosJobNode<AbSimAuDaten>> getCache() {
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
		// Without a job there is no cache entry to return, so null is returned.
		if (simJob != null) {
			return SimJobDaten.getCache().get(simJob.getId());
		}
		return null;
	}
	
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		// Walks up through ISimNode parents until one supplies the root; a parent of any other
		// kind ends the walk with null.
		if (getParent() instanceof ISimNode) {
			return ((ISimNode) getParent()).getSimModulGuiObjectRoot();
		}
		return null;
	}	
	
	
	@Override
	public ISimTLO getISimTLO() {
		// Returns the same object that refresh places on the lateness layer.
		return SimJobDaten.getCache().get(simJob.getId()).getTloJob("job");
	}	
	

}
