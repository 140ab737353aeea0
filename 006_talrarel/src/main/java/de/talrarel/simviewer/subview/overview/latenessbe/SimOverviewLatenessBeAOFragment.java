/*
 * A typed, non-null time span that fills one part of a lateness bar and supplies its fill color.
 * The ISimTimestamp and ISimTLO methods report its start, its length and fixed on/off and break
 * flags.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.awt.Color;

public class SimOverviewLatenessBeAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO{
	private FragmentTyp typ = null;
	private Color col = null;
	
	public enum FragmentTyp {INTIME, LATE, EARLY}
	
	public SimOverviewLatenessBeAOFragment (long s,long e, FragmentTyp typ){
		super (s, e);
		// The type is rejected when null because getCol switches on it, and a null switch would
		// throw there.
		if (typ==null){
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		}
		this.typ=typ;
	}
	
	public FragmentTyp getFragmentType(){
		return typ;
	}

	public long getTimestamp() {
		return this.getStartTime();
	}

	/**
	 * Example: start 1000 and end 5000 give a duration of 4000.
	 */
	public long getDuration() {
		return this.getEndTime()-this.getStartTime();
	}

	public int getOnOff() {
		return 1;
	}

	public boolean isBreakTime() {
		return false;
	}

	public FragmentTyp getTyp() {
		return typ;
	}

	/**
	 * The color is looked up anew on each call, so changes in SimLayoutManager show on the next
	 * repaint; EARLY uses the in-time color darkened twice.
	 */
	public Color getCol() {
		switch (this.typ){
			case INTIME  : col = SimLayoutManager.getIntimeColor();break;
			case EARLY : col = SimLayoutManager.getIntimeColor().darker().darker();break;
			case LATE : col = SimLayoutManager.getLateColor();break;
			default : col = new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 0);break;
		}
		return col;
	}
}
