/*
 * Opens the priority editing window for the layer container and tree path kept from the
 * constructor.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.simviewer.subview.prio.SimEditPrioActionWindow;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * Click Action zum Bearbeiten von PRIOs
 */
public class SimLayerContainerEditPrioAction extends AbstractLayerContainerAction {

	private static final long serialVersionUID = 1L;
	
	private TreePath path = null;
	
	private LayerContainer lc = null;
	
	public SimLayerContainerEditPrioAction(LayerContainer lc, TreePath path, Icon icon, String name) {
		super(lc, name, icon);
		this.path = path;
		
		this.lc = lc;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// A new window is built on every click with null as first argument and the stored lc and
		// path.
		new SimEditPrioActionWindow(null, lc,this.path);
		
	}

}
