/*
 * Represents one coloured time segment of a project bar: a TimeSpan plus a fragment type and the
 * source record, also served through the ISimTimestamp and ISimTLO interfaces. The start time
 * doubles as the timestamp and the span length as the duration, and getCol derives the fill colour
 * the renderer uses from the type.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimExtern;

import java.awt.Color;
import java.awt.Paint;

public class SimPrjAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO
{

	public enum FragmentTyp
	{
		PROJEKT, SERVICEAUFTRAG
		}	

	private FragmentTyp	typ	= null;
	private Color				col	= null;
	private AbSimExtern abSimExtern = null;

	public SimPrjAOFragment(long start, long end, FragmentTyp typ, AbSimExtern extern)
	{
		super(start, end);
		// A null type is rejected here because getCol switches on it, and a switch on a null enum
		// would throw later, during painting.
		if (typ == null)
		{
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		}
		this.typ = typ;
		this.abSimExtern = extern;
	}

	public FragmentTyp getFragmentType()
	{
		return this.typ;
	}
	
	@Override
	public long getTimestamp()
	{
		return this.getStartTime();
	}
	
	/**
	 * die Gesamtdauer des Fragments in Millisekunden
	 */
	@Override
	public long getDuration()
	{
		return this.getEndTime() - this.getStartTime();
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
		return this.typ;
	}
	
	public Color getCol()
	{
		// col is reset to white on every call, so the result depends only on the current type, and
		// a type without a case keeps white.
		this.col = Color.WHITE;
		
		switch (this.getFragmentType())
		{
		case PROJEKT:
			getProjectColorProjekt();
			break;
			case SERVICEAUFTRAG:
				getProjectColorServiceauftrag();
				break;
		default:
			break;
		}
		return this.col;
	}
	
	public Paint getSpecialDesign(){
		Paint paint = null;
				
		return paint;
	}
	
	private void getProjectColorProjekt()
	{
		this.col = new Color(51,255,00);
	}
	
	private void getProjectColorServiceauftrag()
	{
		this.col = new Color(51,255,00);
	}
	
	
	
}
