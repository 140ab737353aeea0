package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simdatapool.SimDataWriter;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.util.ArrayList;
import java.util.List;

/**
 * Objekt, das den Hintergrund eines Gantt-Balkens im Ressview darstellt
 *  und sich aus Frozen- und Estimated-Bereich zusammensetzt
 * 
 *  Als UserObject: Ressource
 */
public class SimRessAOFrozen extends DefaultTimelineObject<AbSimRSDaten> {
	/**
	 * Fragmente (in Farbe unterschiedliche Bereiche) des Objekts
	 */
	private List<SimRessAOFrozenFragment> fragments;

	/**
	 * Ressource des Objekts
	 */
	private AbSimRSDaten rs = null;

	/**
	 * Static background bar: not movable, resizable, editable or selectable. Fragments are built
	 * once here and never rebuilt.
	 */
	public SimRessAOFrozen(AbSimRSDaten rs) {
		super();
		this.rs = rs;
		this.setUserObject(rs);
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
		this.setInPlaceEditable(false);
		this.setSelectable(false);
		fragments = new ArrayList<SimRessAOFrozenFragment>();
		createFragments();
	}
	/**
	 * Getter für Fragmente
	 * @return die Fragmente
	 */
	public List<SimRessAOFrozenFragment> getFragments() {
		return fragments;
	}

	/**
	 * Erzeugt die Fragmente des Hintergrundes
	 */
	private void createFragments() {
		//nur für Sims wichtig
		if(!SimBasic.getActualDataset("V").isSimulation()){
			// Outside a simulation no fragments are created and no time span is set.
			return;
		}
		//holt Anfang des Horizonts und Ende der Frozen Zone
		long start = SimBasic.getActualDataset("V").getStartHorizont("res");
		long endFrozenZone = rs.getFrozenZoneEnde();
		/*wenn Ende der Frozenzone nach dem Startdatum liegt:
		 * fügt Fragment hinzu und setzt die Timespan:
		 * start: Horizont
		 * Ende: Ende der Frozen Zone
		 */
		if(endFrozenZone > start) {
			// Frozen fragment runs from horizon start to the frozen-zone end, only if that end
			// lies after the start.
			getFragments().listIterator(getFragments().size()).add(new SimRessAOFrozenFragment(start, endFrozenZone, SimRessAOFrozenFragment.FragmentTyp.FROZEN, rs));
			this.setTimeSpan(new TimeSpan(start, endFrozenZone));
		}

		/*
		 * Erzeuge Estimated-Fragment
		 * 
		 * Die Frozenzonen-Dauer (in Sekunden) wird in 24h-Schritten ab dem Horizont abgetragen,
		 * wobei Tage aus der Frozen-Liste übersprungen werden; der Rest wird zum Schluss addiert.
		 */
		long endFrozenZone2 = 0;
		//wenn keine Frozen Liste existiert: Horizont + Frozenzonen-Dauer
		if(rs.getFrozenFtList().size() == 0) {
			// Durations are in seconds and timestamps in milliseconds. Example: 2 days = 172800 s
			// gives start + 172800000 ms.
			endFrozenZone2 = start + rs.getFrozenZoneDauer() * 1000L;
			//Frozenliste existiert
		}else {
			// Each full day consumed advances at least one day, and further days while the next
			// date is in the frozen list. Example: 90000 s with the next day listed advances two
			// days, then adds the 3600 s remainder.
			int remainingDuration = rs.getFrozenZoneDauer();
			long date = start;
			//solange die Restzeit mindestens einen Tag beträgt
			while(remainingDuration >= 24*3600) {
				//erhöhe um 1 tag
				date += 24*3600 * 1000;
				//erhalte den Timestamp des Tages über den Datums-String
				long fDate = SimDate.getTimestamp(SimDate.getFormatedDateAsString("yyyyMMdd", date));
				//solange die Liste der frozen Tage diesen Tag enthält
				while(rs.getFrozenFtList().contains(fDate)) {
					//rechne bis zu date einen tag dazu
					date += 24*3600 * 1000;
					//erhalte den neuen tag als String und in eine Zeit um
					fDate = SimDate.getTimestamp(SimDate.getFormatedDateAsString("yyyyMMdd", date));
				}
				//ziehe einen tag ab
				remainingDuration -= 24*3600;

			}
			//addiere die Restdauer
			date += remainingDuration * 1000L;
			endFrozenZone2 = date;
		}
		// The estimated extension is skipped entirely when the data writer hides it for this
		// resource.
		if(!SimDataWriter.hideFrozenZoneExtension(this.rs.getId())) {
			/*wenn das Ende der Frozenzone größer 0 ist und das berechnete Ende danach liegt:
			 * füge neues Fragment mit Typ Estimated hinzu und setze die Timespan:
			 * start: Das Ende der frozen Zone, End das berechnete Ende
			 */
			if(endFrozenZone > 0 && endFrozenZone2 > endFrozenZone) {
				// Estimated fragment continues where the frozen one ends; the span then covers
				// horizon start to the computed end.
				getFragments().listIterator(getFragments().size()).add(new SimRessAOFrozenFragment(endFrozenZone, endFrozenZone2, SimRessAOFrozenFragment.FragmentTyp.ESTIMATED, rs));
				this.setTimeSpan(new TimeSpan(start, endFrozenZone2));
				/*sonst, wenn Start größer 0 und das berechnete Ende nach dem Start liegt:
				 * füge Fragment des Typs Estimated hinzu und setze timespan
				 * 
				 * Anfang: Start
				 * Ende: berechnetes Ende
				 */
			}else if(start > 0 && endFrozenZone2 > start) {
				// Without a frozen-zone end the estimated fragment starts at the horizon.
				getFragments().listIterator(getFragments().size()).add(new SimRessAOFrozenFragment(start, endFrozenZone2, SimRessAOFrozenFragment.FragmentTyp.ESTIMATED, rs));
				this.setTimeSpan(new TimeSpan(start, endFrozenZone2));
			}
		}
	}
}
