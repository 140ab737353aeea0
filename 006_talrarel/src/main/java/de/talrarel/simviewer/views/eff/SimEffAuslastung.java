package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimCapDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Erzeugt anhand der Daten aus der Catche <b>AbSimRSDaten</b> die Ressourcen Nutzungsgrade in Abhängigkeit von
 * eventuell vorgegebener Auftragsoptimierung und Kapazitäten.
 */
public class SimEffAuslastung {
	/**
	 * The horizon and both interval lists are static, so every instance shares them. Changing them
	 * through initDiskretisierung or the setters affects every SimEffAuslastung computed
	 * afterwards.
	 */
	private AbSimRSDaten simRess = null;
	private SimEffAORess ressEff = null;
	private List<SimEffCORess> ressEffCO = new ArrayList<SimEffCORess>();
	// Diese Werte legen fest, für welchen Bereich die Effizienzen berechnet werden sollen:
	private static long startHorizont = 0; // Zeitstempel
	private static long endeHorizont = 0; // Zeitstempel
	// Alle diese Listen sind ab Startdatum aufsteigend sortiert:
	private static List<SimTimestampEff> intervallList = new ArrayList<SimTimestampEff>();
	private static List<SimTimestampEff> intervallListCO = new ArrayList<SimTimestampEff>();
	private List<SimTimestampEff> ressTspList = null; // Liste der Änderungen im Ressourcenzeitplan
	private List<SimTimestampEff> agTspList = null; // Liste der Änderungen hinsichtlich der Arbeitsgänge
	/**
	 * Maps each work step to the capacity it takes on this resource. That capacity becomes the kap
	 * of its start and end markers.
	 */
	private Map<AbSimAgDaten, Integer> agMap = null; // Hilfsliste wo Kapazität eines Arbeitsgangs verpackt wird
	/**
	 * The ix* cursors start at -1 because every getNext* increments before reading. The first read
	 * then takes index 0.
	 */
	private int ixRessTspList = -1; // Zeiger auf den aktuellen Wert der Ressource Liste
	private int ixRessTspListCO = -1; // Zeiger auf den aktuellen Wert der CO-Ressourcen Liste
	private int ixIvTspList = -1; // Zeiger auf den aktuellen Wert der Intervall Liste
	private int ixIvTspListCO = -1; // Zeiger auf den aktuellen Wert der CO-Intervall Liste
	private int ixAgTspList = -1; // Zeiger auf den aktuellen Wert der AG-Liste
	private int ixAgTspListCO = -1; // Zeiger auf den aktuellen Wert der CO-AG-Liste
	private SimTimestampEff actTspRess = null; // Aktueller Wert der Ressource Liste
	private SimTimestampEff actTspRessCO = null; // Aktueller Wert der CO-Ressourcen Liste
	private SimTimestampEff actTspIntervall = null; // Aktueller Wert der Intervall Liste
	private SimTimestampEff actTspIntervallCO = null; // Aktueller Wert der CO-Intervall Liste
	private SimTimestampEff actTspAg = null; // Aktueller Wert der AG-Liste
	private SimTimestampEff actTspAgCO = null; // Aktueller Wert der CO-AG-Liste
	/**
	 * Markers of work steps that have started and not yet ended. Several can be open at once
	 * because parallel work steps share the resource.
	 */
	private List<SimTimestampEff> actTspAgList = new ArrayList<SimTimestampEff>(); // Liste aktuell aktiver Objekte
			// der AbSimAgDaten-Entitäten (mehrere AGs parallel an einer Ressource)
	private List<SimTimestampEff> actTspAgListCO = new ArrayList<SimTimestampEff>(); // Liste aktuell aktiver Objekte
			// der AbSimAgDaten-Entitäten (CO) (mehrere AGs parallel an einer Ressource)
	private SimEffIntervall iv = null; // Ein Ressourcenintervall, bei dem zwischen zwei Ereignissen (On/Off)
			// Kapazitäten angesammelt werden.
	private SimEffIntervall ivCO = null;
	private long machinespace = 0; // Kurzfassung für simRess.getKapazitaet()
	/**
	 * Holds the last resource On marker. Availability and usage are counted only from max(interval
	 * start, lastOn) onward.
	 */
	private SimTimestampEff lastOn = null; // Erst offener Ressourcen Marker (für AO-Wert)
	private SimTimestampEff lastOnCO = null; // Erst offener Ressourcen Marker (für CO-Wert)
	/**
	 * Set once the real work-step markers are used up and a pseudo Off marker at endeHorizont has
	 * taken their place. Seeing it set a second time ends the merge loop.
	 */
	private boolean pseudoAg = false; // Ist das Ende der gesammelten AGs erreicht worden ?
	private boolean pseudoAgCO = false;
	/**
	 * Built by createSimEffCapList. The entries are gapless, ordered and clipped to
	 * [startHorizont, endeHorizont]. If empty, addav falls back to machinespace.
	 */
	private List<SimEffCap> effCapList = new ArrayList<SimEffCap>(); // Liste der Kapazitäten, die nur Intervallen
			// angibt, die im gewählten Horizont liegen && hat keine Zeitstempel < horizont.start > horizont.end
	
	// Hilfsklasse: Kapazität eines Zeitintervalls
	class SimEffCap {
		private long start = 0; // Startzeitpunkt dieses Intervalls
		private long end = 0; // Endzeitpunkt dieses Intervalls
		private int cap = 0; // Kapazität dieses Intervalls
		public SimEffCap(long start, long end, int cap) {
			this.start = start;
			this.end = end;
			this.cap = cap;
		}
	}
	
	/**
	 * The constructor already runs the AO merge, so ressEff holds fragments for the current
	 * intervallList as soon as the object exists.
	 */
	public SimEffAuslastung(AbSimRSDaten simRess) {
		this.simRess = simRess;
		ressEff = new SimEffAORess(this.simRess);
		createRessValuesAO();
	}
	
	/**
	 * Liefert für eine gegebene Ressource mit Auftragsoptimierung aus der Catche AbSimRSDaten die resultierenden
	 * Parameter hinsichtlich Auslastung und Zeitdauern Eilauftrag.
	 * 
	 * @return		<b>SimEffAORess</b> - Ausführliches Objekt der Auftragsoptimierung.
	 */
	public SimEffAORess getRessEff() {
		return ressEff;
	}
	
	/**
	 * Liefert für eine gegebene Ressource ohne Auftragsoptimierung aus der Catche AbSimRSDaten eine Liste der
	 * resultierenden Parameter hinsichtlich Auslastung und Zeitdauern Eilauftrag.
	 * 
	 * @param diskret	<b>Diskretisierung</b> - Mögliche Werte zur Eichung sind <b>STUNDE</b>, <b>TAG</b>, <b>WOCHE</b>,
	 * 					<b>MONAT</b> und <b>QUARTAL</b>. Bei null werden die bestehenden Intervalllisten verwendet.
	 * 
	 * @return		<b>List SimEffCORess</b> - Liste der Ressourcenobjekte.
	 */
	public List<SimEffCORess> getRessEffCO(SimView_eff.Diskretisierung diskret) {
		// The static lists are swapped and then restored. A discretised CO request therefore
		// leaves the shared intervallList/intervallListCO as they were for other callers.
		List<SimTimestampEff> intervallList2, intervallList3;
		List<SimEffCORess> ressEffCO2;

		// Alle Listenwerte sichern, damit wir über globale Variablen switchen können:
		if (diskret != null) {
			intervallList2 = new ArrayList<SimTimestampEff>(SimEffAuslastung.intervallList);
			intervallList3 = SimEffAuslastung.intervallListCO;
			ressEffCO2 = this.ressEffCO;
			this.ressEffCO = new ArrayList<SimEffCORess>();
			// This overwrites the shared static lists and truncates startHorizont to midnight. The
			// truncation is not restored below.
			initDiskretisierung(diskret); // setzt globale Variablen um
			// The AO pass runs again first so that ressTspList, agTspList and effCapList are
			// rebuilt for the new interval grid. The CO merge reads those lists.
			createRessValuesAO(); // setzt globale Variablen um
			// Selbiges nochmal für CO vornehmen:
			createRessValuesCO();
			// This keeps the list object produced under the temporary discretisation. The field is
			// reset to the saved list right after.
			List<SimEffCORess> ressEffCO3 = this.ressEffCO;
			// restore original Werte:
			SimEffAuslastung.intervallList = intervallList2;
			SimEffAuslastung.intervallListCO = intervallList3;
			this.ressEffCO = ressEffCO2;
			// Einen Ausführungsdurchgang (für AO-Werte) nochmal hinterher schicken,
			// damit wir wieder Zugriff auf richtige Listenwerte haben:
			createRessValuesAO(); // setzt globale Variablen um
			return ressEffCO3;
		}
		
		// Alle entsprechenden CO-Werte anlegen:
		ressEffCO.clear();
		// CO-Werte mit den übergebenen Daten erzeugen:
		createRessValuesCO();
		return ressEffCO;
	}
	
