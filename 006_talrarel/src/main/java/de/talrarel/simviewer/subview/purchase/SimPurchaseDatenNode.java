/*
 * Tree node for the purchase Gantt chart, working in two roles. Built from an operation's data, it
 * becomes the root: it creates one leaf child for each procurement and one for each distinct
 * predecessor order. Each child's data comes from SimPurchaseDaten's cache, and the child is
 * registered in this class's static cache under the same concatenated key. Built from a key and
 * data, a node is a child: it takes its tree key from the title, then refresh fills its table
 * columns and its single timeline object on the resource detail layer. The static cache is shared
 * by all instances and is emptied every time a root is built.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimPurchaseDatenNode<T extends SimPurchaseDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode{
  private static final long serialVersionUID = 1L; 
  
  /**
   * Shared by every node and keyed by child id followed by the parent operation id. Holds only the
   * children of the most recently built root.
   */
  private static final Map<String, SimPurchaseDatenNode<SimPurchaseDaten>> cache = new HashMap<String, SimPurchaseDatenNode<SimPurchaseDaten>>();
  private SimPurchaseDaten simobj = null; 
  private String nodeKey = ""; 
  
  private boolean animatedExpand = true; 
  
  
  public SimPurchaseDatenNode(final AbSimAgDaten daten) { 
    init(daten);
  } 
  
  @SuppressWarnings("unchecked")
  public SimPurchaseDatenNode(final String nodeKey, final SimPurchaseDaten simobj) { 
    super(); 
    
    this.simobj = simobj; 
    this.nodeKey = nodeKey; 
    // The tree shows the title as the node key, while nodeKey keeps the id passed in.
    this.setKey(simobj.getTitel()); 

    // Must run after simobj is assigned, because refresh reads column values and the timeline
    // object from it.
    refresh(); 
  } 
  

  private void init( final AbSimAgDaten daten) { 
    
    // Empties the cache first, so lookups through getCache afterwards find only nodes of this
    // root.
    cache.clear(); 
    
    
    for ( Iterator<AbSimBeschaffDaten> iter = daten.getBeschaffungen().keySet().iterator(); iter.hasNext(); ) { 
      AbSimBeschaffDaten beschaffung = iter.next(); 

      // The key is the child id and the operation id concatenated, for example "B1" and "A7" give
      // "B1A7". The same string is used for the data cache lookup and for this class's cache.
      SimPurchaseDatenNode<SimPurchaseDaten> sdnode = new SimPurchaseDatenNode<SimPurchaseDaten>(beschaffung.getId(), SimPurchaseDaten.getCache().get(beschaffung.getId()+daten.getId()));
      
      
      
      cache.put(beschaffung.getId()+daten.getId(), sdnode);

      add(sdnode);
      // Children are leaves: no node below them can be expanded.
      sdnode.setAllowsChildren(false); 
    }     

    // one node per predecessor order, even if several predecessor operations belong to it
    List<AbSimAuDaten> auftraege = new ArrayList<AbSimAuDaten>(); 
    for ( Iterator<? extends AbSimAgDaten> iter = daten.getVorgaengerAgList().iterator(); iter.hasNext(); ) { 
      AbSimAgDaten agdaten = iter.next();       
      
      AbSimAuDaten auftrag = agdaten.getAgAuftrag();
      
      // List.contains compares with equals, so several predecessor operations of the same order
      // yield one node.
      if ( !auftraege.contains(auftrag)) { 
        auftraege.add(auftrag); 
        
        SimPurchaseDatenNode<SimPurchaseDaten> sdnode = new SimPurchaseDatenNode<SimPurchaseDaten>(auftrag.getId(), SimPurchaseDaten.getCache().get(auftrag.getId()+daten.getId()));
        cache.put(auftrag.getId()+daten.getId(), sdnode);
        
        
        add(sdnode); 
        sdnode.setAllowsChildren(false);
      } 
      
    } 
  } 
  


  
  public void refresh() {  
    refreshColumnValues();    

    // Existing timeline objects are removed before the new one is set, so the row holds exactly
    // one object from simobj.
    removeTimelineObjects(SimPurchaseGanttChartModel.RESS_DETAIL_LAYER, getTimelineObjects());
    final ITimelineObject simao = simobj.getTLO(this);    
    setTimelineObject(SimPurchaseGanttChartModel.RESS_DETAIL_LAYER, simao); 
    
    refreshChildren(); 
  } 
  
  
  
  public void refreshColumnValues() { 

    // Each value with a non-negative index column that is visible is written to that column.
    // Values with a negative index or marked invisible are skipped.
    Map<String,SimColumnValue> cvm = simobj.getColumnValues("");
    for ( Iterator<String> iter = cvm.keySet().iterator(); iter.hasNext(); ) { 
      String key = iter.next(); 
      SimColumnValue sv = cvm.get(key); 
        
      if ( sv.getIndexColumn() >= 0 && sv.isVisible() ) 
        setColumnValue(sv.getValueColumn(), sv.getIndexColumn());  
    } 
  } 
  
  

  
  public void refreshChildren() { 
    // Removes every child node and adds none back.
    removeAllChildren(); 
    
  } 



  public String getNodeKey() { return nodeKey; }

  public int getOrder() { return simobj.getOrder(); }
  
  

  public SimPurchaseDaten getSimBO() { 
    return simobj; 
  } 
  

  public static Map<String, SimPurchaseDatenNode<SimPurchaseDaten>> getCache() { 
    return cache; 
  } 
  
  public boolean isAnimatedExpand() {
    return animatedExpand;
  }
  
  public void setAnimatedExpand(boolean animatedExpand) {
    this.animatedExpand = animatedExpand;
  }


  /**
   * The three ISimNode accessors below all return null for this node type.
   */
  public ISimModulGuiObject getSimModulGuiObject() {
    return null;
  }

  public ISimModulGuiObject getSimModulGuiObjectRoot() {
    return null;
  }

  public ISimTLO getISimTLO() {
    return null;
  }
  
  
}
