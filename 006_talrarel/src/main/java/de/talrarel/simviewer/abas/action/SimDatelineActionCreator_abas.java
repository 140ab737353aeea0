/*
 * Adds workflow entries to the dateline popup menu for whatever the user has selected in the
 * current view. The dateline overload reads the selected resources or jobs and keeps the
 * operations and orders that start before the clicked span's end. It extends those orders through
 * their predecessor operations, then sorts the result into one list per workflow, based on the
 * selected datasource connections and on settings. From those lists it adds a release entry and a
 * workflows submenu, one entry per enabled combination. Every entry receives the same six lists
 * plus a key string naming its workflow; the other two initActions overloads add nothing.
 */
package de.talrarel.simviewer.abas.action;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Registered under the alias string so it can be looked up by that name; it keeps no state, so
 * each menu build starts from fresh local lists.
 */
@SimClassNameAlias("SimDatelineActionCreator_abas")
public class SimDatelineActionCreator_abas implements ISimModulAction {
  public SimDatelineActionCreator_abas() {
  }

  /**
   * Layer-container popups get no entries from this class; the body is empty.
   */
  @Override
public void initActions(LayerContainer container, TreePath path, JPopupMenu popupMenu, boolean allowed) {

  }

  /**
   * Tree-table popups get no entries from this class either; the body is empty.
   */
  @Override
public void initActions(TreeTable treetable, TreePath path, JPopupMenu popupMenu, boolean allowed) {

  }

