/*
 * Gantt resource row that shows the work-in-progress timeline objects of one resource, plus three
 * labelled capacity lines scaled to its maximum WIP. Every data access looks up
 * SimRSDaten.getCache() by the resource id, so the cache must hold an entry for the resource
 * before a node is built with it or refreshed. SimEngWipRowRenderer reads the capacity lines back
 * through getCapacityLines to paint their labels.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.CapacityLine;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.HashMap;
import java.util.Map;

public class SimEngWipNode<T extends AbSimRSDaten> extends DefaultResourceNode<T, ITimelineObject> implements ISimNode
{
	private static final long serialVersionUID = 1L;
	
  private AbSimRSDaten ress = null;
  private String nodeKey = "";
  /**
   * Static map shared by all instances; this class never fills it and only hands it out through
   * getCache.
   */
  private static final Map<String,SimEngWipNode<AbSimRSDaten>> cache = new HashMap<String,SimEngWipNode<AbSimRSDaten>>();
  private boolean animatedExpand = true;
  
  public SimEngWipNode(String nodeKey, AbSimRSDaten ress)
  {
    this.ress = ress;
    this.nodeKey = nodeKey; 

    setDragActions(0);
    setRowHeight(100);
    // A maximum capacity of 100 lets capacity lines be given in percent; createCapacityLines
    // places them at 25, 50 and 75, and the renderer maps these to pixel heights.
    setMaximumCapacity(100f);

    // With a null resource the node gets no key and no timeline objects, and refresh, getOrder and
    // getISimTLO must not be called, since they dereference the resource.
    if(this.ress != null)
    {
      setKey(AppSettings.getSetting("V_LB_ENG_ARBEITSVORRAT"));
      refresh();
    }  
  }
  
  @Override
  public synchronized void refresh()
  {
    // Replaces the node's objects on ENG_LAYER with the bottleneck WIP objects from the cached
    // resource data, then rebuilds the capacity lines from the current maximum WIP.
    SimRSDaten simRSDaten = SimRSDaten.getCache().get(ress.getId());
    removeTimelineObjects(SimEngRessModel.ENG_LAYER, getTimelineObjects());
    setTimelineObjects(SimEngRessModel.ENG_LAYER, simRSDaten.getSimRessEngpass().getWipTLOs());

    createCapacityLines();
  }
  
  @Override
  public void refreshColumnValues()
  {
  }
    
  @Override
  public synchronized void refreshChildren()
  {
  }

  public static Map<String,SimEngWipNode<AbSimRSDaten>> getCache()
  {
    return cache;
  }
    
  @Override
  public String getNodeKey()
  {
    return nodeKey;
  }
  
  @Override
  public int getOrder()
  {
    SimRSDaten simRSDaten = SimRSDaten.getCache().get(ress.getId());
    return simRSDaten.getOrder();
  }

  @Override
  public AbSimRSDaten getSimBO()
  {
    return ress;
  }

  @Override
  public boolean isAnimatedExpand()
  {
    return animatedExpand;
  }
  @Override
  public void setAnimatedExpand(boolean animatedExpand)
  {
    this.animatedExpand = animatedExpand;
  }
  @Override
  public ISimModulGuiObject getSimModulGuiObject()
  {
    if(this.ress != null)      
      return SimRSDaten.getCache().get(ress.getId());
    else
      return null;
  }
  @Override
  public ISimModulGuiObject getSimModulGuiObjectRoot()
  {
    // The root is taken from the parent chain; no parent, or a parent that is not an ISimNode,
    // yields null.
    if(this.getParent() instanceof ISimNode)
      return ((ISimNode) this.getParent()).getSimModulGuiObjectRoot();
    else
      return null;
  }
  private void createCapacityLines()
  {
    // Both lists are cleared first so that repeated refreshes do not stack lines.
    clearMajorCapacityLines();
    clearMinorCapacityLines();

    SimRSDaten simRSDaten = SimRSDaten.getCache().get(ress.getId());
    // With a maximum WIP of 7 the lines at 25, 50 and 75 get the labels 1.7, 3.5 and 5.2: for
    // example 7 * 0.25 * 10 = 17.5 is cut to 17 and then divided by 10.
    float max = simRSDaten.getSimRessEngpass().getMaxWip();
    float[] capacities = new float[] {0.25f, 0.5f, 0.75f};
    for (float capacity : capacities)
    {
      // label shows the WIP value at this fraction, rounded down to one decimal
      addMinorCapacityLine(new CapacityLine(capacity * 100f, String.valueOf(((int) (max*capacity*10))/10f)));
    }
  }
  @Override
  public ISimTLO getISimTLO()
  {
    SimRSDaten simRSDaten = SimRSDaten.getCache().get(ress.getId());
    return simRSDaten.getSimRessKapazitaeten().getSimRessAO(false);
  }
}
