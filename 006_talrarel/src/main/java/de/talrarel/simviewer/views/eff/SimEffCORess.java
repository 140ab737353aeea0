/*
 * Models one capacity bar of the eff view: a resource's load over a time span as a percent value,
 * plus a total percent and used and available durations in milliseconds. The constructor picks the
 * fill colour and label from the configured colour ranges and caps the capacity scale used for
 * drawing. It also builds the popup from the cached resource popup, with the total percent and the
 * used/available hours inserted at the top. The string getters turn the durations into hours for
 * display.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultCapacityObject;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.Color;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SimEffCORess extends DefaultCapacityObject<AbSimRSDaten> implements ISimTLO{

	private Color specColor = null;
	private String textForElement = "";
	/**
	 * Percent load for this span. The renderer uses it for the bar height and to decide whether
	 * text is drawn.
	 */
	private float cap = 0;
	private float capGesamt = 0;
	private long used = 0; 
	private long usedGesamt = 0;
	private long available = 0;
	/**
	 * Package-visible flag read by the renderer. When false, no label is drawn even if a text was
	 * set.
	 */
	boolean printText = true;

	public SimEffCORess(ITimeSpan timeSpan, float percentValue, long used, long available, AbSimRSDaten ress, float percentValueGesamt, long usedGesamt) {
		super(timeSpan);
		cap = percentValue;
		this.used = used;
		this.available = available;
		capGesamt = percentValueGesamt;
		this.usedGesamt = usedGesamt;

		// The colour and label depend on percentValue, not on the total percentage.
		getSpecifiedColor(percentValue, ress.getBezeichnung());
		// The capacity used sets the bar scale. Loads up to 100 use 100, loads between 100 and 150
		// use their own integer value, and anything above 150 is capped at 150. For example, 120.7
		// gives 120, 180 gives 150, and 60 gives 100.
		if(percentValue > 150){
			setCapacityUsed(150);
		}else{
			if(percentValue > 100){
				setCapacityUsed((int) cap);
			}else{
				setCapacityUsed(100);
			}
		}

		setUserObject(ress);
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setCapacityChangeable(false);
		setDragActions(0);

		setPopupTitleObject(ress.getSimKey());

		DecimalFormat df = new DecimalFormat("#.##");
		setInPlaceEditable(false);
		// Both inserts go to index 0, so the total percent line ends up above the used/available
		// hours line.
		SimPopupObject spo = ((SimRSDaten) SimRSDaten.getCache().get(ress.getId())).getPopupObject("res");
		spo.insert(0, getUsedGesamt() + "h / " + getAvailable() + "h", "");
		spo.insert(0, df.format(percentValueGesamt) + " %", "");
		setPopupObject(spo, false);
	}

	/**
	 * Later entries override earlier ones. Entries with an empty name apply to every resource;
	 * named ones apply only to the resource with that Bezeichnung. Ranges are inclusive at both
	 * ends. Without a match, the colour is white and the label stays empty.
	 */
	private void getSpecifiedColor(float percentValue, String ressource) {
		specColor = Color.WHITE;
		for (SimDesignEntry color : SimV.getSimSettings().getSimEffColorList()) {
			if (color.getEntryName().equals("")) {
				if (percentValue >= color.getFromValueFloat() && percentValue <= color.getToValueFloat()) {
					specColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
					if(color.isShowing() && !color.getTextValue().equals("")){
						textForElement = generateText(color.getTextValue());
					}else{
						textForElement = "";
					}
				}
			} else {
				if (color.getEntryName().equals(ressource)) {
					if (percentValue >= color.getFromValueFloat() && percentValue <= color.getToValueFloat()) {
						specColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						if(color.isShowing() && !color.getTextValue().equals("")){
							textForElement = generateText(color.getTextValue());
						}else{
							textForElement = "";
						}
					}
				}
			}
		}
	}

	public Color getSpecColor() {
		return specColor;
	}

	public void setSpecColor(Color specColor) {
		this.specColor = specColor;
	}

	public String getTextForElement() {
		return textForElement;
	}

	/**
	 * Calls the SimViewerAbSimText method aliased to "get_" plus the name, with this object as
	 * argument; on any failure it logs and returns an empty string. It runs from the constructor
	 * before setUserObject, so the called method sees the value fields already set but not the
	 * user object.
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
			SimLoggingManager.logInfo("SimEffCORess generateText " + gettextmethod + " not found", 0);
		}
		return text;
	}

	public float getCap() {
		return cap;
	}

	/**
	 * Converts milliseconds to hours with one decimal, rounded down, and forces a dot as the
	 * separator: 5,400,000 ms gives "1.5", and 5,399,999 ms gives "1.4".
	 */
	public String getUsed() {
		double value = used/3600000.0;
		java.text.NumberFormat format = new DecimalFormat("#0.0");
		format.setRoundingMode(RoundingMode.DOWN);
		return format.format(value).replace(",", ".");
	}

	public String getAvailable() {
		double value = available/3600000.0;
		java.text.NumberFormat format = new DecimalFormat("#0.0");
		format.setRoundingMode(RoundingMode.DOWN);
		return format.format(value).replace(",", ".");
	}

	public boolean isPrintText() {
		return printText;
	}

	public void setPrintText(boolean printText) {
		this.printText = printText;
	}
	
	public float getCapGesamt() {
		return capGesamt;
	}

	public String getUsedGesamt() {
		double value = usedGesamt/3600000.0;
		java.text.NumberFormat format = new DecimalFormat("#0.0");
		format.setRoundingMode(RoundingMode.DOWN);
		return format.format(value).replace(",", ".");
	}
}
