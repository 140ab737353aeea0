/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

public class GridAction extends javax.swing.AbstractAction {
}
