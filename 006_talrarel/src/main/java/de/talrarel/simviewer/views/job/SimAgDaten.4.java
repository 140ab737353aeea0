package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorNumber;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment.FragmentTyp;
import de.talrarel.simviewer.views.res.SimRSDaten;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SimClassNameAlias("SimAgDaten")
public class SimAgDaten implements ISimModulGuiObject {

	/**
	 * Shared by all instances and keyed by the operation id; lastOverlapAg reads it to reach the
	 * GUI object of another operation.
	 */
	private static final Map<String, SimAgDaten> cache =
		new HashMap<String, SimAgDaten>();

	private AbSimAgDaten ag = null;

	private SimJobAOAg tloAgAll = null;

	/**
	 * Running end point that getTlosBackward moves back as it places time; createTlosBackward
	 * reads it between the steps.
	 */
	private long tempEnde = 0L;

	class SimOffTimeIntervall {
		private SimTimestamp off = null;
		private SimTimestamp on = null;
		public SimOffTimeIntervall(SimTimestamp off, SimTimestamp on)
		{
			this.off = off;
			this.on = on;
		}
	} // -- Ende class SimOffTimeIntervall

	/**
	 * Orders intervals by off time, then by on time, so merging can scan them once from the start.
	 */
	class SimOffTimeIntervallComparator implements Comparator<SimOffTimeIntervall>{

		public SimOffTimeIntervallComparator() {} //-- Ende SimOffTimeIntervallComparator

		public int compare(
			SimOffTimeIntervall tO1,
			SimOffTimeIntervall tO2)
		{
			if (tO1.off.getTimestamp() < tO2.off.getTimestamp())
				return -1;
			else
			if (tO1.off.getTimestamp() > tO2.off.getTimestamp())
				return 1;
			else
			if (tO1.on.getTimestamp() < tO2.on.getTimestamp())
				return -1;
			else
			if (tO1.on.getTimestamp() > tO2.on.getTimestamp())
				return 1;
			else
				return 0;
		} //-- Ende compare
	}//-- Ende class SimOffTimeIntervallComparator

	@Override
	public String getTitel()
	{
		return ag.getSimKey();
	} //-- Ende getTitel


