/*
 * Builds the context-menu entries that a tree table shows for its selected rows. initActions
 * stores the table, popup and clicked path in fields. On a first selection it adds a
 * write-parameter submenu and a workflow submenu, then a release entry when FV orders are
 * involved. Last come a show/edit submenu for each kind of id found and one entry that runs an
 * infosystem command per selected row. That last pass uses per-row scalar id fields and
 * accumulating id lists, which the createAbSim…, setParamExtern and setParamExternTask helpers
 * fill and which are reset before use.
 */
package de.talrarel.simviewer.abas.action;

import com.dlsc.flexgantt.model.ITimeSpan;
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
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDaten;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenRessObjectNode;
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
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvDatenNode;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDatenNode;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowObjectAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableWritePassesAction;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.eng.SimEngWipNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobNodeAgPur;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.mit.SimMitRessNode;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskNode;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.event.MouseEvent;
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
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * <b>Erzeugt für die markierten Objekte Kontextmenü-Aktionen zum Aufruf des
 * ABAS Infosystem</b>
 * <p>
 * Wird vom Treetable beim Aufbau des Kontextmenüs gestartet
 */
@SimClassNameAlias(value = "SimTreeTableActionCreator_abas")
public class SimTreeTableActionCreator_abas implements ISimModulAction {

    /**
     * Table whose selection paths every builder reads. It is set again on each initActions call
     * and handed to the show-object and write actions.
     */
    private TreeTable table = null;
    /**
     * Popup that all builders append to, in call order. Nothing here removes entries, so entries
     * add up on the menu the caller passes in.
     */
    private JPopupMenu popup = null;
    /**
     * Path the user clicked. Only the write-parameter submenu reads it; the workflow, release and
     * object builders look at every selected path instead.
     */
    private TreePath treePath = null;
    /**
     * Each of the following id lists collects values over all selected rows during one
     * generateActionsForPopupMenu pass. Values are appended in encounter order with no duplicate
     * check, so two rows of the same order add its id twice. Each list that has its own block near
     * the end of that method becomes a show/edit submenu once it is non-empty.
     */
    private List<String> idfvList = new ArrayList();
    private List<String> idbaList = new ArrayList();
    private List<String> artikelList = new ArrayList();
    private List<String> vkposList = new ArrayList();
    private List<String> idagList = new ArrayList();
    private List<String> idasList = new ArrayList();
    private List<String> mgrList = new ArrayList();
    private List<String> idfmList = new ArrayList();
    private List<String> kundeList = new ArrayList();
    private List<String> agresList = new ArrayList();
    private List<String> abtlgList = new ArrayList();
    private List<String> fmresList = new ArrayList();
    private List<String> vkkopfList = new ArrayList();
    /**
     * Holds one row per selected path, in selection order. Each row is a String[4] of the run-GUI
     * setting, the built command, the MANDANT setting and the DDE setting, and the list feeds the
     * single infosystem entry.
     */
    private List<String[]> cmdInfoList = new ArrayList();
    private List<String> bvList = new ArrayList();
    private List<String> bestellungList = new ArrayList();
    private List<String> bestPosList = new ArrayList();
    private List<String> idBdeList = new ArrayList();
    private List<String> idMaList = new ArrayList();
    private List<String> idLiefList = new ArrayList();
    private List<String> idLfList = new ArrayList();
    private List<String> idUvList = new ArrayList();
    private List<String> idAbtlgJobList = new ArrayList();
    private List<String> idDisponentList = new ArrayList();
    private List<String> idProjektList = new ArrayList();
    private List<String> idPvList = new ArrayList();
    private List<String> idZzList = new ArrayList();
    private List<String> idProjektteamList = new ArrayList();
    private List<String> idAaList = new ArrayList();
    private List<String> idServAuList = new ArrayList();
    private List<String> idServPosList = new ArrayList();
    private List<String> idServResList = new ArrayList();
    private List<String> vorgangList = new ArrayList();
    private List<String> rahmenposList = new ArrayList();
    private List<String> rahmenkopfList = new ArrayList();
    /**
     * Scalar ids for the selected row being processed. They are reset to "" at the start of each
     * row, overwritten by whichever helper runs last for that row, and read where needed when that
     * row's command string is built. An id left empty still appears in the command as a key= pair
     * with nothing after it.
     */
    private String idfv = "";
    private String idba = "";
    private String artikel = "";
    private String vkpos = "";
    private String idag = "";
    private String idas = "";
    private String mgr = "";
    private String idfm = "";
    private String kunde = "";
    private String agres = "";
    private String abtlg = "";
    private String fmres = "";
    private String vkkopf = "";
    private String idBde = "";
    private String idMa = "";
    private String idLief = "";
    private String idAbtlgJob = "";
    private String idDisponent = "";
    private String idProjekt = "";
    private String idPv = "";
    private String idZz = "";
    private String idProjektteam = "";
    private String idAa = "";
    private String idServAu = "";
    private String idServPos = "";
    private String idServRes = "";
    private String bv = "";
    private String bestellung = "";
    private String bestPos = "";
    private String idLf = "";
    private String idUv = "";
    private String vorgang = "";
    private String rahmenpos = "";
    private String rahmenkopf = "";

    /**
     * Layer containers get no entries from this creator; the body is empty.
     */
    @Override
    public void initActions(LayerContainer layerContainer, TreePath resp_treePath_markiert, JPopupMenu resp_popup, boolean resp_first_selection) {
    }

    /**
     * Entry point called while the popup is assembled. The builders append in a fixed order: the
     * default write and workflow submenus (first selection only), then the release entry, then the
     * object submenus and the infosystem entry.
     */
    @Override
    public void initActions(TreeTable resp_table, TreePath resp_treePath_markiert, JPopupMenu resp_popup, boolean resp_first_selection) {
        this.table = resp_table;
        this.popup = resp_popup;
        this.treePath = resp_treePath_markiert;

        // The write-parameter and workflow submenus are offered only when the caller marks this as
        // the first selection. The release and object entries are added on every call.
        if (resp_first_selection) {
            generateDefaultActionsForPopupMenu();
        }

        // Neither builder depends on the other's results, because each reads the table selection
        // itself. Swapping the two calls would only change where their entries appear in the
        // popup.
        generateReleaseAction();
        generateActionsForPopupMenu();
    }

    // Menü mit Standardaktionen für Plantafel erzeugen
    private void generateDefaultActionsForPopupMenu() {
        // Without a datasource connector, neither the write submenu nor the workflow submenu is
        // built; the two blocks of this method test for it separately. The write submenu depends
        // only on the clicked path, the workflow submenu on all selected paths.
        if (SimV.getDatapool().getDatasourceConnector() != null) {
            JMenu schreibeMenu = new JMenu(AppSettings.getSetting("V_ACTION_WRITE_PASSES_PARAM"));
            schreibeMenu.setIcon(SimIcon.pencil);

            // Alle eingeschalteten Parameter heraussuchen
            Map datasource_objects = SimV.getDatapool().getDatasourceConnector().getdatasourceObjects();
            // Keys of the connector's datasource objects whose isConnSelected flag is set, in the
            // map's iteration order. Only these keys can show up in the write submenu.
            List<String> tmp_params = new ArrayList();
            for (Iterator i = datasource_objects.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                if (((IDatasourceObject) datasource_objects.get(key)).isConnSelected()) {
                    tmp_params.add(key);
                }
            }
            // Parameter-Liste für das Menü zugeschnitten aufbauen
            List<String> params = new ArrayList();
            // The clicked node's type picks which enabled keys are offered. AG-like rows (job AG,
            // purchase AG, BDE AG, or a capacity bar that carries an AG) get up to six keys, plain
            // job rows SIMNOTIZ and AU_PRIO, and resource and BDE resource rows only SONDERZEIT.
            // Example: a clicked SimJobNode with SIMNOTIZ and AG_START enabled yields just
            // [SIMNOTIZ]. A node matching none of these tests leaves the list empty.
            if (treePath.getLastPathComponent() instanceof SimJobNodeAg
                    || treePath.getLastPathComponent() instanceof SimPurNodeAg
                    || treePath.getLastPathComponent() instanceof SimBdeNodeAg
                    || (treePath.getLastPathComponent() instanceof SimRessNodeKap
                    && ((SimRessNodeKap) treePath.getLastPathComponent()).getAg() != null)) {
                if (tmp_params.contains("ALTERNATIVE") && !params.contains("ALTERNATIVE")) {
                    params.add("ALTERNATIVE");
                }
                if (tmp_params.contains("SIMNOTIZ") && !params.contains("SIMNOTIZ")) {
                    params.add("SIMNOTIZ");
                }
                if (tmp_params.contains("AU_PRIO") && !params.contains("AU_PRIO")) {
                    params.add("AU_PRIO");
                }
                if (tmp_params.contains("AG_START") && !params.contains("AG_START")) {
                    params.add("AG_START");
                }
                if (tmp_params.contains("AG_FIXSTART") && !params.contains("AG_FIXSTART")) {
                    params.add("AG_FIXSTART");
                }
                if (tmp_params.contains("GRUPPE") && !params.contains("GRUPPE")) {
                    params.add("GRUPPE");
                }
            } else if (treePath.getLastPathComponent() instanceof SimJobNode) {
                if (tmp_params.contains("SIMNOTIZ") && !params.contains("SIMNOTIZ")) {
                    params.add("SIMNOTIZ");
                }
                if (tmp_params.contains("AU_PRIO") && !params.contains("AU_PRIO")) {
                    params.add("AU_PRIO");
                }
            } else if ((treePath.getLastPathComponent() instanceof SimRessNode
                    || treePath.getLastPathComponent() instanceof SimBdeNode)) {
                if (tmp_params.contains("SONDERZEIT") && !params.contains("SONDERZEIT")) {
                    params.add("SONDERZEIT");
                }
            }

            // An empty parameter list skips the whole write submenu, so no empty menu is added.
            if (params.size() > 0) {
                // Sorting follows the connector's command order (see
                // DatasourceConnector_CommandsComparator), not the map order in which the keys
                // were found.
                Collections.sort(params, new DatasourceConnector_CommandsComparator());

                // schreibe Menü erzeugen
                if (params.size() > 1) {
                    // Menüeintrag für schreiben alle Parameter
                    JMenuItem mi = new JMenuItem();
                    // With two or more parameters, an extra first entry with key "ALL" is added,
                    // followed by a separator. With a single parameter only that parameter's entry
                    // appears. Example: two sorted keys give ALL, a separator, then the two key
                    // entries.
                    mi.setAction(new SimTreeTableWritePassesAction(table, treePath, "ALL", AppSettings.getSetting("MODUL_SEARCH_BT_ALL"), SimIcon.pencil));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    schreibeMenu.add(mi);
                    // Trennlinie
                    JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
                    sep.setOpaque(true);
                    sep.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    schreibeMenu.add(sep);
                }

                // One entry per sorted key. The icon is chosen by key name and falls back to the
                // pencil for any key without its own branch.
                for (Iterator<String> i = params.iterator(); i.hasNext();) {
                    String key = i.next();
                    ImageIcon icon = SimIcon.pencil;
                    if (key.equals("ALTERNATIVE")) {
                        icon = SimIcon.contextAlt;
                    } else if (key.equals("SIMNOTIZ")) {
                        icon = SimIcon.contextNoteEdit;
                    } else if (key.equals("AU_PRIO")) {
                        icon = SimIcon.contextPrioEdit;
                    } else if (key.equals("AG_START")) {
                        icon = SimIcon.arrow_left;
                    } else if (key.equals("AG_FIXSTART")) {
                        icon = SimIcon.clock_accept;
                    } else if (key.equals("GRUPPE")) {
                        icon = SimIcon.editObjectIcon;
                    } else if (key.equals("SONDERZEIT")) {
                        icon = SimIcon.timetableIcon;
                    } else if (key.equals("LTERM")) {
                        icon = SimIcon.editObjectIcon;
                    } else if (key.equals("PRODPLAN")) {
                        icon = SimIcon.editObjectIcon;
                    }
                    JMenuItem mi = new JMenuItem();
                    // The entry's label is the datasource object's toString, looked up again in
                    // the map under the same key.
                    mi.setAction(new SimTreeTableWritePassesAction(table, treePath, key, ((IDatasourceObject) datasource_objects.get(key)).toString(), icon));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    schreibeMenu.add(mi);
                }

                schreibeMenu.setOpaque(true);
                schreibeMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                // The submenu is added first and then enabled or disabled by the connector's
                // isAllowed. When isAllowed is false, the submenu is still shown, only disabled.
                popup.add(schreibeMenu);

                // Menü disablen, wenn kein Zugriffsrecht besteht
                schreibeMenu.setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());

            }
        }

