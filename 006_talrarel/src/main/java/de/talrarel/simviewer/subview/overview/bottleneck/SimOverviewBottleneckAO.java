/*
 * Builds a read-only timeline object for one resource's bottleneck data. The constructor blocks
 * editing and dragging, and takes the title, popup and user object from the data. It then splits
 * the bottleneck lists into fragments, which SimOverviewBottleneckAORenderer paints one by one.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;

import java.util.ArrayList;
import java.util.List;

/**
 * Repr&auml;sentation der Engpassabschnitte einer Ressource im Gantt-Chart der Uebersicht.
 */
public class SimOverviewBottleneckAO extends DefaultTimelineObject<SimOverviewBottleneck> {

	private List<SimOverviewBottleneckAOFragment> fragments = new ArrayList<SimOverviewBottleneckAOFragment>();

	/**
	 * eng muss schon im Cache von SimOverviewBottleneckDaten stehen (das Popup kommt von dort)
	 */
	public SimOverviewBottleneckAO(SimOverviewBottleneckDaten eng) {
		super();
		//nicht interagieren
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(eng.getTitel());
		// The popup comes from the cached instance under the business object's id and is built
		// with an empty log file name.
		setPopupObject(SimOverviewBottleneckDaten.getCache().get(eng.getBO().getId()).getPopupObject(""), false);
		setUserObject(eng.getBO());
		createTlo(eng);
	}

	public List<SimOverviewBottleneckAOFragment> getFragments() {
		return fragments;
	}

	/**
	 * Ein Fragment je Engpassabschnitt; Luecken zwischen zwei Abschnitten erhalten die Anzahl 0.
	 */
	private void createTlo(SimOverviewBottleneckDaten eng) {
		fragments.clear();
		List<Long> startlist = eng.getBO().getStartlist();
		List<Long> endelist = eng.getBO().getEndelist();
		List<Float> anzahllist = eng.getBO().getAnzahllist();
		// Zero means no segment has been seen yet, so no gap comes before the first one. Example:
		// starts 10,30, ends 20,40 and counts 2,5 give fragments 10-20 with 2, 20-30 with 0 and
		// 30-40 with 5.
		long endlast = 0;
		for (int i = 0; i < startlist.size(); i++) {
			long from = startlist.get(i);
			long to = endelist.get(i);
			if (endlast != 0 && from > endlast) {
				fragments.add(new SimOverviewBottleneckAOFragment(endlast, from, 0));
			}
			// Segments of zero or negative length are not added, but their end still becomes
			// endlast.
			if (to > from) {
				fragments.add(new SimOverviewBottleneckAOFragment(from, to, anzahllist.get(i)));
			}
			endlast = to;
		}
		// The overall span comes from the business object's start and end, not from the lists.
		setTimeSpan(new TimeSpan(eng.getBO().getStart(), eng.getBO().getEnde()));
	}
}
