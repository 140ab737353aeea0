/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer;

import com.dlsc.flexgantt.swing.layer.system.AbstractSystemLayer;

/** Makes the system layers of a layer container. */
public interface ILayerFactory {

    <T extends AbstractSystemLayer> T createSystemLayer(LayerContainer layerContainer, Class<T> type);
}
