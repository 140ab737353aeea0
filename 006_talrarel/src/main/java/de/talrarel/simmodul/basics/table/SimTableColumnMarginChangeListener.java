/*
 * Reacts to columnWidth property changes by storing a new positive width. The width goes either
 * into a SimColumnValue or, when the listener is built with a settings key, directly into that
 * setting. Each constructor fills only one target, and the column value takes precedence.
 */
package de.talrarel.simmodul.basics.table;

import de.talrarel.settings.AppSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SimTableColumnMarginChangeListener implements PropertyChangeListener {

	private SimColumnValue colValue = null; 
	private String key = "";
	
	public SimTableColumnMarginChangeListener(SimColumnValue colVal){
		colValue = colVal;
	}
	
	public SimTableColumnMarginChangeListener(String key){
		this.key = key;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals("columnWidth")){
			// The new value's text must parse as an int. Widths of zero or less are ignored, and
			// with neither a column nor a non-empty key nothing is stored.
			int value = Integer.parseInt(pce.getNewValue().toString());
			if (value > 0){
				if (colValue != null) {
					colValue.setWidth(value);
				} else if (!key.equals("")){
					AppSettings.setSetting(key, String.valueOf(value));
					
				}
				
			}
		}
		
	}

}
