/*
 * Draws customer job position bars in the Gantt chart and ties a bar click to selection across the
 * views. A FlexGantt renderer instance is reused for every bar. getTimelineObjectRendererComponent
 * stores the bar's object, focus and row in fields, and paintComponent reads them afterwards. When
 * a bar is selected in the active "kun" view, selectionInModel marks the job's Ags, selects the
 * tree row, and pushes the selected objects into the Ag, Engpass, Job and job-position renderers
 * of both layer containers. The static selectionAllowed flag is shared by every instance and
 * suppresses all of this.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimSelectionManager;
import de.talrarel.simviewer.viewer.action.SimTreeTableSelectAction;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgRenderer;
import de.talrarel.simviewer.views.eng.SimEngEngpass;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgRenderer;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobRenderer;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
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
import java.util.Locale;

/**
 * Renderer für die {@link SimKundeJobPosJobAO}- Objekte (TimelineObjects).
 *
 */
public class SimKundeJobPosJobAORenderer extends DefaultTimelineObjectRenderer{

	private static final long serialVersionUID = 1L;
	/**
	 * Two pixels of padding above and below each bar, none left or right.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
    private SimKundeJobPosJobAO aoJob = null;
    private boolean hasFocus = false;
    private SimKundeJobPosJobAO selectedAO = null;
	private int selectedRow = -1;
	/**
	 * Static, so one switch covers the primary and secondary renderer alike.
	 */
	private static boolean selectionAllowed = true;
	private boolean primary = true;
	
	public SimKundeJobPosJobAORenderer(boolean primary) {
		this.primary = primary;
	}
	
