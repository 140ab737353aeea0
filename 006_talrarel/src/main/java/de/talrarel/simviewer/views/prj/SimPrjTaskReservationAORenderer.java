/*
 * Draws the reservation bars of a Gantt timeline object and, when a bar is selected in the primary
 * chart of the "prj" view, carries that selection over into the tree tables. The framework calls
 * getTimelineObjectRendererComponent for each object. That call stores the object and its row in
 * fields, which paintComponent and the tree-selection helpers then read, so those methods rely on
 * it having run first. Selection passes through selectionInModel, which skips repeated work for
 * the same reservation id, to setNodeSelectionOnTree. That method selects the primary row and
 * expands the matching rows in the secondary tree. The static selectionAllowed flag is shared by
 * every renderer instance.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimSelectionManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SimPrjTaskReservationAORenderer extends DefaultTimelineObjectRenderer{
    
	private static final long serialVersionUID = 1L;
    /**
     * Two pixels above and below, none at the sides; the same instance is returned for every call.
     */
    private static final Insets INSETS = new Insets(2, 0, 2, 0);
    /**
     * The object being rendered, replaced on every render call; while it is null, paintComponent
     * draws nothing.
     */
    private SimPrjTaskReservationAO aoRes = null;
    /**
     * Static, so switching it off stops selection syncing in all renderer instances at once.
     */
    private static boolean selectionAllowed = true;
    /**
     * True for the primary chart's renderer; only a primary renderer pushes a selection to the
     * trees.
     */
    private boolean primary  = true;   
    /**
     * Row of the last rendered object; while negative, setNodeSelectionOnTree clears the primary
     * selection instead of selecting.
     */
    private int selectedRow = -1;
    
    // last object selected via this renderer; used to skip repeated tree selection
    private SimPrjTaskReservationAO selectedAO = null;
  
   
   
    
    public SimPrjTaskReservationAORenderer(boolean primary){
    	this.primary = primary;
    }

    @Override
    public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer,
    		TimelineObjectPath path, boolean selected, boolean secondState,
    		boolean thirdState, int row) {
    	
        // The cast assumes every object in this layer is a SimPrjTaskReservationAO.
        aoRes = (SimPrjTaskReservationAO) path.getTimelineObject();
        
        selectedRow = row;
        if (selectionAllowed){
            // Split view type, read from a temporary setting keyed by the upper-cased view name,
            // for example TEMP_VMODUL_PRJ_SPLITVIEW for view "prj", with V_C_VMODUL_PRJ_SPLITVIEW
            // as fallback; it stays null when there is no actual view.
            String type = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
        if (type == null && SimV.getFrame().getActualView() != null){     
        	type = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
        }
            // Tree syncing runs only for a selected object in the primary chart of the view named
            // exactly "prj".
            if (this.primary && selected&& SimV.getFrame().getActualView()!=null && SimV.getFrame().getActualView().getViewName().equals("prj")){
            	selectionInModel();
            }else if (!this.primary && selected&&SimV.getFrame().getActualView()!=null && type != null && type.equals("prj")){
            }
            
        }
        
        // The status bar row count is refreshed on every render call.
        SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen( SimV.getFrame().getGc());

        // The default renderer supplies the component; paintComponent below then draws the
        // fragments onto it.
        return super.getTimelineObjectRendererComponent(timelineObjectLayer, path, selected, secondState, thirdState, row);
    }

    /**
     * Returns the same fixed insets whatever the four arguments are.
     */
    public Insets getTimelineObjectRendererInsets(int first, int second, int third,int fourth) {
        return INSETS;
    }
    
    

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        // The dateline maps times to chart x coordinates, so the component's own x is subtracted
        // to get local coordinates.
        Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();
        int xOffset = getX();

        int height = getHeight();

        if (aoRes!=null){
        	
            for (SimPrjTaskReservationAOFragment f : aoRes.getFragments()) {                
                Color col = ((SimPrjTaskReservationAOFragment)f).getCol();
                int startCoordinate = dateline.getTimeLocation(((SimPrjTaskReservationAOFragment)f).getStartTime());
                int endCoordinate = dateline.getTimeLocation(((SimPrjTaskReservationAOFragment)f).getEndTime());
                // Fragments are filled only when the object carries a user object.
                if (aoRes.getUserObject() != null){
                    g2.setColor(col);
                    // A special paint, set after the color, replaces the plain color for the fill.
                    Paint paint = ((SimPrjTaskReservationAOFragment)f).getSpecialDesign();
                    if(paint!=null){
                        g2.setPaint(paint);
                    }
                    // Example: start at 100, end at 150 and component x 80 give a rectangle at x
                    // 20 with width 49, leaving one pixel free at the right and one at the top.
                    g2.fillRect(startCoordinate - xOffset , 1,
                            endCoordinate - startCoordinate - 1,
                            height - 1);
                    // Set again for each filled fragment, so the object's start time is marked as
                    // not changeable.
                    aoRes.setStartTimeChangeable(false);
                }
               
            }

            if (SimLayoutManager.isPaintTloBorders()) {
                g2.setColor(Color.BLACK);
                g2.drawRect(0, 0, getWidth() - 1, height - 1);
            }
            
            // A thick red border marks the selected object and a blue one a selected dependency;
            // red wins if both apply, and neither is drawn when the selection manager disallows
            // selection.
            if (SimSelectionManager.getInstance().isSelectedObject(((ISimBusinessObject)aoRes.getUserObject()))&& SimSelectionManager.getInstance().isSelectionAllowed()){
                g2.setColor(Color.RED);
                Stroke stroke = new BasicStroke(3.0f);
                g2.setStroke(stroke);
                g2.drawRect(0, 0, getWidth() - 1, height - 1);
            }else if(SimSelectionManager.getInstance().isSelectedDependency(((ISimBusinessObject)aoRes.getUserObject()))&& SimSelectionManager.getInstance().isSelectionAllowed()){
                g2.setColor(Color.BLUE);
                Stroke stroke = new BasicStroke(3.0f);
                g2.setStroke(stroke);
                g2.drawRect(0, 0, getWidth() - 1, height - 1);
             }
        }
    }

	public static boolean isSelectionAllowed() {
		return selectionAllowed;
	}

	public static void setSelectionAllowed(boolean selectionAllowed) {
		SimPrjTaskReservationAORenderer.selectionAllowed = selectionAllowed;
	}

	private void selectionInModel() {
		boolean lS = true;
		// Compares reservation ids rather than instances, so a new AO for the same reservation
		// does not update the trees again.
		if (selectedAO!=null && ((AbSimExternReservation)selectedAO.getUserObject()).getId().equals(((AbSimExternReservation)aoRes.getUserObject()).getId())){
    		lS = false; 
    	}
		// Stored before the tree update, because setNodeSelectionOnTree reads selectedAO.
		setSelectedAOInstance(aoRes);
    	if (lS){
    		setNodeSelectionOnTree();
    	}
	
		
	}

	/**
	 * @param selectedAO the selectedAO to set
	 */
	public void setSelectedAOInstance(SimPrjTaskReservationAO selectedAO) {
		this.selectedAO = selectedAO;
	}
    
    private void setNodeSelectionOnTree() {
    	
    	List<Integer> rows = new ArrayList<Integer>();
    	List<AbSimExternReservation> returnAllRowsBetween = null;
    	Integer firstRow = 0;
    	if (selectedRow >-1){
	    	SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionRow(this.selectedRow);
    	
	    	if (SimV.getFrame().getGc().getPrimaryTreeTable().getSelectionPath()!=null && SimV.getFrame().getGc().isSecondaryVisible()){
    	
    		
	    		// Same two-step setting lookup as during rendering.
	    		String type = AppSettings.getSetting("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
	        if (type == null){     
	        		type = AppSettings.getSetting("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
	        }
	        // Without a sum reservation or a split view type, the secondary tree is left
	        // untouched.
	        AbSimExternReservation resourcePlanung = ((AbSimExternReservation)this.selectedAO.getUserObject()).getSum();
	        if (type!=null&&resourcePlanung!=null ){
	        
	        		// Collapsing first leaves only the matched rows expanded, and the row counts
	        		// below follow the collapsed tree.
	        		SimV.getFrame().getGc().getSecondaryTreeTable().collapseAll();
	        		if(type.equals("res") || type.equals("bde")){
	        			// For resource split views, count ends at the position of the first node
	        			// whose key equals the resource's sim key.
	        			String simKey = ((AbSimExternReservation)this.selectedAO.getUserObject()).getPv().getRessource().getSimKey();
	        			int count = 0;
	        			for (TreeTableNode tNode: (List<TreeTableNode>) (List) SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()){
	        				if (((TreeTableNode) tNode).getKey().equals(simKey)){
	        					SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(count, true);
	        					SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(count);
	        					break;
	        				}
	        				count++;
	        			}
	        		}
	        		if(type.equals("prj")){
	        			// Continues only when at least one of the sum's three lists has entries.
	        			if(((AbSimExternReservation) this.selectedAO.getUserObject()).getSum()!=null && (((AbSimExternReservation) this.selectedAO.getUserObject()).getSum().getAbschlaege().size()>0 || ((AbSimExternReservation) this.selectedAO.getUserObject()).getSum().getZuordnungszeiten().size()>0 || ((AbSimExternReservation) this.selectedAO.getUserObject()).getSum().getServicereservierungen().size()>0)){
	        				
		        			returnAllRowsBetween = (List<AbSimExternReservation>) ((AbSimExternReservation) this.selectedAO.getUserObject()).getSum().getZuordnungszeiten();
		        			returnAllRowsBetween.addAll(((AbSimExternReservation) this.selectedAO.getUserObject()).getSum().getAbschlaege());
		        			returnAllRowsBetween.addAll((((AbSimExternReservation) this.selectedAO.getUserObject()).getSum()).getServicereservierungen());
		        			
		        			int j = 0;
		        			// ids of the extern objects referenced by the collected reservations
		        			List<Object> rowsAtPos = new ArrayList<Object>();
		        			// Duplicate ids are skipped, so each extern is matched once.
		        			for (AbSimExternReservation rs: returnAllRowsBetween){
		        				AbSimExtern reference = rs.getPv().getExtern();
		        				if (!rowsAtPos.contains(reference.getId())){
		        					rowsAtPos.add(reference.getId());
		        				}
		        			}
		        		
		        			
		        			if (rowsAtPos.size()>0){
		        				// j is the node's position in the secondary tree's node list; the
		        				// cast assumes the model nodes are SimPrjNode.
		        				for (TreeTableNode tNode: (List<TreeTableNode>) (List) SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()){
			        				
	
		        					if(rowsAtPos.contains(((SimPrjNode)tNode.getModelNode()).getSimBO().getId())){		        						
		        						rows.add(j);
		        					}   
			        				j++;
			        			}
		        				if(rows.size()>0){
		        					// Expanding a row inserts its children below it and shifts the
		        					// later indexes, so rows are expanded from the largest index
		        					// down; for example, matches at 2, 7 and 4 are expanded in the
		        					// order 7, 4, 2.
		        					Collections.sort(rows, DescendIntegerComparator.getInstance());
									for (Integer r: rows){
										int i = r;
		        						SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(i);
		        						// After the loop, firstRow holds the smallest matched
		        						// index (2 in the example), which is scrolled into view.
		        						firstRow = i;
		        					}
		        					SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(firstRow, true);
		        				}
		        				
		        			}
		        			
		        				
	        				
	        			}
	        		}
	        		
	        	}
	        	
	        }
    	
	    }else {
	    	// With no valid row, the primary tree selection is cleared.
	    	SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionPath(null);
	    }
    	
		
	}
    
    /**
     * Sorts Integers largest first, as used for the bottom-up row expansion.
     */
    static class DescendIntegerComparator implements Comparator<Integer> {
        private static DescendIntegerComparator instance = null;
        
        /**
         * Created on the first call and reused after that.
         */
        public static DescendIntegerComparator getInstance() {
          if (instance == null) {
            instance = new DescendIntegerComparator();
          }
          return instance;
        }
        
        /**
         * Example: compare(5, 3) returns -1, so 5 sorts before 3; the value check also covers
         * distinct Integer objects that hold the same number.
         */
        @Override
        public int compare(Integer x, Integer y) {
          // Return 0 if both values are equal
          if (x == y || x.intValue() == y.intValue()) {
            return 0;
          }
          // Larger values come first
          else if (x.intValue() > y.intValue()) {
            return -1;
          }
          // Smaller values come last
          else {
            return 1;
          }
        }
    }
}
