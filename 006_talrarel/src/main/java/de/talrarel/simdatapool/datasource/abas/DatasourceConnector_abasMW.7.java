package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DatasourceConnector_abasMW {
    private String licType = "";
    private SimAbasRestConnector session = null;
    SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private boolean updateLterm(String plannumber, DatasourceObject_abas myBackupObjekt, Object writeObj, boolean saveCompleteObject, String materialsort) {
        boolean myErfolgreich = true;
        AbSimKdAuPosDaten writeObjVkPos = null;
        AbSimAuDaten writeObjAu = null;
        try {
            if (writeObj instanceof AbSimKdAuPosDaten) {
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
                    return true;
                }
                writeObjVkPos = (AbSimKdAuPosDaten)writeObj;
                long vkPosEnde = writeObjVkPos.getSimendtermin();
                if (vkPosEnde > 0L) {
                    List<SimAbasTransferVariable> myDsoList = new ArrayList<>();
                    String dsoFieldsString = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();
                    if (!dsoFieldsString.equals("")) {
                        // field list may be separated by comma, semicolon or blank
                        String[] dsoFields = new String[]{dsoFieldsString};
                        if (dsoFieldsString.contains(",")) {
                            dsoFields = dsoFieldsString.split(",");
                        } else if (dsoFieldsString.contains(";")) {
                            dsoFields = dsoFieldsString.split(";");
                        } else if (dsoFieldsString.contains(" ")) {
                            dsoFields = dsoFieldsString.split(" ");
                        }
                        for (String aktDsoField : dsoFields) {
                            myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(vkPosEnde)));
                            if (!aktDsoField.equals("apssimterm")) continue;
                            writeObjVkPos.setApssimterm(vkPosEnde);
                            long ts = System.currentTimeMillis();
                            writeObjVkPos.setApssimtermLastmodified(ts);
                            if (!this.licType.equals("PROFESSIONAL")) continue;
                            myDsoList.add(new SimAbasTransferVariable("yfpdtsiapsterm", this.dateFormatLong.format(ts)));
                        }
                    }
                    if (!(dsoFieldsString = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim()).equals("")) {
                        String[] dsoFields = new String[]{dsoFieldsString};
                        if (dsoFieldsString.contains(",")) {
                            dsoFields = dsoFieldsString.split(",");
                        } else if (dsoFieldsString.contains(";")) {
                            dsoFields = dsoFieldsString.split(";");
                        } else if (dsoFieldsString.contains(" ")) {
                            dsoFields = dsoFieldsString.split(" ");
                        }
                        for (String aktDsoField : dsoFields) {
                            String abasValue = this.session.readFromAbas("3:2", writeObjVkPos.getId(), aktDsoField);
                            if (!abasValue.trim().equals("")) continue;
                            myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(vkPosEnde)));
                            if (!aktDsoField.equals("ysimeterm")) continue;
                            writeObjVkPos.setYsimeterm(vkPosEnde);
                            long ts = System.currentTimeMillis();
                            writeObjVkPos.setYsimetermLastmodified(ts);
                            if (!this.licType.equals("PROFESSIONAL")) continue;
                            myDsoList.add(new SimAbasTransferVariable("yfpdtsiysimeterm", this.dateFormatLong.format(ts)));
                        }
                    }
                    if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) {
                        myDsoList.add(new SimAbasTransferVariable("apstermok", true));
                        writeObjVkPos.setApstermok(true);
                    }
                    if (myDsoList.size() > 0) {
                        // The row index is found by matching position ids against the order's
                        // table in read order; the write is skipped when the position is not in
                        // that list, so a missing id silently writes nothing.
                        List myAbasTable = this.session.readFromAbasQuery("3:22", "id=" + writeObjVkPos.getKdAu().getId(), null, Arrays.asList("id"));
                        // table row of this position within the order (1-based), 0 if not found
                        int writeTableRow = 0;
                        for (int i = 0; i < myAbasTable.size(); ++i) {
                            if (!((String) ((List) myAbasTable.get(i)).get(0)).equals(writeObjVkPos.getId())) continue;
                            writeTableRow = i + 1;
                            break;
                        }
                        // A row of 0 means the position id was not found among the order's rows.
                        if (writeTableRow > 0) {
                            this.session.writeToAbasTable("3:1", writeObjVkPos.getKdAu().getId(), writeTableRow, false, myDsoList);
                        }
                    }
                }
                writeObjVkPos.setLtermWritten(true);
            }
            if (writeObj instanceof AbSimAuDaten && SimDatapool.hasDataToWriteDsoLTERM((writeObjAu = (AbSimAuDaten)writeObj).getTyp())) {
                String dsoAuPlanToWrite;
                // A single-operation FV or BA order whose only operation carries the order's own
                // id has nothing separate to write back, so the method returns success without
                // touching the data source.
                if (writeObjAu.getAgMap().size() == 1 && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA")) && writeObjAu.getAgMap().get(writeObjAu.getSortedAgs().get(0)).getId().equals(writeObjAu.getId())) {
                    return true;
                }
                dsoAuPlanToWrite = "4:5";
                boolean myKommission = false;
                if (!(writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA"))) {
                    dsoAuPlanToWrite = "4:2";
                    if (!writeObjAu.getNrBA().equals("")) {
                        myKommission = true;
                    }
                }
                boolean fixtermIncode = false;
                boolean fixminIncode = false;
                boolean apsgeplantIncode = false;
                boolean gesamtBedarfIncode = false;
                boolean druckIncode = false;
                boolean myAddLiveToFec = false;
                boolean vkIdLoaded = false;
                String abasVkPosIdLoad = "";
                boolean baGedruckt = false;
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    fixtermIncode = true;
                }
                if (!writeObjAu.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    fixminIncode = true;
                }
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    apsgeplantIncode = true;
                }
                if (writeObjAu.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    druckIncode = true;
                }
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(writeObjAu.getTyp())).equals("1")) {
                    gesamtBedarfIncode = true;
                }
                if (dsoAuPlanToWrite.equals("4:5")) {
                    String tmp = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "ba^id");
                    if (!tmp.equals("(0,0,0)") && !tmp.equals("")) {
                        vkIdLoaded = true;
                    }
                    if (vkIdLoaded) {
                        tmp = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "ba^druck");
                        baGedruckt = Boolean.parseBoolean(tmp);
                    }
                }
                // Flags go to the order head only without a commission link; "fix" is written for
                // FV types only, while fixterm and apsgeplant apply to FV and BA.
                if (!myKommission && (fixminIncode || (fixtermIncode || apsgeplantIncode) && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA")))) {
                    boolean isWriteTable = true;
                    List dsoFecPart1 = new ArrayList();
                    if (fixtermIncode && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA"))) {
                        dsoFecPart1.add(new SimAbasTransferVariable("fixterm", true));
                        writeObjAu.setTermfix(true);
                    }
                    if (apsgeplantIncode && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA"))) {
                        dsoFecPart1.add(new SimAbasTransferVariable("apsgeplant", true));
                        writeObjAu.setApsgeplant(true);
                    }
                    if (fixminIncode && writeObjAu.getTyp().equals("FV")) {
                        dsoFecPart1.add(new SimAbasTransferVariable("fix", true));
                    }
                    if (dsoFecPart1.size() > 0) {
                        // isWriteTable is always true here, so the fourth argument is always
                        // false.
                        this.session.writeToAbasTable(dsoAuPlanToWrite, writeObjAu.getId(), 1, !isWriteTable, dsoFecPart1);
                    }
                }
                HashMap<String, AbSimAgDaten> agsWriteBack = new HashMap<String, AbSimAgDaten>();
                String masterId = "";
                long myStartDate = 0L;
                long myEndDate = 0L;
                boolean offeneMenge = false;
                boolean fehltRessource = false;
                // Operations without resources set fehltRessource, which later clears both dates
                // so no start or end date is written for a partly unplanned order.
                for (int aNum : writeObjAu.getAgMap().keySet()) {
                    AbSimAgDaten myAg = writeObjAu.getAgMap().get(aNum);
                    if (myAg.getRessList().size() > 0) {
                        // Split operations share an original id, so the map keeps only the first
                        // operation seen per original id and writes each master once.
                        String masterIdTemp = myAg.getIdOrig();
                        if (masterIdTemp.equals("")) {
                            masterIdTemp = myAg.getId();
                        }
                        if (!agsWriteBack.containsKey(masterIdTemp)) {
                            agsWriteBack.put(masterIdTemp, myAg);
                        }
                        if (masterId.equals("")) {
                            masterId = masterIdTemp;
                        }
                        long startDate = myAg.getGesamtStart();
                        // A start of 0 is treated as unset, so the earliest nonzero start across
                        // resourced operations wins; a later operation with start 0 would still
                        // replace it.
                        if (myStartDate == 0L || startDate < myStartDate) {
                            myStartDate = startDate;
                        }
                        long endDate = myAg.getGesamtEnde();
                        if (endDate > myEndDate) {
                            myEndDate = endDate;
                        }
                        // Less open quantity than total quantity marks production as started,
                        // which restricts start-date writes to empty fields.
                        if (myAg.getOffeneMenge() < myAg.getGesamtMenge()) {
                            offeneMenge = true;
                        }
                        continue;
                    }
                    fehltRessource = true;
                }
                if (fehltRessource) {
                    myStartDate = 0L;
                    myEndDate = 0L;
                }
                // The current fix state is read before writing so that "fix" is only set to false
                // when the data source does not already hold it as fixed.
                String tmp = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "fix");
                boolean auIstFix = Boolean.parseBoolean(tmp);
                List myDsoList = new ArrayList();
                String idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                if (!idxFields.equals("") && myEndDate > 0L) {
                    String[] dsoFields = new String[]{idxFields};
                    if (idxFields.contains(",")) {
                        dsoFields = idxFields.split(",");
                    } else if (idxFields.contains(";")) {
                        dsoFields = idxFields.split(";");
                    } else if (idxFields.contains(" ")) {
                        dsoFields = idxFields.split(" ");
                    }
                    for (String aktDsoField : dsoFields) {
                        // When the new end is later than the stored end of any field, the order is
                        // flagged so a hint value is added further down.
                        if (gesamtBedarfIncode) {
                            String abasValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), aktDsoField.trim());
                            // Example: stored end 2 days earlier than myEndDate sets
                            // myAddLiveToFec; an empty stored value never does.
                            if (!abasValue.equals("") && myEndDate > SimDate.getTimestamp(abasValue)) {
                                myAddLiveToFec = true;
                            }
                        }
                        myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(myEndDate)));
                    }
                }
                String idxFieldsErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                if (!idxFieldsErst.equals("") && myEndDate > 0L) {
                    String[] dsoFields = new String[]{idxFieldsErst};
                    if (idxFieldsErst.contains(",")) {
                        dsoFields = idxFieldsErst.split(",");
                    } else if (idxFieldsErst.contains(";")) {
                        dsoFields = idxFieldsErst.split(";");
                    } else if (idxFieldsErst.contains(" ")) {
                        dsoFields = idxFieldsErst.split(" ");
                    }
                    // _ERST fields are first-time fields: they are written only when the data
                    // source holds an empty value.
                    for (String aktDsoField : dsoFields) {
                        String abasValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), aktDsoField.trim());
                        if (!abasValue.equals("")) continue;
                        myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(myEndDate)));
                    }
                }
                if (myStartDate > 0L) {
                    idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                    if (!idxFields.equals("")) {
                        String[] dsoFields = new String[]{idxFields};
                        if (idxFields.contains(",")) {
                            dsoFields = idxFields.split(",");
                        } else if (idxFields.contains(";")) {
                            dsoFields = idxFields.split(";");
                        } else if (idxFields.contains(" ")) {
                            dsoFields = idxFields.split(" ");
                        }
                        for (String aktDsoField : dsoFields) {
                            // with commission or started production only fill an empty start date
                            if (myKommission || offeneMenge) {
                                String abasValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), aktDsoField.trim());
                                if (!abasValue.equals("")) continue;
                            }
                            myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(myStartDate)));
                        }
                    }
                }
                // The fix flag is only reset when no commission exists, the fix option is off and
                // the order is not already fixed.
                if (!myKommission && !fixminIncode && !auIstFix) {
                    myDsoList.add(new SimAbasTransferVariable("fix", false));
                }
                if (myAddLiveToFec) {
                    String dsoValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "bshinw");
                    // The hint is only set when the field is empty or "(0)", so an existing hint
                    // is never overwritten.
                    if (dsoValue.equals("(0)") || dsoValue.equals("")) {
                        myDsoList.add(new SimAbasTransferVariable("bshinw", "(71)"));
                    }
                }
                if (myDsoList.size() > 0) {
                    // Commissioned orders are written through the reservation path instead of the
                    // order table.
                    if (!myKommission) {
                        this.session.writeToAbasTable(dsoAuPlanToWrite, writeObjAu.getId(), 1, false, myDsoList);
                    } else {
                        this.session.writeToAbasReservation("4:22", writeObjAu.getId(), myDsoList);
                    }
                }
                // Operation write-back runs only for FV or BA orders with at least one resourced
                // operation whose master id differs from the order id.
                if (!(masterId.equals("") || !writeObjAu.getTyp().equals("FV") && !writeObjAu.getTyp().equals("BA") || masterId.equals(writeObjAu.getId()))) {
                    for (String aNum : agsWriteBack.keySet()) {
                        myDsoList = new ArrayList();
                        AbSimAgDaten myAg = (AbSimAgDaten)agsWriteBack.get(aNum);
                        if (!myAg.isDoNotWriteback()) {
                            long agEnde;
                            String agEndeOut;
                            idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                            if (!idxFields.equals("")) {
                                String[] dsoFields = new String[]{idxFields};
                                if (idxFields.contains(",")) {
                                    dsoFields = idxFields.split(",");
                                } else if (idxFields.contains(";")) {
                                    dsoFields = idxFields.split(";");
                                } else if (idxFields.contains(" ")) {
                                    dsoFields = idxFields.split(" ");
                                }
                                agEndeOut = "";
                                // An empty original id marks an unsplit operation; split ones take
                                // the latest end over all children from the shared split map.
                                if (myAg.getIdOrig().equals("")) {
                                    agEndeOut = this.dateFormatLong.format(myAg.getGesamtEndeOhneTL());
                                } else {
                                    // split operation: latest end over all child operations
                                    agEnde = myAg.getGesamtEndeOhneTL();
                                    // The split map must hold an entry for every original id in
                                    // use, otherwise this loop fails and the whole update is
                                    // reported as failed.
                                    for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                        if (aktChildAg.getGesamtEndeOhneTL() <= agEnde) continue;
                                        agEnde = (long)aktChildAg.getGesamtEndeOhneTL();
                                    }
                                    agEndeOut = this.dateFormatLong.format(agEnde);
                                }
                                if (!agEndeOut.equals("")) {
                                    for (String aktDsoField : dsoFields) {
                                        myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), agEndeOut));
                                    }
                                    // Material dates reuse the AGENDE field list but carry the
                                    // earliest operation start, not the end.
                                    if (AppSettings.getSetting(new StringBuilder("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES").append(SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).toString()).equals("1")) {
                                        agEnde = 0L;
                                        if (myAg.getIdOrig().equals("")) {
                                            if (myAg.getGesamtStart() > 0L) {
                                                agEnde = myAg.getGesamtStart();
                                            }
                                        } else {
                                            long agStart = myAg.getGesamtStart();
                                            // Earliest start among split children; a child start
                                            // of 0 would win and then suppress the material write.
                                            for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                                if (aktChildAg.getGesamtStart() >= agStart) continue;
                                                agStart = (long)aktChildAg.getGesamtStart();
                                            }
                                            if (agStart > 0L) {
                                                agEnde = agStart;
                                            }
                                        }
                                        if (agEnde > 0L) {
                                            String tmp2 = myAg.getId();
                                            if (!myAg.getIdOrig().equals("")) {
                                                tmp2 = myAg.getIdOrig();
                                            }
                                            // Material dates are keyed by the original id for
                                            // split operations so all children map to one
                                            // reservation.
                                            this.writeMaterialdates(myAg.getAgAuftrag().getId(), tmp2, dsoFields, agEnde, materialsort);
                                        }
                                    }
                                }
                            }
                            if (!(idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim()).equals("")) {
                                String[] dsoFields = new String[]{idxFields};
                                if (idxFields.contains(",")) {
                                    dsoFields = idxFields.split(",");
                                } else if (idxFields.contains(";")) {
                                    dsoFields = idxFields.split(";");
                                } else if (idxFields.contains(" ")) {
                                    dsoFields = idxFields.split(" ");
                                }
                                agEndeOut = "";
                                if (myAg.getIdOrig().equals("")) {
                                    agEndeOut = this.dateFormatLong.format(myAg.getGesamtEndeOhneTL());
                                } else {
                                    agEnde = myAg.getGesamtEndeOhneTL();
                                    for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                        if (aktChildAg.getGesamtEndeOhneTL() <= agEnde) continue;
                                        agEnde = (long)aktChildAg.getGesamtEndeOhneTL();
                                    }
                                    agEndeOut = this.dateFormatLong.format(agEnde);
                                }
                                // First-time end fields are read per operation and filled only
                                // when empty.
                                for (String aktDsoField : dsoFields) {
                                    String abasValue = this.session.readFromAbas("4:4", aNum, aktDsoField.trim());
                                    if (!abasValue.equals("")) continue;
                                    myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), agEndeOut));
                                }
                            }
                            if (!(idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim()).equals("")) {
                                String[] dsoFields = new String[]{idxFields};
                                if (idxFields.contains(",")) {
                                    dsoFields = idxFields.split(",");
                                } else if (idxFields.contains(";")) {
                                    dsoFields = idxFields.split(";");
                                } else if (idxFields.contains(" ")) {
                                    dsoFields = idxFields.split(" ");
                                }
                                agEndeOut = "";
                                if (myAg.getIdOrig().equals("")) {
                                    agEndeOut = this.dateFormatLong.format(myAg.getGesamtStart());
                                } else {
                                    // For split operations the start field gets the earliest start
                                    // over all children.
                                    agEnde = myAg.getGesamtStart();
                                    for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                        if (aktChildAg.getGesamtStart() >= agEnde) continue;
                                        agEnde = (long)aktChildAg.getGesamtStart();
                                    }
                                    agEndeOut = this.dateFormatLong.format(agEnde);
                                }
                                for (String aktDsoField : dsoFields) {
                                    myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), agEndeOut));
                                }
                            }
                            if (myDsoList.size() > 0) {
                                // Each master operation is written in its own call with its own
                                // freshly built list.
                                this.session.writeToAbasReservation("4:4", aNum, myDsoList);
                            }
                        }
                    }
                }
                // The print flag on the head is reset only when a linked record exists, it was not
                // already printed and printing is not being managed by this update.
                if (vkIdLoaded && !baGedruckt && !druckIncode) {
                    this.session.writeToAbasHead("9:1", writeObjAu.getIdBA(), "druck", false);
                }
            }
        } catch (Exception e) {
            // Any failure marks the whole update as unsuccessful; writes done before the exception
            // are not undone.
            myErfolgreich = false;
            // Errors are only logged when the complete object is being saved; partial saves return
            // false silently.
            if (!saveCompleteObject) return myErfolgreich;
            if (writeObjVkPos != null) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateLterm " + writeObjVkPos.getId(), e);
                return myErfolgreich;
            } else if (writeObjAu != null) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateLterm " + writeObjAu.getId(), e);
                return myErfolgreich;
            } else {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateLterm " + writeObj.toString(), e);
            }
            return myErfolgreich;
        }
        return myErfolgreich;
    }
}
