package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;

/**
 * Klasse fuer Arbeitsgangdaten
 */
@SimClassNameAlias("SimAgDaten")
public class SimAgDaten implements ISimModulGuiObject {
	private AbSimAgDaten ag=null;
	private SimJobAOAg tloAgAll=null;
	private long tempEnde=0,tempStart=0;
	/**
	 * Liste mit allen kombinierten TL od. Taktzeitlisten für mehrere Ress.
	 */
	private static Map<String,List<SimTimestamp>> mergedSimTimestampListArray=new HashMap<String,List<SimTimestamp>>();
	/**
	 * Ermittelt alle od. fehlende Timelots Bei normaler TL, taktgebundener TL
	 * durch Resultierungszusammenstellung.
	 * 
	 * @param ende
	 *            Ende der Berechnung (bei Takt: Multiobjekte)
	 * @param tlZeit
	 *            ueberstehende TL-Zeit
	 * @param fragmentTyp
	 *            Fragmenttyp
	 * @return Ueberstehende TL-Zeit
	 */
	private long getTlos(AbSimAgDatenSplit agAbSimAgDatenSplitError, long ende, long tlZeit, SimJobAOAgFragment.FragmentTyp fragmentTyp) {
		SimTimestamp startTemp = null;
		long horizont = SimBasic.getActualDataset("V").getEndeHorizont(null);
		List<Long> timelots = new ArrayList<Long>();
		List<SimTimestamp> zpList = new ArrayList<SimTimestamp>();
		if (fragmentTyp == SimJobAOAgFragment.FragmentTyp.TL) {
			if (ag.getZeitplanTL("V") != null)
				zpList = ag.getZeitplanTL("V").getTspList();
		} else {
			zpList = createTaktList(agAbSimAgDatenSplitError);
			// For takt types a positive split end replaces the dataset horizon as the loop limit.
			if (agAbSimAgDatenSplitError.getEnde() > 0)
				horizont = agAbSimAgDatenSplitError.getEnde();
		}
		// The schedule walk is used only if some edge lies after ende. Otherwise the step runs
		// from ende to ende + tlZeit with no gaps. Example: ende 1000, tlZeit 500 gives the
		// fragment 1000..1500.
		if (zpList.size() != 0 && ende < zpList.get(zpList.size() - 1).getTimestamp()) {
			int i = 0;

			// Loops while time is left; with no fragments yet and no timelots, it also runs once
			// with zero time so an empty fragment is still produced. It stops at the end of the
			// list or once tempEnde passes the horizon.
			while (i < zpList.size() && (tlZeit > 0 || (tloAgAll.getFragments().isEmpty() && timelots.isEmpty())) && tempEnde <= horizont) {
				SimTimestamp timestamp = zpList.get(i);
				if (ende < timestamp.getTimestamp()) {
					if (startTemp == null) {
						// Noch keine AN-Flanke
						if (timestamp.getOnOff() == 1) {
							startTemp = timestamp;
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);
						} else {
							// Keine vorherige AN-Flanke
							// Zeit ab Eintrittszeit bis zur naechsten AN/AUS-Flanke vom Zeitplan abziehen
							// Aktuellen Zeitwert auf neuen Zeitwert setzen
							tempEnde = ende;
							timelots.listIterator(timelots.size()).add(tempEnde);

							// The step begins at ende without a preceding on-edge, so the span
							// from ende up to this off-edge counts as working time.
							if (tempEnde + tlZeit <= timestamp.getTimestamp()) {
								tempEnde += tlZeit;
								timelots.listIterator(timelots.size()).add(tempEnde);
								tlZeit = 0;
							} else {
								tlZeit = tlZeit - (timestamp.getTimestamp() - tempEnde);
								tempEnde = timestamp.getTimestamp();
								timelots.listIterator(timelots.size()).add(tempEnde);
							}
							startTemp = null;
						}
					} else {
						// Inside an on-phase: if the time left fits before this edge, the step
						// ends there. Example: on at 2000, tlZeit 300, next edge 2500 gives an end
						// of 2300.
						if (startTemp.getTimestamp() + tlZeit <= timestamp.getTimestamp()) {
							// Restzeit ab letzter ANFlanke vom Timeslot abziehen
							tempEnde = startTemp.getTimestamp() + tlZeit;
							timelots.listIterator(timelots.size()).add(tempEnde);
							tlZeit = 0;
						} else {
							/*
							 * Restzeit grösser als Differenz, abz ahl bis zur
							 * naechsten Flanke
							 */
							// Zum aktuellen Zeitpunkt differenz hinzufügen
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);

							// Only the on-phase up to this edge is used up. startTemp is reset so
							// the next edge has to be an on-edge again before time is counted.
							tlZeit -= (timestamp.getTimestamp() - startTemp.getTimestamp());
							startTemp = null;
						}
					}
				}
				i++;
			}
			// Time still left after the last schedule edge, or past the horizon, is appended
			// straight on, as if the resource were always available. getTlos therefore always
			// returns 0 from this branch.
			if (tlZeit > 0) {
				tempEnde += tlZeit;
				timelots.listIterator(timelots.size()).add(tempEnde);
				tlZeit = 0;
			}
		} else {
			// Bei jede Zeit oder leerem Zeitplan Material immer verfügbar, d.h.
			// AG hier beendet
			timelots.add(ende);
			timelots.add(ende + tlZeit);
			tempEnde = ende + tlZeit;
		}
		// The list is sorted and then read in pairs, so each fragment is one (start, end) pair. An
		// odd count leaves the last value without a fragment.
		Collections.sort(timelots);
		Long tempTlo = null;
		for (Long tlo : timelots) {
			if (tempTlo == null)
				tempTlo = tlo;
			else {
				tloAgAll.getFragments().listIterator(tloAgAll.getFragments().size()).add(new SimJobAOAgFragment(tempTlo, tlo, fragmentTyp, tloAgAll));
				// Aufnullung TL
				tempTlo = null;
			}
		}
		// Besides the split fragments, a single fragment spanning the first to the last timelot is
		// kept, which ignores the gaps in the schedule.
		if (timelots.size() > 0)
			tloAgAll.getFragmentsWithoutTimetables().listIterator(tloAgAll.getFragmentsWithoutTimetables().size())
					.add(new SimJobAOAgFragment(timelots.get(0), timelots.get(timelots.size() - 1), fragmentTyp, tloAgAll));
		return tlZeit;
	}

	/**
	 * Ermittelt alle od. fehlende Timelots Bei normaler TL, taktgebundener TL
	 * durch Resultierungszusammenstellung.
	 * 
	 * @param ende
	 *            Ende der Berechnung (bei Takt: Multiobjekte)
	 * @param tlZeit
	 *            ueberstehende TL-Zeit
	 * @param fragmentTyp
	 *            Fragmenttyp
	 * @return Ueberstehende TL-Zeit
	 */
	private long getTloExpansion(AbSimAgDatenSplit agAbSimAgDatenSplitError, long ende, long tlZeit, SimJobAOAgFragment.FragmentTyp fragmentTyp) {
		SimTimestamp startTemp = null;
		long horizont = SimBasic.getActualDataset("V").getEndeHorizont(null);
		List<Long> timelots = new ArrayList<Long>();
		List<SimTimestamp> zpList = new ArrayList<SimTimestamp>();
		if (fragmentTyp == SimJobAOAgFragment.FragmentTyp.TL) {
			if (ag.getZeitplanTL("V") != null)
				zpList = ag.getZeitplanTL("V").getTspList();
		} else {
			zpList = createTaktList(agAbSimAgDatenSplitError);
			if (agAbSimAgDatenSplitError.getEnde() > 0)
				horizont = agAbSimAgDatenSplitError.getEnde();
		}
		if (zpList.size() != 0 && ende < zpList.get(zpList.size() - 1).getTimestamp()) {
			int i = 0;

			while (i < zpList.size() && (tlZeit > 0) && tempEnde <= horizont) {
				SimTimestamp timestamp = zpList.get(i);
				if (ende < timestamp.getTimestamp()) {
					if (startTemp == null) {
						// Noch keine AN-Flanke
						if (timestamp.getOnOff() == 1) {
							startTemp = timestamp;
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);
						} else {
							// Keine vorherige AN-Flanke
							// Zeit ab Eintrittszeit bis zur naechsten AN/AUS-Flanke vom Zeitplan abziehen
							// Aktuellen Zeitwert auf neuen Zeitwert setzen
							tempEnde = ende;
							timelots.listIterator(timelots.size()).add(tempEnde);

							if (tempEnde + tlZeit <= timestamp.getTimestamp()) {
								tempEnde += tlZeit;
								timelots.listIterator(timelots.size()).add(tempEnde);
								tlZeit = 0;
							} else {
								tlZeit = tlZeit - (timestamp.getTimestamp() - tempEnde);
								tempEnde = timestamp.getTimestamp();
								timelots.listIterator(timelots.size()).add(tempEnde);
							}
							startTemp = null;
						}
					} else {
						if (startTemp.getTimestamp() + tlZeit <= timestamp.getTimestamp()) {
							// Restzeit ab letzter ANFlanke vom Timeslot abziehen
							tempEnde = startTemp.getTimestamp() + tlZeit;
							timelots.listIterator(timelots.size()).add(tempEnde);
							tlZeit = 0;
						} else {
							/*
							 * Restzeit grösser als Differenz, abz ahl bis zur
							 * naechsten Flanke
							 */
							// Zum aktuellen Zeitpunkt differenz hinzufügen
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);

							tlZeit -= (timestamp.getTimestamp() - startTemp.getTimestamp());
							startTemp = null;
						}
					}
				}
				i++;
			}
		} else {
			// Bei jede Zeit oder leerem Zeitplan Material immer verfügbar, d.h.
			// AG hier beendet
			timelots.add(ende);
			timelots.add(ende + tlZeit);
			tempEnde = ende + tlZeit;
		}
		return tlZeit;
	}

	/**
	 * Ermittelt alle od. fehlende Timelots Bei normaler TL, taktgebundener TL
	 * durch Resultierungszusammenstellung.
	 * 
	 * @param start
	 *            Start der Berechnung (bei Takt: Multiobjekte)
	 * @param tlZeit
	 *            ueberstehende TL-Zeit
	 * @param fragmentTyp
	 *            Fragmenttyp
	 * @return Ueberstehende TL-Zeit
	 */
	private long getTloExpansionBackward(AbSimAgDatenSplit agAbSimAgDatenSplitError, long start, long tlZeit, SimJobAOAgFragment.FragmentTyp fragmentTyp) {
		SimTimestamp startTemp = null;
		List<Long> timelots = new ArrayList<Long>();
		List<SimTimestamp> zpList = new ArrayList<SimTimestamp>();
		if (fragmentTyp == SimJobAOAgFragment.FragmentTyp.TL) {
			if (ag.getZeitplanTL("V") != null)
				zpList = ag.getZeitplanTL("V").getTspList();
		} else {
			zpList = createTaktList(agAbSimAgDatenSplitError);
		}
		// Without an edge before start, the whole time is subtracted in one go and 0 is returned.
		if (zpList.size() != 0 && start > zpList.get(0).getTimestamp()) {
			int i = zpList.size() - 1;

			while (i > -1 && tlZeit > 0) {
				SimTimestamp timestamp = zpList.get(i);
				if (timestamp.getTimestamp() < start) {
					if (startTemp == null) {
						// Noch keine AUS-Flanke
						if (timestamp.getOnOff() == 0) {
							startTemp = timestamp;
							tempStart = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempStart);
						} else {
							// Keine vorherige AUS-Flanke
							// Zeit ab Eintrittszeit bis zur vorherigen AN/AUS-Flanke vom Zeitplan abziehen
							// Aktuellen Zeitwert auf neuen Zeitwert setzen
							tempStart = start;
							timelots.listIterator(timelots.size()).add(tempStart);

							if (tempStart - tlZeit >= timestamp.getTimestamp()) {
								tempStart -= tlZeit;
								timelots.listIterator(timelots.size()).add(tempStart);
								tlZeit = 0;
							} else {
								tlZeit = tlZeit - (tempStart - timestamp.getTimestamp());
								tempStart = timestamp.getTimestamp();
								timelots.listIterator(timelots.size()).add(tempStart);
							}
						}
					} else {
						if (startTemp.getTimestamp() - tlZeit >= timestamp.getTimestamp()) {
							// Restzeit ab letzter AUS-Flanke vom Timeslot abziehen
							tempStart = startTemp.getTimestamp() - tlZeit;
							timelots.listIterator(timelots.size()).add(tempStart);
							tlZeit = 0;
							startTemp = null;
						} else {
							/*
							 * Restzeit grösser als Differenz, abz ahl bis zur
							 * naechsten Flanke
							 */
							// Zum aktuellen Zeitpunkt differenz hinzufügen
							
							tlZeit -= (startTemp.getTimestamp() - timestamp.getTimestamp());
							
							tempStart = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempStart);
							
							startTemp = null;
						}
					}
				}
				i--;
			}
		} else {
			// Bei jede Zeit oder leerem Zeitplan Material immer verfügbar, d.h.
			// AG hier beendet
			timelots.add(start);
			timelots.add(start - tlZeit);
			tempStart = start - tlZeit;

			tlZeit = 0;
		}
		return tlZeit;
	}
	

	/**
	 * 
	 * Legt Agstart fest
	 * 
	 * @param inStart
	 *            Startzeit
	 */
	private long getAgStartTime(long inStart) {
		long agStart = inStart;
		if (inStart == 0) {
			agStart = ag.getStartZeit();
			// Wenn Frühstart ein Simulation ermittelt werden soll
			if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals("1") && SimBasic.getActualDataset("V").isSimulation() && ag.getFruehStartZeit() > 0
					&& ag.getFruehStartZeit() > agStart)
				agStart = ag.getFruehStartZeit();
			// When the marker is "A", tlZeit is added to the start after being converted from
			// seconds to milliseconds.
			if (ag.getUeKennz().equals("A"))
				agStart += ag.getTlZeit() * 1000L;
			// The order sets precedence, because a later assignment overrides an earlier one. In
			// simulation the BDE start beats the fixed start, but it is never allowed to be
			// earlier than the simulation start.
			if (SimBasic.getActualDataset("V").isSimulation()) {
				// Simulationsstart hat Vorrang
				if (ag.getSimStart() > 0)
					agStart = ag.getSimStart();
				if (ag.getFixStart() > 0 && ag.getManStart() > 0)
					agStart = ag.getFixStart();
				if (ag.getBdeStart() > 0) {
					agStart = ag.getBdeStart();
					if (agStart < ag.getSimStart())
						agStart = ag.getSimStart();
				}
			} else {
				if (ag.getManStart() > 0 && ag.isChanged())
					agStart = ag.getManStart();
				if (ag.getFixStart() > 0)
					agStart = ag.getFixStart();

				// SAD flags for the current ppid can override the manual and fixed start values.
				// The fixed start is checked last, so it wins.
				AbSimSADDaten sad = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimV.getPpid());
				if (sad != null) {
					if (sad.isSadPrioAg() && ag.getManStart() > 0)
						agStart = ag.getManStart();
					if (sad.isSadFixAg() && ag.getFixStart() > 0)
						agStart = ag.getFixStart();
				}
			}

		} else if (inStart > 0) {
			ag.setManStart(inStart);
		}
		return agStart;
	}

	/**
	 * The merged lists are cached statically under the concatenated resource IDs. This has to be
	 * called whenever schedules change, or stale lists will be reused.
	 */
	public static void resetMergedSimTimestampListArray() {
		mergedSimTimestampListArray.clear();
	}

	/**
	 * Erstellt nur fuer nicht gruppierte Ress bei parallelen NK eine zusammengefuehrte Liste von SimTimestamp-Objekten.
	 * 
	 * @param agAbSimAgDatenSplitError
	 *            Aktueller AG-Split
	 *            
	 * @return Liste von SimTimestamp-Objekten
	 */
	
	private synchronized List<SimTimestamp> createTaktList(AbSimAgDatenSplit agAbSimAgDatenSplitError) {
		String mergeIdStr = "";
		List<SimTimestamp> tspList = new ArrayList<SimTimestamp>();

		// A null split or a split without any scheduled parallel resources gives an empty list.
		// Callers then fall back to the always-available path.
		if (agAbSimAgDatenSplitError != null) {

			List<AbSimRSDaten> parallelRessList = new ArrayList<AbSimRSDaten>();
			for (AbSimRSDaten parallelRessCompare : agAbSimAgDatenSplitError.getParallelRessMap().keySet()) {
				if (parallelRessCompare.getZeitplan() != null && parallelRessCompare.getZeitplan().getTspList() != null)
					parallelRessList.add(parallelRessCompare);
			}
			if (parallelRessList.size() > 0) {

				// Mergelevel anhand von IDs ermitteln

				for (AbSimRSDaten parallelRessCompare : parallelRessList) {
					// The key is a plain concatenation with no separator, so IDs such as "1"+"23"
					// and "12"+"3" produce the same key. The key also depends on the iteration
					// order of the map.
					mergeIdStr += parallelRessCompare.getId();
				}

				if (mergedSimTimestampListArray.get(mergeIdStr) != null) {
					tspList = mergedSimTimestampListArray.get(mergeIdStr);
				} else {
					for (AbSimRSDaten parallelRessCompare : parallelRessList) {
						tspList = mergeSimTimestampList(tspList, parallelRessCompare.getZeitplan().getTspList());
					}
					
					// The merged list has to be sorted by time, because the forward and backward
					// walks depend on the order of the edges.
					Collections.sort(tspList, new SimTimestampComparator(false, true, true));					
					mergedSimTimestampListArray.put(mergeIdStr, tspList);
				}

			}

		}
		return tspList;
	}

	/**
	 * Ermittelt fuer nicht gruppierte Ress bei parallelen NK neue Aktivitaetszeit
	 * 
	 * @param agAbSimAgDatenSplitError
	 *            Aktueller AG-Split
	 * @param newTime
	 *            Altwert
	 * @return Neue Aktivitaetszeit
	 */
	
	private long getNewActivTime(AbSimAgDatenSplit agAbSimAgDatenSplitError, long newTime) {
		// Returns 0 when newTime is not positive or when there are no parallel resources.
		long changeNewTime = 0;
		if (newTime > 0) {
			Float divide = Float.valueOf(0), restZeit = Float.valueOf(0), maxZeit = Float.valueOf(0);
			for (AbSimRSDaten parallelRessCompare : agAbSimAgDatenSplitError.getParallelRessMap().keySet()) {
				// The efficiency grade is only applied when it is non-zero and the license allows
				// it; otherwise the factor is 1. Example: newTime 60000 at grade 80 gives 75000.
				if (parallelRessCompare.getLeistungsgrad() != Float.valueOf(0).floatValue() && !SimV.getLicenseType().equals(SimV.LicenseType.BASIC)
						&& (!SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) || SimBasic.getActualDataset("V").isSimulation()))
					divide = parallelRessCompare.getLeistungsgrad() / 100F;
				else
					divide = Float.valueOf(100) / 100;

				restZeit = Float.valueOf(newTime) / divide;

				if (maxZeit < restZeit)
					maxZeit = restZeit;
				// Across all resources the slowest (largest) time is kept, truncated to whole
				// seconds. Example: 75500.7 becomes 75000.
				changeNewTime = (maxZeit.longValue() / 1000L) * 1000L;
			}
		}
		return changeNewTime;
	}

	@Override
	public JLabel getLabel() {
		JLabel temp = new JLabel("");
		// The no-predecessor-and-not-simulated check comes first, so its combined icon takes
		// precedence over the plain predecessor icon.
		if (ag.getVorgaengerAgList().size() > 0 && ag.getRessList().size() == 0 && !ag.getAgAuftrag().isYfpbnoaps())
			temp.setIcon(SimIcon.predecessorIconAgNoSimulated);
		else if (ag.getVorgaengerAgList().size() > 0)
			temp.setIcon(SimIcon.predecessorIconAg);
		else if (ag.getRessList().size() == 0 && !ag.getAgAuftrag().isYfpbnoaps())
			temp.setIcon(SimIcon.noSimulatedIcon);
		return temp;
	}

	@Override
	public int getOrder() {
		return ag.getLfdnr();
	}
}
