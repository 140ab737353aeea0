/*
 * Fills report table cells from a customer order (AbSimKdAuDaten). Each annotated method reads one
 * field of the order, turns it into a string and adds it as a row value through createRowValue,
 * returning the parameter that call yields. The constructor records every annotated method under
 * its alias in the static map of SimCustomizedClassLoader, which is shared with other report
 * classes and through which entry names are resolved. A missing order gives an empty cell. The
 * sub-entry method moves one step along the entry's path and hands the order's customer on to a
 * SimReport_KD instance.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

public class SimReport_KDA {

  /**
   * Only read when the sub-entry method builds a SimReport_KD, which receives the same report.
   */
  private SimReport report = null;

  /**
   * Each alias here equals its method name, so the map entries point to themselves; because put
   * replaces an existing key, building further instances leaves these entries as they are.
   */
  public SimReport_KDA(SimReport report) {
    this.report = report;

    // register the alias of every annotated report method so it can be looked up by entry name
    for (Method method : this.getClass().getMethods()) {
      if (method.isAnnotationPresent(SimMethodNameAlias.class)) {
        SimMethodNameAlias myAnnotation = (SimMethodNameAlias) method.getAnnotation( SimMethodNameAlias.class);
        String methodNameAlias = myAnnotation.value();
        SimCustomizedClassLoader.getMethodNameAliasMap().put(methodNameAlias, method.getName());
      }
    }
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_IDAUFTRAG")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_IDAUFTRAG(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String idwert = "";
    if (kdauf != null) {
      idwert = kdauf.getId();
    }
    // The caller must keep the returned parameter, since that is what createRowValue yields.
    param = param.createRowValue(idwert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_AUFTRAGSNUMMER")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_AUFTRAGSNUMMER(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      // Unlike the String.valueOf fields below, the getter's result is passed on unconverted.
      wert = kdauf.getIdentnummer();
    }
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_AUFTRAGSDATUM")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_AUFTRAGSDATUM(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    // The calendar only carries the stored millisecond value through unchanged to the short date
    // formatter.
    Calendar cal = Calendar.getInstance(Locale.getDefault());
    if (kdauf != null) {
      // A zero or negative order date counts as no date and leaves the cell empty.
      if (kdauf.getAuftragsdatum() > 0) {
        cal.setTimeInMillis(kdauf.getAuftragsdatum());
        wert = SimDate.getDateAsStringShort(cal.getTimeInMillis());
      }
    }
    // The entry is typed "Date" even when the value stays empty.
    param.getEntry().setDataType("Date");
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_VORGANGSART")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_VORGANGSART(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      wert = kdauf.getVorgangsart();
    }
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_BETREFF")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_BETREFF(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      // String.valueOf renders whatever the getter returns; for a null object reference that is
      // the text "null", unlike the empty string used when there is no order.
      wert = String.valueOf(kdauf.getBetreff());
    }
    param.getEntry().setDataType("String");
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_SCHLAG")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_SCHLAG(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      wert = String.valueOf(kdauf.getSchlag());
    }
    param.getEntry().setDataType("String");
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_ZEICH")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_ZEICH(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      wert = String.valueOf(kdauf.getZeich());
    }
    param.getEntry().setDataType("String");
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_FRZEICH")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_FRZEICH(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      wert = String.valueOf(kdauf.getFrzeich());
    }
    param.getEntry().setDataType("String");
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KDA_BETREUER")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_KDA_BETREUER(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    String wert = "";
    if (kdauf != null) {
      wert = String.valueOf(kdauf.getBetreuername());
    }
    param.getEntry().setDataType("String");
    param = param.createRowValue(wert);
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_KDA_KD")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_KDA_KD(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    AbSimKdStamm obj = null;
    if (kdauf != null) {
      obj = kdauf.getKunde();
    }
    SimReport_KD report_KD = null;
    // Kept so the catch block can put the path index back where it was on entry.
    int indexEntryPathMap = param.getIndexEntryPathMap();

    try {
      report_KD = new SimReport_KD(report);
      if (report_KD != null){
        // step to the next path element and delegate it to the customer report
        param.setIndexEntryPathMap(param.getIndexEntryPathMap()+1);
        // For example, at index 0 with path elements ["SUB_KDA_KD", "CUSTOM_X"], the index becomes
        // 1 and "CUSTOM_X" is routed to the custom data creator, keyed by the customer's id.
        if (((String) param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap())).startsWith("CUSTOM_"))  {
          // If kdauf was null, obj stays null and the cell gets an empty value.
          if (obj == null) {
            param = param.createRowValue("");
          } else {
            param= SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), obj.getId());
          }
        } else {
          // The alias map is keyed by "get_" plus the path element; an unregistered name gives a
          // null method name, getMethod then throws, and the error is logged with an empty value.
          Method method = report_KD.getClass().getMethod((String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_"+(String) param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap())), new Class[] {param.getClass(),AbSimKdStamm.class});
          // The customer method receives obj even when it is null, so that method decides what a
          // missing customer yields.
          param = (SimReportTableParameter) method.invoke(report_KD, new Object[]{param,obj});
        }
        // Restores the path index so later entries of the same row resolve at this level; the
        // catch below restores it when any step above throws.
        param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
      }
    } catch (Exception ex) {
      SimLoggingManager.logErrors("SimReport_KDA  get_MODUL_REPORT_ENTRY_SUB_KDA_KD: ",ex);
      // Resetting the index comes before adding the empty value, so the row continues at the
      // entry's own path level.
      param.setIndexEntryPathMap(indexEntryPathMap);
      param = param.createRowValue("");
    }
    return param;
  }

  @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param, AbSimKdAuDaten kdauf) {
    // A blank column: the order is ignored and the cell is always the empty string.
    String wert = "";
    param = param.createRowValue(wert);
    return param;
  }


}
