package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class DatasourceConnector_abasEDP implements EDPMessageListener{


    private SimpleDateFormat formatDateAndTime = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    private String actError = "";

    private boolean abortSavingObjects = false;

    class SimModellObjectHeadData{
        private String id;
        private String such;
        private long date;
        private String ybzeich;
        private String ysadid;

        public SimModellObjectHeadData(String pId, String pSuch, long pDate, String pYbzeich, String pYsadid) {
            this.id = pId;
            this.such = pSuch;
            this.date = pDate;
            this.ybzeich = pYbzeich;
            this.ysadid = pYsadid;
        }

        public String getId() {
            return id;
        }

        public String getSuch() {
            return such;
        }

        public long getDate() {
            return date;
        }

        public String getYbzeich() {
            return ybzeich;
        }

        public String getYsadid() {
            return ysadid;
        }
    }

    // Looks up the model by its id; if missing, copies the model found by modellName or creates a new one,
    // then writes the order rows of rootObjects into it.
    private SimModellObjectHeadData updateNewModell(String modellId, String modellName, Map<AbSimAuDaten,List<AbSimAgDaten>> rootObjects, DatasourceProgressProvider provider, boolean pWriteHftData, List<AbSimAuDaten> pListNoTerminOnly) {
        EDPEditor editor = null;
        EDPQuery query = null;
        String result = "";
        long date = System.currentTimeMillis();
        String operatorCode = "";
        String ysadid = "";
        String such = "R"+SimDate.getDd(date)+"."+ SimDate.getMm(date)+"."+SimDate.getYyyy(date).substring(SimDate.getYyyy(date).length()-2) + "-" + SimDate.getHours(date)+":"+SimDate.getMinutes(date);
        List<String> listaufIds = new ArrayList<String>();
        List<String> listaufIdsWritten = new ArrayList<String>();
        for (AbSimAuDaten auDaten : rootObjects.keySet()) {
            listaufIds.add(auDaten.getId());
        }
        try {
            String disponent = "";
            String abteilung = "";
            boolean disponentSet = false;
            boolean hftFlagSet = false;
              editor = getSession().createEditor();
              query = getSession().createQuery();
              query.setDataSetSize(0);
              query.setMaxResultsetSize(0);
            String modellDB = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB");
            String modellTable = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
            // Inner try: a failure here shows a dialog instead of only logging, and the later
            // not-found and unwritten-order errors are still reported afterwards.
            try {
                actError = "";
                query.startQuery(modellDB+":"+modellTable,"","ypid="+modellId,false,"id");
                if (query.getNextRecord()) {
                    String id = query.getField(1).trim();
                    result = id;
                }
                // Fallback chain: exact model id first, then a copy of the model whose ypid equals
                // modellName, then a blank new record. Each step runs only while result is still
                // empty and no abort was requested.
                if (result.equals("") && !abortSavingObjects) {
                    query.startQuery(modellDB + ":" + modellTable, "", "ypid=" + modellName, false, "id");
                    if (query.getNextRecord()) {
                        result = query.getField(1).trim();
                        try {
                            // The copy gets fresh head fields (such, ypid, dates, operator), so it
                            // is registered under modellId and is found by the next ypid=modellId
                            // lookup.
                            editor.beginEditNewCopy(result);
                            editor.setFieldVal("such", such);
                            editor.setFieldVal("ypid", modellId);
                            editor.setFieldVal("yerfdat", SimDate.getYyyy(date) + SimDate.getMm(date) + SimDate.getDd(date));
                            editor.setFieldVal("yzeit", SimDate.getHours(date) + ":" + SimDate.getMinutes(date));
                            editor.setFieldVal("ysimu", "FP");
                            editor.setFieldVal("ybzeich", getSession().getOperatorCode());
                            // endEditSave and getEditRef share a line. If the save throws, result
                            // keeps the id of the copied source model, and the rows are then
                            // written into that source model.
                            setModelNameAndFreeTexts(editor,modellId,provider);editor.endEditSave();
                            result = editor.getEditRef();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", e);

                        } finally {
                            // Cancels an edit left open by a failed save, so the editor is free
                            // for the next beginEdit.
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (result.equals("") && !abortSavingObjects) {
                        try {
                            editor.beginEditNew(modellDB, modellTable);
                            editor.setFieldVal("such", such);
                            editor.setFieldVal("ypid", modellId);
                            editor.setFieldVal("yerfdat", SimDate.getYyyy(date) + SimDate.getMm(date) + SimDate.getDd(date));
                            editor.setFieldVal("yzeit", SimDate.getHours(date) + ":" + SimDate.getMinutes(date));
                            editor.setFieldVal("ysimu", "FP");
                            editor.setFieldVal("ybzeich", getSession().getOperatorCode());
                            setModelNameAndFreeTexts(editor,modellId,provider);
                            try {
                                // Disponent and department are optional. A failure here is
                                // swallowed so the new model is still saved without them.
                                editor.setFieldVal("ydisponent",getDisponent(rootObjects.keySet()));
                                editor.setFieldVal("ypabtlg",getAbteilung(rootObjects.keySet()));
                            } catch (Exception e) {

                            }
                            editor.endEditSave();
                            result = editor.getEditRef();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", e);

                        } finally {
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // Only an existing, copied or created model gets rows. With an empty result, all
                // orders are reported as errors further down.
                if (!result.equals("") && !abortSavingObjects) {
                    editor.beginEdit(result);
                    operatorCode = editor.getFieldVal("ybzeich").trim();
                    // Marks this model as the active HFT plan from today up to the date derived
                    // from the GLTBIS setting. Other models with the same disponent and department
                    // are reset to yhftpl=0 after the rows are written.
                    if (pWriteHftData && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1")) {
                        editor.setFieldVal("yhftpl","1");
                        editor.setFieldVal("yhftplvon",SimDate.getYyyy(date)+ SimDate.getMm(date)+ SimDate.getDd(date));
                        long gultigKeitBis = getHftGltBis(date,AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS"));
                        editor.setFieldVal("yhftplbis",SimDate.getYyyy(gultigKeitBis)+ SimDate.getMm(gultigKeitBis)+ SimDate.getDd(gultigKeitBis));
                        try {
                            // These ids are used later as query criteria. Without them, the reset
                            // covers every other HFT-flagged model.
                            disponent = editor.getFieldVal("ydisponent^id");
                            abteilung = editor.getFieldVal("ypabtlg^id");
                            disponentSet = true;
                        } catch (Exception e) {

                        }
                        hftFlagSet = true;
                    }
                    ysadid = editor.getFieldVal("ysad");
                    // Table mode (true) returns one record per row. Field 1 is the row number zn
                    // and field 2 the order id in yfv.
                    query.startQuery(modellDB+":"+modellTable,"","ypid="+modellId,true,"zn, yfv");
                    // Counts the rows already in the model, so new rows are appended after the
                    // last one.
                    int i = 0;
                    while (query.getNextRecord() && !abortSavingObjects) {
                        i += 1;
                        String aufId = query.getField(2).trim();
                        // Existing rows are overwritten only for orders in this batch. Rows of
                        // other orders are left as they are.
                        if (listaufIds.contains(aufId)) {
                            AbSimAuDaten abSim = AbSimAuDaten.getCache().get(aufId);
                            long auStart = abSim.getAuStart();
                            long auEnde = abSim.getAuEndeNotStopped();
                            long ylterm = abSim.getSimRefEnde();
                            Date startDate = new Date(auStart);
                            Date endDate = new Date(auEnde);
                            Date lTermDate = new Date(ylterm);
                            int simPrio = abSim.getSimprio();
                            try {
                                // A non-numeric zn throws and is reported as an error for this
                                // order only.
                                int zn = Integer.valueOf(query.getField(1).trim());
                                editor.setFieldVal(zn,"ytpid",modellId);
                                // A start or end of 0 or below clears the field. A missing ylterm
                                // leaves the stored value untouched.
                                if (auStart > 0) {
                                    editor.setFieldVal(zn,"ystart",formatDateAndTime.format(startDate));
                                } else {
                                    editor.setFieldVal(zn,"ystart","");
                                }
                                if (auEnde > 0) {
                                    editor.setFieldVal(zn,"yende",formatDateAndTime.format(endDate));
                                } else {
                                    editor.setFieldVal(zn,"yende","");
                                }
                                if (ylterm > 0) {
                                    editor.setFieldVal(zn,"ylterm",formatDateAndTime.format(lTermDate));
                                }
                                editor.setFieldVal(zn,"yprio",String.valueOf(simPrio));

                                // AUFREITEXT
                                String setting = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLFVTERMINE");
                                if (setting != null && !setting.trim().equals("")) {
                                    String customField = setting.split("#")[0];
                                    String content = abSim.getFreitext();
                                    if (!content.equals("") && setting.split("#").length > 1) { //AppEx#dd.MM.yyyy
                                        String sdfFormat = setting.split("#")[1];
                                        Date dateFromFreitext = new SimpleDateFormat(sdfFormat).parse(content);
                                        content = formatDateAndTime.format(dateFromFreitext);
                                    }
                                    editor.setFieldVal(zn, customField, content);
                                }


                                // Orders in pListNoTerminOnly are not counted as successes here,
                                // but they still get their row written. The append loop below
                                // counts them in every case.
                                if (!pListNoTerminOnly.contains(abSim)) {
                                    provider.incrSuccess();
                                }
                                listaufIdsWritten.add(aufId);
                            } catch (Exception e) {
                                // Saving and reopening keeps the rows already set for other
                                // orders, so one bad order does not cancel the whole model. The
                                // failed order is not added to listaufIdsWritten, so the append
                                // loop below tries it again as a new row.
                                provider.incrError(abSim.getId() + " " + getLastLogMessageText() + " "+e.getMessage(), true, abSim.getId());
                                try {
                                    if (editor != null && editor.isActive()) {
                                        editor.endEditSave();
                                        editor.beginEdit(result);
                                    }
                                } catch (Exception e1) {

                                }
                            }
                        }

                    }
                    // Orders that had no existing row are appended as new rows i+1, i+2, …, with
                    // yfv set to the order id.
                    for (AbSimAuDaten auDaten : rootObjects.keySet()) {
                        if (!listaufIdsWritten.contains(auDaten.getId()) && !abortSavingObjects) {
                            i += 1;
                            // The row is inserted before the fields are set. If setting a field
                            // fails, the row stays, partly filled, after the save and reopen.
                            editor.insertRow(i);
                            AbSimAuDaten abSim = AbSimAuDaten.getCache().get(auDaten.getId());
                            long auStart = abSim.getAuStart();
                            long auEnde = abSim.getAuEndeNotStopped();
                            long ylterm = abSim.getSimRefEnde();
                            Date startDate = new Date(auStart);
                            Date endDate = new Date(auEnde);
                            Date lTermDate = new Date(ylterm);
                            int simPrio = abSim.getSimprio();
                            try {

                                editor.setFieldVal(i,"ytpid",modellId);
                                editor.setFieldVal(i,"yfv",auDaten.getId());
                                if (auStart > 0) {
                                    editor.setFieldVal(i,"ystart",formatDateAndTime.format(startDate));
                                } else {
                                    editor.setFieldVal(i,"ystart","");
                                }
                                if (auEnde > 0) {
                                    editor.setFieldVal(i,"yende",formatDateAndTime.format(endDate));
                                } else {
                                    editor.setFieldVal(i,"yende","");
                                }
                                if (ylterm > 0) {
                                    editor.setFieldVal(i,"ylterm",formatDateAndTime.format(lTermDate));
                                }
                                editor.setFieldVal(i,"yprio",String.valueOf(simPrio));

                                // AUFREITEXT
                                String setting = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLFVTERMINE");
                                if (setting != null && !setting.trim().equals("")) {
                                    String customField = setting.split("#")[0];
                                    String content = abSim.getFreitext();
                                    if (!content.equals("") && setting.split("#").length > 1) { //AppEx#dd.MM.yyyy
                                        String sdfFormat = setting.split("#")[1];
                                        Date dateFromFreitext = new SimpleDateFormat(sdfFormat).parse(content);
                                        content = formatDateAndTime.format(dateFromFreitext);
                                    }
                                    editor.setFieldVal(i, customField, content);
                                }

                                provider.incrSuccess();
                                listaufIdsWritten.add(auDaten.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                provider.incrError(abSim.getId() + " " + getLastLogMessageText() + " " + e.getMessage(), true, abSim.getId());
                                try {
                                    if (editor != null && editor.isActive()) {
                                        editor.endEditSave();
                                        editor.beginEdit(result);
                                    }
                                } catch (Exception e1) {

                                }
                            }
                        }
                    }
                    // Saves the collected rows once at the end. On abort, all unsaved row changes
                    // are dropped.
                    if(editor != null && editor.isActive()) {
                        if (!abortSavingObjects) {
                            editor.endEditSave();
                        } else {
                            editor.endEditCancel();
                        }
                    }
                }
                // actError is reset before the queries and is presumably filled by the message
                // listener. Any text collected there becomes one warning for the model.
                if (!actError.equals("")) {
                    provider.incrWarning(actError,true,result);
                }
            } catch (Exception e) {

                    JOptionPane.showMessageDialog(null, e.getMessage(), "create/copy simulation model zdb", JOptionPane.ERROR_MESSAGE);

                e.printStackTrace();
            } finally {
                try {
                    if (editor != null && editor.isActive()) {
                        editor.endEditCancel();
                    }
                } catch (Exception e) {

                }
            }
            // If no model could be found or created, one model-level error is reported, plus one
            // empty error per order so the error count matches the number of orders.
            if (result.equals("")) {
                provider.incrError("talrarel Modell "+modellName+" in vartab "+modellDB+":"+modellTable+" not found.", false, "");
                for (String auId : listaufIds) {
                    if (!listaufIdsWritten.contains(auId)) {
                        provider.incrError("", true, "");
                    }
                }
            } else {
                // Each order without a written row gets its own error, so success plus error
                // counts add up to the batch size.
                for (String auId : listaufIds) {
                    if (!listaufIdsWritten.contains(auId)) {
                        provider.incrError(auId+" not written back into talrarel model database", true, auId);
                    }
                }
            }
            // Reset step for the HFT flag. It runs only if this run set the flag, and only after
            // the rows were saved.
            if (hftFlagSet && !abortSavingObjects) {
                if (disponentSet) {
                    // "(0,0,0)" is the placeholder for "none or mixed". It is replaced by the
                    // query form used for an empty reference so that it can match models without a
                    // disponent or department.
                    if (disponent.equals("(0,0,0)")) {
                        disponent ="=`";
                    }
                    if (abteilung.equals("(0,0,0)")) {
                        abteilung ="=`";
                    }
                    query.startQuery(modellDB+":"+modellTable,"","ypid<>"+modellId+";yhftpl=1;ydisponent="+disponent+";ypabtlg="+abteilung,false,"id");
                } else {
                    query.startQuery(modellDB + ":" + modellTable, "", "ypid<>" + modellId + ";yhftpl=1", false, "id");
                }
                try {
                    // Errors during the reset are swallowed, so models already reset stay saved
                    // and the rest keep their flag.
                    while (query.getNextRecord()) {
                        String id = query.getField(1).trim();
                        editor.beginEdit(id);
                        editor.setFieldVal("yhftpl","0");
                        editor.endEditSave();
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            SimLoggingManager.logErrors("DatasourceConnector_abas updateModellFvTermine ", e);

        } finally {

            try {
                if (editor != null && editor.isActive()) {
                    editor.endEditCancel();
                }
            } catch (Exception e) {

            }
        }
        // Always returns head data. With an empty id, the lookup, copy and create steps all
        // failed.
        return new SimModellObjectHeadData(result,such,date,operatorCode,ysadid);
    }

    /**
     * Returns the one disponent shared by all FV and BA orders. It returns "(0,0,0)" when they
     * differ, when there is none, or when no FV or BA order is present. An order without a
     * disponent counts as "(0,0,0)", so mixing it with a real disponent also gives "(0,0,0)".
     */
    private String getDisponent(Set<AbSimAuDaten> pSetAg) {
        List<String> listDispActive = new ArrayList<String>();
        for (AbSimAuDaten daten : pSetAg) {
            if (daten.getTyp().equals("FV") || daten.getTyp().equals("BA")) {
                String disponentId = "(0,0,0)";
                if (daten.getDisponent() != null) {
                    disponentId = daten.getDisponent().getId();
                }
                if (!listDispActive.contains(disponentId)) {
                    listDispActive.add(disponentId);
                }
            }
        }
        if (listDispActive.size() == 1) {
            return listDispActive.get(0);
        }
        return "(0,0,0)";
    }
    /**
     * Same rule as getDisponent, applied to the department. One shared id is returned, otherwise
     * "(0,0,0)".
     */
    private String getAbteilung(Set<AbSimAuDaten> pSetAg) {
        List<String> listDispActive = new ArrayList<String>();
        for (AbSimAuDaten daten : pSetAg) {
            if (daten.getTyp().equals("FV") || daten.getTyp().equals("BA")) {
                String abteilungId = "(0,0,0)";
                if (daten.getAbteilung() != null) {
                    abteilungId = daten.getAbteilung().getId();
                }
                if (!listDispActive.contains(abteilungId)) {
                    listDispActive.add(abteilungId);
                }
            }
        }
        if (listDispActive.size() == 1) {
            return listDispActive.get(0);
        }
        return "(0,0,0)";
    }

}
