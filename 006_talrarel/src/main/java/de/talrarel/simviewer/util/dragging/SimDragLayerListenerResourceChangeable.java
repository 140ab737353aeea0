/*
 * Connects drag-and-drop on the Gantt layer to resource reassignment of jobs. On mouse press,
 * mousePressed records the resource row under the pointer as the drag source and highlights the
 * resources the job may move to. During the drag, dragging caches the dragged job with its grouped
 * jobs and keeps tracking the resource row under the pointer. A drop with a drop action hands both
 * resources to the job's own update, then copies the chosen alternative to the grouped jobs,
 * repaints, and expands the target row. A drag that ends without a drop instead clears the cached
 * job and pulls the mouse pointer back inside the container. Instance fields carry state between
 * these calls, and lc is static, so it is shared across instances.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.DragLayerEvent;
import com.dlsc.flexgantt.swing.layer.system.IDragLayerListener;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.MouseInfo;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.tree.TreePath;

public class SimDragLayerListenerResourceChangeable implements IDragLayerListener, MouseListener
{
	/**
	 * simag and ag are set on the first DRAG_ONGOING that sees a SimJobAOAg and cleared in
	 * updateNewResources or when a drag ends without a drop, so one drag is handled as one operation.
	 */
	private SimAgDaten simag = null;
	private AbSimAgDaten ag = null;
	
	//Actual Ressource
	private AbSimRSDaten actRess = null;
	/**
	 * Resource row under the pointer at mouse press, or the row at the press position when a whole
	 * job is dragged; passed together with actRess to the job's movement update.
	 */
	private AbSimRSDaten draggedRess = null;
	
	/**
	 * Objects handed to SimTreeTable.refresh after a drop: the dragged job, its grouped jobs and
	 * each resource the pointer has passed over.
	 */
	private List<Object> simboList = new ArrayList<Object>();
	
	//DRAG - DROP
	private static LayerContainer lc = null;
    /**
     * Whether the drag started in the primary tree table rather than the secondary one; chooses
     * which table is probed, highlighted and reset.
     */
    boolean primary = false;
    
    
    public void dragging(DragLayerEvent e)
	{  
    	// DRAG_STARTED fixes the container and side for the rest of the drag; the no-drop branch
    	// below reads lc for its screen bounds.
    	if(e.getId() == DragLayerEvent.ID.DRAG_STARTED)
    	{
    		lc = e.getDragLayer().getLayerContainer();
        	primary = lc.isPrimary();    
        }
    	
    	if(e.getId() == DragLayerEvent.ID.DRAG_ONGOING)
    	{
    		// The cast assumes every selected timeline object is a DefaultTimelineObject; only
    		// SimJobAOAg entries take part.
    		List<TimelineObjectPath> testList = e.getDragLayer().getLayerContainer().getSelectedTimelineObjects();
    		for(TimelineObjectPath tpo : testList) {
    			DefaultTimelineObject objekt = (DefaultTimelineObject) tpo.getTimelineObject();
    			if(objekt instanceof SimJobAOAg) {
    				// The ag == null guard captures the job only once per drag, so later ONGOING
    				// events skip the cache lookup and the list rebuild.
    				if(ag == null) {
    					ag = (AbSimAgDaten) objekt.getUserObject();
    					simag = SimAgDaten.getCache().get(ag.getId());
    					
    					//Finde alle Ag's die von diesem gruppiert sind (also kopieren)
    					simboList.clear();
    					simboList.add(ag);
    					if(ag.getGruppierung().size() > 0) {
    						for(AbSimAgDaten gruppAg: ag.getGruppierung()) {
    							simboList.add(gruppAg);
    						}
    					}
    				}
    				//Finde die Maschine in der sich gerade eingehängt wurde ...
    				checkActualResource();
    			}
    		}
    		    		
        }

        // A positive drop action means the drop was accepted; zero is handled by the branch
        // further down.
        if(e.getId() == DragLayerEvent.ID.DRAG_FINISHED && e.getDropAction() > 0) 
        {
        	boolean madeChanges = false;
        	
        	if(ag != null) {
        		// The dragged job and all of its grouped jobs are flagged as changed before the
        		// resource update, whatever the outcome of that update.
        		ag.setChanged(true);
        		//Wenn es Gruppierte Ag's gibt diese mit anpassen
        		if(ag.getGruppierung().size() > 0) {
            		for(AbSimAgDaten gruppAg: ag.getGruppierung()) {
            			gruppAg.setChanged(true);
            		}
            	}
        	}
					
        	madeChanges = updateNewResources();    //Hiermit wird die neue Alternative innerhalb der Aufträge neu gesetzt und ebenso an den Gruppierten ag's angepasst (wenn die Maschine im Auftrag passt ...)
			// Highlighting is cleared for the side recorded at DRAG_STARTED, not for the side
			// where the drop happened.
			resetHighLightValidMachines(this.primary);

        	//Trigger Re-Painting
        	SimTreeTable.refresh(simboList, "ALTERNATIVE");
        	if(madeChanges)
        	{
        		// The temporary split-view setting wins; the V_C_ key is only the fallback. For
        		// view "res" the keys are TEMP_VMODUL_RES_SPLITVIEW and V_C_VMODUL_RES_SPLITVIEW.
        		String splitviewV = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
    			if(splitviewV == null) {
    				splitviewV = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
    			}
    			
    			// Row expansion applies only when the dragged side shows the resource view: the
    			// primary side in view "res", or a visible secondary side whose split view is
    			// "res".
    			if(this.primary==true && SimV.getFrame().getActualView().getViewName().equals("res") || (this.primary==false && splitviewV != null && SimV.getFrame().getGc().isSecondaryVisible() && splitviewV.equals("res")) )
				{
					// Each visible row is scanned, and any SimRessNode whose resource equals the
					// drop target is expanded.
					for (int i = 0; i < e.getDragLayer().getTreeTable().getRowCount(); i++) {
						TreePath path =  e.getDragLayer().getTreeTable().getTreePath(i);
						if(path.getLastPathComponent() instanceof SimRessNode)
						{
							if(((SimRessNode)path.getLastPathComponent()).getSimBO().equals(actRess)) {
								// An expansion failure is ignored, so the drop still finishes.
								try { e.getDragLayer().getTreeTable().expandPath(path); } catch (Exception e3) { }
							}
						}
					}			
				}
        	}
        }
                
        //Fallbehandlung!! wenn kein Objekt in Viewer D&D - bzw. wenn ausserhalb anfängt
        if(e.getId() == DragLayerEvent.ID.DRAG_FINISHED && e.getDropAction() == 0) {
        	simag = null;
        	ag = null;
        	// Bounds of the container's parent on screen, inset by 2 px on the left and top and 3
        	// px on the right and bottom. Example: parent at x=100, width 500 gives l=102 and
        	// r=597.
        	int l = lc.getParent().getLocationOnScreen().x+2;  
        	int r = (lc.getParent().getLocationOnScreen().x+lc.getParent().getWidth())-3;
        	int t = lc.getParent().getLocationOnScreen().y+2;
        	int b = (lc.getParent().getLocationOnScreen().y+lc.getParent().getHeight())-3;
        	int cx = (int)(MouseInfo.getPointerInfo().getLocation().getX());
        	int cy = (int)(MouseInfo.getPointerInfo().getLocation().getY());
        	
        	// Clamp the pointer into those bounds; with l=102, a pointer at x=50 is moved to
        	// x=102, while a pointer already inside stays where it is.
        	if(cx < l) { cx = l; }
        	if(cx > r) { cx = r; }
        	if(cy < t) { cy = t; }
        	if(cy > b) { cy = b; }       	
        	
        	try {
        		// Robot moves the real system pointer; a failure to create it is only printed.
        		Robot rob = new Robot();
        		rob.mouseMove(cx, cy);
        	} catch(Exception r3) {
        		r3.printStackTrace();
        	}
        }
	}
    
    private void checkActualResource()
    {
    	// Reset first, so a pointer outside the resource view or over a non-resource row leaves
    	// actRess null.
    	actRess = null;    	
    	
    	String splitviewV = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		if(splitviewV == null) {
			splitviewV = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		}
		if(this.primary==true && SimV.getFrame().getActualView().getViewName().equals("res") || (this.primary==false && splitviewV != null && SimV.getFrame().getGc().isSecondaryVisible() && splitviewV.equals("res")) )
		{
			// Only the vertical position matters: the row is found from the pointer's y relative
			// to the top of the table on screen. Example: pointer at y=640 with table top at 400
			// probes offset 240.
			int cy = (int)(MouseInfo.getPointerInfo().getLocation().getY());  
			
			int offsetY = 0;
			TreeTableNode t = null;
	    	if(primary) { 
    			offsetY = cy-SimV.getFrame().getGc().getPrimaryTreeTable().getLocationOnScreen().y; 
    			t = SimV.getFrame().getGc().getPrimaryTreeTable().getTreeTableNodeAt(offsetY);
    		} else { 
    			offsetY = cy-SimV.getFrame().getGc().getSecondaryTreeTable().getLocationOnScreen().y; 
    			t = SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodeAt(offsetY);    			
    		}	
	    		    	 
	    	if(t != null) {
	        	// Both plain resource rows and capacity rows yield their resource; any other node
	        	// type leaves actRess null.
	        	if(t.getModelNode() instanceof SimRessNode) { actRess = ((SimRessNode)t.getModelNode()).getSimBO(); }
	        	if(t.getModelNode() instanceof SimRessNodeKap) { actRess = ((SimRessNodeKap)t.getModelNode()).getSimBO(); }
	        	 
	        	//Alle Alternative Ressourcen ...
	        	if(!simboList.contains(actRess)) {
	        		// Adds each newly hovered resource so its row is repainted after the drop.
	        		simboList.add(actRess);
	        	}	        	               
	    	}
		}               
    }
    
    private int checkPosition()
    {
    	int result = 0;
    	
    	if(actRess != null)
    	{
    		if(simag != null)
    		{
	    		Set<Integer> positionen = simag.alt_getTargetResourcesAgOfMovement().keySet();
	    		for(Integer pos: positionen)
	    		{
	    			List<AbSimRSDaten> ress = simag.alt_getTargetResourcesAgOfMovement().get(pos);
	    			if(ress.contains(actRess)) { result = pos; }
	    		}
    		}
    	}
    	
    	return result;
    }
    
      
    private String getRessList(SimAgDaten ag)
    {
    	String rsList = "";
    	
    	for(AbSimRSDaten ress: ag.getBO().getRessList()) {
    		rsList += " "+ress.getIdentnr();
    	}
    	
    	return rsList;
    }
    
       
    private boolean updateNewResources() {
    	    	
    	// Defaults to true, so a drop with no cached job still counts as a change and triggers the
    	// row expansion.
    	boolean madeChanges = true;
    	if(simag != null) { 
    		// The job's own update decides whether the move applies; grouped jobs are only
    		// adjusted when it reports a change.
    		madeChanges = simag.alt_updateAfterMovementAgOverResources(actRess, draggedRess);
    		
    		//Update Alternativern und ressourcen in allen Gruppierten Aufträgen ...
        	if(madeChanges) {
        		if(simag.getBO().getGruppierung().size() > 0) {
            		for(AbSimAgDaten gruppAg: simag.getBO().getGruppierung()) {
                		SimAgDaten grp = SimAgDaten.getCache().get(gruppAg.getId());
            			// Each grouped job first takes the fixed alternative matching the dragged
            			// job, then rebuilds its own alternatives and is registered as modified
            			// for the ALTERNATIVE command.
            			updateAlternative(grp.getBO(), simag.getBO());
            			grp.updateAlternativen();
            			SimViewerClose.addModifiedObject(grp.getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
            		}
            	}        		
        	}
    	}
    	
    	// Cleared on every path, ending the drag operation whether or not anything changed.
    	simag = null;
		ag = null;  
		return madeChanges;
    }
    
    private boolean ressMatches(List<AbSimRSDaten> ressListImAuftag, AbSimAlternativenDaten altFremd)
    {
    	// True only when every resource in the list occurs in some resource object of some entry
    	// of the alternative; an empty list therefore always matches.
    	boolean mach = true;
    	
    	List<AbSimRSDaten> ressListImTarget = new ArrayList<AbSimRSDaten>();
    	for(AbSimAlternativenObject aObj: altFremd.getObjList()) {
    		for(AbSimAlternativenRessObject aRessObj: aObj.getRessList()) {
    			ressListImTarget.add(aRessObj.getRess());
    		}
    	}
    	
    	for(AbSimRSDaten ressInA: ressListImAuftag) { 
    		if(!ressListImTarget.contains(ressInA)) { mach = false; break; }
    	}
    	
    	return mach;
    }
    
    
    private void updateFixedResourcesInAlternative(AbSimAlternativenDaten targetAlt, List<AbSimRSDaten> ressListImSource)
    {
    	// Only multiple alternatives are touched: each resource object becomes fixed exactly when
    	// its resource is in the source list, and all others are unfixed.
    	for(AbSimAlternativenObject aObj: targetAlt.getObjList()) { 
			if(targetAlt.isMultiple()) {					
				for(AbSimAlternativenRessObject aRobj: aObj.getRessList()) { 
					if(ressListImSource.contains(aRobj.getRess())) { aRobj.setFixed(true); } else { aRobj.setFixed(false); }						
				}
			}				
		}
    }
    
    private void updateAlternative(AbSimAgDaten grpAg, AbSimAgDaten updateAg)
    {
    	//Load main alternative in Source Ag
    	AbSimAlternativenDaten mainAlt = null;		
		// The first alternative flagged as fixed counts as the source job's main alternative.
		for(AbSimAlternativenDaten alt: updateAg.getAlternativen().values()) { if(alt.isFixedAlternative()) { mainAlt = alt;	break; } }		
		if(mainAlt != null) 
		{
			List<AbSimRSDaten> rsOfUpdateAg = updateAg.getRessList();
			
			//Check existing alternative
			AbSimAlternativenDaten similarAlt = null;
			for(AbSimAlternativenDaten alt: grpAg.getAlternativen().values()) {
				// The first alternative that contains all of the source job's resources is chosen.
				if(ressMatches(rsOfUpdateAg, alt)) { similarAlt = alt; break; }
			}

			//If Alternative not found
			if(similarAlt == null) {
				
				//Try to find Alternative with all MGR
				List<AbSimRSDaten> ressAllMGR = new ArrayList<AbSimRSDaten>();
				for(AbSimRSDaten ress: rsOfUpdateAg) { 
					// Fallback that matches only the resources of type MGR. If the source has
					// none, the list is empty and the first alternative iterated matches.
					if(ress.getArt().contentEquals("MGR")) { ressAllMGR.add(ress); }
				}
				
				for(AbSimAlternativenDaten alt: grpAg.getAlternativen().values()) {
					if(ressMatches(ressAllMGR, alt)) { similarAlt = alt; break; }
				}
			}
			
			//When Alternative finally found then set as main alternative
			if(similarAlt != null) 
			{
				// Afterwards at most one alternative of the grouped job is fixed: the matched one,
				// with its resource flags copied from the source.
				for(AbSimAlternativenDaten alt: grpAg.getAlternativen().values()) 
				{
					if(similarAlt.equals(alt)) 
					{						
						alt.setFixedAlternative(true);						
						updateFixedResourcesInAlternative(alt, rsOfUpdateAg);
					} else {
						alt.setFixedAlternative(false);
					}
				}
			} 
			else //If no similar alternative could be found in grouped Ag then unset main alternative
			{								
				for(AbSimAlternativenDaten alt: grpAg.getAlternativen().values()) { alt.setFixedAlternative(false); }
			}
		} 
		else 
		{
			for(AbSimAlternativenDaten alt: grpAg.getAlternativen().values()) { alt.setFixedAlternative(false); }
		}
    }
    
	@Override
	public void mousePressed(MouseEvent e) {
		
		//Select Actual Ressource to check for Dragging Action ...
		checkActualResource();
		// The resource under the pointer is the default drag source; a whole-job drag overrides it
		// below.
		this.draggedRess = this.actRess;
		
		//Select Actual MO to check if configuration or job is draged ... (check for drag action level)
		LayerContainer lc = (LayerContainer) e.getComponent();
		SimJobAOAg aoag = null;
		// When several objects overlap at the press point, the last SimJobAOAg found wins.
		Collection<ObjectBounds> objList = lc.getAllObjectBoundsAt(e);		
        for (ObjectBounds bounds : objList) 
        {
            if (bounds.getObject() instanceof SimJobAOAg) {
            	aoag = (SimJobAOAg) bounds.getObject();
            }
        }
        
        // Drag action level 2 takes the resource from the tree row at the press y instead of the
        // pointer probe.
        if(aoag != null && aoag.getDragActions() == 2) //If job is dragged than select mouse pointing ressource as dragged ressource
        {
        	TreePath tp = lc.getTreeTable().getTreePathAt(e.getY());
    		if(tp != null && tp.getLastPathComponent() != null && tp.getLastPathComponent() instanceof SimRessNode) {
    			SimRessNode ressbo = ((SimRessNode)tp.getLastPathComponent());
    			draggedRess = ressbo.getSimBO();
    		} else if(tp != null && tp.getLastPathComponent() != null && tp.getLastPathComponent() instanceof SimRessNodeKap) {
    			SimRessNodeKap ressbo = ((SimRessNodeKap)tp.getLastPathComponent());
    			draggedRess = ressbo.getSimBO();
    		}  		
    	}
        
        
        //Start Highlighting alternative resources 
        if(aoag != null) {        	
            // Highlighting starts on press, before any drag event, and uses the side of the
            // clicked container.
            highlightValidMachines(aoag, lc.isPrimary());
        }
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		LayerContainer lc = (LayerContainer) e.getComponent();
		// A release always clears highlighting on its container's side, including a press that
		// never became a drag.
		resetHighLightValidMachines(lc.isPrimary());		
	}


	@Override
	public void mouseClicked(MouseEvent e) { //Nothing to do ...			
	}


	@Override
	public void mouseEntered(MouseEvent e) { //Nothing to do ...			
	}


	@Override
	public void mouseExited(MouseEvent e) { //Nothing to do ...			
	}
	
	private void highlightValidMachines(SimJobAOAg aoag, boolean isPrimary)
	{
		//Get Simview		
		String splitviewV = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		if(splitviewV == null) {
			splitviewV = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		}

		// Unlike the drop branch, the secondary side here does not check that the secondary table
		// is visible.
		if(isPrimary==true && SimV.getFrame().getActualView().getViewName().equals("res") || (isPrimary==false && splitviewV != null && splitviewV.equals("res")) )
		{
			//Select ag as simag 
			SimAgDaten dragag = SimAgDaten.getCache().get(((AbSimAgDaten)aoag.getUserObject()).getId());
			
			//Get all target ressources from dragged ag
			List<AbSimRSDaten> validRess = new ArrayList<AbSimRSDaten>();
			if(dragag.alt_isMovableAgOverResources()) 
			{
				// Union of all target resources over every movement position, without duplicates.
				Set<Integer> positionen = dragag.alt_getTargetResourcesAgOfMovement().keySet();
				for(Integer pos : positionen) { 
					for(AbSimRSDaten ress: dragag.alt_getTargetResourcesAgOfMovement().get(pos))
					{
						if(!validRess.contains(ress)) { validRess.add(ress); }
					}					
				}
				
				//Beinhaltet der Auftag gruppierte Ag's so müssen diese nun geschnitten werden, da vorher nur die bearbeitbaren Ress des "draggeten" Ag's in der Liste stehen
				if(dragag.getBO().getGruppierung().size() > 0) 
				{
					// Each grouped job narrows the set to resources it can also move to. Example:
					// dragged {A,B,C} and grouped {B,C,D} give {B,C}.
					for(AbSimAgDaten ag: dragag.getBO().getGruppierung()) 
					{
						SimAgDaten gAg = SimAgDaten.getCache().get(ag.getId());
						List<AbSimRSDaten> assignedRess = new ArrayList<AbSimRSDaten>();
						Set<Integer> s = gAg.alt_getTargetResourcesAgOfMovement().keySet();
						for(Integer in: s) {
							assignedRess.addAll(gAg.alt_getTargetResourcesAgOfMovement().get(in));
						}
						
						List<AbSimRSDaten> sharedRess = new ArrayList<AbSimRSDaten>();
						for(AbSimRSDaten r: validRess) {
							if(assignedRess.contains(r)) {
								sharedRess.add(r);
							}
						}
						validRess = sharedRess;
					}
				}			
			}
			
			
			// Marking needs more than one valid resource; with one or none the flag stays off, but
			// the nodes are still updated below.
			if(validRess.size() > 1) {
		    	
				AbSimRSDaten.setDraggingOngoing(true);
				
				//Now get all Treetable nodes in actual GUI and check their resources agains validList
				List<TreeTableNode> nList = new ArrayList<TreeTableNode>();				
		    	if(isPrimary) { nList = SimV.getFrame().getGc().getPrimaryTreeTable().getTreeTableNodes(); }
		    	else { nList = SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes(); }
		    	
		    	for(TreeTableNode node: nList) { 
		    		AbSimRSDaten ress = null;
		    		
	    			if(node.getModelNode() instanceof SimRessNode) {	
	    				ress = ((SimRessNode)node.getModelNode()).getSimBO();		    			 
		    		}
		    		
		    		if(node.getModelNode() instanceof SimRessNodeKap) 
		    		{					
		    			ress = ((SimRessNodeKap)node.getModelNode()).getSimBO();		    			
		    		}
		    		
		    		if(ress != null) {
		    			if(validRess.contains(ress)) {
		    				// Every visible resource row gets its flag set, true or false, so
		    				// flags from an earlier drag are overwritten.
		    				ress.setValidDraggingTarget(true);
		    			} else {
		    				ress.setValidDraggingTarget(false);
		    			}
		    		}
		    	}		    			    		
		    }
			
			if(isPrimary) {
	    		SimV.getFrame().getGc().getPrimaryTreeTable().updateNodes();
	    	} else { 
    			SimV.getFrame().getGc().getSecondaryTreeTable().updateNodes();
    		}
		}				
	}
	
	private void resetHighLightValidMachines(boolean isPrimary)
	{
		//Get Simview		
		String splitviewV = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		if(splitviewV == null) {
			splitviewV = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		}

		if(isPrimary==true && SimV.getFrame().getActualView().getViewName().equals("res") || (isPrimary==false && splitviewV != null && splitviewV.equals("res")) )
		{
			// Clearing the global flag and repainting nodes undoes the highlight; per-resource
			// target flags are left as they are.
			AbSimRSDaten.setDraggingOngoing(false);
    		if(isPrimary) {
    			SimV.getFrame().getGc().getPrimaryTreeTable().updateNodes();
    		} else { 
    			SimV.getFrame().getGc().getSecondaryTreeTable().updateNodes();
    		}
		}
	}

}
