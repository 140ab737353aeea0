/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/** Gives the component shown as popup over a timeline object or a row. */
public interface IPopupRenderer {

    JComponent getPopupRendererComponent(PopupLayer layer, Object source, Object userObject,
            TimelineObjectPath path, IGanttChartModel model, boolean detailed);

    Component getPopupRendererComponent(PopupLayer layer, Object source, Object userObject, TreePath path,
            IGanttChartModel model, boolean detailed);
}
