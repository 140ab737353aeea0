/*
 * Builds the context popup menu for a selection in a FlexGantt layer container of the simulation
 * viewer. initActions stores the container, tree path and popup and remembers the last selected
 * timeline object. Only if one exists does it add, in this order: the write-pass and workflow
 * submenus (when default actions are requested), a release entry, and one submenu per id found for
 * the selection, followed by business-app, dashboard and infosystem entries. The id fields are
 * shared state: generateActionsForPopupMenu clears them, its type checks and the setParam helpers
 * fill them, and the same method then turns each non-empty one into entries and command values.
 * Every private builder relies on initActions having set lc, path and popup first.
 */
package de.talrarel.simviewer.abas.action;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.cost.job.SimCostJobNode;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckDatenNode;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyDatenNode;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuDatenNode;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBeDatenNode;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvDatenNode;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaDatenNode;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvAO;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvAOJob;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvDatenNode;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDatenNode;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowObjectAction;
import de.talrarel.simviewer.viewer.action.SimLayerContainerWritePassesAction;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngWipAO;
import de.talrarel.simviewer.views.eng.SimEngWipNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobNodeAgPur;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.mit.SimMitMaAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.TreePath;

/**
 * SimLayerContainerActionCreator for abas ERP.
 *
 */
@SimClassNameAlias("SimLayerContainerActionCreator_abas")
public class SimLayerContainerActionCreator_abas implements ISimModulAction {

    /**
     * Container whose current selection is read again by each builder method. It is also handed to
     * every show-object and write-pass action, so those actions work on the same view. It is
     * reassigned on every initActions call, so one instance can serve successive popups.
     */
    private LayerContainer lc;
    /**
     * Tree path of the row under the popup. Its last component is tested against many node types.
     * Because these node checks come after the bar checks, a node match assigns values after, and
     * so in place of, those taken from the selected timeline object in the same method.
     */
    private TreePath path;
    /**
     * Last entry of the container's selection list, or null when nothing is selected; null makes
     * initActions add nothing at all. It is typed Object because it is only examined through
     * instanceof checks against the bar classes.
     */
    private Object tlo;
    /**
     * Menu that every builder appends to. The order of calls in initActions, and of the blocks
     * inside each method, is therefore the order in which the user sees the entries.
     */
    private JPopupMenu popup;
    // Id-Variablen der Parameter
    private String idfv = "";
    /**
     * Like the other id fields here, this holds one object id as text, with the empty string
     * meaning not found. generateActionsForPopupMenu resets all of them to empty and fills them
     * from the selection. It then adds a show/change submenu for each non-empty one and writes
     * most of them into the infosystem command string.
     */
    private String idba = "";
    private String artikel = "";
    private String vkpos = "";
    private String idag = "";
    private String idas = "";
    private String mgr = "";
    private String idfm = "";
    private String kunde = "";
    /**
     * Set only when a work step's id differs from the id of its order. In that case the step's
     * original id wins over its own id whenever the original id is non-empty.
     */
    private String agres = "";
    private String abtlg = "";
    /**
     * Filled only from a capability row under a job or job-step row whose resource is of the FM
     * kind: it takes the id of the step's FM entry whose master id equals idfm.
     */
    private String fmres = "";
    private String vkkopf = "";
    private String bv = "";
    private String bestellung = "";
    private String bestPos = "";
    /**
     * Taken from the work step behind a bar or row. It gets its own submenu but is not part of the
     * infosystem command.
     */
    private String idBde = "";
    private String idMa = "";
    private String idLief = "";
    /**
     * Order id when setParamJob sees type LF. It is also the third fallback for the ypekpos value
     * of the infosystem command.
     */
    private String idLf = "";
    /**
     * Order id when setParamJob sees type UV. It is the last fallback for ypekpos, after bestPos,
     * bv and idLf.
     */
    private String idUv = "";
    /**
     * Department of the last order passed to setParamJob. It gets no menu entry of its own; it
     * only replaces abtlg when no row or bar set a department directly.
     */
    private String idabtlgJob = "";
    private String idDisponent = "";
    private String idProjekt = "";
    private String idPv = "";
    private String idZz = "";
    private String idProjektteam = "";
    private String idAa = "";
    private String idServAu = "";
    private String idServPos = "";
    private String idServRes = "";
    /**
     * Written by several setters, each overwriting the previous value, so the last object
     * processed decides the yevvorgang value of the infosystem command. No submenu is created for
     * it.
     */
    private String vorgang = "";
    /**
     * Can come from a position whose order is a blanket order, or from a position's frame-position
     * reference. When the reference is present it overrides the former.
     */
    private String rahmenpos = "";
    private String rahmenkopf = "";

    /**
     * Tree-table popups get no entries from this class; only the layer-container variant below
     * builds menus.
     */
    @Override
    public void initActions(TreeTable treetable, TreePath path, JPopupMenu popup, boolean defaultActions) {
        // Not needed here.
    }

    /**
     * Entry point for a popup on the Gantt layers. The three builder methods it calls read the
     * fields assigned here instead of taking parameters, which is why these assignments come
     * before any builder runs.
     */
    @Override
    public void initActions(LayerContainer lc, TreePath path, JPopupMenu popup, boolean defaultActions) {
        /**
         * Start Popupmenueaufbau.
         */
        this.lc = lc;
        this.path = path;
        this.popup = popup;
        // Cleared first, so that a timeline object remembered from an earlier popup cannot pass
        // the null check below when the new selection is empty.
        this.tlo = null;

        // Das zuletzt selektierte Objekt merken
        for (TimelineObjectPath top : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
            // Each iteration overwrites tlo, so after the loop it holds the last element of the
            // selection list. With three selected bars only the third decides the id entries,
            // while the release and workflow builders still walk the whole list.
            tlo = top.getTimelineObject();
        }
        // Nur wenn Objekt selektiert ist
        if (tlo != null) {
            // defaultActions only gates the write-pass and workflow submenus. The release entry
            // and the id-based entries are added whenever an object is selected, always after the
            // default submenus.
            if (defaultActions) {
                generateDefaultActionsForPopupMenu();
            }
            // Freigabe-Aktion fuer Fertigungsvorschlaege
            generateReleaseAction();
            // Verarbeiten der zusaetzlichen Parameter zur Selektion
            generateActionsForPopupMenu();
        }
    }

