/*
 * Timeline object for one project task, built from its SimPrjTaskDaten. It is locked against
 * dragging, in-place edits and time changes, and carries the task as its user object. It holds
 * exactly one fragment, which spans the task's start to its end plus one day; the renderer paints
 * these fragments.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimExternTask;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.List;

public class SimPrjTaskAO extends DefaultTimelineObject<AbSimExternTask> implements ISimTLO
{
	private List<SimPrjTaskAOFragment> fragments = null;
	private SimPrjTaskDaten simpv = null;

	public SimPrjTaskAO( SimPrjTaskDaten simpv ) 
	{
		super();	
		setDurationChangeable( false );
		setInPlaceEditable( false );
		setStartTimeChangeable(false);
		this.setDragActions( DnDConstants.ACTION_NONE );
		setPopupTitleObject(simpv.getTitel());
		fragments = new ArrayList<SimPrjTaskAOFragment>();
		setUserObject(simpv.getBO());
		this.simpv = simpv;
		createTlo( simpv.getBO() );
	}	
	
	/** Tooltipp */
    @Override
	public Object getPopupObject(boolean konfiguriert) 
	{
		// The popup content is looked up again in the task cache by the user object's id on every
		// call.
		SimPrjTaskDaten simpvDaten = (SimPrjTaskDaten )SimPrjTaskDaten.getCache().get(((AbSimExternTask)this.getUserObject()).getId());
		return simpvDaten.getPopupObject("prj");
	}
	
	public List<SimPrjTaskAOFragment> getFragments() {
		return fragments;
	}
	
	public SimPrjTaskDaten getSimPv() {
		return simpv;
	}

	/**
	 * End plus 86,400,000 ms (one day) makes the bar include the end day. Example: start and end
	 * on the same day give a one-day span. If the end lies before the start, it is clamped, which
	 * gives a zero-length span. Unknown task types fall back to PROJEKTVORGANG.
	 */
	private void createTlo( AbSimExternTask pv )
	{
		getFragments().clear();		
		// Start/Ende
		long start = pv.getStart();		
		long end   = pv.getEnde() + ( 86400000L);
		if( end < start ) end = start;
		SimPrjTaskAOFragment.FragmentTyp typ = null;
		switch (pv.getExternTaskType()) 
		{
			case PROJEKTVORGANG : 
				typ = SimPrjTaskAOFragment.FragmentTyp.PROJEKTVORGANG;
				break;
			case ARBEITSAUFGABE : 
				typ = SimPrjTaskAOFragment.FragmentTyp.ARBEITSAUFGABE;
				break;
			case SERVICEAUFTRAGPOS : 
				typ = SimPrjTaskAOFragment.FragmentTyp.SERVICEAUFTRAGPOS;
				break;
			default:
				typ = SimPrjTaskAOFragment.FragmentTyp.PROJEKTVORGANG;
				break;
		}		
		SimPrjTaskAOFragment ci = null;
		ci = new SimPrjTaskAOFragment(start, end, typ, pv );
		getFragments().listIterator(getFragments().size()).add( ci );
		// Zeitspanne
		TimeSpan ts = new TimeSpan(start, end);
		setTimeSpan(ts);
	}		
}
