/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import javax.swing.JPanel;

/** A panel in a corner of a layer container scroll pane. */
public class UtilityControlPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
