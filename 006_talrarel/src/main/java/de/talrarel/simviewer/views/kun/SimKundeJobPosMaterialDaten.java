/*
 * Wraps one material entry of a customer order position as a GUI object for the viewer. It chooses
 * a status icon, builds the table column values for a given view, and renders those columns either
 * as tooltip text or as a popup. setBO must run before any method that reads the material. setBO
 * stores the business object and registers this wrapper in SimBasic's "V" mapping and in a static
 * cache keyed by material id. The node class looks the wrapper up there. getShortComment and
 * getPopupObject both start from getColumnValues and emit the visible, named columns in ascending
 * index order.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimBeschaffDaten.DispositionsArt;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten.MaterialTyp;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Materialdaten eines Kundenauftrag Positionen Objektes
 */
public class SimKundeJobPosMaterialDaten implements ISimModulGuiObject {

  /**
   * Static registry of wrappers by material id, shared by all instances and filled only in setBO.
   * A second setBO with the same id replaces the earlier wrapper.
   */
  private static final Map<String,SimKundeJobPosMaterialDaten> cache = new HashMap<>();
  
  /**
   * Stays null until setBO. getTitel, getColumnValues and getTlo read it without a null check, so
   * they need setBO first.
   */
  private AbSimKdAuPosMaterialDaten  material = null;
  private SimKundeJobPosMaterialAO   tlo      = null;
  /**
   * New wrappers start out selected.
   */
  private boolean                    selected = true;
  
  public SimKundeJobPosMaterialDaten()
    {
      super();
    }
  
  
  @Override
  public String getTitel()
    {
      return material.getSimKey();
    }

  @Override
  public JLabel getLabel()
    {
      // The label text stays empty, so only the icon carries information.
      JLabel label = new JLabel("");
      
      // Stock withdrawals get an icon chosen by disposition type and by whether the article is
      // packaging. Orders get coinIcon. Any other type, and a wrapper without material, gets
      // coinIconSilver.
      if (material != null && material.getTyp().equals(MaterialTyp.LAGERENTNAHME))
        {
          DispositionsArt dispoa = null;
          // A disposition set on the procurement wins over the material's own. If neither is set,
          // dispoa stays null and the plain withdrawal icon is used.
          if (material.getBeschaffung() != null && material.getBeschaffung().getDispoa() != null)
            {
              dispoa = material.getBeschaffung().getDispoa();
            }
          else if (material.getDispoa() != null)
            {
              dispoa = material.getDispoa();
            }
          
          if (material.getArtikel().isPackmittel())
            {
              // Each disposition kind is matched together with its manual variant, so
              // MINDESTBESTANDSBEZOGEN_MANUELL shows the same icon as MINDESTBESTANDSBEZOGEN.
              if (dispoa != null && (dispoa.equals(DispositionsArt.MINDESTBESTANDSBEZOGEN) || dispoa.equals(DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL)))
                {
                  label.setIcon(SimIcon.lagerentnahme_mindestbestandsbzogenVonPackm);
                }
              else if (dispoa != null && (dispoa.equals(DispositionsArt.RESTMENGENBEZOGEN) || dispoa.equals(DispositionsArt.RESTMENGENBEZOGEN_MANUELL)))
                {
                  label.setIcon(SimIcon.lagerentnahme_restmengenbezogenVonPackm);
                }
              else if (dispoa != null && (dispoa.equals(DispositionsArt.LEER) || dispoa.equals(DispositionsArt.LEER_MANUELL)))
                {
                  label.setIcon(SimIcon.lagerentnahme_leerVonPackm);
                }
              else
                {
                  label.setIcon(SimIcon.lagerentnahmeVonPackm);
                }
            }
          else
            {
              // Same four-way choice as above, using the icons for articles that are not
              // packaging.
              if (dispoa != null && (dispoa.equals(DispositionsArt.MINDESTBESTANDSBEZOGEN) || dispoa.equals(DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL)))
                {
                  label.setIcon(SimIcon.lagerentnahme_mindestbestandsbzogen);
                }
              else if (dispoa != null && (dispoa.equals(DispositionsArt.RESTMENGENBEZOGEN) || dispoa.equals(DispositionsArt.RESTMENGENBEZOGEN_MANUELL)))
                {
                  label.setIcon(SimIcon.lagerentnahme_restmengenbezogen);
                }
              else if (dispoa != null && (dispoa.equals(DispositionsArt.LEER) || dispoa.equals(DispositionsArt.LEER_MANUELL)))
                {
                  label.setIcon(SimIcon.lagerentnahme_leer);
                }
              else
                {
                  label.setIcon(SimIcon.lagerentnahme);
                }
            }
        }
      else if (material != null && material.getTyp().equals(MaterialTyp.BESTELLUNG))
        {
          label.setIcon(SimIcon.coinIcon);
        }
      else
        {
          label.setIcon(SimIcon.coinIconSilver);
        }
      
      return label;
    }

