/*
 * Shows one internal resource as a Gantt row and builds its timeline objects on several layers.
 * Activities from the supplied list go onto both the resource detail layer and the job detail
 * layer. A capacity object goes onto the capacity-change layer, and SUM-type project reservations
 * go onto the project layer. refresh first removes the node's timeline objects from six layers,
 * then refills them and rebuilds the selection from the parent node. Nodes register in a static
 * map under their key, and setAg registers them again under the work step's id, after which column
 * values, tooltips and grid and zone objects come from that step's cached data.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgGrid;
import de.talrarel.simviewer.views.job.SimJobAOSelection;
import de.talrarel.simviewer.views.job.SimJobAOZone;
import de.talrarel.simviewer.views.job.SimJobModel;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class SimRessNodeKap<T extends AbSimRSDaten>
		extends
		DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {
	private static final long serialVersionUID = 1L;
	// HashMap der SimRessNodeKap Objekte
	private static final Map<String, SimRessNodeKap> cache = 
			new HashMap<String, SimRessNodeKap>();
	/**
	 * Key under which the constructor registers this node in the static cache; updateRessNodeKap
	 * leaves it unchanged.
	 */
	private String nodeKey = "";
	private int id = 0;
	private SimRessInternalResource internalRess = null;
	/**
	 * May be null, in which case refresh leaves both detail layers empty.
	 */
	private List<SimJobAOAg> aoagList = null;
	/**
	 * Set only in refresh, so getKapIcon shows the overload state as of the last refresh.
	 */
	private boolean isOverCapacity = false;
	/**
	 * Last selection object added, kept so setSelection can remove it before adding a new one.
	 */
	private SimJobAOSelection sel = null;
	private boolean animatedExpand = true;
	/**
	 * Stays null until setAg; once set, it switches column values, tooltips and getISimTLO over to
	 * this object's cached SimAgDaten.
	 */
	private AbSimAgDaten ag = null;
	/**
	 * Maps a model column index to its tooltip text and is rebuilt by createColumnValues.
	 */
	private Map<Integer, String> toolTipTextMap =
			new HashMap<Integer, String>();
	/**
	 * Chooses whether getRowHeight sizes the row from the job label list (true) or the resource
	 * label list (false).
	 */
	boolean jobview = false;

	/**
	 * Requires the resource's id to be present in SimRSDaten's cache for the title lookup, and
	 * registers the node only after the first refresh; a later node with the same simKey replaces
	 * this one in the map.
	 */
	public SimRessNodeKap(String simKey, 
			SimRessInternalResource _internalRess,
			List<SimJobAOAg> _aoagList) {

		this.nodeKey = simKey;
		this.id = _internalRess.getId();
		this.internalRess = _internalRess;
		this.aoagList = _aoagList;
		setAllowsChildren(false); // kein Ableger
		setDragActions(DnDConstants.ACTION_NONE);
		// Display key is "<id> <title>", for example id 12 with title "Lathe" gives "12 Lathe".
		setKey(id + " "+SimRSDaten.getCache().get(internalRess.getRess().getId()).getTitel());
		refresh();
		SimRessNodeKap.cache.put(nodeKey, this);
	}

	/**
	 * Rebinds the node to new data without touching nodeKey or the cache; resetting the key drops
	 * any prefix added by setAg until setAg runs again.
	 */
	public void updateRessNodeKap(
			SimRessInternalResource _internalRess, 
			List<SimJobAOAg> _aoagList) 
	{

		this.id = _internalRess.getId();
		this.internalRess = _internalRess;
		this.aoagList = _aoagList;
		setAllowsChildren(false); // kein Ableger
		setDragActions(DnDConstants.ACTION_NONE);
		setKey(id + " "+SimRSDaten.getCache().get(internalRess.getRess().getId()).getTitel());
		refresh();
	}
	@Override
	public synchronized void refresh() {
		// Aktualisiert die Aktivites in der Ressourcenansicht
		removeTimelineObjects(SimRessModel.RESS_DETAIL_LAYER,getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_KAPA_LAYER,getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_KAPACHANGE_LAYER,getTimelineObjects());
		removeTimelineObjects(SimRessModel.RESS_PROJECT_LAYER,getTimelineObjects());
		removeTimelineObjects(SimJobModel.JOB_DETAIL_LAYER,getTimelineObjects());
		removeTimelineObjects(SimJobModel.JOB_ZONE_LAYER,getTimelineObjects());

		List<ISimTLO> dList = new ArrayList<ISimTLO>();
		if (aoagList != null) {
			for (SimJobAOAg o : aoagList) {
				// Each activity's span is reset from its data object's getGesamtStart to
				// getGesamtEndeOhneTL, so changed data moves the bar.
				o.setTimeSpan(new TimeSpan(o.getUserObject().getGesamtStart(),o.getUserObject().getGesamtEndeOhneTL()));
				// Adding through listIterator at size appends to the end and keeps the input
				// order.
				dList.listIterator(dList.size()).add(o);
				// Each activity's project list is emptied before the project objects below are
				// created from the same activity list.
				o.getProjectAoList().clear();
			}
		}

		// Aktivites aktualisieren
		List<ISimTLO> roList = new ArrayList<ISimTLO>();
		// The capacity layer is set only when capacities exist; otherwise it stays as cleared
		// above.
		if (internalRess.getRess().getCapList().size() > 0) {
			//Kapazitäten des Objekts
			roList.listIterator(roList.size()).add(new SimRessAORessCap(internalRess.getRess(),internalRess.getId()));
			setTimelineObjects(SimRessModel.RESS_KAPACHANGE_LAYER, roList);
		}

		// Aktvities aktualisieren
		roList = new ArrayList<ISimTLO>();
		SimRessAOProject ao = null;
		// Only SUM-type reservations become project objects; the project layer is set even when
		// none match, which leaves it empty.
		for (AbSimExternReservation pv : getSimBO().getProjektReservierungen()) {
			if (pv.getTyp() == AbSimExternReservation.ExternReservationType.SUM) {
				ao = new SimRessAOProject(pv, aoagList, null);
				roList.listIterator(roList.size()).add(ao);
			}
		}
		setTimelineObjects(SimRessModel.RESS_PROJECT_LAYER, roList);

		this.isOverCapacity = internalRess.isOverloaded();
		// Einträge mit unterschiedlichen Layer unter dem selben TimelineObject
		setTimelineObjects(SimRessModel.RESS_DETAIL_LAYER, dList);
		setTimelineObjects(SimJobModel.JOB_DETAIL_LAYER, dList);

		// Runs last so the selection band follows the parent's current selection after every
		// refresh.
		setSelection();
	}

	@Override
	public void refreshColumnValues() {
		// Does nothing without a work step. Otherwise it copies each visible "job" column value
		// with a non-negative index into its column and leaves the tooltip map untouched.
		if (ag != null) {
			Map<String, SimColumnValue> values = SimAgDaten.
					getCache().get(ag.getId()).getColumnValues("job");
			for (String key : values.keySet()) {
				SimColumnValue value = values.get(key);
				if (value.getIndexColumn() >= 0 && value.isVisible()) {
					setColumnValue(value.getValueColumn(), value.getIndexColumn());
				}
			}
		}
	}

	/**
	 * Left empty because the node never allows children.
	 */
	@Override
	public void refreshChildren() {


	}

	/**
	 * Replaces any earlier band with one copied from the parent's selection span and colour, but
	 * only when the parent is a SimJobNodeAg or SimJobNode that has a selection; otherwise the old
	 * band is removed and none is added.
	 */
	private void setSelection() {
		// Selektion löschen
		if (sel != null) {
			removeTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
		}
		// Selektion erzeugen
		if (getParent() instanceof SimJobNodeAg) {
			SimJobNodeAg node = (SimJobNodeAg) getParent();
			if (node != null
					&& node.getSelection() != null) {
				sel = new SimJobAOSelection(node.getSelection().getTimeSpan(),
						node.getSelection().getActualColor());
				addTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
			}
		}
		// Selektion erzeugen
		if (getParent() instanceof SimJobNode) {
			SimJobNode node = (SimJobNode) getParent();
			if (node != null
					&& node.getSelection() != null) {
				sel = new SimJobAOSelection(node.getSelection().getTimeSpan(),
						node.getSelection().getActualColor());
				addTimelineObject(SimJobModel.JOB_SELECTION_LAYER, sel);
			}
		}

	}

	@Override
	public AbSimRSDaten getSimBO() {

		return internalRess.getRess();
		
	}

	// -------------------Standardmethoden der Klasse ISimNode-----------------------------//

	@Override
	public int getOrder() {
		// Sort order is the internal resource id.
		return id;
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	/**
	 * Compares the resource type against six settings in a fixed order, and the first match wins.
	 * Each branch picks an over-capacity or normal icon. An unset setting never matches, and MGR,
	 * U and unknown types all share the generic machine icons.
	 */
	public Icon getKapIcon() {

		if (getSimBO().getArt().equals(
				
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))){

			if (isOverCapacity) {
				return SimIcon.machineOverIconFM;
			} else {
				return SimIcon.machineOKIconFM;
			}
		}

		if (getSimBO().getArt().equals(
				
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))){

			if (isOverCapacity) {
				return SimIcon.machineOverIconMA;
			} else {
				return SimIcon.machineOKIconMA;
			}
		}

		if (getSimBO().getArt().equals(
				
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))){
			if (isOverCapacity) {
				return SimIcon.machineOverIcon;
			} else {
				return SimIcon.machineOKIcon;
			}
		}

		if (getSimBO().getArt().equals(
				
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))){
			if (isOverCapacity) {
				return SimIcon.machineOverIconF;
			} else {
				return SimIcon.machineOKIconF;
			}
		}

		if (getSimBO().getArt().equals(
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {				
			if (isOverCapacity) {
				return SimIcon.machineOverIconUL;
			} else {
				return SimIcon.machineOKIconUL;
			}
		}
		
		if (getSimBO().getArt().equals(
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"))) {				
			if (isOverCapacity) {
				return SimIcon.machineOverIcon;
			} else {
				return SimIcon.machineOKIcon;
			}
		}
		// keine RS-Art definiert
		if (isOverCapacity) {
			return SimIcon.machineOverIcon;
		} else {
			return SimIcon.machineOKIcon;
		}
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
		// Returns null when the internal resource carries no resource object.
		if (internalRess.getRess() != null) {
			return SimRSDaten.getCache().get(internalRess.getRess().getId());
		}
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		// Referenz auf das GUI Object im Tree
		if (getParent() instanceof ISimNode){
			return ((ISimNode)getParent()).getSimModulGuiObjectRoot();
		}
		return null;
	}

	public static Map<String, SimRessNodeKap> getCache() {
		return SimRessNodeKap.cache;
	}

	/**
	 * Needs a non-null argument. The key gets the work step's simKey as a prefix, for example "A1
	 * / 12 Lathe", and calling it twice prefixes twice. The node is also cached under the work
	 * step's id in the same map as node keys.
	 */
	public void setAg(AbSimAgDaten ag) {
		this.ag = ag;
		// Nodekey des JobNodeKap setzen
		this.setKey(this.ag.getSimKey()+" / "+getKey());
		refreshSingleResourceNodeObjects();
		SimRessNodeKap.getCache().put(this.ag.getId(), this);
	}

	/**
	 * Does nothing without a work step. The grid object is added only when the setting exists and
	 * starts with "1", and the zone object only when the order's range start or end is above zero.
	 */
	public void refreshSingleResourceNodeObjects() {
		if (ag != null) {
			createColumnValues();

			// Grid-Objekt erzeugen
		if (AppSettings.getSetting("V_C_VIEWER_JOB_GRID_VISIBLE")!= null) {
			if (AppSettings.getSetting("V_C_VIEWER_JOB_GRID_VISIBLE").startsWith("1")) {	
				SimJobAOAgGrid aoa = new SimJobAOAgGrid(ag);
				setTimelineObject(SimJobModel.JOB_GRID_LAYER, aoa);
			}
			}

			List<ISimTLO> roList = new ArrayList<ISimTLO>();
			// Bereich erzeugen
			if (ag.getAgAuftrag().getBereichsstart() > 0
					|| ag.getAgAuftrag().getBereichsende() > 0) {
				SimJobAOZone aoa = new SimJobAOZone(ag.getAgAuftrag());
				roList.listIterator(roList.size()).add(aoa);
				setTimelineObjects(SimJobModel.JOB_ZONE_LAYER, roList);
			}
		}
	}

	public void createColumnValues() {
		if (ag != null) {
			// The map is replaced rather than cleared, and only non-empty tooltips are stored, so
			// other columns fall back to "" in getToolTipText.
			toolTipTextMap = new HashMap<Integer, String>();
			Map<String, SimColumnValue> values = SimAgDaten.
					getCache().get(ag.getId()).getColumnValues("job");
			for (String key : values.keySet()) {
				SimColumnValue value = values.get(key);
				if (value.getIndexColumn() >= 0 && value.isVisible()) {
					setColumnValue(value.getValueColumn(), value.getIndexColumn());
					if (!value.getToolTipText().equals("")) {
						toolTipTextMap.put(value.getIndexColumn(), value.getToolTipText());
					}
				}
			}
		}
	}

	@Override
	public String getToolTipText(TreeTableColumn column) {
		// With a work step set, columns without a stored tooltip get "" instead of the default
		// tooltip.
		if (ag != null) {
			if (toolTipTextMap.get(column.getModelIndex()) != null) {
				return toolTipTextMap.get(column.getModelIndex());
			} else {
				return "";	
			}

		}
		return super.getToolTipText(column);
	}


	public AbSimAgDaten getAg() {

		return ag;	
	}

	@Override
	public ISimTLO getISimTLO() {
		// Prefers the work step's combined timeline object, then a SimJobNodeAg parent's, and
		// otherwise the resource's capacity object.
		if (ag != null) {
			return SimAgDaten.getCache().get(ag.getId()).getTloAgAll();
		} else if (this.getParent() instanceof SimJobNodeAg) {
			return ((SimJobNodeAg) getParent()).getISimTLO();
		}
		return SimRSDaten.getCache().get(internalRess.getRess().getId()).
				getSimRessKapazitaeten().getSimRessAO(false);
	}

	/**
	 * Height is the largest of the system row height and the module setting (default 20 when unset
	 * or not a number), raised to labels × label font height + 6 when that is larger. For example,
	 * system 18 and module 20 give 20, and three labels at font height 14 give 3 × 14 + 6 = 48, so
	 * 48.
	 */
	public int getRowHeight() {
		int heightViewer = 0;
		int heightModul = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				heightModul = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
			// default nehmen
		}
		int heightSystem = SimLayoutManager.getRowHeight();
		int height = Math.max(heightSystem, heightModul);
		if (jobview) {

			heightViewer = Math.max(0, (SimV.getSimSettings().getSimJobLabelList().size() )
					* SimLayoutManager.getSimViewerLabelFontHeight()) + 6;
			if (height < heightViewer) {
				height = Math.max(0, (SimV.getSimSettings().getSimJobLabelList().size() )
						* SimLayoutManager.getSimViewerLabelFontHeight()) + 6;
			}
			// Parameter für die Jobansicht
		} else {
			heightViewer = Math.max(0, (SimV.getSimSettings().getSimResLabelList().size() )
					* SimLayoutManager.getSimViewerLabelFontHeight()) + 6;
			if (height < heightViewer) {
				height = Math.max(0, (SimV.getSimSettings().getSimResLabelList().size() )
						* SimLayoutManager.getSimViewerLabelFontHeight()) + 6;
			}
		}
		return height;
	}
	public void setJobview(boolean jobview) {
		this.jobview = jobview;
	}
}
