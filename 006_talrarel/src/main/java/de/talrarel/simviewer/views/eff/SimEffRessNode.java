/*
 * Tree node type for the efficiency view, used both as the root and as one row per resource. The
 * no-argument constructor makes the root and adds the selected resources as children, ordered by
 * configured order and then by resource type. The constructor with a resource sets the row key and
 * fills its columns and efficiency timeline. refreshChildren replaces the row's children with the
 * cached SimEffResourceNodeCap. A static cache maps resource id to row node and is cleared
 * whenever a root is built.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimNodeComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Talrarel Viewer
 * -
 * Viewer
 * 
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class SimEffRessNode<T extends AbSimRSDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {

  private static final long serialVersionUID = 1L;

  /**
   * Cache für die Ressourcen
   */
  private static final Map<String, SimEffRessNode<AbSimRSDaten>> cache = new HashMap<String, SimEffRessNode<AbSimRSDaten>>();

  private AbSimRSDaten simRess = null;
  private String nodeKey = "";
  private boolean animatedExpand = true;
  
  /**
   * Konstruktor 
   */
  public SimEffRessNode() {
    super();
    init();
  }

  /**
   * Init
   */
  private void init() {
	  
	// Each new root rebuilds the cache from scratch, so rows from an earlier model are dropped.
	cache.clear();
	  
    List<SimEffRessNode<AbSimRSDaten>> resListOhneOrder = new ArrayList<SimEffRessNode<AbSimRSDaten>>();
    Map<Integer, List<SimEffRessNode<AbSimRSDaten>>> resListMit = new HashMap<Integer, List<SimEffRessNode<AbSimRSDaten>>>(); 
    
    int orderMax = 0;
    for (String filterKey : (SimRSDaten.getCache()).keySet()) {
      SimRSDaten simRSDaten = (SimRSDaten) (SimRSDaten.getCache()).get(filterKey);
      // Only selected resources become rows.
      if (simRSDaten.isSelected()) {
        SimEffRessNode<AbSimRSDaten> simEffResNode = new SimEffRessNode<AbSimRSDaten>(simRSDaten.getBO().getId(), simRSDaten.getBO());
        cache.put(simRSDaten.getBO().getId(), simEffResNode);
        
        int orderAktuell = 0;
        List<SimDesignEntry> orderList = SimV.getSimSettings().getSimViewResOrderList();
        // An order entry applies when its non-empty id equals the resource id. Its from-value
        // becomes the order, the running maximum is raised, and rows with the same order value
        // share one group.
        for (SimDesignEntry designEntry: orderList) {
		  // Mapping von Ressource auf Order erfolgt über die Id
	      if (!designEntry.getId().equals("") && designEntry.getId().equals(simRSDaten.getBO().getId())) {
		    orderAktuell = designEntry.getFromValueInt();
		    	
		    // Maximale Order bestimmen
            if (orderAktuell > orderMax) {
              orderMax = orderAktuell;
            }
		    	
		    // Liste anlegen 
            if (resListMit.get(orderAktuell) == null) {
              resListMit.put(orderAktuell, new ArrayList<SimEffRessNode<AbSimRSDaten>>());
            }
            resListMit.get(orderAktuell).add(simEffResNode);
	      }
        }
		    
		// When no entry matched, orderAktuell stays 0 and the row waits for an order to be
		// assigned after all configured ones.
		if (orderAktuell == 0) {
		  resListOhneOrder.listIterator(resListOhneOrder.size()).add(simEffResNode);
		}
      }
    }
		
    // Rows without a configured order are appended grouped by type, in this fixed sequence of six
    // setting values. A row whose type matches none of them is not added as a child.
    List<String> artList = new ArrayList<String>();
    artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"));
    artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"));
    artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"));		
    artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"));
    artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"));
    artList.add(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"));
    // Die maximale Order wird für die Vergabe der NEUEN konektiven Order benötigt
	    
    for (String art : artList) {
      List<SimEffRessNode<AbSimRSDaten>> resList = new ArrayList<SimEffRessNode<AbSimRSDaten>>();  
      for (SimEffRessNode<AbSimRSDaten> simRessNode : resListOhneOrder) {
		if ((simRessNode.getSimBO()).getArt().equals(art)) {
          // listIterator() inserts at the front, but the sort right after sets the final order
          // within the type.
          resList.listIterator().add(simRessNode);
		}
      }
      Collections.sort(resList, new SimNodeComparator(false));
      for (SimEffRessNode<AbSimRSDaten> simRessNode: resList) {
        // New orders continue after the highest configured one, and each row gets its own.
        // Example: B is mapped to 1 and A to 3, while C of type MA and D of type MGR have no
        // order. orderMax is 3, so D gets 4 and C gets 5, and the children are added as B, A, D,
        // C.
        orderMax++;
        resListMit.put(orderMax, new ArrayList<SimEffRessNode<AbSimRSDaten>>(Arrays.asList(simRessNode)));
      }
    }
    List<Integer> orderList = new ArrayList<Integer>();
    orderList.addAll(resListMit.keySet());
    // Sorting the keys in ascending order makes the child order follow the order values instead of
    // HashMap iteration.
    Collections.sort(orderList);
    Iterator<Integer> orderIt = orderList.iterator();
    while (orderIt.hasNext()) {
	  int order = orderIt.next();
	  for (SimEffRessNode<AbSimRSDaten> ressNode: resListMit.get(order)) {
        add(ressNode);
	  }
	}	    
  }
  
  /**
   * Konstruktor mit Ressource
   * 
   * @param nodekey String
   * @param simRess AbSimRSDaten
   */
  public SimEffRessNode(String nodekey, AbSimRSDaten simRess) {
	super();
    this.simRess = simRess;
    this.nodeKey = nodekey;
    super.setAllowsChildren(true);
    super.setDragActions(DnDConstants.ACTION_NONE);
    // The root has no resource and skips key setup and refresh. A resource row uses its title as
    // the key and compares keys with the shared key comparator.
    if (this.simRess != null) {
      super.setKey(((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getTitel());
      super.setKeyComparator(SimKeyColumnComparator.getInstance());
      refresh();
    }
  }

  /**
   * RowHeight aus Kunden-, Benutzereigenschaften initialisieren
   */
  public int getRowHeight() {
	
	int rowHeightNormal = 20;
	
	/* Kundeneigenschaften auslesen */
	try {
	  if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
		rowHeightNormal = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
	  }
	} catch (Exception e) {
	  
	}
	    	
	// Same rule as the capacity row, but with 20 as the default and the floor: a setting of 15
	// with a layout height of 18 gives 18, raised to 20.
	int rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeightNormal);
	if (rowHeight < 20) {
      rowHeight = 20;
	}
		
    return rowHeight;
  }
  
  /**
   * Refresh
   */
  @Override
  public synchronized void refresh() {
	  
	// In order, capacities are built, the efficiency timeline objects removed and the column
	// values copied, and only then is the load data built.
	SimRSDaten daten = (SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId());
    daten.createSimRessKapazitaeten();
    removeTimelineObjects(SimEffRessModel.EFF_LAYER, getTimelineObjects());
    refreshColumnValues();	
	daten.createSimRessAuslastung();
 	// When the load has fragments, an empty child is added so the row has a child to expand, and
 	// the load's efficiency object is set on the efficiency layer; refreshChildren later removes
 	// that child.
 	if (daten.getSimRessAuslastung().getRessEff().getFragments().size() > 0) {
      // leerer Kindknoten
      this.add(new DefaultGanttChartNode());
      setTimelineObject(SimEffRessModel.EFF_LAYER, daten.getSimRessAuslastung().getRessEff());
 	}
  }

  @Override
  public void refreshColumnValues() {
	Map<String,SimColumnValue> columnValuesList = (Map<String, SimColumnValue>) (Map) ((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getColumnValues("res");
    for (String key: columnValuesList.keySet()) {
	SimColumnValue columnValue = columnValuesList.get(key);
	  // Only visible columns with a non-negative index are written, each at its own index.
	  if ((columnValue).getIndexColumn() >= 0 && (columnValue).isVisible()) {
		setColumnValue((columnValue).getValueColumn(), (columnValue).getIndexColumn());
	  }
    }
  }
  
  @Override
  public synchronized void refreshChildren() {
	// Removing all children first drops the placeholder and any earlier capacity node, so the row
	// ends with exactly one child when children are allowed.
	this.removeAllChildren();

	if (getAllowsChildren()) {
      // Darunterliegenden Knoten für Ressourcenauslastung vs. anfallende AO's
	  SimEffResourceNodeCap simEffResNodeCap = SimEffResourceNodeCap.getSimEffRessNodeCap(this.simRess);
	  simEffResNodeCap.refresh();
      this.add(simEffResNodeCap);
	}
  }
  
  /**
   * @return the cache
   */
  public static Map<String, SimEffRessNode<AbSimRSDaten>> getCache() {
    return SimEffRessNode.cache;
  }
  
  @Override
  public String getNodeKey() {
    return this.nodeKey;
  }
    
  @Override
  public int getOrder() {
    return ((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getOrder();
  }
  
  @Override
  public AbSimRSDaten getSimBO() {
    return this.simRess;
  }
  
  /**
   * @return the animatedExpand
   */
  @Override
  public boolean isAnimatedExpand() {
    return this.animatedExpand;
  }
  
  /**
   * @param animatedExpand the animatedExpand to set
   */
  @Override
  public void setAnimatedExpand(boolean animatedExpand) {
    this.animatedExpand = animatedExpand;
  }
  
  @Override
  public ISimModulGuiObject getSimModulGuiObject() {
     if (this.simRess != null) {
       return (ISimModulGuiObject) (SimRSDaten.getCache().get(this.simRess.getId()));
     }
     return null;
  }
  
  @Override
  public ISimModulGuiObject getSimModulGuiObjectRoot() {
	// A resource row is its own root, and the capacity node below it reaches this through
	// getSimModulGuiObjectRoot.
	return this.getSimModulGuiObject();
  }
  
  @Override
  public ISimTLO getISimTLO() {
	return ((SimRSDaten)(SimRSDaten.getCache().get(this.simRess.getId()))).getSimRessKapazitaeten().getSimRessAO(false);
  }
}
