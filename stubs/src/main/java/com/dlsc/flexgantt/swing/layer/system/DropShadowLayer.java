/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.swing.layer.LayerContainer;

/** A system layer that paints nothing here. */
public class DropShadowLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    public DropShadowLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }
}
