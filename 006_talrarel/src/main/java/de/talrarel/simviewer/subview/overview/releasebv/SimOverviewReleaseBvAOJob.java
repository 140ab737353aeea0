/*
 * Builds the read-only Gantt timeline object for the demand-causing job side of a Bv release
 * entry. It compares the delivery date with the demand date and creates exactly one fragment
 * covering the gap between them. The fragment is typed in time when delivery is not after demand
 * and late otherwise, and the object's time span equals that fragment. Popup content comes from
 * the cached job step entry of the demand causer when one is set.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.util.ArrayList;
import java.util.List;

public class SimOverviewReleaseBvAOJob extends DefaultTimelineObject <SimOverviewReleaseBv> {

	private List <SimOverviewReleaseBvAOJobFragment> fragments = null; // Fragmente der TLOs

	/**
	 * Konstruktor zum Erzeugen einer AO für das Gantt
	 * @param job
	 */
	public SimOverviewReleaseBvAOJob (SimOverviewReleaseBvDaten job) {
		super();
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(job.getTitel());
		setPopupObject(((SimOverviewReleaseBvDaten) SimOverviewReleaseBvDaten.getCache().get(job.getBO().getId())).getPopupObject(""), false);
		// When a demand causer exists, its cached step entry replaces the title and popup set just
		// above; both lookups use the causer's id.
		if (job.getBO().getBedarfsverursacher() != null) {
			setPopupTitleObject(((SimAgDaten) SimAgDaten.getCache().get(job.getBO().getBedarfsverursacher().getId())).getTitel());
			setPopupObject(((SimAgDaten) SimAgDaten.getCache().get(job.getBO().getBedarfsverursacher().getId())).getPopupObject("job"), false);
		}
		fragments = new ArrayList <SimOverviewReleaseBvAOJobFragment>();
		setUserObject (job.getBO());
		createTlo (job);
	}

	/**
	 * Liefert alle SimGanttTLOs dieser AO als Liste
	 * @return
	 */
	public List <SimOverviewReleaseBvAOJobFragment> getFragments() {
		return this.fragments;
	}

	private void createTlo (SimOverviewReleaseBvDaten b) {
		this.getFragments().clear();
		// 0 stands for delivery on or before demand, 1 for delivery after demand.
		int lateTyp = 0;
		// Mit > und < nochmal bereinigen
		long fruestart = 0;
		long fruende = 0;
		// Examples: delivery 100 and demand 300 give an in-time fragment 100..300, and delivery
		// 400 and demand 300 give a late fragment 300..400. Equal dates give a zero-length in-time
		// fragment.
		if (b.getBO().getLiefertermin() <= b.getBO().getBedarfstermin()) {
			fruestart = b.getBO().getLiefertermin();
			fruende = b.getBO().getBedarfstermin();
		} else {
			fruestart = b.getBO().getBedarfstermin();
			fruende = b.getBO().getLiefertermin();
			lateTyp = 1;
		}
		if (fruende < fruestart) fruende = fruestart; // wenn fruende vor fruestart liegt, auf fruestart setzen

		// es wird nur 1 Fragment aufgemacht
		if (lateTyp == 0) {
			SimOverviewReleaseBvAOJobFragment frag = new SimOverviewReleaseBvAOJobFragment (fruestart, fruende, SimOverviewReleaseBvAOJobFragment.FragmentTyp.INTIME);
			this.getFragments().listIterator (this.getFragments().size()).add (frag);
		} else {
			SimOverviewReleaseBvAOJobFragment frag = new SimOverviewReleaseBvAOJobFragment (fruestart, fruende, SimOverviewReleaseBvAOJobFragment.FragmentTyp.LATE);
			this.getFragments().listIterator (this.getFragments().size()).add (frag);
		}
		// The object's own span matches the single fragment, so the chart places the object where
		// the renderer draws the bar.
		this.setTimeSpan(new TimeSpan(fruestart, fruende));

	}

}
