/*
 * Holds one slice of a utilisation bar: a time span with a utilisation value, its duration, its
 * label text and the fill colour chosen from the configured colour ranges.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.util.List;

/**
 * Repr&auml;sentation eines Fragment einer Auslastung
 * 
 */
public class SimOverviewEfficiencyAOFragment extends TimeSpan implements ISimTimestamp,ISimTLO {
	
	private float auslastung = 0;
	
	/**
	 * @param from
	 * @param to
	 * @param auslastung
	 */
	public SimOverviewEfficiencyAOFragment(long from, long to, float auslastung) {
		super(from,to);
		this.auslastung=auslastung;
	}
	
	public float getAuslastung() {
		return auslastung;
	}
	
	@Override
	public long getTimestamp() {
		return getStartTime();
	}

	@Override
	public long getDuration() {
		return getEndTime()-getStartTime();
	}

	@Override
	public int getOnOff() {
		return 1;
	}

	@Override
	public boolean isBreakTime() {
		return false;
	}

	/**
	 * Returns the value as text only when it is above zero, so slices with zero utilisation show
	 * no label.
	 */
	public String getTextForElement() {
		String value = "";
    	if (auslastung > 0) {
    		value = String.valueOf(auslastung);
    	}	
		return value;
	}	

	private Color col = null;
	/**
	 * Starts from white and checks every configured range with inclusive bounds; when ranges
	 * overlap, the last matching one wins, e.g. 0.5 with ranges 0 to 0.6 and 0.4 to 1 takes the
	 * second range's colour, while zero or negative values always stay white.
	 */
	public Color getCol() {
    	col = Color.WHITE;
    	List<SimDesignEntry> sdelist = SimV.getSimSettings().getSimEffColorList();
    	for (SimDesignEntry sde:sdelist) {
    		if (auslastung > 0) {
    			if ((auslastung>=sde.getFromValueFloat()) && (auslastung<=sde.getToValueFloat())) {
					col = new Color(sde.getRed(),sde.getGreen(),sde.getBlue());			    				
    			}	    			
    		}
    	}
		return col;
	}	

}
