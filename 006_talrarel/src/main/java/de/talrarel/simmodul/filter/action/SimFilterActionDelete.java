package de.talrarel.simmodul.filter.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.filter.ISimFilterAction;
import de.talrarel.simmodul.filter.gui.SimFilterActionFrame;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Löscht den gerade ausgewählten Filter, d.h. der Filter wird für alle Reports gelöscht.
 *
 */
public class SimFilterActionDelete extends JButton implements ISimFilterAction
{

  
  private static final long serialVersionUID = 1L;
  private SimFilterObject filter = null;
  private SimFilterActionFrame filterFrame = null;
  private String modul = "";
  
  /**
   * Standardkonstruktor, der einen Knopf erzeugt, der einen Filter entfernt
   * @param filterFrame ist das übergeordnete Elternframe
   * @param modul ist der Name des Moduls, auf dem gearbeitet wird
   */
  public SimFilterActionDelete(SimFilterActionFrame filterFrame, String modul)
  {
    super();
    this.filterFrame = filterFrame;
    this.modul = modul;
    this.setIcon(SimIcon.tbReportDelete);
    if (SimIcon.tbReportDeleteActive != null && SimIcon.tbReportDeleteActive.getImageLoadStatus() == MediaTracker.COMPLETE)
    {
      this.setSelectedIcon(SimIcon.tbReportDeleteActive);
      this.setRolloverIcon(SimIcon.tbReportDeleteActive);
      this.setPressedIcon(SimIcon.tbReportDeleteActive);
    }
    this.setFocusable(false);
    this.setFocusPainted(false);
    
    this.setToolTipText(AppSettings.getSetting("MODUL_FIL_BT_DELETE"));
    this.setOpaque(false);
    // Buttonsize berechnen
    int size = SimIcon.tbReportDelete.getIconWidth();
    // The button is kept square at the icon width plus 14 pixels in every size hint.
    this.setPreferredSize(new Dimension(size + 14, size + 14));
    this.setMaximumSize(new Dimension(size + 14, size + 14));
    this.setMinimumSize(new Dimension(size + 14, size + 14));
  }
  
  /**
   * Konstruktor ohne Alteration von Benutzeroberflächen.
   * 
   * @param filter ist der Filter, auf dem operiert wird
   * @param modul ist der Name des Moduls, auf dem operiert wird
   */
  public SimFilterActionDelete(SimFilterObject filter, String modul)
  {
    super();
    this.filter = filter;
    this.modul = modul;
    this.setIcon(SimIcon.tbReportDelete);
    if (SimIcon.tbReportDeleteActive != null && SimIcon.tbReportDeleteActive.getImageLoadStatus() == MediaTracker.COMPLETE)
    {
      this.setSelectedIcon(SimIcon.tbReportDeleteActive);
      this.setRolloverIcon(SimIcon.tbReportDeleteActive);
      this.setPressedIcon(SimIcon.tbReportDeleteActive);
    }
    this.setToolTipText(AppSettings.getSetting("MODUL_FIL_BT_DELETE"));
  }

  /**
   * In frame mode the filter to delete is taken from the frame each time; in the filter-only
   * constructor it is the given filter.
   */
  @Override
  public void actionPerformedReport()
  {
    
    // Fall wenn Frame nicht repräsentiert wird
    if (this.filterFrame != null)
      this.filter = this.filterFrame.getActFilter();
    
    // Filter ist vorhanden
    if (this.filter != null && !filter.getFilterName().equals(""))
    {
      // Sollen Daten wirklich gelöscht werden ?
      int dialogResult = JOptionPane.showConfirmDialog(filterFrame, AppSettings.getSetting("MODUL_LB_FIL_DELFILTER") + ": " + filter.getFilterName(), "", JOptionPane.OK_CANCEL_OPTION);
      
      // Anything other than OK, including closing the dialog, leaves the filter untouched.
      if (dialogResult != JOptionPane.OK_OPTION)
        return;
      
      // Filter aus Cache entfernen
      if (SimFilters.getCacheFilter().containsKey(filter.getFilterName()))
        SimFilters.getCacheFilter().remove(filter.getFilterName());
      // lösche den Filter in AppSettings
      String filterKey = this.modul + "_C_" + this.modul + "FILTER_" + this.filter.getView() + "#" + this.filter.getFilterName();
      for (String item : AppSettings.getSettingsKeysWithPrefix(filterKey))
      {
        // Stored entries are found by prefix on view and name; only the key itself or keys
        // continuing with '#' after the name are removed.
        if (item.equals(filterKey) || item.startsWith(filterKey + "#"))
          AppSettings.deleteSetting(item);
      }
      
      // lösche den Filter an allen Reports
      List<String> reports = new ArrayList<String>();
      for (String item : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "REPORT_"))
      {
        String[] str = item.split("#");
        // Report keys hold the report name after the first '#'; keys without one are skipped.
        if (str.length > 1)
        {
          String report = str[1];
          if (!report.equals("") && !reports.contains(report))
          {
            String tmp = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_#" + report + "#MAIN");
            if (tmp != null)
            {
              String[] properties = tmp.split("#");
              // Field 4 of a report's MAIN setting holds the filter name; only reports that use
              // this filter are rewritten.
              if (properties.length > 4 && properties[4].equals(this.filter.getFilterName()))
              {
                // neu speichern !!!
                tmp = "";
                // Direkt auf dem Parameterobjekt
                if (properties.length > 0)
                  tmp += properties[0] + "#";
                // Angezeigte Spalten
                if (properties.length > 1)
                  tmp += properties[1] + "#";
                // Sortersettings
                if (properties.length > 2)
                  tmp += properties[2] + "#";
                // Zeilenhöhe
                if (properties.length > 3)
                  tmp += properties[3] + "#";
                // Filter entfernen
                tmp += "" + "#";
                
                // The first four fields are written back and the filter field is left empty;
                // fields after index 4 are not carried over.
                AppSettings.setSetting(this.modul + "_C_" + this.modul + "REPORT_#" + report + "#MAIN", tmp);
                
                // Filter auf dem SimReportObjekt
                if (SimReport.getCacheReport().containsKey(report))
                {
                  // The cached report object is updated as well, so an open report drops the
                  // filter without reloading.
                  SimReport reportObj = (SimReport) SimReport.getCacheReport().get(report);
                  // Filter auf dem Reportobjekt setzen
                  reportObj.setFiltername("");
                }
              }
            }
          }
        }
      }
      
      // Fall wenn Frame nicht repräsentiert wird
      if (filterFrame != null)
      { // ArrayList des Modells befüllen
        // The frame is deselected before the combo box is rebuilt, since the deleted filter is no
        // longer in the cache.
        this.filterFrame.deselectFilter();
        this.filterFrame.updateCbFilter();
      }
      
    }
  }
}
