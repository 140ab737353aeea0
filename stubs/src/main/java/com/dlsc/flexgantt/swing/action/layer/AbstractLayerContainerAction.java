/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.layer;

public abstract class AbstractLayerContainerAction extends javax.swing.AbstractAction {
}
