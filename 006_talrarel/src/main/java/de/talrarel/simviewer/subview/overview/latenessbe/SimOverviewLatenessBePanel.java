/*
 * Lateness overview element: it reports name, status and object count from the lateness cache,
 * builds the gantt chart panel and its model on request, and computes the initial visible time
 * span. gc and tsp are set only in getElementPanel, so it has to run before getGanttChart, getGc,
 * setPanelSize, getToolbar or getVisibleTimeSpan return a chart or span. gc is static, so the
 * chart of the most recently built panel is the one every instance and getGc return.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXFrame;

/**
 * Dieses Panel stellt das Modul LatenessBe in der Übersicht von TalraRel®-AnoVision dar.
 */
public class SimOverviewLatenessBePanel extends JPanel implements ISimOverviewElement {

	/** Konstante für die serielle Versionsnummer. */
	private static final long serialVersionUID = 1L;

    // Hier werden alle Daten in der Übersicht dargestellt:
    private static SimOverviewLatenessBeGanttChart gc = null;
    
    /** OverviewActionWindow. */
    private JXFrame overviewActionWindow = null;
    
    /**
     * Visible range computed by getElementPanel. It stays null until then, and also when no
     * positive order date was found.
     */
    private TimeSpan tsp = null;
    
    /**
    * Konstruktor welcher ein flexibles Panel erzeugt.
    */
    public SimOverviewLatenessBePanel() {
    	super();
    	setLayout(new BorderLayout());
    }
    
   /** 
    *{@inheritDoc ISimOverviewElement}
    */
    public String getElementName() {
    	return AppSettings.getSetting("V_LB_OVERVIEW_LATENESSBE");
    }
    
   /** 
    *{@inheritDoc ISimOverviewElement}
    */
    public boolean getElementStatusOk() {
    	// The status is ok for an empty cache; the first entry that is not ok ends the scan with
    	// false.
    	boolean statusOk = true;
    	
    	Iterator<String> drillDownAbsInniIterator =  SimOverviewLatenessBe.getCache().keySet().iterator();
    	while(drillDownAbsInniIterator.hasNext()) {
    		String s = drillDownAbsInniIterator.next();
    		SimOverviewLatenessBe a = (SimOverviewLatenessBe)SimOverviewLatenessBe.getCache().get(s);
    		if (!a.isOk()) {
    			statusOk = false;
    			break;
    		}
    	}
    	
    	return statusOk;
    }
    
   /** 
    *{@inheritDoc ISimOverviewElement}
    */
    public int getDisplayedObjectCount() {
    	return SimOverviewLatenessBe.getCache().size();
    }

