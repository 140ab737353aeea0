package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DatasourceConnector_abasMW {
	private String licType = "";
	private SimAbasRestConnector session = null;
	
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	private boolean updateProdplan(String identifier, DatasourceObject_abas liefObj, Object o, boolean exceptionLoggen, String paramValue) {
		boolean res = true;
		
		AbSimKdAuPosDaten kdAuPos = null;
		AbSimAuDaten hauAu = null;
		
		try {
			if (o instanceof AbSimKdAuPosDaten) {
				// Without a configured VKPOSENDE field there is nothing to write for positions.
				// This counts as success.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) return true;
				kdAuPos = (AbSimKdAuPosDaten) o;
				
				long endTermin = kdAuPos.getSimendtermin();
				// An end date of 0 or less means not scheduled, so nothing is written for the
				// position.
				if (endTermin > 0) {
					List<SimAbasTransferVariable> transferVariable = new ArrayList<>();

					String hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim();
					if (!hlp.equals("")) {
						String[] fields = new String[] {hlp};
						// Field lists may be separated by comma, semicolon or space, checked in
						// that order. Only the first separator found is used, so mixed separators
						// stay in one token.
						if (hlp.contains(",")) {
							fields = hlp.split(",");
						} else if (hlp.contains(";")) {
							fields = hlp.split(";");
						} else if (hlp.contains(" ")) {
							fields = hlp.split(" ");
						}
						for (String fld : fields) {
							transferVariable.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(endTermin)));
							
							// The exact comparison uses the untrimmed token, so " apssimterm"
							// after a comma does not match.
							if (fld.equals("apssimterm")) {
								kdAuPos.setApssimterm(endTermin);
								
								long apssimtermLastmodified = System.currentTimeMillis();
								kdAuPos.setApssimtermLastmodified(apssimtermLastmodified);
								
								// Only the PROFESSIONAL license also writes the modification
								// timestamp.
								if (licType.equals("PROFESSIONAL")) {
									transferVariable.add(new SimAbasTransferVariable("yfpdtsiapsterm", dateFormatLong.format(apssimtermLastmodified)));
								}
							}
						}
					}
					
					if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1")) {
						transferVariable.add(new SimAbasTransferVariable("apstermok", true));
						kdAuPos.setApstermok(true);
					}
					
					if (transferVariable.size()>0) {
						// line number of the position within the order (1-based)
						List<List<String>> tablePos = session.readFromAbasQuery("3:22", "id=" + kdAuPos.getKdAu().getId(), null, Arrays.asList("id"));
						int rNr = 0;
						for (int i=0; i<tablePos.size(); i++) {
							String id = tablePos.get(i).get(0);
							if (id.equals(kdAuPos.getId())) {
								rNr = i+1;
								break;
							}
						}
						
						if (rNr > 0) {
							session.writeToAbasTable("3:1", kdAuPos.getKdAu().getId(), rNr, false, transferVariable);
						}
					}
				}
			}
			
			if (o instanceof AbSimAuDaten) {
				hauAu = (AbSimAuDaten) o;
				if (!SimDatapool.hasDataToWriteDsoPRODPLAN(hauAu.getTyp())) return true;
				
				// An FV or BA order with exactly one operation whose id equals the order id has
				// nothing separate to write, so it is skipped as successful.
				if ((hauAu.getAgMap().size()==1) && 
						(hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
					AbSimAgDaten abSimAgDaten = hauAu.getAgMap().get(hauAu.getSortedAgs().get(0));
					if (abSimAgDaten.getId().equals(hauAu.getId())) return true;
				}
				
				String auManuellAbas = "4:5";
				boolean frfAu = false;
				// Orders that are not FV or BA use "4:2". They count as frf orders when they carry
				// a BA number.
				if (!(hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
					auManuellAbas = "4:2";
					if (!hauAu.getNrBA().equals("")) frfAu = true;
				}
				boolean fixTermin = false;
				boolean fix = false;
				boolean apsGeplant = false;
				boolean druck = false;
				boolean gesamtBedarf = false;
				boolean bedarfAnpassen = false;
				boolean ba = false;
				String kommBA = "";
				boolean druckBA = false;
				
				String value;
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) fixTermin = true;
				if ((!hauAu.getTyp().equals("BA")) &&
						AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) fix = true;
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) apsGeplant = true;
				if ((hauAu.getTyp().equals("BA")) &&
						AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) druck = true;
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) gesamtBedarf = true;
				
				// BA lookup only applies to "4:5" orders when DRUCK is off. The id "(0,0,0)" or an
				// empty value means no linked BA.
				if ((druck==false) && auManuellAbas.equals("4:5")) {
					value = session.readFromAbas(auManuellAbas, hauAu.getId(), "ba^id");
					if ((!value.equals("(0,0,0)")) && (!value.equals(""))) ba = true;
					if (ba) {
						value = session.readFromAbas(auManuellAbas, hauAu.getId(), "ba^druck");
						if (Boolean.parseBoolean(value)) druckBA = true;
					}
				}
				
				if (!frfAu) {
					if (fix || ((fixTermin || apsGeplant) && (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA")))) {
						List<SimAbasTransferVariable> transferVariable = new ArrayList<>();
						
						if (fixTermin && (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
							transferVariable.add(new SimAbasTransferVariable("fixterm", true));
							hauAu.setTermfix(true);
						}
						if (apsGeplant && (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
							transferVariable.add(new SimAbasTransferVariable("apsgeplant", true));
							hauAu.setApsgeplant(true);
						}
						if (fix && hauAu.getTyp().equals("FV")) {
							transferVariable.add(new SimAbasTransferVariable("fix", true));
						}
						if (transferVariable.size()>0) {
							session.writeToAbasTable(auManuellAbas, hauAu.getId(), 1, false, transferVariable);
						}
					}
				}
				
				String idAgFirst = "";
				HashMap<String, AbSimAgDaten> agMapWr = new HashMap<>();
				long ersterStartAu = 0;
				long letzterEndeAu = 0;
				boolean nichtFertig = false;
				boolean keineRessourcen = false;
				for (int nr : hauAu.getAgMap().keySet()) {
					AbSimAgDaten agDaten = hauAu.getAgMap().get(nr);
					if (agDaten.getRessList().size()>0) {
						String key = agDaten.getIdOrig();
						if (key.equals("")) key = agDaten.getId();
						// The first operation seen for an original id wins. Later splits of the
						// same id are skipped here.
						if (!agMapWr.containsKey(key)) {
							agMapWr.put(key, agDaten);
						}
						if (idAgFirst.equals("")) {
							idAgFirst = key;
						}

						// A start of 0 counts as "not set yet", so the first operation with
						// resources always seeds the minimum.
						if ((ersterStartAu == 0) || (agDaten.getGesamtStart() < ersterStartAu)) {
							ersterStartAu = agDaten.getGesamtStart();
						}
						if (agDaten.getGesamtEnde() > letzterEndeAu) {
							letzterEndeAu = agDaten.getGesamtEnde();
						}
						if (agDaten.getOffeneMenge() < agDaten.getGesamtMenge()) nichtFertig = true;
					} else {
						keineRessourcen = true;
					}
				}
				// If any operation has no resources, the order-level start and end are reset to 0.
				// That suppresses writing FVSTART and FVENDE below.
				if (keineRessourcen) {
					ersterStartAu = 0;
					letzterEndeAu = 0;
				}
				
				boolean fixFromAbas = Boolean.parseBoolean(session.readFromAbas(auManuellAbas, hauAu.getId(), "fix"));
				
				List<SimAbasTransferVariable> transferVariable = new ArrayList<>();
				
				String hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
				if (!hlp.equals("")) {
					if (letzterEndeAu > 0) {
						String[] fields = new String[] {hlp};
						if (hlp.contains(",")) {
							fields = hlp.split(",");
						} else if (hlp.contains(";")) {
							fields = hlp.split(";");
						} else if (hlp.contains(" ")) {
							fields = hlp.split(" ");
						}
						String valueAbas = "";
						for (String fld : fields) {
							if (gesamtBedarf) {
								valueAbas = session.readFromAbas(auManuellAbas, hauAu.getId(), fld.trim());
								
								if (!valueAbas.equals("")) {
									// bedarfAnpassen is set when the new end lies after the end
									// date currently stored in abas. It later drives writing
									// bshinw = "(71)".
									if (letzterEndeAu > SimDate.getTimestamp(valueAbas)) bedarfAnpassen = true;
								}
							}
							transferVariable.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(letzterEndeAu)));
						}
					}
				}
				hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
				if (!hlp.equals("")) {
					if (ersterStartAu > 0) {
						String valueAbas;
						String[] fields = new String[] {hlp};
						if (hlp.contains(",")) {
							fields = hlp.split(",");
						} else if (hlp.contains(";")) {
							fields = hlp.split(";");
						} else if (hlp.contains(" ")) {
							fields = hlp.split(" ");
						}
						for (String fld : fields) {
							// For orders that are already partly reported or that are frf orders,
							// an existing start date in abas is kept and not overwritten.
							if (frfAu || nichtFertig) {
								valueAbas = session.readFromAbas(auManuellAbas, hauAu.getId(), fld.trim());
								if (!valueAbas.equals("")) {
									continue;
								}
							}
							transferVariable.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(ersterStartAu)));
						}
					}
				}
				if (!frfAu) {
					// The fix flag is cleared only when neither the configuration nor abas has it
					// set, so a fix already set in abas is never reset here.
					if (!fix && !fixFromAbas) transferVariable.add(new SimAbasTransferVariable("fix", false));
				}

				if (bedarfAnpassen) {
					value = session.readFromAbas(auManuellAbas, hauAu.getId(), "bshinw");
					// bshinw is only set when it is empty or "(0)", so an existing hint is
					// preserved.
					if (value.equals("(0)") || value.equals("")) transferVariable.add(new SimAbasTransferVariable("bshinw", "(71)"));
				}
				// frf orders go through the reservation write on "4:22", all others through a
				// table write on row 1.
				if (transferVariable.size()>0) {
					if (!frfAu) {
						session.writeToAbasTable(auManuellAbas, hauAu.getId(), 1, false, transferVariable);
					} else {
						session.writeToAbasReservation("4:22", hauAu.getId(), transferVariable);
					}
				}

				if (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA")) {
					// Operations are written only when the first operation's key differs from the
					// order id itself.
					if (!idAgFirst.equals(hauAu.getId())) {
						// agMapWr holds one entry per original id, so the children of a split
						// operation are written once, through their shared key.
						for (String idAg : agMapWr.keySet()) {
							List<SimAbasTransferVariable> transferVariables = new ArrayList<>();
							AbSimAgDaten agDaten = agMapWr.get(idAg);
							if (agDaten.isDoNotWriteback()) continue;
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if (!hlp.equals("")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								String agEndDate = "";
								if (agDaten.getIdOrig().equals("")) {
									agEndDate = dateFormatLong.format(agDaten.getGesamtEndeOhneTL());
								} else {
									long maxDate = agDaten.getGesamtEndeOhneTL();
									// Split operations take the latest end over all children of
									// the original id, so the written end covers the whole split.
									// The child list is dereferenced directly, so the split map
									// must hold an entry for every non-empty getIdOrig().
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										if (rout.getGesamtEndeOhneTL() > maxDate) maxDate = rout.getGesamtEndeOhneTL();
									}
									agEndDate = dateFormatLong.format(maxDate);
								}
								if (!agEndDate.equals("")) {
									for (String fld : fields) {
										transferVariables.add(new SimAbasTransferVariable(fld.trim(), agEndDate));
									}
									
									if ((AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES" + 
												SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp()))).equals("1")) {
										long agMatStartDate = 0;
										if (agDaten.getIdOrig().equals("")) {
											if (agDaten.getGesamtStart() > 0) agMatStartDate = agDaten.getGesamtStart();
										} else {
											long minDate = agDaten.getGesamtStart();
											// Start for split operations is the earliest child
											// start. A minimum of 0 leaves agMatStartDate at 0, so
											// no material dates are written.
											List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
											for (AbSimAgDaten rout : routs) {
												if (rout.getGesamtStart() < minDate) minDate = rout.getGesamtStart();
											}
											if (minDate > 0) agMatStartDate = minDate;
										}
										
										if (agMatStartDate > 0) {
											String idAgWithPositions = agDaten.getId();
											// Material positions hang on the original operation,
											// so for split operations the original id is passed
											// instead of the split id.
											if (!agDaten.getIdOrig().equals("")) idAgWithPositions = agDaten.getIdOrig(); 
											writeMaterialdates(agDaten.getAgAuftrag().getId(), idAgWithPositions, fields, agMatStartDate, paramValue);
										}
									}
								}
							}
								
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if (!hlp.equals("")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								String agStartDate = "";
								if (agDaten.getIdOrig().equals("")) {
									agStartDate = dateFormatLong.format(agDaten.getGesamtStart());
								} else {
									long minDate = agDaten.getGesamtStart();
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										if (rout.getGesamtStart() < minDate) minDate = rout.getGesamtStart();
									}
									agStartDate = dateFormatLong.format(minDate);
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), agStartDate));
								}
							}
							
							value = "";
							AbSimRSDaten rsDaten = agDaten.getHauptmaschinengruppe();
							if (rsDaten!=null) {
								value = rsDaten.getId();
							}
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							// Only machine group ids ending in ",8,0)" are written. Other resource
							// ids, or no main group, leave these fields untouched.
							if ((hlp != null) && (!hlp.equals("")) && (!value.equals("")) && value.endsWith(",8,0)")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), value));
								}
							}
							
							value = "";
							rsDaten = agDaten.getZusatzmaschinengruppe();
							if (rsDaten!=null) {
								value = rsDaten.getId();
							}
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if ((hlp != null) && (!hlp.equals("")) && (!value.equals("")) && value.endsWith(",8,0)")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), value));
								}
							}
							
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if ((hlp != null) && (!hlp.equals(""))) {
								value = "";
								for (AbSimRSDaten ress : agDaten.getRessList()) {
									// Takes the first resource whose type matches the configured
									// FM type. If none matches, the configured fields are written
									// with an empty string.
									if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
										value = ress.getId();
										break;
									}
								}
								if ((hlp != null) && (!hlp.equals(""))) {
									String[] fields = new String[] {hlp};
									if (hlp.contains(",")) {
										fields = hlp.split(",");
									} else if (hlp.contains(";")) {
										fields = hlp.split(";");
									} else if (hlp.contains(" ")) {
										fields = hlp.split(" ");
									}
									for (String fld : fields) {
										transferVariables.add(new SimAbasTransferVariable(fld.trim(), value));
									}
								}
							}
							
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							// Setup and unit times are only written while getBdeStart() is 0.
							if ((hlp != null) && (!hlp.equals("")) && (agDaten.getBdeStart() == 0)) {
								float faktor = 1;
								try {
									value = session.readFromAbas("4:4", agDaten.getId(), "mzrsek");
									faktor = Float.parseFloat(value);
								} catch(Exception e) {}
								// A failed read or parse keeps faktor at 1, and a zero read is
								// also replaced by 1, so the setup time is never divided by zero.
								if (faktor == 0) faktor = 1;

								float ruestzeit = 0;
								if (agDaten.getIdOrig().equals("")) {
									// Setup time is divided by the mzrsek factor read for this
									// operation. Example: setup 3600 with factor 60 gives 60.0.
									ruestzeit = agDaten.getRuest() / faktor;
								} else {
									// For a split operation the setup times of all children
									// registered under the original id are summed, each divided by
									// the same factor.
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										ruestzeit += (rout.getRuest() / faktor);
									}
								}
								// Truncates toward zero to two decimals rather than rounding, e.g.
								// 12.349 becomes 12.34. The value is written with a comma as
								// decimal separator, so 12.34 goes out as "12,34".
								ruestzeit = (float) ((int) (ruestzeit*100) / 100.0);
							
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), String.valueOf(ruestzeit).replace(".", ",")));
								}
							}
							
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if ((hlp != null) && (!hlp.equals("")) && (agDaten.getBdeStart() == 0)) {
								float taktung = 1, nutzen = 1, anzahl1 = 1;
								try {
									List<String> valuesList = session.readFromAbas("4:4", agDaten.getId(), Arrays.asList("mzesek", "elanzahl", "nutzen"));
									taktung = Float.parseFloat(valuesList.get(0));
									anzahl1 = Float.parseFloat(valuesList.get(1));
									nutzen = Float.parseFloat(valuesList.get(2));
								} catch(Exception e) {}
								// Values read as zero, negative or unparseable fall back to 1 so
								// the divisor never becomes zero from these factors.
								if (taktung <= 0) taktung = 1;
								if (anzahl1 <= 0) anzahl1 = 1;
								if (nutzen <= 0) nutzen = 1;

								float teZeit = 0;
								if (agDaten.getIdOrig().equals("")) {
									// Per-unit processing time: open time minus setup, scaled by
									// nutzen and divided by taktung, elanzahl and open quantity.
									// Example: open 1000, setup 200, nutzen 2, taktung 4, anzahl
									// 1, open quantity 100 gives 800*2/400 = 4.0. An open quantity
									// of 0 makes this a float division by zero (Infinity or NaN),
									// not an exception.
									teZeit = (agDaten.getOffeneZeit() - agDaten.getRuest()) * nutzen / (taktung * anzahl1 * agDaten.getOffeneMenge());
								} else {
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										teZeit += (rout.getOffeneZeit() - rout.getRuest()) * nutzen / (taktung * anzahl1 * rout.getOffeneMenge());
									}
								}
								teZeit = (float) ((int) (teZeit*100) / 100.0);
								
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), String.valueOf(teZeit).replace(".", ",")));
								}
							}
							if (transferVariables.size()>0) {
								session.writeToAbasReservation("4:4", idAg, transferVariables);
							}
						}
					}
				}

				// Resets the print flag on the linked BA head only when a BA exists and neither
				// the configuration nor the BA itself requested printing.
				if ((ba) && (!druck) && (!druckBA)) {
					session.writeToAbasHead("9:1", hauAu.getIdBA(), "druck", false);
				}

				// Marks the order as written only after every write above succeeded. An exception
				// skips this flag.
				hauAu.setProdplanWritten(true);
			}
		} catch (Exception e){
			res = false;
			
			if (exceptionLoggen) {
				if (kdAuPos != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateProdplan " + kdAuPos.getId(), e);
				} else if (hauAu != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateProdplan " + hauAu.getId(), e);
				} else {
					// Used when o is neither a position nor an order. A null o would throw here
					// instead of logging.
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateProdplan " + o.toString(), e);
				}
			}
		}
		
		return res;
	}
	
}
