/*
 * Supplies the child row under a resource in the efficiency view. It shows that resource's
 * efficiency objects on the efficiency layer and one threshold marker per configured threshold on
 * the threshold layer. One instance per resource id is kept in a static cache and handed out by
 * getSimEffRessNodeCap, so repeated expansions reuse the same node. Most data is read from the
 * SimRSDaten cache under the resource id, so that cache must hold an entry for the resource before
 * the node is built or refreshed.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talrarel Viewer
 * -
 * Viewer
 * 
 */

public class SimEffResourceNodeCap extends DefaultResourceNode<AbSimRSDaten, ITimelineObject> implements ISimNode {

  private static final long serialVersionUID = 1L;

  /**
   * Cache für die Kapazitätsknoten je Ressource
   */
  private static final Map<String, SimEffResourceNodeCap> cache = new HashMap<String, SimEffResourceNodeCap>();

  private AbSimRSDaten simRess = null;
  private String nodeKey = "";
  private boolean animatedExpand = true;
  
  /**
   * Konstruktor mit Ressource
   * 
   * @param simRess AbSimRSDaten
   */
  public SimEffResourceNodeCap(AbSimRSDaten simRess) {
    super(simRess,false);
    this.simRess = simRess;
	setMaximumCapacity(155.0);
    setKey(this.simRess.getSimKey());
    setDragActions(DnDConstants.ACTION_NONE);
    setDeletable(false);
    // The node fills its layers during construction, so the SimRSDaten and AbSimRSDaten caches
    // must already contain this resource id here.
    refresh();
  }

  /**
   * SimEffRessNodeCap zurückgeben
   * 
   * @param simRess
   * @return
   */
  public static SimEffResourceNodeCap getSimEffRessNodeCap(AbSimRSDaten simRess) {

    SimEffResourceNodeCap ressourceNodeCap = null;
	// Looks the node up by resource id. On a miss a new node is built, which runs refresh, and is
	// stored, so later calls return that same instance.
	ressourceNodeCap = SimEffResourceNodeCap.getCache().get(simRess.getId());
    if (ressourceNodeCap == null && simRess != null) {
      ressourceNodeCap = new SimEffResourceNodeCap(simRess);
      SimEffResourceNodeCap.getCache().put(simRess.getId(), ressourceNodeCap);
    }

    return ressourceNodeCap;
  }

  /**
   * RowHeight aus Kunden-, Benutzereigenschaften initialisieren
   */
  public int getRowHeight() {
	
	int rowHeightNormal = 100;
	
	/* Kundeneigenschaften auslesen */
	try {
	  if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
		rowHeightNormal = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
	  }
	} catch (Exception e) {
	  
	}
	    	
	// The row height starts at 100 and is replaced by the V_C_VMODUL_ROWHEIGHT setting when that
	// setting parses; a non-numeric value is ignored silently. The larger of this and the layout
	// manager height wins, with 100 as the floor. A setting of 60 with a layout height of 80 gives
	// 80, raised to 100, while a setting of 150 gives 150.
	int rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeightNormal);
	if (rowHeight < 100) {
      rowHeight = 100;
	}
		
    return rowHeight;
  }
  
  /**
   * Refresh
   */
  @Override
  public synchronized void refresh() {
	  
    // With no fragments, the efficiency layer keeps whatever objects were set earlier; only a
    // non-empty result replaces them.
    if (((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getSimRessAuslastung().getRessEff().getFragments().size() > 0) {
      List<ITimelineObject> effCOList = new ArrayList<ITimelineObject>();
      for (SimEffCORess effCORess: ((SimRSDaten) SimRSDaten.getCache().get(this.simRess.getId())).getSimRessAuslastung().getRessEffCO(null)) {
        // A listIterator positioned at the end appends, so the objects keep the order returned by
        // getRessEffCO.
        effCOList.listIterator(effCOList.size()).add(effCORess);
      }
      setTimelineObjects(SimEffRessModel.EFF_LAYER, effCOList);
    }

    // Thresholds
	List<ITimelineObject> thresholdList = new ArrayList<ITimelineObject>();
	// The threshold layer is rebuilt on every refresh, with one object per design entry that uses
	// its from-value as the threshold and its RGB parts as the color.
	for (SimDesignEntry designEntry: SimV.getSimSettings().getSimEffThresholdList()) {
	  int threshold = designEntry.getFromValueInt();				  

	  Color color = new Color(designEntry.getRed(), designEntry.getGreen(), designEntry.getBlue());
	  thresholdList.listIterator(thresholdList.size()).add(new SimEffAOThreshold((AbSimRSDaten) AbSimRSDaten.getCache().get(this.simRess.getId()), threshold, color));
	}
    setTimelineObjects(SimEffRessModel.EFF_THRESHOLD_LAYER, thresholdList);
  }

  @Override
  public void refreshColumnValues() {
    // nichts zu tun
  }
  
  @Override
  public void refreshChildren() {
	// nichts zu tun
  }
  
  /**
   * @return the cache
   */
  public static Map<String, SimEffResourceNodeCap> getCache() {
    return SimEffResourceNodeCap.cache;
  }
  
  @Override
  public AbSimRSDaten getSimBO() {
    return this.simRess;
  }
  
  @Override
  public String getNodeKey() {
    return this.nodeKey;
  }
  
  @Override
  public int getOrder() {
    return ((SimRSDaten)SimRSDaten.getCache().get(this.simRess.getId())).getOrder();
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
       return (ISimModulGuiObject) SimRSDaten.getCache().get(this.simRess.getId());
     }
     return null;
  }
  
  @Override
  public ISimModulGuiObject getSimModulGuiObjectRoot() {
    // The root object comes from the parent resource node, and is null when the parent is not an
    // ISimNode.
    if (this.getParent() instanceof ISimNode) {
      return ((ISimNode)this.getParent()).getSimModulGuiObjectRoot();
    }
    return null;
  }
  
  @Override
  public ISimTLO getISimTLO() {
	return ((SimRSDaten)(SimRSDaten.getCache().get(this.simRess.getId()))).getSimRessKapazitaeten().getSimRessAO(false);
  }
}
