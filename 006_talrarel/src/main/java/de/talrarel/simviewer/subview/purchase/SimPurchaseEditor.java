/*
 * Swing panel that hosts a purchase Gantt chart for one operation. It also works out the date
 * range to show, taking the earliest and latest of the procurement order and delivery dates and of
 * the predecessor orders' start and end times. Each call to createBeschaffungen builds a new
 * chart, adds it to the panel and stores it in a static field readable through getGc.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JPanel;

public class SimPurchaseEditor extends JPanel {
  private static final long serialVersionUID = 1L; 
  /**
   * Static, so it holds the chart of the last createBeschaffungen call across all editor
   * instances.
   */
  private static SimPurchaseGanttChart gc = null; 


  public SimPurchaseEditor() {
    this.setLayout(new BorderLayout()); 
    this.setPreferredSize(new Dimension(900, 300)); 
  }  
  
  
  public TimeSpan createBeschaffungen(final AbSimAgDaten ag) { 
    
    TimeSpan range = null;

    gc = new SimPurchaseGanttChart(); 
    // A fresh chart is added on every call and no earlier chart is removed here.
    add("Center", gc); 
    
    gc.setModel(new SimPurchaseGanttChartModel(ag));    
    
    long start = 0; 
    long ende = 0;
    
    
    for ( Iterator<? extends AbSimBeschaffDaten> iter = ag.getBeschaffungen().keySet().iterator(); iter.hasNext(); ) { 

      AbSimBeschaffDaten bd = iter.next(); 
      

      // A date of zero counts as unset. start takes the first value seen, then any smaller
      // positive order date.
      if ( start == 0 || (start > bd.getBestelltermin() && bd.getBestelltermin() > 0 )) 
        start = bd.getBestelltermin();
      
      if ( ende < bd.getLiefertermin() && bd.getLiefertermin() > 0 ) 
        ende = bd.getLiefertermin();
    } 
    
    for ( Iterator<? extends AbSimAgDaten> iter = ag.getVorgaengerAgList().iterator(); iter.hasNext(); ) { 

      AbSimAgDaten vg = iter.next(); 
      
      if ( start == 0 || (start > vg.getAgAuftrag().getAuStart() && vg.getAgAuftrag().getAuStart() > 0 )) 
        start = vg.getAgAuftrag().getAuStart();

      if ( ende < vg.getAgAuftrag().getAuEnde() && vg.getAgAuftrag().getAuEnde() > 0 ) 
        ende = vg.getAgAuftrag().getAuEnde();
    } 

    // Returns null unless both a positive start and a positive end were found.
    if ( start > 0 && ende > 0 ) {
    
      // Clamping makes the span at least one point long. A margin of 86,400,000 ms is then
      // subtracted from start and added to end; for example, start 1,000,000,000 becomes
      // 913,600,000.
      if ( ende < start ) ende = start; 

      // one day of margin on each side
      range = new TimeSpan(start-24* 60 * 60 *1000, ende+24* 60 * 60 *1000);
    } 
    
    gc.optimizeColumnWidth();    
    
    return range;
    
  } 

  public static SimPurchaseGanttChart getGc() {
    return gc;
  } 
  
}
