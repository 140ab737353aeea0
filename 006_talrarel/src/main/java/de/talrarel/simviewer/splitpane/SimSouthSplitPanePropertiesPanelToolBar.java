/*
 * Holds the properties panel's side toolbar: a vertical, non-floatable bar whose only item is the
 * shared fix toggle button, itself exposed as one lazily created instance.
 */
package de.talrarel.simviewer.splitpane;

import javax.swing.JToolBar;

public class SimSouthSplitPanePropertiesPanelToolBar extends JToolBar {
	
	private static final long serialVersionUID = 1L;
	
	private static SimSouthSplitPanePropertiesPanelToolBar instance = null;
		
	public SimSouthSplitPanePropertiesPanelToolBar () {
		super();
		
		this.setOrientation(JToolBar.VERTICAL);
		this.setFloatable(false);
		// Taking the shared button here means building the toolbar also creates the button on
		// first use; Swing allows a component only one parent, so adding this button elsewhere
		// would move it out of this toolbar.
		this.add(SimSouthSplitPanePropertiesPanelToggleButton.getInstance());
	}
	
	/**
	 * Creates the toolbar on the first call and returns the same one afterwards.
	 */
	public static SimSouthSplitPanePropertiesPanelToolBar getInstance() {
		
		if (instance == null) {
			instance = new SimSouthSplitPanePropertiesPanelToolBar();
		}			
		
		return instance;
	}

}