	/**
	 * Neuerstellung aller TLOs eines Auftrags
	 * @param rSTimeAgMax Endzeitpunkt, von dem aus rueckwaerts geplant wird
	 * @param updateAgStart Angabe, ob der Arbeitsgang als geaendert gemeldet wird
	 * @param calcTl Angabe, ob die Transportloszeit in die Rueckwaertsrechnung eingeht
	 */
	public synchronized void createTlosBackward(
		long rSTimeAgMax,
		boolean updateAgStart,
		boolean calcTl)
	{
		//-- Alle Fragmente loeschen
		tloAgAll.getFragments().clear();

		// The given end is stored as the end with or without transport time, depending on whether
		// transport time is planned backwards here.
		if (calcTl)
			ag.setGesamtEnde(rSTimeAgMax);
		else
			ag.setGesamtEndeOhneTL(rSTimeAgMax);

		//-- Ruestumlaufzeit = 0
		ag.setUmruest(0);

		ag.updateOffeneZeitLgrad(SimV.getLicenseType().name());

		long tempAgEnde = rSTimeAgMax;

		//-- Neue Zeiten belegen --//
		if (tempAgEnde > 0L) {

			//-- Ende merken
			tempEnde = tempAgEnde;

			//-- Ruest-, Bearbeitungs- und Transportlosumlaufzeit bestimmen --//
			//-- Alle Zeiten in Millisekunden --//
			long ruest_ms			= ag.getRuest()*1000L;
			// Seconds are converted to milliseconds; setup time is taken out of the open time
			// because it is placed separately after the work.
			long offeneZeit_ms	= ag.getOffeneZeit()*1000L;

			if (ruest_ms > 0L)
				offeneZeit_ms = offeneZeit_ms-ruest_ms;

			long TLZeit_ms = 0;
			if (calcTl)
			{
				// With overlap code "A", only transport time beyond the open time counts; e.g. TL
				// 600 s and open 400 s give 200000 ms.
				if ((ag.getTlZeit() > 0) &&
					 (!ag.getUeKennz().equals("A") || ag.getTlZeit() > ag.getOffeneZeit()))
				{
					TLZeit_ms = ag.getTlZeit()*1000L;
					if (ag.getUeKennz().equals("A"))
						TLZeit_ms = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
				}
			}

			long minGesamtEnde = 0L;
			Map<AbSimAgDatenSplit, ?> ttList = ag.getAgSplitMap();

			for (AbSimAgDatenSplit agSplit : ttList.keySet())
			{
				// Each split starts from the current tempEnde, which the previous getTlosBackward
				// call moved back, so splits follow one another backwards in time.
				long tempAgEnde2 = tempEnde;

				//-- Ueberschuessige Transportloszeit verteilen --//
				if (TLZeit_ms > 0L)
					TLZeit_ms = getTlosBackward(agSplit,
															  tempAgEnde2,
															  TLZeit_ms,
															  FragmentTyp.TL);

				//-- GesamtEnde ohne TL bestimmen und merken --//
				if (minGesamtEnde == 0L && TLZeit_ms == 0L)
					minGesamtEnde = tempEnde;

				tempAgEnde2 = tempEnde;

				//-- Offene Zeit splitten --//
				if (offeneZeit_ms > 0L) {

					//-- L-Grad beachten --//
					if (ag.isWithLgrad())
						offeneZeit_ms = getNewActivTime(agSplit,
																  offeneZeit_ms);

					//-- Ueberschuessige Bearbeitungszeit verteilen --//
					offeneZeit_ms = getTlosBackward(agSplit,
															  tempAgEnde2,
															  offeneZeit_ms,
															  FragmentTyp.WORK);
				} //-- Ende if (offeneZeit_ms > 0L)

				tempAgEnde2 = tempEnde;

				//-- Ruestzeit verteilen --//
				if (ruest_ms > 0L) {

					//-- Ueberschuessige Ruestzeit verteilen --//
					ruest_ms = getTlosBackward(agSplit, tempAgEnde2, ruest_ms, FragmentTyp.RUEST);

				} //-- Ende if (ruest_ms > 0L)

			} //-- Ende for (AbSimAgDatenSplit agSplit : ttList.keySet())

			//-- Gesamtzeiten setzen --//
			ag.setGesamtEndeOhneTL(minGesamtEnde);

			// tempEnde now holds the earliest point reached after transport, work and setup were
			// placed.
			ag.setGesamtStart(tempEnde);

			//-- Ueberschneidungen auswerten --//
			postProcessOverlap();

			//-- Gesamtstart nachtraeglich ggf. bestimmen --//
			tempAgEnde = minGesamtEnde;
			tempEnde = minGesamtEnde;

			// Without backward TL planning, the transport time is placed forwards from the end
			// without TL via getTlos.
			long timeToSplit = 0L;

			//-- Offene TL-Zeit auf Auftragssplits verteilen --//
			if (!calcTl)
			{
				//-- (Restliche) Transportloszeit bestimmen --//
				if ((ag.getTlZeit() > 0) &&
					 (!ag.getUeKennz().equals("A") || ag.getTlZeit() > ag.getOffeneZeit()))
				{
					timeToSplit = ag.getTlZeit()*1000L;
					if (ag.getUeKennz().equals("A"))
						timeToSplit = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
				}

				//-- TL-Zeit auf die Splits verteilen --//
				for (AbSimAgDatenSplit agSplit : ttList.keySet()) {

					//-- Ueberschuessige Transportloszeit auf Splits verteilen --//
					if (timeToSplit > 0L)
						timeToSplit = getTlos(agSplit, minGesamtEnde,
																timeToSplit, FragmentTyp.TL);
				} //-- Ende for (AbSimAgDatenSplit agSplit : ttList.keySet())
			} //-- Ende if (!calcTl)

			//-- Gesamtende korrekt belegen --//
			ag.setGesamtEnde(tempEnde);

			// When fragments exist, start and end are taken from the sorted fragments, replacing
			// the values set above.
			if (tloAgAll.getFragments().size() > 0)
			{
				Collections.sort(tloAgAll.getFragments(),
									  new SimTimestampComparator(false, false, true));

				ag.setGesamtStart(((SimJobAOAgFragment) tloAgAll.getFragments().get(0)).getStartTime());
				ag.setGesamtEnde(((SimJobAOAgFragment) tloAgAll.getFragments().get(tloAgAll.getFragments().size()-1)).getEndTime());

			} //-- Ende if (tloAgAll.getFragments().size() > 0)

			//-- Timespan der GUI-Objekte auf TLOs setzen --//
   	 	tloAgAll.setTimeSpan(
				new TimeSpan(ag.getGesamtStart(), ag.getGesamtEnde()));

			// The planning horizon of dataset "V" is pushed out to cover the new end.
			SimBasic.getActualDataset("V").setEndeHorizont(null, ag.getGesamtEnde());

		} //-- Ende if (tempAgEnde > 0L)

		//-- Rueckmeldung --//
		if (rSTimeAgMax > 0L) {

			//-- Mindeststarttermin fuer Rueckwaertsplanung ist der Gesamtstart
			ag.setManStart(ag.getGesamtStart());

			if (updateAgStart) {

				//-- Geaenderten Arbeitsgang melden
				updateAg(true);
			}

			// Each resource of the operation is looked up in the resource cache and its capacities
			// rebuilt; a resource missing from the cache fails here.
			for (AbSimRSDaten abSimRSDaten : ag.getRessList())
			{
				SimRSDaten resource =
					(SimRSDaten) SimRSDaten.getCache().get(abSimRSDaten.getId());

				resource.createSimRessKapazitaeten();
			}
		} //-- Ende if (rSTimeAgMax > 0L)

	} //-- Ende createTlosBackward


