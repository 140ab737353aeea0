/*
 * Holds one colored piece of a release bar: a time span plus a type that decides its color. The
 * constructor rejects a null type, so the switch in getCol always has a value to work on.
 * getTimestamp and getDuration expose the span's start and length through the ISimTimestamp
 * interface.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.awt.Color;

public class SimOverviewReleaseBaAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO {

	public enum FragmentTyp {
		INTIME,
		LATE,
		EARLY
	};
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Variablen

	private FragmentTyp typ = null;
	private Color col = null;
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstruktoren

    public SimOverviewReleaseBaAOFragment(final long startTime, final long endTime, FragmentTyp ftypep) {
        super(startTime, endTime);
        // Checked after the super call, so the exception is thrown before any type is stored.
        if (ftypep == null) {
        	throw new IllegalArgumentException("FragmentTyp darf nicht null sein"); 
        }
        typ = ftypep;
    }
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Getter & Setter

    public FragmentTyp getFragmentType() {
        return typ;
    }
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Methoden
	@Override
	public long getTimestamp() {
		return this.getStartTime();
	}

	@Override
	public long getDuration() {
		// Length in the span's own time units, e.g. start 100 and end 300 give 200, and zero when
		// a clamped bar has start equal to end.
		return this.getEndTime() - this.getStartTime();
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
	 * Returns the same field as getFragmentType.
	 */
	public FragmentTyp getTyp() {
		return typ;
	}

	public Color getCol() {
		// The color is recomputed on every call and kept in col; EARLY is the in-time color
		// darkened twice, and the default branch gives red with alpha 0, which paints nothing.
		switch (typ) {
			case INTIME: {
				col = SimLayoutManager.getIntimeColor();
				break;
			}
			case EARLY: {
				col = SimLayoutManager.getIntimeColor().darker().darker();
				break;
			}
			case LATE: {
				col = SimLayoutManager.getLateColor();
				break;
			}
			default:{
				col = new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 0);
			}
		}
		return col;
	}
}
