/*
 * Draws one project reservation in the resource view of the gantt chart and keeps the tree tables
 * in step with its selection. The library calls getTimelineObjectRendererComponent for each cell,
 * which stores the object, focus flag, layer and row in fields. paintComponent then reads those
 * fields, so the two calls must run in that order. When the object is selected in the primary
 * chart of the "res" view, selectionInModel records it and, for a new reservation id,
 * setNodeSelectionOnTree selects the primary row and expands matching nodes in the secondary tree.
 * The static selectionAllowed flag turns this syncing on or off for every instance at once.
 */
package de.talrarel.simviewer.views.res;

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
import de.talrarel.simviewer.viewer.SimCalendarModel;
import de.talrarel.simviewer.viewer.SimSelectionManager;
import de.talrarel.simviewer.views.prj.SimPrjNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SimRessAOProjectRenderer extends DefaultTimelineObjectRenderer  {
	
	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(0,0,0,0);
	private SimRessAOProject ao = null;
	private boolean hasFocus = false;
	private boolean primary = false;
	//Auf diesem Pane lieg das ao-Element
	private TimelineObjectLayer layer = null;
	
	/**
	 * Static, so it is shared by the primary and the secondary renderer; it only gates the tree
	 * syncing in getTimelineObjectRendererComponent, not painting.
	 */
	private static boolean selectionAllowed = true;
	
	/**
	 * primary is passed to setFocus and hasFocus, so focus is tracked separately for each chart.
	 */
	public SimRessAOProjectRenderer(boolean primary) {
		super();
		this.primary = primary;
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean hasFocus, boolean leadSelected, int row) {
		// Every timeline object on this layer must be a SimRessAOProject, or this cast throws.
		this.ao = (SimRessAOProject)path.getTimelineObject();
		this.hasFocus = hasFocus;
		this.layer = layer;
		// Kept so that setNodeSelectionOnTree can select the same row in the primary tree table.
		this.selectedRow = row;
		if (SimRessAOProjectRenderer.selectionAllowed) {
			// The temporary setting is looked up first, and the V_C_ setting is the fallback; for
			// view "res" the key is "TEMP_VMODUL_RES_SPLITVIEW". The value stays null when no view
			// is active.
			String viewName = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
			if (viewName == null && SimV.getFrame().getActualView() != null) viewName = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
			// Only the primary chart of the "res" view pushes its selection into the model and the
			// trees.
			if (primary && selected && SimV.getFrame().getActualView()!=null && SimV.getFrame().getActualView().getViewName().equals("res")) {
				selectionInModel();
			} else if (!primary && selected && SimV.getFrame().getActualView()!=null && viewName!=null && viewName.equals("prj")) {
			}
		}
		// The row count in the status bar is refreshed on each render call, not only when the
		// selection changes.
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		return super.getTimelineObjectRendererComponent(layer, path, selected, hasFocus, leadSelected, row);
	}

	public Insets getTimelineObjectRendererInsets(int row, int column, int rowCount, int columnCount) {
		return INSETS;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		
		// If the dateline is coarser than the bound from SimCalendarModel, nothing is painted at
		// all, not even the border.
		if (layer.getDateline().getGranularity().isLarger(SimCalendarModel.getBound())) return;
		
		Dateline dateLine = getTimelineObjectLayer().getGanttChart().getDateline();
		//x-Offset des Layers zur Positionsbestimmung der Reservierung einrechnen
		final int boundsX = this.getX();
		final int height = getHeight();
		int left = dateLine.getTimeLocation(((AbSimExternReservation)ao.getUserObject()).getStart());
		int right = dateLine.getTimeLocation(((AbSimExternReservation)ao.getUserObject()).getEnde());
		// The three named types all get the project reservation colour; any other type keeps the
		// colour the Graphics already had.
		switch (((AbSimExternReservation)ao.getUserObject()).getTyp()) {
			case SUM :
				g.setColor(SimLayoutManager.getProjectReservationColor());
				break;
			case MGRABSCHLAG :
				g.setColor(SimLayoutManager.getProjectReservationColor());
				break;
			case ZUORDNUNGSZEIT :
				g.setColor(SimLayoutManager.getProjectReservationColor());
				break;
			default :
				break;
		}

		// The fill is right-left wide and may be narrower or wider than the component itself.
		g.fillRect(left -boundsX,0, right-left,height);
		
		if (SimLayoutManager.isPaintTloBorders()) {
			g.setColor(Color.BLACK);
			g.drawRect(0,0,getWidth() - 1,height - 1);
		}
		
		// The result of setFocus is kept as focusToggled. When it is true and this object has
		// gained focus, the group object from getAoag loses focus for this chart, and the layer is
		// repainted further down so that other cells show the change.
		boolean focusToggled = ao.setFocus(hasFocus, primary);
		if (focusToggled && hasFocus && ao.getAoag()!=null) ao.getAoag().setFocus(false, primary);
		if (ao.getAoag()!= null) {
			g.setColor(Color.BLACK);
			if (!hasFocus) {
				// An object without focus takes the group's own colour while the group has focus.
				if (ao.getAoag().hasFocus(primary)) g.setColor(ao.getAoag().getSpecifiedColor());
			}
			// These black lines at y 2 and height-3 mark that the object belongs to a group.
			g.drawLine(0, 2, getWidth() - 1, 2);
			g.drawLine(0, height - 3, getWidth() - 1, height - 3);
			// A selected group gets red 2 px lines and a dependency gets blue ones, drawn only
			// while the selection manager allows selection.
			if (SimSelectionManager.getInstance().isSelectedObject((ISimBusinessObject)ao.getAoag().getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()) {
				g.setColor(Color.RED);
				Graphics2D g2d = (Graphics2D)g;
				g2d.setStroke(new BasicStroke(2));
				g2d.drawLine(0, 3, getWidth() - 1, 3);
				g2d.drawLine(0, height - 3, getWidth() - 1, height - 3);
			} else if (SimSelectionManager.getInstance().isSelectedDependency((ISimBusinessObject)ao.getAoag().getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()) {
				g.setColor(Color.BLUE);
				Graphics2D g2d = (Graphics2D)g;
				g2d.setStroke(new BasicStroke(2));
				g2d.drawLine(0, 3, getWidth() - 1, 3);
				g2d.drawLine(0, height - 3, getWidth() - 1, height - 3);
			}
			if (focusToggled) layer.repaint();
		} else {
			// Without a group, the black lines show only when the resource object's span fully
			// covers this reservation. For example, a resource 100–500 and a reservation 200–300
			// get the lines, but 50–300 does not.
			if (ao.getAoRess()!= null &&
				ao.getAoRess().getTimeSpan().getStartTime() <= ao.getTimeSpan().getStartTime() && 
				ao.getAoRess().getTimeSpan().getEndTime() >= ao.getTimeSpan().getEndTime()) {
					g.setColor(Color.BLACK);
					g.drawLine(0, 2, getWidth() - 1, 2);
					g.drawLine(0, height - 3, getWidth() - 1, height - 3);
				}
		}
		
		Graphics2D g2d = (Graphics2D)g;
		// The red focus outline is drawn before the selection outline, so a 3 px selection outline
		// paints over it.
		if (hasFocus) {
			g2d.setStroke(new BasicStroke(1));
			g2d.setColor(Color.RED);
			g2d.drawRect(0,0,getWidth() - 1,height - 1);
		}
		
		if (SimSelectionManager.getInstance().isSelectedObject((ISimBusinessObject)ao.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()) {
			g2d.setColor(Color.RED);
			g2d.setStroke(new BasicStroke(3));
			g2d.drawRect(0,0,getWidth() - 1,height - 1);
		} else if (SimSelectionManager.getInstance().isSelectedDependency((ISimBusinessObject)ao.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()) {
			g2d.setColor(Color.BLUE);
			g2d.setStroke(new BasicStroke(3));
			g2d.drawRect(0,0,getWidth() - 1,height - 1);
		}
	}

	public static boolean isSelectionAllowed() {
		return selectionAllowed;
	}

	public static void setSelectionAllowed(boolean selectionAllowed) {
		SimRessAOProjectRenderer.selectionAllowed = selectionAllowed;
	}

	/**
	 * Tree syncing runs only when the reservation id differs from the one selected last, so
	 * repainting the same selected object does not collapse and re-expand the trees each time. The
	 * first selection, with selectedAO still null, always fires.
	 */
	private void selectionInModel() {
		boolean eventFeuern = true;
		if (this.selectedAO != null && ((AbSimExternReservation)this.selectedAO.getUserObject()).getId().equals(((AbSimExternReservation)this.ao.getUserObject()).getId())) eventFeuern = false;
		this.setSelectedAOInstance(this.ao);
		if (eventFeuern) {
			this.setNodeSelectionOnTree();
		}
	}
	
	private SimRessAOProject selectedAO = null;
	/**
	 * A value of -1 means no row is known; setNodeSelectionOnTree then clears the primary
	 * selection.
	 */
	private int selectedRow = -1;
	public void setSelectedAOInstance(SimRessAOProject ao) {
		this.selectedAO = ao;
	}

	/**
	 * With split view "res" or "bde", this scrolls to and expands the secondary node whose key
	 * equals the resource sim key. With "prj", it expands every project node whose business object
	 * id matches the extern of any booking of the reservation.
	 */
	private void setNodeSelectionOnTree() {	
		if (this.selectedRow > -1) {
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionRow(this.selectedRow);
			if (SimV.getFrame().getGc().getPrimaryTreeTable().getSelectionPath() != null) {
				if (SimV.getFrame().getGc().isSecondaryVisible()) {
					String viewName = AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
					if (viewName == null) viewName = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
					AbSimExternReservation res = (AbSimExternReservation)this.selectedAO.getUserObject(); 
					if (viewName!=null && res!=null) {
						// Collapsing everything first leaves only the nodes for this reservation
						// expanded.
						SimV.getFrame().getGc().getSecondaryTreeTable().collapseAll();
						if (viewName.equals("res") || viewName.equals("bde")) {
							String knSimKey = ((AbSimExternReservation)this.selectedAO.getUserObject()).getRess().getSimKey();
							int cnt = 0;
							// cnt is used as the row index, which assumes getTreeTableNodes lists
							// nodes in row order. Only the first matching key is handled.
							for (TreeTableNode ttn : (List<TreeTableNode>)(List)SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()) {
								if (((TreeTableNode)ttn).getKey().equals(knSimKey)) {
									SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(cnt, true);
									SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(cnt);
									break;
								}
								cnt++;
							}
						}
						if (viewName.equals("prj") && (((AbSimExternReservation)this.selectedAO.getUserObject()).getAbschlaege().size() > 0 || 
								((AbSimExternReservation)this.selectedAO.getUserObject()).getZuordnungszeiten().size() > 0 || 
								((AbSimExternReservation)this.selectedAO.getUserObject()).getServicereservierungen().size() > 0)) {
							//Ids der Externen aller Buchungen der Reservierung sammeln
							List auftragsZuordnungszeiten = ((AbSimExternReservation)this.selectedAO.getUserObject()).getZuordnungszeiten();
							auftragsZuordnungszeiten.addAll(((AbSimExternReservation)this.selectedAO.getUserObject()).getAbschlaege());
							auftragsZuordnungszeiten.addAll(((AbSimExternReservation)this.selectedAO.getUserObject()).getServicereservierungen());
							// contains keeps each extern id in the list once, even when several
							// bookings share the same extern.
							List serviceIds = new ArrayList();
							for (AbSimExternReservation sres : (List<AbSimExternReservation>)auftragsZuordnungszeiten) {
								AbSimExtern s = sres.getPv().getExtern();
								if (!serviceIds.contains(s.getId())) serviceIds.add(s.getId());
							}
							if (serviceIds.size() > 0) {								
								List<Integer> serviceNodeIdxs = new ArrayList<Integer>();
								int cnt = 0;
								for (TreeTableNode ttn : (List<TreeTableNode>)(List)SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()) {
									// In the "prj" split view, the secondary nodes must wrap
									// SimPrjNode, or this cast throws.
									if (serviceIds.contains(((SimPrjNode)ttn.getModelNode()).getSimBO().getId())) {
										serviceNodeIdxs.add(cnt);
									}
									cnt++;
								}
								if (serviceNodeIdxs.size() > 0) {
									// Rows are expanded from the bottom up, so that inserting
									// children below a row never shifts the indices still waiting
									// above it. sCnt ends at the smallest index, so for 3, 10, 7
									// it expands 10, 7, 3 and then scrolls to 3.
									Collections.sort(serviceNodeIdxs, DescendIntegerComparator.getInstance());
									int sCnt = 0;
									for (Integer i : serviceNodeIdxs) {
										int nodeNumber = i.intValue();
										SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(nodeNumber);
										sCnt = nodeNumber;
									}
									SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(sCnt, true);
								}
							}
						}
					}
				}
			}
		} else {
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionPath(null);
		}		
	}
	
	/**
	 * A single lazily created comparator that orders larger values first; for example compare(5,
	 * 2) gives -1.
	 */
	static class DescendIntegerComparator implements Comparator<Integer> {
		
		private static DescendIntegerComparator instance = null;
		
		public static DescendIntegerComparator getInstance() {
			if (instance==null) instance = new DescendIntegerComparator();
			return instance;
		}
		
		@Override
		public int compare(Integer i1, Integer i2) {
			if (i1==i2) return 0;
			else if (i1.intValue() > i2.intValue()) return -1;
			else return 1;	
		}
		
	}
}