	@Override
    public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean hasFocus,  boolean leadSelected, int row) {
    	// The renderer is reused for every bar, so these fields only hold the bar currently being
    	// rendered and are read later by paintComponent.
    	aoJob = (SimKundeJobPosJobAO)path.getTimelineObject();
    	this.hasFocus = hasFocus;
		this.selectedRow = row;
    	// When selection is switched off, this only clears the selected flag on the Ags of the job
    	// that is currently selected.
    	if (!selectionAllowed) { 
    		setTLOSelection(false);
        }
        else {
			// The split-view name comes from the temporary setting keyed by the upper-cased active
			// view name, with the configured setting as fallback. Locale.ENGLISH keeps the key's
			// upper-casing the same on any default locale.
			String viewName = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting("TEMP_VMODUL_" +SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
        	if (viewName == null && SimV.getFrame().getActualView() != null) {
        		viewName = AppSettings.getSetting("V_C_VMODUL_" +SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
        	}
       	// The primary renderer reacts only when "kun" is the active view. The secondary renderer
       	// reacts only when the split view shows "kun".
       	if (primary && selected && SimV.getFrame().getActualView() != null && SimV.getFrame().getActualView().getViewName().equals("kun")) {
       		selectionInModel();
       	}
       	else if (!primary && selected && SimV.getFrame().getActualView() != null && viewName != null && viewName.equals("kun")) {
       		//Simselectionmanager is an Singleton - no need to select twice
       	}
        }
        // Returns the component after the fields are set, so the following paint draws this bar.
        return super.getTimelineObjectRendererComponent(layer, path, selected, hasFocus, leadSelected, row);
    }

    public Insets getTimelineObjectRendererInsets(int rowSpan, int columnSpan, int row, int column) {
        return INSETS;
    }

    @Override
    protected void paintComponent(Graphics g) {
    	Graphics2D g2 = (Graphics2D)g;
        Dateline dl = getTimelineObjectLayer().getGanttChart().getDateline();
        
		// The hatched overlay for delivered quantity is drawn only when the completed layer of the
		// matching container is visible and part of the quantity is done (offene Menge below
		// Menge). The overlay uses that layer's alpha.
		boolean showCompleted = false;
		float alpha = 0f;
		TimelineObjectLayer completedLayer = null;
		//Nur wenn es die aktuelle View ist, dann nimm auch die Daten von diesem Layer
		String viewName = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting("TEMP_VMODUL_" +SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
    	if (viewName == null && SimV.getFrame().getActualView() != null) {
    		viewName = AppSettings.getSetting("V_C_VMODUL_" +SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)+"_SPLITVIEW");
    	}
       	if (primary && SimV.getFrame().getActualView() != null && SimV.getFrame().getActualView().getViewName().equals("kun")) {
			completedLayer = SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_COMPLETED_LAYER);
        }
       	else if (!primary && SimV.getFrame().getActualView() != null && viewName != null && viewName.equals("kun")) {
       		completedLayer = SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_COMPLETED_LAYER);
       	}
        if (completedLayer != null && completedLayer.isVisible()
        		&& aoJob.getUserObject().getOffeneMenge() < aoJob.getUserObject().getMenge()) {
			showCompleted = true;
			alpha = completedLayer.getAlpha();
		}

		long startTime = aoJob.getTimeSpan().getStartTime();
		long endTime = aoJob.getTimeSpan().getEndTime();

		// middleTime divides the bar in proportion to the done quantity. Example: start 0, end
		// 1000, Menge 10, offene 4 gives 1000 * 6 / 10 = 600. For a zero-length bar it stays at
		// startTime.
		long middleTime = 0;
		if (showCompleted && alpha > 0){
			middleTime = startTime;
			if (endTime>startTime) {
				long miniDuration = (endTime - startTime) * ((long)aoJob.getUserObject().getMenge() - (long)aoJob.getUserObject().getOffeneMenge()) /(long)aoJob.getUserObject().getMenge();
				middleTime = startTime + miniDuration;
			}
		}

		// The dateline returns chart positions. Subtracting this component's x (held in currentY)
		// converts them to coordinates local to the component.
		int currentY = getX();
		int columnHeight = getHeight();

        // Draw main TLO object
        g2.setColor(aoJob.getCol());
        int miniX = dl.getTimeLocation(startTime);
        int maxiX = dl.getTimeLocation(endTime);
        g2.fillRect(miniX - currentY, 0, maxiX - miniX, columnHeight);

        // Caption
        if (!aoJob.getTextForElement().equals("")){
        	g2.setColor(Color.BLACK);
        	g2.setFont(new Font("arial", Font.BOLD, 10));
        	int y = g2.getFontMetrics().getAscent();
        	g2.drawString(aoJob.getTextForElement(), (miniX - currentY) + 2, columnHeight / 2 + y / 2);
        }
        
		//print textured rect if we have completed quantity
		//TODO check if completed == menge we don't need these
		if (showCompleted && alpha>0){
			int middleX = dl.getTimeLocation(middleTime);
			//TODO Colorcode in settings or ColorResources
			Color col = new Color(Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue(), (int)(alpha * 255f));
			g2.setColor(col);
			// texture paint as background
			g2.setPaint(getSpecialCompletedDesign(col));
			// The previous composite is kept and restored below, so the border and selection frame
			// are drawn without the translucency.
			AlphaComposite orig = (AlphaComposite) g2.getComposite();
			AlphaComposite comp = makeComposite(alpha);
			g2.setComposite(comp);

			// Only the completed part is filled. If middleX is at or left of miniX nothing is
			// drawn, and if it reaches maxiX the whole bar is hatched.
			if ((miniX<middleX)&&(middleX<maxiX)){
				g2.fillRect(miniX - currentY, 0 , middleX-miniX, columnHeight);
			}else if (middleX>=maxiX){
				g2.fillRect(miniX - currentY, 0 , maxiX-miniX, columnHeight);
			}
			g2.setComposite(orig);
		}
		
		if (SimLayoutManager.isPaintTloBorders()) {
			//TLO border
			g2.setColor(Color.BLACK);
	        g2.drawRect(0, 0, getWidth() - 1, columnHeight - 1);
		}
		
		// True only when this renderer's layer belongs to the container that matches its role and
		// the active or split view is "kun". This keeps the selection frame off other views.
		boolean primaryVisible = false;
		if (primary && SimV.getFrame().getActualView() != null && SimV.getFrame().getActualView().getViewName().equals("kun") && getTimelineObjectLayer().getLayerContainer().equals(SimV.getFrame().getGc().getPrimaryLayerContainer())) {
			primaryVisible = true;
		}
		else if (!primary && SimV.getFrame().getActualView() != null && viewName != null && viewName.equals("kun") && getTimelineObjectLayer().getLayerContainer().equals(SimV.getFrame().getGc().getSecondaryLayerContainer())) {
			primaryVisible = true;
		}
		
		if (primaryVisible) {
			// A selected job gets a red 3-pixel frame, but only while the selection manager allows
			// selection.
			if (SimSelectionManager.getInstance().isSelectedObject((ISimBusinessObject) aoJob.getUserObject())) {
				if (SimSelectionManager.getInstance().isSelectionAllowed()) {
					g2.setColor(Color.RED);
					// Hier erfolgt schon die Markierung
					g2.setStroke(new BasicStroke(3f));
					g2.drawRect(0, 0, getWidth() - 1, columnHeight - 1);
				}
			}
		}
    }

	/**
	 * makes AlphaComposite
	 * @param alpha
	 * @return
	 */
	private AlphaComposite makeComposite(float alpha) {
		// SRC_OVER with an extra alpha multiplier, so the overlay blends over the bar already
		// painted.
		int type = AlphaComposite.SRC_OVER;
		return (AlphaComposite.getInstance(type, alpha));
	}
	
	private void selectionInModel() {
        // If the same job is already selected, or several objects are selected, the previous
        // highlighting is kept. Otherwise the old job's Ags are unmarked first. This must happen
        // before setSelectedAO replaces selectedAO, because setTLOSelection works on the old
        // value.
        boolean manage = true;
        if (selectedAO != null) {
        	if (selectedAO.getUserObject().getId().equals(aoJob.getUserObject().getId()) || SimSelectionManager.getInstance().getSelectedCount() > 1) {
        		manage = false;
        	}
        	else {
        		setTLOSelection(false);
        	}
        }
    	// Setzte markierte AOs: Job, Ag, Eng und TimelineObjects
    	setSelectedAO(aoJob);
    	if (manage) {
    		setTLOSelection(true);
    		setNodeSelectionOnTree(manage);
    	}
	}

	/**
	 * Syncs the tree tables with the bar.
	 */
	private void setNodeSelectionOnTree(boolean select) {
		//Knoten in TreeTable markieren
		if (selectedRow > -1) {
			// The primary row is selected and SimTreeTableSelectAction is then run on it.
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionRow(selectedRow);
			if (SimV.getFrame().getGc().getPrimaryTreeTable().getSelectionPath() != null) {
				SimTreeTableSelectAction action = new SimTreeTableSelectAction(SimV.getFrame().getGc().getPrimaryTreeTable(), null);
				// Passing null as the selected AO skips the delete query inside the action.
				action.setSelectedAO(null); //damit keine Abfrage nach Loeschen erfolgt
				action.actionPerformed(new ActionEvent(SimV.getFrame().getGc().getPrimaryTreeTable(), 0, ""));
				if (SimV.getFrame().getGc().isSecondaryVisible() && select) {
					// A linear scan over all secondary rows. rowCount counts every node, so it
					// matches the row index used for scrolling. Only the first node whose job id
					// matches is scrolled to and expanded.
					int rowCount = 0;
					String jobId = selectedAO.getUserObject().getId();
					for (TreeTableNode row:SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()) {
						if (row.getModelNode() instanceof SimJobNode && ((SimJobNode)row.getModelNode()).getSimBO().getId().equals(jobId)) {
							// Zeile des Jobs in der sekundaeren TreeTable anzeigen und aufklappen
							SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(rowCount, true);
							SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(rowCount);
							return;
						}
						rowCount++;
					}
				}
			}
    	}
		else {
			// Without a valid row, the primary tree selection is cleared.
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionPath(null);
		}
	}

	private void setTLOSelection(boolean select) {
		//Setze markierte Objekte: alle Ags des markierten Jobs
        if (selectedAO != null && selectedAO.getUserObject()!=null) {
        	if (selectedAO.getUserObject().getAgMap()!= null) {
        		// Objekte werden aus der BO-Map gelesen
        		for (Integer agId : selectedAO.getUserObject().getAgMap().keySet()) {
        			AbSimAgDaten agBO =selectedAO.getUserObject().getAgMap().get(agId);
        			SimAgDaten ag = SimAgDaten.getCache().get(agBO.getId());
        			if (ag != null) {
        				ag.setSelected(select);
        			}
        		}
        	}
        	else {
        		setSelectedAO(null);
        	}
        }
	}
	
    public SimKundeJobPosJobAO getSelectedAO() {
    	return selectedAO;
    }
    
    public void setSelectedAO(SimKundeJobPosJobAO selectedAO) {
    	//Zugehoerigen Ag bestimmen
    	SimJobAOAg tloAg=null;
    	if (selectedAO.getUserObject().getAgMap().size()>0) {
    		// Objekte werden aus der BO-Map gelesen
        	for (Integer agId : selectedAO.getUserObject().getAgMap().keySet()) {
        		AbSimAgDaten agBO =selectedAO.getUserObject().getAgMap().get(agId);
	    		SimAgDaten ag =  SimAgDaten.getCache().get(agBO.getId());
	    		if (ag != null) {
	    			tloAg = ag.getTloAgAll();
	            	break;
	    		}
	    	}
    	}
    	
    	// The Ag renderers of both containers get the same instance. If no Ag is found they get
    	// null, so a stale Ag highlight is dropped.
    	if (tloAg != null) {
    		((SimJobAOAgRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(tloAg);
    		((SimJobAOAgRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(tloAg);
    	}
    	else {
    		((SimJobAOAgRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(null);
    		((SimJobAOAgRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(null);
    	}
		
		//Zugehoerige Engpassressource bestimmen
		boolean found = false;
		if (tloAg != null) {
			// Looks for a resource in the Ag's resource list. Its Engpass object is created on
			// demand, and then the Engpass Ag that wraps the same Ag business object is searched.
			// found ends both loops at the first match.
			for (String rsId:SimRSDaten.getCache().keySet()) {
				SimRSDaten rs = SimRSDaten.getCache().get(rsId);
	    		// der RS bezieht sich direkt auf die Ag
	        	if (tloAg.getUserObject().getRessList().contains(rs.getBO())) {
	            	if (rs.getSimRessEngpass() == null) rs.createSimRessEngpass();
	            	SimEngEngpass engRessAll = rs.getSimRessEngpass();
	            	if (engRessAll != null) {
	            		for (SimEngAOAg engAgAll:engRessAll.getTloList()) {
	        				// Engpass-Ag zum Ag raussuchen
	        				if (engAgAll.getUserObject().equals(tloAg.getUserObject())) {
	    	    				((SimEngAOAgRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(engAgAll);
	    						((SimEngAOAgRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(engAgAll);
	    	        			found = true;
	    	        			break;
	    	    			}
	    	    		}
	            	}
	            	if (found) {
	            		break;
	            	}
	    		}
	    	}
		}
		// Without a matching Engpass Ag both renderers are cleared.
		if (!found) {
			((SimEngAOAgRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);
			((SimEngAOAgRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);
		}
        
        // ermittle den zugehoerigen Job
   		SimJobDaten simJob = SimJobDaten.getCache().get(selectedAO.getUserObject().getId());
		// The job is read from the SimJobDaten cache under the id of the job position's business
		// object, taking its "job" timeline object.
		SimJobAOJob simJobAO = simJob.getTloJob("job");
   		((SimJobAOJobRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(simJobAO);
   		((SimJobAOJobRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(simJobAO);
		
		((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(selectedAO);
		((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(selectedAO);
	 }
	 
	public void setSelectedAOInstance(SimKundeJobPosJobAO selectedAO) {
    	this.selectedAO = selectedAO;
    }

	public static boolean isSelectionAllowed() {
		return selectionAllowed;
	}

	public static void setSelectionAllowed(boolean b) {
		// Static, so it affects every instance. The repaint makes all bars show the new state.
		SimKundeJobPosJobAORenderer.selectionAllowed = b;
    	//Refresh View
		if (SimV.getFrame() != null) SimV.getFrame().getGc().repaint();
	}

	/**
	 * Returns a Paint that has a funny design
	 * @param col
	 * @return Paint
	 */
	private Paint getSpecialCompletedDesign(Color col) {
		// An 8-pixel tile repeated across the filled area.
		int size = 8;
		return new TexturePaint(createTexture(size, col),new Rectangle2D.Float(0, 0, size, size));
	}

	/**
	 * creates a TextureImage to use it with TexturePaint
	 * @param size - desired size
	 * @param col - desired color
	 * @return BufferedImage
	 */
	private BufferedImage createTexture(int size, Color col) {
        // ARGB leaves the unpainted pixels transparent, so the bar colour shows between the
        // stripes.
        final BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = img.createGraphics();
		
		g2.setColor(col);
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2f));
		// With size 8 the loop runs for i = -8 and i = 0. It draws (-8,0)-(0,8) and (0,0)-(8,8),
		// two diagonals that join into continuous stripes when tiled.
		for (int i = -size; i < size; i+=8) {
		g2.drawLine(i, 0, size + i, size);
		}
		g2.setStroke(oldStroke);
		return img;
	}
}
