/*
 * Builds the data behind a simulation overview window. run first calls getTloAgAll on cached agent
 * data for each work step whose total end is 0. It then runs up to seven analyses; each one is on
 * unless its setting is present and not "1". Each analysis reads static model caches and makes one
 * record per order, order position, procurement or resource, with a lateness, buffer or overload
 * figure and a toBeShown flag. It sorts the records with the shared comparator and keeps the first
 * N in that type's static cache, building a Daten object for each. Finally a
 * SimOverviewActionWindow is opened for the stored action.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.overview.SimOverviewAction;
import de.talrarel.simviewer.subview.overview.SimOverviewActionWindow;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckDaten;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyDaten;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuDaten;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBeDaten;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvDaten;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaDaten;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvDaten;
import de.talrarel.simviewer.views.eff.SimEffAuslastung;
import de.talrarel.simviewer.views.eff.SimEffCORess;
import de.talrarel.simviewer.views.eff.SimView_eff;
import de.talrarel.simviewer.views.eng.SimEngAORessFragment;
import de.talrarel.simviewer.views.eng.SimEngEngpass;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All analyses read and write static caches, so the instance itself holds nothing except the
 * action it passes on to the window.
 */
public class SimOverviewDataReader implements Runnable {
	/**
	 * Passed unchanged to the SimOverviewActionWindow created at the end of run. It is not read
	 * anywhere else in this class.
	 */
	private SimOverviewAction overviewAction = null;
	
	public SimOverviewDataReader(SimOverviewAction overviewAction) {
		this.overviewAction = overviewAction;
	}

	/**
	 * Does everything in one pass on whatever thread calls it. The window is created only after
	 * every enabled analysis has refilled its caches. A disabled analysis never calls its read
	 * method, so its caches keep whatever an earlier run left in them.
	 */
	public void run() {
		// The busy state is reset only at the end of run. If an analysis throws, the exception
		// propagates and the busy state stays shown.
		SimV.getFrame().getFrame().showBusy();
		
		// Zunächst die Verknüpfung von Zerlegungen und Agenten herstellen, falls noch nicht vorgenommen ...
		for (String id : AbSimAuDaten.getCache().keySet()) {
			AbSimAuDaten auDaten = AbSimAuDaten.getCache().get(id);
			for (Integer agNr : auDaten.getAgMap().keySet()) {
				AbSimAgDaten agDaten = auDaten.getAgMap().get(agNr);
				if (agDaten.getGesamtEnde() == 0) {
					SimAgDaten simAgDaten = (SimAgDaten)SimAgDaten.getCache().get(agDaten.getId());
					if (simAgDaten != null) {
						simAgDaten.getTloAgAll();
					}
				}
			}
		}
		
		/*******************************************************************
		 * Fertigungsverspätung FV (geplant)
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV").equals("1")
		   ) {
			// Each analysis is enabled when its setting is absent or exactly "1". Any other value,
			// such as "0" or "true", disables it.
			this.readLatenessFv();
		}
		
		/*******************************************************************
		 * Verspätung AU (geplant)
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU").equals("1")
		   ) {
			this.readLatenessAu();
		}
		
		/*******************************************************************
		 * Materialverspätung BE (geplant)
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE").equals("1")
		   ) {
			this.readLatenessBe();
		}
		
		/*******************************************************************
		 * Freigabebedarf BV
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV").equals("1")
		   ) {
			this.readReleaseBv();
		}
		
		/*******************************************************************
		 * Freigabebedarf BA
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA").equals("1")
		   ) {
			this.readReleaseBa();
		}
		
		/*******************************************************************
		 * Prozentuale Kapazitätsauslastung 
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY").equals("1")
		   ) {
			this.readAuslastung();
		}
		
		/*******************************************************************
		 * Engpassleistung Verlauf über der Zeit 
		 *******************************************************************/
		if (AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK") == null ||
			AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK").equals("1")
		   ) {
			this.readBottleneck();
		}
		
		// Reached only after every enabled analysis has filled its record caches, so the window is
		// built after the data exists.
		SimV.getFrame().getFrame().showReady();
		new SimOverviewActionWindow(this.overviewAction);
	}
	
