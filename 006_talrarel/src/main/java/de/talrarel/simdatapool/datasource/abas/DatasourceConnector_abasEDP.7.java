package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.util.ArrayList;
import java.util.List;

public class DatasourceConnector_abasEDP implements EDPMessageListener {
    private EDPSession clonedSession1 = null;

    private String actError = "";

    // Vergleicht die Alternativen des Arbeitsgangs mit der bestehenden Einsatzmittelverknüpfung
    private boolean equalsResVerkn(EDPSession session, String id, AbSimAgDaten ag) {

        boolean equal = true;
        EDPQuery qry = null;
        EDPEditor edp = null;
        try {
            
            edp = session.createEditor();
            qry = session.createQuery();
            edp.beginView(id);
            // Each key of the alternatives map is used as the row number in this view, so the map
            // must hold exactly the rows 1..n. A different row count means the link no longer
            // matches.
            if (edp.getRowCount() == ag.getAlternativen().size()) {
                for (Integer alternativenNo : ag.getAlternativen().keySet()) {
                    AbSimAlternativenDaten alt = ag.getAlternativen().get(alternativenNo);
                    int anzMgr = 0;
                    List<String> ressMgr = new ArrayList<String>();
                    int anzFM = 0;
                    List<String> ressFM = new ArrayList<String>();
                    int anzMa = 0;
                    List<String> ressMa = new ArrayList<String>();
                    for (AbSimAlternativenObject objAsim : alt.getObjList()) {
                        if (objAsim.getArt().equals("MGR")) {
                            anzMgr = objAsim.getAnzahl();
                            for (AbSimAlternativenRessObject ressAsim : objAsim.getRessList()) {
                                ressMgr.add(ressAsim.getRess());
                            }
                        } else if (objAsim.getArt().equals("FM")) {
                            anzFM = objAsim.getAnzahl();
                            for (AbSimAlternativenRessObject ressAsim : objAsim.getRessList()) {
                                ressFM.add(ressAsim.getRess());
                            }
                        } else if (objAsim.getArt().equals("MA")) {
                            anzMa = objAsim.getAnzahl();
                            for (AbSimAlternativenRessObject ressAsim : objAsim.getRessList()) {
                                ressMa.add(ressAsim.getRess());
                            }
                        }
                    }
                    // parseInt throws on an empty or non-numeric count field. The catch below then
                    // turns the whole comparison into false.
                    int anzMgrAbas = Integer.parseInt(edp.getFieldVal(alternativenNo, "yianzmgr").trim());
                    int anzFMAbas = Integer.parseInt(edp.getFieldVal(alternativenNo, "yianzfm").trim());
                    int anzMaAbas = Integer.parseInt(edp.getFieldVal(alternativenNo, "yianzma").trim());
                    // Counts pass when both sides are at most 1, when they are equal, or when the
                    // alternative lists no resources of that kind. For example MGR 1 against 0
                    // passes, 2 against 3 fails, and any counts pass if ressMgr is empty.
                    if ((((anzMgr <= 1 && anzMgrAbas <= 1) || (anzMgr == anzMgrAbas)) || ressMgr.isEmpty())
                            && (((anzFM <= 1 && anzFMAbas <= 1) || (anzFM == anzFMAbas)) || ressFM.isEmpty())
                            && (((anzMa <= 1 && anzMaAbas <= 1) || (anzMa == anzMaAbas)) || ressMa.isEmpty())) {
                        List<AbSimRSDaten> rsMgr = new ArrayList<AbSimRSDaten>();
                        List<AbSimRSDaten> rsFM = new ArrayList<AbSimRSDaten>();
                        List<AbSimRSDaten> rsMa = new ArrayList<AbSimRSDaten>();

                        String zp_mgr = edp.getFieldVal(alternativenNo, "ypmgr").trim();
                        String zp_mgrSet = edp.getFieldVal(alternativenNo, "ypmgrset").trim();
                        String zp_FM = edp.getFieldVal(alternativenNo, "ypfm").trim();
                        String zp_FMSet = edp.getFieldVal(alternativenNo, "ypfmset").trim();
                        String zp_Ma = edp.getFieldVal(alternativenNo, "ypma").trim();
                        String zp_MaSet = edp.getFieldVal(alternativenNo, "ypmaset").trim();

                        // An empty value or "(0,0,0)" counts as no direct resource. In that case
                        // the resources come from the linked set, if there is one.
                        if (zp_mgr.equals("") || zp_mgr.equals("(0,0,0)")) {
                            if (!zp_mgrSet.equals("") && !zp_mgrSet.equals("(0,0,0)")) {
                                // The table is built as "dnr:gruppe" of the set, and only the
                                // ytresid column is read, filtered to that one set id.
                                qry.startQuery(edp.getFieldVal(alternativenNo, "ypmgrset^dnr") + ":" + edp.getFieldVal(alternativenNo, "ypmgrset^gruppe"), "", "id=" + zp_mgrSet, true, "ytresid");
                                while (qry.getNextRecord()) {
                                    // Only resources already in the cache are collected. Ids the
                                    // cache does not hold are dropped, so they play no part in the
                                    // list comparison.
                                    AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(qry.getField(1).trim());
                                    if (rsDaten != null) {
                                        rsMgr.add(rsDaten);
                                    }
                                }
                            }
                        } else {
                            AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(zp_mgr);
                            if (rsDaten != null) {
                                rsMgr.add(rsDaten);
                            }
                        }
                        if (zp_FM.equals("") || zp_FM.equals("(0,0,0)")) {
                            if (!zp_FMSet.equals("") && !zp_FMSet.equals("(0,0,0)")) {
                                qry.startQuery(edp.getFieldVal(alternativenNo, "ypfmset^dnr") + ":" + edp.getFieldVal(alternativenNo, "ypfmset^gruppe"), "", "id=" + zp_FMSet, true, "ytresid");
                                while (qry.getNextRecord()) {
                                    AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(qry.getField(1).trim());
                                    if (rsDaten != null) {
                                        rsFM.add(rsDaten);
                                    }
                                }
                            }
                        } else {
                            AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(zp_FM);
                            if (rsDaten != null) {
                                rsFM.add(rsDaten);
                            }
                        }
                        if (zp_Ma.equals("") || zp_Ma.equals("(0,0,0)")) {
                            if (!zp_MaSet.equals("") && !zp_MaSet.equals("(0,0,0)")) {
                                qry.startQuery(edp.getFieldVal(alternativenNo, "ypmaset^dnr") + ":" + edp.getFieldVal(alternativenNo, "ypmaset^gruppe"), "", "id=" + zp_MaSet, true, "ytresid");
                                while (qry.getNextRecord()) {
                                    AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(qry.getField(1).trim());
                                    if (rsDaten != null) {
                                        rsMa.add(rsDaten);
                                    }
                                }
                            }
                        } else {
                            AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(zp_Ma);
                            if (rsDaten != null) {
                                rsMa.add(rsDaten);
                            }
                        }
                        // A mismatch in any of the three kinds marks the whole link as different
                        // and stops checking the remaining alternatives.
                        if (!SimUtilities.equalRessLists(ressMgr, rsMgr)
                                || !SimUtilities.equalRessLists(ressFM, rsFM)
                                || !SimUtilities.equalRessLists(ressMa, rsMa)) {
                            equal = false;
                            break;
                        }
                    } else {
                        equal = false;
                        break;
                    }
                }
            } else {
                equal = false;
            }
            edp.endEditCancel();
        } catch (Exception e) {
            // Any failure counts as "not equal", so the caller builds a new link instead of
            // copying the old one.
            e.printStackTrace();
            equal = false;
        } finally {
            // If an exception occurs before the cancel above, the view is still open. It is closed
            // here so the editor does not stay active.
            try {
                if ((edp != null) && edp.isActive()) {
                    edp.endEditCancel();
                }
            } catch (Exception ex) {
            }
        }
        return equal;
    }

