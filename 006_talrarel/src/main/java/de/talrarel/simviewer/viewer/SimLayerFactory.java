/*
 * Supplies the Gantt chart's system layers, replacing the drag and lasso layers with the Sim
 * versions. Those come from each layer's per-container getInstance, so repeated requests for the
 * same container return the same object. All other layer types fall through to the default
 * factory.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.layer.DefaultLayerFactory;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.AbstractSystemLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.LassoLayer;

import de.talrarel.simviewer.util.dragging.SimDragLayer;

public class SimLayerFactory extends DefaultLayerFactory {
	
	private static SimLayerFactory instance;
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends AbstractSystemLayer> T createSystemLayer(LayerContainer layerContainer, Class<T> type) {
		if (type == DragLayer.class) {            
            
			return (T) SimDragLayer.getInstance(layerContainer);
        }
		
		if (type == LassoLayer.class) {            
            
			return (T) SimLassoLayer.getInstance(layerContainer);
        }
		return super.createSystemLayer(layerContainer, type);
	}
	
	/**
	 * Creates the shared factory lazily on the first call.
	 */
	public static SimLayerFactory getInstance() {
		if (instance == null) {
			instance = new SimLayerFactory();
		}
		return instance;
	}

}
