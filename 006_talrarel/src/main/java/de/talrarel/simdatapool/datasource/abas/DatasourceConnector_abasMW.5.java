package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import java.util.Arrays;
import java.util.List;

/**
 * Writes planning values of AbSimAgDaten records back through the session as tags inside the
 * "apskonfiginfo" text of table "4:4". Each value has a single-record and a bulk variant. The
 * abort flag is read before each object of a bulk run, so setting it stops the run between
 * records, never in the middle of one.
 */
public class DatasourceConnector_abasMW {

    private SimAbasRestConnector session = null;
    private boolean abortSavingObjects = false;

    /**
     * updateStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param object Object
     * @param firstAttempt boolean
     * @return boolean
     */
    private boolean updateStart(String name, DatasourceObject_abas abasObject, Object object, boolean firstAttempt) {
        // Starts true, so an object that is not an AbSimAgDaten writes nothing and still reports
        // success.
        boolean result = true;
        AbSimAgDaten planungsdatensatz = null;

        //確認或組合成有效ID
        try {
            // Consistency check: the "vor^id" stored on the target row must equal the id of the
            // record's AgAuftrag. A mismatch returns false before anything is written. Any
            // exception here is swallowed and the write step below still runs.
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                // A non-empty getIdOrig marks a split record, and the write then goes to the
                // original row rather than to the split's own id.
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                // 確認一致性
                List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                String vorId = (String) result1.get(0);
                if (!vorId.equals(((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId())) {
                    // task table entry does not match
                    if (firstAttempt) {
                        // Errors are logged only on the first attempt, so a retry of the same
                        // record does not log them again.
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ((AbSimAgDaten) planungsdatensatz).getId());
                    }
                    return false;
                }

            }
        } catch (Exception e) {
            // ignoring, so should yield and necessary error messages later
        }

        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                // 確認或組合成有效ID
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                String insertText = "";
                // The earliest manual start is taken across the record and its split children.
                // Children are counted only when their manual start is positive and differs from
                // their simulated start. Because only smaller values replace it, a record whose
                // own manual start is 0 never gets a child's value.
                long minStart = ((AbSimAgDaten) planungsdatensatz).getManStart();
                // if it is a split AgDaten
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    // If the split map has no entry for this getIdOrig, the loop fails and the
                    // outer catch turns it into a false result.
                    for (AbSimAgDaten child : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(((AbSimAgDaten) planungsdatensatz).getIdOrig())) {
                        if (child.getManStart() > 0 && child.getManStart() != child.getSimStart()) {
                            if (child.getManStart() < minStart) {
                                minStart = child.getManStart();
                            }
                        }
                    }
                }

