/*
 * Builds the read-only Gantt timeline object for one Bv release entry: a single in-time bar from
 * the order date to the delivery date. Its popup content is taken from the cached data entry of
 * the same business object, and renderers read its fragment list to paint the bar.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;

import java.util.ArrayList;
import java.util.List;

public class SimOverviewReleaseBvAO extends DefaultTimelineObject <SimOverviewReleaseBv> {

	/**
	 * Filled by createTlo, which clears it first, so the constructor must create the list before
	 * calling createTlo.
	 */
	private List <SimOverviewReleaseBvAOFragment> fragments = null; // Fragmente der TLOs

	/**
	 * Konstruktor zum Erzeugen einer AO für das Gantt
	 * @param job
	 */
	public SimOverviewReleaseBvAO (SimOverviewReleaseBvDaten job) {
		super();
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(job.getTitel());
		// Popup content comes from the cache entry found by the business object's id, not from the
		// passed object directly.
		setPopupObject(((SimOverviewReleaseBvDaten) SimOverviewReleaseBvDaten.getCache().get(job.getBO().getId())).getPopupObject(""), false);
		fragments = new ArrayList <SimOverviewReleaseBvAOFragment>();
		setUserObject (job.getBO());
		createTlo (job);
	}

	/**
	 * Liefert alle SimGanttTLOs dieser AO als Liste
	 * @return
	 */
	public List <SimOverviewReleaseBvAOFragment> getFragments() {
		return this.fragments;
	}

	private void createTlo (SimOverviewReleaseBvDaten b) {
		this.getFragments().clear();
		long sollStart = b.getBO().getBestelltermin();
		long sollEnde = b.getBO().getLiefertermin();
		// Example: order date 500 and delivery date 300 give a zero-length span 500..500 instead
		// of a negative one.
		if (sollEnde < sollStart) sollEnde = sollStart; // wenn sollEnde vor sollStart liegt, auf sollStart setzen
		SimOverviewReleaseBvAOFragment tlo = new SimOverviewReleaseBvAOFragment (sollStart, sollEnde, SimOverviewReleaseBvAOFragment.FragmentTyp.INTIME);
		// A list iterator positioned at size appends at the end of the list.
		this.getFragments().listIterator (this.getFragments().size()).add (tlo);
		this.setTimeSpan(new TimeSpan(sollStart, sollEnde));
	}
}
