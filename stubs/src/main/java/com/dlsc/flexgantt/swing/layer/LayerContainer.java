/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IGranularity;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.policy.DefaultPolicyProvider;
import com.dlsc.flexgantt.policy.IPolicyProvider;
import com.dlsc.flexgantt.policy.layer.DefaultDragInfoPolicy;
import com.dlsc.flexgantt.policy.layer.DefaultGridPolicy;
import com.dlsc.flexgantt.policy.layer.DefaultSelectionPolicy;
import com.dlsc.flexgantt.policy.layer.IDragInfoPolicy;
import com.dlsc.flexgantt.policy.layer.IGridPolicy;
import com.dlsc.flexgantt.policy.layer.ISelectionPolicy;
import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.system.AbstractSystemLayer;
import com.dlsc.flexgantt.swing.layer.system.BackgroundLayer;
import com.dlsc.flexgantt.swing.layer.system.CalendarLayer;
import com.dlsc.flexgantt.swing.layer.system.DatelineLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.EventlineLayer;
import com.dlsc.flexgantt.swing.layer.system.GridLayer;
import com.dlsc.flexgantt.swing.layer.system.LassoLayer;
import com.dlsc.flexgantt.swing.layer.system.LinkLayer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;
import com.dlsc.flexgantt.swing.layer.system.RelationshipLayer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.layer.system.SelectionLayer;
import com.dlsc.flexgantt.swing.layer.system.TimeNowLayer;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectSelectionModel;
import com.dlsc.flexgantt.swing.layer.timeline.ITimelineObjectSelectionModel;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The chart area beside a tree table: a stack of layers over the same rows (system layers below
 * and above, one timeline object layer per model layer between them). Rows come from the tree
 * table, x positions from the dateline. It hands mouse gestures to the lasso, popup and
 * selection, and the right click to the menu provider.
 */
public class LayerContainer extends JComponent implements Autoscroll, javax.swing.Scrollable {

    private static final long serialVersionUID = 1L;

    private final AbstractGanttChart chart;

    private IGanttChartModel model;

    private final TreeTable treeTable;

    private final ILayerFactory layerFactory;

    private final IPolicyProvider policyProvider = new DefaultPolicyProvider();

    private final CellRendererPane rendererPane = new CellRendererPane();

    private final Map<Class<?>, AbstractSystemLayer> systemLayers = new HashMap<Class<?>, AbstractSystemLayer>();

    private final Map<ILayer, TimelineObjectLayer> timelineLayers = new LinkedHashMap<ILayer, TimelineObjectLayer>();

    private final Map<ILayer, ITimelineObjectSelectionModel> selectionModels = new HashMap<ILayer, ITimelineObjectSelectionModel>();

    private final Map<Class<?>, DefaultTimelineObjectRenderer> renderers = new HashMap<Class<?>, DefaultTimelineObjectRenderer>();

    private DefaultLayerContainerMenuProvider menuProvider;

    private boolean gridAutomatic = true;

    private boolean gridControlVisible = true;

    private IGranularity gridGranularity;

    private boolean linkingEnabled = true;

    private boolean draggingEnabled = true;

    private boolean gridVisible = true;

    private boolean relationshipsVisible = true;

    private boolean popupVisible;

    private boolean lassoPressed;

