package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.CantSaveException;
import de.abas.ceks.jedp.ConnectionLostException;
import de.abas.ceks.jedp.EDPEditField;
import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class realizes the connection to the abas-ERP system. It is based on the JAVA-Edp-API.
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener {
    private String actError = "";
    private String licType = "";
    private boolean abortSavingObjects = false;

    /**
	 * Writes the scheduled dates of customer order positions and of production orders back to abas.
	 * @return number of successfully processed objects
	 */
	private int updateAllLterm(String mandant, DatasourceObject_abas aparComm, List<Object> allupdate, DatasourceProgressProvider progress, String logzusatz) {
		int result = 0;
		EDPEditor easg = null;
		
		progress.setRunning(true);

		// grid kd auftrag
		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> gridMap = new HashMap<AbSimKdAuDaten, List<AbSimKdAuPosDaten>>();

		for (Object o : allupdate) {
			if (o instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) o;
				AbSimKdAuDaten kdAu = kdAuPos.getKdAu();
				List<AbSimKdAuPosDaten> gridList = null;
				if (gridMap.containsKey(kdAu)) {
					gridList = gridMap.get(kdAu);
				} else gridList = new ArrayList<>();

				gridList.add(kdAuPos);
				gridMap.put(kdAu, gridList);
			}
		}

		String osid = "";

		try {
			easg = this.getSession().createEditor();

			// grid kd auftrag
			for (AbSimKdAuDaten kdau : gridMap.keySet()) {
				// Abort is checked only between orders. An order already being edited is always
				// finished or cancelled first.
				if (abortSavingObjects) break;

				List<AbSimKdAuPosDaten> gridlist = gridMap.get(kdau);
				List<String> procesedIDs = new ArrayList<>();

				// check if minimum one field is set for writing back result
				if (! AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") || ! AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
					EDPEditObject east = null;

					try {
						osid = kdau.getId();

						easg.beginEdit(kdau.getId());
						east = easg.getEditObject("", "id");
					} catch (Exception ex) {
						for (AbSimKdAuPosDaten job : gridlist) {
							progress.incrError(job.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, job.getId());
						}
					}

					if (east != null) {
						actError = "";

						// find each position in kd auftrag
						for (int i = 1; i <= east.getRowCount() && procesedIDs.size() < gridlist.size(); ++i) {
							EDPEditField fiso = east.getField(i, "id");

							for (AbSimKdAuPosDaten job2 : gridlist) {
								// The inner loop has no break, so a position id that appears twice
								// in gridlist is written and counted twice.
								if (fiso.getValue().equals(job2.getId())) {
									// found pos
									procesedIDs.add(fiso.getValue());

									try {
										long value = job2.getSimendtermin();

										// variable field to write back
										String entry = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();

										// A multi-field setting is split on the first separator
										// found, tried in the order comma, semicolon, space. For
										// example, "a,b c" splits into "a" and "b c", and the
										// parts are trimmed only when used as field names.
										if (! entry.equals("") && value > 0) {
											// exist more than one entry => explode
											String[] entries = new String[1];
											entries[0] = entry;
											if (entry.contains(",")) entries = entry.split(",");
											else if (entry.contains(";")) entries = entry.split(";");
											else if (entry.contains(" ")) entries = entry.split(" ");

											for (String entry2 : entries) {
												easg.setFieldVal(i, entry2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", value));

												// This compares the untrimmed entry, so "apssimterm"
												// listed after a separator with a leading space, as
												// in "x, apssimterm", is written but not mirrored
												// into the object.
												if (entry2.equals("apssimterm")) {
													job2.setApssimterm(value);

													long lastmod = System.currentTimeMillis();
													job2.setApssimtermLastmodified(lastmod);

													// write date time of last modified if field exist
													if (licType.equals("PROFESSIONAL")) {
														// The timestamp field may not exist in the order. A
														// failure here is ignored so the main date write
														// still counts.
														try {
															easg.setFieldVal(i, "yfpdtsiapsterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastmod));
														} catch (Exception ex) {
														};
													}
												}
											}
										}
										
										// variable field to write back first time
										String entryErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim();

										if (! entryErst.equals("") && value > 0) {
											// exist more than one entry => explode
											String[] entries = new String[1];
											entries[0] = entryErst;
											if (entryErst.contains(",")) entries = entryErst.split(",");
											else if (entryErst.contains(";")) entries = entryErst.split(";");
											else if (entryErst.contains(" ")) entries = entryErst.split(" ");

											for (String entry2 : entries) {
												// The "first time" fields are only filled while
												// empty, so a date written by an earlier run is
												// never overwritten.
												if (easg.getFieldVal(i, entry2.trim()).trim().equals("")) {
													easg.setFieldVal(i, entry2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", value));

													if (entry2.equals("ysimeterm")) {
														job2.setYsimeterm(value);

														long lastmod = System.currentTimeMillis();
														job2.setYsimetermLastmodified(lastmod);

														// write date time of last modified if field exist
														if (licType.equals("PROFESSIONAL")) {
															try {
																easg.setFieldVal(i, "yfpdtsiysimeterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastmod));
															} catch (Exception ex) {
															};
														}
													}
												}
											}
										}

										// set field ter date is correct (=true for abas) => but only if found entries
										String termOk = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK");
										if (termOk.equals("1") && value > 0) {
											easg.setFieldVal(i, "apstermok", "1");
											job2.setApstermok(true);
										}
										
										result ++;
										progress.incrSuccess();
										
										// A warning is raised only when some write-back field is
										// configured but there was no positive date to write.
										if (value <= 0 && (! entry.equals("") || ! entryErst.equals("") || termOk.equals("1"))) {
											progress.incrWarning(job2.getId() + " " + AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, job2.getId());
										}
										
										job2.setLtermWritten(true);
									} catch (Exception ex) {
										progress.incrError(job2.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, job2.getId());
									}
								}
							}
						}

						// found every position in vorkom, mark not found ids
						if (procesedIDs.size() < gridlist.size()) {
							for (AbSimKdAuPosDaten job2 : gridlist) {
								if (! procesedIDs.contains(job2.getId())) {
									// not found
									progress.incrError(job2.getId() + " " + "not found", true, job2.getId());
								}
							}
						}

						try {
							easg.endEditSave();

							if (! actError.equals("")) {
								// error for this job before => set error for all job
								for (AbSimKdAuPosDaten job2 : gridlist) {
									progress.incrWarning(job2.getId() + " " + actError, true, job2.getId());
								}
							}
						} catch (ConnectionLostException | CantSaveException ex) {
							// error for this job => set error for all other job too
							for (AbSimKdAuPosDaten job2 : gridlist) {
								progress.decrSuccess();
								progress.incrError(job2.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, job2.getId());
							}

							// try to create a new session
							this.createSession(false);

							easg = this.getSession().createEditor();
						}
					}
				} else {
					// With no target field configured, all positions are counted as done without
					// opening the order.
					for (AbSimKdAuPosDaten job5 : gridlist) {	
						procesedIDs.add(job5.getId());
						result ++;
						progress.incrSuccess();
					}
				}
			}

			// try all single objects to write back
			for (Object o : allupdate) {
				if (abortSavingObjects) break;

				if (o instanceof AbSimAuDaten) {
					AbSimAuDaten auf = (AbSimAuDaten) o;

					if (SimDatapool.hasDataToWriteDsoLTERM(auf.getTyp())) {
						// check if only one AG at orderlevel without splits
						if (auf.getAgMap().size() == 1 && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA")) && auf.getAgMap().get(auf.getSortedAgs().get(0)).getId().equals(auf.getId())) {
							// one AG result will written back to order-/job-object
							result ++;
							progress.incrSuccess();
							continue;
						}

						boolean geplantekomponente = false;
						// A planned component is any type other than FV or BA that belongs to a
						// production order (getNrBA is not empty). Its dates are written into that
						// order's row, not into an object of its own.
						if (! auf.getTyp().equals("FV") && ! auf.getTyp().equals("BA") && ! auf.getNrBA().equals("")) geplantekomponente = true;

						boolean termfixieren = false;
						boolean fixieren = false;
						boolean apsgeplant = false;
						boolean drucken = false;
						boolean exist = false;
						String baidvor = "";
						boolean mdruckvor = false;
						boolean writeVorgangsfelderBA = false;
						boolean endeUeberschritten = false;

						if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")) termfixieren = true;
						if (! auf.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")) fixieren = true;
						if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")) apsgeplant = true;
						if (auf.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auf.getTyp())).equals("1")) drucken = true;
						if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auf.getTyp())).equals("1")) writeVorgangsfelderBA = true;

						// remember current print state of the production order in order to reset it after writing
						try {
							easg.beginView(auf.getId());
							baidvor = easg.getFieldVal(1, "ba^id");
							// "(0,0,0)" is the empty reference. Only a real production order
							// reference marks it as existing and lets its print flag be read.
							if (! baidvor.equals("(0,0,0)") && ! baidvor.equals("")) {
								exist = true;
								String druck = easg.getFieldVal(1, "ba^druck");
								if (druck.equals("1")) {
									mdruckvor = true;
								}
							}
							// The object is opened only for viewing, so it is closed by cancelling
							// rather than saving.
							easg.endEditCancel();
						} catch (Exception ex) {
							try {
								if (easg != null && easg.isActive()) {
									easg.endEditCancel();
								}
							} catch (Exception ex2) {};
						}

						actError = "";

						// list of single ag objects with valid data
						Map<String, AbSimAgDaten> agSmap = new HashMap<String, AbSimAgDaten>();

						String idoriginal = "";

						// The first AG with resources defines idoriginal, the object that split
						// dates are written to. When several AGs share one original id, only the
						// first one found is kept in agSmap.
						for (int lauf : auf.getAgMap().keySet()) {
							AbSimAgDaten ag = auf.getAgMap().get(lauf);

							// only AG with entries on recource-list are relevant
							if (ag.getRessList().size() > 0) {
								String hid = ag.getIdOrig();
								if (hid.equals("")) hid = ag.getId();

								if (! agSmap.containsKey(hid)) {
									agSmap.put(hid, ag);
								}

								if (idoriginal.equals("")) idoriginal = hid;
							}
						}

						try {
							// Either fixing applies, or fixing the dates or setting the planned
							// flag applies and the order is FV or BA. Planned components are never
							// edited this way.
							if (! geplantekomponente && (fixieren || (termfixieren || apsgeplant) && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA")))) {
								osid = auf.getId();
								easg.beginEdit(auf.getId());

								if (termfixieren && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA"))) {
									easg.setFieldVal(1, "fixterm", "1");

									auf.setTermfix(true);
								}

								if (apsgeplant && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA"))) {
									easg.setFieldVal(1, "apsgeplant", "1");

									auf.setApsgeplant(true);
								}

								String szustand = "0";

								String fixo = easg.getFieldVal(1, "fix");
								// fix/locked
								if (fixieren && (fixo.equals("nein") || fixo.equals("no") || fixo.equals("0") || fixo.equals("false"))) easg.setFieldVal(1, "fix", "1");

								easg.endEditSave();
							}

							boolean teilweiseGefertigt = false;
							long hinc = 0;
							long hincOhne = 0;
							boolean nodaten = false;

							for (AbSimAgDaten ags : auf.getAgMap().values()) {
								// results to update for each order
								if (ags.getRessList().size() > 0) {
									// hinc is the earliest start and hincOhne the latest end over
									// all AGs with resources. A zero hinc means not set yet. For
									// example, starts 5 and 3 with ends 8 and 9 give hinc 3 and
									// hincOhne 9.
									if (hinc == 0 || ags.getGesamtStart() < hinc) hinc = ags.getGesamtStart();
									if (ags.getGesamtEnde() > hincOhne) hincOhne = ags.getGesamtEnde();
									if (ags.getOffeneMenge() < ags.getGesamtMenge()) teilweiseGefertigt = true;
								} else {
									// order with empty AG-parts-list will not change
									nodaten = true;
								}
							}

							// Once any AG has no resources, the whole order is treated as having
							// no result, so no start or end date is written for it.
							if (nodaten) {
								hinc = 0;
								hincOhne = 0;
							}

							// update fields
							int row = -1;
							if (geplantekomponente) {
								// component line
								EDPEditField iso = null;
								osid = auf.getIdBA();
								easg.beginEdit(auf.getIdBA());
								EDPEditObject test = easg.getEditObject("", "id");

								int zeile = 1;
								while (zeile <= test.getRowCount()) {
									iso = test.getField(zeile, "id");
									if (iso.getValue().equals(auf.getId())) {
										row = zeile;
										break;
									}
									zeile ++;
								}
							} else {
								// order line
								osid = auf.getId();
								row = 1;
								easg.beginEdit(auf.getId());
							}

							// When the component row is not found in its production order, that
							// counts as success and nothing is written. The edit left open is
							// cancelled in the finally block.
							if (row == -1) {
								// component was not found in the production order
								result ++;
								progress.incrSuccess();
								continue;
							}

							// The fix state is read before the dates are written, so it can be
							// restored afterwards, because writing the dates may set the fix flag.
							String fixieren2 = easg.getFieldVal(row, "fix");

							// write terminal end date
							String fende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
							if (! fende.equals("") && hincOhne > 0) {
								String[] fendeliste = new String[1];
								fendeliste[0] = fende;
								if (fende.contains(",")) fendeliste = fende.split(",");
								else if (fende.contains(";")) fendeliste = fende.split(";");
								else if (fende.contains(" ")) fendeliste = fende.split(" ");

								for (String fende2 : fendeliste) {
									if (writeVorgangsfelderBA) {
										// check if result is later than the existing date
										String szeit = easg.getFieldVal(row, fende2.trim());
										// The end is overshot when the new end is later than the
										// date already stored in the field. That later sets the
										// note "(71)" if no note exists.
										if (! szeit.equals("") && hincOhne > SimDate.getTimestamp(szeit)) {
											endeUeberschritten = true;
										}
									}

									easg.setFieldVal(row, fende2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", hincOhne));
								}
							}

							// write terminal end date only into empty fields
							String fendeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
							if (! fendeErst.equals("") && hincOhne > 0) {
								String[] fendeliste = new String[1];
								fendeliste[0] = fendeErst;
								if (fendeErst.contains(",")) fendeliste = fendeErst.split(",");
								else if (fendeErst.contains(";")) fendeliste = fendeErst.split(";");
								else if (fendeErst.contains(" ")) fendeliste = fendeErst.split(" ");

								for (String fendeErst2 : fendeliste) {
									if (easg.getFieldVal(row, fendeErst2.trim()).trim().equals("")) {
										easg.setFieldVal(row, fendeErst2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", hincOhne));
									}
								}
							}

							// write earliest start date
							String fstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
							if (! fstart.equals("") && hinc > 0) {
								String[] fstartliste = new String[1];
								fstartliste[0] = fstart;
								if (fstart.contains(",")) fstartliste = fstart.split(",");
								else if (fstart.contains(";")) fstartliste = fstart.split(";");
								else if (fstart.contains(" ")) fstartliste = fstart.split(" ");

								for (String fstart2 : fstartliste) {
									// partly produced orders and components only get a start date if none is set yet
									if (! geplantekomponente && ! teilweiseGefertigt || easg.getFieldVal(row, fstart2.trim()).trim().equals("")) {
										easg.setFieldVal(row, fstart2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", hinc));
									}
								}
							}

							// set chart description field
							if (endeUeberschritten) {
								String bshinw = easg.getFieldVal(row, "bshinw");
								// set note only if none exists yet
								if (bshinw.equals("") || bshinw.equals("(0)")) easg.setFieldVal(row, "bshinw", "(71)");
							}

							easg.endEditSave();

							if (! idoriginal.equals("") && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA"))) {
								// split order
								if (! idoriginal.equals(auf.getId())) {
									osid = idoriginal;
									easg.beginEdit(idoriginal);
									EDPEditObject test = easg.getEditObject("", "id");

									for (int lauf = 1; lauf <= test.getRowCount(); ++lauf) {
										EDPEditField hiso = test.getField(lauf, "id");

										// check if we have this order (component), not all
										if (agSmap.containsKey(hiso.getValue())) {
											// found recource set to this job (mother before split)
											if (! agSmap.get(hiso.getValue()).isDoNotWriteback()) {
												String fende2 = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
												if (! fende2.equals("")) {
													String[] fendeliste = new String[1];
													fendeliste[0] = fende2;
													if (fende2.contains(",")) fendeliste = fende2.split(",");
													else if (fende2.contains(";")) fendeliste = fende2.split(";");
													else if (fende2.contains(" ")) fendeliste = fende2.split(" ");

													// write last end date
													String agende = "";

													// check for child split order
													if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
														if (agSmap.get(hiso.getValue()).getGesamtEndeOhneTL() > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agSmap.get(hiso.getValue()).getGesamtEndeOhneTL());
													} else {
														// determinate end date from childs
														long agendeht = agSmap.get(hiso.getValue()).getGesamtEndeOhneTL();

														// A raw cast is used because the split map's element
														// type is not generic here. This lookup assumes an
														// entry exists for every original id.
														for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
															if (agsho.getGesamtEndeOhneTL() > agendeht) agendeht = agsho.getGesamtEndeOhneTL();
														}

														if (agendeht > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agendeht);
													}

													if (! agende.equals("")) {
														for (String fende3 : fendeliste) {
															easg.setFieldVal(lauf, fende3.trim(), agende);
														}

														// write material dates if configured
														if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")){
															long astart = 0;

															// check for child split order
															if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
																if (agSmap.get(hiso.getValue()).getGesamtStart() > 0) astart = agSmap.get(hiso.getValue()).getGesamtStart();
															} else {
																// determinate start date from childs
																long agendeht = agSmap.get(hiso.getValue()).getGesamtStart();

																for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
																	// For split orders, the start is the earliest start
																	// over the parent and all its children, and the end
																	// is the latest end. A child start of 0 would win
																	// the minimum and suppress the write.
																	if (agsho.getGesamtStart() < agendeht) agendeht = agsho.getGesamtStart();
																}

																if (agendeht > 0) astart = agendeht;
															}

															if (astart > 0) {
																writeMaterialdates(easg, lauf, fendeliste, astart, logzusatz);
															}
														}
													}
												}

												// write first end date
												String fende3 = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
												if (! fende3.equals("")) {
													String[] fendeliste = new String[1];
													fendeliste[0] = fende3;
													if (fende3.contains(",")) fendeliste = fende3.split(",");
													else if (fende3.contains(";")) fendeliste = fende3.split(";");
													else if (fende3.contains(" ")) fendeliste = fende3.split(" ");

													// write last end date
													String agende = "";

													// check for child split order
													if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
														if (agSmap.get(hiso.getValue()).getGesamtEndeOhneTL() > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agSmap.get(hiso.getValue()).getGesamtEndeOhneTL());
													} else {
														// determinate end date from childs
														long agendeht = agSmap.get(hiso.getValue()).getGesamtEndeOhneTL();

														for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
															if (agsho.getGesamtEndeOhneTL() > agendeht) agendeht = agsho.getGesamtEndeOhneTL();
														}

														if (agendeht > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agendeht);
													}

													if (! agende.equals("")) {
														for (String fende5 : fendeliste) {
															String endet = easg.getFieldVal(lauf, fende5.trim()).trim();
															if (endet.equals("")) easg.setFieldVal(lauf, fende5.trim(), agende);
														}
													}
												}

												// write first start date
												String fstart3 = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
												if (! fstart3.equals("")) {
													String[] fendeliste = new String[1];
													fendeliste[0] = fstart3;
													if (fstart3.contains(",")) fendeliste = fstart3.split(",");
													else if (fstart3.contains(";")) fendeliste = fstart3.split(";");
													else if (fstart3.contains(" ")) fendeliste = fstart3.split(" ");

													// write last start date
													String agstart = "";

													// check for child split order
													if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
														if (agSmap.get(hiso.getValue()).getGesamtStart() > 0) agstart = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agSmap.get(hiso.getValue()).getGesamtStart());
													} else {
														// determinate start date from childs
														long agstarto = agSmap.get(hiso.getValue()).getGesamtStart();

														for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
															if (agsho.getGesamtStart() < agstarto) agstarto = agsho.getGesamtStart();
														}

														if (agstarto > 0) agstart = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agstarto);
													}

													if (! agstart.equals("")) {
														for (String fende5 : fendeliste) {
															easg.setFieldVal(lauf, fende5.trim(), agstart);
														}
													}
												}
											}
										}
									}

									easg.endEditSave();
								}
							}

							// Fix was not requested and the field was unset before, so it is reset
							// to "0" after the writes. The inner geplantekomponente branch is
							// never taken, because the outer condition already excludes it.
							if (! geplantekomponente && ! fixieren && (fixieren2.equals("nein") || fixieren2.equals("no") || fixieren2.equals("0") || fixieren2.equals("false"))) {
								if (geplantekomponente) {
									osid = auf.getIdBA();
									easg.beginEdit(auf.getIdBA());
								} else {
									osid = auf.getId();
									easg.beginEdit(auf.getId());
								}

								easg.setFieldVal(row, "fix", "0");

								easg.endEditSave();
							}

							// The print flag of the production order is reset unless printing was
							// configured or it was already set before this run.
							if (exist && ! drucken && ! mdruckvor) {
								easg.beginEdit(baidvor);

								easg.setFieldVal("druck", "0");

								easg.endEditSave();
							}

							result ++;
							progress.incrSuccess();

							if (! actError.equals("")) {
								progress.incrWarning(auf.getId() + " " + actError, true, auf.getId());
							} else if (nodaten && (! fstart.equals("") || ! fende.equals("") || ! fendeErst.equals(""))) {
								progress.incrWarning(auf.getId() + " " + AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, auf.getId());
							}
						} catch (Exception ex) {
							progress.incrError(auf.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, auf.getId());
						} finally {
							// Whatever failed, any still-open edit is cancelled so that the next
							// object can begin its own edit on the same editor.
							try {
								if (easg != null && easg.isActive()) {
									easg.endEditCancel();
								}
							} catch (Exception ex) {};
						}
					} else {
						// nothing to write back for this type
						result ++;
						progress.incrSuccess();
					}
				}
			}
		} catch (Exception e) {
			// An error outside the per-object handling ends all remaining write-back. Results
			// counted so far are still returned.
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllLterm " + osid, e);
		} finally {
			try {
				if (easg != null && easg.isActive()) {
					easg.endEditCancel();
				}
			} catch (Exception ex) {};
		}

		progress.setRunning(false);

		return result;
	}

}
