/*
 * A time slice of a lateness bar tagged INTIME, LATE or EARLY; the renderer asks it for its fill
 * color, and the timestamp methods expose its start and length.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.awt.Color;

public class SimOverviewLatenessAuAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO {

	public enum FragmentTyp {
		INTIME, LATE, EARLY
	};

	private FragmentTyp typ = null;
	private Color col = null;

	public SimOverviewLatenessAuAOFragment(long startTime, long endTime, FragmentTyp typ) {
		super(startTime, endTime);
		// Rejecting null here also keeps the switch in getCol from throwing on a null enum.
		if (typ == null) {
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		}
		this.typ = typ;
	}

	public FragmentTyp getFragmentType() {
		return typ;
	}

	// ISimTimestamp
	public long getTimestamp() {
		return getStartTime();
	}

	public long getDuration() {
		return getEndTime() - getStartTime();
	}

	// ISimTLO
	public int getOnOff() {
		return 1;
	}

	public boolean isBreakTime() {
		return false;
	}

	public FragmentTyp getTyp() {
		return typ;
	}

	public Color getCol() {
		// The color is recomputed from SimLayoutManager on every call, so layout color changes
		// show at the next paint; EARLY is the in-time color darkened twice.
		switch (typ) {
		case INTIME:
			col = SimLayoutManager.getIntimeColor();
			break;
		case EARLY:
			col = SimLayoutManager.getIntimeColor().darker().darker();
			break;
		case LATE:
			col = SimLayoutManager.getLateColor();
			break;
		default:
			col = new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 0); // 0 = transparent
			break;
		}
		return col;
	}

}
