package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import java.util.Iterator;
import java.util.List;

/**
 * Writes simulation results (start tags, notes, priorities) back to the database through EDP
 * editors, one record at a time. Each batch method returns the number of records saved and reports
 * per-record errors and warnings to the progress provider.
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener {
    private String actError = "";
    private boolean abortSavingObjects = false;


/*****************   save Data to abas ****************************************************************/

    /**
     * Writes all new agreed Starts to AbasEDP for all ag in list
     * @param source the Source to get and save the data
     * @param saveList the objects to write to abas
     * @param progressProvider shows the progress of the saving
     * @return the number of records saved
     */
    private int updateAllStart(String source, DatasourceObject_abas abasObject, List<Object> saveList, DatasourceProgressProvider progressProvider){

        int anz = 0;
        boolean gesetzt = false;
        AbSimAgDaten simAgDatum = null;
        EDPEditor editor = null;

        //progress Bar
        progressProvider.setRunning(true);
        try{
            editor = this.getSession().createEditor();
            for(Object daten:saveList){
                // Once abortSavingObjects is set, the loop stops before the next record; records
                // already saved stay saved.
                if(!this.abortSavingObjects){
                    if(daten instanceof AbSimAgDaten) {
                        simAgDatum = (AbSimAgDaten)daten;
                        String agId = simAgDatum.getId();

                        //if Split save to original
                        if (!simAgDatum.getIdOrig().equals("")){
                            agId = simAgDatum.getIdOrig();
                        }

                        //Entry in abas allready changed?
                        gesetzt = true;
                        try{
                            EDPQuery abQuery_ag = this.getSession().createQuery();
                            String agAu = simAgDatum.getAgAuftrag().getId();
                            // Looks up the operation by id and returns its order (vor^id) in field
                            // 1, so an operation moved to another order is skipped rather than
                            // overwritten.
                            abQuery_ag.startQuery("4:4", "", "id="+agId,false, "vor^id");
                            boolean rowAvailable = abQuery_ag.getNextRecord();
                            if (rowAvailable){
                                if(!abQuery_ag.getField(1).trim().equals(agAu)) {
                                    gesetzt = false;//entry in abas has chanced position
                                    progressProvider.incrError(simAgDatum.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, simAgDatum.getId());
                                }
                            }
                        }catch(Exception e){e.printStackTrace();};

                        // Skipped records count neither as success nor in anz; only the error
                        // reported above is recorded.
                        if (!gesetzt){
                            continue;
                        }

                        String infoS ="";
                        // The AGSTART tag is only written when the configured version setting is
                        // at least 3.21; below that nothing is saved for the record and it is not
                        // counted. A missing or non-numeric setting throws, and the outer catch
                        // then ends the whole loop.
                        if (Float.parseFloat(AppSettings.getSetting(source+"_C_"+source+"MODUL_ABAS_VERSION_ABSIMET"))>=Float.valueOf("3.21")){
                            long start = simAgDatum.getManStart();
                            // For a split, the original record holds one start for all its parts,
                            // so the earliest manually set start among the child splits wins. A
                            // child counts only if its manStart is positive and differs from its
                            // simStart.
                            if (!simAgDatum.getIdOrig().equals("")){
                                //take the earliest manStart of all child Splits
                                List<AbSimAgDaten> childAgsplits = AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDatum.getIdOrig());
                                // Assumes the parent-to-child split map has an entry for
                                // getIdOrig(); a missing entry throws, and the outer catch then
                                // logs this record as an error.
                                Iterator<AbSimAgDaten> it = childAgsplits.iterator();
                                while (it.hasNext()){
                                    AbSimAgDaten simData = it.next();
                                    if ((simData.getManStart()>0) && simData.getManStart()!=simData.getSimStart()&&(simData.getManStart()<start)){
                                        start = simData.getManStart();
                                    }
                                }
                            }

                            if(start>0){
                                // The tag is "<AGSTART=" (9 chars) + 14 date digits + ">" = 24
                                // characters, which is the length the replacement in apskonfiginfo
                                // relies on.
                                infoS = infoS + "<AGSTART="+SimDate.getFormatedDateAsString("yyyyMMddHHmmss", start)+">";
                            }

                            boolean abAuOpen = false;
                            String abAuId = "";
                            boolean abAuPrinted = false;
                            try{
                                // Reads the order's ba^id and ba^druck in view mode before the
                                // edit, because saving the operation may change the order's print
                                // flag. Any failure here just leaves abAuOpen false, so no reset
                                // happens.
                                editor.beginView(simAgDatum.getAgAuftrag().getId());
                                abAuId = editor.getFieldVal(1,"ba^id");
                                // "(0,0,0)" and "" both mean the operation has no order in ba^id,
                                // so the print reset is skipped.
                                if(!abAuId.equals("(0,0,0)") && !abAuId.equals("")){
                                    abAuOpen = true;
                                    String abAuVal = editor.getFieldVal(1,"ba^druck");
                                    if (abAuVal.equals("1")) {
                                        abAuPrinted = true;//druckfreigabe ist abgeschickt
                                    }
                                }
                                editor.endEditCancel();
                            }catch(Exception e){
                                try{
                                    if (editor!= null && editor.isActive()){
                                        editor.endEditCancel();
                                    }}catch(Exception ex){};
                            }

                            //save Start an Position
                            try{
                                // actError is cleared before each save so that only messages
                                // raised while saving this record are reported as a warning.
                                actError="";
                                editor.beginEdit(agId);

                                EDPEditObject absimet = editor.getEditObject("", "id");
                                // Edit rows are 1-based; only the row whose id equals agId is
                                // changed, and the loop stops at the first match.
                                for(int anzSet = 1; anzSet <= absimet.getRowCount(); anzSet++){
                                    if(absimet.getField(anzSet, "id").getValue().equals(agId)){

                                        String oldInfo = editor.getFieldVal(anzSet,"apskonfiginfo");
                                        String afterTagS = "";
                                        // Without an existing tag the new tag is appended, so
                                        // repeated saves never stack more than one AGSTART tag as
                                        // long as the old tag has the fixed 24-character length.
                                        if (oldInfo.contains("<AGSTART=")){
                                            //teile den ab String auf in den vor und den nach tag Teil (der Tag ist 24 Zeichen lang)
                                            afterTagS = oldInfo.substring(0, oldInfo.indexOf("<AGSTART="))+infoS+oldInfo.substring(oldInfo.indexOf("<AGSTART=")+24);
                                        }else{
                                            afterTagS = oldInfo+infoS;
                                        }
                                        editor.setFieldVal(anzSet,"apskonfiginfo",afterTagS);
                                        break;
                                    }
                                }
                                //save Changes to database and leave editing mode
                                editor.endEditSave();  //saved und geht in view Modus

                                //reset drucken of the open order if it is not printed
                                if (abAuOpen && !abAuPrinted){
                                    try{
                                        editor.beginEdit(abAuId);

                                        //reset drucken (Do not print order due)
                                        editor.setFieldVal("druck","0");
                                        //save Changes to database and leave editing mode
                                        editor.endEditSave();  //saved und geht in view Modus
                                    }catch(Exception e){
                                        try{
                                            if (editor!= null && editor.isActive()){
                                                editor.endEditCancel();
                                            }}catch(Exception ex){};
                                    }
                                }

                                //increment saved objects
                                anz++;

                                //progress bar
                                progressProvider.incrSuccess();
                                //progress bar
                                if (!actError.equals("")){
                                    progressProvider.incrWarning(simAgDatum.getId() + " " + actError, true, simAgDatum.getId());
                                }
                            }catch(Exception e){
                                // A failed save is reported with the last log message text, which
                                // other methods set to the "record locked" text before editing.
                                progressProvider.incrError(simAgDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, simAgDatum.getId());
                                try{
                                    if (editor!= null && editor.isActive()){
                                        editor.endEditCancel();
                                    }}catch(Exception ex){};
                            }
                        }
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ",e);
        }finally{
            // The editor is always cancelled on exit so a half-open edit never stays locked.
            // Errors while cancelling are ignored.
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }

        progressProvider.setRunning(false);

        return anz;
    }

    /**
     * Writes the Simulation Note of one record to AbasEDP
     * @param source the Source to get and save the data
     * @param object the AbSimAgDaten or AbSimAuDaten to save
     * @param log whether warnings and errors are logged
     * @return false if saving failed
     */
    private boolean updateSimNotiz(String source, DatasourceObject_abas abasObject, Object object, boolean log){

        boolean ok = true;

        AbSimAgDaten simAgDatum = null;
        AbSimAuDaten simAuDatum = null;

        EDPEditor editor = null;

        try{
            editor = this.getSession().createEditor();
            // Set in advance so that, if beginEdit fails, the error log shows the "record locked"
            // text.
            this.setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            if(object instanceof AbSimAgDaten){
                simAgDatum = (AbSimAgDaten)object;
                String agId = simAgDatum.getId();
                //if Split save to original
                if (!simAgDatum.getIdOrig().equals("")){
                    agId = simAgDatum.getIdOrig();
                }

                boolean abAuOpen = false;
                String abAuId = "";
                boolean abAuPrinted = false;
                try{
                    editor.beginView(simAgDatum.getAgAuftrag().getId());
                    abAuId = editor.getFieldVal(1,"ba^id");
                    if(!abAuId.equals("(0,0,0)") && !abAuId.equals("")){
                        abAuOpen = true;
                        String abAuVal = editor.getFieldVal(1,"ba^druck");
                        if (abAuVal.equals("1")) {
                            abAuPrinted = true;//druckfreigabe ist abgeschickt
                        }
                    }
                    editor.endEditCancel();
                }catch(Exception e){
                    try{
                        if (editor!= null && editor.isActive()){
                            editor.endEditCancel();
                        }}catch(Exception ex){};
                }

                //save Position
                actError="";
                editor.beginEdit(agId);

                EDPEditObject abAgUpdate = editor.getEditObject("", "id");
                // Unlike the start update, every row whose id matches agId is set, not only the
                // first one.
                for(int anzSet = 1; anzSet <= abAgUpdate.getRowCount(); anzSet++){
                    if(abAgUpdate.getField(anzSet, "id").getValue().equals(agId)){
                        editor.setFieldVal(anzSet,"ysimnotiz",simAgDatum.getSimNotiz());
                    }
                }
                //save Changes to database and leave editing mode
                editor.endEditSave();  //saved und geht in view Modus

                //reset drucken of the open order if it is not printed
                if (abAuOpen && !abAuPrinted){
                    try{
                    editor.beginEdit(abAuId);

                    //reset drucken (Do not print order due)
                    editor.setFieldVal("druck","0");
                    //save Changes to database and leave editing mode
                    editor.endEditSave();  //saved und geht in view Modus
                    }catch(Exception e){
                        try{
                            if (editor!= null && editor.isActive()){
                                editor.endEditCancel();
                            }}catch(Exception ex){};
                    }
                }

                if (log && !actError.equals("")){
                    SimLoggingManager.logWarning(actError);
                }
            }else if(object instanceof AbSimAuDaten){
                simAuDatum = (AbSimAuDaten)object;
                //save Position
                actError="";
                editor.beginEdit(simAuDatum.getId());
                // Orders are written to row 1 only; no row matching is done for AbSimAuDaten.
                editor.setFieldVal(1,"ysimnotiz",simAuDatum.getSimNotiz());
                //save Changes to database and leave editing mode
                editor.endEditSave();  //saved und geht in view Modus

                if ( log && !actError.equals("") ){
                    SimLoggingManager.logWarning(actError);
                }
            }
        }catch(Exception e){
            // Only edit or save failures set ok to false; objects that are neither AbSimAgDaten
            // nor AbSimAuDaten return true without saving anything.
            ok = false;              if (log){

                if (simAgDatum!=null){
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateSimNotiz "+ simAgDatum.getId(),e);
                }else if (simAuDatum!=null){
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateSimNotiz "+ simAuDatum.getId(),e);
                }else{
                    // This branch runs only when the exception came before the cast, for example
                    // when the editor could not be created.
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateSimNotiz "+ object.toString(),e);
                }
            };
        }finally{
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }
        return ok;
    }

    /**
     * Writes all new Simulation Notes to AbasEDP for all AG and AU in list
     * @param source the Source to get and save the data
     * @param saveList the objects to write to abas
     * @param progressProvider shows the progress of the saving
     * @return the number of records saved
     */
    private int updateAllSimNotiz(String source, DatasourceObject_abas abasObject, List<Object> saveList, DatasourceProgressProvider progressProvider){

        AbSimAgDaten agDatum = null;
        AbSimAuDaten auDatum = null;

        EDPEditor editor = null;

        //progress Bar
        progressProvider.setRunning(true);
        int anz = 0;

        try{
            editor = this.getSession().createEditor();
            for(Object datum:saveList){
                if(!this.abortSavingObjects){
                    if(datum instanceof AbSimAgDaten){
                        agDatum = (AbSimAgDaten)datum;
                        String agId = agDatum.getId();
                        //if Split save to original
                        if (!agDatum.getIdOrig().equals("")){
                            agId = agDatum.getIdOrig();
                        }
                        boolean abAuOpen = false;
                        String abAuId = "";
                        boolean abAuPrinted = false;
                        try{
                            editor.beginView(agDatum.getAgAuftrag().getId());
                            abAuId = editor.getFieldVal(1,"ba^id");
                            if(!abAuId.equals("(0,0,0)") && !abAuId.equals("")){
                                abAuOpen = true;
                                String abAuVal = editor.getFieldVal(1,"ba^druck");
                                if (abAuVal.equals("1")) {
                                    abAuPrinted = true;//druckfreigabe ist abgeschickt
                                }
                            }
                            editor.endEditCancel();
                        }catch(Exception e){
                            try{
                                if (editor!= null && editor.isActive()){
                                    editor.endEditCancel();
                                }}catch(Exception ex){};
                        }
                        try{

                            actError="";
                            editor.beginEdit(agId);

                            EDPEditObject abAgUpdate = editor.getEditObject("", "id");
                            for(int anzSet = 1; anzSet <= abAgUpdate.getRowCount(); anzSet++){
                                if(abAgUpdate.getField(anzSet, "id").getValue().equals(agId)){
                                    editor.setFieldVal(anzSet,"ysimnotiz",agDatum.getSimNotiz());
                                }
                            }
                            //save Changes to database and leave editing mode
                            editor.endEditSave();  //saved und geht in view Modus

                            //reset drucken of the open order if it is not printed
                            if (abAuOpen && !abAuPrinted){
                                try{
                                    editor.beginEdit(abAuId);

                                    //reset drucken (Do not print order due)
                                    editor.setFieldVal("druck","0");
                                    //save Changes to database and leave editing mode
                                    editor.endEditSave();  //saved und geht in view Modus
                                }catch(Exception e){
                                    try{
                                        if (editor!= null && editor.isActive()){
                                            editor.endEditCancel();
                                        }}catch(Exception ex){};
                                }
                            }
                            //increment saved objects

                            anz++;
                            //progress bar
                            progressProvider.incrSuccess();
                            //progress bar
                            if (!actError.equals("")){
                                progressProvider.incrWarning(agDatum.getId() + " " + actError, true, agDatum.getId());
                            }
                        }catch(Exception e){
                            progressProvider.incrError(agDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(),true, agDatum.getId());
                            try{
                                if (editor!= null && editor.isActive()){
                                    editor.endEditCancel();
                                }}catch(Exception ex){};
                        }
                    }
                    else if(datum instanceof AbSimAuDaten){
                        try{
                            auDatum = (AbSimAuDaten)datum;
                            actError="";
                            editor.beginEdit(auDatum.getId());
                            editor.setFieldVal(1,"ysimnotiz",auDatum.getSimNotiz());
                            editor.endEditSave();  //saved und geht in view Modus
                            //increment saved objects
                            anz++;
                            //progress bar
                            progressProvider.incrSuccess();
                            //progress bar
                            if (!actError.equals("")){
                                progressProvider.incrWarning(auDatum.getId() + " " + actError, true, auDatum.getId());
                            }
                        }catch(Exception e){
                            progressProvider.incrError(auDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, auDatum.getId());
                            try{
                            if (editor!= null && editor.isActive()){
                            editor.endEditCancel();
                            }}catch(Exception ex){};
                        }
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSimNotiz ",e);
        }finally{
            try{
            if (editor!= null && editor.isActive()){
            editor.endEditCancel();
            }}catch(Exception ex){};
        }

        progressProvider.setRunning(false);
        return anz;
    }

    /**
     * Writes the Priority of one order to AbasEDP
     * @param source the Source to get and save the data
     * @param object the AbSimAuDaten to save
     * @param log whether warnings and errors are logged
     * @return false if saving failed
     */
    private boolean updateAuPrio(String source, DatasourceObject_abas abasObject, Object object, boolean log){

        boolean ok = true;

        AbSimAuDaten simAuDatum = null;

        EDPEditor editor = null;

        try{
            editor = this.getSession().createEditor();
            this.setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            // Any object that is not an AbSimAuDaten is ignored and the method returns true.
            if(object instanceof AbSimAuDaten){
                simAuDatum = (AbSimAuDaten)object;
                //save Position
                actError="";
                editor.beginEdit(simAuDatum.getId());
                // The priority is written as its decimal string form into field fprio of row 1.
                editor.setFieldVal(1,"fprio",String.valueOf(simAuDatum.getPrio()));
                //save Changes to database and leave editing mode
                editor.endEditSave();  //saved und geht in view Modus
                if ( log && !actError.equals("") ){
                    SimLoggingManager.logWarning(actError);
                }
            }
        }catch(Exception e){
            ok = false;              if (log){
                if (simAuDatum!=null){
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateAuPrio "+ simAuDatum.getId(),e);
                }else{
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateAuPrio "+ object.toString(),e);
                }
            };
        }finally{
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }
        return ok;
    }

    /**
     * Writes all new Priorities to AbasEDP for the orders in list
     * @param source the Source to get and save the data
     * @param saveList the objects to write to abas
     * @param progressProvider shows the progress of the saving
     * @return the number of records saved
     */
    private int updateAllAuPrio(String source, DatasourceObject_abas abasObject, List<Object> saveList, DatasourceProgressProvider progressProvider){

        AbSimAuDaten auDatum = null;

        EDPEditor editor = null;

        //progress Bar
        progressProvider.setRunning(true);
        int anz = 0;

        try{
            editor = this.getSession().createEditor();
            for(Object datum:saveList){
                if(!this.abortSavingObjects){
                    // Entries of other types are skipped silently and not counted.
                    if(datum instanceof AbSimAuDaten){
                        try{
                            auDatum = (AbSimAuDaten)datum;
                            actError="";
                            editor.beginEdit(auDatum.getId());
                            editor.setFieldVal(1,"fprio",String.valueOf(auDatum.getPrio()));
                            editor.endEditSave();  //saved und geht in view Modus
                            //increment saved objects
                            anz++;
                            //progress bar
                            progressProvider.incrSuccess();
                            //progress bar
                            if (!actError.equals("")){
                                progressProvider.incrWarning(auDatum.getId() + " " + actError, true, auDatum.getId());
                            }
                        }catch(Exception e){
                            progressProvider.incrError(auDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, auDatum.getId());
                            try{
                                if (editor!= null && editor.isActive()){
                                    editor.endEditCancel();
                                }}catch(Exception ex){};
                        }
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAuPrio ",e);
        }finally{
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }

        progressProvider.setRunning(false);
        return anz;
    }

}
