package de.talrarel.simmodul.filter.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.filter.ISimFilterAction;
import de.talrarel.simmodul.filter.gui.SimFilterActionFrame;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.Dimension;
import java.awt.MediaTracker;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Knopf zum Anlegen eines neuen Filters, wobei eventuell der alte Filter verloren geht, wenn er nicht
 * vorher abgespeichert wurde.
 *
 */
public class SimFilterActionNew extends JButton implements ISimFilterAction
{

  private static final long serialVersionUID = 1L;
  /**
   * This button works only with a frame; there is no filter-only constructor.
   */
  private SimFilterActionFrame filterFrame = null;
  
  /**
   * Standardkonstruktor, der einen Knopf erzeugt, der einen neuen (unbenutzten) Filter erzeut.
   * 
   * @param filterFrame ist der übergeordnete Container
   */
  public SimFilterActionNew(SimFilterActionFrame filterFrame)
  {
    super();
    this.filterFrame = filterFrame;
    this.setIcon(SimIcon.tbReportNew);
    if (SimIcon.tbReportNewActive != null && SimIcon.tbReportNewActive.getImageLoadStatus() == MediaTracker.COMPLETE)
    {
      this.setSelectedIcon(SimIcon.tbReportNewActive);
      this.setRolloverIcon(SimIcon.tbReportNewActive);
      this.setPressedIcon(SimIcon.tbReportNewActive);
    }
    this.setFocusable(false);
    this.setFocusPainted(false);
    this.setToolTipText(AppSettings.getSetting("MODUL_FIL_BT_NEW"));
    this.setOpaque(false);
    // Buttonsize berechnen
    int size = SimIcon.tbReportNew.getIconWidth();
    this.setPreferredSize(new Dimension(size + 14, size + 14));
    this.setMaximumSize(new Dimension(size + 14, size + 14));
    this.setMinimumSize(new Dimension(size + 14, size + 14));
  }
  
  @Override
  public void actionPerformedReport()
  {
    
    // Fall, wenn der Filter bereits benutzt wird
    if (filterFrame.isFilterpanelEnabled())
    {
      // Sollen Daten wirklich gelöscht werden ?
      int dialogResult = JOptionPane.showConfirmDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_WARNING_NEW"), AppSettings.getSetting("MODUL_FIL_LB_WARNING_NEW_TITLE"), JOptionPane.OK_CANCEL_OPTION);
      
      // Only an explicit OK goes on and discards the current filter; Cancel or closing the dialog
      // aborts.
      if (dialogResult != JOptionPane.OK_OPTION)
        return;
    }
    
    // Entferne die Filterpunkte
    for (String key : SimFilters.getCacheFilter().keySet())
    {
      SimFilterObject filter = SimFilters.getCacheFilter().get(key);
      // Clearing the actual views of every cached filter detaches all filters from the current
      // view; the filters themselves stay in the cache.
      filter.getActualViews().clear();
    }
    
    // Filterobjekt entfernen
    filterFrame.setFilterToSet(null);
    // Clearing the selection together with a null filter to set leaves the panel with no active
    // filter.
    filterFrame.getCbFilter().setSelectedItem("");
  }
}