  /**
   * Builds everything for one dateline popup in a fixed order: selection, then direct items before
   * the cutoff, then predecessor closure, then per-workflow lists, then menu entries. Each later
   * step reads the lists filled by the earlier ones.
   */
  @Override
public void initActions(Dateline dateline, MouseEvent evt, boolean disableAll, long time1, ITimeSpan selectedItem, JPopupMenu popupMenu) {
    // The cutoff is the end of the selected span, and every start comparison below is strict. With
    // an end time of 1000, an operation starting at 999 is kept and one starting at 1000 is
    // dropped.
    long time = selectedItem.getEndTime();

    List<AbSimRSDaten> rsDatenList = new ArrayList<AbSimRSDaten> ();
    List<AbSimAuDaten> auDatenList = new ArrayList<AbSimAuDaten> ();
    // The view name picks the source: "res" or "bde" reads the resource cache, "job" reads the job
    // cache. Because of the else-if, at most one of the two selection lists is filled. With no
    // view or any other name both stay empty, every later list stays empty, and no entry is added.
    ISimView view = SimV.getFrame().getActualView();
    if (view != null &&
        (view.getViewName().equals("res") || view.getViewName().equals("bde"))) {
      // selektierte RS bestimmen
      for (SimRSDaten data : SimRSDaten.getCache().values()) {
    	  // Only cache entries flagged as selected count, and their business objects are cast to
    	  // the abstract data types used below.
    	  if (data.isSelected())
    		  rsDatenList.add((AbSimRSDaten) data.getBO());
      }
    }
    else if (view != null && view.getViewName().equals("job")) {
      // selektierte AUFTRAEGE bestimmen
      for (SimJobDaten data : SimJobDaten.getCache().values()) {
    	  if (data.isSelected())
    		  auDatenList.add((AbSimAuDaten) data.getBO());
      }
    }

    // Liste der ags, auftraege und vorgänger-auftraege erzeugen
    List<AbSimAgDaten> agDatenList2 = new ArrayList<AbSimAgDaten> ();
    // auListe holds orders hit directly by the selection. auAndPredListe starts as a copy of it
    // and later also receives every order reached through predecessor operations.
    List<AbSimAuDaten> auListe = new ArrayList<AbSimAuDaten> ();
    List<AbSimAuDaten> auAndPredListe = new ArrayList<AbSimAuDaten> ();
    // For each selected resource, the operations are the keys of its operation map. Each operation
    // starting before the cutoff is added once, found by a linear contains check.
    for (AbSimRSDaten rsDaten : rsDatenList) {
      for (AbSimAgDaten agdaten : rsDaten.getAgMap().keySet()) {
        if (agdaten.getGesamtStart() < time) {
          if (!agDatenList2.contains(agdaten))
            agDatenList2.add(agdaten);
        }
        // Same start test as above, so the order of each kept operation is recorded once, even
        // when several of its operations sit on the resource.
        if (agdaten.getGesamtStart() < time) {
          if (!auListe.contains(agdaten.getAgAuftrag()))
            auListe.add(agdaten.getAgAuftrag());
        }
      }
    }
    // For selected jobs the order's own start is tested instead. All operations of a kept order
    // are taken from its map values without a per-operation start check.
    for (AbSimAuDaten auDaten : auDatenList) {
      if (!auListe.contains(auDaten) && auDaten.getAuStart() < time) {
        auListe.add(auDaten);
        agDatenList2.addAll(auDaten.getAgMap().values());
      }
    }

    // Seeds the closure with the direct orders, so they always appear in both the direct list and
    // the closure list.
    auAndPredListe.addAll(auListe);
    // bereitsGefundeneAuftraege is the visited set and quellAuftraege is the current frontier of
    // the breadth-first walk below.
    List<AbSimAuDaten> bereitsGefundeneAuftraege = new ArrayList<AbSimAuDaten> ();
    List<AbSimAuDaten> quellAuftraege = new ArrayList<AbSimAuDaten> ();
    for (AbSimAuDaten auDaten : auAndPredListe) {
      bereitsGefundeneAuftraege.add(auDaten);
      quellAuftraege.add(auDaten);
    }
    List<AbSimAuDaten> naechsteAuftraege;
    // Each round follows the predecessor operations of every operation of the frontier orders and
    // collects their orders if they were not seen before. The walk ends when a round finds nothing
    // new, and the visited check stops cycles from looping forever. Example: if A has a
    // predecessor in B and B one in C, the frontier goes {A}, {B}, {C}, {}, and the closure
    // becomes A, B, C.
    for (; quellAuftraege.size() != 0; quellAuftraege = naechsteAuftraege) {
      naechsteAuftraege = new ArrayList<AbSimAuDaten> ();
      for (AbSimAuDaten auDaten : quellAuftraege) {
        for (AbSimAgDaten agdaten : auDaten.getAgMap().values()) {
          for (AbSimAgDaten nextag : agdaten.getVorgaengerAgList()) {
            AbSimAuDaten nextAuDaten = nextag.getAgAuftrag();
            if (!bereitsGefundeneAuftraege.contains(nextAuDaten)) {
              bereitsGefundeneAuftraege.add(nextAuDaten);
              naechsteAuftraege.add(nextAuDaten);
              if (!auAndPredListe.contains(nextAuDaten)) auAndPredListe.add(nextAuDaten);
            }
          }
        }
      }
    }

    // One list per workflow kind; the menu entries below test their sizes to decide what to show.
    List<AbSimAgDaten> listAgStart = new ArrayList<AbSimAgDaten> ();
    List<AbSimAgDaten> listAlternative = new ArrayList<AbSimAgDaten> ();
    List<AbSimAuDaten> listReleaseBa = new ArrayList<AbSimAuDaten> ();
    List<AbSimAuDaten> listProdplan = new ArrayList<AbSimAuDaten> ();
    List<AbSimAuDaten> listLtermFv = new ArrayList<AbSimAuDaten> ();
    List<AbSimKdAuPosDaten> listLtermVkpos = new ArrayList<AbSimKdAuPosDaten> ();



    // Without a datasource connector all six lists stay empty. The submenu then gets no items, so
    // the connector call at the end of the method is only reached after this branch has run.
    if (SimV.getDatapool().getDatasourceConnector() != null) {
      Map<String, IDatasourceObject> map = SimV.getDatapool().getDatasourceConnector().getdatasourceObjects();
      List<String> connNames = new ArrayList<String> ();
      // Only connections marked as selected are collected. Their names decide whether the start
      // and alternative lists are filled at all.
      for (String connName : map.keySet()) {
        if (map.get(connName).isConnSelected())
          connNames.add(connName);
      }

      // The start workflow takes every collected operation unchanged.
      if (connNames.contains("AG_START")) {
        for (AbSimAgDaten agDaten : agDatenList2) {
          listAgStart.add(agDaten);
        }
      }

      // For the alternative workflow, each operation is looked up in the view-side cache by its
      // id. It is kept only if that entry reports an existing alternative and the id ends with the
      // literal suffix tested below.
      if (connNames.contains("ALTERNATIVE")) {
        for (AbSimAgDaten agDaten : agDatenList2) {
          SimAgDaten simagdaten = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());
          if (simagdaten.alt_existingOfAg()) {
            if (agDaten.getId().endsWith(",4,0)"))
              listAlternative.add(agDaten);
          }
        }
      }

      // A missing setting or the value "1" uses orders plus predecessors; any other value uses
      // only the direct orders. In both cases only orders of type "FV" are released.
      if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") == null
           || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1")) {
        for (AbSimAuDaten auDaten : auAndPredListe) {
          if (auDaten.getTyp().equals("FV"))
            listReleaseBa.add(auDaten);
        }
      } else {
        for (AbSimAuDaten auDaten : auListe) {
          if (auDaten.getTyp().equals("FV"))
            listReleaseBa.add(auDaten);
        }
      }

      // The same missing-or-"1" toggle, under its own setting key, decides whether production
      // planning also covers predecessor orders.
      if (AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED") == null
           || AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED").equals("1"))
        listProdplan.addAll(auAndPredListe);
      else
        listProdplan.addAll(auListe);
      // The long-term lists always use only the direct orders. Their customer order positions are
      // gathered without duplicates, even when several orders share a position.
      listLtermFv.addAll(auListe);
      for (AbSimAuDaten auDaten : listLtermFv) {
        for (AbSimKdAuPosDaten kdAuPosDaten : auDaten.getKdAuPosList()) {
          if (!listLtermVkpos.contains(kdAuPosDaten))
            listLtermVkpos.add(kdAuPosDaten);
        }
      }

      // Each list is emptied when SimWriteWorkflowAction's own filtering would produce nothing.
      // The size checks below then hide entries that would have nothing to write. The planning
      // list is cleared only when both its order and its position results are empty.
      if (SimWriteWorkflowAction.createProdplanFvList(listProdplan).isEmpty() && SimWriteWorkflowAction.createProdplanVkposList(listProdplan).isEmpty())
        listProdplan.clear();
      if (SimWriteWorkflowAction.createLtermFvList(listLtermFv).isEmpty())
        listLtermFv.clear();
      if (SimWriteWorkflowAction.createLtermVkposList(listLtermVkpos).isEmpty())
        listLtermVkpos.clear();
    }





