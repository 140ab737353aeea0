package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimSelectionManager;
import de.talrarel.simviewer.viewer.action.SimTreeTableSelectAction;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgRenderer;
import de.talrarel.simviewer.views.eng.SimEngEngpass;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAORenderer;
import de.talrarel.simviewer.views.kun.SimKundeModel;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Locale;

/**
 * Renders a job timeline object as its fragments, with an optional hatched "completed" overlay and
 * a red selection border; one instance serves the primary and one the secondary layer container.
 */
public class SimJobAOJobRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;

	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	
	private SimJobAOJob aoJob = null;
	
	private boolean hasFocus = false;

	private SimJobAOJob selectedAO = null;
	private int selectedRow = -1;
	
	/**
	 * Static, so disabling selection affects the renderers of both layer containers at once.
	 */
	private static boolean selectionAllowed = true;
	
	private boolean primary = true;
	
	/**
	 * Constructor
	 * @param primary <code>true</code> if this renderer is used for the primary {@link LayerContainer}, 
	 * <code>false</code> if it is used for the secondary.
	 */
	public SimJobAOJobRenderer(boolean primary) {
		super();
		this.primary = primary;
	}
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer tlo, TimelineObjectPath tloPath,
			boolean selected, boolean hasFocus, boolean leadTimelineObject, int selectedRow) {

		// The renderer is reused for every object, so the current job and row are stored here and
		// read later by paintComponent and the selection helpers.
		aoJob = (SimJobAOJob)tloPath.getTimelineObject();
		
		this.hasFocus = hasFocus;
		this.selectedRow = selectedRow;
		
		if (!selectionAllowed )
		{
			setTLOSelection(false);
		}
		else
		{
			
			//Wenn die Ansicht noch nicht initialisiert ist wird diese aus den globlen Default-Settings bezogen:
			String mode = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting ("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
			if (mode == null && SimV.getFrame().getActualView() != null)
				//Wenn die Ansicht auch nicht in den Default-Settings gefunden wird wird die Einstellung aus dem globalen config-File genommen:
				mode = AppSettings.getSetting ("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
			
			// Selection is only propagated from the primary container when the active view is
			// "kun"; the secondary branch below does nothing.
			if (primary && selected && SimV.getFrame().getActualView() != null && SimV.getFrame().getActualView().getViewName().equals("kun") ) 
			{
				selectionInModel();
			}
			else if (!primary && selected && SimV.getFrame().getActualView() != null && mode != null && mode.equals("kun") ) {
			}
		}
		return super.getTimelineObjectRendererComponent(tlo, tloPath, selected, hasFocus, leadTimelineObject, selectedRow);

	} // getTimelineObjectRendererComponent

	public Insets getTimelineObjectRendererInsets(int row, int column, int width, int height) {

		return INSETS;

	} // getTimelineObjectRendererInsets

	@Override
	protected void paintComponent(Graphics g) {

		Graphics2D g2 = (Graphics2D)g;
		
		Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();

		boolean paintCompleted = false;
		// Stays 0 unless a visible completed layer exists and part of the quantity is done, which
		// keeps the overlay off.
		float completedAlpha = 0f;
		TimelineObjectLayer tlod = null;
		
		//Wenn die Ansicht noch nicht initialisiert ist wird diese aus den globlen Default-Settings bezogen:
		String mode = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting ("TEMP_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
		if (mode == null && SimV.getFrame().getActualView() != null)
			//Wenn die Ansicht auch nicht in den Default-Settings gefunden wird wird die Einstellung aus dem globalen config-File genommen:
			mode = AppSettings.getSetting ("V_C_VMODUL_"+SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");

		//Select the correct completed model:
		if (primary && SimV.getFrame().getActualView() != null && SimV.getFrame().getActualView().getViewName().equals("kun") )
		{
			tlod = SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_COMPLETED_LAYER);
		}
		else if (!primary && SimV.getFrame().getActualView() != null && mode != null && mode.equals("kun") )
		{
			tlod = SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_COMPLETED_LAYER);
		}
		
		//Is there something completed?
		if (tlod != null && tlod.isVisible() && aoJob.getUserObject().getOffeneMenge() < aoJob.getUserObject().getMenge())
		{
			paintCompleted = true;
			completedAlpha = tlod.getAlpha();
		}
		
		//Getting the real start end end time of the job:
		Long realStartTime = 0L;
		Long realEndTime = 0L;
		Long completedTime = 0L;
		//Calculate the relative time for completed display (if completed):
		if (paintCompleted && completedAlpha > 0)
		{
			// Finds the earliest fragment start and latest fragment end; a start of 0 is treated
			// as "not yet set".
			for (int i = 0; i < aoJob.getFragments().size(); i++) 
			{
				SimJobAOJobFragment frag = aoJob.getFragments().get(i);
				if (realStartTime == 0 || frag.getStartTime() < realStartTime)
					realStartTime = frag.getStartTime();
				if (frag.getEndTime() > realEndTime)
					realEndTime = frag.getEndTime();
			}
			
			completedTime = realStartTime;
			// Linear interpolation over the job span by the done share of the quantity, e.g. span
			// 1000..2000, quantity 10, open 4 gives 1000 + 1000*6/10 = 1600. The multiplication is
			// done in long before dividing so the fraction is not lost; with equal start and end
			// it stays at the start.
			if (realEndTime > realStartTime)
			{
				completedTime = realStartTime + (long) ((realEndTime - realStartTime) * ((long) aoJob.getUserObject().getMenge() - (long) aoJob.getUserObject().getOffeneMenge()) / aoJob.getUserObject().getMenge());
			}
		}

		int x = getX();
		int h = getHeight();
		
		for (int i = 0; i < aoJob.getFragments().size(); i++) 
		{
			SimJobAOJobFragment frag = aoJob.getFragments().get(i);
			
			g2.setColor(frag.getCol());
			
			int fragStart = dateline.getTimeLocation(frag.getStartTime());
			int fragEnd = dateline.getTimeLocation(frag.getEndTime());
			
			// Fragment positions are absolute timeline pixels, so the component's own x is
			// subtracted to paint in local coordinates.
			g2.fillRect(fragStart - x , 0, fragEnd - fragStart, h);
			
			g2.setColor(Color.BLACK);
			g2.setFont(new Font("arial", Font.BOLD, 10));
			int charH = g2.getFontMetrics().getAscent();
			g2.drawString(frag.getTextForElement(), fragStart - x + 2, h/2 + charH / 2);
			
			if (paintCompleted && completedAlpha > 0)
			{
				int value = dateline.getTimeLocation(completedTime);
				
				//compute additional color:
				Color mid = new Color (Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue(), (int)(completedAlpha * 255));
				g2.setColor(mid);
				g2.setPaint(getSpecialCompletedDesign(mid));
				AlphaComposite old = (AlphaComposite)g2.getComposite();
				g2.setComposite(makeComposite(completedAlpha));
				//fill the completed part of the fragment:
				if (fragStart < value  && value < fragEnd)
					g2.fillRect(fragStart - x, 0, value - fragStart, h);
				else if (value >= fragEnd)
					g2.fillRect(fragStart - x, 0, fragEnd - fragStart, h);
				//reset old composite:
				g2.setComposite(old);
			}
		}
		
		
		if ( SimLayoutManager.isPaintTloBorders() )
		{
			g2.setColor(Color.BLACK);
			g2.drawRect(0, 0, getWidth() - 1, h - 1);
		}

		boolean doPaint = false;
		
		//Only paint the selection border in the matching layer container:
		if (primary && SimV.getFrame().getActualView() != null && SimV.getFrame().getActualView().getViewName().equals("kun") && getTimelineObjectLayer().getLayerContainer().equals(SimV.getFrame().getGc().getPrimaryLayerContainer()))
		{
			doPaint = true;
		}
		else if (!primary && SimV.getFrame().getActualView() != null && mode != null && mode.equals("kun") && getTimelineObjectLayer().getLayerContainer().equals(SimV.getFrame().getGc().getSecondaryLayerContainer()) )
		{
			doPaint = true;
		}		
		
		if (doPaint && SimSelectionManager.getInstance().isSelectedObject(aoJob.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()) 
		{
			g2.setColor(Color.RED);
			
			g2.setStroke(new BasicStroke (3.0f));
			
			g2.drawRect(0, 0, getWidth() - 1, h - 1);
		}

	} // paintComponent

	/**
	 * SRC_OVER blends the completed hatching over the fragment colour with the given alpha, which
	 * must be in 0..1.
	 */
	private AlphaComposite makeComposite(float alpha) {
        int type = AlphaComposite.SRC_OVER;
        return(AlphaComposite.getInstance(type, alpha));
    }
	
	/**
	 * Moves the selection to this job and marks its row in the tree table; re-selecting the same
	 * job, or having more than one object selected, skips the refresh.
	 */
	private void selectionInModel()
	{
		
		boolean refresh = true;
		
		//Get the previous AO:
		SimJobAOJob previous = getSelectedAO();
		
		//Switch Selection from previous AO to this:
		if (previous != null)
		{
			//Unselect the previous AO if it is a different one and at most one object is selected:
			if ( ! previous.getUserObject().getId().equals(aoJob.getUserObject().getId()) && SimSelectionManager.getInstance().getSelectedCount() <= 1)
				setTLOSelection(false);
			else
				refresh = false;
		}
		//Set this AO for selection:
		setSelectedAO(aoJob);
		
		//Mark this AO and select its row in the tree table:
		if (refresh)
		{
			setTLOSelection(true);
			

			boolean selection = true;
			setNodeSelectionOnTree(selection);

		}
	}

	/**
	 * Selects the relevant row of this TLOR (= TLO) in the primary tree table
	 * and scrolls the secondary tree table to the matching job node.
	 * @param selected <code>true</code> if the secondary tree table should follow the selection, otherwise <code>false</code>.
	 * @see SimTreeTableSelectAction
	 */
	private void setNodeSelectionOnTree(boolean selected) {
		
		// A row of -1 means no row, so the selection in the primary tree table is cleared instead.
		if ( selectedRow > -1)
		{
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionRow(selectedRow);
			if (SimV.getFrame().getGc().getPrimaryTreeTable().getSelectionPath() != null)
			{
				SimTreeTableSelectAction actionSelect = new SimTreeTableSelectAction(SimV.getFrame().getGc().getPrimaryTreeTable(), null);
				actionSelect.setSelectedAO(null);
				actionSelect.actionPerformed(new ActionEvent(SimV.getFrame().getGc().getPrimaryTreeTable(), 0, ""));
			
				if ( SimV.getFrame().getGc().isSecondaryVisible() && selected)
				{
					//get the rownumber in the second treetable:
					String aoId = selectedAO.getUserObject().getId();
					// Counts every node, not only job nodes, so the count matches the row index
					// passed to scrollTo and expandRow.
					int rowCount = 0;
					
					Iterator<TreeTableNode> it = SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes().iterator();
					while (it.hasNext()) {
						TreeTableNode node = (TreeTableNode) it.next();
						
						if (node.getModelNode() instanceof SimJobNode)
						{
							if (((SimJobNode) node.getModelNode()).getSimBO().getId().equals(aoId))
							{
								//Scroll to the right node in the second treetable:
								SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(rowCount, true);
								SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(rowCount);
								// Stops at the first node whose id matches.
								return;
							}	
						}						
						
						rowCount++;
					}
				}
			}
		}
		else
		{
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionPath(null);
		}

		
	}

	/**
	 * Setzt den Selektionszustand aller AGs des selektierten AOs:
	 * @param selected Der Selektionszustand, der für alle angezeigten AGs des selektierten AOs gesetzt wird
	 */
	private void setTLOSelection(boolean selected) {
		// Applies only to AGs present in the SimAgDaten cache, since only these are displayed; a
		// job without an AG map is deselected entirely.
		if (selectedAO != null)
		{
			if (selectedAO.getUserObject() == null)
			{
			}
			else
			{
				SimAgDaten agD = null;
				if (selectedAO.getUserObject().getAgMap() != null)
				{
					Iterator<Integer> it = selectedAO.getUserObject().getAgMap().keySet().iterator();
					while (it.hasNext())
					{
						Integer key = (Integer) it.next();
						AbSimAgDaten ag = (AbSimAgDaten) selectedAO.getUserObject().getAgMap().get(key);
	
						if ((agD = (SimAgDaten) SimAgDaten.getCache().get(ag.getId()))!=null) //Prüfen, ob das Objekt dargestellt wird
						{
							agD.setSelected(selected);
						}
					}
					
				}
				else
				{
					setSelectedAO(null);
				}				
			}
		}
		
	}
	
	public SimJobAOJob getSelectedAO() {
		return selectedAO;
	}

	/**
	 * Points the AG, engpass, job and customer-job renderers of both layer containers at this job,
	 * so all views highlight the same selection. Takes a job with a non-null AG map, or null to clear.
	 */
	public void setSelectedAO(SimJobAOJob selectedAO) 
	{
		//Determine the AG for this AO (the first one that is displayed):
		
		SimJobAOAg ag = null;
		if (selectedAO != null && selectedAO.getUserObject().getAgMap().size() > 0)																			
		{
			Iterator<Integer> it = selectedAO.getUserObject().getAgMap().keySet().iterator();
			while (it.hasNext())
			{
				Integer key = (Integer) it.next();
				AbSimAgDaten agI = (AbSimAgDaten) selectedAO.getUserObject().getAgMap().get(key);
				SimAgDaten agD = null;
				if ((agD = (SimAgDaten) SimAgDaten.getCache().get(agI.getId()))!=null)
				{
					// Only the first displayed AG is used.
					ag = agD.getTloAgAll();	
					break;
				}
			}
		}
		
		if (ag != null)
		{
			((SimJobAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(ag);
			((SimJobAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(ag);
		}
		else
		{
			((SimJobAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(null);
			((SimJobAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(null);			
		}
		
		boolean foundPassInSelection = false;
		//Select the AGs in the engine passes:
		if (ag != null)
		{
			Iterator<String> it = SimRSDaten.getCache().keySet().iterator();
			while (it.hasNext()) 
			{
				String key = (String) it.next();
				SimRSDaten rsDaten = (SimRSDaten) SimRSDaten.getCache().get(key);
				
				//check if the res is in this ag and its engpass is the one wanted for marking: 
				if ( ((AbSimAgDaten)ag.getUserObject()).getRessList().contains(rsDaten.getBO()))
				{
					// Creates the resource's engpass on demand so its AG objects can be searched.
					if (rsDaten.getSimRessEngpass() == null)
					{
						rsDaten.createSimRessEngpass();
					}
					
					SimEngEngpass actP = rsDaten.getSimRessEngpass();
					
					if (actP != null)
					{
						Iterator<SimEngAOAg> it2 = actP.getTloList().iterator();
						while (it2.hasNext()) 
						{
							SimEngAOAg agT = (SimEngAOAg) it2.next();
							
							//ok, we got it:
							if ( ((AbSimAgDaten)agT.getUserObject()).equals(ag.getUserObject()) )
							{
								((SimEngAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(agT);
								((SimEngAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(agT);
								foundPassInSelection = true;
								break;
							}
						}
					}
				}
				
				// Ends the search at the first matching engpass AG; if none is found both engpass
				// renderers are cleared below.
				if (foundPassInSelection)
				{
					break;
				}
			}
		}
		
		if (!foundPassInSelection)
		{
			((SimEngAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);
			((SimEngAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);			
		}
		
		((SimJobAOJobRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(selectedAO);
		((SimJobAOJobRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(selectedAO);

		//Select the job in the customer view:
		SimKundeJobPosJobAO tloKunJob = selectedAO == null ? null : SimJobDaten.getCache().get(selectedAO.getUserObject().getId()).getTloKunJob();
		((SimKundeJobPosJobAORenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(tloKunJob);
		((SimKundeJobPosJobAORenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(tloKunJob);
	}

	/**
	 * Sets only the field, with no propagation; this is what setSelectedAO calls on the other
	 * renderers.
	 */
	public void setSelectedAOInstance(SimJobAOJob selectedAO) {
		this.selectedAO = selectedAO;
	}


	public static boolean isSelectionAllowed() {
		return selectionAllowed;
	}

	public static void setSelectionAllowed(boolean selectionAllowed) {
		//Set the new parameter:
		SimJobAOJobRenderer.selectionAllowed = selectionAllowed;

		//Repaint the GC to force changes to the secondary GC too:
		if (SimV.getFrame() != null)
		{
			// One repaint of the gantt chart refreshes both containers so the new flag shows
			// everywhere.
			SimV.getFrame().getGc().repaint();
		}
	}

	private Paint getSpecialCompletedDesign(Color midColor) {
		//Hatched texture in the given color:
		Paint valToUse = null;
		valToUse = new TexturePaint(createTexture(8, midColor), new Rectangle2D.Float(0, 0, 8, 8));
		return valToUse;
	}
	
	private BufferedImage createTexture(int MAX_WIDTH, Color col) 
	{
		BufferedImage bf = new BufferedImage(MAX_WIDTH, MAX_WIDTH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D tg  = bf.createGraphics();
		tg.setColor(col);
        Stroke s = tg.getStroke();
        tg.setStroke(new BasicStroke(2.0f));    
        // Draws diagonal lines 8 px apart starting at -MAX_WIDTH, so the lines cut off at the left
        // edge still fill the tile and it repeats without gaps.
        for (int i = -MAX_WIDTH; i < MAX_WIDTH; i += 8) {
                tg.drawLine(i,0,MAX_WIDTH + i,MAX_WIDTH);
        }
        tg.setStroke(s);
        return bf;
	}

	
} // SimJobAOJobRenderer
