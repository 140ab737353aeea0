package de.talrarel.simdatapool.datasource.abas;
import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes released production orders and their work step dates, times and machine groups back
 * through an EDP session.
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener{
    private boolean fopErl = false;
    private DatasourceConnector_abas connector = null;
    private boolean allowed = true;
    
    /**
     * Gibt die Fertigungsauftragsdaten frei.
     * @param connectionName Name der Verbindung
     * @param aufList Liste der Fertigungsaufträge, für die die Daten freigegeben werden sollen.
     * @param updateAgs gibt an, ob die Arbeitsgänge der Fertigungsaufträge aktualisiert werden sollen
     * @param setMfreig gibt an, ob der Fertigungsauftrag auch freigegeben werden soll
     * @param dateSource wird beim Schreiben der Materialtermine an writeMaterialdates weitergegeben
     * @return Gibt ein Objekt von DatasourceConnectorReleaseResult zurück, in dem die Versionsnummer des ersten freigegebenen Auftrag und alle IDs der erfolgreich freigegebenen Aufträge enthalten sind.
     */
    public DatasourceConnectorReleaseResult releaseBa(String connectionName, List<AbSimAuDaten> aufList, boolean updateAgs, boolean setMfreig, String dateSource){
        String version = "";
        List releasedIds = new ArrayList();
        
        // If releasing is not allowed, an empty result is returned without opening a connection.
        if(allowed == false){
            return new DatasourceConnectorReleaseResult(version, releasedIds);
        }
        
        updateConnection(connectionName, true, null, true);
        // When no session exists only an error is logged, and the empty result is returned.
        if(getSession() == null){
            SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_ERROR"));
        }
        else{
            String f_agstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART");
            String f_agende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE");
            String f_mgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR");
            String f_apszusmgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR");
            String f_fm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM");
            String f_tr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR");
            String f_te = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE");
            // These flags are on only when the setting is exactly "1".
            boolean mb = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES").equals("1");
            String f_fvstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART");
            String f_fvende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE");
            boolean termfix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX").equals("1");
            boolean apsgeplant = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT").equals("1");
            boolean createHins = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF").equals("1");
            boolean vfix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX").equals("1");
            
            long gesamtStart = 0;
            long gesamtEnde = 0;
            boolean gesamtbedarfVorhanden = false;

            EDPEditor editor = null;
            try{
                DatasourceObject_abas refObj = (DatasourceObject_abas)connector.getdatasourceObjects().get("RELEASE");

                // FOP mode is switched off only when fopErl is set and the RELEASE data source
                // object disables it; the finally block switches it back on whenever fopErl is
                // set.
                if(fopErl == true && refObj.isFopEnabled() == false){
                    getSession().setFOPMode(false);
                }
                editor = getSession().createEditor();
                
                boolean error = false;
                Exception lastException = null;
                for(AbSimAuDaten auf : aufList){
                    try{
                        editor.beginEdit(auf.getId());
                        // The fixed flag is read before any change, so the later check in this
                        // loop uses the value from before the release.
                        String fix = editor.getFieldVal(1, "fix");
                        // Writes fprio back with its own value.
                        editor.setFieldVal(1, "fprio", editor.getFieldVal(1, "fprio"));
                        if(setMfreig == true){
                            if(editor.getFieldVal(1, "mfreig").equals("1") == false){
                                editor.setFieldVal(1, "mfreig", "1");
                            }
                        }
                        if(updateAgs == true){
                            // Work steps are only written when the order has more than one entry
                            // in its map, or its single entry is not the order itself; the same
                            // test is repeated after the save so both phases skip the same orders.
                            if(auf.getAgMap().size() != 1 || auf.getAgMap().get(auf.getSortedAgs().get(0)).getId().equals(auf.getId()) == false){
                                gesamtStart = 0;
                                gesamtEnde = 0;
                                gesamtbedarfVorhanden = false;
                                if(termfix == true){
                                    editor.setFieldVal(1, "fixterm", "1");
                                    auf.setTermfix(true);
                                }
                                if(apsgeplant == true){
                                    editor.setFieldVal(1, "apsgeplant", "1");
                                    auf.setApsgeplant(true);
                                }
                                for(AbSimAgDaten ag : auf.getAgMap().values()){
                                    if(ag.getRessList().size() > 0){
                                        // The earliest start and latest end are taken only over
                                        // steps that have resources; a gesamtStart of 0 means no
                                        // start has been seen yet.
                                        if(gesamtStart == 0 || ag.getGesamtStart() < gesamtStart){
                                            gesamtStart = ag.getGesamtStart();
                                        }
                                        if(ag.getGesamtEnde() > gesamtEnde){
                                            gesamtEnde = ag.getGesamtEnde();
                                        }
                                    }
                                }

                                if(!f_fvende.equals("") && gesamtEnde > 0){
                                    String fields[] = new String[]{f_fvende};
                                    // Field lists may be separated by comma, semicolon or space,
                                    // checked in that order; only the first separator found is
                                    // used, and every entry is trimmed before use.
                                    if(f_fvende.contains(",")){
                                        fields = f_fvende.split(",");
                                    }
                                    else if(f_fvende.contains(";")){
                                        fields = f_fvende.split(";");
                                    }
                                    else if(f_fvende.contains(" ")){
                                        fields = f_fvende.split(" ");
                                    }
                                    
                                    for(String field: fields){
                                        if(createHins){
                                            String val = editor.getFieldVal(1, field.trim());
                                            // A hint is only flagged when the stored date is
                                            // non-empty and earlier than the new end. The check
                                            // reads the old value before it is overwritten below.
                                            if(!val.equals("") && gesamtEnde > SimDate.getTimestamp(val)){
                                                gesamtbedarfVorhanden = true;
                                            }
                                        }
                                        editor.setFieldVal(1, field.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", gesamtEnde));
                                    }
                                }
                                if(!f_fvstart.equals("") && gesamtStart > 0){
                                    String fields[] = new String[]{f_fvstart};
                                    if(f_fvstart.contains(",")){
                                        fields = f_fvstart.split(",");
                                    }
                                    else if(f_fvstart.contains(";")){
                                        fields = f_fvstart.split(";");
                                    }
                                    else if(f_fvstart.contains(" ")){
                                        fields = f_fvstart.split(" ");
                                    }
                                    
                                    for(String field: fields){
                                        editor.setFieldVal(1, field.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", gesamtStart));
                                    }
                                }
                                if(gesamtbedarfVorhanden){
                                    String bshinwVal = editor.getFieldVal(1, "bshinw");
                                    // The hint is only set when the field is empty or "(0)", so an
                                    // existing hint is kept.
                                    if(bshinwVal.equals("") || bshinwVal.equals("(0)")){
                                        editor.setFieldVal(1, "bshinw", "(71)");
                                    }
                                }
                            }
                        }
                        // The order header is saved first; the work step rows are edited in a
                        // separate edit of the first sorted step afterwards, since one editor
                        // holds only one object at a time.
                        editor.endEditSave();
                        if(updateAgs == true){
                            if(auf.getAgMap().size() != 1 || auf.getAgMap().get(auf.getSortedAgs().get(0)).getId().equals(auf.getId()) == false){
                                AbSimAgDaten ag = null;
                                if(auf.getAgMap().size() > 0)
                                    ag = auf.getAgMap().get(auf.getSortedAgs().get(0));
                                if(ag != null){
                                    // Opening the first sorted work step gives a table whose rows
                                    // are walked from 1 to getRowCount; row k is then the row
                                    // index used for every setFieldVal below.
                                    editor.beginEdit(ag.getId());
                                    EDPEditObject editObj = editor.getEditObject("", "id");
                                    
                                    for(int k = 1; k <=editObj.getRowCount(); k++){
                                        String TAGId = editObj.getField(k, "id").getValue();
                                        AbSimAgDaten TAG = (AbSimAgDaten) AbSimAgDaten.getCache().get(TAGId);
                                        if(TAG != null){
                                            if(TAG.isDoNotWriteback() == false){
                                                // Rows belonging to other orders are skipped, so
                                                // only steps of the order being released are
                                                // changed.
                                                if(TAG.getAgAuftrag().equals(auf)){
                                                    if(!f_agende.equals("")){
                                                        String fields[] = new String[]{f_agende};
                                                        if(f_agende.contains(",")){
                                                            fields = f_agende.split(",");
                                                        }
                                                        else if(f_agende.contains(";")){
                                                            fields = f_agende.split(";");
                                                        }
                                                        else if(f_agende.contains(" ")){
                                                            fields = f_agende.split(" ");
                                                        }

                                                        String dateval = "";
                                                        // An empty getIdOrig means the step was not split;
                                                        // otherwise the latest end over all split parts
                                                        // registered under the original id is used. The map
                                                        // lookup is expected to return a list for every
                                                        // non-empty getIdOrig.
                                                        if(TAG.getIdOrig().equals("")){
                                                            if(TAG.getGesamtEndeOhneTL() > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", TAG.getGesamtEndeOhneTL());
                                                            }
                                                        }
                                                        else{
                                                            long end = TAG.getGesamtEndeOhneTL();
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                // The maximum is taken over the step and its split
                                                                // parts, so the written end covers the last part.
                                                                if(t.getGesamtEndeOhneTL() > end){
                                                                    end = t.getGesamtEndeOhneTL();
                                                                }
                                                            }
                                                            if(end > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", end);
                                                            }
                                                        }
                                                        if(!dateval.equals("")){
                                                            for(String field: fields){
                                                                editor.setFieldVal(k, field.trim(), dateval);
                                                            }
                                                            if(mb){
                                                                long matend = 0;
                                                                if(TAG.getIdOrig().equals("")){
                                                                    if(TAG.getGesamtStart() > 0)
                                                                        matend = TAG.getGesamtStart();
                                                                }
                                                                else{
                                                                    long start = TAG.getGesamtStart();
                                                                    List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                                    for(AbSimAgDaten t : splitilist){
                                                                        // The minimum start over all split parts is used as
                                                                        // the material date.
                                                                        if(t.getGesamtStart() < start){
                                                                            start = t.getGesamtStart();
                                                                        }
                                                                    }
                                                                    if(start > 0)
                                                                        matend = start;
                                                                }
                                                                // Material dates are only written when an end date
                                                                // was written for the row and the derived start is
                                                                // positive.
                                                                if(matend > 0)
                                                                    this.writeMaterialdates(editor, k, fields, matend, dateSource);
                                                            }
                                                        }  
                                                    }
                                                    if(!f_agstart.equals("")){
                                                        String fields[] = new String[]{f_agstart};
                                                        if(f_agstart.contains(",")){
                                                            fields = f_agstart.split(",");
                                                        }
                                                        else if(f_agstart.contains(";")){
                                                            fields = f_agstart.split(";");
                                                        }
                                                        else if(f_agstart.contains(" ")){
                                                            fields = f_agstart.split(" ");
                                                        }

                                                        String dateval = "";
                                                        if(TAG.getIdOrig().equals("")){
                                                            if(TAG.getGesamtStart() > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", TAG.getGesamtStart());
                                                            }
                                                        }
                                                        else{
                                                            long start = TAG.getGesamtStart();
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                if(t.getGesamtStart() < start){
                                                                    start = t.getGesamtStart();
                                                                }
                                                            }
                                                            if(start > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", start);
                                                            }
                                                        }
                                                        if(!dateval.equals("")){
                                                            for(String field: fields){
                                                                editor.setFieldVal(k, field.trim(), dateval);
                                                            }
                                                        }  
                                                    }

                                                    String mgr_id = "";
                                                    AbSimRSDaten mgr = TAG.getHauptmaschinengruppe();
                                                    if(mgr != null)
                                                        mgr_id = mgr.getId();
                                                    // Only group ids ending in ",8,0)" are written; any
                                                    // other id leaves the configured fields unchanged.
                                                    if(f_mgr != null && !f_mgr.equals("") && !mgr_id.equals("") && mgr_id.endsWith(",8,0)")){
                                                        String fields[] = new String[]{f_mgr};
                                                        if(f_mgr.contains(",")){
                                                            fields = f_mgr.split(",");
                                                        }
                                                        else if(f_mgr.contains(";")){
                                                            fields = f_mgr.split(";");
                                                        }
                                                        else if(f_mgr.contains(" ")){
                                                            fields = f_mgr.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), mgr_id);
                                                        }
                                                    }

                                                    String apsmgr_id = "";
                                                    AbSimRSDaten apsmgr = TAG.getZusatzmaschinengruppe();
                                                    if(apsmgr != null)
                                                        apsmgr_id = apsmgr.getId();
                                                    if(f_apszusmgr != null && !f_apszusmgr.equals("") && !apsmgr_id.equals("") && apsmgr_id.endsWith(",8,0)")){
                                                        String fields[] = new String[]{f_apszusmgr};
                                                        if(f_apszusmgr.contains(",")){
                                                            fields = f_apszusmgr.split(",");
                                                        }
                                                        else if(f_apszusmgr.contains(";")){
                                                            fields = f_apszusmgr.split(";");
                                                        }
                                                        else if(f_apszusmgr.contains(" ")){
                                                            fields = f_apszusmgr.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), apsmgr_id);
                                                        }
                                                    }

                                                    // first resource of the FM type
                                                    String fm_id = "";
                                                    // Only the first resource whose type matches the
                                                    // configured type is used; when none matches, fm_id
                                                    // stays empty and the configured fields are still
                                                    // written with an empty value.
                                                    for(AbSimRSDaten r : TAG.getRessList()){
                                                        if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))){
                                                            fm_id = r.getId();
                                                            break;
                                                        }
                                                    }
                                                    if(f_fm != null && !f_fm.equals("")){
                                                        String fields[] = new String[]{f_fm};
                                                        if(f_fm.contains(",")){
                                                            fields = f_fm.split(",");
                                                        }
                                                        else if(f_fm.contains(";")){
                                                            fields = f_fm.split(";");
                                                        }
                                                        else if(f_fm.contains(" ")){
                                                            fields = f_fm.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), fm_id);
                                                        }
                                                    }   

                                                    // Setup and processing times are only written for
                                                    // steps with a getBdeStart of 0.
                                                    if(f_tr != null && !f_tr.equals("") && TAG.getBdeStart() == 0){
                                                        float menge_sek = 1;
                                                        try{  
                                                            // A missing or unreadable value keeps the default of
                                                            // 1; a value of 0 is also replaced by 1 to avoid
                                                            // dividing by zero.
                                                            menge_sek = Float.parseFloat(editor.getFieldVal(k, "mzrsek"));
                                                        }
                                                        catch(Exception ex){}
                                                        if(menge_sek == 0)
                                                            menge_sek = 1;
                                                        float ruestzeit = 0;
                                                        if(TAG.getIdOrig().equals("")){
                                                            ruestzeit = TAG.getRuest()/menge_sek;
                                                        }
                                                        else{
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                // For split steps the setup times of all parts are
                                                                // summed, each divided by the same menge_sek read
                                                                // from row k.
                                                                ruestzeit += t.getRuest()/menge_sek;
                                                            }
                                                        }
                                                        // Truncates toward zero to two decimals, not rounds:
                                                        // a setup time of 1.239 becomes 1.23; with menge_sek
                                                        // 60 and getRuest 150 the value is 2.5.
                                                        float ruestzeitgerundet = (float)((int)(ruestzeit * 100) / 100.0);

                                                        String fields[] = new String[]{f_tr};
                                                        if(f_tr.contains(",")){
                                                            fields = f_tr.split(",");
                                                        }
                                                        else if(f_tr.contains(";")){
                                                            fields = f_tr.split(";");
                                                        }
                                                        else if(f_tr.contains(" ")){
                                                            fields = f_tr.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            // The decimal point is replaced by a comma, so 2.5
                                                            // is written as "2,5".
                                                            editor.setFieldVal(k, field.trim(), String.valueOf(ruestzeitgerundet).replace(".", ","));
                                                        }
                                                    }  
                                                    if(f_te != null && !f_te.equals("") && TAG.getBdeStart() == 0){
                                                        float menge_sek = 1;
                                                        float anzahl = 1;
                                                        float nutzen = 1;
                                                        try{
                                                            menge_sek = Float.parseFloat(editor.getFieldVal(k, "mzesek"));
                                                            anzahl = Float.parseFloat(editor.getFieldVal(k, "anzahl"));
                                                            nutzen = Float.parseFloat(editor.getFieldVal(k, "nutzen"));
                                                        }
                                                        catch(Exception ex){}
                                                        // Each divisor falls back to 1 when it is zero or
                                                        // negative. A parse failure stops at the failing
                                                        // field, so fields after it keep 1.
                                                        if(menge_sek <= 0)
                                                            menge_sek = 1;
                                                        if(anzahl <= 0) 
                                                            anzahl = 1;
                                                        if(nutzen <= 0)
                                                            nutzen = 1;
                                                        float bearbeitungszeit = 0;
                                                        if(TAG.getIdOrig().equals("")){
                                                            // Per-unit processing time: remaining time minus
                                                            // setup, times nutzen, divided by menge_sek, anzahl
                                                            // and remaining quantity. Example:
                                                            // (600-100)*2/(60*1*5) gives 3.33. A remaining
                                                            // quantity of 0 yields Infinity or NaN in float
                                                            // arithmetic, not an exception.
                                                            bearbeitungszeit = (TAG.getOffeneZeit() - TAG.getRuest())*nutzen/(menge_sek*anzahl*TAG.getOffeneMenge());
                                                        }
                                                        else{
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                bearbeitungszeit += (t.getOffeneZeit() - t.getRuest())*nutzen/(menge_sek*anzahl*t.getOffeneMenge());
                                                            }
                                                        }
                                                        // Truncated the same way as the setup time, to two
                                                        // decimals toward zero.
                                                        float bearbeitungszeitgerundet = (float)((int)(bearbeitungszeit * 100) / 100.0);

                                                        String fields[] = new String[]{f_te};
                                                        if(f_te.contains(",")){
                                                            fields = f_te.split(",");
                                                        }
                                                        else if(f_te.contains(";")){
                                                            fields = f_te.split(";");
                                                        }
                                                        else if(f_te.contains(" ")){
                                                            fields = f_te.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), String.valueOf(bearbeitungszeitgerundet).replace(".", ","));
                                                        }
                                                    }  
                                                }
                                            }
                                        }               
                                    }
                                    editor.endEditSave();
                                }
                            }
                        }
                        
                        // Only when the order is not being released is it unfixed: fix reads as
                        // false and vfix is off, and mfreig is still not "1"; otherwise the edit
                        // is cancelled without saving.
                        if(setMfreig == false){
                            if(fix.equals("nein") || fix.equals("no") || fix.equals("0") || fix.equals("false")){
                                if(vfix == false){
                                    editor.beginEdit(auf.getId());
                                    String mfreig = editor.getFieldVal(1, "mfreig");
                                    if(mfreig.equals("1") == false){
                                        editor.setFieldVal(1, "fix", "0");
                                        editor.endEditSave();
                                    }
                                    else{
                                        editor.endEditCancel();
                                    }
                                }
                            }
                        }
                        
                        // The version is read once, from the first order that gets this far; later
                        // orders do not overwrite it.
                        if(version.equals("")){
                            editor.beginView(auf.getId());
                            version = editor.getFieldVal(1, "versionn");
                            editor.endEditCancel();
                        }
                        // An order is added only after all of its edits were saved. An exception
                        // skips this line, and the loop goes on with the next order.
                        releasedIds.add(auf.getId());
                    }
                    catch(Exception ex){
                        error = true;
                        lastException = ex;
                        // Any open edit is cancelled so the next order can start with beginEdit on
                        // a free editor.
                        try{
                            if(editor != null && editor.isActive())
                                editor.endEditCancel();
                        }
                        catch(Exception ex2){}
                    }
                }
                if(error){
                    // An empty version means no order was released at all, so a different message
                    // is logged than for a partial failure.
                    if(version.equals("")){
                        SimLoggingManager.logErrors(lastException.getMessage() + "\r\n" + AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR1"));
                    }
                    else{
                        SimLoggingManager.logErrors(lastException.getMessage() + "\r\n" + AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR2"));
                    }
                }
            }
            catch(Exception e){
                SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas releaseBa", e);
            }
            finally{
                try{
                    if(fopErl == true && getSession() != null){
                        getSession().setFOPMode(true);
                    }
                    // Cancels an edit left open by an exception outside the per-order handling, so
                    // the editor is not left locked.
                    if(editor != null && editor.isActive())
                        editor.endEditCancel();                
                }
                catch(Exception ex){}
            }
        }
        return new DatasourceConnectorReleaseResult(version, releasedIds);
    }
}