                // With no positive start, insertText stays empty. The replacement below then
                // removes any existing AGSTART tag instead of rewriting it.
                if (minStart > 0) {
                    insertText += "<AGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", minStart) + ">";
                }

                // ----------------
                // check druck  
                // ----------------
                boolean pdsDruck = false;
                String baId = "";
                boolean druckTrue = false;

                try {
                    // Reads the "ba^id" and "ba^druck" fields for the AgAuftrag from table "4:5".
                    // Any failure here leaves pdsDruck false, so the print flag is not touched.
                    List result12 = (List) this.session.readFromAbas("4:5", ((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                    baId = (String) result12.get(0);
                    // An empty id or "(0,0,0)" counts as having no linked entry.
                    if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                        pdsDruck = true;
                        // Boolean.parseBoolean yields true only for "true" in any letter case.
                        // Every other value, including null, yields false and so leads to the flag
                        // being reset below.
                        druckTrue = Boolean.parseBoolean((String) result12.get(1));
                    }
                } catch (Exception druckError) {
                    // do nothing
                }

                // 取得現有
                String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                // Replaces the first AGSTART tag in place and keeps the surrounding text. Any
                // further AGSTART tags stay as they are.
                if (newText.contains("<AGSTART=")) {
                    String oldText = newText;
                    String oldText01 = oldText.substring(0, oldText.indexOf("<AGSTART="));
                    // Skips a fixed 24 characters: 9 for "<AGSTART=" plus 15 for a 14-digit
                    // yyyyMMddHHmmss value and the closing ">". The stored tag must keep exactly
                    // that length, or the cut lands in the wrong place.
                    String oldText02 = oldText.substring(oldText.indexOf("<AGSTART=") + 15 + 9);
                    newText = oldText01 + insertText + oldText02;
                } else {
                    // With no existing tag, the new tag (possibly empty) is appended at the end.
                    newText += insertText;
                }

                // 更新
                this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                // ----------------
                // write 
                // ----------------
                if (pdsDruck && !druckTrue) {
                    // set drucker to false
                    try {
                        // Runs only after the tag write has succeeded. A failure here is ignored
                        // and does not change the result.
                        this.session.writeToAbasHead("9:1", baId, "druck", false);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception e) {
            // Any failure in reading, formatting or writing the tag makes the record report false.
            result = false;
            if (firstAttempt) {
                if (planungsdatensatz != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateStart " + ((AbSimAgDaten) planungsdatensatz).getId(), e);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateStart " + ((Object) object).toString(), e);
                }
            }

        }

        return result;

    }

    /**
     * updateAllStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param objects List<Object>
     * @return int
     */
    private int updateAllStart(String name, DatasourceObject_abas abasObject, List<Object> objects, DatasourceProgressProvider dpp) {
        // Processes every AbSimAgDaten in the list and reports each one to dpp as a success or an
        // error. Returns the number of records whose tag was written. Other object types are
        // skipped without being counted or reported.
        Object lastObject = null;

        int counter = 0;
        // setRunning(false) below is reached even when the outer catch fires, because that catch
        // handles every Exception.
        dpp.setRunning(true);
        try {
            for (Object object : objects) {

                // 檢查是否取消動作
                if (this.abortSavingObjects) {
                    break;
                }

                if (object instanceof AbSimAgDaten) {
                    AbSimAgDaten planungsdatensatz = (AbSimAgDaten) object;

                    // 確認或組合成有效ID
                    String id = planungsdatensatz.getId();
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        id = planungsdatensatz.getIdOrig();
                    }
                    // safety check
                    boolean validID = true;
                    try {
                        // 確認一致性
                        List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                        String vorId = (String) result1.get(0);
                        // A mismatch is reported to dpp and the record is skipped. An exception
                        // during the check leaves validID true, so the record is still written.
                        if (!vorId.equals(planungsdatensatz.getAgAuftrag().getId())) {
                            // task table entry does not match
                            validID = false;
                            dpp.incrError(planungsdatensatz.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, planungsdatensatz.getId());
                        }

                    } catch (Exception e) {
                        // ignoring, so should yield and necessary error messages later
                    }
                    if (!validID) {
                        continue;
                    }

                    String insertText = "";
                    long minStart = planungsdatensatz.getManStart();
                    // if it is a split AgDaten
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        // This loop sits outside the per-record try, so an exception here, such as
                        // a missing split map entry, ends the whole run through the outer catch.
                        for (AbSimAgDaten child : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(planungsdatensatz.getIdOrig())) {
                            if (child.getManStart() > 0 && child.getManStart() != child.getSimStart()) {
                                if (child.getManStart() < minStart) {
                                    minStart = child.getManStart();
                                }
                            }
                        }
                    }

                    if (minStart > 0) {
                        insertText += "<AGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", minStart) + ">";
                    }

                    // ----------------
                    // check druck  
                    // ----------------
                    boolean pdsDruck = false;
                    String baId = "";
                    boolean druckTrue = false;

                    try {
                        List result12 = (List) this.session.readFromAbas("4:5", planungsdatensatz.getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                        baId = (String) result12.get(0);
                        if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                            pdsDruck = true;
                            druckTrue = Boolean.parseBoolean((String) result12.get(1));
                        }
                    } catch (Exception druckError) {
                        // do nothing 
                    }

                    // Failures from this point on are counted per record, and the loop then
                    // continues with the next object.
                    try {
                        // 取得現有
                        String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                        if (newText.contains("<AGSTART=")) {
                            String oldText = newText;
                            String oldText01 = oldText.substring(0, oldText.indexOf("<AGSTART="));
                            // The same fixed 24-character cut as in updateStart: "<AGSTART=" plus
                            // a 14-digit timestamp and ">".
                            String oldText02 = oldText.substring(oldText.indexOf("<AGSTART=") + 15 + 9);
                            newText = oldText01 + insertText + oldText02;
                        } else {
                            newText += insertText;
                        }

                        // 更新
                        this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                        // ----------------
                        // write 
                        // ----------------
                        if (pdsDruck && !druckTrue) {
                            // set drucker to false
                            try {
                                this.session.writeToAbasHead("9:1", baId, "druck", false);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        // Counted only after the apskonfiginfo write has succeeded. The outcome of
                        // the print flag write has no effect on the count.
                        counter++;
                        dpp.incrSuccess();
                    } catch (Exception e) {
                        dpp.incrError(planungsdatensatz.getId() + " " + e.getMessage(), true, planungsdatensatz.getId());
                    }

                }

            }

        } catch (Exception e) {
            // Only failures outside the per-record try reach this point, and they end the
            // remaining loop.
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ", e);
        }

        dpp.setRunning(false);

        return counter;
    }

    /**
     * updateFixStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param object Object
     * @param firstAttempt boolean
     * @return boolean
     */
    private boolean updateFixStart(String name, DatasourceObject_abas abasObject, Object object, boolean firstAttempt) {
        // Same flow as updateStart, but the record's own getFixStart value is written as a
        // FIXAGSTART tag. Split children are not considered.
        boolean result = true;
        AbSimAgDaten planungsdatensatz = null;

        // 確認或組合成有效ID
        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                // 確認一致性
                List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                String vorId = (String) result1.get(0);
                if (!vorId.equals(((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId())) {
                    // task table entry does not match
                    if (firstAttempt) {
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ((AbSimAgDaten) planungsdatensatz).getId());
                    }
                    return false;
                }

            }
        } catch (Exception e) {
            // ignoring, so should yield and necessary error messages later
        }

        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;

                // 確認或組合成有效ID
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                String insertText = "";
                // A fix start of 0 or less leaves insertText empty, so an existing FIXAGSTART tag
                // is removed.
                if (((AbSimAgDaten) planungsdatensatz).getFixStart() > 0) {
                    insertText += "<FIXAGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", ((AbSimAgDaten) planungsdatensatz).getFixStart()) + ">";
                }

                // ----------------
                // check druck  
                // ----------------
                boolean pdsDruck = false;
                String baId = "";
                boolean druckTrue = false;

                try {
                    List result12 = (List) this.session.readFromAbas("4:5", ((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                    baId = (String) result12.get(0);
                    if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                        pdsDruck = true;
                        druckTrue = Boolean.parseBoolean((String) result12.get(1));
                    }
                } catch (Exception druckError) {
                    // do nothing 
                }

                // 取得現有
                String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                if (newText.contains("<FIXAGSTART=")) {
                    String oldText = newText;
                    String oldText01 = oldText.substring(0, oldText.indexOf("<FIXAGSTART="));
                    // Skips 27 characters: 12 for "<FIXAGSTART=" plus 14 timestamp digits and ">".
                    // The stored tag must have that exact length.
                    String oldText02 = oldText.substring(oldText.indexOf("<FIXAGSTART=") + 18 + 9);
                    newText = oldText01 + insertText + oldText02;
                } else {
                    newText += insertText;
                }

                // 更新
                this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                // ----------------
                // write 
                // ----------------
                if (pdsDruck && !druckTrue) {
                    // set drucker to false
                    try {
                        this.session.writeToAbasHead("9:1", baId, "druck", false);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception e) {
            result = false;
            if (firstAttempt) {
                if (planungsdatensatz != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateFixStart " + ((AbSimAgDaten) planungsdatensatz).getId(), e);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateFixStart " + ((Object) object).toString(), e);
                }
            }

        }

        return result;

    }

    /**
     * updateAllFixStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param objects List<Object>
     * @return int
     */
    private int updateAllFixStart(String name, DatasourceObject_abas abasObject, List<Object> objects, DatasourceProgressProvider dpp) {
        // Bulk variant of updateFixStart, with the same counting and skipping rules as
        // updateAllStart.
        Object lastObject = null;

        int counter = 0;
        dpp.setRunning(true);
        try {
            for (Object object : objects) {

                // 檢查是否取消動作
                if (this.abortSavingObjects) {
                    break;
                }

                if (object instanceof AbSimAgDaten) {
                    AbSimAgDaten planungsdatensatz = (AbSimAgDaten) object;

                    // 確認或組合成有效ID
                    String id = planungsdatensatz.getId();
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        id = planungsdatensatz.getIdOrig();
                    }
                    // safety check
                    boolean validID = true;
                    try {
                        // 確認一致性
                        List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                        String vorId = (String) result1.get(0);
                        if (!vorId.equals(planungsdatensatz.getAgAuftrag().getId())) {
                            // task table entry does not match
                            validID = false;
                            dpp.incrError(planungsdatensatz.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, planungsdatensatz.getId());
                        }

                    } catch (Exception e) {
                        // ignoring, so should yield and necessary error messages later
                    }
                    if (!validID) {
                        continue;
                    }

                    String insertText = "";
                    if (planungsdatensatz.getFixStart() > 0) {
                        insertText += "<FIXAGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", planungsdatensatz.getFixStart()) + ">";
                    }

                    // ----------------
                    // check druck  
                    // ----------------
                    boolean pdsDruck = false;
                    String baId = "";
                    boolean druckTrue = false;

                    try {
                        List result12 = (List) this.session.readFromAbas("4:5", planungsdatensatz.getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                        baId = (String) result12.get(0);
                        if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                            pdsDruck = true;
                            druckTrue = Boolean.parseBoolean((String) result12.get(1));
                        }
                    } catch (Exception druckError) {
                        // do nothing 
                    }

                    try {
                        // 取得現有
                        String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                        if (newText.contains("<FIXAGSTART=")) {
                            String oldText = newText;
                            String oldText01 = oldText.substring(0, oldText.indexOf("<FIXAGSTART="));
                            // The same fixed 27-character cut as in updateFixStart.
                            String oldText02 = oldText.substring(oldText.indexOf("<FIXAGSTART=") + 18 + 9);
                            newText = oldText01 + insertText + oldText02;
                        } else {
                            newText += insertText;
                        }

                        // 更新
                        this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                        // ----------------
                        // write 
                        // ----------------
                        if (pdsDruck && !druckTrue) {
                            // set drucker to false
                            try {
                                this.session.writeToAbasHead("9:1", baId, "druck", false);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        counter++;
                        dpp.incrSuccess();
                    } catch (Exception e) {
                        dpp.incrError(planungsdatensatz.getId() + " " + e.getMessage(), true, planungsdatensatz.getId());
                    }

                }

            }

        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ", e);
        }

        dpp.setRunning(false);

        return counter;
    }

    /**
     * updateGruppe
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param object Object
     * @param firstAttempt boolean
     * @return boolean
     */
    private boolean updateGruppe(String name, DatasourceObject_abas abasObject, Object object, boolean firstAttempt) {
        // Same flow as updateStart, but writes the group as a GRUPPE tag. An empty group removes
        // an existing tag.
        boolean result = true;
        AbSimAgDaten planungsdatensatz = null;

        // 確認或組合成有效ID
        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                // 確認一致性
                List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                String vorId = (String) result1.get(0);
                if (!vorId.equals(((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId())) {
                    // task table entry does not match
                    if (firstAttempt) {
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ((AbSimAgDaten) planungsdatensatz).getId());
                    }
                    return false;
                }

            }
        } catch (Exception e) {
            // ignoring, so should yield and necessary error messages later
        }

        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;

                // 確認或組合成有效ID
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                String insertText = "";
                // The group text is inserted as it is. A ">" inside it would end the tag early the
                // next time it is replaced.
                if (!((AbSimAgDaten) planungsdatensatz).getGruppe().equals("")) {
                    insertText += "<GRUPPE=" + ((AbSimAgDaten) planungsdatensatz).getGruppe() + ">";
                }

                // ----------------
                // check druck  
                // ----------------
                boolean pdsDruck = false;
                String baId = "";
                boolean druckTrue = false;

                try {
                    List result12 = (List) this.session.readFromAbas("4:5", ((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                    baId = (String) result12.get(0);
                    if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                        pdsDruck = true;
                        druckTrue = Boolean.parseBoolean((String) result12.get(1));
                    }
                } catch (Exception druckError) {
                    // do nothing 
                }

                // 取得現有
                String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                if (newText.contains("<GRUPPE=")) {
                    String oldText = newText;
                    // The group value has a variable length, so the tag's end is found at the
                    // first ">" after "<GRUPPE=". For example, in "x<GRUPPE=A1>y" the offset is
                    // 10, so the text after the tag starts with "y".
                    int indexOfBracket = oldText.substring(oldText.indexOf("<GRUPPE=")).indexOf('>');
                    String oldText01 = oldText.substring(0, oldText.indexOf("<GRUPPE="));
                    String oldText02 = oldText.substring(oldText.indexOf("<GRUPPE=") + indexOfBracket + 1);
                    newText = oldText01 + insertText + oldText02;
                } else {
                    newText += insertText;
                }

                // 更新
                this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                // ----------------
                // write 
                // ----------------
                if (pdsDruck && !druckTrue) {
                    // set drucker to false
                    try {
                        this.session.writeToAbasHead("9:1", baId, "druck", false);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception e) {
            result = false;
            if (firstAttempt) {
                if (planungsdatensatz != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateGruppe " + ((AbSimAgDaten) planungsdatensatz).getId(), e);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateGruppe " + ((Object) object).toString(), e);
                }
            }

        }

        return result;

    }

    /**
     * updateAllGruppe
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param objects List<Object>
     * @return int
     */
    private int updateAllGruppe(String name, DatasourceObject_abas abasObject, List<Object> objects, DatasourceProgressProvider dpp) {
        // Bulk variant of updateGruppe, with the same counting and skipping rules as
        // updateAllStart.
        Object lastObject = null;

        int counter = 0;
        dpp.setRunning(true);
        try {
            for (Object object : objects) {

                // 檢查是否取消動作
                if (this.abortSavingObjects) {
                    break;
                }

                if (object instanceof AbSimAgDaten) {
                    AbSimAgDaten planungsdatensatz = (AbSimAgDaten) object;

                    // 確認或組合成有效ID
                    String id = planungsdatensatz.getId();
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        id = planungsdatensatz.getIdOrig();
                    }
                    // safety check
                    boolean validID = true;
                    try {
                        // 確認一致性
                        List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                        String vorId = (String) result1.get(0);
                        if (!vorId.equals(planungsdatensatz.getAgAuftrag().getId())) {
                            // task table entry does not match
                            validID = false;
                            dpp.incrError(planungsdatensatz.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, planungsdatensatz.getId());
                        }

                    } catch (Exception e) {
                        // ignoring, so should yield and necessary error messages later
                    }
                    if (!validID) {
                        continue;
                    }

                    String insertText = "";

                    if (!planungsdatensatz.getGruppe().equals("")) {
                        insertText += "<GRUPPE=" + ((AbSimAgDaten) planungsdatensatz).getGruppe() + ">";
                    }

                    // ----------------
                    // check druck  
                    // ----------------
                    boolean pdsDruck = false;
                    String baId = "";
                    boolean druckTrue = false;

                    try {
                        List result12 = (List) this.session.readFromAbas("4:5", planungsdatensatz.getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                        baId = (String) result12.get(0);
                        if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                            pdsDruck = true;
                            druckTrue = Boolean.parseBoolean((String) result12.get(1));
                        }
                    } catch (Exception druckError) {
                        // do nothing 
                    }

                    try {
                        // 取得現有
                        String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                        if (newText.contains("<GRUPPE=")) {
                            String oldText = newText;
                            // The tag's end is found at the first ">" after the tag's start, as in
                            // updateGruppe.
                            int indexOfBracket = oldText.substring(oldText.indexOf("<GRUPPE=")).indexOf('>');
                            String oldText01 = oldText.substring(0, oldText.indexOf("<GRUPPE="));
                            String oldText02 = oldText.substring(oldText.indexOf("<GRUPPE=") + indexOfBracket + 1);
                            newText = oldText01 + insertText + oldText02;
                        } else {
                            newText += insertText;
                        }

                        // 更新
                        this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                        // ----------------
                        // write 
                        // ----------------
                        if (pdsDruck && !druckTrue) {
                            // set drucker to false
                            try {
                                this.session.writeToAbasHead("9:1", baId, "druck", false);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        counter++;
                        dpp.incrSuccess();
                    } catch (Exception e) {
                        dpp.incrError(planungsdatensatz.getId() + " " + e.getMessage(), true, planungsdatensatz.getId());
                    }

                }

            }

        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllGruppe ", e);
        }

        dpp.setRunning(false);

        return counter;
    }

}
