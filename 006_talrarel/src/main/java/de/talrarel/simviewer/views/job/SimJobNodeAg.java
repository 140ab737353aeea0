/*
 * Builds the activity rows under a job node in the job Gantt view, together with their children.
 * Nodes come from a static cache keyed by nodeKey through getSimJobNodeAg, and the constructor
 * already runs refresh, which sets the table cells, the activity bar, the optional grid and zone,
 * and a selection copied from a parent SimJobNode. refreshChildren then adds the activity's
 * resource capacity rows grouped by resource kind, a job node for each distinct order of its
 * predecessor activities, and procurement rows, all keyed from this node's key. Root lookup and
 * selection both depend on the parent node.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.comparator.SimNodeComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimJobNodeAg<T extends AbSimAgDaten> extends DefaultGanttChartNode<T,ITimelineObject> implements ISimNode {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Shared across all activity nodes; nothing in this class removes entries, so a key keeps its
	 * first node.
	 */
	private static final Map<String,SimJobNodeAg<AbSimAgDaten>>cache=new HashMap<String,SimJobNodeAg<AbSimAgDaten>>();
	private AbSimAgDaten ag=null;
	private String nodeKey="";
	private SimJobAOSelection sel=null;
	private boolean animatedExpand=true;
	private Map<Integer,String> toolTipTextMap=new HashMap<Integer,String>();
	
	/**
	 * With a non-null activity the node is refreshed right here, so the activity must already have
	 * its SimAgDaten cache entry.
	 */
	public SimJobNodeAg(String nodeKey, AbSimAgDaten ag) {
		super();
		this.nodeKey=nodeKey;
		this.ag=ag;
		setDragActions(DnDConstants.ACTION_NONE);
		if(ag!=null){
			setKey(ag.getSimKey());			
			refresh();
		}
	}
	
	/**
	 * Creates a node only when the key is unknown and an activity is given; an unknown key with a
	 * null activity returns null.
	 */
	public static SimJobNodeAg<AbSimAgDaten> getSimJobNodeAg(String nodeKey, AbSimAgDaten ag){
		SimJobNodeAg<AbSimAgDaten> simJobAgNode=cache.get(nodeKey);
		if(simJobAgNode==null&&ag!=null) {
			simJobAgNode=new SimJobNodeAg<AbSimAgDaten>(nodeKey, ag);
			cache.put(nodeKey,simJobAgNode);
		}		
		return simJobAgNode;
	}
	
	/**
	 * Gives the larger of the layout row height, the setting (default 20, also kept when the
	 * setting cannot be parsed) and the label height. Example: 2 labels at font height 12 need
	 * 2*12+6 = 30, which beats a 20-pixel setting.
	 */
	public int getRowHeight(){
		int size=20;
		try{
			if(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")!=null) {
				size=Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		}catch(Exception e){
			
		}
		int height=Math.max(SimLayoutManager.getRowHeight(), size);
		int minSizeText=Math.max(0, SimV.getSimSettings().getSimJobLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight())+6;
		if(height<minSizeText) {
			height=minSizeText;
		}
		
		return height;
	}
	
	@Override
	public synchronized void refresh(){
		// Column values are set first, so the icon written to column 0 below replaces anything the
		// loop put at that index.
		refreshColumnValues();
		//refresh time line layers
		removeTimelineObjects(SimJobModel.JOB_DETAIL_LAYER, getTimelineObjects());
		removeTimelineObjects(SimJobModel.JOB_ZONE_LAYER, getTimelineObjects());
		setColumnValue(new SimTableIcon(SimAgDaten.getCache().get(ag.getId()).getLabel().getIcon()), 0);
		setTimelineObject(SimJobModel.JOB_DETAIL_LAYER, SimAgDaten.getCache().get(ag.getId()).getTloAgAll());
		// The row is expandable when the activity has any resource, predecessor or procurement.
		if(ag.getRessList().size()<=0&&ag.getVorgaengerAgList().size()<=0&&ag.getBeschaffungen().size()<=0) {
			setAllowsChildren(false);
		}else {
			setAllowsChildren(true);
		}
		// The grid object is added only when the setting starts with "1"; otherwise nothing is
		// placed on the grid layer here.
		if(AppSettings.getSetting("V_C_VIEWER_JOB_GRID_VISIBLE")!=null&&AppSettings.getSetting("V_C_VIEWER_JOB_GRID_VISIBLE").startsWith("1")) {
			SimJobAOAgGrid agGrid=new SimJobAOAgGrid(ag);
			setTimelineObject(SimJobModel.JOB_GRID_LAYER, agGrid);
		}
		List<SimJobAOZone>sortAoZoneList=new ArrayList<SimJobAOZone>();
		// The zone uses the range of the activity's job, so every activity of one job shows the
		// same zone.
		if(ag.getAgAuftrag().getBereichsstart()>0||ag.getAgAuftrag().getBereichsende()>0) {
			SimJobAOZone sjaoz=new SimJobAOZone(ag.getAgAuftrag());
			sortAoZoneList.listIterator(sortAoZoneList.size()).add(sjaoz);
			setTimelineObjects(SimJobModel.JOB_ZONE_LAYER, sortAoZoneList);
		}
		setSelection();
	}
	
	@Override
	public void refreshColumnValues(){
		// The map is replaced before the loop, so tooltips from an earlier refresh are dropped.
		toolTipTextMap=new HashMap<Integer,String>();
		Map<String,SimColumnValue> columnValues=((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).getColumnValues("job");
		for (String keyColumn : columnValues.keySet()) {
			SimColumnValue columnValue=columnValues.get(keyColumn);
			if(columnValue.getIndexColumn()>=0&&columnValue.isVisible()) {
				setColumnValue(columnValue.getValueColumn(), columnValue.getIndexColumn());
				if(!columnValue.getToolTipText().equals("")) {
					toolTipTextMap.put(columnValue.getIndexColumn(), columnValue.getToolTipText());
				}
			}
		}
		//clear the SimjobColumnModel text columns without a value for this activity
		for (String key : SimColumnValue.getCache().keySet()) {
			SimColumnValue columnValue=SimColumnValue.getCache().get(key);
			// Matches cached columns by the id prefix "SimjobColumnModel" and a String value;
			// those missing from this activity's values are set to "", so the cell does not keep a
			// value from an earlier refresh.
			if (columnValue.getIdColumn().startsWith("SimjobColumnModel")&&columnValue.getValueColumn() instanceof String&&(!columnValues.keySet().contains(columnValue.getIdColumn()))){
				setColumnValue("", columnValue.getIndexColumn());
			}
		}
	}
	
	@Override
	public String getToolTipText(TreeTableColumn column) {
		if(toolTipTextMap.get(column.getModelIndex())!=null) {
			return toolTipTextMap.get(column.getModelIndex());
		}
		return "";
	}
	
	@Override
	public synchronized void refreshChildren(){
		removeAllChildren();
		// Resource rows come first, then predecessor job rows, then procurement rows.
		if(getAllowsChildren()) {
			//create ress nodes
			List<SimRessNodeKap>simRessNodeKapList=new ArrayList<SimRessNodeKap>();
			// Capacity rows are created for each resource of this activity and flagged for the job
			// view.
			for(AbSimRSDaten ressDaten:ag.getRessList()) {
				SimRSDaten simRessDaten=SimRSDaten.getCache().get(ressDaten.getId());
				simRessDaten.createSimRessKapazitaeten(ag);
				List<SimRessNodeKap<AbSimRSDaten>> nodeList=SimRSDaten.getCache().get(ressDaten.getId()).getSimRessKapazitaeten().getSimRessNodeKapList(ag);
				for(SimRessNodeKap ressNode:nodeList) {
					ressNode.setJobview(true);
					simRessNodeKapList.listIterator(simRessNodeKapList.size()).add(ressNode);
				}
			}
			
			// Fixed kind order taken from six settings; a capacity row whose kind matches none of
			// them is never added, and a missing setting matches no row.
			List<String>sortList=new ArrayList<String>();
			sortList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"));
			sortList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"));
			sortList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"));
			sortList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"));
			sortList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"));
			sortList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"));
			
			int node_number=0;
			Map<Integer,SimRessNodeKap>sortMap =new HashMap<Integer,SimRessNodeKap>();
				// Within one kind, rows are sorted with SimNodeComparator(true) and numbered on
				// from the previous kind, e.g. two kind-MA rows become 1 and 2 and one kind-F row
				// becomes 3; adding them by ascending number keeps that order.
				for(String ressArtID:sortList){
				List<SimRessNodeKap> sortNodeList=new ArrayList<SimRessNodeKap>();
				for(SimRessNodeKap simRessNodeKap:simRessNodeKapList){				
					if(simRessNodeKap.getSimBO().getArt().equals(ressArtID)){
						// listIterator().add inserts at the front of the list; the sort below sets
						// the final order.
						sortNodeList.listIterator().add(simRessNodeKap);
					}				
				}
				Collections.sort(sortNodeList, new SimNodeComparator(true));
				for(SimRessNodeKap simRessNodeKap:sortNodeList){
					node_number++;
					sortMap.put(node_number, simRessNodeKap);
				}
			}
			List<Integer> sortResNodes=new ArrayList<Integer>();
			sortResNodes.addAll(sortMap.keySet());
			Collections.sort(sortResNodes);		
			for(int nodeKey:sortResNodes){		
				add(sortMap.get(nodeKey));
			}				
			
			//add job nodes of the predecessor orders
			List<AbSimAuDaten> auftragsList=new ArrayList<AbSimAuDaten>();
			for(AbSimAgDaten vgDaten:ag.getVorgaengerAgList()){
				AbSimAuDaten vgAuftrag=vgDaten.getAgAuftrag();
				if(!auftragsList.contains(vgAuftrag)){
					auftragsList.add(vgAuftrag);					
					// nodeKey here is the field again, not the int loop variable above. Each
					// distinct order gets one job node keyed by this key, "_" and the order id,
					// with the job taken from AbSimAuDaten's cache and refreshed before it is
					// added.
					SimJobNode simJobNode=SimJobNode.getSimJobNode(nodeKey+"_"+vgAuftrag.getId(), AbSimAuDaten.getCache().get(vgAuftrag.getId()));
					simJobNode.refresh();
					add(simJobNode);
				}
			}
			List<AbSimBeschaffDaten> purList=new ArrayList<AbSimBeschaffDaten>();
			for(AbSimBeschaffDaten abSimBeschaffDaten:ag.getBeschaffungen().keySet()) {
				if(!purList.contains(abSimBeschaffDaten)) {
					// Procurement rows appear only when V_C_VIEWER_JOB_SHOW_WITH_MATERIALS is
					// missing or "1".
					if((AppSettings.getSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS")==null||AppSettings.getSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS").equals("1"))) {
						purList.add(abSimBeschaffDaten);
						SimJobNodeAgPur simJobNodeAgPur = SimJobNodeAgPur.getSimPurNode(nodeKey+"_"+abSimBeschaffDaten.getId(), abSimBeschaffDaten);
						simJobNodeAgPur.refresh();
						add(simJobNodeAgPur);
					}					
				}
			}
		}		
	}
	public static Map<String, SimJobNodeAg<AbSimAgDaten>> getCache() {
		return cache;
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}
	
	@Override
	public AbSimAgDaten getSimBO(){
		return ag;
	}
	
	@Override
	public int getOrder() {
		return SimAgDaten.getCache().get(ag.getId()).getOrder();
	}

	private void setSelection(){
		// The old selection is always removed; a new one is added only when the parent is a
		// SimJobNode that has a selection, and it takes that selection's time span and colour.
		if(sel!=null){
			removeTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
		}
		if(getParent() instanceof SimJobNode) {
			SimJobNode jobNode=(SimJobNode)getParent();
			if(jobNode!=null&&jobNode.getSelection()!=null) {
				sel=new SimJobAOSelection(jobNode.getSelection().getTimeSpan(), jobNode.getSelection().getActualColor());
				addTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
			}	
		}
	}
	
	public SimJobAOSelection getSelection(){
		return sel;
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
		if(ag!=null) {
			return SimAgDaten.getCache().get(ag.getId());
		}
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		//if parent is ISimNode, return root, if not null is returned
		if(getParent() instanceof ISimNode) {
			ISimNode parentNode=(ISimNode)getParent();
			return parentNode.getSimModulGuiObjectRoot();
		}
		return null;
	}

	@Override
	public ISimTLO getISimTLO() {
		SimAgDaten simAgDaten=SimAgDaten.getCache().get(ag.getId());
		return simAgDaten.getTloAgAll();
	}
}
