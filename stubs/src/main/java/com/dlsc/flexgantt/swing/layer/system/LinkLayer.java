/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.swing.layer.LayerContainer;

/** Linking objects by dragging is not offered here; the layer never links. */
public class LinkLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    public LinkLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    public boolean isLinking() {
        return false;
    }
}
