/*
 * Keeps static references to a primary and a secondary FlexGantt tree table. Given a list of
 * changed simulation objects, it re-reads every cached view node that shows one of them and
 * reports the changed subtrees to a tree table model. refresh is the entry point: it runs
 * refreshTreeTable for each registered table, with node data refreshed only on the first table
 * handled, then revalidates and repaints each table and its row header. The type of each object
 * decides which node caches are searched, and afterwards executeSimulation may start a new
 * simulation, depending on a per-module setting. A table is skipped while its field is null, so
 * the setters must be called before refresh has any visible effect.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * All state is static, so every caller shares the same two registered tables and the same working
 * fields; the class is used without creating instances.
 */
public class SimTreeTable {
    /**
     * Set through setPrimaryTreeTable; while this is null, refresh skips the table and its
     * expanded nodes are not collected.
     */
    private static TreeTable primaryTreeTable    = null;
    private static TreeTable secondaryTreeTable  = null;
    /**
     * Holds the table that refreshTreeTable is working on and is overwritten on each call, so
     * after refresh it refers to the last table handled.
     */
    private static TreeTable tt                  = null;
    private static int       maxDepth            = 0;
    private static Map<TreePath, TreePath>  parentMap =  new HashMap<TreePath, TreePath>();
    private static Map<TreePath, Integer>  pathMap =  new HashMap<TreePath, Integer>();
    
