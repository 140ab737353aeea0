/*
 * Gantt chart tree node for one material of a customer order position. Nodes are created and
 * reused through a static cache keyed by node key. The constructor calls refresh, which swaps the
 * node's timeline object on KUN_JOB_LAYER and fills its table cells. refresh reads the
 * SimKundeJobPosMaterialDaten registered under the material id, so that wrapper's setBO must have
 * run before a node is built. The node is a leaf: refresh disallows children and refreshChildren
 * removes them.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten.MaterialTyp;
import de.talrarel.simmodul.report.elements.SimDateComparator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Einzelnes Material Objekt als KundenAuftragPositionen Node Objekt
 */
public class SimKundeJobPosMaterialNode<T extends AbSimKdAuPosMaterialDaten> extends DefaultGanttChartNode<T,ITimelineObject> implements ISimNode
  {
    private static final long                                  serialVersionUID = 1L;
    
    /**
     * Keyed by the node key passed in by the caller, not by material id like the wrapper cache.
     */
    private static final Map<String,SimKundeJobPosMaterialNode<AbSimKdAuPosMaterialDaten>> 
                                                               cache = new HashMap<String,SimKundeJobPosMaterialNode<AbSimKdAuPosMaterialDaten>>();
  
    private AbSimKdAuPosMaterialDaten                          simMaterial = null;
    private String                                             nodeKey = "";
    private boolean                                            animatedExpand = true;
    
    public SimKundeJobPosMaterialNode(String key, AbSimKdAuPosMaterialDaten simWPos)
      {
        super();
        
        this.nodeKey  = key;
        simMaterial = simWPos;
        
        this.setDragActions(0);
        // The chart key is the material's short sim key, while nodeKey is the cache key.
        this.setKey(simMaterial.getSimKeyShort());
        this.refresh();
      }
    
    public static SimKundeJobPosMaterialNode<AbSimKdAuPosMaterialDaten> 
                   getSimKundeJobPosMaterialNode(String nodeKey, AbSimKdAuPosMaterialDaten simWPos)
      {
        SimKundeJobPosMaterialNode<AbSimKdAuPosMaterialDaten> node = cache.get(nodeKey);
        // A cached node is returned no matter which material is passed in, so a later call with
        // another material under the same key gets the old node. A new node is built only when
        // none is cached and simWPos is non-null; otherwise the result is null.
        if (node == null && simWPos != null)
          {
            node = new SimKundeJobPosMaterialNode<AbSimKdAuPosMaterialDaten> (nodeKey, simWPos);
            cache.put(nodeKey, node);
          }
        
        return node;
      }
    
    public int getRowHeight()
      {
        // Starts at 20, and a numeric setting overrides it while an invalid one is ignored. The
        // layout manager's height is then taken if larger, with a floor of 20. Example: setting
        // "15" and layout height 18 give max(18, 15) = 18, which is raised to 20.
        int rowHeight = 20;
        try
          {
            if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null)
              {
                rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
              }
          }
        catch (Exception x)
          {
            // nothing to do
          }
        rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
        if (rowHeight < 20) rowHeight = 20;
        return rowHeight;
      }

    @Override
    public synchronized void refresh()
      {
        // Old timeline objects are removed first so that repeated refreshes do not pile up bars.
        removeTimelineObjects(SimKundeModel.KUN_JOB_LAYER, getTimelineObjects());
        
        // Stock withdrawals get no bar; their getTlo returns null anyway.
        if (!simMaterial.getTyp().equals(MaterialTyp.LAGERENTNAHME))
          {
            SimKundeJobPosMaterialAO tlo = SimKundeJobPosMaterialDaten.getCache().get(simMaterial.getId()).getTlo();
            
            setTimelineObject(SimKundeModel.KUN_JOB_LAYER, tlo);
          }
        
        setAllowsChildren(false);
        
        refreshColumnValues();
      }

    @Override
    public void refreshColumnValues()
      {
        // Cells are filled for the "kun" view, looked up through the wrapper cache by material id.
        Map<String,SimColumnValue> columns = SimKundeJobPosMaterialDaten.getCache().get(simMaterial.getId()).getColumnValues("kun");
        
        // columnValue Liste
        for (String key : columns.keySet())
          {
            SimColumnValue columnValue = columns.get(key);
            
            if (columnValue.getIndexColumn() >= 0 && columnValue.isVisible())
              {
                this.setColumnValue(columnValue.getValueColumn(), columnValue.getIndexColumn());
                // Date columns get a date comparator on this node and on its parent, so sorting by
                // such a column compares dates rather than text.
                if (columnValue.getSimClassColumn().equals(Date.class))
                  {
                    this.setComparator(columnValue.getIndexColumn(), SimDateComparator.getInstance(true));
                    
                    DefaultGanttChartNode parent = (DefaultGanttChartNode)this.getParent();
                    if (parent != null)
                      {
                        parent.setComparator(columnValue.getIndexColumn(), SimDateComparator.getInstance(true));
                      }
                  }
              }
          }
        
        // Spalten aller nicht im aktuellen View definierten ColumnModels leeren
        for (String key : SimColumnValue.getCache().keySet())
          {
            // nur ColumnModel überprüfen
            SimColumnValue cValue = SimColumnValue.getCache().get(key);
            // Any cached column whose id begins with "SimkunColumnModel", holds a String value and
            // is missing from this node's column map has its cell set to the empty string.
            if (cValue.getIdColumn().startsWith("SimkunColumnModel") && cValue.getValueColumn() instanceof String)
              {
                // wenn Key nicht zum aktuellen View passt Value löschen
                if (!columns.keySet().contains(cValue.getIdColumn()))
                  {
                    setColumnValue("", cValue.getIndexColumn());
                  }
              }
          }
      }

    @Override
    public synchronized void refreshChildren()
      {
        removeAllChildren();
      }

    @Override
    public String getNodeKey()
      {
        return nodeKey;
      }

    @Override
    public AbSimKdAuPosMaterialDaten getSimBO()
      {
        return simMaterial;
      }

    @Override
    public int getOrder()
      {
        // The order comes from the wrapper, so it is the numeric material id, or 0 for a
        // non-numeric id.
        SimKundeJobPosMaterialDaten node = SimKundeJobPosMaterialDaten.getCache().get(simMaterial.getId());
        
        return node.getOrder();
      }

    public static Map<String,SimKundeJobPosMaterialNode<AbSimKdAuPosMaterialDaten>> 
                                                               getCache()
      {
        return cache;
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
        if (simMaterial != null)
          {
            // Null if no wrapper is registered for this material id.
            return SimKundeJobPosMaterialDaten.getCache().get(simMaterial.getId());
          }
        else
          {
            return null;
          }
      }

    @Override
    public ISimModulGuiObject getSimModulGuiObjectRoot()
      {
        // The root is found by walking up through ISimNode parents. It is null when the parent is
        // missing or is not an ISimNode.
        if (this.getParent() instanceof ISimNode)
          {
            return ((ISimNode)this.getParent()).getSimModulGuiObjectRoot();
          }
        else
          {
            return null;
          }
      }

    @Override
    public ISimTLO getISimTLO()
      {
        // Each call builds a new timeline object through the wrapper; stock withdrawals yield
        // null.
        return SimKundeJobPosMaterialDaten.getCache().get(simMaterial.getId()).getTlo();
      }
  }
