package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import java.util.List;

/**
 * Stellt die Funktionen des Exports zum abas ERP zur Verfügung
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener
{
    private String actError = "";
    private boolean abortSavingObjects = false;

    /**
     * Speichert die Alternativen aller übergebenen Arbeitsgänge in abas
     * @param datasourceConn Datenbank und Gruppe der Kopfsätze
     * @param list die zu speichernden Objekte
     * @param progress für die Darstellung des Speichervorgangs
     * @return Anzahl der erfolgreich gespeicherten Arbeitsgänge
     */
    private int updateAllAlternative2018r4n01(DatasourceObject_abas datasourceConn, List<Object> list,
            DatasourceProgressProvider progress) {
        int ret = 0;
        EDPEditor editor = null;
        progress.setRunning(true);
        try {
            editor = getSession().createEditor();
            EDPQuery query = getSession().createQuery();
            int connDB = datasourceConn.getConnDB();
            int connGroup = datasourceConn.getConnGroup();
            for (Object obj : list) {
                // Once abortSavingObjects is set, processing stops before the next operation.
                // Operations saved up to that point remain saved.
                if (abortSavingObjects) {
                    break;
                }
                // Entries that are not AbSimAgDaten are skipped silently and not counted.
                if (!(obj instanceof AbSimAgDaten daten)) {
                    continue;
                }
                // Prüfen, ob der Arbeitsgang noch zum Auftrag gehört
                boolean matches = true;
                try {
                    String id = daten.getId();
                    // A non-empty getIdOrig takes precedence over getId for looking up the record.
                    // The head record itself is still searched and created with getId.
                    if (!daten.getIdOrig().equals("")) {
                        id = daten.getIdOrig();
                    }
                    String auftragId = daten.getAgAuftrag().getId();
                    // Reads the order reference of the operation via vor^id. If no record is
                    // found, matches stays true and the operation is still saved.
                    query.startQuery("4:4", "", "id=" + id, false, "vor^id");
                    // An operation that now belongs to a different order is counted as an error
                    // and skipped.
                    if (query.getNextRecord() && !query.getField(1).trim().equals(auftragId)) {
                        matches = false;
                        progress.incrError(daten.getId() + " "
                                + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, daten.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!matches) {
                    continue;
                }

                // Kopfsatz suchen
                String headId = null;
                SimLoggingManager.logInfo("checkHead: " + daten.getId() + " " + daten.getAgStamm().getId(), 3);
                try {
                    // If several head records match, the last one read wins.
                    query.startQuery(connDB + ":" + connGroup, "", "yres=" + daten.getId(), false, 1, "id, yres");
                    while (query.getNextRecord()) {
                        headId = query.getField(1).trim();
                    }
                } catch (Exception e) {}

                // Kopfsatz anlegen, falls nicht vorhanden
                if (headId == null) {
                    SimLoggingManager.logInfo("createHeader: " + daten.getId(), 3);
                    String setting = AppSettings.getSetting("V_E_VMODUL_TALRAREL_INST_ART");
                    // In ALLSIM mode, such and suchb are set only if they are modifiable.
                    // ydynamisch is optional. In the other mode, such and suchb are written
                    // unconditionally and the yanz* counters are initialised with 0.
                    if (setting != null && setting.equals("ALLSIM")) {
                        try {
                            actError = "";
                            editor.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
                            if (editor.fieldIsModifiable("such")) {
                                // The search word consists of "AG" followed by the letters of the
                                // master search word only. Digits, spaces and special characters
                                // are dropped.
                                editor.setFieldVal("such",
                                        "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            }
                            if (editor.fieldIsModifiable("suchb")) {
                                editor.setFieldVal("suchb",
                                        "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            }
                            // yag is filled only for master IDs containing ",7,0)". Otherwise it
                            // is explicitly cleared.
                            if (daten.getAgStamm().getId().contains(",7,0)")) {
                                editor.setFieldVal("yag", daten.getAgStamm().getId());
                            } else {
                                editor.setFieldVal("yag", "");
                            }
                            editor.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
                            editor.setFieldVal("yres", daten.getId());
                            try {
                                editor.setFieldVal("ydynamisch", "1");
                            } catch (Exception e) {}
                            editor.endEditSave();
                            // After saving, the head record is searched again to obtain its ID. If
                            // it is still not found, the operation is skipped at the check below.
                            headId = checkHead2018r4n01(datasourceConn, daten, false);
                            if (!actError.equals("")) {
                                progress.incrWarning(daten.getId() + " " + actError, true, daten.getId());
                            }
                        } catch (Exception e) {
                            progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                    + e.getMessage(), true, daten.getId());
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e1) {}
                        }
                    } else {
                        try {
                            editor.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
                            editor.setFieldVal("such",
                                    "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            editor.setFieldVal("suchb",
                                    "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            if (daten.getAgStamm().getId().contains(",7,0)")) {
                                editor.setFieldVal("yag", daten.getAgStamm().getId());
                            } else {
                                editor.setFieldVal("yag", "");
                            }
                            editor.setFieldVal("yanzmgr", "0");
                            editor.setFieldVal("yanzfm", "0");
                            editor.setFieldVal("yanzma", "0");
                            editor.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
                            editor.setFieldVal("yres", daten.getId());
                            editor.endEditSave();
                            headId = checkHead2018r4n01(datasourceConn, daten, false);
                        } catch (Exception e) {
                            progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                    + e.getMessage(), true, daten.getId());
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e1) {}
                        }
                    }
                }

                // Without a head record no alternatives can be stored, so the operation is neither
                // counted nor marked.
                if (headId == null) {
                    continue;
                }

                String setting = AppSettings.getSetting("V_E_VMODUL_TALRAREL_INST_ART");
                if (setting != null && setting.equals("ALLSIM")) {
                    // Zeiteinheiten des Arbeitsgangs lesen
                    String einheitRuest = "min";
                    String zeitRuest = "60";
                    String einheitBearb = "min";
                    String zeitBearb = "60";
                    String id = daten.getId();
                    if (!daten.getIdOrig().equals("")) {
                        id = daten.getIdOrig();
                    }
                    // The units and times of the operation default to 60 min each. They are
                    // replaced only if a row with the matching ID is found when viewing the
                    // operation.
                    try {
                        // A fresh editor is created here and replaces the previous one. The
                        // finally block below guarantees it is no longer active before the head
                        // record is edited again.
                        editor = getSession().createEditor();
                        editor.beginView(id);
                        EDPEditObject editObject = editor.getEditObject("", "id");
                        for (int row = 1; row <= editObject.getRowCount(); row++) {
                            if (editObject.getField(row, "id").getValue().equals(id)) {
                                einheitRuest = editor.getFieldVal(row, "lme");
                                zeitRuest = editor.getFieldVal(row, "zrsek");
                                einheitBearb = editor.getFieldVal(row, "bme");
                                zeitBearb = editor.getFieldVal(row, "zesek");
                                break;
                            }
                        }
                        editor.endEditCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (editor != null && editor.isActive()) {
                                editor.endEditCancel();
                            }
                        } catch (Exception e) {}
                    }

                    try {
                        actError = "";
                        editor.beginEdit(headId);
                        // yedit is set before and after the row changes.
                        editor.setFieldVal("yedit", "1");
                        // Existing rows are removed before rewriting, so the head record
                        // afterwards holds exactly the alternatives of this operation.
                        editor.deleteAllRows();
                        int row = 0;
                        // Rows are numbered 1..n in the iteration order of the alternatives map.
                        // The branch key is stored separately in ytzweig.
                        for (Integer zweig : daten.getAlternativen().keySet()) {
                            row++;
                            editor.insertRow(row);
                            AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) daten.getAlternativen()
                                    .get(zweig);
                            for (AbSimAlternativenObject altObject : alternative.getObjList()) {
                                boolean assigned = false;
                                // Bei genau einer Ressource wird diese direkt eingetragen
                                if (altObject.getRessList().size() == 1) {
                                    String ressId = ((AbSimAlternativenRessObject) altObject.getRessList().get(0))
                                            .getRess().getId();
                                    try {
                                        if (altObject.getArt().equals("MGR")) {
                                            editor.setFieldVal(row, "ymgrset", ressId);
                                            editor.setFieldVal(row, "yanzmgr", String.valueOf(altObject.getAnzahl()));
                                        } else if (altObject.getArt().equals("FM")) {
                                            editor.setFieldVal(row, "yanzfm", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "yfmset", ressId);
                                        } else if (altObject.getArt().equals("MA")) {
                                            editor.setFieldVal(row, "yanzma", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "ymaset", ressId);
                                        }
                                        assigned = true;
                                    } catch (Exception e) {}
                                }
                                // Two or more resources, an empty list, or a failed direct
                                // assignment all lead to a new resource set in group 3 of the same
                                // database. The set is linked to the head record through ylresid.
                                if (!assigned) {
                                    // Sonst wird ein Ressourcenset angelegt und verknüpft
                                    String setRef = null;
                                    String art = altObject.getArt();
                                    try {
                                        EDPEditor setEditor = getSession().createEditor();
                                        setEditor.beginEditNew(String.valueOf(connDB), "3");
                                        // Three field names are tried in turn: yresartp, then
                                        // yresarta, then yresart. This way the set is written into
                                        // whichever of these fields the target mask accepts. Only
                                        // when all three fail does the set creation abort.
                                        try {
                                            setEditor.setFieldVal("yresartp", getResartP(art));
                                        } catch (Exception e) {
                                            try {
                                                setEditor.setFieldVal("yresarta", getResartA(art));
                                            } catch (Exception e1) {
                                                setEditor.setFieldVal("yresart", art);
                                            }
                                        }
                                        setEditor.setFieldVal("ylresid", headId);
                                        setEditor.setFieldVal("such", art);
                                        int setRow = 1;
                                        for (AbSimAlternativenRessObject ressObject : altObject.getRessList()) {
                                            setEditor.insertRow(setRow);
                                            setEditor.setFieldVal(setRow, "yres", ressObject.getRess().getId());
                                            String fix = "0";
                                            if (ressObject.isFixed()) {
                                                fix = "1";
                                            }
                                            setEditor.setFieldVal(setRow, "yfix", fix);
                                            // Both spellings yqualli and yquali are tried, so the
                                            // qualification lands in whichever field exists.
                                            try {
                                                setEditor.setFieldVal(setRow, "yqualli",
                                                        String.valueOf(ressObject.getQualifikation()));
                                            } catch (Exception e) {
                                                setEditor.setFieldVal(setRow, "yquali",
                                                        String.valueOf(ressObject.getQualifikation()));
                                            }
                                            setRow++;
                                        }
                                        setEditor.endEditSave();
                                        setRef = setEditor.getEditRef();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If creating the set failed, the row gets no resource for
                                    // this type, but the other resource types of the row are still
                                    // written.
                                    if (setRef != null) {
                                        // Only the types MGR, FM and MA are written into the row.
                                        // Any other type leaves the row unchanged.
                                        if (altObject.getArt().equals("MGR")) {
                                            editor.setFieldVal(row, "ymgrset", setRef);
                                            editor.setFieldVal(row, "yanzmgr", String.valueOf(altObject.getAnzahl()));
                                        } else if (altObject.getArt().equals("FM")) {
                                            editor.setFieldVal(row, "yanzfm", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "yfmset", setRef);
                                        } else if (altObject.getArt().equals("MA")) {
                                            editor.setFieldVal(row, "yanzma", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "ymaset", setRef);
                                        }
                                    }
                                }
                            }
                            editor.setFieldVal(row, "ytzweig", String.valueOf(zweig));
                            String fixAlternative = "0";
                            if (alternative.isFixedAlternative()) {
                                fixAlternative = "1";
                            }
                            editor.setFieldVal(row, "ytzwfix", fixAlternative);
                            editor.setFieldVal(row, "ythtr", einheitRuest);
                            editor.setFieldVal(row, "ytmzrsek", zeitRuest);
                            editor.setFieldVal(row, "ythte", einheitBearb);
                            editor.setFieldVal(row, "ytmzesek", zeitBearb);
                            editor.setFieldVal(row, "ytsectr", String.valueOf(alternative.getRuest()));
                            // Bearbeitungszeit je Stück, Rüstzeit nur abziehen wenn noch nichts gefertigt ist
                            int bearb = alternative.getBearb();
                            // Set-up time is subtracted from the total processing time only while
                            // the open quantity still equals the total, i.e. nothing has been
                            // produced yet. For example, bearb 3600 and ruest 600 with total and
                            // open quantity both 10 give 3000.
                            if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
                                bearb -= alternative.getRuest();
                            }
                            double bearbJeStueck;
                            // The per-piece time is only divided when the open quantity is
                            // positive, so a zero or negative open quantity never divides by zero.
                            // It then keeps the whole remaining time instead. Example: 3000 / 10
                            // gives 300.0.
                            if (daten.getOffeneMenge() > 0.0F) {
                                bearbJeStueck = (double) bearb / daten.getOffeneMenge();
                            } else {
                                bearbJeStueck = bearb;
                            }
                            // The value is rounded to two decimal places. Example: 1000 / 3 =
                            // 333.333... becomes 333.33.
                            editor.setFieldVal(row, "ytsecte",
                                    String.valueOf(Math.round(100.0 * bearbJeStueck) / 100.0));
                        }
                        editor.setFieldVal("yedit", "1");
                        editor.endEditSave();
                        // The return value counts only operations whose head record was saved
                        // without an exception.
                        ret++;
                        // Only successfully saved operations are marked with ResknType AFL.
                        daten.setResknType(AbSimAgDaten.ResknType.AFL);
                        progress.incrSuccess();
                        // A text collected in actError during the save is reported as a warning,
                        // but the operation still counts as successful.
                        if (!actError.equals("")) {
                            progress.incrWarning(daten.getId() + " " + actError, true, daten.getId());
                        }
                    } catch (Exception e) {
                        progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                + e.getMessage(), true, daten.getId());
                        try {
                            if (editor != null && editor.isActive()) {
                                editor.endEditCancel();
                            }
                        } catch (Exception e1) {}
                    }
                } else {
                    try {
                        editor.beginEdit(headId);
                        editor.deleteAllRows();
                        for (Integer zweig : daten.getAlternativen().keySet()) {
                            // In this branch the alternative's key itself is used as the row
                            // number. The rows therefore follow the keys of getAlternativen rather
                            // than a running counter as in the ALLSIM branch.
                            editor.insertRow(zweig);
                            AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) daten.getAlternativen()
                                    .get(zweig);
                            for (AbSimAlternativenObject altObject : alternative.getObjList()) {
                                editor.setFieldVal(zweig.intValue(), "ytanzres", String.valueOf(altObject.getAnzahl()));
                                for (AbSimAlternativenRessObject ressObject : altObject.getRessList()) {
                                    if (ressObject.getRess().getArt().equals("MGR")) {
                                        editor.setFieldVal(zweig.intValue(), "ytmgr", ressObject.getRess().getId());
                                        editor.setFieldVal(zweig.intValue(), "ytmgrbez",
                                                ressObject.getRess().getBezeichnung());
                                    }
                                    if (ressObject.getRess().getArt().equals("FM")) {
                                        editor.setFieldVal(zweig.intValue(), "ytfm", ressObject.getRess().getId());
                                        editor.setFieldVal(zweig.intValue(), "ytfmbez",
                                                ressObject.getRess().getBezeichnung());
                                    }
                                    if (ressObject.getRess().getArt().equals("MA")) {
                                        editor.setFieldVal(zweig.intValue(), "ytma", ressObject.getRess().getId());
                                        editor.setFieldVal(zweig.intValue(), "ytmabez",
                                                ressObject.getRess().getBezeichnung());
                                    }
                                    editor.setFieldVal(zweig.intValue(), "yttyp", ressObject.getRess().getArt());
                                    String fix = "0";
                                    if (ressObject.isFixed()) {
                                        fix = "1";
                                    }
                                    editor.setFieldVal(zweig.intValue(), "ytrefix", fix);
                                }
                            }
                            // The time units are fixed to seconds with factor 1 here, so ytsectr
                            // and ytsecte are read directly as seconds.
                            editor.setFieldVal(zweig.intValue(), "ytmzrsek", "1");
                            editor.setFieldVal(zweig.intValue(), "ytmzesek", "1");
                            editor.setFieldVal(zweig.intValue(), "ythtr", "s");
                            editor.setFieldVal(zweig.intValue(), "ythte", "s");
                            editor.setFieldVal(zweig.intValue(), "ytsectr", String.valueOf(alternative.getRuest()));
                            int bearb = alternative.getBearb();
                            if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
                                bearb -= alternative.getRuest();
                            }
                            int bearbJeStueck;
                            // Only a positive open quantity is divided. Otherwise the unreduced
                            // total processing time is written.
                            if (daten.getOffeneMenge() > 0.0F) {
                                // The cast to int drops the fraction, so this branch writes whole
                                // seconds only. Example: 1000 / 3 writes 333.
                                bearbJeStueck = (int) (bearb / daten.getOffeneMenge());
                            } else {
                                bearbJeStueck = alternative.getBearb();
                            }
                            editor.setFieldVal(zweig.intValue(), "ytsecte", String.valueOf(bearbJeStueck));
                            String fixAlternative = "0";
                            if (alternative.isFixedAlternative()) {
                                fixAlternative = "1";
                            }
                            editor.setFieldVal(zweig.intValue(), "ytzwfix", fixAlternative);
                            editor.setFieldVal(zweig.intValue(), "ytanzahl", "1");
                            editor.setFieldVal(zweig.intValue(), "ytzweig", String.valueOf(zweig));
                        }
                        editor.endEditSave();
                        daten.setResknType(AbSimAgDaten.ResknType.AFL);
                        ret++;
                        progress.incrSuccess();
                    } catch (Exception e) {
                        progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                + e.getMessage(), true, daten.getId());
                        try {
                            if (editor != null && editor.isActive()) {
                                editor.endEditCancel();
                            }
                        } catch (Exception e1) {}
                    }
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAlternative ", e);
        } finally {
            try {
                if (editor != null && editor.isActive()) {
                    editor.endEditCancel();
                }
            } catch (Exception e) {}
        }
        // setRunning(false) is also reached after an exception, because the outer catch handles
        // every error.
        progress.setRunning(false);
        return ret;
    }

    /**
     * Sucht den Kopfsatz zum Arbeitsgang
     * @param datasourceConn Datenbank und Gruppe der Kopfsätze
     * @param daten der Arbeitsgang
     * @param logError Fehler protokollieren
     * @return ID des Kopfsatzes oder null
     */
    private String checkHead2018r4n01(DatasourceObject_abas datasourceConn, AbSimAgDaten daten, boolean logError) {
        String ret = null;
        SimLoggingManager.logInfo("checkHead: " + daten.getId() + " " + daten.getAgStamm().getId(), 3);
        try {
            // The text set beforehand is prefixed to the error log if the query fails.
            setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            EDPQuery query = getSession().createQuery();
            query.startQuery(datasourceConn.getConnDB() + ":" + datasourceConn.getConnGroup(), "",
                    "yres=" + daten.getId(), false, 1, "id, yres");
            // With several matches the last ID read wins. Without a match, null is returned.
            while (query.getNextRecord()) {
                ret = query.getField(1).trim();
            }
        } catch (Exception e) {
            // Errors are only logged if logError is set. The caller otherwise only sees null.
            if (logError) {
                SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas  checkHead "
                        + daten.getId(), e);
            }
        }
        return ret;
    }

    /**
     * Legt den Kopfsatz zum Arbeitsgang an
     * @param datasourceConn Datenbank und Gruppe der Kopfsätze
     * @param daten der Arbeitsgang
     * @param logError Fehler protokollieren
     * @return ID des angelegten Kopfsatzes oder null
     */
    private String createHeader2018r4n01(DatasourceObject_abas datasourceConn, AbSimAgDaten daten, boolean logError) {
        String ret = null;
        SimLoggingManager.logInfo("createHeader: " + daten.getId(), 3);
        int connDB = datasourceConn.getConnDB();
        int connGroup = datasourceConn.getConnGroup();
        EDPEditor editor = null;
        try {
            editor = getSession().createEditor();
            setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            editor.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
            editor.setFieldVal("such", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            editor.setFieldVal("suchb", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            if (daten.getAgStamm().getId().contains(",7,0)")) {
                editor.setFieldVal("yag", daten.getAgStamm().getId());
            } else {
                editor.setFieldVal("yag", "");
            }
            editor.setFieldVal("yanzmgr", "0");
            editor.setFieldVal("yanzfm", "0");
            editor.setFieldVal("yanzma", "0");
            editor.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
            editor.setFieldVal("yres", daten.getId());
            editor.endEditSave();
            // The ID is obtained by searching again for yres. It is null if the saved record
            // cannot be found.
            ret = checkHead2018r4n01(datasourceConn, daten, logError);
        } catch (Exception e) {
            if (logError) {
                SimLoggingManager.logErrors(getLastLogMessageText()
                        + "\r\nDatasourceConnector_abas  createHeader " + daten.getId(), e);
            }
        } finally {
            // A still-active editor after a failure is cancelled so that no edit lock remains.
            try {
                if (editor != null && editor.isActive()) {
                    editor.endEditCancel();
                }
            } catch (Exception e) {}
        }
        return ret;
    }
}
