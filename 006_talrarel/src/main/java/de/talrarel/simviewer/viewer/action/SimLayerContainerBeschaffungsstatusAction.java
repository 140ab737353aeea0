/*
 * Click action that opens the purchase status window for the layer container and tree path
 * captured at construction.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.simviewer.subview.purchase.SimPurchaseActionWindow;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * Click Action zum Bearbeiten des Beschaffungsstatus
 */
public class SimLayerContainerBeschaffungsstatusAction  extends AbstractLayerContainerAction {

	
	private static final long serialVersionUID = 1L;
	
	private TreePath path = null;
	
	private LayerContainer lc = null;
	
	public SimLayerContainerBeschaffungsstatusAction(LayerContainer lc, TreePath path, Icon icon, String name) {
		super(lc, name, icon);
		this.path = path;
		
		this.lc = lc;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Creates a new window on every click, passing null as first argument; the action keeps no
		// reference to it.
		new SimPurchaseActionWindow(null, lc,this.path);
		
	}

}
