/*
 * Time span of one task, tagged with a fragment type and the task. It reports its start as the
 * timestamp and its length as the duration, and chooses its fill color by type for the renderer.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimExternTask;

import java.awt.Color;
import java.awt.Paint;

public class SimPrjTaskAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO
{
	public enum FragmentTyp { PROJEKTVORGANG, ARBEITSAUFGABE, SERVICEAUFTRAGPOS };
	
	private FragmentTyp typ = null;
	@SuppressWarnings("unused")
	private Color col = null;
	private AbSimExternTask pv = null;
	
	public SimPrjTaskAOFragment( long start, long end, FragmentTyp typ, AbSimExternTask pv )
	{	
		super(start, end);
		// A type is required, because getCol switches on it.
		if( typ == null ) throw new IllegalArgumentException("FragmentTyp darf nicht null sein");		
		this.typ = typ;
		this.pv   = pv;
	}
	public FragmentTyp getFragmentType()
	{
		return this.typ;
	}

	@Override
	public long getTimestamp() 
	{
		return getStartTime();	
	}

	@Override
	public long getDuration() 
	{
		// Example: a one-day fragment from SimPrjTaskAO gives 86,400,000.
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
	
	public FragmentTyp getTyp() {
		return typ;
	}
	/**
	 * Starts from white, then the helper for the type sets the color. All three helpers set the
	 * same color (0, 216, 216).
	 */
	public Color getCol() {
		
		col = Color.WHITE;
		switch (getFragmentType()) 
		{
			case PROJEKTVORGANG: 
				getProjectColorProjektvorgang();
				break;
			case ARBEITSAUFGABE : 
				getProjectColorArbeitsaufgabe();
				break;
			case SERVICEAUFTRAGPOS : 
				getProjectColorServiceposition();
				break;
		}
		return col;
	}
	
	/**
	 * Null means the renderer fills with the plain color only.
	 */
	public Paint getSpecialDesign()
	{
		return null;
	
	}
	private void getProjectColorProjektvorgang()
	{
		col = new Color(0, 216, 216);		
	}
	private void getProjectColorArbeitsaufgabe()
	{
		col = new Color(0, 216, 216);				
	}
	private void getProjectColorServiceposition()
	{
		col = new Color(0, 216, 216);				
	}		
}
