package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.pur.SimPurDaten;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Knoten einer Beschaffung (Bestellvorschlag, Bestellung, Lagerentnahme) in der Job-Ansicht.
 */
public class SimJobNodeAgPur<T extends AbSimBeschaffDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode , ISimTimestamp{
	/**
	 * VersionsNr der Klasse
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Cache mit allen Nodes der Bestellungen
	 */
	private static final Map<String,SimJobNodeAgPur<AbSimBeschaffDaten>> cache = new HashMap<String,SimJobNodeAgPur<AbSimBeschaffDaten>>(); 
	
	/**
	 * die zugeordnente SimeturaBeschaffungsKlasse
	 */
	private AbSimBeschaffDaten simBeschaffung = null;
	
	/**
	 * der Key zum wiederfinden des Nodes
	 */
	private String nodeKey = "";
	
	/**
	 * das Objekt kann animiert werden.
	 */
	private boolean animatedExpand = true;
	
	/**
	 * Standardkonstruktor
	 */
	public SimJobNodeAgPur(){
		// The no-argument constructor builds the container node: init fills it with one child per
		// work step of every selected procurement.
		init();
	}
	
	/**
	 * Konstruktor mit den Angaben einer Bestellung (Node der 2. Ebene in ganttView)
	 * par
	 * key Schlüssel des Knotens
	 * simBeschaffung Beschaffungsdaten
	 */
	public SimJobNodeAgPur(String key, AbSimBeschaffDaten simBeschaffung){
		// The field must be set before the switch and before refresh, because both read it; a null
		// procurement fails here.
		this.simBeschaffung = simBeschaffung ;
		this.nodeKey = key ;
		this.setDragActions(DnDConstants.ACTION_NONE);
		String b = "";
		switch (this.simBeschaffung.getTyp()) {
			case BESTELLVORSCHLAG: b = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG")
				+ " " +this.simBeschaffung.getArtikel().getIdentnummer()
				+ " " + this.simBeschaffung.getArtikel().getArtikelName();
				break;
			case BESTELLUNG: b = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG")
				+ " " +this.simBeschaffung.getBestellnummer()
				+ " " + this.simBeschaffung.getArtikel().getArtikelName();
				break;
			case LAGERENTNAHME: b = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_LAGERENTNAHME")
				+ " " +this.simBeschaffung.getArtikel().getIdentnummer()
				+ " " + this.simBeschaffung.getArtikel().getArtikelName();
				break;
			default:
				break;
		}
		// For any type outside the three cases the key stays an empty string.
		this.setKey(b);
		this.refresh();
	}
	
	/**
	 * Anlegen aller Bestellungen unterhalb der Kundennodes
	 */
	private void init(){
		SimLoggingManager.logInfo("SimPurNode init()- start ",2);
		// The static cache is shared by all instances, so building a new container drops every
		// node cached before.
		this.getCache().clear();
		
		// ArrayList zum Sortieren
		List<SimJobNodeAgPur> al = new ArrayList<SimJobNodeAgPur>();
		
		Iterator<String> purDaten = SimPurDaten.getCache().keySet().iterator();
		while(purDaten.hasNext()){
			SimPurDaten spd = (SimPurDaten)SimPurDaten.getCache().get(purDaten.next());
			if(spd.isSelected()){
				Iterator<AbSimAgDaten> ag = spd.getAgList().iterator();
				while(ag.hasNext()){
					// The node key joins the work-step id and the procurement id, so one
					// procurement under several work steps gives several nodes.
					SimJobNodeAgPur node = new SimJobNodeAgPur(ag.next().getId()+"_"+spd.getBO().getId(),spd.getBO());
					// Appends at the end; the order is fixed afterwards by the sort on the
					// timestamp.
					al.listIterator(al.size()).add(node);
					// The cache is keyed by procurement id only, so with several work steps the
					// last node created replaces the earlier ones.
					cache.put(spd.getBO().getId(), node);
				}
			}
		}
		// sortieren
		Collections.sort(al,new SimTimestampComparator(false,false,true));
		
		// hinzufügen
		Iterator it = al.iterator();
		while(it.hasNext()){
			SimJobNodeAgPur node = (SimJobNodeAgPur)it.next();
			 		
			// Children are added only after sorting, so the tree shows them in timestamp order.
			this.add (node);
		}
		SimLoggingManager.logInfo("SimPurNode init()- ende ",2);
	}	
	
