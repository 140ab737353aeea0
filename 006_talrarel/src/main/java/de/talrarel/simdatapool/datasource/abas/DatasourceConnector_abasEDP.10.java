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
import java.util.List;

public class DatasourceConnector_abasEDP implements EDPMessageListener{

  private boolean abortSavingObjects = false;
  private String actError = "";

  //-----------------------------------------Update-Methoden----------------------------------------------------

private boolean updateGruppe(String modul, DatasourceObject_abas dQueryA, Object o, boolean logMessages) {
    AbSimAgDaten ag = null;
    boolean retVal = true;
    EDPEditor ed = null;
    try {
      //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
      //und entsprechend unter dieses ID verwaltet wird
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;
        String abId = ag.getId();
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }
        String vorId = ag.getAgAuftrag().getId();
        EDPQuery edloc = getSession().createQuery();
        // Before writing, the record is read under the id that will be edited, and its vor^id is
        // compared with the order id. On a mismatch, nothing is written. If no record is found, or
        // the query throws, the write goes ahead anyway.
        edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
        if (edloc.getNextRecord()) {
          if (!edloc.getField(1).trim().equals(vorId)) {
            if (logMessages) {
              SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES")+"\r\n" + 
                  "DatasourceConnector_abas  updateAlternative " + ag.getId());
            }
            return false;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      ed = getSession().createEditor();
      // This text is set before the edit, so that a failure while the record is in use is logged
      // with it in the catch below.
      setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;

        String abId = ag.getId();
        // Falls vorhanden, wird die Original-Id verwendet
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }

        String gruppe = "";
        if (!ag.getGruppe().equals("")) {
          gruppe = "<GRUPPE=" + ag.getGruppe() + ">";
        }
        //pruefen, ob zum Auftrag ein BA gehoert und ob er gedruckt werden soll
        boolean neuerBA = false;
        String baId = "";
        boolean druck = false;
        try {
          ed.beginView(ag.getAgAuftrag().getId());
          baId = ed.getFieldVal(1, "ba^id");
          // "(0,0,0)" and "" both mean no BA is linked to the order. The view is opened only to
          // read ba^id and ba^druck and is then cancelled, so the editor is free for beginEdit. If
          // the view fails, the record is still updated, but without the BA step.
          if (!baId.equals("(0,0,0)") && !baId.equals("")) {
            neuerBA = true;
            if (ed.getFieldVal(1, "ba^druck").equals("1")) {
              druck = true;
            }
          }
          ed.endEditCancel();
        }
        catch (Exception ex) {
          try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
        }
        // actError is reset before each edit, so a warning belongs only to this record. Other code
        // may fill it through the message listener while the edit is open.
        actError = "";
        ed.beginEdit(abId);
        EDPEditObject edo = ed.getEditObject("", "id");
        // Editing abId can yield several rows; only the row whose id equals abId is changed, and
        // the loop stops after the first match. If no row matches, endEditSave still runs without
        // any change.
        for (int i = 1; i <= edo.getRowCount(); i++) {
          String id = edo.getField(i, "id").getValue();
          if (!id.equals(abId)) {
            continue;
          }

          String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
          String newKonfig = "";
          //alte Gruppen-Angaben entfernen
          if (oldKonfig.contains("<GRUPPE=")) {
            // end is counted from the start of "<GRUPPE=", not from the start of the string.
            // Example: for "ab<GRUPPE=X>cd" the tag starts at 2 and end is 9, so the rest is taken
            // from 2 + 9 + 1 = 12, which is "cd". Only the first GRUPPE tag is replaced, and an
            // empty gruppe removes it.
            int end = oldKonfig.substring(oldKonfig.indexOf("<GRUPPE=")).indexOf('>');
            newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<GRUPPE=")) + gruppe + (oldKonfig.
                substring(oldKonfig.indexOf("<GRUPPE=") + end + 1));
          }
          else {
            newKonfig = oldKonfig + gruppe;

          }

          ed.setFieldVal(i, "apskonfiginfo", newKonfig);
          break;
        }
        ed.endEditSave();
        //wenn ein BA zur AR-Nummer gehört, aber nicht gedruckt werden soll,
        //wird das Druck-Bit zurückgesetzt
        if (neuerBA && !druck) {
          try {
            ed.beginEdit(baId);
            ed.setFieldVal("druck", "0");
            ed.endEditSave();
          }
          catch (Exception ex2) {
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
          }
        }
        if (logMessages && !actError.equals("")) {
          SimLoggingManager.logWarning(actError);
        }
      }
    }
    catch (final Exception e) {
      retVal = false;
      if (logMessages) {
        if (ag != null) {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateGruppe " + ag.getId(), e);
        }
        else {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateGruppe " + o.toString(), e);
        }
      }
    }
    finally {
      // Cancels any edit still open after an exception, so the session editor is never left
      // locked. Exceptions from the cancel itself are dropped.
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    return retVal;
  }
  