    /**
     * Builds two independent submenus from the whole selection: one to write passes for selected
     * work-step bars, and one offering workflows over orders, steps and customer order positions.
     * Each part is skipped when the datapool has no datasource connector. When the connector
     * reports the user is not allowed, each submenu is shown disabled instead of being left out.
     */
    private void generateDefaultActionsForPopupMenu() {
        // Nur wenn der Connector vorhanden ist
        if (SimV.getDatapool().getDatasourceConnector() != null) {
            // Submenue anlegen
            JMenu menuX = new JMenu(AppSettings.getSetting("V_ACTION_WRITE_PASSES_PARAM"));
            menuX.setIcon(SimIcon.pencil);

            // All connectable objects
            Map<String, IDatasourceObject> datasourceObjects = SimV
                    .getDatapool()
                    .getDatasourceConnector()
                    .getdatasourceObjects();

            // Keys of datasource objects that the connector marks as selected for connection. A
            // pass name below is only offered when its key appears here, and the same key later
            // looks up the entry label.
            List<String> tmpAvatibleObjects = new ArrayList<>();
            for (String key : datasourceObjects.keySet()) {
                if (datasourceObjects.get(key).isConnSelected()) {
                    tmpAvatibleObjects.add(key);
                }
            }

            /**
             * Übergeben an SimLayerContainerWritePassesAction-Klasse.
             */
            List<String> tmpAvaliblePasses = new ArrayList<>();
            // Timeline objects that every write-pass action receives. Only SimJobAOAg bars are
            // collected and other selected bars are ignored. When none of the selected bars is
            // such a bar, no pass name is added and the submenu is not created.
            List<DefaultTimelineObject> tmpSimObjects = new ArrayList<>();
            // Connectable objects if any!
            if (tmpAvatibleObjects.size() > 0) {
                // Selected objects
                List<TimelineObjectPath> ptos = (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects();
                // Walks the whole selection, not only tlo. The cast requires every selected object
                // to be a DefaultTimelineObject.
                for (TimelineObjectPath pto : ptos) {
                    // TimelineObject fuer Schreibaktion
                    DefaultTimelineObject tloEntity = (DefaultTimelineObject) pto.getTimelineObject();
                    // Nur bei Auftragsarbeitsgängen
                    if (tloEntity instanceof SimJobAOAg) {
                        // Action an alle verarbeiteten Objekte uebergeben
                        tmpSimObjects.add(tloEntity);
                        // Passenden Pass aufnehmen (ALTERNATIVE)
                        if (tmpAvatibleObjects.contains("ALTERNATIVE")
                                && !tmpAvaliblePasses.contains("ALTERNATIVE")) {
                            // Each of the six fixed pass names is added at most once, however many
                            // bars are selected. Example: connected keys ALTERNATIVE and AU_PRIO
                            // with two SimJobAOAg bars selected give [ALTERNATIVE, AU_PRIO], and
                            // the second bar adds nothing. Connected names outside these six are
                            // never offered by this submenu.
                            tmpAvaliblePasses.add("ALTERNATIVE");
                        }
                        // Passenden Pass aufnehmen (SIMNOTIZ)
                        if (tmpAvatibleObjects.contains("SIMNOTIZ")
                                && !tmpAvaliblePasses.contains("SIMNOTIZ")) {
                            tmpAvaliblePasses.add("SIMNOTIZ");
                        }
                        // Passenden Pass aufnehmen (AU_PRIO)
                        if (tmpAvatibleObjects.contains("AU_PRIO")
                                && !tmpAvaliblePasses.contains("AU_PRIO")) {
                            tmpAvaliblePasses.add("AU_PRIO");
                        }
                        // Passenden Pass aufnehmen (AG_START)
                        if (tmpAvatibleObjects.contains("AG_START")
                                && !tmpAvaliblePasses.contains("AG_START")) {
                            tmpAvaliblePasses.add("AG_START");
                        }
                        // Passenden Pass aufnehmen (AG_FIXSTART)
                        if (tmpAvatibleObjects.contains("AG_FIXSTART")
                                && !tmpAvaliblePasses.contains("AG_FIXSTART")) {
                            tmpAvaliblePasses.add("AG_FIXSTART");
                        }
                        // Passenden Pass aufnehmen (GRUPPE)
                        if (tmpAvatibleObjects.contains("GRUPPE")
                                && !tmpAvaliblePasses.contains("GRUPPE")) {
                            tmpAvaliblePasses.add("GRUPPE");
                        }
                    }
                }
            }
            // An empty pass list means no submenu at all. A selection without work-step bars, or a
            // connector without matching keys, leaves the popup unchanged here.
            if (tmpAvaliblePasses.size() > 0) {
                // Sorts by the connector's command order, using the comparator at the end of the
                // class, so entries follow that order rather than the order in which the checks
                // above added them.
                Collections.sort(tmpAvaliblePasses, new DatasourceConnector_CommandsComparator());
                // Alle MenuItems mit der Action und dem Icon hinzufuegen
                // Alle Objekte (nur wenn mehr als 1 Pass angebunden ist)
                if (tmpAvaliblePasses.size() > 1) {
                    // The combined entry uses pass key ALL and the label from MODUL_SEARCH_BT_ALL,
                    // and appears only when at least two passes exist. Example: [AU_PRIO,
                    // SIMNOTIZ] gives ALL, a separator, AU_PRIO, SIMNOTIZ; a single pass gives
                    // just that pass.
                    JMenuItem mi = new JMenuItem();
                    // Action an alle verarbeiteten Objekte uebergeben
                    SimLayerContainerWritePassesAction action
                            = new SimLayerContainerWritePassesAction(lc, "ALL",
                                    AppSettings.getSetting("MODUL_SEARCH_BT_ALL"),
                                    SimIcon.pencil, tmpSimObjects);
                    // Action an alle Menueeintraege uebergeben
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    menuX.add(mi);
                    JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
                    separator.setOpaque(true);
                    separator.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    menuX.add(separator);
                }
                // Passes
                for (String pass : tmpAvaliblePasses) {
                    // Icon waehlen
                    ImageIcon actionIcon = SimIcon.pencil;
                    // Picks an icon per pass name. A name without a matching branch keeps the
                    // pencil icon chosen above.
                    if (pass.equals("ALTERNATIVE")) {
                        actionIcon = SimIcon.contextAlt;
                    } else if (pass.equals("SIMNOTIZ")) {
                        actionIcon = SimIcon.contextNoteEdit;
                    } else if (pass.equals("AU_PRIO")) {
                        actionIcon = SimIcon.contextPrioEdit;
                    } else if (pass.equals("AG_START")) {
                        actionIcon = SimIcon.arrow_left;
                    } else if (pass.equals("AG_FIXSTART")) {
                        actionIcon = SimIcon.clock_accept;
                    } else if (pass.equals("AG_FIXSTART")) {
                        actionIcon = SimIcon.editObjectIcon;
                    } else if (pass.equals("SONDERZEIT")) {
                        actionIcon = SimIcon.timetableIcon;
                    } else if (pass.equals("LTERM")) {
                        actionIcon = SimIcon.editObjectIcon;
                    } else if (pass.equals("PRODPLAN")) {
                        actionIcon = SimIcon.editObjectIcon;
                    }
                    // Adds one entry per pass. The label is the toString of the connector object
                    // stored under the pass key. That key exists in the map because it came from
                    // the connected-key list built from the same map.
                    JMenuItem mi = new JMenuItem();
                    // Action an alle verarbeiteten Objekte uebergeben
                    SimLayerContainerWritePassesAction action
                            = new SimLayerContainerWritePassesAction(lc, pass, datasourceObjects.get(pass).toString(),
                                    actionIcon, tmpSimObjects);
                    // Action an alle Menueeintraege uebergeben
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    menuX.add(mi);
                }
                // The submenu is styled like its entries before it is attached, so the whole menu
                // uses the layout manager's background colour.
                menuX.setOpaque(true);
                menuX.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                // Submenue dem Popupmenue uebergeben
                popup.add(menuX);
                // Berechtigungsueberpruefung
                menuX.setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());
            }
        }

        // Second, independent part. It collects orders, work steps and customer order positions
        // from the selection and derives one input list per workflow kind. It then offers every
        // single or combined workflow whose lists are non-empty and whose setting allows it.
        if (SimV.getDatapool().getDatasourceConnector() != null) {
            /**
             * Workflows anlegen...
             */
            List<AbSimAgDaten> selAgList = new ArrayList<>();
            // selFvList gets the order behind every selected bar or row, whatever its type.
            // selAuList only gets orders selected as whole orders, and all of their work steps are
            // added later. selAgList holds single selected steps.
            List<AbSimAuDaten> selFvList = new ArrayList<>();
            List<AbSimAuDaten> selAuList = new ArrayList<>();
            List<AbSimKdAuPosDaten> selKdPosList = new ArrayList<>();
            // Selektierte Objekte verarbeiten und in Listen ablegen
            for (TimelineObjectPath pto : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
                // This local variable shadows the tlo field, so each selected object is examined
                // in turn, not just the last one.
                DefaultTimelineObject tlo = (DefaultTimelineObject) pto.getTimelineObject();
                AbSimAuDaten abSimFvDaten = null;
                AbSimAuDaten abSimAu = null;
                AbSimAgDaten abSimAgDaten = null;
                // The first four checks derive the order and step from the type of the selected
                // bar. Bars of other types leave all three values null unless a tree-node check
                // below sets them.
                if (tlo instanceof SimJobAOAg) {
                    SimJobAOAg aoAg = (SimJobAOAg) tlo;
                    abSimFvDaten = ((AbSimAgDaten) aoAg.getUserObject()).getAgAuftrag();
                    abSimAgDaten = (AbSimAgDaten) aoAg.getUserObject();
                }
                if (tlo instanceof SimEngAOAg) {
                    SimEngAOAg aoAg = (SimEngAOAg) tlo;
                    abSimFvDaten = ((AbSimAgDaten) aoAg.getUserObject()).getAgAuftrag();
                    abSimAgDaten = (AbSimAgDaten) aoAg.getUserObject();
                }
                if (tlo instanceof SimJobAOJob) {
                    SimJobAOJob aoJob = (SimJobAOJob) tlo;
                    // Job bars map to their order through the SimJobDaten cache, keyed by the user
                    // object's id. The id is expected to be present there, because the lookup
                    // result is dereferenced directly.
                    abSimFvDaten = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aoJob.getUserObject()).getId())).getBO();
                    abSimAu = abSimFvDaten;
                }
                if (tlo instanceof SimKundeJobPosJobAO) {
                    SimKundeJobPosJobAO aoJob = (SimKundeJobPosJobAO) tlo;
                    abSimFvDaten = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aoJob.getUserObject()).getId())).getBO();
                    abSimAu = abSimFvDaten;
                }
                // The tree-path checks run inside the loop, once per selected object, and come
                // after the bar checks, so they override them. Example: a work-step bar selected
                // while the path ends in a SimJobNode yields the node's order as the order, while
                // the step taken from the bar stays in abSimAgDaten.
                if (this.path.getLastPathComponent() instanceof SimJobNode) {
                    SimJobNode node = (SimJobNode) this.path.getLastPathComponent();
                    abSimFvDaten = node.getSimBO();
                    abSimAu = abSimFvDaten;
                }
                if (this.path.getLastPathComponent() instanceof SimJobNodeAg) {
                    SimJobNodeAg node = (SimJobNodeAg) this.path.getLastPathComponent();
                    abSimFvDaten = node.getSimBO().getAgAuftrag();
                    abSimAgDaten = node.getSimBO();
                }
                // A capability row contributes only when it carries a work step; otherwise the
                // values from the bar checks stay.
                if (this.path.getLastPathComponent() instanceof SimRessNodeKap) {
                    SimRessNodeKap node = (SimRessNodeKap) this.path.getLastPathComponent();
                    if (node.getAg() != null) {
                        abSimFvDaten = node.getAg().getAgAuftrag();
                        abSimAgDaten = node.getAg();
                    }
                }
                if (this.path.getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                    SimKundeJobPosJobNode node = (SimKundeJobPosJobNode) this.path.getLastPathComponent();
                    abSimFvDaten = node.getSimBO();
                    abSimAu = abSimFvDaten;
                }
                // Purchase rows only count when their business object is an order; purchase
                // objects of other types contribute nothing here.
                if (this.path.getLastPathComponent() instanceof SimPurchaseDatenNode) {
                    SimPurchaseDatenNode node = (SimPurchaseDatenNode) this.path.getLastPathComponent();
                    ISimBusinessObject obj = node.getSimBO().getBO();
                    if (obj instanceof AbSimAuDaten) {
                        abSimFvDaten = (AbSimAuDaten) obj;
                        abSimAu = abSimFvDaten;
                    }
                }
                // Each order is recorded once, and its customer order positions are collected
                // together with it. Positions are therefore only pulled in the first time the
                // order is seen.
                if (abSimFvDaten != null) {
                    // Nur wenn neu
                    if (!selFvList.contains(abSimFvDaten)) {
                        // Als ausgewaehlt markieren...
                        selFvList.add(abSimFvDaten);
                        // Alle Kundenauftragspositionen hinzufuegen (falls vorhanden)
                        for (AbSimKdAuPosDaten abSimKdAuPosDaten : abSimFvDaten.getKdAuPosList()) {
                            // Liste wenn nicht vorhanden aktualisieren...
                            if (!selKdPosList.contains(abSimKdAuPosDaten)) {
                                selKdPosList.add(abSimKdAuPosDaten);
                            }
                        }
                    }
                }
                if (abSimAgDaten != null) {
                    if (!selAgList.contains(abSimAgDaten)) {
                        selAgList.add(abSimAgDaten);
                    }
                }
                if (abSimAu != null) {
                    if (!selAuList.contains(abSimAu)) {
                        selAuList.add(abSimAu);
                    }
                }
                // A customer-position bar contributes all jobs of that position to the order list
                // and the position itself to the position list. These jobs are not added to
                // selAuList, so their work steps do not enter the step list built below.
                if (tlo instanceof SimKundeJobPosAO) {
                    SimKundeJobPosAO aoJob = (SimKundeJobPosAO) tlo;
                    AbSimKdAuPosDaten abSimBO = ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(((AbSimKdAuPosDaten) aoJob.getUserObject()).getId())).getBO();
                    // Alle Vorschlaege zur Position bearbeiten.
                    for (AbSimAuDaten abSimFVKdPosJob : abSimBO.getKdAuPosJobList()) {
                        if (!selFvList.contains(abSimFVKdPosJob)) {
                            // Als ausgewaehlt markieren...
                            selFvList.add(abSimFVKdPosJob);
                        }
                    }
                    // Diese Position markieren...
                    if (!selKdPosList.contains(abSimBO)) {
                        selKdPosList.add(abSimBO);
                    }
                }
            }

            // Ablagelisten initialisieren
            List<AbSimAgDaten> agList = new ArrayList<>();
            // fvList keeps only the directly derived orders. allFvList starts as a copy and is
            // extended with predecessor orders below, and settings decide later which of the two
            // each workflow uses.
            List<AbSimAuDaten> fvList = new ArrayList<>();
            List<AbSimAuDaten> allFvList = new ArrayList<>();

            // Auftraege in Ablageliste uebernehmen
            fvList.addAll(selFvList);
            // Arbeitsgaenge separieren
            Set<AbSimAgDaten> tmpAgList = new LinkedHashSet<>();
            // The insertion-ordered set drops duplicates while keeping order: steps of whole
            // selected orders come first, then individually selected steps. A step that is both
            // selected and part of a selected order appears once, at its first position.
            for (AbSimAuDaten simAuDaten : selAuList) {
                // Alle Arbeitsgaenge des Auftrags
                tmpAgList.addAll((Collection<AbSimAgDaten>) (Collection) simAuDaten.getAgMap().values());
            }
            // Selektierte Arbeitsgaenge ebenfalls hinzufuegen
            tmpAgList.addAll(selAgList);

            // Einzufuegende Liste von Arbeitsgaengen...
            agList = new ArrayList<>(tmpAgList);

            // Gesamtliste anstellen...
            allFvList.addAll(fvList);
            // Vorgaenge nachziehen...
            List<AbSimAuDaten> visitedList = new ArrayList<>();
            // Breadth-first walk over predecessor links: currentList is one level and parentList
            // the next. visitedList holds every order already reached, including the start orders,
            // so each order is expanded once and cyclic links still end the loop.
            List<AbSimAuDaten> currentList = new ArrayList<>();

            // Selektierte Auftraege als Startpunkt...
            for (AbSimAuDaten auDaten : allFvList) {
                visitedList.add(auDaten);
                currentList.add(auDaten);
            }

            // Verlinkungen ermitteln...
            while (currentList.size() != 0) {
                // Example: selected order A has a step whose predecessor step belongs to B, and B
                // has one in C. Level one finds B, level two finds C, level three finds nothing
                // and the loop stops, leaving allFvList as [A, B, C].
                List<AbSimAuDaten> parentList = new ArrayList<>();
                for (AbSimAuDaten auDatenChild : currentList) {
                    for (AbSimAgDaten abSimAgDatenChild : (Collection<AbSimAgDaten>) (Collection) auDatenChild.getAgMap().values()) {
                        for (AbSimAgDaten abSimAgDatenVor : abSimAgDatenChild.getVorgaengerAgList()) {
                            // Bereits besucht...
                            if (visitedList.contains(abSimAgDatenVor.getAgAuftrag())) {
                                // Orders already reached are neither expanded again nor added
                                // twice. A predecessor step inside the same order is skipped as
                                // well, because that order is already visited.
                                continue;
                            }
                            // Als besucht markieren...
                            visitedList.add(abSimAgDatenVor.getAgAuftrag());
                            // Zur Suchliste hinzufuegen...
                            parentList.add(abSimAgDatenVor.getAgAuftrag());
                            // Nur wenn noch nicht in der Gesamtliste
                            if (!allFvList.contains(abSimAgDatenVor.getAgAuftrag())) {
                                // Vorgaenge zur Gesamtliste hinzufuegen...
                                allFvList.add(abSimAgDatenVor.getAgAuftrag());
                            }
                        }
                    }
                }
                // Naechste Ebene...
                currentList = parentList;
            }

            // Alle Arbeitsgaenge fuer AG_START, ALTERNATIVE ermitteln
            List<AbSimAgDaten> agStartList = new ArrayList<>();
            // Input list per workflow kind. Each stays empty when its datasource key is not
            // connected or no matching objects exist, and an empty list hides every workflow entry
            // that needs it.
            List<AbSimAgDaten> alternativeList = new ArrayList<>();
            // Alle Auftraege fuer RELEASEBA ermitteln
            List<AbSimAuDaten> releaseBaList = new ArrayList<>();
            // Alle Auftraege fuer PRODPLAN ermitteln
            List<AbSimAuDaten> prodplanList = new ArrayList<>();
            // Alle Auftraege und Positionen fuer LTERM ermitteln
            List<AbSimAuDaten> ltermAuList = new ArrayList<>();
            List<AbSimKdAuPosDaten> ltermPosList = new ArrayList<>();
            // Entscheidung treffen
            if (SimV.getDatapool().getDatasourceConnector() != null) {
                // Connectable objects if any!
                Map<String, IDatasourceObject> allObjects = SimV
                        .getDatapool()
                        .getDatasourceConnector()
                        .getdatasourceObjects();
                // Same connected-key filter as in the write-pass part, recomputed here because the
                // first part's list only lives inside its own block.
                List<String> tmpAvatibleObjects = new ArrayList<>();
                // Selected objects herausfiltern
                for (String key : allObjects.keySet()) {
                    IDatasourceObject obj = allObjects.get(key);
                    if (obj.isConnSelected()) {
                        tmpAvatibleObjects.add(key);
                    }
                }
                // Alle Anforderungen ermitteln
                if (tmpAvatibleObjects.contains("AG_START")) {
                    // AG_START takes every collected work step unchanged, including all steps of
                    // whole selected orders.
                    for (AbSimAgDaten simAgDaten : agList) {
                        agStartList.add(simAgDaten);
                    }
                }
                if (tmpAvatibleObjects.contains("ALTERNATIVE")) {
                    for (AbSimAgDaten simAgDaten : agList) {
                        // Alternative muessen vorhanden sein
                        if (((SimAgDaten) SimAgDaten.getCache().get(simAgDaten.getId())).alt_existingOfAg()) {
                            if (simAgDaten.getId().endsWith(",4,0)")) {
                                alternativeList.add(simAgDaten);
                            }
                        }
                    }
                }

                // Release list: a non-null value other than "1" limits it to directly selected
                // orders, while an absent setting or "1" takes allFvList with its predecessors.
                // Either way only type FV counts. Example: with value "0", selected FV A and
                // predecessor FV B give [A]; with no value they give [A, B].
                if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") != null
                        && !AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1")) {
                    for (AbSimAuDaten simAuDaten : fvList) {
                        // Nur Fertigungsvorschlaege
                        if (simAuDaten.getTyp().equals("FV")) {
                            releaseBaList.add(simAuDaten);
                        }
                    }
                } else {
                    for (AbSimAuDaten simAuDaten : allFvList) {
                        // Nur Fertigungsvorschlaege
                        if (simAuDaten.getTyp().equals("FV")) {
                            releaseBaList.add(simAuDaten);
                        }
                    }
                }
                // Same choice for the production-plan list, read from the key spelled
                // V_C_VIEWER_PRODLAN_PRED, but without a type filter, so every order of the chosen
                // list is taken.
                if (AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED") != null
                        && !AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED").equals("1")) {
                    prodplanList.addAll(fvList);
                } else {
                    prodplanList.addAll(allFvList);
                }

                // Alle Positionen zusammenstellen
                // Ohne Verlinkungen
                ltermAuList.addAll(fvList);
                // Direkte Positionszuordnung bevorzugen
                if (selKdPosList.size() > 0) {
                    ltermPosList.addAll(selKdPosList);
                } else {
                    for (AbSimAuDaten simAuDaten : ltermAuList) {
                        for (AbSimKdAuPosDaten simKdAuPosDaten : simAuDaten.getKdAuPosList()) {
                            // Nicht doppelt hinzufuegen
                            if (!ltermPosList.contains(simKdAuPosDaten)) {
                                ltermPosList.add(simKdAuPosDaten);
                            }
                        }
                    }
                }
                // Empty Test...
                if (SimWriteWorkflowAction.createProdplanFvList(prodplanList).isEmpty()) {
                    if (SimWriteWorkflowAction.createProdplanVkposList(prodplanList).isEmpty()) {
                        prodplanList.clear();
                    }
                }
                // Empty Test...
                if (SimWriteWorkflowAction.createLtermFvList(ltermAuList).isEmpty()) {
                    ltermAuList.clear();
                }
                if (SimWriteWorkflowAction.createLtermVkposList(ltermPosList).isEmpty()) {
                    ltermPosList.clear();
                }
            }

            // Submenue anlegen
            JMenu menuWFX = new JMenu(AppSettings.getSetting("MODUL_LB_WORKFLOWS"));
            menuWFX.setIcon(SimIcon.pencil);
            // Workflow 1 
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START").equals("1")) {
                if (agStartList.size() > 0) {
                    // A separator goes before every entry except the first, so separators only
                    // ever sit between entries.
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList, "AG_START");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 2
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE").equals("1")) {
                if (alternativeList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList, "ALTERNATIVE");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 3
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN").equals("1")) {
                if (prodplanList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList, "PRODPLAN");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 4
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM").equals("1")) {
                // LTERM needs only one of its two lists to be non-empty, so either orders or
                // positions alone are enough to offer it.
                if (ltermAuList.size() > 0 || ltermPosList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList, "LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }

            // Workflow 4
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA").equals("1")) {
                if (releaseBaList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList, "RELEASEBA");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }

            // Workflow 5
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE").equals("1")) {
                // A combined workflow requires input for each of its parts. Example: with two
                // steps in agStartList but an empty alternativeList, neither ALTERNATIVE nor
                // AG_START&ALTERNATIVE appears, while AG_START does.
                if (alternativeList.size() > 0 && agStartList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&ALTERNATIVE");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 6
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN").equals("1")) {
                if (agStartList.size() > 0 && prodplanList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&PRODPLAN");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 7
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA").equals("1")) {
                if (agStartList.size() > 0 && releaseBaList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&RELEASEBA");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 8
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN").equals("1")) {
                if (alternativeList.size() > 0 && prodplanList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "ALTERNATIVE&PRODPLAN");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 9
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA").equals("1")) {
                if (alternativeList.size() > 0 && releaseBaList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "ALTERNATIVE&RELEASEBA");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 10
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM").equals("1")) {
                // Within a combination that contains LTERM, the LTERM part counts as present when
                // either LTERM list has entries, as for the single LTERM entry.
                if (prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 11
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN").equals("1")) {
                if (releaseBaList.size() > 0 && prodplanList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "RELEASEBA&PRODPLAN");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 12
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM").equals("1")) {
                // Three-part combinations follow the same rule: every named list must be
                // non-empty, with LTERM again satisfied by either of its lists.
                if (agStartList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 13
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA").equals("1")) {
                if (agStartList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&PRODPLAN&RELEASEBA");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 14
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM").equals("1")) {
                if (alternativeList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "ALTERNATIVE&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 15
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN").equals("1")) {
                if (alternativeList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "ALTERNATIVE&RELEASEBA&PRODPLAN");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 16
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                if (releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "RELEASEBA&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }

            // Workflow 17
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                // The four- and five-part combinations below only appear when all their parts
                // qualify, so they are the rarest entries in the submenu.
                if (agStartList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&RELEASEBA&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 18
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM").equals("1")) {
                if (agStartList.size() > 0 && alternativeList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&ALTERNATIVE&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 19
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                if (alternativeList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Workflow 20
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                if (agStartList.size() > 0 && alternativeList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermAuList.size() > 0 || ltermPosList.size() > 0)) {
                    if (menuWFX.getItemCount() > 0) {
                        menuWFX.add(new JSeparator(JSeparator.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // Workflow Action hinzufuegen
                    SimWriteWorkflowAction action = new SimWriteWorkflowAction(
                            agStartList, alternativeList, releaseBaList, prodplanList, ltermAuList, ltermPosList,
                            "AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM");
                    mi.setAction(action);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    // MenuItem dem Submenue uebergeben
                    menuWFX.add(mi);
                }
            }
            // Nur wenn Objekte in Liste vorhanden sind
            if (menuWFX.getItemCount() > 0) {
                menuWFX.setOpaque(true);
                menuWFX.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                // Submenue dem Popupmenue uebergeben
                popup.add(menuWFX);
                // Berechtigungsueberpruefung
                menuWFX.setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());
            }
        }
    }

    /**
     * Adds one release entry for the production proposals behind the selection. Orders are
     * gathered as in the workflow part, plus one extra overview node type, then filtered to type
     * FV, optionally extended by FV predecessors, and handed to SimReleaseAction_abas. Unlike the
     * default actions, this runs for every popup with a selection and does not check for a
     * datasource connector.
     */
    private void generateReleaseAction() {
        /**
         * Release-Liste vorbereiten...
         */
        // Ablagelisten initialisieren
        List<AbSimAuDaten> mainFvList = new ArrayList<>();
        // Eintraege hinzufügen
        for (TimelineObjectPath pto : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
            // The local tlo shadows the field, as in the workflow part, so every selected object
            // is examined.
            DefaultTimelineObject tlo = (DefaultTimelineObject) pto.getTimelineObject();
            AbSimAuDaten abSimFvDaten = null;
            if (tlo instanceof SimJobAOAg) {
                SimJobAOAg aoAg = (SimJobAOAg) tlo;
                abSimFvDaten = ((AbSimAgDaten) aoAg.getUserObject()).getAgAuftrag();
            }
            if (tlo instanceof SimEngAOAg) {
                SimEngAOAg aoAg = (SimEngAOAg) tlo;
                abSimFvDaten = ((AbSimAgDaten) aoAg.getUserObject()).getAgAuftrag();
            }
            if (tlo instanceof SimJobAOJob) {
                SimJobAOJob aoJob = (SimJobAOJob) tlo;
                abSimFvDaten = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aoJob.getUserObject()).getId())).getBO();
            }
            if (tlo instanceof SimKundeJobPosJobAO) {
                SimKundeJobPosJobAO aoJob = (SimKundeJobPosJobAO) tlo;
                abSimFvDaten = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aoJob.getUserObject()).getId())).getBO();
            }
            // Path checks run for each selected object and override the bar checks of the same
            // iteration, as in the workflow part.
            if (this.path.getLastPathComponent() instanceof SimJobNode) {
                SimJobNode node = (SimJobNode) this.path.getLastPathComponent();
                abSimFvDaten = node.getSimBO();
            }
            if (this.path.getLastPathComponent() instanceof SimJobNodeAg) {
                SimJobNodeAg node = (SimJobNodeAg) this.path.getLastPathComponent();
                abSimFvDaten = node.getSimBO().getAgAuftrag();
            }
            if (this.path.getLastPathComponent() instanceof SimRessNodeKap) {
                SimRessNodeKap node = (SimRessNodeKap) this.path.getLastPathComponent();
                if (node.getAg() != null) {
                    abSimFvDaten = node.getAg().getAgAuftrag();
                }
            }
            if (this.path.getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                SimKundeJobPosJobNode node = (SimKundeJobPosJobNode) this.path.getLastPathComponent();
                abSimFvDaten = node.getSimBO();
            }
            if (this.path.getLastPathComponent() instanceof SimPurchaseDatenNode) {
                SimPurchaseDatenNode node = (SimPurchaseDatenNode) this.path.getLastPathComponent();
                ISimBusinessObject obj = node.getSimBO().getBO();
                if (obj instanceof AbSimAuDaten) {
                    abSimFvDaten = (AbSimAuDaten) obj;
                }
            }
            // Release-overview rows map to their order through the AbSimAuDaten cache by the row's
            // id. This node type is only considered here, not in the workflow part.
            if (this.path.getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
                SimOverviewReleaseBaDatenNode node = (SimOverviewReleaseBaDatenNode) this.path.getLastPathComponent();
                SimOverviewReleaseBa baSim = node.getSimBO().getBO();
                abSimFvDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(baSim.getId());
            }
            if (abSimFvDaten != null) {
                // Only orders of type FV are released, and other orders from the selection are
                // ignored. Duplicates are dropped, so several bars of one order produce a single
                // entry.
                if (abSimFvDaten.getTyp().equals("FV")) {
                    // Nur wenn neu
                    if (!mainFvList.contains(abSimFvDaten)) {
                        // Als ausgewaehlt markieren...
                        mainFvList.add(abSimFvDaten);
                    }
                }
            }
            // A customer-position bar contributes every FV job of that position; non-FV jobs are
            // skipped.
            if (tlo instanceof SimKundeJobPosAO) {
                SimKundeJobPosAO aoJob = (SimKundeJobPosAO) tlo;
                AbSimKdAuPosDaten abSimBO = ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(((AbSimKdAuPosDaten) aoJob.getUserObject()).getId())).getBO();
                // Alle Jobs zur Position bearbeiten. Es muessen nur die Vorschlaege freigegeben werden.
                for (AbSimAuDaten abSimFVKdPosJob : abSimBO.getKdAuPosJobList()) {
                    if (abSimFVKdPosJob.getTyp().equals("FV")) {
                        // Nur wenn neu
                        if (!mainFvList.contains(abSimFVKdPosJob)) {
                            // Als ausgewaehlt markieren...
                            mainFvList.add(abSimFVKdPosJob);
                        }
                    }
                }
            }
        }
        /**
         * Release anlegen...
         */
        /**
         * Beschriftung Einfach oder Mehrfach.
         */
        String label = AppSettings.getSetting("V_ACTION_RELEASEBA");
        // The label reflects the count before predecessors are added. Example: one selected
        // proposal with two FV predecessors still gets the V_ACTION_RELEASEBA label, although
        // three orders are passed on.
        if (mainFvList.size() > 1) {
            label = AppSettings.getSetting("V_ACTION_RELEASEBAS");
        }
        /**
         * Vorgänger hinzufügen, wenn so eingestellt...
         */
        if (mainFvList.size() > 0
                && (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") == null // <- Standard = Alle markieren
                || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1"))) {
            // Ablagelisten initialisieren
            List<AbSimAuDaten> fvList = new ArrayList<>();
            // fvList starts as a copy, so mainFvList is only replaced after the walk has finished.
            for (AbSimAuDaten auDaten : mainFvList) {
                fvList.add(auDaten);
            }
            // Vorgaenge nachziehen...
            List<AbSimAuDaten> visitedList = new ArrayList<>();
            List<AbSimAuDaten> currentList = new ArrayList<>();
            // Selektierte Fertigungsvorschlaege als Startpunkt...
            for (AbSimAuDaten auDaten : fvList) {
                // Start orders are marked visited, so links leading back to them are ignored.
                visitedList.add(auDaten);
                currentList.add(auDaten);
            }
            // Verlinkungen ermitteln...
            while (currentList.size() != 0) {
                List<AbSimAuDaten> parentList = new ArrayList<>();
                for (AbSimAuDaten auDatenChild : currentList) {
                    for (AbSimAgDaten abSimAgDatenChild : (Collection<AbSimAgDaten>) (Collection) auDatenChild.getAgMap().values()) {
                        for (AbSimAgDaten abSimAgDatenVor : abSimAgDatenChild.getVorgaengerAgList()) {
                            // Bereits besucht...
                            if (visitedList.contains(abSimAgDatenVor.getAgAuftrag())) {
                                continue;
                            }
                            // Als besucht markieren...
                            visitedList.add(abSimAgDatenVor.getAgAuftrag());
                            // Zur Suchliste hinzufuegen...
                            parentList.add(abSimAgDatenVor.getAgAuftrag());
                            // Nur wenn es auch FV ist
                            if (!abSimAgDatenVor.getAgAuftrag().getTyp().equals("FV")) {
                                // Non-FV predecessors are still marked visited and queued for the
                                // next level, just not collected, so the walk passes through them.
                                // Example: FV A with predecessor BA B, which has predecessor FV C,
                                // yields [A, C].
                                continue;
                            }
                            // Nur wenn nicht vorhanden
                            if (!fvList.contains(abSimAgDatenVor.getAgAuftrag())) {
                                // Vorgaenge zur Gesamtliste hinzufuegen...
                                fvList.add(abSimAgDatenVor.getAgAuftrag());
                            }
                        }
                    }
                }
                // Naechste Ebene...
                currentList = parentList;
            }
            // Contents are replaced in place, because mainFvList is the list handed to the action
            // below.
            mainFvList.clear();
            mainFvList.addAll(fvList);
        }
        // No release entry is added when no FV order was found.
        if (mainFvList.size() > 0) {
            JMenuItem mi = new JMenuItem();
            // The action receives the final list together with the label chosen before the
            // expansion.
            SimReleaseAction_abas action = new SimReleaseAction_abas(mainFvList, label);
            mi.setAction(action);
            mi.setOpaque(true);
            mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(mi);
        }
    }

    /**
     * Popup anlegen...
     */
    private void generateActionsForPopupMenu() {
        // Fields persist between popups on the same instance, so every id is cleared first.
        // Otherwise an id from an earlier selection would produce menu entries and command values
        // for the new one.
        idfv = "";
        idba = "";
        artikel = "";
        vkpos = "";
        idag = "";
        idas = "";
        mgr = "";
        idfm = "";
        kunde = "";
        agres = "";
        abtlg = "";
        fmres = "";
        vkkopf = "";
        bv = "";
        bestellung = "";
        bestPos = "";
        idBde = "";
        idMa = "";
        idLief = "";
        idLf = "";
        idUv = "";
        idabtlgJob = "";
        idDisponent = "";
        idProjekt = "";
        idPv = "";
        idZz = "";
        idProjektteam = "";
        idAa = "";
        idServAu = "";
        idServPos = "";
        idServRes = "";
        vorgang = "";
        rahmenpos = "";
        rahmenkopf = "";

        // An exception anywhere below is only printed. Entries already added stay in the popup,
        // and all later ones, including the infosystem entry, are missing.
        try {
            // Nur wenn Auftragsarbeitsgang vorhanden ist...
            if (tlo instanceof SimJobAOAg) {
                SimJobAOAg aoAg = (SimJobAOAg) tlo;
                // Agdaten
                AbSimAgDaten plAbSimAGDaten = (AbSimAgDaten) aoAg.getUserObject();
                // The work-step master id is taken only for steps of BA or FV orders that have a
                // master entry.
                if (plAbSimAGDaten.getAgAuftrag().getTyp().equals("BA")
                        || plAbSimAGDaten.getAgAuftrag().getTyp().equals("FV")) {
                    // Id Arbeitsgang (BA)
                    if (plAbSimAGDaten.getAgStamm() != null) {
                        idag = plAbSimAGDaten.getAgStamm().getId();
                    }
                }
                // A step whose id differs from its order's id is put into agres, and its original
                // id wins when non-empty. Example: a step with id X, order id Y and original id Z
                // yields agres Z; with an empty original id it yields X.
                if (!plAbSimAGDaten.getAgAuftrag().getId().equals(plAbSimAGDaten.getId())) {
                    if (!plAbSimAGDaten.getIdOrig().equals("")) {
                        // Reservierung (Original)
                        agres = plAbSimAGDaten.getIdOrig();
                    } else {
                        // Reservierung
                        agres = plAbSimAGDaten.getId();
                    }
                }
                // ID Arbeitsschein
                idas = plAbSimAGDaten.getIdArbeitsschein();
                // Auftragsdaten
                AbSimAuDaten plAbSimAUDaten = plAbSimAGDaten.getAgAuftrag();
                // Parameter setzen
                setParamJob(plAbSimAUDaten);
                // BDE
                idBde = plAbSimAGDaten.getIdBde();
            }
            // Nur wenn Engpass AG vorhanden ist...
            if (tlo instanceof SimEngAOAg) {
                SimEngAOAg aoAg = (SimEngAOAg) tlo;
                // Agdaten
                AbSimAgDaten simAGDaten = (AbSimAgDaten) aoAg.getUserObject();
                if (simAGDaten.getAgAuftrag().getTyp().equals("BA")
                        || simAGDaten.getAgAuftrag().getTyp().equals("FV")) {
                    // Id Arbeitsgang (BA)
                    if (simAGDaten.getAgStamm() != null) {
                        idag = simAGDaten.getAgStamm().getId();
                    }
                }
                if (!simAGDaten.getAgAuftrag().getId().equals(simAGDaten.getId())) {
                    if (!simAGDaten.getIdOrig().equals("")) {
                        // Reservierung (Original)
                        agres = simAGDaten.getIdOrig();
                    } else {
                        // Reservierung
                        agres = simAGDaten.getId();
                    }
                }
                // ID Arbeitsschein
                idas = simAGDaten.getIdArbeitsschein();
                // Auftragsdaten
                AbSimAuDaten simAUDaten = simAGDaten.getAgAuftrag();
                // Parameter setzen
                setParamJob(simAUDaten);
                // BDE
                idBde = simAGDaten.getIdBde();
            }
            // Nur wenn Betriebsauftrag vorhanden ist...
            if (tlo instanceof SimJobAOJob) {
                SimJobAOJob aoJob = (SimJobAOJob) tlo;
                // Job bars resolve their order through the SimJobDaten cache and fill only the
                // order-related ids.
                setParamJob(((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aoJob.getUserObject()).getId())).getBO());
            }
            // Nur wenn Kundebetriebsauftrag vorhanden ist...
            if (tlo instanceof SimKundeJobPosJobAO) {
                SimKundeJobPosJobAO aoJob = (SimKundeJobPosJobAO) tlo;
                setParamJob(((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aoJob.getUserObject()).getId())).getBO());
            }
            // Nur wenn Kundenposition vorhanden ist...
            if (tlo instanceof SimKundeJobPosAO) {
                SimKundeJobPosAO aoJob = (SimKundeJobPosAO) tlo;
                // Customer-position bars resolve their position through the SimKundeJobPosDaten
                // cache by the user object's id.
                setParamKdPos(((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(((AbSimKdAuPosDaten) aoJob.getUserObject()).getId())).getBO());
            }
            // Nur wenn Abteilung vorhanden ist...
            if (tlo instanceof SimMitMaAO) {
                // Department bars carry the department master itself as user object, so its id is
                // the department.
                SimMitMaAO aoJob = (SimMitMaAO) tlo;
                // Parameter setzen
                abtlg = ((AbSimAbteilungStamm) aoJob.getUserObject()).getId();
            }
            // Nur wenn Abteilungsressource vorhanden ist...
            if (tlo instanceof SimMitMaAORess) {
                // Resource bars under a department set the department and, unconditionally, mgr
                // from the resource id; no resource-kind check applies here.
                SimMitMaAORess aoJob = (SimMitMaAORess) tlo;
                // Parameter setzen
                abtlg = ((AbSimRSDaten) aoJob.getUserObject()).getAbteilung().getId();
                mgr = ((AbSimRSDaten) aoJob.getUserObject()).getId();
            }
            // Nur wenn Beschaffung vorhanden ist...
            if (tlo instanceof SimKundeJobPosMaterialAO) {
                // Material bars first fill the position ids, then override artikel with the
                // material's article when present, and add purchase ids when a procurement is
                // linked. setParamPur can replace artikel once more with the procurement's
                // article.
                SimKundeJobPosMaterialAO aoJob = (SimKundeJobPosMaterialAO) tlo;
                // Parameter setzen
                setParamKdPos(((AbSimKdAuPosMaterialDaten) aoJob.getUserObject()).getKdAuPos());
                if (((AbSimKdAuPosMaterialDaten) aoJob.getUserObject()).getArtikel() != null) {
                    artikel = ((AbSimKdAuPosMaterialDaten) aoJob.getUserObject()).getArtikel().getId();
                }
                if (((AbSimKdAuPosMaterialDaten) aoJob.getUserObject()).getBeschaffung() != null) {
                    // Parameter setzen
                    setParamPur(((AbSimKdAuPosMaterialDaten) aoJob.getUserObject()).getBeschaffung());
                }
            }
            // Nur wenn Kundenmaterial vorhanden ist...
            if (path.getLastPathComponent() instanceof SimKundeJobPosMaterialNode) {
                SimKundeJobPosMaterialNode node = (SimKundeJobPosMaterialNode) path.getLastPathComponent();
                // Parameter setzen
                setParamKdPos(node.getSimBO().getKdAuPos());
                if (node.getSimBO().getArtikel() != null) {
                    artikel = node.getSimBO().getArtikel().getId();
                }

                if (node.getSimBO().getBeschaffung() != null) {
                    // Parameter setzen
                    setParamPur(node.getSimBO().getBeschaffung());
                }
            }
            // Nur wenn Ressource vorhanden ist...
            if (path.getLastPathComponent() instanceof SimRessNode) {
                SimRessNode node = (SimRessNode) path.getLastPathComponent();
                // Resource kind is decided by comparing getArt with configured values: FM fills
                // idfm, MA fills idMa, F or UL fills idLief, and anything else fills mgr. For the
                // last two, the ids "Umlagerung" and "Fremdfertigung" are skipped. Example: an
                // F-kind resource with id "Fremdfertigung" sets no supplier id.
                if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    idfm = node.getSimBO().getId();
                } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    idMa = node.getSimBO().getId();
                } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                        || node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                    // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                    if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                        idLief = node.getSimBO().getId();
                    }
                } else {
                    // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                    if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                        mgr = node.getSimBO().getId();
                    }
                }
                // Abteilung nur ermitteln, wenn auch vorhanden
                if (node.getSimBO().getAbteilung() != null) {
                    // Parameter setzen
                    abtlg = node.getSimBO().getAbteilung().getId();
                }
            }
            // Nur wenn BDE-Node vorhanden ist...
            if (path.getLastPathComponent() instanceof SimBdeNode) {
                // Data-collection rows use the same resource-kind mapping as resource rows,
                // including the department.
                SimBdeNode node = (SimBdeNode) path.getLastPathComponent();
                if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    idfm = node.getSimBO().getId();
                } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    idMa = node.getSimBO().getId();
                } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                        || node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                    // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                    if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                        idLief = node.getSimBO().getId();
                    }
                } else {
                    // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                    if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                        mgr = node.getSimBO().getId();
                    }
                }
                // Abteilung nur ermitteln, wenn auch vorhanden
                if (node.getSimBO().getAbteilung() != null) {
                    // Parameter setzen
                    abtlg = node.getSimBO().getAbteilung().getId();
                }
            }
            // Kapabilität und ihr Parent
            if (path.getLastPathComponent() instanceof SimRessNodeKap) {
                // A capability row is read in one of two ways depending on its parent. Under a
                // resource row it maps its resource like a resource row. Under a job or job-step
                // row it also fills the order and step ids before mapping its resource.
                SimRessNodeKap node = (SimRessNodeKap) path.getLastPathComponent();
                // Kapnode ReferenzRsDaten
                if (node.getParent() instanceof SimRessNode) {
                    // Typ Ressource ueberpruefen
                    if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                        idfm = node.getSimBO().getId();
                    } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                        idMa = node.getSimBO().getId();
                    } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                            || node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                        // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                        if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                            idLief = node.getSimBO().getId();
                        }
                    } else {
                        // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                        if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                            mgr = node.getSimBO().getId();
                        }
                    }
                    // Abteilung nur ermitteln, wenn auch vorhanden
                    if (node.getSimBO().getAbteilung() != null) {
                        // Parameter setzen
                        abtlg = node.getSimBO().getAbteilung().getId();
                    }
                }
                // Kapnode ReferenzAgDaten
                if (node.getParent() instanceof SimJobNodeAg || node.getParent() instanceof SimJobNode) {
                    AbSimAgDaten simAGDaten = null;
                    // With a job-step parent, only the order comes from that step. idag, agres,
                    // idas and idBde are filled only in the other branch, from the step the
                    // capability carries.
                    if (node.getParent() instanceof SimJobNodeAg) {
                        SimJobNodeAg parentNode = (SimJobNodeAg) node.getParent();
                        // Agdaten
                        simAGDaten = parentNode.getSimBO();
                    } else {
                        // With a job parent, the step comes from node.getAg() and is dereferenced
                        // directly, so such a capability is expected to carry a step.
                        simAGDaten = node.getAg();
                        if (simAGDaten.getAgAuftrag().getTyp().equals("BA")
                                || simAGDaten.getAgAuftrag().getTyp().equals("FV")) {
                            // Id Arbeitsgang (BA)
                            if (simAGDaten.getAgStamm() != null) {
                                idag = simAGDaten.getAgStamm().getId();
                            }
                        }
                        if (!simAGDaten.getAgAuftrag().getId().equals(simAGDaten.getId())) {
                            if (!simAGDaten.getIdOrig().equals("")) {
                                // Reservierung (Original)
                                agres = simAGDaten.getIdOrig();
                            } else {
                                // Reservierung
                                agres = simAGDaten.getId();
                            }
                        }
                        // ID Arbeitsschein
                        idas = simAGDaten.getIdArbeitsschein();
                        // BDE
                        idBde = simAGDaten.getIdBde();
                    }
                    // Auftragsdaten
                    AbSimAuDaten simAUDaten = simAGDaten.getAgAuftrag();
                    // Parameter setzen
                    setParamJob(simAUDaten);
                    // FM Ressource ueberpruefen
                    if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                        idfm = node.getSimBO().getId();
                        // fmres is the FM entry of the step whose master id equals the
                        // capability's resource id. If several entries match, the last one in the
                        // list wins.
                        for (AbSimFMDaten fm : simAGDaten.getFmList()) {
                            if (fm.getIdFMStamm().equals(idfm)) {
                                // Freimeldung
                                fmres = fm.getIdFM();
                            }
                        }
                    } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                        idMa = node.getSimBO().getId();
                    } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                            || node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                        // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                        if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                            idLief = node.getSimBO().getId();
                        }
                    } else {
                        // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                        if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                            mgr = node.getSimBO().getId();
                        }
                    }
                    // Abteilung nur ermitteln, wenn auch vorhanden
                    if (node.getSimBO().getAbteilung() != null) {
                        // Parameter setzen
                        abtlg = node.getSimBO().getAbteilung().getId();
                    }
                }
            }
            // Nur wenn Auftragsnode vorhanden ist...
            if (path.getLastPathComponent() instanceof SimJobNode) {
                SimJobNode node = (SimJobNode) path.getLastPathComponent();
                // Auftragsdaten
                AbSimAuDaten plAbSimAUDaten = node.getSimBO();
                // Parameter setzen
                setParamJob(plAbSimAUDaten);
            }
            // Nur wenn Auftragsarbeitsgang vorhanden ist...
            if (path.getLastPathComponent() instanceof SimJobNodeAg) {
                SimJobNodeAg node = (SimJobNodeAg) path.getLastPathComponent();
                // Job-step rows use the same step-to-id mapping as work-step bars, including the
                // reservation rule.
                if (node.getSimBO().getAgAuftrag().getTyp().equals("BA")
                        || node.getSimBO().getAgAuftrag().getTyp().equals("FV")) {
                    // Id Arbeitsgang (BA)
                    if (node.getSimBO().getAgStamm() != null) {
                        idag = node.getSimBO().getAgStamm().getId();
                    }
                }
                // Zusatzarbeitsgaenge ermitteln
                if (!node.getSimBO().getAgAuftrag().getId().equals(node.getSimBO().getId())) {
                    if (!node.getSimBO().getIdOrig().equals("")) {
                        // Reservierung (Original)
                        agres = node.getSimBO().getIdOrig();
                    } else {
                        // Reservierung
                        agres = node.getSimBO().getId();
                    }
                }
                // ID Arbeitsschein
                idas = node.getSimBO().getIdArbeitsschein();
                // Auftragsdaten
                AbSimAuDaten plAbSimAUDaten = node.getSimBO().getAgAuftrag();
                // Parameter setzen
                setParamJob(plAbSimAUDaten);
                // BDE
                idBde = node.getSimBO().getIdBde();
            }
            // Nur wenn Kundenposition vorhanden ist...
            if (path.getLastPathComponent() instanceof SimKundeJobPosNode) {
                SimKundeJobPosNode node = (SimKundeJobPosNode) path.getLastPathComponent();
                // Parameter setzen
                setParamKdPos(node.getSimBO());
            }
            // Nur wenn Kundenauftrag vorhanden ist...
            if (path.getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                SimKundeJobPosJobNode node = (SimKundeJobPosJobNode) path.getLastPathComponent();
                // Parameter setzen
                setParamJob(node.getSimBO());
            }
            // Nur wenn Kundenmaterial vorhanden ist...
            if (path.getLastPathComponent() instanceof SimKundeJobPosJobMaterialNode) {
                SimKundeJobPosJobMaterialNode node = (SimKundeJobPosJobMaterialNode) path.getLastPathComponent();
                // Parameter setzen
                setParamPur(node.getSimBO());
            }
            // Nur wenn Beschaffung vorhanden ist...
            if (path.getLastPathComponent() instanceof SimPurchaseDatenNode) {
                SimPurchaseDatenNode node = (SimPurchaseDatenNode) path.getLastPathComponent();

                // Purchase rows hold either a procurement or an order, and each is mapped by its
                // own setter; other types add nothing.
                ISimBusinessObject obj = node.getSimBO().getBO();
                if (obj instanceof AbSimBeschaffDaten) {
                    AbSimBeschaffDaten abSimBeschaffDaten = (AbSimBeschaffDaten) obj;
                    // Parameter setzen
                    setParamPur(abSimBeschaffDaten);
                } else if (obj instanceof AbSimAuDaten) {
                    AbSimAuDaten abSimAuDaten = (AbSimAuDaten) obj;
                    // Parameter setzen
                    setParamJob(abSimAuDaten);
                }
            }
            // Nur wenn Beschaffungsmaterial vorhanden ist...
            if (path.getLastPathComponent() instanceof SimPurNode) {
                SimPurNode node = (SimPurNode) path.getLastPathComponent();
                // Parameter setzen
                setParamPur(node.getSimBO());
            }
            // Nur wenn Beschaffungsmaterial vorhanden ist...
            if (path.getLastPathComponent() instanceof SimJobNodeAgPur) {
                SimJobNodeAgPur node = (SimJobNodeAgPur) path.getLastPathComponent();
                // Parameter setzen
                setParamPur(node.getSimBO());
            }
            // Projektnode
            if (path.getLastPathComponent() instanceof SimPrjNode) {
                SimPrjNode node = (SimPrjNode) path.getLastPathComponent();
                setParamExtern(node.getSimBO());
            }
            // Projektvorgangnode
            if (path.getLastPathComponent() instanceof SimPrjTaskNode) {
                SimPrjTaskNode node = (SimPrjTaskNode) path.getLastPathComponent();
                setParamExternTask(node.getSimBO());
            }
            // Project bars of all three kinds are handled by the same setters as the project tree
            // rows.
            if (tlo instanceof SimPrjAO) {
                SimPrjAO aoPrj = (SimPrjAO) tlo;
                setParamExtern((AbSimExtern) aoPrj.getUserObject());
            }
            if (tlo instanceof SimPrjTaskAO) {
                SimPrjTaskAO aoPrj = (SimPrjTaskAO) tlo;
                setParamExternTask((AbSimExternTask) aoPrj.getUserObject());
            }
            // Reservierung
            if (tlo instanceof SimPrjTaskReservationAO) {
                SimPrjTaskReservationAO aoPrj = (SimPrjTaskReservationAO) tlo;
                setParamExternReservation((AbSimExternReservation) aoPrj.getUserObject());
            }
            // Verspaetungsuebersicht Fertigungsvorschlaege
            if (path.getLastPathComponent() instanceof SimOverviewLatenessFvDatenNode) {
                SimOverviewLatenessFvDatenNode node = (SimOverviewLatenessFvDatenNode) path.getLastPathComponent();
                // Lateness and release overview rows are resolved through the AbSimAuDaten cache
                // by their id and then handled like an order.
                SimOverviewLatenessFv fvSim = node.getSimBO().getBO();
                // Parameter setzen
                setParamJob((AbSimAuDaten) AbSimAuDaten.getCache().get(fvSim.getId()));
            }
            if (path.getLastPathComponent() instanceof SimOverviewLatenessAuDatenNode) {
                SimOverviewLatenessAuDatenNode node = (SimOverviewLatenessAuDatenNode) path.getLastPathComponent();
                SimOverviewLatenessAu kdPosSim = node.getSimBO().getBO();
                // Parameter setzen
                setParamKdPos((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPosSim.getId()));
            }
            if (path.getLastPathComponent() instanceof SimOverviewLatenessBeDatenNode) {
                SimOverviewLatenessBeDatenNode node = (SimOverviewLatenessBeDatenNode) path.getLastPathComponent();
                SimOverviewLatenessBe beSim = node.getSimBO().getBO();
                // Procurement lateness rows take the article from the overview object and the
                // other ids from the AbSimBeschaffDaten cache entry with the same id. bestellung
                // is the row's own id, while bestPos and vorgang both take the proposal id.
                if (beSim.getArtikel() != null) {
                    artikel = beSim.getArtikel().getId();
                }
                // Parameter setzen
                AbSimBeschaffDaten beDaten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(beSim.getId());
                if (beDaten.getDisponent() != null) {
                    idDisponent = beDaten.getDisponent().getId();
                }
                if (beDaten.getProjekt() != null) {
                    idProjekt = beDaten.getProjekt().getId();
                }
                bestellung = beSim.getId();
                bestPos = beDaten.getIdBv();
                vorgang = beDaten.getIdBv();
            }
            if (path.getLastPathComponent() instanceof SimOverviewReleaseBvDatenNode) {
                // Proposal-release rows depend on the selected bar. The proposal bar fills
                // proposal ids; the job bar fills step and order ids from the step that caused the
                // demand.
                if (tlo instanceof SimOverviewReleaseBvAO) {
                    SimOverviewReleaseBvDatenNode node = (SimOverviewReleaseBvDatenNode) path.getLastPathComponent();
                    SimOverviewReleaseBv bvSim = node.getSimBO().getBO();
                    if (bvSim.getArtikel() != null) {
                        artikel = bvSim.getArtikel().getId();
                    }
                    bv = bvSim.getId();
                    // Parameter setzen
                    AbSimBeschaffDaten beDaten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(bvSim.getId());
                    if (beDaten.getDisponent() != null) {
                        idDisponent = beDaten.getDisponent().getId();
                    }
                    if (beDaten.getProjekt() != null) {
                        idProjekt = beDaten.getProjekt().getId();
                    }
                    vorgang = bvSim.getId();
                } else if (tlo instanceof SimOverviewReleaseBvAOJob) {
                    SimOverviewReleaseBvAOJob aoJob = (SimOverviewReleaseBvAOJob) tlo;
                    SimOverviewReleaseBv bvSim = (SimOverviewReleaseBv) aoJob.getUserObject();
                    // The job bar's user object is the overview entry. Its demand-causing step is
                    // then mapped like a work-step bar.
                    AbSimAgDaten simAGDaten = bvSim.getBedarfsverursacher();
                    if (simAGDaten.getAgAuftrag().getTyp().equals("BA")
                            || simAGDaten.getAgAuftrag().getTyp().equals("FV")) {
                        // Id Arbeitsgang (BA)
                        if (simAGDaten.getAgStamm() != null) {
                            idag = simAGDaten.getAgStamm().getId();
                        }
                    }
                    // Zusatzarbeitsgaenge ermitteln
                    if (!simAGDaten.getAgAuftrag().getId().equals(simAGDaten.getId())) {
                        if (!simAGDaten.getIdOrig().equals("")) {
                            // Reservierung (Original)
                            agres = simAGDaten.getIdOrig();
                        } else {
                            // Reservierung
                            agres = simAGDaten.getId();
                        }
                    }
                    // ID Arbeitsschein
                    idas = simAGDaten.getIdArbeitsschein();
                    // Auftragsdaten
                    AbSimAuDaten plAbSimAUDaten = simAGDaten.getAgAuftrag();
                    // Parameter setzen
                    setParamJob(plAbSimAUDaten);
                    // BDE
                    idBde = simAGDaten.getIdBde();
                }
            }
            // Freigabeuebersicht Betriebsauftraege
            if (path.getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
                SimOverviewReleaseBaDatenNode node = (SimOverviewReleaseBaDatenNode) path.getLastPathComponent();
                SimOverviewReleaseBa fvSim = node.getSimBO().getBO();
                // Parameter setzen
                setParamJob((AbSimAuDaten) AbSimAuDaten.getCache().get(fvSim.getId()));
            }
            // Effizienz-Uebersicht 
            if (path.getLastPathComponent() instanceof SimOverviewEfficiencyDatenNode) {
                SimOverviewEfficiencyDatenNode node = (SimOverviewEfficiencyDatenNode) path.getLastPathComponent();
                // Efficiency rows carry a resource and use the same resource-kind and department
                // mapping as resource rows.
                AbSimRSDaten selRS = node.getSimBO().getBO().getRs();
                // Typ Ressource ueberpruefen
                if (selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    idfm = selRS.getId();
                } else if (selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    idMa = selRS.getId();
                } else if (selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                        || selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                    // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                    if (!selRS.getId().equals("Umlagerung") && !selRS.getId().equals("Fremdfertigung")) {
                        idLief = selRS.getId();
                    }
                } else {
                    // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                    if (!selRS.getId().equals("Umlagerung") && !selRS.getId().equals("Fremdfertigung")) {
                        mgr = selRS.getId();
                    }
                }
                // Abteilung nur ermitteln, wenn auch vorhanden
                if (selRS.getAbteilung() != null) {
                    // Parameter setzen
                    abtlg = selRS.getAbteilung().getId();
                }
            }
            // Engpass-Uebersicht 
            if (path.getLastPathComponent() instanceof SimOverviewBottleneckDatenNode) {
                SimOverviewBottleneckDatenNode node = (SimOverviewBottleneckDatenNode) path.getLastPathComponent();
                // Bottleneck rows are mapped exactly like efficiency rows.
                AbSimRSDaten selRS = node.getSimBO().getBO().getRs();
                // Typ Ressource ueberpruefen
                if (selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    idfm = selRS.getId();
                } else if (selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    idMa = selRS.getId();
                } else if (selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                        || selRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                    // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                    if (!selRS.getId().equals("Umlagerung") && !selRS.getId().equals("Fremdfertigung")) {
                        idLief = selRS.getId();
                    }
                } else {
                    // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                    if (!selRS.getId().equals("Umlagerung") && !selRS.getId().equals("Fremdfertigung")) {
                        mgr = selRS.getId();
                    }
                }
                // Abteilung nur ermitteln, wenn auch vorhanden
                if (selRS.getAbteilung() != null) {
                    // Parameter setzen
                    abtlg = selRS.getAbteilung().getId();
                }
            }
            // Nur wenn Abteilung vorhanden ist...
            if (path.getLastPathComponent() instanceof SimMitNode) {
                // A department row replaces any department set earlier in this method.
                SimMitNode node = (SimMitNode) path.getLastPathComponent();
                // Parameter setzen
                abtlg = node.getSimBO().getId();
            }
            // Nur wenn Jobkosten vorhanden sind
            if (path.getLastPathComponent() instanceof SimCostJobNode) {
                SimCostJobNode node = (SimCostJobNode) path.getLastPathComponent();
                AbSimAuDaten simAUDaten = node.getSimBO();
                setParamJob(simAUDaten);
            }
            // Nur wenn EngpassnodeWIP vorhanden ist...
            if (path.getLastPathComponent() instanceof SimEngWipNode) {
                // Bottleneck WIP rows and bars map their resource like the rows above; the bar
                // reaches it through getSimRess().getBO().
                SimEngWipNode node = (SimEngWipNode) path.getLastPathComponent();
                // Typ Ressource ueberpruefen
                if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    idfm = node.getSimBO().getId();
                } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    idMa = node.getSimBO().getId();
                } else if (node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                        || node.getSimBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                    // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                    if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                        idLief = node.getSimBO().getId();
                    }
                } else {
                    // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                    if (!node.getSimBO().getId().equals("Umlagerung") && !node.getSimBO().getId().equals("Fremdfertigung")) {
                        mgr = node.getSimBO().getId();
                    }
                }
                // Abteilung setzen
                if (node.getSimBO().getAbteilung() != null) {
                    // Parameter setzen
                    abtlg = node.getSimBO().getAbteilung().getId();
                }
            }
            // Nur wenn Engpass vorhanden ist...
            if (tlo instanceof SimEngWipAO) {
                SimEngWipAO node = (SimEngWipAO) tlo;
                // Typ Ressource ueberpruefen
                if (node.getSimRess().getBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    idfm = node.getSimRess().getBO().getId();
                } else if (node.getSimRess().getBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    idMa = node.getSimRess().getBO().getId();
                } else if (node.getSimRess().getBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                        || node.getSimRess().getBO().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                    // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                    if (!node.getSimRess().getBO().getId().equals("Umlagerung") && !node.getSimRess().getBO().getId().equals("Fremdfertigung")) {
                        idLief = node.getSimRess().getBO().getId();
                    }
                } else {
                    // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                    if (!node.getSimRess().getBO().getId().equals("Umlagerung") && !node.getSimRess().getBO().getId().equals("Fremdfertigung")) {
                        mgr = node.getSimRess().getBO().getId();
                    }
                }
                // Abteilung setzen
                if (node.getSimRess().getBO().getAbteilung() != null) {
                    // Parameter setzen
                    abtlg = node.getSimRess().getBO().getAbteilung().getId();
                }
            }
            // Ohne eigene Abteilung die Abteilung des Auftrags nutzen
            if (abtlg.equals("")) {
                // Parameter setzen
                abtlg = idabtlgJob;
            }

            // Nur wenn vorhanden

            // Fertigungsvorschlag
            if (!idfv.equals("")) {
                // From here on, each non-empty id adds one show/change submenu through
                // createAction, labelled from a setting. The order of these blocks is the order in
                // the popup.
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_FERTIGUNGSVORSCHLAG");
                createAction(popup, normText, idfv);
            }
            // Lohnfertigungsvorschlag
            if (!idLf.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_LOHNFERTIGUNGSVORSCHLAG");
                createAction(popup, normText, idLf);
            }
            // Umlagerungsvorschlag
            if (!idUv.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_UMLAGERUNGSVORSCHLAG");
                createAction(popup, normText, idUv);
            }
            // Bestellvorschlag
            if (!bv.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG");
                createAction(popup, normText, bv);
            }
            // Bestellung
            if (!bestellung.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG");
                createAction(popup, normText, bestellung);
            }
            // Arbeitsauftrag
            if (!idba.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_BA");
                createAction(popup, normText, idba);
            }
            // Reservierung Arbeitsgang
            if (!agres.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_AG_RESERVIERUNG");
                createAction(popup, normText, agres);
            }
            // Artikel
            if (!artikel.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL");
                createAction(popup, normText, artikel);
            }
            // Kundennummer
            if (!kunde.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDE");
                createAction(popup, normText, kunde);
            }
            // Maschinennummer
            if (!mgr.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMRSDATEN_MGR");
                createAction(popup, normText, mgr);
            }
            // Freimeldeverwaltung
            if (!idfm.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM");
                createAction(popup, normText, idfm);
            }
            // Mitarbeiternummer
            if (!idMa.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMRSDATEN_MA");
                createAction(popup, normText, idMa);
            }
            // Lieferantennummer
            if (!idLief.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMRSDATEN_LIEF");
                createAction(popup, normText, idLief);
            }
            // Id Arbeitsgang
            if (!idag.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG");
                createAction(popup, normText, idag);
            }
            // ID Arbeitsschein
            if (!idas.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSSCHEIN");
                createAction(popup, normText, idas);
            }
            // ID BDE
            if (!idBde.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_BDE");
                createAction(popup, normText, idBde);
            }
            // Verkaufsauftrag
            if (!vkkopf.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG");
                createAction(popup, normText, vkkopf);
            }
            // Verkaufsauftragspos
            if (!vkpos.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION");
                createAction(popup, normText, vkpos);
            }
            // Rahmenauftrag
            if (!rahmenkopf.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_RAHMENAUFTRAG");
                createAction(popup, normText, rahmenkopf);
            }
            // Rahmenauftragspos
            if (!rahmenpos.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_RAHMENPOSITION");
                createAction(popup, normText, rahmenpos);
            }
            // Freimeldung
            if (!fmres.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM_RESERVIERUNG");
                createAction(popup, normText, fmres);
            }
            // Abteilung
            if (!abtlg.equals("")) {
                // abtlg can hold the order's department at this point, copied from idabtlgJob when
                // no row or bar supplied one, so order selections also get a department entry.
                String normText = AppSettings.getSetting("MODUL_ABSIMRSDATEN_ABTEILUNG");
                createAction(popup, normText, abtlg);
            }
            // Disponent
            if (!idDisponent.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_DISPONENT");
                createAction(popup, normText, idDisponent);
            }
            // Projekt
            if (!idProjekt.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_PROJEKT");
                createAction(popup, normText, idProjekt);
            }
            // Projektvorgang
            if (!idPv.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_PROJEKTVORGANG");
                createAction(popup, normText, idPv);
            }
            // Arbeitsaufgabe
            if (!idAa.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_AA");
                createAction(popup, normText, idAa);
            }
            // Projektteam
            if (!idProjektteam.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_TEAM");
                createAction(popup, normText, idProjektteam);
            }
            // Zuordnungszeit
            if (!idZz.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_ZZ");
                createAction(popup, normText, idZz);
            }
            // Serviceauftrag
            if (!idServAu.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVAU");
                createAction(popup, normText, idServAu);
            }
            // Serviceauftragsposition
            if (!idServPos.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVPOS");
                createAction(popup, normText, idServPos);
            }
            // Serviceressource
            if (!idServRes.equals("")) {
                String normText = AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVRES");
                createAction(popup, normText, idServRes);
            }
            /**
             * In der internen abas Anwendung öffnen.
             */
            if (tlo != null) {
                // Through initActions, tlo is always non-null here, so the selected bar is the
                // context passed to the business-app and dashboard builders.
                createBusinessActions(popup, tlo);
                createDashboardActions(popup, tlo);
            } else if (path != null) {
                //  Dann wird direkt das Objekt des Model übergeben.
                createBusinessActions(popup, path.getLastPathComponent());
                createDashboardActions(popup, path.getLastPathComponent());
            }
            // The ppid pair, taken from SimV.getOrigPpid, is appended only when the setting is
            // exactly "1".
            String ypp = "";
            if ("1".equals(AppSettings
                    .getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID"))) {
                ypp = " | ppid=" + SimV.getOrigPpid();
            }
            // ypekpos falls back from the order position to the proposal id, then to the LF and UV
            // ids. Example: an empty bestPos, an empty bv and idLf "L1" give "L1".
            String poText = bestPos;
            if (poText.equals("")) {
                poText = bv;
            }
            if (poText.equals("")) {
                poText = idLf;
            }
            if (poText.equals("")) {
                poText = idUv;
            }
            // The invisible flag is appended only when its setting is exactly "1".
            String invisible = "";
            if ("1".equals(AppSettings
                    .getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE"))) {
                invisible = " | [invisible]=1 ";
            }
            // Infosystem
            String command = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM")
                    + " " + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME")
                    + " ? idfv=" + idfv
                    + " |idba=" + idba
                    + " |artikel=" + artikel
                    + " |"
                    + " vkpos=" + vkpos
                    + " |idag=" + idag
                    + " |idas=" + idas
                    + " |mgr=" + mgr
                    + " |idfm=" + idfm
                    + " |"
                    + " kunde=" + kunde
                    + " |agres=" + agres
                    + " |abtlg=" + abtlg
                    + " |fmres=" + fmres
                    + " |vkkopf=" + vkkopf
                    + " |mitarb=" + idMa
                    + " |ypprojekt=" + idProjekt
                    + " |ypprojektvorg=" + idPv
                    + " |ypserviceauftr=" + idServAu
                    + " |ypservicespos=" + idServPos
                    + " |ypekkopf=" + bestellung
                    + " |ypekpos=" + poText
                    + " |yevvorgang=" + vorgang
                    + ypp
                    + invisible
                    + " | buinfosys=1";
            // Argumente: Programm, Kommando, Mandant, DDE
            String[] arg = {AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"), command,
                AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
                AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")
            };
            // The infosystem entry is added for every selection that gets this far. The command
            // carries every pair, empty values included, so the receiver always gets the same
            // parameter set; only ppid and invisible are optional.
            SimLayerContainerShowObjectAction action
                    = new SimLayerContainerShowObjectAction(lc, AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM"),
                            SimIcon.callInfoIcon, arg);
            JMenuItem mi = new JMenuItem();
            // Action an Menueeintraege uebergeben
            mi.setAction(action);
            mi.setOpaque(true);
            mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(mi);
        } catch (Exception ex) {
            // The stack trace goes to standard error, no message is shown, and the method returns
            // normally.
            ex.printStackTrace();
        }
        /**
         * Ende Popupmenueaufbau.
         */
    }

    /**
     * Business Aktionen hinzufügen...
     *
     * @param popup Popupmenue, dem das Submenue hinzugefuegt wird
     * @param target Kontextobjekt der Aktionen
     */
    private void createBusinessActions(JPopupMenu popup, Object target) {
        // Adds a submenu of configured business-app entries. Only a setting value of exactly "1"
        // enables it, and JavaFX must also be enabled in the viewer settings.
        if (AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE") != null
                && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE").equals("1")) {
            // Eintraege aus den Einstellungen
            List<String> aboNames = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
            // Entries are ordered by their setting key, not by their label.
            Collections.sort(aboNames);
            // Wenn es keine Eintraege zu erzeugen gibt, dann gar kein Menue
            if (aboNames.size() > 0 && SimViewerSettings.isJavaFxEnabled()) {
                // Trigger, ob Eintrag vorhanden ist
                boolean containsBox = false;
                // Menue anlegen...
                JMenu menuNode = new JMenu(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_TITLE"));
                menuNode.setIcon(SimIcon.abasIcon);
                for (String aboName : aboNames) {
                    JMenuItem mi = new JMenuItem();
                    // Infos auslesen...
                    String[] aboInfos = AppSettings.getSetting(aboName).split("#");
                    // Label auslesen
                    String abolabel = "";
                    // The entry's setting value is split at '#'. The first part is the label, or a
                    // setting key whose value then becomes the label. Example: a value starting
                    // with "LB_X#" uses the value of setting LB_X when present, otherwise the text
                    // LB_X itself.
                    if (aboInfos.length > 0) {
                        // Erste Stelle ist Label
                        abolabel = aboInfos[0];
                        // Ueber Einstellungen jetzt abolabel anpassen...
                        if (AppSettings.getSetting(abolabel) != null) {
                            abolabel = AppSettings.getSetting(abolabel);
                        }
                    }
                    // ACTION anlegen
                    SimBusinessAppAction_abas action = new SimBusinessAppAction_abas(abolabel, SimIcon.showObjectIcon,
                            aboName, target);
                    // Nur gueltige Actions uebernehmen
                    if (action.isKontextValid()) {
                        // Action dem MenuItem uebergeben
                        mi.setAction(action);
                        mi.setOpaque(true);
                        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                        // MenuItem dem MenuNode uebergeben
                        menuNode.add(mi);
                        // Jetzt brauchen wir einen Eintrag im Menu...
                        containsBox = true;
                    }
                }
                // MenuNode dem Popup uebergeben
                menuNode.setOpaque(true);
                menuNode.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                // The submenu is only attached when at least one entry passed the check, so
                // configured but inapplicable entries leave no empty menu.
                if (containsBox) {
                    popup.add(menuNode);
                }
            }
        }
    }

    /**
     * Dashboard Aktionen hinzufügen...
     *
     * @param popup Popupmenue, dem das Submenue hinzugefuegt wird
     * @param target Kontextobjekt der Aktionen
     */
    private void createDashboardActions(JPopupMenu popup, Object target) {
        // Dashboard submenu, built exactly like the business-app one but without the JavaFX
        // requirement.
        if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE") != null
                && AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE").equals("1")) {
            // Eintraege aus den Einstellungen
            List<String> aboNames = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
            Collections.sort(aboNames);
            // Wenn es keine Dashboards zu erzeugen gibt, dann gar kein Menue
            if (aboNames.size() > 0) {
                // Trigger, ob Eintrag vorhanden ist
                boolean containsBox = false;
                // Menue anlegen...
                JMenu menuNode = new JMenu(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_TITLE"));
                menuNode.setIcon(SimIcon.abasIcon);
                for (String aboName : aboNames) {
                    JMenuItem mi = new JMenuItem();
                    // Infos auslesen...
                    String[] aboInfos = AppSettings.getSetting(aboName).split("#");
                    // Label auslesen
                    String abolabel = "";
                    if (aboInfos.length > 0) {
                        // Erste Stelle ist Label
                        abolabel = aboInfos[0];
                        // Ueber Einstellungen jetzt abolabel anpassen...
                        if (AppSettings.getSetting(abolabel) != null) {
                            abolabel = AppSettings.getSetting(abolabel);
                        }
                    }
                    // ACTION anlegen
                    SimDashboardAction_abas action = new SimDashboardAction_abas(abolabel, SimIcon.showObjectIcon,
                            aboName, target);
                    // Nur gueltige Actions uebernehmen
                    if (action.isKontextValid()) {
                        // Action dem MenuItem uebergeben
                        mi.setAction(action);
                        mi.setOpaque(true);
                        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                        // MenuItem dem MenuNode uebergeben
                        menuNode.add(mi);
                        // Jetzt brauchen wir einen Eintrag im Menu...
                        containsBox = true;
                    }
                }
                // MenuNode dem Popup uebergeben
                menuNode.setOpaque(true);
                menuNode.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                if (containsBox) {
                    popup.add(menuNode);
                }
            }
        }
    }

    /**
     * Fills article, planner and project when present, then sets ids by procurement type. A
     * proposal sets bv and vorgang from its proposal id; an order sets bestellung from the order
     * id and bestPos and vorgang from the proposal id. Other types set only the first three.
     */
    private void setParamPur(AbSimBeschaffDaten abSimBeschaffDaten) {
        // Artikel
        if (abSimBeschaffDaten.getArtikel() != null) {
            artikel = abSimBeschaffDaten.getArtikel().getId();
        }
        // Disponent
        if (abSimBeschaffDaten.getDisponent() != null) {
            idDisponent = abSimBeschaffDaten.getDisponent().getId();
        }
        // Projekt
        if (abSimBeschaffDaten.getProjekt() != null) {
            idProjekt = abSimBeschaffDaten.getProjekt().getId();
        }
        // Bestellung
        switch (abSimBeschaffDaten.getTyp()) {
            case BESTELLVORSCHLAG:
                // Parameter setzen
                bv = abSimBeschaffDaten.getIdBv();
                vorgang = abSimBeschaffDaten.getIdBv();
                break;
            case BESTELLUNG:
                // Parameter setzen
                bestellung = abSimBeschaffDaten.getIdBestellung();
                bestPos = abSimBeschaffDaten.getIdBv();
                vorgang = abSimBeschaffDaten.getIdBv();
                break;
            default:
                break;
        }
    }

    /**
     * Maps an order to ids by its type: FV and BA set idfv and idba; LF, UV and LB set idLf, idUv
     * or bv together with bestellung; any other type is handled like FV. It then sets vorgang,
     * article, sales or frame order and position, customer, job department, planner and project,
     * overwriting earlier values when present.
     */
    private void setParamJob(AbSimAuDaten abSimAuDaten) {
        /**
         * Suche nach KA, FV, Bestellvorschlag und Lohnbearbeitung.
         */
        if (abSimAuDaten.getTyp().equals("FV") || abSimAuDaten.getTyp().equals("BA")) {
            // Id Fertigungsvorschlag
            idfv = abSimAuDaten.getId();
            // Arbeitsauftrag (BA)
            idba = abSimAuDaten.getIdBA();
        } else if (abSimAuDaten.getTyp().equals("LF")) {
            // Id Lohnfertigungsvorschlag
            idLf = abSimAuDaten.getId();
            // Arbeitsauftrag (BA)
            bestellung = abSimAuDaten.getIdBA();
        } else if (abSimAuDaten.getTyp().equals("UV")) {
            // Id Umlagerungsvorschlag
            idUv = abSimAuDaten.getId();
            // Arbeitsauftrag (BA)
            bestellung = abSimAuDaten.getIdBA();
        } else if (abSimAuDaten.getTyp().equals("LB")) {
            // Id Bestellvorschlag
            bv = abSimAuDaten.getId();
            // Arbeitsauftrag (BA)
            bestellung = abSimAuDaten.getIdBA();
        } else {
            // Ansonsten wie Fertigungsvorschlag
            idfv = abSimAuDaten.getId();
            idba = abSimAuDaten.getIdBA();
        }
        // ID fuer Vorgangskette
        vorgang = abSimAuDaten.getId();
        // Artikel
        if (abSimAuDaten.getAuArtikel() != null) {
            artikel = abSimAuDaten.getAuArtikel().getId();
        }
        // Verkaufsauftrag
        if (AbSimKdAuDaten.getCache().get(abSimAuDaten.getIdKundenAuftrag()) != null) {
            if (((AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(abSimAuDaten.getIdKundenAuftrag())).getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                rahmenkopf = abSimAuDaten.getIdKundenAuftrag();
            } else {
                vkkopf = abSimAuDaten.getIdKundenAuftrag();
            }
        }
        // Verkaufsauftragspos
        if (AbSimKdAuPosDaten.getCache().get(abSimAuDaten.getIdAuftragspos()) != null) {
            // The position's order type decides between rahmenpos and vkpos; a position without a
            // linked order counts as a sales position.
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(abSimAuDaten.getIdAuftragspos());
            // Nur bei gepflegter KA schauen ob Rahmen oder Kd-Auftrag
            if (kdAuPos.getKdAu() != null) {
                if (kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    rahmenpos = abSimAuDaten.getIdAuftragspos();
                } else {
                    vkpos = abSimAuDaten.getIdAuftragspos();
                }
            } else {
                vkpos = abSimAuDaten.getIdAuftragspos();
            }

            // Nur ID Rahmenpos übernehmen, wenn nicht leer
            if (!kdAuPos.getIdRahmenposition().equals("") && !kdAuPos.getIdRahmenposition().equals("(0,0,0)")) {
                // A non-empty frame-position reference other than the literal "(0,0,0)" overrides
                // rahmenpos, even when it was just set from the position itself.
                rahmenpos = kdAuPos.getIdRahmenposition();
            }
        }
        // Nur wenn Kunde vorhanden ist...
        if (abSimAuDaten.getAuKunde() != null) {
            // Parameter setzen
            kunde = abSimAuDaten.getAuKunde().getId();
        }
        // Abteilung
        if (abSimAuDaten.getAbteilung() != null) {
            // Parameter setzen
            idabtlgJob = abSimAuDaten.getAbteilung().getId();
        }
        // Disponent
        if (abSimAuDaten.getDisponent() != null) {
            // Parameter setzen
            idDisponent = abSimAuDaten.getDisponent().getId();
        }
        // Projekt
        if (abSimAuDaten.getProjekt() != null) {
            // Parameter setzen
            idProjekt = abSimAuDaten.getProjekt().getId();
        }
    }

    /**
     * Fills customer, sales or frame order and position, article, project and vorgang from a
     * customer order position. The customer needs both an order and its customer; without an
     * order, only vkpos is set.
     */
    private void setParamKdPos(AbSimKdAuPosDaten abSimKdPosDaten) {
        // Nur wenn Kunde vorhanden ist...
        if (abSimKdPosDaten.getKdAu() != null && abSimKdPosDaten.getKdAu().getKunde() != null) {
            // Parameter setzen
            kunde = abSimKdPosDaten.getKdAu().getKunde().getId();
        }
        // Nur wenn Kundenauftrag vorhanden ist...
        if (abSimKdPosDaten.getKdAu() != null) {
            // Parameter setzen
            if (abSimKdPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                rahmenkopf = abSimKdPosDaten.getKdAu().getId();
                rahmenpos = abSimKdPosDaten.getId();
            } else {
                vkkopf = abSimKdPosDaten.getKdAu().getId();
                vkpos = abSimKdPosDaten.getId();
            }
        } else {
            // Parameter setzen
            vkpos = abSimKdPosDaten.getId();
        }
        // Nur ID Rahmenpos übernehmen, wenn nicht leer
        if (!abSimKdPosDaten.getIdRahmenposition().equals("") && !abSimKdPosDaten.getIdRahmenposition().equals("(0,0,0)")) {
            // Same frame-position override as in setParamJob, applied after the order-type choice.
            rahmenpos = abSimKdPosDaten.getIdRahmenposition();
        }
        // Artikel
        if (abSimKdPosDaten.getArtikel() != null) {
            // Parameter setzen
            artikel = abSimKdPosDaten.getArtikel().getId();
        }
        // Projekt
        if (abSimKdPosDaten.getProjekt() != null) {
            // Parameter setzen
            idProjekt = abSimKdPosDaten.getProjekt().getId();
        }
        // vorgang takes the position id, replacing any order id set earlier in the same run.
        vorgang = abSimKdPosDaten.getId();
    }

    /**
     * Sets the project or service order id by the external object's type. kunde is overwritten
     * unconditionally, replacing a customer set earlier.
     */
    private void setParamExtern(AbSimExtern abSimExtern) {
        // Nach Typ des externen Objekts
        switch (abSimExtern.getExternType()) {
            case PROJEKT:
                idProjekt = abSimExtern.getId();
                break;
            case SERVICEAUFTRAG:
                idServAu = abSimExtern.getId();
                break;
            default:
                break;
        }
        // Kunde
        kunde = abSimExtern.getIdKunde();
    }

    /**
     * Maps a project task in three steps. Its parent fills the project or service order, its
     * resource is mapped like resource rows, and the task type decides idPv, team and work task,
     * or the service position. kunde always comes from the parent.
     */
    private void setParamExternTask(AbSimExternTask abSimExternTask) {
        // Nach Typ des externen Objekts
        switch (abSimExternTask.getExtern().getExternType()) {
            case PROJEKT:
                idProjekt = abSimExternTask.getExtern().getId();
                break;
            case SERVICEAUFTRAG:
                idServAu = abSimExternTask.getExtern().getId();
                break;
            default:
                break;
        }
        // Ressource
        if (abSimExternTask.getRessource() != null) {
            // Typ Ressource ueberpruefen
            if (abSimExternTask.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                idfm = abSimExternTask.getRessource().getId();
            } else if (abSimExternTask.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                idMa = abSimExternTask.getRessource().getId();
            } else if (abSimExternTask.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                    || abSimExternTask.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                if (!abSimExternTask.getRessource().getId().equals("Umlagerung") && !abSimExternTask.getRessource().getId().equals("Fremdfertigung")) {
                    idLief = abSimExternTask.getRessource().getId();
                }
            } else {
                // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                if (!abSimExternTask.getRessource().getId().equals("Umlagerung") && !abSimExternTask.getRessource().getId().equals("Fremdfertigung")) {
                    mgr = abSimExternTask.getRessource().getId();
                }
            }
        }
        switch (abSimExternTask.getExternTaskType()) {
            case PROJEKTVORGANG:
                idPv = abSimExternTask.getIdPv();
                // Sobald diese vorhanden ist.
                if (!abSimExternTask.getIdTeam().equals("(0,0,0)")) {
                    // A team id equal to "(0,0,0)" is skipped, so idProjektteam keeps its previous
                    // value.
                    idProjektteam = abSimExternTask.getIdTeam();
                }
                break;
            case ARBEITSAUFGABE:
                // Sobald diese vorhanden ist.
                idPv = abSimExternTask.getIdPv();
                if (!abSimExternTask.getIdTeam().equals("(0,0,0)")) {
                    idProjektteam = abSimExternTask.getIdTeam();
                }
                if (!abSimExternTask.getIdArbeitsaufgabe().equals("(0,0,0)")) {
                    // The work-task id gets the same "(0,0,0)" check as the team id.
                    idAa = abSimExternTask.getIdArbeitsaufgabe();
                }
                break;
            case SERVICEAUFTRAGPOS:
                // For service positions, the task's getIdPv value goes into idServPos, not into
                // idPv.
                idServPos = abSimExternTask.getIdPv();
                break;
            default:
                break;
        }
        // Kunde
        kunde = abSimExternTask.getExtern().getIdKunde();
    }

    /**
     * Reservations reach project, resource and task data through getPv(), mapped as in
     * setParamExternTask. The reservation's own type then sets the service reservation or
     * assignment-time id from its object id.
     */
    private void setParamExternReservation(AbSimExternReservation abSimExternReservation) {
        // Nach Typ des externen Objekts
        switch (abSimExternReservation.getPv().getExtern().getExternType()) {
            case PROJEKT:
                idProjekt = abSimExternReservation.getPv().getExtern().getId();
                break;
            case SERVICEAUFTRAG:
                idServAu = abSimExternReservation.getPv().getExtern().getId();
                break;
            default:
                break;
        }
        // Ressource
        if (abSimExternReservation.getPv().getRessource() != null) {
            // Typ Ressource ueberpruefen
            if (abSimExternReservation.getPv().getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                idfm = abSimExternReservation.getPv().getRessource().getId();
            } else if (abSimExternReservation.getPv().getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                idMa = abSimExternReservation.getPv().getRessource().getId();
            } else if (abSimExternReservation.getPv().getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                    || abSimExternReservation.getPv().getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                // Pseudoressourcen nicht mit Lieferantenangabe nutzen
                if (!abSimExternReservation.getPv().getRessource().getId().equals("Umlagerung") && !abSimExternReservation.getPv().getRessource().getId().equals("Fremdfertigung")) {
                    idLief = abSimExternReservation.getPv().getRessource().getId();
                }
            } else {
                // Pseudoressourcen nicht mit Mgr-Angabe nutzen
                if (!abSimExternReservation.getPv().getRessource().getId().equals("Umlagerung") && !abSimExternReservation.getPv().getRessource().getId().equals("Fremdfertigung")) {
                    mgr = abSimExternReservation.getPv().getRessource().getId();
                }
            }
        }
        // The task-type and reservation-type switches run after the resource mapping, and unknown
        // types leave the ids untouched.
        switch (abSimExternReservation.getPv().getExternTaskType()) {
            case PROJEKTVORGANG:
                idPv = abSimExternReservation.getPv().getIdPv();
                // Sobald diese vorhanden ist.
                if (!abSimExternReservation.getPv().getIdTeam().equals("(0,0,0)")) {
                    idProjektteam = abSimExternReservation.getPv().getIdTeam();
                }
                break;
            case ARBEITSAUFGABE:
                // Sobald diese vorhanden ist.
                idPv = abSimExternReservation.getPv().getIdPv();
                if (!abSimExternReservation.getPv().getIdTeam().equals("(0,0,0)")) {
                    idProjektteam = abSimExternReservation.getPv().getIdTeam();
                }
                if (!abSimExternReservation.getPv().getIdArbeitsaufgabe().equals("(0,0,0)")) {
                    idAa = abSimExternReservation.getPv().getIdArbeitsaufgabe();
                }
                break;
            case SERVICEAUFTRAGPOS:
                idServPos = abSimExternReservation.getPv().getIdPv();
                break;
            default:
                break;
        }
        switch (abSimExternReservation.getTyp()) {
            case SRESERVIERUNG:
                idServRes = abSimExternReservation.getIdAbasObj();
                break;
            case ZUORDNUNGSZEIT:
                idZz = abSimExternReservation.getIdAbasObj();
                break;
            default:
                break;
        }
        // Kunde
        kunde = abSimExternReservation.getPv().getExtern().getIdKunde();
    }

    /**
     * Erstelle ein Submenue mit Aktionen zum Anzeigen und Aendern des Objekts.
     *
     * @param popup Popupmenue, dem das Submenue hinzugefuegt wird
     * @param name Beschriftung des Submenues
     * @param id Id des abas Objekts
     */
    private void createAction(JPopupMenu popup, String name, final String id) {

        // Argumente: Programm, Kommando, Mandant, DDE
        String[] argsMenuOpen = {AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
            id + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_SHOW") + ">",
            AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
            AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")
        };
        // The show and change entries differ only in the command setting placed in angle brackets
        // after the id. Example: id "X" with show command "C" gives the command text "X <C>".
        String[] argsMenuErfassen = {AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
            id + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_UPDATE") + ">",
            AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
            AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")
        };
        // Subsubmenue mit allen Objekten anlegen
        JMenu subSubMenu = new JMenu(name);
        // Each id gets its own submenu named by the caller's label, holding a show entry followed
        // by a change entry.
        subSubMenu.setIcon(SimIcon.abasIcon);

        JMenuItem mi = new JMenuItem();
        SimLayerContainerShowObjectAction action = new SimLayerContainerShowObjectAction(lc,
                AppSettings.getSetting("V_LB_CONTEXT_ABAS_ZEIGEN"),
                SimIcon.showObjectIcon, argsMenuOpen);
        mi.setAction(action);
        mi.setOpaque(true);
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        subSubMenu.add(mi);
        JMenuItem miErfassen = new JMenuItem();
        SimLayerContainerShowObjectAction actionX = new SimLayerContainerShowObjectAction(lc,
                AppSettings.getSetting("V_LB_CONTEXT_ABAS_AENDERN"),
                SimIcon.editObjectIcon, argsMenuErfassen);
        miErfassen.setAction(actionX);
        miErfassen.setOpaque(true);
        miErfassen.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        subSubMenu.add(miErfassen);
        // Submenue mit MenuItems und Actions befuellen
        subSubMenu.setOpaque(true);
        subSubMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        // Submenue dem Popupmenue uebergeben
        popup.add(subSubMenu);
    }

    /**
     * Dateline popups get no entries from this class.
     */
    @Override
    public void initActions(Dateline dateline, MouseEvent evt, boolean defaultActions, long time, ITimeSpan timeSpan, JPopupMenu popup) {
        // not needed here...
    }

    /**
     * Sortiert Passnamen nach der Reihenfolge der Parameter- und Datenkommandos.
     */
    class DatasourceConnector_CommandsComparator implements Comparator<String> {

        /**
         * Ranks two pass names by whichever is met first in the parameter command list, then in
         * the data command list; that name sorts earlier. Example: with parameter order [A, B],
         * compare("B", "A") stops at A and returns 1, so A comes before B. Names found in neither
         * list compare as equal.
         */
        @Override
        public int compare(String str1, String str2) {

            for (DatasourceConnector_Commands.Commands param : DatasourceConnector_Commands.getSortedParameterComandList()) {
                if (param.name().equals(str1)) {
                    return -1;
                }
                if (param.name().equals(str2)) {
                    return 1;
                }
            }
            for (DatasourceConnector_Commands.Commands param : DatasourceConnector_Commands.getSortedDataComandList()) {
                if (param.name().equals(str1)) {
                    return -1;
                }
                if (param.name().equals(str2)) {
                    return 1;
                }
            }
            return 0;
        }
    }
}
