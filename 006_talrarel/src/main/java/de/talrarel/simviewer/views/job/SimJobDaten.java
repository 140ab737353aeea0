/*
 * Turns one AbSimAuDaten order, attached through setBO, into a GUI object for tables, popups and
 * Gantt timelines. getColumnValues does most of the work. For a module name it copies each cached
 * SimColumnValue template whose key starts with "Sim" + modul + "ColumnModel_" and fills the copy
 * from the order, its article, customer, sales documents and custom-field caches, setting color
 * and tooltip where needed. getShortComment and getPopupObject then take the visible, indexed
 * columns from that map in index order. getTloJob and getTloKunJob each create one timeline object
 * lazily and rebuild its fragments or span from the order's timestamps on every call. setBO must
 * run first, because most methods dereference the order.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.bde.SimBdeColumnModel;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * SimJob
 */
@SimClassNameAlias("SimJobDaten")
public class SimJobDaten implements ISimModulGuiObject {
  /**
   * Static map shared by every instance. This class only hands it out through getCache and copies
   * it in getGuiCache; it never adds to it here.
   */
  private static final Map<String, SimJobDaten> cache = new HashMap<String, SimJobDaten>();
  /**
   * Business object behind this view, assigned only by setBO. It stays null after construction,
   * and nearly every getter dereferences it, so setBO must come first.
   */
  private AbSimAuDaten job = null;
  /**
   * Created on the first getTloJob call and reused afterwards. Its fragment list is cleared and
   * rebuilt on each getTloJob call, so it only reflects the order's current dates after such a
   * call.
   */
  private SimJobAOJob tloJob = null;
  /**
   * Created on the first getTloKunJob call and reused afterwards. Only its time span is refreshed
   * on later calls.
   */
  private SimKundeJobPosJobAO tloKunJob = null;

  /**
   * Starts as true, so a new object counts as selected until setSelected(false) is called.
   */
  private boolean selected = true;

  /**
   * No-argument constructor that leaves the order null. The object is usable only after setBO
   * attaches an AbSimAuDaten.
   */
  public SimJobDaten() {
  }

  /**
   * Returns the same columns as getPopupObject, written as plain text with one "name<TAB>value"
   * line per column. For example, a visible column labelled "Menge" with value 5 adds
   * "Menge\t5\n". The SimPopupObject it fills along the way is not returned.
   */
  @Override
  public String getShortComment(String modul) {
    SimPopupObject o = new SimPopupObject();
    StringBuffer sb = new StringBuffer();
    // Keyed by column index. If two columns share an index, the later put replaces the earlier
    // one, and which one wins depends on HashMap iteration order.
    Map<Integer, SimColumnValue> sortedColumns = new HashMap<>();
    Map<String, SimColumnValue> columnValues = getColumnValues(modul);
    // If the module has no templates in the cache, a SimJobColumnModel or SimBdeColumnModel is
    // constructed for "job" or "bde". The map fetched above is not reloaded, so this call still
    // loops over an empty map and returns an empty string.
    if (columnValues.size() == 0) {
      if (modul.equals("job")) {
        new SimJobColumnModel();
      }
      else if (modul.equals("bde")) {
        new SimBdeColumnModel();
      }
    }
    for (String column : columnValues.keySet()) {
      SimColumnValue v = columnValues.get(column);
      // A column qualifies only if it has a non-negative index, is visible, and has a non-empty
      // abstract name that either contains "ABSIMAUDATEN" or belongs to a custom column.
      // Everything else is left out of the text.
      if (v.getIndexColumn() >= 0 && v.isVisible() && !v.getAbstractNameColumn().equals("")
          && (v.getAbstractNameColumn().contains("ABSIMAUDATEN") || v.isCustomColumn()))
        sortedColumns.put(v.getIndexColumn(), v);
    }
    List<Integer> sortedIndex = new ArrayList<Integer>();
    sortedIndex.addAll(sortedColumns.keySet());
    // Sorting the indices puts the lines in column order rather than in hash order.
    Collections.sort(sortedIndex);
    for (Integer index : sortedIndex) {
      SimColumnValue column = sortedColumns.get(index);
      String columnName = null;
      // Built-in columns get their label by looking up the abstract name in AppSettings. Custom
      // columns use their own name directly.
      if (!column.isCustomColumn())
        columnName = AppSettings.getSetting(column.getAbstractNameColumn());
      else
        columnName = column.getNameColumn();
      String valueName = null;
      // A column with no label setting or a null value is skipped. This covers SIMESD and SIMLDD
      // when their timestamp is not positive, and the catch-all entries that getColumnValues fills
      // with null.
      if (columnName == null || column.getValueColumn() == null)
        continue;
      valueName = column.getValueColumn().toString();
      // Date values, which getColumnValues builds from millisecond timestamps, are formatted with
      // SimDate.getDateAsStringLong. All other values use their toString.
      if (column.getValueColumn() instanceof Date)
        valueName = SimDate.getDateAsStringLong(((Date) column.getValueColumn()).getTime());
      sb.append(columnName).append("\t").append(valueName).append("\n");

      o.add(new SimPopupEntry(columnName),
          new SimPopupEntry(valueName, column.getColor(), column.getToolTipText()));
    }
    return sb.toString();
  }

  /**
   * Builds a popup of label/value pairs, using the same column choice and order as
   * getShortComment. Each value entry also carries the column's color and tooltip, which
   * getColumnValues sets for columns such as SIMSTART, SPAET or the "*" summaries.
   */
  public SimPopupObject getPopupObject(String modul) {
    SimPopupObject o = new SimPopupObject();
    Map<Integer, SimColumnValue> sortedColumns = new HashMap<>();
    Map<String, SimColumnValue> columnValues = getColumnValues(modul);
    // Same fallback as in getShortComment. The column model is constructed, but the empty map is
    // still what gets iterated, so the popup comes back empty.
    if (columnValues.size() == 0) {
      if (modul.equals("job")) {
        new SimJobColumnModel();
      }
      else if (modul.equals("bde")) {
        new SimBdeColumnModel();
      }
    }
    // Keeps only indexed, visible columns whose abstract name contains "ABSIMAUDATEN", plus custom
    // columns. Indices are then sorted so the popup rows follow column order.
    for (String column : columnValues.keySet()) {
      SimColumnValue v = columnValues.get(column);
      if (v.getIndexColumn() >= 0 && v.isVisible() && !v.getAbstractNameColumn().equals("")
          && (v.getAbstractNameColumn().contains("ABSIMAUDATEN") || v.isCustomColumn()))
        sortedColumns.put(v.getIndexColumn(), v);
    }
    List<Integer> sortedIndex = new ArrayList<Integer>();
    sortedIndex.addAll(sortedColumns.keySet());
    Collections.sort(sortedIndex);
    for (Integer index : sortedIndex) {
      SimColumnValue column = sortedColumns.get(index);
      String columnName = null;
      if (!column.isCustomColumn())
        columnName = AppSettings.getSetting(column.getAbstractNameColumn());
      else
        columnName = column.getNameColumn();
      // Columns without a label setting or with a null value produce no popup row.
      if (columnName == null || column.getValueColumn() == null)
        continue;
      String value = column.getValueColumn().toString();
      if (column.getValueColumn() instanceof Date)
        value = SimDate.getDateAsStringLong(((Date) column.getValueColumn()).getTime());
      // The label and the value become two entries of one row. Only the value entry gets the
      // column's color and tooltip.
      o.add(new SimPopupEntry(columnName),
          new SimPopupEntry(value, column.getColor(), column.getToolTipText()));
    }
    return o;
  }

