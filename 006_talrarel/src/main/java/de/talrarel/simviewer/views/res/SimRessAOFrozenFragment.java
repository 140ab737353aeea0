package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.awt.Color;

/**
 * Colored time range inside a SimRessAOFrozen background; the type fixes the color at
 * construction.
 */
public class SimRessAOFrozenFragment extends TimeSpan implements ISimTLO {
	/**
	* enum für den Typ des Fragments
	*/
	public enum FragmentTyp {
		FROZEN, ESTIMATED
	}
	/**
	 * Farbe für den Frozen-Bereich und Estimated-Bereich
	 */
	private static Color cFrozen	= new Color(34, 224, 234);
	/**
	 * Estimated uses a darker shade of the frozen color so both parts stay distinguishable.
	 */
	private static Color cEstimated = new Color(34, 224, 234).darker();
	
	/**
	 * Typ des Fragments
	 */
	private FragmentTyp typ = null;
	private AbSimRSDaten rs = null;
	
	private Color col = null;
	/**
	 * @throws IllegalArgumentException wenn {@code typ == null}
	 */
	public SimRessAOFrozenFragment(long startTime, long endTime, FragmentTyp typ, AbSimRSDaten rs) {
		super(startTime, endTime);
		// Rejected before the switch, so the default branch cannot be reached for a null type.
		if (typ == null) throw new IllegalArgumentException("fragmentTyp darf nicht null sein");
		this.typ = typ;
		this.rs = rs;
		switch (typ) {
			case FROZEN:
				col = cFrozen;
				break;
			case ESTIMATED:
				col = cEstimated;
				break;

			default:
				col = cFrozen;
				break;
		}
	}
	/**
	 * @return the color
	 */
	public Color getCol() {
		return col;
	}
	/**
	 * @return the typ
	 */
	public FragmentTyp getTyp() {
		return typ;
	}

	/**
	 * @return the rs
	 */
	public AbSimRSDaten getRS() {
		return rs;
	}

	public String getTextForElement() {
		return "";
	}
}
