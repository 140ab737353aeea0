/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import javax.swing.JComponent;

/** A row header beside a tree table or a layer container. */
public class AbstractRowHeader extends JComponent {

    private static final long serialVersionUID = 1L;
}