  /**
   * Rebuilds the order's Gantt bar from its reference start/end and the latest operation end.
   * modul is not read. Example: refStart 100, refEnde 200, latest operation end 260 gives an
   * INTIME fragment [100,200], a LATE fragment [200,260] and a time span [100,260].
   */
  public SimJobAOJob getTloJob(String modul) {
    if (tloJob == null) {
      // Created once with the current order and kept for later calls, so setBO should not attach a
      // different order after this point.
      tloJob = new SimJobAOJob(job);
    }
    // The fragments are cleared so that repeated calls do not pile up fragments from earlier
    // calls.
    tloJob.getFragments().clear();

    // Reference dates are timestamps, and zero or negative values mean "not set". Every fragment
    // below requires positive values.
    long refEnde = job.getReferenzEndTermin();
    long refStart = job.getReferenzStartTermin();

    // With a valid start before the end, the reference window [refStart, refEnde] becomes an
    // INTIME fragment. listIterator(size).add appends at the end of the list. If both dates are
    // positive but the start is not earlier, the else branch adds a LATE fragment from refEnde to
    // refStart.
    if (refStart < refEnde && refEnde > 0 && refStart > 0)
      tloJob.getFragments().listIterator(tloJob.getFragments().size()).add(
          new SimJobAOJobFragment(refStart, refEnde, SimJobAOJobFragment.FragmentTyp.INTIME, job));
    else if (refEnde > 0 && refStart > 0)
      tloJob.getFragments().listIterator(tloJob.getFragments().size()).add(
          new SimJobAOJobFragment(refEnde, refStart, SimJobAOJobFragment.FragmentTyp.LATE, job));
    // Finds the largest getGesamtEnde over all operations. It is only used for the EARLY fragment,
    // and it is read before getVerspaetung runs, so it does not see any effect of getVerspaetung's
    // getTloAgAll calls.
    long maxDueAg = 0;
    for (Integer seqNumber : job.getAgMap().keySet()) {
      AbSimAgDaten ag = job.getAgMap().get(seqNumber);
      if (ag.getGesamtEnde() > maxDueAg)
        maxDueAg = ag.getGesamtEnde();
    }

    // Returns the latest operation end minus refEnde in milliseconds, or 0 if either value is not
    // positive.
    long verspaetungInTagen = getVerspaetung();
    // A positive delay adds a LATE fragment that starts at refEnde and ends at the latest
    // operation end.
    if (verspaetungInTagen > 0 && refEnde > 0) {
      tloJob.getFragments().listIterator(tloJob.getFragments().size())
          .add(new SimJobAOJobFragment(refEnde, refEnde + verspaetungInTagen,
              SimJobAOJobFragment.FragmentTyp.LATE, job));
      // refEnde is moved to the latest operation end, so the time span set below covers the late
      // part too.
      refEnde = refEnde + verspaetungInTagen;
    }
    else if (maxDueAg > 0 && refEnde > 0) {
      // If there is no delay but operations have ended, an EARLY fragment runs from the latest
      // operation end up to refEnde. If the delay is exactly zero, this fragment has zero length.
      tloJob.getFragments().listIterator(tloJob.getFragments().size())
          .add(new SimJobAOJobFragment(maxDueAg, refEnde, SimJobAOJobFragment.FragmentTyp.EARLY, job));

    }

    // The span is updated only when both bounds are positive. Otherwise the previous span stays as
    // it was.
    if (job.getReferenzStartTermin() > 0 && refEnde > 0) {
      // The bounds are ordered so that TimeSpan always gets start <= end, even when the reference
      // start lies after the (possibly extended) end.
      if (job.getReferenzStartTermin() <= refEnde) {
        tloJob.setTimeSpan(new TimeSpan(job.getReferenzStartTermin(), refEnde));
      }
      else {
        tloJob.setTimeSpan(new TimeSpan(refEnde, job.getReferenzStartTermin()));
      }
    }
    return tloJob;
  }

  /**
   * Returns the customer-view timeline object for this order, created lazily with the current
   * order. Its span is set to [AuStart, AuEnde] only when both are positive and the end is not
   * earlier than the start. Otherwise the last span stays.
   */
  public SimKundeJobPosJobAO getTloKunJob() {
    if (tloKunJob == null) {
      tloKunJob = new SimKundeJobPosJobAO(job);
    }
    long auStart = job.getAuStart();
    long auEnde = job.getAuEnde();

    if (auStart > 0 && auEnde > 0 && auEnde >= auStart) {
      tloKunJob.setTimeSpan(new TimeSpan(auStart, auEnde));
    }
    return tloKunJob;
  }

  /**
   * Returns the Gantt object without rebuilding it. It is null until getTloJob has been called at
   * least once, and its fragments are whatever that last call left.
   */
  public SimJobAOJob getTloJobwithoutUpdate() {
    return tloJob;
  }

