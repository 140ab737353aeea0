/*
 * Tree nodes for the chart. The no-argument constructor makes a root: it rebuilds the static node
 * cache and adds one sorted child for each selected `SimMitDaten` entry, including the combined
 * entry made from them. The keyed constructor makes such a child, and `refresh` reloads its
 * timeline objects, column values and capacity lines. `refreshChildren` then adds resource nodes
 * taken from the entry's `getMgrList()`.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.gantt.CapacityLine;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.comparator.SimKeyColumnComparator;
import de.talrarel.simmodul.basics.comparator.SimNodeComparator;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.elements.SimDateComparator;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimMitNode<T extends AbSimAbteilungStamm> extends DefaultResourceNode<T, ITimelineObject> implements ISimNode {

  private static final long     serialVersionUID   = 1L;

  /**
   * Keyed by business-object id and shared by every node; it is cleared whenever a root is built,
   * so it holds only the latest tree's children.
   */
  private static final Map<String, SimMitNode<AbSimAbteilungStamm>> cache   = new HashMap<String, SimMitNode<AbSimAbteilungStamm>>();

  private AbSimAbteilungStamm              simAbtlg          = null;

  private String                nodeKey            = "";

  private boolean               animatedExpand     = true;

  // Konstruktoren

  public SimMitNode() {
    super();
    init();
  }

  public SimMitNode(String key, AbSimAbteilungStamm abtlg) {
    super();
    simAbtlg = abtlg;
    nodeKey = key;
    this.setDragActions(0); // drag off
    this.setMaximumCapacity(100); // 100%
    if (simAbtlg != null) {
      // The key comes from the `AbSimAbteilungStamm` cache entry for the same id, so that entry
      // must exist.
      this.setKey(((AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(simAbtlg.getId())).getSimKey());
      this.setKeyComparator(SimKeyColumnComparator.getInstance());
      // `refresh` reads `simAbtlg`, so it runs only when one is given.
      this.refresh();
    }
  }

  @SuppressWarnings("unchecked")
  private void init() {
    // Cleared first, so nodes from an earlier tree are not kept alongside the new ones.
    cache.clear();
    List<SimMitNode<AbSimAbteilungStamm>> abtList = new ArrayList<SimMitNode<AbSimAbteilungStamm>>();
    Map<Integer, SimMitNode<AbSimAbteilungStamm>> mainList = new HashMap<Integer, SimMitNode<AbSimAbteilungStamm>>();
    int countberAbteilung = 0;
    List<AbSimAbteilungStamm> abtEntries = new ArrayList<AbSimAbteilungStamm>();
    for (String key : SimMitDaten.getCache().keySet()) {
      SimMitDaten smd = (SimMitDaten) SimMitDaten.getCache().get(key);
      if (smd.isSelected()) {
        AbSimAbteilungStamm abt = (AbSimAbteilungStamm) smd.getBO();
        // The existing combined entry is skipped, so it is never part of its own input.
        if (AbSimAbteilungStamm.getGesamtabteilung() != null && AbSimAbteilungStamm.getGesamtabteilung().equals(abt)) {
          continue;
        }
        abtEntries.add(abt);
      }
    }
    AbSimAbteilungStamm.createGesamtAbteilung(abtEntries);
    // The second loop reads only `SimMitDaten.getCache()`, so the combined entry gets a node only
    // through that cache.
    SimMitDaten smd = new SimMitDaten(AbSimAbteilungStamm.getGesamtabteilung());
    smd.setBO(AbSimAbteilungStamm.getGesamtabteilung());
    smd.setSelected(true);
    for (String key : SimMitDaten.getCache().keySet()) {
      smd = (SimMitDaten) SimMitDaten.getCache().get(key);
      if (smd.isSelected()) {
        // Each child's constructor calls `refresh`, so building the root also builds every child's
        // timeline objects.
        SimMitNode<AbSimAbteilungStamm> node = new SimMitNode(smd.getBO().getId(), smd.getBO());
        cache.put(smd.getBO().getId(), node);
        // Inserting at the list's end appends.
        abtList.listIterator(abtList.size()).add(node);
      }
    }
    // The numbered map and sorted keys below keep the comparator's order: sorted A, B, C become
    // keys 1, 2, 3 and are added as A, B, C.
    Collections.sort(abtList, new SimNodeComparator(true));
    for (SimMitNode<AbSimAbteilungStamm> snode : abtList) {
      countberAbteilung = countberAbteilung + 1;
      mainList.put(countberAbteilung, snode);
    }
    List<Integer> mainInt = new ArrayList<Integer>();
    mainInt.addAll(mainList.keySet());
    Collections.sort(mainInt);
    for (Integer k : mainInt) {
      SimMitNode<AbSimAbteilungStamm> snode = (SimMitNode<AbSimAbteilungStamm>) mainList.get(k);
      this.add(snode);
    }
  }

  /**
   * The setting (default 100, also kept if it cannot be parsed) is compared with the layout
   * manager's height, and at least 100 is returned. Setting 80 with layout 90 gives 100; setting
   * 150 with layout 90 gives 150.
   */
  public int getRowHeight() {
    int actual = 100;
    try {
      if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
        actual = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
      }
    } catch (Exception e) {
      // invalid setting, keep the default
    }
    int fromLayoutManager = SimLayoutManager.getRowHeight();
    int val = Math.max(fromLayoutManager, actual);
    if (val < 100) {
      val = 100;
    }
    return val;
  }

  /**
   * Needs `simAbtlg` and its `SimMitDaten` entry. Old objects are removed before the list is
   * rebuilt, and an empty list leaves the row without objects. Children are allowed only when
   * `getMgrList()` is non-empty.
   */
  public synchronized void refresh() {
    SimMitDaten smd = (SimMitDaten) SimMitDaten.getCache().get(simAbtlg.getId());
    this.removeTimelineObjects(SimMitModel.ABT_LAYER, this.getTimelineObjects());
    // Spaltenereignisse refresh!!!
    this.refreshColumnValues();
    smd.createSimAbtMaAOList();
    if (smd.getTLOs().size() > 0) { // LeerzeilenUnterdruecken
      this.setTimelineObjects(SimMitModel.ABT_LAYER, smd.getTLOs());
    }
    createCapacityLines();
    setAllowsChildren(simAbtlg.getMgrList().size() > 0);
  }

  /**
   * Visible columns with an index of zero or more are copied from this entry's "mit" values. Then
   * every cached String column whose id starts with "SimmitColumnModel" and that is missing from
   * those values is blanked, so no stale text stays in the cell.
   */
  public void refreshColumnValues() {
    Map cvm = ((SimMitDaten) SimMitDaten.getCache().get(simAbtlg.getId())).getColumnValues("mit");
    for (Iterator it = cvm.keySet().iterator(); it.hasNext();) {
      String key = (String) it.next();
      SimColumnValue scv = (SimColumnValue) cvm.get(key);
      if (scv.getIndexColumn() >= 0 && scv.isVisible()) {
        this.setColumnValue(scv.getValueColumn(), scv.getIndexColumn());
      }
    }
    for (Iterator it = SimColumnValue.getCache().keySet().iterator(); it.hasNext();) {
      String key = (String) it.next();
      SimColumnValue scv = (SimColumnValue) SimColumnValue.getCache().get(key);
      if (scv.getIdColumn().startsWith("SimmitColumnModel")) {
        if (scv.getValueColumn() instanceof String) {
          if (!cvm.keySet().contains(scv.getIdColumn())) {
            this.setColumnValue("", scv.getIndexColumn());
          }
        }
      }
    }
  }

  /**
   * Rebuilds the children: for each resource, its capacity entries are created, then a child with
   * the key nodeKey_resourceId is obtained, refreshed and added.
   */
  @SuppressWarnings("unchecked")
  public synchronized void refreshChildren() {
    this.removeAllChildren();
    if (this.getAllowsChildren() && simAbtlg != null) {
      List<AbSimRSDaten> ressList = simAbtlg.getMgrList();
      SimMitRessNode<AbSimRSDaten> simAbtRessNode = null;
      for (AbSimRSDaten ress : ressList) {
        // create the ress kapa entries
        SimRSDaten srd = (SimRSDaten) SimRSDaten.getCache().get(ress.getId());
        srd.createSimRessKapazitaeten();
        // key is made unique per department node
        String childKey = nodeKey + "_" + ress.getId();
        simAbtRessNode = (SimMitRessNode<AbSimRSDaten>) SimMitRessNode.getSimAbtRessNode(simAbtlg, childKey, ress);
        simAbtRessNode.refresh();
        this.add(simAbtRessNode);
      }
      // Only the last resource's column values are checked. Each visible Date column gets a date
      // comparator on this node and on its parent, which must be a `DefaultGanttChartNode`.
      if (simAbtRessNode != null) {
        Map<String, SimColumnValue> columnValues = ((SimRSDaten)SimRSDaten.getCache().get(simAbtRessNode.getSimBO().getId())).getColumnValues("mit");
        for (String key : columnValues.keySet()) {
          SimColumnValue scv = columnValues.get(key);
          if (scv.getIndexColumn() >= 0 && scv.isVisible() && scv.getSimClassColumn().equals(Date.class)) {
            this.setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
            DefaultGanttChartNode parent=(DefaultGanttChartNode)this.getParent();
            parent.setComparator(scv.getIndexColumn(), SimDateComparator.getInstance(true));
          }
        }
      }
    }
  }

  /**
   * Returns the live static map itself.
   */
  public static Map<String, SimMitNode<AbSimAbteilungStamm>> getCache() {
    return cache;
  }

  // Accessoren
  public String getNodeKey() {
    return nodeKey;
  }

  public int getOrder() {
    SimMitDaten smd = (SimMitDaten) SimMitDaten.getCache().get(simAbtlg.getId());
    return smd.getOrder();
  }

  public AbSimAbteilungStamm getSimBO() {
    return simAbtlg;
  }

  public boolean isAnimatedExpand() {
    return animatedExpand;
  }

  public void setAnimatedExpand(boolean animatedExpand) {
    this.animatedExpand = animatedExpand;
  }

  public ISimModulGuiObject getSimModulGuiObject() {
    if (simAbtlg != null) {
      return (ISimModulGuiObject) SimMitDaten.getCache().get(simAbtlg.getId());
    }
    return null;
  }

  public ISimModulGuiObject getSimModulGuiObjectRoot() {
    return getSimModulGuiObject();
  }

  /**
   * Minor lines at 25, 50 and 75 percent are labelled with the share of max used, cut to one
   * decimal. With m = 7, 25 percent gives 1.75 × 10 = 17.5, truncated to 17, which shows as 1.7.
   */
  private void createCapacityLines() {
    this.clearMajorCapacityLines();
    this.clearMinorCapacityLines();
    float m = ((SimMitDaten) SimMitDaten.getCache().get(simAbtlg.getId())).getMaxUsed();
    float[] cl = { 0.25f, 0.50f, 0.75f };
    for (float f : cl) {
      addMinorCapacityLine(new CapacityLine(f * 100f, String.valueOf(((int) (m * f * 10)) / 10f)));
    }
  }

  public ISimTLO getISimTLO() {
    return null;
  }

}