    public LayerContainer(AbstractGanttChart chart, IGanttChartModel model, TreeTable treeTable, ILayerFactory layerFactory) {
        this.chart = chart;
        this.model = model;
        this.treeTable = treeTable;
        this.layerFactory = layerFactory == null ? new DefaultLayerFactory() : layerFactory;
        treeTable.putClientProperty(LayerContainer.class, this);
        setOpaque(true);
        setBackground(java.awt.Color.WHITE);
        setLayout(null);
        add(rendererPane);
        policyProvider.setPolicy(IDragInfoPolicy.class, new DefaultDragInfoPolicy());
        policyProvider.setPolicy(IGridPolicy.class, new DefaultGridPolicy());
        policyProvider.setPolicy(ISelectionPolicy.class, new DefaultSelectionPolicy());
        renderers.put(Object.class, new DefaultTimelineObjectRenderer());
        for (Class<? extends AbstractSystemLayer> c : Arrays.<Class<? extends AbstractSystemLayer>>asList(
                DragLayer.class, LassoLayer.class, PopupLayer.class, DatelineLayer.class, TimeNowLayer.class,
                RelationshipLayer.class, LinkLayer.class, GridLayer.class, EventlineLayer.class, SelectionLayer.class,
                RowLayer.class, CalendarLayer.class, BackgroundLayer.class)) {
            systemLayers.put(c, this.layerFactory.createSystemLayer(this, c));
        }
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                released(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                lasso().mouseDragged(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                moved(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                getPopupLayer().showPopup(null, e.getPoint(), false);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        treeTable.addPropertyChangeListener("treeTableNodes", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                revalidate();
                repaint();
            }
        });
        rebuildLayers();
    }

    private LassoLayer lasso() {
        return getSystemLayer(LassoLayer.class);
    }

    private PopupLayer getPopupLayer() {
        return getSystemLayer(PopupLayer.class);
    }

    /** (Re)makes the stack of layers: upper system layers, timeline layers, lower system layers. */
    private void rebuildLayers() {
        for (Component c : getComponents()) {
            if (c != rendererPane) {
                remove(c);
            }
        }
        if (model != null) {
            Iterator<ILayer> it = model.getLayers();
            Map<ILayer, TimelineObjectLayer> old = new LinkedHashMap<ILayer, TimelineObjectLayer>(timelineLayers);
            timelineLayers.clear();
            while (it.hasNext()) {
                ILayer l = it.next();
                TimelineObjectLayer tl = old.get(l);
                timelineLayers.put(l, tl != null ? tl : new TimelineObjectLayer(this, l));
            }
        } else {
            timelineLayers.clear();
        }
        List<Component> order = new ArrayList<Component>();
        // asked on every model change: the project puts some layers above or below by the view shown
        for (Class<? extends AbstractSystemLayer> c : getTypesOfUpperSystemLayers()) {
            order.add(getSystemLayer(c));
        }
        List<TimelineObjectLayer> tls = new ArrayList<TimelineObjectLayer>(timelineLayers.values());
        Collections.reverse(tls);
        order.addAll(tls);
        for (Class<? extends AbstractSystemLayer> c : getTypesOfLowerSystemLayers()) {
            order.add(getSystemLayer(c));
        }
        for (Component c : order) {
            if (c != null && c.getParent() != this) {
                add(c);
            }
        }
        doLayout();
        repaint();
    }

    protected List<Class<? extends AbstractSystemLayer>> getTypesOfLowerSystemLayers() {
        return new ArrayList<Class<? extends AbstractSystemLayer>>(Arrays.<Class<? extends AbstractSystemLayer>>asList(
                RelationshipLayer.class, LinkLayer.class, GridLayer.class, EventlineLayer.class, SelectionLayer.class,
                RowLayer.class, CalendarLayer.class, BackgroundLayer.class));
    }

    protected List<Class<? extends AbstractSystemLayer>> getTypesOfUpperSystemLayers() {
        return new ArrayList<Class<? extends AbstractSystemLayer>>(Arrays.<Class<? extends AbstractSystemLayer>>asList(
                DragLayer.class, LassoLayer.class, DatelineLayer.class, PopupLayer.class, TimeNowLayer.class));
    }

    @Override
    public void doLayout() {
        for (Component c : getComponents()) {
            if (c != rendererPane) {
                c.setBounds(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void paintComponent(java.awt.Graphics g) {
        if (isOpaque()) {
            Rectangle clip = g.getClipBounds();
            g.setColor(getBackground());
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dateline d = getDateline();
        return new Dimension(d == null ? 1000 : d.getModel().getDatelineWidth(), treeTable.getPreferredSize().height);
    }

    // ------------------------------------------------------------ accessors

    public AbstractGanttChart getGanttChart() {
        return chart;
    }

    public IGanttChartModel getModel() {
        return model;
    }

    public void setModel(IGanttChartModel model) {
        this.model = model;
        for (ITimelineObjectSelectionModel s : selectionModels.values()) {
            s.clearSelection();
        }
        rebuildLayers();
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    public Dateline getDateline() {
        return chart.getDateline();
    }

    public boolean isPrimary() {
        return chart.isPrimaryLayerContainer(this);
    }

    public IPolicyProvider getPolicyProvider() {
        return policyProvider;
    }

    public CellRendererPane getRendererPane() {
        return rendererPane;
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractSystemLayer> T getSystemLayer(Class<T> type) {
        AbstractSystemLayer l = systemLayers.get(type);
        if (l == null) {
            l = layerFactory.createSystemLayer(this, type);
            systemLayers.put(type, l);
        }
        return (T) l;
    }

    public TimelineObjectLayer getTimelineObjectLayer(ILayer layer) {
        TimelineObjectLayer l = timelineLayers.get(layer);
        if (l == null) {
            l = new TimelineObjectLayer(this, layer);
            timelineLayers.put(layer, l);
        }
        return l;
    }

    /** The model's layers whose timeline object layer is visible. */
    public List<ILayer> getVisibleLayers() {
        List<ILayer> result = new ArrayList<ILayer>();
        for (Map.Entry<ILayer, TimelineObjectLayer> e : timelineLayers.entrySet()) {
            if (e.getValue().isVisible()) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    public ITimelineObjectSelectionModel getSelectionModel(ILayer layer) {
        ITimelineObjectSelectionModel s = selectionModels.get(layer);
        if (s == null) {
            s = new DefaultTimelineObjectSelectionModel();
            selectionModels.put(layer, s);
        }
        return s;
    }

    /** Selected objects of all layers. */
    public List<TimelineObjectPath> getSelectedTimelineObjects() {
        List<TimelineObjectPath> result = new ArrayList<TimelineObjectPath>();
        for (ITimelineObjectSelectionModel s : selectionModels.values()) {
            result.addAll(s.getSelection());
        }
        return result;
    }

    public void setTimelineObjectRenderer(Class<?> type, DefaultTimelineObjectRenderer renderer) {
        renderers.put(type, renderer);
        repaint();
    }

    public DefaultTimelineObjectRenderer getTimelineObjectRenderer(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            DefaultTimelineObjectRenderer r = renderers.get(c);
            if (r != null) {
                return r;
            }
        }
        return renderers.get(Object.class);
    }

    public void setMenuProvider(DefaultLayerContainerMenuProvider provider) {
        menuProvider = provider;
    }

    public boolean isGridAutomatic() {
        return gridAutomatic;
    }

    public void setGridAutomatic(boolean automatic) {
        gridAutomatic = automatic;
    }

    public void setGridControlVisible(boolean visible) {
        gridControlVisible = visible;
    }

    public IGranularity getGridGranularity() {
        return gridGranularity;
    }

    public void setGridGranularity(IGranularity granularity) {
        gridGranularity = granularity;
    }

    public IGridPolicy getGridPolicy() {
        return (IGridPolicy) policyProvider.getPolicy(IGridPolicy.class);
    }

    public boolean isGridVisible() {
        return gridVisible;
    }

    public void setGridVisible(boolean visible) {
        gridVisible = visible;
        repaint();
    }

    public boolean isRelationshipsVisible() {
        return relationshipsVisible;
    }

    public void setRelationshipsVisible(boolean visible) {
        relationshipsVisible = visible;
        repaint();
    }

    public void setPopupVisible(boolean visible) {
        popupVisible = visible;
    }

    public void setLinkingEnabled(boolean enabled) {
        linkingEnabled = enabled;
    }

    public boolean isDraggingEnabled() {
        return draggingEnabled;
    }

    public void repaintRow(int row) {
        if (row >= 0 && row < treeTable.getRowCount()) {
            TreeTableNode n = treeTable.getTreeTableNodes().get(row);
            repaint(0, n.getY(), getWidth(), n.getHeight());
        }
    }

    // ------------------------------------------------------------ hit testing

    public ObjectBounds getObjectBoundsAt(int x, int y) {
        List<ObjectBounds> all = getAllObjectBoundsAt(x, y);
        return all.isEmpty() ? null : all.get(0);
    }

    public ObjectBounds getObjectBoundsAt(MouseEvent e) {
        return getObjectBoundsAt(e.getX(), e.getY());
    }

    public Collection<ObjectBounds> getAllObjectBoundsAt(MouseEvent e) {
        return getAllObjectBoundsAt(e.getX(), e.getY());
    }

    private List<ObjectBounds> getAllObjectBoundsAt(int x, int y) {
        List<ObjectBounds> result = new ArrayList<ObjectBounds>();
        List<TimelineObjectLayer> top = new ArrayList<TimelineObjectLayer>(timelineLayers.values());
        Collections.reverse(top);
        for (TimelineObjectLayer l : top) {
            if (l.isVisible()) {
                result.addAll(l.getObjectBoundsAt(x, y));
            }
        }
        return result;
    }

    // ------------------------------------------------------------ time span

    /** Time span of the objects of the visible layers. */
    public ITimeSpan getTimeSpanUsed() {
        ITimeSpan result = TimeSpan.UNDEFINED;
        for (ILayer l : getVisibleLayers()) {
            result = result.union(getTimelineObjectLayer(l).getTimeSpanUsed());
        }
        return result;
    }

    /** Shows the time span of all objects. */
    public void showAllObjects() {
        ITimeSpan used = getTimeSpanUsed();
        if (!used.isUndefined() && used.getEndTime() > used.getStartTime()) {
            getDateline().requestVisibleTimeSpan(new TimeSpan(used));
        }
    }

    public void autoscroll(Point cursorLocation) {
        Rectangle r = new Rectangle(cursorLocation.x - 20, cursorLocation.y - 20, 40, 40);
        scrollRectToVisible(r);
    }

    public Insets getAutoscrollInsets() {
        Rectangle v = getVisibleRect();
        return new Insets(v.y + 20, v.x + 20, getHeight() - v.y - v.height + 20, getWidth() - v.x - v.width + 20);
    }

    // ------------------------------------------------------------ mouse

    private void pressed(MouseEvent e) {
        requestFocusInWindow();
        getPopupLayer().showPopup(null, e.getPoint(), false);
        if (e.isPopupTrigger()) {
            showMenu(e);
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        ObjectBounds b = getObjectBoundsAt(e);
        ILayer layer = b == null ? null : b.getPath().getLayer();
        if (!e.isControlDown()) {
            for (Map.Entry<ILayer, ITimelineObjectSelectionModel> s : selectionModels.entrySet()) {
                if (b == null || !s.getValue().isSelected(b.getPath())) {
                    s.getValue().clearSelection();
                }
            }
        }
        if (b != null) {
            ISelectionPolicy policy = (ISelectionPolicy) policyProvider.getPolicy(ISelectionPolicy.class);
            if (policy == null || policy.isSelectable(b.getPath(), model)) {
                ITimelineObjectSelectionModel s = getSelectionModel(layer);
                if (e.isControlDown() && s.isSelected(b.getPath())) {
                    s.removeSelection(Collections.singletonList(b.getPath()));
                } else {
                    s.addSelection(Collections.singletonList(b.getPath()));
                }
            }
        } else {
            lasso().mousePressed(e);
            lassoPressed = true;
        }
        repaint();
    }

    private void released(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showMenu(e);
            return;
        }
        // a press on an object starts no lasso, so its release ends none
        if (lassoPressed) {
            lassoPressed = false;
            lasso().mouseReleased(e);
        }
        repaint();
    }

    private void moved(MouseEvent e) {
        if (popupVisible) {
            getPopupLayer().showPopup(getObjectBoundsAt(e), e.getPoint(), e.isShiftDown());
        }
    }

    private void showMenu(MouseEvent e) {
        if (menuProvider == null) {
            return;
        }
        TreePath path = treeTable.getTreePathAt(e.getY());
        List<TimelineObjectPath> paths = new ArrayList<TimelineObjectPath>();
        ObjectBounds b = getObjectBoundsAt(e);
        if (b != null) {
            ITimelineObjectSelectionModel s = getSelectionModel(b.getPath().getLayer());
            if (!s.isSelected(b.getPath())) {
                for (ITimelineObjectSelectionModel m : selectionModels.values()) {
                    m.clearSelection();
                }
                s.addSelection(Collections.singletonList(b.getPath()));
            }
            paths.addAll(getSelectedTimelineObjects());
        }
        JPopupMenu menu = menuProvider.getPopupMenu(this, e, getDateline().getTimeAt(e.getX()), path,
                paths.toArray(new TimelineObjectPath[paths.size()]), new IRelationship[0]);
        if (menu != null) {
            menu.show(this, e.getX(), e.getY());
        }
        repaint();
    }

    // ------------------------------------------------------------ scrolling in a viewport

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 20;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == javax.swing.SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    /** Fills the viewport when narrower than it. */
    public boolean getScrollableTracksViewportWidth() {
        return getParent() instanceof javax.swing.JViewport && getParent().getWidth() > getPreferredSize().width;
    }

    /** Fills the viewport when lower than it (empty rows are painted below the last row). */
    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof javax.swing.JViewport && getParent().getHeight() > getPreferredSize().height;
    }
}
