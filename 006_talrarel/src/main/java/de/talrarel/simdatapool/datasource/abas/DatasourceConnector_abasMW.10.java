package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the production plan results back to abas through the REST session; success counts only
 * the objects handled.
 */
public class DatasourceConnector_abasMW {

	private String licType = "";
	private SimAbasRestConnector session = null;
	private boolean abortSavingObjects = false;
	/**
	 * SimpleDateFormat is not thread-safe, and this shared instance is used for every date
	 * written.
	 */
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	private int updateAllProdplan(String typ, DatasourceObject_abas datasourceObjectProdplan, List<Object> mapList,
			DatasourceProgressProvider datasourceProgressProvider, String ppid, boolean planFvOnly) {
		int success = 0;

		datasourceProgressProvider.setRunning(true);

		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> kunde2Auftragspos = new HashMap<>();
		String ppidTmp = "";
		List<AbSimAgDaten> allAgs = new ArrayList<AbSimAgDaten>();
		List<AbSimAuDaten> allAgAuftraege = new ArrayList<AbSimAuDaten>();
		Map<AbSimAuDaten, List<AbSimAgDaten>> agAuftrag = new HashMap<>();
		for (Object o : mapList) {
			if (o instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten kdAuftragspos = (AbSimKdAuPosDaten) o;
				AbSimKdAuDaten kdAuftrag = kdAuftragspos.getKdAu();
				List<AbSimKdAuPosDaten> kdAuftrageList = null;
				if (kunde2Auftragspos.containsKey(kdAuftrag)) {
					kdAuftrageList = kunde2Auftragspos.get(kdAuftrag);
				} else {
					kdAuftrageList = new ArrayList<AbSimKdAuPosDaten>();
				}
				kdAuftrageList.add(kdAuftragspos);
				kunde2Auftragspos.put(kdAuftrag, kdAuftrageList);
			}
			if (o instanceof String) {
				// The last String in mapList wins and becomes the model id; if none is present,
				// the model update at the end is skipped.
				ppidTmp = (String) o;
			}
			if (o instanceof AbSimAgDaten) {
				AbSimAgDaten ag = (AbSimAgDaten) o;
				if (!ag.isDoNotWriteback()) {
					allAgs.add(ag);
					// Operations flagged "do not write back" are left out of all three
					// collections.
					if (ag.getAgAuftrag() != null && !allAgAuftraege.contains(ag.getAgAuftrag())) {
						allAgAuftraege.add(ag.getAgAuftrag());
					}
					if (ag.getAgAuftrag() != null) {
						if (!agAuftrag.containsKey(ag.getAgAuftrag())) {
							agAuftrag.put(ag.getAgAuftrag(), new ArrayList<AbSimAgDaten>());
						}
						agAuftrag.get(ag.getAgAuftrag()).add(ag);
					}
				}
			}
		}

		List<AbSimAuDaten> agWriteBacklist = new ArrayList<>();
		// Once any operation is written back, every cached order that has no operations here is
		// added with an empty list and queued for the model write.
		if (agAuftrag.size() > 0) {
			for (AbSimAuDaten auftrag : AbSimAuDaten.getCache().values()) {
				if (!agAuftrag.containsKey(auftrag)) {
					agAuftrag.put(auftrag, new ArrayList<AbSimAgDaten>());
					agWriteBacklist.add(auftrag);
				}
			}
		}

		// holt alle Ressourcenbelegungen
		Map<String, List<String>> agRess = new HashMap<>();
		try {
			for (List<String> res : this.session.readFromAbasQuery("4:4", "elart=3",
					Arrays.asList("id", "mzrsek", "mzesek", "elanzahl", "nutzen", "limge", "mge"), null)) {
				// These are keyed by operation id; the value list drops the id, so index 0 is the
				// lot size and 1 to 3 are the quantity, unit and duration factors.
				agRess.put(res.get(0), res.subList(1, res.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// holt alle Indikatoren
		Map<String, List<String>> indikatoren = new HashMap<>();
		try {
			for (List<String> ind : this.session.readFromAbasQuery("4:5", "",
					Arrays.asList("id", "ba^id", "ba^druck", "fix", "bshinw"), null)) {
				indikatoren.put(ind.get(0), ind.subList(1, ind.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (AbSimKdAuDaten ba : kunde2Auftragspos.keySet()) {
				if (this.abortSavingObjects) {
					break;
				}
				List<AbSimKdAuPosDaten> dsList = kunde2Auftragspos.get(ba);
				List<String> ids = new ArrayList<>();
				// When no end-date field is configured, every position is counted as a success
				// without any write.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) {
					for (AbSimKdAuPosDaten kdAuftrag2 : dsList) {
						ids.add(kdAuftrag2.getId());
					}
					for (String item : ids) {
						success++;
						datasourceProgressProvider.incrSuccess();
					}
					continue;
				}
				List<List<SimAbasTransferVariable>> allZeilen = new ArrayList<>();
				List<Integer> positionen = new ArrayList<>();
				List<String> abaIds = new ArrayList<>();
				for (AbSimKdAuPosDaten ds : dsList) {
					long planend = ds.getSimendtermin();
					try {
						// A position without a simulated end (0 or less) is counted as a success;
						// a warning is added only when some field was configured to be written.
						if (planend > 0) {
							List<SimAbasTransferVariable> zeile = new ArrayList<>();
							String vkposende = AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE")
									.trim();
							if (!vkposende.equals("")) {
								String[] tmp = { vkposende };
								// The configured field lists are split on the first separator
								// found, in the order comma, semicolon, space; mixed separators
								// are not split further.
								if (vkposende.contains(",")) {
									tmp = vkposende.split(",");
								} else if (vkposende.contains(";")) {
									tmp = vkposende.split(";");
								} else if (vkposende.contains(" ")) {
									tmp = vkposende.split(" ");
								}
								for (String field : tmp) {
									zeile.add(new SimAbasTransferVariable(field.trim(),
											dateFormatLong.format(planend)));

									// Writing "apssimterm" also records the value and its change
									// time on the object. PROFESSIONAL licences additionally write
									// that time to "yfpdtsiapsterm".
									if (field.trim().equals("apssimterm")) {
										ds.setApssimterm(planend);
										long now = System.currentTimeMillis();
										ds.setApssimtermLastmodified(now);
										if (this.licType.equals("PROFESSIONAL")) {
											zeile.add(new SimAbasTransferVariable("yfpdtsiapsterm",
													dateFormatLong.format(now)));
										}
									}
								}
							}
							if (AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK")
									.equals("1")) {
								zeile.add(new SimAbasTransferVariable("apstermok", true));
								ds.setApstermok(true);
							}
							if (zeile.size() > 0) {
								allZeilen.add(zeile);
								abaIds.add(ds.getId());
							}
						} else {
							success++;
							datasourceProgressProvider.incrSuccess();
							if (!AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE")
									.trim().equals("")
									|| AppSettings.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK")
											.equals("1")) {
								datasourceProgressProvider.incrWarning(ds.getId() + " " + AppSettings
										.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, ds.getId());
							}
						}
					} catch (Exception e) {
						datasourceProgressProvider.incrError(ds.getId() + " " + e.getMessage(), true, ds.getId());
					}
				}

				if (abaIds.size() > 0) {
					// This reads the position ids of this order; the index of each id in the
					// result is taken as its row number for the table write below.
					List<List<String>> baPositionen = session.readFromAbasQuery("3:22", "id=" + ba.getId(), null,
							Arrays.asList("id"));
					List<String> abaIdsHelp = new ArrayList<String>();
					// Index der Zeile in allZeilen, die zur aktuellen abaId gehört
					int zeileIndex = 0;
					for (String abaId : abaIds) {
						int nr = 0;
						for (int j = 0; j < baPositionen.size(); j++) {
							if (baPositionen.get(j).get(0).equals(abaId)) {
								// Positions are 1-based, so a match at list index 0 becomes 1, and
								// nr 0 is left to mean "not found".
								nr = j + 1;
								break;
							}
						}
						if (nr > 0) {
							positionen.add(nr);
							abaIdsHelp.add(abaId);
						} else {
							datasourceProgressProvider.incrError(abaId + " not found", true, abaId);
							// Removing the row for an unmatched id and stepping the index back
							// keeps allZeilen aligned with abaIds, so each row stays paired with
							// its own position. Example: abaIds [a,b,c] with b missing leaves rows
							// [a,c] and positions [1,3].
							allZeilen.remove(zeileIndex);
							zeileIndex--;
						}
						zeileIndex++;
					}
					abaIds = abaIdsHelp;
					if (abaIds.size() > 0) {
						session.writeToAbasTableFull("3:1", ba.getId(), positionen, false, allZeilen, null,
								false);
						for (String item : abaIds) {
							success++;
							datasourceProgressProvider.incrSuccess();
						}
					}
				}
			}

			// Modell Fertigungsaufträge Orig
			for (Object ag : mapList) {
				if (this.abortSavingObjects) {
					break;
				}
				if (ag instanceof AbSimAuDaten) {
					if (!SimDatapool.hasDataToWriteDsoPRODPLAN(((AbSimAuDaten) ag).getTyp())) {
						success++;
						datasourceProgressProvider.incrSuccess();
					} else {
						// A FV or BA order whose only operation carries the order's own id has no
						// separate operations to write, so it is counted as a success and skipped.
						if (((AbSimAuDaten) ag).getAgMap().size() == 1
								&& (((AbSimAuDaten) ag).getTyp().equals("FV") || ((AbSimAuDaten) ag).getTyp().equals("BA"))
								&& ((AbSimAuDaten) ag).getAgMap().get(((AbSimAuDaten) ag).getSortedAgs().get(0))
										.getId().equals(((AbSimAuDaten) ag).getId())) {
							success++;
							datasourceProgressProvider.incrSuccess();
							continue;
						}
						// ba^id, ba^druck, fix, bshinw
						List<String> indikator = indikatoren.get(((AbSimAuDaten) ag).getId());

						try {
							String tableString = "4:5";
							boolean ignoreIgnore = false;
							if (!((AbSimAuDaten) ag).getTyp().equals("FV") && !((AbSimAuDaten) ag).getTyp().equals("BA")) {
								tableString = "4:2";
								if (!((AbSimAuDaten) ag).getNrBA().equals("")) {
									ignoreIgnore = true;
								}
							}
							boolean isTermfixSim = false;
							boolean isFixBestellvorgaben = false;
							boolean isplanAPSgeplant = false;
							boolean isDruck = false;
							boolean isGesamtBedarf = false;
							boolean isMengeNichtErreicht = false;
							boolean isEinpieler = false;
							boolean ignorePlanFix = false;

							if (AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX"
											+ SimDatapool.getDataWriteEndingDsoPRODPLAN(((AbSimAuDaten) ag).getTyp()))
									.equals("1")) {
								isTermfixSim = true;
							}
							if (!((AbSimAuDaten) ag).getTyp().equals("BA")
									&& AppSettings
											.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
											.equals("1")) {
								isFixBestellvorgaben = true;
							}
							if (AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT"
											+ SimDatapool.getDataWriteEndingDsoPRODPLAN(((AbSimAuDaten) ag).getTyp()))
									.equals("1")) {
								isplanAPSgeplant = true;
							}
							if (((AbSimAuDaten) ag).getTyp().equals("BA")
									&& AppSettings
											.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
											.equals("1")) {
								isDruck = true;
							}
							if (AppSettings
									.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
									.equals("1")) {
								isGesamtBedarf = true;
							}
							// The first indicator column is taken as a reference; an empty value
							// or "(0,0,0)" means no reference is set.
							if (!isDruck && tableString.equals("4:5") && indikator != null) {
								String ignoreIndikator = indikator.get(0);
								isEinpieler = !ignoreIndikator.equals("(0,0,0)") && !ignoreIndikator.equals("");
								if (isEinpieler) {
									ignorePlanFix = Boolean.parseBoolean(indikator.get(1));
								}
							}

							// The && binds inside the parentheses, so the fix option applies to
							// every type, while the date-fix and planned flags apply only to FV
							// and BA.
							if (!ignoreIgnore && (isFixBestellvorgaben || (isTermfixSim || isplanAPSgeplant)
									&& (((AbSimAuDaten) ag).getTyp().equals("FV")
											|| ((AbSimAuDaten) ag).getTyp().equals("BA")))) {
								List<SimAbasTransferVariable> indikatorBezeichnungen = new ArrayList<SimAbasTransferVariable>();
								if (isTermfixSim
										&& (((AbSimAuDaten) ag).getTyp().equals("FV")
												|| ((AbSimAuDaten) ag).getTyp().equals("BA"))) {
									indikatorBezeichnungen.add(new SimAbasTransferVariable("fixterm", true)); // Termin fix
									((AbSimAuDaten) ag).setTermfix(true);
								}
								if (isplanAPSgeplant
										&& (((AbSimAuDaten) ag).getTyp().equals("FV")
												|| ((AbSimAuDaten) ag).getTyp().equals("BA"))) {
									indikatorBezeichnungen.add(new SimAbasTransferVariable("apsgeplant", true)); // geplant
									((AbSimAuDaten) ag).setApsgeplant(true);
								}
								if (isFixBestellvorgaben && ((AbSimAuDaten) ag).getTyp().equals("FV")) {
									indikatorBezeichnungen.add(new SimAbasTransferVariable("fix", true));
								}
								if (indikatorBezeichnungen.size() > 0) {
									session.writeToAbasTable(tableString, ((AbSimAuDaten) ag).getId(), 1, false,
											indikatorBezeichnungen);
								}
							}

							long agStartGesamt = 0;
							long lastMaschinenende = 0;
							boolean keepIgnore = false;
							boolean allAgIn3 = true;
							Map<String, AbSimAgDaten> parentAgMap = new HashMap<>();
							String lastFullAG = "";
							for (Integer nr : ((AbSimAuDaten) ag).getAgMap().keySet()) {
								AbSimAgDaten ag2 = ((AbSimAuDaten) ag).getAgMap().get(nr);
								if (ag2.getRessList().size() > 0) {
									String parentAG = ag2.getIdOrig();
									if (parentAG.equals("")) {
										parentAG = ag2.getId();
									}
									if (!parentAgMap.containsKey(parentAG)) {
										parentAgMap.put(parentAG, ag2);
									}

									if (lastFullAG.equals("")) {
										lastFullAG = parentAG;
									}
									// Zero means "not yet set", so the first operation always sets
									// the start; the later ones keep the earliest start and the
									// latest end.
									if (agStartGesamt == 0 || ag2.getGesamtStart() < agStartGesamt) {
										agStartGesamt = ag2.getGesamtStart();
									}
									if (ag2.getGesamtEnde() > lastMaschinenende) {
										lastMaschinenende = ag2.getGesamtEnde();
									}
									// A partly reported operation, where open is less than total
									// quantity, makes the start fields get written only where they
									// are still empty in the ERP.
									if (ag2.getOffeneMenge() < ag2.getGesamtMenge()) {
										keepIgnore = true;
									}

								} else {
									allAgIn3 = false;
								}
							}
							// If any operation has no resources, both totals are reset to 0, so
							// neither the end nor the start dates below are written, and a warning
							// is raised further down.
							if (!allAgIn3) {
								lastMaschinenende = 0;
								agStartGesamt = 0;
							}

							boolean fixAlt = false;
							try {
								if (tableString.equals("4:5") && indikator != null) {
									fixAlt = Boolean.parseBoolean(indikator.get(2));
								} else {
									fixAlt = Boolean.parseBoolean(session.readFromAbas(tableString,
											((AbSimAuDaten) ag).getId(), "fix"));
								}
							} catch (Exception e) {
							}

							// Ende
							List<SimAbasTransferVariable> baNeu = new ArrayList<>();

							String termminTag = AppSettings
									.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
									.trim();
							if (!termminTag.equals("") && lastMaschinenende > 0) {
								String[] tmp = { termminTag };
								if (termminTag.contains(",")) {
									tmp = termminTag.split(",");
								} else if (termminTag.contains(";")) {
									tmp = termminTag.split(";");
								} else if (termminTag.contains(" ")) {
									tmp = termminTag.split(" ");
								}
								for (String termminFeld : tmp) {
									if (isGesamtBedarf) {
										String endTerminAlt = session.readFromAbas(tableString,
												((AbSimAuDaten) ag).getId(), termminFeld.trim());
										if (!endTerminAlt.equals("")
												&& lastMaschinenende > SimDate.getTimestamp(endTerminAlt)) {
											isMengeNichtErreicht = true;
										}
									}
									baNeu.add(new SimAbasTransferVariable(termminFeld.trim(),
											dateFormatLong.format(lastMaschinenende)));
								}
							}

							String startTermin = AppSettings
									.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
									.trim();
							if (!startTermin.equals("") && agStartGesamt > 0) {
								String[] tmp = { startTermin };
								if (startTermin.contains(",")) {
									tmp = startTermin.split(",");
								} else if (startTermin.contains(";")) {
									tmp = startTermin.split(";");
								} else if (startTermin.contains(" ")) {
									tmp = startTermin.split(" ");
								}

								for (String startFeld : tmp) {
									// Because && binds tighter than ||, the start is written
									// either when no ignore flag is set, or when the stored field
									// is still empty.
									if (!ignoreIgnore && !keepIgnore
											|| session.readFromAbas(tableString, ((AbSimAuDaten) ag).getId(),
													startFeld.trim()).equals("")) {
										baNeu.add(new SimAbasTransferVariable(startFeld.trim(),
												dateFormatLong.format(agStartGesamt)));
									}
								}
							}
							// The fix flag is cleared only when the order was not fixed before and
							// is not being fixed now.
							if (!ignoreIgnore && !isFixBestellvorgaben && !fixAlt) {
								baNeu.add(new SimAbasTransferVariable("fix", false)); // fix
							}
							if (isMengeNichtErreicht) {
								String bsHinweis = "";
								try {
									if (tableString.equals("4:5") && indikator != null) {
										bsHinweis = indikator.get(3);
									} else {
										bsHinweis = session.readFromAbas(tableString, ((AbSimAuDaten) ag).getId(),
												"bshinw");
									}
								} catch (Exception e) {
								}
								// The hint is only set when none exists yet; "(0)" and "" both
								// count as empty.
								if (bsHinweis.equals("(0)") || bsHinweis.equals("")) {
									baNeu.add(new SimAbasTransferVariable("bshinw", "(71)"));
								}
							}

							if (baNeu.size() > 0) {
								// Orders with a non-empty BA number that are not of type FV or BA
								// go to the reservation table instead of their own table.
								if (ignoreIgnore == false) {
									session.writeToAbasTable(tableString, ((AbSimAuDaten) ag).getId(), 1, false, baNeu);
								} else {
									session.writeToAbasReservation("4:22", ((AbSimAuDaten) ag).getId(), baNeu);
								}
							}

							// Planungsdaten
							if ((((AbSimAuDaten) ag).getTyp().equals("FV") || ((AbSimAuDaten) ag).getTyp().equals("BA"))
									&& !lastFullAG.equals(((AbSimAuDaten) ag).getId())) {
								List<String> agPositionen = sortResList(session.readFromAbasQuery("4:4",
										"vor^id=" + ((AbSimAuDaten) ag).getId(),
										Arrays.asList("id", "ppos", "pos"), null));
								Map<String, Integer> position = new HashMap<>();
								// Table rows are numbered from 1 in the order given by
								// sortResList.
								for (int i = 1; i <= agPositionen.size(); i++) {
									String key = agPositionen.get((i - 1));
									position.put(key, i);
								}
								List<Integer> positionen = new ArrayList<>();
								List<List<SimAbasTransferVariable>> alleZeilen = new ArrayList<>();
								String vorgangAubId = "";
								for (String parentAgId : parentAgMap.keySet()) {
									List<SimAbasTransferVariable> zeile = new ArrayList<>();
									AbSimAgDaten ag2Parent = parentAgMap.get(parentAgId);
									if (ag2Parent.isDoNotWriteback()) {
										continue;
									}
									List<String> agRess2;
									if (ag2Parent.getIdOrig().equals("")) {
										agRess2 = agRess.get(ag2Parent.getId());
									} else {
										agRess2 = agRess.get(ag2Parent.getIdOrig());
									}

									// Ende
									String endTermin = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (!endTermin.equals("")) {
										String[] tmp = { endTermin };
										if (endTermin.contains(",")) {
											tmp = endTermin.split(",");
										} else if (endTermin.contains(";")) {
											tmp = endTermin.split(";");
										} else if (endTermin.contains(" ")) {
											tmp = endTermin.split(" ");
										}
										String endeWert = "";
										if (ag2Parent.getIdOrig().equals("")) {
											endeWert = dateFormatLong.format(ag2Parent.getGesamtEndeOhneTL());
										} else {
											long agSplitEnde = ag2Parent.getGesamtEndeOhneTL();
											// For a split operation the end is the latest end
											// across its parent and all its split children, and
											// the start is the earliest start.
											List<AbSimAgDaten> splitAgs = AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig());
											for (AbSimAgDaten splitAgDaten : splitAgs) {
												if (splitAgDaten.getGesamtEndeOhneTL() > agSplitEnde) {
													agSplitEnde = splitAgDaten.getGesamtEndeOhneTL();
												}
											}
											endeWert = dateFormatLong.format(agSplitEnde);
										}
										if (!endeWert.equals("")) {
											for (String item : tmp) {
												zeile.add(new SimAbasTransferVariable(item.trim(), endeWert)); // ende
											}

											if (AppSettings
													.getSetting(
															"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES"
																	+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																			((AbSimAuDaten) ag).getTyp()))
													.equals("1")) {
												long startWert = 0;
												if (ag2Parent.getIdOrig().equals("")) {
													if (ag2Parent.getGesamtStart() > 0) {
														startWert = ag2Parent.getGesamtStart();
													}
												} else {
													long agSplitStart = ag2Parent.getGesamtStart();
													List<AbSimAgDaten> splitAgs = AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig());
													for (AbSimAgDaten splitAgDaten : splitAgs) {
														if (splitAgDaten.getGesamtStart() < agSplitStart) {
															agSplitStart = splitAgDaten.getGesamtStart();
														}
													}
													if (agSplitStart > 0) {
														startWert = agSplitStart;
													}
												}
												if (startWert > 0) {
													String idUse = ag2Parent.getId();
													if (!ag2Parent.getIdOrig().equals("")) {
														idUse = ag2Parent.getIdOrig();
													}
													writeMaterialdates(ag2Parent.getAgAuftrag().getId(), idUse, tmp, startWert, ppid);
												}
											}
										}
									}

									// Start
									String startTag = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (!startTag.equals("")) {
										String[] tmp = { startTag };
										if (startTag.contains(",")) {
											tmp = startTag.split(",");
										} else if (startTag.contains(";")) {
											tmp = startTag.split(";");
										} else if (startTag.contains(" ")) {
											tmp = startTag.split(" ");
										}
										String startWert = "";
										if (ag2Parent.getIdOrig().equals("")) {
											startWert = dateFormatLong.format(ag2Parent.getGesamtStart());
										} else {
											long agSplitStart = ag2Parent.getGesamtStart();
											List<AbSimAgDaten> splitAgs = AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig());
											for (AbSimAgDaten splitAgDaten : splitAgs) {
												if (splitAgDaten.getGesamtStart() < agSplitStart) {
													agSplitStart = splitAgDaten.getGesamtStart();
												}
											}
											startWert = dateFormatLong.format(agSplitStart);
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), startWert)); // start
										}
									}

									// Hauptmaschinengruppe
									String arbeitsvorgang = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									String mgrId = "";
									AbSimRSDaten mgr = ag2Parent.getHauptmaschinengruppe();
									if (mgr != null) {
										mgrId = mgr.getId();
									}
									if (arbeitsvorgang != null && !arbeitsvorgang.equals("") && !mgrId.equals("")
											&& mgrId.endsWith(",8,0)")) {
										String[] tmp = { arbeitsvorgang };
										if (arbeitsvorgang.contains(",")) {
											tmp = arbeitsvorgang.split(",");
										} else if (arbeitsvorgang.contains(";")) {
											tmp = arbeitsvorgang.split(";");
										} else if (arbeitsvorgang.contains(" ")) {
											tmp = arbeitsvorgang.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), mgrId));
										}
									}

									// Zusatzmaschinengruppe
									String arbeitsvorgang3 = "";
									String mgrId3 = "";
									mgr = ag2Parent.getZusatzmaschinengruppe();
									if (mgr != null) {
										mgrId3 = mgr.getId();
									}
									arbeitsvorgang3 = AppSettings.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR"
											+ SimDatapool.getDataWriteEndingDsoPRODPLAN(((AbSimAuDaten) ag).getTyp())).trim();
									if (arbeitsvorgang3 != null && !arbeitsvorgang3.equals("") && !mgrId3.equals("") && mgrId3.endsWith(",8,0)")) {
										String[] tmp = { arbeitsvorgang3 };
										if (arbeitsvorgang3.contains(",")) {
											tmp = arbeitsvorgang3.split(",");
										} else if (arbeitsvorgang3.contains(";")) {
											tmp = arbeitsvorgang3.split(";");
										} else if (arbeitsvorgang3.contains(" ")) {
											tmp = arbeitsvorgang3.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), mgrId3));
										}
									}

									// erste Ressource der Art FM
									String arbeitsvorgang2 = AppSettings.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (arbeitsvorgang2 != null && !arbeitsvorgang2.equals("")) {
										String mgrId2 = "";
										for (AbSimRSDaten r : ag2Parent.getRessList()) {
											if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
												mgrId2 = r.getId();
												break;
											}
										}
										String[] tmp = { arbeitsvorgang2 };
										if (arbeitsvorgang2.contains(",")) {
											tmp = arbeitsvorgang2.split(",");
										} else if (arbeitsvorgang2.contains(";")) {
											tmp = arbeitsvorgang2.split(";");
										} else if (arbeitsvorgang2.contains(" ")) {
											tmp = arbeitsvorgang2.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), mgrId2));
										}
									}

									// Rüstzeit
									String termineTag = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (termineTag != null && !termineTag.equals("")
											&& ag2Parent.getBdeStart() == 0) {

										float los = 1;
										if (agRess2 != null) {
											try {
												los = Float.parseFloat(agRess2.get(0));
											} catch (Exception e) {
											}
										}
										// A lot size of 0 or one that won't parse falls back to 1,
										// so the division below never divides by zero.
										if (los == 0) {
											los = 1;
										}

										float ruest = 0;
										if (ag2Parent.getIdOrig().equals("")) {
											ruest = ag2Parent.getRuest() / los;
										} else {
											for (AbSimAgDaten splitAgDaten : AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig())) {
												ruest = ruest + (splitAgDaten.getRuest() / los);
											}
										}
										// auf zwei Nachkommastellen abschneiden
										ruest = (float) ((int) (ruest * 100) / 100.0);
										String[] tmp = { termineTag };
										if (termineTag.contains(",")) {
											tmp = termineTag.split(",");
										} else if (termineTag.contains(";")) {
											tmp = termineTag.split(";");
										} else if (termineTag.contains(" ")) {
											tmp = termineTag.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(),
													String.valueOf(ruest).replace(".", ",")));
										}
									}

									String termineTag2 = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (termineTag2 != null && !termineTag2.equals("")
											&& ag2Parent.getBdeStart() == 0) {
										float menge = 1;
										float mge = 1;
										float dauer = 1;

										if (agRess2 != null) {
											try {
												menge = Float.parseFloat(agRess2.get(1));
												mge = Float.parseFloat(agRess2.get(2));
												dauer = Float.parseFloat(agRess2.get(3));
											} catch (Exception e) {
											}
										}
										// Each factor that is non-positive or can't be parsed is
										// forced to 1; only the open quantity can still make the
										// divisor zero.
										if (menge <= 0) {
											menge = 1;
										}
										if (mge <= 0) {
											mge = 1;
										}
										if (dauer <= 0) {
											dauer = 1;
										}

										float betr = 0;
										if (ag2Parent.getIdOrig().equals("")) {
											// This is the operation time without setup per unit:
											// (open time - setup) * duration / (quantity * unit
											// factor * open quantity). Example: (100 - 20) * 1 /
											// (1 * 1 * 4) = 20.
											betr = (ag2Parent.getOffeneZeit() - ag2Parent.getRuest()) * dauer
													/ (menge * mge * ag2Parent.getOffeneMenge());
										} else {
											for (AbSimAgDaten splitAgDaten : AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig())) {
												betr = betr + ((splitAgDaten.getOffeneZeit()
														- splitAgDaten.getRuest()) * dauer
														/ (menge * mge * splitAgDaten.getOffeneMenge()));
											}
										}
										// auf zwei Nachkommastellen abschneiden
										betr = (float) ((int) (betr * 100) / 100.0);
										String[] tmp = { termineTag2 };
										if (termineTag2.contains(",")) {
											tmp = termineTag2.split(",");
										} else if (termineTag2.contains(";")) {
											tmp = termineTag2.split(";");
										} else if (termineTag2.contains(" ")) {
											tmp = termineTag2.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(),
													String.valueOf(betr).replace(".", ",")));
										}
									}

									// Schreiben
									if (zeile.size() > 0 && position.containsKey(parentAgId)) {
										positionen.add(position.get(parentAgId));
										alleZeilen.add(zeile);
										if (vorgangAubId.equals("")) {
											vorgangAubId = parentAgId;
										}
									}
								}

								if (alleZeilen.size() > 0) {
									session.writeToAbasTableFull("4:4", vorgangAubId, positionen, false, alleZeilen, null, false);
								}
							}

							// The print flag is cleared only for orders that have a reference, are
							// not printing, and whose reference is not plan-fixed.
							if (isEinpieler && !isDruck && !ignorePlanFix) {
								session.writeToAbasHead("9:1", ((AbSimAuDaten) ag).getIdBA(), "druck", false); // print
							}

							success++;
							datasourceProgressProvider.incrSuccess();
							if (!allAgIn3 && (!startTermin.equals("") || !termminTag.equals(""))) {
								datasourceProgressProvider.incrWarning(((AbSimAuDaten) ag).getId() + " "
										+ AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true,
										((AbSimAuDaten) ag).getId());
							}

							((AbSimAuDaten) ag).setProdplanWritten(true);
						} catch (Exception e) {
							e.printStackTrace();
							datasourceProgressProvider.incrError(
									((AbSimAuDaten) ag).getId() + " " + e.getMessage(), true,
									((AbSimAuDaten) ag).getId());
						}
					}
				}
			}

			// SimModell
			if (!ppidTmp.equals("") && !this.abortSavingObjects) {
				// The operations of each order are sorted by start before the model update, which
				// receives them in that order.
				SimAgComparatorStart compStart = new SimAgComparatorStart(true);
				for (List<AbSimAgDaten> agListComp : agAuftrag.values()) {
					Collections.sort(agListComp, compStart);
				}

				SimModellObjectHeadData modelObject = updateNewModell(ppid, ppidTmp, agAuftrag,
						datasourceProgressProvider, planFvOnly, agWriteBacklist);

				// The abort flag is checked again between steps, so an abort stops the remaining
				// model writes.
				if (!this.abortSavingObjects) {
					updateNewModellFvTermine(ppid, ppidTmp, agAuftrag, datasourceProgressProvider, modelObject);
				}

				if (!this.abortSavingObjects) {
					// Planerdaten
					String plannerTempDb = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB");
					String plannerTempGroup = AppSettings
							.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP");
					if (plannerTempDb != null && plannerTempGroup != null) {
						updatePlanerdaten(plannerTempDb, plannerTempGroup, modelObject, ppid,
								datasourceProgressProvider);
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas updateAllProdplan:", e);
		}
		datasourceProgressProvider.setRunning(false);
		return success;
	}

	/**
	 * Head data of a simulation model record, holding its id, search word, date and two further
	 * fields.
	 */
	class SimModellObjectHeadData {
		private String id;
		private String such;
		private long date;
		private String ybzeich;
		private String ysadid;

		public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid) {
			this.id = id;
			this.such = such;
			this.date = date;
			this.ybzeich = ybzeich;
			this.ysadid = ysadid;
		}

		public String getId() {
			return id;
		}

		public String getSuch() {
			return such;
		}

		public long getDate() {
			return date;
		}

		public String getYbzeich() {
			return ybzeich;
		}

		public String getYsadid() {
			return ysadid;
		}
	}

}
