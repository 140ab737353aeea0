/*
 * Turns one release entry's start, end and due times into a fixed Gantt bar made of colored
 * fragments. The constructor locks the bar against editing, takes its popup from the entry cached
 * under the business object's id, stores the business object as user object, and then lets
 * createTlo split the interval. The renderer later reads getFragments and fills one rectangle per
 * fragment, but only while the user object is set.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;

import java.util.ArrayList;
import java.util.List;

public class SimOverviewReleaseBaAO extends DefaultTimelineObject<SimOverviewReleaseBa> {

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Variablen

	private List<SimOverviewReleaseBaAOFragment> fragments = null;
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstruktoren

	public SimOverviewReleaseBaAO(SimOverviewReleaseBaDaten avsd) {
		super();
		// Duration, in-place editing and start time are switched off and the drag actions are set
		// to 0, so the bar stays where the data puts it.
		this.setDurationChangeable(false);
		this.setInPlaceEditable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
		this.setPopupTitleObject(avsd.getTitel());
		// The popup comes from the cached entry for this business object's id, so that id must
		// already be in the cache, otherwise get returns null and the call fails.
		this.setPopupObject(((SimOverviewReleaseBaDaten) SimOverviewReleaseBaDaten.getCache().get(avsd.getBO().getId())).getPopupObject(""), false);
		fragments = new ArrayList<>();
		this.setUserObject(avsd.getBO());
		createTlo(avsd);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Getter & Setter
		
	public List<SimOverviewReleaseBaAOFragment> getFragments() {
		return fragments;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Methoden
	
	private void createTlo(SimOverviewReleaseBaDaten avsd) {
		// Splits [start, end] at the due time: start 100, end 300, due 200 gives INTIME 100–200
		// then LATE 200–300; due 400 gives only INTIME 100–300; due 50 gives only LATE 100–300.
		getFragments().clear();

		long startTA = avsd.getBO().getStart();
		long endeTA = avsd.getBO().getEnde();
		// An end before the start is clamped to the start, so the time span set at the end is
		// never negative.
		if (endeTA < startTA) {
			endeTA = startTA;
		}
		long terminTA = avsd.getBO().getTermin();

		long newStart = startTA;
		
		if (terminTA > startTA) {
			if (endeTA > terminTA) {
				getFragments().listIterator(getFragments().size()).add(new SimOverviewReleaseBaAOFragment(startTA, terminTA, SimOverviewReleaseBaAOFragment.FragmentTyp.INTIME));
			} else {
				getFragments().listIterator(getFragments().size()).add(new SimOverviewReleaseBaAOFragment(startTA, endeTA, SimOverviewReleaseBaAOFragment.FragmentTyp.INTIME));
			}
			newStart = terminTA;
		}
		if (endeTA > newStart) {
			getFragments().listIterator(getFragments().size()).add(new SimOverviewReleaseBaAOFragment(newStart, endeTA, SimOverviewReleaseBaAOFragment.FragmentTyp.LATE));
		}
		this.setTimeSpan(new TimeSpan(startTA, endeTA));
	}
}
