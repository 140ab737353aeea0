/*
 * Turns one lateness record into a fixed, non-draggable Gantt bar that runs from the record's
 * start to its end and is split into coloured fragments at the due date. The constructor fills the
 * popup, title and user object from the data wrapper. createTlo then builds the fragment list that
 * SimOverviewLatenessFvAORenderer paints.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvAOFragment.FragmentTyp;

import java.util.ArrayList;
import java.util.List;

public class SimOverviewLatenessFvAO extends DefaultTimelineObject<SimOverviewLatenessFv> 
{
	/**
	 * Fragmente für den Renderer
	 */
	private List<SimOverviewLatenessFvAOFragment> Fragmente = null;
	
	/**
	 * Konstruktor
	 * @param daten SimOverviewLatenessFvDaten
	 */
	public SimOverviewLatenessFvAO(SimOverviewLatenessFvDaten daten)
	{
		super();
		
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		
		setPopupTitleObject(daten.getTitel());
		
		// The popup comes from the cached wrapper for the same BO id. The wrapper must therefore
		// be registered through its BO constructor or setBO, or the lookup yields null.
		SimOverviewLatenessFvDaten overDaten = SimOverviewLatenessFvDaten.getCache().get(daten.getBO().getId());
		setPopupObject(overDaten.getPopupObject(""), false);
		Fragmente = new ArrayList<SimOverviewLatenessFvAOFragment>();
		setUserObject(daten.getBO());

		createTlo(daten);
	}



	/**
	 * @return the fragmente
	 */
	public List<SimOverviewLatenessFvAOFragment> getFragments() {
		return Fragmente;
	}
	

	/**
	 * Erstelle die TLO
	 */
	private void createTlo(SimOverviewLatenessFvDaten daten)
	{
		getFragments().clear();
		
		long start = daten.getBO().getStart();
		long ende = daten.getBO().getEnde();
		
		if (ende < start)
			ende = start;
		
		long termin = daten.getBO().getTermin();
		
		long anfang = start;
		
		// Example: start 100, ende 300, termin 200 gives INTIME 100–200 and LATE 200–300. termin
		// 400 gives only INTIME 100–300, and termin 50 gives only LATE 100–300.
		if (termin > start)
		{
			if (ende > termin)
			{
				getFragments().listIterator(getFragments().size()).add(new SimOverviewLatenessFvAOFragment(start, termin, FragmentTyp.INTIME));
			}
			else
			{
				getFragments().listIterator(getFragments().size()).add(new SimOverviewLatenessFvAOFragment(start, ende, FragmentTyp.INTIME));
			}
			
			anfang = termin;
		}
		
		if (ende > anfang)
		{
			getFragments().listIterator(getFragments().size()).add(new SimOverviewLatenessFvAOFragment(anfang, ende, FragmentTyp.LATE));
		}
		
		setTimeSpan(new TimeSpan(start, ende));
	}
}
