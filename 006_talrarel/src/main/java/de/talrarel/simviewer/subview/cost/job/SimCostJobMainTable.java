/*
 * Shows read-only cost cells beside the Gantt chart's tree table, one table row per tree table
 * node, with the Gantt chart and tree table taken from the parent frame. The model is rebuilt from
 * the reader and the tree table nodes, with one group of configured columns per entry of the
 * reader's ppid list. The table is shown only through its own scroll pane, whose horizontal scroll
 * model the frame's right-panel scroll bars share. A right-click selects the tree table path at
 * the same y position and opens a context menu of standard and optionally customized actions, and
 * any mouse press hides that menu. updateNewNodes adds cache entries for jobs found in the current
 * dataset's results.
 */
package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.subview.cost.ISimCostMainTable;
import de.talrarel.simviewer.subview.cost.ISimCostNode;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;
import de.talrarel.simviewer.subview.cost.SimCostMainTableCellRenderer;
import de.talrarel.simviewer.subview.cost.SimCostMainTableHeaderRenderer;
import de.talrarel.simviewer.subview.cost.SimCostMainTableObject;
import de.talrarel.simviewer.subview.cost.SimCostMainTableRowSorter;
import de.talrarel.simviewer.subview.cost.SimCostMainTableUI;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

/**
 * Table for kosten view.
 */
public class SimCostJobMainTable extends JTable implements ISimCostMainTable, MouseListener {
    private static final long serialVersionUID = 1L;
    /**
     * Created once in init; getScrollPane and getComponent hand out this pane, so callers embed
     * the pane rather than the table.
     */
    private JScrollPane scrollPane = null;
    private SimCostDataReader reader = null;
    private SimCostActionFrame frame = null;
    /**
     * Static, so one menu is shared by every instance; hideContext on any table closes the menu
     * another table opened.
     */
    private static JPopupMenu contextMenu = null;
    /**
     * Static and overwritten by each init from the tree table header; the custom header built in
     * updateScrollPane reads it on every layout.
     */
    private static int tableHeaderHeight = 30;

    /**
     * Constructor.
     * 
     * @param reader SimCostDataReader: database reader
     * @param frame SimCostActionFrame: parent frame
     */
    public SimCostJobMainTable(SimCostDataReader reader, SimCostActionFrame frame) {
        // The model is built from the argument because the fields are still unset here; reader and
        // frame must be assigned before init, which reads both.
        super(new SimCostJobMainTableModel(reader));
        this.reader = reader;
        this.frame = frame;
        this.init();
    }

    /**
     * Initialize component.
     */
    private void init() {
        // Starts at 20; a V_C_VMODUL_ROWHEIGHT setting that fails to parse is swallowed and leaves
        // 20.
        int rowHeight = 20;

        try {
            if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
                rowHeight = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
            }
        } catch (Exception e) {}

