/*
 * A popup action that turns the selected lateness items into the pur view's selection and switches
 * the main frame to that view. It collects the ids of the selected items, marks matching pur
 * entries as selected and clears all others, and drops stored pur filter state. It then refreshes
 * the filter panels and the viewer and zooms the main dateline to the selected orders' date range.
 * Once the viewer worker finishes, it expands the tree on the Swing thread. With no lateness items
 * selected, nothing happens.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.pur.SimPurDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Popup-Menü Punkt, um die den Auftrag im Filter *NEU* zu setzen.
 */
public class SimOverviewLatenessBeLayerContainerSelectionAction extends AbstractLayerContainerAction {

	/** Konstante für die serielle Versionsnummer. */
	private static final long serialVersionUID = 1L;

	/** LayerContainer in welchem der Termin liegt, für den dieses PopUp Menue erzeugt wurde. */
	private LayerContainer lc = null;

	/**
	 * Konstruktor
	 */
	public SimOverviewLatenessBeLayerContainerSelectionAction(LayerContainer layerContainer, TreePath rowPath) {
		super(layerContainer, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		// The row path is not stored; actionPerformed works from the container's selection at the
		// moment it fires.
		lc = layerContainer;
	}
	
	/**
	 * Diese Methode wird durch ein "Rechts Klick" auf einen Auftrag in der Übersicht "Auswahl" aufgerufen
	 */
	public void actionPerformed(ActionEvent e) {
	    List<TimelineObjectPath> selected = lc.getSelectedTimelineObjects();
	    ArrayList<String> selectionIds = new ArrayList<String>();
	    
	    Iterator<TimelineObjectPath> i =  selected.iterator();
	    while (i.hasNext()) {
	    	Object o = ((DefaultTimelineObject)i.next().getTimelineObject());
	    	// Only SimOverviewLatenessBeAO objects contribute an id, taken from their user object.
	    	if (o instanceof SimOverviewLatenessBeAO) {
	    		selectionIds.add(((SimOverviewLatenessBe)((SimOverviewLatenessBeAO)o).getUserObject()).getId());
	    	}
	    }
	    
	    // Every cached pur entry is set, not only the matches: ids in the list become selected and
	    // all others are deselected, so earlier selections do not carry over. Duplicate ids do no
	    // harm, since only membership is tested.
	    if (selectionIds.size() > 0) {
	    	Iterator<String> j =  (SimPurDaten.getCache().keySet().iterator());
	    	while (j.hasNext()) {
	    		String s = j.next();
	    		SimPurDaten p = (SimPurDaten) SimPurDaten.getCache().get(s);
	    		if (selectionIds.contains(s)) {
	    			p.setSelected(true);
	    		} else {
	    			p.setSelected(false);
	    		}
	    	}	          
	    	
			// Entferne die View aus den gefilterten ActionViews.
			Iterator<String> filterIterator =  (SimFilters.getCacheFilter().keySet().iterator());
			while (filterIterator.hasNext()) {
				String key = (String)filterIterator.next();
				SimFilterObject sFilterObject = (SimFilterObject)SimFilters.getCacheFilter().get(key);
				
				// Only filters whose view is pur are touched; filters of other views keep their
				// state.
				if (sFilterObject.getView().equals("pur")) {
					sFilterObject.removeActualView("pur");
				}
			}
			// Setze die aktuelle View auf "pur".
	    	SimV.getFrame().setActualView((ISimView)SimViewerViews.getViewMap().get("pur"), true);
	    	// The standard pur filter entry and the quick filter are cleared too. Then both filter
	    	// panels and the viewer are refreshed, in that order.
	    	if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("pur")) {
	    		SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("pur");
	    	}

	    	// Quickfilter zurücksetzen
	    	SimQuickFilterPanel.resetAktQuickfilter();
	    	// Aktualisiere die Filterpanels
	    	SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
	    	SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
	    	SimV.getViewerWorker().updateView(true, false, false, false);

	    	// Hole das SimV Frame in den Vordergrund.
	        if (SimV.getFrame().getState()==SimV.getFrame().ICONIFIED) {
	            SimV.getFrame().setState(SimV.getFrame().NORMAL);
	        }
	        SimV.getFrame().requestFocus();
	    		    	
	    	// Scrolle die Zeitleiste auf den frühesten Bestelltermin und spätesten Liefertermin (mit einem Tag Puffer)
	    	long minBestelltermin = 0;
	    	long maxLiefertermin = 0;
	    	Iterator<String> drillDownAbsInniIterator =  SimOverviewLatenessBe.getCache().keySet().iterator();
	    	while (drillDownAbsInniIterator.hasNext()) {
	    		String idAbsAfs = (String) drillDownAbsInniIterator.next();
	    		if (selectionIds.contains(idAbsAfs)) { 
	    			SimOverviewLatenessBe absDaten = (SimOverviewLatenessBe) SimOverviewLatenessBe.getCache().get(idAbsAfs);
	    			// A value of zero means no date yet, so the first matching entry always sets
	    			// minBestelltermin, even if its own order date is zero. After that, only
	    			// positive earlier dates replace it. Example: order dates 0, 500 and 300 give
	    			// 0, then 500, then 300.
	    			if (minBestelltermin==0 || (minBestelltermin > absDaten.getBestelltermin() &&  absDaten.getBestelltermin()>0 )) {
	    				minBestelltermin = absDaten.getBestelltermin();
	    			}
	    			if (maxLiefertermin<absDaten.getLiefertermin() && absDaten.getLiefertermin()>0) {
	    				maxLiefertermin = absDaten.getLiefertermin();
	    			}
	    		} 
	    	}
	    	// The dateline is zoomed only if both bounds are positive, with one day (86400000 ms)
	    	// added on each side. Example: 1000000000 to 1200000000 becomes 913600000 to
	    	// 1286400000.
	    	if (minBestelltermin>0 && maxLiefertermin>0) {
	    		SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(minBestelltermin-86400000l, maxLiefertermin+86400000l));
	    	}		    				
	    	
		    // A separate thread polls the viewer worker every 50 ms until its thread is gone or no
		    // longer working, so the wait does not block the event thread. The expansion is then
		    // handed back to the Swing thread.
		    new Thread(new Runnable() {
				@Override
				public void run() {
					// Warte bis fertig geladen
					while(SimV.getViewerWorker().getViewerWorkerThread()!=null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
		    			try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}						
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Recursive expansion is switched off only around the expand-all call
							// and is switched back on afterwards.
							SimV.getFrame().getGc().setExpandRecursive(false);
							// Runs on the Swing event thread.
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			 }).start();
	    }
	}

}