	/**
	 * Verteilt Umruest-, Bearbeitungs- und Transportlosumlaufzeit auf Taktkalenderzeiten des ueber agSplit spezifizierten Auftrags
	 * @param agSplit Auftragssplit
	 * @param tempAgEnde Ende, von dem aus rueckwaerts verteilt wird
	 * @param workingTime zu verteilende Zeit
	 * @param fragmentTyp Typ der anzulegenden Fragmente
	 * @return verbliebene Zeit, die sich nicht auf die Taktkalenderzeiten verteilen ließ
	 */
	private long getTlosBackward(AbSimAgDatenSplit agSplit,
                                     long tempAgEnde,
														 long workingTime,
														 FragmentTyp fragmentTyp)
	{

		//-- Auf Taktkalenderzeiten verteilen --//
		List<Long> ttList = new ArrayList<Long>();
		List<SimTimestamp> taktList = new ArrayList<SimTimestamp>();

		//-- Alle TLOs, auch Fragmente ohne Taktkalender werden bearbeitet
		if (fragmentTyp == FragmentTyp.TL)
		{
			//-- Transportlosfragmente

			if (ag.getZeitplanTL("V") != null)
			{
				taktList = ag.getZeitplanTL("V").getTspList();
			} //-- Ende if (ag.getZeitplanTL("V") != null)
		} //-- Ende if (fragmentTyp == FragmentTyp.TL)
		else
		{
			//-- Auftragsfragmente
			taktList = createTaktList(agSplit);
		}

		//-- Zuletzt gefundener off-Zeitpunkt
		SimTimestamp lastOffStamp = null;

		// With no takt calendar, or an end at or before the first calendar entry, the whole time
		// is placed in one block ending at tempAgEnde; e.g. end 10000 and 3000 ms give the pair
		// 7000..10000 and 0 is returned.
		if (taktList.size() == 0 || tempAgEnde <= taktList.get(0).getTimestamp())
		{
			ttList.add(tempAgEnde);
			ttList.add(tempAgEnde - workingTime);
			tempEnde = tempAgEnde - workingTime;

			//-- Ohne Taktkalender kann die Zeit komplett verplant werden
			workingTime = 0L;
		}
		else
		{
			// Walks the calendar backwards from its last entry and stops as soon as the time is
			// used up; calendar entries at or after tempAgEnde are skipped.
			for (int k = taktList.size()-1;
					k > -1 && workingTime > 0L;
					--k)
			{
				SimTimestamp timestamp = taktList.get(k);

				//-- Nur Zeitpunkte vor dem uebergebenen Ende beruecksichtigen
				if (timestamp.getTimestamp() < tempAgEnde)
				{
					if (lastOffStamp==null)
					{
						// An off stamp (onOff 0) before the end means the span up to it is
						// blocked, so the end moves back to that off and counting starts there on
						// the next, earlier entry.
						if (timestamp.getOnOff() == 0)
						{
							lastOffStamp = timestamp;
							// -- Auftragsende durch off ersetzen
							tempEnde = timestamp.getTimestamp();
							ttList.listIterator(ttList.size()).add(tempEnde);
						}
						else
						{
							tempEnde = tempAgEnde;
							ttList.listIterator(ttList.size()).add(tempEnde);

							// -- Hier wird bis zum on runter gezaehlt ...
							if (tempEnde - workingTime >= timestamp.getTimestamp())
							{
								tempEnde = tempEnde - workingTime;
								ttList.listIterator(ttList.size()).add(tempEnde);
								workingTime = 0L;
							}
							else
							{
								// -- Hier bleibt workingTime > 0 ...
								workingTime = workingTime - (tempEnde - timestamp.getTimestamp());
								tempEnde = timestamp.getTimestamp();
								ttList.listIterator(ttList.size()).add(tempEnde);
							}
						}
					}
					else // -- off vorhanden
					{
						// An off was seen before, so working time is counted down from that off to
						// this earlier stamp; the off is then cleared so the next entry starts a
						// new pair.
						if (lastOffStamp.getTimestamp() - workingTime >= timestamp.getTimestamp())
						{
							// -- Hier wird vom off runter gezaehlt, workingTime wird abgezogen
							tempEnde = lastOffStamp.getTimestamp() - workingTime;
							ttList.listIterator(ttList.size()).add(tempEnde);
							workingTime = 0L;
							lastOffStamp = null;
						}
						else
						{
							// -- Hier bleibt workingTime > 0 ...
							workingTime = workingTime - (lastOffStamp.getTimestamp() - timestamp.getTimestamp());
							tempEnde = timestamp.getTimestamp();
							ttList.listIterator(ttList.size()).add(tempEnde);
							lastOffStamp = null;
						}
					}
				}
			} //-- Ende for (int k = taktList.size()-1; k > -1 && workingTime > 0L; --k)
		} //-- Ende else

		// The pushed points were collected from late to early; sorting makes each consecutive pair
		// a start and an end of one fragment.
		Collections.sort(ttList);

		Long st = null;

		// Points are paired as (st, end) in order; an odd leftover point makes no fragment.
		for (Long end : ttList)
		{

			if (st == null)
			{
				st = end;
			}
			else
			{
				tloAgAll.getFragments().listIterator(tloAgAll.getFragments().size()).add(
						new SimJobAOAgFragment(st, end, fragmentTyp, tloAgAll));

				st = null;
			}
		} //-- Ende for (Long end : ttList)

		// Besides the calendar pieces, one fragment spans from the earliest to the latest point,
		// used for the view without calendars.
		if (ttList.size() > 0)
		{
			//-- Zusaetzliches Fragment ueber den gesamten errechneten Zeitraum inkl. Taktkalender anlegen
			tloAgAll.getFragmentsWithoutTimetables().listIterator(tloAgAll.getFragmentsWithoutTimetables().size()).add(
				new SimJobAOAgFragment(ttList.get(0), ttList.get(ttList.size()-1), fragmentTyp, tloAgAll));
		}

		// A value above 0 means the calendar ran out before the time was placed; the caller hands
		// it to the next split.
		return workingTime;
	} //-- Ende getTlosBackward


