/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer;

import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/** Gives the popup menu of a layer container; none by default. */
public class DefaultLayerContainerMenuProvider {

    public DefaultLayerContainerMenuProvider() {
    }

    public JPopupMenu getPopupMenu(LayerContainer container, MouseEvent event, long time, TreePath path,
            TimelineObjectPath[] objects, IRelationship[] relationships) {
        return null;
    }
}
