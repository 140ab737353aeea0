/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.swing.layer.AbstractLayer;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

/** A layer of the chart itself (grid, rows, calendar, drag, lasso ...), not of the model. */
public class AbstractSystemLayer extends AbstractLayer {

    private static final long serialVersionUID = 1L;

    public AbstractSystemLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }
}
