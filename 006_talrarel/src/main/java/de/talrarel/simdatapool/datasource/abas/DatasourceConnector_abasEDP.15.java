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
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.util.HashMap;
import java.util.Map;

public class DatasourceConnector_abasEDP implements EDPMessageListener {

	private String				actError = "";

	private String				licType = "";

	// im Produktionsplan zurückschreiben
	private boolean updateProdplan(String ds, DatasourceObject_abas qdso, Object dsob, boolean safeDB, String licArt)
	{
		int		i = 0;

		AbSimKdAuPosDaten	simpos = null;
		AbSimAuDaten		simau = null;

		EDPEditor			editor = null;

		boolean				erfolg = true;

		// Kundenauftrag/Position

		try
		{
			editor = getSession().createEditor();

			setLastLogMessageText (AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));

			if (dsob instanceof AbSimKdAuPosDaten)
			{
				if (!AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals(""))
				{
					actError = "";

					simpos = (AbSimKdAuPosDaten)dsob;

					// nur setzen, wenn ein Endetermin vorhanden ist
					long lendezeit = simpos.getSimendtermin();
					// Positions without a simulated end date are skipped entirely, so no edit is
					// opened for them.
					if (lendezeit > 0)
					{
						editor.beginEdit (simpos.getKdAu().getId());
						EDPEditObject displayGroupKdAuPos = editor.getEditObject("","id");
						int	rowsKdAuPos = displayGroupKdAuPos.getRowCount();
						EDPEditField	fid;

						// Rows are 1-based. The loop stops at the first row whose id matches the
						// position.
						for (i=1; i<=rowsKdAuPos; i++)
						{
							fid = displayGroupKdAuPos.getField (i, "id");

							if (simpos.getId().equals(fid.getValue()))
							{
								String allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim();
								if (!allfields.equals(""))
								{
									// The field list may be separated by comma, semicolon or
									// space. Only the first separator found is used, so mixed
									// separators are not split.
									String[] fields = {allfields};
									if (allfields.contains(",")) fields = allfields.split(",");
									else if (allfields.contains(";")) fields = allfields.split(";");
									else if (allfields.contains(" ")) fields = allfields.split(" ");
									for (String f: fields)
									{
										editor.setFieldVal (i, f.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lendezeit));
										// The trimmed name is written, but this comparison uses
										// the untrimmed one, so " apssimterm" does not update the
										// in-memory term.
										if (f.equals("apssimterm"))
										{
											simpos.setApssimterm(lendezeit);
											long lastchange = System.currentTimeMillis();
											simpos.setApssimtermLastmodified(lastchange);

											if (licType.equals("PROFESSIONAL"))
											{
												try
												{
													editor.setFieldVal (i, "yfpdtsiapsterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastchange));
												}
												catch (Exception e)
												{
													// ignorieren
												}
											}

										}
									}
								}
								if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1"))
								{
									editor.setFieldVal (i, "apstermok", "1");
									simpos.setApstermok(true);
								}
								break;
							}
						}

						try
						{
							editor.endEditSave();
							if (safeDB && !actError.equals("")) SimLoggingManager.logWarning(actError);
						}
						catch (ConnectionLostException | CantSaveException e)
						{
							// A lost connection or failed save rebuilds the session, so the next
							// call starts on a fresh editor.
							createSession(false);
							erfolg = false;
							if (safeDB && simpos != null) SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + simpos.getId(), e);
						}
					}
				}
			}