    /** 
     *{@inheritDoc ISimOverviewElement}
     */
    public JPanel getElementPanel() {
	    // Each call builds a new chart, adds it at the center of this panel and overwrites the
	    // static gc.
	    gc = new SimOverviewLatenessBeGanttChart();
	    gc.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
	    add(BorderLayout.CENTER, gc);
	    
	    // The model takes its date comparators from the data cache as it stands at this point.
	    gc.setModel(new SimOverviewLatenessBeGanttChartModel());
		
    	// Bestimme den sichtbaren Zeitraum vom frühesten Bestelltermin bis zum spätesten Liefertermin (mit einem Tag Puffer)
    	long minBestelltermin = 0;
    	long maxLiefertermin = 0;
    	Iterator<String> drillDownAbsInniIterator =  SimOverviewLatenessBe.getCache().keySet().iterator();
    	while (drillDownAbsInniIterator.hasNext()) {
    		String idAbsAfs = (String) drillDownAbsInniIterator.next();
		
			SimOverviewLatenessBe absDaten = (SimOverviewLatenessBe) SimOverviewLatenessBe.getCache().get(idAbsAfs);
			// Same rule as in the selection action, but over all cached entries: a zero start is
			// replaced by the first entry's date, and later only by positive earlier order dates.
			if (minBestelltermin==0 || (minBestelltermin > absDaten.getBestelltermin() &&  absDaten.getBestelltermin()>0 )) {
				minBestelltermin = absDaten.getBestelltermin();
			}
			if (maxLiefertermin<absDaten.getLiefertermin() && absDaten.getLiefertermin()>0) {
				maxLiefertermin = absDaten.getLiefertermin();
			}
    	}
    	// Der Zeitraum reicht mindestens bis zum heutigen Tag.
    	long datelineMaxMillis = System.currentTimeMillis() / 86400000l * 86400000l;
    	// The end is raised to the start of the current UTC day, since the clock is cut to whole
    	// days. Example: 1700050000000 / 86400000 = 19676, and 19676 × 86400000 = 1700006400000.
    	if (maxLiefertermin < datelineMaxMillis) {
    		maxLiefertermin = datelineMaxMillis;
    	}
    	// After the step above maxLiefertermin is positive, so only a missing positive order date
    	// leaves tsp null.
    	if (minBestelltermin>0 && maxLiefertermin>0) {
    		tsp = new TimeSpan(minBestelltermin-86400000l, maxLiefertermin+86400000l);
    	}
    	
    	return this;
    }

	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public void setPanelSize(Dimension dimension) {
		this.setPreferredSize(dimension);
		// Uses gc, so getElementPanel must have run first.
		gc.setPreferredSize(dimension);
	}
	
	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public void setOverviewActionWindow(JXFrame ofw) {
		this.overviewActionWindow = ofw;
	}
	
	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public JXFrame getOverviewActionWindow() {
		return overviewActionWindow;
	}
	
	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public SimOverviewLatenessBeGanttChart getGanttChart() {
		return gc;
	}
	
	/** 
	 * Liefert das GanttChart der Übersicht.
	 */
	public static SimOverviewLatenessBeGanttChart getGc() {
		return gc;
	}

	/**
	 *{@inheritDoc ISimOverviewElement}
	 */
	@Override
	public TimeSpan getVisibleTimeSpan() {
		return tsp;
	}

	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public JToolBar getToolbar() {
		ArrayList<Action> additionalActions = new ArrayList<Action>();
		// The toolbar is built on the current static gc with no extra actions; the preview action
		// is added afterwards.
		GanttChartToolBar toolBar = new GanttChartToolBar("Toolbar",SwingConstants.HORIZONTAL, gc, additionalActions);
		toolBar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
		toolBar.setFloatable(false);
		
		SimOverviewPreviewAction simABSVorschauActionAction = new SimOverviewPreviewAction(gc, this);
		toolBar.add(simABSVorschauActionAction);
	    
	    toolBar.setBackground(SimLayoutManager.getToolbarBackgroundColor());
		// Under the ABAS layout, the borders of both the toolbar and the preview action are
		// removed.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
			toolBar.setBorder(null);
			simABSVorschauActionAction.setBorder(null);
		}
	    
		return toolBar;
	}

	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public float getDividerLocation() {
		// Falls back to 0.6 when the setting is absent or not a number. A parsed value is returned
		// without a range check.
		if (AppSettings.getSetting("V_C_VIEWER_OVERVIEW_LATENESSBE_DIVIDER_LOCATION") == null) {
			return (float) 0.6;
		} else {
			float f = (float) 0.6;
			try {
				f = Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_LATENESSBE_DIVIDER_LOCATION"));
			} catch (Exception e) { ; }
			return f; 
		}
	}

	/** 
	 *{@inheritDoc ISimOverviewElement}
	 */
	public void saveDividerLocation(float dl) {
		// Stored as text via String.valueOf; getDividerLocation parses it back with
		// Float.parseFloat.
		AppSettings.setSetting("V_C_VIEWER_OVERVIEW_LATENESSBE_DIVIDER_LOCATION", String.valueOf(dl));
	}
	
}
