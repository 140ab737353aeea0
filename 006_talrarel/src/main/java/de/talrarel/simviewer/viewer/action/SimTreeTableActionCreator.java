/*
 * Fills a Swing popup menu for a tree table with items that depend on the type of the clicked node
 * and on the current selection. The constructor does all the work in a fixed order: first the
 * node-specific items, then a cost item, so the cost item lands at the end of the popup. The
 * helpers share the table, the clicked path and the popup from the fields, and each one appends
 * its own JMenuItem or JMenu. Most items are gated on the PROFESSIONAL license and on agenda
 * state: BDE start, the frozen flag, manual start and fix start. For grouped agendas a submenu is
 * built, with workflow and parameter-writing entries taken from the datasource connector's
 * selected connections.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import de.talrarel.simviewer.abas.action.SimWriteWorkflowAction;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode;
import de.talrarel.simviewer.subview.cost.SimCostShowObjectAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvDatenNode;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaDatenNode;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class creates actions for popup menues in treetables for diverse simbo
 * types
 */
public class SimTreeTableActionCreator {
    /**
     * Source of the selection paths read by the selection-based helpers, and the target handed to
     * every action; it is also compared with the primary tree table to decide whether the filter
     * menu appears.
     */
    private TreeTable table;
    /**
     * The path that was clicked; its last component picks the branches in
     * generateActionsForPopupMenu and is passed to most actions, while the cost, frozen-zone,
     * grouping and filter parts read the table's whole selection instead.
     */
    private TreePath path;
    /**
     * Receives every item; nothing here removes entries, so items appear in the order the helpers
     * are called.
     */
    private JPopupMenu popup;

    /**
     * All menu building happens during construction; the popup passed in is filled as a side
     * effect.
     */
    public SimTreeTableActionCreator(TreeTable table, TreePath path, JPopupMenu popup) {
        this.table = table;
        this.path = path;
        this.popup = popup;
        // Runs before the cost step, so node-specific items come first in the popup.
        generateActionsForPopupMenu();
        // Appended last; it may add nothing when no cost window is available.
        generateShowCostAction();
    }

