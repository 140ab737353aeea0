/*
 * Represents one coloured procurement segment of a material timeline object. It is a time span
 * carrying a fragment type and its material. Through ISimTimestamp it reports its start as the
 * timestamp and end minus start as the duration. getCol chooses the fill colour from the type.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;

import java.awt.Color;
import java.awt.Paint;

public class SimKundeJobPosMaterialAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO {
	
	private SimKundeJobPosMaterialAOFragment.FragmentTyp typ = null;
	private Color col = null;
	private AbSimKdAuPosMaterialDaten material = null;

	public SimKundeJobPosMaterialAOFragment(long startTime, long endTime, FragmentTyp typ, final AbSimKdAuPosMaterialDaten material) {
		super(startTime, endTime);
		// The type must be set because getCol switches on it.
		if (typ == null) { throw new IllegalArgumentException("FragmentTyp darf nicht null sein"); }
		this.typ = typ;
		this.material = material;
	}

	public SimKundeJobPosMaterialAOFragment.FragmentTyp getFragmentType() {
		return typ;
	}


	@Override
	public long getTimestamp() {
		return getStartTime();
	}

	@Override
	public long getDuration() {
		return getEndTime() - getStartTime();
	}

	/**
	 * Every fragment reports 1 here and is never a break time.
	 */
	@Override
	public int getOnOff() {
		return 1;
	}

	@Override
	public boolean isBreakTime() {
		return false;
	}



	public SimKundeJobPosMaterialAOFragment.FragmentTyp getTyp() {
		return typ;
	}

	/**
	 * The colour is reset to white on each call and then overwritten by the helper for the type,
	 * which writes the col field. The field is therefore current only right after this call.
	 */
	public java.awt.Color getCol() {
		col = java.awt.Color.WHITE;
		FragmentTyp frg = getFragmentType();
		switch (frg) {
			case BESTELLUNG:
				getPurchaseColorBestellung();
				break;
			case BESTELLVORSCHLAG:
				getPurchaseColorBestellvorschlag();
				break;
			case LAGERENTNAHME:
				getPurchaseColorLagerentnahme();
				break;
			default:
				break;
		}

		return col;
	}
	
	/**
	 * Returning null makes the renderer use the plain fill colour.
	 */
	public Paint getSpecialDesign() {
		return null;
	}
	
	public enum FragmentTyp {
		BESTELLUNG, BESTELLVORSCHLAG, LAGERENTNAHME
	}
	
	/**
	 * Order fill is a light yellow, RGB 252/227/102; proposals use grey 200/200/210; stock
	 * withdrawals use plain yellow.
	 */
	private void getPurchaseColorBestellung() {
		col = new java.awt.Color(252, 227, 102);
	}
	private void getPurchaseColorBestellvorschlag() {
		col = new java.awt.Color(200, 200, 210);
	}
	private void getPurchaseColorLagerentnahme() {
		col = java.awt.Color.YELLOW;
	}
	



	
}
