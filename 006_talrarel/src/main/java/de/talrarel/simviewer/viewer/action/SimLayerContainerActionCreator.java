/*
 * Builds the entries of a right-click popup menu for a Gantt layer container from its current
 * timeline selection and the clicked tree path. The constructor picks the last selected timeline
 * object and, if there is one, first adds the per-object actions and then a cost item, so the cost
 * entry always sits below them. Which items appear depends on the object's type, the license type,
 * `AppSettings` values and the datasource connector's selected commands. For a valid selection in
 * a res or bde view, a grouping submenu is built from the selected bars, with nested write and
 * workflow submenus. All methods read the three fields set in the constructor and append directly
 * to the caller's popup.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.abas.action.SimWriteWorkflowAction;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.cost.SimCostShowObjectAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaDatenNode;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDatenNode;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.TreePath;

public class SimLayerContainerActionCreator {
  /**
   * Layer container whose selected timeline objects drive every decision; it is also handed to
   * each created action.
   */
  private LayerContainer lc = null;
  /**
   * Tree path of the clicked row; its last component can decide the cost data, and it is passed to
   * the note, prio, procurement and alternative actions.
   */
  private TreePath path = null;
  /**
   * The single timeline object that the per-object actions are built for, chosen in the
   * constructor as the last entry of the selection.
   */
  private Object tlo = null;
  /**
   * Menu owned by the caller; every method of this class appends its items here or to submenus
   * added here.
   */
  private JPopupMenu popup = null;
  
  public SimLayerContainerActionCreator(LayerContainer lc,  TreePath path, JPopupMenu popup){
    // The fields must be assigned before the generate methods run, because those methods read
    // `lc`, `path` and `popup` rather than taking them as parameters.
    this.lc = lc;
    this.path = path;
    this.popup = popup;
    
    // The loop keeps only the last iterated selection entry, so with several bars selected the
    // last one decides which per-object items appear; with an empty selection `tlo` stays null and
    // nothing is added at all.
    tlo = null;
    for(TimelineObjectPath selTLO: this.lc.getSelectedTimelineObjects()){
    	tlo = selTLO.getTimelineObject();
    }
    
    if(tlo != null){
      // Called before the cost item so that object actions come first in the menu.
      this.generateActionsForPopupMenu();
      this.generateShowCostAction();
    }
  }
  /*
   * Cost-Action
   */
  private void generateShowCostAction(){
    // The cost item is offered only when the frame has a cost action and that action already has a
    // cost window.
    if(SimV.getFrame().getCostAction() != null && SimV.getFrame().getCostAction().getCostWindow() != null){
      // Collects distinct objects of type "FV" or "BA" across the whole selection; `contains`
      // relies on `equals`, so an object reached from two bars is added once.
      List<ISimBusinessObject> daten = new ArrayList<ISimBusinessObject>();
      for(TimelineObjectPath selTLO: this.lc.getSelectedTimelineObjects()){
        DefaultTimelineObject lDftlo = (DefaultTimelineObject)selTLO.getTimelineObject();
        // Each branch below maps one kind of selected object to its order data; the branches are
        // independent `if`s, and a later match overwrites `selDaten`.
        Object tlo = lDftlo;
        AbSimAuDaten selDaten = null;
        if(tlo instanceof SimJobAOAg){
          // For these bar types the user object is the ag data, and the order is reached through
          // `getAgAuftrag`.
          AbSimAgDaten agDaten = (AbSimAgDaten)((SimJobAOAg)tlo).getUserObject();
          selDaten = agDaten.getAgAuftrag();
        }
        if(tlo instanceof SimEngAOAg){
          AbSimAgDaten agDaten = (AbSimAgDaten)((SimEngAOAg)tlo).getUserObject();
          selDaten = agDaten.getAgAuftrag();
        }
        if(tlo instanceof SimJobAOJob){
          AbSimAuDaten auDaten = (AbSimAuDaten)((SimJobAOJob)tlo).getUserObject();
          // Job bars go through the `SimJobDaten` cache keyed by the user object's id to reach the
          // business object stored there.
          SimJobDaten simAuDaten = (SimJobDaten)SimJobDaten.getCache().get(auDaten.getId());
          selDaten = simAuDaten.getBO();
        }
        if(tlo instanceof SimKundeJobPosJobAO){
          AbSimAuDaten auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO)tlo).getUserObject();
          SimJobDaten simAuDaten = (SimJobDaten)SimJobDaten.getCache().get(auDaten.getId());
          selDaten = simAuDaten.getBO();
        }
        // The path checks run after the object checks and reuse `selDaten`, so a matching tree
        // node wins over the selected bar; since the path is the same on every pass, this value is
        // the same for each selected object and the duplicate check keeps it once.
        if(path.getLastPathComponent() instanceof SimJobNode){
        	SimJobNode node = (SimJobNode)path.getLastPathComponent();
          selDaten = node.getSimBO();
        }
        if(path.getLastPathComponent() instanceof SimJobNodeAg){
        	SimJobNodeAg node = (SimJobNodeAg)path.getLastPathComponent();
          selDaten = node.getSimBO().getAgAuftrag();
        }
        // A capacity node contributes only when it carries ag data; otherwise `selDaten` keeps
        // whatever the bar checks produced.
        if(path.getLastPathComponent() instanceof SimRessNodeKap && 
           ((SimRessNodeKap)path.getLastPathComponent()).getAg() != null){
        	SimRessNodeKap node = (SimRessNodeKap)path.getLastPathComponent();
          selDaten = node.getAg().getAgAuftrag();
        }
        if(path.getLastPathComponent() instanceof SimKundeJobPosJobNode){
        	SimKundeJobPosJobNode node = (SimKundeJobPosJobNode)path.getLastPathComponent();
          selDaten = node.getSimBO();
        }
        if(path.getLastPathComponent() instanceof SimPurchaseDatenNode){
        	SimPurchaseDatenNode node = (SimPurchaseDatenNode)path.getLastPathComponent();
        	// Purchase nodes contribute only when their wrapped business object is order data;
        	// other business objects leave `selDaten` unchanged.
        	if(node.getSimBO().getBO() instanceof AbSimAuDaten){
        		selDaten = (AbSimAuDaten)node.getSimBO().getBO();
        	}
        }        
        if(path.getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode){
        	SimOverviewReleaseBaDatenNode node = (SimOverviewReleaseBaDatenNode)path.getLastPathComponent();
        	SimOverviewReleaseBa simAuDaten =(SimOverviewReleaseBa)node.getSimBO().getBO();
          // The overview entry's id is used to fetch the matching order from the `AbSimAuDaten`
          // cache.
          selDaten = (AbSimAuDaten)AbSimAuDaten.getCache().get(simAuDaten.getId());
        }
        
        // Only types "FV" and "BA" are kept. Example: a job of type "BA" selected twice yields one
        // entry; a job of any other type yields none.
        if(selDaten != null && 
           (selDaten.getTyp().equals("FV") ||
            selDaten.getTyp().equals("BA")) &&
            daten.contains(selDaten) == false){
          daten.add(selDaten);
        }
        
        // Customer-position bars add every "FV" or "BA" job in the position's job list,
        // independently of `selDaten`, with the same duplicate check.
        if(tlo instanceof SimKundeJobPosAO){
          AbSimKdAuPosDaten auDaten = (AbSimKdAuPosDaten)((SimKundeJobPosAO)tlo).getUserObject();
          SimKundeJobPosDaten simAuDaten = (SimKundeJobPosDaten)SimKundeJobPosDaten.getCache().get(auDaten.getId());
          for(AbSimAuDaten lDaten: simAuDaten.getBO().getKdAuPosJobList()){
            if(((lDaten.getTyp().equals("FV") || lDaten.getTyp().equals("BA")) &&
                daten.contains(lDaten) == false)){
              daten.add(lDaten);
            }
          }
        }
      }
      
      // With no qualifying object no cost item is shown; otherwise one item receives the whole
      // list.
      if(daten.size() > 0){
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimCostShowObjectAction(daten));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        this.popup.add(mi);
      }  
    }
  }
  /**
   * Dispatches on the type of `tlo`; the call order inside each branch is the order of the items
   * in the menu, and types not listed here add nothing.
   */
  private void generateActionsForPopupMenu(){
    /*
     * Produktion
     * 
     */
    if(tlo instanceof SimJobAOAg){
      // For ag bars the procurement and move items are offered for every license; the other five
      // need the PROFESSIONAL license.
      AbSimAgDaten agDaten = (AbSimAgDaten)((SimJobAOAg)tlo).getUserObject();
      addBeschaffungsstatusAction(agDaten);
      addMoveAction(agDaten);
      if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){
        addFixTimeAction(agDaten);
        addAlternativeAction(agDaten);
        addSimNotizAction(agDaten);
        addPrioAction(agDaten);
        // Grouping reads the whole selection, not only `tlo`, so it is the one item here that
        // covers several bars at once.
        addGruppierungAction();
      }
    }
    
    if(tlo instanceof SimJobAOJob){
    	// The static type `AbSimAuDaten` makes the compiler choose the order-data overloads of
    	// `addSimNotizAction` and `addPrioAction` defined near the end of the class.
    	AbSimAuDaten auDaten = (AbSimAuDaten)((SimJobAOJob)tlo).getUserObject();
      if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){
        addSimNotizAction(auDaten);
        addPrioAction(auDaten);
      }
    }
    

    if(tlo instanceof SimKundeJobPosJobAO){
      // Same two PROFESSIONAL-only items as for job bars, for job bars shown under customer
      // positions.
      AbSimAuDaten auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO)tlo).getUserObject();
      if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){
        addSimNotizAction(auDaten);
        addPrioAction(auDaten);
      }
    }
  }
  /*
   * Gruppierung
   * 
   */
  
  private void addGruppierungAction(){
    // The split-view name is looked up first under the TEMP_ key and then under the V_C_ key; the
    // view name is uppercased with `Locale.ENGLISH` so the key does not depend on the default
    // locale. Example: view "res" gives "TEMP_VMODUL_RES_SPLITVIEW".
    String actSplitViewName = AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
    if(actSplitViewName == null){
      actSplitViewName = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
    }
    
    // Grouping is offered either in the primary container of a res or bde view, or in the
    // secondary container when it is visible and the split view shows res or bde.
    if((lc.isPrimary() && (SimV.getFrame().getActualView().getViewName().equals("res") || 
                           SimV.getFrame().getActualView().getViewName().equals("bde"))) ||
       (SimV.getFrame().getGc().isSecondaryVisible() && lc.isPrimary() == false && 
        ("res".equals(actSplitViewName) || 
         "bde".equals(actSplitViewName)))){
      /*
       * Stelle Tlos fest, die aus einer Sparte sind und von einem Ressourcenelement/Ressourcenelement-Kapa stammen
       */
      Object lastContainer = null;
      // `lastContainer` is fixed by the first ag bar; each later ag bar must resolve to the same
      // container, otherwise `sameSparte` becomes false and the loop stops.
      Object currContainer = null;
      // Starts true so that a selection without ag bars leaves it true; the empty-list check
      // further down then blocks the menu.
      boolean sameSparte = true;
      List<SimAgDaten> simAgList = new ArrayList<SimAgDaten>();
      for(TimelineObjectPath selTLO: this.lc.getSelectedTimelineObjects()){
        if(selTLO.getTimelineObject() instanceof SimJobAOAg){
          if(lastContainer == null){
            if(selTLO.getNode() instanceof SimRessNode){
              lastContainer = (SimRessNode)selTLO.getNode();
              // The first bar's container also has to be of art "MGR"; if not, the loop breaks at
              // once and no grouping menu appears.
              sameSparte = ((SimRessNode)lastContainer).getSimBO().getArt().equals("MGR");
            }
            else if(selTLO.getNode() instanceof SimRessNodeKap){
              // Bars on a capacity row resolve to the parent resource node, so bars on different
              // capacities of one resource count as the same container.
              lastContainer = ((SimRessNodeKap)selTLO.getNode()).getParent();
              sameSparte = ((SimRessNode)lastContainer).getSimBO().getArt().equals("MGR");
            }
            else if(selTLO.getNode() instanceof SimBdeNodeAg){
              // Bde ag rows likewise resolve to their parent bde node.
              lastContainer = ((SimBdeNodeAg)selTLO.getNode()).getParent();
              sameSparte = ((SimBdeNode)lastContainer).getSimBO().getArt().equals("MGR");
            }
            if(sameSparte == false){
              break;
            }
          }
          
          if(selTLO.getNode() instanceof SimRessNode){
            currContainer = (SimRessNode)selTLO.getNode();
          }
          else if(selTLO.getNode() instanceof SimRessNodeKap){
            currContainer = ((SimRessNodeKap)selTLO.getNode()).getParent();
          }
          else if(selTLO.getNode() instanceof SimBdeNodeAg){
            currContainer = ((SimBdeNodeAg)selTLO.getNode()).getParent();
          }
          // The first ag bar always passes this test because its container was just stored as
          // `lastContainer`. Example: two bars under one "MGR" resource give two list entries; a
          // third bar under another resource sets false and stops.
          if(currContainer.equals(lastContainer) == false){
            sameSparte = false;
            break;
          }
          // The cached `SimAgDaten` is looked up by the user object's id, so the list holds cache
          // entries, not the bar objects.
          simAgList.add((SimAgDaten)SimAgDaten.getCache().get(((AbSimAgDaten)((SimJobAOAg)selTLO.getTimelineObject()).getUserObject()).getId()));
        }
      }
      
      // Builds `groupedAgDatenList` from every selected bar whose group is non-empty plus all
      // members of its grouping that are present in the cache, each once.
      if(sameSparte && simAgList.size() > 0){
        List<SimAgDaten> groupedAgDatenList = new ArrayList<SimAgDaten>();
        boolean isOneGrouped = false;
        for(SimAgDaten agDaten: simAgList){
          // A single bar with a non-empty group makes `isOneGrouped` true for the whole selection.
          if(agDaten.getBO().getGruppe().equals("") == false){
            isOneGrouped = true;
            if(groupedAgDatenList.contains(agDaten) == false){
              groupedAgDatenList.add(agDaten);
            }            
            //Alle IDs aus der Gruppe in die Liste
            for(AbSimAgDaten abAgDaten: agDaten.getBO().getGruppierung()){
            	// Members missing from the cache are skipped, so the list may be shorter than the
            	// group itself.
            	if(SimAgDaten.getCache().get(abAgDaten.getId()) != null && 
                 groupedAgDatenList.contains(SimAgDaten.getCache().get(abAgDaten.getId())) == false){
              
            		groupedAgDatenList.add((SimAgDaten)SimAgDaten.getCache().get(abAgDaten.getId()));
              }
            }
          }          
        }
        // A lone ungrouped bar gets no grouping menu; several bars, or any grouped bar, do.
        if(isOneGrouped == true || simAgList.size() > 1){
	        JMenu joinMenu = new JMenu(AppSettings.getSetting("MODUL_LB_GROUP"));
	        joinMenu.setIcon(SimIcon.editObjectIcon);
	            
	        JMenuItem mi = new JMenuItem();
	        // Create works on the selected bars only and is enabled only when none of them is
	        // grouped yet.
	        mi.setAction(new SimGroupCreateAction(simAgList));
	        mi.setOpaque(true);
	        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
	        mi.setEnabled(isOneGrouped == false);
	        joinMenu.add(mi);
	        
	        mi = new JMenuItem();
	        // Delete receives the complete groups of the selected bars and is enabled only when at
	        // least one of them is grouped.
	        mi.setAction(new SimGroupDeleteAction(groupedAgDatenList));
	        mi.setOpaque(true);
	        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
	        mi.setEnabled(isOneGrouped == true);
	        joinMenu.add(mi);
	        
	        joinMenu.setOpaque(true);
	        joinMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
	        
	        // Workflow and write-parameter submenus are added only for grouped selections,
	        // workflows first.
	        if(isOneGrouped == true){
	          this.addWorkflowGruppierungAction(joinMenu, groupedAgDatenList);
	        }
	
	        if(isOneGrouped == true){
	          this.addWriteParametersAction(joinMenu, groupedAgDatenList);
	        }
	        this.popup.add(joinMenu);
        }
      }
    }
  }
  
  /**
   * Orders command names by their position in the sorted parameter command list, then in the
   * sorted data command list; whichever of the two names is met first wins. Example: with list [A,
   * B], compare("B", "A") reaches A first and returns 1, so A sorts first. Names found in neither
   * list compare as 0, and `Collections.sort` is stable, so those keep their prior relative order.
   */
  class DatasourceConnector_CommandsComparator implements Comparator<String>
  {
    public int compare(String c1, String c2){
      for(DatasourceConnector_Commands.Commands c: DatasourceConnector_Commands.getSortedParameterComandList()){
        if(c.name().equals(c1)){
          return -1;
        }
        else if(c.name().equals(c2)){
          return 1;
        }
      }
      for(DatasourceConnector_Commands.Commands c: DatasourceConnector_Commands.getSortedDataComandList()){
        if(c.name().equals(c1)){
          return -1;
        }
        else if(c.name().equals(c2)){
          return 1;
        }
      }
      return 0;
    }
  }
  
  /**
   * Adds a submenu for writing the selected parameter commands for the grouped bars; nothing is
   * added without a datasource connector.
   */
  private void addWriteParametersAction(JMenu parentMenu, List<SimAgDaten> agDatenList){
    if(SimV.getDatapool().getDatasourceConnector() != null){      
      JMenu writeMenu = new JMenu(AppSettings.getSetting("V_ACTION_WRITE_PASSES_PARAM"));
      writeMenu.setIcon(SimIcon.pencil);
      
      // Only commands whose datasource object reports `isConnSelected` are considered further.
      Map<String, IDatasourceObject> paramMap = SimV.getDatapool().getDatasourceConnector().getdatasourceObjects();
      List<String> selectedCommands = new ArrayList<String>();
      for(String command: paramMap.keySet()){
        if(paramMap.get(command).isConnSelected() == true){
          selectedCommands.add(command);
        }
      }
      
      //Harmonisieren der ausgewählten Operation zu den wirklichen Operationen!
      List<String> onlyDataCommands = new ArrayList<String>();
      List<DefaultTimelineObject> agDatenObjList = new ArrayList<DefaultTimelineObject>();
      if(selectedCommands.size() > 0){
        // The loop runs once per grouped item; the command checks do not depend on the item, while
        // `agDatenObjList` gets each item's `getTloAgAll` so the actions write for every bar of
        // the group.
        for(SimAgDaten agDaten: agDatenList){
          agDatenObjList.add(agDaten.getTloAgAll());
          if(selectedCommands.contains("ALTERNATIVE") && onlyDataCommands.contains("ALTERNATIVE") == false){
            onlyDataCommands.add("ALTERNATIVE");
          }
          if(selectedCommands.contains("SIMNOTIZ") && onlyDataCommands.contains("SIMNOTIZ") == false){
            onlyDataCommands.add("SIMNOTIZ");
          }
          if(selectedCommands.contains("AU_PRIO") && onlyDataCommands.contains("AU_PRIO") == false){
            onlyDataCommands.add("AU_PRIO");
          }
          if(selectedCommands.contains("AG_START") && onlyDataCommands.contains("AG_START") == false){
            onlyDataCommands.add("AG_START");
          }
          if(selectedCommands.contains("AG_FIXSTART") && onlyDataCommands.contains("AG_FIXSTART") == false){
            onlyDataCommands.add("AG_FIXSTART");
          }
          if(selectedCommands.contains("GRUPPE") && onlyDataCommands.contains("GRUPPE") == false){
            onlyDataCommands.add("GRUPPE");
          }
        }
      }
      // An empty reduced list, including the case of an empty group list, means no write submenu
      // at all.
      if(onlyDataCommands.size() > 0){
        // Sorting by the connector's command order fixes the order of the items below.
        Collections.sort(onlyDataCommands, new DatasourceConnector_CommandsComparator());
        
        // An "ALL" item followed by a separator is offered only when more than one command
        // applies.
        if(onlyDataCommands.size() > 1){
          JMenuItem mi = new JMenuItem();
          mi.setAction(new SimLayerContainerWritePassesAction(lc, "ALL", AppSettings.getSetting("MODUL_SEARCH_BT_ALL"), SimIcon.pencil, agDatenObjList));
          mi.setOpaque(true);
          mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
          writeMenu.add(mi);
          
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          sep.setOpaque(true);
          sep.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
          writeMenu.add(sep);
        }
        
        for(String item: onlyDataCommands){
          // Pencil is the default icon when no branch below matches.
          ImageIcon tempIcon = SimIcon.pencil;
          if(item.equals("ALTERNATIVE")){
            tempIcon = SimIcon.contextAlt;
          }
          else if(item.equals("SIMNOTIZ")){
            tempIcon = SimIcon.contextNoteEdit;
          }
          else if(item.equals("AU_PRIO")){
            tempIcon = SimIcon.contextPrioEdit;
          }
          else if(item.equals("AG_START")){
            tempIcon = SimIcon.arrow_left;
          }
          else if(item.equals("AG_FIXSTART")){
            tempIcon = SimIcon.clock_accept;
          }
          else if(item.equals("AG_FIXSTART")){
            tempIcon = SimIcon.editObjectIcon;
          }

          else if(item.equals("SONDERZEIT")){
            tempIcon = SimIcon.timetableIcon;
          }
          else if(item.equals("LTERM")){
            tempIcon = SimIcon.editObjectIcon;
          }
          else if(item.equals("PRODPLAN")){
            tempIcon = SimIcon.editObjectIcon;
          }
          
          JMenuItem mi = new JMenuItem();
          // The label is the datasource object's `toString`, and the action gets the command name
          // plus every bar of the group.
          mi.setAction(new SimLayerContainerWritePassesAction(lc, item, paramMap.get(item).toString(), tempIcon, agDatenObjList));
          mi.setOpaque(true);
          mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
          writeMenu.add(mi);
        }
        
        writeMenu.setOpaque(true);
        writeMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        
        // The submenu is always added once it has items; it is then disabled if the connector does
        // not allow writing, so users still see it.
        parentMenu.add(writeMenu);
        writeMenu.setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());
      }
    }
  }

  
  /**
   * Builds the workflow submenu for grouped bars: it derives the lists the workflows need, then
   * adds one item for each allowed workflow or combination whose lists are all non-empty.
   */
  private void addWorkflowGruppierungAction(JMenu parentMenu, List<SimAgDaten> groupedAgDatenList){
    if(SimV.getDatapool().getDatasourceConnector() != null){      
      List<AbSimAuDaten> alternativeAgList = new ArrayList<AbSimAuDaten>();
      List<AbSimAgDaten> combineAgList = new ArrayList<AbSimAgDaten>();
      List<AbSimAuDaten> vorgaengerFvList = new ArrayList<AbSimAuDaten>();
      List<AbSimAuDaten> auftragList = new ArrayList<AbSimAuDaten>();
      List<AbSimAuDaten> auftragVorList = new ArrayList<AbSimAuDaten>();
      List<AbSimKdAuPosDaten> kdAuPosList = new ArrayList<AbSimKdAuPosDaten>();

      // Collects each distinct order of the grouped ag items, the customer positions of those
      // orders, and each distinct ag item; null orders and null ag items are skipped.
      for(SimAgDaten simAgDaten: groupedAgDatenList){
        AbSimAuDaten agAuftrag = simAgDaten.getBO().getAgAuftrag();
        AbSimAgDaten lagDaten = simAgDaten.getBO();
        if(agAuftrag != null && auftragList.contains(agAuftrag) == false){
          auftragList.add(agAuftrag);  
          for(AbSimKdAuPosDaten lkdauposDaten: agAuftrag.getKdAuPosList()){
            if(kdAuPosList.contains(lkdauposDaten) == false){
              kdAuPosList.add(lkdauposDaten);
            }
          }
        }
        if(lagDaten != null && combineAgList.contains(lagDaten) == false){
          combineAgList.add(lagDaten);
        }
      }

      // `tempList` keeps the directly linked orders before `auftragList` is widened with
      // predecessors; the settings below choose between the two lists.
      List<AbSimAuDaten> tempList = new ArrayList<AbSimAuDaten>();
      tempList.addAll(auftragList);
      // `LinkedHashSet` drops duplicate ag items while keeping first-insertion order, so `agList`
      // keeps a stable order.
      Set<AbSimAgDaten> agSet = new LinkedHashSet<AbSimAgDaten>();
      for(AbSimAuDaten fvList: alternativeAgList){
        agSet.addAll(fvList.getAgMap().values());
      }
      agSet.addAll(combineAgList);
      List<AbSimAgDaten> agList = new ArrayList<AbSimAgDaten>(agSet);
      auftragList.clear();

      /*
       * Vorgänger-Aufträge zu den groupedAgDatenList finden
       */
      List<AbSimAuDaten> preAuftragList = new ArrayList<AbSimAuDaten>();
      List<AbSimAuDaten> preAuftragCheckList = new ArrayList<AbSimAuDaten>();
      
      auftragList.addAll(tempList);
      for(AbSimAuDaten lagDaten: auftragList){
        preAuftragCheckList.add(lagDaten);
        preAuftragList.add(lagDaten);
      }
      // Each round visits the ag items of the frontier's orders and adds the orders of their
      // predecessors that have not been seen yet; an order is queued once at most, so repeated
      // links cannot loop. Example: A has a predecessor in B, and B in C: frontiers [A], [B], [C],
      // then empty; `auftragList` becomes [A, B, C] while `tempList` stays [A].
      while(preAuftragCheckList.size() != 0){
        List<AbSimAuDaten> tempPreAuftragCheckList = new ArrayList<AbSimAuDaten>();
        for(AbSimAuDaten lagDaten: preAuftragCheckList){
          for(AbSimAgDaten vorAgAg: lagDaten.getAgMap().values()){
            List<AbSimAgDaten> vorAgList = vorAgAg.getVorgaengerAgList();
            for(AbSimAgDaten viAgDaten: vorAgList){
              AbSimAuDaten viDaten = viAgDaten.getAgAuftrag();
              if(preAuftragList.contains(viDaten) == false){
                preAuftragList.add(viDaten);
                tempPreAuftragCheckList.add(viDaten);
                if(auftragList.contains(viDaten) == false){
                  auftragList.add(viDaten);
                }
              }
            }
          }
        }
        // The next round checks only newly found orders; the loop ends when a round finds none.
        preAuftragCheckList = tempPreAuftragCheckList;
      }
      
      List<AbSimAgDaten> alternativeAgDatenList = new ArrayList<AbSimAgDaten>();
      List<AbSimAgDaten> vorgaengerFvDatenList = new ArrayList<AbSimAgDaten>();
      List<AbSimAuDaten> auftragListForProdPlan = new ArrayList<AbSimAuDaten>();
      List<AbSimAuDaten> auftragListForLTerm = new ArrayList<AbSimAuDaten>();
      List<AbSimKdAuPosDaten> kdauposListForLTerm = new ArrayList<AbSimKdAuPosDaten>();
      
      if(SimV.getDatapool().getDatasourceConnector() != null){ 
        Map<String, IDatasourceObject> paramMap = SimV.getDatapool().getDatasourceConnector().getdatasourceObjects();
        List<String> selectedCommands = new ArrayList<String>();
        for(String command: paramMap.keySet()){
          if(paramMap.get(command).isConnSelected() == true){
            selectedCommands.add(command);
          }
        }
        // With AG_START selected, every ag item of the group is passed on in
        // `alternativeAgDatenList`.
        if(selectedCommands.contains("AG_START")){
          for(AbSimAgDaten lcAgDaten: agList){
            alternativeAgDatenList.add(lcAgDaten);
          }
        }
        if(selectedCommands.contains("ALTERNATIVE")){
          for(AbSimAgDaten lcAgDaten: agList){
            // With ALTERNATIVE selected, only ag items whose cached data reports existing
            // alternatives and whose id ends with ",4,0)" are passed on.
            if(((SimAgDaten)SimAgDaten.getCache().get(lcAgDaten.getId())).alt_existingOfAg() && lcAgDaten.getId().endsWith(",4,0)")){
              vorgaengerFvDatenList.add(lcAgDaten);
            }
          }
        }
                
        // A RELEASEBA_PRED setting present and not "1" restricts the "FV" orders to the direct
        // ones; when it is absent or "1", the predecessor-widened list is used.
        if(AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") != null &&
            AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1") == false){
          for(AbSimAuDaten lAgDaten : tempList){
            if(lAgDaten.getTyp().equals("FV")){
              vorgaengerFvList.add(lAgDaten);
            }
          }
        }
        else{
          for(AbSimAuDaten lAgDaten : auftragList){
            if(lAgDaten.getTyp().equals("FV")){
              vorgaengerFvList.add(lAgDaten);
            }
          }
        }
        
        // The same rule, with the PRODLAN_PRED key, picks direct or widened orders for the
        // production plan.
        if(AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED") != null &&
           AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED").equals("1") == false){
          auftragListForProdPlan.addAll(tempList);
        }
        else{
          auftragListForProdPlan.addAll(auftragList);
        }
        
        // LTerm always uses the direct orders; the customer positions collected earlier are used,
        // and only when there are none are positions read again from those orders.
        auftragListForLTerm.addAll(tempList);
        if(kdAuPosList.size() > 0){
          kdauposListForLTerm.addAll(kdAuPosList);
        }
        else{
	        for(Object lAgDaten: auftragListForLTerm){
	          for(AbSimKdAuPosDaten lkdAgDaten: ((AbSimAuDaten)lAgDaten).getKdAuPosList()){
	            if(kdauposListForLTerm.contains(lkdAgDaten) == false){
	              kdauposListForLTerm.add(lkdAgDaten);
	            }
	          }
	        }
        }
        
        // Lists are emptied when the `SimWriteWorkflowAction` helpers derive nothing from them, so
        // the size checks below hide workflows that would have nothing to write.
        if(SimWriteWorkflowAction.createProdplanFvList(auftragListForProdPlan).isEmpty() == true &&
           SimWriteWorkflowAction.createProdplanVkposList(auftragListForProdPlan).isEmpty() == true){
          auftragListForProdPlan.clear();
        }
        
        if(SimWriteWorkflowAction.createLtermFvList(auftragListForLTerm).isEmpty() == true){
          auftragListForLTerm.clear();
        }
        
        if(SimWriteWorkflowAction.createLtermVkposList(kdauposListForLTerm).isEmpty() == true){
          kdauposListForLTerm.clear();
        }
      }

      //Menu erstellen
      JMenu temp = new JMenu(AppSettings.getSetting("MODUL_LB_WORKFLOWS"));
      // Every block below follows one pattern: the workflow is allowed when its
      // V_C_VIEWER_WORKFLOW_ setting is absent or "1", it is shown only when each list it needs is
      // non-empty, and a separator goes before every item except the first.
      temp.setIcon(SimIcon.pencil);
      
      // AG_START needs `alternativeAgDatenList`. Example: with only that list and the prod-plan
      // list non-empty and no settings, the items are AG_START, PRODPLAN and AG_START&PRODPLAN.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START").equals("1")) && 
          alternativeAgDatenList.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        // Every item receives all six lists; only the key string differs, naming the steps joined
        // by "&".
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
       
      // ALTERNATIVE needs `vorgaengerFvDatenList`.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE").equals("1")) && 
          vorgaengerFvDatenList.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "ALTERNATIVE"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      
      // PRODPLAN needs `auftragListForProdPlan`, which is empty when the helpers found nothing for
      // it.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN").equals("1")) && 
          auftragListForProdPlan.size() > 0){

        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "PRODPLAN"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      // LTERM needs either LTerm orders or LTerm customer positions.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM").equals("1")) && 
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){

        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      // RELEASEBA needs the "FV" order list.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA").equals("1")) && 
          vorgaengerFvList.size() > 0){

        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "RELEASEBA"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      // Combined workflows need the lists of all their parts; the setting key is the combined name
      // after the V_C_VIEWER_WORKFLOW_ prefix.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE").equals("1")) && 
          vorgaengerFvDatenList.size() > 0 && alternativeAgDatenList.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&ALTERNATIVE"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN").equals("1")) && 
          alternativeAgDatenList.size() > 0 && auftragListForProdPlan.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&PRODPLAN"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA").equals("1")) && 
          alternativeAgDatenList.size() > 0 && vorgaengerFvList.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&RELEASEBA"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN").equals("1")) && 
          vorgaengerFvDatenList.size() > 0 && auftragListForProdPlan.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "ALTERNATIVE&PRODPLAN"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA").equals("1")) && 
          vorgaengerFvDatenList.size() > 0 && vorgaengerFvList.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "ALTERNATIVE&RELEASEBA"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      // LTerm in a combination again accepts either orders or customer positions.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM").equals("1")) && 
          auftragListForProdPlan.size() > 0 && 
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN").equals("1")) && 
          vorgaengerFvList.size() > 0 && auftragListForProdPlan.size() > 0){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "RELEASEBA&PRODPLAN"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      
      // Three-part combinations add one more non-empty list to each condition.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM").equals("1")) && 
          alternativeAgDatenList.size() > 0 && auftragListForProdPlan.size() > 0 &&
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA").equals("1")) && 
          alternativeAgDatenList.size() > 0 && vorgaengerFvList.size() > 0 &&
          auftragListForProdPlan.size() > 0){
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&PRODPLAN&RELEASEBA"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM").equals("1")) && 
          vorgaengerFvDatenList.size() > 0 && auftragListForProdPlan.size() > 0 &&
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "ALTERNATIVE&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN").equals("1")) && 
          vorgaengerFvDatenList.size() > 0 && vorgaengerFvList.size() > 0 &&
          auftragListForProdPlan.size() > 0){
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "ALTERNATIVE&RELEASEBA&PRODPLAN"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM").equals("1")) && 
          vorgaengerFvList.size() > 0 && auftragListForProdPlan.size() > 0 &&
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "RELEASEBA&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      
      // Four-part combinations follow the same rule.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM").equals("1")) && 
          alternativeAgDatenList.size() > 0 && vorgaengerFvList.size() > 0 && auftragListForProdPlan.size() > 0 &&
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&RELEASEBA&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM").equals("1")) && 
          alternativeAgDatenList.size() > 0 && vorgaengerFvDatenList.size() > 0 && auftragListForProdPlan.size() > 0 &&
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&ALTERNATIVE&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) && 
          vorgaengerFvDatenList.size() > 0 && vorgaengerFvList.size() > 0 &&
          auftragListForProdPlan.size() > 0 &&
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      // The five-part workflow is shown only when every list is non-empty and the LTerm condition
      // holds.
      if((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null || 
          AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) && 
          alternativeAgDatenList.size() > 0 && vorgaengerFvDatenList.size() > 0 && vorgaengerFvList.size() > 0 &&
          auftragListForProdPlan.size() > 0 && 
          (auftragListForLTerm.size() > 0 || kdauposListForLTerm.size() > 0)){
        
        if(temp.getItemCount() > 0){
          JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
          temp.add(sep);
        }
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimWriteWorkflowAction(alternativeAgDatenList, vorgaengerFvDatenList, vorgaengerFvList, auftragListForProdPlan, auftragListForLTerm, kdauposListForLTerm, 
                                                "AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        temp.add(mi);
      }
      // An empty workflow submenu is never added; once added, it is disabled when the connector
      // does not allow writing.
      if(temp.getItemCount() > 0){
        temp.setOpaque(true);
        temp.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        
        parentMenu.add(temp);
        temp.setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());
      }
    }
  }
  /*
   * Capa-Actions
   * 
   */
  private void addPrioAction(AbSimAgDaten agDaten){
    // The item's action receives the container and path, not the ag object; the caption comes from
    // the V_ACTION_PRIO setting.
    String caption = AppSettings.getSetting("V_ACTION_PRIO");  
    JMenuItem mi = new JMenuItem();
    mi.setAction(new SimLayerContainerEditPrioAction(lc, path, SimIcon.contextPrioEdit, caption));
    mi.setOpaque(true);
    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
    popup.add(mi);
  }
  private void addSimNotizAction(AbSimAgDaten agDaten){
    // Same construction as the prio item, with the note icon and the V_ACTION_SIM_NOTE caption.
    String caption = AppSettings.getSetting("V_ACTION_SIM_NOTE");  
    JMenuItem mi = new JMenuItem();
    mi.setAction(new SimLayerContainerEditNoteAction(lc, path, SimIcon.contextNoteEdit, caption));
    mi.setOpaque(true);
    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
    popup.add(mi);
  }
  private void addBeschaffungsstatusAction(AbSimAgDaten agDaten){
    String caption = "";
    // The procurement status item appears only when the ag has procurement entries or predecessor
    // ag items.
    if(agDaten.getBeschaffungen().keySet().size() > 0 ||
        agDaten.getVorgaengerAgList().size() > 0){
      caption = AppSettings.getSetting("V_ACTION_BESCHAFFUNGSSTATUS");  
      JMenuItem mi = new JMenuItem();
      mi.setAction(new SimLayerContainerBeschaffungsstatusAction(lc, path, SimIcon.materialsichtViewIcon, caption));
      mi.setOpaque(true);
      mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
      popup.add(mi);
    }
  }
  private void addMoveAction(AbSimAgDaten agDaten){
    String caption = "";    
    // Removing moves is offered when a manual start is set (greater than 0) and the ag is not
    // frozen.
    if(agDaten.getManStart() > 0 && agDaten.isFrozenAg() == false){
      caption = AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT");
      JMenuItem mi = new JMenuItem();
      // "DELMOVE" is the mode string the fix-time action receives for this item.
      mi.setAction(new SimLayerContainerFixTimeAction(lc, SimIcon.deleteAllMovementsIcon, "DELMOVE", caption));
      mi.setOpaque(true);
      mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
      popup.add(mi);
    } 
    else if((SimV.getLicenseType().equals(SimV.LicenseType.BASIC) ||
       SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) &&
        agDaten.isTermfix() == true && agDaten.isFrozenAg() == false){
      caption = AppSettings.getSetting("V_ACTION_TERMFIX_OUT");
      JMenuItem mi = new JMenuItem();
      mi.setAction(new SimLayerContainerFixTimeAction(lc, SimIcon.deleteAllMovementsIcon, "DELMOVE", caption));
      mi.setOpaque(true);
      mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
    }
  }
  private void addFixTimeAction(AbSimAgDaten agDaten){
    String caption = "";
    // Fix-time items are blocked when the ag or any ag in its grouping has a bde start other than
    // 0 or is frozen.
    boolean HASVIEWADRIGHTS = true;
    if(agDaten.getBdeStart() != 0 || agDaten.isFrozenAg()){
      HASVIEWADRIGHTS = false;
    }
    else{
      // Every group member is checked, so one member that is started or frozen hides the fix-time
      // item for the whole group.
      for(AbSimAgDaten tempAoLinie: agDaten.getGruppierung()){
        if(tempAoLinie.getBdeStart() != 0 || tempAoLinie.isFrozenAg() == true){
          HASVIEWADRIGHTS = false;
        }
      }
    }
    if(HASVIEWADRIGHTS){
    
	    // An existing fix start (greater than 0) gives the "DELFIX" item; otherwise "SETFIX" is
	    // offered. Example: fix start 0 on a clean group gives SETFIX with the V_ACTION_FIX_TIME
	    // caption.
	    if(agDaten.getFixStart() > 0){
	      caption = AppSettings.getSetting("V_ACTION_FIX_TIME_OUT");
	      JMenuItem mi = new JMenuItem();
	      mi.setAction(new SimLayerContainerFixTimeAction(lc, SimIcon.deleteAllFixTimesIcon, "DELFIX", caption));
	      mi.setOpaque(true);
	      mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
	      popup.add(mi);
	    }
	    else{
	      caption = AppSettings.getSetting("V_ACTION_FIX_TIME");
	      JMenuItem mi = new JMenuItem();
	      mi.setAction(new SimLayerContainerFixTimeAction(lc, SimIcon.timetableIcon, "SETFIX", caption));
	      mi.setOpaque(true);
	      mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
	      popup.add(mi);
	    }
    }
  }
  private void addAlternativeAction(AbSimAgDaten agDaten){
    String caption = "";
    // The cached `SimAgDaten` is read by id because the alternative checks are methods of the
    // cached object, not of the passed data.
    SimAgDaten simAgDaten = (SimAgDaten)SimAgDaten.getCache().get(agDaten.getId());
    boolean HASEDITRIGHTS = true;
    // Stricter than fix time: a set fix start on the ag or on any group member also blocks the
    // alternatives menu.
    if(agDaten.getBdeStart() != 0 || agDaten.getFixStart() != 0 || agDaten.isFrozenAg()){
      HASEDITRIGHTS = false;
    }
    else{
      for(AbSimAgDaten tempAoLinie: agDaten.getGruppierung()){
        if(tempAoLinie.getBdeStart() != 0 || tempAoLinie.getFixStart() != 0 || tempAoLinie.isFrozenAg() == true){
          HASEDITRIGHTS = false;
        }
      }
    }
    // The submenu appears only when editing is allowed and alternatives exist for this ag.
    if(HASEDITRIGHTS && simAgDaten.alt_existingOfAg()){
      caption = AppSettings.getSetting("V_ACTION_ALTERNATIVE");  
      JMenu menu = new JMenu(caption);
      menu.setIcon(SimIcon.contextAlt);
      // Removing a fixed alternative is offered only when one is set.
      if(simAgDaten.alt_getFixedAlternativeAg() != null){
        caption = AppSettings.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT");
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimLayerContainerAlternativeAction(lc, path, SimIcon.deleteAllFixAlternativesIcon, "DELALT", caption));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        menu.add(mi);
      }
      // Removing fixed resources is offered only when some exist.
      if(simAgDaten.alt_existFixedResourcesAg() == true){
        caption = AppSettings.getSetting("V_ACTION_FIX_RESOURCE_OUT");
        JMenuItem mi = new JMenuItem();
        mi.setAction(new SimLayerContainerAlternativeAction(lc, path, SimIcon.deleteAllFixResourcesIcon, "DELRESS", caption));
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        menu.add(mi);
      }
      // The edit entry is always present and always last in the submenu.
      caption = AppSettings.getSetting("V_ACTION_EDIT_ALTERNATIVE");  
      JMenuItem mi = new JMenuItem();
      mi.setAction(new SimLayerContainerAlternativeAction(lc, path, SimIcon.contextAltEdit, "EDITALT", caption));
      mi.setOpaque(true);
      mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
      menu.add(mi);
      menu.setOpaque(true);
      menu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
      popup.add(menu);
    }
  }
  
  
  /*
   * Auftragsdaten-Actions
   * 
   */
  private void addSimNotizAction(AbSimAuDaten auDaten){
    // Overload for order data, chosen by the static argument type; it builds the same note item as
    // the ag variant.
    String caption = AppSettings.getSetting("V_ACTION_SIM_NOTE");  
    JMenuItem mi = new JMenuItem();
    mi.setAction(new SimLayerContainerEditNoteAction(lc, path, SimIcon.contextNoteEdit, caption));
    mi.setOpaque(true);
    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
    popup.add(mi);
  }
  private void addPrioAction(AbSimAuDaten auDaten){
    // Overload for order data with the same prio item as the ag variant; both draw on the
    // container and path alone.
    String caption = AppSettings.getSetting("V_ACTION_PRIO");  
    JMenuItem mi = new JMenuItem();
    mi.setAction(new SimLayerContainerEditPrioAction(lc, path, SimIcon.contextPrioEdit, caption));
    mi.setOpaque(true);
    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
    popup.add(mi);
  }
}
