package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.CantChangeFieldValException;
import de.abas.ceks.jedp.CantChangeSettingError;
import de.abas.ceks.jedp.CantReadFieldPropertyException;
import de.abas.ceks.jedp.CantReadSettingException;
import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.EDPSessionOption;
import de.abas.ceks.jedp.InvalidSettingValueException;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Connector for abas-ERP system with read and write capabilities.
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener {

	// session from jedp
	private EDPSession session = null;

	private boolean allowed = true;

	// datafile processing - abas sorted
	class SimPlanerdatenHeadObject {
		private String id;
		private String filename;
		private int lfdNr;
		private String ppid;

		public SimPlanerdatenHeadObject(String id, String filename, int lfdNr, String ppid) {
			this.id = id;
			this.filename = filename;
			this.lfdNr = lfdNr;
			this.ppid = ppid;
		}

		public String getId() {
			return id;
		}

		public String getFilename() {
			return filename;
		}

		public long getLfdNr() {
			return lfdNr;
		}

		public String getPpid() {
			return ppid;
		}
	}

	class SimPlanerdatenHeadObjectComparator implements Comparator<SimPlanerdatenHeadObject> {
		@Override
		public int compare(SimPlanerdatenHeadObject s1, SimPlanerdatenHeadObject s2) {
			// Entries are ordered by file name, then by lfdNr, so the lines of each file come out
			// in sequence order.
			if (s1.getFilename().equals(s2.getFilename())) {
				if (s1.getLfdNr() < s2.getLfdNr()) {
					return -1;
				} else if (s1.getLfdNr() > s2.getLfdNr()) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return s1.getFilename().compareTo(s2.getFilename());
			}
		}

	}

	public List<AbSimAuDaten> updateReleasedBa(String datensource, String startVersion) {
		EDPEditor ed = null;
		List<AbSimAuDaten> releasedBaList = new ArrayList<AbSimAuDaten>();
		if (this.allowed == false) {
			return releasedBaList;
		}

		// jedp init
		this.updateConnection(datensource, true, null, false);

		if (this.getSession() != null) {

			try {
				ed = this.getSession().createEditor();

				EDPQuery q1 = this.getSession().createQuery();
				// Only orders at or after startVersion that already have a BA linked are read; the
				// id is used to look up an AU that is already in the cache.
				q1.startQuery("4:5", "",
						"versionn>=" + startVersion + ";ba^id<>(0,0,0)", false, "id");
				while (q1.getNextRecord()) {
					String auId = (q1.getField(1)).trim();

					// check for cache-object
					AbSimAuDaten auObject = (AbSimAuDaten) AbSimAuDaten.getCache().get(auId);

					if (auObject != null) {
						// Only cached orders still typed "FV" are changed to "BA"; others are left
						// as they are and are not returned.
						if (auObject.getTyp().equals("FV")) {
							try {
								String baId;

								// edit FV, load BA
								ed.beginView(auObject.getId());

								// update auduaten with ba idNr
								auObject.setTyp("BA");

								baId = ed.getFieldVal(1, "ba^id");
								auObject.setIdBA(baId);
								auObject.setNrBA(ed.getFieldVal(1, "ba^nummer").trim());

								// initial set standard data
								float gMenge = (float) Float.parseFloat(ed.getFieldVal(1, "mge").trim());
								auObject.setMenge(gMenge);
								auObject.setOffeneMenge(Float.parseFloat(ed.getFieldVal(1, "limge").trim()));
								auObject.setTterm(SimDate.getTimestamp(ed.getFieldVal(1, "tterm").trim()));
								auObject.setBereit(SimDate.getTimestamp(ed.getFieldVal(1, "sterm").trim()));

								String dateStr = (ed.getFieldVal(1, "wterm").trim());
								// An empty date or "19700101" means no date is set and is stored
								// as 0.
								if (dateStr.equals("") || dateStr.equals("19700101")) {
									auObject.setWterm(0);
								} else {
									auObject.setWterm(SimDate.getTimestamp(dateStr));
								}

								dateStr = (ed.getFieldVal(1, "fterm").trim());
								if (dateStr.equals("") || dateStr.equals("19700101")) {
									auObject.setFterm(0);
								} else {
									auObject.setFterm(SimDate.getTimestamp(dateStr));
								}

								// update AU sim-key
								auObject.updateSimKey();

								// quit BA
								ed.endEditCancel();

								// update the AGs of the order
								if (auObject.getSortedAgs().size() > 0) {
									// edit ANG, load AS
									int currentVerwMode = ed.getSession().getVerwMode();

									// first pass: AS ids
									ed.getSession().setVerwMode(1);

									// first AG
									AbSimAgDaten firstAg = (AbSimAgDaten) auObject.getAgMap()
											.get((String) auObject.getSortedAgs().get(0));

									// Opening the first AG loads the rows for all AGs of the
									// order; each row is matched to a cached AG by its id.
									ed.beginView(firstAg.getId());
									EDPEditObject aas = ed.getEditObject("", "id,as");
									for (int i = 1; i <= aas.getRowCount(); i++) {
										String agId = (aas.getField(i, "id").getValue());
										AbSimAgDaten agObject = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);

										if (agObject != null) {

											String nrAS = aas.getField(i, "as").getValue();
											if (!nrAS.equals("") && !nrAS.equals("(0,0,0)")) {
												agObject.setIdArbeitsschein(nrAS);

												// Split child AGs are given the same values as their
												// parent so that they stay in step with it.
												if (AbSimAgDaten.getParentToChildAgSplitMap().get(agObject
														.getId()) != null) {
													for (AbSimAgDaten splitAgObject : (List<AbSimAgDaten>) AbSimAgDaten
															.getParentToChildAgSplitMap().get(agObject.getId())) {
														splitAgObject.setIdArbeitsschein(nrAS);
													}
												}
											}

											float gMengeAg = 0.0f;
											long startzeitAg = 0;
											long endezeitAg = 0;
											long fruehstartzeitAg = 0;

											// no matter if active or not
											gMengeAg = Float.parseFloat(ed.getFieldVal(i, "limge").trim());

											// logical standard data
											startzeitAg = SimDate.getTimestamp(ed.getFieldVal(i, "psterm")
													.trim());
											endezeitAg = SimDate.getTimestamp(ed.getFieldVal(i, "pterm")
													.trim());

											String pfTermStr = ed.getFieldVal(i, "pfterm").trim();
											if (!pfTermStr.equals("") && !pfTermStr.equals("19700101")) {
												fruehstartzeitAg = SimDate.getTimestamp(pfTermStr);
											}

											// update data
											agObject.setGesamtMenge(gMenge);
											agObject.setOffeneMenge(gMengeAg);
											agObject.setStartZeit(startzeitAg);
											agObject.setEndeZeit(endezeitAg);
											agObject.setFruehStartZeit(fruehstartzeitAg);

											// update all associated splits with
											// same data
											if (AbSimAgDaten.getParentToChildAgSplitMap().get(agObject.getId()) != null) {
												for (AbSimAgDaten splitAgObject : (List<AbSimAgDaten>) AbSimAgDaten
														.getParentToChildAgSplitMap().get(agObject.getId())) {
													splitAgObject.setGesamtMenge(gMenge);
													splitAgObject.setOffeneMenge(gMengeAg);
													splitAgObject.setStartZeit(startzeitAg);
													splitAgObject.setEndeZeit(endezeitAg);
													splitAgObject.setFruehStartZeit(fruehstartzeitAg);
												}
											}
										}
									}

									// quit
									ed.endEditCancel();

									// second pass: AS numbers
									ed.getSession().setVerwMode(2);

									// first AG
									ed.beginView(firstAg.getId());
									aas = ed.getEditObject("", "id,as");
									for (int i = 1; i <= aas.getRowCount(); i++) {
										String agId = (aas.getField(i, "id").getValue());
										AbSimAgDaten agObject = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);

										if (agObject != null) {

											String nrAS = aas.getField(i, "as").getValue().trim();
											if (!nrAS.equals("") && !nrAS.equals("(0,0,0)")) {
												// bsp nr Arbeitsschein
												agObject.setNrArbeitsschein(nrAS);

												if (AbSimAgDaten.getParentToChildAgSplitMap().get(agObject
														.getId()) != null) {
													for (AbSimAgDaten splitAgObject : (List<AbSimAgDaten>) AbSimAgDaten
															.getParentToChildAgSplitMap().get(agObject.getId())) {
														splitAgObject.setNrArbeitsschein(nrAS);
													}
												}
											}
										}
									}

									// quit
									ed.endEditCancel();

									// set back to current mode
									ed.getSession().setVerwMode(currentVerwMode);
								}

								releasedBaList.add(auObject);

							} catch (Exception innerEx) {
								// e.g. abas Timeouts
								innerEx.printStackTrace();
								try {
									if (ed != null) {
										if (ed.isActive()) {
											ed.endEditCancel();
										}
									}
								} catch (Exception e) {
								}
							}
						}

					}

				}
				
			} catch (Exception e) {
				SimLoggingManager.logErrors(this.getLastLogMessageText() + "\r\nDatasourceConnector_abas releaseBa", e);

			} finally {
				try {
					// Closes an editor that was left open if the outer query failed partway
					// through.
					if (ed != null) {
						if (ed.isActive()) {
							ed.endEditCancel();
						}
					}
				} catch (Exception e) {
				}
			}

		}

		return releasedBaList;
	}

	/**
	 * Groups the header records by file name and writes each group to path + filename in lfdNr
	 * order. Returns false if nothing is found, if any file cannot be written, or if an exception
	 * occurs.
	 */
	public boolean readDataIntoDatapath(String ppid, String querySelection, String path,
			DatasourceLoadingProgressWindow progressWindow) {
		boolean result = false;

		try {
			long x = System.currentTimeMillis();

			// filename sortierte liste
			HashMap<String, List<SimPlanerdatenHeadObject>> planerdatenHeadHashMap = new HashMap<String, List<SimPlanerdatenHeadObject>>();
			SimPlanerdatenHeadObject tmpHeadObject = null;

			EDPQuery q2;
			q2 = this.getSession().createQuery();
			q2.startQuery(querySelection, "", "ypid=" + ppid, false, "id,ytfilename,yiseqnr");

			while (q2.getNextRecord()) {
				String id = (q2.getField(1)).trim();
				String filename = (q2.getField(2)).trim();
				int lfdNr = Integer.parseInt((q2.getField(3)).trim());

				tmpHeadObject = new SimPlanerdatenHeadObject(id, filename, lfdNr, ppid);

				// filename section
				if (!planerdatenHeadHashMap.containsKey(filename)) {
					planerdatenHeadHashMap.put(filename, new ArrayList<SimPlanerdatenHeadObject>());
				}

				// add ppid data objects to sectioned list
				planerdatenHeadHashMap.get(filename).add(tmpHeadObject);
			}

			// handle filesystem writing now
			if (planerdatenHeadHashMap.size() > 0) {

				// set progress window target
				progressWindow.setTargetCout(planerdatenHeadHashMap.size());
				// From this point the result stays true only if every file is written.
				result = true;

				for (String filename : planerdatenHeadHashMap.keySet()) {

					// start progress for file
					progressWindow.addTarget(filename);

					List<SimPlanerdatenHeadObject> planerdatenList = (List<SimPlanerdatenHeadObject>) planerdatenHeadHashMap
							.get(filename);

					// order by lfdNr
					Collections.sort(planerdatenList, new SimPlanerdatenHeadObjectComparator());

					// write ppid data list to file 
					if (!this.writePlanerDaten(path + filename, querySelection, planerdatenList)) {
						result = false;
					}

				}
			}

			x = System.currentTimeMillis() - x;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Writes the text lines of each header, one after another, into a UTF-8 file. A file that
	 * already exists is never overwritten and counts as written.
	 */
	private boolean writePlanerDaten(String planerdatenFilename, String querySelection, List<SimPlanerdatenHeadObject> planerdatenList) {
		boolean response = false;

		// ignore file, if already exists (manual change), dont override
		if (new File(planerdatenFilename).exists() == false) {
			try {
				Writer wr;
				String tempString = "";

				// current ms
				long x = System.currentTimeMillis();

				wr = (Writer) new OutputStreamWriter(new FileOutputStream(planerdatenFilename), "UTF8");
				BufferedWriter bw = new BufferedWriter(wr);

				EDPQuery q3;
				for (SimPlanerdatenHeadObject headDataObject : planerdatenList) {

					q3 = this.getSession().createQuery();
					// The query is sorted by true so that the lines of each header come out in
					// order.
					q3.startQuery(querySelection, "", "id=" + headDataObject.getId(), true, "yttline");
					while (q3.getNextRecord()) {
						tempString = (q3.getField(1)).trim();
						bw.write(tempString + "\n");
					}

					bw.flush();

				}

				bw.close();
				wr.close();

				x = System.currentTimeMillis() - x;

				// returns if set
				response = true;

			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			// existing file counts as written
			response = true;
		}

		return response;
	}

	// for logical ZP data update
	private void writeMaterialdates(EDPEditor ed, int desiredPos, String[] setlist, long startZp,
			String zeitplanCode) throws CantReadFieldPropertyException, CantChangeFieldValException,
			CantReadSettingException, InvalidSettingValueException {

		int enummode = ed.getSession().getEnumMode();

		// read numbers enum values
		ed.getSession().setEnumMode(1);

		// Position desiredPos itself is never written; the walk starts at the row above it and
		// moves up to row 1, so a value of 1 or less changes nothing.
		desiredPos--;
		while (desiredPos >= 1) {

			// stop at enum (7)
			if (ed.getFieldVal(desiredPos, "elex^dnr").equals("7")
					|| ed.getFieldVal(desiredPos, "elex^dnr").equals("(7)")) {
				break;
			}

			// Each row is measured from startZp again, not from the date of the row below it, so
			// the offsets never add up across rows.
			long diffTime = startZp;

			// lead time
			if (!ed.getFieldVal(desiredPos, "pzeit").equals("0")) {
				diffTime = this.removeFromimestamp(diffTime, ed.getFieldVal(desiredPos, "pzeit"),
						ed.getFieldVal(desiredPos, "pzeiteinh"), zeitplanCode);
			}

			// purchase time
			if (!ed.getFieldVal(desiredPos, "tlzeit").equals("0")) {
				diffTime = this.removeFromimestamp(diffTime, ed.getFieldVal(desiredPos, "tlzeit"),
						ed.getFieldVal(desiredPos, "tlzeiteinh"), zeitplanCode);
			}

			String materialdate = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", diffTime);
			// from dates
			for (String setFieldname : setlist) {
				ed.setFieldVal(desiredPos, setFieldname.trim(), materialdate);
			}

			desiredPos--;
		}

		// set back
		ed.getSession().setEnumMode(enummode);
	}

	private long removeFromimestamp(long diffTime, String zeit, String zeiteinh, String zeitplanCode) {
		long verschiebezeit = 0;
		boolean abzugArbeitstag = false;

		// unit as enum name, number or German/English text
		if (zeiteinh.equals("(1)")
				|| zeiteinh.equals("(Hours)")
				|| zeiteinh.equals("1")
				|| zeiteinh.equals("Stunden")
				|| zeiteinh.equals("Hours")) {
			verschiebezeit = 3600000L;
		} else if (zeiteinh.equals("(2)")
				|| zeiteinh.equals("(CalendarDays)")
				|| zeiteinh.equals("2")
				|| zeiteinh.equals("Kalendertage")
				|| zeiteinh.equals("Calendar days")) {
			verschiebezeit = 86400000L;
		} else if (zeiteinh.equals("(3)")
				|| zeiteinh.equals("(WorkingHours)")
				|| zeiteinh.equals("3")
				|| zeiteinh.equals("Arbeitsstunden")
				|| zeiteinh.equals("Working hours")) {

			verschiebezeit = 3600000L;
			abzugArbeitstag = true;
		} else if (zeiteinh.equals("(4)") ||
				zeiteinh.equals("(WorkingDays)") ||
				zeiteinh.equals("4") ||
				zeiteinh.equals("Arbeitstage") ||
				zeiteinh.equals("Working days")) {
			verschiebezeit = 86400000L;
			abzugArbeitstag = true;
		}

		// parsing lead time
		long zeitLong = 0L;
		// If zeit cannot be parsed, zeitLong stays 0 and no time is removed.
		try {
			zeitLong = Long.parseLong(zeit.trim());
			zeitLong *= verschiebezeit;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// dont call further calc if time 0
		if (zeitLong > 0) {
			// non working day: correction to start of the day
			if (abzugArbeitstag == true && !this.isWorkingDay(diffTime - SimDate.getZeitAmTag(diffTime), zeitplanCode)) {

				diffTime -= SimDate.getZeitAmTag(diffTime);
			}

			// correct diffTime for special time
			if (SimDate.getZeitAmTag(diffTime) > 0) {
				if (zeitLong > SimDate.getZeitAmTag(diffTime)) {

					// remove day remainder
					zeitLong -= SimDate.getZeitAmTag(diffTime);
					diffTime -= SimDate.getZeitAmTag(diffTime);

				} else {

					// remove-time not longer than day remainder
					diffTime -= zeitLong;
					zeitLong = 0;
				}
			}
		}

		// remove lead time from gterm
		while (zeitLong > 0) {
			// skip non working days
			if (abzugArbeitstag == true && !this.isWorkingDay(diffTime - 86400000L, zeitplanCode)) {
				diffTime -= 86400000L;

			} else {

				if (zeitLong >= 86400000L) {
					// plain
					diffTime -= 86400000L;
					zeitLong -= 86400000L;

				} else {
					diffTime -= zeitLong;
					zeitLong = 0;
				}
			}
		}

		return diffTime;
	}

	// helper for common BK
	private boolean isWorkingDay(long starttimeInMs, String zeitplanCode) {
		// A day counts as a working day unless it is a Saturday or Sunday or it is listed in the
		// "bk" shift plan.
		boolean result = true;

		Calendar dCal = Calendar.getInstance();
		dCal.setTimeInMillis(starttimeInMs);

		// ignore sat & sun
		if (dCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
				dCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

			result = false;
		}

		if (result) {
			// schichtplan
			if (AbSimZeitplan.getCache().get(zeitplanCode + "_" + "bk") != null
					|| AbSimZeitplan.getCache().get("bk") != null) {

				List<AbSimZeitplanSchichtplan> schichtplanList;
				if (AbSimZeitplan.getCache().get(zeitplanCode + "_" + "bk") != null) {
					schichtplanList = ((AbSimZeitplan) AbSimZeitplan.getCache().get(zeitplanCode + "_" + "bk"))
							.getSimZPSchichtplan();
				} else {
					schichtplanList = ((AbSimZeitplan) AbSimZeitplan.getCache().get("bk")).getSimZPSchichtplan();
				}

				for (AbSimZeitplanSchichtplan schichtplanObject : schichtplanList) {
					long fromTerm = schichtplanObject.getStartSchichtplan();
					long toTerm = schichtplanObject.getEndeSchichtplan();

					// Only days reached by adding whole days to the shift-plan start and that are
					// still before its end are checked, and they must equal starttimeInMs exactly
					// to the millisecond. So callers pass the start of the day, and the end day
					// itself is not included.
					if (fromTerm < toTerm) {
						do {
							if (fromTerm == starttimeInMs) {
								result = false;
								break;
							}
							fromTerm = SimDate.addDays(fromTerm, 1);
						} while (fromTerm < toTerm);
					}
				}
			}
		}

		return result;
	}

	public void endConnection() {
		// end session
		if (this.getSession() != null) {
			this.getSession().endSession();
			this.session = null;
		}
	}

	public List<AbasVartabLine> createVartabTableData(Class<?> simTab) {
		List<AbasVartabLine> vartabList = new ArrayList<AbasVartabLine>();
		String queryStr = "";

		if (simTab.equals(AbSimCustomAbteilung.class)) {
			queryStr = AbSimCustomAbteilung.getAbasVartab();
		} else if (simTab.equals(AbSimCustomArbeitsgang.class)) {
			queryStr = AbSimCustomArbeitsgang.getAbasVartab();
		} else if (simTab.equals(AbSimCustomArtikel.class)) {
			queryStr = AbSimCustomArtikel.getAbasVartab();
		} else if (simTab.equals(AbSimCustomBestellposition.class)) {
			queryStr = AbSimCustomBestellposition.getAbasVartab();
		} else if (simTab.equals(AbSimCustomBetriebsauftrag.class)) {
			queryStr = AbSimCustomBetriebsauftrag.getAbasVartab();
		} else if (simTab.equals(AbSimCustomFertigungsmittel.class)) {
			queryStr = AbSimCustomFertigungsmittel.getAbasVartab();
		} else if (simTab.equals(AbSimCustomFertigungsvorschlag.class)) {
			queryStr = AbSimCustomFertigungsvorschlag.getAbasVartab();
		} else if (simTab.equals(AbSimCustomKunde.class)) {
			queryStr = AbSimCustomKunde.getAbasVartab();
		} else if (simTab.equals(AbSimCustomMaschinengruppe.class)) {
			queryStr = AbSimCustomMaschinengruppe.getAbasVartab();
		} else if (simTab.equals(AbSimCustomMitarbeiter.class)) {
			queryStr = AbSimCustomMitarbeiter.getAbasVartab();
		} else if (simTab.equals(AbSimCustomProjekt.class)) {
			queryStr = AbSimCustomProjekt.getAbasVartab();
		} else if (simTab.equals(AbSimCustomProjektvorgang.class)) {
			queryStr = AbSimCustomProjektvorgang.getAbasVartab();
		} else if (simTab.equals(AbSimCustomReservierung.class)) {
			queryStr = AbSimCustomReservierung.getAbasVartab();
		} else if (simTab.equals(AbSimCustomVerkaufsauftrag.class)) {
			queryStr = AbSimCustomVerkaufsauftrag.getAbasVartab();
		} else if (simTab.equals(AbSimCustomVerkaufsposition.class)) {
			queryStr = AbSimCustomVerkaufsposition.getAbasVartab();
		}

		if (!queryStr.equals("")) {
			try {
				// select enum by profile set value
				String querySessionIso = this.getSession().getSessionOption(EDPSessionOption.LANGISO);
				Set<String> tmpSet = new HashSet<String>();

				try {
					this.getSession().setSessionOption(EDPSessionOption.LANGISO,
							AppSettings.getProfile("V").getLocatorValue());
				} catch (CantChangeSettingError e1) {
					e1.printStackTrace();

					// retry with 2digit-code
					try {
						this.getSession().setSessionOption(EDPSessionOption.LANGISO,
								AppSettings.getProfile("V").getLocatorValue().substring(0, 2));
					} catch (CantChangeSettingError e2) {

						// map matching 2-digits codes
						if (AppSettings.getProfile("V").getLocatorValue().startsWith("en")) {
							try {
								this.getSession().setSessionOption(EDPSessionOption.LANGISO, "en-US");
							} catch (CantChangeSettingError e3) {
								e3.printStackTrace();
							}

						} else if (AppSettings.getProfile("V").getLocatorValue().startsWith("zh")) {
							try {
								this.getSession().setSessionOption(EDPSessionOption.LANGISO, "zh-CN");
							} catch (CantChangeSettingError e3) {
								e3.printStackTrace();
							}

						} else {
							e2.printStackTrace();
						}

					}

				}

				EDPQuery q1 = this.getSession().createQuery();
				q1.startQuery("12:26", "", "such=" + queryStr + ";vkt=0;vskip=0", true, "vname,vitf,vbeds");

				while (q1.getNextRecord()) {
					// A vname that appears more than once is added only the first time it is seen.
					if (!tmpSet.contains((q1.getField(1)).trim())) {
						tmpSet.add((q1.getField(1)).trim());
						vartabList.add(new AbasVartabLine((q1.getField(1)).trim(), (q1.getField(2)).trim(),
								(q1.getField(3)).trim()));
					}
				}

				// set back
				try {
					this.getSession().setSessionOption(EDPSessionOption.LANGISO, querySessionIso);
				} catch (CantChangeSettingError e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();

				SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSauftrag ", e);
			}
		}

		return vartabList;
	}

}