        // A scale setting grows the row height to the scaled default if that is larger; for
        // example, scale 150 gives round(20 * 1.5) = 30, which beats a configured 24.
        if ((AppSettings.getSetting("V_C_VMODUL_SCALE") != null) && (AppSettings.getSetting("V_C_VMODUL_SCALE") != "100")) {
            rowHeight = Math.max(Math.round(20f * ((float) (Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))
                    / 100f))), rowHeight);
        }

        // Configured heights below 20, such as 12, end up as 20.
        if (rowHeight < 20) {
            rowHeight = 20;
        }

        this.setRowHeight(rowHeight);

        SimCostActionFrame frame = (SimCostActionFrame) this.frame;
        // Must run before updateScrollPane, because the header created there sizes itself from
        // this value.
        tableHeaderHeight = (int) frame.getGanttChart().getTreeTableHeader().getPreferredSize().getHeight();

        this.setGridColor(SimLayoutManager.getTtGridColor());
        this.setFont(SimLayoutManager.getGanttChartFont());
        // Cells whose column class has no more specific renderer in the table fall back to this
        // renderer.
        this.setDefaultRenderer(Object.class, new SimCostMainTableCellRenderer());

        scrollPane = new JScrollPane(this);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setWheelScrollingEnabled(true);
        // One scroll unit equals the default row height of 20 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        scrollPane.setDoubleBuffered(true);
        scrollPane.getViewport().setDoubleBuffered(true);

        JPanel panel = new JPanel();
        panel.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
        panel.setBorder(BorderFactory.createMatteBorder(3, 0, 1, 0, Color.GRAY));
        // Fills the square above the vertical scroll bar, next to the column header.
        scrollPane.setCorner(JScrollPane.UPPER_TRAILING_CORNER, panel);

        // Stretches the table over the whole viewport height, so clicks below the last row still
        // reach this table's mouse listener.
        this.setFillsViewportHeight(true);
        this.setUI(new SimCostMainTableUI());

        // After this, moving any right-panel scroll bar moves this table's horizontal scroll bar
        // too, since they share one model.
        for (JScrollBar scrollBar : this.frame.getRightPanelHorizontalScrollbars()) {
            scrollBar.setModel(scrollPane.getHorizontalScrollBar().getModel());
        }
        // Rebuilds the model once more with a header, which installs column minimum widths, the
        // header, its renderer and the row sorter that the constructor's model lacked.
        this.updateScrollPane(true);

        // The table handles its own clicks and presses.
        this.addMouseListener(this);
    }

    /**
     * Recreate table if number of columns change.
     * 
     * @param withHeader boolean: recreate header
     */
    public void updateScrollPane(boolean withHeader) {
        // Each call reads the reader and the current tree table nodes again, so row and column
        // counts follow any change in either.
        SimCostJobMainTableModel model = new SimCostJobMainTableModel(reader);

        this.setModel(model);

        // The false branch casts the existing header's renderer, so it needs an earlier call with
        // true; init makes that call.
        if (withHeader) {
            for (int i = 0; i < this.getColumnCount(); i++) {
                this.getColumnModel().getColumn(i).setMinWidth(SimCostActionFrame.getActConfig().getColumnMinWidth());
            }

            this.setTableHeader(new JTableHeader(this.getColumnModel()) {
                private static final long serialVersionUID = 1L;

                // Width comes from the column model, and height is the tree table header height
                // plus 3; a 27-pixel tree header gives 30.
                public Dimension getPreferredSize() {
                    Dimension d = super.getPreferredSize();
                    d.height = tableHeaderHeight + 3;

                    return d;
                }
            });
            this.getTableHeader().setDefaultRenderer(new SimCostMainTableHeaderRenderer(frame));
            // Columns stay in the model's order, one fixed group per ppid entry.
            this.getTableHeader().setReorderingAllowed(false);
            this.getTableHeader().setResizingAllowed(false);
        } else {
            ( (SimCostMainTableHeaderRenderer) this.getTableHeader().getDefaultRenderer()).unsetSortDirection();
        }

        // A new sorter is bound to each new model; the cast requires the frame's Gantt chart to be
        // a SimCostJobGanttChart.
        this.setRowSorter(new SimCostMainTableRowSorter(this, model, (SimCostJobGanttChart) SimCostActionFrame
                .getGanttChart()));

        this.doLayout();
    }

    /**
     * Return true if table fills viewport width.
     * 
     * @return boolean
     */
    public boolean getScrollableTracksViewportWidth() {
        // The table stretches to the viewport only while its preferred width is smaller; a wider
        // table keeps that width and scrolls horizontally. A parent must exist.
        return this.getPreferredSize().width < this.getParent().getWidth();
    }

    /**
     * Return internal <code>JScrollPane</code>
     * 
     * @return JScrollPane
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Return scroll pane component as <code>Component</code>.
     * 
     * @return Component
     */
    public Component getComponent() {
        return this.scrollPane;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The row under the click is found in the tree table by y alone, which relies on both
        // tables having matching row positions; clicks where no tree path exists do nothing.
        if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
            SimCostActionFrame frame = (SimCostActionFrame) this.frame;
            TreePath path = frame.getGanttChart().getTreeTable().getTreePathAt(e.getY());

            if (path != null) {
                frame.getGanttChart().getTreeTable().clearSelection();
                frame.getGanttChart().getTreeTable().setSelectionPath(path);
                this.showContext(e);
            }
        }

        // A single left click only clears the tree table selection.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
            SimCostActionFrame frame = (SimCostActionFrame) this.frame;
            frame.getGanttChart().getTreeTable().clearSelection();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {
        // Presses arrive before clicks, so a right-click first closes any old menu and
        // mouseClicked then opens a new one.
        this.hideContext();
    }

    @Override
    public void mouseReleased(MouseEvent e) {}

    /**
     * Show context menu.
     * 
     * @param e MouseEvent: MouseEvent
     */
    public void showContext(MouseEvent e) {
        // Needs a tree row at e's y position, because the path is copied without a null check;
        // mouseClicked calls this only after finding a path.
        this.hideContext();
        contextMenu = new JPopupMenu();
        SimCostActionFrame frame = (SimCostActionFrame) this.frame;
        TreeTable treeTable = frame.getGanttChart().getTreeTable();
        TreePath treePath = frame.getGanttChart().getTreeTable().getTreePathAt(e.getY());
        treePath = new TreePath(treePath.getPath());

        JMenuItem cmdShowcomment = new JMenuItem();
        cmdShowcomment.setAction(new SimTreeTableShowCommentAction(treeTable, treePath));
        cmdShowcomment.setOpaque(true);
        cmdShowcomment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        contextMenu.add(cmdShowcomment);

        // The job-selection entry appears only when a view keyed "job" is registered, enabled and
        // visible.
        if (SimViewerViews.getViewMap().containsKey("job") &&
                ( (ISimView) SimViewerViews.getViewMap().get("job")).isEnabled() &&
                ( (ISimView) SimViewerViews.getViewMap().get("job")).isVisible()) {
            JMenuItem cmdSelectJob = new JMenuItem();
            cmdSelectJob.setAction(new SimCostJobTreeTableSelectionAction(treeTable, treePath));
            cmdSelectJob.setOpaque(true);
            cmdSelectJob.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
            contextMenu.add(cmdSelectJob);
        }

        // The creator adds its items to contextMenu itself, so the instance is not kept.
        new SimTreeTableActionCreator(treeTable, treePath, contextMenu);

        ISimModulAction actionCreator = null;

        // The optional customized creator is looked up for "V"; any failure in loading,
        // instantiating, casting or initializing it is logged, and the menu opens without its
        // items.
        try {
            Class<?> customClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");

            if (customClass != null) {
                actionCreator = (ISimModulAction) customClass.newInstance();

                if (actionCreator != null) {
                    actionCreator.initActions(treeTable, treePath, contextMenu, true);
                }
            }
        } catch (Exception ex) {
            SimLoggingManager.logInfo("SimCostJobLine  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" +
                    AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + ex.toString(),
                    2);
        }

        // Positioned at the click's screen coordinates.
        contextMenu.setInvoker(this);
        contextMenu.setLocation((int) e.getLocationOnScreen().getX(), (int) e.getLocationOnScreen().getY());
        contextMenu.setVisible(true);
    }

    /**
     * Hide context menu.
     */
    public void hideContext() {
        // Does nothing when no menu is open; clearing the static reference lets the next
        // showContext start from scratch.
        if (contextMenu != null) {
            contextMenu.setVisible(false);
            contextMenu = null;
        }
    }

    @Override
    public List<ISimCostNode> getNodeList() {
        // Walks view rows and maps each to its model row, so the list follows the current sort
        // order; this assumes the view shows all model rows. Column 0 of each row supplies the
        // node.
        List<ISimCostNode> nodeList = new ArrayList<ISimCostNode>();

        for (int i = 0; i < this.getModel().getRowCount(); i++) {
            int modelRowIndex = this.convertRowIndexToModel(i);
            SimCostMainTableObject object = (SimCostMainTableObject) this.getModel().getValueAt(modelRowIndex, 0);
            nodeList.add(object.getNode());
        }

        return nodeList;
    }

    /**
     * Find new jobs of the actual dataset and add them to the cost job cache.
     */
    public void updateNewNodes() {
        // A one-element list holding the current dataset's ID; only its first entry is passed to
        // the reader.
        List<String> datasetList = new ArrayList<String>();
        SimCostJobDaten element = null;
        datasetList.clear();
        datasetList.add(SimBasic.getActualDataset("V").getId());

        List<String> idList = reader.loadResultData(SimBasic.getActualDataset("V").getPfad(),
                datasetList.get(0), true);
        Class<?> customClass = null;

        try {
            // If the lookup fails, the null class falls through to the default class below.
            customClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimCostJobDaten");
        } catch (Exception e) {
            customClass = null;
        }

        // Only jobs listed in the loaded IDs and not yet cached get a new entry, so repeated calls
        // keep existing entries.
        for (String jobNumber : AbSimAuDaten.getCache().keySet()) {
            AbSimAuDaten job = AbSimAuDaten.getCache().get(jobNumber);

            if (idList.contains(jobNumber) && SimCostJobDaten.getCache().get(jobNumber) == null) {
                // If creating the custom class fails, the default class is used for this job.
                if (customClass != null) {
                    try {
                        element = (SimCostJobDaten) customClass.newInstance();
                    } catch (Exception e) {
                        element = new SimCostJobDaten();
                    }
                } else {
                    element = new SimCostJobDaten();
                }

                element.setBO(job);
                SimCostJobDaten.getCache().put(jobNumber, element);
            }
        }
    }
}
