/*
 * Extends the Gantt lasso layer, with one instance per LayerContainer, to select timeline objects
 * itself. It tracks the press and drag points, and on release, when the lasso's top edge lies on
 * no row, it walks every row and visible layer inside the lasso and adds the matching objects to
 * each layer's selection model.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IGranularity;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.policy.layer.ISelectionPolicy;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.LassoLayer;
import com.dlsc.flexgantt.swing.layer.timeline.ITimelineObjectSelectionModel;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreePath;

public class SimLassoLayer extends LassoLayer {
	
	/**
	 * Caches one lasso per container, so getInstance returns the same layer on repeated calls for
	 * that container.
	 */
	private static Map<LayerContainer, SimLassoLayer> instanceMap = new HashMap<LayerContainer, SimLassoLayer>();
	
	private Point selectionStart;
	private Point selectionEnd;

	public SimLassoLayer(LayerContainer layerContainer) {
		super(layerContainer);
	}

	public static SimLassoLayer getInstance(LayerContainer layerContainer) {		
		if (!instanceMap.containsKey(layerContainer)) {
			instanceMap.put(layerContainer, new SimLassoLayer(layerContainer));			
		}
		return instanceMap.get(layerContainer);
	}

	@Override
	public void mousePressed(MouseEvent e) {

		selectionStart = e.getPoint();
		selectionEnd = e.getPoint();

		super.mousePressed(e);

	}

	@Override
	public void mouseDragged(MouseEvent e) {

		selectionEnd = e.getPoint();

		super.mouseDragged(e);

	}

	@Override
	public void mouseReleased(MouseEvent e) {

		// The custom selection runs only when the rectangle's top y falls on no row. It also
		// requires the layer to be visible, the event to be unconsumed, a recorded press, and the
		// timeline-object mode. The superclass handler runs in every case afterwards.
		if ((getSelectedStartRow() == -1) && isVisible() && !e.isConsumed() && selectionStart != null) {
			LassoMode lassoMode = getLassoMode();
			switch (lassoMode) {
			case SELECT_TIMELINE_OBJECTS:

				selectObjects();

			default:
				break;
			}
		}

		super.mouseReleased(e);

	}

	/**
	 * For each row from the start row to the end row, and each visible layer, this collects the
	 * objects whose bounds pass includeInSelection and whose selection policy allows it. Each
	 * non-empty batch is added to that layer's selection model.
	 */
	private void selectObjects() {

		TreeTable treeTable = getTreeTable();
		ITimeSpan timeSpan = getSelectedTimeSpan();
		LayerContainer layerContainer = getLayerContainer();
		IGanttChartModel model = getModel();
		Rectangle selectedRectangle = getSelectedRectangle();
		
		// This variant maps a top edge above all rows to row 0, so a lasso started above the table
		// still starts at the first row.
		int start = getSelectedStartRowNew();
		if (start != -1) {
			int end= getSelectedEndRow();		
			for (int i=start; i <= end; i++ ) {
				// Rows past the current row count are skipped.
				if (i<treeTable.getRowCount()) {
					TreeTableNode node = (TreeTableNode) treeTable.getTreeTableNodes().get(i);
					TreePath treePath = node.getPath();
					Object treeNode = node.getModelNode();

					for (ILayer layer : layerContainer.getVisibleLayers()) {

						TimelineObjectLayer tol = layerContainer.getTimelineObjectLayer(layer);
						ITimelineObjectSelectionModel tosm = this.layerContainer.getSelectionModel(layer);
						Iterator<?> it = model.getTimelineObjectsIterator(treeNode, layer, timeSpan);

						ISelectionPolicy ssp = ((ISelectionPolicy) (getLayerPolicyProvider().getPolicy(ISelectionPolicy.class)));

						Collection<TimelineObjectPath> timelineObjectPaths = new ArrayList<TimelineObjectPath>();

						while (it.hasNext()) {
							Object timelineObject = it.next();
							TimelineObjectPath tp = new TimelineObjectPath(treePath, timelineObject, layer);
							ObjectBounds timeSpanBounds = tol.getObjectBounds(tp);
							boolean include = includeInSelection(timeSpanBounds, selectedRectangle);
							if (include && ssp.isSelectable(tp, model)) {
								TimelineObjectPath newTP = new TimelineObjectPath(treePath, timelineObject, layer);
								timelineObjectPaths.add(newTP);
							}

						}

						if (timelineObjectPaths.size() > 0) {
							tosm.addSelection(timelineObjectPaths);
						}
					}
				}
			}
		}

	}

	/**
	 * Converts the rectangle's left and right x positions into times on the dateline. The model
	 * iterator uses that span.
	 */
	private ITimeSpan getSelectedTimeSpan() {
		
		Rectangle selectedRectangle = getSelectedRectangle();	
		Dateline d= getDateline();
		
		long startTime = d.getTimeAt(selectedRectangle.x);
		long endTime = d.getTimeAt(selectedRectangle.x + selectedRectangle.width);
		ITimeSpan timeSpan = new TimeSpan(startTime, endTime);

		if (isGridDependentLassoMode()) {
			boolean gridAutomatic = layerContainer.isGridAutomatic();
			IGranularity gg = layerContainer.getGridGranularity();
			ITimeSpan gridAdjustedTimeSpan = layerContainer.getGridPolicy().getGridAdjustedTimeSpan(gg, timeSpan, getDateline().getModel(),
					gridAutomatic);
			timeSpan = gridAdjustedTimeSpan;
		}

		return timeSpan;

	}

	/**
	 * Normalises the press and drag points whichever way the user dragged. For example, a press at
	 * (200,50) and a drag to (100,10) give x=100, y=10, width=100, height=40.
	 */
	private Rectangle getSelectedRectangle() {
		// Determine x, y width and height of resulting rectangle.
		int x = Math.min(selectionStart.x, selectionEnd.x);
		int maxx = Math.max(selectionStart.x, selectionEnd.x);
		int y = Math.min(selectionStart.y, selectionEnd.y);
		int maxy = Math.max(selectionStart.y, selectionEnd.y);

		if (isGridDependentLassoMode()) {
			long startTime = getTimeAt(x);
			long endTime = getTimeAt(maxx);
			TimeSpan timeSpan = new TimeSpan(startTime, endTime);

			boolean gridAutomatic = layerContainer.isGridAutomatic();
			IGranularity gg = layerContainer.getGridGranularity();
			ITimeSpan gridAdjustedTimeSpan = layerContainer.getGridPolicy().getGridAdjustedTimeSpan(gg, timeSpan, getDateline().getModel(),
					gridAutomatic);

			if (x <= maxx) {

				x = getTimeLocation(gridAdjustedTimeSpan.getStartTime());
				maxx = getTimeLocation(gridAdjustedTimeSpan.getEndTime());

			} else {

				x = getTimeLocation(gridAdjustedTimeSpan.getEndTime());
				maxx = getTimeLocation(gridAdjustedTimeSpan.getStartTime());

			}
		}

		Rectangle selectedRectangle = new Rectangle(x, y, maxx - x, maxy - y);
		return selectedRectangle;

	}

	private int getSelectedStartRow() {
		TreeTable treeTable = getTreeTable();
		Rectangle selectedRectangle = getSelectedRectangle();
		int selectedRow = treeTable.getRowAt(selectedRectangle.y);
		return selectedRow;

	}
	
	private int getSelectedStartRowNew() {
		TreeTable treeTable = getTreeTable();
		Rectangle selectedRectangle = getSelectedRectangle();
		int selectedRow = treeTable.getRowAt(selectedRectangle.y);
		if (selectedRow==-1) {
			selectedRow=0;
		}
		return selectedRow;

	}

	/**
	 * A bottom edge below every row maps to the last row, so the selection runs to the end of the
	 * table.
	 */
	private int getSelectedEndRow() {
		TreeTable treeTable = getTreeTable();
		Rectangle selectedRectangle = getSelectedRectangle();
		int selectedRow = treeTable.getRowAt(selectedRectangle.y + selectedRectangle.height);
		if (selectedRow == -1) {
			selectedRow = treeTable.getRowCount() - 1;
		}
		return selectedRow;

	}

	private boolean includeInSelection(ObjectBounds tob, Rectangle r) {
		SelectionBehaviour lms = getSelectionBehaviour();
		switch (lms) {
		case BOUNDS_CONTAINMENT:
			return r.contains(tob);
		// The object must lie fully inside horizontally. Vertically it is enough for the
		// rectangle's top or bottom to fall inside the object, or for the rectangle to span the
		// whole object.
		case TIME_SPAN_CONTAINMENT: {
			return (r.x <= tob.x && r.x + r.width >= tob.x + tob.width)
					&& ((r.y >= tob.y && r.y <= tob.y + tob.height)
							|| (r.y + r.height >= tob.y && r.y + r.height <= tob.y + tob.height) || (r.y <= tob.y && r.y
							+ r.height >= tob.y + tob.height));
		}
		case INTERSECTION:
			return r.intersects(tob);
		default:
			return false;
		}
	}

	private boolean isGridDependentLassoMode() {
		
		return false;
	}

}