  @Override
  public int getOrder()
    {
      int nodeOrder = 0;
      try
        {
          // The material id is parsed as an integer for sorting. A non-numeric id such as "A12",
          // or a missing material, ends in the catch and yields 0, so all such entries share order
          // 0.
          nodeOrder = Integer.parseInt(material.getId());
        }
      catch (Exception x)
        {
          // nothing to do
        }
      
      return nodeOrder;
    }

  @Override
  public Map<String, SimColumnValue> getColumnValues(String v)
    {
      // v is the view name inside each key. For v = "kun" the quantity key is
      // "SimkunColumnModel_MODUL_ABSIMKDDATEN_MENGE". A column is built only when the
      // SimColumnValue cache holds a template under that key; it is then filled from the material.
      Map<String,SimColumnValue> columns = new HashMap<>();
      Object value = null;
      SimColumnValue columnValue = null;
      // Menge
      if (SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_MENGE") != null)
        {
          columnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_MENGE"));
          columns.put("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_MENGE", columnValue);
          value = material.getMenge();
          columnValue.setValueColumn(value);
        }      

      // OffenePosMenge
      if (SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_OFFEN") != null)
        {
          columnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_OFFEN"));
          columns.put("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_OFFEN", columnValue);
          // The open quantity is looked up in the parent position's material map with this
          // material as the key. An absent entry leaves the value null.
          value = material.getKdAuPos().getKdAuPosMaterialMap().get(material);
          columnValue.setValueColumn(value);
        }
      
      // Liefertermin
      if (SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN") != null)
        {
          columnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN"));
          columns.put("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN", columnValue);
          // Without a procurement, the delivery date is not set. The same holds for the order
          // number below.
          if (material.getBeschaffung() != null)
            {
              // The delivery date is passed to Date(long), so it is read as milliseconds since the
              // epoch.
              value = new Date(material.getBeschaffung().getLiefertermin());
              columnValue.setValueColumn(value);
            }
        }
      
      // Bestellnummer
      if (SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER") != null)
        {
          columnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER"));
          columns.put("Sim" + v + "ColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER", columnValue);
          if (material.getBeschaffung() != null)
            {
              value = material.getBeschaffung().getBestellnummer();
              columnValue.setValueColumn(value);
            }
        }
      
      // SpaetKennzeichen
      if (SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET") != null)
        {
          columnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET"));
          columns.put("Sim" + v + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET", columnValue);
          // The late flag is always empty for materials.
          value = null;
          columnValue.setValueColumn(value);
        }
      
      // Fixiert
      if (SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMAUDATEN_FIX") != null)
        {
          columnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + v + "ColumnModel_MODUL_ABSIMAUDATEN_FIX"));
          columns.put("Sim" + v + "ColumnModel_MODUL_ABSIMAUDATEN_FIX", columnValue);
          // A missing procurement counts as not fixed, so the column shows the configured "false"
          // text.
          if (material.getBeschaffung() != null && material.getBeschaffung().isFixiert())
            {
              value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
              columnValue.setValueColumn(value);
            }
          else
            {
              value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
              columnValue.setValueColumn(value);
            }
        }
      
      // Every other cached column of the same view is added with a null value. The map thus covers
      // all columns of the view, and cells that do not apply to materials get cleared.
      for (String key : SimColumnValue.getCache().keySet())
        {
          if (key.startsWith("Sim" + v + "ColumnModel_"))
            {
              if (columns.get(key) == null)
                {
                  columnValue = new SimColumnValue(SimColumnValue.getCache().get(key));
                  columns.put(key, columnValue);
                  columnValue.setValueColumn(null);
                }
            }
        }
      
      return columns;
    }

  @Override
  public String getShortComment(String v)
    {
      // Builds one "name<TAB>value" line per visible column that has a value.
      StringBuffer text         = new StringBuffer();
      Map<Integer,SimColumnValue> 
                   columnmap = new HashMap<>();
      
      Map<String,SimColumnValue> colValues = getColumnValues(v);
      
      for (String key : colValues.keySet())
        {
          SimColumnValue cv = colValues.get(key);
          // Only columns with an index of 0 or more, marked visible and with a non-empty abstract
          // name are kept. If two columns share an index, the one iterated later replaces the
          // earlier.
          if (cv.getIndexColumn() >= 0 && cv.isVisible() && !cv.getAbstractNameColumn().equals(""))
            {
              columnmap.put(cv.getIndexColumn(), cv);
            }
        }
      
      List<Integer> indexList = new ArrayList<>();
      indexList.addAll(columnmap.keySet());
      // Sorting the indices makes the lines follow the column order of the table.
      Collections.sort(indexList);
      
      for (Integer index : indexList)
        {
          SimColumnValue cv = columnmap.get(index);
          
          String columnName = null;
          if (!cv.isCustomColumn())
            {
              // Standard columns translate their abstract name through the settings, while custom
              // columns use their own name. A missing setting gives null, and the line is skipped.
              columnName = AppSettings.getSetting(cv.getAbstractNameColumn());
            }
          else
            {
              columnName = cv.getNameColumn();
            }
          // Columns with a null value are skipped, for example the delivery date when there is no
          // procurement.
          if (columnName != null && cv.getValueColumn() != null)
            {
              String value = cv.getValueColumn().toString();
              // Dates use SimDate's long format instead of Date.toString.
              if (cv.getValueColumn()instanceof Date) value = SimDate.getDateAsStringLong(((Date)cv.getValueColumn()).getTime());
              text.append(columnName + "\t" + value + "\n");
            }
        }
      
      return text.toString();
    }

  /**
   * Uses the same column selection and ordering as getShortComment. Each column adds a name entry
   * and a value entry that carries the column's colour and tooltip.
   */
  public SimPopupObject getPopupObject(String v)
    {
      SimPopupObject popup = new SimPopupObject();
      Map<Integer,SimColumnValue> 
                   columnmap = new HashMap<>();
      
      Map<String,SimColumnValue> colValues = getColumnValues(v);
      
      for (String key : colValues.keySet())
        {
          SimColumnValue cv = colValues.get(key);
          if (cv.getIndexColumn() >= 0 && cv.isVisible() && !cv.getAbstractNameColumn().equals(""))
            {
              columnmap.put(cv.getIndexColumn(), cv);
            }
        }
      
      List<Integer> indexList = new ArrayList<>();
      indexList.addAll(columnmap.keySet());
      Collections.sort(indexList);
      
      for (Integer index : indexList)
        {
          SimColumnValue cv = columnmap.get(index);
          
          String columnName = null;
          if (!cv.isCustomColumn())
            {
              columnName = AppSettings.getSetting(cv.getAbstractNameColumn());
            }
          else
            {
              columnName = cv.getNameColumn();
            }
          if (columnName != null && cv.getValueColumn() != null)
            {
              String value = cv.getValueColumn().toString();
              if (cv.getValueColumn()instanceof Date) value = SimDate.getDateAsStringLong(((Date)cv.getValueColumn()).getTime());
              popup.add(new SimPopupEntry(columnName), new SimPopupEntry(value, cv.getColor(), cv.getToolTipText()));
            }
        }
      
      return popup;
    }

  public SimKundeJobPosMaterialAO getTlo()
    {
      // Stock withdrawals have no timeline object and get null. Every other type gets a new
      // SimKundeJobPosMaterialAO on each call, so two calls return distinct objects.
      if (material.getTyp().equals(MaterialTyp.LAGERENTNAHME))
        {
          return null;
        }
      else
        {
          return new SimKundeJobPosMaterialAO(this);
        }
    }

  @Override
  public AbSimKdAuPosMaterialDaten getBO()
    {
      return material;
    }

  public static Map<String,SimKundeJobPosMaterialDaten> getCache()
    {
      return cache;
    }

  @Override
  public void setBO(ISimBusinessObject bo)
    {
      // The cast throws ClassCastException if bo is not an AbSimKdAuPosMaterialDaten. The
      // registrations below make this wrapper findable both by business object and by material id.
      material = (AbSimKdAuPosMaterialDaten) bo;
      
      SimBasic.getMappingObjects("V").put(material, this);
      cache.put(material.getId(), this);
    }

  @Override
  public List<ITimelineObject> getCustomerTLOs()
    {
      // Materials contribute no customer timeline objects; each call returns a new empty list.
      return new ArrayList<>();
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
  public Map<String, ISimModulGuiObject> getGuiCache()
    {
      // Returns a new map with the same entries as the static cache, so changes to the returned
      // map leave the cache untouched.
      Map<String,ISimModulGuiObject> guiCache = new HashMap<>();
      for (String key : cache.keySet())
        {
          guiCache.put(key, cache.get(key));
        }
      
      return guiCache;
    }
}
