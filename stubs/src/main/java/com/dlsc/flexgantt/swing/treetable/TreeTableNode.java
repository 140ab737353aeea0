/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import javax.swing.tree.TreePath;

/** A visible row of a tree table: the model node, its path, position and height. */
public class TreeTableNode {

    private final TreePath path;

    private final Object key;

    final int row;

    final int y;

    final int height;

    final boolean expanded;

    int totalChildrenCount;

    int totalChildrenHeight;

    TreeTableNode(TreePath path, Object key, int row, int y, int height, boolean expanded) {
        this.path = path;
        this.key = key;
        this.row = row;
        this.y = y;
        this.height = height;
        this.expanded = expanded;
    }

    public Object getModelNode() {
        return path.getLastPathComponent();
    }

    public Object getKey() {
        return key;
    }

    public TreePath getPath() {
        return path;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getRow() {
        return row;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    /** Number of visible rows below this node that belong to it. */
    public int getTotalChildrenCount() {
        return totalChildrenCount;
    }

    public int getTotalChildrenHeight() {
        return totalChildrenHeight;
    }
}
