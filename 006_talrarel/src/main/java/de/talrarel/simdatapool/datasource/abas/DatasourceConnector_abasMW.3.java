package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatasourceConnector_abasMW {

    // aktuelle Session
    private SimAbasRestConnector session = null;

    // neue Ressourcenverknüpfung erstellen
    private String createNewResVerkn(DatasourceObject_abas o_abas, AbSimAgDaten ag, boolean sosa) {
        String id = null;

        try {
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup());

            // Neuen Eintrag erstellen
            List<SimAbasTransferVariable> lstVars = new ArrayList<>();
            SimAbasTransferVariable var;
            // The search word keeps only ASCII letters from the article and operation ident
            // numbers. For example, "AB-12" and "X9Y" give "RAB-XY". Different identifiers can
            // therefore map to the same search word.
            var = new SimAbasTransferVariable("such", "R" + ag.getAgAuftrag().getAuArtikel().getIdentnummer().replaceAll("[^a-zA-Z]", "") + "-" + ag.getAgStamm().getAgIdentNummer().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            var = new SimAbasTransferVariable("suchb", "R" + ag.getAgAuftrag().getAuArtikel().getIdentnummer().replaceAll("[^a-zA-Z]", "") + "-" + ag.getAgStamm().getAgIdentNummer().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            var = new SimAbasTransferVariable("name", "R" + ag.getAgAuftrag().getAuArtikel().getSuchwort() + " " + ag.getAgStamm().getSuchwort());
            lstVars.add(var);

            // If creating the record throws, id stays null and no lines are written. The caller
            // gets null, and with sosa false nothing is logged.
            id = session.createInAbas(conn, lstVars);

            // Zeilen befüllen
            List<Integer> lstLnr = new ArrayList<>();
            List<List<SimAbasTransferVariable>> lstVarsTable = new ArrayList<>();

            // Alternatives are read with keys 1..size, so the map must use consecutive keys
            // starting at 1. The same index becomes the line number, which equalsResVerkn later
            // relies on.
            for (int i1 = 1; i1 <= ag.getAlternativen().size(); i1++) {
                AbSimAlternativenDaten alt = ag.getAlternativen().get(i1);

                lstVars = new ArrayList<>();

                for (AbSimAlternativenObject obj : alt.getObjList()) {
                    // One resource is linked directly into yp<art>. Two or more need a separate
                    // resource-set record linked into yp<art>set. A type with no resources writes
                    // nothing for that line.
                    if (obj.getRessList().size() == 0) {
                        // keine Ressource zugeordnet
                    } else if (obj.getRessList().size() == 1) {
                        // Nur eine Ressource, diese kann direkt verlinkt werden
                        String ressId = ((AbSimAlternativenRessObject) obj.getRessList().get(0)).getRess().getId();
                        if (obj.getArt().equals("MGR")) {
                            lstVars.add(new SimAbasTransferVariable("ypmgr", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzmgr", obj.getAnzahl()));
                        } else if (obj.getArt().equals("FM")) {
                            lstVars.add(new SimAbasTransferVariable("ypfm", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzfm", obj.getAnzahl()));
                        } else if (obj.getArt().equals("MA")) {
                            lstVars.add(new SimAbasTransferVariable("ypma", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzma", obj.getAnzahl()));
                        }
                    } else {
                        // Ressourcenset muss erstellt werden
                        String ressId = createNewResSet(o_abas, obj, sosa);

                        // Ressourcen ins Datenmodell eintragen
                        if (obj.getArt().equals("MGR")) {
                            lstVars.add(new SimAbasTransferVariable("ypmgrset", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzmgr", obj.getAnzahl()));
                        } else if (obj.getArt().equals("FM")) {
                            lstVars.add(new SimAbasTransferVariable("ypfmset", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzfm", obj.getAnzahl()));
                        } else if (obj.getArt().equals("MA")) {
                            lstVars.add(new SimAbasTransferVariable("ypmaset", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzma", obj.getAnzahl()));
                        }
                    }
                }

                lstLnr.add(i1);
                lstVarsTable.add(lstVars);
            }

            // Lines are written only after the head record exists, because they need its id.
            session.writeToAbasTableFull(conn, id, lstLnr, true, lstVarsTable, "", true);
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createNewResVerkn " + ag.getId(), ex);
            }
        }

        return id;
    }

    // neues Ressourcenset erstellen
    private String createNewResSet(DatasourceObject_abas o_abas, AbSimAlternativenObject obj, boolean sosa) {
        // This starts as "" rather than null. On failure the caller still writes the empty id into
        // the yp<art>set field.
        String id = "";

        try {
            // Resource sets live in the group directly after the link group, at getConnGroup() +
            // 1.
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup() + 1);

            // Neuen Eintrag erstellen
            List<SimAbasTransferVariable> lstVars = new ArrayList<>();
            SimAbasTransferVariable var;
            var = new SimAbasTransferVariable("such", "RESSETOPL");
            lstVars.add(var);
            var = new SimAbasTransferVariable("suchb", "RESSETOPL");
            lstVars.add(var);
            var = new SimAbasTransferVariable("name", "Ressourcenset " + obj.getAlternative().getAg().getId());
            lstVars.add(var);
            var = new SimAbasTransferVariable("yresartp", getResartP(obj.getArt()));
            lstVars.add(var);

            id = session.createInAbas(conn, lstVars);

            // Zeilen befüllen
            List<Integer> lstLnr = new ArrayList<>();
            List<List<SimAbasTransferVariable>> lstVarsTable = new ArrayList<>();

            for (int i1 = 1; i1 <= obj.getRessList().size(); i1++) {
                // The resource list is 0-based while line numbers are 1-based, hence i1 - 1.
                AbSimAlternativenRessObject ressObj = obj.getRessList().get(i1 - 1);

                lstVars = new ArrayList<>();

                var = new SimAbasTransferVariable("ytresid", ressObj.getRess().getId());
                lstVars.add(var);
                var = new SimAbasTransferVariable("yfix", ressObj.isFixed());
                lstVars.add(var);
                var = new SimAbasTransferVariable("yiquali", ressObj.getQualifikation());
                lstVars.add(var);

                lstLnr.add(i1);
                lstVarsTable.add(lstVars);
            }

            session.writeToAbasTableFull(conn, id, lstLnr, true, lstVarsTable, "", true);
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createNewResSet " + obj.getAlternative().getAg().getId(), ex);
            }
        }

        return id;
    }

    // prüfen, ob Ressourcenverknüpfung gleich ist mit Datenmodell
    private boolean equalsResVerkn(String conn, String id, AbSimAgDaten ag, boolean sosa) {
        // Starts as true and only the checks below set it to false. An exception anywhere is
        // logged and the method still returns true, so a read failure counts as "equal".
        boolean bErg = true;

        try {
            List<String> lstErg = session.readFromAbas(conn, id, Arrays.asList("ozeilen"));
            int anzZeilen = Integer.parseInt(lstErg.get(0));

            // A different line count is enough to treat the link as changed, so the detailed
            // comparison below runs only when both sides have the same number of alternatives.
            if (anzZeilen != ag.getAlternativen().size()) {
                bErg = false;
            } else {
                HashMap<Integer, Integer> map_mgr_anz = new HashMap<>();
                HashMap<Integer, Integer> map_fm_anz = new HashMap<>();
                HashMap<Integer, Integer> map_ma_anz = new HashMap<>();
                HashMap<Integer, List<AbSimRSDaten>> map_mgr_ress = new HashMap<>();
                HashMap<Integer, List<AbSimRSDaten>> map_fm_ress = new HashMap<>();
                HashMap<Integer, List<AbSimRSDaten>> map_ma_ress = new HashMap<>();

                // Aus Dialog die Ressourcen lesen
                List<List<String>> lstZeilen = session.readFromAbas(conn, id, null, Arrays.asList("zn", "yianzmgr", "ypmgr", "ypmgrset", "yianzfm", "ypfm", "ypfmset", "yianzma", "ypma", "ypmaset"));

                Map<String, AbSimRSDaten> map = AbSimRSDaten.getCache();
                String conn_ressset = null;

                for (List<String> lst : lstZeilen) {
                    int lnr = Integer.parseInt(lst.get(0));
                    int anz_mgr = Integer.parseInt(lst.get(1));
                    String ressid_mgr = lst.get(2);
                    String ressetid_mgr = lst.get(3);
                    int anz_fm = Integer.parseInt(lst.get(4));
                    String ressid_fm = lst.get(5);
                    String ressetid_fm = lst.get(6);
                    int anz_ma = Integer.parseInt(lst.get(7));
                    String ressid_ma = lst.get(8);
                    String ressetid_ma = lst.get(9);

                    List<AbSimRSDaten> lst_mgr = new ArrayList<>();
                    List<AbSimRSDaten> lst_fm = new ArrayList<>();
                    List<AbSimRSDaten> lst_ma = new ArrayList<>();

                    // An empty value or "(0,0,0)" counts as unset. A direct resource takes
                    // precedence over a resource set; the set is read only when no direct id is
                    // stored.
                    if ((ressid_mgr.equals("")) || (ressid_mgr.equals("(0,0,0)"))) {
                        if ((ressetid_mgr.equals("")) || (ressetid_mgr.equals("(0,0,0)"))) {
                            // Eintrag-ID ist nicht gesetzt
                        } else {
                            // ID der Ressourcensets suchen, falls noch nicht gesetzt
                            if (conn_ressset == null) {
                                for (List<String> lst_set : session.readFromAbas(conn, id, null, Arrays.asList("ypmgrset", "ypmgrset^dnr", "ypmgrset^gruppe"))) {
                                    if ((lst_set.get(0).equals("")) || (lst_set.get(0).equals("(0,0,0)"))) {
                                    } else {
                                        conn_ressset = lst_set.get(1).trim() + ":" + lst_set.get(2).trim();
                                        break;
                                    }
                                }
                            }

                            // Einträge für ID der Ressourcensets suchen
                            for (List<String> lst_set : session.readFromAbas(conn_ressset, ressetid_mgr, null, Arrays.asList("ytresid"))) {
                                // Resources missing from the AbSimRSDaten cache are skipped
                                // silently, so an unknown id does not by itself make the
                                // comparison fail.
                                AbSimRSDaten daten = map.get(lst_set.get(0));

                                if (daten != null) {
                                    lst_mgr.add(daten);
                                }
                            }
                        }
                    } else {
                        AbSimRSDaten daten = map.get(ressid_mgr);

                        if (daten != null) {
                            lst_mgr.add(daten);
                        }
                    }

                    map_mgr_anz.put(lnr, anz_mgr);
                    map_mgr_ress.put(lnr, lst_mgr);

                    if ((ressid_fm.equals("")) || (ressid_fm.equals("(0,0,0)"))) {
                        if ((ressetid_fm.equals("")) || (ressetid_fm.equals("(0,0,0)"))) {
                            // Eintrag-ID ist nicht gesetzt
                        } else {
                            // ID der Ressourcensets suchen, falls noch nicht gesetzt
                            if (conn_ressset == null) {
                                for (List<String> lst_set : session.readFromAbas(conn, id, null, Arrays.asList("ypfmset", "ypfmset^dnr", "ypfmset^gruppe"))) {
                                    if ((lst_set.get(0).equals("")) || (lst_set.get(0).equals("(0,0,0)"))) {
                                    } else {
                                        conn_ressset = lst_set.get(1).trim() + ":" + lst_set.get(2).trim();
                                        break;
                                    }
                                }
                            }

                            // Einträge für ID der Ressourcensets suchen
                            for (List<String> lst_set : session.readFromAbas(conn_ressset, ressetid_fm, null, Arrays.asList("ytresid"))) {
                                AbSimRSDaten daten = map.get(lst_set.get(0));

                                if (daten != null) {
                                    lst_fm.add(daten);
                                }
                            }
                        }
                    } else {
                        AbSimRSDaten daten = map.get(ressid_fm);

                        if (daten != null) {
                            lst_fm.add(daten);
                        }
                    }

                    map_fm_anz.put(lnr, anz_fm);
                    map_fm_ress.put(lnr, lst_fm);

                    if ((ressid_ma.equals("")) || (ressid_ma.equals("(0,0,0)"))) {
                        if ((ressetid_ma.equals("")) || (ressetid_ma.equals("(0,0,0)"))) {
                            // Eintrag-ID ist nicht gesetzt
                        } else {
                            // ID der Ressourcensets suchen, falls noch nicht gesetzt
                            if (conn_ressset == null) {
                                for (List<String> lst_set : session.readFromAbas(conn, id, null, Arrays.asList("ypmaset", "ypmaset^dnr", "ypmaset^gruppe"))) {
                                    if ((lst_set.get(0).equals("")) || (lst_set.get(0).equals("(0,0,0)"))) {
                                    } else {
                                        conn_ressset = lst_set.get(1).trim() + ":" + lst_set.get(2).trim();
                                        break;
                                    }
                                }
                            }

                            // Einträge für ID der Ressourcensets suchen
                            for (List<String> lst_set : session.readFromAbas(conn_ressset, ressetid_ma, null, Arrays.asList("ytresid"))) {
                                AbSimRSDaten daten = map.get(lst_set.get(0));

                                if (daten != null) {
                                    lst_ma.add(daten);
                                }
                            }
                        }
                    } else {
                        AbSimRSDaten daten = map.get(ressid_ma);

                        if (daten != null) {
                            lst_ma.add(daten);
                        }
                    }

                    map_ma_anz.put(lnr, anz_ma);
                    map_ma_ress.put(lnr, lst_ma);
                }

                // Vergleichen von Datenmodell und Datenquelle
                for (Integer lnr : ag.getAlternativen().keySet()) {
                    AbSimAlternativenDaten aldata = ag.getAlternativen().get(lnr);

                    int anz_mgr_mm = 0;
                    List<AbSimRSDaten> lst_mgr_mm = new ArrayList<>();
                    int anz_fm_mm = 0;
                    List<AbSimRSDaten> lst_fm_mm = new ArrayList<>();
                    int anz_ma_mm = 0;
                    List<AbSimRSDaten> lst_ma_mm = new ArrayList<>();

                    // Ressourcenauswahl aus Datenmodell einlesen
                    for (AbSimAlternativenObject obj : aldata.getObjList()) {
                        if (obj.getArt().equals("MGR")) {
                            anz_mgr_mm = obj.getAnzahl();
                            for (AbSimAlternativenRessObject obj_ress : obj.getRessList()) {
                                lst_mgr_mm.add(obj_ress.getRess());
                            }
                        } else if (obj.getArt().equals("FM")) {
                            anz_fm_mm = obj.getAnzahl();
                            for (AbSimAlternativenRessObject obj_ress : obj.getRessList()) {
                                lst_fm_mm.add(obj_ress.getRess());
                            }
                        } else if (obj.getArt().equals("MA")) {
                            anz_ma_mm = obj.getAnzahl();
                            for (AbSimAlternativenRessObject obj_ress : obj.getRessList()) {
                                lst_ma_mm.add(obj_ress.getRess());
                            }
                        }
                    }

                    // Counts are compared only when the model or the stored row asks for more than
                    // one resource, and only when the model has resources for this type at all.
                    // For example, model 1 against stored 1 is never a mismatch, model 2 against
                    // stored 3 is. If map_mgr_anz has no entry for lnr, unboxing throws and the
                    // catch returns true.
                    if (((anz_mgr_mm > 1) || (map_mgr_anz.get(lnr) > 1)) && (anz_mgr_mm != map_mgr_anz.get(lnr)) && (!lst_mgr_mm.isEmpty())) {
                        return false;
                    } else if (((anz_fm_mm > 1) || (map_fm_anz.get(lnr) > 1)) && (anz_fm_mm != map_fm_anz.get(lnr)) && (!lst_fm_mm.isEmpty())) {
                        return false;
                    } else if (((anz_ma_mm > 1) || (map_ma_anz.get(lnr) > 1)) && (anz_ma_mm != map_ma_anz.get(lnr)) && (!lst_ma_mm.isEmpty())) {
                        return false;
                    } else if ((!SimUtilities.equalRessLists(lst_mgr_mm, map_mgr_ress.get(lnr))) || (!SimUtilities.equalRessLists(lst_fm_mm, map_fm_ress.get(lnr)))
                            || (!SimUtilities.equalRessLists(lst_ma_mm, map_ma_ress.get(lnr)))) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  equalsResVerkn " + ag.getId(), ex);
            }
        }

        return bErg;
    }

    // Alternative mit Datenquelle 2018r4n01 abgleichen (inkl. erzeugen von Alternative, falls noch nicht erzeugt)
    private boolean updateAlternative2018r4n01(DatasourceObject_abas o_abas, Object obj, boolean sosa) {
        boolean bErg = true;
        AbSimAgDaten ag = null;

        // prüfen, ob Datensatz gleich
        try {
            if (obj instanceof AbSimAgDaten) {
                ag = (AbSimAgDaten) obj;

                // Check Datensatz Id stimmt
                String idread = ag.getId();
                // When an original id is set, it takes precedence for reading the operation
                // record.
                if (!((String) ag.getIdOrig()).equals("")) {
                    idread = ((String) ag.getIdOrig());
                }

                // The operation record in "4:4" must point to the same order as the model. On a
                // mismatch the whole update is refused. Exceptions in this check are ignored, and
                // processing continues.
                List<String> lstErg = session.readFromAbas("4:4", idread, Arrays.asList("vor^id"));
                if (!((String) lstErg.get(0)).equals((String) ag.getAgAuftrag().getId())) {
                    if (sosa) {
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ag.getId());
                    }
                    return false;
                }
            }
        } catch (Exception ex) {
        }

        try {
            if (obj instanceof AbSimAgDaten) {
                ag = (AbSimAgDaten) obj;

                // Reuse an existing alternative found via yres and create one only when none
                // exists. An empty id from either step aborts with false.
                String id = checkHeaderAlternative2018r4n01(o_abas, ag, sosa);
                if (id == null) {
                    id = createHeaderAlternative2018r4n01(o_abas, ag, sosa);
                }

                // falls Alternative nicht erstellt werden konnte, Vorgang abbrechen
                if ((id == null) || (id.equals(""))) {
                    bErg = false;
                } else {
                    // Standardwerte setzen
                    String einmg = "(MIN)";
                    String rsek = "60";
                    String beinmg = "(MIN)";
                    String esek = "60";

                    // ursprüngliche ID des Arbeitsgangs verwenden, falls gesetzt
                    String idread = ag.getId();
                    if (!((String) ag.getIdOrig()).equals("")) {
                        idread = ((String) ag.getIdOrig());
                    }

                    // Werte auslesen, falls möglich
                    try {
                        List<String> lstErg = session.readFromAbas("4:4", idread, Arrays.asList("lme", "zrsek", "bme", "zesek"));

                        einmg = lstErg.get(0);
                        rsek = lstErg.get(1);
                        beinmg = lstErg.get(2);
                        esek = lstErg.get(3);

                        // Punkt durch Komma als Dezimaltrennzeichen ersetzen
                        rsek = rsek.replace(".", ",");
                        esek = esek.replace(".", ",");
                    } catch (Exception ex) {
                    }

                    bErg = updateDataTableAlternative2018r4n01(o_abas, ag, id, sosa, einmg, rsek, beinmg, esek);

                    // The type is set after the table update regardless of that update's result,
                    // as long as a header id existed.
                    ag.setResknType(AbSimAgDaten.ResknType.AFL);
                }
            }
        } catch (Exception ex) {
            bErg = false;

            if (sosa) {
                if (ag != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateAlternative " + ag.getId(), ex);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateAlternative " + obj.toString(), ex);
                }
            }
        }

        return bErg;
    }

    // Prüfen, ob Alternative bereits existiert (Version 2018r4n01)
    private String checkHeaderAlternative2018r4n01(DatasourceObject_abas o_abas, AbSimAgDaten ag, boolean sosa) {
        String id = null;

        SimLoggingManager.logInfo("checkHead: " + ag.getId() + " " + ag.getAgStamm().getId(), 3);

        try {
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup());
            // Existence is keyed on yres equal to the model operation id. Only the first match is
            // used if there are several.
            List<List<String>> lstErg = session.readFromAbasQuery(conn, "yres=" + ag.getId(), Arrays.asList("id"), null);

            if (lstErg.size() > 0) {
                List<String> lst = lstErg.get(0);
                id = lst.get(0);
            }
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  checkHeaderAlternative " + ag.getId(), ex);
            }
        }

        return id;
    }

    // Neue Alternative in abas anlegen (Version 2018r4n01)
    private String createHeaderAlternative2018r4n01(DatasourceObject_abas o_abas, AbSimAgDaten ag, boolean sosa) {
        String id = null;

        SimLoggingManager.logInfo("createHeader: " + ag.getId(), 3);

        try {
            // Neuen Eintrag erstellen
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup());

            List<SimAbasTransferVariable> lstVars = new ArrayList<>();
            SimAbasTransferVariable var;
            var = new SimAbasTransferVariable("yedit", true);
            lstVars.add(var);
            var = new SimAbasTransferVariable("ynocheck", true);
            lstVars.add(var);
            var = new SimAbasTransferVariable("such", "AG" + ag.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            var = new SimAbasTransferVariable("suchb", "AG" + ag.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            // yag is set only for stammdaten ids containing ",7,0)". Other ids leave the field
            // empty.
            if (ag.getAgStamm().getId().contains(",7,0)")) {
                var = new SimAbasTransferVariable("yag", ag.getAgStamm().getId());
                lstVars.add(var);
            }
            var = new SimAbasTransferVariable("yartikel", ag.getAgAuftrag().getAuArtikel().getId());
            lstVars.add(var);
            var = new SimAbasTransferVariable("ystatisch", false);
            lstVars.add(var);
            var = new SimAbasTransferVariable("ydynamisch", true);
            lstVars.add(var);
            var = new SimAbasTransferVariable("yres", ag.getId());
            lstVars.add(var);

            id = session.createInAbas(conn, lstVars);
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createHeaderAlternative " + ag.getId(), ex);
            }
        }

        return id;
    }

}