    /** Refreshes the tree nodes affected by the given objects in both tree tables
     * and starts a new simulation if this is configured for the module.
     *  
     * @param list
     * @param modul
     */
    @SuppressWarnings("unchecked")
    public static void refresh(List<Object> list, String modul){
        // True only for the first registered table. When both exist, the primary pass refreshes
        // the nodes and sends the model notifications, and the secondary pass only collects
        // expanded nodes and calls updateNodes. When only the secondary table is set, it gets the
        // full pass.
        boolean refreshData = true;
        
        if (primaryTreeTable != null){
            refreshTreeTable(primaryTreeTable, list, refreshData); 
            refreshData = false;
            
            // Both the row header and the table body are revalidated and repainted, so changed
            // nodes show in both parts.
            primaryTreeTable.getRowHeader().revalidate();
            primaryTreeTable.getRowHeader().repaint();
            primaryTreeTable.revalidate();
            primaryTreeTable.repaint();
        }
        
        if (secondaryTreeTable != null){
            refreshTreeTable(secondaryTreeTable, list, refreshData); 

            secondaryTreeTable.getRowHeader().revalidate();
            secondaryTreeTable.getRowHeader().repaint();
            secondaryTreeTable.revalidate();
            secondaryTreeTable.repaint();
        }
        
        // Runs even when neither table is registered; whether it does anything depends only on the
        // module setting.
        executeSimulation(modul);
    }
    
    
    /**
     * For each object in list, refreshes every cached node that shows it and notifies the given
     * table's model; with refreshData false, only the expanded nodes are collected and updateNodes
     * is called once.
     */
    @SuppressWarnings("unchecked")
    private static void refreshTreeTable(TreeTable tt, List<Object> list, boolean refreshData){
        SimTreeTable.tt = tt;
        
        // The model is cast to DefaultTreeTableModel, so the table must use that class or a
        // subclass; every nodeStructureChanged call below goes to this one model.
        DefaultTreeTableModel treeTableModel = (DefaultTreeTableModel) SimTreeTable.tt.getModel();
        
        parentMap  = new HashMap<TreePath, TreePath>();
        pathMap    = new HashMap<TreePath, Integer>();
        maxDepth   = 0;
        // Collects the model nodes currently expanded in either table, not just in tt, so a node
        // expanded in the other table also has its children rebuilt; the later checks use
        // List.contains, which relies on equals.
        List expandedNodes = new ArrayList();
        
        if (primaryTreeTable != null){
            List tmpPrimaryChildren = primaryTreeTable.getTreeTableNodes();
            
            for (Iterator iterator = tmpPrimaryChildren.iterator(); iterator.hasNext();){
                TreeTableNode ttn = (TreeTableNode) iterator.next();
                if (ttn.isExpanded()){
                    expandedNodes.add(ttn.getModelNode());
                }
            }
        }
        
        if (secondaryTreeTable != null){
            List tmpSecondaryChildren = secondaryTreeTable.getTreeTableNodes();
            
            for (Iterator iterator = tmpSecondaryChildren.iterator(); iterator.hasNext();){
                TreeTableNode ttn = (TreeTableNode) iterator.next();
                if (ttn.isExpanded()){
                    expandedNodes.add(ttn.getModelNode());
                }
            }
        }
        
        if (SimTreeTable.tt != null){
            // updateNodes runs once before the node refreshes and, when data is refreshed, once
            // more after all of them, so it brackets the model changes.
            SimTreeTable.tt.updateNodes();
            
            // When false, list is not read at all; when true, it must not be null.
            if (refreshData){
                
                for (Iterator iterator = list.iterator(); iterator.hasNext();){
                    
                    // Each object is tested against every type branch below in turn; an object of
                    // none of these types is ignored, and a duplicate in the list refreshes the
                    // same nodes again.
                    Object object = (Object) iterator.next();
                    
                    if (object instanceof AbSimAuDaten){
                        AbSimAuDaten auDaten = (AbSimAuDaten) object;
                        
                        // The whole cache is scanned instead of looked up by key, so every cached
                        // job node whose business object equals auDaten is refreshed, whatever its
                        // key; the work grows with cache size times list length.
                        Map<String, SimJobNode<AbSimAuDaten>> nodes = SimJobNode.getCache();
                        
                        for (Iterator it = nodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimJobNode jobNode = nodes.get(key);
                            // Null values in the cache are skipped.
                            if (jobNode != null){
                                // Check businessobjekt
                                if (jobNode.getSimBO().equals(auDaten)){
                                    // For each match the order is: refresh the node, rebuild its
                                    // children only if it was expanded, then report its subtree as
                                    // changed so the table re-reads it; collapsed nodes are not
                                    // asked to rebuild their children here.
                                    jobNode.refresh();
                                
                                    if (expandedNodes.contains(jobNode))
                                        jobNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(jobNode);
                                }
                            }
                        }
                        
                        // The same order data is also shown under customer order positions, so
                        // those job nodes are matched and refreshed in the same way.
                        Map<String, SimKundeJobPosJobNode<AbSimAuDaten>> kundeJobPosJobNodes = SimKundeJobPosJobNode.getCache();
                        
                        for (Iterator it = kundeJobPosJobNodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimKundeJobPosJobNode jobNode = kundeJobPosJobNodes.get(key);
                            if (jobNode != null){
                                // Check businessobjekt
                                if (jobNode.getSimBO().equals(auDaten)){
                                    jobNode.refresh();
                                
                                    if (expandedNodes.contains(jobNode))
                                        jobNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(jobNode);
                                }
                            }
                        }
                        
                    }                   
                    
                    // Matching operation job nodes are refreshed like the order nodes above, and
                    // the capacity node with the same id is updated as well.
                    if (object instanceof AbSimAgDaten){
                        AbSimAgDaten agDaten = (AbSimAgDaten) object;
                        
                        Map<String, SimJobNodeAg<AbSimAgDaten>> nodes = SimJobNodeAg.getCache();
                        
                        for (Iterator it = nodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimJobNodeAg jobNode = nodes.get(key);
                            if (jobNode != null){
                                // Check businessobjekt
                                if (jobNode.getSimBO().equals(agDaten)){
                                    jobNode.refresh();
                                
                                    if (expandedNodes.contains(jobNode))
                                        jobNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(jobNode);
                                }
                            }
                        }
                        
                        // Ressourcennode aktualisieren
                        SimRessNodeKap simRnk = SimRessNodeKap.getCache().get(agDaten.getId());
                        
                        // The capacity node is looked up directly by the operation's id and is
                        // skipped when absent; it is refreshed together with its single resource
                        // node objects, but no nodeStructureChanged is sent for it.
                        if (simRnk != null){
                            simRnk.refresh();
                            simRnk.refreshSingleResourceNodeObjects();
                        }
                    }
                    
                    // Resource data causes the widest update: resource nodes with their capacity
                    // nodes, then the bde, eff, eng and mit view nodes.
                    if (object instanceof AbSimRSDaten){
                        AbSimRSDaten rsDaten = (AbSimRSDaten) object;
                        
                        Map<String, SimRessNode<AbSimRSDaten>> nodes = SimRessNode.getCache();
                        
                        for (Iterator it = nodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimRessNode simRn = nodes.get(key);
                            if (simRn != null){
                                // Check businessobjekt
                                if (simRn.getSimBO().equals(rsDaten)){
                                    simRn.refresh();
                                
                                    if (expandedNodes.contains(simRn)){
                                        simRn.refreshChildren();
                                    }
                                    
                                    treeTableModel.nodeStructureChanged(simRn);
                                    
                                    // For each matching resource node, its capacity nodes are
                                    // reached through the SimRSDaten cache entry with the
                                    // resource's id; each one is refreshed, has its children
                                    // rebuilt when expanded, and is reported to the model.
                                    List<SimRessNodeKap<AbSimRSDaten>> simRnkList = ((SimRSDaten) SimRSDaten.getCache().get(rsDaten.getId())).getSimRessKapazitaeten().getSimRessNodeKapList();
                                    
                                    for (Iterator kapIt = simRnkList.iterator(); kapIt.hasNext();){
                                        SimRessNodeKap simRnk =  (SimRessNodeKap) kapIt.next();
                                        
                                        simRnk.refresh();
                                        
                                        if (expandedNodes.contains(simRnk))
                                            simRnk.refreshChildren();
                                        
                                        treeTableModel.nodeStructureChanged(simRnk);
                                    }
                                }
                            }
                        }
                        
                        // Bde, eff and eng resource nodes follow the same match, refresh and
                        // report pattern as the resource nodes, without capacity children.
                        Map<String, SimBdeNode<AbSimRSDaten>> bdeNodes = SimBdeNode.getCache();
                        
                        for (Iterator it = bdeNodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimBdeNode simBdeNode = bdeNodes.get(key);
                            if (simBdeNode != null){
                                if (simBdeNode.getSimBO().equals(rsDaten)){
                                    simBdeNode.refresh();
                                
                                    if (expandedNodes.contains(simBdeNode))
                                        simBdeNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(simBdeNode);
                                }
                            }
                        }
                        
                        Map<String, SimEffRessNode<AbSimRSDaten>> effRessNodes = SimEffRessNode.getCache();
                        
                        for (Iterator it = effRessNodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimEffRessNode simEffRessNode = effRessNodes.get(key);
                            if (simEffRessNode != null){
                                if (simEffRessNode.getSimBO().equals(rsDaten)){
                                    simEffRessNode.refresh();
                                
                                    if (expandedNodes.contains(simEffRessNode))
                                        simEffRessNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(simEffRessNode);
                                }
                            }
                        }
                        
                        Map<String, SimEngRessNode<AbSimRSDaten>> engRessNodes = SimEngRessNode.getCache();
                        
                        for (Iterator it = engRessNodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimEngRessNode simEngRessNode = engRessNodes.get(key);
                            if (simEngRessNode != null){
                                if (simEngRessNode.getSimBO().equals(rsDaten)){
                                    simEngRessNode.refresh();
                                
                                    if (expandedNodes.contains(simEngRessNode))
                                        simEngRessNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(simEngRessNode);
                                }
                            }
                        }
                        
                        Map<String, SimMitNode<AbSimAbteilungStamm>> mitNodes = SimMitNode.getCache();
                        
                        for (Iterator it = mitNodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimMitNode simEngRessNode = mitNodes.get(key);
                            if (simEngRessNode != null){
                                // Mit nodes match the resource's department from getAbteilung, not
                                // the resource itself, and the node for
                                // AbSimAbteilungStamm.getGesamtabteilung() matches every resource.
                                // For example, two changed resources in different departments
                                // refresh each department node once and that node twice.
                                if ((simEngRessNode.getSimBO().equals(rsDaten.getAbteilung())) ||
                                        (simEngRessNode.getSimBO().equals(AbSimAbteilungStamm.getGesamtabteilung()))){
                                    simEngRessNode.refresh();
                                
                                    if (expandedNodes.contains(simEngRessNode))
                                        simEngRessNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(simEngRessNode);
                                }
                            }
                        }
                    }
                    
                    // A changed customer order position refreshes its own position nodes and also
                    // every job node whose business object is in its job list.
                    if (object instanceof AbSimKdAuPosDaten){
                        AbSimKdAuPosDaten kdAuPosDaten = (AbSimKdAuPosDaten) object;
                        
                        Map<String, SimKundeJobPosNode<AbSimKdAuPosDaten>> kdAuPosNodes = SimKundeJobPosNode.getCache();
                        
                        for (Iterator it = kdAuPosNodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimKundeJobPosNode simKundeJobPosNode = kdAuPosNodes.get(key);
                            if (simKundeJobPosNode != null){
                                // Check businessobjekt
                                if (simKundeJobPosNode.getSimBO().equals(kdAuPosDaten)){
                                    simKundeJobPosNode.refresh();
                                
                                    if (expandedNodes.contains(simKundeJobPosNode))
                                        simKundeJobPosNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(simKundeJobPosNode);
                                }
                            }
                        }
                        
                        List kdAuPosJobs = kdAuPosDaten.getKdAuPosJobList();
                        Map<String, SimJobNode<AbSimAuDaten>> nodes = SimJobNode.getCache();
                        
                        for (Iterator it = nodes.keySet().iterator(); it.hasNext();){
                            String key = (String) it.next();
                            SimJobNode jobNode = nodes.get(key);
                            if (jobNode != null){
                                // Check businessobjekt
                                if (kdAuPosJobs.contains(jobNode.getSimBO())){
                                    jobNode.refresh();
                                
                                    if (expandedNodes.contains(jobNode))
                                        jobNode.refreshChildren();
                                    
                                    treeTableModel.nodeStructureChanged(jobNode);
                                }
                            }
                        }
                    }  
                    
                    if (object instanceof AbSimBeschaffDaten){
                        AbSimBeschaffDaten beschaffDaten = (AbSimBeschaffDaten) object;
                        // Procurement nodes are looked up directly by id instead of by scanning; a
                        // missing entry skips the object.
                        SimPurNode simPurNode = SimPurNode.getCache().get(beschaffDaten.getId());
                         
                        if (simPurNode != null){
                            simPurNode.refresh();
                         
                            if (expandedNodes.contains(simPurNode))
                                simPurNode.refreshChildren();
                             
                            treeTableModel.nodeStructureChanged(simPurNode);
                        }
                    }   
                }
               
                // This second updateNodes call is reached only when refreshData is true, after all
                // node changes have been reported.
                SimTreeTable.tt.updateNodes();
            }
        }
    }
    
