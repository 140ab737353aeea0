/*
 * Paints SimEngAOAg objects as coloured fragment bars with a label and a selection outline, and
 * drives selection across views. The Gantt layer calls getTimelineObjectRendererComponent for each
 * object before painting; it stores the object in tlo, which paintComponent then draws. When the
 * primary renderer renders a selected object while the "eng" view is active, selectionInModel
 * marks that operation and all operations of its job as selected in the SimAgDaten cache and syncs
 * the tree table. It then passes the selection through setSelectedAO to the job, job-level and
 * customer-job renderers of both layer containers. The static selectionAllowed flag, shared by
 * every instance, can suppress this and clear the cached selection instead.
 */
package de.talrarel.simviewer.views.eng;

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
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgRenderer;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobRenderer;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAORenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Locale;

public class SimEngAOAgRenderer extends DefaultTimelineObjectRenderer{

	private static final long serialVersionUID = 1L;

	/* Insets, die für die Darstellung verwendet werden.  */
	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	/* TimelineObjekt, welches verwendet wird.  */
	private SimEngAOAg tlo;

	/* Flag, ob Fokus vorhanden  */
	private boolean hasFocus = false;

	/* Element, welches aktuell selektiert ist */
	private SimEngAOAg selectedAO = null;
	
	/* aktuell selektierte Zeile im TLO */
	private int selectedRow = -1;

	/* Default: Selktion wird durchgeführt. Kann bei Rerender deaktiviert werden.  */
	private static boolean selectionAllowed = true;
	
	/* Default: primärer Renderer; false für den sekundären Renderer  */
	private boolean primary = true; 

	/**
	 * Computed once when the class is loaded, so a later change to the scale setting does not
	 * affect it.
	 */
	private static final Font font = getEngFont();

	/* Liefert die View-Schriftart */
	private static Font getEngFont() {
		// Example: a scale of "150" gives round(10 * 1.5) = 15, "80" gives 8, and a missing
		// setting keeps 10. A non-numeric value throws during class initialisation.
		int fontSize = 10;
		
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100"){
			float i = 1;
			fontSize = Math.round(fontSize * (Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/100.0f));
		} 
		