    /*
     * Creates the cost action
     */
    private void generateShowCostAction() {
        // Without a cost action, or without its cost window, no cost item is offered and the
        // method returns before reading the selection.
        if (SimV.getFrame().getCostAction() == null || SimV.getFrame().getCostAction().getCostWindow() == null)
            return;
        {
            // Collects distinct orders from the whole selection, in selection order, for one cost
            // item.
            List list = new ArrayList();
            // looking for a bo
            TreePath[] selectedTreePaths = table.getSelectionPaths();
            // Walks every selected path, not only the clicked one, so a multi-selection yields one
            // cost item covering several orders.
            for (int k = 0; k < selectedTreePaths.length; k++) {
                // Reset for each path; the following if statements are not chained with else, and
                // each tests a different node class, so at most one of them sets the order for a
                // given path.
                AbSimAuDaten bo = null;
                // A job node carries its order directly.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimJobNode) {
                    bo = ((SimJobNode) selectedTreePaths[k].getLastPathComponent()).getSimBO();
                }
                // Agenda-level nodes resolve to their owning order through getAgAuftrag.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimJobNodeAg) {
                    bo = ((SimJobNodeAg) selectedTreePaths[k].getLastPathComponent()).getSimBO().getAgAuftrag();
                }
                // A capacity node counts only when it carries an agenda; without one it
                // contributes nothing.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimRessNodeKap
                        && ((SimRessNodeKap) selectedTreePaths[k].getLastPathComponent()).getAg() != null) {
                    bo = ((SimRessNodeKap) selectedTreePaths[k].getLastPathComponent()).getAg().getAgAuftrag();
                }
                // A BDE agenda node is treated like a job agenda node.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimBdeNodeAg) {
                    bo = ((SimBdeNodeAg) selectedTreePaths[k].getLastPathComponent()).getSimBO().getAgAuftrag();
                }
                // A customer job position node carries its order directly, like a job node.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                    bo = ((SimKundeJobPosJobNode) selectedTreePaths[k].getLastPathComponent()).getSimBO();
                }
                // A purchase agenda node also resolves to its owning order.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimPurNodeAg) {
                    bo = ((SimPurNodeAg) selectedTreePaths[k].getLastPathComponent()).getSimBO().getAgAuftrag();
                }
                // delivery date
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimOverviewLatenessFvDatenNode) {
                    // Overview rows hold their own object, not an order; its id is used to look
                    // the order up in the order cache.
                    SimOverviewLatenessFv bo2 = ((SimOverviewLatenessFvDatenNode) selectedTreePaths[k].getLastPathComponent())
                            .getSimBO().getBO();
                    // If the id is not in the cache, bo stays null and the check below skips this
                    // path.
                    bo = (AbSimAuDaten) AbSimAuDaten.getCache().get(bo2.getId());
                }
                // release dates
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
                    // Same cache lookup for rows of the release overview.
                    SimOverviewReleaseBa bo2 = ((SimOverviewReleaseBaDatenNode) selectedTreePaths[k].getLastPathComponent())
                            .getSimBO().getBO();
                    bo = (AbSimAuDaten) AbSimAuDaten.getCache().get(bo2.getId());
                }
                // Only orders whose type is "FV" or "BA" qualify, and contains keeps duplicates
                // out; selecting two agenda nodes of the same order therefore adds that order
                // once.
                if (bo != null && (bo.getTyp().equals("FV")
                        || bo.getTyp().equals("BA")) && !list.contains(bo)) {
                    list.add(bo);
                }
                // A customer position node adds every order in its job list under the same type
                // and duplicate rules; this runs after, and separately from, the single-order
                // check above.
                if (selectedTreePaths[k].getLastPathComponent() instanceof SimKundeJobPosNode) {
                    Iterator it = ((SimKundeJobPosNode) selectedTreePaths[k].getLastPathComponent())
                            .getSimBO().getKdAuPosJobList().iterator();
                    while (it.hasNext()) {
                        AbSimAuDaten bo2 = (AbSimAuDaten) it.next();
                        // Skips orders of other types and orders already collected, so the list
                        // stays free of duplicates across the whole selection.
                        if (!(bo2.getTyp().equals("FV")
                                || bo2.getTyp().equals("BA")) || list.contains(bo2))
                            continue;
                        list.add(bo2);
                    }
                }
            }
            // create action
            if (list.size() > 0) {
                // The action receives the collected list, so one click covers every qualifying
                // order in the selection.
                JMenuItem createfcMI = new JMenuItem();
                createfcMI.setAction(new SimCostShowObjectAction(list));
                // Swing paints a component's background only when it is opaque, so this is needed
                // for the shared menu background color to show; the same pair of calls follows
                // every item below.
                createfcMI.setOpaque(true);
                createfcMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(createfcMI);
            }
        }
    }

    /*
     * Creates the different actions
     */
    private void generateActionsForPopupMenu() {
        // filter for primary treetable
        if (table.equals(SimV.getFrame().getGc().getPrimaryTreeTable())) {
            // The filter submenu appears only when the popup belongs to the primary tree table of
            // the frame's chart.
            addTreeTableFilterAction();
        }
        // actions for SimJobNode
        if (path.getLastPathComponent() instanceof SimJobNode) {
            // check all not blocked agendas of the order
            String moveTip = "";
            // Flags collected across all of the order's agendas; each one turns on a single
            // order-wide removal item below.
            boolean moveAction = false;
            boolean fixTimeAction = false;
            boolean fixAlternativeAction = false;
            boolean fixResourceAction = false;
            // Iterates over the values of the order's agenda map.
            Iterator itAgBos = ((SimJobNode) path.getLastPathComponent()).getSimBO()
                    .getAgMap().values().iterator();
            while (itAgBos.hasNext()) {
                AbSimAgDaten agBO = (AbSimAgDaten) itAgBos.next();
                // get only actions for not blocked agendas
                if (agBO.getBdeStart() == 0 && !agBO.isFrozenAg()) {
                    // A positive manual start means the agenda was moved by hand.
                    if (agBO.getManStart() > 0) {
                        moveAction = true;
                    }
                    // A positive fix start means the agenda has a fixed time.
                    if (agBO.getFixStart() > 0) {
                        fixTimeAction = true;
                    }
                    // get alternative
                    SimAgDaten agData = (SimAgDaten) SimAgDaten.getCache()
                            .get(agBO.getId());
                    // Alternative-related flags are checked only when alternatives exist for the
                    // agenda.
                    if (agData.alt_existingOfAg()) {
                        if (agData.alt_getFixedAlternativeAg() != null) {
                            fixAlternativeAction = true;
                        }
                        if (agData.alt_existFixedResourcesAg()) {
                            fixResourceAction = true;
                        }
                    }
                }
            }
            // The order-wide move removal is offered regardless of license, unlike the other
            // order-wide removals below.
            if (moveAction) {
                // The tooltip variable is reused as the label text for each item that follows.
                moveTip = AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT_ALL");
                JMenuItem delmoveAJMI = new JMenuItem();
                // Same fix-time action class as the single-agenda case, but built with the job
                // path, so the "DELMOVE" command applies to the whole order.
                delmoveAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.deleteAllMovementsIcon, "DELMOVE", moveTip));
                delmoveAJMI.setOpaque(true);
                delmoveAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(delmoveAJMI);
            }
            // only administrative actions for professional
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
                // fixed time
                if (fixTimeAction) {
                    // Offered when at least one unblocked agenda of the order has a fixed time.
                    moveTip = AppSettings.getSetting("V_ACTION_FIX_TIME_OUT_ALL");
                    JMenuItem delfixAJMI = new JMenuItem();
                    // "DELFIX" selects removal of fixed times in the fix-time action.
                    delfixAJMI.setAction(new SimTreeTableFixTimeAction(
                            table, path, SimIcon.deleteAllFixTimesIcon, "DELFIX",
                            moveTip));
                    delfixAJMI.setOpaque(true);
                    delfixAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    popup.add(delfixAJMI);
                }
                if (fixAlternativeAction) {
                    // Offered when at least one unblocked agenda has a fixed alternative.
                    moveTip = AppSettings.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT_ALL");
                    JMenuItem delfaltAJMI = new JMenuItem();
                    // "DELALT" selects removal of fixed alternatives in the alternative action.
                    delfaltAJMI.setAction(new SimTreeTableAlternativeAction(
                            table, path, SimIcon.deleteAllFixAlternativesIcon,
                            "DELALT", moveTip));
                    delfaltAJMI.setOpaque(true);
                    delfaltAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    popup.add(delfaltAJMI);
                }
                if (fixResourceAction) {
                    // Offered when at least one unblocked agenda has fixed resources.
                    moveTip = AppSettings.getSetting("V_ACTION_FIX_RESOURCES_OUT_ALL");
                    JMenuItem delfrAJMI = new JMenuItem();
                    // "DELRESS" selects removal of fixed resources.
                    delfrAJMI.setAction(new SimTreeTableAlternativeAction(
                            table, path, SimIcon.deleteAllFixResourcesIcon,
                            "DELRESS", moveTip));
                    delfrAJMI.setOpaque(true);
                    delfrAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    popup.add(delfrAJMI);
                }

                // sim note
                addSimNotizAction(((SimJobNode) path.getLastPathComponent()).getSimBO());
                // prio
                addPrioAction(((SimJobNode) path.getLastPathComponent()).getSimBO());
            }
        }
        // && binds tighter than ||, so this reads: a job agenda node, or a capacity node that
        // carries an agenda; a capacity node without an agenda gets none of these items.
        if (path.getLastPathComponent() instanceof SimJobNodeAg
                || path.getLastPathComponent() instanceof SimRessNodeKap
                && ((SimRessNodeKap) path.getLastPathComponent()).getAg() != null) {
            // The same agenda items serve both node kinds, so the agenda is taken from whichever
            // node matched.
            AbSimAgDaten agBO = null;
            // A capacity node cannot reach this else branch without an agenda, because of the
            // condition above.
            if (path.getLastPathComponent() instanceof SimJobNodeAg)
                agBO = ((SimJobNodeAg) path.getLastPathComponent()).getSimBO();
            else
                agBO = ((SimRessNodeKap) path.getLastPathComponent()).getAg();
            // beschaffung status
            addBeschaffungsstatusAction(agBO);
            // move
            addMoveAction(agBO);
            // only administrative actions for professional
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
                // fixed time
                addFixTimeAction(agBO);
                // alternative
                addAlternativeAction(agBO);
                // sim note
                addSimNotizAction(agBO);
                // prio
                addPrioAction(agBO);
            }
        }
        // Resource node of the BDE view: extra-time items for "MGR" resources under PROFESSIONAL,
        // then an optional move-removal item for any license.
        if (path.getLastPathComponent() instanceof SimBdeNode) {
            // The resource business object behind the BDE node; its type and schedule drive the
            // items below.
            AbSimRSDaten ressBO = ((SimBdeNode) path.getLastPathComponent()).getSimBO();
            // Extra-time items need both the PROFESSIONAL license and resource type "MGR".
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)
                    && ressBO.getArt().equals("MGR")) {
                // extra time
                addSimExtraTimeAction(ressBO);
                // remove extra time
                boolean enabled = false;
                // A resource without a schedule gets the add item but never the remove item.
                AbSimZeitplan zeitBO = ressBO.getZeitplan();
                if (zeitBO != null) {
                    // The remove item is enabled by the first schedule surcharge flagged as
                    // defined in the viewer; the loop stops there.
                    Iterator itSklist = zeitBO.getKapaZuAbList()
                            .iterator();
                    while (itSklist.hasNext()) {
                        AbSimZeitplanZuAbschlag skBO = (AbSimZeitplanZuAbschlag) itSklist
                                .next();
                        // Only surcharges defined in the viewer can be removed, so only they
                        // enable the item.
                        if (skBO.isViewerDefined()) {
                            enabled = true;
                            break;
                        }
                    }
                }
                // The add item is already in the popup; the remove item follows it only when
                // something removable exists.
                if (enabled) {
                    addSimExtraTimeRemoveAction(ressBO);
                }
            }
            // remove all manual moves is enabled if any not blocked agenda was moved
            boolean moveEnabled = false;
            // Here the agendas are the keys of the resource's agenda map, unlike the job node
            // case, which reads the values.
            Iterator itSklist = ressBO.getAgMap().keySet().iterator();
            while (itSklist.hasNext()) {
                AbSimAgDaten agBO = (AbSimAgDaten) itSklist.next();
                // get only actions for not blocked agendas
                if (agBO.getBdeStart() == 0 && !agBO.isFrozenAg() && agBO.getManStart() > 0) {
                    moveEnabled = true;
                    break;
                }
            }

            // One item for the whole resource, built with the resource path.
            if (moveEnabled) {
                String moveTip = AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT_ALL");
                JMenuItem delmoveAJMI = new JMenuItem();
                delmoveAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.deleteAllMovementsIcon, "DELMOVE", moveTip));
                delmoveAJMI.setOpaque(true);
                delmoveAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(delmoveAJMI);
            }
        }
        // BDE agenda node: the same items as a job agenda node, plus the grouping submenu for
        // PROFESSIONAL.
        if (path.getLastPathComponent() instanceof SimBdeNodeAg) {
            // The agenda behind the BDE node; every item below is built for it.
            AbSimAgDaten agBO = ((SimBdeNodeAg) path
                    .getLastPathComponent()).getSimBO();
            // beschaffung status
            addBeschaffungsstatusAction(agBO);
            // move
            addMoveAction(agBO);
            // only administrative actions for professional
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
                // fixed time
                addFixTimeAction(agBO);
                // alternative
                addAlternativeAction(agBO);
                // sim note
                addSimNotizAction(agBO);
                // prio
                addPrioAction(agBO);
                // grouping
                adddGruppierungAction();
            }
        }
        // Purchase agenda node: the same items as a job agenda node, without grouping.
        if (path.getLastPathComponent() instanceof SimPurNodeAg) {
            // The agenda behind the purchase node.
            AbSimAgDaten agBO = ((SimPurNodeAg) path
                    .getLastPathComponent()).getSimBO();
            // beschaffung status
            addBeschaffungsstatusAction(agBO);
            // move
            addMoveAction(agBO);
            // only administrative actions for professional
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
                // fixed time
                addFixTimeAction(agBO);
                // alternative
                addAlternativeAction(agBO);
                // sim note
                addSimNotizAction(agBO);
                // prio
                addPrioAction(agBO);
            }
        }
        // Resource node of the resource view; the logic matches the BDE resource branch above.
        if (path.getLastPathComponent() instanceof SimRessNode) {
            // The resource business object behind the node.
            AbSimRSDaten ressBO = ((SimRessNode) path.getLastPathComponent()).getSimBO();
            // "MGR" resources under PROFESSIONAL get the extra-time add item, plus the remove item
            // when a viewer-defined surcharge exists.
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)
                    && ressBO.getArt().equals("MGR")) {
                // extra time
                addSimExtraTimeAction(ressBO);
                // remove extra time
                boolean enabled = false;
                // A null schedule leaves the remove item off.
                AbSimZeitplan zeitBO = ressBO.getZeitplan();
                if (zeitBO != null) {
                    // Stops at the first viewer-defined surcharge.
                    Iterator itSklist = zeitBO.getKapaZuAbList()
                            .iterator();
                    while (itSklist.hasNext()) {
                        AbSimZeitplanZuAbschlag skBO = (AbSimZeitplanZuAbschlag) itSklist
                                .next();
                        if (skBO.isViewerDefined()) {
                            enabled = true;
                            break;
                        }
                    }
                }
                if (enabled) {
                    addSimExtraTimeRemoveAction(ressBO);
                }
            }
            // remove all manual moves is enabled if any not blocked agenda was moved
            boolean moveEnabled = false;
            // Keys of the agenda map are the agendas, as in the BDE branch.
            Iterator itSklist = ressBO.getAgMap().keySet().iterator();
            while (itSklist.hasNext()) {
                AbSimAgDaten agBO = (AbSimAgDaten) itSklist.next();
                // get only actions for not blocked agendas
                if (agBO.getBdeStart() == 0 && !agBO.isFrozenAg() && agBO.getManStart() > 0) {
                    moveEnabled = true;
                    break;
                }
            }

            // Added for any license.
            if (moveEnabled) {
                String moveTip = AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT_ALL");
                JMenuItem delmoveAJMI = new JMenuItem();
                delmoveAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.deleteAllMovementsIcon, "DELMOVE", moveTip));
                delmoveAJMI.setOpaque(true);
                delmoveAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(delmoveAJMI);
            }
        }
        // frozen zone deletion is only allowed for professional
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
            // looking for a group node
            TreePath[] selectedTreePaths = table.getSelectionPaths();
            // Scans the whole selection for resource or BDE resource nodes; the first qualifying
            // resource adds one item for the whole selection, then the loop ends.
            for (int k = 0; k < selectedTreePaths.length; k++) {
                // Reset for each path; non-resource nodes leave it null and are ignored.
                AbSimRSDaten ressBO = null;
                if (selectedTreePaths[k]
                        .getLastPathComponent() instanceof SimRessNode
                        || selectedTreePaths[k]
                        .getLastPathComponent() instanceof SimBdeNode) {
                    // Both node kinds carry the same resource type, so either one feeds the
                    // frozen-zone check.
                    if (selectedTreePaths[k]
                            .getLastPathComponent() instanceof SimRessNode)
                        ressBO = ((SimRessNode) selectedTreePaths[k]
                                .getLastPathComponent()).getSimBO();
                    else
                        ressBO = ((SimBdeNode) selectedTreePaths[k]
                                .getLastPathComponent()).getSimBO();

                    // Guards against a node without a resource object.
                    if (ressBO != null) {
                        // If the frozen zone ends at or before the start of the resource horizon
                        // of dataset "V", deletion is offered only when some agenda is still
                        // frozen; if it ends later, deletion is offered at once. Example: zone end
                        // 100 and horizon start 120 checks the agendas, while a zone end of 150
                        // enables deletion directly.
                        boolean delete = false;
                        // check if frozen zone could be deleted
                        if (ressBO.getFrozenZoneEnde() <= SimBasic
                                .getActualDataset("V")
                                .getStartHorizont("res")) {
                            // Looks for a frozen agenda among the resource's agendas; the first
                            // one found decides.
                            Iterator itags = ressBO.getAgMap().keySet()
                                    .iterator();
                            while (itags.hasNext()) {
                                AbSimAgDaten agBO = (AbSimAgDaten) itags.next();
                                if (agBO.isFrozenAg()) {
                                    delete = true;
                                    break;
                                }
                            }
                        } else
                            delete = true;

                        // The action receives every selected path, including ones that did not
                        // qualify, and break keeps the item from being added twice.
                        if (delete) {
                            // delete frozen zone
                            addSimDeleteFrozenZoneAction(selectedTreePaths);
                            break;
                        }
                    }
                }
            }
        }
        // Resource node of another view: only the extra-time items apply, with no move removal and
        // no frozen-zone check.
        if (path.getLastPathComponent() instanceof SimEffRessNode) {
            // Extra-time items again need PROFESSIONAL and resource type "MGR".
            AbSimRSDaten ressBO = ((SimEffRessNode) path.getLastPathComponent()).getSimBO();
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)
                    && ressBO.getArt().equals("MGR")) {
                // extra time
                addSimExtraTimeAction(ressBO);
                // remove extra time
                boolean enabled = false;
                // A null schedule means only the add item.
                AbSimZeitplan zeitBO = ressBO.getZeitplan();
                if (zeitBO != null) {
                    Iterator itSklist = zeitBO.getKapaZuAbList()
                            .iterator();
                    while (itSklist.hasNext()) {
                        AbSimZeitplanZuAbschlag skBO = (AbSimZeitplanZuAbschlag) itSklist
                                .next();
                        // A viewer-defined surcharge enables the remove item.
                        if (skBO.isViewerDefined()) {
                            enabled = true;
                            break;
                        }
                    }
                }
                if (enabled) {
                    addSimExtraTimeRemoveAction(ressBO);
                }
            }
        }
        // Same extra-time handling for the resource node of another view.
        if (path.getLastPathComponent() instanceof SimEngRessNode) {
            // Resource object whose type and schedule decide the items.
            AbSimRSDaten ressBO = ((SimEngRessNode) path.getLastPathComponent()).getSimBO();
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)
                    && ressBO.getArt().equals("MGR")) {
                // extra time
                addSimExtraTimeAction(ressBO);
                // remove extra time
                boolean enabled = false;
                // The remove item depends on viewer-defined surcharges in the schedule.
                AbSimZeitplan zeitBO = ressBO.getZeitplan();
                if (zeitBO != null) {
                    Iterator itSklist = zeitBO.getKapaZuAbList()
                            .iterator();
                    while (itSklist.hasNext()) {
                        AbSimZeitplanZuAbschlag skBO = (AbSimZeitplanZuAbschlag) itSklist
                                .next();
                        // The first viewer-defined surcharge is enough.
                        if (skBO.isViewerDefined()) {
                            enabled = true;
                            break;
                        }
                    }
                }
                if (enabled) {
                    addSimExtraTimeRemoveAction(ressBO);
                }
            }
        }
        // fixed alternative resource
        if (path
                .getLastPathComponent() instanceof SimAlternativenDatenNode
                && SimV.getLicenseType().equals(
                SimV.LicenseType.PROFESSIONAL)) {
            // An alternative data node under PROFESSIONAL gets a single "DELRESS" item, with no
            // check here on whether fixed resources exist.
            String moveTip = AppSettings.getSetting("V_ACTION_FIX_RESOURCE_OUT");
            JMenuItem delfraJMI = new JMenuItem();
            delfraJMI.setAction(new SimTreeTableAlternativeAction(
                    table, path, SimIcon.deleteAllFixResourcesIcon, "DELRESS",
                    moveTip));
            delfraJMI.setOpaque(true);
            delfraJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(delfraJMI);
        }
    }

    /*
     * Creates a group menu
     */
    private void adddGruppierungAction() {
        // Data wrappers of the selected BDE agendas that the create action will group.
        List agList = new ArrayList();
        // Grouping works on the whole selection, not just the clicked node.
        TreePath[] selectedTreePaths = table.getSelectionPaths();
        TreeNode parentNode = null;
        // Turns false when selected agendas have different parents, which suppresses the whole
        // group menu.
        boolean selectionEnable = true;
        for (int k = 0; k < selectedTreePaths.length; k++) {
            // Other selected node types are ignored here and do not affect the parent check.
            if (selectedTreePaths[k]
                    .getLastPathComponent() instanceof SimBdeNodeAg) {
                SimBdeNodeAg agNode = (SimBdeNodeAg) selectedTreePaths[k]
                        .getLastPathComponent();
                // The first agenda fixes the parent, and later agendas must share it. Example:
                // three agendas under one resource plus one under another parent ends the loop
                // with selectionEnable false, so no group menu appears.
                if (parentNode == null
                        || agNode.getParent().equals(parentNode)) {
                    parentNode = agNode.getParent();
                    // get data bo
                    SimAgDaten boData = (SimAgDaten) SimAgDaten
                            .getCache().get(agNode.getSimBO().getId());
                    // Stores the cached data wrapper, looked up by agenda id, rather than the
                    // node's own object.
                    agList.add(boData);
                } else if (parentNode != null
                        && !agNode.getParent().equals(parentNode)) {
                    selectionEnable = false;
                    break;
                }
            }

        }
        if (selectionEnable && agList.size() > 0) {
            // get groups
            boolean grouped = false;
            // Gathers the selected grouped agendas together with all members of their groups,
            // without duplicates; the delete action gets this list.
            List allGrapedAgList = new ArrayList();
            Iterator itag = agList.iterator();
            while (itag.hasNext()) {
                // A non-empty group value marks the agenda as grouped; one such agenda is enough
                // to switch the menu into delete mode.
                SimAgDaten agData = (SimAgDaten) itag.next();
                if (!agData.getBO().getGruppe().equals("")) {
                    grouped = true;
                    // The grouped agenda itself is included even though it may also appear in its
                    // own grouping list; contains prevents the duplicate.
                    if (!allGrapedAgList.contains(agData)) {
                        allGrapedAgList.add(agData);
                    }
                    // get all grouped agendas
                    Iterator itgrouped = agData
                            .getBO().getGruppierung().iterator();
                    while (itgrouped.hasNext()) {
                        AbSimAgDaten groupAgBO = (AbSimAgDaten) itgrouped
                                .next();
                        // Group members missing from the data cache are skipped, so the delete
                        // list holds only cached wrappers.
                        if (SimAgDaten.getCache().get(groupAgBO.getId()) != null && !allGrapedAgList.contains(SimAgDaten.getCache().get(groupAgBO.getId()))) {
                            allGrapedAgList.add((SimAgDaten) SimAgDaten.getCache().get(groupAgBO.getId()));
                        }
                    }
                }
            }
            // activate but if already grouped enable group delete
            if (grouped || agList.size() > 1) {
                // The menu appears when a selected agenda is grouped or more than one agenda is
                // selected. Example: one ungrouped agenda gives no menu; two ungrouped give create
                // enabled and delete disabled; any grouped agenda gives create disabled and delete
                // enabled.
                String selGroup = AppSettings.getSetting("MODUL_LB_GROUP");
                // group
                JMenu groupJM = new JMenu(selGroup);
                groupJM.setIcon(SimIcon.editObjectIcon);
                // create
                JMenuItem creatJMI = new JMenuItem();
                // Create acts on the selected agendas only.
                creatJMI.setAction(new SimGroupCreateAction(agList));
                creatJMI.setOpaque(true);
                creatJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                // Create is enabled only when no selected agenda belongs to a group.
                creatJMI.setEnabled(!grouped);
                groupJM.add(creatJMI);
                // delete
                JMenuItem delJMI = new JMenuItem();
                // Delete acts on all members of the affected groups, not only the selected ones.
                delJMI.setAction(new SimGroupDeleteAction(allGrapedAgList));
                delJMI.setOpaque(true);
                delJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                delJMI.setEnabled(grouped);
                groupJM.add(delJMI);
                // finish menu
                groupJM.setOpaque(true);
                // For grouped selections, the workflow submenu and then the parameter submenu are
                // appended to this menu before it is added to the popup.
                groupJM.setBackground(SimLayoutManager.getMenuItemBackgroundColor());

                // add workflows
                if (grouped)
                    addWorkflowGruppierungAction(groupJM, allGrapedAgList);
                // add parameter writing
                if (grouped)
                    addWriteParametersAction(groupJM, allGrapedAgList);
                // add to popup
                popup.add(groupJM);
            }
        }
    }

    /*
     * creates menu to change parameters in abas
     */
    private void addWriteParametersAction(JMenu groupJM, List agGroupedList) {
        // get for export
        if (SimV.getDatapool().getDatasourceConnector() != null) {
            // Runs only when the datapool has a datasource connector.
            String actionText = AppSettings.getSetting("V_ACTION_WRITE_PASSES_PARAM");
            JMenu writeParametersJM = new JMenu(actionText);
            writeParametersJM.setIcon(SimIcon.pencil);
            // Maps connection keys to datasource objects; a key counts only when its object
            // reports itself as selected.
            Map conns = SimV.getDatapool().getDatasourceConnector()
                    .getdatasourceObjects();
            // Keys of the selected connections, in map iteration order.
            List checkedConns = new ArrayList();
            Iterator itconn = conns.keySet().iterator();
            while (itconn.hasNext()) {
                String key = (String) itconn.next();
                if (((IDatasourceObject) conns.get(key)).isConnSelected())
                    checkedConns.add(key);
            }
            // At most six command keys, each added once; tloAgAllList gets one entry for each
            // grouped agenda.
            List passCommands = new ArrayList();
            List tloAgAllList = new ArrayList();
            // With no selected connection no command is collected, and the submenu is never added.
            if (checkedConns.size() > 0) {
                Iterator itag = agGroupedList.iterator();
                while (itag.hasNext()) {
                    SimAgDaten agData = (SimAgDaten) itag.next();
                    // Collected for every agenda, because every write action below receives the
                    // full list.
                    tloAgAllList.add(agData.getTloAgAll());
                    // create different commands
                    if (checkedConns.contains("ALTERNATIVE")
                            && !passCommands.contains("ALTERNATIVE"))
                        passCommands.add("ALTERNATIVE");
                    if (checkedConns.contains("SIMNOTIZ")
                            && !passCommands.contains("SIMNOTIZ"))
                        passCommands.add("SIMNOTIZ");
                    if (checkedConns.contains("AU_PRIO")
                            && !passCommands.contains("AU_PRIO"))
                        passCommands.add("AU_PRIO");
                    if (checkedConns.contains("AG_START")
                            && !passCommands.contains("AG_START"))
                        passCommands.add("AG_START");
                    if (checkedConns.contains("AG_FIXSTART")
                            && !passCommands.contains("AG_FIXSTART"))
                        passCommands.add("AG_FIXSTART");
                    if (checkedConns.contains("GRUPPE")
                            && !passCommands.contains("GRUPPE"))
                        passCommands.add("GRUPPE");
                }
            }

            // add different commands
            if (passCommands.size() > 0) {
                // sort commands
                Collections.sort(passCommands,
                        new DatasourceConnector_CommandsComparator());
                // more than one, show an all command
                if (passCommands.size() > 1) {
                    // all
                    String allpForAllAction = AppSettings.getSetting("MODUL_SEARCH_BT_ALL");
                    // An "ALL" item and a separator are added only when there are at least two
                    // commands; with one command, that command's own item is the whole menu.
                    JMenuItem allpJMI = new JMenuItem();
                    // "ALL" writes every selected parameter for the same agenda list as the single
                    // items.
                    allpJMI.setAction(new SimLayerContainerWritePassesAction(
                            table.getLayerContainer(), "ALL", allpForAllAction,
                            SimIcon.pencil, tloAgAllList));
                    allpJMI.setOpaque(true);
                    allpJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    writeParametersJM.add(allpJMI);
                    // separator
                    JSeparator jsep = new JSeparator(JSeparator.HORIZONTAL);
                    jsep.setOpaque(true);
                    jsep.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    writeParametersJM.add(jsep);
                }
                // Items follow the order set by the comparator, since the list was sorted just
                // before.
                Iterator itp = passCommands.iterator();
                while (itp.hasNext()) {
                    String pc = (String) itp.next();
                    // Pencil is the default icon; keys not listed below keep it.
                    ImageIcon paramIcon = SimIcon.pencil;
                    if (pc.equals("ALTERNATIVE"))
                        paramIcon = SimIcon.contextAlt;
                    else if (pc.equals("SIMNOTIZ"))
                        paramIcon = SimIcon.contextNoteEdit;
                    else if (pc.equals("AU_PRIO"))
                        paramIcon = SimIcon.contextPrioEdit;
                    else if (pc.equals("AG_START"))
                        paramIcon = SimIcon.arrow_left;
                    else if (pc.equals("AG_FIXSTART"))
                        paramIcon = SimIcon.clock_accept;
                    else if (pc.equals("AG_FIXSTART"))
                        paramIcon = SimIcon.editObjectIcon;
                    else if (pc.equals("SONDERZEIT"))
                        paramIcon = SimIcon.timetableIcon;
                    else if (pc.equals("LTERM"))
                        paramIcon = SimIcon.editObjectIcon;
                    else if (pc.equals("PRODPLAN"))
                        paramIcon = SimIcon.editObjectIcon;
                    // create item
                    JMenuItem actJMI = new JMenuItem();
                    // The label is the datasource object's text for the key; pc always comes from
                    // the keys of conns, so the lookup finds an entry.
                    actJMI.setAction(new SimLayerContainerWritePassesAction(
                            table.getLayerContainer(), pc,
                            ((IDatasourceObject) conns.get(pc))
                                    .toString(), paramIcon, tloAgAllList));
                    actJMI.setOpaque(true);
                    actJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    writeParametersJM.add(actJMI);
                }
                // The submenu is added even when writing is not allowed, but in that case it is
                // shown disabled.
                writeParametersJM.setOpaque(true);
                writeParametersJM.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                groupJM.add(writeParametersJM);
                // Enabled state comes from the connector's isAllowed at the moment the menu is
                // built.
                writeParametersJM
                        .setEnabled(SimV
                                .getDatapool()
                                .getDatasourceConnector()
                                .isAllowed());
            }
        }
    }

    /*
     * creates menu for workflow schritte
     */
    private void addWorkflowGruppierungAction(JMenu groupJM, List grouped) {
        // get all bo
        if (SimV.getDatapool().getDatasourceConnector() != null) {
            // Distinct agendas of the group; they are the starting point for the change list.
            List orgAgList = new ArrayList();
            List alternativeAuList = new ArrayList();
            // Distinct orders owning the grouped agendas; they become the start set of the
            // predecessor search.
            List orgAuList = new ArrayList();
            // Customer order positions of the owning orders, without duplicates.
            List releaseAuPosList = new ArrayList();
            // One pass over the grouped agenda data collects orders, their positions and the
            // agendas.
            Iterator it2 = grouped.iterator();
            while (it2.hasNext()) {
                SimAgDaten agData = (SimAgDaten) it2.next();
                // An agenda whose order is null adds no order or positions but still counts as an
                // agenda.
                AbSimAuDaten agAuBO = agData.getBO().getAgAuftrag();
                AbSimAgDaten orgAgBO = agData.getBO();
                // Positions are collected only the first time an order is met, so an order shared
                // by several agendas is expanded once.
                if (agAuBO != null && !orgAuList.contains(agAuBO)) {
                    orgAuList.add(agAuBO);
                    Iterator itdgaupos = agAuBO
                            .getKdAuPosList().iterator();
                    while (itdgaupos.hasNext()) {
                        AbSimKdAuPosDaten kdAuPosBO = (AbSimKdAuPosDaten) itdgaupos
                                .next();
                        if (!releaseAuPosList.contains(kdAuPosBO))
                            releaseAuPosList.add(kdAuPosBO);
                    }
                }
                // The agenda itself is kept even when its order is null.
                if (orgAgBO != null && !orgAgList.contains(orgAgBO))
                    orgAgList.add(orgAgBO);
            }
            // get the agendas to change
            List startAuList = new ArrayList();
            // startAuList keeps just the group's orders; allAuList starts with the same and gains
            // predecessor orders below.
            List allAuList = new ArrayList();
            startAuList.addAll(orgAuList);
            // LinkedHashSet drops duplicates and keeps insertion order, so agendas taken from the
            // alternative order list come before the grouped agendas.
            Set changeAgSet = new LinkedHashSet();
            Iterator ital = alternativeAuList
                    .iterator();
            while (ital.hasNext()) {
                AbSimAuDaten al = (AbSimAuDaten) ital
                        .next();
                changeAgSet.addAll(al.getAgMap().values());
            }
            changeAgSet.addAll(orgAgList);
            // Copied into a list so the order from the set is kept for the action lists.
            List changeAgBOs = new ArrayList(changeAgSet);
            allAuList.addAll(startAuList);
            // get predecessor orders
            List workAuList = new ArrayList();
            // workAuList records visited orders; itllist is the current level of the search.
            List itllist = new ArrayList();
            Iterator itau = allAuList.iterator();
            while (itau.hasNext()) {
                AbSimAuDaten bo = (AbSimAuDaten) itau.next();
                workAuList.add(bo);
                itllist.add(bo);
            }
            // search predecessor orders level by level
            while (itllist.size() != 0) {
                // Breadth-first search over predecessor agendas. Example: group order A has an
                // agenda whose predecessor belongs to B, and B's predecessor belongs to C; level
                // one [A] finds B, level two [B] finds C, level three [C] finds nothing and the
                // loop ends with allAuList = A, B, C.
                List nextList = new ArrayList();
                itau = itllist.iterator();
                while (itau.hasNext()) {
                    AbSimAuDaten auBO = (AbSimAuDaten) itau.next();
                    Iterator itag = auBO.getAgMap().values().iterator();
                    while (itag.hasNext()) {
                        AbSimAgDaten agBO = (AbSimAgDaten) itag.next();
                        // all direct predecessors
                        Iterator agBdeList = agBO
                                .getVorgaengerAgList().iterator();
                        while (agBdeList.hasNext()) {
                            AbSimAgDaten predDis = (AbSimAgDaten) agBdeList
                                    .next();
                            // A predecessor agenda is reached through its own order, so the search
                            // moves order by order.
                            AbSimAuDaten preAuBO = predDis.getAgAuftrag();
                            // The visited check ends the search even when orders form a cycle,
                            // because each order is queued once.
                            if (!workAuList.contains(preAuBO)) {
                                workAuList.add(preAuBO);
                                nextList.add(preAuBO);
                                if (!allAuList.contains(preAuBO))
                                    allAuList.add(preAuBO);
                            }
                        }
                    }
                }
                // Only newly found orders go into the next level.
                itllist = nextList;
            }
            // check list and remove agendas if based on parameters
            List itPredecessors = new ArrayList();
            // Each list below feeds one workflow part: agenda starts, alternatives, release dates,
            // production plan, and lead time for orders and for positions.
            List itFvPredecessors = new ArrayList();
            List itBaAuList = new ArrayList();
            List itFvAPList = new ArrayList();
            List itLtermFvList = new ArrayList();
            List itLtermVkposList = new ArrayList();
            // The command selection again comes from the connections the connector marks as
            // selected.
            if (SimV.getDatapool().getDatasourceConnector() != null) {
                // get commands
                Map conns = SimV.getDatapool().getDatasourceConnector()
                        .getdatasourceObjects();
                List checkedConns = new ArrayList();
                Iterator itconn = conns.keySet().iterator();
                while (itconn.hasNext()) {
                    String key = (String) itconn.next();
                    if (((IDatasourceObject) conns.get(key)).isConnSelected())
                        checkedConns.add(key);
                }
                // With "AG_START" selected, every agenda of the change list is included.
                if (checkedConns.contains("AG_START")) {
                    Iterator itilist = changeAgBOs.iterator();
                    while (itilist.hasNext()) {
                        itPredecessors.add(itilist.next());
                    }
                }
                // With "ALTERNATIVE" selected, only agendas that have alternatives and whose id
                // ends with ",4,0)" are included.
                if (checkedConns.contains("ALTERNATIVE")) {
                    Iterator itilist = changeAgBOs.iterator();
                    while (itilist.hasNext()) {
                        AbSimAgDaten agBO = (AbSimAgDaten) itilist.next();
                        // Looked up by id in the agenda data cache to ask for alternatives.
                        SimAgDaten agData = (SimAgDaten) SimAgDaten
                                .getCache().get(agBO.getId());
                        if (agData.alt_existingOfAg()
                                && agBO.getId().endsWith(",4,0)"))
                            itFvPredecessors.add(agBO);
                    }
                }
                // A null setting or "1" uses all orders including predecessors; any other value
                // uses only the group's own orders. Either way only orders of type "FV" go in.
                // Example: with "0", only the group's "FV" orders are included.
                if (!(AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") == null || AppSettings
                        .getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1"))) {
                    Iterator itlist = startAuList.iterator();
                    while (itlist.hasNext()) {
                        AbSimAuDaten penbo = (AbSimAuDaten) itlist.next();
                        if (penbo.getTyp().equals("FV"))
                            itBaAuList.add(penbo);
                    }
                } else {
                    Iterator itlist = allAuList.iterator();
                    while (itlist.hasNext()) {
                        AbSimAuDaten penbo = (AbSimAuDaten) itlist.next();
                        if (penbo.getTyp().equals("FV"))
                            itBaAuList.add(penbo);
                    }
                }
                // The same setting rule for the production plan list, but without a type filter.
                if (!(AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED") == null || AppSettings
                        .getSetting("V_C_VIEWER_PRODLAN_PRED").equals("1")))
                    itFvAPList.addAll(startAuList);
                else
                    itFvAPList.addAll(allAuList);
                // Lead time for orders covers only the group's own orders, never predecessors.
                itLtermFvList.addAll(startAuList);
                // Positions collected from the group's orders are preferred; only if there are
                // none are positions read again from the lead-time order list.
                if (releaseAuPosList.size() > 0)
                    itLtermVkposList.addAll(releaseAuPosList);
                else {
                    Iterator itlist = itLtermFvList.iterator();
                    while (itlist.hasNext()) {
                        AbSimAuDaten itbo = (AbSimAuDaten) itlist.next();
                        Iterator apos = itbo.getKdAuPosList()
                                .iterator();
                        while (apos.hasNext()) {
                            AbSimKdAuPosDaten kdPos = (AbSimKdAuPosDaten) apos.next();
                            if (!itLtermVkposList.contains(kdPos))
                                itLtermVkposList.add(kdPos);
                        }
                    }
                }
                // reconstruct lists depending on written values
                if (SimWriteWorkflowAction.createProdplanFvList(itFvAPList)
                        .isEmpty()
                        && SimWriteWorkflowAction
                        .createProdplanVkposList(itFvAPList)
                        .isEmpty())
                    itFvAPList = new ArrayList();
                // As with the production plan list just above, which is emptied only when both its
                // order and position results are empty, each lead-time list is replaced by an
                // empty one when the write-workflow factory yields nothing for it; an empty list
                // then hides every menu entry that needs it.
                if (SimWriteWorkflowAction.createLtermFvList(itLtermFvList)
                        .isEmpty())
                    itLtermFvList = new ArrayList();
                if (SimWriteWorkflowAction.createLtermVkposList(itLtermVkposList)
                        .isEmpty())
                    itLtermVkposList = new ArrayList();
            }
            // create menu
            String txtWorkflowAction = AppSettings
                    .getSetting("MODUL_LB_WORKFLOWS");
            // Holds the workflow entries; it is added to the group menu only if at least one entry
            // exists.
            JMenu workflowJM = new JMenu(txtWorkflowAction);
            workflowJM.setIcon(SimIcon.pencil);
            // ----------------- single action
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START").equals("1"))
                    && itPredecessors.size() > 0) {
                // Adds a separator before every entry except the first, because getItemCount also
                // counts separators once anything has been added.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                // Every workflow action receives all six lists; the command string alone picks
                // which parts are written.
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // alternative
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE").equals("1"))
                    && itFvPredecessors.size() > 0) {
                // A single alternative entry needs its setting to be null or "1" and at least one
                // alternative agenda.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                // Built with the same six lists and command "ALTERNATIVE".
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "ALTERNATIVE"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // production plan
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN").equals("1"))
                    && itFvAPList.size() > 0) {
                // A production plan entry needs a non-empty production plan list after the
                // reconstruction step.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "PRODPLAN"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_LTERM").equals("1"))
                    && (itLtermFvList.size() > 0 || itLtermVkposList.size() > 0)) {
                // Lead time needs either order-level or position-level lead-time data.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // release dates
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA").equals("1"))
                    && itBaAuList.size() > 0) {
                // Release dates need at least one "FV" order in the release list.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "RELEASEBA"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // ----------------- workflow
            // agstart alternative
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE").equals("1"))
                    && itFvPredecessors.size() > 0
                    && itPredecessors.size() > 0) {
                // Combined entries appear only when the list of every part is non-empty and their
                // own setting is null or "1".
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&ALTERNATIVE"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart production plan
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN").equals("1"))
                    && itPredecessors.size() > 0
                    && itFvAPList.size() > 0) {
                // Needs both agenda starts and production plan data.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&PRODPLAN"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart release dates
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA").equals("1"))
                    && itPredecessors.size() > 0
                    && itBaAuList.size() > 0) {
                // Needs both agenda starts and release dates.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&RELEASEBA"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // alternative - production plan
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN").equals("1"))
                    && itFvPredecessors.size() > 0
                    && itFvAPList.size() > 0) {
                // Needs both alternatives and production plan data.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "ALTERNATIVE&PRODPLAN"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // alternative release dates
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA").equals("1"))
                    && itFvPredecessors.size() > 0
                    && itBaAuList.size() > 0) {
                // Needs both alternatives and release dates.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "ALTERNATIVE&RELEASEBA"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM").equals("1"))
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Needs production plan data plus either lead-time list.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // release dates - production plan
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN").equals("1"))
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0) {
                // Needs release dates and production plan data.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "RELEASEBA&PRODPLAN"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM").equals("1"))
                    && itPredecessors.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Three parts: agenda starts, production plan, and either lead-time list.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart - production plan - release dates
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA").equals("1"))
                    && itPredecessors.size() > 0
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0) {
                // Three parts: agenda starts, release dates and production plan.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&PRODPLAN&RELEASEBA"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // alternative - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM").equals("1"))
                    && itFvPredecessors.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Three parts: alternatives, production plan and lead time.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "ALTERNATIVE&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // alternative - release dates - production plan
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN").equals("1"))
                    && itFvPredecessors.size() > 0
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0) {
                // Three parts: alternatives, release dates and production plan.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "ALTERNATIVE&RELEASEBA&PRODPLAN"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // release dates - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM").equals("1"))
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Three parts: release dates, production plan and lead time.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "RELEASEBA&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart - release dates - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM").equals("1"))
                    && itPredecessors.size() > 0
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Four parts; all of their lists must be non-empty.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&RELEASEBA&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart - alternative - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM").equals("1"))
                    && itPredecessors.size() > 0
                    && itFvPredecessors.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Four parts, with alternatives instead of release dates.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&ALTERNATIVE&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // alternative - release dates - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1"))
                    && itFvPredecessors.size() > 0
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // Four parts, without agenda starts.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // agstart - alternative - release dates - production plan - lead time
            if ((AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null || AppSettings
                    .getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM")
                    .equals("1"))
                    && itPredecessors.size() > 0
                    && itFvPredecessors.size() > 0
                    && itBaAuList.size() > 0
                    && itFvAPList.size() > 0
                    && (itLtermFvList.size() > 0 || itLtermVkposList
                    .size() > 0)) {
                // All five parts; it appears only when every list, or at least one of the
                // lead-time lists, is non-empty.
                if (workflowJM.getItemCount() > 0)
                    workflowJM.add(new JSeparator(JSeparator.HORIZONTAL));
                // create action
                JMenuItem incommingJMI = new JMenuItem();
                // Last entry, so it sits at the bottom of the submenu when shown.
                incommingJMI
                        .setAction(new SimWriteWorkflowAction(
                                itPredecessors, itFvPredecessors,
                                itBaAuList, itFvAPList, itLtermFvList,
                                itLtermVkposList,
                                "AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
                incommingJMI.setOpaque(true);
                incommingJMI
                        .setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                workflowJM.add(incommingJMI);
            }
            // add menue
            if (workflowJM.getItemCount() > 0) {
                // With no entries, for example when every workflow setting is "0", no workflow
                // submenu is added; otherwise its enabled state follows the connector's isAllowed.
                workflowJM.setOpaque(true);
                workflowJM.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                groupJM.add(workflowJM);
                workflowJM
                        .setEnabled(SimV
                                .getDatapool()
                                .getDatasourceConnector()
                                .isAllowed());
            }
        }
    }

    /*
     * creates the filter menu
     */
    private void addTreeTableFilterAction() {
        // Reads the whole selection, so the filter covers the roots of every selected node.
        TreePath[] selectedTreePaths = table.getSelectionPaths();
        List filterList = new ArrayList();
        for (int k = 0; k < selectedTreePaths.length; k++) {
            // Only nodes implementing ISimNode contribute; others are ignored.
            if (selectedTreePaths[k].getLastPathComponent() instanceof ISimNode) {
                // The node's GUI root object is what the filter works on, so several nodes under
                // one root yield one entry.
                ISimModulGuiObject groupBO = ((ISimNode) selectedTreePaths[k]
                        .getLastPathComponent()).getSimModulGuiObjectRoot();
                // A null root is skipped, and contains keeps each root once.
                if (groupBO != null && !filterList.contains(groupBO)) {
                    filterList.add(groupBO);
                }
            }
        }

        // create the filter menu for the selected roots
        if (filterList.size() > 0) {
            // The three filter actions share the same root list, table and clicked path.
            String filterText = AppSettings.getSetting("MODUL_FIL_TITLE");
            // filter
            JMenu groupJM = new JMenu(filterText);
            groupJM.setIcon(SimIcon.filterNew);
            // create
            JMenuItem creatJMI = new JMenuItem();
            creatJMI.setAction(new SimTreeTableFilterCreateNewAction(table,
                    path, filterList));
            creatJMI.setOpaque(true);
            creatJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            groupJM.add(creatJMI);
            // select
            JMenuItem selectJMI = new JMenuItem();
            selectJMI.setAction(new SimTreeTableFilterSelectAction(table,
                    path, filterList));
            selectJMI.setOpaque(true);
            selectJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            groupJM.add(selectJMI);
            // deselect
            JMenuItem deselectJMI = new JMenuItem();
            deselectJMI.setAction(new SimTreeTableFilterDeselectAction(table,
                    path, filterList));
            deselectJMI.setOpaque(true);
            deselectJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            groupJM.add(deselectJMI);
            // finish menu
            groupJM.setOpaque(true);
            groupJM.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(groupJM);
        }
    }

    /*
     * creates menu if a movement is allowed
     */
    private void addMoveAction(AbSimAgDaten agBO) {
        // At most one move item is added, and only when a manual move exists on an agenda that is
        // not frozen.
        String moveTip = "";
        // A positive manual start marks the agenda as moved by hand; frozen agendas get no move
        // item.
        if (agBO.getManStart() > 0 && !agBO.isFrozenAg()) {
            moveTip = AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT");
            // move to start or end depending of the base dataset
            long startZeit = agBO.getStartZeit();
            // In a simulation dataset the simulated start replaces the regular start as the point
            // of comparison.
            if (SimBasic.getActualDataset("V").isSimulation()) {
                startZeit = agBO.getSimStart();
            }
            // get move to depending on start and movement
            if (agBO.getManStart() < startZeit) {
                // The arrow shows which way the manual start lies from the reference start.
                // Example: manual start 500 and reference start 800 gives a left arrow; 800 or
                // more gives a right arrow.
                JMenuItem delmoveAJMI = new JMenuItem();
                delmoveAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.arrow_left, "DELMOVE", moveTip));
                delmoveAJMI.setOpaque(true);
                delmoveAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(delmoveAJMI);
            } else {
                // Also used when the manual start equals the reference start.
                JMenuItem delmoveAJMI = new JMenuItem();
                delmoveAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.arrow_right, "DELMOVE", moveTip));
                delmoveAJMI.setOpaque(true);
                delmoveAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(delmoveAJMI);
            }
        } else if ((SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV
                .getLicenseType().equals(SimV.LicenseType.ADVANCED))
                && agBO.isTermfix() && !agBO.isFrozenAg()) {
            // schedule date, the item is built but not added to the popup
            moveTip = AppSettings.getSetting("V_ACTION_TERMFIX_OUT");
            // Applies only to BASIC or ADVANCED licenses, for agendas with a fixed schedule that
            // are not frozen.
            JMenuItem delmoveAJMI = new JMenuItem();
            delmoveAJMI.setAction(new SimTreeTableFixTimeAction(table,
                    path, SimIcon.deleteAllMovementsIcon, "DELMOVE", moveTip));
            delmoveAJMI.setOpaque(true);
            delmoveAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        }
    }

    /*
     * creates menu for fixed time
     */
    private void addFixTimeAction(AbSimAgDaten agBO) {
        // At most one of two items, removing or setting a fixed time, is added.
        String moveTip = "";
        // check if fixed times could be allowed
        boolean allowed = true;
        // The agenda itself, or any member of its group, with a BDE start or the frozen flag
        // blocks fixed-time items.
        if (agBO.getBdeStart() != 0 || agBO.isFrozenAg())
            allowed = false;
        else {
            // The group check stops at the first blocked member.
            Iterator itgr = agBO.getGruppierung()
                    .iterator();
            while (itgr.hasNext()) {
                AbSimAgDaten gragBO = (AbSimAgDaten) itgr.next();
                if (gragBO.getBdeStart() != 0 || gragBO.isFrozenAg()) {
                    allowed = false;
                    break;
                }
            }
        }
        // create action
        if (allowed) {
            // A positive fix start offers removal ("DELFIX"); otherwise setting a fixed time
            // ("SETFIX") is offered.
            if (agBO.getFixStart() > 0) {
                moveTip = AppSettings.getSetting("V_ACTION_FIX_TIME_OUT");
                JMenuItem delfixAJMI = new JMenuItem();
                delfixAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.deleteAllFixTimesIcon, "DELFIX", moveTip));
                delfixAJMI.setOpaque(true);
                delfixAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(delfixAJMI);
            } else {
                moveTip = AppSettings.getSetting("V_ACTION_FIX_TIME");
                JMenuItem setfixAJMI = new JMenuItem();
                // "SETFIX" uses the timetable icon, in contrast to the removal icon above.
                setfixAJMI.setAction(new SimTreeTableFixTimeAction(table,
                        path, SimIcon.timetableIcon, "SETFIX", moveTip));
                setfixAJMI.setOpaque(true);
                setfixAJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(setfixAJMI);
            }
        }
    }

    /*
     * creates menu for alternatives
     */
    private void addAlternativeAction(AbSimAgDaten agBO) {
        // Builds an alternatives submenu only for an unblocked agenda that actually has
        // alternatives.
        String moveTip = "";
        // check if alternatives could be created
        boolean allowed = true;
        // The same blocking rule as for fixed times, covering the agenda and its group members.
        if (agBO.getBdeStart() != 0 || agBO.isFrozenAg())
            allowed = false;
        else {
            // The first blocked group member disables the whole submenu.
            Iterator itgr = agBO.getGruppierung()
                    .iterator();
            while (itgr.hasNext()) {
                AbSimAgDaten gragBO = (AbSimAgDaten) itgr.next();
                if (gragBO.getBdeStart() != 0 || gragBO.isFrozenAg()) {
                    allowed = false;
                    break;
                }
            }
        }
        if (allowed) {
            // check if alternatives exist for the agenda
            SimAgDaten agData = (SimAgDaten) SimAgDaten.getCache()
                    .get(agBO.getId());
            if (agData.alt_existingOfAg()) {
                // create a menu
                moveTip = AppSettings.getSetting("V_ACTION_ALTERNATIVE");
                // The submenu title reuses the tooltip setting for alternatives.
                JMenu alternativeJM = new JMenu(moveTip);
                alternativeJM.setIcon(SimIcon.contextAlt);
                // remove
                if (agData.alt_getFixedAlternativeAg() != null) {
                    moveTip = AppSettings.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT");
                    JMenuItem delaltJMI = new JMenuItem();
                    delaltJMI.setAction(new SimTreeTableAlternativeAction(
                            table, path, SimIcon.deleteAllFixAlternativesIcon,
                            "DELALT", moveTip));
                    delaltJMI.setOpaque(true);
                    delaltJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    alternativeJM.add(delaltJMI);
                }
                // Removing fixed resources is offered only when fixed resources exist.
                if (agData.alt_existFixedResourcesAg()) {
                    moveTip = AppSettings.getSetting("V_ACTION_FIX_RESOURCE_OUT");
                    JMenuItem delfraJMI = new JMenuItem();
                    delfraJMI.setAction(new SimTreeTableAlternativeAction(
                            table, path, SimIcon.deleteAllFixResourcesIcon,
                            "DELRESS", moveTip));
                    delfraJMI.setOpaque(true);
                    delfraJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    alternativeJM.add(delfraJMI);
                }

                // edit
                moveTip = AppSettings.getSetting("V_ACTION_EDIT_ALTERNATIVE");
                // Editing is added whenever the submenu exists, so the submenu is never empty.
                JMenuItem editaltJMI = new JMenuItem();
                editaltJMI.setAction(new SimTreeTableAlternativeAction(
                        table, path, SimIcon.contextAltEdit,
                        "EDITALT", moveTip));
                editaltJMI.setOpaque(true);
                editaltJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                alternativeJM.add(editaltJMI);


                alternativeJM.setOpaque(true);
                alternativeJM.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(alternativeJM);
            }
        }
    }

    /*
     * creates menu - material status
     */
    private void addBeschaffungsstatusAction(AbSimAgDaten agBO) {
        String moveTip = "";
        // The status item appears when the agenda has any procurement entries or any predecessor
        // agendas.
        if (agBO.getBeschaffungen().keySet().size() > 0
                || agBO.getVorgaengerAgList().size() > 0) {
            // create an item
            moveTip = AppSettings.getSetting("V_ACTION_BESCHAFFUNGSSTATUS");
            JMenuItem statusJMI = new JMenuItem();
            // The status action is built from the table and clicked path, not from the agenda
            // object.
            statusJMI.setAction(new SimTreeTableBeschaffungsstatusAction(
                    table, path, SimIcon.materialsichtViewIcon, moveTip));
            statusJMI.setOpaque(true);
            statusJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(statusJMI);

        }
    }

    /*
     * creates menu for priority
     */
    private void addPrioAction(AbSimAgDaten agBO) {
        // Builds the priority item from the shared table and path; the edit action receives no
        // agenda object.
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_PRIO");
        JMenuItem editprioJMI = new JMenuItem();
        editprioJMI.setAction(new SimTreeTableEditPrioAction(table,
                path, SimIcon.contextPrioEdit, moveTip));
        editprioJMI.setOpaque(true);
        editprioJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(editprioJMI);
    }

    /*
     * creates menu for priority of an order
     */
    private void addPrioAction(AbSimAuDaten auBO) {
        // Same item for an order, also built from the table and path.
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_PRIO");
        JMenuItem editprioJMI = new JMenuItem();
        editprioJMI.setAction(new SimTreeTableEditPrioAction(table,
                path, SimIcon.contextPrioEdit, moveTip));
        editprioJMI.setOpaque(true);
        editprioJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(editprioJMI);
    }

    /*
     * creates a menu for node notes
     */
    private void addSimNotizAction(AbSimAgDaten agBO) {
        // Note item for an agenda, built from the table and path.
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_SIM_NOTE");
        // create action
        JMenuItem editnoteJMI = new JMenuItem();
        editnoteJMI.setAction(new SimTreeTableEditNoteAction(table,
                path, SimIcon.contextNoteEdit, moveTip));
        editnoteJMI.setOpaque(true);
        editnoteJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(editnoteJMI);
    }

    /**
     * Order variant of the note item; the action is the same as for agendas.
     */
    private void addSimNotizAction(AbSimAuDaten auBO) {
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_SIM_NOTE");
        // create action
        JMenuItem editnoteJMI = new JMenuItem();
        editnoteJMI.setAction(new SimTreeTableEditNoteAction(table,
                path, SimIcon.contextNoteEdit, moveTip));
        editnoteJMI.setOpaque(true);
        editnoteJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(editnoteJMI);
    }

    /*
     * creates menu for extra times
     */
    private void addSimExtraTimeAction(AbSimRSDaten ressBO) {
        // Adds the extra-time editor for the clicked resource path.
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_SIM_EXTRATIME");
        JMenuItem extratimeJMI = new JMenuItem();
        extratimeJMI.setAction(new SimTreeTableEditExtraTimeAction(
                table, path, SimIcon.timetableIcon, moveTip));
        extratimeJMI.setOpaque(true);
        extratimeJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(extratimeJMI);
    }

    /*
     * creates menu to remove all user defined extra times
     */
    private void addSimExtraTimeRemoveAction(AbSimRSDaten ressBO) {
        // The remove item reuses the icon for deleting fixed times.
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_SIM_EXTRATIME_REMOVE");
        JMenuItem extratimeJMI = new JMenuItem();
        extratimeJMI.setAction(new SimTreeTableRemoveExtraTimesAction(
                table, path, SimIcon.deleteAllFixTimesIcon, moveTip));
        extratimeJMI.setOpaque(true);
        extratimeJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(extratimeJMI);
    }

    /*
     * creates menu for frozen zone - delete frozen agenda list for resource
     */
    private void addSimDeleteFrozenZoneAction(TreePath[] path) {
        // The parameter hides the path field, so the action receives all selected paths rather
        // than the clicked one.
        String moveTip = "";
        moveTip = AppSettings.getSetting("V_ACTION_DELETE_FROZENZONE");
        JMenuItem frozendeleteJMI = new JMenuItem();
        // One action for the whole selection; which resources qualify is decided inside the
        // action.
        frozendeleteJMI.setAction(new SimTreeTableDeleteFrozenZoneAction(table,
                path, SimIcon.frozenDelete, moveTip));
        frozendeleteJMI.setOpaque(true);
        frozendeleteJMI.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(frozendeleteJMI);

    }

    /**
     * Compares the order within all parameter comands
     */
    class DatasourceConnector_CommandsComparator implements
            Comparator<String> {
        /**
         * Walks the sorted parameter command list, then the sorted data command list; whichever
         * string is met first sorts earlier, and strings found in neither list compare as 0.
         * Example: if the list yields GRUPPE before SIMNOTIZ, compare("SIMNOTIZ", "GRUPPE") meets
         * GRUPPE first and returns 1.
         */
        @Override
        public int compare(String o1, String o2) {
            // get sorted command list
            Iterator itlist = DatasourceConnector_Commands
                    .getSortedParameterComandList().iterator();
            // Every parameter command sorts before every data command.
            while (itlist.hasNext()) {
                DatasourceConnector_Commands.Commands c = (DatasourceConnector_Commands.Commands) itlist
                        .next();
                if (c.name().equals(o1))
                    return -1;
                else if (c.name().equals(o2))
                    return 1;
            }
            // get sorted command list
            itlist = DatasourceConnector_Commands
                    .getSortedDataComandList().iterator();
            // Reached only when neither string is a parameter command.
            while (itlist.hasNext()) {
                DatasourceConnector_Commands.Commands c = (DatasourceConnector_Commands.Commands) itlist
                        .next();
                if (c.name().equals(o1))
                    return -1;
                else if (c.name().equals(o2))
                    return 1;
            }
            // Neither string is a known command name.
            return 0;
        }
    }
}
