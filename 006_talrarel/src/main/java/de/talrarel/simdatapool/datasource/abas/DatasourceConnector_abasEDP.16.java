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
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatasourceConnector_abasEDP implements EDPMessageListener{
	
	private String actError = "";
	private String licType = "";
	private boolean abortSavingObjects = false;
	
	class SimModellObjectHeadData {
		private String id;
		private String such;
		private long date;
		private String ybzeich;
		private String ysadid;
		public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid) {
			this.id=id;
			this.such=such;
			this.date=date;
			this.ybzeich=ybzeich;
			this.ysadid=ysadid;
		}
		public String getId() {
			return this.id;
		}
		public String getSuch() {
			return this.such;
		}
		public long getDate() {
			return this.date;
		}
		public String getYbzeich() {
			return this.ybzeich;
		}
		public String getYsadid() {
			return this.ysadid;
		}
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	private int updateAllProdplan(String dsoId, DatasourceObject_abas dso, List<Object> _4_update_writebackObjektListe, DatasourceProgressProvider progressListener, String modelId, boolean newModelName) {
		// Returns how many items were counted as written; each write-back outcome is also reported
		// per id to progressListener. Running is set true at the start and false at the end, even
		// when the outer try catches an exception.
		int erfolg=0;
		EDPEditor editor = null;
		setLastLogMessageText("");
		progressListener.setRunning(true);
		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> auKdAuPosDatenMap = new HashMap<AbSimKdAuDaten,List<AbSimKdAuPosDaten>>();
		String modelName = "";
		List<AbSimAgDaten> updateAgList = new ArrayList<AbSimAgDaten>();
		List<AbSimAuDaten> updateAgAuftragList = new ArrayList<AbSimAuDaten>();
		Map<AbSimAuDaten,List<AbSimAgDaten>> updateAgMap = new HashMap<AbSimAuDaten,List<AbSimAgDaten>>();
		// Sorts the mixed write-back list by runtime type. Customer order positions are grouped by
		// their order, the last String wins as the model name, and operations are collected only
		// when not flagged doNotWriteback.
		for (Object o : _4_update_writebackObjektListe) {
			if (o instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten auPosDaten = (AbSimKdAuPosDaten) o;
				AbSimKdAuDaten auDaten = auPosDaten.getKdAu();
				List<AbSimKdAuPosDaten> auPosDatenList = null;
				// Keys are AbSimKdAuDaten objects, so positions are grouped under one order only
				// if equals/hashCode of that type treats them as the same order.
				if (auKdAuPosDatenMap.containsKey(auDaten)) {
					auPosDatenList = auKdAuPosDatenMap.get(auDaten);
				} else {
					// noch keine Liste im Map vorhanden, also neue Liste anlegen
					auPosDatenList = new ArrayList<AbSimKdAuPosDaten>();
				}
				auPosDatenList.add(auPosDaten);
				auKdAuPosDatenMap.put(auDaten,auPosDatenList);
			}
			if (o instanceof String) {
				modelName = (String) o;
			}
			if ((o instanceof AbSimAgDaten) && (!((AbSimAgDaten)o).isDoNotWriteback())) {
				AbSimAgDaten agDaten = (AbSimAgDaten) o;
				updateAgList.add(agDaten);
				
				// The contains check keeps each order in updateAgAuftragList at most once, even
				// when several of its operations are in the input.
				if ((agDaten.getAgAuftrag()!=null) && (!updateAgAuftragList.contains(agDaten.getAgAuftrag())))
					updateAgAuftragList.add(agDaten.getAgAuftrag());

				if (agDaten.getAgAuftrag()!=null) {
					List<AbSimAgDaten> agList=null;
					if (updateAgMap.containsKey(agDaten.getAgAuftrag())) {
						agList = updateAgMap.get(agDaten.getAgAuftrag());
					} else {
						agList = new ArrayList<AbSimAgDaten>();
					}
					agList.add(agDaten);
					updateAgMap.put(agDaten.getAgAuftrag(), agList);
				}
			}
		}


		// alle geladenen Auftraege ohne zurueckzuschreibende AGs mit leerer AG-Liste aufnehmen
		List<AbSimAuDaten> updateAgAuftragList_withoutAgs = new ArrayList<AbSimAuDaten>();
		// Only when at least one operation has an order are all cached orders added with an empty
		// list. Those orders are also remembered separately so the model write can tell them
		// apart.
		if (updateAgMap.size()>0) {
			for (AbSimAuDaten au : AbSimAuDaten.getCache().values()) {
				if (!updateAgMap.containsKey(au)) {
					updateAgMap.put(au,new ArrayList<AbSimAgDaten>());
					updateAgAuftragList_withoutAgs.add(au);
				}
			}
		}
		
		String id = "";
		try {
			// A single editor is reused for every object. After a lost connection or a failed save
			// it is rebuilt from a fresh session, so later objects still get written.
			editor = getSession().createEditor();
			Iterator<AbSimKdAuDaten> auKdAuPosDatenMapKeyIter = auKdAuPosDatenMap.keySet().iterator();
			while(auKdAuPosDatenMapKeyIter.hasNext()) {
				AbSimKdAuDaten kdAuKey = auKdAuPosDatenMapKeyIter.next();
				// The abort flag is checked once per order, not per position, so the order being
				// edited is still finished and saved.
				if (abortSavingObjects) {
					break;
				}

				List<AbSimKdAuPosDaten> auPosDaten = auKdAuPosDatenMap.get(kdAuKey);
				List<String> auPosDatenId = new ArrayList<String>();
				boolean definedEnde = true;
				// Without a configured end-date field, positions are counted as successful without
				// opening the order at all.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) {
					definedEnde = false;
				}
				if (!definedEnde) {
					for (AbSimKdAuPosDaten i : auPosDaten) {
						auPosDatenId.add(i.getId());
						erfolg++;
						progressListener.incrSuccess();
					}
				} else {
					EDPEditObject eobj = null;
					try {
						id = kdAuKey.getId();
						editor.beginEdit(kdAuKey.getId());
						// If beginEdit or getEditObject fails, eobj stays null. Every position of
						// this order is then reported as an error and nothing is saved for it.
						eobj = editor.getEditObject("", "id");
					} catch(Exception f) {
						for (AbSimKdAuPosDaten i : auPosDaten) {
							progressListener.incrError(i.getId()+" "+getLastLogMessageText()+" "+f.getMessage(), true, i.getId());
						}
					}
					if (eobj!=null) {
						actError = "";
						// The loop stops early once every position has been matched, so long
						// orders are not scanned past the last match. Rows start at 1.
						for(int zeile=1;((zeile<=eobj.getRowCount())&&(auPosDatenId.size()<auPosDaten.size()));zeile++) {
							EDPEditField editField = eobj.getField(zeile,"id");
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								if (editField.getValue().equals(auKdAuPos.getId())) {
									auPosDatenId.add(editField.getValue());
									try {
										long endzeitpunkt = auKdAuPos.getSimendtermin();
										String pathVkPosEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim();
										if (!pathVkPosEnde.equals("") && (endzeitpunkt>0)) {
											String[] paths = new String[1];
											paths[0] = pathVkPosEnde;
											// The field setting may list several target fields.
											// Comma is tried first, then semicolon, then space,
											// and only the first separator found is used. For
											// example "a;b c" splits into "a" and "b c", and the
											// latter is then trimmed to "b c".
											if (pathVkPosEnde.contains(",")) {
												paths = pathVkPosEnde.split(",");
											} else if (pathVkPosEnde.contains(";")) {
												paths = pathVkPosEnde.split(";");
											} else if (pathVkPosEnde.contains(" ")) {
												paths = pathVkPosEnde.split(" ");
											}
											for(String path : paths) {
												// Dates are written as yyyyMMddHHmmss. For example
												// 2:30:05 pm on 3 April 2024 becomes 20240403143005.
												editor.setFieldVal(zeile,path.trim(),SimDate.getFormatedDateAsString("yyyyMMddHHmmss",endzeitpunkt));
												// This compares the untrimmed path, so " apssimterm"
												// from a list like "x, apssimterm" does not update
												// the in-memory term or its timestamp.
												if (path.equals("apssimterm")) {
													auKdAuPos.setApssimterm(endzeitpunkt);
													long jetzt = System.currentTimeMillis();
													auKdAuPos.setApssimtermLastmodified(jetzt);
													if (licType.equals("PROFESSIONAL")) {
														try {
															// The timestamp field is only written under the
															// PROFESSIONAL licence, and a failure here is
															// ignored because the field is optional.
															editor.setFieldVal(zeile,"yfpdtsiapsterm",SimDate.getFormatedDateAsString("yyyyMMddHHmmss",jetzt));
														} catch (Exception e) {
															// Feld ist optional
														}
													}
												}
											}
										}
										if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1") && (endzeitpunkt>0)) {
											editor.setFieldVal(zeile,"apstermok","1");
											auKdAuPos.setApstermok(true);
										}
										// Success is counted before endEditSave. If the save then
										// fails, the catch blocks below call decrSuccess once per
										// position to undo these counts.
										erfolg++;
										progressListener.incrSuccess();
										// Positions without a simulated end are still counted as
										// successful, but they get a warning when any target field
										// was configured.
										if ((endzeitpunkt<=0) && ((!pathVkPosEnde.equals("")) || (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1")))) {
											// wenn kein Ergebnis gegeben ist, Warnung zurueckgeben, nur wenn Endzeit als Zielfeld konfiguriert ist oder als Zielfeld APSTERMOK
											progressListener.incrWarning(auKdAuPos.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, auKdAuPos.getId());
										}
									} catch(Exception f) {
										progressListener.incrError(auKdAuPos.getId()+" "+getLastLogMessageText()+" "+f.getMessage(), true, auKdAuPos.getId());
									}
								}
							}
						}
						// Positions whose id matched no row of the order are reported as not
						// found. They never reached a success count.
						if (auPosDatenId.size()<auPosDaten.size()) {
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								if (!auPosDatenId.contains(auKdAuPos.getId())) {
									progressListener.incrError(auKdAuPos.getId()+" not found", true, auKdAuPos.getId());
								}
							}
						}
						try {
							editor.endEditSave();
							// actError is filled by the message listener during the save. A
							// non-empty value turns every position of the order into a warning.
							if (!actError.equals("")) {
								Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
								while(auKdAuPosDatenIter.hasNext()) {
									AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
									progressListener.incrWarning(auKdAuPos.getId()+" "+actError, true, auKdAuPos.getId());
								}
							}
						} catch(ConnectionLostException g) {
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								progressListener.decrSuccess();
								progressListener.incrError(auKdAuPos.getId()+" "+getLastLogMessageText()+" "+g.getMessage(), true, auKdAuPos.getId());
							}
							createSession(false);
							editor = getSession().createEditor();
						} catch(CantSaveException g) {
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								progressListener.decrSuccess();
								progressListener.incrError(auKdAuPos.getId()+" "+getLastLogMessageText()+" "+g.getMessage(), true, auKdAuPos.getId());
							}
							createSession(false);
							editor = getSession().createEditor();
						}
					}
				}
			}
			// Second pass: production orders and other orders found in the write-back list,
			// processed in list order.
			Iterator<Object> objektListeIter = _4_update_writebackObjektListe.iterator();
			while(objektListeIter.hasNext()) {
				Object o = objektListeIter.next();
				if (abortSavingObjects) {
					break;
				}
				if (!(o instanceof AbSimAuDaten)) {
					continue;
				}
				AbSimAuDaten au = (AbSimAuDaten) o;
				// Types with nothing configured for write-back are counted as done without
				// touching the ERP.
				if (!SimDatapool.hasDataToWriteDsoPRODPLAN(au.getTyp())) {
					erfolg++;
					progressListener.incrSuccess();
					continue;
				}
				boolean einFvEinBaProVorgangEinAgEinRessGruppe = false;
				// An FV or BA whose only operation carries the order's own id has no separate
				// operation rows to write, so it is just counted as done.
				if ((au.getAgMap().size()==1) && (au.getTyp().equals("FV") || (au.getTyp().equals("BA")))) {
					AbSimAgDaten ag = au.getAgMap().get(au.getSortedAgs().get(0));
					if (ag.getId().equals(au.getId())) {
						einFvEinBaProVorgangEinAgEinRessGruppe = true;
					}
				}
				if (einFvEinBaProVorgangEinAgEinRessGruppe) {
					erfolg++;
					progressListener.incrSuccess();
					continue;
				}
				boolean hasBa = false;
				// A non-FV, non-BA order with a BA number is written through the row of that BA
				// instead of its own header.
				if (!au.getTyp().equals("FV") && !au.getTyp().equals("BA") && !au.getNrBA().equals("")) {
					hasBa = true;
				}

				// Parameter pruefen
				boolean fixtermvorgabe=false;
				boolean vfix=false;
				boolean apsgeplant=false;
				boolean writedruck=false;
				boolean writeBdeFields=false;
				boolean erproduktionverschoben=false;
				boolean hasBaDruck = false;
				String baId = "";
				boolean baDruck = false;
				// Each switch is read with a type-specific suffix, so FV and BA can be configured
				// separately.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					fixtermvorgabe=true;
				}
				if (!au.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					vfix=true;
				}
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					apsgeplant=true;
				}
				if (au.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					writedruck=true;
				}
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					writeBdeFields=true;
				}

				// The linked BA's print flag is only read here when it will not be written anyway.
				// It is needed later to reset druck on the BA.
				if (!writedruck && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))) {
					// nur Abfrage, wenn nicht geschrieben werden muss
					try {
						editor.beginView(au.getId());
						baId = editor.getFieldVal(1,"ba^id");
						// An id of "(0,0,0)" or an empty id counts as no linked BA.
						if (!baId.equals("(0,0,0)") && !baId.equals("")) {
							// Fertigungsauftrag ist mit Basisauftrag verbunden
							hasBaDruck=true;
							if (editor.getFieldVal(1,"ba^druck").equals("1")) {
								baDruck=true;
							}
						}
						editor.endEditCancel();
					} catch (Exception e) {
						try {
							if ((editor!=null) && (editor.isActive())) {
								editor.endEditCancel();
							} 
						} catch (Exception e2) {
							// nur als Vorsichtsmassnahme
						}
					}
				}

				actError="";
				Map<String,AbSimAgDaten> agSimMap=new HashMap<String,AbSimAgDaten>();
				String firstAgWithRess="";
				Iterator<Integer> agMapKeyIter=au.getAgMap().keySet().iterator();
				while(agMapKeyIter.hasNext()) {
					Integer agKey = agMapKeyIter.next();
					AbSimAgDaten ag=au.getAgMap().get(agKey);
					// Only operations with resources are mapped. The key is the original id for
					// split operations, so all splits share the first operation's entry.
					// firstAgWithRess follows the map's key order.
					if (ag.getRessList().size()>0) {
						String nr = ag.getIdOrig();
						if (nr.equals("")) {
							nr = ag.getId();
						}
						if (!agSimMap.containsKey(nr)) {
							agSimMap.put(nr,ag);
						}
						if (firstAgWithRess.equals(""))
							firstAgWithRess=nr;
					} 
				}
				try {
					// Fix flags are saved in a separate edit before the dates are written. The
					// "fix" value is read in the next edit and may be reset to 0 afterwards.
					if (!hasBa && (vfix || 
							((fixtermvorgabe || apsgeplant) && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))))) {
						id = au.getId();
						editor.beginEdit(au.getId());
						// nur beim FV das FixTermin und APSGeplant setzen
						if (fixtermvorgabe && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))) {
							editor.setFieldVal(1,"fixterm","1");
							au.setTermfix(true);
						}
						if (apsgeplant && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))) {
							editor.setFieldVal(1,"apsgeplant","1");
							au.setApsgeplant(true);
						}

						String vFixVal="0";
						String valOrig = editor.getFieldVal(1,"fix");
						// The ERP can return the not-fixed state as "nein", "no", "0" or "false",
						// so all four are treated as unfixed.
						if (vfix && (valOrig.equals("nein") || valOrig.equals("no") || valOrig.equals("0") || valOrig.equals("false")))
							editor.setFieldVal(1,"fix","1");
						editor.endEditSave();
					}

					long najStart = 0;
					long najEnde = 0;
					boolean offenerRessourceBedarf=false;
					boolean einlastungNichtAbgeschlosssen=false;
					// The order's start is the earliest start and its end is the latest end over
					// operations with resources. najStart==0 marks that no start has been set yet.
					for (AbSimAgDaten ag : au.getAgMap().values()) {
						if (ag.getRessList().size()>0) {
							if ((najStart==0) || (ag.getGesamtStart()<najStart))
								najStart=ag.getGesamtStart();
							if (ag.getGesamtEnde()>najEnde)
								najEnde=ag.getGesamtEnde();
							// An open quantity below the total quantity means loading has already
							// begun. The start date is then only written into empty fields, apart
							// from the non-BA case below.
							if (ag.getOffeneMenge()<ag.getGesamtMenge()) {
								einlastungNichtAbgeschlosssen=true;
							}
						} else {
							offenerRessourceBedarf=true;
						}
					}
					// One operation without resources cancels both dates, because the order's span
					// would be incomplete.
					if (offenerRessourceBedarf) {
						// ist eine Gruppe ohne Ressourcen vorhanden, kein Endtermin setzen
						najStart=0;
						najEnde=0;
					}

					int fvZeile=-1;
					if (hasBa) {
						id = au.getIdBA();
						editor.beginEdit(au.getIdBA());
						EDPEditObject eobj2 = editor.getEditObject("", "id");
						int zaehlerFv = 1;
						// Finds the row of this FV inside its BA. If it is missing, fvZeile stays
						// -1 and the order is counted as done without writing.
						while (zaehlerFv<=eobj2.getRowCount()) {
							if (eobj2.getField(zaehlerFv,"id").getValue().equals(au.getId())) {
								fvZeile = zaehlerFv;
								break;
							}
							zaehlerFv++;
						}
					} else {
						id = au.getId();
						editor.beginEdit(au.getId());
						fvZeile=1;
					}
					if (fvZeile==-1) {
						// FV im BA nicht gefunden
						erfolg++;
						progressListener.incrSuccess();
					} else {
						String valOrig = editor.getFieldVal(fvZeile,"fix");

						String pathFvEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
						if (!pathFvEnde.equals("") && (najEnde>0)) {
							String[] paths = new String[1];
							paths[0] = pathFvEnde;
							if (pathFvEnde.contains(",")) {
								paths = pathFvEnde.split(",");
							} else if (pathFvEnde.contains(";")) {
								paths = pathFvEnde.split(";");
							} else if (pathFvEnde.contains(" ")) {
								paths = pathFvEnde.split(" ");
							}
							for(String path : paths) {
								if (writeBdeFields) {
									String tOrig = editor.getFieldVal(fvZeile,path.trim());
									// A new end later than the stored one marks production as
									// postponed. This only happens when BDE fields are enabled.
									if (!tOrig.equals("") && najEnde>SimDate.getTimestamp(tOrig)) {
										erproduktionverschoben=true;
									}
								}
								editor.setFieldVal(fvZeile,path.trim(),SimDate.getFormatedDateAsString("yyyyMMddHHmmss",najEnde));
							}
						}

						String pathfvstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
						if (!pathfvstart.equals("") && (najStart>0)) {
							String[] paths = new String[1];
							paths[0] = pathfvstart;
							if (pathfvstart.contains(",")) {
								paths = pathfvstart.split(",");
							} else if (pathfvstart.contains(";")) {
								paths = pathfvstart.split(";");
							} else if (pathfvstart.contains(" ")) {
								paths = pathfvstart.split(" ");
							}
							for(String path : paths) {
								// The && binds tighter than ||, so the start is written when
								// (there is no BA and loading has not begun) or when the field is
								// empty.
								if ((!hasBa) && (!einlastungNichtAbgeschlosssen) || (editor.getFieldVal(fvZeile,path.trim()).trim().equals(""))) {
									editor.setFieldVal(fvZeile,path.trim(),SimDate.getFormatedDateAsString("yyyyMMddHHmmss",najStart));
								}
							}
						}

						if (erproduktionverschoben) {
							// Betriebskalender auf 71 setzen, wenn das FV-Ende spaeter als der bisherige Wert liegt
							String valOrig2 = editor.getFieldVal(fvZeile,"bshinw");
							// The (71) code is only set when no code is present yet, so existing
							// entries are kept.
							if (valOrig2.equals("") || valOrig2.equals("(0)"))
								editor.setFieldVal(fvZeile,"bshinw","(71)");
						}

						editor.endEditSave();

						// Operation rows are edited through the first operation that has
						// resources. This is skipped when that operation's id is the order itself.
						if (!firstAgWithRess.equals("") && (au.getTyp().equals("FV") || au.getTyp().equals("BA")) && (!firstAgWithRess.equals(au.getId()))) {
							id=firstAgWithRess;
							editor.beginEdit(firstAgWithRess);
							EDPEditObject eobjAg = editor.getEditObject("", "id");

							for(int zeileAg=1;zeileAg<=eobjAg.getRowCount();zeileAg++) {
								EDPEditField osrId = eobjAg.getField(zeileAg,"id");

								// Rows are matched by operation id against agSimMap. Rows flagged
								// doNotWriteback are left unchanged.
								if (agSimMap.containsKey(osrId.getValue()) && (!agSimMap.get(osrId.getValue()).isDoNotWriteback())) {
									String pathAgEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (!pathAgEnde.equals("")) {
										String[] paths = new String[1];
										paths[0] = pathAgEnde;
										if (pathAgEnde.contains(",")) {
											paths = pathAgEnde.split(",");
										} else if (pathAgEnde.contains(";")) {
											paths = pathAgEnde.split(";");
										} else if (pathAgEnde.contains(" ")) {
											paths = pathAgEnde.split(" ");
										}
										String agEnde = "";
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											if (agSimMap.get(osrId.getValue()).getGesamtEndeOhneTL()>0) {
												agEnde=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",agSimMap.get(osrId.getValue()).getGesamtEndeOhneTL());
											}
										} else {
											// bei Splits das spaeteste Ende aller Split-AGs uebergeben
											long gesamtEndeOhneTL = agSimMap.get(osrId.getValue()).getGesamtEndeOhneTL();
											// For split operations the end is the latest end over
											// all splits, and the start below is the earliest
											// start. This assumes the split map has an entry for
											// the original id.
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												if (splitAg.getGesamtEndeOhneTL()>gesamtEndeOhneTL) {
													gesamtEndeOhneTL=splitAg.getGesamtEndeOhneTL();
												}
											}
											if (gesamtEndeOhneTL>0) {
												agEnde=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",gesamtEndeOhneTL);
											}
										}
										if (!agEnde.equals("")) {
											for(String path : paths) {
												editor.setFieldVal(zeileAg,path.trim(),agEnde);
											}
											if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
												// Termine der Material-Tabelle zurueckschreiben
												long agStart = 0;
												if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
													if (agSimMap.get(osrId.getValue()).getGesamtStart()>0) {
														agStart=agSimMap.get(osrId.getValue()).getGesamtStart();
													}
												} else {
													// bei Splits den fruehesten Start aller Split-AGs uebergeben
													long gesamtStart = agSimMap.get(osrId.getValue()).getGesamtStart();
													for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
														if (splitAg.getGesamtStart()<gesamtStart) {
															gesamtStart=splitAg.getGesamtStart();
														}
													}
													if (gesamtStart>0) {
														agStart=gesamtStart;
													}
												}
												if (agStart>0) {
													// Material dates are only written after an end date
													// was set, and only when the start is positive.
													writeMaterialdates(editor,zeileAg,paths,agStart,modelId);
												}
											}
										}
									}

									String pathAgStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (!pathAgStart.equals("")) {
										String[] paths = new String[1];
										paths[0] = pathAgStart;
										if (pathAgStart.contains(",")) {
											paths = pathAgStart.split(",");
										} else if (pathAgStart.contains(";")) {
											paths = pathAgStart.split(";");
										} else if (pathAgStart.contains(" ")) {
											paths = pathAgStart.split(" ");
										}
										String agStart = "";
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											if (agSimMap.get(osrId.getValue()).getGesamtStart()>0) {
												agStart=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",agSimMap.get(osrId.getValue()).getGesamtStart());
											}
										} else {
											// bei Splits den fruehesten Start aller Split-AGs uebergeben
											long gesamtStart = agSimMap.get(osrId.getValue()).getGesamtStart();
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												if (splitAg.getGesamtStart()<gesamtStart) {
													gesamtStart=splitAg.getGesamtStart();
												}
											}
											if (gesamtStart>0) {
												agStart=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",gesamtStart);
											}
										}
										if (!agStart.equals("")) {
											for(String path : paths) {
												editor.setFieldVal(zeileAg,path.trim(),agStart);
											}
										}
									}

									// MGR
									String mgrRessourceId="";
									if (agSimMap.get(osrId.getValue()).getHauptmaschinengruppe()!=null) {
										mgrRessourceId=agSimMap.get(osrId.getValue()).getHauptmaschinengruppe().getId();
									}
									String pathMgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									// A group id is only written when it ends in ",8,0)", which
									// marks a machine according to the comment above.
									if (pathMgr!=null && !pathMgr.equals("") && (!mgrRessourceId.equals("")) && (mgrRessourceId.endsWith(",8,0)"))) {
										// nur, wenn es eine Maschine ist, uebertragen
										String[] paths = new String[1];
										paths[0] = pathMgr;
										if (pathMgr.contains(",")) {
											paths = pathMgr.split(",");
										} else if (pathMgr.contains(";")) {
											paths = pathMgr.split(";");
										} else if (pathMgr.contains(" ")) {
											paths = pathMgr.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),mgrRessourceId);
										}
									}

									// APSZUSMGR
									mgrRessourceId="";
									if (agSimMap.get(osrId.getValue()).getZusatzmaschinengruppe()!=null) {
										mgrRessourceId=agSimMap.get(osrId.getValue()).getZusatzmaschinengruppe().getId();
									}
									String pathApsZusMgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (pathApsZusMgr!=null && !pathApsZusMgr.equals("") && (!mgrRessourceId.equals("")) && (mgrRessourceId.endsWith(",8,0)"))) {
										String[] paths = new String[1];
										paths[0] = pathApsZusMgr;
										if (pathApsZusMgr.contains(",")) {
											paths = pathApsZusMgr.split(",");
										} else if (pathApsZusMgr.contains(";")) {
											paths = pathApsZusMgr.split(";");
										} else if (pathApsZusMgr.contains(" ")) {
											paths = pathApsZusMgr.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),mgrRessourceId);
										}
									}

									// FM: erste Ressource dieser Art
									mgrRessourceId="";
									for (AbSimRSDaten ressDaten:agSimMap.get(osrId.getValue()).getRessList()) {
										if (ressDaten.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
											mgrRessourceId=ressDaten.getId();
											break;
										}
									}
									String pathFm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (pathFm!=null && !pathFm.equals("")) {
										String[] paths = new String[1];
										paths[0] = pathFm;
										if (pathFm.contains(",")) {
											paths = pathFm.split(",");
										} else if (pathFm.contains(";")) {
											paths = pathFm.split(";");
										} else if (pathFm.contains(" ")) {
											paths = pathFm.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),mgrRessourceId);
										}
									}

									// TR
									String pathTr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									// Setup and unit times are only written for operations whose
									// BDE start is 0.
									if (pathTr!=null && !pathTr.equals("") && (agSimMap.get(osrId.getValue()).getBdeStart()==0)) {
										float mz=(float)1;
										try {
											mz=Float.parseFloat(editor.getFieldVal(zeileAg,"mzrsek"));
										} catch (Exception e) {
											// error exception. wert von 1 wird eingesetzt
										}
										// A zero or unparsable divisor falls back to 1 so the
										// division stays finite.
										if (mz==0)
											mz=(float)1;

										float ruest=(float) 0.00;
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											// kein Split
											ruest = agSimMap.get(osrId.getValue()).getRuest()/mz;
										} else {
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												ruest+=splitAg.getRuest()/mz;
											}
										}

										// auf zwei Nachkommastellen abschneiden
										float ruestGekuerzt = (float) ((int) (ruest*100.0F)/100.0);
										String[] paths = new String[1];
										paths[0] = pathTr;
										if (pathTr.contains(",")) {
											paths = pathTr.split(",");
										} else if (pathTr.contains(";")) {
											paths = pathTr.split(";");
										} else if (pathTr.contains(" ")) {
											paths = pathTr.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),String.valueOf(ruestGekuerzt).replace(".", ","));
										}
									}

									// TE
									String pathTe = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (pathTe!=null && !pathTe.equals("") && (agSimMap.get(osrId.getValue()).getBdeStart()==0)) {
										float mz=(float)1;
										float te=(float)1;
										float faktor=(float)1;
										try {
											mz=Float.parseFloat(editor.getFieldVal(zeileAg,"mzesek"));
											te=Float.parseFloat(editor.getFieldVal(zeileAg,"anzahl"));
											faktor=Float.parseFloat(editor.getFieldVal(zeileAg,"nutzen"));
										} catch (Exception e) {
											// error exception. wert von 1 wird eingesetzt
										}
										if (mz<=0)
											mz=(float)1;
										if (te<=0)
											te=(float)1;
										if (faktor<=0)
											faktor=(float)1;

										float zeit=(float) 0.00;
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											// kein Split
											zeit = (agSimMap.get(osrId.getValue()).getOffeneZeit()-agSimMap.get(osrId.getValue()).getRuest())*faktor/(mz*te*agSimMap.get(osrId.getValue()).getOffeneMenge());
										} else {
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												zeit+=(splitAg.getOffeneZeit()-splitAg.getRuest())*faktor/(mz*te*splitAg.getOffeneMenge());
											}
										}
										// auf zwei Nachkommastellen abschneiden
										float zeitGekuerzt = (float) ((int) (zeit*100.0F)/100.0);
										String[] paths = new String[1];
										paths[0] = pathTe;
										if (pathTe.contains(",")) {
											paths = pathTe.split(",");
										} else if (pathTe.contains(";")) {
											paths = pathTe.split(";");
										} else if (pathTe.contains(" ")) {
											paths = pathTe.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),String.valueOf(zeitGekuerzt).replace(".", ","));
										}
									}
								}
							}
							editor.endEditSave();
						}

						// Since hasBa is false here, the BA branch never runs and fvZeile is 1.
						if (!hasBa && !vfix && (valOrig.equals("nein") || valOrig.equals("no") || valOrig.equals("0") || valOrig.equals("false"))) {
							// urspruenglich nicht fixiert: fix wieder auf 0 setzen
							if (hasBa) {
								id = au.getIdBA();
								editor.beginEdit(au.getIdBA());
							} else {
								id = au.getId();
								editor.beginEdit(au.getId());
							}
							editor.setFieldVal(fvZeile,"fix","0");
							editor.endEditSave();
						}
						// Resets the linked BA's print flag when it was not set before. The edit
						// above may have set it as a side effect.
						if (hasBaDruck && !writedruck && !baDruck) {
							editor.beginEdit(baId);
							editor.setFieldVal("druck","0");
							editor.endEditSave();
						}

						// Success is counted only after all saves for this order; any exception
						// above goes to the error branch instead.
						erfolg++;
						progressListener.incrSuccess();

						if (!actError.equals("")) {
							progressListener.incrWarning(au.getId()+" "+actError, true, au.getId());
						} else if (offenerRessourceBedarf && (!pathfvstart.equals("") || !pathFvEnde.equals(""))) {
							// ist eine Gruppe ohne Ressourcen vorhanden, kein Endtermin gesetzt
							progressListener.incrWarning(au.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, au.getId());
						}

						au.setProdplanWritten(true);
					}

				} catch(Exception f) {
					f.printStackTrace();
					progressListener.incrError(au.getId()+" "+getLastLogMessageText()+" "+f.getMessage(), true, au.getId());
				} finally  {
					try {
						if ((editor!=null) && (editor.isActive())) {
							editor.endEditCancel();
						} 
					} catch (Exception e) {
						// nur als Vorsichtsmassnahme
					}
				}
			}

			// Model data is only written when the input held a model name and no abort was
			// requested.
			boolean allowedToWriteInBdeAnlage=false;
			if (!modelName.equals(""))
				allowedToWriteInBdeAnlage=true;
			if (allowedToWriteInBdeAnlage && (!abortSavingObjects)) {
				// Old database structure: writes the operation list and order dates. The new
				// structure sorts each order's operations by start first.
				if (AppSettings.getSetting("V_E_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_DBSTRUCTURE_ISOLD")!=null && AppSettings.getSetting("V_E_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_DBSTRUCTURE_ISOLD").equals("1")) {
					updateModell(modelId, modelName, updateAgList, progressListener, newModelName);
					if (!abortSavingObjects) {
						updateModellTermine(modelId, modelName, updateAgAuftragList, progressListener);
					}
				} else {
					SimAgComparatorStart comp = new SimAgComparatorStart(true);
					for (List<AbSimAgDaten> l:updateAgMap.values()) {
						Collections.sort(l, comp);
					}
					SimModellObjectHeadData headData = updateNewModell(modelId, modelName, updateAgMap, progressListener, newModelName,updateAgAuftragList_withoutAgs);
					if (!abortSavingObjects) {
						updateNewModellFvTermine(modelId, modelName, updateAgMap, progressListener, headData);
					}
					// Planner data is only written when both temporary settings are present.
					if (!abortSavingObjects) {
						String textDb = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB");
						String textGroup = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP");
						if (textDb!=null && textGroup!=null) {
							updatePlanerdaten(textDb,textGroup,headData,modelId, progressListener);
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors outside per-object handling are logged together with the id last edited.
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllProdplan "+id,e);
		} finally  {
			try {
				if ((editor!=null) && (editor.isActive()))
					editor.endEditCancel();
			} catch (Exception e) {}
		}

		progressListener.setRunning(false);

		return erfolg;
	}
	

}