        // Workflow part: it collects orders, AGs and customer order positions from every selected
        // path and widens the orders by their predecessors. It then derives one list per workflow
        // kind and offers an entry for each enabled kind or combination whose lists are non-empty.
        if (SimV.getDatapool().getDatasourceConnector() != null) {
            // agList holds selected AGs and asshList orders selected as order rows. kdassList
            // holds every order reached directly (order rows, AG owners, a customer position's
            // jobs), and kdPosList customer order positions. Contains checks keep repeats out of
            // each list.
            List<AbSimAgDaten> agList = new ArrayList();
            List<AbSimAuDaten> asshList = new ArrayList();
            List<AbSimAuDaten> kdassList = new ArrayList();
            List<AbSimKdAuPosDaten> kdPosList = new ArrayList();

            // Liste von Aufträgen aufbauen
            TreePath[] sel_elems = table.getSelectionPaths();
            // Per path, auftrag is the order the row belongs to. auftragAssh is set only when the
            // row itself is an order (job, customer position job, FV lateness or BA release
            // overview row), and ag only for AG rows. The checks are independent ifs, so a node
            // matching several tests keeps the values of the last one.
            for (int i = 0; i < sel_elems.length; i++) {
                AbSimAuDaten auftrag = null;
                AbSimAuDaten auftragAssh = null;
                AbSimAgDaten ag = null;
                // Arbeitsschein
                if (sel_elems[i].getLastPathComponent() instanceof SimJobNode) {
                    auftrag = ((SimJobNode) sel_elems[i].getLastPathComponent()).getSimBO();
                    auftragAssh = auftrag;
                }
                // AG
                if (sel_elems[i].getLastPathComponent() instanceof SimJobNodeAg) {
                    auftrag = ((SimJobNodeAg) sel_elems[i].getLastPathComponent()).getSimBO().getAgAuftrag();
                    ag = ((SimJobNodeAg) sel_elems[i].getLastPathComponent()).getSimBO();
                }
                // AG im Kapazitätsbalken
                if (sel_elems[i].getLastPathComponent() instanceof SimRessNodeKap
                        && ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getAg() != null) {
                    auftrag = ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getAg().getAgAuftrag();
                    ag = ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getAg();
                }
                // BDE-AG
                if (sel_elems[i].getLastPathComponent() instanceof SimBdeNodeAg) {
                    auftrag = ((SimBdeNodeAg) sel_elems[i].getLastPathComponent()).getSimBO().getAgAuftrag();
                    ag = ((SimBdeNodeAg) sel_elems[i].getLastPathComponent()).getSimBO();
                }
                // Auftragsposition
                if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                    auftrag = ((SimKundeJobPosJobNode) sel_elems[i].getLastPathComponent()).getSimBO();
                    auftragAssh = auftrag;
                }
                // Beschaffungs-AG
                if (sel_elems[i].getLastPathComponent() instanceof SimPurNodeAg) {
                    auftrag = ((SimPurNodeAg) sel_elems[i].getLastPathComponent()).getSimBO().getAgAuftrag();
                    ag = ((SimPurNodeAg) sel_elems[i].getLastPathComponent()).getSimBO();
                }
                // FV-Lateness Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewLatenessFvDatenNode) {
                    SimOverviewLatenessFv daten = ((SimOverviewLatenessFvDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    // Overview rows hold only an id, so the order is looked up in the AbSimAuDaten
                    // cache and whatever the cache returns for that id is used.
                    auftrag = (AbSimAuDaten) AbSimAuDaten.getCache().get(daten.getId());
                    auftragAssh = auftrag;
                }
                // BA-Release Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
                    SimOverviewReleaseBa daten = ((SimOverviewReleaseBaDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    auftrag = (AbSimAuDaten) AbSimAuDaten.getCache().get(daten.getId());
                    auftragAssh = auftrag;
                }

                // Each collected object is replaced by what its cache returns for its own id.
                // Objects reached through different node types are then taken from the same cache
                // before the contains checks below compare them.
                if (auftrag != null) {
                    auftrag = (AbSimAuDaten) AbSimAuDaten.getCache().get(auftrag.getId());
                }
                if (auftragAssh != null) {
                    auftragAssh = (AbSimAuDaten) AbSimAuDaten.getCache().get(auftragAssh.getId());
                }
                if (ag != null) {
                    ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(ag.getId());
                }

                // An order enters kdassList once, and with it each of its customer order positions
                // that is not already listed.
                if (auftrag != null && !kdassList.contains(auftrag)) {
                    kdassList.add(auftrag);
                    for (AbSimKdAuPosDaten kdaupos : auftrag.getKdAuPosList()) {
                        if (!kdPosList.contains(kdaupos)) {
                            kdPosList.add(kdaupos);
                        }
                    }
                }
                if (ag != null && !agList.contains(ag)) {
                    agList.add(ag);
                }

                // Arbeitsscheine
                if (auftragAssh != null && !asshList.contains(auftragAssh)) {
                    // Only rows that are orders themselves add to asshList. AG rows put their
                    // order into kdassList but not here, so the order's other AGs are not pulled
                    // into the AG set later.
                    asshList.add(auftragAssh);
                }

                // KD-AP im Kapazitätsbalken
                if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosNode) {
                    AbSimKdAuPosDaten kdaupos = ((SimKundeJobPosNode) sel_elems[i].getLastPathComponent()).getSimBO();
                    for (AbSimAuDaten tmp_auftrag : kdaupos.getKdAuPosJobList()) {
                        if (!kdassList.contains(tmp_auftrag)) {
                            kdassList.add(tmp_auftrag);
                        }
                    }
                    if (!kdPosList.contains(kdaupos)) {
                        kdPosList.add(kdaupos);
                    }
                }
            }

            // kdass_list is a copy of the directly reached orders. assh_kdass_list starts the same
            // and is then widened with predecessor orders.
            List<AbSimAuDaten> assh_assh_list = new ArrayList();
            List<AbSimAuDaten> kdass_list = new ArrayList();
            List<AbSimAuDaten> assh_kdass_list = new ArrayList();

            // AG-Einträge besorgen
            kdass_list.addAll(kdassList);
            // The AG set holds every AG of the orders selected as order rows plus each AG selected
            // directly. LinkedHashSet drops repeats and keeps first-seen order. Example: job J
            // with AGs a1 and a2, selected together with the AG row a2, gives [a1, a2].
            Set<AbSimAgDaten> assh_ag_set = new LinkedHashSet<>();
            for (AbSimAuDaten auftrag : asshList) {
                assh_ag_set.addAll(auftrag.getAgMap().values());
            }
            assh_ag_set.addAll(agList);
            List<AbSimAgDaten> assh_ag_list = new ArrayList<>(assh_ag_set);

            // Reihenfolgenbeziehung aufbauen über Vorgänger
            assh_kdass_list.addAll(kdass_list);
            // Breadth-first walk over AG predecessors: vorg_auftragsList records every order seen,
            // and lastRoundAssh_kdass_list is the current frontier. Example: J1 has an AG whose
            // predecessor AG belongs to J2, and J2 has one whose predecessor belongs to J3. The
            // rounds are [J1], [J2], [J3], then empty, leaving assh_kdass_list as [J1, J2, J3].
            List<AbSimAuDaten> vorg_auftragsList = new ArrayList<>();
            List<AbSimAuDaten> lastRoundAssh_kdass_list = new ArrayList<>();
            List<AbSimAuDaten> nextRoundAssh_kdass_list;
            for (AbSimAuDaten auftrag : assh_kdass_list) {
                vorg_auftragsList.add(auftrag);
                lastRoundAssh_kdass_list.add(auftrag);
            }

            // Nachfolgestufe für Vorgänger aufbauen
            while (lastRoundAssh_kdass_list.size() != 0) {
                // Each round builds the next frontier only from orders not seen before. An order
                // is marked seen the moment it is found, so it is expanded at most once, and the
                // loop ends even if predecessor links form a cycle.
                nextRoundAssh_kdass_list = new ArrayList<>();
                for (AbSimAuDaten auftrag : lastRoundAssh_kdass_list) {
                    for (Iterator i = auftrag.getAgMap().values().iterator(); i.hasNext();) {
                        AbSimAgDaten ag = (AbSimAgDaten) i.next();
                        for (AbSimAgDaten vorg_ag : ag.getVorgaengerAgList()) {
                            AbSimAuDaten vorg_auftrag = vorg_ag.getAgAuftrag();
                            if (!vorg_auftragsList.contains(vorg_auftrag)) {
                                vorg_auftragsList.add(vorg_auftrag);
                                nextRoundAssh_kdass_list.add(vorg_auftrag);
                                // New predecessor orders are appended after the directly reached
                                // ones, so assh_kdass_list keeps the directly reached orders
                                // first.
                                if (!assh_kdass_list.contains(vorg_auftrag)) {
                                    assh_kdass_list.add(vorg_auftrag);
                                }
                            }
                        }
                    }
                }
                lastRoundAssh_kdass_list = nextRoundAssh_kdass_list;
            }
            // These six lists are passed unchanged to every workflow action below. Whether each
            // one is empty decides which entries appear.
            List<AbSimAgDaten> agStartList = new ArrayList();
            List<AbSimAgDaten> altList = new ArrayList();
            List<AbSimAuDaten> releaseBaList = new ArrayList();
            List<AbSimAuDaten> prodplanList = new ArrayList();
            List<AbSimAuDaten> ltermFvList = new ArrayList();
            List<AbSimKdAuPosDaten> ltermVkposList = new ArrayList();
            if (SimV.getDatapool().getDatasourceConnector() != null) {
                // The enabled datasource keys are gathered again. The AG_START and ALTERNATIVE
                // lists stay empty unless their key is enabled; the other four lists do not depend
                // on these keys.
                Map datasource_objects = SimV.getDatapool().getDatasourceConnector().getdatasourceObjects();
                List<String> tmp_params = new ArrayList();
                for (Iterator i = datasource_objects.keySet().iterator(); i.hasNext();) {
                    String key = (String) i.next();
                    if (((IDatasourceObject) datasource_objects.get(key)).isConnSelected()) {
                        tmp_params.add(key);
                    }
                }
                // With AG_START enabled, every AG of the AG set becomes a candidate.
                if (tmp_params.contains("AG_START")) {
                    for (AbSimAgDaten ag : assh_ag_list) {
                        agStartList.add(ag);
                    }
                }
                // An AG counts for ALTERNATIVE only if its cached SimAgDaten reports alternatives
                // through alt_existingOfAg and its id ends with the literal ",4,0)". AGs failing
                // either test are left out.
                if (tmp_params.contains("ALTERNATIVE")) {
                    for (AbSimAgDaten ag : assh_ag_list) {
                        SimAgDaten simag = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
                        if (simag.alt_existingOfAg()) {
                            if (ag.getId().endsWith(",4,0)")) {
                                altList.add(ag);
                            }
                        }
                    }
                }
                // If V_C_VIEWER_RELEASEBA_PRED is set to anything but "1", the release list is
                // limited to the directly reached FV orders. A missing setting or "1" uses the
                // predecessor-widened list. Example: a selected FV J1 with predecessor FV J2 gives
                // [J1] when the setting is "0" and [J1, J2] otherwise.
                if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") != null
                        && !AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1")) {
                    for (AbSimAuDaten as : kdass_list) {
                        if (as.getTyp().equals("FV")) {
                            releaseBaList.add(as);
                        }
                    }
                } else {
                    for (AbSimAuDaten as : assh_kdass_list) {
                        if (as.getTyp().equals("FV")) {
                            releaseBaList.add(as);
                        }
                    }
                }

                // Same switch for the production-plan list, under V_C_VIEWER_PRODLAN_PRED, but
                // without a type filter, so orders of every type are taken.
                if (AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED") != null
                        && !AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED").equals("1")) {
                    prodplanList.addAll(kdass_list);
                } else {
                    prodplanList.addAll(assh_kdass_list);
                }

                // The lterm order list always uses only the directly reached orders, never their
                // predecessors.
                ltermFvList.addAll(kdass_list);

                // Positions found while collecting are used when there are any. Otherwise the
                // positions of the lterm orders are gathered, each once.
                if (kdPosList.size() > 0) {
                    ltermVkposList.addAll(kdPosList);
                } else {
                    for (Iterator i = ltermFvList.iterator(); i.hasNext();) {
                        AbSimAuDaten auftrag = (AbSimAuDaten) i.next();
                        for (AbSimKdAuPosDaten kdAuPos : auftrag.getKdAuPosList()) {
                            if (!ltermVkposList.contains(kdAuPos)) {
                                ltermVkposList.add(kdAuPos);
                            }
                        }
                    }
                }
                // SimWriteWorkflowAction's static create… helpers are applied to each list, and
                // when their result is empty the input list is cleared. The menu checks below then
                // see that list as empty and hide the matching entries. Example: prodplanList is
                // cleared only when both its FV result and its position result are empty.
                if (SimWriteWorkflowAction.createProdplanFvList(prodplanList).isEmpty()
                        && SimWriteWorkflowAction.createProdplanVkposList(prodplanList).isEmpty()) {
                    prodplanList.clear();
                }
                if (SimWriteWorkflowAction.createLtermFvList(ltermFvList).isEmpty()) {
                    ltermFvList.clear();
                }
                if (SimWriteWorkflowAction.createLtermVkposList(ltermVkposList).isEmpty()) {
                    ltermVkposList.clear();
                }
            }

