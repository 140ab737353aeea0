/*
 * Builds the tree behind the utilisation chart and table. The no-argument constructor acts as the
 * root: it clears the static node cache and creates one leaf node per utilisation object, sorted
 * by descending duration. Each leaf pairs a node key with its wrapper, takes its column values
 * from that wrapper, and holds the wrapper's timeline object on the utilisation layer, replaced
 * each time refresh runs.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Repr&auml;sentation eines Node im Datenmodell. Nodes im Datenmodell sind 
 * Knoten f&uuml;r das Panel f&uuml;r den OverviewEfficiency Chart und als Tabelle.
 *
 * @param <T>	die Auslastungsdaten
 */
public class SimOverviewEfficiencyDatenNode<T extends SimOverviewEfficiencyDaten> extends DefaultGanttChartNode<T, ITimelineObject>
implements 	ISimNode ,
			ISimTimestamp,
			ISimOverviewGanttChartNode {
		
	private static final long serialVersionUID = 1L;

	/**
	 * der Cache
	 */
	private static final Map<String,SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>> cache = new HashMap<String,SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>>();
	/**
	 *  die Simulationsdaten
	 */
	private SimOverviewEfficiencyDaten simeff = null;
	/**
	 * der Simulationnodeschl&uuml;ssel
	 */
	private String nodeKey = "";

	/**
	 * &uuml;ber Art des Auffkappen die Animation aktivieren/deaktivieren
	 */
	private boolean animatedExpand = true;

	/**
	 * Einfacher Konsturktor, erzeugt die Knoten aller Auslastungsdaten
	 */
	public SimOverviewEfficiencyDatenNode() {
		super();
		init();
	}	
	
	/**
	 * Konstruktor
	 * @param nodeKey	der eindeutige Node-Schl&uuml;ssel f&uuml;r die ISimulations-GUI Beziehung
	 * @param simeff	das Simulationsdatenobjekt
	 */
	public SimOverviewEfficiencyDatenNode(String nodeKey, SimOverviewEfficiencyDaten simeff) {
		super();
		this.simeff = simeff;
		this.nodeKey = nodeKey;		
		// The chart key is the resource's sim key, or an empty string when the object has no
		// resource.
		setKey(simeff.getTitel());
		// simeff must already be set at this point, since refresh reads it.
		refresh();
	}
	
	/**
	 * erzeugende Funktion erzeugt aus den Auslastungsdaten die 
	 * Nodes des Datenmodells
	 */
	private void init() {
		// Clearing first keeps the static cache in step with the tree being built, so building a
		// second root drops the nodes of the previous one.
		cache.clear();
		//Knoten hinzufuegen
		List<SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>> nodelist = new ArrayList<SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>>();
		Iterator<String> iter1 = SimOverviewEfficiency.getCache().keySet().iterator();
		while (iter1.hasNext()) {
			String key = (String) iter1.next();
			SimOverviewEfficiency ord = (SimOverviewEfficiency) SimOverviewEfficiency.getCache().get(key);
			// Each id in the business-object cache must already have a wrapper in the wrapper
			// cache, because the node constructor reads that wrapper's title and column values.
			SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten> node = new SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>(ord.getId(),((SimOverviewEfficiencyDaten)SimOverviewEfficiencyDaten.getCache().get(ord.getId()))); 
			nodelist.listIterator(nodelist.size()).add(node);
			cache.put(ord.getId(), node);

		}
		// Collections.sort is stable, so nodes of equal duration keep the hash map's iteration
		// order.
		Collections.sort(nodelist, new SimOverviewEfficiencyDatenNodeComparator<Object>());
		for (SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten> nodetmp : nodelist) {
			add(nodetmp);
			// Each leaf is marked as not allowing children.
			nodetmp.setAllowsChildren(false);
		}
		SimLoggingManager.logInfo("SimOverviewEfficiencyDatenNode init()- ende ",2);
	}
	
	/**
	 * @return returns the node row-height
	 */
	public int getRowHeight() {
		// Starts at 20, and a setting that is missing or fails to parse keeps 20; the larger of
		// this and the layout row height wins, with 20 as the floor, e.g. setting 30 with layout
		// 18 gives 30, and setting 15 with layout 18 gives 18, raised to 20.
		int r = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				r = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		}
		catch(Exception e) {
		}
		r = Math.max(SimLayoutManager.getRowHeight(), r);
		if (r < 20) {
			r = 20;
		}
		return r;
	}
	
	/**
	 * Refrehs the current Node
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void refresh() {
		// Columns are refreshed first, then every existing timeline object is removed before the
		// new one is set, so repeated refreshes do not pile up objects; finally all children are
		// removed.
		refreshColumnValues();
		removeTimelineObjects(SimOverviewEfficiencyGanttChartModel.EFF_LAYER, getTimelineObjects());		
		setTimelineObject(SimOverviewEfficiencyGanttChartModel.EFF_LAYER, simeff.getTLO(this));		
		refreshChildren();
	}
	
	/**
	 *  Setzt die sichtbaren Spaltenwerte des Knotens aus den
	 *  Spaltenwerten der Simulationsdaten.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refreshColumnValues() {		
		Map<String,SimColumnValue> map = simeff.getColumnValues("");
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String id = (String) iter.next();
			SimColumnValue scv = map.get(id);
			// Only visible columns with a non-negative index are copied, each into the slot given
			// by its index.
			if ((scv.getIndexColumn()>=0) && scv.isVisible()) {
				setColumnValue(scv.getValueColumn(),scv.getIndexColumn());
			}
		}
	}	
	

	/**
	 * entfernt alle Kind-Knoten
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void refreshChildren() {
		removeAllChildren();
	}
	
	@Override
	public String getNodeKey() {
		return nodeKey;
	}
	
	@Override
	public int getOrder() {
		return 0;
	}
	
	@Override
	public long getTimestamp() {
		// Timestamp and duration come from the business object, not from the timeline fragments.
		return simeff.getBO().getStart();
	}

	@Override
	public long getDuration() {
		return simeff.getBO().getDauer();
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
	public ISimTLO getISimTLO() {
		return null;
	}

	@Override
	public SimOverviewEfficiencyDaten getSimBO() {
		return simeff;
	}
	
	@Override
	public boolean isOk() {
		return simeff.getBO().isOk();
	}
		
	public static Map<String, SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>> getCache() {
		return cache;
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
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}

	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}
		
	/**
	 * ein Klasse um zwei SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>
	 * nach absteigender Dauer zu sortieren
	 *
	 */
	class SimOverviewEfficiencyDatenNodeComparator<T> implements Comparator<SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten>> {
		
		/**
		 * Longer durations sort first; equal durations compare as 0.
		 */
		public int compare(SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten> o1, SimOverviewEfficiencyDatenNode<SimOverviewEfficiencyDaten> o2) {
			if (o1.getDuration()>o2.getDuration()) {
				return -1;
			}
			else
			if (o1.getDuration()<o2.getDuration()) {
				return 1;
			}
			else {
				return 0;
			}			
		}		
	}
}
