/*
 * Drag layer that draws the dragged timeline object under the mouse, with a drag-info box below
 * it, and corrects drops made outside the tree table. getInstance keeps one layer per
 * LayerContainer. dragGestureRecognized records the grabbed object's bounds and the grip offset,
 * dragOver moves dragBounds by edit mode and repaints, paintLayer draws from that state, and
 * dragDropEnd clears it. dragObjectBounds, dragBounds and dragOffset are static, so every instance
 * shares them.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.IGranularity;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.policy.layer.IDragInfoPolicy;
import com.dlsc.flexgantt.policy.layer.IGridPolicy;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayerEvent;
import com.dlsc.flexgantt.swing.layer.system.IDragInfoRenderer;
import com.dlsc.flexgantt.swing.layer.system.LinkLayer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class SimDragLayer extends DragLayer {

	/**
	 * Keyed by container; nothing in this class removes entries.
	 */
	private static Map<LayerContainer, SimDragLayer> instanceMap = new HashMap<LayerContainer, SimDragLayer>();

	/**
	 * Creates the layer lazily, so repeated calls with the same container return the same
	 * instance.
	 */
	public static SimDragLayer getInstance(LayerContainer parent) {
		if (!instanceMap.containsKey(parent)) {
			instanceMap.put(parent, new SimDragLayer(parent));
		}
		return instanceMap.get(parent);
	}

	/**
	 *  if dragging this is the bounds of the node at last mouse press
	 */
	private static ObjectBounds dragObjectBounds;

	/**
	 * this rectangle is the displayed bounds
	 * containing the bounds of the original node and
	 * shifts it by the last offset of the drag location
	 */
	private static Rectangle dragBounds;

	/**
	 * this event is saved when starting a drag operation
	 */
	private MouseEvent triggerEvent;

	/**
	 * the position in the dragged node where the drag operation has started
	 */
	private static Point dragOffset = new Point(0, 0);
	
	/**
	 * True from dragEnter until dragExit or dragDropEnd; paintLayer draws nothing while it is
	 * false.
	 */
	private boolean targetOfDrop;

	/**
	 * the bounds of the drag information when it was last painted
	 */
	private Rectangle lastDrawnRectangle;

	/**
	 * last drag over location
	 */
	private Point dragOverLocation;

	/**
	 * dnd
	 */
	static DataFlavor localObjectFlavor;
	static {
		// If the flavor cannot be built, the exception is swallowed and localObjectFlavor stays
		// null.
		try {
			localObjectFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType);
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Handed to the drag-info renderer; set from the gesture, updated on dragEnter, reset to
	 * ACTION_NONE on exit and end.
	 */
	private int dragAction = DnDConstants.ACTION_NONE;

	public SimDragLayer(LayerContainer parent) {
		super(parent);
	}

	/**
	 * overriden to keep track of the trigger event
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		// The superclass runs first. With Alt held the method returns afterwards, so no bounds are
		// recorded for that gesture.
		super.dragGestureRecognized(dge);
		triggerEvent = (MouseEvent)dge.getTriggerEvent();
		if (triggerEvent.isAltDown()) {
			return;
		}
		LinkLayer linkLayer = (LinkLayer)layerContainer.getSystemLayer(LinkLayer.class);
		// State is recorded only when no link is being drawn and dragging is enabled.
		if (!linkLayer.isLinking() && layerContainer.isDraggingEnabled()) {
			dragObjectBounds = getLayerContainer().getObjectBoundsAt(triggerEvent.getPoint().x, triggerEvent.getPoint().y);
			if (dragObjectBounds != null) {
				dragAction = dge.getDragAction();
				dragBounds  = new Rectangle(dragObjectBounds);
				// Grip offset: a press at (130, 45) on an object at (100, 40) gives (30, 5), which
				// dragOver subtracts so the object stays under the same grip point.
				dragOffset = new Point(triggerEvent.getX() - dragObjectBounds.x, triggerEvent.getY() - dragObjectBounds.y);
				// Cleared so no info box appears until the first dragOver of this drag.
				dragOverLocation = null;
			}
		}
	}

	@Override
	public void drop(DropTargetDropEvent evt) {
		// correct y position if dropped below treetable
		Transferable t = evt.getTransferable();
		// If no tree-table row lies under the drop point, such as below the last row, y becomes
		// the vertical center of the dragged object's original bounds.
		Point p = evt.getLocation();

		try {
			if (evt.isDataFlavorSupported(localObjectFlavor)  
					&&  
					(t.getTransferData(localObjectFlavor) instanceof ObjectBounds)
					&& 
					(getDropNode(p.y) == null)) {
				p.y = (int) dragObjectBounds.getCenterY();
			}
		} catch (Exception e) {
			Logger.getLogger(DragLayer.class.getName()).throwing(
					this.getClass().getName(), "drop()", e);
			// On failure the error is logged and DRAG_FINISHED is fired with a null node and
			// TimeSpan.UNDEFINED; super.drop still runs afterwards.
			fireDragLayerEvent(new DragLayerEvent(this, DragLayerEvent.ID.DRAG_FINISHED, null, TimeSpan.UNDEFINED, evt.getDropAction()));
		}

		super.drop(evt);
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent evt) {
		super.dragDropEnd(evt);
		// Clears all drag state and repaints so the drag image disappears.
		dragObjectBounds = null;
		dragBounds = null;
		dragAction = DnDConstants.ACTION_NONE;;
		targetOfDrop = false;
		repaint();
	}

	@Override
	public void dragEnter(DragSourceDragEvent evt) {
		super.dragEnter(evt);
		// Takes the event's drop action and marks this layer as the current target, which lets
		// paintLayer draw.
		dragAction = evt.getDropAction();
		targetOfDrop = true;
		repaint();
	}

	@Override
	public void dragExit(DragSourceEvent ev) {
		super.dragExit(ev);
		dragAction = DnDConstants.ACTION_NONE;
		targetOfDrop = false;
		repaint();
	}

	@Override
	public void dragOver(DropTargetDragEvent evt) {
		super.dragOver(evt);
		Transferable t = evt.getTransferable();
		try {
			// Every exception in this body is caught and ignored, ending the update for this event
			// without a repaint.
			Object obj = t.getTransferData(localObjectFlavor);
			if (obj instanceof ObjectBounds) {
				dragOverLocation = evt.getLocation();
				switch (getEditMode()) {
				case CHANGE_TIME_SPAN:
					// update the x location
					dragBounds.x = (int) (dragOverLocation.getX() - dragOffset.getX());
					break;
				case CHANGE_NODE: 
					dragBounds.y = (int) (dragOverLocation.getY() - dragOffset.getY());
					
					break;
				case CHANGE_NODE_AND_TIME_SPAN: 
					dragBounds.x = (int) (dragOverLocation.getX() - dragOffset.getX());
					dragBounds.y = (int) (dragOverLocation.getY() - dragOffset.getY());
					// When the mouse is over a row whose model node is a SimRessNode or
					// SimRessNodeKap and that node's data reports isValidDraggingTarget, y snaps
					// to the row top plus 2 pixels; otherwise y keeps following the mouse.
					if ((layerContainer.getMousePosition() != null) && 
							(layerContainer.getTreeTable().getTreeTableNodeAt((int) layerContainer.getMousePosition().getY()) != null)) { 
						AbSimRSDaten simBO = null;
						if (layerContainer.getTreeTable().getTreeTableNodeAt((int) layerContainer.getMousePosition().getY()).getModelNode() instanceof SimRessNode) {
							simBO = ((SimRessNode) layerContainer.getTreeTable().getTreeTableNodeAt((int) layerContainer.getMousePosition().getY()).getModelNode()).getSimBO();
						}
						else if (layerContainer.getTreeTable().getTreeTableNodeAt((int) layerContainer.getMousePosition().getY()).getModelNode() instanceof SimRessNodeKap) {
							simBO = ((SimRessNodeKap) layerContainer.getTreeTable().getTreeTableNodeAt((int) layerContainer.getMousePosition().getY()).getModelNode()).getSimBO();
						}
						
							if (simBO != null && simBO.isValidDraggingTarget()) dragBounds.y = layerContainer.getTreeTable().getTreeTableNodeAt((int) layerContainer.getMousePosition().getY()).getY() + 2;
						
					}

					break;
				case CHANGE_START_TIME:
					// The right edge stays fixed: x 100 and width 50 end at 150, so a new x of 120
					// gives width 30.
					int oldEndX = dragBounds.x + dragBounds.width;
					dragBounds.x = (int) (dragOverLocation.getX() - dragOffset.getX());
					dragBounds.width = oldEndX - dragBounds.x;
					break;
				case CHANGE_END_TIME:
					// x stays fixed and the right edge follows the mouse: x 100 and mouse x 180
					// give width 80.
					dragBounds.width = (int) (dragOverLocation.getX() - dragBounds.x);
					break;
				case NONE:
				default:
					break;
				}
				// The repaint area joins the new drag bounds, the last painted area and the new
				// info box, so old pixels are erased and new ones drawn in one pass.
				Rectangle newDragInfoBounds = calculateInfoBounds();
				if (lastDrawnRectangle != null) {
					if (newDragInfoBounds != null) {
						repaint(dragBounds.union(lastDrawnRectangle)
								.union(newDragInfoBounds));
					} else {
						repaint(dragBounds.union(lastDrawnRectangle));
					}
				} else {
					if (newDragInfoBounds != null) {
						repaint(dragBounds.union(newDragInfoBounds));
					} else {
						repaint(dragBounds);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void paintLayer(Graphics g) {
		// Draws only when a drag has recorded bounds, this layer is the current target and the
		// mouse is inside the container.
		if (dragBounds != null && dragObjectBounds != null && targetOfDrop && (layerContainer.getMousePosition() != null)) {
			paintDragRowRenderers(g);
			// render the dragged object
			TimelineObjectPath path = dragObjectBounds.getPath();
			TreeTableNode draggedNode = dragObjectBounds.getTreeTableNode();
			Object dragObject = dragObjectBounds.getObject();
			Graphics2D g2d = (Graphics2D) g;
			Composite oldComposite = g2d.getComposite();
			switch (getEditMode()) {
			case CHANGE_TIME_SPAN:
			case CHANGE_START_TIME:
			case CHANGE_END_TIME:
			// For these modes an object from another layer container stops here; otherwise control
			// falls through and paints it like CHANGE_NODE.
			case NONE:
				// only paint objects that belong to this layer container
				if (dragObjectBounds.getLayerUI().getLayerContainer() != getLayerContainer()) {
					break;
				}
			case CHANGE_NODE:
			case CHANGE_NODE_AND_TIME_SPAN: {
				TimelineObjectLayer layer = dragObjectBounds.getLayerUI();
				int row = draggedNode.getRow();
				// The renderer is chosen by the dragged object's class and uses the original
				// node's row, but is painted at dragBounds.
				Component overflowHighlightComp = layerContainer
				.getTimelineObjectRenderer(dragObject.getClass())
				.getTimelineObjectRendererComponent(layer, path, false,
						true, false, row);
				layerContainer.getRendererPane().paintComponent(g,
						overflowHighlightComp, layerContainer, dragBounds.x, dragBounds.y,
						dragBounds.width, dragBounds.height, true);
				g2d.setComposite(oldComposite);
				break;
			}
			default:
				break;
			}
			// Stored so the next dragOver repaints over everything drawn now.
			lastDrawnRectangle = new Rectangle(dragBounds);
			// Same policy, renderer and bounds lookup as calculateInfoBounds, here followed by
			// painting the box.
			if (isDragInfoVisible() && dragOverLocation != null) {
				Object dropNode = getDropNode(dragOverLocation.y);
				if (dropNode != null) {
					ITimeSpan timeSpan = getDropSpan(dragOverLocation.x);
					IDragInfoPolicy dragInfoPolicy = (IDragInfoPolicy) layerContainer
					.getPolicyProvider().getPolicy(
							IDragInfoPolicy.class);
					Object dragInfo = null;
					dragInfo = dragInfoPolicy.getDragInfo(path, getModel(),
							getDateline().getModel(), dropNode, timeSpan);
					if (dragInfo != null) {
						IDragInfoRenderer dragInfoRenderer = getDragInfoRenderer(dragInfo.getClass());
						if (dragInfoRenderer != null) {
							Component rendererComponent = dragInfoRenderer.getDragInfoRendererComponent(
									this, path, dragInfo, timeSpan, dragAction);
							Rectangle dragInfoBounds = calculateInfoBounds();
							layerContainer.getRendererPane().paintComponent(g,
									rendererComponent, layerContainer,
									dragInfoBounds.x, dragInfoBounds.y,
									dragInfoBounds.width, dragInfoBounds.height,
									true);
							// The info box joins the recorded area so the next repaint erases it
							// as well.
							lastDrawnRectangle = lastDrawnRectangle.union(
									dragInfoBounds);
						}
					}
				}
			}
		}
	}


	/**
	 * Returns where the info box goes: at the mouse x, 5 pixels below the dragged image, sized to
	 * the renderer's preferred size. With dragBounds y 40 and height 20 its top is 65. Returns
	 * null when info is hidden, no dragOver has happened, no row is under the mouse, or no info or
	 * renderer exists.
	 */
	private Rectangle calculateInfoBounds() {
		if (isDragInfoVisible() && dragOverLocation != null) {
			Object dropNode = getDropNode(dragOverLocation.y);
			if (dropNode != null) {
				TimelineObjectPath path = dragObjectBounds.getPath();
				ITimeSpan timeSpan = getDropSpan(dragOverLocation.x);
				IDragInfoPolicy dragInfoPolicy = (IDragInfoPolicy) layerContainer
				.getPolicyProvider().getPolicy(
						IDragInfoPolicy.class);
				Object dragInfo = null;
				dragInfo = dragInfoPolicy.getDragInfo(path, getModel(),
						getDateline().getModel(), dropNode, timeSpan);
				if (dragInfo != null) {
					IDragInfoRenderer dragInfoRenderer = getDragInfoRenderer(dragInfo
							.getClass());
					if (dragInfoRenderer != null) {
						Component rendererComponent = dragInfoRenderer
						.getDragInfoRendererComponent(this, path, dragInfo,
								timeSpan, dragAction);
						Dimension size = rendererComponent.getPreferredSize();
						return new Rectangle(dragOverLocation.x, dragBounds.y
								+ dragBounds.height + 5, size.width, size.height);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Maps a y coordinate to the model node of the tree-table row there, or null if there is no
	 * row.
	 */
	private Object getDropNode(int y) {
		TreeTableNode node = getTreeTable().getTreeTableNodeAt(y);
		if (node != null) {
			return node.getModelNode();
		} else {
			return null;
		}
	}

	/**
	 * Computes the time span the dragged object would get if dropped at x, starting from a new
	 * TimeSpan built from the original span.
	 */
	private ITimeSpan getDropSpan(int x) {
		ITimeSpan timeSpan = new TimeSpan(dragObjectBounds.getTimeSpan());
		IGridPolicy gridPolicy = (IGridPolicy) getLayerPolicyProvider().getPolicy(IGridPolicy.class);
		IGranularity gridGranularity = layerContainer.getGridGranularity();
		IDatelineModel datelineModel = getDateline().getModel();
		boolean gridAutomatic = layerContainer.isGridAutomatic();

		switch (getEditMode()) {
		case CHANGE_NODE : 
			// Moving between rows only, so the original span is kept.
			timeSpan = dragObjectBounds.getTimeSpan(); 
			break;
		case CHANGE_TIME_SPAN: {
			// The start is the time at the object's left edge, mouse x minus grip offset, and the
			// duration is kept; the start snaps to the grid when a granularity is set or the grid
			// is automatic.
			long startTime = getTimeAt(x - dragOffset.x);
			long duration = dragObjectBounds.getTimeSpan().getDuration();
			if (gridGranularity != null || gridAutomatic) {
				// align the start time to the grid
				startTime = gridPolicy.getGridAdjustedStartTime(gridGranularity, 
						startTime, 
						datelineModel,
						gridAutomatic);
			}
			ITimeSpan newTimeSpan = new TimeSpan(startTime, startTime + duration);
			timeSpan = newTimeSpan;
			break;
		}
		case CHANGE_NODE_AND_TIME_SPAN: {

			// Same start and duration as CHANGE_TIME_SPAN; both branches build start to start plus
			// duration, snapped only in the first.
			long startTime = getTimeAt(x - dragOffset.x);
			long duration = dragObjectBounds.getTimeSpan().getDuration();
			ITimeSpan newTimeSpan = new TimeSpan(startTime, startTime + duration);
			if (gridGranularity != null || gridAutomatic) {
				startTime = gridPolicy.getGridAdjustedStartTime(gridGranularity, 
						newTimeSpan.getStartTime(), 
						datelineModel,
						gridAutomatic);
				timeSpan = new TimeSpan(startTime, startTime + duration);
			} else {
				startTime = newTimeSpan.getStartTime();
				timeSpan = new TimeSpan(startTime, startTime + duration);
			}
			break;
		}
		case CHANGE_START_TIME: {
			long startTime = getTimeAt(x);
			if (gridGranularity != null || gridAutomatic) {
				startTime = gridPolicy.getGridAdjustedStartTime(gridGranularity, 
						startTime,
						datelineModel,
						gridAutomatic);
				// In the grid branch the snapped start is clamped so it never passes the end time.
				startTime = Math.min(timeSpan.getEndTime(), startTime);
			}
			timeSpan = new TimeSpan(startTime, timeSpan.getEndTime());
			break;
		}
		case CHANGE_END_TIME: {
			long endTime = getTimeAt(x);
			if (gridGranularity != null || gridAutomatic) {
				endTime = gridPolicy.getGridAdjustedEndTime(gridGranularity, 
						endTime,
						datelineModel,
						gridAutomatic);
				endTime = Math.max(timeSpan.getStartTime(), endTime);
			}
			// The end never precedes the start: start 1000 with a mouse time of 800 gives a
			// zero-length span ending at 1000.
			endTime = Math.max(endTime, timeSpan.getStartTime());
			timeSpan = new TimeSpan(timeSpan.getStartTime(), endTime);
			break;
		}
		case NONE:
		default:
			break;
		}
		return timeSpan;
	}

}