    private boolean updateAlternative2018r4n01(DatasourceObject_abas abasObject, Object datenObj,
            boolean logging) {

        AbSimAgDaten daten = null;
        boolean ret = true;
        // Prüfung, ob Datensatz noch zugehörig
        try {
            if (datenObj instanceof AbSimAgDaten) {
                daten = (AbSimAgDaten) datenObj;
                String id = daten.getId();
                // A non-empty original id takes precedence over the current id. The same rule
                // applies everywhere a record is opened.
                if (!daten.getIdOrig().equals("")) {
                    id = daten.getIdOrig();
                }
                String auftrag_id = daten.getAgAuftrag().getId();
                EDPQuery query = getSession().createQuery();
                // The record's vor^id must equal the order id. If no record is found, the check
                // passes and the update goes ahead.
                query.startQuery("4:4", "", "id=" + id, false, "vor^id");
                if (query.getNextRecord()) {
                    if (!query.getField(1).trim().equals(auftrag_id)) {
                        if (logging) {
                            SimLoggingManager.logErrors(
                                    AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES")
                                    + "\r\n"
                                    + "DatasourceConnector_abas  " + "updateAlternative " + daten.getId());
                        }
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            // If the ownership check itself fails, the error is only printed and the update still
            // runs.
            ex.printStackTrace();
        }

        try {
            setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            // Test für Inst-Art
            String inst_art = AppSettings.getSetting("V_E_VMODUL_TALRAREL_INST_ART");

            if (datenObj instanceof AbSimAgDaten) {
                daten = (AbSimAgDaten) datenObj;
                String header = checkHead2018r4n01(abasObject, daten, logging);
                if (header == null) {
                    // An ALLSIM installation uses its own header and table routines. Any other or
                    // missing value uses the standard ones.
                    if ((inst_art != null) && inst_art.equals("ALLSIM")) {
                        header = createHeaderAllsim2018r4n01(abasObject, daten, logging);
                    } else {
                        header = createHeader2018r4n01(abasObject, daten, logging);
                    }
                }
                if (header != null) {

                    if ((inst_art != null) && inst_art.equals("ALLSIM")) {
                        // Einheit holen
                        EDPEditor edit = null;
                        // These defaults are used when no row matches the id or the view cannot be
                        // read.
                        String blauf = "min";
                        String zrs = "60";
                        String blaufBmzlk = "min";
                        String zrsBmzlk = "60";
                        String id = daten.getId();
                        if (!daten.getIdOrig().equals("")) {
                            id = daten.getIdOrig();
                        }
                        try {
                            edit = getSession().createEditor();
                            edit.beginView(id);
                            EDPEditObject obj = edit.getEditObject("", "id");
                            // Editor rows are numbered from 1, so the loop runs up to and
                            // including getRowCount.
                            for (int i = 1; i <= obj.getRowCount(); i++) {
                                if (obj.getField(i, "id").getValue().equals(id)) {
                                    blauf = edit.getFieldVal(i, "lme");
                                    zrs = edit.getFieldVal(i, "zrsek");
                                    blaufBmzlk = edit.getFieldVal(i, "bme");
                                    zrsBmzlk = edit.getFieldVal(i, "zesek");
                                    break;
                                }
                            }
                            edit.endEditCancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                if ((edit != null) && edit.isActive()) {
                                    edit.endEditCancel();
                                }
                            } catch (Exception ex) {
                            }
                        }
                        ret = updateDataTableAllsim2018r4n01(abasObject, daten, header, logging, blauf, zrs, blaufBmzlk, zrsBmzlk);
                    } else {
                        ret = updateDataTable2018r4n01(abasObject, daten, header, logging);
                    }

                    // The type is set to AFL whenever a header exists, even if the table update
                    // returned false.
                    daten.setResknType(AbSimAgDaten.ResknType.AFL);
                } else {
                    ret = false;
                }
            }
        } catch (Exception e) {
            ret = false;
            if (logging) {
                if (daten != null) {
                    SimLoggingManager.logErrors(getLastLogMessageText()
                            + "\r\n"
                            + "DatasourceConnector_abas  " + "updateAlternative " + daten.getId(), e);
                } else {
                    SimLoggingManager.logErrors(getLastLogMessageText()
                            + "\r\n"
                            + "DatasourceConnector_abas  " + "updateAlternative " + datenObj.toString(), e);
                }

            }
        }
        return ret;
    }

    private boolean abortSavingObjects = false;

    private int updateAllAlternative(DatasourceObject_abas abasObject, List<Object> list, DatasourceProgressProvider progressProvider) {

        // The version check picks which field layout for alternatives is written.
        if (isAlternativen2018r4n01(abasObject)) {
            return updateAllAlternative2018r4n01(abasObject, list, progressProvider);
        } else {
            return updateAllAlternative2018r4n02(abasObject, list, progressProvider);
        }
    }

    private int updateAllAlternative2018r4n02(DatasourceObject_abas abasObject, List<Object> list, DatasourceProgressProvider progressProvider) {

        AbSimAgDaten daten = null;
        int anz = 0;
        EDPEditor edit = null;
        // If reading the mode fails, this value is what the finally block restores.
        int verwMode = 2;
        progressProvider.setRunning(true);

        try {
            // Verwaltungsmodus überschreiben
            verwMode = getSession().getVerwMode();
            // Mode 1 applies only while the loop runs. The outer finally always puts back the
            // previous mode.
            getSession().setVerwMode(1);

            // Editieren je Datensatz
            edit = getSession().createEditor();
            for (Object obj : list) {
                // The abort flag is checked before each record. Records saved before the abort
                // stay saved.
                if (abortSavingObjects) {
                    break;
                }
                if (!(obj instanceof AbSimAgDaten)) {
                    continue;
                }
                try {
                    daten = (AbSimAgDaten) obj;
                    String id = daten.getId();
                    if (!daten.getIdOrig().equals("")) {
                        id = daten.getIdOrig();
                    }
                    // Prüfung, ob Datensatz noch zugehörig
                    boolean hit = true;
                    // If the ownership query fails, hit stays true and the record is edited
                    // anyway.
                    try {
                        EDPQuery query = getSession().createQuery();
                        String auftrag_id = daten.getAgAuftrag().getId();
                        query.startQuery("4:4", "", "id=" + id, false, "vor^id");
                        if (query.getNextRecord()) {
                            if (!query.getField(1).trim().equals(auftrag_id)) {
                                hit = false;
                                progressProvider.incrError(daten.getId() + " "
                                        + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"),
                                        true,
                                        daten.getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!hit) {
                        continue;
                    }
                    // Editieren
                    edit.beginEdit(id);
                    EDPEditObject obj2 = edit.getEditObject("", "id");
                    for (int i = 1; i <= obj2.getRowCount(); i++) {
                        if (obj2.getField(i, "id").getValue().equals(id)) {
                            // vorhandene Verknüpfung in AUL löschen
                            if (!edit.getFieldVal(i, "yfptreslinkidaul").trim().equals("")) {
                                edit.setFieldVal(i, "yfpbureslremove", "1");
                            }

                            // Prüfregel: Einsatzmittelverknüpfung
                            String reslId = edit.getFieldVal(i, "yfppactiveresl").trim();

                            String l_isresl = "";
                            // Prüfung, ob Anpassung oder neue erzeugen
                            if (reslId.equals("") || reslId.equals("(0,0,0)") || !equalsResVerkn(clonedSession1, reslId, daten)) {
                                l_isresl = createNewResVerkn(abasObject, clonedSession1, daten);
                                edit.setFieldVal(i, "yfptreslinkidaul", l_isresl);
                            } else {
                                // kopieren
                                edit.setFieldVal(i, "yfppreslinktmpl", reslId);
                                edit.setFieldVal(i, "yfpbureslcopy", "1");
                                // The link id is read back after the copy flag is set, so the
                                // adjustment below works on the copy and not on the template.
                                l_isresl = edit.getFieldVal(i, "yfptreslinkidaul");
                            }

                            // Anpassung
                            setFixAndTimesInResVerkn(abasObject, clonedSession1, l_isresl, daten);
                            break;
                        }
                    }
                    // Each record is saved on its own. An error in one record is counted and the
                    // loop goes on with the next.
                    edit.endEditSave();
                    progressProvider.incrSuccess();
                    daten.setResknType(AbSimAgDaten.ResknType.AFL);
                    if (!actError.equals("")) {
                        // A non-empty actError adds a warning on top of the success that was
                        // already counted.
                        progressProvider.incrWarning(daten.getId() + " " + actError, true, daten.getId());
                    }
                } catch (Exception e) {
                    progressProvider.incrError(daten.getId() + " "
                            + getLastLogMessageText() + " "
                            + e.getMessage(), true, daten.getId());                
                } finally {
                    // If the save was not reached, the record is cancelled here so the shared
                    // editor can open the next one.
                    try {
                        if ((edit != null) && edit.isActive()) {
                            edit.endEditCancel();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  " + "updateAllAlternative ", e);
        } finally {
            try {
                // This closes the editor if the outer loop itself failed while a record was still
                // open.
                if ((edit != null) && edit.isActive()) {
                    edit.endEditCancel();
                }
                // reset Verwaltungsmodus
                getSession().setVerwMode(verwMode);
            } catch (Exception ex) {
            }
        }
        progressProvider.setRunning(false);
        return anz;
    }

}
