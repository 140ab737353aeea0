/*
 * Builds a plan's time-sorted list of on/off events (SimTimestamp, onOff 1 or 0) from its shift
 * plans, then adjusts it for capacity and outage windows. Each instance registers itself by id in
 * a static map. A plan with withBK set merges in the events of the map entry "bk". getTspList
 * generates the list lazily through createTspList. That method runs createBasicEntries and, when
 * withBK is set, the merge and cleanup passes; it then replays kapaZuAbList through createCapacity
 * and sorts the result. addVvp records a new window and splices it straight into the current list,
 * while backupOrigTspList and restoreOrigTspList keep a snapshot of the list to return to.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimZeitplan implements ISimBusinessObject
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static registry of every constructed instance keyed by id; a new instance replaces any
	 * earlier one with the same id, and createDetailsTspList looks up the entry "bk" here.
	 */
	private static final Map<String, AbSimZeitplan> cache = new HashMap<String, AbSimZeitplan>();
	private String idZP = "";
	/**
	 * When true, createDetailsTspList merges the "bk" plan's events and runs four extra cleanup
	 * passes.
	 */
	private boolean withBK = false;
	// Zeitplaene
	private List<AbSimZeitplanSchichtplan> simZPSchichtplan = new ArrayList<AbSimZeitplanSchichtplan>();
	/**
	 * Not read by the list generation; only passed on by copy and the accessors.
	 */
	private AbSimRSDaten ress = null;
	/**
	 * Windows added by addVvp or copy, each a start/end event pair; createTspList replays them
	 * onto a freshly generated list, and backupOrigTspList checks their viewer flag.
	 */
	private List<AbSimZeitplanZuAbschlag> kapaZuAbList = new ArrayList<AbSimZeitplanZuAbschlag>();
	// generierte Liste der Events
	private List<SimTimestamp> tspList = new ArrayList<SimTimestamp>();
	/**
	 * Lines collected by addZeile; this class only hands them out again through getZeilen.
	 */
	private List<String> zeilen = new ArrayList<String>();
	private String nameZPFile = "";
	/**
	 * Set once createTspList has run, so getTspList does not regenerate a list that came out
	 * empty.
	 */
	private boolean generated = false;

	/**
	 * Snapshot written by backupOrigTspList and read by restoreOrigTspList; copy shares this list
	 * between instances.
	 */
	private List<SimTimestamp> origTspList = new ArrayList<SimTimestamp>();

	/**
	 * Konstruktor
	 * 
	 * @param idZP
	 * @param bk
	 *            <code>true</code> wenn mit den BK-Daten
	 */
	public AbSimZeitplan(String idZP, boolean bk)
	{
		this.idZP = idZP;
		this.withBK = bk;
		this.ress = null;
		this.generated = false;
		// Registration happens at construction, so an instance with id "bk" must exist before a
		// plan with withBK generates its list, or the merge is skipped.
		cache.put(this.idZP, this);
	}

	/**
	 * Gibt die interne Id vom Objekt zurueck.
	 * 
	 * @return <code>idZP</code>
	 */
	@Override
	public String getId()
	{
		return this.idZP;
	}

	/**
	 * @return <code>true</code> wenn mit den BK-Daten
	 */
	public boolean isWithBK()
	{
		return withBK;
	}

	/**
	 * Liefert die Liste der Schichtplaene des Zeitplans.
	 * 
	 * @return Liste der Schichtplaene des Zeitplans
	 */
	public List<AbSimZeitplanSchichtplan> getSimZPSchichtplan()
	{
		return simZPSchichtplan;
	}

	/**
	 * Gibt die dem Zeitplan zugeordneten Schicht-Events zurueck. Diese werden
	 * ggf. zunaechst erzeugt.
	 * 
	 * @return Liste mit Schicht-Events
	 */
	public List<SimTimestamp> getTspList()
	{
		// Generation runs only when the list is empty and has never been generated; a list passed
		// to setTspList, or an empty list after generation, is returned as it is.
		if (tspList.size() == 0 && !generated)
		{
			this.createTspList();
		}
		return tspList;
	}

	/**
	 * Direktes Setzen der Schicht-Events
	 * 
	 * @param tspListParam
	 */
	public void setTspList(List<SimTimestamp> tspListParam)
	{
		// Only the reference is replaced, so later changes by the caller show through; generated
		// is left unchanged.
		this.tspList = tspListParam;
	}

	/**
	 * Liste mit Planbeginn und Planende fuer Stoerung oder Zusatzkapazitaet.
	 * 
	 * @return Liste mit Plan-Zeitereignissen
	 */
	public List<AbSimZeitplanZuAbschlag> getKapaZuAbList()
	{
		return kapaZuAbList;
	}

	/**
	 * Zur Sicherung der Originalversion
	 */
	public void backupOrigTspList()
	{
		// The snapshot is only renewed while no window in kapaZuAbList is viewer-defined; once one
		// exists, the earlier snapshot stays in place.
		boolean onlySimDefFound = true;
		for (AbSimZeitplanZuAbschlag zuab : kapaZuAbList)
		{
			if (zuab.isViewerDefined())
			{
				onlySimDefFound = false;
				break;
			}
		}
		if (onlySimDefFound)
		{
			origTspList.clear();
			for (SimTimestamp tsp : tspList)
			{
				// Each event is rebuilt from timestamp, onOff, breakTime and bk, so later in-place
				// edits of tspList entries, such as setOnOff in createCompactShifts, do not alter
				// the snapshot.
				SimTimestamp tspNew = new SimTimestamp(tsp.getTimestamp(), tsp.getOnOff(), tsp.isBreakTime(), tsp
						.isBk());
				origTspList.add(tspNew);
			}
		}
	}

	/**
	 * Wiederherstellen der Originalversion
	 */
	public void restoreOrigTspList()
	{
		// tspList gets a copy of the snapshot, so a later backupOrigTspList, which clears
		// origTspList, does not empty tspList as well.
		setTspList(new ArrayList<SimTimestamp>(origTspList));
	}

	/**
	 * Fuegt eine Stoerung oder eine Zusatzschicht in die Schichtliste ein.
	 * 
	 * @param timestampFrom
	 * @param timestampTo
	 * @param kapazitaet
	 * @param viewerDefined
	 * @param viewerDefinedDate
	 * @param ptext
	 */
	public void addVvp(long timestampFrom, long timestampTo, boolean kapazitaet, boolean viewerDefined, long viewerDefinedDate,
			String ptext)
	{
		// Adds the window to kapaZuAbList, then splices it into the current list in three phases:
		// entries before the start are kept, entries from the start up to and including the end
		// are dropped, and the rest are kept.
		AbSimZeitplanZuAbschlag zuAbschlag;
		// Capacity windows switch on at the start and off at the end; outage windows do the
		// reverse and mark both events as break time.
		if (kapazitaet)
		{
			SimTimestamp simTimestampFrom = new SimTimestamp(timestampFrom, 1, false, false);
			SimTimestamp simTimestampTo = new SimTimestamp(timestampTo, 0, false, false);
			zuAbschlag = new AbSimZeitplanZuAbschlag(simTimestampFrom, simTimestampTo);
			// A list iterator positioned at size appends the window at the end of kapaZuAbList.
			this.getKapaZuAbList().listIterator(this.getKapaZuAbList().size()).add(zuAbschlag);
		}
		else
		{
			SimTimestamp simTimestampFrom = new SimTimestamp(timestampFrom, 0, true, false);
			simTimestampFrom.setBreakTime(true);

			SimTimestamp simTimestampTo = new SimTimestamp(timestampTo, 1, true, false);
			simTimestampFrom.setBreakTime(true);

			zuAbschlag = new AbSimZeitplanZuAbschlag(simTimestampFrom, simTimestampTo);
			this.getKapaZuAbList().listIterator(this.getKapaZuAbList().size()).add(zuAbschlag);
		}
		if (viewerDefined)
		{
			zuAbschlag.setViewerDefined(true);
			// A viewer date of zero or below falls back to the current wall-clock time.
			if (viewerDefinedDate > 0)
			{
				zuAbschlag.setViewerDefinedDate(viewerDefinedDate);
			}
			else
			{
				zuAbschlag.setViewerDefinedDate(System.currentTimeMillis());
			}
		}
		zuAbschlag.setPtext(ptext);

		// ** Schicht-Eintraege aus tspList der Liste zufuegen
		List<SimTimestamp> listTsp = this.getTspList();

		List<SimTimestamp> workListTsp = new ArrayList<SimTimestamp>();

		// onoff holds the state of the last kept entry (-1 while none is kept), and beforePos
		// holds that entry's index.
		int onoff = -1;
		int pos = 0;
		int beforePos = -1;
		// ** Eintraege uebertragen
		for (pos = 0; pos < listTsp.size(); pos++)
		{
			SimTimestamp entry = listTsp.get(pos);
			// The list is taken as sorted; the loop stops at the first entry at or after the
			// window start.
			if (entry.getTimestamp() >= zuAbschlag.getStart().getTimestamp())
			{
				break;
			}
			else
			{
				workListTsp.add(entry);
			}
			onoff = entry.getOnOff();
			boolean bt = entry.isBreakTime();

			beforePos = pos;
		}

		// The start event is added when the state just before it is the opposite of the window's,
		// e.g. kept entries [08:00 on, 12:00 off] with a capacity window from 13:00 give onoff 0,
		// so 13:00 on is added; if the state already matches, no start event is needed.
		if (beforePos != -1 && kapazitaet && onoff == 0 || !kapazitaet && onoff == 1)
		{
			workListTsp.add(zuAbschlag.getStart());
		}
		else if (beforePos == -1)
		{
			if (!kapazitaet)
			{
				SimTimestamp it = new SimTimestamp(zuAbschlag.getStart().getTimestamp() - 1L);
				it.setBreakTime(false);
				it.setOnOff(1);
				workListTsp.add(it);

				it = new SimTimestamp(zuAbschlag.getStart().getTimestamp());
				it.setBreakTime(false);
				it.setOnOff(0);
				workListTsp.add(it);
			}
			else
			{
				workListTsp.add(zuAbschlag.getStart());
			}
		}

		// ** Alle Schalthandlungen des Zeitfensters loeschen

		int endPos = beforePos;
		// ** Eintraege uebertragen
		for (pos = beforePos + 1; pos < listTsp.size(); pos++)
		{
			SimTimestamp entry = listTsp.get(pos);
			// An entry exactly at the end timestamp counts as inside the window.
			if (entry.getTimestamp() > zuAbschlag.getEnde().getTimestamp())
			{
				break;
			}

			// After this loop onoff is the underlying state at the window end: the last dropped
			// entry's, or the pre-window state if nothing was dropped.
			onoff = entry.getOnOff();
			boolean bt = entry.isBreakTime();

			endPos = pos;
		}

		// The end event is added only when the underlying state at the end matches it, e.g. a
		// capacity window ending inside an off period gets its off; one ending inside an on period
		// does not, because the schedule stays on.
		if (endPos != -1 && kapazitaet && onoff == 0 || !kapazitaet && onoff == 1)
		{
			workListTsp.add(zuAbschlag.getEnde());
		}
		else if (endPos == -1)
		{
			if (!kapazitaet)
			{
				workListTsp.add(zuAbschlag.getEnde());
			}
		}

		// ** Restwerte uebertragen

		for (pos = endPos + 1; pos < listTsp.size(); pos++)
		{
			SimTimestamp entry = listTsp.get(pos);
			workListTsp.add(entry);
		}

		this.setTspList(workListTsp);
	}

	/**
	 * Erzeugt die (anlageauhaengigen) Eintraege der Schichtliste aus den
	 * Definitionen des Zeitplans.
	 */
	public void createTspList()
	{

		// The "bk" plan uses only its own basic entries, flagged with isBk true and compacted; no
		// windows are replayed onto it.
		if (idZP.equals("bk"))
		{
			tspList = createBasicEntries(true);
			this.tspList = createCompactShifts();
		}
		else
		{

			// Other plans build the detailed list and then replay each window in order, each pass
			// rebuilding tspList from the previous one.
			this.createDetailsTspList();

			if (kapaZuAbList.size() > 0)
			{

				for (AbSimZeitplanZuAbschlag ab : kapaZuAbList)
				{

					List<SimTimestamp> list = new ArrayList<SimTimestamp>();

					// ** Kapazitaet / Stoerzeiten eintragen
					for (SimTimestamp tsp : tspList)
					{
						if (ab.getStart().getTimestamp() > tsp.getTimestamp())
						{
							list.add(tsp);
						}
					}

					// onoff is the state just before the window, defaulting to on when no earlier
					// event exists.
					int onoff = 1;
					if (list.size() > 0)
					{
						SimTimestamp tsp = list.get(list.size() - 1);
						if (tsp.getOnOff() == 0)
						{
							onoff = 0;
						}
					}

					// ** Spezaillfall
					if (ab.getStart().getOnOff() == 1 && ab.getStart().isBreakTime())
					{
						ab.getStart().setOnOff(0);
						ab.getEnde().setOnOff(1);
						ab.getStart().setBreakTime(false);
						ab.getEnde().setBreakTime(false);
					}

					// The start event is added only when it changes the state, e.g. a capacity
					// start (on) after an off event.
					if (ab.getStart().getOnOff() != onoff)
					{
						list.add(ab.getStart());
					}

					boolean endAdded = false;
					// Events at or before the window end are dropped; the end event goes in front
					// of the first later event, and only when its state differs from that event's.
					// If no event lies after the end, no end event is added.
					for (SimTimestamp tsp : tspList)
					{

						if (ab.getEnde().getTimestamp() < tsp.getTimestamp())
						{
							if (!endAdded)
							{

								// ** Kapazitaet / Stoerzeiten eintragen
								if (ab.getEnde().getOnOff() != tsp.getOnOff())
								{
									list.add(ab.getEnde());
								}
								endAdded = true;
							}
							list.add(tsp);
						}
					}

					tspList = list;
				}

				// createCapacity then removes switches that the overlays made redundant.
				createCapacity();
			}
		}
		// ** tsplist sortieren
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));
		generated = true;
		SimLoggingManager.logInfo("AbSimZeitplan  zp: " + idZP, 2);
		// Above log level 2 the list is logged in pairs; a trailing odd event is not printed.
		if (SimLoggingManager.getLogLevel() > 2)
		{
			for (int i = 0; i + 1 < tspList.size(); i += 2)
			{
				String line =
						SimDate.getDateAsStringLong(tspList.get(i).getTimestamp()) + " "
								+ tspList.get(i).getOnOff()
								+ " "
								+ SimDate.getDateAsStringLong(tspList.get(i + 1).getTimestamp())
								+ " "
								+ tspList.get(i + 1).getOnOff();
				SimLoggingManager.logInfo(line
						+ " " + tspList.get(i).isBreakTime()
						+ " " + tspList.get(i + 1).isBreakTime(), 3);
			}
		}
	}

	/**
	 * Ableitung der Schicht-Events nach Regeln mit Pruefung auf Validitaet.
	 */
	private void createDetailsTspList()
	{
		// Basic entries are flagged with isBk false here, unlike those of the "bk" plan.
		tspList = createBasicEntries(false);

		if (this.withBK == true)
		{
			final AbSimZeitplan zpBK = getCache().get("bk");
			if (zpBK != null)
			{
				// zpBK.getTspList may generate the "bk" plan's own list on first use.
				this.addBK(zpBK.getTspList());
			}
			tspList = createReziprokeList();
			tspList = deleteEntriesBetweenHolidays();
			tspList = createCheckedBreakTimes();
			tspList = clearNodefinedStates();
		}

		this.tspList = createCompactShifts();
	}

	/**
	 * Erzeugt die sich aus dem Zeitplan ergebenden An- und Auszeiten. Es werden
	 * die Arbeits- oder Pausenschichten verwendet. Eine Kapazitaetkennzeichnung
	 * erfolgt ueber <code>false</code>
	 * 
	 * @return Liste mit Schicht-Events
	 * @param entBK
	 *            Bereits die Feiertague beruecksichtigen
	 */
	private List<SimTimestamp> createBasicEntries(boolean entBK)
	{
		List<SimTimestamp> theList = new ArrayList<SimTimestamp>();
		// ** Plan ist zyklisch
		for (AbSimZeitplanSchichtplan splan : simZPSchichtplan)
		{
			if (splan.isZyk() == true)
			{
				List<SimTimestamp> wList =
						addEntriesToTspList(splan.getStartSchichtplan(), splan.getEndeSchichtplan(), splan
								.getSimSchicht(), entBK);
				theList.addAll(wList);
			}
			// ** Plan ist einmalig
			else
			{
				for (AbSimZeitplanSchicht sc : splan.getSimSchicht())
				{
					long shiftStart = 0;
					long shiftEnd = 0;

					// For a file name equal to that literal, the shift is placed by hour and
					// minute relative to the plan start and end dates; other plans are placed by
					// weekday through getSchichtBeginn and getSchichtEnde.
					if (this.getNameZPFile().equals("ZPDATEN.C."))
					{
						shiftStart = getShiftStart(sc, splan.getStartSchichtplan());
						shiftEnd = getShiftEnd(sc, splan.getEndeSchichtplan(), shiftStart);
					}
					else
					{
						shiftStart = getSchichtBeginn(sc, splan.getStartSchichtplan());
						shiftEnd = getSchichtEnde(sc, splan.getStartSchichtplan(), splan.getEndeSchichtplan());
					}

					theList.listIterator(theList.size()).add(
							new SimTimestamp(shiftStart, 1, sc.isBreakTime(), entBK));
					// With azShift zero the off comes from the computed end; otherwise it is the
					// start plus azShift, e.g. start 06:00 with azShift 28,800,000 ms gives off at
					// 14:00.
					if (sc.getAzShift() == 0)
					{
						theList.listIterator(theList.size()).add(
								new SimTimestamp(shiftEnd, 0, sc.isBreakTime(), entBK));
					}
					else
					{
						theList.listIterator(theList.size()).add(
								new SimTimestamp(shiftStart + sc.getAzShift(), 0, sc
										.isBreakTime(), entBK));
					}
				}
			}
		}
		return theList;
	}

	/**
	 * Berechnet den Beginn einer Schicht
	 * 
	 * @param sc
	 * @param date
	 * @return Timestamp mit dem Beginn
	 */
	private long getShiftStart(AbSimZeitplanSchicht sc, long date)
	{
		long startValue = 0;
		// Adds hours and minutes in milliseconds to the date, e.g. 06:30 gives date + 21,600,000 +
		// 1,800,000 = date + 23,400,000.
		startValue = date + sc.getVonStunde() * 60 * 60 * 1000L + sc.getVonMinute() * 60 * 1000L;
		return startValue;
	}

	/**
	 * Berechnet das Ende einer Schicht
	 * 
	 * @param sc
	 * @param date
	 * @param shiftStart
	 * @return Timestamp mit dem Schichtende
	 */
	private long getShiftEnd(AbSimZeitplanSchicht sc, long date, long shiftStart)
	{
		long endValue = 0;
		endValue = date + sc.getBisStunde() * 60 * 60 * 1000L + sc.getBisMinute() * 60 * 1000L;
		// An end earlier than the start is taken as the next day, e.g. 22:00 to 06:00 moves the
		// 06:00 end forward by 86,400,000 ms.
		if (endValue < shiftStart)
		{
			endValue += 86400000L;
		}
		return endValue;
	}

	/**
	 * Liefert den rueckgerechneten Beginndate der Schicht
	 * 
	 * @param sc
	 * @param cdate
	 *            Basisdatum
	 * @return Timestamp mit dem Beginn der Schicht
	 */
	private long getSchichtBeginn(AbSimZeitplanSchicht sc, long cdate)
	{
		long ts = 0;
		int vonWt = sc.getVonWochentag();
		Calendar tcal = Calendar.getInstance();
		tcal.setTimeInMillis(cdate);

		int wt = 0;
		// Calendar's DAY_OF_WEEK (Sunday 1 to Saturday 7) is mapped to Monday 1 to Sunday 7, e.g.
		// Wednesday 4 becomes 3.
		wt = tcal.get(Calendar.DAY_OF_WEEK);
		if (wt == Calendar.SUNDAY)
		{
			wt = 7;
		}
		else
		{
			wt--;
		}
		// With a weekday set, the date moves forward one day at a time until it reaches that
		// weekday, e.g. a Wednesday base (3) with vonWt 5 lands on Friday; a positive vonWt is
		// expected to be in 1..7.
		if (vonWt > 0)
		{

			while (vonWt != wt)
			{
				tcal.add(Calendar.DAY_OF_WEEK, 1);
				wt = tcal.get(Calendar.DAY_OF_WEEK);
				if (wt == Calendar.SUNDAY)
				{
					wt = 7;
				}
				else
				{
					wt--;
				}
			}
		}

		ts =
				SimDate.getNewTimestamp(tcal.getTimeInMillis(), -1, sc.getVonMinute(), sc.getVonStunde(), -1, -1,
						-1);
		return ts;
	}

	/**
	 * Liefert den rueckgerechneten Enddate der Schicht
	 * 
	 * @param sc
	 * @param cdate
	 *            Basisdatum
	 * @param dayd
	 *            Ende des Schichtplans
	 * @return Timestamp mit dem Ende der Schicht
	 */
	private long getSchichtEnde(AbSimZeitplanSchicht sc, long cdate, long dayd)
	{
		long ts = 0;
		int vonWt = sc.getVonWochentag();

		// With a start weekday, the end weekday is searched from the start day found, so the end
		// falls on or after the start, and it is capped at the plan end dayd; if no end weekday is
		// set, the result stays 0.
		if (vonWt > 0)
		{
			Calendar tcal = Calendar.getInstance();
			tcal.setTimeInMillis(cdate);

			int wt = 0;
			wt = tcal.get(Calendar.DAY_OF_WEEK);
			if (wt == Calendar.SUNDAY)
			{
				wt = 7;
			}
			else
			{
				wt--;
			}

			while (vonWt != wt)
			{
				tcal.add(Calendar.DAY_OF_WEEK, 1);
				wt = tcal.get(Calendar.DAY_OF_WEEK);
				if (wt == Calendar.SUNDAY)
				{
					wt = 7;
				}
				else
				{
					wt--;
				}
			}

			long tsv =
					SimDate.getNewTimestamp(tcal.getTimeInMillis(), -1, sc.getVonMinute(), sc.getVonStunde(), -1, -1,
							-1);

			int bisWt = sc.getBisWochentag();
			if (bisWt > 0)
			{

				tcal.setTimeInMillis(tsv);

				wt = tcal.get(Calendar.DAY_OF_WEEK);
				if (wt == Calendar.SUNDAY)
				{
					wt = 7;
				}
				else
				{
					wt--;
				}

				while (bisWt != wt)
				{
					tcal.add(Calendar.DAY_OF_WEEK, 1);
					wt = tcal.get(Calendar.DAY_OF_WEEK);
					if (wt == Calendar.SUNDAY)
					{
						wt = 7;
					}
					else
					{
						wt--;
					}
				}

				ts =
						SimDate.getNewTimestamp(tcal.getTimeInMillis(), -1, sc.getBisMinute(), sc.getBisStunde(), -1, -1,
								-1);
				if (ts > dayd)
				{
					ts = dayd;
				}
			}
		}
		else
		{
			// Without a start weekday, the end time is taken on the plan end date dayd.
			Calendar tcal = Calendar.getInstance();
			tcal.setTimeInMillis(dayd);
			ts =
					SimDate.getNewTimestamp(tcal.getTimeInMillis(), -1, sc.getBisMinute(), sc.getBisStunde(), -1, -1,
							-1);
		}

		return ts;

	}

	/**
	 * Fuegt die Daten des Business Kalenders ein
	 * 
	 * @param bktspList
	 */
	private void addBK(List<SimTimestamp> bktspList)
	{
		// ** sortieren
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));
		Collections.sort(bktspList, new SimTimestampComparator(false, true, true));

		// ** BK's hinzufuegen
		if (tspList.size() > 0)
		{
			// Reads entries in pairs; a trailing odd entry of the calendar list is skipped.
			// Pairs are kept only if both lie at or after the first plan event.
			for (int i = 0; i + 1 < bktspList.size(); i += 2)
			{
				SimTimestamp bktsp1 = bktspList.get(i);
				SimTimestamp bktsp2 = bktspList.get(i + 1);
				if (bktsp1.getTimestamp() >= tspList.get(0).getTimestamp())
				{
					if (bktsp2.getTimestamp() >= tspList.get(0).getTimestamp())
					{
						tspList.add(bktsp1);
						tspList.add(bktsp2);
					}
				}
			}
		}
	}

	/**
	 * Lschen aller Arbeitszeiten waehrend eines Feiertages
	 * 
	 * @return Liste
	 */
	private List<SimTimestamp> deleteEntriesBetweenHolidays()
	{
		List<SimTimestamp> listSimTimeStamp = new ArrayList<SimTimestamp>();
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));

		// sign tells whether events are kept; a BK off is kept and then suppresses later events
		// until a BK on, which is added again, e.g. [08:00 on, BK 12:00 off, 13:00 off, BK 18:00
		// on, 20:00 off] keeps 08:00, 12:00, 18:00 and 20:00.
		boolean sign = true;
		for (SimTimestamp simTimeStamp : tspList)
		{
			if (sign)
			{
				listSimTimeStamp.add(simTimeStamp);
			}
			if (simTimeStamp.isBk() == true)
			{
				if (simTimeStamp.getOnOff() == 0)
				{
					sign = false;
				}
				else
				{
					sign = true;
					listSimTimeStamp.add(simTimeStamp);
				}
			}
		}
		return listSimTimeStamp;
	}

	/**
	 * Loescht Simtimestemps reziprok zur Pausenflag
	 * 
	 * @return Liste der SimTimeStamps
	 */
	private List<SimTimestamp> createReziprokeList()
	{
		List<SimTimestamp> listSimTimeStamp = new ArrayList<SimTimestamp>();
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));
		// Every break-time event is replaced by a copy with inverted onOff, so a break's start
		// turns off and its end turns on; other events pass through.
		for (SimTimestamp simTimeStamp : tspList)
		{
			if (simTimeStamp.isBreakTime() == true)
			{
				if (simTimeStamp.getOnOff() == 1)
				{
					listSimTimeStamp.add(new SimTimestamp(simTimeStamp.getTimestamp(), 0,
							simTimeStamp.isBreakTime(), simTimeStamp.isBk()));
				}
				else
				{
					listSimTimeStamp.add(new SimTimestamp(simTimeStamp.getTimestamp(), 1,
							simTimeStamp.isBreakTime(), simTimeStamp.isBk()));
				}

			}
			else
			{
				listSimTimeStamp.add(simTimeStamp);
			}
		}

		List<SimTimestamp> returnList = new ArrayList<SimTimestamp>();
		Collections.sort(listSimTimeStamp, new SimTimestampComparator(false, true, true));

		// The sorted result is read in pairs, and a trailing odd entry is dropped. A pair whose
		// entries are both break time is dropped when it is the first pair, or when a non-break
		// entry precedes it and more entries follow.
		for (int i = 0; i + 1 < listSimTimeStamp.size(); i += 2)
		{
			boolean sign = true;

			if (listSimTimeStamp.get(i).isBreakTime() && listSimTimeStamp.get(i + 1).isBreakTime())
			{
				if (i - 1 >= 0)
				{
					if (listSimTimeStamp.get(i - 1).isBreakTime() == false)
					{
						if (i + 2 < listSimTimeStamp.size())
						{
							if (listSimTimeStamp.get(i - 1).isBreakTime() == false)
							{
								sign = false;
							}

						}
					}
				}
			}

			if (i == 0)
			{
				if (listSimTimeStamp.get(i).isBreakTime() && listSimTimeStamp.get(i + 1).isBreakTime())
				{
					sign = false;
				}
			}
			if (sign)
			{
				returnList.add(listSimTimeStamp.get(i));
				returnList.add(listSimTimeStamp.get(i + 1));
			}
		}

		return returnList;
	}

	/**
	 * Bereinigt ungedefinierten Auszeiten speziell bei BK-Pausen
	 * 
	 * @return Liste der bereinigten SimTimeStamp
	 */
	private List<SimTimestamp> clearNodefinedStates()
	{
		List<SimTimestamp> listSimTimeStamp = new ArrayList<SimTimestamp>();
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));
		SimTimestamp tsp = null;
		int count = 0;
		// Walks consecutive sorted events. Two ons in a row get an off at the second's time. Two
		// offs in a row get an on: after a BK off, at the next event's time if that event is off,
		// else at the second's time; after a non-BK off, at the first's time.
		for (SimTimestamp simTimeStamp : tspList)
		{
			if (tsp != null)
			{
				if (tsp.getOnOff() == simTimeStamp.getOnOff() && simTimeStamp.getOnOff() == 1)
				{
					listSimTimeStamp.add(new SimTimestamp(simTimeStamp.getTimestamp(), 0, false,
							false));
				}

				if (tsp.getOnOff() == simTimeStamp.getOnOff() && simTimeStamp.getOnOff() == 0)
				{
					if (tsp.isBk())
					{
						// count is the index of simTimeStamp in the sorted tspList, so count + 1
						// looks one event ahead; with no event ahead nothing is inserted.
						if (count + 1 < tspList.size())
						{
							SimTimestamp addTsp = tspList.get(count + 1);
							if (addTsp.getOnOff() == 0)
							{
								SimTimestamp stf =
										new SimTimestamp(addTsp.getTimestamp(), 1, false, false);
								listSimTimeStamp.add(stf);
							}
							else
							{
								SimTimestamp stf =
										new SimTimestamp(simTimeStamp.getTimestamp(), 1, false,
												false);
								listSimTimeStamp.add(stf);
							}
						}
					}
					else
					{
						SimTimestamp stf =
								new SimTimestamp(tsp.getTimestamp(), 1, false, false);
						listSimTimeStamp.add(stf);
					}
				}
			}
			tsp = simTimeStamp;
			listSimTimeStamp.add(simTimeStamp);
			count++;
		}
		return listSimTimeStamp;
	}

	/**
	 * Generiert sinnvolle 2er Gruppen
	 * 
	 * @return Liste neuer An/Aus Eintraege
	 */
	private List<SimTimestamp> createCompactShifts()
	{
		List<SimTimestamp> returnList = new ArrayList<SimTimestamp>();
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));

		for (int i = 0; i < tspList.size(); i++)
		{
			if (i + 1 < tspList.size())
			{
				// An off followed by an on at the same timestamp cancels out and both are skipped,
				// e.g. off 12:00 and on 12:00 between two shifts merge them into one.
				if (tspList.get(i).getTimestamp() == tspList.get(i + 1).getTimestamp()
						&& tspList.get(i).getOnOff() == 0
						&& tspList.get(i + 1).getOnOff() == 1)
				{
					i++;
				}
				else
				{
					returnList.add(tspList.get(i));
				}
			}
			else
			{
				returnList.add(tspList.get(i));
			}
		}
		// A single remaining on event gets a partner: the last sorted input event is switched to
		// off in place and appended.
		if (returnList.size() == 1)
		{
			if (returnList.get(0).getOnOff() == 1)
			{
				tspList.get(tspList.size() - 1).setOnOff(0);
				returnList.add(tspList.get(tspList.size() - 1));
			}
		}
		// Reached only when every input pair cancelled out; the first and last input events are
		// forced on and off in place, so a non-empty input never yields an empty list.
		if (returnList.size() == 0)
		{
			if (tspList.size() > 0)
			{
				tspList.get(0).setOnOff(1);
				returnList.add(tspList.get(0));
				tspList.get(tspList.size() - 1).setOnOff(0);
				returnList.add(tspList.get(tspList.size() - 1));
			}
		}

		return returnList;
	}

	/**
	 * Loescht doppelte BK Eintraege
	 * 
	 * @return Liste
	 */
	private List<SimTimestamp> createCheckedBreakTimes()
	{
		List<SimTimestamp> returnList = new ArrayList<SimTimestamp>();
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));
		SimTimestamp bk = null;
		SimTimestamp tsp = null;
		// A BK off is kept only when no non-BK event has been seen yet or the last one is not off;
		// BK ons are dropped; non-BK events are always kept and remembered in bk. E.g. on 08:00
		// then BK off 12:00 is kept, but off 17:00 then BK off 20:00 is dropped.
		for (int i = 0; i < tspList.size(); i++)
		{
			tsp = tspList.get(i);
			if (tsp.isBk())
			{
				if (tsp.getOnOff() == 0)
				{
					if (bk == null || bk.getOnOff() != 0)
					{
						returnList.add(tsp);
					}
				}
			}
			else
			{
				bk = tsp;
				returnList.add(tsp);
			}
		}
		return returnList;
	}

	/**
	 * Entfernt alle <code>SimTimestamp</code>-Instanzen, welche keinen Einfluss
	 * auf die aktuelle Anlagenverfuegbarkeit haben
	 */
	public void createCapacity()
	{
		List<SimTimestamp> tempList = new ArrayList<SimTimestamp>();
		// Consecutive events with the same state are then collapsed to the first of them, e.g. on,
		// on, off becomes on, off.
		this.tspList = deleteZwischenKapaEntries();

		SimTimestamp lastOneTSP = null;

		for (SimTimestamp tsp : tspList)
		{
			tempList.add(tsp);
			if (lastOneTSP != null)
			{
				if (lastOneTSP.getOnOff() != tsp.getOnOff())
				{
					lastOneTSP = tsp;
				}
				else
				{
					tempList.remove(tsp);
				}
			}
			else
			{
				lastOneTSP = tsp;
			}
		}
		this.tspList = tempList;
	}

	/**
	 * Anulieren der Sinnlosen Kapazitaets-Eintraege, da diese nur unnoetige
	 * Leistungsschalter sind
	 * 
	 * @return Liste der veraenderten SimTimeStamps
	 */
	private List<SimTimestamp> deleteZwischenKapaEntries()
	{
		List<SimTimestamp> returnList = new ArrayList<SimTimestamp>();
		Collections.sort(tspList, new SimTimestampComparator(false, true, true));
		// **leistungsschalter
		boolean switchON = false;
		// *** Kapazitaeten entferenen, welche keine (Aus)-Pausen schneiden
		List<SimTimestamp> tempList = new ArrayList<SimTimestamp>();
		for (SimTimestamp simTimeStamp : tspList)
		{
			// Capacity ons always go to tempList; a non-break on is emitted only if no window was
			// open, while a break-time on inside an open window removes an open entry and is
			// emitted as an off copy.
			if (simTimeStamp.isKapa() == true)
			{
				if (simTimeStamp.getOnOff() == 1)
				{
					tempList.listIterator(tempList.size()).add(simTimeStamp);
					if (simTimeStamp.isBreakTime())
					{
						if (switchON)
						{
							if (tempList.size() > 0)
							{
								SimTimestamp toDelete = null;
								// Picks the last open entry whose break flag matches the current
								// event's; if none matches, toDelete stays null and
								// ArrayList.remove finds nothing to remove.
								for (SimTimestamp delPos : tempList)
								{
									if (delPos.isBreakTime() && simTimeStamp.isBreakTime())
									{
										toDelete = delPos;
										continue;
									}
									if (!delPos.isBreakTime() && !simTimeStamp.isBreakTime())
									{
										toDelete = delPos;
									}
								}
								tempList.remove(toDelete);
							}
							// ** simTimeStamp hinzufuegen
							returnList.listIterator(returnList.size()).add(
									new SimTimestamp(simTimeStamp.getTimestamp(), 0, simTimeStamp.isBreakTime(), simTimeStamp.isBk()));
						}
					}
					else
					{
						if (!switchON)
						{
							returnList.listIterator(returnList.size()).add(simTimeStamp);
						}
					}
					switchON = true;

				}
				else
				{
					if (tempList.size() > 0)
					{
						SimTimestamp toDelete = null;
						for (SimTimestamp delPos : tempList)
						{
							if (delPos.isBreakTime() && simTimeStamp.isBreakTime())
							{
								toDelete = delPos;
								continue;
							}
							if (!delPos.isBreakTime() && !simTimeStamp.isBreakTime())
							{
								toDelete = delPos;
							}
						}

						tempList.remove(toDelete);
					}

					// Closing the last open entry ends the window; if non-break entries stay open,
					// an on copy is emitted so capacity continues.
					if (tempList.size() == 0)
					{
						switchON = false;
					}
					else
					{
						boolean rest = false;
						for (SimTimestamp delPos : tempList)
						{
							if (!delPos.isBreakTime())
							{
								rest = true;
							}
						}
						if (rest)
						{
							returnList.listIterator(returnList.size()).add(
									new SimTimestamp(simTimeStamp.getTimestamp(), 1, simTimeStamp.isBreakTime(), simTimeStamp.isBk()));
						}
					}

					if (!simTimeStamp.isBreakTime())
					{
						returnList.listIterator(returnList.size()).add(simTimeStamp);
					}
				}
			}
			else
			{
				// Zeiten die keine Kapzitaetszeiten sind bitte uebertragen aber
				// nur wenn vorher keine Abstellzeit.
				if (!switchON)
				{
					returnList.listIterator(returnList.size()).add(simTimeStamp);
				}
			}
		}
		return returnList;
	}

	/**
	 * Generiert Zeittupel aus Wochentabs und Zeit im Format von 1970
	 * 
	 * @param dtimStart
	 * @param dtimEnd
	 * @param theShiftArray
	 * @param bk
	 * @return Retrun ( <code>SimTimestamp</code> )- Liste
	 */
	public static List<SimTimestamp> addEntriesToTspList(long dtimStart, long dtimEnd, List<AbSimZeitplanSchicht> theShiftArray, boolean bk)
	{
		List<SimTimestamp> diff = new ArrayList<SimTimestamp>();
		Calendar tcal = Calendar.getInstance();
		tcal.setTimeInMillis(dtimStart);

		int wd = 0;
		// Weekdays use the same Monday 1 to Sunday 7 mapping, and sdate is moved back to that
		// week's Monday, e.g. a Thursday (4) goes back 3 days.
		int wd1 = tcal.get(Calendar.DAY_OF_WEEK);

		long sdate = dtimStart;

		// Datum wird auf den Wochenanfang gesetzt
		if (wd1 == Calendar.SUNDAY)
		{
			wd = 7;
		}
		else
		{
			wd = wd1 - 1;
		}
		if (wd > 1)
		{
			sdate = SimDate.addDays(sdate, "-" + (wd - 1));
		}

		AbSimZeitplanSchicht shiftOld = null;
		// Each shift is expanded on its own from that Monday. wd is actDate's weekday and ndat the
		// last end reached, so only events after ndat and not after dtimEnd are emitted.
		for (AbSimZeitplanSchicht shift : theShiftArray)
		{
			wd = 1;
			long actDate = sdate;
			long ndat = sdate;
			while (actDate <= dtimEnd)
			{
				// ** Die aktuelle Zeit auf das erste Wochentab anheben
				if (wd < shift.getVonWochentag())
				{
					actDate = SimDate.addDays(actDate, shift.getVonWochentag() - wd);
					wd = shift.getVonWochentag();
				}

				if (wd > shift.getVonWochentag())
				{
					actDate = SimDate.addDays(actDate, 7 - wd + shift.getVonWochentag());
					wd = shift.getVonWochentag();
				}
				boolean shifted = false;

				// The shift starts and ends on the same weekday. The off falls at the end time
				// that day; for a non-break shift with azShift it is the start plus azShift, and
				// shifted forces a week advance.
				if (shift.getBisWochentag() == wd)
				{
					long ndate =
							SimDate.getNewTimestamp(actDate, -1, shift.getVonMinute(), shift.getVonStunde(), -1, -1,
									-1);

					if (ndate <= dtimEnd)
					{
						if (ndat < ndate)
						{
							diff.add(new SimTimestamp(ndate, 1, shift.isBreakTime(), bk));
						}
					}

					if (shift.getAzShift() == 0)
					{
						actDate =
								SimDate.getNewTimestamp(ndate, -1, shift.getBisMinute(), shift.getBisStunde(), -1, -1,
										-1);
					}
					else if (shift.isBreakTime())
					{
						actDate =
								SimDate.getNewTimestamp(ndate, -1, shift.getBisMinute(), shift.getBisStunde(), -1, -1,
										-1);

					}
					else
					{
						shifted = true;
						actDate = ndate + shift.getAzShift();
					}

					if (actDate <= dtimEnd)
					{
						if (ndat < actDate)
						{
							diff.add(new SimTimestamp(actDate, 0, shift.isBreakTime(), bk));
						}
					}
				}

				// ** Anfang und Ende liegen an verschiedenen Tagen der Woche
				if (shift.getBisWochentag() > wd)
				{
					long ndate =
							SimDate.getNewTimestamp(actDate, -1, shift.getVonMinute(), shift.getVonStunde(), -1, -1,
									-1);
					if (ndate <= dtimEnd)
					{
						if (ndat < ndate)
						{
							diff.add(new SimTimestamp(ndate, 1, shift.isBreakTime(), bk));
						}
					}

					if (shift.getAzShift() == 0)
					{
						actDate = SimDate.addDays(ndate, shift.getBisWochentag() - wd);
						actDate =
								SimDate.getNewTimestamp(actDate, -1, shift.getBisMinute(), shift.getBisStunde(), -1, -1,
										-1);
					}
					else if (shift.isBreakTime())
					{
						actDate = SimDate.addDays(ndate, shift.getBisWochentag() - wd);
						actDate =
								SimDate.getNewTimestamp(actDate, -1, shift.getBisMinute(), shift.getBisStunde(), -1, -1,
										-1);
					}
					else
					{
						actDate = ndate + shift.getAzShift();
					}
					if (actDate <= dtimEnd)
					{
						if (ndat < actDate)
						{
							diff.add(new SimTimestamp(actDate, 0, shift.isBreakTime(), bk));
						}
					}
					wd = shift.getBisWochentag();
				}

				// ** Anfang und Ende liegen in verschiedenen Wochen
				if (shift.getBisWochentag() < wd)
				{
					long ndate =
							SimDate.getNewTimestamp(actDate, -1, shift.getVonMinute(), shift.getVonStunde(), -1, -1,
									-1);
					if (ndate <= dtimEnd)
					{
						if (ndat < ndate)
						{
							diff.add(new SimTimestamp(ndate, 1, shift.isBreakTime(), bk));
						}
					}

					if (shift.getAzShift() == 0)
					{
						actDate = SimDate.addDays(ndate, 7 - wd + shift.getBisWochentag());
						actDate =
								SimDate.getNewTimestamp(actDate, -1, shift.getBisMinute(), shift.getBisStunde(), -1, -1,
										-1);
					}
					else if (shift.isBreakTime())
					{
						actDate = SimDate.addDays(ndate, 7 - wd + shift.getBisWochentag());
						actDate =
								SimDate.getNewTimestamp(actDate, -1, shift.getBisMinute(), shift.getBisStunde(), -1, -1,
										-1);
					}
					else
					{
						actDate = ndate + shift.getAzShift();
					}

					if (actDate <= dtimEnd)
					{
						if (ndat < actDate)
						{
							diff.add(new SimTimestamp(actDate, 0, shift.isBreakTime(), bk));
						}
					}
					wd = shift.getBisWochentag();
				}

				// ** Um eine Woche raufsetzen
				if (ndat == actDate)
				{
					actDate = SimDate.addDays(actDate, 7);
				}
				else
				{
					if (shifted)
					{
						actDate = SimDate.addDays(actDate, 7);
					}
					else
					{
						ndat = actDate;
					}
				}
			}
			shiftOld = shift;
		}

		// A trailing on gets an off at the same time, using the break flag of the last shift
		// processed, so the result always ends with an off.
		if (diff.size() > 0)
		{
			if (diff.get(diff.size() - 1).getOnOff() == 1)
			{
				// ** Spezialfall : auf ein An-Ereignis muss ein Aus-Ereignis
				// folgen ...
				diff
						.add(new SimTimestamp(diff.get(diff.size() - 1).getTimestamp(), 0, shiftOld.isBreakTime(), bk));
			}
		}
		return diff;
	}

	/**
	 * Setzen des Business-Kalender-Flag
	 * 
	 * @param withBK
	 */
	public void setWithBK(boolean withBK)
	{
		this.withBK = withBK;
	}

	/**
	 * @return Returns the cache.
	 */
	public static Map<String, AbSimZeitplan> getCache()
	{
		return cache;
	}

	/**
	 * @return Returns the ress.
	 */
	public AbSimRSDaten getRess()
	{
		return ress;
	}

	/**
	 * @param ress
	 *            The ress to set.
	 */
	public void setRess(AbSimRSDaten ress)
	{
		this.ress = ress;
	}

	/**
	 * Key des Objekts
	 */
	@Override
	public String getSimKey()
	{
		return this.idZP;
	}

	/**
	 * Fuegt eine Zeile hinzu
	 * 
	 * @param zeile
	 */
	public void addZeile(String zeile)
	{
		zeilen.listIterator(zeilen.size()).add(zeile);
	}

	/**
	 * @return nameZPFile
	 */
	public String getNameZPFile()
	{
		return nameZPFile;
	}

	/**
	 * @param nameZPFile
	 */
	public void setNameZPFile(String nameZPFile)
	{
		this.nameZPFile = nameZPFile;
	}

	/**
	 * @return the origTspList
	 */
	public List<SimTimestamp> getOrigTspList()
	{
		return origTspList;
	}

	/**
	 * Setzen der ursprungsdaten
	 * 
	 * @param origTspList
	 */
	public void setOrigTspList(List<SimTimestamp> origTspList)
	{
		this.origTspList = origTspList;
	}

	/**
	 * Zurueckgeben der zeilen
	 * 
	 * @return the zeilen
	 */
	public List<String> getZeilen()
	{
		return zeilen;
	}

	/**
	 * @param azP
	 * @param clone
	 */
	public void copy(AbSimZeitplan azP, AbSimZeitplan clone)
	{
		// Only definitions, windows and the snapshot reach clone; its event list is left
		// untouched, so it is built from these definitions on its next getTspList.
		clone.setNameZPFile(azP.getNameZPFile());
		clone.setWithBK(azP.isWithBK());
		clone.setRess(azP.getRess());
		for (AbSimZeitplanZuAbschlag z : azP.getKapaZuAbList())
		{
			// Start and end timestamps are copied with the viewer flag, date and text; the shift
			// plans are rebuilt through constructors that take clone, while origTspList is shared
			// with azP, not copied.
			SimTimestamp s =
					new SimTimestamp(z.getStart().getTimestamp(), z.getStart().getOnOff(), z.getStart().isBreakTime(), z.getStart().isBk());
			SimTimestamp e =
					new SimTimestamp(z.getEnde().getTimestamp(), z.getEnde().getOnOff(), z.getEnde().isBreakTime(), z.getEnde().isBk());

			AbSimZeitplanZuAbschlag ab = new AbSimZeitplanZuAbschlag(s, e);
			ab.setViewerDefined(z.isViewerDefined());
			ab.setViewerDefinedDate(z.getViewerDefinedDate());
			ab.setPtext(z.getPtext());
			clone.getKapaZuAbList().add(ab);
		}
		for (AbSimZeitplanSchichtplan spl : azP.getSimZPSchichtplan())
		{
			AbSimZeitplanSchichtplan zps = new AbSimZeitplanSchichtplan(clone, spl.getSchichtplanname());
			zps.setZyk(spl.isZyk());

			zps.setStartSchichtplan(spl.getStartSchichtplan());
			zps.setEndeSchichtplan(spl.getEndeSchichtplan());

			for (AbSimZeitplanSchicht sc : spl.getSimSchicht())
			{
				AbSimZeitplanSchicht ss = new AbSimZeitplanSchicht(zps, sc.getSchichtname(), sc.getAzShift());
				ss.setBreakTime(sc.isBreakTime());
				ss.setVonMinute(sc.getVonMinute());
				ss.setVonStunde(sc.getVonStunde());
				ss.setVonWochentag(sc.getVonWochentag());
				ss.setBisMinute(sc.getBisMinute());
				ss.setBisStunde(sc.getBisStunde());
				ss.setBisWochentag(sc.getBisWochentag());
			}
		}
		clone.setOrigTspList(azP.getOrigTspList());
	}

	/**
	 * @return Name der Objektklasse
	 */
	@Override
	public String getSimClassName()
	{
		return "AbSimZeitplan";
	}

	/**
	 * Z.B. f. Abraeumen
	 */
	public void clear()
	{
		// Windows, events and snapshot are emptied, but generated stays true, so getTspList
		// afterwards returns the empty list without regenerating.
		for (AbSimZeitplanZuAbschlag d : this.kapaZuAbList)
		{
			d = null;
		}
		this.kapaZuAbList.clear();
		this.kapaZuAbList = null;
		this.kapaZuAbList = new ArrayList<AbSimZeitplanZuAbschlag>();

		for (SimTimestamp ts : tspList)
		{
			ts = null;
		}
		this.tspList.clear();
		this.tspList = null;
		this.tspList = new ArrayList<SimTimestamp>();

		for (SimTimestamp ts : this.origTspList)
		{
			ts = null;
		}
		this.origTspList.clear();
		this.origTspList = null;
		this.origTspList = new ArrayList<SimTimestamp>();
	}

}