			// Auftrag --> Eintrag Endzeiten beim Arbeitsgang
			if (dsob instanceof AbSimAuDaten)
			{
				simau = (AbSimAuDaten)dsob;

				// nur wenn für diesen Typ geschrieben werden soll
				if (SimDatapool.hasDataToWriteDsoPRODPLAN(simau.getTyp()))
				{
					// Ausnahme: gibt es nur 1 Arbeitsgang und ist dieser gleich dem FV bzw. BA, wird nichts geschrieben
					if (simau.getAgMap().size()==1
						&&
						(simau.getTyp().equals("FV") || simau.getTyp().equals("BA"))
						&&
						simau.getAgMap().get(simau.getSortedAgs().get(0)).getId().equals(simau.getId())
						)
					{
						//do nothing
					}
					else
					{
						// Subauftrag?
						boolean issubauftrag = false;
						// An order counts as a sub-order when it is neither FV nor BA but carries
						// a BA number; its dates are then written in its row inside the BA.
						if (!simau.getTyp().equals("FV") && !simau.getTyp().equals("BA") && !simau.getNrBA().equals("")) issubauftrag = true;

						boolean	writetermfix = false;
						boolean	writevon = false;
						boolean	writeapsplanned = false;
						boolean	writedrucken = false;
						boolean	writegesamtbedarf = false;

						boolean haskopf = false;
						String	kid = "";

						boolean druckgesetzt = false;

						if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writetermfix = true;
						if (!simau.getTyp().equals("BA"))
						{
							if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writevon = true;
						}
						if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writeapsplanned = true;
						if (simau.getTyp().equals("BA") && AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writedrucken = true;
						if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1"))
						{
							writegesamtbedarf = true;
						}

						// Kopf (BA) und dessen Druckstatus ermitteln
						if (!writedrucken && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA")))
						{
							try
							{
								editor.beginView (simau.getId());
								kid = editor.getFieldVal(1,"ba^id");
								// "(0,0,0)" or an empty value means that there is no head.
								if (!kid.equals("(0,0,0)") && !kid.equals("")) { haskopf = true; if (editor.getFieldVal(1,"ba^druck").equals("1")) druckgesetzt = true;}
								editor.endEditCancel();
							}
							catch (Exception e)
							{
								try
								{
									if (editor!=null && editor.isActive()) editor.endEditCancel();
								}
								catch (Exception e1)
								{
									//ignore
								}
							}
						}

						actError = "";

						// Sub-orders never get the fix, termfix or apsgeplant flags. Those flags
						// are written on their parent BA row instead of on their own row.
						if (!issubauftrag && (writevon || ((writetermfix || writeapsplanned) && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA")))))
						{
							editor.beginEdit (simau.getId());

							// Status "fixiert" setzen
							if (writetermfix && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA"))) { editor.setFieldVal(1, "fixterm", "1"); simau.setTermfix(true);}
							if (writeapsplanned && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA"))) { editor.setFieldVal(1, "apsgeplant", "1"); simau.setApsgeplant(true);}

							// Status "fix" lesen
							String fix = "0";
							fix = editor.getFieldVal (1, "fix");

							if (writevon)
							{
								// Only a value that reads as false in any of the accepted
								// spellings is switched to "1", so a set flag is never rewritten.
								if (fix.equals("nein") || fix.equals("no") || fix.equals("0") || fix.equals("false"))
								{
									editor.setFieldVal (1, "fix", "1");
								}
							}
							editor.endEditSave();
						}

						// Arbeitsgänge mit Ressourcen nach ursprünglicher ID sammeln
						Map<String,AbSimAgDaten>	newIDs = new HashMap<String,AbSimAgDaten>();
						String					arbeitsgangvonid = "";
						for (AbSimAgDaten ag: simau.getAgMap().values())
						{
							if (ag.getRessList().size()>0)
							{
								// Operations are keyed by their original id, falling back to their
								// own id, so that all parts of a split operation map to one row in
								// the operation table. Only the first part seen per key is kept;
								// the loops below reach the other parts through the split map.
								String id = ag.getIdOrig();
								if (id.equals("")) id = ag.getId();

								if (!newIDs.containsKey (id)) newIDs.put (id, ag);
								// The first operation with resources decides which object is
								// opened to edit the operation rows.
								if (arbeitsgangvonid.equals("")) arbeitsgangvonid = id;
							}
						}


						long	startvon = 0;
						long	endenach = 0;
						int		counterror = 0;
						int		offenemenge = 0;
						// Start and end are only taken from operations with resources. offenemenge
						// becomes 1 as soon as any operation has already reported part of its
						// quantity.
						for (AbSimAgDaten ag: simau.getAgMap().values())
						{
							if (ag.getRessList().size()>0)
							{
								if (startvon==0 || ag.getGesamtStart() < startvon) startvon = ag.getGesamtStart();
								if (ag.getGesamtEnde() > endenach) endenach = ag.getGesamtEnde();
								if (ag.getOffeneMenge()<ag.getGesamtMenge()) offenemenge = 1;
							}
							else
							{
								counterror++;
							}
						}
						// ein Arbeitsgang ohne Ressourcen --> keine Start- und Endezeit schreiben
						if (counterror!=0)
						{
							startvon = 0; endenach = 0;
						}

						// -1 means that the sub-order row was not found in the parent BA, and then
						// nothing is written and setProdplanWritten is not set.
						int	subzeile = -1;

						boolean	terminzurueckgenommen = false;
						if (issubauftrag)
						{
							editor.beginEdit (simau.getIdBA());
							EDPEditObject displayGroupAuftrag = editor.getEditObject("","id");
							int	rowsAuftrag = displayGroupAuftrag.getRowCount();
							EDPEditField	fid;

							for (i=1; i<=rowsAuftrag; i++)
							{
								fid = displayGroupAuftrag.getField (i, "id");
								if (fid.getValue().equals(simau.getId()))
								{
									subzeile = i;
									break;
								}
							}
						}
						else
						{
							editor.beginEdit (simau.getId());
							subzeile = 1;
						}

						if (subzeile!=-1)
						{
							// The fix state is read before any writes, so the reset further down
							// relies on the value the order had on entry.
							String fix = editor.getFieldVal (subzeile, "fix");

							String allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
							if (!allfields.equals("") && endenach>0)
							{
								String[] fields = {allfields};
								if (allfields.contains(",")) fields = allfields.split(",");
								else if (allfields.contains(";")) fields = allfields.split(";");
								else if (allfields.contains(" ")) fields = allfields.split(" ");
								for (String f: fields)
								{
									// The old date is compared before it is overwritten: a new end
									// later than the stored one marks the date as pushed back,
									// which leads to the note set below.
									if (writegesamtbedarf)
									{
										String gedtermstring = editor.getFieldVal (subzeile, f.trim());
										if (!gedtermstring.equals(""))
										{
											long gedtermzeit = SimDate.getTimestamp (gedtermstring);
											if (endenach>gedtermzeit) terminzurueckgenommen = true;
										}
									}
									editor.setFieldVal (subzeile, f.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", endenach));
								}
							}

							if (startvon>0)
							{
								allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
								if (!allfields.equals(""))
								{
									String[] fields = {allfields};
									if (allfields.contains(",")) fields = allfields.split(",");
									else if (allfields.contains(";")) fields = allfields.split(";");
									else if (allfields.contains(" ")) fields = allfields.split(" ");
									for (String f: fields)
									{
										// A start field is only overwritten when it is empty,
										// unless this is not a sub-order and no operation has
										// reported progress yet. This keeps an existing start for
										// orders already in work.
										if ((!issubauftrag && offenemenge<=0) || editor.getFieldVal (subzeile, f.trim()).trim().equals(""))
										{
											editor.setFieldVal (subzeile, f.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", startvon));
										}
									}
								}
							}

							if (terminzurueckgenommen)
							{
								// Hinweis setzen, falls noch keiner eingetragen ist
								String wochenrasterbaustein = editor.getFieldVal (subzeile, "bshinw");
								// The note is only set when the field is empty or "(0)", so an
								// existing entry is kept.
								if (wochenrasterbaustein.equals("") || wochenrasterbaustein.equals("(0)")) editor.setFieldVal (subzeile, "bshinw", "(71)");
							}

							editor.endEditSave();
							// The order head must be saved before the operations object is opened,
							// because the same editor can only edit one object at a time.
							if (!arbeitsgangvonid.equals("") && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA")) && !arbeitsgangvonid.equals(simau.getId()))
							{
								// auf die Arbeitsgänge umschalten
								editor.beginEdit (arbeitsgangvonid);
								EDPEditObject displayGroupAg = editor.getEditObject("","id");
								EDPEditField	fid;

								for (i=1; i<=displayGroupAg.getRowCount(); i++)
								{
									fid = displayGroupAg.getField (i, "id");

									// Rows whose id is not among the collected operations, or that
									// are marked isDoNotWriteback, are left unchanged.
									if (newIDs.containsKey(fid.getValue()) && !newIDs.get(fid.getValue()).isDoNotWriteback())
									{
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (!allfields.equals(""))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");

											// Endezeit --> bei gesplitteten Arbeitsgängen die späteste
											String endezeitstring = "";
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												if (newIDs.get(fid.getValue()).getGesamtEndeOhneTL()>0) endezeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", newIDs.get(fid.getValue()).getGesamtEndeOhneTL());
											}
											else
											{
												long endezeitneu = newIDs.get(fid.getValue()).getGesamtEndeOhneTL();
												// For a split operation the latest end over all
												// parts of the same original id is written. The map
												// lookup must return a list for every non-empty
												// getIdOrig, or the loop throws and the whole update
												// fails.
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
												{
													if (newag.getGesamtEndeOhneTL() > endezeitneu) endezeitneu = newag.getGesamtEndeOhneTL();
												}
												if (endezeitneu>0) endezeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", endezeitneu);
											}

											if (!endezeitstring.equals(""))
											{
												for (String f: fields)
												{
													editor.setFieldVal (i, f.trim(), endezeitstring);
												}
												if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1"))
												{
													long matghasvon = 0;
													if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
													{
														if (newIDs.get(fid.getValue()).getGesamtStart()>0) matghasvon = newIDs.get(fid.getValue()).getGesamtStart();
													}
													else
													{
														long startneu = newIDs.get(fid.getValue()).getGesamtStart();
														// For material dates of a split operation, the
														// earliest start over all parts is used.
														for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
														{
															if (newag.getGesamtStart() < startneu) { startneu = newag.getGesamtStart();	}
														}
														if (startneu>0) matghasvon = startneu;
													}
													if (matghasvon>0) writeMaterialdates (editor, i, fields, matghasvon, licArt);
												}
											}
										}

										// Startzeit --> bei gesplitteten Arbeitsgängen die früheste
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (!allfields.equals(""))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");

											String startzeitstring = "";
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												if (newIDs.get(fid.getValue()).getGesamtStart()>0) startzeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", newIDs.get(fid.getValue()).getGesamtStart());
											}
											else
											{
												long zdasstartneu = newIDs.get(fid.getValue()).getGesamtStart();
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
												{
													if (newag.getGesamtStart() < zdasstartneu) { zdasstartneu = newag.getGesamtStart();	}
												}
												if (zdasstartneu>0) startzeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", zdasstartneu);
											}

											if (!startzeitstring.equals(""))
											{
												for (String f: fields) editor.setFieldVal (i, f.trim(), startzeitstring);
											}
										}

										// Hauptmaschinengruppe zurückschreiben
										String mgid = "";
										AbSimRSDaten hauptmg = newIDs.get(fid.getValue()).getHauptmaschinengruppe();
										if (hauptmg != null) mgid = hauptmg.getId();
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										// Machine group ids are only written when they end with
										// ",8,0)"; other resource ids are skipped.
										if (allfields != null && !allfields.equals("") && !mgid.equals("") && mgid.endsWith(",8,0)"))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), mgid);
											}
										}

										// Zusatzmaschinengruppe zurückschreiben
										String zmgid = "";
										AbSimRSDaten zusatzmg = newIDs.get(fid.getValue()).getZusatzmaschinengruppe();
										if (zusatzmg != null) zmgid = zusatzmg.getId();
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (allfields != null && !allfields.equals("") && !zmgid.equals("") && zmgid.endsWith(",8,0)"))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), zmgid);
											}
										}

										// FM, falls vorhanden (erste gefundene)
										mgid = "";
										for (AbSimRSDaten newres : newIDs.get(fid.getValue()).getRessList())
										{
											if (newres.getArt().equals(AppSettings.getSetting ("MODUL_ABSIMRSDATEN_RESS_ART_FM")))
											{
												mgid = newres.getId();
												break;
											}
										}
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (allfields != null && !allfields.equals(""))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												// The FM fields are written even when no resource of
												// that type exists, and then they are set to an
												// empty value.
												editor.setFieldVal (i, f.trim(), mgid);
											}
										}

										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										// Setup time is only written for operations whose
										// getBdeStart is 0.
										if (allfields != null && !allfields.equals("") && newIDs.get(fid.getValue()).getBdeStart() == 0)
										{
											float anz = 1;
											try
											{
												anz = Float.parseFloat (editor.getFieldVal(i, "mzrsek"));
											}
											catch (Exception e)
											{
												//ignore
											}
											// mzrsek is the divisor for the setup time, so an
											// empty, unparseable or zero field falls back to 1
											// instead of dividing by zero.
											if (anz==0) anz = 1;
											float ruest = 0;
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												ruest = newIDs.get(fid.getValue()).getRuest() / anz;
											}
											else
											{
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
												{
													ruest = ruest + newag.getRuest() / anz;
												}
											}
											// Truncates setup time to two decimals, for example
											// 12.3456 becomes 12.34. The written text uses a comma
											// as decimal separator.
											ruest = (int)(ruest * 100);
											ruest = (float)(ruest / 100.0);

											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), String.valueOf(ruest).replace(".", ","));
											}
										}

										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (allfields != null && !allfields.equals("") && newIDs.get(fid.getValue()).getBdeStart() == 0)
										{
											// Zeit
											float anz = 1;
											float anz2 = 1;
											float anz3 = 1;
											try
											{
												anz = Float.parseFloat (editor.getFieldVal(i, "mzesek"));
												anz2 = Float.parseFloat (editor.getFieldVal(i, "anzahl"));
												anz3 = Float.parseFloat (editor.getFieldVal(i, "nutzen"));
											}
											catch (Exception e)
											{
												//ignore
											}
											// A failed parse leaves the remaining factors at 1,
											// and a zero or negative factor is also replaced by 1,
											// so the divisor never gets a zero from these three
											// fields.
											if (anz<=0) anz = 1;
											if (anz2<=0) anz2 = 1;
											if (anz3<=0) anz3 = 1;
											float zeita = 0;
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												// Per-unit time from the open time minus setup,
												// scaled by nutzen over mzesek times anzahl times
												// the open quantity. Example: open time 130, setup
												// 10, nutzen 1, mzesek 60, anzahl 1, open quantity 2
												// gives 120 / 120 = 1.0.
												zeita = (newIDs.get(fid.getValue()).getOffeneZeit() - newIDs.get(fid.getValue()).getRuest()) * anz3 / (anz * anz2 * newIDs.get(fid.getValue()).getOffeneMenge()) ;
											}
											else
											{
												// For a split operation the per-unit time is summed
												// over all split parts, each as (open time minus
												// setup) times nutzen divided by (mzesek times
												// anzahl times its open quantity). A part with an
												// open quantity of zero makes this float division
												// infinite or NaN rather than throwing.
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
													zeita = zeita + (newag.getOffeneZeit() - newag.getRuest()) * anz3 / (anz * anz2 * newag.getOffeneMenge());
											}
											// Truncates to two decimals rather than rounding, for
											// example 1.239 becomes 1.23. The value is written
											// with a decimal comma, as in "1,23".
											zeita = (int) (zeita * 100);
											zeita = (float)(zeita / 100.0);

											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), String.valueOf(zeita).replace(".", ","));
											}
										}
									}
								}
								editor.endEditSave();
							}

							// If the order was not fixed on entry and fixing was not requested,
							// fix is reset to 0 after the writes.
							if (!issubauftrag && !writevon && (fix.equals("nein") || fix.equals("no") || fix.equals("0") || fix.equals("false")))
							{
								if (issubauftrag) editor.beginEdit (simau.getIdBA()); else editor.beginEdit (simau.getId());
								editor.setFieldVal (subzeile, "fix", "0");
								editor.endEditSave();
							}

							// When print was not requested and the head was not printed before,
							// druck on the head is set back to 0 after saving.
							if (haskopf && !writedrucken && !druckgesetzt)
							{
								editor.beginEdit (kid);
								editor.setFieldVal ("druck", "0");
								editor.endEditSave();
							}

							if (safeDB && !actError.equals("")) SimLoggingManager.logWarning(actError);

							simau.setProdplanWritten(true);
						}
					}
				}
			} //ende Auftrag
		}
		catch (Exception e)
		{
			// Any exception aborts the rest of the update and makes the method return false. Edits
			// already saved before the failure stay saved.
			erfolg = false;
			if (safeDB)
			{
				if (simpos != null) SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + simpos.getId(), e);
				else if (simau != null) SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + simau.getId(), e);
				else SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + dsob.toString(), e);
			}
		}
		finally
		{
			try
			{
				// Any edit still open after an exception is cancelled, so a half-written object is
				// never left locked. Errors during the cancel are ignored.
				if (editor!=null && editor.isActive()) editor.endEditCancel();
			}
			catch (Exception e)
			{
				//ignore
			}
		}
		return erfolg;
	}

}
