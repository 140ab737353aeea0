/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.layer;

import com.dlsc.flexgantt.swing.layer.LayerContainer;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action on a layer container. */
public abstract class AbstractLayerContainerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final LayerContainer layerContainer;

    public AbstractLayerContainerAction(LayerContainer layerContainer, String name, Icon icon) {
        super(name, icon);
        this.layerContainer = layerContainer;
    }

    public LayerContainer getLayerContainer() {
        return layerContainer;
    }
}
