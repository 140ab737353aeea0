/*
 * Represents one time span of a resource with a capacity value, whose colour and label come from
 * the configured resource colour list. getCol scans every design entry in list order. Entries with
 * an empty name apply to any resource, the others only when the name equals the resource's
 * description, and the capacity must lie in the entry's inclusive range. A later matching entry
 * overrides an earlier one. getCol also sets textForElement, so getTextForElement reflects the
 * most recent getCol call.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;



public class SimRessAORessFragment extends TimeSpan implements ISimTLO{

	private float capacity = 0;
	private SimRessAORess ao = null;
	private Color col = null;
	private String textForElement = "";
	
	
	
	public SimRessAORessFragment(long start, long end, float capacity, SimRessAORess ao) {
		super(start, end);
		
		this.capacity = capacity;
		this.ao = ao;
		
	}
	
	
	
	public float getCapacity() {
		return capacity;
	}
	
	public Color getCol() {
		// Starts from black on each call; when no entry matches, black is returned and the label
		// keeps its previous value.
		col = Color.BLACK;
		
		for (SimDesignEntry sd : SimV.getSimSettings().getSimRessColorList()) {
			
			if (sd.getEntryName().equals("")) {
				
				// The range is inclusive at both ends: capacity 50 matches both an entry from 0 to
				// 50 and one from 50 to 100, and the later of the two in the list wins.
				if (capacity >= sd.getFromValueFloat() && capacity <= sd.getToValueFloat()) {
					col = new Color(sd.getRed(), sd.getGreen(), sd.getBlue());
					
					if (sd.isShowing() && !sd.getTextValue().equals("")) 
						textForElement = generateText(sd.getTextValue());
					else 
						textForElement = "";
				}
				
			}
			else if (sd.getEntryName().equals(((AbSimRSDaten)ao.getUserObject()).getBezeichnung())){
				// Named entries are compared with the description of the resource's user object,
				// which must be an AbSimRSDaten.
				if (capacity >= sd.getFromValueFloat() && capacity <= sd.getToValueFloat()) {
					col = new Color(sd.getRed(), sd.getGreen(), sd.getBlue());
					
					if (sd.isShowing() && !sd.getTextValue().equals(""))
						textForElement = generateText(sd.getTextValue());
					else 
						textForElement = "";
					
				}
				
			} 
		}
		
		return col;
	}
	
	
	public String getTextForElement() {
		return textForElement;
	}


	
	private String generateText(String sdTL) {
		String generatedText = "";
		
		try {
			// The text key with a "get_" prefix is looked up as a method alias. That method of
			// SimViewerAbSimText is then invoked reflectively with this fragment. Any failure,
			// including an unknown alias, is logged and leaves the text empty.
			String method = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get(("get_" + sdTL));
			generatedText = ((SimViewerAbSimTextObject)(SimViewerAbSimText.class.getMethod(method, new Class[]{ISimTLO.class}))
					.invoke(SimViewerAbSimText.class, new Object[]{this}))
					.getText();
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimRessAORessFragment generateText " +  sdTL + " not found", 0);
		}
		
		return generatedText;
	}



	public SimRessAORess getAo() {
		return ao;
	}





}