	/**
	 * Ermittelt für das in intervallList hinterlegte Eichmaß für jede Ressource die Effizienzwerte.
	 */
	private void createRessValuesAO() {
		// machinespace is the fallback capacity per time unit. It is used whenever the resource
		// has no capacity list or effCapList ended up empty.
		machinespace = 0;
		TimeSpan timeSpan = new TimeSpan(startHorizont, endeHorizont);
		List<SimTimestamp> dataList = new ArrayList<SimTimestamp>();
		machinespace = simRess.getKapazitaet();

		// Kapazitätsliste mit den effektiven Daten der Ressource anlegen (startHorizont und endeHorizont geben
		// Bereich an, der interessiert):
		createSimEffCapList();

		ressEff.setTimeSpan(timeSpan); // Anwenden und Bereich, der Betrachtet werden soll, in das Ressourcen-Effizienz(AO) Objekt schieben
		
		// Listen erhalten und sortieren:
		
		if (simRess.getZeitplan() != null && simRess.getZeitplan().getTspList() != null) {
			dataList = simRess.getZeitplan().getTspList();
		}
		createRessTspList(dataList); // Ressourcenliste aufbauen, sortieren und Anwenden
		// Sorting is required because getMinimumMarker always takes the earliest head of three
		// streams. That only works if each stream is ascending.
		Collections.sort(ressTspList, new SimTimestampEffComparator(true));
		agMap = simRess.getAgMap(); // Hilfsliste mit Arbeitsgängen und deren zugeordneten Kapazitäten wird hier geschrieben
		createAgTspList(); // Dem entsprechende Hauptliste erstellen
		Collections.sort(agTspList, new SimTimestampEffComparator(true));
		
		// Arbeitsspeicher für die Merger anlegen und initialisieren:
		ixRessTspList = -1;
		ixIvTspList = -1;
		ixAgTspList = -1;
		actTspAg = null;
		actTspRess = null;
		actTspIntervall = null;
		pseudoAg = false;
		actTspAgList.clear();

		// Hauptsache losmergen:
		while (initAllValues() != true) {
			getMinimumMarker();
		}
	}
	
	/**
	 * Initialisert <i>intervallList</i> und <i>intervallListCO</i> einheitlich mit Hilfe eines Ganges über den
	 * gesetzten Horizont.
	 * 
	 * @param diskret	<b>Diskretisierung</b> - Stunde / Tag / Woche / Monat / Quartal.
	 */
	public static void initDiskretisierung(SimView_eff.Diskretisierung diskret) {
		// This clears the old list before the switch. If diskret matches no case, intervallList
		// stays empty while intervallListCO keeps its previous contents.
		intervallList.clear();
		// startHorizont is truncated to the start of its day and stored back. All generators below
		// step from this aligned value.
		startHorizont = SimDate.getNewTimestamp(startHorizont, 0, 0, 0, -1, -1, -1); // runterbrechen auf ganzen Tag
		switch (diskret) {
		case STUNDE:
			intervallList = createDisStunde();
			intervallListCO = createDisStunde();
			break;
		case TAG:
			intervallList = createDisTag();
			// The CO grid is one step finer than the AO grid: TAG→STUNDE, WOCHE→TAG, MONAT→WOCHE,
			// QUARTAL→MONAT. STUNDE has no finer step and uses hours for both.
			intervallListCO = createDisStunde();
			break;
		case WOCHE:
			intervallList = createDisWoche();
			intervallListCO = createDisTag();
			break;
		case MONAT:
			intervallList = createDisMonat();
			intervallListCO = createDisWoche();
			break;
		case QUARTAL:
			intervallList = createDisQuartal();
			intervallListCO = createDisMonat();
			break;
		default:
			break;
		}

		Collections.sort(intervallList, new SimTimestampEffComparator(true));
		Collections.sort(intervallListCO, new SimTimestampEffComparator(true));
	}
	
	/**
	 * Initialisiert Start- und Endwerte nach bekannter Struktur.
	 * 
	 * @return		<b>boolean</b> - true, wenn alle Listen einmal durchgearbeitet wurden.
	 */
	private boolean initAllValues() {
		// A true return ends the merge loop. It happens when the work-step stream has already
		// produced its pseudo marker, when the resource stream is empty, or when the interval
		// stream is empty.
		boolean ret = false;
		
		if (actTspAg == null) {
			actTspAg = this.getNextTspAg();
			if (actTspAg == null) { // Alle AG bearbeitet?
				if (pseudoAg == false) { // Sonst irgendwann auf egal setzen, um Bearbeiten der übrigen Listen zu ermöglichen
					// The pseudo marker is an Off at endeHorizont with no work step attached. It
					// keeps getMinimumMarker supplied with three non-null candidates until the
					// other streams catch up.
					actTspAg = new SimTimestampEff(endeHorizont, false, null, 0); // Falls wir alle bearbeitet haben, dann Pseudowert zuordnen
					pseudoAg = true;
				} else { // Falls wir alle Listen bearbeitet haben, dann müssen wir die allerletzte Adder-Phase ausführen:
					// Before stopping, the remaining interval markers are still processed. Every
					// interval in the grid then yields a fragment, even one with no work step or
					// resource change.
					this.handleEmptyIntervalls();
					ret = true;
				}
			}
		} else { // Wenn schon auf dem Pseudoobjekt, dann jetzt nur über die Differenz auf ein Ende kommen:
			// Reached when the pseudo marker is still the current work-step marker, meaning the
			// real markers are used up. The merge then finishes with the remaining intervals.
			if (pseudoAg == true) { // Alle Listen bearbeitet?
				this.handleEmptyIntervalls();
				ret = true;
			}
		}
		if (actTspRess == null) {
			actTspRess = this.getNextTspRess();
			if (actTspRess == null) { // Alle Ressourcen Daten bearbeitet?
				// Once the resource schedule is exhausted, the leftover intervals are closed
				// without further availability being added to them.
				this.handleEmptyIntervalls();
				ret = true;
			}
		}
		if (actTspIntervall == null) {
			actTspIntervall = this.getNextTspIntervall();
			if (actTspIntervall == null)
				ret = true; // Sollte gar nicht notwendig sein, wegen inneren handleEmptyIntervalls, aber vor sicher.
		}

		return ret;
	}
	
	/**
	 * Bearbeitet Intervalle mit Kapazitäten abseits der Aufträge, um Ressourcenintervalle und deren Verhältnisse
	 * lückenlos zu bekommen. Abhängigkeit von Aufträgen wird auch beachtet.
	 */
	private void handleEmptyIntervalls() {
		// Consumes intervallList up to its end. An On marker opens an interval and an Off marker
		// closes it, creating a fragment. The loop relies on getNextTspIntervall incrementing
		// ixIvTspList until it reaches size().
		while (ixIvTspList < intervallList.size()) {
			if (actTspIntervall != null) {
				if (actTspIntervall.isOnOff() == true) {
					iv = new SimEffIntervall(actTspIntervall.getTsp());
				} else {
					// dann muss es auch zuvor ein On gegeben haben, so werden wir das jetzt einfach als On bzw. Ende der Intervallberechnung annehmen:
					iv.setEnde(actTspIntervall.getTsp());
					closeIntervall(); // Dann auch direkt zur Beendigung des aktuellen Intervalls schreiten
				}
				actTspIntervall = null;
				// Endzeitpunkte vergebener Aufträge spielen vielleicht noch eine Rolle im Rechen-Restintervall,
				// deswegen pseudoAg nicht per se auf true legen. Das macht initAllValues().
			} else {
				// Intervalle in denen kein Auftrag läuft auch noch beachten und evaluieren:
				actTspIntervall = this.getNextTspIntervall();
			}
		}
	}
	