	/**
	 * Liefert die SimJobNodeAgPur zum übergebenen Knoten zurück. Wenn der Knoten noch nicht existiert,
	 * dann wird er angelegt.
	 * par
	 * key Schlüssel des Knotens
	 * 	
	 * return SimJobNodeAgPur
	 */
	public static SimJobNodeAgPur<AbSimBeschaffDaten> getSimPurNode(String key, AbSimBeschaffDaten simBO){
		// Lookup and insert are not synchronized on the static map; calls are expected from a
		// single thread.
		SimJobNodeAgPur<AbSimBeschaffDaten> node =  cache.get(key);
		if (node == null){
			// simBO is used only when no node exists yet for the key; with an existing node it is
			// ignored.
			node = new SimJobNodeAgPur(key, simBO);
			cache.put(key, node);
		}
		return node;
	}

	/**
     * Liefert die Zeilenhöhe zurück. Grundlage ist die Einstellung "V_C_VMODUL_ROWHEIGHT".
     * Wenn sie nicht gesetzt oder ungültig ist, dann werden 20 Pixel verwendet.
	 */
	public int getRowHeight(){
		// die Zeilenhöhe wird aus der Einstellung gelesen
		// wenn keine ausgelesen werden konnte, dann mit 20
		int rowHeight = 20;
		// A missing or non-numeric setting keeps 20; the result is then raised to the layout
		// minimum.
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
			// ungültige Einstellung: Standardwert bleibt
		}
			
		// mindestens die Zeilenhöhe aus dem SimLayoutManager
		rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
		
