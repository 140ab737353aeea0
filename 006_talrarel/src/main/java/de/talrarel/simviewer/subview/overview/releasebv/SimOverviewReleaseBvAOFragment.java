/*
 * Holds one coloured time interval of a Bv release bar: a time span tagged with a fragment type
 * that decides its colour. Renderers iterate over these fragments and map each interval to pixels.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.awt.Color;

public class SimOverviewReleaseBvAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO {

	private FragmentTyp typ = null;
	private Color col = null;

	public SimOverviewReleaseBvAOFragment (long start, long ende, FragmentTyp typ) {
		super (start, ende);
		// A null type is rejected here, so getCol never switches on null.
		if (typ == null) throw new IllegalArgumentException ("FragmentTyp darf nicht null sein");
		this.typ = typ;
	}

	public FragmentTyp getFragmentType() {
		return this.typ;
	}

	@Override
	public long getTimestamp() {
		return getStartTime();
	}

	@Override
	public long getDuration() {
		// Length of the interval in the same time unit as start and end; it is zero for a clamped
		// span.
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

	public FragmentTyp getTyp() {
		return typ;
	}

	/**
	 * The colour is recomputed from the type on every call and also stored in col. EARLY uses the
	 * in-time colour darkened twice, and the default branch gives red with alpha 0, which is fully
	 * transparent.
	 */
	public Color getCol() {
		switch (this.typ) {
			case INTIME: this.col = SimLayoutManager.getIntimeColor(); break;
			case EARLY: this.col = SimLayoutManager.getIntimeColor().darker().darker(); break;
			case LATE: this.col = SimLayoutManager.getLateColor(); break;
			default: this.col = new Color (Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 0); break;
		}
		return this.col;
	}

	public enum FragmentTyp {
		INTIME,
		LATE,
		EARLY;

		private FragmentTyp() {}
	}
}
