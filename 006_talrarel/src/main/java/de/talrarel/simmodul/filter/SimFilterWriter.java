package de.talrarel.simmodul.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;

/**
 * Mit der Objektinstanzierung wird eine Speicherung der vorhandenen Filter durchgef√ºhrt.
 */
public class SimFilterWriter
{

  /**
   * Standardkonstruktor der die Speicherung aller Filter vornimmt.
   * 
   * @param modul
   */
  public SimFilterWriter(String modul)
  {
    // Saving happens entirely in the constructor; creating the object is what writes the filters.
    writeFilters(modul);
  }

  /**
   * Schreibe den Filter in die Propertiesdatei.
   * 
   * @param modul
   */
  private void writeFilters(String modul)
  {
    // Only named, saved filters that are neither temporary nor standard filters are written.
    for (String filtername : SimFilters.getCacheFilter().keySet())
      if (!filtername.equals("") && !SimFilters.getCacheFilter().get(filtername).isTemp() && !SimFilters.getCacheFilter().get(filtername).isStandardFilter() && SimFilters.getCacheFilter().get(filtername).isSaved())
      {
        // Filter filterobjekt ermittelt
        SimFilterObject filter = SimFilters.getCacheFilter().get(filtername);
        
        // Filterzusammensetzung bauen
        String tmpFilter = "";
        
        // Initial views are joined with ','; no views gives an empty first field, which the reader
        // treats as no views.
        String tmp = "";
        for (String view : filter.getInitialViews())
        {
          if (!tmp.equals(""))
            tmp += ",";
          tmp += view;
        }
        
        // an Filterviewstring anh√§ngen + Filterinhalt initialisieren
        tmpFilter = tmpFilter + tmp + "#";
        
        // all ?
        tmp = "0";
        if (filter.isAll())
          tmp = "1";
        tmpFilter = tmpFilter + tmp;
        
        // ReportFilter
        tmp = "0";
        if (filter.isReportFilter())
          tmp = "1";
        tmpFilter = tmpFilter + "," + tmp;
        
        // The flag pair is always written as "all,report", e.g. "1,0", so the reader takes its
        // comma branch.
        tmpFilter = tmpFilter + "#";
        
        // alle eine liste von Bedingungen durchlaufen
        for (SimFilterEntry entry : filter.getEntryList())
        {
          // all ?
          tmp = "0";
          if (entry.isAllOps())
            tmp = "1";
          // Every entry is written with all five fields and a trailing '#', e.g.
          // "k#OP#x#String#0#", so the reader always steps by 5.
          tmpFilter = tmpFilter + entry.getKey() + "#" + entry.getOp().name() + "#" + entry.getValue() + "#" + entry.getDataTyp() + "#" + tmp + "#";
        }
        
        // The key holds the view and name split by '#', matching what SimFilterReader parses back.
        AppSettings.setSetting(modul + "_C_" + modul + "FILTER_" + filter.getView() + "#" + filter.getFilterName(), tmpFilter);
        
      }
  }
}