		// es wird noch überprüft, ob die mögliche Anzahl der tätigkeitslabels passend zur Schriftart
		// hinzu addiert wird. sonst wird es nicht richtig angezeigt.
		rowHeight = (rowHeight < Math.max(0,SimV.getSimSettings().getSimJobLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight()) + 6)?Math.max(0,SimV.getSimSettings().getSimJobLabelList().size()*SimLayoutManager.getSimViewerLabelFontHeight()) + 6:rowHeight;
		// Example: 3 job labels at font height 12 need 3*12+6 = 42, so a configured 20 becomes 42.
		return rowHeight;
	}

	public synchronized void refresh(){
		// Old timeline objects are removed first so repeated refreshes do not stack bars on the
		// layer.
		removeTimelineObjects(SimJobModel.JOB_PUR_LAYER,getTimelineObjects());
		// A stock withdrawal gets no bar; every other type needs an entry in the SimPurDaten cache
		// under the same id.
		if (!((AbSimBeschaffDaten)simBeschaffung).getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) { 
			setTimelineObject(SimJobModel.JOB_PUR_LAYER,((SimPurDaten)SimPurDaten.getCache().get(((AbSimBeschaffDaten)simBeschaffung).getId())).getTLO());
		}
		// Procurement nodes are always leaves in the job view.
		this.setAllowsChildren(false);
		refreshColumnValues();
	}
	
    public void refreshColumnValues(){
    	// Reads the "job" column values of the matching SimPurDaten; a missing cache entry throws
    	// here.
    	Map<String,SimColumnValue> cacheWerte = ((SimPurDaten)SimPurDaten.getCache().get(((AbSimBeschaffDaten)simBeschaffung).getId())).getColumnValues("job");
    	Iterator it = cacheWerte.keySet().iterator();
        while(it.hasNext()){
        	String col = (String) it.next();
			SimColumnValue value = cacheWerte.get(col);
			// Only visible values with a column index of zero or more are written to the row.
			if(value.getIndexColumn() >= 0 && value.isVisible()){
				this.setColumnValue(value.getValueColumn(),value.getIndexColumn());
				if(value.getSimClassColumn().equals(Date.class)){
					// comparator nur für Datumsfelder
					this.setComparator(value.getIndexColumn(),SimDateComparator.getInstance(true));
			        
			        // Wenn das Element ein Kind hat, dann für den Parent auch den Comparator setzen: wichtig für den HeaderBereich
			        DefaultGanttChartNode parent = (DefaultGanttChartNode)this.getParent();
			        // The parent also gets the date comparator so that sorting by the column
			        // header compares dates.
			        if (parent != null) parent.setComparator(value.getIndexColumn(),SimDateComparator.getInstance(true));
				}
			}
		}
        // und nun den Rest nullen
        it = SimColumnValue.getCache().keySet().iterator();
        // Second pass: String columns of the job column model that this node has no value for are
        // blanked, so no text from another row remains.
        while(it.hasNext()){
        	SimColumnValue value = (SimColumnValue)SimColumnValue.getCache().get(it.next());
        	if(value.getIdColumn().startsWith("SimjobColumnModel")
        	&& value.getValueColumn() instanceof String){	// nur die Strings
        		if(!cacheWerte.keySet().contains(value.getIdColumn())){
        			this.setColumnValue("", value.getIndexColumn());
        		}
        	}
        }
	}

	/**
	 * Procurement nodes have no children, so there is nothing to refresh.
	 */
	public synchronized void refreshChildren(){
	}
	
	public static Map<String,SimJobNodeAgPur<AbSimBeschaffDaten>> getCache(){
		return cache;
	}

	/**
	 * @return Returns the nodeKey.
	 */
	public String getNodeKey() {
		return nodeKey;
	}
	
	/**
	 * @return die SimeturaDaten
	 */
	public AbSimBeschaffDaten getSimBO() {
		return simBeschaffung;
	}
	
	/**
	 * Liefert die Anzeigereihenfolge zurück.
	 */
	public int getOrder() {
		// Reads the order from the procurement's data object.
		return SimPurDaten.getCache().get(simBeschaffung.getId()).getOrder();
	}

	/**
	 * Liefert den Zeitstempel zurück.
	 */
	public long getTimestamp() {
		// Sorting in init uses the order date as the node's timestamp.
		return simBeschaffung.getBestelltermin();
	}
	
	/**
	 * Liefert die Dauer von Timestamp zurück.
	 */
	public long getDuration() {
		// A procurement is a point in time with no duration.
		return 0;
	}

	/**
	 * Liefert die Einstellung, ob die Nodes an- oder ausgestellt werden.
	 */
	public int getOnOff() {
		return 1;
	}
	
	public boolean isBreakTime() {
		return false;
	}

	/**
	 * @return Returns the animatedExpand.
	 */
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}
	
	/**
	 * @param animatedExpand The animatedExpand to set.
	 */
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}

	/**
	 * liefert das GuiObjekt
	 * liefert null zurück, wenn keines gefunden wird!
	 */
	
	public ISimModulGuiObject getSimModulGuiObject() {
		if(simBeschaffung != null){
			// Returns null as well when the id has no entry in the SimPurDaten cache.
			return (ISimModulGuiObject)SimPurDaten.getCache().get(simBeschaffung.getId());
		}else{
			return null;
		}
	}

	/**
	 * liefert das SimModulGuiObjekt des Roots
	 */
	
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
			return this.getSimModulGuiObject();
	}
	
    /**
     * liefert das SimTLO des übergeordneten Elementes.
     */
    public ISimTLO getISimTLO(){
		// Under a work-step node the parent's timeline object is used, otherwise the node's own
		// procurement entry.
		if (this.getParent() instanceof SimJobNodeAg) {
			return ((SimJobNodeAg)this.getParent()).getISimTLO();
		}else{
			return ((SimPurDaten)SimPurDaten.getCache().get(simBeschaffung.getId())).getTLO();
		}
    }
    
}