		return new Font("arial", Font.BOLD, fontSize);
	}	

	
	
	public SimEngAOAgRenderer(final boolean primary) {
		this.primary = primary;
	}

	@Override
	public Component getTimelineObjectRendererComponent(final TimelineObjectLayer container, final TimelineObjectPath path, final boolean selected, final boolean hasFocus, final boolean leadSelection, final int selRow) {

		// takes the selected timeline object into the role of tlo (class attribute)
		tlo = (SimEngAOAg) path.getTimelineObject(); 

		// copies the information of hasFocus from the actions to the class attribute hasFocus 
		this.hasFocus = hasFocus;
		this.selectedRow = selRow;

		// With selection disabled, every render deselects this object's cached SimAgDaten entry.
		if (!selectionAllowed){
			// hole AbSimAgDaten aus TLO	
			AbSimAgDaten abSimDaten = (AbSimAgDaten) this.tlo.getUserObject();
			if (abSimDaten != null){
				// Hole SimObjekt aus Cache
				SimAgDaten simDaten = (SimAgDaten) SimAgDaten.getCache().get(abSimDaten.getId());				
				if (simDaten != null) {
					simDaten.setSelected(false);
				}
			}
		} else {
			// Hole setting "working-layout"
			String workingViewer = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
			if (workingViewer == null && SimV.getFrame().getActualView() != null){
				workingViewer = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
			}
			// Only the primary renderer, with a selected object and the "eng" view active, changes
			// the model selection.
			if (primary && selected && SimV.getFrame().getActualView() != null &&  
			SimV.getFrame().getActualView().getViewName().equals("eng")){
				selectionInModel();
			} else if (!primary && selected && SimV.getFrame().getActualView() != null &&  workingViewer != null && workingViewer.equals("eng")){
			}
		}

		// super prepares the component, and the actual drawing happens later in paintComponent.
		return super.getTimelineObjectRendererComponent(container, path, selected, hasFocus, leadSelection, selRow);
	}

	public Insets getTimelineObjectRendererInsets(final int size, final int funtionType, final int align, final int timeAlign) {
		// Zero insets let the fragments fill the whole cell.
		return INSETS;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		// takes Dateline (class representing the x-axe) in order to paint the rectangle in its coordinates
		final Dateline dateline = this.getTimelineObjectLayer().getGanttChart().getDateline();

		// takes x-origin in order to calculate the negative offset
		final int origin = this.getX();
		// takes the height of the rendered TimelineObject 
		final int height = this.getHeight();

		// paint each fragment
		for (int t = 0; t < tlo.getFragments().size(); t++) {
			final SimEngAOAgFragment fragment = tlo.getFragments().get(t);
			// getCol also refreshes the fragment's label text, so it has to run before
			// paintFragmentText reads that text.
			g.setColor(fragment.getCol());
			int startX = dateline.getTimeLocation(fragment.getStartTime());
			int endX = dateline.getTimeLocation(fragment.getEndTime());
			// paint BA darker
			if (( (AbSimAgDaten) tlo.getUserObject()).getAgAuftrag().getTyp().equals("BA")){
				g.setColor(g.getColor().darker());
			}
			g.fillRect(startX - origin, 0, endX - startX, height);
		}

		// Only the first fragment's label is drawn.
		if (tlo.getFragments().size() > 0) {
			paintFragmentText((Graphics2D) g, dateline, tlo.getFragments().get(0));
		}

		
		AbSimAgDaten agDaten = (AbSimAgDaten) tlo.getUserObject();

		boolean selectedOutline = false;
		
        // A red outline marks the selected object and a blue one its dependencies, both only while
        // the selection manager allows selection. Using width - 1 and height - 1 keeps the right
        // and bottom edges inside the component.
        if (SimSelectionManager.getInstance().isSelectedObject((ISimBusinessObject)tlo.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()){
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(Color.RED);
            g2d.setStroke(new BasicStroke(3));
            g2d.drawRect(0, 0, this.getWidth() - 1, this.getHeight() -1);
            selectedOutline = true;
        } else if (SimSelectionManager.getInstance().isSelectedDependency((ISimBusinessObject)tlo.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()){
        	Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(Color.BLUE);
            g2d.setStroke(new BasicStroke(3));
            g2d.drawRect(0, 0, this.getWidth() - 1, this.getHeight() -1);    		
            selectedOutline = true;
        } 
		
        // A plain black border is drawn only when no selection outline was drawn and borders are
        // enabled.
        if (!selectedOutline && SimLayoutManager.isPaintTloBorders()) {
            // coloring the border of TLO
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() -1);		
        }
	}

	
	/*
	 *  Set the Text, that will be painted over the respective rectangle on the row
	 */
	private void paintFragmentText(final Graphics2D g,  final Dateline dateline, final SimEngAOAgFragment eaf) {
		int startX = dateline.getTimeLocation(eaf.getStartTime());
		String text = eaf.getTextForElement();

		// An empty label draws nothing.
		if (!text.equals("")) {

			g.setColor(Color.BLACK);
			g.setFont(font);
			int ascent = g.getFontMetrics().getAscent();

			// The text starts 2 pixels right of the fragment start. Placing the baseline at half
			// the height plus half the ascent centres it vertically: a height of 20 and an ascent
			// of 10 give a baseline at 15.
			g.drawString(text, startX - this.getX() + 2, this.getHeight() / 2 + ascent / 2);
		}
	}

	/**
	 * @return the selectionAllowed
	 */
	public static boolean isSelectionAllowed() {
		return selectionAllowed;
	}


	/**
	 * @param selectionAllowed the selectionAllowed to set
	 */
	public static void setSelectionAllowed(boolean selectionAllowed) {
		SimEngAOAgRenderer.selectionAllowed = selectionAllowed;
	}

	/*
	 * Set all selection in data model (= selecting)
	 */
	private void selectionInModel() {
		// A different operation selected earlier is deselected first, together with its job's
		// operations. If the same operation is selected again, selectionExists becomes false, so
		// only the stored instance and the other renderers are updated, with no reselection and no
		// tree sync.
		if (selectionAllowed) {
			boolean selectionExists = true;
			if (this.selectedAO != null) {

				if (! ( (AbSimAgDaten) this.selectedAO.getUserObject()).getId().equals(((AbSimAgDaten) tlo.getUserObject()).getId())) {
					setTLOSelection(false);	
				} else {
					// elemente ist vorgewählt 
					selectionExists = false;
				}	
			}

			// Runs even for the same operation, so the other renderers are updated on every
			// selected render.
			setSelectedAO(this.tlo);
			if (selectionExists) {
				setTLOSelection(true);
				setNodeSelectionOnTree(selectionExists);
			}

		} else {	
			setTLOSelection(false);
		}
	}


	/*
	 * Select the node, which belongs to the selected TLO
	 */
	private void setNodeSelectionOnTree(boolean selectionExists) {
		if (this.selectedRow > -1) {
			// Selects the tree row, then runs SimTreeTableSelectAction with no preselected object,
			// as if the user had chosen that row.
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionRow(this.selectedRow);
			if ( SimV.getFrame().getGc().getPrimaryTreeTable().getSelectionPath() != null) {
				SimTreeTableSelectAction action = new SimTreeTableSelectAction(SimV.getFrame().getGc().getPrimaryTreeTable(), null);
				action.setSelectedAO(null);
				action.actionPerformed(new ActionEvent(SimV.getFrame().getGc().getPrimaryTreeTable(), 0, ""));
				// When the secondary chart is visible, its nodes are searched for the job node
				// with this job id, and the first match is scrolled to and expanded; i counts the
				// row index.
				if (SimV.getFrame().getGc().isSecondaryVisible() && selectionExists && selectedAO != null) {
					String jobid = ((AbSimAgDaten) selectedAO.getUserObject()).getAgAuftrag().getId();
					int i = 0;
					// The double cast through a raw List lets the node list be iterated as
					// TreeTableNode.
					for (TreeTableNode node : (List<TreeTableNode>) (List) SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()) {
						if (node.getModelNode() instanceof SimJobNode && ( (SimJobNode) node.getModelNode()).getSimBO().getId().equals(jobid)) {
							SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(i, true);
							SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(i);
							break;
						}
						i++;
					}	
				}
			}


		} else {
			// Without a row, the primary tree selection is cleared.
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionPath(null);
		}
	}


	/**
	 * Sets the given state on selectedAO's cache entry and on every operation in its job's map;
	 * entries missing from the cache are skipped.
	 */
	private void setTLOSelection(boolean selectionState) {
		if (this.selectedAO != null) {
			AbSimAgDaten abSimDaten =  (AbSimAgDaten) this.selectedAO.getUserObject();
			if (abSimDaten != null) {
				// Hole SimObjekt aus Cache
				SimAgDaten simDaten = (SimAgDaten) SimAgDaten.getCache().get(abSimDaten.getId());
				if (simDaten != null) {
					simDaten.setSelected(selectionState);
				}

				if (( (AbSimAgDaten) this.selectedAO.getUserObject()).getAgAuftrag().getAgMap() != null){
					//noch nicht erstellte FV-Vorgänge können NULL sein!!
					for (Integer agKey :  ( (AbSimAgDaten) this.selectedAO.getUserObject()).getAgAuftrag().getAgMap().keySet()) {
						AbSimAgDaten lag =  (AbSimAgDaten )  ( (AbSimAgDaten) this.selectedAO.getUserObject()).getAgAuftrag().getAgMap().get(agKey);
						simDaten = (SimAgDaten) SimAgDaten.getCache().get(lag.getId());
						if (simDaten != null) {
							simDaten.setSelected(selectionState);
						}
					}
				} else {
					// If the job has no operation map, the remembered selection is dropped.
					this.setSelectedAO(null);
				}				
			}
		}
	}

	/**
	 * @return the selectedAO
	 */
	public SimEngAOAg getSelectedAO() {
		return selectedAO;
	}

	/**
	 * @param selectedAO the selectedAO to set
	 */
	public void setSelectedAO(SimEngAOAg selectedAO) {
		// Selektion im Job 

		boolean found = false;

		// Finds the cache entry whose business object equals the selected one and passes its
		// job-view timeline object to the SimJobAOAgRenderer of both containers. Without a match,
		// or for a null selection, both receive null.
		for (String key : SimAgDaten.getCache().keySet()) {
			SimAgDaten agDaten = (SimAgDaten) SimAgDaten.getCache().get(key);
			if (selectedAO != null && agDaten.getBO().equals(selectedAO.getUserObject())) {
				((SimJobAOAgRenderer) SimV.getFrame().getGc()
						.getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class))
						.setSelectedAOInstance(agDaten.getTloAgAll());
				((SimJobAOAgRenderer) SimV.getFrame().getGc()
						.getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class))
						.setSelectedAOInstance(agDaten.getTloAgAll());
				found = true;
				break;
			}
		}

		if (!found) {
			((SimJobAOAgRenderer) SimV.getFrame().getGc()
					.getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class))
					.setSelectedAOInstance(null);
			((SimJobAOAgRenderer) SimV.getFrame().getGc()
					.getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class))
					.setSelectedAOInstance(null);
		}


		
		((SimEngAOAgRenderer) SimV.getFrame().getGc()
				.getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class))
				.setSelectedAOInstance(selectedAO);
		((SimEngAOAgRenderer) SimV.getFrame().getGc()
				.getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class))
				.setSelectedAOInstance(selectedAO);
		
		
		// The job-level and customer-job renderers receive the job's timeline objects when the job
		// is cached and null otherwise, which keeps all four view kinds consistent.
		if (selectedAO != null && SimJobDaten.getCache().get(((AbSimAgDaten) selectedAO.getUserObject()).getAgAuftrag().getId()) != null) {
			SimJobAOJob job = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAgDaten) selectedAO.getUserObject()).getAgAuftrag().getId())).getTloJob("job");
			((SimJobAOJobRenderer) SimV.getFrame().getGc()
					.getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class))
					.setSelectedAOInstance(job);
			((SimJobAOJobRenderer) SimV.getFrame().getGc()
					.getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class))
					.setSelectedAOInstance(job);				
		} else {
			((SimJobAOJobRenderer) SimV.getFrame().getGc()
					.getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class))
					.setSelectedAOInstance(null);
			((SimJobAOJobRenderer) SimV.getFrame().getGc()
					.getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class))
					.setSelectedAOInstance(null);				
		}		

		if (selectedAO != null && SimJobDaten.getCache().get(((AbSimAgDaten) selectedAO.getUserObject()).getAgAuftrag().getId()) != null) {
			SimKundeJobPosJobAO kunjob = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAgDaten) selectedAO.getUserObject()).getAgAuftrag().getId())).getTloKunJob();
			((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc()
					.getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class))
					.setSelectedAOInstance(kunjob);
			((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc()
					.getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class))
					.setSelectedAOInstance(kunjob);				
		} else {
			((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc()
					.getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class))
					.setSelectedAOInstance(null);
			((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc()
					.getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class))
					.setSelectedAOInstance(null);								
		}	
		

		
	}

	/**
	 * @param selectedAO the selectedAO to set without refreshing of other views
	 */
	public void setSelectedAOInstance(SimEngAOAg selectedAO) {
		// Only stores the value; unlike setSelectedAO it does not propagate, so setSelectedAO can
		// call it on every renderer without recursing.
		this.selectedAO = selectedAO;
	}

}
