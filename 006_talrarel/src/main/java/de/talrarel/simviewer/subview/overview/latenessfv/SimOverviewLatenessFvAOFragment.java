package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.awt.Color;

/**
 * Klasse für das Fragment eines einfachen TLO
 */
public class SimOverviewLatenessFvAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO
{
	/**
	 * Fragmenttyp
	 */
	public enum FragmentTyp
	{
		INTIME,
		LATE,
		/**
		 * EARLY is never created by SimOverviewLatenessFvAO.createTlo; only getCol handles it.
		 */
		EARLY,
	}
	
	/**
	 * Fragmenttyp
	 */
	private FragmentTyp typ = null;
	
	/**
	 * Farbe des Fragmente
	 */
	private Color col = null;
	
	/**
	 * Konstruktor
	 * @param start long Startzeit
	 * @param ende long Endzeit
	 * @param typ FragmentTyp
	 */
	public SimOverviewLatenessFvAOFragment(long start, long ende, FragmentTyp typ)
	{
		super(start, ende);
		
		// A type is required because getCol switches on it.
		if (typ == null)
		{
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		}
		
		this.typ = typ;
	}

	/**
	 * Hole den Fragmenttyp
	 * @return FragmentTyp typ
	 */
	public FragmentTyp getFragmentType()
	{
		return typ;
	}

	/**
	 * @see com.dlsc.flexgantt.model.TimeSpan#getStartTime()
	 */
	@Override
	public long getTimestamp()
	{
		return getStartTime();
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimTimestamp#getDuration()
	 */
	@Override
	public long getDuration()
	{
		return getEndTime() - getStartTime();
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimTimestamp#getOnOff()
	 */
	@Override
	public int getOnOff()
	{
		// Fragments always count as "on" and never as break time.
		return 1;
	}

	/**
	* @see de.talrarel.simmodul.basics.interfaces.ISimTimestamp#isBreakTime()
	 */
	@Override
	public boolean isBreakTime()
	{
		return false;
	}

	/**
	 * Hole den Typ
	 * @return FragmentTyp
	 */
	public FragmentTyp getTyp()
	{
		return typ;
	}

	/**
	 * Hole die Hintergrundfarbe des Fragmentes
	 * @return Color
	 * @see de.talrarel.simmodul.basics.interfaces.ISimTLO#getCol()
	 */
	public Color getCol()
	{
		// The color is computed fresh on each call from the layout manager, so changes to the
		// theme colors show up on the next paint.
		switch (typ)
		{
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
			// Fully transparent, so an unmatched type draws nothing.
			col = new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 0);
			break;
		}
		
		return col;
	}
}
