/*
 * Builds the job rows of the job Gantt view. The no-argument constructor fills a root node with
 * one child for each selected job in the SimJobDaten cache, sorted by timestamp, while
 * getSimJobNode hands out keyed, cached job nodes. refresh puts the job's bars, zone, customer
 * objects and selection on their layers and then fills the table cells. refreshChildren expands a
 * job into SimJobNodeAg activity rows or, for simple single-resource activities, straight into a
 * resource capacity row. The static cache is shared by init and getSimJobNode, so both resolve the
 * same key to the same node object.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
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
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableCellRenderer;
import de.talrarel.simviewer.views.kun.SimKundeModel;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimJobNode<T extends AbSimAuDaten> extends DefaultGanttChartNode<T,ITimelineObject> implements ISimNode, ISimTimestamp {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance; init clears it, so building a new root drops nodes handed out
	 * earlier by getSimJobNode.
	 */
	private static final Map<String,SimJobNode<AbSimAuDaten>>cache=new HashMap<String,SimJobNode<AbSimAuDaten>>();
	private AbSimAuDaten simJob=null;
	private String nodeKey="";
	private SimJobAOSelection sel=null;
	private boolean animatedExpand=true;
	/**
	 * Maps a column model index to its tooltip text; refreshColumnValues replaces it with a fresh
	 * map each time, so tooltips of columns no longer filled disappear.
	 */
	private Map<Integer,String> toolTipTextMap=new HashMap<Integer,String>();
	
	
	public SimJobNode() {
		super();
		init();
	}
	
	/**
	 * Creates the node without touching the cache or building timeline objects, so refresh has to
	 * run before the node shows bars or cell values. Dragging is switched off, and with a null job
	 * the key stays unset.
	 */
	public SimJobNode(String nodeKey, AbSimAuDaten simJob) {
		super();
		this.simJob=simJob;
		this.nodeKey=nodeKey;
		setDragActions(DnDConstants.ACTION_NONE);
		if(simJob!=null){
			setKey(simJob.getSimKey());
			setKeyComparator(SimKeyColumnComparator.getInstance());
		}
	}
	
	/**
	 * Only the no-argument constructor calls this, so the node acting as root is rebuilt from the
	 * job cache. Unselected jobs are skipped, and the collected nodes are sorted with
	 * SimTimestampComparator(false, false, true) before being added, so child order is decided
	 * here and not by the map's iteration order.
	 */
	private void init() {
		SimLoggingManager.logInfo("SimJobNode init()- start ", 2);
		getCache().clear();		
		List<SimJobNode>sortList=new ArrayList<SimJobNode>();
		for(String key:SimJobDaten.getCache().keySet()){
			SimJobDaten simJobDaten=SimJobDaten.getCache().get(key);
			if(simJobDaten.isSelected()){
				SimJobNode objNode=new SimJobNode(simJobDaten.getBO().getId(),simJobDaten.getBO());
				sortList.listIterator(sortList.size()).add(objNode);
				// Keyed by the job id.
				cache.put(simJobDaten.getBO().getId(), objNode);
			}			
		}
		Collections.sort(sortList, new SimTimestampComparator(false, false, true));
		for(SimJobNode node:sortList){
			add(node);			
		}
		SimLoggingManager.logInfo("SimJobNode init()- ende ", 2);
	}
	
	/**
	 * Returns the cached node for nodeKey or creates and caches one; when a node already exists,
	 * the given job is ignored and the node keeps the job it was built with. SimJobNodeAg calls
	 * this with keys like parentKey + "_" + orderId, so the same order under two parents gets two
	 * nodes.
	 */
	public static SimJobNode<AbSimAuDaten> getSimJobNode(String nodeKey,AbSimAuDaten simJob){
		SimJobNode<AbSimAuDaten> simJobNode=cache.get(nodeKey);
		if(simJobNode==null) {
			simJobNode=new SimJobNode<AbSimAuDaten>(nodeKey, simJob);
			cache.put(nodeKey, simJobNode);
		}
		return simJobNode;
	}
	
	/**
	 * Starts at 20 or at the V_C_VMODUL_ROWHEIGHT setting (an unparsable value keeps 20), raises
	 * it to fit all job labels plus 6 pixels, then to at least the layout row height. Example: 3
	 * labels at font height 14 need 3*14+6 = 48, so a setting of 20 becomes 48.
	 */
	public int getRowHeight(){
		int size=20;
		try{
			if(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")!=null) {
				size=Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		}catch(Exception e){
			
		}
		int minSizeText=Math.max(0, SimV.getSimSettings().getSimJobLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight())+6;
		if(size<minSizeText) {
			size=minSizeText;
		}		
		return Math.max(SimLayoutManager.getRowHeight(), size);
	}
	
	@Override
	public synchronized void refresh(){
		// Clears the three layers this method fills before refilling them, so repeated refreshes
		// do not stack objects.
		removeTimelineObjects(SimJobModel.JOB_LAYER, getTimelineObjects());
		removeTimelineObjects(SimJobModel.JOB_DETAIL_LAYER, getTimelineObjects());
		removeTimelineObjects(SimJobModel.JOB_ZONE_LAYER, getTimelineObjects());
		setKey(simJob.getSimKey());
		// Only jobs with activities can be expanded; refreshChildren checks this flag.
		if(simJob.getAgMap().size()>0) {
			setAllowsChildren(true);
		}else {
			setAllowsChildren(false);
		}
		// A missing setting counts as not "1", so activity bars are then skipped.
		if("1".equals(AppSettings.getSetting("V_C_VIEWER_JOB_VIEWER_AG"))){
			//refresh time line layers
			List<SimJobAOAg>sortAoList=new ArrayList<SimJobAOAg>();
			// Each activity's full bar comes from its SimAgDaten entry; the same list goes on the
			// job detail layer and on the customer view's job layer.
			for(int agNum:simJob.getAgMap().keySet()) {
				AbSimAgDaten ag=simJob.getAgMap().get(agNum);
				SimAgDaten simAg=SimAgDaten.getCache().get(ag.getId());
				SimJobAOAg tloObject=simAg.getTloAgAll();
				sortAoList.listIterator(sortAoList.size()).add(tloObject);				
			}
			setTimelineObjects(SimJobModel.JOB_DETAIL_LAYER, sortAoList);
			setTimelineObjects(SimKundeModel.KUN_JOB_LAYER, sortAoList);
		}
		// The job bar is read from the job's SimJobDaten entry, so the job id must be present in
		// that cache.
		SimJobAOJob tlo=((SimJobDaten)SimJobDaten.getCache().get(simJob.getId())).getTloJob("job");
		setTimelineObject(SimJobModel.JOB_LAYER, tlo);
		List<SimJobAOZone>sortAoZoneList=new ArrayList<SimJobAOZone>();
		// A zone is drawn only when the job has a range start or end above 0; otherwise the zone
		// layer stays empty after the clearing above.
		if(simJob.getBereichsstart()>0||simJob.getBereichsende()>0) {
			SimJobAOZone z=new SimJobAOZone(simJob);
			sortAoZoneList.listIterator(sortAoZoneList.size()).add(z);
			setTimelineObjects(SimJobModel.JOB_ZONE_LAYER, sortAoZoneList);
		}
		List<ITimelineObject>customerTloList=null;
		// The customer layer is filled only when it exists and has a non-blank name.
		if(SimJobModel.JOB_CUSTOMER_LAYER!=null && !SimJobModel.JOB_CUSTOMER_LAYER.getName().trim().equals("")) {
			customerTloList=((SimJobDaten)SimJobDaten.getCache().get(simJob.getId())).getCustomerTLOs();
			setTimelineObjects(SimJobModel.JOB_CUSTOMER_LAYER,customerTloList);			
		}
		// Selection is set before the column values; SimJobNodeAg.setSelection later copies the
		// span and colour of the object created here.
		setSelection();
		refreshColumnValues();		
	}
	
	@Override
	public void refreshColumnValues(){
		Map<String,SimColumnValue> columnValues=((SimJobDaten)SimJobDaten.getCache().get(simJob.getId())).getColumnValues("job");
		toolTipTextMap=new HashMap<Integer,String>();
		for (String keyColumn : columnValues.keySet()) {
			SimColumnValue columnValue=columnValues.get(keyColumn);
			// Only visible columns with a model index of 0 or more are written; all other cells
			// keep what they held.
			if(columnValue.getIndexColumn()>=0&&columnValue.isVisible()) {
				setColumnValue(columnValue.getValueColumn(), columnValue.getIndexColumn());
				// Date columns get SimDateComparator on this node and also on the parent node when
				// there is one, so that column is sorted with it at both levels.
				if(columnValue.getSimClassColumn().equals(Date.class)) {
					setComparator(columnValue.getIndexColumn(), SimDateComparator.getInstance(true));
					@SuppressWarnings("unchecked")
					DefaultGanttChartNode<?,?> parentNode=(DefaultGanttChartNode<?,?>)getParent();
					if(parentNode!=null) {
						parentNode.setComparator(columnValue.getIndexColumn(),SimDateComparator.getInstance(true));
					}
				}
				if(!columnValue.getToolTipText().equals("")) {
					toolTipTextMap.put(columnValue.getIndexColumn(), columnValue.getToolTipText());
				}
			}
		}
	}
	
	@Override
	public String getToolTipText(TreeTableColumn column) {
		// Columns without tooltip text give an empty string.
		if(toolTipTextMap.get(column.getModelIndex())!=null) {
			return toolTipTextMap.get(column.getModelIndex());
		}
		return "";
	}
	
	@Override
	public synchronized void refreshChildren(){
		// All children are dropped first and then rebuilt in the order given by getSortedAgs.
		removeAllChildren();
		if(getAllowsChildren()) {
			//create sorted activities list
			for(int agNumber:simJob.getSortedAgs()){
				AbSimAgDaten ag=simJob.getAgMap().get(agNumber);
				boolean isRessNodeDisplayed=false;
				// An activity collapses to its resource row when V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS
				// is missing or "1", it has exactly one resource and no predecessors, and it
				// either has no procurements or V_C_VIEWER_JOB_SHOW_WITH_MATERIALS is exactly "0".
				if((AppSettings.getSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS")==null||AppSettings.getSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS").equals("1"))&&ag.getRessList().size()==1&&ag.getVorgaengerAgList().size()==0&&(ag.getBeschaffungen().size()==0||(AppSettings.getSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS")!=null&&AppSettings.getSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS").equals("0")))){
					//create ress nodes
					AbSimRSDaten ressDaten=ag.getRessList().get(0);
					SimRSDaten simRessDaten=SimRSDaten.getCache().get(ressDaten.getId());
					simRessDaten.createSimRessKapazitaeten(ag);
					List<SimRessNodeKap<AbSimRSDaten>> nodeList=SimRSDaten.getCache().get(ressDaten.getId()).getSimRessKapazitaeten().getSimRessNodeKapList(ag);
					// The resource row replaces the activity row only when the capacity list holds
					// exactly one node; with none or several, the activity node below is used.
					if(nodeList.size()==1) {
						isRessNodeDisplayed=true;
						SimRessNodeKap ressNode=nodeList.get(0);						
						ressNode.setAg(ag);
						ressNode.setJobview(true);
						add(ressNode);
					}
				}
				if(!isRessNodeDisplayed){
					//activities
					SimJobNodeAg ansNode=SimJobNodeAg.getSimJobNodeAg(nodeKey+"_"+ag.getId(),ag);
					ansNode.refresh();
					add(ansNode);
				}
			}
		}		
	}
	public static Map<String, SimJobNode<AbSimAuDaten>> getCache() {
		return cache;
	}
	
	@Override
	public String getNodeKey() {
		return nodeKey;
	}
	
	@Override
	public AbSimAuDaten getSimBO(){
		return simJob;
	}
	
	@Override
	public int getOrder() {
		// Reads the order from the job's data object, as the other job nodes do.
		return SimJobDaten.getCache().get(simJob.getId()).getOrder();
	}
	
	public SimJobAOSelection getSelection(){
		return sel;
	}
	
	@Override
	public long getTimestamp(){
		// Uses the job start; when it is 0 and the job has activities, the first sorted activity's
		// timeline objects are built with createTlos(0L, false) and the start is read again. If it
		// is still 0, the reference start date is returned.
		long timestamp=simJob.getAuStart();
		if(timestamp==0&&simJob.getAgMap().size()>0) {
			//refresh ag in order to calculate timestamp
			AbSimAgDaten ag=simJob.getAgMap().get(simJob.getSortedAgs().get(0));
			SimAgDaten simag=SimAgDaten.getCache().get(ag.getId());
			simag.createTlos(0L, false);
			timestamp=simJob.getAuStart();
		}
		if(timestamp==0) {
			timestamp=simJob.getReferenzStartTermin();
		}		
		return timestamp;
	}
	
	@Override
	public long getDuration(){
		return 0;
	}
	
	@Override
	public int getOnOff() {
		return 1;
	}
	
	@Override
	public boolean isBreakTime(){
		return false;
	}
	
	private void setSelection(){
		// Does nothing unless TEMP_JOB_SELECTION is "1". The previous selection object is removed
		// first, and a new one spanning the chart's whole time span is added only when the tree
		// table renderer has a colour for this node's tree level.
		if(AppSettings.getSetting("TEMP_JOB_SELECTION")!=null&&AppSettings.getSetting("TEMP_JOB_SELECTION").equals("1")){
			if(sel!=null){
				removeTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
			}
			SimDefaultTreeTableCellRenderer renderer = (SimDefaultTreeTableCellRenderer) SimV.getFrame().getGc().getPrimaryTreeTable().getCellRenderer(Object.class);
			if(renderer.getColorMap().containsKey(getLevel())){
				sel=new SimJobAOSelection( SimV.getFrame().getGc().getTimeSpan(), (Color) renderer.getColorMap().get(getLevel()));
				addTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
			}
		}
	}

	@Override
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}

	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand=animatedExpand;
	}
	
	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		if(simJob!=null) {
			return SimJobDaten.getCache().get(simJob.getId());
		}
		return null;
	}

	/**
	 * Job nodes are where the chain followed upward by SimJobNodeAg.getSimModulGuiObjectRoot ends.
	 */
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		//root object is the object itself
		return getSimModulGuiObject();
	}

	@Override
	public ISimTLO getISimTLO() {
		SimJobDaten simJobDaten=SimJobDaten.getCache().get(simJob.getId());
		return simJobDaten.getTloJob("job");
	}
}