    /**
     * The setting key is built from the module name; for example, modul X reads
     * V_C_VIEWER_CAL_X_WITH_NEW_SIMULATION. Only the value 1 after trimming starts a simulation,
     * so " 1 " counts but a missing setting or any other value does nothing.
     */
    private static void executeSimulation(String modul){
        String value = AppSettings.getSetting("V_C_VIEWER_CAL_" + modul + "_WITH_NEW_SIMULATION");
                                        
        if ((value != null) && (value.trim().equals("1")))
        {
             // The simulation is started through doClick on the panel's button, so the same action
             // listeners run as for a user click; nothing happens while the panel is absent.
             if(SimSouthSplitPaneComponent.getInstance().getSimulationPanel() != null)
             {
                 SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getBtSimulation().doClick();
             }
        }
    }

    public static TreeTable getPrimaryTreeTable() {
        return primaryTreeTable;
    }

    /**
     * Registering a table makes later refresh calls include it; passing null removes it from them.
     */
    public static void setPrimaryTreeTable(TreeTable primaryTreeTable) {
        SimTreeTable.primaryTreeTable = primaryTreeTable;
    }

    public static TreeTable getSecondaryTreeTable() {
        return secondaryTreeTable;
    }

    public static void setSecondaryTreeTable(TreeTable secondaryTreeTable) {
        SimTreeTable.secondaryTreeTable = secondaryTreeTable;
    }
}
