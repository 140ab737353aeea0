/*
 * Time span with a mandatory type. It gives its start as the timestamp and end minus start as the
 * duration, always reports on and never a break time, and uses the late colour for LATE and the
 * in-time colour otherwise.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.awt.Color;

/**
 * Fragment des Bedarfsverursacher-Balkens zwischen Liefertermin und Bedarfstermin; der Typ
 * bestimmt die Farbe.
 */
public class SimOverviewReleaseBvAOJobFragment extends TimeSpan implements ISimTimestamp, ISimTLO {

	private FragmentTyp typ = null;

	public SimOverviewReleaseBvAOJobFragment (long start, long ende, FragmentTyp typ) {
		super (start, ende);
		// A null type is rejected here, so getCol never sees one.
		if (typ == null) throw new IllegalArgumentException ("FragmentTyp darf nicht null sein");
		this.typ = typ;
	}

	@Override
	public long getTimestamp() {
		return getStartTime();
	}

	@Override
	public long getDuration() {
		return getEndTime() - getStartTime();
	}

	@Override
	public int getOnOff() {
		return 1;
	}

	@Override
	public boolean isBreakTime() {
		return false;
	}

	public Color getCol() {
		if (this.typ == FragmentTyp.LATE) return SimLayoutManager.getLateColor();
		return SimLayoutManager.getIntimeColor();
	}

	public enum FragmentTyp {
		INTIME,
		LATE;
	}
}
