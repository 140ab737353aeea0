package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatasourceConnector_abasMW {

	// license type of the abas instance
	private String licType = "";
	
	// connection of the datasource is saved in this variable
	private SimAbasRestConnector session = null;
	
	private boolean abortSavingObjects = false;

	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	/**
	 * writes LTERM data to the datasource
	 * 
	 * @param typ order type
	 * @param objectToSaveProvider object provider of the data to save
	 * @param agObjectList List of order parent elements
	 * @param progressProvider progress provider for saving
	 * @param dso datasource object passed on when writing material dates
	 * @return number of objects which were counted as saved
	 */
	private int updateAllLterm(String typ, DatasourceObject_abas objectToSaveProvider, List<Object> agObjectList, DatasourceProgressProvider progressProvider, String dso) {
		int rc = 0;
		progressProvider.setRunning(true);
		// organize sales order positions by sales orders to write the data for all positions at once (increases performance)
		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> kdAuPosDatenMap = new HashMap<AbSimKdAuDaten, List<AbSimKdAuPosDaten>>();
		// Positions are grouped by their sales order, so the order object must work as a map key.
		// Positions of one order end up in one list, in the order they appear in agObjectList.
		for(Object agObject:agObjectList) {
			if (agObject instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten pos = (AbSimKdAuPosDaten)agObject;
				AbSimKdAuDaten order = pos.getKdAu();
				List<AbSimKdAuPosDaten> posList = null;

				if (kdAuPosDatenMap.containsKey(order)==true) {
					posList = kdAuPosDatenMap.get(order);
				} else {
					posList = new ArrayList<AbSimKdAuPosDaten>();
				}
				posList.add(pos);
				// Putting the list back is needed only when it is new; for an existing key this
				// re-stores the same list.
				kdAuPosDatenMap.put(order, posList);
			}
		}
		
		try {
			// save sales order positions
			for(AbSimKdAuDaten order:kdAuPosDatenMap.keySet()) {
				// The abort flag is checked once per sales order. Positions of an order already
				// being processed are still written.
				if (abortSavingObjects == true) {
					break;
				}
				List<AbSimKdAuPosDaten> posList = kdAuPosDatenMap.get(order);
				String fvEndeFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();
				String fvEndeErstFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim();
				
				// With neither field configured, positions are counted as saved without any read
				// or write.
				if (fvEndeFieldName.trim().equals("") && fvEndeErstFieldName.trim().equals("")) {
					// nothing to write, all order positions are counted as saved
					for(AbSimKdAuPosDaten pos:posList) {
						rc++;
						progressProvider.incrSuccess();
					}
				} else {
					// collect the values of all order positions to write them at once
					List<List<SimAbasTransferVariable>> allAgValues = new ArrayList<List<SimAbasTransferVariable>>();
					List<Integer> allAgPos = new ArrayList<Integer>();
					List<String> posIds = new ArrayList<String>();
					for(AbSimKdAuPosDaten pos:posList) {
						long endDate = pos.getSimendtermin();

						try {
							if (endDate > 0) {
								// update end date of the sales order position
								List<SimAbasTransferVariable> values = new ArrayList<SimAbasTransferVariable>();
								if (fvEndeFieldName.equals("") == false) {
									// update every time end date
									String[] fields = new String[] {fvEndeFieldName};
									// Field names may be separated by comma, semicolon or space,
									// and only the first separator found is used. For example "a,b
									// c" splits into "a" and "b c".
									if(fvEndeFieldName.contains(",")) {
										fields = fvEndeFieldName.split(",");
									} else if(fvEndeFieldName.contains(";")) {
										fields = fvEndeFieldName.split(";");
									} else if(fvEndeFieldName.contains(" ")) {
										fields = fvEndeFieldName.split(" ");
									}
									for (String fld:fields) {
										values.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(endDate)));
										
										// The name is compared before trimming, so " apssimterm"
										// from a list like "x, apssimterm" does not update the
										// local object, even though the trimmed name is still
										// written.
										if(fld.equals("apssimterm")) {
											pos.setApssimterm(endDate);
											long tstamp = System.currentTimeMillis();
											pos.setApssimtermLastmodified(tstamp);
											if (licType.equals("PROFESSIONAL")) {
												values.add(new SimAbasTransferVariable("yfpdtsiapsterm", dateFormatLong.format(tstamp)));	
											}
										}
									}
								}
								if (fvEndeErstFieldName.equals("") == false) {
									// update end date of the sales order position if the datafield is empty
									String[] fields = new String[] {fvEndeErstFieldName};
									if(fvEndeErstFieldName.contains(",")) {
										fields = fvEndeErstFieldName.split(",");
									} else if(fvEndeErstFieldName.contains(";")) {
										fields = fvEndeErstFieldName.split(";");
									} else if(fvEndeErstFieldName.contains(" ")) {
										fields = fvEndeErstFieldName.split(" ");
									}
									for (String fld:fields) {
										// The "erst" fields are written only while the stored
										// value is empty, so a first planned date is never
										// overwritten. This costs one read per field and position.
										String erstval = session.readFromAbas("3:2", pos.getId(), fld).trim();
										if (erstval.equals("")) {
											values.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(endDate)));	
											
											// As above, the untrimmed name is compared here.
											if(fld.equals("ysimeterm")) {
												pos.setYsimeterm(endDate);
												long tstamp = System.currentTimeMillis();
												pos.setYsimetermLastmodified(tstamp);
												if (licType.equals("PROFESSIONAL")) {
													values.add(new SimAbasTransferVariable("yfpdtsiysimeterm", dateFormatLong.format(tstamp)));	
												}
											}
										}
									}
								}
								
								if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) {
									values.add(new SimAbasTransferVariable("apstermok", true));
									pos.setApstermok(true);
								}
								// A position with an end date but nothing to write is not counted
								// as a success or an error. Only pos.setLtermWritten marks it.
								if (values.size() > 0) {
									allAgValues.add(values);
									posIds.add(pos.getId());
								}
							} else {
								rc++;
								progressProvider.incrSuccess();
								if(fvEndeFieldName.trim().equals("") == false || fvEndeErstFieldName.trim().equals("") == false || AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) {
									progressProvider.incrWarning(pos.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, pos.getId());
								}
							}
							// This is reached for positions that were written as well as those
							// that were only queued. Queued ones are really written later, in the
							// table write.
							pos.setLtermWritten(true);
						} catch (Exception e) {
							// A failing position is reported, and its values were never queued, so
							// the other positions of the order are still written.
							progressProvider.incrError(pos.getId()+" "+e.getMessage(), true, pos.getId());
						}
					}
					if (posIds.size() > 0) {
						// unfortunately only row positions can be used to write the values => row position must be determined
						List<List<String>> idData = session.readFromAbasQuery("3:22", "id="+order.getId(), null, Arrays.asList(new String[] {"id"}));

						int valueIndex = 0;
						List<String> allWrittenIds = new ArrayList<String>();
						for(String val:posIds) {
							int zeile = 0;
							for(int i=0;i<idData.size();i++) {
								// Row numbers are 1-based: the first id returned by the query is
								// row 1. A zeile of 0 therefore means the position id was not
								// found in the order's rows.
								if (idData.get(i).get(0).equals(val)) {
									zeile = i+1;
									break;
								}
							}
							if (zeile > 0) {
								allAgPos.add(zeile);
								allWrittenIds.add(val);
							} else {
								progressProvider.incrError(val+" not found", true, val);
								// Removing the value list entry keeps allAgValues index-aligned
								// with allAgPos. The index is stepped back here so the increment
								// below lands on the same slot, which now holds the next
								// position's values.
								allAgValues.remove(valueIndex);
								valueIndex--;
							}
							valueIndex++;
						}
						posIds = allWrittenIds;
						
						if (posIds.size() > 0) {
							// write back all rows at once
							session.writeToAbasTableFull("3:1", order.getId(), allAgPos, false, allAgValues, null, false);
							
							for(String posId:posIds) {
								rc++;
								progressProvider.incrSuccess();
							}
						}
					}
				}
			}

			// save complete order
			for(Object agObject:agObjectList) {
				if (abortSavingObjects == true) {
					break;
				}
				if (agObject instanceof AbSimAuDaten) {
					AbSimAuDaten ag=(AbSimAuDaten)agObject;
					
					if (SimDatapool.hasDataToWriteDsoLTERM(ag.getTyp())) {
						// A single operation whose id equals the order id means the production
						// order was not split, and nothing is written back.
						if (ag.getAgMap().size()==1 && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA")) && ag.getAgMap().get(ag.getSortedAgs().get(0)).getId().equals(ag.getId())) {
							// nothing to save, production order was not split
							rc++;
							progressProvider.incrSuccess();
						} else {
							try {
								String agTable = "4:5";
								boolean isBa = false;
								// Types other than FV and BA use table "4:2". They are treated as
								// a BA reservation when an NrBA is set, which is written through
								// writeToAbasReservation further down.
								if (ag.getTyp().equals("FV") == false && ag.getTyp().equals("BA") == false) {
									agTable = "4:2";
									if (ag.getNrBA().equals("") == false) {
										isBa = true;
									}
								}
								
								boolean fixTerm = false;
								boolean calcJob = false;
								boolean calcProd = false;
								boolean doGesamtbedarfPruefen = false;
								boolean hasUnstartedEntries = false;
								boolean updatePrintStatus = false;
								boolean hasBaId = false;
								boolean baPrinted = false;
								
								// check whether fixterm should be set to 1 after Planning
								String fixTermSetting = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(fixTermSetting.equals("1")) {
									fixTerm = true;
								}
								// check whether fv should be set to 1 after Planning
								if ( (ag.getTyp().equals("BA")==false) ) {
									String setFvFix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
									if(setFvFix.equals("1")) {
										calcJob = true;
									}
								}
								// check whether apsgeplant should be set to 1 after Planning
								String setJobGep = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(setJobGep.equals("1")) {
									calcProd = true;
								}
								// check whether the druck setting is active for the order
								String setJobDruck = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(ag.getTyp().equals("BA") && setJobDruck.equals("1")) {
									updatePrintStatus = true;
								}
								// check whether the planned end date should be compared with the stored end date
								String setApsTerm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(setApsTerm.equals("1")) {
									doGesamtbedarfPruefen = true;
								}
								if (agTable.equals("4:5")) {
									String baId = session.readFromAbas(agTable, ag.getId(), "ba^id");
									// The values "(0,0,0)" and "" both mean there is no linked BA;
									// the print flag is read only for a real link.
									if (baId.equals("(0,0,0)") == false && baId.equals("") == false) {
										hasBaId = true;
										baPrinted = Boolean.parseBoolean(session.readFromAbas(agTable, ag.getId(), "ba^druck"));
									}
								}
								
								// write fv.fix, fv.calc and table.apsgeplant
								if (isBa == false && (calcJob || ((fixTerm || calcProd) && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA")) ))) {
									List<SimAbasTransferVariable> terminWrite = new ArrayList<SimAbasTransferVariable>();
									if (fixTerm && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA"))) {
										terminWrite.add(new SimAbasTransferVariable("fixterm", true));
										ag.setTermfix(true);
									}
									if (calcProd && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA"))) {
										terminWrite.add(new SimAbasTransferVariable("apsgeplant", true));
										ag.setApsgeplant(true);
									}
									if (calcJob && ag.getTyp().equals("FV")) {
										terminWrite.add(new SimAbasTransferVariable("fix", true));
									}
									if (terminWrite.size() > 0) {
										session.writeToAbasTable(agTable, ag.getId(), 1, false, terminWrite);
									}
								}
	
								Map<String, AbSimAgDaten> agsToSave = new HashMap<String, AbSimAgDaten>();
								String parentAgId = "";
								long gesamtStart = 0;
								long gesamtEnde = 0;
								boolean fixterminHasChanged = false;
								boolean missingRes = false;
								// calculate the dates from the ag that have all resources to calculate Gesamtbedarf
								for(Integer seq: ag.getAgMap().keySet()) {
									AbSimAgDaten agTemp = ag.getAgMap().get(seq);
									if (agTemp.getRessList().size() > 0) {
										String idOrigAg = agTemp.getIdOrig();
										if (idOrigAg.equals("")) {
											idOrigAg = agTemp.getId();
										}
										if (agsToSave.containsKey(idOrigAg) == false) {
											agsToSave.put(idOrigAg, agTemp);	
										}
										if (parentAgId.equals("")) {
											parentAgId = idOrigAg;
										}
										gesamtStart = gesamtStart == 0 || agTemp.getGesamtStart()<gesamtStart ? agTemp.getGesamtStart() : gesamtStart;
										gesamtEnde = agTemp.getGesamtEnde()>gesamtEnde ? agTemp.getGesamtEnde() : gesamtEnde;
										// If part of an operation's quantity is already reported,
										// the order start is written only into empty fields.
										if (agTemp.getOffeneMenge() < agTemp.getGesamtMenge()) {
											fixterminHasChanged = true;
										}
									} else {
										missingRes = true;
									}
								}
								// Resetting both values to 0 turns off every order-level date
								// write below, because those writes require values greater than 0.
								if (missingRes == true) {
									// don't save ag level dates, max. dates because there are unsaved ags
									gesamtStart = 0;
									gesamtEnde = 0;
								}
								
								boolean globalFixterm = Boolean.parseBoolean(session.readFromAbas(agTable, ag.getId(), "fix"));
								List<SimAbasTransferVariable> fvValues = new ArrayList<SimAbasTransferVariable>();
								
								// write ende
								String[] fvFields = new String[] {};
								String agFvEndeFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
								if (agFvEndeFieldName.equals("") == false && gesamtEnde>0) {
									fvFields = new String[] {agFvEndeFieldName};
									if(agFvEndeFieldName.contains(",")) {
										fvFields = agFvEndeFieldName.split(",");
									} else if(agFvEndeFieldName.contains(";")) {
										fvFields = agFvEndeFieldName.split(";");
									} else if(agFvEndeFieldName.contains(" ")) {
										fvFields = agFvEndeFieldName.split(" ");
									}
									for (String fld:fvFields) {
										if (doGesamtbedarfPruefen) {
											String maxEnd = session.readFromAbas(agTable, ag.getId(), fld.trim());
											if (maxEnd.equals("") == false) {
												// The hint (71) is set when the planned end lies
												// after an end date already stored. It is never set
												// when the stored field is empty.
												if (gesamtEnde > SimDate.getTimestamp(maxEnd)) {
													hasUnstartedEntries = true;
												}
											}
										}
										fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtEnde)));
									}
								}
								String agFvEndeErstFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
								if (agFvEndeErstFieldName.equals("") == false && gesamtEnde>0) {
									fvFields = new String[] {agFvEndeErstFieldName};
									if(agFvEndeErstFieldName.contains(",")) {
										fvFields = agFvEndeErstFieldName.split(",");
									} else if(agFvEndeErstFieldName.contains(";")) {
										fvFields = agFvEndeErstFieldName.split(";");
									} else if(agFvEndeErstFieldName.contains(" ")) {
										fvFields = agFvEndeErstFieldName.split(" ");
									}
									for (String fld:fvFields) {
										String existingValue = session.readFromAbas(agTable, ag.getId(), fld.trim());
										if ( existingValue.equals("")) {
											fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtEnde)));
										}
									}
								}

								// write start
								String agFvStartFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
								if (agFvStartFieldName.equals("") == false && gesamtStart>0) {
									fvFields = new String[] {agFvStartFieldName};
									if(agFvStartFieldName.contains(",")) {
										fvFields = agFvStartFieldName.split(",");
									} else if(agFvStartFieldName.contains(";")) {
										fvFields = agFvStartFieldName.split(";");
									} else if(agFvStartFieldName.contains(" ")) {
										fvFields = agFvStartFieldName.split(" ");
									}
									for (String fld:fvFields) {
										// BA reservations and orders with partly reported
										// quantities keep an existing start date and only fill
										// empty fields.
										if (isBa == false && fixterminHasChanged == false) {
											fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtStart)));
										} else {
											String existingValue = session.readFromAbas(agTable, ag.getId(), fld.trim());
											if ( existingValue.equals("")) {
												fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtStart)));
											}
										}
									}
								}
								// write fix=false if fix is not set and shall not be set after planning
								if (isBa == false && !calcJob && globalFixterm==false) {
									fvValues.add(new SimAbasTransferVariable("fix", false));
								}
								// mark the order if the planned end is later than the stored end date
								if (hasUnstartedEntries) {
									String bsHinweis = session.readFromAbas(agTable, ag.getId(), "bshinw");
									// The existing hint is overwritten only when it is empty or
									// "(0)".
									if (bsHinweis.equals("(0)") || bsHinweis.equals("")) {
										fvValues.add(new SimAbasTransferVariable("bshinw", "(71)"));
									}
								}
								if (fvValues.size() > 0) {
									if (isBa) {
										session.writeToAbasReservation("4:22", ag.getId(), fvValues);
									} else {
										session.writeToAbasTable(agTable, ag.getId(), 1, false, fvValues);
									}
								}
								
								// write operation times
								if (parentAgId.equals("")==false && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA") )&& parentAgId.equals(ag.getId())==false ) {
									for(String sequence: agsToSave.keySet()) {
										List<SimAbasTransferVariable> varList = new ArrayList<SimAbasTransferVariable>();
										AbSimAgDaten agTemp = agsToSave.get(sequence);
										if (agTemp.isDoNotWriteback() == false) {
											// write Gesamtzeit
											String zellenName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
											if (zellenName.equals("") == false) {
												String[] fields;
												fields = new String[] {zellenName};
												if(zellenName.contains(",")) {
													fields = zellenName.split(",");
												} else if(zellenName.contains(";")) {
													fields = zellenName.split(";");
												} else if(zellenName.contains(" ")) {
													fields = zellenName.split(" ");
												}
												String gesEnde = "";
												if (agTemp.getIdOrig().equals("")) {
													gesEnde = dateFormatLong.format(agTemp.getGesamtEndeOhneTL());
												} else {
													long tempGesEnde = agTemp.getGesamtEndeOhneTL();
													// For a split operation the end of the original is
													// the latest end over all of its splits, and the
													// start is the earliest start. The map must hold an
													// entry for every original id, otherwise iterating
													// over it throws.
													for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
														if ( agTempSplit.getGesamtEndeOhneTL() > tempGesEnde) {
															tempGesEnde = agTempSplit.getGesamtEndeOhneTL();
														}
													}
													gesEnde = dateFormatLong.format(tempGesEnde);
												}
												if (gesEnde.equals("") == false) {
													for (String fld:fields) {
														varList.add(new SimAbasTransferVariable(fld.trim(), gesEnde));
													}
													// write Materialdates
													if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).equals("1")) {
														long gesStart = 0;
														if (agTemp.getIdOrig().equals("")) {
															if (agTemp.getGesamtStart() > 0) {
																gesStart = agTemp.getGesamtStart();
															}
														} else {
															long tempGesStart = agTemp.getGesamtStart();
															for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
																if (agTempSplit.getGesamtStart() < tempGesStart) {
																	tempGesStart = agTempSplit.getGesamtStart();
																}
															}
															if (tempGesStart > 0) {
																gesStart = tempGesStart;
															}
														}
														// Material dates get the same field names as the
														// operation end and use the original operation's id.
														if (gesStart > 0) {
															String agIdToWrite = agTemp.getId();
															if (agTemp.getIdOrig().equals("") == false) {
																agIdToWrite = agTemp.getIdOrig();
															}
															writeMaterialdates(agTemp.getAgAuftrag().getId(), agIdToWrite, fields, gesStart, dso);
														}
													}
												}
											}
											
											// write ende erst
											zellenName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
											if (zellenName.equals("") == false) {
												String[] fields;
												fields = new String[] {zellenName};
												if(zellenName.contains(",")) {
													fields = zellenName.split(",");
												} else if(zellenName.contains(";")) {
													fields = zellenName.split(";");
												} else if(zellenName.contains(" ")) {
													fields = zellenName.split(" ");
												}
												String gesEnde = "";
												if (agTemp.getIdOrig().equals("")) {
													gesEnde = dateFormatLong.format(agTemp.getGesamtEndeOhneTL());
												} else {
													long tempGesEnde = agTemp.getGesamtEndeOhneTL();
													for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
														if ( agTempSplit.getGesamtEndeOhneTL() > tempGesEnde) {
															tempGesEnde = agTempSplit.getGesamtEndeOhneTL();
														}
													}
													gesEnde = dateFormatLong.format(tempGesEnde);
												}
												
												for (String fld:fields) {
													// The "erst" fields are read by the key of
													// agsToSave, which is the original id, and are
													// filled only while they are empty.
													String existingValue = session.readFromAbas("4:4", sequence, fld.trim());
													if ( existingValue.equals("")) {
														varList.add(new SimAbasTransferVariable(fld.trim(), gesEnde));
													}
												}
											}
											
											// write start
											zellenName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
											if (zellenName.equals("") == false) {
												String[] fields;
												fields = new String[] {zellenName};
												if(zellenName.contains(",")) {
													fields = zellenName.split(",");
												} else if(zellenName.contains(";")) {
													fields = zellenName.split(";");
												} else if(zellenName.contains(" ")) {
													fields = zellenName.split(" ");
												}
												String gesStart = "";
												if (agTemp.getIdOrig().equals("")) {
													gesStart = dateFormatLong.format(agTemp.getGesamtStart());
												} else {
													long tempGesStart = agTemp.getGesamtStart();
													for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
														if ( agTempSplit.getGesamtStart() < tempGesStart) {
															tempGesStart = agTempSplit.getGesamtStart();
														}
													}
													gesStart = dateFormatLong.format(tempGesStart);
												}
												for (String fld:fields) {
													varList.add(new SimAbasTransferVariable(fld.trim(), gesStart));
												}
											}
										}
										if (varList.size() > 0) {
											session.writeToAbasReservation("4:4", sequence, varList);
										}
									}
								}
								
								// The BA print flag is reset to false when the BA is linked, not
								// printed, and print updating is off.
								if (hasBaId && baPrinted == false && updatePrintStatus == false) {
									session.writeToAbasHead("9:1", ag.getIdBA(), "druck", false);
								}
								// The order counts as saved even when date fields were skipped for
								// missing resources; a warning reports that case.
								rc++;
								progressProvider.incrSuccess();
								if (missingRes == true) {
									if (agFvStartFieldName.equals("") == false || agFvEndeFieldName.equals("") == false || agFvEndeErstFieldName.equals("") == false) {
										progressProvider.incrWarning(ag.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, ag.getId());
									}
								}
							} catch(Exception e) {
								// The error is recorded per order, and saving continues with the
								// next order.
								e.printStackTrace();
								progressProvider.incrError(ag.getId()+" "+e.getMessage(), true, ag.getId());
							}
						}
					} else {
						// no LTERM data to write for this order type
						rc++;
						progressProvider.incrSuccess();
					}
				}
			}
	
		} catch(Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllLterm:",e);
		}
		progressProvider.setRunning(false);
		return rc;
	}
}
