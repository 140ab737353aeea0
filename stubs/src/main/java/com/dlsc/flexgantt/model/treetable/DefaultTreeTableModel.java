/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** Tree table model over mutable tree nodes; values come from the nodes' column values. */
public class DefaultTreeTableModel<T> extends DefaultTreeModel implements ITreeTableModel {

    private static final long serialVersionUID = 1L;

    /** Model index of the key column. */
    public static final int KEY_COLUMN = -1;

    public DefaultTreeTableModel(T root) {
        super((TreeNode) root);
    }

    public DefaultTreeTableModel(T root, boolean asksAllowsChildren) {
        super((TreeNode) root, asksAllowsChildren);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getRoot() {
        return (T) super.getRoot();
    }

    /** The value of a node in the column with the given model index (KEY_COLUMN: its key). */
    public Object getValueAt(Object node, int modelIndex) {
        if (node instanceof DefaultGanttChartNode) {
            DefaultGanttChartNode<?, ?> n = (DefaultGanttChartNode<?, ?>) node;
            return modelIndex == KEY_COLUMN ? n.getKey() : n.getColumnValue(modelIndex);
        }
        if (node instanceof DefaultResourceNode) {
            DefaultResourceNode<?, ?> n = (DefaultResourceNode<?, ?>) node;
            return modelIndex == KEY_COLUMN ? n.getKey() : n.getColumnValue(modelIndex);
        }
        if (node instanceof DefaultMutableTreeNode && modelIndex == KEY_COLUMN) {
            return ((DefaultMutableTreeNode) node).getUserObject();
        }
        return null;
    }

    private Comparator<?> getComparator(Object node, int modelIndex) {
        if (node instanceof DefaultGanttChartNode) {
            DefaultGanttChartNode<?, ?> n = (DefaultGanttChartNode<?, ?>) node;
            return modelIndex == KEY_COLUMN ? n.getKeyComparator() : n.getComparator(modelIndex);
        }
        if (node instanceof DefaultResourceNode) {
            DefaultResourceNode<?, ?> n = (DefaultResourceNode<?, ?>) node;
            return modelIndex == KEY_COLUMN ? n.getKeyComparator() : n.getComparator(modelIndex);
        }
        return null;
    }

    public void sort(Object node, int[] columns, boolean[] ascending) {
        if (!(node instanceof DefaultMutableTreeNode) || columns == null) {
            return;
        }
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node;
        if (parent.getChildCount() == 0) {
            return;
        }
        List<TreeNode> children = new ArrayList<TreeNode>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            children.add(parent.getChildAt(i));
        }
        final int[] cols = columns;
        final boolean[] asc = ascending;
        Collections.sort(children, new Comparator<TreeNode>() {
            public int compare(TreeNode a, TreeNode b) {
                for (int i = 0; i < cols.length; i++) {
                    int c = compareValues(parent, a, b, cols[i]);
                    if (c != 0) {
                        return asc != null && i < asc.length && !asc[i] ? -c : c;
                    }
                }
                return 0;
            }
        });
        parent.removeAllChildren();
        for (TreeNode child : children) {
            parent.add((DefaultMutableTreeNode) child);
            sort(child, columns, ascending);
        }
        nodeStructureChanged(parent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compareValues(Object parent, Object a, Object b, int column) {
        Object va = getValueAt(a, column);
        Object vb = getValueAt(b, column);
        if (va == null || vb == null) {
            return va == null ? (vb == null ? 0 : 1) : -1;
        }
        Comparator comparator = getComparator(a, column);
        if (comparator == null) {
            comparator = getComparator(parent, column);
        }
        try {
            if (comparator != null) {
                return comparator.compare(va, vb);
            }
            if (va instanceof Comparable && va.getClass().isInstance(vb)) {
                return ((Comparable) va).compareTo(vb);
            }
        } catch (ClassCastException e) {
            // values of other types than the comparator takes: fall back to their text
        }
        return va.toString().compareToIgnoreCase(vb.toString());
    }
}
