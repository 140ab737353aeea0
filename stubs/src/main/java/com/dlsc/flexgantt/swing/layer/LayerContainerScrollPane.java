/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer;

import javax.swing.JScrollPane;

/** Scroll pane of a layer container. */
public class LayerContainerScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public LayerContainerScrollPane(LayerContainer container) {
        super(container);
    }
}
