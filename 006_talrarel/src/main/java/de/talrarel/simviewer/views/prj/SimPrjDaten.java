/*
 * Wraps one project business object for the viewer and turns its fields into column values per ERP
 * system. getColumnValues is the hub: for each column template found in SimColumnValue's cache
 * under the prefix "Sim" + erpSystem + "ColumnModel_", it builds a new column value and fills it
 * from the project, its custom fields or the resource badge. getShortComment and getPopupObject
 * both read that map, keep the visible indexed columns in index order and render them as
 * label/value pairs. setBO sets the id and registers the instance in the static cache that
 * getGuiCache and createSecondaryModelDaten walk. An instance built only through the constructor
 * keeps an empty id and is absent from that cache.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimPrjDaten implements ISimModulGuiObject {

  /**
   * Shared by all instances and keyed by business object id. Entries are added only in setBO, so a
   * later wrapper with the same id replaces the earlier one; nothing in this class removes
   * entries.
   */
  private static final Map<String, SimPrjDaten> cache = new HashMap<>();

  /**
   * The wrapped project, set by the constructor and replaced by setBO. The title, the badge and
   * nearly every column value read from it, so it must be non-null before those calls.
   */
  private AbSimExtern extern = null;

  private List<AbSimExternTask> pvList = new ArrayList<AbSimExternTask>();

  /**
   * Starts true; createSecondaryModelDaten resets it for every cached instance from its resource
   * matches.
   */
  private boolean selected = true;
  
  /**
   * Empty until setBO copies the business object id into it.
   */
  private String id = ""; 
  
  /**
   * Resource-count badge, built on the first getBadge call and reused afterwards.
   */
  private SimBadge badge = null;

  /**
   * Neither sets the id nor registers the instance in the static cache; only setBO does both.
   */
  public SimPrjDaten(AbSimExtern extern) {
    this.extern = extern;
  }

  /**
   * Builds one line per displayed column, with label and value separated by a tab. For example, a
   * column labelled "Status" holding "offen" yields "Status\toffen\n". Lines follow ascending
   * column index.
   */
  @Override
  public String getShortComment(String customerTrs) {

    StringBuffer text = new StringBuffer();
    Map<Integer, SimColumnValue> sortedMap = new HashMap<Integer, SimColumnValue>();

    // The first call only tests for emptiness. When it yields no columns, a SimPrjColumnModel is
    // constructed, and the map used below comes from the second call.
    if (getColumnValues(customerTrs).size() == 0) {
      new SimPrjColumnModel();
    }

    Map<String, SimColumnValue> columnValues = getColumnValues(customerTrs);

    // Drops columns with a negative index, hidden columns, columns with an empty abstract name and
    // the badge column V_LB_PROJECT.
    for (String key : columnValues.keySet()) {
      SimColumnValue v = columnValues.get(key);
      if (v.getIndexColumn() < 0) {
        continue;
      }
      if (!v.isVisible()) {
        continue;
      }
      if (v.getAbstractNameColumn().equals(""))
        continue;
      if (v.getAbstractNameColumn().equals("V_LB_PROJECT"))
        continue;
      // Keyed by column index, so when two columns share an index only the one visited last in
      // HashMap iteration order survives.
      sortedMap.put(v.getIndexColumn(), v);
    }

    List<Integer> sortedKeys = new ArrayList<Integer>();
    sortedKeys.addAll(sortedMap.keySet());
    // Ascending index decides the output order; for example, indexes 5, 1 and 3 print as 1, 3, 5.
    Collections.sort(sortedKeys);

    for (Integer i : sortedKeys) {
      SimColumnValue cvalue = sortedMap.get(i.intValue());
      String dummy = null;

      // Feldbezeichner
      String columnName = null;
      // Built-in columns take their label from AppSettings, using the abstract name as the key;
      // custom columns carry their own name.
      if (!cvalue.isCustomColumn()) {
        columnName = AppSettings.getSetting(cvalue.getAbstractNameColumn());
      } else {
        columnName = cvalue.getNameColumn();
      }
      dummy = columnName;

      // Feldinhalte

      if (columnName == null) {
        // A column whose label resolves to null is left out entirely.
        continue;
      }
      // Null values are skipped. A project whose start or end is not positive therefore shows no
      // such line, because getColumnValues leaves those values null.
      if (cvalue.getValueColumn() == null) {
        continue;
      }
      
      Object o = cvalue.getValueColumn();
      String value = o.toString();

      // Dates are rendered through SimDate from their millisecond value; every other value uses
      // toString.
      if (cvalue.getValueColumn() instanceof Date) {
        Date uDate = (java.util.Date) cvalue.getValueColumn();
        value = SimDate.getDateAsStringLong(uDate.getTime());
      }
      dummy = dummy + "\t" + value;
      text.append(dummy).append("\n");
    }
    return text.toString();
  }

  /**
   * Popup counterpart of getShortComment with the same fallback, filtering and ordering. Each kept
   * column adds a label entry paired with a value entry that carries the column's color and
   * tooltip.
   */
  public SimPopupObject getPopupObject(String customerTrs) {

    SimPopupObject result = new SimPopupObject();
    Map<Integer, SimColumnValue> sortedMap = new HashMap<Integer, SimColumnValue>();

    // As in getShortComment, this call only checks for emptiness; the map used below is fetched
    // again afterwards.
    if (getColumnValues(customerTrs).size() == 0) {
      new SimPrjColumnModel();
    }

    Map<String, SimColumnValue> columnValues = getColumnValues(customerTrs);

    for (String key : columnValues.keySet()) {
      SimColumnValue v = columnValues.get(key);
      if (v.getIndexColumn() < 0) {
        continue;
      }
      if (!v.isVisible()) {
        continue;
      }
      if (v.getAbstractNameColumn().equals(""))
        continue;
      if (v.getAbstractNameColumn().equals("V_LB_PROJECT"))
        continue;
      // Duplicate indexes collapse to one entry here as well, so popup rows and short-comment
      // lines agree.
      sortedMap.put(v.getIndexColumn(), v);
    }

    List<Integer> sortedKeys = new ArrayList<Integer>();
    sortedKeys.addAll(sortedMap.keySet());
    Collections.sort(sortedKeys);

    for (Integer i : sortedKeys) {
      SimColumnValue cvalue = sortedMap.get(i.intValue());
      String dummy = null;

      // Feldbezeichner
      String columnName = null;
      if (!cvalue.isCustomColumn()) {
        columnName = AppSettings.getSetting(cvalue.getAbstractNameColumn());
      } else {
        columnName = cvalue.getNameColumn();
      }
      dummy = columnName;

      // Feldinhalte

      if (columnName == null) {
        continue;
      }
      if (cvalue.getValueColumn() == null) {
        continue;
      }
      
      Object o = cvalue.getValueColumn();
      String value = o.toString();

      if (cvalue.getValueColumn() instanceof Date) {
        Date uDate = (java.util.Date) cvalue.getValueColumn();
        value = SimDate.getDateAsStringLong(uDate.getTime());
      }

      // Label and value are added as one pair, so each row of the popup holds one column.
      result.add(new SimPopupEntry(columnName), new SimPopupEntry(value, 
          cvalue.getColor(), cvalue.getToolTipText()));      
    }
    return result;
  }

  @Override
  public boolean isSelected() {
    return this.selected;
  }

  @Override
  public void setSelected(boolean bln) {
    this.selected = bln;
  }

  /**
   * Always a new, empty list; project rows contribute no customer timeline objects.
   */
  @Override
  public List<ITimelineObject> getCustomerTLOs() {
    return new ArrayList<>();
  }

  /**
   * The cast throws ClassCastException for any business object that is not an AbSimExtern. The
   * wrapper is registered under the business object in the "V" mapping and under its id in the
   * static cache, replacing any earlier wrapper with that id.
   */
  @Override
  public void setBO(ISimBusinessObject bo) {
    this.extern = (AbSimExtern) bo;
    SimBasic.getMappingObjects("V").put(extern, this);    
    String externId = extern.getId();
    this.id = externId;
    cache.put(this.id, this);
  }

  /**
   * Returns a new label on each call, with empty text and the project icon.
   */
  @Override
  public JLabel getLabel() {
    JLabel labelComponent = new JLabel("");
    labelComponent.setIcon(SimIcon.projekt);
    return labelComponent;
  }
  
  /**
   * Counts distinct IdPv values over the business object's task list. For example, tasks with IdPv
   * A, B, A give a badge of 2, and an empty list gives 0. Because the badge is kept once built,
   * later changes to the task list are not reflected.
   */
  private SimBadge getBadge() {
    
    if (this.badge == null) {
      int anzahlRessourcen = 0;
      List<String> ids = new ArrayList<>();
      
      for (AbSimExternTask tsk: this.getBO().getPvList()) {
        String id = tsk.getIdPv();
        if (ids.contains(id)) {
          continue;
        }
        anzahlRessourcen++;
        ids.add(id);
        continue;
      }
      
      this.badge = new SimBadge(anzahlRessourcen);
    }
    
    return this.badge;    
  }
  
  @Override
  public int getOrder() {
    return 0;
  }

  /**
   * Returns a new map holding the same wrapper objects as the static cache, so adding or removing
   * keys in it does not change the cache.
   */
  @Override
  public Map<String, ISimModulGuiObject> getGuiCache() {
  
    Map<String, ISimModulGuiObject> result = new HashMap<>();
    
    for (String key: cache.keySet()) {
      result.put(key, cache.get(key));      
    }    
    return result;
  }

  @Override
  public String getTitel() {
    return this.extern.getSimKey();
  }

  @Override
  public AbSimExtern getBO() {
    return this.extern;
  }

  /**
   * Builds a new map of column values for one ERP system, keyed by the full cache key. Each
   * project column is added only when its template exists in SimColumnValue's cache. The value is
   * set on a new SimColumnValue built from that template, not on the cached template object.
   */
  @Override
  public Map<String, SimColumnValue> getColumnValues(String erpSystem) {
    
    Map<String, SimColumnValue> result = new HashMap<>();
    
    String user = null;       
      
    // The badge column holds the SimBadge object rather than text; getShortComment and
    // getPopupObject skip this column by its name.
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "V_LB_PROJECT")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "V_LB_PROJECT"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "V_LB_PROJECT", m);      
      Object value = this.getBadge();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_IDENTNUMMER")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_IDENTNUMMER"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_IDENTNUMMER", m);      
      Object value = this.extern.getNummer();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_SUCHWORT")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_SUCHWORT"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_SUCHWORT", m);      
      Object value = this.extern.getSuchwort();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_NAME")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_NAME"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_NAME", m);      
      Object value = this.extern.getName();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_STATUS")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_STATUS"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_STATUS", m);      
      Object value = this.extern.getStatus();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_RESSOURCE")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_RESSOURCE"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_RESSOURCE", m);      
      // The resource column always receives an empty string rather than a project value.
      Object value = "";      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PROJEKTLEITER")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PROJEKTLEITER"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PROJEKTLEITER", m);      
      Object value = this.extern.getProjektleiter();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_KUNDENNAME")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_KUNDENNAME"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_KUNDENNAME", m);      
      Object value = this.extern.getKundenname();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_KUNDENSUCHWORT")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_KUNDENSUCHWORT"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_KUNDENSUCHWORT", m);      
      Object value = this.extern.getKundensuchwort();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_START")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_START"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_START", m);      
      Object value = null;
      // A start of zero or less stays null, so the column is dropped from the short comment and
      // the popup. A positive value becomes a Date, which those methods format through SimDate.
      if (this.extern.getStart() > 0) {
        value = new Date(this.extern.getStart());
      }
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_ENDE")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_ENDE"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_ENDE", m);      
      Object value = null;
      // Same rule as the start: only a positive end becomes a Date.
      if (this.extern.getEnde() > 0) {
        value = new Date(this.extern.getEnde());
      }
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_DAUER")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_DAUER"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_DAUER", m);      
      // The DAUER column is filled from getPvzugstd.
      Object value = this.extern.getPvzugstd();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVPLANSTD")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVPLANSTD"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVPLANSTD", m);      
      Object value = this.extern.getPvplanstd();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVISTSTD")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVISTSTD"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVISTSTD", m);      
      Object value = this.extern.getPviststd();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_FORTSCHRITT")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_FORTSCHRITT"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_FORTSCHRITT", m);      
      Object value = this.extern.getFortschritt();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVSOLLSTD")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVSOLLSTD"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVSOLLSTD", m);      
      Object value = this.extern.getPvsollstd();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVFORECASTSTD")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVFORECASTSTD"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_PVFORECASTSTD", m);      
      Object value = this.extern.getPvforecaststd();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_FORTISTBUDGET")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_FORTISTBUDGET"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_FORTISTBUDGET", m);      
      Object value = this.extern.getFortistbudget();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_TECHFORT")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_TECHFORT"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_TECHFORT", m);      
      Object value = this.extern.getTechfort();      
      m.setValueColumn(value);
    }
    
    if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_TYP")
        != null) {
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
          .get("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_TYP"));
      result.put("Sim" + erpSystem + "ColumnModel_" + "MODUL_ABSIMPROJEKT_TYP", m);      
      Object value = this.extern.getProjekttyp();      
      m.setValueColumn(value);
    }       
        
    // Custom fields of AbSimCustomVerkaufsauftrag: the key appends the class's simple name and the
    // field's var name directly, with no separator. The field position i is also the index used by
    // getValue below.
    for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {      
      AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
      
      if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" 
              + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName()) == null) {
        continue;
      }
      
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
              .get("Sim" + erpSystem + "ColumnModel_"
                      + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName()));
      
      result.put("Sim" + erpSystem + "ColumnModel_" 
              + AbSimCustomVerkaufsauftrag.class.getSimpleName()  + field.getVarName(), m);
      
      Object value = null;
      // The custom object is looked up by the project id. Without one, each of these columns is
      // still added, but with a null value.
      if (AbSimCustomVerkaufsauftrag.getCache().get(extern.getId()) != null) {
        AbSimCustomVerkaufsauftrag customObj = (AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(extern.getId());
        value = customObj.getValue(i);         
        // Long values are treated as epoch milliseconds and become Dates. Booleans become the
        // configured true or false label, and other values pass through unchanged.
        if (value instanceof Long) {
          value = new Date((Long) value);
        } else if (value instanceof Boolean) {
          if ((Boolean) value == true) {
            value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
          } else {
            value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
      }
      m.setValueColumn(value);
    }
    
    // Same handling for AbSimCustomProjekt fields, looked up under the same project id.
    for (int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++) {      
      AbSimDataCustomField field = AbSimCustomProjekt.getField(i);
      
      if (SimColumnValue.getCache().get("Sim" + erpSystem + "ColumnModel_" 
              + AbSimCustomProjekt.class.getSimpleName() + field.getVarName()) == null) {
        continue;
      }
      
      SimColumnValue m = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
              .get("Sim" + erpSystem + "ColumnModel_"
                      + AbSimCustomProjekt.class.getSimpleName() + field.getVarName()));
      
      result.put("Sim" + erpSystem + "ColumnModel_" 
              + AbSimCustomProjekt.class.getSimpleName()  + field.getVarName(), m);
      
      Object value = null;
      if (AbSimCustomProjekt.getCache().get(extern.getId()) != null) {
        AbSimCustomProjekt customObj = (AbSimCustomProjekt) AbSimCustomProjekt.getCache().get(extern.getId());
        value = customObj.getValue(i);         
        if (value instanceof Long) {
          value = new Date((Long) value);
        } else if (value instanceof Boolean) {
          if ((Boolean) value == true) {
            value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
          } else {
            value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
      }
      m.setValueColumn(value);
    }
    
    // sonstige Spalten
    for (String key : SimColumnValue.getCache().keySet()) {
      if (key.startsWith("Sim" + erpSystem + "ColumnModel_")) {
        if (result.get(key) == null) {
          SimColumnValue nc = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get(key));
          result.put(key, nc);
          nc.setValueColumn(null);          
        }
      }
    }    
    return result;
  }

  /**
   * Returns the live static map itself, so callers' changes affect getGuiCache and
   * createSecondaryModelDaten.
   */
  public static Map<String, SimPrjDaten> getCache() {
    return cache;
  }

  /**
   * 
   * @return Liste
   */
  public List<AbSimExternTask> getPvList() {
    // Returns this wrapper's own list. getBadge and createSecondaryModelDaten read the task list
    // from the business object instead.
    return this.pvList;
  }

  /**
   * 
   * @return {@link SimPrjAO}
   */
  public SimPrjAO getTLO() {
    // Creates a new SimPrjAO around this wrapper on each call.
    return new SimPrjAO(this);
  }
  
  /**
   * 
   * @return ID
   */
  public String getId() {
    return this.id;
  }
  
  /**
   * Marks each cached project selected only if at least one of its tasks uses a resource whose id
   * is in ressourceIds. For example, [R1] selects a project with tasks on R2 and R1 and deselects
   * one with tasks only on R2; an empty list deselects all.
   */
  public static void createSecondaryModelDaten(List<String> ressourceIds) {
    
    for (String id: cache.keySet()) {
      SimPrjDaten daten = cache.get(id);
      daten.setSelected(false);
      for (AbSimExternTask task: daten.getBO().getPvList()) {
        // Every task visited must have a resource, or getId is called on null; the loop stops at
        // the first match.
        if (ressourceIds.contains(task.getRessource().getId())) {
          daten.setSelected(true);
          break;
        }
      }
    }    
  }
}
