package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.DefaultLayerContainerMenuProvider;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Replaces the default provider so a right click on the layer container offers no entries. The
 * time, path, objects and relationships passed in are never read.
 */
public class SimLayerContainerEmptyMenu extends DefaultLayerContainerMenuProvider {

	@Override
	public JPopupMenu getPopupMenu(LayerContainer container, MouseEvent event, long time, TreePath path,
			TimelineObjectPath[] objects, IRelationship[] relationships) {
		// Each call returns a new empty popup whatever was clicked, so the layer container has no
		// menu entries.
		JPopupMenu abstractMenu = new JPopupMenu();
		return abstractMenu;
	}

}
