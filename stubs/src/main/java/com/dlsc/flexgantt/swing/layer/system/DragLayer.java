/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drags timeline objects with AWT drag and drop on the layer container: the dragged object's
 * bounds travel as a JVM local object; listeners hear DRAG_STARTED, DRAG_ONGOING (with the time
 * span under the mouse) and DRAG_FINISHED (with the drop action). On a drop the object gets the
 * new time span.
 */
public class DragLayer extends AbstractSystemLayer implements DragGestureListener, DragSourceListener, DropTargetListener {

    private static final long serialVersionUID = 1L;

    /** What a drag changes. */
    public enum EditMode {
        NONE, CHANGE_TIME_SPAN, CHANGE_START_TIME, CHANGE_END_TIME, CHANGE_NODE, CHANGE_NODE_AND_TIME_SPAN
    }

    private static final DataFlavor FLAVOR = flavor();

    private final List<IDragLayerListener> listeners = new ArrayList<IDragLayerListener>();

    private final Map<Class<?>, IDragInfoRenderer> infoRenderers = new HashMap<Class<?>, IDragInfoRenderer>();

    private boolean dragInfoVisible;

    private boolean showingDefaultCursors = true;

    private EditMode editMode = EditMode.NONE;

    private ObjectBounds dragged;

    private int offsetX;

    private Point location;

    private boolean dropped;

