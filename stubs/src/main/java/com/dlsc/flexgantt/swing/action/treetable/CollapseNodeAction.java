/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.treetable;

public class CollapseNodeAction extends javax.swing.AbstractAction {
}