/**
 * Writes the manual start of the operation as an "<AGSTART=yyyyMMddHHmmss>" tag into
 * apskonfiginfo. It works like updateGruppe, but only for ABSIMET 3.21 or later.
 */
private boolean updateStart(String modul, DatasourceObject_abas dQueryA, Object o, boolean logMessages) {
    AbSimAgDaten ag = null;
    boolean retVal = true;
    EDPEditor ed = null;
    try {
      //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
      //und entsprechend unter dieses ID verwaltet wird
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;
        String abId = ag.getId();
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }
        String vorId = ag.getAgAuftrag().getId();
        EDPQuery edloc = getSession().createQuery();
        edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
        if (edloc.getNextRecord()) {
          if (!edloc.getField(1).trim().equals(vorId)) {
            if (logMessages) {
              SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") +"\r\n" +
                  "DatasourceConnector_abas  updateAlternative " + ag.getId());
            }
            return false;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      ed = getSession().createEditor();
      setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;
        String abId = ag.getId();
        // Falls vorhanden, wird die Original-Id verwendet
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }

        //Vorgang nur ab ABSIMET-Version 3.21
        if (Float.parseFloat(AppSettings.getSetting(modul+"_C_" + modul + "MODUL_ABAS_VERSION_ABSIMET")) >= Float.valueOf(
            "3.21")) {
          // Without a split, the start is the operation's own manual start. With a split, it is
          // the smallest of that value and the parts' qualifying manual starts.
          long starte = ag.getManStart();
          //bei geteilten Arbeitsgängen die kleinste abweichende manuelle Startzeit der Teile verwenden
          if (!ag.getIdOrig().equals("")) {
            // A split operation is stored under its original id, so the parts are looked up
            // through that id. Only parts whose manual start is set and differs from the simulated
            // start can pull the start earlier.
            List<AbSimAgDaten> kids = AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig());
            for (AbSimAgDaten agKind : kids) {
              if (agKind.getManStart() > 0l && agKind.getManStart() != agKind.getSimStart()) {
                if (agKind.getManStart() < starte) {
                  starte = agKind.getManStart();
                }
              }
            }
          }
          String gangStart = "";
          //man-Starttermin geaendert
          if (starte > 0) {
            gangStart =
                "<AGSTART=" +
                SimDate.getFormatedDateAsString("yyyyMMddHHmmss",starte) + ">";
          }
          //pruefen, ob zum Auftrag ein BA gehoert und ob er gedruckt werden soll
          boolean neuerBA = false;
          String baId = "";
          boolean druck = false;
          try {
            ed.beginView(ag.getAgAuftrag().getId());
            baId = ed.getFieldVal(1, "ba^id");
            if (!baId.equals("(0,0,0)") && !baId.equals("")) {
              neuerBA = true;
              if (ed.getFieldVal(1, "ba^druck").equals("1")) {
                druck = true;
              }
            }
            ed.endEditCancel();
          }
          catch (Exception ex) {
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
          }
          actError = "";
          ed.beginEdit(abId);
          EDPEditObject edo = ed.getEditObject("", "id");
          for (int i = 1; i <= edo.getRowCount(); i++) {
            String id = edo.getField(i, "id").getValue();
            if (!id.equals(abId)) {
              continue;
            }

            String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
            String newKonfig = "";
            //alte Startzeitangaben entfernen (24 = Länge von "<AGSTART=" + Zeitstempel + ">")
            if (oldKonfig.contains("<AGSTART=")) {
              newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<AGSTART=")) + gangStart +
                  (oldKonfig.substring(oldKonfig.indexOf("<AGSTART=") + 24));
            }
            else {
              newKonfig = oldKonfig + gangStart;
            }

            ed.setFieldVal(i, "apskonfiginfo", newKonfig);
            break;
          }
          ed.endEditSave();
          //wenn ein BA zur AR-Nummer gehört, aber nicht gedruckt werden soll,
          //wird das Druck-Bit zurückgesetzt
          if (neuerBA && !druck) {
            try {
              ed.beginEdit(baId);
              ed.setFieldVal("druck", "0");
              ed.endEditSave();
            }
            catch (Exception ex2) {
              try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
            }
          }
          if (logMessages && !actError.equals("")) {
            SimLoggingManager.logWarning(actError);
          }
        }
      }
    }
    catch (final Exception e) {
      retVal = false;
      if (logMessages) {
        if (ag != null) {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateStart " + ag.getId(), e);
        }
        else {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateStart " + o.toString(), e);
        }
      }
    }
    finally {
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    return retVal;
  }
  