	/*******************************************************************
	 * Übersicht über die fertigungsverspäteten FV
	 *******************************************************************/
	private void readLatenessFv() {
		// Auslesen der relevanten Parameter
		int parameterThreshold = 20;
		try {
			// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
			// setting. The empty catch then keeps the default of 20 days. Every numeric setting in
			// this class is read with the same pattern and its own default.
			parameterThreshold = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_THRESHOLD"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz= Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_ANZ"));
		}
		catch(Exception e) {}
		// The filter to orders of type "BA" stays on unless the setting is exactly "0". A missing
		// setting or any other value keeps it active.
		boolean parameterNurBA = true;
		if (AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA") != null) {
			if (AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA").equals("0")) parameterNurBA = false;
		}
		
		List<SimOverviewLatenessFv> liste = new ArrayList<SimOverviewLatenessFv>();
		
		// One record per cached order. An order with getAuEnde 0 still gets a record, with
		// lateness 0 and toBeShown true.
		for (String nr : AbSimAuDaten.getCache().keySet()) {
			AbSimAuDaten abSimAuDaten = AbSimAuDaten.getCache().get(nr);
			if (parameterNurBA && !abSimAuDaten.getTyp().equals("BA")) continue;
			
			AbSimArtikelStamm auArtikel = abSimAuDaten.getAuArtikel();
			String nrBA = abSimAuDaten.getNrBA();
			long referenztermin = abSimAuDaten.getReferenzEndTermin();
			long startzeit = abSimAuDaten.getAuStart();
			long endzeit = abSimAuDaten.getAuEnde();
			
			long verspaetung = 0;
			boolean toBeShown = true;
			// Bei geplanten FV:
			if (endzeit > 0) {
				// Lateness is turned into whole days by integer division, which truncates toward
				// zero, and compared with the threshold. With the default 20, an end 25 days after
				// the reference date gives 25 >= 20, so toBeShown is false. An end 19.9 days after
				// gives 19, so the record stays shown. Ends before the reference date give
				// negative values and stay shown.
				if (((endzeit - referenztermin) / 1000 / 60 / 60 / 24) >= parameterThreshold) {
					toBeShown =  false;
				}
				// The stored lateness stays in unrounded milliseconds. The comparator sorts on
				// this value, largest first.
				verspaetung = endzeit - referenztermin;
			}
			SimOverviewLatenessFv latenessFv = new SimOverviewLatenessFv(nr, nrBA, auArtikel, referenztermin, startzeit, endzeit, verspaetung, toBeShown);
			liste.add(latenessFv);
		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());

		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Both caches are cleared before refilling. Afterwards they hold only the first
		// parameterAnz records of this run, in descending lateness. A count of 0 or less leaves
		// them empty.
		SimOverviewLatenessFv.getCache().clear();
		SimOverviewLatenessFvDaten.getCache().clear();
		
		Object oklasse = null;
		Class<?> customizableClass = null;
		try {
			// Looks up a customized replacement for SimOverviewLatenessFvDaten under key "V". Any
			// exception leaves customizableClass null, and the standard class is built instead.
			customizableClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewLatenessFvDaten");
		}
		catch(Exception e) {}
		
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewLatenessFv latenessFv = liste.get(counter);
			SimOverviewLatenessFv.getCache().put(latenessFv.getId(), latenessFv);
			
			if (customizableClass != null) { // Benutzerdefinierte Klasse
				try {
					// The customized class needs a public constructor that takes a
					// SimOverviewLatenessFv, and it must be castable to
					// SimOverviewLatenessFvDaten. If lookup, construction or cast fails, the
					// exception is swallowed and this record gets no Daten object, although it is
					// already in the SimOverviewLatenessFv cache.
					oklasse = (SimOverviewLatenessFvDaten)customizableClass.getConstructor(new Class[] {SimOverviewLatenessFv.class}).newInstance((Object)latenessFv);
				}
				catch(Exception e) {}
			}
			else {
				// Built with the record. This method keeps no reference to the new object.
				new SimOverviewLatenessFvDaten(latenessFv);
			}
		}
	}
	
	/*******************************************************************
	 * Übersicht über die fertigungsverspäteten AU
	 *******************************************************************/
	private void readLatenessAu() {
		// Auslesen der relevanten Parameter
		int parameterThreshold = 10;
		try {
			// Defaults are a threshold of 10 days and a count of 10. A missing or non-numeric
			// setting keeps them.
			parameterThreshold = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU_THRESHOLD"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz= Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU_ANZ"));
		}
		catch(Exception e) {}
		
		List<SimOverviewLatenessAu> liste = new ArrayList<SimOverviewLatenessAu>();
		
		// One record per cached customer order position, skipping positions whose customer order
		// is a blanket order. Positions without a customer order are kept, with order and customer
		// left null.
		for (String nr : AbSimKdAuPosDaten.getCache().keySet()) {
			AbSimKdAuPosDaten abSimKdAuPosDaten = AbSimKdAuPosDaten.getCache().get(nr);
			// Positionen von Rahmenaufträgen an sich nicht betrachten
			if (abSimKdAuPosDaten.getKdAu() != null &&
				abSimKdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) continue;
				
			String verwendung = abSimKdAuPosDaten.getVerwendung();
			AbSimKdAuDaten abSimKdAuDaten = abSimKdAuPosDaten.getKdAu();
			AbSimKdStamm kunde = null;
			if (abSimKdAuDaten != null) kunde = abSimKdAuPosDaten.getKdAu().getKunde();
			AbSimArtikelStamm artikel = abSimKdAuPosDaten.getArtikel();
			long referenztermin = abSimKdAuPosDaten.getReferenztermin();
			
			long startzeit = 0;
			long endzeit = 0;
			// Start is the earliest order start among the position's jobs, and end is the latest
			// order end. The first job always sets start, even to 0, and while start is 0 the next
			// job overwrites it. Example: jobs starting on days 5 and 3 and ending on days 9 and
			// 12 give start day 3 and end day 12.
			for (AbSimAuDaten auDaten : abSimKdAuPosDaten.getKdAuPosJobList()) {
				if (startzeit == 0 || (auDaten.getAuStart() < startzeit && auDaten.getAuStart() != 0)) startzeit = auDaten.getAuStart();
				if (auDaten.getAuEnde() > endzeit) endzeit = auDaten.getAuEnde();
			}
			// Procurements other than stock withdrawals can widen the span. A nonzero order date
			// moves start if it is earlier, or if start is still 0. A nonzero delivery date moves
			// end if it is later. Example: jobs from day 3 to day 12, plus a purchase ordered on
			// day 1 and delivered on day 14, give day 1 to day 14.
			for (AbSimKdAuPosMaterialDaten auPosMatDaten : abSimKdAuPosDaten.getKdAuPosMaterialMap().keySet()) {
				AbSimBeschaffDaten abSimBeschaffDaten = auPosMatDaten.getBeschaffung();
				// Beschaffungsdaten nur bei echten Beschaffungsobjekten
				if (abSimBeschaffDaten != null && !abSimBeschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
					// Startzeit (= Bestellzeitpunkt) wird nur verschoben, falls vorher 0 oder früher als alter Startzeitpunkt (von Auftragsposition bzw. Fertigungsauftrag innerhalb Rahmenauftrag)
					if (abSimBeschaffDaten.getBestelltermin() > 0 && (abSimBeschaffDaten.getBestelltermin() < startzeit || startzeit == 0)) startzeit = abSimBeschaffDaten.getBestelltermin();
					// Endzeit (= Lieferzeitpunkt) wird nur verschoben, falls später als alter Endzeitpunkt 
					if (abSimBeschaffDaten.getLiefertermin() > 0 && abSimBeschaffDaten.getLiefertermin() > endzeit) endzeit = abSimBeschaffDaten.getLiefertermin();
				}
			}
			
			
			long verspaetung = 0;
			boolean toBeShown = true;
			if (endzeit > 0) {
				// Uses the same whole-day test as readLatenessFv, against the position's reference
				// date. With the default 10, an end 4 days late stays shown and an end 12 days
				// late is hidden.
				if (((endzeit - referenztermin) / 1000 / 60 / 60 / 24) >= parameterThreshold) {
					toBeShown =  false;
				}
				verspaetung = endzeit - referenztermin;
			}
			SimOverviewLatenessAu latenessAu = new SimOverviewLatenessAu(nr, verwendung, abSimKdAuDaten, kunde, artikel, referenztermin, startzeit, endzeit, verspaetung, toBeShown);
			liste.add(latenessAu);
		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());
		
		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Cleared and refilled as in readLatenessFv, with the same fallback to the standard
		// SimOverviewLatenessAuDaten.
		SimOverviewLatenessAu.getCache().clear();
		SimOverviewLatenessAuDaten.getCache().clear();
		
		Object oklasse = null;
		Class<?> customizableClass = null;
		try {
			customizableClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewLatenessAuDaten");
		}
		catch(Exception e) {}
		
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewLatenessAu latenessAu = liste.get(counter);
			SimOverviewLatenessAu.getCache().put(latenessAu.getId(), latenessAu);
			
			if (customizableClass != null) { // Benutzerdefinierte Klasse
				try {
					oklasse = (SimOverviewLatenessAuDaten)customizableClass.getConstructor(new Class[] {SimOverviewLatenessAu.class}).newInstance((Object)latenessAu);
				}
				catch(Exception e) {}
			}
			else {
				new SimOverviewLatenessAuDaten(latenessAu);
			}
		}
	}
	
	/*******************************************************************
	 * Übersicht über die verspäteten BE
	 *******************************************************************/
	private void readLatenessBe() {
		// Auslesen der relevanten Parameter
		int parameterThreshold = 2;
		try {
			parameterThreshold = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE_THRESHOLD"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz= Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE_ANZ"));
		}
		catch(Exception e) {}
		
		List<SimOverviewLatenessBe> liste = new ArrayList<SimOverviewLatenessBe>();
		
		// Only procurements of type BESTELLUNG that have at least one linked work step (a
		// non-empty getAgList) get a record.
		for (String nr : AbSimBeschaffDaten.getCache().keySet()) {
			AbSimBeschaffDaten abSimBeschaffDaten = AbSimBeschaffDaten.getCache().get(nr);
			// Nur bei konkreten Bestellungen relevant
			if (!abSimBeschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) continue;
			// Nur bei aktiven Bestellungen relevant
			if (abSimBeschaffDaten.getAgList().size() == 0) continue;
			
			String bestellnummer = abSimBeschaffDaten.getBestellnummer();
			AbSimArtikelStamm artikel = abSimBeschaffDaten.getArtikel();
			float bestellmenge = abSimBeschaffDaten.getBestellmenge();
			long bestelltermin = abSimBeschaffDaten.getBestelltermin();
			long liefertermin = abSimBeschaffDaten.getLiefertermin();
			
			long verspaetung = 0;
			int wiederbeschaffungszeit = abSimBeschaffDaten.getWiederbeschaffungszeit();
			boolean toBeShown = true;
			// Current time rounded down to whole days since the epoch, which is midnight UTC
			// regardless of the local time zone. Results therefore change from one day to the next
			// even with unchanged data.
			long dateActual = (System.currentTimeMillis() / 1000 / 3600 / 24) * 1000 * 3600 * 24;
			// Lateness is the number of whole days from the delivery date to today, truncated
			// toward zero, stored as that many days in milliseconds. Example: a delivery date 3.5
			// days before today gives 3 days, which is >= the default threshold 2, so toBeShown is
			// false. Delivery dates still ahead give zero or negative values. A delivery date of 0
			// leaves lateness 0 and the record shown.
			if (liefertermin > 0) {
				if (((dateActual - liefertermin) / 1000 / 60 / 60 / 24) >= parameterThreshold) {
					toBeShown =  false;
				}
				verspaetung = ((dateActual - liefertermin) / 1000 / 60 / 60 / 24) * 1000 * 60 * 60 * 24;
			}
			SimOverviewLatenessBe latenessBe = new SimOverviewLatenessBe(nr, bestellnummer, artikel, bestellmenge, bestelltermin, liefertermin, verspaetung, wiederbeschaffungszeit, toBeShown);
			liste.add(latenessBe);
		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());
		
		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Sorted with the largest lateness first. The caches are then cleared and refilled with
		// the first parameterAnz records.
		SimOverviewLatenessBe.getCache().clear();
		SimOverviewLatenessBeDaten.getCache().clear();
		
		Object oklasse = null;
		Class<?> customizableClass = null;
		try {
			customizableClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewLatenessBeDaten");
		}
		catch(Exception e) {}
		
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewLatenessBe latenessBe = liste.get(counter);
			SimOverviewLatenessBe.getCache().put(latenessBe.getId(), latenessBe);
			
			if (customizableClass != null) { // Benutzerdefinierte Klasse
				try {
					oklasse = (SimOverviewLatenessBeDaten)customizableClass.getConstructor(new Class[] {SimOverviewLatenessBe.class}).newInstance((Object)latenessBe);
				}
				catch(Exception e) {}
			}
			else {
				new SimOverviewLatenessBeDaten(latenessBe);
			}
		}
	}
	
	/*******************************************************************
	 * Übersicht über die zu spät freigegebenen BV
	 *******************************************************************/
	private void readReleaseBv() {
		// Auslesen der relevanten Parameter
		int parameterThreshold = 0;
		// Defaults are a threshold of 0 days and a count of 10.
		try {
			parameterThreshold = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_THRESHOLD"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_ANZ"));
		}
		catch(Exception e) {}
		
		// The gap between delivery and first demand is added to the buffer only when this setting
		// is exactly "1". A missing setting or any other value leaves it out.
		boolean parameterPufferMitAuftraegen = false;
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN") != null &&
			AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN").equals("1")) {
			parameterPufferMitAuftraegen = true;
		}
		
		
		List<SimOverviewReleaseBv> liste = new ArrayList<SimOverviewReleaseBv>();
		
		// Only order proposals of type BESTELLVORSCHLAG that have at least one linked work step
		// get a record.
		for (String nr : AbSimBeschaffDaten.getCache().keySet()) {
			AbSimBeschaffDaten abSimBeschaffDaten = AbSimBeschaffDaten.getCache().get(nr);
			// Nur bei Bestellvorschlaegen relevant
			if (!abSimBeschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) continue;
			// Nur bei aktiven Bestellvorschlaegen relevant
			if (abSimBeschaffDaten.getAgList().size() == 0) continue;
			
			AbSimArtikelStamm artikel = abSimBeschaffDaten.getArtikel();
			float bestellmenge = abSimBeschaffDaten.getBestellmenge();
			long bestelltermin = abSimBeschaffDaten.getBestelltermin();
			long liefertermin = abSimBeschaffDaten.getLiefertermin();
			
			long earliestAgStart = 0;
			AbSimAgDaten earliestAgDaten = null;
			// Finds the work step with the smallest getGesamtStart, and earliestAgDaten follows
			// the same choice. A kept value of 0 does not block: while earliestAgStart is 0, the
			// next work step replaces it. Example: starts 0, 40, 30 give 30; starts 40, 30 also
			// give 30.
			for (AbSimAgDaten agDaten : abSimBeschaffDaten.getAgList()) {
				if (earliestAgStart != 0 && agDaten.getGesamtStart() >= earliestAgStart) continue;
				earliestAgStart = agDaten.getGesamtStart();
				earliestAgDaten = agDaten;
			}
			
			long puffer = 0;
			
			int lieferzeit = abSimBeschaffDaten.getLieferzeit();
			boolean toBeShown = true;
			
			// Today at midnight UTC, as in readLatenessBe.
			long actualDate = (System.currentTimeMillis() / 1000 / 3600 / 24) * 1000 * 3600 * 24;
			// Buffer is the number of whole days from today to the order date, truncated toward
			// zero and stored in milliseconds. A past order date gives a negative buffer. An order
			// date of 0 leaves it at 0.
			if (bestelltermin > 0) {
				puffer = ((bestelltermin - actualDate) / 1000 / 60 / 60 / 24) * 1000 * 60 * 60 * 24;
			}
			// Optionally adds the whole days between the delivery date and the earliest work-step
			// start. Example: an order date 5 days ahead, delivery on day 20 and the first work
			// step on day 23 give 5 + 3 = 8 days of buffer.
			if (parameterPufferMitAuftraegen == true) {
				puffer += ((earliestAgStart - liefertermin) / 1000 / 60 / 60 / 24) * 1000 * 60 * 60 * 24;
			}
			// The stored buffer is always a whole number of days, so with the default threshold 0
			// exactly the records with at least one full day of negative buffer get toBeShown
			// false.
			if (((puffer) / 1000 / 60 / 60 / 24) < parameterThreshold) {
				toBeShown =  false;
			}
			
			SimOverviewReleaseBv releaseBv = new SimOverviewReleaseBv(nr, artikel, bestellmenge, bestelltermin, liefertermin, earliestAgStart, earliestAgDaten, puffer, lieferzeit, toBeShown);
			liste.add(releaseBv);
		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());
		
		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Sorted with the smallest buffer first, so the kept records are those with the least
		// slack.
		SimOverviewReleaseBv.getCache().clear();
		SimOverviewReleaseBvDaten.getCache().clear();
		
		Object oklasse = null;
		Class<?> customizableClass = null;
		try {
			customizableClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewReleaseBvDaten");
		}
		catch(Exception e) {}
		
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewReleaseBv latenessBe = liste.get(counter);
			SimOverviewReleaseBv.getCache().put(latenessBe.getId(), latenessBe);
			
			if (customizableClass != null) { // Benutzerdefinierte Klasse
				try {
					oklasse = (SimOverviewReleaseBvDaten)customizableClass.getConstructor(new Class[] {SimOverviewReleaseBv.class}).newInstance((Object)latenessBe);
				}
				catch(Exception e) {}
			}
			else {
				new SimOverviewReleaseBvDaten(latenessBe);
			}
		}
	}
	
	/*******************************************************************
	 * Übersicht über die zu spät freigegebenen BA
	 *******************************************************************/
	private void readReleaseBa() {
		// Auslesen der relevanten Parameter
		int parameterThreshold = 0;
		try {
			parameterThreshold = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA_THRESHOLD"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA_ANZ"));
		}
		catch(Exception e) {}
		
		List<SimOverviewReleaseBa> liste = new ArrayList<SimOverviewReleaseBa>();
		
		// Only orders of type "FV" that have at least one work step in getAgMap get a record.
		for (String nr : AbSimAuDaten.getCache().keySet()) {
			AbSimAuDaten abSimAuDaten = AbSimAuDaten.getCache().get(nr);
			// Nur verplante freie Auftraege
			if (!abSimAuDaten.getTyp().equals("FV")) continue;
			if (abSimAuDaten.getAgMap().size() == 0) continue;
			
			AbSimArtikelStamm auArtikel = abSimAuDaten.getAuArtikel();
			float offeneMenge = abSimAuDaten.getOffeneMenge();
			long auStart = abSimAuDaten.getAuStart();
			long auEnde = abSimAuDaten.getAuEnde();
			long referenzEndTermin = abSimAuDaten.getReferenzEndTermin();
			
			long puffer = 0;
			
			boolean toBeShown = true;
			// Today at midnight UTC.
			long actualDate = (System.currentTimeMillis() / 1000 / 3600 / 24) * 1000 * 3600 * 24;
			// Buffer is the raw time from today's midnight to the order start, in unrounded
			// milliseconds. Only the threshold test uses whole days, truncated toward zero.
			// Example: a start 12 hours before midnight gives -0.5, truncated to 0, which is not
			// below the default 0, so the record stays shown. A start 36 hours before gives -1 and
			// is hidden. An order start of 0 leaves the buffer 0 and the record shown.
			if (auStart > 0) {
				if (((auStart - actualDate) / 1000 / 60 / 60 / 24) < parameterThreshold) {
					toBeShown =  false;
				}
				puffer = auStart - actualDate;
			}
			
			SimOverviewReleaseBa releaseBa = new SimOverviewReleaseBa(nr, auArtikel, offeneMenge, auStart, auEnde, referenzEndTermin, puffer, toBeShown);
			liste.add(releaseBa);
		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());
		
		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Sorted with the smallest buffer first, then the first parameterAnz records are kept.
		SimOverviewReleaseBa.getCache().clear();
		SimOverviewReleaseBaDaten.getCache().clear();
		
		Object oklasse = null;
		Class<?> customizableClass = null;
		try {
			customizableClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewReleaseBaDaten");
		}
		catch(Exception e) {}
		
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewReleaseBa latenessBa = liste.get(counter);
			SimOverviewReleaseBa.getCache().put(latenessBa.getId(), latenessBa);
			
			if (customizableClass != null) { // Benutzerdefinierte Klasse
				try {
					oklasse = (SimOverviewReleaseBaDaten)customizableClass.getConstructor(new Class[] {SimOverviewReleaseBa.class}).newInstance((Object)latenessBa);
				}
				catch(Exception e) {}
			}
			else {
				new SimOverviewReleaseBaDaten(latenessBa);
			}
		}
	}
	
	/*******************************************************************
	 * Übersicht über mehrtägig überlastete Ressourcengruppen
	 *******************************************************************/
	private void readAuslastung() {
		// Auslesen der relevanten Parameter
		float parameterThreshold = 90.0f;
		// Threshold and length are parsed in one try block. If the threshold setting is missing or
		// invalid, the length setting is never read and stays at 2. If only the length fails, the
		// parsed threshold is kept. The length counts weeks.
		int parameterLength = 2;
		try {
			parameterThreshold = Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY_THRESHOLD"));
			parameterLength = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY_LENGTH"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY_ANZ"));
		}
		catch(Exception e) {}
		
		List<SimOverviewEfficiency> liste = new ArrayList<SimOverviewEfficiency>();
		
		for (String nr : AbSimRSDaten.getCache().keySet()) {
			AbSimRSDaten abSimRSDaten = AbSimRSDaten.getCache().get(nr);
			// Only resources for which isFeinplanen is true are evaluated.
			if (!abSimRSDaten.isFeinplanen()) continue;
			
			// Auslastung je Ressource der Ressourcengruppe über der Zeit
			SimEffAuslastung.setStartHorizont(SimBasic.getActualDataset("V").getStartHorizont("eff"));
			SimEffAuslastung.setEndeHorizont(SimBasic.getActualDataset("V").getEndeHorizont("eff"));
			// The two static horizon setters above run with the "eff" horizon of dataset "V"
			// before each instance is built. getRessEffCO then returns the resource's capacity
			// fragments at monthly discretization (MONAT).
			SimEffAuslastung effAuslastung = new SimEffAuslastung(abSimRSDaten);
			List<SimEffCORess> ressEff = effAuslastung.getRessEffCO(SimView_eff.Diskretisierung.MONAT);
			
			// startTmp, endTmp and valueTmp describe the currently open run of adjoining
			// qualifying fragments, and startTmp 0 means no run is open. The other values add up
			// over all closed runs. The three lists collect one start, end and rounded value per
			// run.
			long startTmp = 0;
			long endTmp = 0;
			float valueTmp = 0;
			long earliestStart = 0;
			long latestEnd = 0;
			long plannedTotalTime = 0;
			float valueEfficiency = 0;
			List<Long> timesStart = new ArrayList<Long>();
			List<Long> timesEnd = new ArrayList<Long>();
			List<Float> timesValue = new ArrayList<Float>();

			for (int i=0; i < ressEff.size(); i++) {
				SimEffCORess ressTmp = ressEff.get(i);
				// Zeitraum berücksichtigen
				if (!(ressTmp.getCap() >= parameterThreshold)) continue;
				
				// A fragment qualifies only when its cap is at or above the threshold; the negated
				// test also skips NaN. The first qualifying fragment opens a run. Each later one
				// either extends the open run or closes it and opens a new one.
				if (startTmp == 0) {
					startTmp = ressTmp.getTimeSpan().getStartTime();
					endTmp = ressTmp.getTimeSpan().getEndTime();
					valueTmp = ressTmp.getCap();
				}
				else {
					// A fragment starting exactly at the run's end extends the run, and the run
					// value becomes the time-weighted mean of the old value and the fragment
					// value. Example: a 10-day run at 95 extended by 20 days at 100 gives factor
					// 10/30, so 95/3 + 200/3 = 98.33.
					if (ressTmp.getTimeSpan().getStartTime() == endTmp) {
						double factor = (double)(endTmp - startTmp) / (double)(endTmp - startTmp + ressTmp.getTimeSpan().getEndTime() - ressTmp.getTimeSpan().getStartTime()); 
						valueTmp = (float)(factor * (double)valueTmp + (1 - factor) * (double)ressTmp.getCap());
						endTmp = ressTmp.getTimeSpan().getEndTime();
					}
					else {
						// Any other start closes the open run: its duration is added to the
						// totals, and the overall value is updated as a running time-weighted
						// mean. Example: a first run of 3 days at 96 gives 96, since d1 is 0. A
						// second run of 1 day at 100 then gives 0.75 * 96 + 0.25 * 100 = 97.
						long time = endTmp - startTmp;
						
						// earliestStart keeps the start of the first closed run; latestEnd keeps
						// the largest run end seen.
						if (earliestStart == 0) earliestStart = startTmp;
						if (endTmp > latestEnd) latestEnd = endTmp;
						// Kapazitätsmittelwert ...
						double d1 = plannedTotalTime;
						double d2 = time;
						valueEfficiency = (float)((d1 / (d1 + d2)) * valueEfficiency + (d2 / (d1 + d2)) * valueTmp);
						// Gesamtdauer berücksichtigen
						plannedTotalTime += time;
						
						// Nachkomma auf zwei Stellen runden ...
						DecimalFormat df = new DecimalFormat("#0.00");
						// DecimalFormat follows the default locale, which may write a comma as the
						// decimal separator. Replacing it with a dot lets Float.parseFloat read
						// the text. Example: 98.333 becomes "98,33" or "98.33", then 98.33.
						float roundValueTmp = Float.parseFloat(df.format(valueTmp).replace(",", "."));

						// Zeitspanne/Kapazität für das Gesamt-Diagramm speichern ...
						timesStart.add(startTmp);
						timesEnd.add(endTmp);
						timesValue.add(roundValueTmp);
						
						// The current fragment opens the next run.
						startTmp = ressTmp.getTimeSpan().getStartTime();
						endTmp = ressTmp.getTimeSpan().getEndTime();
						valueTmp = ressTmp.getCap();
					}
				}
			}
			// After the last fragment, the open run is closed the same way. A resource with no
			// qualifying fragment produces no record at all.
			if (startTmp != 0) {
				long time = endTmp - startTmp;
				
				if (earliestStart == 0) earliestStart = startTmp;
				if (endTmp > latestEnd) latestEnd = endTmp;
				// Kapazitätsmittelwert ...
				double d1 = plannedTotalTime;
				double d2 = time;
				valueEfficiency = (float)((d1 / (d1 + d2)) * valueEfficiency + (d2 / (d1 + d2)) * valueTmp);
				// Gesamtdauer berücksichtigen
				plannedTotalTime += time;
				boolean toBeShown = false;
				// toBeShown is true only when the total qualifying time is shorter than
				// parameterLength weeks. With the default 2, 10 days gives true and 20 days gives
				// false. The 1000L literal keeps the product in long arithmetic.
				if (plannedTotalTime < parameterLength * 1000L * 60 * 60 * 24 * 7) toBeShown = true;
				
				// Nachkomma auf zwei Stellen runden ...
				DecimalFormat df = new DecimalFormat("#0.00");
				float roundValueTmp = Float.parseFloat(df.format(valueTmp).replace(",", "."));
				
				// Zeitspanne/Kapazität für das Gesamt-Diagramm speichern ...
				timesStart.add(startTmp);
				timesEnd.add(endTmp);
				timesValue.add(roundValueTmp);
				
				SimOverviewEfficiency efficiency = new SimOverviewEfficiency(nr, abSimRSDaten, earliestStart, latestEnd, plannedTotalTime, valueEfficiency, timesStart, timesEnd, timesValue, toBeShown);
				liste.add(efficiency);
			}
			
		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());
		
		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Sorted by getDauer, largest first. No customized class is looked up here: the standard
		// SimOverviewEfficiencyDaten is always built for each kept record.
		SimOverviewEfficiency.getCache().clear();
		SimOverviewEfficiencyDaten.getCache().clear();
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewEfficiency efficiency = liste.get(counter);
			SimOverviewEfficiency.getCache().put(efficiency.getId(), efficiency);
			
			new SimOverviewEfficiencyDaten(efficiency);
		}
	}
	
	/*******************************************************************
	 * Übersicht über mehrtägig überlastete Ressourcen (mit Engpass)
	 *******************************************************************/
	private void readBottleneck() {
		// Auslesen der relevanten Parameter
		float parameterThreshold = 10.0f;
		// Parsed in one block as in readAuslastung, so a bad threshold also leaves the length at
		// its default. Here the length counts days, and the threshold is compared with each
		// fragment's getIntValue.
		int parameterLength = 7;
		try {
			parameterThreshold = Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK_THRESHOLD"));
			parameterLength = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK_LENGTH"));
		}
		catch(Exception e) {}
		int parameterAnz = 10;
		try {
			parameterAnz = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK_ANZ"));
		}
		catch(Exception e) {}
		
		List<SimOverviewBottleneck> liste = new ArrayList<SimOverviewBottleneck>();

		// Every cached resource is evaluated, with no isFeinplanen filter. The fragments come from
		// the resource's bottleneck data via SimEngEngpass.
		for (String nr : AbSimRSDaten.getCache().keySet()) {
			AbSimRSDaten abSimRSDaten = AbSimRSDaten.getCache().get(nr);

			// Engpassressource
			SimEngEngpass engpass = new SimEngEngpass(abSimRSDaten);
			List<SimEngAORessFragment> bottleneck = engpass.getRessEngpass().getFragments();

			long startTmp = 0;
			long endTmp = 0;
			float valueTmp = 0;
			long earliestStart = 0;
			long latestEnd = 0;
			long plannedTotalTime = 0;
			float valueEfficiency = 0;
			List<Long> timesStart = new ArrayList<Long>();
			List<Long> timesEnd = new ArrayList<Long>();
			List<Float> timesValue = new ArrayList<Float>();

			// Run opening, merging of adjoining fragments, time weighting, rounding and list
			// filling mirror readAuslastung step by step, using getStartTime, getEndTime and
			// getIntValue.
			for (int i=0; i < bottleneck.size(); i++) {
				SimEngAORessFragment ressTmp = bottleneck.get(i);
				// Zeitraum berücksichtigen
				if (!(ressTmp.getIntValue() >= parameterThreshold)) continue;

				if (startTmp == 0) {
					startTmp = ressTmp.getStartTime();
					endTmp = ressTmp.getEndTime();
					valueTmp = ressTmp.getIntValue();
				}
				else {
					// Adjoining means the fragment starts exactly at endTmp. Example: a 2-day run
					// at 20 followed directly by 2 days at 30 becomes one 4-day run at 25.
					if (ressTmp.getStartTime() == endTmp) {
						double factor = (double)(endTmp - startTmp) / (double)(endTmp - startTmp + ressTmp.getEndTime() - ressTmp.getStartTime()); 
						valueTmp = (float)(factor * (double)valueTmp + (1 - factor) * (double)ressTmp.getIntValue());
						endTmp = ressTmp.getEndTime();
					}
					else {
						long time = endTmp - startTmp;

						if (earliestStart == 0) earliestStart = startTmp;
						if (endTmp > latestEnd) latestEnd = endTmp;
						// Kapazitätsmittelwert ...
						double d1 = plannedTotalTime;
						double d2 = time;
						valueEfficiency = (float)((d1 / (d1 + d2)) * valueEfficiency + (d2 / (d1 + d2)) * valueTmp);
						// Gesamtdauer berücksichtigen
						plannedTotalTime += time;
						
						// Nachkomma auf zwei Stellen runden ...
						DecimalFormat df = new DecimalFormat("#0.00");
						float roundValueTmp = Float.parseFloat(df.format(valueTmp).replace(",", "."));

						// Zeitspanne/Kapazität für das Gesamt-Diagramm speichern ...
						timesStart.add(startTmp);
						timesEnd.add(endTmp);
						timesValue.add(roundValueTmp);

						startTmp = ressTmp.getStartTime();
						endTmp = ressTmp.getEndTime();
						valueTmp = ressTmp.getIntValue();
					}
				}
			}
			if (startTmp != 0) {
				long time = endTmp - startTmp;

				if (earliestStart == 0) earliestStart = startTmp;
				if (endTmp > latestEnd) latestEnd = endTmp;
				// Kapazitätsmittelwert ...
				double d1 = plannedTotalTime;
				double d2 = time;
				valueEfficiency = (float)((d1 / (d1 + d2)) * valueEfficiency + (d2 / (d1 + d2)) * valueTmp);
				// Gesamtdauer berücksichtigen
				plannedTotalTime += time;
				boolean toBeShown = false;
				// toBeShown is true only when the total time at or above the threshold is shorter
				// than parameterLength days. With the default 7, 5 days gives true and 8 days
				// gives false.
				if (plannedTotalTime < parameterLength * 1000L * 60 * 60 * 24) toBeShown = true;
				
				// Nachkomma auf zwei Stellen runden ...
				DecimalFormat df = new DecimalFormat("#0.00");
				float roundValueTmp = Float.parseFloat(df.format(valueTmp).replace(",", "."));
				
				// Zeitspanne/Kapazität für das Gesamt-Diagramm speichern ...
				timesStart.add(startTmp);
				timesEnd.add(endTmp);
				timesValue.add(roundValueTmp);

				SimOverviewBottleneck efficiency = new SimOverviewBottleneck(nr, abSimRSDaten, earliestStart, latestEnd, plannedTotalTime, valueEfficiency, timesStart, timesEnd, timesValue, toBeShown);
				liste.add(efficiency);
			}

		}
		
		// Liste sortieren
		Collections.sort(liste, new SimOverviewDataReaderComparator());
		
		// Nur die ersten <parameterAnz> Eintraege speichern
		int counter = 0;
		// Cleared and refilled with the first parameterAnz records, longest getDauer first, always
		// using the standard SimOverviewBottleneckDaten.
		SimOverviewBottleneck.getCache().clear();
		SimOverviewBottleneckDaten.getCache().clear();
		for (; counter < parameterAnz && counter < liste.size(); counter++) {
			SimOverviewBottleneck bottleneck = liste.get(counter);
			SimOverviewBottleneck.getCache().put(bottleneck.getId(), bottleneck);
			
			new SimOverviewBottleneckDaten(bottleneck);
		}
	}
	
	/**
	 * Chooses the sort key from the type of o1 and casts o2 to the same type. Each list sorted in
	 * this class holds only one type, so the cast matches. Types not listed compare as equal, and
	 * Collections.sort is stable, so such lists keep their order.
	 */
	class SimOverviewDataReaderComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			// Lateness records put larger lateness first, so the most delayed items survive the
			// count cut-off. Equal values return 0.
			if (o1 instanceof SimOverviewLatenessFv) {
				SimOverviewLatenessFv okey1 = (SimOverviewLatenessFv)o1;
				SimOverviewLatenessFv okey2 = (SimOverviewLatenessFv)o2;
				if (okey1.getVerspaetung() > okey2.getVerspaetung()) {
		            return -1;
		        } else if (okey1.getVerspaetung() < okey2.getVerspaetung()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			if (o1 instanceof SimOverviewLatenessAu) {
				SimOverviewLatenessAu okey1 = (SimOverviewLatenessAu)o1;
				SimOverviewLatenessAu okey2 = (SimOverviewLatenessAu)o2;
				if (okey1.getVerspaetung() > okey2.getVerspaetung()) {
		            return -1;
		        } else if (okey1.getVerspaetung() < okey2.getVerspaetung()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			if (o1 instanceof SimOverviewLatenessBe) {
				SimOverviewLatenessBe okey1 = (SimOverviewLatenessBe)o1;
				SimOverviewLatenessBe okey2 = (SimOverviewLatenessBe)o2;
				if (okey1.getVerspaetung() > okey2.getVerspaetung()) {
		            return -1;
		        } else if (okey1.getVerspaetung() < okey2.getVerspaetung()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			// Release records put the smaller buffer first, including negative buffers before
			// positive ones.
			if (o1 instanceof SimOverviewReleaseBv) {
				SimOverviewReleaseBv okey1 = (SimOverviewReleaseBv)o1;
				SimOverviewReleaseBv okey2 = (SimOverviewReleaseBv)o2;
				if (okey1.getPuffer() < okey2.getPuffer()) {
		            return -1;
		        } else if (okey1.getPuffer() > okey2.getPuffer()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			if (o1 instanceof SimOverviewReleaseBa) {
				SimOverviewReleaseBa okey1 = (SimOverviewReleaseBa)o1;
				SimOverviewReleaseBa okey2 = (SimOverviewReleaseBa)o2;
				if (okey1.getPuffer() < okey2.getPuffer()) {
		            return -1;
		        } else if (okey1.getPuffer() > okey2.getPuffer()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			// Efficiency and bottleneck records put the longer getDauer first.
			if (o1 instanceof SimOverviewEfficiency) {
				SimOverviewEfficiency okey1 = (SimOverviewEfficiency)o1;
				SimOverviewEfficiency okey2 = (SimOverviewEfficiency)o2;
				if (okey1.getDauer() > okey2.getDauer()) {
		            return -1;
		        } else if (okey1.getDauer() < okey2.getDauer()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			if (o1 instanceof SimOverviewBottleneck) {
				SimOverviewBottleneck okey1 = (SimOverviewBottleneck)o1;
				SimOverviewBottleneck okey2 = (SimOverviewBottleneck)o2;
				if (okey1.getDauer() > okey2.getDauer()) {
		            return -1;
		        } else if (okey1.getDauer() < okey2.getDauer()) {
		            return +1;
		        } else {
		        	return 0;
		        }
			}
			// Any other type counts as equal.
			return 0;
		}
	}
}