	/**
	 * Stellt sicher, dass aneinander grenzende Auftraege im korrekten zeitlichen Nacheinander positioniert werden
	 */
	private void postProcessOverlap()
	{
		List<AbSimAgDaten> ueA = new ArrayList<AbSimAgDaten>();

		if (ag.getAgAuftrag() != null)
		{

			AbSimAgDaten agLast = null;

			//-- Sortierte IDs durchlaufen
			for (Integer agId : ag.getAgAuftrag().getSortedAgs())
			{
				// Operations are walked in sorted order; a run of overlapping ones (code "A") is
				// closed by the next non-overlapping operation.
				AbSimAgDaten _tAg = (AbSimAgDaten) ag.getAgAuftrag().getAgMap().get(agId);

				//-- Ueberlappungen prüfen
				if (_tAg.getUeKennz().equals("A"))
					ueA.listIterator(ueA.size()).add(_tAg);
				else
				{
					if (ueA.size() > 0)
						lastOverlapAg(ueA, _tAg);

					ueA.clear();
				}

				agLast = _tAg;
			}

			//-- Ueberlappungen pruefen
			if (ueA.size() > 0)
				lastOverlapAg(ueA, agLast);
		} //-- Ende if (ag.getAgAuftrag() != null)
	} //-- Ende postProcessOverlap