    public DragLayer(LayerContainer layerContainer) {
        super(layerContainer);
        infoRenderers.put(Object.class, new DefaultDragInfoRenderer());
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(layerContainer,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
        new DropTarget(layerContainer, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
    }

    private static DataFlavor flavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public void addDragLayerListener(IDragLayerListener listener) {
        listeners.add(listener);
    }

    protected void fireDragLayerEvent(DragLayerEvent event) {
        for (IDragLayerListener l : new ArrayList<IDragLayerListener>(listeners)) {
            l.dragging(event);
        }
    }

    public void setShowingDefaultCursors(boolean showing) {
        showingDefaultCursors = showing;
    }

    public boolean isDragInfoVisible() {
        return dragInfoVisible;
    }

    public void setDragInfoVisible(boolean visible) {
        dragInfoVisible = visible;
    }

    public void setDragInfoRenderer(Class<?> type, IDragInfoRenderer renderer) {
        infoRenderers.put(type, renderer);
    }

    public IDragInfoRenderer getDragInfoRenderer(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (infoRenderers.containsKey(c)) {
                return infoRenderers.get(c);
            }
        }
        return infoRenderers.get(Object.class);
    }

    /** The time span the dragged object would get with the mouse at x. */
    private ITimeSpan spanAt(int x) {
        ITimeSpan ts = dragged.getTimeSpan();
        switch (editMode) {
            case CHANGE_TIME_SPAN:
            case CHANGE_NODE_AND_TIME_SPAN: {
                long start = getTimeAt(x - offsetX);
                return new TimeSpan(start, start + (ts.getEndTime() - ts.getStartTime()));
            }
            case CHANGE_START_TIME:
                return new TimeSpan(Math.min(getTimeAt(x), ts.getEndTime()), ts.getEndTime());
            case CHANGE_END_TIME:
                return new TimeSpan(ts.getStartTime(), Math.max(getTimeAt(x), ts.getStartTime()));
            default:
                return ts;
        }
    }

    // ------------------------------------------------------------ drag source side

    public void dragGestureRecognized(DragGestureEvent dge) {
        if (!layerContainer.isDraggingEnabled()) {
            return;
        }
        Point p = dge.getDragOrigin();
        ObjectBounds bounds = layerContainer.getObjectBoundsAt(p.x, p.y);
        if (bounds == null || !(bounds.getObject() instanceof DefaultTimelineObject)) {
            return;
        }
        // the drag actions say whether the object may change its node; its time may change without them
        DefaultTimelineObject<?> tlo = (DefaultTimelineObject<?>) bounds.getObject();
        if (tlo.isDurationChangeable() && p.x >= bounds.x + bounds.width - 3 && bounds.width > 8) {
            editMode = EditMode.CHANGE_END_TIME;
        } else if (tlo.isStartTimeChangeable() && tlo.isDurationChangeable() && p.x <= bounds.x + 3 && bounds.width > 8) {
            editMode = EditMode.CHANGE_START_TIME;
        } else if (tlo.isStartTimeChangeable()) {
            editMode = (tlo.getDragActions() & DnDConstants.ACTION_MOVE) != 0 ? EditMode.CHANGE_NODE_AND_TIME_SPAN
                    : EditMode.CHANGE_TIME_SPAN;
        } else if ((tlo.getDragActions() & DnDConstants.ACTION_MOVE) != 0) {
            editMode = EditMode.CHANGE_NODE;
        } else {
            return;
        }
        dragged = bounds;
        offsetX = p.x - bounds.x;
        fireDragLayerEvent(new DragLayerEvent(this, DragLayerEvent.ID.DRAG_STARTED, bounds, bounds.getTimeSpan(),
                dge.getDragAction()));
        final ObjectBounds data = bounds;
        try {
            dge.startDrag(null, new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] {FLAVOR};
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return FLAVOR.equals(flavor);
                }

                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (!isDataFlavorSupported(flavor)) {
                        throw new UnsupportedFlavorException(flavor);
                    }
                    return data;
                }
            }, this);
        } catch (java.awt.dnd.InvalidDnDOperationException e) {
            dragged = null;
            editMode = EditMode.NONE;
        }
    }

    public void dragEnter(DragSourceDragEvent evt) {
    }

    public void dragOver(DragSourceDragEvent evt) {
    }

    public void dropActionChanged(DragSourceDragEvent evt) {
    }

    public void dragExit(DragSourceEvent evt) {
    }

    public void dragDropEnd(DragSourceDropEvent evt) {
        if (dragged != null && !dropped) {
            // dropped outside the container or cancelled: the drag ends without a drop action
            fireDragLayerEvent(new DragLayerEvent(this, DragLayerEvent.ID.DRAG_FINISHED, dragged, dragged.getTimeSpan(),
                    DnDConstants.ACTION_NONE));
        }
        dropped = false;
        dragged = null;
        location = null;
        editMode = EditMode.NONE;
        repaint();
    }

    // ------------------------------------------------------------ drop target side

    public void dragEnter(DropTargetDragEvent evt) {
        if (dragged == null) {
            evt.rejectDrag();
        } else {
            evt.acceptDrag(evt.getDropAction());
        }
    }

    public void dragOver(DropTargetDragEvent evt) {
        if (dragged == null) {
            evt.rejectDrag();
            return;
        }
        location = evt.getLocation();
        layerContainer.autoscroll(location);
        evt.acceptDrag(evt.getDropAction());
        fireDragLayerEvent(new DragLayerEvent(this, DragLayerEvent.ID.DRAG_ONGOING, dragged, spanAt(location.x),
                evt.getDropAction()));
        repaint();
    }

    public void dropActionChanged(DropTargetDragEvent evt) {
    }

    public void dragExit(DropTargetEvent evt) {
        location = null;
        repaint();
    }

    public void drop(DropTargetDropEvent evt) {
        if (dragged == null) {
            evt.rejectDrop();
            return;
        }
        evt.acceptDrop(evt.getDropAction());
        dropped = true;
        ITimeSpan span = spanAt(evt.getLocation().x);
        Object object = dragged.getObject();
        if (editMode != EditMode.CHANGE_NODE && object instanceof DefaultTimelineObject) {
            ((DefaultTimelineObject<?>) object).setTimeSpan(span);
        }
        fireDragLayerEvent(new DragLayerEvent(this, DragLayerEvent.ID.DRAG_FINISHED, dragged, span, evt.getDropAction()));
        evt.dropComplete(true);
        layerContainer.repaint();
    }

    // ------------------------------------------------------------ painting

    /** Shades the row under the mouse while dragging. */
    protected void paintDragRowRenderers(Graphics g) {
        Point p = location != null ? location : layerContainer.getMousePosition();
        if (p == null) {
            return;
        }
        TreeTableNode n = getTreeTable().getTreeTableNodeAt(p.y);
        if (n != null) {
            g.setColor(new Color(255, 230, 150, 90));
            g.fillRect(0, n.getY(), getWidth(), n.getHeight());
        }
    }

    @Override
    protected void paintLayer(Graphics g) {
        if (dragged == null || location == null) {
            return;
        }
        paintDragRowRenderers(g);
        ITimeSpan span = spanAt(location.x);
        int x1 = getTimeLocation(span.getStartTime());
        int x2 = getTimeLocation(span.getEndTime());
        Rectangle r = new Rectangle(x1, dragged.y, Math.max(1, x2 - x1), dragged.height);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
