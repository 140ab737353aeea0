/*
 * Builds the Gantt bar for one SimOverviewLatenessBe. The constructor locks editing and dragging,
 * sets the popup title and content, and keeps the business object as the user object. It then
 * calls createTlo, which splits the time from the order date to the delivery date, and on to
 * today, into typed fragments. createTlo also sets the bar's overall span.
 * SimOverviewLatenessBeAORenderer paints those fragments in the order they appear in getFragments.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;

import java.util.ArrayList;
import java.util.List;

public class SimOverviewLatenessBeAO extends
		DefaultTimelineObject <SimOverviewLatenessBe> {

	private List<SimOverviewLatenessBeAOFragment>fragmente;
	

	public SimOverviewLatenessBeAO (SimOverviewLatenessBeDaten simbe) {
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);

		setPopupTitleObject(simbe.getTitel());
		// The popup is read from SimOverviewLatenessBeDaten's static cache under this BO's id, so
		// a Daten for that id must already be cached; its be-taking constructor and setBO both
		// register it.
		setPopupObject( ((SimOverviewLatenessBeDaten)SimOverviewLatenessBeDaten.getCache().get(simbe.getBO().getId())).getPopupObject(""), false);
		fragmente = new ArrayList();
		setUserObject(simbe.getBO());
		createTlo(simbe);
	}

	
	public List<SimOverviewLatenessBeAOFragment>getFragments(){
		return fragmente;
	}

	private void createTlo(SimOverviewLatenessBeDaten simbe){
		// Clearing first means the list only ever holds the fragments for the current dates.
		getFragments().clear();
		long startzeit = simbe.getBO().getBestelltermin();
		long endzeit = simbe.getBO().getLiefertermin();

		if (endzeit < startzeit){
			// A delivery date before the order date collapses to a zero-length span, so no INTIME
			// fragment is built.
			endzeit = startzeit;
		}

		// Integer division by the milliseconds in a day floors the current time to midnight UTC of
		// today.
		long currentTime = (System.currentTimeMillis()/86400000)*86400000;

		if (endzeit > startzeit){
			SimOverviewLatenessBeAOFragment fragment = new
			SimOverviewLatenessBeAOFragment(startzeit, endzeit, SimOverviewLatenessBeAOFragment.FragmentTyp.INTIME);
			getFragments().listIterator(getFragments().size()).add(fragment);
		}


		// Example: start 1000, end 5000, today 8000 gives INTIME [1000,5000], LATE [5000,8000] and
		// a span of [1000,8000]; with today at 4000 there is only INTIME and the span is
		// [1000,5000].
		if (currentTime>endzeit){
			SimOverviewLatenessBeAOFragment fragment = new
			SimOverviewLatenessBeAOFragment(endzeit, currentTime, SimOverviewLatenessBeAOFragment.FragmentTyp.LATE);
			getFragments().listIterator(getFragments().size()).add(fragment);
			
			TimeSpan timespan = new TimeSpan (startzeit, currentTime);
			setTimeSpan(timespan);
		} else {
			TimeSpan timespan = new TimeSpan (startzeit, endzeit);
			setTimeSpan(timespan);
		}
		
	}


}
