/*
 * Holds one typed time slice of a project reservation for drawing. Timestamp is the start,
 * duration is end minus start (start 1000, end 4600 gives 3600), and the slice is always on and
 * never a break. The constructor rejects a null type. The color is recomputed on each getCol call
 * from the layout manager.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimExternReservation;

import java.awt.Color;
import java.awt.Paint;

public class SimPrjTaskReservationAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO
{
	public enum FragmentTyp
	{
		ZUORDNUNGSZEIT, MGRABSCHLAG, SRESERVIERUNG
	};

	private FragmentTyp						typ	= null;
	private Color							col	= null;
	@SuppressWarnings("unused")
	private AbSimExternReservation			res			= null;

	public SimPrjTaskReservationAOFragment(long startTime, long endTime, FragmentTyp type, AbSimExternReservation res)
	{
		super(startTime, endTime);
		if (type == null) throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		typ = type;
		this.res = res;
	}

	public FragmentTyp getFragmentType()
	{
		return typ;
	}

	@Override
	public long getTimestamp()
	{
		return getStartTime();
	}

	@Override
	public long getDuration()
	{
		return getEndTime() - getStartTime();
	}

	@Override
	public int getOnOff()
	{
		return 1;
	}

	@Override
	public boolean isBreakTime()
	{
		return false;
	}

	public FragmentTyp getTyp()
	{
		return typ;
	}

	/**
	 * col starts as WHITE on each call; every one of the three types overwrites it, each with the
	 * same project reservation color.
	 */
	public Color getCol()
	{
		col = Color.WHITE;

		switch (getFragmentType())
		{
			case ZUORDNUNGSZEIT:
				getProjectColorZuordnungszeit();
				break;

			case MGRABSCHLAG:
				getProjectColorMgrabschlag();
				break;

			case SRESERVIERUNG:
				getProjectColorSreservierung();
				break;
		}

		return col;
	}

	public Paint getSpecialDesign()
	{
		return null;
	}

	private void getProjectColorZuordnungszeit()
	{
		col = SimLayoutManager.getProjectReservationColor();
	}

	private void getProjectColorMgrabschlag()
	{
		col = SimLayoutManager.getProjectReservationColor();
	}

	private void getProjectColorSreservierung()
	{
		col = SimLayoutManager.getProjectReservationColor();
	}
}
