package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;

import java.util.ArrayList;
import java.util.List;

/**
 * Repr&auml;sentation eines Auslastungsdaten im Dateline.
 * 
 */
public class SimOverviewEfficiencyAO extends DefaultTimelineObject<SimOverviewEfficiency> {

	private List<SimOverviewEfficiencyAOFragment> fragments;
	
	/**
	 * Expects eff to be registered in the SimOverviewEfficiencyDaten cache under its BO id; the
	 * popup lookup below fails with a NullPointerException otherwise.
	 */
	public SimOverviewEfficiencyAO(SimOverviewEfficiencyDaten eff) {
		super();
		//nicht interagieren
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		//ermitteln des Titel fuer das Popup
		setPopupTitleObject(eff.getTitel());		
		// The popup is taken from the cached wrapper for this BO id, not from eff itself, so the
		// cache entry must exist before the constructor runs.
		setPopupObject(((SimOverviewEfficiencyDaten)SimOverviewEfficiencyDaten.getCache().get(eff.getBO().getId())).getPopupObject(""), false);
		//anlegen der Fragmentliste
		fragments = new ArrayList<SimOverviewEfficiencyAOFragment>();
		//setzen des BO
		setUserObject(eff.getBO());
		//erzeugende Funktion zum Annotieren der SimDaten an den GanttChart
		createTlo(eff);
	}
	
	/**
	 * @return die Fragmente
	 */
	public List<SimOverviewEfficiencyAOFragment> getFragments() {
		return fragments;
	}
	
	/**
	 * Erzeugende Funktion zum Annotieren der Simulationsdaten an den Gantt-Chart
	 * @param eff	die Auslastungsdaten
	 */
	private void createTlo(SimOverviewEfficiencyDaten eff) {
		//nur Fragmente mit einer Dauer groesser Null werden angelegt,
		//Luecken zwischen zwei Abschnitten erhalten die Auslastung 0
		getFragments().clear();
		//den Arbeitsbereich anlegen
		List<Long> startlist = eff.getBO().getStartlist();
		List<Long> endelist = eff.getBO().getEndelist();
		List<Float> auslastunglist = eff.getBO().getAuslastunglist();
		//rechnen
		long endlast = 0;
		// startlist, endelist and auslastunglist are read by the same index, so all three must be
		// at least as long as startlist.
		for (int i=0;i<startlist.size();i++) {
			long from = (Long)startlist.get(i);
			long to = (Long)endelist.get(i);		
			// endlast 0 marks "no previous section", so a section ending exactly at time 0 also
			// suppresses the gap fill before the next one.
			if (endlast != 0) {
				// Example: sections 10-20 and 30-40 give fragments 10-20, 20-30 with load 0, and
				// 30-40; overlapping or touching sections get no gap.
				if (from>endlast) {
					getFragments().listIterator(getFragments().size()).add(new SimOverviewEfficiencyAOFragment(endlast,from,0));
				}
			}
			// Sections with zero or negative length produce no fragment, but their end still
			// becomes endlast.
			if (to>from) {
				getFragments().listIterator(getFragments().size()).add(new SimOverviewEfficiencyAOFragment(from,to,auslastunglist.get(i)));
			}
			endlast = to;
		}		
		// The object's span comes from the BO start and end, not from the fragments, so fragments
		// may lie outside or not fill it.
		setTimeSpan(new TimeSpan(eff.getBO().getStart(), eff.getBO().getEnde()));
	}
}