	/**
	 * Verschiebt das Ende des abschliessenden Arbeitsgangs hinter die ueberlappenden Arbeitsgaenge
	 * @param ueA ueberlappende Arbeitsgaenge
	 * @param _finishAg abschliessender Arbeitsgang
	 */
	private void lastOverlapAg(List<AbSimAgDaten> ueA,
										AbSimAgDaten _finishAg)
	{
		//-- Maximales Ende ohne TL bestimmen
		long maxGesamtEnde = 0;

		Collections.sort(ueA, new SimAgComparatorNumber(true));

		for (AbSimAgDaten _a : ueA)
		{
			if (maxGesamtEnde < _a.getGesamtEndeOhneTL())
			{
				maxGesamtEnde = _a.getGesamtEndeOhneTL();
			}
		} //-- Ende for (AbSimAgDaten _a : ueA)

		// Moving the closing operation only takes place in a simulation dataset.
		if (SimBasic.getActualDataset("V").isSimulation())
		{
			if (_finishAg.getGesamtEndeOhneTL() > 0L &&
			    _finishAg.getGesamtEndeOhneTL() < maxGesamtEnde)
			{
				// The transport gap after the end without TL is kept, so the end moves by the same
				// shift.
				long differenceTL = _finishAg.getGesamtEnde() - _finishAg.getGesamtEndeOhneTL();

				//-- GUI-Objekt des abschliessenden Arbeitsgangs --//
				SimAgDaten d = SimAgDaten.getCache().get(_finishAg.getId());

				// The overlap fragment and any transport fragment are only added when the closing
				// operation has a GUI object in the cache.
				if (d != null)
				{
					//-- Fragments des jetzt korrigierten Fragments
					d.getTloAgAll().getFragments().listIterator(d.getTloAgAll().getFragments().size()).add(
						new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), maxGesamtEnde,
														  FragmentTyp.OVERLAP, tloAgAll));

					//-- gesplittetes Fragment fuer die AG-Darstellung ergaenzend anhaengen
					d.getTloAgAll().getFragmentsWithoutTimetables().listIterator(d.getTloAgAll().getFragmentsWithoutTimetables().size()).add(
						new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), maxGesamtEnde,
														  FragmentTyp.OVERLAP, tloAgAll));

					_finishAg.setGesamtEndeOhneTL(maxGesamtEnde);