            // Workflow submenu that collects the entries below. It is added to the popup only if
            // at least one entry got in.
            JMenu workflowIntegrationMenu = new JMenu(AppSettings.getSetting("MODUL_LB_WORKFLOWS"));
            workflowIntegrationMenu.setIcon(SimIcon.pencil);

            // Each entry is on unless its V_C_VIEWER_WORKFLOW_… setting exists with a value other
            // than "1", and it appears only when the lists it needs are non-empty. A separator
            // goes before every entry except the first, because getItemCount is still zero at that
            // point.
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START").equals("1")) {
                if (agStartList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    // All entries receive the same six lists; only the trailing mode string
                    // differs between them.
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE").equals("1")) {
                if (altList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "ALTERNATIVE"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN").equals("1")) {
                if (prodplanList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "PRODPLAN"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM").equals("1")) {
                // The LTERM part counts as present when either the lterm order list or the lterm
                // position list is non-empty.
                if ((ltermFvList.size() > 0) || (ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA").equals("1")) {
                if (releaseBaList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "RELEASEBA"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }

            // Combined entries follow the same pattern: the mode string joins parts with "&", and
            // every part must have a non-empty list. Example: "AG_START&ALTERNATIVE" needs both
            // agStartList and altList, so it disappears if no selected AG passes the ALTERNATIVE
            // test.
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE").equals("1")) {
                if ((altList.size() > 0) && (agStartList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&ALTERNATIVE"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN").equals("1")) {
                if (agStartList.size() > 0 && prodplanList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&PRODPLAN"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA").equals("1")) {
                if (agStartList.size() > 0 && releaseBaList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&RELEASEBA"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN").equals("1")) {
                if (altList.size() > 0 && prodplanList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "ALTERNATIVE&PRODPLAN"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA").equals("1")) {
                if (altList.size() > 0 && releaseBaList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "ALTERNATIVE&RELEASEBA"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM").equals("1")) {
                // Combinations with LTERM use the either-list rule: here prodplanList must be
                // non-empty, and so must at least one of the two lterm lists.
                if (prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN").equals("1")) {
                if (releaseBaList.size() > 0 && prodplanList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "RELEASEBA&PRODPLAN"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM").equals("1")) {
                if (agStartList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA").equals("1")) {
                if (agStartList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&PRODPLAN&RELEASEBA"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM").equals("1")) {
                if (altList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "ALTERNATIVE&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN").equals("1")) {
                if (altList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "ALTERNATIVE&RELEASEBA&PRODPLAN"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                if (releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "RELEASEBA&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                // Four-part entry where AG_START, RELEASEBA, PRODPLAN and LTERM each need their
                // lists. A selection that reaches no FV order never shows it, because
                // releaseBaList then stays empty.
                if (agStartList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&RELEASEBA&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM").equals("1")) {
                if (agStartList.size() > 0 && altList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&ALTERNATIVE&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                if (altList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }
            if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM") == null
                    || AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM").equals("1")) {
                // Largest combination. It appears only when all five parts are present and its own
                // setting does not switch it off.
                if (agStartList.size() > 0 && altList.size() > 0 && releaseBaList.size() > 0 && prodplanList.size() > 0 && (ltermFvList.size() > 0 || ltermVkposList.size() > 0)) {
                    if (workflowIntegrationMenu.getItemCount() > 0) {
                        workflowIntegrationMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
                    }
                    JMenuItem mi = new JMenuItem();
                    mi.setAction(new SimWriteWorkflowAction(agStartList, altList, releaseBaList, prodplanList, ltermFvList, ltermVkposList, "AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"));
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    workflowIntegrationMenu.add(mi);
                }
            }

            // The submenu is added only when it has at least one entry. Its enabled state then
            // follows isAllowed, as with the write submenu.
            if (workflowIntegrationMenu.getItemCount() > 0) {
                workflowIntegrationMenu.setOpaque(true);
                workflowIntegrationMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                popup.add(workflowIntegrationMenu);
                workflowIntegrationMenu.setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());
            }
        }

    }

    /**
     * Orders keys by where they first occur in the connector's sorted parameter command list, then
     * in its sorted data command list; whichever key is met first sorts ahead. Example: if AU_PRIO
     * comes before SIMNOTIZ in the parameter list, compare("SIMNOTIZ", "AU_PRIO") meets AU_PRIO
     * first, matches o2 and returns 1, so SIMNOTIZ sorts after it.
     */
    class DatasourceConnector_CommandsComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            // Elemente in der Commands-Liste suchen
            // erst o1, dann o2
            for (DatasourceConnector_Commands.Commands comm : DatasourceConnector_Commands.getSortedParameterComandList()) {
                // A key absent from the parameter list is passed over here and can only be matched
                // in the data list below. A key found in the parameter list therefore sorts ahead
                // of one found only in the data list.
                if (comm.name().equals(o1)) {
                    return -1;
                }
                if (comm.name().equals(o2)) {
                    return 1;
                }
            }

            // dann die ganze Liste mit den Anderen (Daten)
            for (DatasourceConnector_Commands.Commands comm : DatasourceConnector_Commands.getSortedDataComandList()) {
                if (comm.name().equals(o1)) {
                    return -1;
                }
                if (comm.name().equals(o2)) {
                    return 1;
                }
            }
            // Keys found in neither list compare equal. Collections.sort is stable, so such keys
            // keep the relative order they had before sorting.
            return 0;
        }
    }

    /**
     * Collects the FV orders behind the selected rows, optionally widened by FV predecessors, and
     * adds one SimReleaseAction_abas entry for all of them. The node cases match the order part of
     * the workflow block, but only orders of type FV are kept.
     */
    private void generateReleaseAction() {
        List<AbSimAuDaten> kdassList = new ArrayList();

        TreePath[] sel_elems = table.getSelectionPaths();
        for (int i = 0; i < sel_elems.length; i++) {
            AbSimAuDaten auftrag = null;

            // Arbeitsschein
            if (sel_elems[i].getLastPathComponent() instanceof SimJobNode) {
                auftrag = ((SimJobNode) sel_elems[i].getLastPathComponent()).getSimBO();
            }
            // AG
            if (sel_elems[i].getLastPathComponent() instanceof SimJobNodeAg) {
                auftrag = ((SimJobNodeAg) sel_elems[i].getLastPathComponent()).getSimBO().getAgAuftrag();
            }
            // AG im Kapazitätsbalken
            if (sel_elems[i].getLastPathComponent() instanceof SimRessNodeKap
                    && ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getAg() != null) {
                auftrag = ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getAg().getAgAuftrag();
            }
            // BDE-AG
            if (sel_elems[i].getLastPathComponent() instanceof SimBdeNodeAg) {
                auftrag = ((SimBdeNodeAg) sel_elems[i].getLastPathComponent()).getSimBO().getAgAuftrag();
            }
            // Auftragsposition
            if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                auftrag = ((SimKundeJobPosJobNode) sel_elems[i].getLastPathComponent()).getSimBO();
            }
            // Beschaffungs-AG
            if (sel_elems[i].getLastPathComponent() instanceof SimPurNodeAg) {
                auftrag = ((SimPurNodeAg) sel_elems[i].getLastPathComponent()).getSimBO().getAgAuftrag();
            }
            // FV-Lateness Overview
            if (sel_elems[i].getLastPathComponent() instanceof SimOverviewLatenessFvDatenNode) {
                SimOverviewLatenessFv daten = ((SimOverviewLatenessFvDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                auftrag = (AbSimAuDaten) AbSimAuDaten.getCache().get(daten.getId());
            }
            // BA-Release Overview
            if (sel_elems[i].getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
                SimOverviewReleaseBa daten = ((SimOverviewReleaseBaDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                auftrag = (AbSimAuDaten) AbSimAuDaten.getCache().get(daten.getId());
            }

            // Only FV orders are kept, each once; orders of other types from the same node cases
            // are dropped here.
            if (auftrag != null && auftrag.getTyp().equals("FV") && !kdassList.contains(auftrag)) {
                kdassList.add(auftrag);
            }

            // KD-AP im Kapazitätsbalken
            if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosNode) {
                // A customer order position row contributes each of its FV jobs that is not yet
                // listed.
                AbSimKdAuPosDaten kdaupos = ((SimKundeJobPosNode) sel_elems[i].getLastPathComponent()).getSimBO();
                for (AbSimAuDaten tmp_auftrag : kdaupos.getKdAuPosJobList()) {
                    if (tmp_auftrag.getTyp().equals("FV") && !kdassList.contains(tmp_auftrag)) {
                        kdassList.add(tmp_auftrag);
                    }
                }
            }
        }

        //Pfadauswahl je nach Anzahl an FV's
        String settings_path = AppSettings.getSetting("V_ACTION_RELEASEBA");
        // The setting handed to the action is chosen by the count before predecessors are added:
        // V_ACTION_RELEASEBAS for two or more FV orders, otherwise V_ACTION_RELEASEBA. Example:
        // one selected FV with two FV predecessors keeps the V_ACTION_RELEASEBA value while the
        // action receives three orders.
        if (kdassList.size() > 1) {
            settings_path = AppSettings.getSetting("V_ACTION_RELEASEBAS");
        }
        //FV's der Vorgänger-Aufträge ergänzen
        if (kdassList.size() > 0 && (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED") == null
                || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED").equals("1"))) {

            // Same breadth-first predecessor walk as in the workflow part, started from the FV
            // orders and run only when V_C_VIEWER_RELEASEBA_PRED is missing or "1". Non-FV
            // predecessors are still walked through, so an FV reached only through a non-FV order
            // is found too; only FV orders are added to the result.
            List<AbSimAuDaten> vorg_auftragsList = new ArrayList();
            List<AbSimAuDaten> lastRoundVorg_auftragsList = new ArrayList();
            List<AbSimAuDaten> nextRoundVorg_auftragsList;
            for (AbSimAuDaten auftrag : kdassList) {
                vorg_auftragsList.add(auftrag);
                lastRoundVorg_auftragsList.add(auftrag);
            }

            // Nachfolgestufe für Vorgänger aufbauen
            while (lastRoundVorg_auftragsList.size() != 0) {
                nextRoundVorg_auftragsList = new ArrayList<>();
                for (AbSimAuDaten auftrag : lastRoundVorg_auftragsList) {
                    for (Iterator i = auftrag.getAgMap().values().iterator(); i.hasNext();) {
                        AbSimAgDaten ag = (AbSimAgDaten) i.next();
                        for (AbSimAgDaten vorg_ag : ag.getVorgaengerAgList()) {
                            AbSimAuDaten vorg_auftrag = vorg_ag.getAgAuftrag();
                            if (!vorg_auftragsList.contains(vorg_auftrag)) {
                                vorg_auftragsList.add(vorg_auftrag);
                                nextRoundVorg_auftragsList.add(vorg_auftrag);
                                if (vorg_auftrag.getTyp().equals("FV") && !kdassList.contains(vorg_auftrag)) {
                                    kdassList.add(vorg_auftrag);
                                }
                            }
                        }
                    }
                }
                lastRoundVorg_auftragsList = nextRoundVorg_auftragsList;
            }

        }

        // No release entry is added when no FV order was found.
        if (kdassList.size() > 0) {
            JMenuItem mi = new JMenuItem();
            mi.setAction(new SimReleaseAction_abas(kdassList, settings_path));
            mi.setOpaque(true);
            mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(mi);
        }
    }

    // Menü mit Objektaktionen für Plantafel erzeugen
    private void generateActionsForPopupMenu() {
        // All id lists are cleared first because they are fields and keep their contents between
        // calls. Without this, ids from an earlier popup on the same instance would appear again.
        idfvList.clear();
        idbaList.clear();
        artikelList.clear();
        vkposList.clear();
        idagList.clear();
        idasList.clear();
        mgrList.clear();
        idfmList.clear();
        kundeList.clear();
        agresList.clear();
        abtlgList.clear();
        fmresList.clear();
        vkkopfList.clear();
        cmdInfoList.clear();
        bvList.clear();
        bestellungList.clear();
        bestPosList.clear();
        idBdeList.clear();
        idMaList.clear();
        idLiefList.clear();
        idLfList.clear();
        idUvList.clear();
        idAbtlgJobList.clear();
        idDisponentList.clear();
        idProjektList.clear();
        idPvList.clear();
        idZzList.clear();
        idProjektteamList.clear();
        idAaList.clear();
        idServAuList.clear();
        idServPosList.clear();
        idServResList.clear();
        vorgangList.clear();
        rahmenposList.clear();
        rahmenkopfList.clear();
        // Any exception while collecting ids or building entries is caught below and only printed.
        // Entries already added to the popup stay, and the remaining ones are skipped.
        try {
            String origppid = "";
            // An option is added only when its setting is exactly "1"; a missing one leaves it out.
            if ("1".equals(AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID"))) {
                // Both optional suffixes are fixed for the whole pass and appended unchanged to
                // every row's command.
                origppid = " | ppid=" + SimV.getOrigPpid();
            }
            String invisible_param = "";
            if ("1".equals(AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE"))) {
                invisible_param = " | [invisible]=1 ";
            }
            // Rows are handled in the table's selection order, which also fixes the order of the
            // id lists and of cmdInfoList.
            TreePath[] sel_elems = table.getSelectionPaths();
            // Scalars are reset per row so that each command string carries only ids found for
            // that row, while the lists keep growing across rows.
            for (int i = 0; i < sel_elems.length; i++) {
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
                idBde = "";
                idMa = "";
                idLief = "";
                idAbtlgJob = "";
                idDisponent = "";
                idProjekt = "";
                idPv = "";
                idZz = "";
                idProjektteam = "";
                idAa = "";
                idServAu = "";
                idServPos = "";
                idServRes = "";
                bv = "";
                bestellung = "";
                bestPos = "";
                idLf = "";
                idUv = "";
                vorgang = "";
                rahmenpos = "";
                rahmenkopf = "";
                // Arbeitsschein
                if (sel_elems[i].getLastPathComponent() instanceof SimJobNode) {
                    createAbSimAuDaten(((SimJobNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // AG
                if (sel_elems[i].getLastPathComponent() instanceof SimJobNodeAg) {
                    // An AG row records the AG ids first and then the ids of its owning order.
                    AbSimAgDaten abag = ((SimJobNodeAg) sel_elems[i].getLastPathComponent()).getSimBO();
                    createAbSimAgDaten(abag);
                    createAbSimAuDaten(abag.getAgAuftrag());
                }
                // BDE-AG
                if (sel_elems[i].getLastPathComponent() instanceof SimBdeNodeAg) {
                    AbSimAgDaten abag = ((SimBdeNodeAg) sel_elems[i].getLastPathComponent()).getSimBO();
                    createAbSimAgDaten(abag);
                    createAbSimAuDaten(abag.getAgAuftrag());
                }
                // Ressource
                if (sel_elems[i].getLastPathComponent() instanceof SimRessNode) {
                    createAbSimRSDaten(((SimRessNode) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                }
                // BDE-Ressource
                if (sel_elems[i].getLastPathComponent() instanceof SimBdeNode) {
                    createAbSimRSDaten(((SimBdeNode) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                }
                // Balken der Ressourcenplantafel
                if (sel_elems[i].getLastPathComponent() instanceof SimRessNodeKap) {
                    // A capacity bar is read by its parent. Under a resource only the resource is
                    // used; under a job AG, the AG, its order, and the resource together with that
                    // AG; under a job, the bar's own AG, if any. Passing the AG lets
                    // createAbSimRSDaten record FM reservations that point at this resource.
                    SimRessNodeKap kapnode = (SimRessNodeKap) sel_elems[i].getLastPathComponent();
                    if (kapnode.getParent() instanceof SimRessNode) {
                        createAbSimRSDaten(((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                    }
                    if (kapnode.getParent() instanceof SimJobNodeAg) {
                        AbSimRSDaten sim_rs_daten = ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getSimBO();
                        AbSimAgDaten abag = ((SimJobNodeAg) ((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getParent()).getSimBO();
                        createAbSimAgDaten(abag);
                        createAbSimAuDaten(abag.getAgAuftrag());
                        createAbSimRSDaten(sim_rs_daten, abag);
                    }
                    if (kapnode.getParent() instanceof SimJobNode && kapnode.getAg() != null) {
                        AbSimAgDaten abag = kapnode.getAg();
                        createAbSimAgDaten(abag);
                        createAbSimAuDaten(abag.getAgAuftrag());
                        createAbSimRSDaten(((SimRessNodeKap) sel_elems[i].getLastPathComponent()).getSimBO(), abag);
                    }
                }
                // Effizienz
                if (sel_elems[i].getLastPathComponent() instanceof SimEffRessNode) {
                    createAbSimRSDaten(((SimEffRessNode) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                }
                // Engpaßressource                
                if (sel_elems[i].getLastPathComponent() instanceof SimEngRessNode) {
                    createAbSimRSDaten(((SimEngRessNode) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                }
                // KD-Auftragsposition
                if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosNode) {
                    createAbSimKdAuPosDaten(((SimKundeJobPosNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // KD-Auftragsposition Material
                if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosMaterialNode) {
                    SimKundeJobPosMaterialNode mtnode = (SimKundeJobPosMaterialNode) sel_elems[i].getLastPathComponent();
                    createAbSimKdAuPosDaten(mtnode.getSimBO().getKdAuPos());
                    // Material rows record the position, add the article directly and, if present,
                    // the procurement record behind the material.
                    if (mtnode.getSimBO().getArtikel() != null) {
                        artikel = mtnode.getSimBO().getArtikel().getId();
                        artikelList.listIterator(artikelList.size()).add(artikel);
                    }
                    if (mtnode.getSimBO().getBeschaffung() != null) {
                        createAbSimBeschaffDaten(mtnode.getSimBO().getBeschaffung());
                    }
                }
                // KD-Auftragsposition Job
                if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosJobNode) {
                    createAbSimAuDaten(((SimKundeJobPosJobNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // Alternative
                if (sel_elems[i].getLastPathComponent() instanceof SimAlternativenRessObjectNode) {
                    // Alternative resource rows record only the resource, with no AG, so no FM
                    // reservation ids are collected.
                    createAbSimRSDaten(((SimAlternativenRessObjectNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO().getRess(), null);
                }
                // Alternativenliste
                if (sel_elems[i].getLastPathComponent() instanceof SimAlternativenDatenNode) {
                    // Alternatives list rows record the AG and its owning order, like an AG row.
                    SimAlternativenDaten daten = ((SimAlternativenDatenNode) sel_elems[i].getLastPathComponent()).getSimBO();
                    createAbSimAgDaten(daten.getBO().getAg());
                    createAbSimAuDaten(daten.getBO().getAg().getAgAuftrag());
                }
                // Bestellvorschlag
                if (sel_elems[i].getLastPathComponent() instanceof SimPurchaseDatenNode) {
                    // The purchase node's business object can be a procurement record or an order,
                    // and each goes to its own helper. Any other type adds nothing.
                    ISimBusinessObject sim_bo = ((SimPurchaseDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    if (sim_bo instanceof AbSimBeschaffDaten) {
                        createAbSimBeschaffDaten((AbSimBeschaffDaten) sim_bo);
                    } else if (sim_bo instanceof AbSimAuDaten) {
                        createAbSimAuDaten((AbSimAuDaten) sim_bo);
                    }
                }
                // Beschaffungsliste
                if (sel_elems[i].getLastPathComponent() instanceof SimPurNode) {
                    // Procurement list rows, AG procurement rows and job material rows all hand
                    // their procurement record to the same helper.
                    createAbSimBeschaffDaten(((SimPurNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // Beschaffungsliste AG
                if (sel_elems[i].getLastPathComponent() instanceof SimJobNodeAgPur) {
                    createAbSimBeschaffDaten(((SimJobNodeAgPur) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // Beschaffung im Kapazitätsbalken
                if (sel_elems[i].getLastPathComponent() instanceof SimPurNodeAg) {
                    AbSimAgDaten abag = ((SimPurNodeAg) sel_elems[i].getLastPathComponent()).getSimBO();
                    createAbSimAgDaten(abag);
                    createAbSimAuDaten(abag.getAgAuftrag());
                }
                // KD-Auftragsposition Job Material
                if (sel_elems[i].getLastPathComponent() instanceof SimKundeJobPosJobMaterialNode) {
                    createAbSimBeschaffDaten(((SimKundeJobPosJobMaterialNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // Projekt-Tafel 
                if (sel_elems[i].getLastPathComponent() instanceof SimPrjNode) {
                    // Project board rows fill the project or service id and the customer through
                    // setParamExtern. Task rows also fill resource, task and team ids.
                    setParamExtern(((SimPrjNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // Projekt-Tafel TasksListe
                if (sel_elems[i].getLastPathComponent() instanceof SimPrjTaskNode) {
                    setParamExternTask(((SimPrjTaskNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // FV-Lateness Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewLatenessFvDatenNode) {
                    SimOverviewLatenessFv daten = ((SimOverviewLatenessFvDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    // Overview rows carry only an id, which is looked up in the matching cache
                    // before the usual helper runs.
                    createAbSimAuDaten((AbSimAuDaten) AbSimAuDaten.getCache().get(daten.getId()));
                }
                // AU-Lateness Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewLatenessAuDatenNode) {
                    SimOverviewLatenessAu daten = ((SimOverviewLatenessAuDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    createAbSimKdAuPosDaten((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(daten.getId()));
                }
                // BE-Lateness Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewLatenessBeDatenNode) {
                    SimOverviewLatenessBe daten = ((SimOverviewLatenessBeDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    createAbSimBeschaffDaten((AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(daten.getId()));
                }
                // BV-Release Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewReleaseBvDatenNode) {
                    SimOverviewReleaseBv daten = ((SimOverviewReleaseBvDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    createAbSimBeschaffDaten((AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(daten.getId()));
                }
                // BA-Release Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
                    SimOverviewReleaseBa daten = ((SimOverviewReleaseBaDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO();
                    createAbSimAuDaten((AbSimAuDaten) AbSimAuDaten.getCache().get(daten.getId()));
                }
                // Effizienz Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewEfficiencyDatenNode) {
                    // Efficiency and bottleneck overview rows expose the resource through getRs
                    // and are recorded without an AG.
                    createAbSimRSDaten(((SimOverviewEfficiencyDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO().getRs(), null);
                }
                // Engpaßressource Overview
                if (sel_elems[i].getLastPathComponent() instanceof SimOverviewBottleneckDatenNode) {
                    createAbSimRSDaten(((SimOverviewBottleneckDatenNode) sel_elems[i].getLastPathComponent()).getSimBO().getBO().getRs(), null);
                }
                // Mitarbeiter-Plantafel Abteilungsbalken
                if (sel_elems[i].getLastPathComponent() instanceof SimMitNode) {
                    // A department bar sets the department directly; no helper is involved.
                    AbSimAbteilungStamm abt = ((SimMitNode) sel_elems[i].getLastPathComponent()).getSimBO();
                    abtlg = abt.getId();
                    abtlgList.listIterator(abtlgList.size()).add(abt.getId());
                }
                // Mitarbeiter-Plantafel Ressourcenbalken
                if (sel_elems[i].getLastPathComponent() instanceof SimMitRessNode) {
                    createAbSimRSDaten(((SimMitRessNode) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                }
                // Kosten - Jobs
                if (sel_elems[i].getLastPathComponent() instanceof SimCostJobNode) {
                    // Cost job rows are recorded like job rows.
                    createAbSimAuDaten(((SimCostJobNode) sel_elems[i].getLastPathComponent()).getSimBO());
                }
                // Engpassressourcen-Wip
                if (sel_elems[i].getLastPathComponent() instanceof SimEngWipNode) {
                    createAbSimRSDaten(((SimEngWipNode) sel_elems[i].getLastPathComponent()).getSimBO(), null);
                }
                // The command's department falls back to the order's department when no resource
                // or department bar set one. Example: a plain job row sets no abtlg, so the job
                // department stored by createAbSimAuDaten is sent.
                if (abtlg.equals("")) {
                    abtlg = idAbtlgJob;
                }
                // Bestellposition aufbauen
                String tmpbestpos = bestPos;
                // The order position value takes the first non-empty of bestPos, bv, idLf and
                // idUv. Example: an LF order row with no procurement data leaves bestPos and bv
                // empty, so its idLf is sent.
                if (tmpbestpos.equals("")) {
                    tmpbestpos = bv;
                }
                if (tmpbestpos.equals("")) {
                    tmpbestpos = idLf;
                }
                if (tmpbestpos.equals("")) {
                    tmpbestpos = idUv;
                }
                // The command starts with the infosystem command and name settings, then " ?" and
                // fixed key=value pairs separated by "|", always in this order. Keys whose id was
                // not found are sent with an empty value, for example " |idba=" for a row without
                // a BA id.
                String command = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM") + " "
                        + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME") + " ?"
                        + " idfv=" + idfv
                        + " |idba=" + idba
                        + " |artikel=" + artikel
                        + " |";
                command = command
                        + " vkpos=" + vkpos
                        + " |idag=" + idag
                        + " |idas=" + idas
                        + " |mgr=" + mgr
                        + " |idfm=" + idfm
                        + " |";
                command = command
                        + " kunde=" + kunde
                        + " |agres=" + agres
                        + " |abtlg=" + abtlg
                        + " |fmres=" + fmres
                        + " |vkkopf=" + vkkopf
                        + " ";
                // These pairs carry employee, project, service and purchase ids. mitarb comes from
                // idMa, and ypekpos from the fallback value rather than from bestPos itself.
                command = command
                        + " |mitarb=" + idMa
                        + " |ypprojekt=" + idProjekt
                        + " |ypprojektvorg=" + idPv
                        + " |ypserviceauftr=" + idServAu;
                command = command
                        + " |ypservicespos=" + idServPos
                        + " |ypekkopf=" + bestellung
                        + " |ypekpos=" + tmpbestpos
                        + " |yevvorgang=" + vorgang;
                // The run-wide options and the final buinfosys flag close every command.
                command = command + origppid + invisible_param + " | buinfosys=1";

                // Same four-field layout as the rows createAction builds: run-GUI setting,
                // command, MANDANT setting, DDE setting.
                String[] row = new String[4];
                row[0] = AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI");
                row[1] = command;
                row[2] = AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT");
                row[3] = AppSettings.getSetting("V_C_VMODUL_ABAS_DDE");

                cmdInfoList.listIterator(cmdInfoList.size()).add(row);
            }
            // When no department id came from resources or department bars, the job departments
            // stand in. The field then refers to that same list object.
            if (abtlgList.size() == 0) {
                abtlgList = idAbtlgJobList;
            }
            // FV-Menü
            if (idfvList.size() > 0) {
                // Submenus are added in this fixed order, each only when its list holds at least
                // one id. createAction builds a show entry and an edit entry over all ids of the
                // list.
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_FERTIGUNGSVORSCHLAG"), idfvList);
            }
            // LF-Menü
            if (idLfList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_LOHNFERTIGUNGSVORSCHLAG"), idLfList);
            }
            // UV-Menü
            if (idUvList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_UMLAGERUNGSVORSCHLAG"), idUvList);
            }
            // Bestellvorschlag-Menü
            if (bvList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG"), bvList);
            }
            // Bestellung-Menü
            if (bestellungList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG"), bestellungList);
            }
            // BA-Menü
            if (idbaList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_BA"), idbaList);
            }
            // Reservierungen-Menü
            if (agresList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_AG_RESERVIERUNG"), agresList);
            }
            // Artikel-Menü
            if (artikelList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL"), artikelList);
            }
            // Kunde-Menü
            if (kundeList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDE"), kundeList);
            }
            // MGR-Menü
            if (mgrList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMRSDATEN_MGR"), mgrList);
            }
            // FM-Menü
            if (idfmList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM"), idfmList);
            }
            // MA-Menü
            if (idMaList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMRSDATEN_MA"), idMaList);
            }
            // LIEF-Menü
            if (idLiefList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMRSDATEN_LIEF"), idLiefList);
            }
            //AG-Menü
            if (idagList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG"), idagList);
            }
            //AS-Menü
            if (idasList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSSCHEIN"), idasList);
            }
            //BDE-Menü
            if (idBdeList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_BDE"), idBdeList);
            }
            //VERKAUFSKOPF-Menü
            if (vkkopfList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"), vkkopfList);
            }
            //VERKAUFSPOSITION-Menü
            if (vkposList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION"), vkposList);
            }
            //RAHMENKOPF-Menü
            if (rahmenkopfList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_RAHMENAUFTRAG"), rahmenkopfList);
            }
            //RAHMENPOSITION-Menü
            if (rahmenposList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_RAHMENPOSITION"), rahmenposList);
            }
            //FM-Reservierungen-Menü
            if (fmresList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM_RESERVIERUNG"), fmresList);
            }
            //Abteilung-Menü
            if (abtlgList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMRSDATEN_ABTEILUNG"), abtlgList);
            }
            //Disponent-Menü
            if (idDisponentList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_DISPONENT"), idDisponentList);
            }
            //Projekt-Menü
            if (idProjektList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMAUDATEN_PROJEKT"), idProjektList);
            }
            //ProjektVorgang-Menü
            if (idPvList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_PROJEKTVORGANG"), idPvList);
            }
            //Arbeitsaufgabe-Menü
            if (idAaList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_AA"), idAaList);
            }
            //Projektteam-Menü
            if (idProjektteamList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_TEAM"), idProjektteamList);
            }
            //ZZ-Menü
            if (idZzList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_ZZ"), idZzList);
            }
            //Servicefall-Menü
            if (idServAuList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVAU"), idServAuList);
            }
            //Servicefallposition-Menü
            if (idServPosList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVPOS"), idServPosList);
            }
            //Serviceressource-Menü
            if (idServResList.size() > 0) {
                createAction(popup, AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVRES"), idServResList);
            }
            // Menüeintrag für Business-Applications
            createBusinessActions(popup, table.getSelectionPaths()[0]);
            // Menüeintrag für Dashboards
            createDashboardActions(popup, table.getSelectionPaths()[0]);

            // Menüeintrag für Infosystem Öffnen
            SimTreeTableShowObjectAction showInfosystemAction = new SimTreeTableShowObjectAction(table,
                    AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM"),
                    SimIcon.callInfoIcon,
                    cmdInfoList);
            // Single entry that runs every row of cmdInfoList. It comes after the business-app and
            // dashboard submenus, which are built for the first selected path only.
            JMenuItem mi = new JMenuItem();
            mi.setAction(showInfosystemAction);
            mi.setOpaque(true);
            mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            popup.add(mi);

        } catch (Exception e) {
            // Failures are printed to standard error only; the popup keeps whatever was added
            // before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Offers business-app entries for the first selected path, only when
     * V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE is "1" and the viewer has JavaFX enabled. Entries come
     * from every setting key with the …BUSINESSAPP_ENTRY_ prefix, sorted as strings, so ENTRY_10
     * sorts before ENTRY_2.
     */
    private void createBusinessActions(JPopupMenu popup, TreePath treePath) {
        if (AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE") == null
                || !AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE").equals("1")) {
            return;
        }
        List<String> bizAppList = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
        Collections.sort(bizAppList);
        if (bizAppList.size() > 0) {
            if (SimViewerSettings.isJavaFxEnabled()) {
                boolean menu_enabled = false;
                JMenu bizappMenu = new JMenu(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_TITLE"));
                bizappMenu.setIcon(SimIcon.abasIcon);
                for (String bizApp : bizAppList) {
                    JMenuItem mi = new JMenuItem();
                    String title = "";
                    // The entry value is split on "#", and its first field is the title. If that
                    // field is itself a setting key, the setting's value becomes the title.
                    String[] entryArr = AppSettings.getSetting(bizApp).split("#");;
                    if (entryArr.length > 0) {
                        title = entryArr[0];
                        if (AppSettings.getSetting(title) != null) {
                            title = AppSettings.getSetting(title);
                        }
                    }

                    // nur Einträge mit gültigem Kontext aufnehmen
                    SimBusinessAppAction_abas bizAppAction
                            = new SimBusinessAppAction_abas(title,
                                    SimIcon.showObjectIcon,
                                    bizApp,
                                    treePath);
                    // Each action decides from the path whether it applies, and only those that
                    // report a valid context become menu items.
                    if (bizAppAction.isKontextValid()) {
                        mi.setAction(bizAppAction);
                        mi.setOpaque(true);
                        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                        bizappMenu.add(mi);
                        menu_enabled = true;
                    }
                }
                bizappMenu.setOpaque(true);
                bizappMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                if (menu_enabled) {// nur, wenn irgendein Eintrag gefiltert durchkommt
                    popup.add(bizappMenu);
                }
            }
        }
    }

    /**
     * Same pattern as the business-app menu, for settings with the …DASHBOARD_ENTRY_ prefix. It is
     * gated by V_C_VMODUL_ABAS_DASHBOARD_ENABLE being "1", with no JavaFX check.
     */
    private void createDashboardActions(JPopupMenu popup, TreePath treePath) {
        if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE") == null
                || !AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE").equals("1")) {
            return;
        }
        List<String> dashboards = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
        Collections.sort(dashboards);
        if (dashboards.size() > 0) {
            boolean menu_enbled = false;
            JMenu dashboardMenu = new JMenu(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_TITLE"));
            dashboardMenu.setIcon(SimIcon.abasIcon);
            for (String dashboard : dashboards) {
                JMenuItem mi = new JMenuItem();
                String title = "";
                // The title is resolved as for business apps: the first "#" field, replaced by its
                // setting value when such a setting exists.
                String[] entryArr = AppSettings.getSetting(dashboard).split("#");;
                if (entryArr.length > 0) {
                    title = entryArr[0];
                    if (AppSettings.getSetting(title) != null) {
                        title = AppSettings.getSetting(title);
                    }
                }

                // nur Einträge mit gültigem Kontext aufnehmen
                SimDashboardAction_abas dashboardAction
                        = new SimDashboardAction_abas(title,
                                SimIcon.showObjectIcon,
                                dashboard,
                                treePath);
                // Dashboards whose action reports no valid context for the path are skipped, and
                // the submenu is added only when at least one remains.
                if (dashboardAction.isKontextValid()) {
                    mi.setAction(dashboardAction);
                    mi.setOpaque(true);
                    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
                    dashboardMenu.add(mi);
                    menu_enbled = true;
                }
            }
            dashboardMenu.setOpaque(true);
            dashboardMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            if (menu_enbled) {
                popup.add(dashboardMenu);
            }
        }
    }

    /**
     * Builds one submenu titled root with a show entry and an edit entry. For each id it makes a
     * show row and an edit row whose command is the id followed by the show or update command
     * setting in angle brackets; for example, id X with show setting S gives "X <S>". Each action
     * receives its whole row list, one row per id in list order.
     */
    private void createAction(JPopupMenu popup, String root, List<String> list) {
        List<String[]> showList = new ArrayList();
        List<String[]> editList = new ArrayList();
        for (String s : list) {
            String[] showRow = new String[4];
            showRow[0] = AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI");
            showRow[1] = s + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_SHOW") + ">";
            showRow[2] = AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT");
            showRow[3] = AppSettings.getSetting("V_C_VMODUL_ABAS_DDE");

            String[] editRow = new String[4];
            editRow[0] = AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI");
            editRow[1] = s + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_UPDATE") + ">";
            editRow[2] = AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT");
            editRow[3] = AppSettings.getSetting("V_C_VMODUL_ABAS_DDE");

            // Rows are appended in step, so the show and edit lists stay aligned by index with the
            // input list.
            showList.listIterator(showList.size()).add(showRow);
            editList.listIterator(editList.size()).add(editRow);
        }

        // Every caller checks that the list is non-empty, so both entries always have at least one
        // row to run.
        JMenu iMenu = new JMenu(root);
        iMenu.setIcon(SimIcon.abasIcon);
        JMenuItem miS = new JMenuItem();
        miS.setAction(new SimTreeTableShowObjectAction(table, AppSettings.getSetting("V_LB_CONTEXT_ABAS_ZEIGEN"), SimIcon.showObjectIcon, showList));
        miS.setOpaque(true);
        miS.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        iMenu.add(miS);
        JMenuItem miE = new JMenuItem();
        miE.setAction(new SimTreeTableShowObjectAction(table, AppSettings.getSetting("V_LB_CONTEXT_ABAS_AENDERN"), SimIcon.editObjectIcon, editList));
        miE.setOpaque(true);
        miE.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        iMenu.add(miE);
        iMenu.setOpaque(true);
        iMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(iMenu);
    }

    // BO Daten in ABAS Daten umwandeln und als Aktionsparameter merken
    private void createAbSimAuDaten(AbSimAuDaten auftrag) {
        // Records an order's ids. FV, BA and any type other than LF, UV and LB go to the FV id
        // and, when present, the BA id. LF, UV and LB orders go to their own lists, with a present
        // BA id recorded as the purchase order id. Every order then adds its id as vorgang, plus
        // article, customer order head and position, customer, department, Disponent and project
        // where those exist.
        if (auftrag.getTyp().equals("FV") || auftrag.getTyp().equals("BA")) {
            idfv = auftrag.getId();
            idfvList.listIterator(idfvList.size()).add(auftrag.getId());
            idba = auftrag.getIdBA();
            // getIdBA may be null or empty. The scalar still takes that value, but only a
            // non-empty id enters the list.
            if (idba != null && !idba.equals("")) {
                idbaList.listIterator(idbaList.size()).add(auftrag.getIdBA());
            }
        } else {
            if (auftrag.getTyp().equals("LF")) {
                // For LF orders the order id goes to the LF list, and the scalar also feeds the
                // command's position fallback.
                idLfList.listIterator(idLfList.size()).add(auftrag.getId());
                idLf = auftrag.getId();
                if (auftrag.getIdBA() != null && !auftrag.getIdBA().equals("")) {
                    bestellungList.listIterator(bestellungList.size()).add(auftrag.getIdBA());
                    bestellung = auftrag.getIdBA();
                }
            } else if (auftrag.getTyp().equals("UV")) {
                idUvList.listIterator(idUvList.size()).add(auftrag.getId());
                idUv = auftrag.getId();
                if (auftrag.getIdBA() != null && !auftrag.getIdBA().equals("")) {
                    bestellungList.listIterator(bestellungList.size()).add(auftrag.getIdBA());
                    bestellung = auftrag.getIdBA();
                }
            } else if (auftrag.getTyp().equals("LB")) {
                bvList.listIterator(bvList.size()).add(auftrag.getId());
                bv = auftrag.getId();
                if (auftrag.getIdBA() != null && !auftrag.getIdBA().equals("")) {
                    bestellungList.listIterator(bestellungList.size()).add(auftrag.getIdBA());
                    bestellung = auftrag.getIdBA();
                }
            } else {
                // Types not handled above are recorded like FV and BA orders.
                idfv = auftrag.getId();
                idfvList.listIterator(idfvList.size()).add(auftrag.getId());
                idba = auftrag.getIdBA();
                if (idba != null && !idba.equals("")) {
                    idbaList.listIterator(idbaList.size()).add(auftrag.getIdBA());
                }
            }
        }
        // vorgang is set for every order, so the row's yevvorgang carries this order's id unless a
        // later helper for the same row overwrites it.
        vorgang = auftrag.getId();
        vorgangList.listIterator(vorgangList.size()).add(auftrag.getId());

        if (auftrag.getAuArtikel() != null) {
            artikel = auftrag.getAuArtikel().getId();
            artikelList.listIterator(artikelList.size()).add(auftrag.getAuArtikel().getId());
        }
        // The customer order head is looked up by id in its cache. A BLANKETORDER head counts as
        // rahmenkopf, any other as vkkopf, and a missing head adds neither.
        if (((AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(auftrag.getIdKundenAuftrag())) != null) {
            if (((AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(auftrag.getIdKundenAuftrag())).getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                rahmenkopf = auftrag.getIdKundenAuftrag();
                rahmenkopfList.listIterator(rahmenkopfList.size()).add(auftrag.getIdKundenAuftrag());
            } else {
                vkkopf = auftrag.getIdKundenAuftrag();
                vkkopfList.listIterator(vkkopfList.size()).add(auftrag.getIdKundenAuftrag());
            }
        }
        // The order's customer position is resolved the same way: its head's type chooses
        // rahmenpos or vkpos, and a position without a head counts as vkpos. A framework position
        // id other than "" and "(0,0,0)" adds a rahmenpos as well, so one order can add to both
        // lists.
        if (((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auftrag.getIdAuftragspos())) != null) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auftrag.getIdAuftragspos());
            if (kdAuPos.getKdAu() != null) {
                if (kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    rahmenpos = auftrag.getIdAuftragspos();
                    rahmenposList.listIterator(rahmenposList.size()).add(auftrag.getIdAuftragspos());
                } else {
                    vkpos = auftrag.getIdAuftragspos();
                    vkposList.listIterator(vkposList.size()).add(auftrag.getIdAuftragspos());
                }
            } else {
                vkpos = auftrag.getIdAuftragspos();
                vkposList.listIterator(vkposList.size()).add(auftrag.getIdAuftragspos());
            }
            if (!kdAuPos.getIdRahmenposition().equals("") && !kdAuPos.getIdRahmenposition().equals("(0,0,0)")) {
                rahmenpos = kdAuPos.getIdRahmenposition();
                rahmenposList.listIterator(rahmenposList.size()).add(kdAuPos.getIdRahmenposition());
            }
        }
        if (auftrag.getAuKunde() != null) {
            kunde = auftrag.getAuKunde().getId();
            kundeList.listIterator(kundeList.size()).add(auftrag.getAuKunde().getId());
        }
        if (auftrag.getAbteilung() != null) {
            // The order's department is kept separately as idAbtlgJob. It reaches the command or
            // the department menu only as a fallback.
            idAbtlgJob = auftrag.getAbteilung().getId();
            idAbtlgJobList.listIterator(idAbtlgJobList.size()).add(auftrag.getAbteilung().getId());
        }

        if (auftrag.getDisponent() != null) {
            idDisponent = auftrag.getDisponent().getId();
            idDisponentList.listIterator(idDisponentList.size()).add(auftrag.getDisponent().getId());
        }

        if (auftrag.getProjekt() != null) {
            idProjekt = auftrag.getProjekt().getId();
            idProjektList.listIterator(idProjektList.size()).add(auftrag.getProjekt().getId());
        }
    }

    /**
     * Records a customer order position: customer from its head, then head and position as rahmen…
     * ids for a BLANKETORDER head or vk… ids otherwise, and only vkpos when there is no head.
     * Framework position, article, project and the position itself as vorgang follow.
     */
    private void createAbSimKdAuPosDaten(AbSimKdAuPosDaten kdAuPos) {
        if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getKunde() != null) {
            kunde = kdAuPos.getKdAu().getKunde().getId();
            kundeList.listIterator(kundeList.size()).add(kdAuPos.getKdAu().getKunde().getId());
        }
        if (kdAuPos.getKdAu() != null) {
            if (kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                rahmenkopf = kdAuPos.getKdAu().getId();
                rahmenkopfList.listIterator(rahmenkopfList.size()).add(kdAuPos.getKdAu().getId());
                rahmenpos = kdAuPos.getId();
                rahmenposList.listIterator(rahmenposList.size()).add(kdAuPos.getId());
            } else {
                vkkopf = kdAuPos.getKdAu().getId();
                vkkopfList.listIterator(vkkopfList.size()).add(kdAuPos.getKdAu().getId());
                vkpos = kdAuPos.getId();
                vkposList.listIterator(vkposList.size()).add(kdAuPos.getId());
            }
        } else {
            vkpos = kdAuPos.getId();
            vkposList.listIterator(vkposList.size()).add(kdAuPos.getId());
        }
        // A framework position id of "" or "(0,0,0)" is skipped. Any other value is added even if
        // the position itself was already recorded as rahmenpos, so the list can hold both.
        if (!kdAuPos.getIdRahmenposition().equals("") && !kdAuPos.getIdRahmenposition().equals("(0,0,0)")) {
            rahmenpos = kdAuPos.getIdRahmenposition();
            rahmenposList.listIterator(rahmenposList.size()).add(kdAuPos.getIdRahmenposition());
        }
        if (kdAuPos.getArtikel() != null) {
            artikel = kdAuPos.getArtikel().getId();
            artikelList.listIterator(artikelList.size()).add(kdAuPos.getArtikel().getId());
        }
        if (kdAuPos.getProjekt() != null) {
            idProjekt = kdAuPos.getProjekt().getId();
            idProjektList.listIterator(idProjektList.size()).add(kdAuPos.getProjekt().getId());
        }
        vorgang = kdAuPos.getId();
        vorgangList.listIterator(vorgangList.size()).add(kdAuPos.getId());
    }

    /**
     * Records a procurement record: the article, then by type either the BV id as proposal and
     * vorgang, or the purchase order id with the BV id as position and vorgang. Types other than
     * these two add no order ids. Disponent and project follow when present.
     */
    private void createAbSimBeschaffDaten(AbSimBeschaffDaten beschaff) {
        if (beschaff.getArtikel() != null) {
            artikel = beschaff.getArtikel().getId();
            artikelList.listIterator(artikelList.size()).add(beschaff.getArtikel().getId());
        }

        // 1. Bestellvorschläge
        // 2. Bestellungen
        switch (beschaff.getTyp()) {
            // For BESTELLVORSCHLAG, the BV id serves as both the proposal id and the vorgang.
            case BESTELLVORSCHLAG:
                bvList.listIterator(bvList.size()).add(beschaff.getIdBv());
                bv = beschaff.getIdBv();

                vorgang = beschaff.getIdBv();
                vorgangList.listIterator(vorgangList.size()).add(beschaff.getIdBv());
                break;

            case BESTELLUNG:
                bestellungList.listIterator(bestellungList.size()).add(beschaff.getIdBestellung());
                bestellung = beschaff.getIdBestellung();

                // For a BESTELLUNG, the getIdBv value serves as the position id, which is the
                // first candidate in the command's position fallback.
                bestPosList.listIterator(bestPosList.size()).add(beschaff.getIdBv());
                bestPos = beschaff.getIdBv();

                vorgang = beschaff.getIdBv();
                vorgangList.listIterator(vorgangList.size()).add(beschaff.getIdBv());
                break;
        }

        if (beschaff.getDisponent() != null) {
            idDisponent = beschaff.getDisponent().getId();
            idDisponentList.listIterator(idDisponentList.size()).add(beschaff.getDisponent().getId());
        }

        if (beschaff.getProjekt() != null) {
            idProjekt = beschaff.getProjekt().getId();
            idProjektList.listIterator(idProjektList.size()).add(beschaff.getProjekt().getId());
        }
    }

    /**
     * Records an AG. It adds the master AG id for BA and FV orders, and a reservation id when the
     * AG id differs from its order's id, preferring getIdOrig when set. The idArbeitsschein and
     * BDE ids are added when non-empty.
     */
    private void createAbSimAgDaten(AbSimAgDaten ag) {
        // nur AG von BA- und FV-Aufträgen werden zugelassen
        if ((ag.getAgAuftrag().getTyp().equals("BA") || ag.getAgAuftrag().getTyp().equals("FV"))
                && ag.getAgStamm() != null) {
            idag = ag.getAgStamm().getId();
            idagList.listIterator(idagList.size()).add(ag.getAgStamm().getId());
        }

        // Fremdteilverwendungen ignorieren (AAG-ID = Original-AAG-ID)
        if (!ag.getAgAuftrag().getId().equals(ag.getId())) {
            // A non-empty getIdOrig takes the place of the AG's own id as the reservation id.
            if (!ag.getIdOrig().equals("")) {
                agres = ag.getIdOrig();
                agresList.listIterator(agresList.size()).add(ag.getIdOrig());
            } else {
                agres = ag.getId();
                agresList.listIterator(agresList.size()).add(ag.getId());
            }
        }
        // Empty ids are skipped, so no blank entry reaches these lists.
        if (!ag.getIdArbeitsschein().equals("")) {
            idas = ag.getIdArbeitsschein();
            idasList.listIterator(idasList.size()).add(ag.getIdArbeitsschein());
        }
        if (!ag.getIdBde().equals("")) {
            idBde = ag.getIdBde();
            idBdeList.listIterator(idBdeList.size()).add(ag.getIdBde());
        }
    }

    /**
     * Sorts a resource by its art against four settings: FM resources fill idfm, MA resources
     * idMa, F or UL resources idLief, and everything else mgr. The literal ids "Umlagerung" and
     * "Fremdfertigung" are never recorded as idLief or mgr. A resource department, if any, is
     * recorded too. Example: a resource whose art equals the MA setting adds only idMa and its
     * department.
     */
    private void createAbSimRSDaten(AbSimRSDaten rs, AbSimAgDaten ag) {
        if (rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
            idfm = rs.getId();
            idfmList.listIterator(idfmList.size()).add(rs.getId());
            if (ag != null) {
                // With an AG given, each FM entry of that AG whose master id equals this resource
                // id adds its reservation id. Several matches add several ids, and the last one is
                // kept in the scalar.
                for (AbSimFMDaten fmAg : ag.getFmList()) {
                    if (fmAg.getIdFMStamm().equals(rs.getId())) {
                        fmres = fmAg.getIdFM();
                        fmresList.listIterator(fmresList.size()).add(fmAg.getIdFM());
                    }
                }
            }
        } else if (rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
            idMa = rs.getId();
            idMaList.listIterator(idMaList.size()).add(rs.getId());
        } else if (rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                || rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
            if (!rs.getId().equals("Umlagerung") && !rs.getId().equals("Fremdfertigung")) {
                idLief = rs.getId();
                idLiefList.listIterator(idLiefList.size()).add(rs.getId());
            }
        } else {
            if (!rs.getId().equals("Umlagerung") && !rs.getId().equals("Fremdfertigung")) {
                mgr = rs.getId();
                mgrList.listIterator(mgrList.size()).add(rs.getId());
            }
        }
        // The department goes straight into abtlg, so a row's resource department takes precedence
        // over the job department fallback.
        if (rs.getAbteilung() != null) {
            abtlg = rs.getAbteilung().getId();
            abtlgList.listIterator(abtlgList.size()).add(rs.getAbteilung().getId());
        }
    }

    /**
     * Records a project or service order by its extern type, then the customer id when it is
     * non-empty. Other extern types add only the customer.
     */
    private void setParamExtern(AbSimExtern ext) {
        switch (ext.getExternType()) {
            case PROJEKT:
                idProjekt = ext.getId();
                idProjektList.listIterator(idProjektList.size()).add(ext.getId());
                break;

            case SERVICEAUFTRAG:
                idServAu = ext.getId();
                idServAuList.listIterator(idServAuList.size()).add(ext.getId());
                break;
        }

        if (!ext.getIdKunde().equals("")) {
            kunde = ext.getIdKunde();
            kundeList.listIterator(kundeList.size()).add(ext.getIdKunde());
        }
    }

    /**
     * Records a project task. It adds the parent's project or service id and the task resource,
     * classified like createAbSimRSDaten but without FM reservations or department. The task ids
     * by task type and the parent's customer follow.
     */
    private void setParamExternTask(AbSimExternTask task) {
        switch (task.getExtern().getExternType()) {
            case PROJEKT:
                idProjekt = task.getExtern().getId();
                idProjektList.listIterator(idProjektList.size()).add(task.getExtern().getId());
                break;

            case SERVICEAUFTRAG:
                idServAu = task.getExtern().getId();
                idServAuList.listIterator(idServAuList.size()).add(task.getExtern().getId());
                break;
        }

        if (task.getRessource() != null) {
            if (task.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                idfm = task.getRessource().getId();
                idfmList.listIterator(idfmList.size()).add(task.getRessource().getId());
            } else if (task.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                idMa = task.getRessource().getId();
                idMaList.listIterator(idMaList.size()).add(task.getRessource().getId());
            } else if (task.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))
                    || task.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
                if (!task.getRessource().getId().equals("Umlagerung") && !task.getRessource().getId().equals("Fremdfertigung")) {
                    idLief = task.getRessource().getId();
                    idLiefList.listIterator(idLiefList.size()).add(task.getRessource().getId());
                }
            } else {
                if (!task.getRessource().getId().equals("Umlagerung") && !task.getRessource().getId().equals("Fremdfertigung")) {
                    mgr = task.getRessource().getId();
                    mgrList.listIterator(mgrList.size()).add(task.getRessource().getId());
                }
            }
        }

        // PROJEKTVORGANG adds getIdPv and the team, and ARBEITSAUFGABE also adds the
        // Arbeitsaufgabe id. For SERVICEAUFTRAGPOS the same getIdPv value becomes the service
        // position id. Team and Arbeitsaufgabe ids equal to "(0,0,0)" are skipped.
        switch (task.getExternTaskType()) {
            case PROJEKTVORGANG:
                idPv = task.getIdPv();
                idPvList.listIterator(idPvList.size()).add(task.getIdPv());
                if (!task.getIdTeam().equals("(0,0,0)")) {
                    idProjektteam = task.getIdTeam();
                    idProjektteamList.listIterator(idProjektteamList.size()).add(task.getIdTeam());
                }
                break;

            case ARBEITSAUFGABE:
                idPv = task.getIdPv();
                idPvList.listIterator(idPvList.size()).add(task.getIdPv());
                if (!task.getIdTeam().equals("(0,0,0)")) {
                    idProjektteam = task.getIdTeam();
                    idProjektteamList.listIterator(idProjektteamList.size()).add(task.getIdTeam());
                }
                if (!task.getIdArbeitsaufgabe().equals("(0,0,0)")) {
                    idAa = task.getIdArbeitsaufgabe();
                    idAaList.listIterator(idAaList.size()).add(task.getIdArbeitsaufgabe());
                }
                break;

            case SERVICEAUFTRAGPOS:
                idServPos = task.getIdPv();
                idServPosList.listIterator(idServPosList.size()).add(task.getIdPv());
                break;
        }

        if (!task.getExtern().getIdKunde().equals("")) {
            kunde = task.getExtern().getIdKunde();
            kundeList.listIterator(kundeList.size()).add(task.getExtern().getIdKunde());
        }
    }

    /**
     * Dateline clicks get no entries from this creator; the body is empty.
     */
    @Override
    public void initActions(Dateline dateline, MouseEvent e, boolean resp_first_selection, long time, ITimeSpan timeSpan, JPopupMenu popup) {
    }
}
