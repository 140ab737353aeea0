/*
 * Fills report table cells from an AbSimLieferant. The constructor enters each annotated public
 * method's alias into the shared alias map, and each getter returns param.createRowValue with one
 * field of the AbSimLieferant, or an empty string when none is given.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimLieferant;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

public class SimReport_LIEF
{
  private SimReport report = null;
    
  /**
   * Each alias equals its method's name, so registration maps names such as
   * get_MODUL_REPORT_ENTRY_LIEF_ID to themselves in the map shared with the other report classes.
   */
  public SimReport_LIEF(SimReport report)
  {
    this.report = report;
    Method[] methods = this.getClass().getMethods();
    for (Method m: methods)
    {
        if (m.isAnnotationPresent(SimMethodNameAlias.class))
        {
            String alias = ((SimMethodNameAlias)m.getAnnotation(SimMethodNameAlias.class)).value();
            SimCustomizedClassLoader.getMethodNameAliasMap().put(alias, m.getName());
        }
    }
  }
  
  @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_LIEF_ID")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_LIEF_ID(SimReportTableParameter param, AbSimLieferant lief)
  {
    String sT = "";
    if (lief != null) {
      sT = lief.getId();
    }
    return param.createRowValue(sT);
  }
  
  @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_LIEF_IDENT")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_LIEF_IDENT(SimReportTableParameter param, AbSimLieferant lief)
  {
    String wT = "";
    if (lief != null) {
      // getNummer, not getId, feeds this column.
      wT = lief.getNummer();
    }
    return param.createRowValue(wT);
  }
  
  @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_LIEF_SUCH")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_LIEF_SUCH(SimReportTableParameter param, AbSimLieferant lief)
  {
    String uT = "";
    if (lief != null) {
      uT = lief.getSuchwort();
    }
    return param.createRowValue(uT);
  }
  
  @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_LIEF_NAME")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_LIEF_NAME(SimReportTableParameter param, AbSimLieferant lief)
  {
    String nT = "";
    if (lief != null) {
      nT = lief.getName();
    }
    return param.createRowValue(nT);
  }

  /**
   * Blank column; registering this alias again stores the same method name that SimReport_KUN put
   * under it.
   */
  @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_SPALTE_LEER")
  public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param, AbSimLieferant lief)
  {
    return param.createRowValue("");
  }
}
