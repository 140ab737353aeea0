/*
 * Jumps from selected lateness bars to the job view. The ids of the selected lateness objects mark
 * the matching jobs as selected and unselect all others, job-view filters are cleared, the job
 * view is activated and redrawn, and the frame is restored and focused. The dateline then scrolls
 * to the selected jobs' span padded by a day, and a background thread waits for the viewer worker
 * to finish before expanding all rows on the Swing thread.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewLatenessFvLayerContainerSelectionAction extends AbstractLayerContainerAction {
	private static final long serialVersionUID = 1L;
    private LayerContainer lc = null;
  
    public SimOverviewLatenessFvLayerContainerSelectionAction(LayerContainer lc, TreePath tp){
    	super(lc, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
    	this.lc = lc;
    }
  
    @SuppressWarnings("rawtypes")
	@Override    
    public void actionPerformed(ActionEvent event){    
    	List<TimelineObjectPath> timelineObjectPathList = lc.getSelectedTimelineObjects();
  
    	DefaultTimelineObject sto = null;
    	List<String> jobKeyList = new ArrayList<String>();
    	for (TimelineObjectPath tlp: timelineObjectPathList){
    		sto = (DefaultTimelineObject) tlp.getTimelineObject();
    		// Only bars of the lateness class carry a lateness object whose id equals a job key;
    		// other selected objects are skipped.
    		if (sto instanceof SimOverviewLatenessFvAO){
    			jobKeyList.add(((SimOverviewLatenessFv)((SimOverviewLatenessFvAO)sto).getUserObject()).getId());    			
    		}    		
    	}
    	// With no matching selection the action does nothing, so the current view and filters stay
    	// unchanged.
    	if (jobKeyList.size()>0){
		    /** ausgewaehlte Jobs markieren, alle anderen demarkieren */
		    for (String key: SimJobDaten.getCache().keySet()){
		  	  SimJobDaten obj = SimJobDaten.getCache().get(key);
		  	  if (jobKeyList.contains(key)) obj.setSelected(true);
		  	  else obj.setSelected(false);
		    }
		    
		    /** Filter fuer jobView zuruecksetzen */
		    for (String key: SimFilters.getCacheFilter().keySet()){
		  	  SimFilterObject sfo = SimFilters.getCacheFilter().get(key);
		  	  // Filters bound to the job view are detached so that the selected jobs are not
		  	  // hidden by them.
		  	  if (sfo.getView().equals("job")) sfo.removeActualView("job");
		    }    	    	
		    
		    // jobView aktivieren
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("job"),true);
			//andere Filter aus                    
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job")){
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("job");          
			}
			
			// Quick and standard filters are reset before the filter panels are redrawn, so the
			// panels show the cleared state.
			SimQuickFilterPanel.resetAktQuickfilter();
			
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();        	
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null); 
			
			// Fenster wiederherstellen
			SimV.getViewerWorker().updateView(true,false,false,false);
			if (SimV.getFrame().getState()==Frame.ICONIFIED){
				SimV.getFrame().setState(Frame.NORMAL);
			}
			SimV.getFrame().requestFocus();
			/** auto-scroll View */
			long firstDate = 0;
			long lastDate = 0;
			for (String key: SimJobDaten.getCache().keySet()){
				if(jobKeyList.contains(key)){
				  	SimJobDaten simJob = SimJobDaten.getCache().get(key);
				  	// While firstDate is still 0 the first job's start is taken as it is;
				  	// afterwards only smaller positive starts replace it. Example: starts 500 then
				  	// 300 give 300.
				  	if (firstDate==0||firstDate>simJob.getBO().getAuStart()&&simJob.getBO().getAuStart()>0) firstDate = simJob.getBO().getAuStart(); 					    		
			  		// The latest positive end wins; ends of 0 or less are ignored.
			  		if (lastDate<simJob.getBO().getAuEnde()&&simJob.getBO().getAuEnde()>0) lastDate = simJob.getBO().getAuEnde(); 					    					  		
				}				
			}
			// One day is 1000*60*60*24 = 86,400,000 ms, added on each side; scrolling happens only
			// when both bounds are positive.
			if (firstDate>0&&lastDate>0) SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(firstDate-(1000*60*60*24), lastDate+1000*60*60*24));
			// Polls every 50 ms off the Swing thread so the expansion runs only after the worker
			// thread is gone or idle; an interrupt is printed and polling continues.
			new Thread(new Runnable(){
				public void run(){
					while(SimV.getViewerWorker().getViewerWorkerThread()!=null&&SimV.getViewerWorker().getViewerWorkerThread().isWorking()){
						try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}
					}
					//jobs aufklappen
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							// Recursive expansion is switched off only for this expand-all call
							// and switched back on right after it.
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this,0,""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			}).start();
			
		}  	  
    }   
}