					if (differenceTL > 0L)
					{
						//-- Fragment fuer das angehaengte Transportlos anlegen

						d.getTloAgAll().getFragments().listIterator(d.getTloAgAll().getFragments().size()).add(
							new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), _finishAg.getGesamtEndeOhneTL() + differenceTL,
															  FragmentTyp.TL, tloAgAll));

						//-- gesplittetes Fragment fuer die AG-Darstellung ergaenzend anhaengen
						d.getTloAgAll().getFragmentsWithoutTimetables().listIterator(d.getTloAgAll().getFragmentsWithoutTimetables().size()).add(
							new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), _finishAg.getGesamtEndeOhneTL() + differenceTL,
															  FragmentTyp.TL, tloAgAll));
					} //-- Ende if (differenceTL > 0L)

					_finishAg.setGesamtEnde(_finishAg.getGesamtEndeOhneTL() + differenceTL);

					d.getTloAgAll().setTimeSpan(new TimeSpan(_finishAg.getGesamtStart(),
																		 _finishAg.getGesamtEnde()));
				} //-- Ende if (d != null)
			} //-- Ende if (_finishAg.getGesamtEndeOhneTL() > 0L && ...
		} //-- Ende if (SimBasic.getActualDataset("V").isSimulation())
	} //-- Ende lastOverlapAg


	/**
	 * Fuehrt zwei Zeitstempellisten zusammen, ueberlappende Sperrintervalle werden verschmolzen
	 * @param offs erste Zeitstempelliste
	 * @param ons zweite Zeitstempelliste
	 * @return zusammengefuehrte Zeitstempelliste
	 */
	public synchronized List<SimTimestamp> mergeSimTimestampList(
		List<SimTimestamp> offs,
		List<SimTimestamp> ons)
	{

		List<SimTimestamp> tspList_ = new ArrayList<SimTimestamp>();

		// If one list is empty, the other is returned as it is, unsorted and unmerged.
		if (offs.size() > 0)
		{
			if (ons.size() > 0)
			{
				List<SimOffTimeIntervall> offTimeIntervall_T =
					createOffTimeIntervalls(offs);

				//-- Intervalle der zweiten Liste hinzufuegen
				offTimeIntervall_T.addAll(createOffTimeIntervalls(ons));

				//-- Intervalle sortieren
				Collections.sort(offTimeIntervall_T, new SimOffTimeIntervallComparator());

				List<SimOffTimeIntervall> offTimeIntervall = new ArrayList<SimOffTimeIntervall>();

				//-- Ueberlappende Intervalle verschmelzen --//
				for (int k = 0; k < offTimeIntervall_T.size(); ++k)
				{
					SimTimestamp offT = offTimeIntervall_T.get(k).off;
					SimTimestamp onT = offTimeIntervall_T.get(k).on;

					// Intervals are sorted by off and then by on; while the next one starts at or
					// before the current on, it is merged and the later on is kept, e.g. 10..20
					// and 15..30 give 10..30.
					while (k < offTimeIntervall_T.size() - 1 &&
							 offTimeIntervall_T.get(k + 1).off.getTimestamp() <= onT.getTimestamp())
					{
						if (offTimeIntervall_T.get(k + 1).on.getTimestamp() > onT.getTimestamp())
							onT = offTimeIntervall_T.get(k + 1).on;

						++k;
					}

					offTimeIntervall.listIterator(offTimeIntervall.size()).add(new SimOffTimeIntervall(offT, onT));
				}

				//-- Mischen auf timestamps mit off und on
				for (SimOffTimeIntervall t_ : offTimeIntervall)
				{
					tspList_.listIterator(tspList_.size()).add(t_.off);
					tspList_.listIterator(tspList_.size()).add(t_.on);
				} //-- Ende for (SimOffTimeIntervall t_ : offTimeIntervall)
			}
			else
			{
				//-- Zweite Liste leer -> erste Liste uebernehmen
				tspList_.addAll(offs);
			} //-- Ende else
		}
		else
		{
			//-- Erste Liste leer -> zweite Liste uebernehmen
			tspList_.addAll(ons);
		} //-- Ende else

		return tspList_;
	} //-- Ende mergeSimTimestampList


	/**
	 * Erstellt Liste der SimOffTimeIntervalls
	 */
	private List<SimOffTimeIntervall> createOffTimeIntervalls(List<SimTimestamp> benutztList)
	{
		List<SimOffTimeIntervall> offTimeIntervall = new ArrayList<SimOffTimeIntervall>();

		//-- Sortieren nach Zeit
		Collections.sort(benutztList, new SimTimestampComparator(false, true, true));

		// A list starting with an on has no off before it, so that on is skipped and pairing
		// starts at the second entry; an odd last entry is dropped. An empty list fails here.
		if (benutztList.get(0).getOnOff() == 1)
		{
			//-- Erster Eintrag ist ein on-Wert: ab dem zweiten Eintrag paarweise sammeln
			for (int k = 1; k + 1 < benutztList.size(); k += 2)
			{
				offTimeIntervall.listIterator(offTimeIntervall.size()).add(
																			new SimOffTimeIntervall(
																				benutztList.get(k),
																				benutztList.get(k+1)));
			}
		} //-- Ende if (benutztList.get(0).getOnOff() == 1)
		else
		{
			//-- Von Anfang an jeweils paarweise sammeln
			for (int k = 0; k + 1 < benutztList.size(); k += 2)
			{
				offTimeIntervall.listIterator(offTimeIntervall.size()).add(
																			new SimOffTimeIntervall(
																				benutztList.get(k),
																				benutztList.get(k+1)));
			}
		} //-- Ende if (benutztList.get(0).getOnOff() == 1) else

		return offTimeIntervall;
	} //-- Ende createOffTimeIntervalls


	/**
	 * Meldet den Arbeitsgang als geaendertes Objekt.
	 * @param spaetesterStartUebertragen Angabe, ob der spaeteste Start
	 * mit uebertragen werden soll
	 */
	public void updateAg(boolean spaetesterStartUebertragen)
	{
		SimViewerClose.addModifiedObject(
			ag,
			DatasourceConnector_Commands.Commands.AG_START,
			spaetesterStartUebertragen);
	} //-- Ende updateAg


	public static Map<String, SimAgDaten> getCache() {
		return cache;
	}

	@Override
	public AbSimAgDaten getBO() {
		return ag;
	}

	@Override
	public void setBO(ISimBusinessObject BO) {

		// Registers this GUI object against its business object in the mapping of dataset "V".
		this.ag = (AbSimAgDaten) BO;

		SimBasic.getMappingObjects("V").put(this.ag, this);
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs()
	{
		return new ArrayList<ITimelineObject>();
	} //-- Ende getCustomerTLOs


	public boolean alt_existingOfAg() {
		boolean tester = false;

		//-- Ressourcenknoten vorhanden?
		if(!ag.getResknType().equals(AbSimAgDaten.ResknType.NONE))
			tester=true;

		// Counts as true when there is a resource node, more than one alternative, or a single
		// alternative with multiple objects.
		if(ag.getAlternativen().size()>1)
		{
			//-- mehr als eine Alternative vorhanden
			tester=true;
		}
		else if(ag.getAlternativen().size()==1)
		{
			//-- Mehrfach vorhandene Objekte innerhalb der Alternative?
			Iterator<Integer> iter = ag.getAlternativen().keySet().iterator();
			AbSimAlternativenDaten alternative =
				(AbSimAlternativenDaten) ag.getAlternativen().get(iter.next());

			if(alternative.isMultiple())
			{
				tester=true;
			}
		} //-- Ende else if(ag.getAlternativen().size()==1)

		return tester;
	} //-- Ende alt_existingOfAg


	/**
	 * Same as alt_existingOfAg, except the resource node is not taken into account.
	 */
	public boolean alt_existingTrueOfAg() {
		boolean tester = false;

		if(ag.getAlternativen().size()>1)
		{
			//-- mehr als eine Alternative vorhanden
			tester=true;
		}
		else if(ag.getAlternativen().size()==1)
		{

			//-- Mehrfach vorhandene Objekte innerhalb der Alternative?
			Iterator<Integer> iter = ag.getAlternativen().keySet().iterator();
			AbSimAlternativenDaten alternative =
				(AbSimAlternativenDaten) ag.getAlternativen().get(iter.next());

			if(alternative.isMultiple())
			{
				tester=true;
			}
		} //-- Ende else if(ag.getAlternativen().size()==1)
		return tester;
	} //-- Ende alt_existingTrueOfAg


	/**
	 * @return die (letzte) fixierte Alternative oder null
	 */
	public AbSimAlternativenDaten alt_getFixedAlternativeAg() {
		AbSimAlternativenDaten tester = null;
		// When several alternatives are fixed, the last one in key order is returned.
		for(Integer alternativeId: ag.getAlternativen().keySet())
		{
			AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) ag.getAlternativen().get(alternativeId);

			if(alternative.isFixedAlternative())
			{
				tester=alternative;
			}
		}
		return tester;
	} //-- Ende alt_getFixedAlternativeAg


	/**
	 * @return true, wenn in einer Alternative eine fixierte Ressource existiert
	 */
	public boolean alt_existFixedResourcesAg() {
		boolean tester = false;
		for(Integer alternativeId: ag.getAlternativen().keySet())
		{
			AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) ag.getAlternativen().get(alternativeId);

			for(Object entry: alternative.getObjList())
			{
				AbSimAlternativenObject obj = (AbSimAlternativenObject) entry;

				for(AbSimAlternativenRessObject res:obj.getRessList())
				{
					if(res.isFixed())
					{
						tester = true;
					}
				}
			}
		} //-- Ende for(Integer alternativeId: ag.getAlternativen().keySet())
		return tester;
	} //-- Ende alt_existFixedResourcesAg


	/**
	 * Test, ob fuer einen Auftrag bereits ein Bestellvorschlag angelegt wurde
	 * @return true, wenn schon ein Bestellvorschlag existiert
	 */
	public boolean agHasBestellvorschlag()
	{
		boolean hatBestellvorschlag = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf einen Bestellvorschlag
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					 .equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG))
				{
					hatBestellvorschlag = true;
					break;
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatBestellvorschlag;
	} //-- Ende agHasBestellvorschlag


	/**
	 * Test, ob fuer einen Auftrag bereits eine Bestellung angelegt wurde
	 * @return true, wenn schon eine Bestellung existiert
	 */
	public boolean agHasBestellung()
	{
		boolean hatBestellung = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf eine Bestellung
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					 .equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG))
				{
					hatBestellung = true;
					break;
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatBestellung;
	} //-- Ende agHasBestellung


	/**
	 * Test, ob fuer einen Auftrag bereits eine Lagerentnahme angelegt wurde
	 * @return true, wenn schon eine Lagerentnahme existiert
	 */
	public boolean agHasLagerentnahme()
	{
		boolean hatLagerentnahme = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf eine Lagerentnahme
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					 .equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				{
					hatLagerentnahme = true;
					break;
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatLagerentnahme;
	} //-- Ende agHasLagerentnahme


	/**
	 * Test, ob fuer einen Auftrag bereits eine Lagerentnahme
	 * mit mindestbestandsbezogener Disposition angelegt wurde
	 * @return true, wenn schon eine solche Lagerentnahme existiert
	 */
	public boolean agHasLagerentnahmeMindestbestand()
	{
		boolean hatLagerentnahmeMindestbestand = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf eine Lagerentnahme
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					.equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				{
					//-- Lagerentnahme gefunden
					//-- Prüfe ob es eine Lagerentnahme für Mindestbestand ist

					if (tBeschaffung.getDispoa() != null &&
						(tBeschaffung.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN) ||
						 tBeschaffung.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL)))
					{
						hatLagerentnahmeMindestbestand = true;
						break;
					}
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatLagerentnahmeMindestbestand;
	} //-- Ende agHasLagerentnahmeMindestbestand

}
