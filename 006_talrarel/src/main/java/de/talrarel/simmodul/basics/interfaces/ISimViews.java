package de.talrarel.simmodul.basics.interfaces;

import java.util.Map;

import javax.swing.JPanel;

/**
 * initViews sets up the views. The other two methods return them as a string-keyed map and a
 * panel.
 */
public interface ISimViews {

	public void initViews();
	
	public Map<String, ISimView> getViewMap();
	
	public JPanel getViewPanel();
}
