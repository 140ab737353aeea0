package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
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
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatasourceConnector_abasMW {
	
	// Verbindung
	private SimAbasRestConnector session = null;
	private boolean allowed = true;
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	

	// Kopfdaten eines Planerdaten-Satzes
	//----------------------------------------------------------------------------------------------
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

	// Sortierung der Planerdaten
	//----------------------------------------------------------------------------------------------
	class SimPlanerdatenHeadObjectComparator implements Comparator<SimPlanerdatenHeadObject> {

		@Override
		public int compare(SimPlanerdatenHeadObject o1, SimPlanerdatenHeadObject o2) {
			if (o1.getFilename().equals(o2.getFilename())) {
				if (o1.getLfdNr() < o2.getLfdNr()) {
					return -1;
				} else if (o1.getLfdNr() > o2.getLfdNr()) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return o1.getFilename().compareTo(o2.getFilename());
			}
		}
	}

	// Einlesen freigegebene BAs
	//----------------------------------------------------------------------------------------------
	public List<AbSimAuDaten> updateReleasedBa(String connectionName, String minVersion) {
		List<AbSimAuDaten> returnList = new ArrayList<AbSimAuDaten>();
		if (!allowed) {
			return returnList;
		}
		updateConnection(connectionName, true, null);
		if (getSession() != null) {
			try {
				String table = "4:5";
				String where = "versionn>=" + minVersion + ";ba^id<>(0,0,0)";
				List<String> dataElementList = Arrays.asList(new String[] { "id" });
				for (List<String> resultLine : session.readFromAbasQuery(table, where, dataElementList, null)) {
					String id = resultLine.get(0);
					AbSimAuDaten simAuDaten = AbSimAuDaten.getCache().get(id);
					if (simAuDaten != null) {
						if (simAuDaten.getTyp().equals("FV")) {
							try {
								dataElementList = Arrays.asList(new String[] { "ba^id", "ba^nummer",
										"mge", "limge", "tterm", "sterm", "wterm", "fterm" });
								List<String> resultTabline = session.readFromAbas(table, id, dataElementList);
								simAuDaten.setTyp("BA");
								simAuDaten.setIdBA(resultTabline.get(0));
								simAuDaten.setNrBA(resultTabline.get(1).trim());
								float auftragsgroesse = Float.parseFloat(resultTabline.get(2).trim());
								simAuDaten.setMenge(auftragsgroesse);
								simAuDaten.setOffeneMenge(Float.parseFloat(resultTabline.get(3).trim()));
								simAuDaten.setTterm(SimDate.getTimestamp(resultTabline.get(4).trim()));
								simAuDaten.setBereit(SimDate.getTimestamp(resultTabline.get(5).trim()));
								String wterm = resultTabline.get(6).trim();
								String fterm = resultTabline.get(7).trim();
								// An empty date, or one on 1970-01-01, is stored as 0, meaning no
								// date.
								if (wterm.equals("") || wterm.startsWith("1970-01-01")) {
									simAuDaten.setWterm(0l);
								} else {
									simAuDaten.setWterm(SimDate.getTimestamp(wterm));
								}
								if (fterm.equals("") || fterm.startsWith("1970-01-01")) {
									simAuDaten.setFterm(0l);
								} else {
									simAuDaten.setFterm(SimDate.getTimestamp(fterm));
								}
								simAuDaten.updateSimKey();
								if (simAuDaten.getAgMap().size() > 0) {
									for (AbSimAgDaten simAgDaten : simAuDaten.getAgMap().values()) {
										// Only operations whose ID ends in ",0)" are read from the
										// source. The values read are copied to every split child
										// registered for that ID, so the splits stay in line with
										// their parent.
										if (simAgDaten.getId().endsWith(",0)")) {
											try {
												// Arbeitsschein und Termine des Arbeitsgangs einlesen und
												// auf gesplittete Arbeitsgaenge uebertragen
												dataElementList = Arrays.asList(new String[] { "as^id", "as^nummer",
														"limge", "psterm", "pterm", "pfterm" });
												resultTabline = session.readFromAbas("4:4", simAgDaten.getId(), dataElementList);
												String idArbeitsschein = resultTabline.get(0);
												String nrArbeitsschein = resultTabline.get(1).trim();
												// An empty or (0,0,0) value means no Arbeitsschein
												// and leaves the previous values in place.
												if (!idArbeitsschein.equals("") && !idArbeitsschein.equals("(0,0,0)")) {
													simAgDaten.setIdArbeitsschein(idArbeitsschein);
													if (AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId()) != null) {
														for (AbSimAgDaten simAgDatenSplit : AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId())) {
															simAgDatenSplit.setIdArbeitsschein(idArbeitsschein);
														}
													}
												}
												if (!nrArbeitsschein.equals("") && !nrArbeitsschein.equals("(0,0,0)")) {
													simAgDaten.setNrArbeitsschein(nrArbeitsschein);
													if (AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId()) != null) {
														for (AbSimAgDaten simAgDatenSplit : AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId())) {
															simAgDatenSplit.setNrArbeitsschein(nrArbeitsschein);
														}
													}
												}
												
												float offeneMenge = Float.parseFloat(resultTabline.get(2).trim());
												long startZeit = SimDate.getTimestamp(resultTabline.get(3).trim());
												long endeZeit = SimDate.getTimestamp(resultTabline.get(4).trim());
												String fruehStart = resultTabline.get(5).trim();
												
												long fruehStartZeit = 0;
												if (!fruehStart.equals("") && !fruehStart.startsWith("1970-01-01")) {
													fruehStartZeit = SimDate.getTimestamp(fruehStart);
												}
												
												// Gesamtmenge is the order size of the BA, not a
												// value from the operation row.
												simAgDaten.setGesamtMenge(auftragsgroesse);
												simAgDaten.setOffeneMenge(offeneMenge);
												simAgDaten.setStartZeit(startZeit);
												simAgDaten.setEndeZeit(endeZeit);
												simAgDaten.setFruehStartZeit(fruehStartZeit);
												
												if (AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId()) != null) {
													for (AbSimAgDaten simAgDatenSplit : AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId())) {
														simAgDatenSplit.setGesamtMenge(auftragsgroesse);
														simAgDatenSplit.setOffeneMenge(offeneMenge);
														simAgDatenSplit.setStartZeit(startZeit);
														simAgDatenSplit.setEndeZeit(endeZeit);
														simAgDatenSplit.setFruehStartZeit(fruehStartZeit);
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}
								}
								returnList.add(simAuDaten);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			} catch (Exception ex) {
				SimLoggingManager.logErrors("DatasourceConnector_abas updateReleasedBa", ex);
			}
		}
		return returnList;
	}

	// Materialtermine berechnen für Fertigungsphasen
	//----------------------------------------------------------------------------------------------
	private void writeMaterialdates(String idVor, String idFirst, String[] idMat, long endzeit, String idZP) throws Exception {
		boolean isMatBestReservation = false;
		List<String> dataElementList = Arrays.asList(new String[] { "id", "elex^dnr", "pzeit", "pzeiteinh", "tlzeit", "tlzeiteinh" });
		List<List<String>> resultAgList = session.readFromAbasQuery("4:4", "vor^id=" + idVor, dataElementList, null);
		// Walks the operations of the Vorgang from last to first. Reservations start after idFirst
		// is reached, so only operations before idFirst are written. The walk stops at the first
		// one whose Ausfuehrung is Operation (7).
		for (int i = resultAgList.size() - 1; i >= 0; i--) {
			String idAg = resultAgList.get(i).get(0);
			if (idAg.equals(idFirst)) {
				isMatBestReservation = true;
			} else {
				if (isMatBestReservation) {
					String ausfuehrung = resultAgList.get(i).get(1);
					if (ausfuehrung.equals("Operation") || ausfuehrung.equals("(Operation)") || ausfuehrung.equals("7") || ausfuehrung.equals("(7)")) {
						return;
					} else {
						// Each reservation date is counted back from the same endzeit, not from
						// the previous operation. Durations do not add up from one operation to
						// the next.
						long termin = endzeit;
						if (!resultAgList.get(i).get(2).equals("0")) {
							termin = removeFromimestamp(termin, resultAgList.get(i).get(2), resultAgList.get(i).get(3), idZP);
						}
						if (!resultAgList.get(i).get(4).equals("0")) {
							termin = removeFromimestamp(termin, resultAgList.get(i).get(4), resultAgList.get(i).get(5), idZP);
						}
						List<SimAbasTransferVariable> valueList = new ArrayList<SimAbasTransferVariable>();
						for (String mat : idMat) {
							valueList.add(new SimAbasTransferVariable(mat.trim(), dateFormatLong.format(termin)));
						}
						session.writeToAbasReservation("4:4", idAg, valueList);
					}
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	private long removeFromimestamp(long termin, String zeit, String einheit, String idZP) {
		long min = 0;
		boolean basisArbeitszeit = false;
		if (einheit.equals("(1)") || einheit.equals("(Hours)") || einheit.equals("1") || einheit.equals("Stunden") || einheit.equals("Hours")) { // Stunden
			min = 60 * 60 * 1000;
		} else if (einheit.equals("(2)") || einheit.equals("(CalendarDays)") || einheit.equals("2") || einheit.equals("Kalendertage") || einheit.equals("Calendar days")) { // Kalendertage
			min = 24 * 60 * 60 * 1000;
		} else if (einheit.equals("(3)") || einheit.equals("(WorkingHours)") || einheit.equals("3") || einheit.equals("Arbeitsstunden") || einheit.equals("Working hours")) { // Arbeitsstunden
			min = 60 * 60 * 1000;
			basisArbeitszeit = true;
		} else if (einheit.equals("(4)") || einheit.equals("(WorkingDays)") || einheit.equals("4") || einheit.equals("Arbeitstage") || einheit.equals("Working days")) { // Arbeitstage
			min = 24 * 60 * 60 * 1000;
			basisArbeitszeit = true;
		}

		long diff = 0;
		try {
			diff = Long.parseLong(zeit.trim()) * min;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (diff > 0) {
			// With working time, an end falling on a day that is not a working day is first moved
			// back to midnight of that day.
			if (basisArbeitszeit) {
				if (!isWorkingDay(termin - SimDate.getZeitAmTag(termin), idZP)) {
					termin = termin - SimDate.getZeitAmTag(termin);
				}
			}
			// Time already used on the end day is taken off first. If diff fits inside it, the
			// result stays on that day. Otherwise the remainder starts at midnight. For example, 3
			// hours back from 02:00 gives 1 hour left, starting from 00:00.
			if (SimDate.getZeitAmTag(termin) > 0) {
				if (diff > SimDate.getZeitAmTag(termin)) {
					diff = diff - SimDate.getZeitAmTag(termin);
					termin = termin - SimDate.getZeitAmTag(termin);
				} else {
					termin = termin - diff;
					diff = 0;
				}
			}
		}
		// Steps back one day at a time. With working time, a day that is not a working day is
		// skipped without using up any of diff. So 2 working days back from a Monday at midnight
		// passes over Sunday and Saturday and ends on Thursday at midnight.
		while (diff > 0) {
			if (basisArbeitszeit) {
				if (!isWorkingDay(termin - (24 * 60 * 60 * 1000), idZP)) {
					termin = termin - (24 * 60 * 60 * 1000);
				} else {
					if (diff >= (24 * 60 * 60 * 1000)) {
						termin = termin - (24 * 60 * 60 * 1000);
						diff = diff - (24 * 60 * 60 * 1000);
					} else {
						termin = termin - diff;
						diff = 0;
					}
				}
			} else {
				if (diff >= (24 * 60 * 60 * 1000)) {
					termin = termin - (24 * 60 * 60 * 1000);
					diff = diff - (24 * 60 * 60 * 1000);
				} else {
					termin = termin - diff;
					diff = 0;
				}
			}
		}
		return termin;
	}

	//----------------------------------------------------------------------------------------------
	private boolean isWorkingDay(long termin, String idZP) {
		// Saturday and Sunday are never working days. The other days count as working days unless
		// a schedule entry under idZP + "_bk", or else under "bk", hits termin. The check steps
		// from each shift plan start in whole days, so it only matches termins that fall on that
		// same time of day.
		boolean isWorkingDay = true;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(termin);
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			isWorkingDay = false;
		}
		if (isWorkingDay) {
			if ((AbSimZeitplan.getCache().get(idZP + "_bk") != null) || (AbSimZeitplan.getCache().get("bk") != null)) {
				List<AbSimZeitplanSchichtplan> schichtliste;
				if (AbSimZeitplan.getCache().get(idZP + "_bk") != null) {
					schichtliste = AbSimZeitplan.getCache().get(idZP + "_bk").getSimZPSchichtplan();
				} else {
					schichtliste = AbSimZeitplan.getCache().get("bk").getSimZPSchichtplan();
				}
				for (AbSimZeitplanSchichtplan schicht : schichtliste) {
					long starttime = schicht.getStartSchichtplan();
					long endtime = schicht.getEndeSchichtplan();
					if (starttime < endtime) {
						long addTime = starttime;
						while (addTime < endtime) {
							if (addTime == termin) {
								isWorkingDay = false;
								break;
							}
							addTime = SimDate.addDays(addTime, 1);
						}
					}
				}
			}
		}
		return isWorkingDay;
	}

	//----------------------------------------------------------------------------------------------
	public void endConnection() {
		this.session = null;
	}

	//----------------------------------------------------------------------------------------------
	public List<AbasVartabLine> createVartabTableData(Class<?> simObject) {
		List<AbasVartabLine> vartabTableDataList = new ArrayList<AbasVartabLine>();
		String vartabTable = "";
		if (simObject.equals(AbSimCustomAbteilung.class)) {
			vartabTable = AbSimCustomAbteilung.getAbasVartab();
		} else if (simObject.equals(AbSimCustomArbeitsgang.class)) {
			vartabTable = AbSimCustomArbeitsgang.getAbasVartab();
		} else if (simObject.equals(AbSimCustomArtikel.class)) {
			vartabTable = AbSimCustomArtikel.getAbasVartab();
		} else if (simObject.equals(AbSimCustomBestellposition.class)) {
			vartabTable = AbSimCustomBestellposition.getAbasVartab();
		} else if (simObject.equals(AbSimCustomBetriebsauftrag.class)) {
			vartabTable = AbSimCustomBetriebsauftrag.getAbasVartab();
		} else if (simObject.equals(AbSimCustomFertigungsmittel.class)) {
			vartabTable = AbSimCustomFertigungsmittel.getAbasVartab();
		} else if (simObject.equals(AbSimCustomFertigungsvorschlag.class)) {
			vartabTable = AbSimCustomFertigungsvorschlag.getAbasVartab();
		} else if (simObject.equals(AbSimCustomKunde.class)) {
			vartabTable = AbSimCustomKunde.getAbasVartab();
		} else if (simObject.equals(AbSimCustomMaschinengruppe.class)) {
			vartabTable = AbSimCustomMaschinengruppe.getAbasVartab();
		} else if (simObject.equals(AbSimCustomMitarbeiter.class)) {
			vartabTable = AbSimCustomMitarbeiter.getAbasVartab();
		} else if (simObject.equals(AbSimCustomProjekt.class)) {
			vartabTable = AbSimCustomProjekt.getAbasVartab();
		} else if (simObject.equals(AbSimCustomProjektvorgang.class)) {
			vartabTable = AbSimCustomProjektvorgang.getAbasVartab();
		} else if (simObject.equals(AbSimCustomReservierung.class)) {
			vartabTable = AbSimCustomReservierung.getAbasVartab();
		} else if (simObject.equals(AbSimCustomVerkaufsauftrag.class)) {
			vartabTable = AbSimCustomVerkaufsauftrag.getAbasVartab();
		} else if (simObject.equals(AbSimCustomVerkaufsposition.class)) {
			vartabTable = AbSimCustomVerkaufsposition.getAbasVartab();
		}

		// A class with no vartab, or one not listed above, gives an empty list without a query.
		if (!vartabTable.equals("")) {
			try {
				try {
					String table = "12:26";
					String where = "such=" + vartabTable + ";vkt=0;vskip=0";
					List<String> dataElementList = Arrays.asList(new String[] { "vname", "vitf", "vbeds" });
					List<List<String>> resultTabList = session.readFromAbasQuery(table, where, null, dataElementList);
					if (resultTabList.size() > 0) {
						Set<String> vartabDataNameSet = new HashSet<String>();
						// Keeps only the first line for each name. Names are compared after
						// trimming.
						for (List<String> resultLine : resultTabList) {
							if (!vartabDataNameSet.contains(resultLine.get(0).trim())) {
								vartabDataNameSet.add(resultLine.get(0).trim());
								vartabTableDataList.add(new AbasVartabLine(resultLine.get(0).trim(), resultLine.get(1).trim(), resultLine.get(2).trim()));
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					SimLoggingManager.logErrors("DatasourceConnector_abas  createVartabTableData ", ex);
				}
			} finally {
			}
		}
		return vartabTableDataList;
	}

	//----------------------------------------------------------------------------------------------
	public List<String> getActualDisponentenList() {
		List<String> returnList = null;
		Set<String> betreuerSet = new HashSet<String>();
		try {
			while (true) {
				String table = "4:5";
				String where = "betreuer<>`";
				for (String betreuer : betreuerSet) {
					where = where + ";betreuer<>" + betreuer;
				}
				List<String> dataElementList = Arrays.asList(new String[] { "betreuer^nummer" });
				List<List<String>> resultTabList = session.readFromAbasQuery(table, where, dataElementList, null);
				if (resultTabList.size() > 0) {
					for (List<String> resultLine : resultTabList) {
						betreuerSet.add(resultLine.get(0));
					}
				} else {
					returnList = new ArrayList<String>();
					returnList.addAll(betreuerSet);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return returnList;
	}

	//----------------------------------------------------------------------------------------------
	public boolean readDataIntoDatapath(String ppid, String mandant, String targetPath, DatasourceLoadingProgressWindow window) {
		boolean returnValue = false;
		try {
			long startLong = System.currentTimeMillis();
			List<String> dataElementList = Arrays.asList(new String[] { "id", "ytfilename", "yiseqnr" });
			List<List<String>> resultTabList = session.readFromAbasQuery(mandant, "ypid=" + ppid, dataElementList, null);
			Map<String, List<SimPlanerdatenHeadObject>> objectListMap = new HashMap<String, List<SimPlanerdatenHeadObject>>();
			for (List<String> resultTabLine : resultTabList) {
				String daId = resultTabLine.get(0);
				String filename = resultTabLine.get(1);
				int lfdnr = Integer.parseInt(resultTabLine.get(2));
				SimPlanerdatenHeadObject headObj = new SimPlanerdatenHeadObject(daId, filename, lfdnr, ppid);
				if (!objectListMap.containsKey(filename)) {
					objectListMap.put(filename, new ArrayList<SimPlanerdatenHeadObject>());
				}
				objectListMap.get(filename).add(headObj);
			}
			// The result is true only if at least one file name was found.
			if (objectListMap.size() > 0) {
				window.setTargetCout(objectListMap.size());
				returnValue = true;
				for (String targetname : objectListMap.keySet()) {
					window.addTarget(targetname);
					List<SimPlanerdatenHeadObject> objList = objectListMap.get(targetname);
					Collections.sort(objList, new SimPlanerdatenHeadObjectComparator());
					// A file name read from the data that would land outside targetPath is not
					// written, and the whole call then returns false, while the other files are
					// still written.
					if (!isInsideTargetPath(targetPath, targetname)) {
						returnValue = false;
					} else if (!writePlanerDaten(targetPath + targetname, mandant, objList)) {
						returnValue = false;
					}
				}
			}
			long stopLong = System.currentTimeMillis();
			long diff = stopLong - startLong;
			System.out.println(diff + "ms gesamt");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return returnValue;
	}

	//----------------------------------------------------------------------------------------------
	private static boolean isInsideTargetPath(String targetPath, String targetname) throws IOException {
		// The trailing "x" makes a targetPath that ends in a separator resolve to that directory
		// itself, and one without a separator to its parent. The file name must resolve strictly
		// below that directory, so a name with "..", or one naming the directory itself, is
		// refused.
		File baseDir = new File(targetPath + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
		File targetFile = new File(targetPath + targetname).getCanonicalFile();
		return !targetFile.equals(baseDir) && targetFile.toPath().startsWith(baseDir.toPath());
	}

	//----------------------------------------------------------------------------------------------
	private boolean writePlanerDaten(String filePathName, String table, List<SimPlanerdatenHeadObject> planerdatenList) {
		boolean returnValue = false;
		File targetFile = new File(filePathName);
		// An existing file is never overwritten and counts as success.
		if (!targetFile.exists()) {
			try {
				long startLong = System.currentTimeMillis();
				Writer writer = new OutputStreamWriter(new FileOutputStream(filePathName), "UTF8");
				BufferedWriter bw = new BufferedWriter(writer);
				for (SimPlanerdatenHeadObject planerDatum : planerdatenList) {
					List<String> dataElementList = Arrays.asList(new String[] { "yttline" });
					// Lines are written with "\n" in UTF-8, in the order given by the sorted list.
					// On an exception, what was written so far stays on disk, and later calls then
					// treat the file as done.
					List<List<String>> resultTabList = session.readFromAbas(table, planerDatum.getId(), null, dataElementList);
					for (List<String> resultTabLine : resultTabList) {
						bw.write(resultTabLine.get(0) + "\n");
					}
					bw.flush();
				}
				bw.close();
				writer.close();
				long stopLong = System.currentTimeMillis();
				returnValue = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			returnValue = true;
		}
		return returnValue;
	}

}
