/*
 * Builds the nodes of the job cost tree table: one root node holding a child per job, and one leaf
 * per job whose column values and tooltips come from the SimCostJobDaten cache. With refresh
 * requested, the root constructor clears the static node cache, creates a leaf for each cached job
 * that passes the filter, sorts the leaves by timestamp and only then attaches them. The static
 * rootnode field points at the latest root, so leaves and resort can reach it. resort sets a new
 * model on the shared chart, hangs the given nodes under rootnode in list order and restores their
 * selection.
 */
package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostNode;
import de.talrarel.simviewer.subview.cost.ISimCostTreeTableRow;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimCostJobNode<T extends AbSimAuDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode, ISimTimestamp, ISimCostNode {

	private static final long serialVersionUID = 1L;

	/** Cache der Auftragsknoten	*/	
	private static final Map<String, SimCostJobNode<AbSimAuDaten>> cache = new HashMap<String, SimCostJobNode<AbSimAuDaten>>();

	/** Act. SimBO	*/	
	private AbSimAuDaten simJob = null;

	/** Der Key des Knotens	*/
	private String nodeKey = "";
	
	/**
	 * Maps a column model index to its tooltip. It is replaced by a new map on each
	 * refreshColumnValues, and only non-empty tooltips are put in.
	 */
	private Map<Integer, String> toolTipTextMap = new HashMap<Integer, String>();

	/** Act. Filter	*/	
	private SimCostJobFilter filter = null;

	/**
	 * Selection flag kept on the node; resort reads it to select the rows again after the tree is
	 * rebuilt.
	 */
	private boolean selected = false;

	/**
	 * Passed on to every leaf created by init and to each new table row.
	 */
	private SimCostDataReader reader = null;
	
	/** Wurzelknoten	*/
	private static DefaultGanttChartNode rootnode = null;

	/**
	 * Rebuilt by every refresh, so it always belongs to the latest column values.
	 */
	private SimCostJobMainTableRow tableRow = null;
	
	/**
	 * Konstruktor für den Wurzelknoten.
	 * 
	 * @param _filter
	 * 	ISimCostFilter
	 * @param _reader
	 * 	SimCostDataReader
	 * @param aktualisiereView
	 * 	boolean
	 */
	public SimCostJobNode(final ISimCostFilter _filter, SimCostDataReader _reader, boolean aktualisiereView) {
		// A null filter passes the cast; a filter of any type other than SimCostJobFilter throws
		// ClassCastException.
		this.filter = (SimCostJobFilter) _filter;
		reader = _reader;
		init(aktualisiereView);
	}
	
	/**
	 * Konstruktor für das letzte Level.
	 * 
	 * @param _nodeKey
	 * 	String
	 * @param _simJob
	 * 	AbSimAuDaten
	 * @param _filter
	 * 	ISimCostFilter
	 * @param _reader
	 * 	SimCostDataReader
	 */
	public SimCostJobNode(final String _nodeKey, final AbSimAuDaten _simJob, final ISimCostFilter _filter, SimCostDataReader _reader) {
		simJob = _simJob;
		nodeKey = _nodeKey;
		filter = (SimCostJobFilter) _filter;
		reader = _reader;
		
		setDragActions(0);
		
		if(simJob != null){
			setKey(simJob.getSimKey());
			setKeyComparator(SimKeyColumnComparator.getInstance());
		}

		setResizable(false);
		
		// Runs at once, so a leaf has its key, columns, tooltips and table row as soon as it is
		// constructed.
		refresh();
	}

	/**
	 *  initialisiert das Model
	 */
	private void init(boolean aktualisiereView) {
		// Assigned before the flag is checked, so even a root built without children becomes the
		// node that resort and the date comparators of leaves work on.
		rootnode = this;
		if(aktualisiereView){
			SimLoggingManager.logInfo("SimCostJobNode init()- start ", 2);

			// The cache is static and shared by all instances, so building a refreshed root drops
			// every leaf entry that earlier roots created.
			getCache().clear();

			List<SimCostJobNode> list = new ArrayList<SimCostJobNode>();
			for (String JobId : SimCostJobDaten.getCache().keySet()) {
				SimCostJobDaten pjd = SimCostJobDaten.getCache().get(JobId);
				// With a null filter, every cached job gets a node.
				if(filter != null){
					if(!filter.matchJob(pjd.getBO())){
						continue;
					}
				}
				
				SimCostJobNode<AbSimAuDaten> node = new SimCostJobNode<AbSimAuDaten>(pjd.getBO().getId(), pjd.getBO(), filter, reader);
				list.listIterator(list.size()).add(node);
				// Keyed by the job id, the same value used as nodeKey; a later node with the same
				// id replaces the earlier entry.
				cache.put(pjd.getBO().getId(), node);
			
			}
			// Leaves are added only after sorting, so children appear in the comparator's
			// timestamp order (see getTimestamp) rather than in the hash order of the cache.
			Collections.sort(list, new SimTimestampComparator(false, false, true));
			for (SimCostJobNode node : list) {
				add(node);
			}
			SimLoggingManager.logInfo("SimCostJobNode init()- ende ", 2);

		}
		
	}

	/**
	 * A missing or non-numeric setting leaves 20; the result is the larger of that value and the
	 * layout row height, and never less than 20. Example: setting "15" and layout height 18 give
	 * 18, which is raised to 20; setting "30" and layout height 18 give 30.
	 */
	public int getRowHeight() {
		int rowHeight = 20;
		
		try {
			if(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null){
				rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {}
		
		rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);

		if(rowHeight < 20){
			rowHeight = 20;
		}
		
		return rowHeight;
	}
	
	
	@Override
	public synchronized void refresh() {
		// Needs a job: a node made by the root constructor has none.
		setKey(simJob.getSimKey());
		
		// Leaves never hold children, so any existing children are removed.
		setAllowsChildren(false);

		removeAllChildren();
		
		refreshColumnValues();

		tableRow = new SimCostJobMainTableRow(this, reader);

	}
	
	
	@Override
	public void refreshColumnValues(){
		// Requires a SimCostJobDaten entry for this job id; if it is missing, the lookup returns
		// null and the call on it throws NullPointerException.
		Map<String, SimColumnValue> map = SimCostJobDaten.getCache().get(simJob.getId()).getColumnValues("CostJob");
		toolTipTextMap = new HashMap<Integer, String>();
		for (String key : map.keySet()) {
			SimColumnValue simColumnValue = map.get(key);

			// A negative index or an invisible value means the column is not shown, so it gets
			// neither a value nor a tooltip.
			if(simColumnValue.getIndexColumn() < 0 || simColumnValue.isVisible() == false){
				continue;
			}

			setColumnValue(simColumnValue.getValueColumn(), simColumnValue.getIndexColumn());

			// Date columns get the date comparator on this node and on the parent. While the
			// constructor runs, the leaf is not attached yet, so the parent is null and the static
			// root receives it instead.
			if(simColumnValue.getSimClassColumn().equals(Date.class)){
				setComparator(simColumnValue.getIndexColumn(), SimDateComparator.getInstance(true));

				DefaultGanttChartNode node2 = (DefaultGanttChartNode) this.getParent();
				
				if(node2 != null){
					// The current parent becomes the static root, so later leaves and resort use
					// it.
					rootnode = node2;
					node2.setComparator(simColumnValue.getIndexColumn(), SimDateComparator.getInstance(true));
				} else {
					if(rootnode != null){
						rootnode.setComparator(simColumnValue.getIndexColumn(), SimDateComparator.getInstance(true));
					}
				}
			}
			
			// Empty tooltips are not stored; getToolTipText then returns "" for that column.
			if(!simColumnValue.getToolTipText().equals("")){
				toolTipTextMap.put(simColumnValue.getIndexColumn(), simColumnValue.getToolTipText());
			}
		}
	}

	
	@Override
	public void resort(List<ISimCostNode> actChartJobNodeList) {
		// Puts a fresh model for the frame's current filter on the shared Gantt chart before the
		// nodes are moved.
		SimCostJobModel model = new SimCostJobModel(SimCostActionFrame.getActFilter(), reader, false);
		SimCostActionFrame.getGanttChart().setModel(model);
		
		// Uses the static root, i.e. the one last assigned by init or refreshColumnValues, not
		// necessarily this node's parent.
		rootnode.removeAllChildren();
		
		for (ISimCostNode chartNode : actChartJobNodeList) {
			SimCostJobNode node = (SimCostJobNode) chartNode;
			rootnode.add(node);
		}
		
		((DefaultTreeTableModel)(SimCostActionFrame.getGanttChart().getTreeTable().getModel())).nodeStructureChanged(rootnode);
		

		// Each node is taken as one row at its list position. Example: three nodes with the second
		// and third selected give rows {1, 2}.
		List<Integer> rowList = new ArrayList<Integer>();
		int cnt = 0;
		for (ISimCostNode chartNode : actChartJobNodeList) {
			if(chartNode.isSelected()){
				rowList.add(cnt);
			}
			cnt++;
		}

		// If no node is selected, the tree table's current selection stays as it is.
		if(rowList.size() > 0){
			int[] selectedrows = new int[rowList.size()]; 
			for(int i = 0; i < rowList.size(); i++){
				selectedrows[i] = rowList.get(i);
			}
	
			SimCostActionFrame.getGanttChart().getTreeTable().clearSelection();
			SimCostActionFrame.getGanttChart().getTreeTable().setSelectionRows(selectedrows);
		}		
	}

	
	
	@Override
	public String getToolTipText(TreeTableColumn column) {
		// Looked up by the column's model index, so a column keeps its tooltip after the user
		// moves it.
		if(toolTipTextMap.get(column.getModelIndex()) != null){
			return toolTipTextMap.get(column.getModelIndex());
		} else {
			return "";
		}
	}
	
	@Override
	public synchronized void refreshChildren() {
		removeAllChildren();
	}

	public static Map<String, SimCostJobNode<AbSimAuDaten>> getCache() {
		return cache;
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
		// Reads the order from the job's data object.
		return SimCostJobDaten.getCache().get(simJob.getId()).getOrder();
	}
	
	@Override
	public long getTimestamp() {
		// If the job has no start but has operations, the first one in getSortedAgs order is
		// looked up in the SimAgDaten cache and asked to create its timeline objects. The start is
		// then read again, so a start set by that call is used.
		long auStart = simJob.getAuStart();
		
		// Ohne Auftragsstart die Termine über den ersten Arbeitsgang erzeugen
		if(auStart == 0 && simJob.getAgMap().size() > 0){
			SimAgDaten firstAG = SimAgDaten.getCache().get(simJob.getAgMap().get(simJob.getSortedAgs().get(0)).getId());
			firstAG.createTlos(0, false);
			auStart = simJob.getAuStart();
		}
		
		// If the start is still zero, the reference start is returned, which may itself be zero.
		if(auStart == 0){
			auStart = simJob.getReferenzStartTermin();
		}

		return auStart;
	}	
	
	
	@Override
	public long getDuration() {
		return 0;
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
	public ISimModulGuiObject getSimModulGuiObject() {
		// The root node has no job, so it returns null.
		if(simJob != null){
			return SimCostJobDaten.getCache().get(simJob.getId());
		}
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return getSimModulGuiObject();
	}

	@Override
	public boolean isAnimatedExpand() {
		return false;
	}
	
	@Override
	public void setAnimatedExpand(boolean animateExpansion) {
	}

	
	@Override
	public ISimCostTreeTableRow getTableRow() {
		return tableRow;
	}

	@Override
	public void setSelected(boolean _selected) {
		selected = _selected;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public ISimTLO getISimTLO() {
		return null;
	}
}