  @Override
  public Map<String, SimColumnValue> getColumnValues(String modul) {
    // Every entry is a copy of the cached template, so setting values here leaves the template
    // unchanged.
    Map<String, SimColumnValue> map = new HashMap<>();
    // Every key has the form "Sim" + modul + "ColumnModel_" + suffix. For example, modul "job" and
    // suffix MODUL_ABSIMAUDATEN_MENGE give "SimjobColumnModel_MODUL_ABSIMAUDATEN_MENGE". A column
    // is filled only if the cache holds a template under that key.
    String key = null;

    key = "Sim" + modul + "ColumnModel_MODUL_LB_RELATION";
    if (SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_LB_RELATION") != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_LB_RELATION"));
      map.put("Sim" + modul + "ColumnModel_MODUL_LB_RELATION", copy);
      // The relation column shows the icon that getLabel picks for predecessor and non-simulated
      // operations, wrapped in a SimTableIcon. The value is empty when getLabel sets no icon.
      SimTableIcon tableIcon = new SimTableIcon(getLabel().getIcon());
      copy.setValueColumn(tableIcon);
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG";
    if (SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG") != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG"));
      map.put("Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG", copy);
      // This column and the BETREFF column below both show the value of getNrBA.
      copy.setValueColumn(job.getNrBA());
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_BETREFF";
    if (SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_BETREFF") != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_BETREFF"));
      map.put("Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_BETREFF", copy);
      copy.setValueColumn(job.getNrBA());
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER";
    if (SimColumnValue.getCache().get("Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER") != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache()
          .get("Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER"));
      map.put("Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", copy);
      // AUFTRAGSNUMMER and VERWENDUNG below both show the value of getNrAuftrag.
      copy.setValueColumn(job.getNrAuftrag());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_VERWENDUNG";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache()
          .get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getNrAuftrag());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Without an article the cell shows an empty string rather than null, so getShortComment and
      // getPopupObject still list the column.
      AbSimArtikelStamm artikel = job.getAuArtikel();
      if (artikel != null)
        copy.setValueColumn(artikel.getArtikelName());
      else
        copy.setValueColumn("");
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The empty string is the default, and it is replaced only when an article exists.
      copy.setValueColumn("");
      if (job != null) {
        AbSimArtikelStamm artikel = job.getAuArtikel();
        if (artikel != null)
          copy.setValueColumn(artikel.getSuchwort());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      if (job != null) {
        AbSimArtikelStamm artikel = job.getAuArtikel();
        if (artikel != null)
          copy.setValueColumn(artikel.getIdentnummer());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      if (job != null) {
        // The disponent's name is shown, or an empty string when none is set.
        AbSimDisponent disponent = job.getDisponent();
        if (disponent != null)
          copy.setValueColumn(disponent.getName());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG";
    if (SimColumnValue.getCache()
        .get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache()
          .get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      if (job != null) {
        AbSimAbteilungStamm abteilung = job.getAbteilung();
        if (abteilung != null)
          copy.setValueColumn(abteilung.getAbteilungName());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      if (job != null) {
        // PROJEKT, PROJEKTNUMMER and PROJEKTNAME read the search word, number and name of the same
        // external project object, each falling back to an empty string.
        AbSimExtern projekt = job.getProjekt();
        if (projekt != null)
          copy.setValueColumn(projekt.getSuchwort());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      if (job != null) {
        AbSimExtern projekt = job.getProjekt();
        if (projekt != null)
          copy.setValueColumn(projekt.getNummer());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      if (job != null) {
        AbSimExtern projekt = job.getProjekt();
        if (projekt != null)
          copy.setValueColumn(projekt.getName());
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT";
    if (SimColumnValue.getCache()
        .get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache()
          .get(key));
      map.put(key, copy);
      // BEREIT, TTERM, WTERM, FTERM, REFTERM and BDTERM wrap the raw timestamp in a Date without a
      // positivity check, so a zero value gives a Date at time 0 instead of a blank cell.
      copy.setValueColumn(new Date(job.getBereit()));
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(new Date(job.getTterm()));
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(new Date(job.getWterm()));
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(new Date(job.getFterm()));
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // SIMESD and SIMLDD are left null when their timestamp is not positive. getShortComment and
      // getPopupObject therefore skip them.
      if (job.getSimRefStart() > 0)
        copy.setValueColumn(new Date(job.getSimRefStart()));
      else
        copy.setValueColumn(null);
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      if (job.getSimRefEnde() > 0)
        copy.setValueColumn(new Date(job.getSimRefEnde()));
      else
        copy.setValueColumn(null);
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(new Date(job.getReferenzEndTermin()));
    }// JobJobStart
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // SIMSTART gets both a date and a color taken from how many days AuStart lies past the
      // reference end date. A null value is set when AuStart is not positive, and in that case no
      // color is set either.
      if (job.getAuStart() > 0) {
        copy.setValueColumn(new Date(job.getAuStart()));
        Color jobColor = null;
        // Whole days, truncated toward zero. For example, 1.5 days early gives -129600000 ms
        // divided by 86400000, which is -1.
        int lateDays = getTageVerspaetung(job.getAuStart());
        List<SimDesignEntry> lateList = SimV.getSimSettings().getSimJobLateColorList();
        for (SimDesignEntry le : lateList) {
          // The first configured entry with from < days <= to supplies the color, and the loop
          // stops there. The lower bound is exclusive here, unlike in the SPAET column.
          if ((le.getFromValueInt() < lateDays) && (lateDays <= le.getToValueInt())) {
            jobColor = new Color(le.getRed(), le.getGreen(), le.getBlue());
            break;
          }
        }
        // If no configured range matches, positive days get the late color. Zero or negative days
        // get the in-time color darkened twice.
        if (jobColor == null) {
          if (lateDays > 0) {
            jobColor = SimLayoutManager.getLateColorWithoutAlpha();
          }
          else {
            jobColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
          }
        }
        copy.setColor(jobColor);
      }
      else
        copy.setValueColumn(null);
    }
    // JobJobEnd
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // SIMENDE works the same way as SIMSTART but uses AuEnde for both the date and the lateness
      // color.
      if (job.getAuEnde() > 0) {
        copy.setValueColumn(new Date(job.getAuEnde()));
        Color jobColor = null;
        int lateDays = getTageVerspaetung(job.getAuEnde());
        List<SimDesignEntry> lateList = SimV.getSimSettings().getSimJobLateColorList();
        for (SimDesignEntry le : lateList) {
          if ((le.getFromValueInt() < lateDays) && (lateDays <= le.getToValueInt())) {
            jobColor = new Color(le.getRed(), le.getGreen(), le.getBlue());
            break;
          }
        }
        if (jobColor == null) {
          if (lateDays > 0) {
            jobColor = SimLayoutManager.getLateColorWithoutAlpha();
          }
          else {
            jobColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
          }
        }
        copy.setColor(jobColor);
      }
      else
        copy.setValueColumn(null);
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getDispoart());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The order's own sales position is looked up by getIdAuftragspos. Its Verwendung is shown
      // directly only if that position exists and its sales order is not a blanket order.
      AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
      // The tooltip is reset on the copy first, so only the multi-value branch leaves a non-empty
      // tooltip.
      copy.setToolTipText("");
      if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        copy.setValueColumn(valueAbSimKdAuPosDaten.getVerwendung());
      }
      else {
        // Otherwise the distinct Verwendung values of the order's non-blanket positions are
        // collected. One value is shown as is. Several values show "*", with an HTML tooltip
        // listing them: ["A","B"] gives "<html>A<br>B<br></html>". An empty list shows an empty
        // string.
        List<String> list = new ArrayList<>();
        for (AbSimKdAuPosDaten verkaufsposition : job.getKdAuPosList())
          if (verkaufsposition.getKdAu() != null && !verkaufsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
            if (!list.contains(verkaufsposition.getVerwendung()))
              list.add(verkaufsposition.getVerwendung());
        if (list.size() > 1) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (String s : list)
            htmlString += s + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else if (list.size() == 1) {
          copy.setValueColumn(list.get(0));
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Same pattern as VERKAUFSPOSITION, applied to sales orders: the directly linked non-blanket
      // order's Identnummer, otherwise the distinct Identnummer values of the order's non-blanket
      // sales orders, summarized as one value, "*" with tooltip, or an empty string.
      AbSimKdAuDaten valueAbSimKdAuDaten = AbSimKdAuDaten.getCache().get(job.getIdKundenAuftrag());
      copy.setToolTipText("");
      if (valueAbSimKdAuDaten != null && !valueAbSimKdAuDaten.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        copy.setValueColumn(valueAbSimKdAuDaten.getIdentnummer());
      }
      else {
        List<String> list = new ArrayList<>();
        for (AbSimKdAuDaten auftrag : job.getKdAuList())
          if (!auftrag.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
            if (!list.contains(auftrag.getIdentnummer()))
              list.add(auftrag.getIdentnummer());
        if (list.size() > 1) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (String s : list)
            htmlString += s + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else if (list.size() == 1) {
          copy.setValueColumn(list.get(0));
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // RAHMENPOSITION is the blanket-order counterpart of VERKAUFSPOSITION. The direct position
      // is used only if its order is a blanket order.
      AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
      copy.setToolTipText("");
      if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        copy.setValueColumn(valueAbSimKdAuPosDaten.getVerwendung());
      }
      else {
        List<String> list = new ArrayList<>();
        // In the fallback, blanket positions add their own Verwendung. Other positions add the
        // Verwendung of the position their getIdRahmenposition refers to, skipping the ids "" and
        // "(0,0,0)" and ids not found in the position cache. Duplicates are dropped.
        for (AbSimKdAuPosDaten verkaufsposition : job.getKdAuPosList())
          if (verkaufsposition.getKdAu() != null && verkaufsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
            if (!list.contains(verkaufsposition.getVerwendung()))
              list.add(verkaufsposition.getVerwendung());
          }
          else {
            if ((!verkaufsposition.getIdRahmenposition().equals("")) && !verkaufsposition.getIdRahmenposition().equals("(0,0,0)"))
              if (AbSimKdAuPosDaten.getCache().get(verkaufsposition.getIdRahmenposition()) != null)
                if (!list.contains(AbSimKdAuPosDaten.getCache().get(verkaufsposition.getIdRahmenposition()).getVerwendung()))
                  list.add(AbSimKdAuPosDaten.getCache().get(verkaufsposition.getIdRahmenposition()).getVerwendung());
          }

        if (list.size() > 1) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (String s : list)
            htmlString += s + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else if (list.size() == 1) {
          copy.setValueColumn(list.get(0));
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The direct sales order is shown only if it is a blanket order. Otherwise the list collects
      // blanket sales orders linked to the job, plus the orders that own the referenced framework
      // positions, without duplicates.
      AbSimKdAuDaten valueAbSimKdAuDaten = AbSimKdAuDaten.getCache().get(job.getIdKundenAuftrag());
      copy.setToolTipText("");
      if (valueAbSimKdAuDaten != null && valueAbSimKdAuDaten.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        copy.setValueColumn(valueAbSimKdAuDaten.getIdentnummer());
      }
      else {
        List<String> list = new ArrayList<>();
        for (AbSimKdAuDaten auftrag : job.getKdAuList())
          if (auftrag.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
            if (!list.contains(auftrag.getIdentnummer()))
              list.add(auftrag.getIdentnummer());

        // Each position's getIdRahmenposition is resolved through the position cache to that
        // position's sales order. A null order or an unknown id adds nothing.
        for (AbSimKdAuPosDaten verkaufsposition : job.getKdAuPosList())
          if ((!verkaufsposition.getIdRahmenposition().equals("")) && !verkaufsposition.getIdRahmenposition().equals("(0,0,0)"))
            if (AbSimKdAuPosDaten.getCache().get(verkaufsposition.getIdRahmenposition()) != null) {
              AbSimKdAuDaten rahmenAuftrag = AbSimKdAuPosDaten.getCache().get(verkaufsposition.getIdRahmenposition()).getKdAu();
              if (rahmenAuftrag != null)
                if (!list.contains(rahmenAuftrag.getIdentnummer()))
                  list.add(rahmenAuftrag.getIdentnummer());
            }
        if (list.size() > 1) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (String s : list)
            htmlString += s + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else if (list.size() == 1) {
          copy.setValueColumn(list.get(0));
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The order's own customer wins. Without one, every customer in getKdList is listed in the
      // tooltip behind "*", even if there is only one. An empty list shows an empty string.
      AbSimKdStamm kunde = job.getAuKunde();
      copy.setToolTipText("");
      if (kunde != null) {
        copy.setValueColumn(kunde.getSuchwort());
      }
      else {
        if (job.getKdList().size() > 0) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (AbSimKdStamm k : job.getKdList())
            htmlString += k.getSuchwort() + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getMenge());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getOffeneMenge());
    }
    // SUCHWORT shows the same value as the KUNDE column above, following the same rules.
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_SUCHWORT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      AbSimKdStamm kunde = job.getAuKunde();
      copy.setToolTipText("");
      if (kunde != null) {
        copy.setValueColumn(kunde.getSuchwort());
      }
      else {
        if (job.getKdList().size() > 0) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (AbSimKdStamm k : job.getKdList())
            htmlString += k.getSuchwort() + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_JOB_IDENT_NR";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Like KUNDENAUFTRAG, except that the fallback list does not remove duplicate Identnummer
      // values. A single sales order listed twice therefore shows "*" instead of its number.
      AbSimKdAuDaten auftrag = AbSimKdAuDaten.getCache().get(job.getIdKundenAuftrag());
      copy.setToolTipText("");
      if (auftrag != null && !auftrag.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        copy.setValueColumn(auftrag.getIdentnummer());
      }
      else {
        List<String> list = new ArrayList<>();
        for (AbSimKdAuDaten k : job.getKdAuList()) {
          if (!k.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
            list.add(k.getIdentnummer());
        }
        if (list.size() > 1) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (String s : list)
            htmlString += s + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else if (list.size() == 1) {
          copy.setValueColumn(list.get(0));
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_IDENT_NR";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Same rules as SUCHWORT, but showing the customer identification number.
      AbSimKdStamm kunde = job.getAuKunde();
      copy.setToolTipText("");
      if (kunde != null) {
        copy.setValueColumn(kunde.getKundenidentnummer());
      }
      else {
        if (job.getKdList().size() > 0) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (AbSimKdStamm k : job.getKdList())
            htmlString += k.getKundenidentnummer() + "<br>";
          copy.setToolTipText(htmlString + "</html>");
        }
        else
          copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_MENGE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getMenge());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_OFFEN";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getOffeneMenge());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getPrio());
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getApsfprio());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // SPAET shows the signed gap AuEnde minus the reference end date as a colored duration. The
      // value is null when AuEnde is not positive.
      long refTermin = job.getReferenzEndTermin();
      SimColoredDuration coloredDuration = null;

      long auListeEnde = job.getAuEnde();
      if (auListeEnde > 0) {
        long luecke = auListeEnde - refTermin;
        Color numberColor = null;
        // Millisekunden pro Tag
        int jobSpaet = Integer.parseInt(String.valueOf((luecke / 86400000L)));

        // Days are truncated toward zero. For example, 2.5 days late is 216000000 ms, which gives
        // 2. The loop has no break, so the last entry with from <= days <= to decides the color,
        // with both bounds inclusive.
        List<SimDesignEntry> lateList = SimV.getSimSettings().getSimJobLateColorList();
        for (SimDesignEntry le : lateList) {
          if ((le.getFromValueInt() <= jobSpaet) && (jobSpaet <= le.getToValueInt())) {
            numberColor = new Color(le.getRed(), le.getGreen(), le.getBlue());
          }
        }
        if (numberColor == null) {
          // The fallback checks the raw millisecond gap, not the truncated days. Even a gap of a
          // few hours late gets the late color.
          if ((auListeEnde - refTermin) > 0) {
            numberColor = SimLayoutManager.getLateColorWithoutAlpha();
          }
          else {
            numberColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
          }
        }
        // The chosen color is rebuilt with the alpha that SimColoredDuration supplies, so only its
        // RGB parts come from the settings or SimLayoutManager.
        Color spaetColor = new Color(numberColor.getRed(), numberColor.getGreen(),
            numberColor.getBlue(), SimColoredDuration.getAlpha());
        coloredDuration = new SimColoredDuration(auListeEnde - refTermin, spaetColor);
      }

      copy.setValueColumn(coloredDuration);
    }
    // Zusatzspalten zum Artikel
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Shows the article's drawing number, or an empty string when the order has no article.
      if (job.getAuArtikel() != null)
        copy.setValueColumn(job.getAuArtikel().getZeichnungsnummer());
      else
        copy.setValueColumn("");
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      Color numberColor = null;
      // The quantity is always shown. It gets the KUNMENGE color only when it is positive, and a
      // null color otherwise. PLANMENGE and MINDESTBESTANDSMENGE below follow the same rule with
      // their own colors.
      if (job.getKunmenge() > 0)
        numberColor = SimLayoutManager.getKunmgeColor();
      copy.setValueColumn(new SimColoredQuantity(job.getKunmenge(), numberColor));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);

      Color numberColor = null;
      if (job.getPlanmenge() > 0)
        numberColor = SimLayoutManager.getPlanmgeColor();

      copy.setValueColumn(new SimColoredQuantity(job.getPlanmenge(), numberColor));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      Color numberColor = null;
      if (job.getMindestbestandsmenge() > 0)
        numberColor = SimLayoutManager.getMindestbestandsmgeColor();
      copy.setValueColumn(new SimColoredQuantity(job.getMindestbestandsmenge(), numberColor));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The date is set only for a positive timestamp. Otherwise the value is null and the text
      // and popup views skip it.
      if (job.getMindestbestandsmengedat() > 0)
        copy.setValueColumn(new Date(job.getMindestbestandsmengedat()));
      else
        copy.setValueColumn(null);
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getId());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getSimNotiz());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getFreitext());
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getLagergruppe());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getAbnrpo());
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Boolean flags are shown as the localized strings under MODUL_ADMIN_LB_TRUE and
      // MODUL_ADMIN_LB_FALSE. PRODPLAN_WRITTEN and FIX below use the same lookup.
      if (job.isApsgeplant())
        copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
      else
        copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(new Date(job.getBdterm()));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getSimprio());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // Only the platform's own line separator is replaced by a space, so a multi-line text fits
      // on one table line.
      copy.setValueColumn(job.getPositionstext().replace(System.getProperty("line.separator"), " "));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The material availability value becomes part of a settings key, and the localized text
      // stored under that key is shown.
      copy.setValueColumn(AppSettings
          .getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + job.getMaterialAvailability()));
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      if (job.isProdplanWritten())
        copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
      else
        copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_FIX";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      if (job.isVorgangFix())
        copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
      else
        copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // For the order's own non-blanket position, its LtermWritten flag is shown as localized
      // true/false. Otherwise "*" is shown with a tooltip line per non-blanket position, giving
      // its Verwendung and flag.
      AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
      copy.setToolTipText("");
      if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        if (valueAbSimKdAuPosDaten.isLtermWritten())
          copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
        else
          copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
      }
      else {
        if (job.getKdAuPosList().size() > 0) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (AbSimKdAuPosDaten auftragsposition : job.getKdAuPosList()) {
            if (auftragsposition.getKdAu() != null && !auftragsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
              if (auftragsposition.isLtermWritten()) {
                htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
              }
              else {
                htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
              }
            }
          }
          htmlString += "</html>";

          copy.setToolTipText(htmlString);
          // If no position passed the non-blanket filter, the HTML is just "<html></html>". Both
          // value and tooltip are then cleared so that no empty "*" remains.
          if (htmlString.equals("<html></html>")) {
            copy.setToolTipText("");
            copy.setValueColumn("");
          }
        }
        else {
          copy.setValueColumn("");
        }
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // This column is only filled for primary-demand orders. Other orders show an empty string.
      if (job.isPrimaerbedarf()) {
        AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
        copy.setToolTipText("");
        if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
          // A positive APS simulation date from the direct non-blanket position is shown as a
          // Date. Otherwise the localized MODUL_FIL_OP_LEER text is shown.
          if (valueAbSimKdAuPosDaten.getApssimterm() > 0)
            copy.setValueColumn(new Date(valueAbSimKdAuPosDaten.getApssimterm()));
          else
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
        }
        else {
          // Without a usable direct position, each non-blanket position adds a tooltip line with
          // its Verwendung and its formatted date, or the empty-date text. An order with no
          // positions shows the empty-date text instead of an empty string.
          if (job.getKdAuPosList().size() > 0) {
            copy.setValueColumn("*");
            String htmlString = "<html>";
            for (AbSimKdAuPosDaten auftragsposition : job.getKdAuPosList()) {
              if (auftragsposition.getKdAu() != null && !auftragsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (auftragsposition.getApssimterm() > 0) {
                  htmlString += auftragsposition.getVerwendung() + " " + SimDate.getDateAsStringLong(auftragsposition.getApssimterm()) + "<br>";
                }
                else {
                  htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
                }
              }
            }
            htmlString += "</html>";

            copy.setToolTipText(htmlString);
            // If every position was a blanket order, the tooltip stays "<html></html>", and the
            // "*" and tooltip are cleared.
            if (htmlString.equals("<html></html>")) {
              copy.setToolTipText("");
              copy.setValueColumn("");
            }
          }
          else {
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
          }
        }
      }
      else {
        copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // APSSIMTERM_MODIFIED follows the APSSIMTERM rules, using the position's last-modified
      // timestamp.
      if (job.isPrimaerbedarf()) {
        AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
        copy.setToolTipText("");
        if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
          if (valueAbSimKdAuPosDaten.getApssimtermLastmodified() > 0)
            copy.setValueColumn(new Date(valueAbSimKdAuPosDaten.getApssimtermLastmodified()));
          else
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
        }
        else {
          if (job.getKdAuPosList().size() > 0) {
            copy.setValueColumn("*");
            String htmlString = "<html>";
            for (AbSimKdAuPosDaten auftragsposition : job.getKdAuPosList()) {
              if (auftragsposition.getKdAu() != null && !auftragsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (auftragsposition.getApssimtermLastmodified() > 0) {
                  htmlString += auftragsposition.getVerwendung() + " " + SimDate.getDateAsStringLong(auftragsposition.getApssimtermLastmodified())
                      + "<br>";
                }
                else {
                  htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
                }
              }
            }
            htmlString += "</html>";

            copy.setToolTipText(htmlString);
            if (htmlString.equals("<html></html>")) {
              copy.setToolTipText("");
              copy.setValueColumn("");
            }
          }
          else {
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
          }
        }
      }
      else {
        copy.setValueColumn("");
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // YSIMETERM follows the same rules with the position's getYsimeterm value.
      // YSIMETERM_MODIFIED below uses its last-modified timestamp.
      if (job.isPrimaerbedarf()) {
        AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
        copy.setToolTipText("");
        if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
          if (valueAbSimKdAuPosDaten.getYsimeterm() > 0)
            copy.setValueColumn(new Date(valueAbSimKdAuPosDaten.getYsimeterm()));
          else
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
        }
        else {
          if (job.getKdAuPosList().size() > 0) {
            copy.setValueColumn("*");
            String htmlString = "<html>";
            for (AbSimKdAuPosDaten auftragsposition : job.getKdAuPosList()) {
              if (auftragsposition.getKdAu() != null && !auftragsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (auftragsposition.getYsimeterm() > 0) {
                  htmlString += auftragsposition.getVerwendung() + " " + SimDate.getDateAsStringLong(auftragsposition.getYsimeterm()) + "<br>";
                }
                else {
                  htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
                }
              }
            }
            htmlString += "</html>";

            copy.setToolTipText(htmlString);
            if (htmlString.equals("<html></html>")) {
              copy.setToolTipText("");
              copy.setValueColumn("");
            }
          }
          else {
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
          }
        }
      }
      else {
        copy.setValueColumn("");
      }
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key));
      map.put(key, copy);
      if (job.isPrimaerbedarf()) {
        AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
        copy.setToolTipText("");
        if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
          if (valueAbSimKdAuPosDaten.getYsimetermLastmodified() > 0)
            copy.setValueColumn(new Date(valueAbSimKdAuPosDaten.getYsimetermLastmodified()));
          else
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
        }
        else {
          if (job.getKdAuPosList().size() > 0) {
            copy.setValueColumn("*");
            String htmlString = "<html>";
            for (AbSimKdAuPosDaten auftragsposition : job.getKdAuPosList()) {
              if (auftragsposition.getKdAu() != null && !auftragsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (auftragsposition.getYsimetermLastmodified() > 0) {
                  htmlString += auftragsposition.getVerwendung() + " " + SimDate.getDateAsStringLong(auftragsposition.getYsimetermLastmodified())
                      + "<br>";
                }
                else {
                  htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
                }
              }
            }
            htmlString += "</html>";

            copy.setToolTipText(htmlString);
            if (htmlString.equals("<html></html>")) {
              copy.setToolTipText("");
              copy.setValueColumn("");
            }
          }
          else {
            copy.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
          }
        }
      }
      else {
        copy.setValueColumn("");
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // APSTERMOK uses the same direct-position-or-tooltip rules as LTERM_WRITTEN, applied to the
      // position's isApstermok flag.
      AbSimKdAuPosDaten valueAbSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
      copy.setToolTipText("");
      if (valueAbSimKdAuPosDaten != null && valueAbSimKdAuPosDaten.getKdAu() != null && !valueAbSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        if (valueAbSimKdAuPosDaten.isApstermok())
          copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
        else
          copy.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
      }
      else {
        if (job.getKdAuPosList().size() > 0) {
          copy.setValueColumn("*");
          String htmlString = "<html>";
          for (AbSimKdAuPosDaten auftragsposition : job.getKdAuPosList()) {
            if (auftragsposition.getKdAu() != null && !auftragsposition.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
              if (auftragsposition.isApstermok()) {
                htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
              }
              else {
                htmlString += auftragsposition.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
              }
            }
          }
          htmlString += "</html>";

          copy.setToolTipText(htmlString);
          if (htmlString.equals("<html></html>")) {
            copy.setToolTipText("");
            copy.setValueColumn("");
          }
        }
        else {
          copy.setValueColumn("");
        }
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      boolean simStatus = false;
      // isYfpbnoaps takes precedence and shows its own status text. Otherwise NOSIM is shown if at
      // least one operation has no resources, and an empty string if all operations have
      // resources.
      boolean apsPlan = job.isYfpbnoaps();
      for (Integer seqno : job.getAgMap().keySet()) {
        AbSimAgDaten agDaten = job.getAgMap().get(seqno);
        if (agDaten.getRessList().size() == 0)
          simStatus = true;

      }
      if (apsPlan) {
        copy.setValueColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PLANNINGSTATUS_YFPBNOAPS"));
      }
      else {
        if (simStatus) {
          copy.setValueColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PLANNINGSTATUS_NOSIM"));
        }
        else {
          copy.setValueColumn("");
        }
      }
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      ImageIcon icon = null;
      String labelValue = "";
      // A text is shown only if the article has a non-empty Sperrwirkung and a setting exists for
      // its upper-cased key. Only "LOCKED" and "NOTE" also get an icon. Any other value gets a
      // text with a null icon.
      if (job.getAuArtikel() != null && !job.getAuArtikel().getSperrwirkung().equals("")
          && AppSettings.getSetting(
              "MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + job.getAuArtikel().getSperrwirkung().toUpperCase()) != null) {
        labelValue = AppSettings.getSetting(
            "MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + job.getAuArtikel().getSperrwirkung().toUpperCase());
        if (job.getAuArtikel().getSperrwirkung().toUpperCase().equals("LOCKED"))
          icon = SimIcon.sperrwirkungLocked;
        else if (job.getAuArtikel().getSperrwirkung().toUpperCase().equals("NOTE"))
          icon = SimIcon.sperrwirkungNote;
      }
      copy.setValueColumn(new SimIconText(icon, labelValue));
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // SPERRGRUND, SPERRHINWEIS and SPERRKONFIGURATION each show the matching article field, or
      // an empty string without an article.
      if (job.getAuArtikel() != null)
        copy.setValueColumn(job.getAuArtikel().getSperrgrund());
      else
        copy.setValueColumn("");
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      if (job.getAuArtikel() != null)
        copy.setValueColumn(job.getAuArtikel().getSperrhinweis());
      else
        copy.setValueColumn("");
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      if (job.getAuArtikel() != null)
        copy.setValueColumn(job.getAuArtikel().getSperrkonfiguration());
      else
        copy.setValueColumn("");
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn(job.getVerwerbtxt());
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      // The empty default is written first, and then written again or replaced depending on
      // whether the article exists. The same applies to the other article columns below.
      copy.setValueColumn("");
      AbSimArtikelStamm aStamm = job.getAuArtikel();
      if (aStamm != null)
        copy.setValueColumn(aStamm.getBasisartikelname());
      else
        copy.setValueColumn("");
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      AbSimArtikelStamm aStamm = job.getAuArtikel();
      if (aStamm != null)
        copy.setValueColumn(aStamm.getArtikelindex());
      else
        copy.setValueColumn("");
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      AbSimArtikelStamm aStamm = job.getAuArtikel();
      if (aStamm != null)
        copy.setValueColumn(aStamm.getArtikelstatus());
      else
        copy.setValueColumn("");
    }
    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT";

    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      AbSimArtikelStamm aStamm = job.getAuArtikel();
      if (aStamm != null)
        copy.setValueColumn(aStamm.getBasisartikelsuchwort());
      else
        copy.setValueColumn("");
    }

    key = "Sim" + modul + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER";
    if (SimColumnValue.getCache().get(key) != null) {
      SimColumnValue copy = new SimColumnValue(
          SimColumnValue.getCache().get(key));
      map.put(key, copy);
      copy.setValueColumn("");
      AbSimArtikelStamm aStamm = job.getAuArtikel();
      if (aStamm != null)
        copy.setValueColumn(aStamm.getBasisartikelnummer());
      else
        copy.setValueColumn("");
    }

    // Hier kommen die Custom Columns
    // Fertigungsvorschlagsspalten
    for (int count = 0; count < AbSimCustomFertigungsvorschlag.getFieldLength(); count++) {
      // Custom production-proposal fields use the key "Sim" + modul + "ColumnModel_" + simple
      // class name + field variable name, and are looked up by the order's id. The value stays
      // null when the order has no custom record.
      AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);

        Object value = null;
        if (AbSimCustomFertigungsvorschlag.getCache().get(job.getId()) != null) {
          value = AbSimCustomFertigungsvorschlag.getCache().get(job.getId()).getValue(count);
          // Raw custom values are converted for display: Long becomes a Date built from that
          // timestamp, and Boolean becomes the localized true/false text. Other types are passed
          // through unchanged. Every custom loop below applies the same conversion.
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }
    // Kundenfelder
    for (int count = 0; count < AbSimCustomKunde.getFieldLength(); count++) {
      AbSimDataCustomField field = AbSimCustomKunde.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);
        Object value = null;
        // Customer custom fields need both the order's customer and a custom record for that
        // customer's id. Otherwise the value is null.
        if (job.getAuKunde() != null && AbSimCustomKunde.getCache().get(job.getAuKunde().getId()) != null) {
          value = AbSimCustomKunde.getCache().get(job.getAuKunde().getId()).getValue(count);
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }
    // Verkaufsauftragsspalten
    for (int count = 0; count < AbSimCustomVerkaufsauftrag.getFieldLength(); count++) {
      AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);
        Object value = null;
        // Sales-order custom fields are keyed by the order's getIdKundenAuftrag.
        if (AbSimCustomVerkaufsauftrag.getCache().get(job.getIdKundenAuftrag()) != null) {
          value = AbSimCustomVerkaufsauftrag.getCache().get(job.getIdKundenAuftrag()).getValue(count);
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }
    // Verkaufspositionsspalten
    for (int count = 0; count < AbSimCustomVerkaufsposition.getFieldLength(); count++) {
      AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);
        Object value = null;
        // Sales-position custom fields are keyed by the order's getIdAuftragspos.
        if (AbSimCustomVerkaufsposition.getCache().get(job.getIdAuftragspos()) != null) {
          value = AbSimCustomVerkaufsposition.getCache().get(job.getIdAuftragspos()).getValue(count);
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }
    // Artikelfelder
    for (int count = 0; count < AbSimCustomArtikel.getFieldLength(); count++) {
      AbSimDataCustomField field = AbSimCustomArtikel.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);
        Object value = null;
        // Article custom fields need an article on the order and a custom record under that
        // article's id.
        if (job.getAuArtikel() != null && AbSimCustomArtikel.getCache().get(job.getAuArtikel().getId()) != null) {
          value = AbSimCustomArtikel.getCache().get(job.getAuArtikel().getId()).getValue(count);
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }
    // Abteilungsfelder
    for (int count = 0; count < AbSimCustomAbteilung.getFieldLength(); count++) {
      AbSimDataCustomField field = AbSimCustomAbteilung.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);
        Object value = null;
        // Department custom fields need a department on the order and a custom record for its id.
        if (job.getAbteilung() != null && AbSimCustomAbteilung.getCache().get(job.getAbteilung().getId()) != null) {
          value = AbSimCustomAbteilung.getCache().get(job.getAbteilung().getId()).getValue(count);
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }
    // Betriebsauftragsfelder
    for (int count = 0; count < AbSimCustomBetriebsauftrag.getFieldLength(); count++) {
      AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(count);
      key = "Sim" + modul + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName()
          + field.getVarName();
      if (SimColumnValue.getCache().get(key) != null) {
        SimColumnValue copy = new SimColumnValue(
            SimColumnValue.getCache().get(key));
        map.put(key, copy);
        Object value = null;
        // Production-order custom fields are keyed by the order's getIdBA.
        if (AbSimCustomBetriebsauftrag.getCache().get(job.getIdBA()) != null) {
          value = AbSimCustomBetriebsauftrag.getCache().get(job.getIdBA()).getValue(count);
          if (value instanceof Long)
            value = new Date((Long) value);
          else if (value instanceof Boolean) {
            if ((Boolean) value)
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
        copy.setValueColumn(value);
      }
    }

    // Any template for this module that none of the blocks above filled, for example a column from
    // another data type, is added with a null value. This way the result has exactly one entry per
    // template key with this module's prefix.
    Iterator<String> i = SimColumnValue.getCache().keySet().iterator();
    while (i.hasNext()) {
      String key2 = i.next();
      if (key2.startsWith("Sim" + modul + "ColumnModel_")) {
        // Entries already filled above are left as they are. Only missing keys get a null-valued
        // copy.
        if (map.get(key2) == null) {
          SimColumnValue copy = new SimColumnValue(SimColumnValue.getCache().get(key2));
          map.put(key2, copy);
          copy.setValueColumn(null);
        }
      }
    }

    return map;
  }

  // Berechnung der Verspaetung
  private long getVerspaetung() {
    // Returns the latest operation end minus the reference end date, in milliseconds. The result
    // is positive when late, negative when early, and 0 when either value is not positive.
    long verspaetungInTagen = 0;
    long refEnde = job.getReferenzEndTermin();
    long maxAGEnde = 0;
    for (Integer seqno : job.getAgMap().keySet()) {
      AbSimAgDaten agDaten = job.getAgMap().get(seqno);
      // For an operation whose total end is still 0, getTloAgAll is called on its cached
      // SimAgDaten before getGesamtEnde is read again on the next line. Operations without a cache
      // entry are just read as they are.
      if (agDaten.getGesamtEnde() == 0) {
        SimAgDaten sa = SimAgDaten.getCache().get(agDaten.getId());
        if (sa != null)
          sa.getTloAgAll();
      }
      if (agDaten.getGesamtEnde() > maxAGEnde)
        maxAGEnde = agDaten.getGesamtEnde();
    }
    // Both values must be positive. For example, maxAGEnde 500 and refEnde 300 give 200, while
    // refEnde 0 gives 0.
    if (maxAGEnde > 0 && refEnde > 0)
      verspaetungInTagen = maxAGEnde - refEnde;
    return verspaetungInTagen;
  }

  /**
   * Signed millisecond gap between the given timestamp and the reference end date. There is no
   * check on either value, so a reference date of 0 returns the timestamp itself.
   */
  private long getVerspaetung(long zeitpunkt) {
    long verspaetungInTagen = 0;
    long refEnde = job.getReferenzEndTermin();
    verspaetungInTagen = zeitpunkt - refEnde;
    return verspaetungInTagen;
  }

  /**
   * Whole days of delay from getVerspaetung, truncated toward zero. For example, -36 hours gives
   * -1. The parseInt round trip throws NumberFormatException if the day count does not fit in an
   * int.
   */
  public int getTageVerspaetung() {
    int verspaetungInTagen = 0;
    verspaetungInTagen = Integer.parseInt(String.valueOf((getVerspaetung() / 86400000L)));
    return verspaetungInTagen;
  }

  /**
   * Day count of the gap between occupationEnd and the reference end date, truncated toward zero.
   * The SIMSTART and SIMENDE columns use it to pick a color.
   */
  public int getTageVerspaetung(long occupationEnd) {
    int verspaetungInTagen = 0;
    verspaetungInTagen = Integer
        .parseInt(String.valueOf((getVerspaetung(occupationEnd) / 86400000L)));
    return verspaetungInTagen;
  }

  @Override
  public String getTitel() {
    // The title is the order's simulation key.
    return job.getSimKey();
  }

  @Override
  public JLabel getLabel() {
    // The label has no text. Only its icon carries information: whether any operation has
    // predecessors and whether any operation that is not flagged yfpbnoaps has no resources.
    JLabel coloredDuration = new JLabel("");
    boolean predecessor = false;
    boolean noSimulated = false;
    for (Integer seqNumber : job.getAgMap().keySet()) {
      AbSimAgDaten agDaten = job.getAgMap().get(seqNumber);
      if (agDaten.getVorgaengerAgList().size() > 0)
        predecessor = true;
      // An operation without resources counts as not simulated only if its order is not flagged
      // yfpbnoaps.
      if (agDaten.getRessList().size() == 0 && !agDaten.getAgAuftrag().isYfpbnoaps())
        noSimulated = true;
    }
    // If both conditions hold, the combined icon is used. If neither holds, the label has no icon,
    // and the relation column then wraps a null icon.
    if (predecessor && noSimulated)
      coloredDuration.setIcon(SimIcon.predecessorIconJobNoSimulated);
    else if (predecessor)
      coloredDuration.setIcon(SimIcon.predecessorIconJob);
    else if (noSimulated)
      coloredDuration.setIcon(SimIcon.noSimulatedIcon);
    return coloredDuration;
  }

  @Override
  public int getOrder() {
    // Items are sorted by the order's priority.
    return job.getPrio();
  }

  /**
   * Returns the shared static map itself, so changes made by the caller affect every instance.
   */
  public static Map<String, SimJobDaten> getCache() {
    return cache;
  }

  @Override
  public AbSimAuDaten getBO() {
    // Returns the order attached by setBO, or null before that.
    return job;
  }

  @Override
  public void setBO(ISimBusinessObject object) {
    // The object must be an AbSimAuDaten, otherwise the cast throws ClassCastException. The order
    // is then registered under "V" in SimBasic's mapping, with this view as its value.
    job = (AbSimAuDaten) object;
    SimBasic.getMappingObjects("V").put(job, this);
  }

  @Override
  public List<ITimelineObject> getCustomerTLOs() {
    // Always a new empty list. This object supplies no customer timeline objects here.
    return new ArrayList<ITimelineObject>();
  }

  @Override
  public boolean isSelected() {
    // Reports the flag held by this instance, which is true unless setSelected changed it.
    return selected;
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public Map<String, ISimModulGuiObject> getGuiCache() {
    // Returns a new HashMap with the same keys and views as the static cache. Adding to or
    // removing from the result leaves the cache unchanged, but the views themselves are shared.
    Map<String, ISimModulGuiObject> result = new HashMap<>();
    for (String key : cache.keySet()) {
      result.put(key, cache.get(key));
    }
    return result;
  }
}
