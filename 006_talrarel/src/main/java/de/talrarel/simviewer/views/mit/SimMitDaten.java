/*
 * Wraps one AbSimAbteilungStamm record as a GUI object for the Gantt views. It fills copies of the
 * shared SimColumnValue templates with the record's values, and turns the visible ones into a
 * tab-separated text or a popup. setBO stores the wrapper in a static cache keyed by the record
 * id, and createSecondaryModelDaten marks cached wrappers selected when given resources or jobs
 * reach their record. createSimAbtMaAOList sums the staff demand of work steps on the record's
 * resources into a step profile of SimMitMaAO intervals, which getTLOs and getMaxUsed report.
 * Until createSimAbtMaAOList runs, getTLOs is empty and getMaxUsed is 0.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimMitDaten implements ISimModulGuiObject
{
  // Cache
  private static final Map<String, SimMitDaten> cache = new HashMap<String, SimMitDaten>();
  
  // Baustein
  private AbSimAbteilungStamm abtlg = null;
  /**
   * Replaced, not appended to, on each createSimAbtMaAOList run, so intervals from an older run
   * never mix with new ones.
   */
  private List<SimMitMaAO> aoList = new ArrayList<SimMitMaAO>();
  /**
   * Largest summed demand among the current intervals; reset to 0 at the start of every rebuild.
   */
  private float maxUsed = 0F;
  // Selected ?
  private boolean selected = true;
  /**
   * Stays "" until setBO runs, so getId and the cache key depend on setBO having been called.
   */
  private String id = "";

  // -------------------------------------------------------
  // Konstruktor
  // -------------------------------------------------------
  public SimMitDaten(AbSimAbteilungStamm _abtlg)
  {
    super();
    // Only stores the record: it does not set id or register in the cache, which setBO does.
    this.abtlg = _abtlg;
  }

  /**
   * Emits one "label<TAB>value" line per visible column with index >= 0, in ascending index order.
   * The badge column V_LB_ABTEILUNG and columns with an empty abstract name are left out.
   */
  @Override
  public String getShortComment(String view)
  {
    StringBuffer comment = new StringBuffer();
    
    Map<Integer, SimColumnValue> cvHash = new HashMap<Integer, SimColumnValue>();
    // If the view yields no columns, a SimMitColumnModel is constructed and the column values are
    // read again below.
    if(getColumnValues(view).size() == 0)
    {
      new SimMitColumnModel();
    }

    Map<String, SimColumnValue> hm = getColumnValues(view);
    SimColumnValue scv;
    for(String scm: hm.keySet())
    {
      scv = hm.get(scm);
      if(scv.getIndexColumn() >= 0 && scv.isVisible())
      {
        if(!scv.getAbstractNameColumn().equals("") && !scv.getAbstractNameColumn().equals("V_LB_ABTEILUNG"))
          cvHash.put(scv.getIndexColumn(), scv);
      }
    }

    String _column = null;
    List<Integer> order = new ArrayList<Integer>();
    order.addAll(cvHash.keySet());
    // Sorting the indices fixes the output order, e.g. indices 5, 1, 3 give lines for 1, then 3,
    // then 5.
    Collections.sort(order);
    for(Integer i: order)
    {
      scv = cvHash.get(i);
      _column = null;
      if(!scv.isCustomColumn())
      {
        // Standard columns take their label from AppSettings under the abstract name; custom
        // columns use their own name as the label.
        _column = AppSettings.getSetting(scv.getAbstractNameColumn());
      }
      else
      {
        _column = scv.getNameColumn();
      }
      // Columns without a label or without a value produce no line at all.
      if(_column == null || scv.getValueColumn() == null)
        continue;
      String value = scv.getValueColumn().toString();
      if(scv.getValueColumn() instanceof Date)
      {
        value = SimDate.getDateAsStringLong(((Date)scv.getValueColumn()).getTime());
      }
      comment.append(_column).append("\t").append(value).append("\n");
    }

    return comment.toString();
  }
  
  /**
   * Filters and orders columns exactly like getShortComment, but each column adds a label entry
   * and a value entry that carries the column's color and tooltip. SimMitMaAO calls it with view
   * "mit".
   */
  public SimPopupObject getPopupObject(String viewer)
  {
    SimPopupObject popupObject = new SimPopupObject();

    Map<Integer, SimColumnValue> cvHash = new HashMap<Integer, SimColumnValue>();
    if(getColumnValues(viewer).size() == 0)
    {
      new SimMitColumnModel();
    }

    Map<String, SimColumnValue> hm = getColumnValues(viewer);
    SimColumnValue scv;
    for(String scm: hm.keySet())
    {
      scv = hm.get(scm);
      if(scv.getIndexColumn() >= 0 && scv.isVisible())
      {
        if(!scv.getAbstractNameColumn().equals("") && !scv.getAbstractNameColumn().equals("V_LB_ABTEILUNG"))
          cvHash.put(scv.getIndexColumn(), scv);
      }
    }
    
    String column = null;
    List<Integer> order = new ArrayList<Integer>();
    order.addAll(cvHash.keySet());
    Collections.sort(order);
    
    for(Integer i: order)
    {
      scv = cvHash.get(i);
      column = null;
      if(!scv.isCustomColumn())
      {
        column = AppSettings.getSetting(scv.getAbstractNameColumn());
      }
      else
      {
        column = scv.getNameColumn();
      }
      if(column == null || scv.getValueColumn() == null)
        continue;
      
      String value = scv.getValueColumn().toString();
      if(scv.getValueColumn() instanceof Date)
      {
        value = SimDate.getDateAsStringLong(((Date) scv.getValueColumn()).getTime());
      }
      popupObject.add(new SimPopupEntry(column), new SimPopupEntry(value, scv.getColor(),
              scv.getToolTipText()));
    }

    return popupObject;
  }

  /**
   * Collects the record ids reachable from the given resource keys and job keys, then sets the
   * selection of every cached wrapper. The ids are found directly from resources, and from jobs
   * through each work step's resource list, plus the movement target resources when the step is
   * movable.
   */
  public static void createSecondaryModelDaten(List<String> keyListRes, List<String> list)
  {
    List<String> selectedObjects = new ArrayList<String>();

    AbSimAbteilungStamm abteilung;
    if(keyListRes.size() > 0)
    {
      for(String s: keyListRes)
      {
        abteilung = ((AbSimRSDaten)(AbSimRSDaten.getCache().get(s))).getAbteilung();
        if(abteilung == null) continue;
        // The contains check keeps each id once, since several resources can share one record.
        if(!selectedObjects.contains(abteilung.getId()))
          selectedObjects.add(abteilung.getId());
      }
    }

    SimJobDaten simJobDaten;
    if(list.size() > 0)
    {
      for(String s: list)
      {
        simJobDaten = (SimJobDaten)(SimJobDaten.getCache().get(s));
        // Job keys with no cached SimJobDaten are skipped.
        if(simJobDaten == null) continue;
        for(AbSimAgDaten ag: simJobDaten.getBO().getAgMap().values())
        {
          SimAgDaten simag = (SimAgDaten)SimAgDaten.getCache().get(ag.getId());
          for(AbSimRSDaten mgr: ag.getRessList())
          {
            abteilung = mgr.getAbteilung();
            if(abteilung == null) continue;
            if(!selectedObjects.contains(abteilung.getId()))
              selectedObjects.add(abteilung.getId());
          }
          
          // Verschiebezeitraum
          if(simag != null && simag.alt_isMovableAgOverResources())
          {
            for(Integer pos: simag.alt_getTargetResourcesAgOfMovement().keySet())
            {
              // The double cast only satisfies the compiler; each element is still cast to
              // AbSimRSDaten as the loop reads it.
              for(AbSimRSDaten mgr: (List<AbSimRSDaten>)(List)simag.alt_getTargetResourcesAgOfMovement().get(pos))
              {
                abteilung = mgr.getAbteilung();
                if(abteilung == null) continue;
                if(!selectedObjects.contains(abteilung.getId()))
                  selectedObjects.add(abteilung.getId());
              }
            }
          }
        }
      }
    }

    // Every cached wrapper is first deselected, so with both lists empty all wrappers end up
    // unselected.
    for(String cmID: cache.keySet())
    {
      cache.get(cmID).setSelected(false);
      if(selectedObjects.contains(cmID))
      {
        cache.get(cmID).setSelected(true);
      }
    }
  }

  @Override
  public boolean isSelected()
  {
    return selected;
  }

  @Override
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  @Override
  public List<ITimelineObject> getCustomerTLOs()
  {
    // Always a fresh empty list.
    List<ITimelineObject> retList = new ArrayList<ITimelineObject>();
    return retList;
  }

  /**
   * bo must be a non-null AbSimAbteilungStamm, or the cast or abtlg.getId() throws. It also
   * registers this wrapper in SimBasic's "V" mapping and in the static cache.
   */
  @Override
  public void setBO(ISimBusinessObject bo)
  {
    this.abtlg = (AbSimAbteilungStamm)bo;
    SimBasic.getMappingObjects("V").put(abtlg, this);
    this.id = abtlg.getId();
    
    cache.put(id, this);
  }

  @Override
  public JLabel getLabel()
  {
    JLabel lb = new JLabel("");
    lb.setIcon(SimIcon.personalsicht);
    return lb;
  }

  private SimBadge getBadge()
  {
    // The badge shows the record's getAnzahlMaschinen count and fills the V_LB_ABTEILUNG column.
    return new SimBadge(getBO().getAnzahlMaschinen());
  }

  @Override
  public int getOrder()
  {
    return 0;
  }

  @Override
  public Map<String, ISimModulGuiObject> getGuiCache()
  {
    // Returns a new map, so callers can add or remove keys without touching the static cache; the
    // wrappers inside are the same instances.
    Map<String, ISimModulGuiObject> retHash = new HashMap<String, ISimModulGuiObject>();
    for(String key: cache.keySet())
    {
      retHash.put(key, cache.get(key));
    }
    return retHash;
  }

  @Override
  public String getTitel()
  {
    return abtlg.getSimKey();
  }

  /**
   * @return the bo
   */
  @Override
  public AbSimAbteilungStamm getBO()
  {
    return abtlg;
  }

  @Override
  public Map<String, SimColumnValue> getColumnValues(String view)
  {
    // A new map is built per call and each template is copied, so callers may change the values
    // freely.
    Map<String, SimColumnValue> hm = new HashMap<String, SimColumnValue>();
    SimColumnValue scv = null;
    // Template keys are "Sim" + view + "ColumnModel_" + column name, e.g. view "mit" gives
    // "SimmitColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT". A column is filled only if its template
    // exists.
    String columnModel = "Sim"+ view + "ColumnModel_";

    if(SimColumnValue.getCache().get(columnModel+"V_LB_ABTEILUNG") != null)
    {
      // The badge column, the fixed columns and the custom columns are copied before their value
      // is set, so the shared cache entries keep no department's value.
      scv = new SimColumnValue((SimColumnValue)SimColumnValue.getCache().get(columnModel+"V_LB_ABTEILUNG"));
      hm.put(columnModel+"V_LB_ABTEILUNG", scv);
      scv.setValueColumn(getBadge());
    }
    
    if(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_IDENT_NR") != null)
    {
      scv = new SimColumnValue(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_IDENT_NR"));
      hm.put(columnModel+"MODUL_ABSIMABTDATEN_IDENT_NR", scv);
      scv.setValueColumn(abtlg.getIdentnummer());
    }

    if(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_SUCHWORT") != null)
    {
      scv = new SimColumnValue(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_SUCHWORT"));
      hm.put(columnModel+"MODUL_ABSIMABTDATEN_SUCHWORT", scv);
      scv.setValueColumn(abtlg.getSuchwort());
    }

    if(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_BEZEICHNUNG") != null)
    {
      scv = new SimColumnValue(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_BEZEICHNUNG"));
      hm.put(columnModel+"MODUL_ABSIMABTDATEN_BEZEICHNUNG", scv);
      scv.setValueColumn(abtlg.getAbteilungName());
    }

    if(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_OBJEKT_ID") != null)
    {
      scv = new SimColumnValue(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_OBJEKT_ID"));
      hm.put(columnModel+"MODUL_ABSIMABTDATEN_OBJEKT_ID", scv);
      scv.setValueColumn(abtlg.getId());
    }

    if(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_FREETEXT") != null)
    {
      scv = new SimColumnValue(SimColumnValue.getCache().get(columnModel+"MODUL_ABSIMABTDATEN_FREETEXT"));
      hm.put(columnModel+"MODUL_ABSIMABTDATEN_FREETEXT", scv);
      scv.setValueColumn(abtlg.getFreitext());
    }

    AbSimDataCustomField simDataCustomField = null;
    // Custom fields use the key prefix + "AbSimCustomAbteilung" + var name. The value at field
    // index i comes from this record's AbSimCustomAbteilung entry and stays null if the record has
    // no entry.
    for(int i=0; i<AbSimCustomAbteilung.getFieldLength(); i++)
    {
      simDataCustomField = AbSimCustomAbteilung.getField(i);
      if(SimColumnValue.getCache().get(columnModel+""+AbSimCustomAbteilung.class.getSimpleName() + simDataCustomField.getVarName()) != null)
      {
        scv = new SimColumnValue((SimColumnValue)SimColumnValue.getCache().get(columnModel+""+AbSimCustomAbteilung.class.getSimpleName() + simDataCustomField.getVarName()));
        hm.put(columnModel+""+AbSimCustomAbteilung.class.getSimpleName() + simDataCustomField.getVarName(), scv);
        Object value = null;
        if(AbSimCustomAbteilung.getCache().get(abtlg.getId()) != null)
        {
          value = ((AbSimCustomAbteilung)AbSimCustomAbteilung.getCache().get(abtlg.getId())).getValue(i);
          if(value instanceof Long)
          {
            // A Long is shown as a Date, read as epoch milliseconds.
            value = new Date((Long)value);
          }
          else
          if(value instanceof Boolean)
          {
            if((Boolean)value)
            {
              // A Boolean is shown as the localized true or false label from AppSettings.
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            }
            else
            {
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
            }
          }
        }
        scv.setValueColumn(value);
      }
    }

    // Any other template under this view's prefix gets a copy with a null value, so the map holds
    // every column of the view. Both text builders skip these null values.
    for(String key: SimColumnValue.getCache().keySet())
    {
      if(!key.startsWith(columnModel)) continue;
      if(hm.get(key) != null) continue;
      scv = new SimColumnValue((SimColumnValue)SimColumnValue.getCache().get(key));
      hm.put(key, scv);
      scv.setValueColumn(null);
    }

    return hm;
  }

  public static Map<String, SimMitDaten> getCache()
  {
    // Unlike getGuiCache, this returns the live static map itself.
    return cache;
  }

  public Collection<ITimelineObject> getTLOs()
  {
    // A new list on each call, holding the intervals of the last rebuild.
    List<ITimelineObject> list = new ArrayList<ITimelineObject>();
    for(SimMitMaAO ao: this.aoList)
    {
      list.add(ao);
    }
    return list;
  }

  public String getId()
  {
    return this.id;
  }

  /**
   * Synchronized on this wrapper, so two rebuilds of the same wrapper cannot interleave their
   * writes to aoList and maxUsed. It gathers every work step on the record's resources, turns each
   * fragment into a start and end demand change, merges changes that share a time, and then walks
   * the running sum.
   */
  public synchronized void createSimAbtMaAOList()
  {
    this.aoList = new ArrayList<SimMitMaAO>();
    this.maxUsed = 0F;

    // Sammeln aller AgDaten für die entsprechende MaschinenGruppe

    Map<String, SimAgDaten> agList = new HashMap<String, SimAgDaten>();
    Iterator<?> mgrIter = abtlg.getMgrList().iterator();
    while(mgrIter.hasNext())
    {
      AbSimRSDaten mgrDaten = (AbSimRSDaten)mgrIter.next();
      for(AbSimAgDaten ag: mgrDaten.getAgMap().keySet())
      {
        SimAgDaten simag = (SimAgDaten)SimAgDaten.getCache().get(ag.getId());
        if(simag != null)
        {
          if(ag.getGesamtEnde() == 0)
          {
            simag.getTloAgAll();
          }
          // Keyed by step id, so a step reached through two resources is counted once.
          agList.put(ag.getId(), simag);
        }
      }
    }

    SimAgDaten simag;
    List<SimMitDatenIncrDecr> increments = new ArrayList<SimMitDatenIncrDecr>();

    for(String ag: agList.keySet())
    {
      simag = agList.get(ag);
      for(SimJobAOAgFragment agFrag: simag.getTloAgAll().getFragments())
      {
        // WORK and SPLIT fragments add getPersonalbedarf at their start and remove it at their
        // end; RUEST and SETUP fragments use getPersonalbedarfRuesten instead. Other fragment
        // types add nothing.
        if(agFrag.getTyp().equals(SimJobAOAgFragment.FragmentTyp.WORK) || agFrag.getTyp().equals(SimJobAOAgFragment.FragmentTyp.SPLIT))
        {
          increments.add(new SimMitDatenIncrDecr(agFrag.getStartTime(), simag.getBO().getPersonalbedarf()));
          increments.add(new SimMitDatenIncrDecr(agFrag.getEndTime(), -1*simag.getBO().getPersonalbedarf()));
        }

        if(agFrag.getTyp().equals(SimJobAOAgFragment.FragmentTyp.RUEST) || agFrag.getTyp().equals(SimJobAOAgFragment.FragmentTyp.SETUP))
        {
          increments.add(new SimMitDatenIncrDecr(agFrag.getStartTime(), simag.getBO().getPersonalbedarfRuesten()));
          increments.add(new SimMitDatenIncrDecr(agFrag.getEndTime(), -1*simag.getBO().getPersonalbedarfRuesten()));
        }
      }
    }

    // Orders the changes by time only; the order among equal times does not matter because those
    // changes are summed next.
    Collections.sort(increments, new Comparator<SimMitDatenIncrDecr>(){

      @Override
      public int compare(SimMitDatenIncrDecr o1, SimMitDatenIncrDecr o2)
      {
        if(o1.getDate() < o2.getDate())
          return -1;
        if(o1.getDate() > o2.getDate())
          return 1;
        return 0;
      }
    });

    long akttime = 0L;
    float sumInc = 0F;
    List<SimMitDatenIncrDecr> incsUnique = new ArrayList<SimMitDatenIncrDecr>();
    if(SimBasic.getActualDataset("V") != null)
      SimBasic.getActualDataset("V").getStartHorizont("mit");

    // Änderungen zum gleichen Zeitpunkt zusammenfassen
    for(SimMitDatenIncrDecr incDec: increments)
    {
      if(incDec.getDate() != akttime)
      {
        if(sumInc != 0F)
        {
          incsUnique.add(new SimMitDatenIncrDecr(akttime, sumInc));
        }
        akttime = incDec.getDate();
        sumInc = 0F;
      }
      sumInc += incDec.getChange();
    }
    // Flushes the last group, which the loop only writes when a later time follows.
    if(sumInc != 0F)
    {
      incsUnique.add(new SimMitDatenIncrDecr(akttime, sumInc));
    }

    float summUsed = 0F;
    long startTime = 0L;
    if(SimBasic.getActualDataset("V") != null)
      SimBasic.getActualDataset("V").getStartHorizont("mit");
    // The running sum before each change point covers the span since the previous point. In the
    // example, 10 starts the sum at 3; 20 emits [10,20] with 3 and leaves 1; 30 emits [20,30] with
    // 1, and maxUsed becomes 3.
    for(SimMitDatenIncrDecr summedRes: incsUnique)
    {
      // Spans whose running sum is zero or below produce no interval, which leaves gaps in the
      // profile.
      if(summUsed > 0F)
      {
        long endTime = summedRes.getDate();
        TimeSpan tsColTimes = new TimeSpan(startTime, endTime);
        this.aoList.add(new SimMitMaAO(this, tsColTimes, summUsed));
        if(summUsed > maxUsed)
        {
          maxUsed = summUsed;
        }
      }
      summUsed += summedRes.getChange();
      startTime = summedRes.getDate();
    }
  }

  public float getMaxUsed()
  {
    return maxUsed;
  }

  /**
   * One timestamped demand change: positive at a fragment start, negative at its end, or the
   * merged sum for one time.
   */
  class SimMitDatenIncrDecr
  {
    private long date = 0L;
    private float change = 0F;
    public SimMitDatenIncrDecr(long date, float change)
    {
      super();
      this.date = date;
      this.change = change;
    }
    public long getDate()
    {
      return date;
    }
    public float getChange()
    {
      return change;
    }
  }
}
