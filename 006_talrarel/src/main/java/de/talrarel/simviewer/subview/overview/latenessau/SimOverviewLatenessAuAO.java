/*
 * Builds the single fixed Gantt bar for one lateness-overview job. It carries the job business
 * object as its user object and takes its popup from the cached data object. Its span is cut into
 * colored fragments that the renderer paints.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuAOFragment.FragmentTyp;

import java.util.ArrayList;
import java.util.List;

public class SimOverviewLatenessAuAO extends DefaultTimelineObject<SimOverviewLatenessAu> {

	private List<SimOverviewLatenessAuAOFragment> fragments = null;

	public SimOverviewLatenessAuAO(SimOverviewLatenessAuDaten data) {
		super();

		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);

		setDragActions(0);

		setPopupTitleObject(data.getTitel());
		// The data object is looked up in its cache by job id, so it must already be registered
		// there.
		setPopupObject(SimOverviewLatenessAuDaten.getCache().get(data.getBO().getId()).getPopupObject(""), false);

		fragments = new ArrayList<SimOverviewLatenessAuAOFragment>();

		setUserObject(data.getBO());

		createTlo(data);
	}

	public List<SimOverviewLatenessAuAOFragment> getFragments() {
		return fragments;
	}

	private void createTlo(SimOverviewLatenessAuDaten data) {
		getFragments().clear();
		long start = data.getBO().getStart();
		long ende = data.getBO().getEnde();
		if (ende < start) {
			ende = start;
		}
		long termin = data.getBO().getTermin();
		long tstart = start;
		// Splits the span at the due date. Example: start 100, termin 150, ende 200 gives INTIME
		// 100 to 150 and LATE 150 to 200. With termin at or before start the whole span is LATE.
		// An ende before start is clamped to start, giving a zero-length span.
		if (termin > start) {
			if (ende > termin) {
				getFragments().listIterator(getFragments().size()).add(new SimOverviewLatenessAuAOFragment(start, termin, FragmentTyp.INTIME));
			} else {
				getFragments().listIterator(getFragments().size()).add(new SimOverviewLatenessAuAOFragment(start, ende, FragmentTyp.INTIME));
			}
			tstart = termin;
		}
		if (ende > tstart) {
			getFragments().listIterator(getFragments().size()).add(new SimOverviewLatenessAuAOFragment(tstart, ende, FragmentTyp.LATE));
		}

		setTimeSpan(new TimeSpan(start, ende));
	}

}