    // The release entry goes straight into the popup after a separator rather than into the
    // submenu. It receives the release list and the timestamp setting.
    if (listReleaseBa.size() > 0) {
      popupMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
      JMenuItem menuitem = new JMenuItem();
      menuitem.setAction(new SimReleaseAction_abas(listReleaseBa, AppSettings.getSetting("V_ACTION_RELEASEBA_TIMESTAMP")));
      popupMenu.add(menuitem);
    }





    // The submenu label comes from a setting. The submenu is only attached at the end, if at least
    // one entry was added.
    JMenu menu = new JMenu(AppSettings.getSetting("MODUL_LB_WORKFLOWS"));
    menu.setIcon(SimIcon.pencil);
    // Every entry below follows the same rule: its setting key, missing or "1", enables it, and
    // all lists it needs must be non-empty. A separator goes in only before entries after the
    // first. The long-term part counts as present when either its order list or its position list
    // is non-empty.
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START").equals("1")) {
      if (listAgStart.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        // All entries get the same six lists, and only the trailing key string differs between
        // them.
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE").equals("1")) {
      if (listAlternative.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "ALTERNATIVE"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN").equals("1")) {
      if (listProdplan.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "PRODPLAN"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM").equals("1")) {
      if (listLtermFv.size() > 0 || listLtermVkpos.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "LTERM"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA").equals("1")) {
      if (listReleaseBa.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "RELEASEBA"));
        menu.add(menuitem);
      }
    }



    // Two-part combinations start here. Each one requires every named part's list to be non-empty.
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE").equals("1")) {
      if (listAlternative.size() > 0 && listAgStart.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&ALTERNATIVE"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN").equals("1")) {
      if (listAgStart.size() > 0 && listProdplan.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&PRODPLAN"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA").equals("1")) {
      if (listAgStart.size() > 0 && listReleaseBa.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&RELEASEBA"));
        menu.add(menuitem);
      }
    }

    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN").equals("1")) {
      if (listAlternative.size() > 0 && listProdplan.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "ALTERNATIVE&PRODPLAN"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA").equals("1")) {
      if (listAlternative.size() > 0 && listReleaseBa.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "ALTERNATIVE&RELEASEBA"));
        menu.add(menuitem);
      }
    }

    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM").equals("1")) {
      // The long-term part again accepts either order or position data alongside planning.
      if (listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }

    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN").equals("1")) {
      if (listReleaseBa.size() > 0 && listProdplan.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "RELEASEBA&PRODPLAN"));
        menu.add(menuitem);
      }
    }



    // Three-part combinations, built under the same enable and size rules.
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM").equals("1")) {
      if (listAgStart.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA").equals("1")) {
      if (listAgStart.size() > 0 && listReleaseBa.size() > 0 && listProdplan.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&PRODPLAN&RELEASEBA"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM").equals("1")) {
      if (listAlternative.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "ALTERNATIVE&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN").equals("1")) {
      if (listAlternative.size() > 0 && listReleaseBa.size() > 0 && listProdplan.size() > 0) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "ALTERNATIVE&RELEASEBA&PRODPLAN"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM").equals("1")) {
      if (listReleaseBa.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "RELEASEBA&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }



    // Four-part combinations. Entries that include the long-term part use the either-list test for
    // it.
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
      if (listAgStart.size() > 0 && listReleaseBa.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&RELEASEBA&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM").equals("1")) {
      if (listAgStart.size() > 0 && listAlternative.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&ALTERNATIVE&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
      if (listAlternative.size() > 0 && listReleaseBa.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }
    // The five-part entry needs every list, with the long-term part satisfied by either of its two
    // lists.
    if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null
         || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
      if (listAgStart.size() > 0 && listAlternative.size() > 0 && listReleaseBa.size() > 0 && listProdplan.size() > 0 && (listLtermFv.size() > 0 || listLtermVkpos.size() > 0)) {
        if (menu.getItemCount() > 0)
          menu.add(new JSeparator(SwingConstants.HORIZONTAL));
        JMenuItem menuitem = new JMenuItem();
        menuitem.setAction(new SimWriteWorkflowAction(listAgStart, listAlternative, listReleaseBa, listProdplan, listLtermFv, listLtermVkpos, "AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
        menu.add(menuitem);
      }
    }

    // An empty submenu is never attached. When attached, it stays visible, but the connector's
    // allowed flag decides whether its entries can be used.
    if (menu.getItemCount() > 0) {
      popupMenu.add(menu);
      menu.setEnabled( SimV.getDatapool().getDatasourceConnector().isAllowed());
    }
  }
}