/**
 * Batch form for fixed starts. It returns the number of records saved and reports each element's
 * result to progressChanger instead of logging it.
 */
private int updateAllFixStart(String modul, DatasourceObject_abas dQueryA, List<Object> elements, DatasourceProgressProvider progressChanger) {
    Object o = null;
    int inserts = 0;
    EDPEditor ed = null;
    progressChanger.setRunning(true);

    try {
      //Schleife über alle Elemente
      ed = getSession().createEditor();
      for (Object element : elements) {
        // abortSavingObjects is checked before each element, so an abort stops after the current
        // element. Elements already saved stay saved, and inserts counts only those.
        if (abortSavingObjects) {
          break;
        }
        // Elements that are not AbSimAgDaten are skipped silently and are counted neither as
        // success nor as error.
        if (element instanceof AbSimAgDaten) {
          AbSimAgDaten ag = (AbSimAgDaten) element;
          //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
          //und entsprechend unter dieses ID verwaltet wird
          String abId = ag.getId();

          if (!ag.getIdOrig().equals("")) {
            abId = ag.getIdOrig();
          }
          boolean ok = true;
          try {
            EDPQuery edloc = getSession().createQuery();
            String vorId = ag.getAgAuftrag().getId();
            // A mismatching order id counts as an error for this element and skips it. The rest of
            // the list is still processed.
            edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
            if (edloc.getNextRecord()) {

              if (!edloc.getField(1).trim().equals(vorId)) {
                ok = false;
                progressChanger.incrError(ag.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, ag.getId());
              }
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          if (!ok) {
            continue;
          }

          String gangStart = "";
          // Below ABSIMET 3.21 the element is skipped without counting it as success or error.
          if (Float.parseFloat(AppSettings.getSetting(modul+"_C_" + modul + "MODUL_ABAS_VERSION_ABSIMET")) >= Float.valueOf(
              "3.21")) {
            if (ag.getFixStart() > 0) {
              gangStart =
                  "<FIXAGSTART=" +
                  SimDate.getFormatedDateAsString("yyyyMMddHHmmss",ag.getFixStart()) + ">";
            }

            boolean neuerBA = false;
            String baId = "";
            boolean druck = false;
            try {
              ed.beginView(ag.getAgAuftrag().getId());
              baId = ed.getFieldVal(1, "ba^id");
              if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                neuerBA = true;
                if (ed.getFieldVal(1, "ba^druck").equals("1")) {
                  druck = true;
                }
              }
              ed.endEditCancel();
            }
            catch (Exception ex) {
              try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
            }

            try {
              actError = "";
              ed.beginEdit(abId);
              EDPEditObject edo = ed.getEditObject("", "id");
              for (int i = 1; i <= edo.getRowCount(); i++) {
                String id = edo.getField(i, "id").getValue();
                if (!id.equals(abId)) {
                  continue;
                }

                String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
                String newKonfig = "";
                //alte Startzeitangaben entfernen (27 = Länge von "<FIXAGSTART=" + Zeitstempel + ">")
                if (oldKonfig.contains("<FIXAGSTART=")) {
                  newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<FIXAGSTART=")) + gangStart +
                      (oldKonfig.substring(oldKonfig.indexOf("<FIXAGSTART=") + 27));
                }
                else {
                  newKonfig = oldKonfig + gangStart;
                }

                ed.setFieldVal(i, "apskonfiginfo", newKonfig);
                break;
              }
              ed.endEditSave();
              // As in updateGruppe, resetting druck happens after the save, and its failure is
              // ignored for the success count.
              if (neuerBA && !druck) {
                try {
                  ed.beginEdit(baId);
                  ed.setFieldVal("druck", "0");
                  ed.endEditSave();
                }
                catch (Exception ex2) {
                  try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
                }
              }
              // inserts counts elements whose record save did not throw; a warning in actError
              // still counts as success.
              inserts++;
              progressChanger.incrSuccess();
              if (!actError.equals("")) {
                progressChanger.incrWarning(ag.getId() + " " + actError, true, ag.getId());
              }
            }
            catch (Exception x) {
              // An error here only affects this element. The edit is cancelled so the shared
              // editor can begin the next record.
              progressChanger.incrError(ag.getId() + " " + getLastLogMessageText() + " " + x.getMessage(), true, ag.getId());
              try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
            }
          }
        }
      }
    }
    catch (final Exception e) {
      SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ", e);
    }
    finally {
      // setRunning(false) is only reached after this block; the outer catch makes sure that an
      // exception in the loop does not leave the progress marked as running.
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    progressChanger.setRunning(false);
    return inserts;
  }
  
/**
 * Batch form of updateGruppe. There is no version check, and failures are reported per element
 * through progressChanger.
 */
private int updateAllGruppe(String modul, DatasourceObject_abas dQueryA, List<Object> elements, DatasourceProgressProvider progressChanger) {
    Object o = null;
    int inserts = 0;
    EDPEditor ed = null;
    progressChanger.setRunning(true);

    try {
      //Schleife über alle Elemente
      ed = getSession().createEditor();
      for (Object element : elements) {
        if (abortSavingObjects) {
          break;
        }
        if (element instanceof AbSimAgDaten) {
          AbSimAgDaten ag = (AbSimAgDaten) element;
          //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
          //und entsprechend unter dieses ID verwaltet wird
          String abId = ag.getId();

          if (!ag.getIdOrig().equals("")) {
            abId = ag.getIdOrig();
          }
          boolean ok = true;
          try {
            EDPQuery edloc = getSession().createQuery();
            String vorId = ag.getAgAuftrag().getId();
            edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
            if (edloc.getNextRecord()) {

              if (!edloc.getField(1).trim().equals(vorId)) {
                ok = false;
                progressChanger.incrError(ag.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, ag.getId());
              }
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          if (!ok) {
            continue;
          }

          String gruppe = "";
          if (!ag.getGruppe().equals("")) {
            gruppe = "<GRUPPE=" + ag.getGruppe() + ">";
          }

          boolean neuerBA = false;
          String baId = "";
          boolean druck = false;
          try {
            ed.beginView(ag.getAgAuftrag().getId());
            baId = ed.getFieldVal(1, "ba^id");
            if (!baId.equals("(0,0,0)") && !baId.equals("")) {
              neuerBA = true;
              if (ed.getFieldVal(1, "ba^druck").equals("1")) {
                druck = true;
              }
            }
            ed.endEditCancel();
          }
          catch (Exception ex) {
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
          }

          try {
            actError = "";
            ed.beginEdit(abId);
            EDPEditObject edo = ed.getEditObject("", "id");
            for (int i = 1; i <= edo.getRowCount(); i++) {
              String id = edo.getField(i, "id").getValue();
              if (!id.equals(abId)) {
                continue;
              }

              String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
              String newKonfig = "";
              //alte Gruppen-Angaben entfernen
              if (oldKonfig.contains("<GRUPPE=")) {
                // end is relative to the tag start, as in updateGruppe; only the first "<GRUPPE="
                // tag is replaced, or it is removed when the group is empty.
                int end = oldKonfig.substring(oldKonfig.indexOf("<GRUPPE=")).indexOf('>');
                newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<GRUPPE=")) + gruppe + (oldKonfig.
                    substring(oldKonfig.indexOf("<GRUPPE=") + end + 1));
              }
              else {
                newKonfig = oldKonfig + gruppe;
              }

              ed.setFieldVal(i, "apskonfiginfo", newKonfig);
              break;
            }
            ed.endEditSave();
            if (neuerBA && !druck) {
              try {
                ed.beginEdit(baId);
                ed.setFieldVal("druck", "0");
                ed.endEditSave();
              }
              catch (Exception ex2) {
                try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
              }
            }
            inserts++;
            progressChanger.incrSuccess();
            if (!actError.equals("")) {
              progressChanger.incrWarning(ag.getId() + " " + actError, true, ag.getId());
            }
          }
          catch (Exception x) {
            progressChanger.incrError(ag.getId() + " " + getLastLogMessageText() + " " + x.getMessage(), true, ag.getId());
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
          }
        }
      }
    }
    catch (final Exception e) {
      SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllGruppe ", e);
    }
    finally {
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    progressChanger.setRunning(false);
    return inserts;
  }
}
