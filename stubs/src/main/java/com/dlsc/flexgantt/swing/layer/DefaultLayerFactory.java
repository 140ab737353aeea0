/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer;

import com.dlsc.flexgantt.swing.layer.system.AbstractSystemLayer;

import java.lang.reflect.Constructor;

/** Makes a system layer through its (LayerContainer) constructor. */
public class DefaultLayerFactory implements ILayerFactory {

    public DefaultLayerFactory() {
    }

    public <T extends AbstractSystemLayer> T createSystemLayer(LayerContainer layerContainer, Class<T> type) {
        try {
            Constructor<T> c = type.getConstructor(LayerContainer.class);
            return c.newInstance(layerContainer);
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create system layer " + type.getName(), e);
        }
    }
}
