/*
 * Holds one colour setting kept in AppSettings under the given id as a '#'-separated string. The
 * fields are a property name, an active flag, an R,G,B colour, an index and, when written back,
 * the icon string. The constructor parses that string, the setters change only the values in
 * memory, and updateProperty writes them back under the same id. The separate static getColOff
 * reads a second setting that holds the "off" colour.
 */
package de.talrarel.simviewer.splitpane.color;

import de.talrarel.settings.AppSettings;

import java.awt.Color;

public class SimColorObject {
	private String id = "";
	private boolean active = false;
	private int index = 0;
	private String propertyName = "";
	private Color colOn = null;
	private String iconString = "";
	
	public SimColorObject(String id) {
		this.id = id;
		
		// For example, "NAME#1#255,0,0#3" gives propertyName NAME, active true, colour red and
		// index 3. A string with fewer than four fields throws an ArrayIndexOutOfBoundsException,
		// and a non-numeric index or colour part throws a NumberFormatException.
		String[] data = AppSettings.getSetting(id).split("#");
		propertyName = data[0];
		
		// White is kept unless the colour field splits into exactly three comma-separated parts.
		colOn = Color.WHITE;
		String[] colorData = data[2].split(",");
		if(colorData.length == 3) {
			colOn = new Color(Integer.parseInt(colorData[0]), Integer.parseInt(colorData[1]), Integer.parseInt(colorData[2]));
		}
		
		index = Integer.parseInt(data[3]);
		
		if(data[1].equals("1"))
			active = true;
		else
			active = false;
		
		// The icon comes from a second setting keyed by the property name. When that setting is
		// missing, the icon string stays empty.
		if(AppSettings.getSetting("V_E_VIEWER_PROPERTY_COLOR_ICON_" + propertyName) != null) {
			iconString = AppSettings.getSetting("V_E_VIEWER_PROPERTY_COLOR_ICON_" + propertyName);
		}
	}
	
	public void updateProperty() {
		String colorString = String.valueOf(colOn.getRed()) + "," + String.valueOf(colOn.getGreen()) + "," + String.valueOf(colOn.getBlue());
		
		String ison = "0";
		if(active)
			ison = "1";
		
		// For active red with index 3 and an empty icon string, this writes "NAME#1#255,0,0#3##".
		String settingString = propertyName + "#" + ison + "#" + colorString + "#" + index + "#" + iconString + "#";
		
		AppSettings.setSetting(id, settingString);
	}
	
	// *********************************************************************************************************************
	// * GET - SET
	// * *******************************************************************************************************************
	
	
	
	public Color getColOn() {
		return colOn;
	}

	public void setColOn(Color colOn) {
		this.colOn = colOn;
	}

	public static Color getColOff() {
		Color result = Color.WHITE;
		String property = "V_C_VMODUL_PROPERTY_COLOR_OFF";
		String colString = AppSettings.getSetting(property);
		if (colString != null) {
			String[] data = colString.split("#");
			// Unlike the colour field of the main setting, this colour is separated by '#'
			// characters, as in "200#200#200". When the setting is missing, the result is white.
			result = new Color(Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2]));
		}
		return result;
	}
	

	public String getId() {
		return id;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	

	public String getIconString() {
		return iconString;
	}
}
