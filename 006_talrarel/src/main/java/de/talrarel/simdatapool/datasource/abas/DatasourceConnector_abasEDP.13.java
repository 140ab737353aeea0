package de.talrarel.simdatapool.datasource.abas;
import de.abas.ceks.jedp.CantSaveException;
import de.abas.ceks.jedp.ConnectionLostException;
import de.abas.ceks.jedp.EDPEditField;
import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes simulated dates back to the ERP records through EDP. actError is cleared before each edit
 * and is logged as a warning after saving, but only when criticalUpdate is set.
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener {

	private String actError = "";
	
	private String licType = "";
	
	/**
	 * Schreibt die simulierten Termine einer Vorkomponente bzw. eines Produktionsplans über EDP zurück, liefert false bei Fehlern
	 */
        private boolean updateLterm(String connectionId, DatasourceObject_abas dataSource, Object obj, boolean criticalUpdate, String pId) {
		
		boolean updateOK = true;
		EDPEditor editor = null;
		AbSimKdAuPosDaten vkPosDaten = null;
		AbSimAuDaten auDaten = null;
		
		try {
                        // A new editor is created on every call. The finally block cancels any
                        // edit still active on it, so no record stays locked after an early return
                        // or an exception.
                        editor = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			
			//Write back Vorkomponenten
			//Write back Produktionsplan
			//Fuer Vorkomponente
			if (obj instanceof AbSimKdAuPosDaten) {
				//pruefen, ob Feld verwendet wird
				if (!AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") || !AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
					vkPosDaten = (AbSimKdAuPosDaten)obj;
					long simEndTermin = vkPosDaten.getSimendtermin();

					// A simulated end of 0 means there is no result for this position, so the
					// record is not opened and nothing is written.
					if (simEndTermin > 0) {
						actError = "";
						editor.beginEdit(vkPosDaten.getKdAu().getId());
						EDPEditObject editObj = editor.getEditObject("", "id");

						// Rows are 1-based. The loop stops at the first row whose id matches the
						// position, and only that row is written.
						for (int i = 1; i <= editObj.getRowCount(); i++) {
							EDPEditField editField = editObj.getField(i, "id");

							if (vkPosDaten.getId().equals(editField.getValue())) {

								String fieldNameEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();
								if (!fieldNameEnde.equals("")) {
									String[] fieldNamesEnde = new String[]{fieldNameEnde};
									// Separators are tried in a fixed order: comma, then
									// semicolon, then space. Only one of them is used. For
									// example, "a, b;c" splits at the comma into "a" and " b;c",
									// so the second name keeps its ";" even after trimming.
									if (fieldNameEnde.contains(",")) {
										fieldNamesEnde = fieldNameEnde.split(",");
									}else if (fieldNameEnde.contains(";")) {
										fieldNamesEnde = fieldNameEnde.split(";");
									}else if (fieldNameEnde.contains(" ")) {
										fieldNamesEnde = fieldNameEnde.split(" ");
									}

									for (String fieldNameEnde2 : fieldNamesEnde) {
										// Dates are written in the pattern yyyyMMddHHmmss, that
										// is, year down to seconds with no separators.
										editor.setFieldVal(i, fieldNameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", simEndTermin));
										
										// The field name is compared before trimming. A name that
										// follows a separator and a space, such as " apssimterm",
										// does not update the cached value.
										if (fieldNameEnde2.equals("apssimterm")) {
											vkPosDaten.setApssimterm(simEndTermin);
											
											long millisFPDTI = System.currentTimeMillis();
											
											vkPosDaten.setApssimtermLastmodified(millisFPDTI);
											
											// Only the PROFESSIONAL licence also stores the
											// modification time in the field. A failure there is
											// ignored, so it cannot block the save.
											if (licType.equals("PROFESSIONAL")) {
												try {
													//set endterm simu fpdt
													editor.setFieldVal(i, "yfpdtsiapsterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", millisFPDTI));
												}catch (Exception e) {
												}
											}
										}
									}
								}
								
								String fieldNameEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim();
								if (!fieldNameEndeErst.equals("")) {
									String[] fieldNamesEndeErst = new String[]{fieldNameEndeErst};
									if (fieldNameEndeErst.contains(",")) {
										fieldNamesEndeErst = fieldNameEndeErst.split(",");
									}else if (fieldNameEndeErst.contains(";")) {
										fieldNamesEndeErst = fieldNameEndeErst.split(";");
									}else if (fieldNameEndeErst.contains(" ")) {
										fieldNamesEndeErst = fieldNameEndeErst.split(" ");
									}

									for (String fieldNameEnde2 : fieldNamesEndeErst) {
										String val = editor.getFieldVal(i, fieldNameEnde2.trim());
										
										// The ERST fields are only filled when they are empty.
										// This keeps the first simulated date once it has been
										// written.
										if (val.trim().equals("")) {
											editor.setFieldVal(i, fieldNameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", simEndTermin));
											
											if (fieldNameEnde2.equals("ysimeterm")) {
												vkPosDaten.setYsimeterm(simEndTermin);
												
												long millisFPDTI = System.currentTimeMillis();
												
												vkPosDaten.setYsimetermLastmodified(millisFPDTI);
												
												if (licType.equals("PROFESSIONAL")) {
													try {
														//set endterm simu fpdt
														editor.setFieldVal(i, "yfpdtsiysimeterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", millisFPDTI));
													}catch (Exception e) {
													}
												
												}
											}
										}
									}
								}
								
								String writeBackApsTerm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK");
								// The setting must be exactly "1", without trimming, before
								// apstermok is set.
								if (writeBackApsTerm.equals("1")) {
									editor.setFieldVal(i, "apstermok", "1");
									vkPosDaten.setApstermok(true);
								}

								// This is marked as written before the save. If the save fails
								// later, the flag stays true while the method returns false.
								vkPosDaten.setLtermWritten(true);
								break;
							}
						}
								
						try {
							// A lost connection or a failed save recreates the session for later
							// calls. This call then returns false.
							editor.endEditSave();
							
							if (criticalUpdate && !actError.equals("")) {
								SimLoggingManager.logWarning(actError);
							}
						}
						catch ( ConnectionLostException | CantSaveException e) { 
							createSession(false);
							
							updateOK = false;
							
							if (criticalUpdate && vkPosDaten != null) {
								String logText = getLastLogMessageText() + "\r\n" +
										  "DatasourceConnector_abas  updateLterm " + vkPosDaten.getId();
								SimLoggingManager.logErrors(logText, e);
							}
						} 
					}
				}
			}
			
			//Fuer Produktionsplan
			if (obj instanceof AbSimAuDaten) {
				auDaten = (AbSimAuDaten)obj;

                                // Whether a production plan of this type is written back at all
                                // depends on the datapool configuration for that type.
                                boolean writeData = SimDatapool.hasDataToWriteDsoLTERM(auDaten.getTyp());
                                
				if (writeData) {
                                    boolean singleAg = false;

                                    // An FV or BA with exactly one work step whose id equals the
                                    // order id counts as a single-step order. In that case nothing
                                    // is written and the result stays true.
                                    if (auDaten.getAgMap().size() == 1) {
                                        if (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) {
                                            if (((AbSimAgDaten)auDaten.getAgMap().get(auDaten.getSortedAgs().get(0))).getId().equals(auDaten.getId())) {
                                                singleAg = true;
                                            }
                                        }
                                    }

                                    if (!singleAg) {
                                        boolean subOrder = false;
                                        // A sub-order is any type other than FV and BA that
                                        // carries a BA number. It is edited as a row inside that
                                        // BA rather than as its own record.
                                        if (!auDaten.getTyp().equals("FV") && !auDaten.getTyp().equals("BA") && !auDaten.getNrBA().equals("")) {
                                            subOrder = true;
                                        }

                                        boolean writeFixTerm = false;
                                        boolean writeFlagFix = false;
                                        boolean writeFlagApsGeplant = false;
                                        
                                        boolean baDruck = false;
                                        
                                        boolean writeGesamtBedarf = false;
                                        boolean notSetCurrentDate = false;
                                        
                                        // The setting keys get a type-specific ending, so each
                                        // order type has its own switches. The fix, APS-planned
                                        // and print flags use the LTERM ending, while the total
                                        // demand and date field settings use the PRODPLAN ending.
                                        if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            writeFixTerm = true;
                                        }
                                        // The fix flag is never requested for BA orders, and print
                                        // reset is only considered for BA orders.
                                        if (!auDaten.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            writeFlagFix = true;
                                        }
                                        if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            writeFlagApsGeplant = true;
                                        }
                                        if (auDaten.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            baDruck = true;
                                        }
                                        
                                        if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).equals("1")) {
                                            writeGesamtBedarf = true;
                                        }
                                        
                                        String oldId = "";
                                        
                                        boolean baExists = false;
                                        try {
                                            //BA lesen ob Druck aktiv ist
                                            editor.beginView(auDaten.getId());
                                            oldId = editor.getFieldVal(1, "ba^id");
	
                                            // Both "(0,0,0)" and an empty value are treated as no
                                            // linked BA. In that case the print flag is never
                                            // reset.
                                            if (!oldId.equals("(0,0,0)") && !oldId.equals("")) {
                                                baExists = true;
                                                // baDruck can only be switched on here, never off. A
                                                // BA already set to print is therefore left
                                                // untouched by the reset at the end.
                                                if (editor.getFieldVal(1, "ba^druck").equals("1")) {
                                                    //auf true setzen, nicht reseten
                                                    baDruck = true;
                                                }
                                            }
                                            // The view must be closed before beginEdit on the same
                                            // editor. If reading fails, the catch block closes it
                                            // instead and processing continues with baExists
                                            // false.
                                            editor.endEditCancel();
                                        }
                                        catch (Exception e) {
                                            try {
                                                if (editor != null && editor.isActive()) {
                                                    editor.endEditCancel();
                                                }
                                            }catch (Exception e2) {
                                            }
                                        }
                                        
                                        actError = "";
                                        
                                        //Flags am Hauptauftrag/FV setzen, nicht bei subOrder
                                        if (!subOrder && (writeFlagFix || ((writeFixTerm || writeFlagApsGeplant) && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA"))))) {
                                            editor.beginEdit(auDaten.getId());

                                            if (writeFixTerm && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA"))) {
                                                editor.setFieldVal(1, "fixterm", "1");
                                                auDaten.setTermfix(true);
                                            }
                                            if (writeFlagApsGeplant && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA"))) {
                                                editor.setFieldVal(1, "apsgeplant", "1");
                                                auDaten.setApsgeplant(true);                                            
                                            }

                                            String origFixVal = editor.getFieldVal(1, "fix");
                                            
                                            if (writeFlagFix) {
                                                // The four spellings of "not fixed" are the only
                                                // values that get replaced by "1". Any other
                                                // existing value is kept.
                                                if (origFixVal.equals("nein") || origFixVal.equals("no") || origFixVal.equals("0") || origFixVal.equals("false")) {
                                                    editor.setFieldVal(1, "fix", "1");
                                                }
                                            }

                                            editor.endEditSave();
                                        }
                                        
                                        Map <String, AbSimAgDaten> firstAgMap = new HashMap<String, AbSimAgDaten> ();
                                        
                                        String firstAgId = "";
                                        
                                        //ersten WorkplaceAg des Auftrages identifizieren
                                        for (int i : auDaten.getAgMap().keySet()) {
                                            AbSimAgDaten agDaten = (AbSimAgDaten)auDaten.getAgMap().get(i);
                                            
                                            if (agDaten.getRessList().size() > 0) {
                                                String origId = agDaten.getIdOrig();
                                                if (origId.equals("")) {
                                                    origId = agDaten.getId();
                                                }
                                                
                                                if (!firstAgMap.containsKey(origId)) {
                                                    firstAgMap.put(origId, agDaten);
                                                }
                                                
                                                if (firstAgId.equals("")) {
                                                    firstAgId = origId;
                                                }
                                            }
                                        }
                                        
                                        long minAgStart = 0;
                                        long lastAgEnde = 0;
                                        
                                        //Gesamt-Start und -Ende anhand der Ags ermitteln
                                        boolean isWorkplaceAG = false;
                                        boolean hasInternAg = false;
                                        for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                                            if (agDaten.getRessList().size() > 0) {
                                                //auf Workplace-Ebene startDatum ermitteln
                                                if (minAgStart == 0 || agDaten.getGesamtStart() < minAgStart) {
                                                    minAgStart = agDaten.getGesamtStart();
                                                }
                                                
                                                if (agDaten.getGesamtEnde() > lastAgEnde) {
                                                    lastAgEnde = agDaten.getGesamtEnde();
                                                }
                                                
                                                // A step whose open quantity is below its total
                                                // quantity has already reported progress. In that
                                                // case an existing start date on the order is not
                                                // overwritten.
                                                if (agDaten.getOffeneMenge() < agDaten.getGesamtMenge()) {
                                                    isWorkplaceAG = true;
                                                }
                                            }
                                            else {
                                                hasInternAg = true;
                                            }
                                        }
                                        
                                        // A single step without resources clears both start and
                                        // end. The order start and end fields are then skipped
                                        // entirely, because they require values greater than 0.
                                        if (hasInternAg) {
                                            minAgStart = 0;
                                            lastAgEnde = 0;
                                        }
                                        
                                        int viewKnotenZ = -1;

                                        // A sub-order is located by its row in the BA. If no row
                                        // matches, viewKnotenZ stays -1 and the method returns
                                        // false.
                                        if (subOrder) {
                                            editor.beginEdit(auDaten.getIdBA());
                                            EDPEditObject editObjBA = editor.getEditObject("", "id");

                                            for (int i = 1; i <= editObjBA.getRowCount(); i++) {
                                                EDPEditField editField = editObjBA.getField(i, "id");
                                                if (editField.getValue().equals(auDaten.getId())) {
                                                    viewKnotenZ = i;
                                                    break;
                                                }
                                            }
                                        }
                                        else {
                                            editor.beginEdit(auDaten.getId());
                                            viewKnotenZ = 1;
                                        }
					
                                        if (viewKnotenZ != -1) {
                                            // The fix value is read before any write. It is used
                                            // later to decide whether fix is explicitly written
                                            // back as "0".
                                            String isFix = editor.getFieldVal(viewKnotenZ, "fix");

                                            //Simulierte Werte rausschreiben - Voraussetzung ist, dass ein Ende vorhanden ist
                                            String fieldNameEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                            if (!fieldNameEnde.equals("") && lastAgEnde > 0) {
                                                String[] fieldNamesEnde = new String[]{fieldNameEnde};
                                                
                                                if (fieldNameEnde.contains(",")) {
                                                    fieldNamesEnde = fieldNameEnde.split(",");
                                                }
                                                else if (fieldNameEnde.contains(";")) {
                                                    fieldNamesEnde = fieldNameEnde.split(";");
                                                }
                                                else if (fieldNameEnde.contains(" ")) {
                                                    fieldNamesEnde = fieldNameEnde.split(" ");
                                                }

                                                for (String fieldnameEnde2 : fieldNamesEnde) {
                                                    //Flag prüfen, ob vor wie nach Bedarfsplanung gesetzt werden soll
                                                    if (writeGesamtBedarf) {
                                                        String vDate = editor.getFieldVal(viewKnotenZ, fieldnameEnde2.trim());
                                                        if (!vDate.equals("")) {
                                                            long fieldEndDateMillis = SimDate.getTimestamp(vDate);
                                                            if (lastAgEnde > fieldEndDateMillis) {
                                                                notSetCurrentDate = true;
                                                            }
                                                        }
                                                    }

                                                    editor.setFieldVal(viewKnotenZ, fieldnameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastAgEnde));
                                                }
                                            }

                                            String fieldNameEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                            if (!fieldNameEndeErst.equals("") && lastAgEnde > 0) {
                                                String[] fieldNamesEndeErst = new String[]{fieldNameEndeErst};
                                                if (fieldNameEndeErst.contains(",")) {
                                                    fieldNamesEndeErst = fieldNameEndeErst.split(",");
                                                }
                                                else if (fieldNameEndeErst.contains(";")) {
                                                    fieldNamesEndeErst = fieldNameEndeErst.split(";");
                                                }
                                                else if (fieldNameEndeErst.contains(" ")) {
                                                    fieldNamesEndeErst = fieldNameEndeErst.split(" ");
                                                }
					
                                                for (String fieldnameEnde2 : fieldNamesEndeErst) {
                                                    String val = editor.getFieldVal(viewKnotenZ, fieldnameEnde2.trim());
						
                                                    if (val.trim().equals("")) {
                                                        editor.setFieldVal(viewKnotenZ, fieldnameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastAgEnde));
                                                    }
                                                }
                                            }

                                            if (minAgStart > 0) {
                                                String fieldNameStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                if (!fieldNameStart.equals("")) {
                                                    String[] fieldNamesStart = new String[]{fieldNameStart};
                                                    if (fieldNameStart.contains(",")) {
                                                        fieldNamesStart = fieldNameStart.split(",");
                                                    }
                                                    else if (fieldNameStart.contains(";")) {
                                                        fieldNamesStart = fieldNameStart.split(";");
                                                    }
                                                    else if (fieldNameStart.contains(" ")) {
                                                        fieldNamesStart = fieldNameStart.split(" ");
                                                    }
					
                                                    for (String fieldnameStart2 : fieldNamesStart) {
                                                        //Startterm darf nur am Hauptauftrag gesetzt werden
                                                        if ((!subOrder && !isWorkplaceAG) || editor.getFieldVal(viewKnotenZ, fieldnameStart2.trim()).trim().equals("")) {
                                                            editor.setFieldVal(viewKnotenZ, fieldnameStart2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", minAgStart));
                                                        }
                                                    }
                                                }
                                            }

                                            // The hint code is only set when the field is empty or
                                            // "(0)", so an existing hint is never replaced.
                                            if (notSetCurrentDate) {
                                                String nichtRealisiert = editor.getFieldVal(viewKnotenZ, "bshinw");

                                                if (nichtRealisiert.equals("") || nichtRealisiert.equals("(0)")) {
                                                    editor.setFieldVal(viewKnotenZ, "bshinw", "(71)");    //FV nicht realisiert wg. Bedarfsplanung + Bedarfsermittlung
                                                }
                                            }

                                            // The order edit is saved before the first work step
                                            // is opened, because that step is edited in a separate
                                            // editor.
                                            editor.endEditSave();

                                            // The first work step is written separately, only for
                                            // FV and BA orders, and only when that step is not the
                                            // order record itself.
                                            if (!firstAgId.equals("") && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) && !firstAgId.equals(auDaten.getId())) {
                                                //erstes Ag bearbeiten
                                                editor = getSession().createEditor();
                                                
                                                editor.beginEdit(firstAgId);
                                                EDPEditObject editObjAg = editor.getEditObject("", "id");
                                            
                                                for (int i = 1; i <= editObjAg.getRowCount(); i++) {
                                                    EDPEditField editField2 = editObjAg.getField(i, "id");
                                                    
                                                    // Rows are matched against the original ids in
                                                    // firstAgMap. Steps flagged doNotWriteback are
                                                    // skipped, including their ERST and start fields.
                                                    if (firstAgMap.containsKey(editField2.getValue()) && !firstAgMap.get(editField2.getValue()).isDoNotWriteback()) {
                                                        fieldNameEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                        if (!fieldNameEnde.equals("")) {
                                                            String[] fieldNamesEnde = new String[]{fieldNameEnde};

                                                            if (fieldNameEnde.contains(",")) {
                                                                fieldNamesEnde = fieldNameEnde.split(",");
                                                            }
                                                            else if (fieldNameEnde.contains(";")) {
                                                                fieldNamesEnde = fieldNameEnde.split(";");
                                                            }
                                                            else if (fieldNameEnde.contains(" ")) {
                                                                fieldNamesEnde = fieldNameEnde.split(" ");
                                                            }
                                                            
                                                            String endeTermin = "";
                                                            
                                                            if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                if (firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL() > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL());
                                                                }
                                                            }
                                                            else {
                                                                long agEnde = firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL();
                                                                
                                                                //groesstes gesamtEndeOhneTL der Split-Ags holen
                                                                for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                    if (splittedAG.getGesamtEndeOhneTL() > agEnde) {
                                                                        agEnde = splittedAG.getGesamtEndeOhneTL();
                                                                    }
                                                                }
                                                            
                                                                if (agEnde > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agEnde);
                                                                }
                                                            }

                                                            if (!endeTermin.equals("")) {
                                                                for (String feldNameAgEnde : fieldNamesEnde) {
                                                                    editor.setFieldVal(i, feldNameAgEnde.trim(), endeTermin);
                                                                }
                                                                
                                                                //schreibt zusaetzlich Material-Informationen aus Ressource
                                                                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).equals("1")) {
                                                                    long agStart = 0;
                                                                    
                                                                    if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                        if (firstAgMap.get(editField2.getValue()).getGesamtStart() > 0) {
                                                                            agStart = firstAgMap.get(editField2.getValue()).getGesamtStart();
                                                                        }
                                                                    }
                                                                    else {
                                                                        long earliestAgStart = firstAgMap.get(editField2.getValue()).getGesamtStart();
                                                            
                                                                        for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                            if (splittedAG.getGesamtStart() < earliestAgStart) {
                                                                                earliestAgStart = splittedAG.getGesamtStart();
                                                                            }
                                                                        }
                                                            
                                                                        if (earliestAgStart > 0) {
                                                                            agStart = earliestAgStart;
                                                                        }
                                                                    }
                                                                    
                                                                    if (agStart > 0) {
                                                                        writeMaterialdates(editor, i, fieldNamesEnde, agStart, pId); 
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        
                                                        //Ende erstmals setzen
                                                        fieldNameEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                        if (!fieldNameEndeErst.equals("")) {
                                                            String[] fieldNamesEndeErst = new String[]{fieldNameEndeErst};
                                                            if (fieldNameEndeErst.contains(",")) {
                                                                fieldNamesEndeErst = fieldNameEndeErst.split(",");
                                                            }
                                                            else if (fieldNameEndeErst.contains(";")) {
                                                                fieldNamesEndeErst = fieldNameEndeErst.split(";");
                                                            }
                                                            else if (fieldNameEndeErst.contains(" ")) {
                                                                fieldNamesEndeErst = fieldNameEndeErst.split(" ");
                                                            }

                                                            String endeTermin = "";
                                                            
                                                            if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                if (firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL() > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL());
                                                                }
                                                            }
                                                            else {
                                                                long agEnde = firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL();
                                                                
                                                                //groesstes gesamtEndeOhneTL der Split-Ags holen
                                                                for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                    if (splittedAG.getGesamtEndeOhneTL() > agEnde) {
                                                                        agEnde = splittedAG.getGesamtEndeOhneTL();
                                                                    }
                                                                }
                                                            
                                                                if (agEnde > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agEnde);
                                                                }
                                                            }

                                                            if (!endeTermin.equals("")) {
                                                                for (String fieldnameEndeErst2 : fieldNamesEndeErst) {
                                                                    String val = editor.getFieldVal(i, fieldnameEndeErst2.trim());

                                                                    if (val.trim().equals("")) {
                                                                        editor.setFieldVal(i, fieldnameEndeErst2.trim(), endeTermin);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        
                                                        //Start setzen
                                                        String fieldNameStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                        if (!fieldNameStart.equals("")) {
                                                            String[] fieldNamesStart = new String[]{fieldNameStart};
                                                            if (fieldNameStart.contains(",")) {
                                                                fieldNamesStart = fieldNameStart.split(",");
                                                            }
                                                            else if (fieldNameStart.contains(";")) {
                                                                fieldNamesStart = fieldNameStart.split(";");
                                                            }
                                                            else if (fieldNameStart.contains(" ")) {
                                                                fieldNamesStart = fieldNameStart.split(" ");
                                                            }

                                                            String startTermin = "";
                                                            
                                                            if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                if (firstAgMap.get(editField2.getValue()).getGesamtStart() > 0) {
                                                                    startTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", firstAgMap.get(editField2.getValue()).getGesamtStart());
                                                                }
                                                            }
                                                            else {
                                                                long agStart = firstAgMap.get(editField2.getValue()).getGesamtStart();
                                                            
                                                                //kleinstes startTermin der Split-Ags holen
                                                                for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                    if (splittedAG.getGesamtStart() < agStart) {
                                                                        agStart = splittedAG.getGesamtStart();
                                                                    }
                                                                }
                                                            
                                                                if (agStart > 0) {
                                                                    startTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agStart);
                                                                }
                                                            }

                                                            if (!startTermin.equals("")) {
                                                                for (String fieldnameStart2 : fieldNamesStart) {
                                                                    editor.setFieldVal(i, fieldnameStart2.trim(), startTermin);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                editor.endEditSave();
                                            }

                                            // This branch explicitly writes "0" to fix when the
                                            // order was unfixed before and the fix flag was not
                                            // requested. It uses the row found earlier.
                                            if (!subOrder && !writeFlagFix && (isFix.equals("nein") || isFix.equals("no") || isFix.equals("0") || isFix.equals("false"))) {
                                                if (subOrder) {
                                                    editor.beginEdit(auDaten.getIdBA());
                                                }
                                                else {
                                                    editor.beginEdit(auDaten.getId());
                                                }
                                                editor.setFieldVal(viewKnotenZ, "fix", "0");
                                                editor.endEditSave();
                                            }

                                            if (baExists && !baDruck) {
                                                //Druck zurücksetzen
                                                editor.beginEdit(oldId);
                                                editor.setFieldVal("druck", "0");
                                                editor.endEditSave();
                                            }

                                            editor.endEditSave();

                                            if (criticalUpdate && !actError.equals("")) {
                                                SimLoggingManager.logWarning(actError);
                                            }
                                        }
                                        else {
                                            // The sub-order row was not found in its BA. Returning
                                            // here leaves the open edit to the finally block,
                                            // which cancels it.
                                            return false;
                                        }
                                    }
				}
			}
		} catch (Exception e) {     
			// Any failure makes the result false. The log names the position, the order or the
			// object, whichever one was already identified, and only when criticalUpdate is set.
			updateOK = false;
			
			if (criticalUpdate) {
				if (vkPosDaten != null) {
					String logText = getLastLogMessageText() + "\r\n" +
									 "DatasourceConnector_abas  updateLterm " + vkPosDaten.getId();
					SimLoggingManager.logErrors(logText, e);
				}else if (auDaten != null) {
					String logText = getLastLogMessageText() + "\r\n" +
									 "DatasourceConnector_abas  updateLterm " + auDaten.getId();
					SimLoggingManager.logErrors(logText, e);
				}else {
					String logText = getLastLogMessageText() + "\r\n" +
									 "DatasourceConnector_abas  updateLterm " + obj.toString();
					SimLoggingManager.logErrors(logText, e);
				}
			}
		}finally {
		    // A failure while cancelling is ignored, so it cannot replace the result or hide the
		    // original exception.
		    try {
		        if(editor != null && editor.isActive())
			    editor.endEditCancel();
                    }catch (Exception e) {
			;
                    }
		}

		return updateOK;
	}
}
