package de.talrarel.simdatapool.datasource.abas;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatasourceConnector_abasMW {
	
	private SimAbasRestConnector session = null;
	private boolean abortSavingObjects = false;
	
	SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/** Updates one object by notes
	 * 
	 * @param classNameShort Name of the class
	 * @param datasourceObject DatasourceObject_abas
	 * @param object Object to update
	 * @param saveDates Log errors if set
	 * @return Save operation worked
	 */
	private boolean updateSimNotiz(String classNameShort, DatasourceObject_abas datasourceObject, Object object, boolean saveDates) {
		
		AbSimAgDaten agDaten = null;
		AbSimAuDaten auDaten = null;

		boolean ret = true;

		try {
			if (object instanceof AbSimAgDaten) {
				agDaten = (AbSimAgDaten) object;
				String agAuftragId = agDaten.getId();
				// A non-empty original id takes precedence over the own id for the reservation
				// write.
				if (!agDaten.getIdOrig().equals("")) {
					agAuftragId = agDaten.getIdOrig();
				}
				/* Drucksperre lesen */
				boolean druckgesperrt = false;
				boolean istVorhanden = false;
				String haId = "";
				try {
					// The print lock of the head record is read before writing, because the write
					// below may set it. Any read failure leaves istVorhanden false and the lock is
					// then left alone.
					List<String> data = session.readFromAbas("4:5", agDaten.getAgAuftrag().getId(), Arrays.asList(new String[]{"ba^id", "ba^druck"}));
					haId = data.get(0);
					// "(0,0,0)" and an empty id both mean there is no head record.
					if (!(haId.equals("(0,0,0)")) && !haId.equals("")) {
						istVorhanden = true;
						druckgesperrt = Boolean.parseBoolean(data.get(1));
					}
				} catch (Exception ex) { }
				/* Simnotiz schreiben */
				session.writeToAbasReservation("4:4", agAuftragId, "ysimnotiz", agDaten.getSimNotiz());
				/* Drucksperre wieder setzen */
				if (istVorhanden && !druckgesperrt) {
					// The lock is cleared only if it was not set before the write; failures here
					// do not fail the note update.
					try {
						session.writeToAbasHead("9:1", haId, "druck", false);
					} catch (Exception ex) { }
				}
			} else if (object instanceof AbSimAuDaten) {
				/* Simnotiz schreiben */
				auDaten = (AbSimAuDaten) object;
				session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "ysimnotiz", auDaten.getSimNotiz());
			}
		} catch (Exception e) {
			// Errors never propagate; the caller only sees false, and logging happens only when
			// saveDates is set.
			ret = false;
			if (saveDates) {
				if (agDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSimNotiz "+agDaten.getId(), e);	
				} else if (auDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSimNotiz "+auDaten.getId(), e);	
				} else {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSimNotiz "+object.toString(), e);	
				}
			}
		}

		return ret;
		
	}
	
	/** Updates all existing object's Notes */
	private int updateAllSimNotiz(String classNameShort, DatasourceObject_abas datasourceObject, List<Object> entryList, DatasourceProgressProvider progress) {
		AbSimAgDaten agDaten = null;
		AbSimAuDaten auDaten = null;
		
		int c = 0;
		
		progress.setRunning(true);
		
		try {
			
			// Each entry is handled on its own: a failure is reported to progress and the loop
			// goes on. The abort flag is checked before every entry, so entries already written
			// stay written.
			for (Object entry: entryList) {
				if (abortSavingObjects) {
					break;
				}
				
				if (entry instanceof AbSimAgDaten) {
					agDaten = (AbSimAgDaten) entry;
					String agAuftragId = agDaten.getId();
					// A non-empty original id takes precedence over the own id for the reservation
					// write.
					if (!agDaten.getIdOrig().equals("")) {
						agAuftragId = agDaten.getIdOrig();
					}
					/* Drucksperre lesen */
					boolean druckgesperrt = false;
					boolean istVorhanden = false;
					String haId = "";
					try {
						// The print lock of the head record is read before writing, because the
						// write below may set it. Any read failure leaves istVorhanden false and
						// the lock is then left alone.
						List<String> data = session.readFromAbas("4:5", agDaten.getAgAuftrag().getId(), Arrays.asList(new String[]{"ba^id", "ba^druck"}));
						haId = data.get(0);
						// "(0,0,0)" and an empty id both mean there is no head record.
						if (!(haId.equals("(0,0,0)")) && !haId.equals("")) {
							istVorhanden = true;
							druckgesperrt = Boolean.parseBoolean(data.get(1));
						}
					} catch (Exception ex) { }
					
					try {
						/* Simnotiz schreiben */
						session.writeToAbasReservation("4:4", agAuftragId, "ysimnotiz", agDaten.getSimNotiz());
						/* Drucksperre wieder setzen */
						if (istVorhanden && !druckgesperrt) {
							// The lock is cleared only if it was not set before the write;
							// failures here do not fail the note update.
							try {
								session.writeToAbasHead("9:1", haId, "druck", false);
							} catch (Exception ex) { }
						}
						
						c++;
						progress.incrSuccess();
					} catch (Exception e) { 
						progress.incrError(agDaten.getId()+" "+e.getMessage(), true, agDaten.getId());
					}
				} else if (entry instanceof AbSimAuDaten) {
					auDaten = (AbSimAuDaten) entry;
					
					try {
						/* Simnotiz schreiben */
						session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "ysimnotiz", auDaten.getSimNotiz());
						
						c++;
						progress.incrSuccess();
					} catch (Exception e) {
						progress.incrError(auDaten.getId()+" "+e.getMessage(), true, auDaten.getId());
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSimNotiz ", e);
		}
		// Reset even after an exception in the loop, since that is caught above.
		progress.setRunning(false);
		
		return c;
	}
	
	/** Orders entries by their viewer defined date */
	class AbSimZeitplanZuAbschlagComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			AbSimZeitplanZuAbschlag z1 = (AbSimZeitplanZuAbschlag) o1;
			AbSimZeitplanZuAbschlag z2 = (AbSimZeitplanZuAbschlag) o2;
			if (z1.getViewerDefinedDate() < z2.getViewerDefinedDate()) {
				return -1;
			} else if (z1.getViewerDefinedDate() == z2.getViewerDefinedDate()) {
				return 0;
			} else {
				return 1;
			}
		}
	}
	
	/** Updates one object by sonderzeiten
	 * 
	 * @param classNameShort Name of the class
	 * @param datasourceObject DatasourceObject_abas
	 * @param object Object to update
	 * @param saveDates Log errors if set
	 * @return Save operation worked
	 */
	private boolean updateSonderzeit(String classNameShort, DatasourceObject_abas datasourceObject, Object object, boolean saveDates) {
		
		AbSimRSDaten rsDaten = null;
		boolean ret = true;
		
		// Only resources are handled; any other object returns true without writing anything.
		List<AbSimZeitplanZuAbschlag> apbList = new ArrayList();

		try {
			if (object instanceof AbSimRSDaten) {
				/* Nur fr Ressourcen mglich wg. Suche */
				rsDaten = (AbSimRSDaten) object;
				
				/* Mittlerweile alle Eintrge im Zeitplanbild */
				AbSimZeitplan zp = (AbSimZeitplan) AbSimZeitplan.getCache().get(rsDaten.getZpname());
				// A missing schedule in the cache leaves the list empty, so nothing is written and
				// the result stays true.
				if (zp != null) {
					/* Fr alle Abschlge mit Zeit */
					for (AbSimZeitplanZuAbschlag liab: zp.getKapaZuAbList()) {
						if (liab.isViewerDefined()) {
							apbList.add(liab);
						}
					}
				}
				if (apbList.size() > 0) {
					/* Noch notwendige Felder holen vom abas */
					/* Suche nach Ressource */
					Collections.sort(apbList, new AbSimZeitplanZuAbschlagComparator());
					List<List<String>> queryList = session.readFromAbasQuery("137:2", "mgr="+rsDaten.getId(), Arrays.asList(new String[]{"id", "ozeilen"}), null);
					// Only the first query hit is used; no hit throws, which makes the whole
					// update fail.
					String sonderzeitId = queryList.get(0).get(0);
					int ozeilen = Integer.parseInt(queryList.get(0).get(1));
					
					List<List<String>> data = session.readFromAbas("137:2", sonderzeitId, null, Arrays.asList(new String[]{"anf", "yzvon", "end", "yzbis", "per", "yaktiv"}));
					for (AbSimZeitplanZuAbschlag liab: apbList) {
						String anf = dateFormatShort.format(liab.getStart().getTimestamp());
						String start = timeFormat.format(liab.getStart().getTimestamp());
						String end = dateFormatShort.format(liab.getEnde().getTimestamp());
						String ende = timeFormat.format(liab.getEnde().getTimestamp());
						
						int per = 0;
						
						// Whole days, truncated: 36 h gives 1, 47 h gives 1, 48 h gives 2.
						int tage = (int) ((liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / 1000 / 60 / 60 / 24);
						
						// Entries shorter than 24 h count as one day so the factor below never
						// divides by zero.
						if (tage == 0) {
							tage = 1;
						}
						
						/* Hours per day, truncated to two decimals */
						float abzugsfaktor = (float) ((int) (100.0 * (liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / (3.6E06 * tage)) / 100.0);
						String abzu = String.valueOf(abzugsfaktor);
						boolean yaktiv = true;
						boolean ydeaktiv = false;
						if (liab.isBreakTime()) {
							yaktiv = false;
							ydeaktiv = true;
							// Break times are written with a negative factor and flagged inactive.
							abzu = "-" + abzu;
						}
						
						boolean ftag = true;
						String ptext = liab.getPtext();

						boolean haveTime = false;
						
						for (List<String> line: data) {
							// A stored line matches only if start date, start time, end date, end
							// time and per agree; times are compared as minutes since midnight so
							// "7:30" and "07:30" are equal. The yaktiv clause is true whenever the
							// stored flag equals the flag derived from isBreakTime, and its other
							// two branches cover exactly the same cases, so the active flag adds
							// no further condition beyond parsing.
							if (line.get(0).equals(anf) && ((Integer.parseInt(line.get(1).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(1).trim().split(":")[1]))) == ((Integer.parseInt(start.split(":")[0]) * 60) + (Integer.parseInt(start.split(":")[1]))) && line.get(2).equals(end) && ((Integer.parseInt(line.get(3).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(3).trim().split(":")[1]))) == ((Integer.parseInt(ende.split(":")[0]) * 60) + (Integer.parseInt(ende.split(":")[1]))) && (Integer.parseInt(line.get(4).trim())) == per && (Boolean.parseBoolean(line.get(5)) == yaktiv || (Boolean.parseBoolean(line.get(5)) && liab.isBreakTime() == false) || (Boolean.parseBoolean(line.get(5)) == false && liab.isBreakTime()))) {
								haveTime = true;
							}
						}
						
						if (!haveTime) {
							// New rows are appended after the last known row; ozeilen is kept in
							// step locally so several new entries in one run get consecutive row
							// numbers instead of overwriting each other.
							ozeilen++;
							
							List<SimAbasTransferVariable> sortedData = new ArrayList<SimAbasTransferVariable>();
							sortedData.add(new SimAbasTransferVariable("anf", anf));
							sortedData.add(new SimAbasTransferVariable("end", end));
							sortedData.add(new SimAbasTransferVariable("yzvon", start));
							sortedData.add(new SimAbasTransferVariable("yzbis", ende));
							sortedData.add(new SimAbasTransferVariable("per", per));
							sortedData.add(new SimAbasTransferVariable("yaktiv", yaktiv));
							sortedData.add(new SimAbasTransferVariable("ydeaktiv", ydeaktiv));
							sortedData.add(new SimAbasTransferVariable("ftag", ftag));
							sortedData.add(new SimAbasTransferVariable("ptext", ptext));
							// The factor is sent with a decimal comma, so 8.33 becomes "8,33".
							abzu = abzu.replace(".",",");
							sortedData.add(new SimAbasTransferVariable("abzu", abzu));
							
							session.writeToAbasTable("137:2", sonderzeitId, ozeilen, true, sortedData);
						}
					}
				}
			}
		} catch (Exception e) {
			ret = false;
			if (saveDates) {
				if (rsDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSonderzeit "+rsDaten.getId(), e);
				} else {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSonderzeit "+object.toString(), e);
				}
			}
		}

		return ret;
		
	}
	
	/** Updates all existing object's Sonderzeiten */
	private int updateAllSonderzeit(String classNameShort, DatasourceObject_abas datasourceObject, List<Object> entryList, DatasourceProgressProvider progress) {

		AbSimRSDaten rsDaten = null;
		
		int c = 0;
		
		progress.setRunning(true);
		
		try {
			// One success is counted per resource, not per written row; a resource with no viewer
			// defined entries counts neither as success nor as error.
			for (Object entry: entryList) {
				if (abortSavingObjects) {
					break;
				}
				
				List<AbSimZeitplanZuAbschlag> apbList = new ArrayList<AbSimZeitplanZuAbschlag>();
				
				if (entry instanceof AbSimRSDaten) {
					/* Nur fr Ressourcen mglich wg. Suche */
					rsDaten = (AbSimRSDaten) entry;
					
					/* Mittlerweile alle Eintrge im Zeitplanbild */
					AbSimZeitplan zp = (AbSimZeitplan) AbSimZeitplan.getCache().get(rsDaten.getZpname());
					if (zp != null) {
						/* Fr alle Abschlge mit Zeit */
						for (AbSimZeitplanZuAbschlag liab: zp.getKapaZuAbList()) {
							if (liab.isViewerDefined()) {
								apbList.add(liab);
							}
						}
					}
					if (apbList.size() > 0) {
						/* Noch notwendige Felder holen vom abas */
						/* Suche nach Ressource */
						Collections.sort(apbList, new AbSimZeitplanZuAbschlagComparator());
						
						try {
							List<List<String>> queryList = session.readFromAbasQuery("137:2", "mgr="+rsDaten.getId(), Arrays.asList(new String[]{"id", "ozeilen"}), null);
							// Only the first query hit is used; no hit throws, which makes the
							// whole update fail.
							String sonderzeitId = queryList.get(0).get(0);
							int ozeilen = Integer.parseInt(queryList.get(0).get(1));
							
							List<List<String>> data = session.readFromAbas("137:2", sonderzeitId, null, Arrays.asList(new String[]{"anf", "yzvon", "end", "yzbis", "per", "yaktiv"}));
							for (AbSimZeitplanZuAbschlag liab: apbList) {
								String anf = dateFormatShort.format(liab.getStart().getTimestamp());
								String start = timeFormat.format(liab.getStart().getTimestamp());
								String end = dateFormatShort.format(liab.getEnde().getTimestamp());
								String ende = timeFormat.format(liab.getEnde().getTimestamp());
								
								int per = 0;
								
								// Whole days, truncated: 36 h gives 1, 47 h gives 1, 48 h gives 2.
								int tage = (int) ((liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / 1000 / 60 / 60 / 24);
								
								// Entries shorter than 24 h count as one day so the factor below
								// never divides by zero.
								if (tage == 0) {
									tage = 1;
								}
								
								/* Hours per day, truncated to two decimals */
								float abzugsfaktor = (float) ((int) (100.0 * (liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / (3.6E06 * tage)) / 100.0);
								String abzu = String.valueOf(abzugsfaktor);
								boolean yaktiv = true;
								boolean ydeaktiv = false;
								if (liab.isBreakTime()) {
									yaktiv = false;
									ydeaktiv = true;
									// Break times are written with a negative factor and flagged
									// inactive.
									abzu = "-" + abzu;
								}
								
								boolean ftag = true;
								String ptext = liab.getPtext();

								boolean haveTime = false;
								
								for (List<String> line: data) {
									// A stored line matches only if start date, start time, end
									// date, end time and per agree; times are compared as minutes
									// since midnight so "7:30" and "07:30" are equal. The yaktiv
									// clause is true whenever the stored flag equals the flag
									// derived from isBreakTime, and its other two branches cover
									// exactly the same cases, so the active flag adds no further
									// condition beyond parsing.
									if (line.get(0).equals(anf) && ((Integer.parseInt(line.get(1).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(1).trim().split(":")[1]))) == ((Integer.parseInt(start.split(":")[0]) * 60) + (Integer.parseInt(start.split(":")[1]))) && line.get(2).equals(end) && ((Integer.parseInt(line.get(3).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(3).trim().split(":")[1]))) == ((Integer.parseInt(ende.split(":")[0]) * 60) + (Integer.parseInt(ende.split(":")[1]))) && (Integer.parseInt(line.get(4).trim())) == per && (Boolean.parseBoolean(line.get(5)) == yaktiv || (Boolean.parseBoolean(line.get(5)) && liab.isBreakTime() == false) || (Boolean.parseBoolean(line.get(5)) == false && liab.isBreakTime()))) {
										haveTime = true;
									}
								}
								
								if (!haveTime) {
									// New rows are appended after the last known row; ozeilen is
									// kept in step locally so several new entries in one run get
									// consecutive row numbers instead of overwriting each other.
									ozeilen++;
									
									List<SimAbasTransferVariable> sortedData = new ArrayList<SimAbasTransferVariable>();
									sortedData.add(new SimAbasTransferVariable("anf", anf));
									sortedData.add(new SimAbasTransferVariable("end", end));
									sortedData.add(new SimAbasTransferVariable("yzvon", start));
									sortedData.add(new SimAbasTransferVariable("yzbis", ende));
									sortedData.add(new SimAbasTransferVariable("per", per));
									sortedData.add(new SimAbasTransferVariable("yaktiv", yaktiv));
									sortedData.add(new SimAbasTransferVariable("ydeaktiv", ydeaktiv));
									sortedData.add(new SimAbasTransferVariable("ftag", ftag));
									sortedData.add(new SimAbasTransferVariable("ptext", ptext));
									// The factor is sent with a decimal comma, so 8.33 becomes
									// "8,33".
									abzu = abzu.replace(".",",");
									sortedData.add(new SimAbasTransferVariable("abzu", abzu));
									
									session.writeToAbasTable("137:2", sonderzeitId, ozeilen, true, sortedData);
								}
							}
							// Reached only when every row of this resource was checked or written
							// without an exception.
							c++;
							progress.incrSuccess();
						} catch (Exception e) {
							progress.incrError(rsDaten.getId()+" "+e.getMessage(), true, rsDaten.getId());
						}
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSonderzeit ", e);
		}
		progress.setRunning(false);
		
		return c;
	}
	
	/** Updates one AuDaten fprio
	 * 
	 * @param classNameShort Name of the class
	 * @param datasourceObject DatasourceObject_abas
	 * @param object Object to update
	 * @param saveDates Log errors if set
	 * @return Save operation worked
	 */
	private boolean updateAuPrio(String classNameShort, DatasourceObject_abas datasourceObject, Object object, boolean saveDates) {
		
		AbSimAuDaten auDaten = null;

		boolean ret = true;

		try {
			if (object instanceof AbSimAuDaten) {
				auDaten = (AbSimAuDaten) object;
				session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "fprio", auDaten.getPrio());
			}
		} catch (Exception e) {
			ret = false;
			if (saveDates) {
				if (auDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateAuPrio "+auDaten.getId(), e);
				} else {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateAuPrio "+object.toString(), e);
				}
			}
		}

		return ret;
		
	}
	
	/** Updates all existing object's fprios */
	private int updateAllAuPrio(String classNameShort, DatasourceObject_abas datasourceObject, List<Object> entryList, DatasourceProgressProvider progress) {
		AbSimAuDaten auDaten = null;
		
		int c = 0;
		
		progress.setRunning(true);
		
		try {
			// Entries other than AbSimAuDaten are skipped without being counted.
			for (Object entry: entryList) {
				if (abortSavingObjects) {
					break;
				}
				
				if (entry instanceof AbSimAuDaten) {
					auDaten = (AbSimAuDaten) entry;
					
					try {
						/* Fprio schreiben */
						session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "fprio", auDaten.getPrio());
						
						c++;
						progress.incrSuccess();
					} catch (Exception e) {
						progress.incrError(auDaten.getId()+" "+e.getMessage(), true, auDaten.getId());
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAuPrio ", e);
		}
		progress.setRunning(false);
		
		return c;
	}
	
}
