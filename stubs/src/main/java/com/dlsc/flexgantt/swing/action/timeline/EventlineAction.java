/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.timeline;

public class EventlineAction extends javax.swing.AbstractAction {
}
