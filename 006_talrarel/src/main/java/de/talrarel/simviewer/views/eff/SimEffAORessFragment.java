/*
 * Holds one time slice of a resource's load with its total and urgent values, and works out on
 * demand the fill colour and label from the configured colour ranges. getCol must run before
 * getTextForElement, because only getCol sets the label. The label comes from a text method chosen
 * by name and called by reflection with this fragment as argument.
 */
package de.talrarel.simviewer.views.eff;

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
import java.lang.reflect.Method;

public class SimEffAORessFragment extends TimeSpan implements ISimTLO{

	/**
	 * Both values default to -1. The renderer draws the urgent outline whenever valueEilig is not
	 * above -1.
	 */
	private float valueGesamt = -1;
	private float valueEilig = -1;
	private Color col = null;
	private String textForElement = "";
	private SimEffAORess ao = null;

	public SimEffAORessFragment(long startTime, long endTime, float valGesamt, float valEilig, SimEffAORess ao) {
		super(startTime, endTime);
		valueGesamt = valGesamt;
		valueEilig = valEilig;
		this.ao = ao;
	}

	/**
	 * Walks every colour entry in list order, so the last matching entry wins. Entries with an
	 * empty name apply to all resources; named ones apply only when the name equals the resource's
	 * Bezeichnung. Ranges are inclusive at both ends: with a total of 80, an entry 50–80 matches.
	 * If nothing matches, the colour is white and the label keeps whatever value it had before.
	 */
	public Color getCol() {
		col = Color.WHITE;
		for(SimDesignEntry color : SimV.getSimSettings().getSimEffColorList()){
			if(color.getEntryName().equals("")){
				if(valueGesamt >= color.getFromValueFloat() && valueGesamt <= color.getToValueFloat()){
					col = new Color(color.getRed(), color.getGreen(), color.getBlue());
					if(color.isShowing() && !color.getTextValue().equals("")){
						textForElement = generateText(color.getTextValue());
					}else{
						textForElement = "";
					}
				}
			}else{
				if(color.getEntryName().equals(((AbSimRSDaten) ao.getUserObject()).getBezeichnung())){
					if(valueGesamt >= color.getFromValueFloat() && valueGesamt <= color.getToValueFloat()){
						col = new Color(color.getRed(), color.getGreen(), color.getBlue());
						if(color.isShowing() && !color.getTextValue().equals("")){
							textForElement = generateText(color.getTextValue());
						}else{
							textForElement = "";
						}
					}
				}
			}
		}
		return col;
	}

	public String getTextForElement() {
		return textForElement;
	}

	/**
	 * Looks up "get_" plus the configured text name in the alias map and calls the
	 * SimViewerAbSimText method of that name that takes an ISimTLO, passing this fragment. Any
	 * failure, such as an unknown alias, a missing method or an exception inside the call, is
	 * logged and yields an empty string.
	 */
	private String generateText(String gettextmethod) {
		String text = "";
		try {
			Class c = SimViewerAbSimText.class;
			String gettextmethodnew = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + gettextmethod);
			Method m = c.getMethod(gettextmethodnew, new Class[]{ISimTLO.class});
			Object[] parameters = new Object[]{this};
			text = ((SimViewerAbSimTextObject) m.invoke(c, parameters)).getText();
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimEffAORessFragment generateText " + gettextmethod + " not found", 0);
		}
		return text;
	}

	public float getValueEilig() {
		return valueEilig;
	}

	public float getValueGesamt() {
		return valueGesamt;
	}

	public SimEffAORess getAo() {
		return ao;
	}

}