	/**
	 * Mittels AO bekommt jeder Punkt im Intervall plus die Auftragsliste einen Bewertungsstatus zugewiesen.
	 */
	private void getMinimumMarker() {
		// svMarker identifies the stream of the earliest marker (1 interval, 2 resource, 3 work
		// step). svMarker2 identifies the stream of the runner-up. The branches below act on the
		// combination of both and on the On/Off state of the runner-up.
		int svMarker = 0, svMarker2 = 0;
		List<SimTimestampEff> getFirst = new ArrayList<SimTimestampEff>();
		SimTimestampEff svTsp = null;

		// 1=ResourcoIntervall 2=Resource 3=Auftrag
		getFirst.add(actTspAg);
		getFirst.add(actTspIntervall);
		getFirst.add(actTspRess);

		// After sorting, the candidates are recognised by identity (==) against the fields. This
		// works because each field holds its own SimTimestampEff object.
		Collections.sort(getFirst, new SimTimestampEffComparator(true));
		svTsp = getFirst.get(0); // Dies ist unser Kandidat
		svMarker = 0;
		if (getFirst.get(0) == actTspIntervall) svMarker = 1;
		if (getFirst.get(0) == actTspRess) svMarker = 2;
		if (getFirst.get(0) == actTspAg) svMarker = 3;
		// Der zweite Kandidat wird über sein Feld angesprochen:
		svMarker2 = 0;
		if (getFirst.get(1) == actTspIntervall) svMarker2 = 1;
		if (getFirst.get(1) == actTspRess) svMarker2 = 2;
		if (getFirst.get(1) == actTspAg) svMarker2 = 3;

		// A resource On followed by an interval Off: only lastOn is recorded. Time is counted
		// later, when the matching resource Off or interval Off arrives.
		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervall.isOnOff() == false) {
			// Dem ersten On-Ressourcenmarker folgt nun ein Ende-Intervallmarker, das Überschneiden des aktuellen Intervalls mit dem aktuellen Ressourcenzeitstempel
			lastOn = svTsp; // Wir lassen den Wert on stehen und setzen den offen Wert
			actTspRess = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervall.isOnOff() == false) {
			// Hier handelt es sich um den Fall, wenn wir von einer offenen Ressource auf den kommenden Off-Tsp schauen.
			if (lastOn != null && iv != null) {
				// Counting starts at whichever is later, the interval start or the resource On.
				// For example, with interval start 100, lastOn 130 and Off 160, addav covers
				// 130..160.
				long tspStart = iv.getStart(); // Variable zum setzen des Intervall- bzw. Ressourcenanfangs für diese Berechnung
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				addav(tspStart, svTsp.getTsp());
				// Each open work step counts from the later of its own start and tspStart up to
				// this Off. A step started at 140 in the example above adds kap*(160-140).
				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			lastOn = null;
			actTspRess = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervall.isOnOff() == false) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgList.listIterator(actTspAgList.size()).add(svTsp);
			actTspAg = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervall.isOnOff() == false) {
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				SimTimestampEff marktObjekt = null;

				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					// The work step is matched by reference. agTspList holds the original markers
					// and getNextTspAg returns them without copying, so start and end markers of
					// one step share the same getAg() object.
					if (varTsp.getAg() == svTsp.getAg()) {
						marktObjekt = varTsp;
						if (tspStart < varTsp.getTsp()) {
							addused(varTsp.getTsp(), svTsp.getTsp(), svTsp.getKap(), varTsp);
						} else
							addused(tspStart, svTsp.getTsp(), svTsp.getKap(), varTsp);
					}
				}
				if (marktObjekt != null) {
					actTspAgList.remove(marktObjekt);
				}
			}
			// A second removal pass runs whether or not the counting branch ran. Without it, the
			// start marker would stay open when lastOn or iv is null.
			SimTimestampEff marktObjekt2 = null;
			for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt2 = varTsp;
				}
			}
			if (marktObjekt2 != null) actTspAgList.remove(marktObjekt2);
			actTspAg = null;
		}

		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervall.isOnOff() == true) {
			lastOn = svTsp; // Wir lassen den Wert on stehen und setzen den offen Wert
			actTspRess = null;
		}
		// Here the interval is still open (its next marker is an On), so only availability from
		// lastOn to this Off is added. Open work steps are not counted in this case.
		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervall.isOnOff() == true) {
			if (lastOn != null) {
				addav(lastOn.getTsp(), svTsp.getTsp());
			}
			lastOn = null;
			actTspRess = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervall.isOnOff() == true) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgList.listIterator(actTspAgList.size()).add(svTsp);
			actTspAg = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervall.isOnOff() == true) {
			SimTimestampEff marktObjekt = null;
			for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt = varTsp;
				}
			}
			if (marktObjekt != null) actTspAgList.remove(marktObjekt);
			actTspAg = null;
		}

		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRess.isOnOff() == false) {
			// A new interval starts at this On marker. Any unclosed iv object is replaced.
			iv = new SimEffIntervall(svTsp.getTsp());
			actTspIntervall = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRess.isOnOff() == false) {
			// Abschliessen eines Ressourcenintervalls:
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				// When the interval closes while the resource is on, the open span is counted up
				// to the interval end. lastOn stays set, so the next interval continues counting
				// from its own start.
				addav(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			// iv is dereferenced here without a null check. An Off interval marker is only reached
			// after its On marker has set iv.
			iv.setEnde(svTsp.getTsp());
			closeIntervall();
			actTspIntervall = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRess.isOnOff() == false) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgList.listIterator(actTspAgList.size()).add(svTsp);
			actTspAg = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRess.isOnOff() == false) {
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				SimTimestampEff marktObjekt = null;
				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (varTsp.getAg() == svTsp.getAg()) {
						marktObjekt = varTsp;
						if (tspStart < varTsp.getTsp()) {
							addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
						} else
							addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
					}
				}
				if (marktObjekt != null) {
					actTspAgList.remove(marktObjekt);
				}
			}
			SimTimestampEff marktObjekt2 = null;
			for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt2 = varTsp;
				}
			}
			if (marktObjekt2 != null) actTspAgList.remove(marktObjekt2);
			actTspAg = null;
		}

		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRess.isOnOff() == true) {
			iv = new SimEffIntervall(svTsp.getTsp());
			actTspIntervall = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRess.isOnOff() == true) {
			// The resource is off at this point, so the interval is closed without adding
			// availability or usage.
			iv.setEnde(svTsp.getTsp());
			closeIntervall();
			actTspIntervall = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRess.isOnOff() == true) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgList.listIterator(actTspAgList.size()).add(svTsp);
			actTspAg = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRess.isOnOff() == true) {
			SimTimestampEff marktObjekt = null;
			for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt = varTsp;
				}
			}
			if (marktObjekt != null) actTspAgList.remove(marktObjekt);
			actTspAg = null;
		}

		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAg.isOnOff() == false) {
			iv = new SimEffIntervall(svTsp.getTsp());
			actTspIntervall = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAg.isOnOff() == false) {
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				addav(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					// A work step that started before tspStart counts only from tspStart onward.
					// Time outside the current interval or outside the resource's On period never
					// enters usedCap.
					if (tspStart < varTsp.getTsp()) { // Uns interessiert natürlich nur die Restkapazität des
						// Intervalls nach dem Start der Berechnungen. Setzte dies also
						// als Qualifizierungsbedingung des Folgenden
						addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			iv.setEnde(svTsp.getTsp());
			closeIntervall();
			actTspIntervall = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAg.isOnOff() == false) {
			lastOn = svTsp;
			actTspRess = null;
		}

		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAg.isOnOff() == false) {
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				addav(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else {
						addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
					}
				}
			}
			lastOn = null;
			actTspRess = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAg.isOnOff() == true) {
			iv = new SimEffIntervall(svTsp.getTsp());
			actTspIntervall = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAg.isOnOff() == true) {
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				addav(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) { // Uns interessiert natürlich nur die Restkapazität des
						// Intervalls nach dem Start der Berechnungen. Setzte dies also
						// als Qualifizierungsbedingung des Folgenden
						addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else {
						addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
					}
				}
			}
			iv.setEnde(svTsp.getTsp());
			closeIntervall();
			actTspIntervall = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAg.isOnOff() == true) {
			lastOn = svTsp; // Wir lassen den Wert on stehen und setzen den offen Wert
			actTspRess = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAg.isOnOff() == true) {
			if (lastOn != null && iv != null) {
				long tspStart = iv.getStart();
				if (iv.getStart() < lastOn.getTsp()) tspStart = lastOn.getTsp();
				addav(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgList.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addused(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addused(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			lastOn = null;
			actTspRess = null;
		}
	}
	
	/**
	 * Rechnet die Verfügbarkeit in der Iterationsschleife genau runter, wo Start- und Endzeiten vorliegen.
	 * 
	 * @param start		<b>long</b> - Immer der Vorgängerstempel.
	 * @param end		<b>long</b> - Endestempel des Zeitintervalls.
	 */
	private void addav(long start, long end) {
		// dauer = (sign[int] kapazitaet * dauer(sign[F] einZustandsDauer(Aktion B))) + dauer
		if (iv != null) {
			// The capacity list of the resource is checked as well as effCapList, so a resource
			// without a capacity list always uses machinespace.
			if (simRess.getCapList().size() == 0 || effCapList.size() == 0) {
				iv.setAvailableCap(iv.getAvailableCap() + machinespace * (end - start));
			} else {
				// nun die Situation, wo eine Kapazitätsliste besteht:
				for (Iterator<SimEffCap> i = effCapList.iterator(); i.hasNext();) {
					SimEffCap cap = i.next();
					// Nicht überlappende Intervalle und Intervalle ohne Kapazität überspringen:
					if (cap.end <= start || cap.start >= end || cap.cap <= 0) continue;
					if (cap.start >= start && cap.end <= end) {
						// Intervall liegt komplett innerhalb unseres Start-End-Bereiches:
						iv.setAvailableCap(iv.getAvailableCap() + cap.cap * (cap.end - cap.start));
					} else if (cap.start <= start && cap.end >= end) {
						// das Kapazitätsintervall überdeckt den gesamten Start-End-Bereich:
						iv.setAvailableCap(iv.getAvailableCap() + cap.cap * (end - start));
					} else {
						// irgendein ANDERES Intervall, was schneidet (überlappt):
						if (cap.start < start) // dann haben wir ein Intervall gefunden, was irgendwann zwischen
						// start und end eine Kapazitätszahl stellt
							iv.setAvailableCap(iv.getAvailableCap() + cap.cap * (cap.end - start));
						else
							iv.setAvailableCap(iv.getAvailableCap() + cap.cap * (end - cap.start));
					}
				}
			}
		}
	}
	
	/**
	 * Berechnet die eingesetzten Kapazitäten / Effizienzen innerhalb eines betrachteten Zeitwindows. Der Dauer der
	 * Aufträge bzw. der von Arbeitsgängen beanspruchten Ressource wird hierbei als Faktor verwendet.
	 * 
	 * @param start		<b>long</b> - Startstempel des Zeitintervalls.
	 * @param end		<b>long</b> - Endestempel des Zeitintervalls.
	 * @param kap		<b>int</b> - Beanspruchte Kapazität.
	 * @param tspAg		<b>SimTimestampEff</b> - Marker des Arbeitsgangs, dessen Zeit addiert wird.
	 */
	private void addused(long start, long end, int kap, SimTimestampEff tspAg) {
		// dauer = dauer + (sign[int] kapazitaet * dauer(sign[F] einZustandsDauer(Aktion B)))
		if (iv != null) {
			// Usage is kap × duration. For example, kap 1 over 140..160 adds 20. The effective
			// ratio comes from SimEffIntervall using used and available capacity.
			iv.setUsedCap(iv.getUsedCap() + kap * (end - start)); // Rechnet die R Dauer des Intervalls zur Gesamtdauer
			// The rush share depends on the work step whose time is being added.
			if (tspAg != null && tspAg.getAg() != null && tspAg.getAg().getAgAuftrag() != null
				&& tspAg.getAg().getAgAuftrag().isEilauftrag() == true )
				iv.setUsedCapEilig(iv.getUsedCapEilig() + kap * (end - start)); // Rechnet die R Dauer des Intervalls zur Gesamtdauer
		}
	}
	
	/**
	 * Schließt das aktuelle Intervall ab und hängt es als Fragment an das Ressourcen-Effizienzobjekt an.
	 */
	private void closeIntervall() {
		// The fragment is appended in time order because intervals close in ascending order. iv is
		// then cleared so that a later Off without an On is detected by the iv != null checks.
		SimEffAORessFragment ivC = new SimEffAORessFragment(iv.getStart(), iv.getEnde(), iv.getEffIntervall(),
			iv.getEffIntervallEilig(), ressEff);
		ressEff.getFragments().listIterator(ressEff.getFragments().size()).add(ivC);
		iv = null;
	}
	
	/**
	 * Liefert eine Kopie des nächsten Zeitstempels aus der Intervallliste.
	 * 
	 * @return		<b>SimTimestampEff</b> - S/E Paar der Intervallliste.
	 */
	private SimTimestampEff getNextTspIntervall() {
		SimTimestampEff tspEff = null;

		ixIvTspList++;
		if (ixIvTspList < intervallList.size()) {
			SimTimestampEff oldTspEff = intervallList.get(ixIvTspList);
			// Interval and resource markers are returned as copies without a work step. This keeps
			// the static lists unchanged and lets getMinimumMarker tell the streams apart by
			// identity.
			tspEff = new SimTimestampEff(oldTspEff.getTsp(), oldTspEff.isOnOff(), null, oldTspEff.getKap());
		}
		return tspEff;
	}
	
	/**
	 * 
	 * @return		<b>SimTimestampEff</b> - S/E Paar der Ressourcentermine auf die Zeitleiste.
	 */
	private SimTimestampEff getNextTspRess() {
		SimTimestampEff tspEff = null;

		ixRessTspList++;
		if (ixRessTspList < ressTspList.size()) {
			SimTimestampEff oldTSP = ressTspList.get(ixRessTspList);
			tspEff = new SimTimestampEff(oldTSP.getTsp(), oldTSP.isOnOff(), null, oldTSP.getKap());
		}
		return tspEff;
	}
	
	/**
	 * 
	 * @return		<b>SimTimestampEff</b> - S/E Paar der Arbeitsgangtermine auf die Zeitleiste.
	 */
	private SimTimestampEff getNextTspAg() {
		SimTimestampEff tspEff = null;

		ixAgTspList++;
		if (ixAgTspList < agTspList.size()) {
			// Work-step markers are returned as the stored objects rather than copies. The AO and
			// CO passes therefore share them.
			tspEff = agTspList.get(ixAgTspList);
		}
		return tspEff;
	}
	
	/**
	 * Erzeugt ressTspList aus den Zeitstempeln des Ressourcenzeitplans. Zeitstempel mit onOff == 1 sind
	 * Startzeiten, alle anderen Endezeiten.
	 * 
	 * @param dataList	<b>List SimTimestamp</b> - Zeitstempel des Ressourcenzeitplans.
	 */
	private void createRessTspList(List<SimTimestamp> dataList) {
		ressTspList = new ArrayList<SimTimestampEff>();
		for (Iterator<SimTimestamp> i = dataList.iterator(); i.hasNext();) {
			SimTimestamp tspSimTm = i.next();
			// Only onOff == 1 means a start. Every other value, including unexpected ones, is
			// treated as an end.
			if (tspSimTm.getOnOff() == 1) // falls das Element eine StartZeit ist
				ressTspList.listIterator(ressTspList.size()).add(new SimTimestampEff(tspSimTm.getTimestamp(), true, null, 0));
			else
				ressTspList.listIterator(ressTspList.size()).add(new SimTimestampEff(tspSimTm.getTimestamp(), false, null, 0));
		}
	}
	
	/**
	 * Erzeugt die später zum Mergen benötigte Liste der Arbeitsgangstartstempel unter Herausrechnung
	 * liegender Transportzeiten.
	 */
	private void createAgTspList() {
		Iterator<AbSimAgDaten> i;
		agTspList = new ArrayList<SimTimestampEff>();

		for (i = agMap.keySet().iterator(); i.hasNext();) {
			AbSimAgDaten agD = i.next();
			int kap = agMap.get(agD).intValue();
			if (agD == null) continue;
			// When the total end is 0, getTloAgAll on the cached SimAgDaten is called only for its
			// side effect. The same agD object is read again in the next step.
			if (agD.getGesamtEnde() == 0) { // Gesamtende noch nicht bekannt
				SimAgDaten simAg = (SimAgDaten) SimAgDaten.getCache().get(agD.getId());
				if (simAg != null) {
					simAg.getTloAgAll();
				}
			}
			// Work steps with zero or negative duration (start >= end without transport time) are
			// left out, so each remaining step contributes exactly one On/Off pair.
			if (agD.getGesamtStart() < agD.getGesamtEndeOhneTL()) {
				SimTimestampEff tspStartClass = new SimTimestampEff(agD.getGesamtStart(), true, agD, kap);
				agTspList.listIterator(agTspList.size()).add(tspStartClass);
				SimTimestampEff tspEndeClass = new SimTimestampEff(agD.getGesamtEndeOhneTL(), false, agD, kap);
				agTspList.listIterator(agTspList.size()).add(tspEndeClass);
			}
		}
	}
	
	/**
	 * Ermittelt für das in intervallListCO hinterlegte Eichmaß für jede Ressource (ohne AO) die Effizienzwerte.
	 */
	private void createRessValuesCO() {
		// Arbeitsspeicher für die Merger anlegen und initialisieren:
		ixRessTspListCO = -1;
		ixIvTspListCO = -1;
		ixAgTspListCO = -1;
		actTspAgCO = null;
		actTspRessCO = null;
		actTspIntervallCO = null;
		pseudoAgCO = false;
		actTspAgListCO.clear();

		// Hauptsache losmergen:
		while (initAllValuesCO() != true) {
			getMinimumMarkerCO();
		}
	}
	
	/**
	 * Initialisiert Start- und Endewerte nach bekannter Struktur.
	 * 
	 * @return		<b>boolean</b> - true, wenn alle Listen einmal durchgearbeitet wurden.
	 */
	private boolean initAllValuesCO() {
		// This is the same termination logic as initAllValues, applied to the CO cursors and
		// intervallListCO.
		boolean ret = false;
		
		if (actTspAgCO == null) {
			actTspAgCO = this.getNextTspAgCO();
			if (actTspAgCO == null) { // Alle AG bearbeitet?
				if (pseudoAgCO == false){ // Sonst irgendwann auf egal setzen, um Bearbeiten der übrigen Listen zu ermöglichen
					actTspAgCO = new SimTimestampEff(endeHorizont, false, null, 0); // Falls wir alle bearbeitet haben, dann Pseudowert zuordnen
					pseudoAgCO = true;
				} else { // Falls wir alle Listen bearbeitet haben, dann müssen wir die allerletzte Adder-Phase ausführen:
					this.handleEmptyIntervallsCO();
					ret = true;
				}
			}
		} else { // Wenn schon auf dem Pseudoobjekt, dann jetzt nur über die Differenz auf ein Ende kommen:
			if (pseudoAgCO == true) { // Alle Listen bearbeitet?
				this.handleEmptyIntervallsCO();
				ret = true;
			}
		}
		if (actTspRessCO == null) {
			actTspRessCO = this.getNextTspRessCO();
			if (actTspRessCO == null) { // Alle Ressourcen Daten bearbeitet?
				this.handleEmptyIntervallsCO();
				ret = true;
			}
		}
		if (actTspIntervallCO == null) {
			actTspIntervallCO = this.getNextTspIntervallCO();
			if (actTspIntervallCO == null)
				ret = true;// Sollte gar nicht notwendig sein, wegen inneren handleEmptyIntervalls, aber vor sicher.
		}

		return ret;
	}
	
	/**
	 * Bearbeitet Intervalle mit Kapazitäten abseits der Aufträge, um Ressourcenintervalle und deren Verhältnisse
	 * lückenlos zu bekommen. Abhängigkeit von Aufträgen wird auch beachtet.
	 */
	private void handleEmptyIntervallsCO() {
		while (ixIvTspListCO < intervallListCO.size()) {
			if (actTspIntervallCO != null) {
				if (actTspIntervallCO.isOnOff() == true) {
					ivCO = new SimEffIntervall(actTspIntervallCO.getTsp());
				} else {
					// dann muss es auch zuvor ein On gegeben haben, so werden wir das jetzt einfach als On bzw. Ende der Intervallberechnung annehmen:
					ivCO.setEnde(actTspIntervallCO.getTsp());
					this.closeIntervallCO(); // Dann auch direkt zur Beendigung des aktuellen Intervalls schreiten
				}
				actTspIntervallCO = null;
				// Endzeitpunkte vergebener Aufträge spielen vielleicht noch eine Rolle im Rechen-Restintervall,
				// deswegen pseudoAg nicht per se auf true legen. Das macht initAllValuesCO().
			} else {
				// Intervalle in denen kein Auftrag läuft auch noch beachten und evaluieren:
				actTspIntervallCO = this.getNextTspIntervallCO();
			}
		}
	}
	
	/**
	 * Wie getMinimumMarker(), für die CO-Werte: jeder Punkt im Intervall plus die Auftragsliste bekommt einen
	 * Bewertungsstatus zugewiesen.
	 */
	private void getMinimumMarkerCO() {
		// This mirrors getMinimumMarker exactly, with the CO cursors, lastOnCO and ivCO. Any
		// change to the branch logic there must be made here too.
		int svMarker = 0, svMarker2 = 0;
		List<SimTimestampEff> getFirst = new ArrayList<SimTimestampEff>();
		SimTimestampEff svTsp = null;

		// 1=ResourcoIntervall 2=Resource 3=Auftrag
		getFirst.add(actTspAgCO);
		getFirst.add(actTspIntervallCO);
		getFirst.add(actTspRessCO);

		Collections.sort(getFirst, new SimTimestampEffComparator(true));
		svTsp = getFirst.get(0); // Dies ist unser Kandidat
		svMarker = 0;
		if (getFirst.get(0) == actTspIntervallCO) svMarker = 1;
		if (getFirst.get(0) == actTspRessCO) svMarker = 2;
		if (getFirst.get(0) == actTspAgCO) svMarker = 3;
		// Der zweite Kandidat wird über sein Feld angesprochen:
		svMarker2 = 0;
		if (getFirst.get(1) == actTspIntervallCO) svMarker2 = 1;
		if (getFirst.get(1) == actTspRessCO) svMarker2 = 2;
		if (getFirst.get(1) == actTspAgCO) svMarker2 = 3;

		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervallCO.isOnOff() == false) {
			// Dem ersten On-Ressourcenmarker folgt nun ein Ende-Intervallmarker, das Überschneiden des aktuellen Intervalls mit dem aktuellen Ressourcenzeitstempel
			lastOnCO = svTsp; // Wir lassen den Wert on stehen und setzen den offen Wert
			actTspRessCO = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervallCO.isOnOff() == false) {
			// Hier handelt es sich um den Fall, wenn wir von einer offenen Ressource auf den kommenden Off-Tsp schauen.
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart(); // Variable zum setzen des Intervall- bzw. Ressourcenanfangs für diese Berechnung
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				addavCO(tspStart, svTsp.getTsp());
				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			lastOnCO = null;
			actTspRessCO = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervallCO.isOnOff() == false) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgListCO.listIterator(actTspAgListCO.size()).add(svTsp);
			actTspAgCO = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervallCO.isOnOff() == false) {
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				SimTimestampEff marktObjekt = null;

				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (varTsp.getAg() == svTsp.getAg()) {
						marktObjekt = varTsp;
						if (tspStart < varTsp.getTsp()) {
							addusedCO(varTsp.getTsp(), svTsp.getTsp(), svTsp.getKap(), varTsp);
						} else
							addusedCO(tspStart, svTsp.getTsp(), svTsp.getKap(), varTsp);
					}
				}
				if (marktObjekt != null) {
					actTspAgListCO.remove(marktObjekt);
				}
			}
			SimTimestampEff marktObjekt2 = null;
			for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt2 = varTsp;
				}
			}
			if (marktObjekt2 != null) actTspAgListCO.remove(marktObjekt2);
			actTspAgCO = null;
		}

		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervallCO.isOnOff() == true) {
			lastOnCO = svTsp; // Wir lassen den Wert on stehen und setzen den offen Wert
			actTspRessCO = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervallCO.isOnOff() == true) {
			if (lastOnCO != null) {
				addavCO(lastOnCO.getTsp(), svTsp.getTsp());
			}
			lastOnCO = null;
			actTspRessCO = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 1 && actTspIntervallCO.isOnOff() == true) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgListCO.listIterator(actTspAgListCO.size()).add(svTsp);
			actTspAgCO = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 1 && actTspIntervallCO.isOnOff() == true) {
			SimTimestampEff marktObjekt = null;
			for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt = varTsp;
				}
			}
			if (marktObjekt != null) actTspAgListCO.remove(marktObjekt);
			actTspAgCO = null;
		}

		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRessCO.isOnOff() == false) {
			ivCO = new SimEffIntervall(svTsp.getTsp());
			actTspIntervallCO = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRessCO.isOnOff() == false) {
			// Abschliessen eines Ressourcenintervalls:
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				addavCO(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			ivCO.setEnde(svTsp.getTsp());
			closeIntervallCO();
			actTspIntervallCO = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRessCO.isOnOff() == false) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgListCO.listIterator(actTspAgListCO.size()).add(svTsp);
			actTspAgCO = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRessCO.isOnOff() == false) {
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				SimTimestampEff marktObjekt = null;
				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (varTsp.getAg() == svTsp.getAg()) {
						marktObjekt = varTsp;
						if (tspStart < varTsp.getTsp()) {
							addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
						} else
							addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
					}
				}
				if (marktObjekt != null) {
					actTspAgListCO.remove(marktObjekt);
				}
			}
			SimTimestampEff marktObjekt2 = null;
			for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt2 = varTsp;
				}
			}
			if (marktObjekt2 != null) actTspAgListCO.remove(marktObjekt2);
			actTspAgCO = null;
		}

		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRessCO.isOnOff() == true) {
			ivCO = new SimEffIntervall(svTsp.getTsp());
			actTspIntervallCO = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRessCO.isOnOff() == true) {
			ivCO.setEnde(svTsp.getTsp());
			closeIntervallCO();
			actTspIntervallCO = null;
		}
		if (svMarker == 3 && svTsp.isOnOff() == true && svMarker2 == 2 && actTspRessCO.isOnOff() == true) {
			// .add(SimTimestamp) bedeutet, dass wir mengenmässig auf einen SimAgDaten-Wert erweitern
			actTspAgListCO.listIterator(actTspAgListCO.size()).add(svTsp);
			actTspAgCO = null;
		}

		if (svMarker == 3 && svTsp.isOnOff() == false && svMarker2 == 2 && actTspRessCO.isOnOff() == true) {
			SimTimestampEff marktObjekt = null;
			for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
				SimTimestampEff varTsp = i.next();
				if (varTsp.getAg() == svTsp.getAg()) {
					marktObjekt = varTsp;
				}
			}
			if (marktObjekt != null) actTspAgListCO.remove(marktObjekt);
			actTspAgCO = null;
		}

		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAgCO.isOnOff() == false) {
			ivCO = new SimEffIntervall(svTsp.getTsp());
			actTspIntervallCO = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAgCO.isOnOff() == false) {
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				addavCO(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) { // Uns interessiert natürlich nur die Restkapazität des
						// Intervalls nach dem Start der Berechnungen. Setzte dies also
						// als Qualifizierungsbedingung des Folgenden
						addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			ivCO.setEnde(svTsp.getTsp());
			closeIntervallCO();
			actTspIntervallCO = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAgCO.isOnOff() == false) {
			lastOnCO = svTsp;
			actTspRessCO = null;
		}

		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAgCO.isOnOff() == false) {
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				addavCO(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else {
						addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
					}
				}
			}
			lastOnCO = null;
			actTspRessCO = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAgCO.isOnOff() == true) {
			ivCO = new SimEffIntervall(svTsp.getTsp());
			actTspIntervallCO = null;
		}
		if (svMarker == 1 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAgCO.isOnOff() == true) {
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				addavCO(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) { // Uns interessiert natürlich nur die Restkapazität des
						// Intervalls nach dem Start der Berechnungen. Setzte dies also
						// als Qualifizierungsbedingung des Folgenden
						addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else {
						addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
					}
				}
			}
			ivCO.setEnde(svTsp.getTsp());
			closeIntervallCO();
			actTspIntervallCO = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == true && svMarker2 == 3 && actTspAgCO.isOnOff() == true) {
			lastOnCO = svTsp; // Wir lassen den Wert on stehen und setzen den offen Wert
			actTspRessCO = null;
		}
		if (svMarker == 2 && svTsp.isOnOff() == false && svMarker2 == 3 && actTspAgCO.isOnOff() == true) {
			if (lastOnCO != null && ivCO != null) {
				long tspStart = ivCO.getStart();
				if (ivCO.getStart() < lastOnCO.getTsp()) tspStart = lastOnCO.getTsp();
				addavCO(tspStart, svTsp.getTsp());

				for (Iterator<SimTimestampEff> i = actTspAgListCO.iterator(); i.hasNext();) {
					SimTimestampEff varTsp = i.next();
					if (tspStart < varTsp.getTsp()) {
						addusedCO(varTsp.getTsp(), svTsp.getTsp(), varTsp.getKap(), varTsp);
					} else
						addusedCO(tspStart, svTsp.getTsp(), varTsp.getKap(), varTsp);
				}
			}
			lastOnCO = null;
			actTspRessCO = null;
		}
	}
	
	/**
	 * Rechnet die Verfügbarkeit in der Iterationsschleife genau runter, wo Start- und Endzeiten vorliegen.
	 * 
	 * @param start		<b>long</b> - Immer der Vorgängerstempel.
	 * @param end		<b>long</b> - Endestempel des Zeitintervalls.
	 */
	private void addavCO(long start, long end) {
		// dauer = (sign[int] kapazitaet * dauer(sign[F] einZustandsDauer(Aktion B))) + dauer
		if (ivCO != null) {
			// This shares machinespace and effCapList with the AO pass, so both passes measure
			// against the same capacity profile.
			if (simRess.getCapList().size() == 0 || effCapList.size() == 0) {
				ivCO.setAvailableCap(ivCO.getAvailableCap() + machinespace * (end - start));
			} else {
				// nun die Situation, wo eine Kapazitätsliste besteht:
				for (Iterator<SimEffCap> i = effCapList.iterator(); i.hasNext();) {
					SimEffCap cap = i.next();
					// Nicht überlappende Intervalle und Intervalle ohne Kapazität überspringen:
					if (cap.end <= start || cap.start >= end || cap.cap <= 0) continue;
					if (cap.start >= start && cap.end <= end) {
						// Intervall liegt komplett innerhalb unseres Start-End-Bereiches:
						ivCO.setAvailableCap(ivCO.getAvailableCap() + cap.cap * (cap.end - cap.start));
					} else if (cap.start <= start && cap.end >= end) {
						// das Kapazitätsintervall überdeckt den gesamten Start-End-Bereich:
						ivCO.setAvailableCap(ivCO.getAvailableCap() + cap.cap * (end - start));
					} else {
						// irgendein ANDERES Intervall, was schneidet (überlappt):
						if (cap.start < start) // dann haben wir ein Intervall gefunden, was irgendwann zwischen
						// start und end eine Kapazitätszahl stellt
							ivCO.setAvailableCap(ivCO.getAvailableCap() + cap.cap * (cap.end - start));
						else
							ivCO.setAvailableCap(ivCO.getAvailableCap() + cap.cap * (end - cap.start));
					}
				}
			}
		}
	}
	
	/**
	 * Berechnet die eingesetzten Kapazitäten / Effizienzen innerhalb eines betrachteten Zeitwindows. Der Dauer der
	 * Aufträge bzw. der von Arbeitsgängen beanspruchten Ressource wird hierbei als Faktor verwendet (ohne AO).
	 * 
	 * @param start		<b>long</b> - Startstempel des Zeitintervalls.
	 * @param end		<b>long</b> - Endestempel des Zeitintervalls.
	 * @param kap		<b>int</b> - Beanspruchte Kapazität.
	 * @param tspAg		<b>SimTimestampEff</b> - Marker des Arbeitsgangs, dessen Zeit addiert wird.
	 */
	private void addusedCO(long start, long end, int kap, SimTimestampEff tspAg) {
		// dauer = dauer + (sign[int] kapazitaet * dauer(sign[F] einZustandsDauer(Aktion B)))
		if (ivCO != null) {
			ivCO.setUsedCap(ivCO.getUsedCap() + kap * (end - start)); // Rechnet die R Dauer des Intervalls zur Gesamtdauer
			// As in addused, the rush share depends on the work step whose time is being added.
			if (tspAg != null && tspAg.getAg() != null && tspAg.getAg().getAgAuftrag() != null
				&& tspAg.getAg().getAgAuftrag().isEilauftrag() == true )
				ivCO.setUsedCapEilig(ivCO.getUsedCapEilig() + kap * (end - start)); // Rechnet die R Dauer des Intervalls zur Gesamtdauer
		}
	}
	
	/**
	 * Schließt das aktuelle CO-Intervall ab und legt dafür Ressourcenobjekte in ressEffCO an, bei Eilanteil
	 * zusätzlich ein Objekt für die Eilaufträge.
	 */
	private void closeIntervallCO() {
		TimeSpan timeSpan = new TimeSpan(ivCO.getStart(), ivCO.getEnde());
		// One bar object is created per CO interval. Its total ratio and usage are passed twice:
		// as its own values and as the reference values for the whole interval.
		SimEffCORess ivC = new SimEffCORess(timeSpan, ivCO.getEffIntervall(), ivCO.getUsedCap(), ivCO.getAvailableCap(),
			simRess, ivCO.getEffIntervall(), ivCO.getUsedCap());
		ressEffCO.listIterator(ressEffCO.size()).add(ivC);
		// A second object for the rush share is added only when the rush ratio is positive. It
		// keeps the totals of the whole interval as reference values.
		if (ivCO.getEffIntervallEilig() > 0) {
			SimEffCORess ivCEil = new SimEffCORess(timeSpan, ivCO.getEffIntervallEilig(), ivCO.getUsedCapEilig(), ivCO.getAvailableCap(),
				simRess, ivCO.getEffIntervall(), ivCO.getUsedCap());
			ivCEil.setSpecColor(SimLayoutManager.getEilauftragColor());
			// When the rush object exists, the text of the base object is suppressed so the label
			// is not printed twice for the same span.
			ivC.setPrintText(false); // Wenn Eilanteile vorhanden sind, wird der Text des Ressourcenobjekts nicht ausgegeben.
			ressEffCO.listIterator(ressEffCO.size()).add(ivCEil);
		}
		ivCO = null;
	}
	
	/**
	 * Liefert eine Kopie des nächsten Zeitstempels aus der CO-Intervallliste.
	 * 
	 * @return		<b>SimTimestampEff</b> - S/E Paar der Intervallliste.
	 */
	private SimTimestampEff getNextTspIntervallCO() {
		SimTimestampEff tspEff = null;

		ixIvTspListCO++;
		if (ixIvTspListCO < intervallListCO.size()) {
			SimTimestampEff oldTspEff = intervallListCO.get(ixIvTspListCO);
			tspEff = new SimTimestampEff(oldTspEff.getTsp(), oldTspEff.isOnOff(), null, oldTspEff.getKap());
		}
		return tspEff;
	}
	
	/**
	 * 
	 * @return		<b>SimTimestampEff</b> - S/E Paar der Ressourcentermine auf die Zeitleiste.
	 */
	private SimTimestampEff getNextTspRessCO() {
		SimTimestampEff tspEff = null;

		ixRessTspListCO++;
		// This reads the same ressTspList as the AO pass but through its own cursor, so the two
		// merges do not disturb each other.
		if (ixRessTspListCO < ressTspList.size()) {
			SimTimestampEff oldTSP = ressTspList.get(ixRessTspListCO);
			tspEff = new SimTimestampEff(oldTSP.getTsp(), oldTSP.isOnOff(), null, oldTSP.getKap());
		}
		return tspEff;
	}
	
	/**
	 * 
	 * @return		<b>SimTimestampEff</b> - S/E Paar der Arbeitsgangtermine auf die Zeitleiste.
	 */
	private SimTimestampEff getNextTspAgCO() {
		SimTimestampEff tspEff = null;

		ixAgTspListCO++;
		if (ixAgTspListCO < agTspList.size()) {
			tspEff = agTspList.get(ixAgTspListCO);
		}
		return tspEff;
	}

	/**
	 * Erzeugt eine Liste (STUNDEN-Paare) mit dem Horizontbereich Startdatum-Enddatum.
	 * Bitte die globalen Variablen startHorizont, endeHorizont vorher setzen !
	 * 
	 * @return <b>List</b> - List of SimTimestampEff objects
	 */
	private static List<SimTimestampEff> createDisStunde() {
		List<SimTimestampEff> elist = new ArrayList<SimTimestampEff>();
		long sv = startHorizont;
		long sv2 = sv;
		
		// Produces half-open pairs [sv, sv+1h). The last pair may end after endeHorizont, because
		// the loop only checks the start of each step.
		while (sv < endeHorizont) {
			sv2 = SimDate.addHour(sv2, 1);
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv, true, null, 0));
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv2, false, null, 0));
			sv = sv2;
		}
		return elist;
	}
	
	/**
	 * Erzeugt eine Liste (TAG-Paare) mit dem Horizontbereich Startdatum-Enddatum.
	 * Bitte die globalen Variablen startHorizont, endeHorizont vorher setzen !
	 * 
	 * @return <b>List</b> - List of SimTimestampEff objects
	 */
	private static List<SimTimestampEff> createDisTag() {
		List<SimTimestampEff> elist = new ArrayList<SimTimestampEff>();
		long sv = startHorizont;
		long sv2 = sv;
		
		while (sv < endeHorizont) {
			sv2 = SimDate.addDays(sv2, 1);
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv, true, null, 0));
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv2, false, null, 0));
			sv = sv2;
		}
		return elist;
	}
	
	/**
	 * Erzeugt eine Liste (WOCHE-Paare) mit dem Horizontbereich Startdatum-Enddatum.
	 * Bitte die globalen Variablen startHorizont, endeHorizont vorher setzen !
	 * 
	 * @return <b>List</b> - List of SimTimestampEff objects
	 */
	private static List<SimTimestampEff> createDisWoche() {
		List<SimTimestampEff> elist = new ArrayList<SimTimestampEff>();
		// The week start is derived from the already day-aligned startHorizont.
		long sv3 = startHorizont, sv_ueber = 0;
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTimeInMillis(startHorizont);
		// Wir wollen mal mit einem Wochenanfang anfangen und special auf Montag gehen, wenn kein Montag:
		sv_ueber = (long) dateCal.get(Calendar.DAY_OF_WEEK); // Montag zählt dabei 2, SO dann 1
		if (sv_ueber == Calendar.SUNDAY) // Sonntag (1) wird zu 7, die übrigen Tage um eins verringert
			sv_ueber = 7;
		else
			sv_ueber -= 1;
		// SimDate.addDays is called here with a signed string offset such as "-2". The int
		// overload is used for the forward steps below.
		if (sv_ueber > 1) sv3 = SimDate.addDays(sv3, "-" + (sv_ueber - 1));
		long sv = sv3;
		long sv2 = sv;
		
		while (sv < endeHorizont) {
			sv2 = SimDate.addDays(sv2, 7);
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv, true, null, 0));
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv2, false, null, 0));
			sv = sv2;
		}
		return elist;
	}
	
	/**
	 * Erzeugt eine Liste (MONAT-Paare) mit dem Horizontbereich Startdatum-Enddatum.
	 * Bitte die globalen Variablen startHorizont, endeHorizont vorher setzen !
	 *
	 * @return <b>List</b> - List of SimTimestampEff objects
	 */
	private static List<SimTimestampEff> createDisMonat() {
		List<SimTimestampEff> elist = new ArrayList<SimTimestampEff>();
		long sv = startHorizont, sv2 = sv;
		Calendar dateCal = Calendar.getInstance();
		
		dateCal.setTimeInMillis(sv);
		// Moves back to the 1st of the month. For example, the 17th goes back 16 days.
		dateCal.add(Calendar.DAY_OF_MONTH, -dateCal.get(Calendar.DAY_OF_MONTH)+1);
		sv = dateCal.getTimeInMillis();
		
		while (sv < endeHorizont) {
			// Calendar.MONTH steps follow the real month length, so each pair covers exactly one
			// calendar month.
			dateCal.add(Calendar.MONTH, 1);
			sv2 = dateCal.getTimeInMillis();
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv, true, null, 0));
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv2, false, null, 0));
			sv = sv2;
		}
		return elist;
	}
	
	/**
	 * Erzeugt eine Liste (QUARTAL-Paare) mit dem Horizontbereich Startdatum-Enddatum.
	 * Bitte die globalen Variablen startHorizont, endeHorizont vorher setzen !
	 * 
	 * @return <b>List</b> - List of SimTimestampEff objects
	 */
	private static List<SimTimestampEff> createDisQuartal() {
		List<SimTimestampEff> elist = new ArrayList<SimTimestampEff>();
		long sv3 = startHorizont, sv_ueber = 0, qua = 0;
		Calendar dateCal = Calendar.getInstance();
		
		dateCal.setTimeInMillis(startHorizont);
		// Wir wollen mal mit einem Wochenanfang anfangen und special auf Montag gehen, wenn kein Montag:
		sv_ueber = (long) dateCal.get(Calendar.DAY_OF_WEEK); // Montag zählt dabei 2, SO dann 1
		if (sv_ueber == Calendar.SUNDAY) // Sonntag (1) wird zu 7, die übrigen Tage um eins verringert
			sv_ueber = 7;
		else
			sv_ueber -= 1;
		// The start is first aligned to Monday, as in createDisWoche. The quarter is then
		// determined from that Monday.
		if (sv_ueber > 1) sv3 = SimDate.addDays(sv3, "-" + (sv_ueber - 1));
		long sv = sv3;
		dateCal.setTimeInMillis(sv3); // Quartal des auf den Wochenanfang gesetzten Startzeitpunkts bestimmen:
		// The month index is 0-based and integer division truncates. For example, May has index 4,
		// 4/3 = 1, so the quarter is 2, which starts on April 1.
		qua = (long)Math.floor(dateCal.get(Calendar.MONTH)/3)+1;
		// The getNewTimestamp arguments set day 1 and the quarter's first month (1, 4, 7, 10).
		// They leave the year unchanged, judging by the -1 placeholders used in the other calls.
		if (qua == 1) sv = SimDate.getNewTimestamp(sv3, 0, -1, -1, 1, 1, -1);
		if (qua == 2) sv = SimDate.getNewTimestamp(sv3, 0, -1, -1, 1, 4, -1);
		if (qua == 3) sv = SimDate.getNewTimestamp(sv3, 0, -1, -1, 1, 7, -1);
		if (qua == 4) sv = SimDate.getNewTimestamp(sv3, 0, -1, -1, 1, 10, -1);
		long sv2 = sv;
		
		while (sv < endeHorizont) {
			// Quarters are stepped in fixed 91-day blocks, not calendar quarters. After the first
			// block the boundaries drift off the first day of a month.
			sv2 = SimDate.addDays(sv2, 91);
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv, true, null, 0));
			elist.listIterator(elist.size()).add(new SimTimestampEff(sv2, false, null, 0));
			sv = sv2;
		}
		return elist;
	}

	/**
	 * Getter für Startdatum für die Auftragsoptimierungsberechnungen (falls kein Horizont, dann dieser Wert = 0).
	 * 
	 * @return		<b>long</b> - Ein Zeitstempel.
	 */
	public static long getStartHorizont() {
		return startHorizont;
	}

	/**
	 * Setzer für Startdatum für die Auftragsoptimierungsberechnungen.
	 * 
	 * @param tstp		<b>long</b> - Ein Zeitstempel.
	 */
	public static void setStartHorizont(long tstp) {
		startHorizont = tstp;
	}

	/**
	 * Getter Endedatum für die Auftragsoptimierungsberechnungen.
	 * 
	 * @return		<b>long</b> - Ein Zeitstempel.
	 */
	public static long getEndeHorizont() {
		return endeHorizont;
	}

	/**
	 * Setzer für Enddatum für die Auftragsoptimierungsberechnungen.
	 * 
	 * @param tstp		<b>long</b> - Ein Zeitstempel.
	 */
	public static void setEndeHorizont(long tstp) {
		endeHorizont = tstp;
	}
	
	/**
	 * Erzeugt eine zeitlich gesehen gut ausgewählte Liste der Kapazitäten - alle mit gültigem Zeitpunkt
	 */
	private void createSimEffCapList() {
		effCapList.clear();
		List<AbSimCapDaten> capList = simRess.getCapList();
		if (capList.size() == 0)
			return;

		long horizonStart = SimEffAuslastung.getStartHorizont();
		long horizonEnd = SimEffAuslastung.getEndeHorizont();
		// If the whole list lies before or after the horizon, the horizon gets the base capacity
		// of the resource. This presumes capList is sorted by time.
		if (capList.get(0).getStart() >= horizonEnd || capList.get(capList.size() - 1).getEnde() <= horizonStart)
			effCapList.add(new SimEffCap(horizonStart, horizonEnd, simRess.getKapazitaet()));
		else {
			// Überdeckt ein in der CapListe enthaltener Eintrag den gesamten betrachteten Horizont ?
			for (Iterator<AbSimCapDaten> i = capList.iterator(); i.hasNext();) {
				AbSimCapDaten capD = i.next();
				// Horizont ist bestimmt in der Kapazitätsliste befinden:
				if (capD.getStart() <= horizonStart && capD.getEnde() >= horizonEnd) {
					effCapList.add(new SimEffCap(horizonStart, horizonEnd, capD.getCap()));
					return;
				}
			}
			// Liegt der Horizont vollständig in einer Lücke zwischen zwei Einträgen ?
			for (int lauf = 1; lauf < capList.size(); lauf++) {
				AbSimCapDaten capDaOld = capList.get(lauf - 1);
				AbSimCapDaten capDa = capList.get(lauf);
				// Horizont ist bestimmt NICHT in der Kapazitätsliste enthalten:
				if (capDaOld.getEnde() <= horizonStart && capDa.getStart() >= horizonEnd) {
					effCapList.add(new SimEffCap(horizonStart, horizonEnd, simRess.getKapazitaet()));
					return;
				}
			}
			// Also nun mal eine absolute Korrektur-Liste anlegen:
			List<SimEffCapDaten> rawTspList = createSimEffCapDaten(deleteCaplistHorizon(capList, horizonStart, horizonEnd), horizonStart, horizonEnd, simRess.getKapazitaet());
			if (rawTspList.size() == 0) {
				// Sicherheit, denn dann haben wir halt schlicht keine Kapazität in der Kapazitätsliste.
				effCapList.add(new SimEffCap(horizonStart, horizonEnd, simRess.getKapazitaet()));
			} else {
				// A first change point after horizonStart means the horizon starts in a segment
				// whose capacity is the old value of that point.
				if (rawTspList.get(0).getDate() > horizonStart)
					effCapList.add(new SimEffCap(horizonStart, rawTspList.get(0).getDate(),
						rawTspList.get(0).getOldCap()));
				for (int lauf = 1; lauf < rawTspList.size(); lauf++) {
					// Each segment between two change points takes the old capacity of the later
					// point, which is the value valid before that point.
					effCapList.add(new SimEffCap(rawTspList.get(lauf - 1).getDate(), rawTspList.get(lauf).getDate(), rawTspList.get(lauf).getOldCap()));
				}
				// The last segment runs to horizonEnd with the new capacity of the last change
				// point. effCapList therefore covers the horizon without gaps.
				if (rawTspList.get(rawTspList.size()-1).getDate() < horizonEnd)
					effCapList.add(new SimEffCap(rawTspList.get(rawTspList.size()-1).getDate(), horizonEnd, rawTspList.get(rawTspList.size()-1).getNewCap()));
			}
		}
	}
	
	/**
	 * Komfort-Funktion. Erzeugt eine Liste ohne die Einträge, die vollständig außerhalb des Start/Ende-Bereichs
	 * liegen. Die Reihenfolge bleibt erhalten.
	 * 
	 * @param unprocessedList	Liste der Kapazitätseinträge
	 * @param startMilli		Beginn des Bereichs
	 * @param endeMilli			Ende des Bereichs
	 * @return List<AbSimCapDaten>
	 */
	private List<AbSimCapDaten> deleteCaplistHorizon(List<AbSimCapDaten> unprocessedList, long startMilli, long endeMilli) {
		List<AbSimCapDaten> liste = new ArrayList<AbSimCapDaten>();
		
		for (Iterator<AbSimCapDaten> i = unprocessedList.iterator(); i.hasNext();) {
			AbSimCapDaten capD = i.next();
			// An entry is kept if it overlaps the open range (startMilli, endeMilli). An entry
			// that only touches a boundary is dropped.
			if (capD.getEnde() > startMilli && capD.getStart() < endeMilli) {
				liste.add(capD);
			}
		}
		return liste;
	}
	
	/**
	 * Komfort-Funktion. Erzeugt aus den Kapazitätseinträgen eine Liste der Kapazitätswechsel, begrenzt auf den
	 * Bereich Start/Ende. Die übergebene <code>List</code> wird als aufsteigend sortiert vorausgesetzt.
	 * 
	 * @param		inputList - Kapazitätseinträge im Bereich
	 * @param		startMilli - Beginn des Bereichs
	 * @param		endeMilli - Ende des Bereichs
	 * @param		currentCap - Kapazität der Ressource außerhalb der Einträge
	 * @return		<code>List<SimEffCapDaten></code> - Liste der Kapazitätswechsel
	 */
	private List<SimEffCapDaten> createSimEffCapDaten(List<AbSimCapDaten> inputList, long startMilli, long endeMilli, int currentCap) {
		List<SimEffCapDaten> newList = new ArrayList<SimEffCapDaten>();
		List<SimEffCapDaten> verwSimRessTermListe = new ArrayList<SimEffCapDaten>();

		for (Iterator<AbSimCapDaten> i = inputList.iterator(); i.hasNext();) {
			AbSimCapDaten simCap = i.next();
			// Each entry yields two change points: at its start from currentCap to its cap, and at
			// its end back to currentCap. For example, [10, 20) with cap 3 and base 1 gives (10,
			// 1→3) and (20, 3→1).
			verwSimRessTermListe.add(new SimEffCapDaten(simCap.getStart(), currentCap, simCap.getCap()));
			verwSimRessTermListe.add(new SimEffCapDaten(simCap.getEnde(), simCap.getCap(), currentCap));
		}
		// Randpunkte auf den Bereich begrenzen:
		if (((SimEffCapDaten) verwSimRessTermListe.get(0)).getDate() < startMilli)
			((SimEffCapDaten) verwSimRessTermListe.get(0)).setDate(startMilli);
		if (((SimEffCapDaten) verwSimRessTermListe.get(verwSimRessTermListe.size() - 1)).getDate() > endeMilli)
			((SimEffCapDaten) verwSimRessTermListe.get(verwSimRessTermListe.size() - 1)).setDate(endeMilli);
			
		newList.add((SimEffCapDaten)verwSimRessTermListe.get(0));
		for (int lauf = 1; lauf < verwSimRessTermListe.size(); lauf++) {
			// Points with equal dates are merged, and the later newCap wins. Back-to-back entries
			// [10, 20) and [20, 30) thus become one change at 20 to the second capacity.
			if ( ((SimEffCapDaten)verwSimRessTermListe.get(lauf)).getDate() == 
				(newList.get(newList.size()-1)).getDate() ) {
				(newList.get(newList.size()-1)).setNewCap( (((SimEffCapDaten)verwSimRessTermListe.get(lauf)).getNewCap()) );
			} else {
				newList.add((SimEffCapDaten)verwSimRessTermListe.get(lauf));
			}
		}
		// Wechsel auf den Bereichsgrenzen selbst entfernen:
		if ((newList.get(newList.size()-1)).getDate() >= endeMilli)
			newList.remove(newList.size()-1);
		if (newList.size() > 0) {
			// dann und nur dann, wenn potentiell start-date Werte existieren:
			if ((newList.get(0)).getDate() <= startMilli)
				newList.remove(0);
		}
		return newList;
	}
	
	// Innere Klasse für einen Kapazitätswechsel innerhalb des Horizonts
	class SimEffCapDaten {
		long date = 0;
		int oldCap = 0;
		int newCap = 0;

		public SimEffCapDaten(long date2, int oldCapE, int newCapE) {
			this.date = date2;
			this.oldCap = oldCapE;
			this.newCap = newCapE;
		}

		/**
		 * @return the date
		 */
		public long getDate() {
			return date;
		}

		/**
		 * @param date the date to set
		 */
		public void setDate(long date) {
			this.date = date;
		}

		/**
		 * @return the oldCap
		 */
		public int getOldCap() {
			return oldCap;
		}

		/**
		 * @param oldCap the oldCap to set
		 */
		public void setOldCap(int oldCap) {
			this.oldCap = oldCap;
		}

		/**
		 * @return the newCap
		 */
		public int getNewCap() {
			return newCap;
		}

		/**
		 * @param newCap the newCap to set
		 */
		public void setNewCap(int newCap) {
			this.newCap = newCap;
		}
	}
}
