/*
 * Wraps one project record as a read-only Gantt timeline object. The constructor locks duration,
 * start time, in-place editing and dragging, and stores the record's business object as the user
 * object. It then calls createTlo, which builds a single fragment; that fragment's span also
 * becomes the object's time span. The renderer reads getFragments to paint the bar, and
 * getPopupObject looks the project up again in the SimPrjDaten cache by the user object's id.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimExtern;

import java.util.ArrayList;
import java.util.List;

public class SimPrjAO extends DefaultTimelineObject<AbSimExtern> implements ISimTLO
{

	private List<SimPrjAOFragment>	fragments	= null;
	private SimPrjDaten								simproject	= null;

	public SimPrjAO(SimPrjDaten simproject)
	{
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(simproject.getTitel());
		this.fragments = new ArrayList<SimPrjAOFragment>();
		this.setUserObject(simproject.getBO());
		this.simproject = simproject;
		this.createTlo(simproject.getBO());
	}

	@Override
	public Object getPopupObject(boolean multiselect)
	{
		return ((SimPrjDaten) SimPrjDaten.getCache().get(((AbSimExtern) this.getUserObject()).getId())).getPopupObject("prj");
	}
	
	public List<SimPrjAOFragment> getFragments()
	{
		return this.fragments;
	}

	public SimPrjDaten getSimProject()
	{
		return this.simproject;
	}

	private void createTlo(final AbSimExtern extern)
	{
		this.getFragments().clear();
		
		// Ende um einen Tag (in Millisekunden) verlängert
		long objectStart = extern.getStart();
		// Worked example: start = ende = 0 gives the span 0 to 86400000. An ende two days before
		// start would end one day before start, and the check below clamps it to a zero-length
		// span.
		long objectEnd = extern.getEnde() + 86400000L;
		// es kann vorkommen dass Ende vor Start liegt
		if (objectEnd < objectStart)
		{
			objectEnd = objectStart;
		}
		
		SimPrjAOFragment.FragmentTyp fTyp = null;
		
		switch (extern.getExternType())
		{
		case PROJEKT:
			fTyp = SimPrjAOFragment.FragmentTyp.PROJEKT;
			break;
			case SERVICEAUFTRAG:
				fTyp = SimPrjAOFragment.FragmentTyp.SERVICEAUFTRAG;
				break;
		// Any other extern type falls back to PROJEKT, so fTyp is never null here and the fragment
		// constructor's null check cannot trip.
		default:
			fTyp = SimPrjAOFragment.FragmentTyp.PROJEKT;
		}
		
		
		
		// A list iterator positioned at size() inserts at the end, so this appends to the list
		// that was just cleared.
		this.getFragments().listIterator(this.getFragments().size()).add(new SimPrjAOFragment(objectStart, objectEnd, fTyp, extern));
		this.setTimeSpan(new TimeSpan(objectStart, objectEnd));
	}

}
