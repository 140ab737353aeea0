package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatasourceConnector_abasMW {

	private SimAbasRestConnector session = null;
	
	//VARIABLES
	private boolean abortSavingObjects = false;
	/**
	 * SimpleDateFormat is not thread safe, so these shared formatters assume one write-back at a
	 * time per instance.
	 */
	SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	
	
	
	//MODEL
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
	
	
	
	private void updateNewModellFvTermine(String processId, String modellVariante, Map<AbSimAuDaten, List<AbSimAgDaten>> modell,  DatasourceProgressProvider progressProvider, SimModellObjectHeadData modellHeadData) {
		
		
		String id = modellHeadData.getId();
		
		// An empty id means there is no head record to attach to, so every operation of every
		// order is reported as an error and nothing is written.
		if(id.equals("")) {
					
			for(AbSimAuDaten actFV : modell.keySet()) {
				
				List<AbSimAgDaten> actAgs = modell.get(actFV);
				
				for(AbSimAgDaten actAg : actAgs) {					
					progressProvider.incrError(actAg.getId() + " " + "not written back into talrarel model database", true, actAg.getId());
				}
				
				
			}
						
			return;
			
		}
		
		//FV IDs 
		List<String> modellFvIds = new ArrayList<String>();
		List<String> modellFvProcessed = new ArrayList<String>();
		
		//AG IDs
		List<String> modellAgIds = new ArrayList<String>();
		
					
		
		for(AbSimAuDaten fv : modell.keySet()) {
			
			modellFvIds.add(fv.getId());
			
			List<AbSimAgDaten> ags = modell.get(fv);					
			
			for(AbSimAgDaten ag : ags) {
				modellAgIds.add(ag.getId());
			}
			
			
		}		
		
		try {
			
			String mainDBName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
			
			try {
				
				try {
					
					List<SimAbasTransferVariable> modellData = new ArrayList<SimAbasTransferVariable>();
					// Clears the end stamp and sets the start stamp first, so the model head shows
					// an import in progress until the end stamp is written at the close.
					modellData.add(new SimAbasTransferVariable("ydimportende", ""));
					modellData.add(new SimAbasTransferVariable("ydimportstart", dateFormatLong.format(System.currentTimeMillis())));
					
					session.writeToAbasHead(mainDBName, id, modellData);
					
				} catch(Exception e3) {e3.printStackTrace();}
				
			} catch(Throwable process ) {				
				throw process;
			}
			
			String modellTermineDBName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP");
			
			try {	
			
			String filter = "ytmodell=" + id;		
			
			List<String> pflicht1 = Arrays.asList("id", "ytfv");
	
			List<List<String>> result = null;
			// A failed query leaves result null; the existing-record pass is then skipped and
			// every order falls through to creation.
			try{ result = session.readFromAbasQuery(modellTermineDBName, filter, pflicht1, null); }catch(Exception e){}
			
			if(result != null) {
			
				for(List<String> row : result) {
					
					// Checked per record; on abort the remaining records are skipped, but the
					// creation pass still checks the flag itself.
					if(abortSavingObjects) {						
						break;					
					}
					
					String termineId = row.get(0);				
					String fvId = row.get(1);
					
					if(modellFvIds.contains(fvId)) {							
							
						// The order is looked up from the cache by the id in the record, not from
						// the model map; the map lookup then relies on the cached object matching
						// the map key.
						AbSimAuDaten fv = AbSimAuDaten.getCache().get(fvId);
	
						List<AbSimAgDaten> ags = modell.get(fv);
	
						
						List<SimAbasTransferVariable> tvs = new ArrayList<SimAbasTransferVariable>();
						
						long start = fv.getAuStart();
						long ende = fv.getAuEndeNotStopped();
						long termin = fv.getSimRefEnde();
						int prio = fv.getSimprio();
						
						// A start or end of zero or less is written as an empty value so the
						// target field is cleared; a missing deadline is simply not sent.
						if(start > 0) tvs.add(new SimAbasTransferVariable("ydstart", dateFormatLong.format(start)));
						else tvs.add(new SimAbasTransferVariable("ydstart", ""));
						if(ende > 0) tvs.add(new SimAbasTransferVariable("ydende", dateFormatLong.format(ende)));
						else tvs.add(new SimAbasTransferVariable("ydende", ""));
						if(termin > 0) tvs.add(new SimAbasTransferVariable("ydlterm", dateFormatLong.format(termin)));
						tvs.add(new SimAbasTransferVariable("yiprio", prio));
												
//						 *** FREITEXT
						{
							
							String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
							
							if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
								
								// The setting has the form "field#dateformat"; with a format part
								// the free text is parsed with it and rewritten in the long
								// format, otherwise it is sent as is.
								String simRefFieldId = freitextFeld.split("#")[0];
								String freitext = fv.getFreitext();
								
								if(!freitext.equals("") && freitextFeld.split("#").length>1) {
									String format = freitextFeld.split("#")[1];
									SimpleDateFormat formater = new SimpleDateFormat(format);
									// A free text that does not match the configured format throws
									// here and ends the whole write-back in the outer handler.
									Date tempDate = formater.parse(freitext);
									freitext = dateFormatLong.format(tempDate);
								}
								
								tvs.add(new SimAbasTransferVariable(simRefFieldId, freitext));
							}	
							
						}
						
			
		
						try {
							
							session.writeToAbasHead(modellTermineDBName, termineId, tvs);	
							
							// Only orders whose head write succeeded are marked processed; a
							// failed one is created again in the second pass.
							modellFvProcessed.add(fv.getId());
			
						} catch(Exception e3) {
							
							progressProvider.incrError(fv.getId() + " " + e3.getMessage(), true, fv.getId());						
							
						}			
						
						
						
						
						List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();	
						List<Integer> rowIds = new ArrayList<Integer>();
						
						// Row ids run from 1 within each record, one row per operation and
						// resource pair.
						int actId = 1;
						int errorCount = 0;
						
						for(AbSimAgDaten ag : ags) {	
							
							if(ag.getRessList().size() > 0) errorCount++;	
						
							for(AbSimRSDaten actRess : ag.getRessList()) {
								
									
								List<SimAbasTransferVariable> rowData = new ArrayList<SimAbasTransferVariable>();			
								
								rowData.add(new SimAbasTransferVariable("ytpid", processId));		
								
								rowData.add(new SimAbasTransferVariable("yfv", fv.getId()));
								// Split operations carry their original id, so all parts share one
								// resource id and are told apart by the running number.
								if(ag.getIdOrig().equals("")) rowData.add(new SimAbasTransferVariable("yresid", ag.getId()));
								else rowData.add(new SimAbasTransferVariable("yresid", ag.getIdOrig()));
								rowData.add(new SimAbasTransferVariable("yressource", actRess.getId()));
								rowData.add(new SimAbasTransferVariable("ystart", dateFormatLong.format(ag.getGesamtStart())));																		
								rowData.add(new SimAbasTransferVariable("yende", dateFormatLong.format(ag.getGesamtEndeOhneTL())));
	
								if(!ag.getIdArbeitsschein().equals("")) rowData.add(new SimAbasTransferVariable("yasid", ag.getIdArbeitsschein()));
								
								int lfdnr = 1;
								if(!ag.getIdOrig().equals("")) {
									try {
										// Derives the running number from the id text after ",4,"
										// up to the last character, plus one; for an id ending
										// ",4,2)" this gives 3. Any parse failure keeps 1.
										lfdnr = Integer.parseInt(ag.getId().substring(ag.getId().indexOf(",4,") + 3, ag.getId().length()-1)) + 1;
									} catch(Exception e) {}
								}
								
								rowData.add(new SimAbasTransferVariable("ylfdnr", lfdnr));
								// The open quantity is written with a comma as decimal separator.
								rowData.add(new SimAbasTransferVariable("ysplitmge", String.valueOf(ag.getOffeneMenge()).replace(".", ",")));
								rowData.add(new SimAbasTransferVariable("ymge", 1));
								
//								 *** FREITEXT
								{
									
									String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
									
									if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
										
										String simRefFieldId = freitextFeld.split("#")[0];
										String freitext = ag.getFreitext();
										
										if(!freitext.equals("") && freitextFeld.split("#").length>1) {
											String format = freitextFeld.split("#")[1];
											SimpleDateFormat formater = new SimpleDateFormat(format);
											Date tempDate = formater.parse(freitext);
											freitext = dateFormatLong.format(tempDate);
										}
										
										rowData.add(new SimAbasTransferVariable(simRefFieldId, freitext));
									}	
									
								}
		
								rows.add(rowData);
								rowIds.add(actId);		
								
								actId++;
								
							}
							
						}
						
						
						try {
							
							if(rowIds.size() > 0) {
								
								// The table of the existing record is rewritten in full with the
								// rows built above.
								session.writeToAbasTableFull(modellTermineDBName, termineId, rowIds, true, rows, null, true);		
								
								// Counts one success per operation that has at least one resource,
								// not per row written; operations without resources add no row and
								// no success.
								for(int x = 1; x<=errorCount; x++) {								
									progressProvider.incrSuccess();
								}	
								
							}
							
						} catch(Exception e3) {
							for(AbSimAgDaten ag : ags) {	
								
								// Only ids containing ",4,0)" are reported on failure, so one
								// error is logged per operation rather than per split part.
								if(ag.getId().contains(",4,0)"))
								progressProvider.incrError(ag.getId() + " " + e3.getMessage(), true, ag.getId());
							}
							
						}	
						
					}
					
				}
				
			}
			
			// Orders not found among the existing schedule records, or whose head write failed,
			// are created as new records below.
			List<AbSimAuDaten> missingFvs = new ArrayList<AbSimAuDaten>();
			
			for(AbSimAuDaten fv : modell.keySet()) {
				if(!modellFvProcessed.contains(fv.getId())) missingFvs.add(fv);					
			}
			
						
			for(AbSimAuDaten fv : missingFvs) {
				
				// An abort stops creating further records, and the end timestamp below is then not
				// written, leaving the import marked as unfinished.
				if(abortSavingObjects) break;
				
								
				List<AbSimAgDaten> ags = modell.get(fv);				
				
				List<SimAbasTransferVariable> fvData = new ArrayList<SimAbasTransferVariable>();
			
				long start = fv.getAuStart();
				long ende = fv.getAuEndeNotStopped();
				long termin = fv.getSimRefEnde();
				int prio = fv.getSimprio();
				
				fvData.add(new SimAbasTransferVariable("such", modellHeadData.getSuch()));
				fvData.add(new SimAbasTransferVariable("ytmodell", id));
				fvData.add(new SimAbasTransferVariable("ytfv", fv.getId()));								
				
				fvData.add(new SimAbasTransferVariable("yerfdat", dateFormatShort.format(modellHeadData.getDate())));			
				fvData.add(new SimAbasTransferVariable("ybzeich", modellHeadData.getYbzeich()));			
				
				// Hours and minutes are joined without padding, so 9:05 is written as "9:5".
				fvData.add(new SimAbasTransferVariable("yzeit", SimDate.getHours(modellHeadData.getDate()) + ":" + SimDate.getMinutes(modellHeadData.getDate())));			
				fvData.add(new SimAbasTransferVariable("ypid", processId));
				fvData.add(new SimAbasTransferVariable("ysad", modellHeadData.getYsadid()));
				fvData.add(new SimAbasTransferVariable("ysimu", "FP"));
				if(SimBasic.getActualDataset("V") != null) {
					// The file path points to an "Allsim" folder beside the folder of the current
					// "V" dataset, named with the process id.
					String allsimDatasets = new File(SimBasic.getActualDataset("V").getPfad()).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
					String filePath = allsimDatasets + "termin.dat." + processId;
					fvData.add(new SimAbasTransferVariable("name", filePath));
					fvData.add(new SimAbasTransferVariable("sucherw", filePath));
				}
				
				if(start > 0) fvData.add(new SimAbasTransferVariable("ydstart", dateFormatLong.format(start)));
				else fvData.add(new SimAbasTransferVariable("ydstart", ""));
				if(ende > 0) fvData.add(new SimAbasTransferVariable("ydende", dateFormatLong.format(ende)));
				else fvData.add(new SimAbasTransferVariable("ydende", ""));
				if(termin > 0) fvData.add(new SimAbasTransferVariable("ydlterm", dateFormatLong.format(termin)));
				fvData.add(new SimAbasTransferVariable("yiprio", prio));
				
				

//				 *** FREITEXT
				{
					
					String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
					
					if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
						
						String simRefFieldId = freitextFeld.split("#")[0];
						String freitext = fv.getFreitext();
						
						if(!freitext.equals("") && freitextFeld.split("#").length>1) {
							String format = freitextFeld.split("#")[1];
							SimpleDateFormat formater = new SimpleDateFormat(format);
							Date tempDate = formater.parse(freitext);
							freitext = dateFormatLong.format(tempDate);
						}
						
						fvData.add(new SimAbasTransferVariable(simRefFieldId, freitext));
					}	
					
				}
	
				String actId = "";
				
				try {					
				
					// actId stays empty when creation fails, which routes to the error branch
					// below instead of writing rows.
					actId = session.createInAbas(modellTermineDBName, fvData);					
					
				} catch(Exception e3) {							
					
					progressProvider.incrError(fv.getId() + " " + e3.getMessage(), true, fv.getId());
					
				}
				
				if(!actId.equals("")) {
																
				
					List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();	
					List<Integer> rowIds = new ArrayList<Integer>();
					
					int id1 = 1;
					
					for(AbSimAgDaten ag : ags) {	
						
						for(AbSimRSDaten actRess : ag.getRessList()) {
	
							List<SimAbasTransferVariable> rowData = new ArrayList<SimAbasTransferVariable>();
							
							rowData.add(new SimAbasTransferVariable("ytpid", processId));					
							
							rowData.add(new SimAbasTransferVariable("yfv", fv.getId()));
							if(ag.getIdOrig().equals("")) rowData.add(new SimAbasTransferVariable("yresid", ag.getId()));
							else rowData.add(new SimAbasTransferVariable("yresid", ag.getIdOrig()));
							rowData.add(new SimAbasTransferVariable("yressource", actRess.getId()));
							rowData.add(new SimAbasTransferVariable("ystart", dateFormatLong.format(ag.getGesamtStart())));															
							rowData.add(new SimAbasTransferVariable("yende", dateFormatLong.format(ag.getGesamtEndeOhneTL())));
							if(!ag.getIdArbeitsschein().equals("")) rowData.add(new SimAbasTransferVariable("yasid", ag.getIdArbeitsschein()));
							
							int lfdnr = 1;
							if(!ag.getIdOrig().equals("")) {
								try {
									lfdnr = Integer.parseInt(ag.getId().substring(ag.getId().indexOf(",4,") + 3, ag.getId().length()-1)) + 1;
								} catch (Exception e) {}
							}
							
							rowData.add(new SimAbasTransferVariable("ylfdnr", lfdnr));
							rowData.add(new SimAbasTransferVariable("ysplitmge", String.valueOf(ag.getOffeneMenge()).replace(".", ",")));
							rowData.add(new SimAbasTransferVariable("ymge", 1));
							
//							 *** FREITEXT
							{
								
								String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
								
								if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
									
									String simRefFieldId = freitextFeld.split("#")[0];
									String freitext = ag.getFreitext();
									
									if(!freitext.equals("") && freitextFeld.split("#").length>1) {
										String format = freitextFeld.split("#")[1];
										SimpleDateFormat formater = new SimpleDateFormat(format);
										Date tempDate = formater.parse(freitext);
										freitext = dateFormatLong.format(tempDate);
									}
									
									rowData.add(new SimAbasTransferVariable(simRefFieldId, freitext));
								}	
							
								
							}
							
							rows.add(rowData);
							rowIds.add(id1);		
							
							id1++;
							
						}
						
					}
					
					try {
						
						if(rowIds.size() > 0) {
							
							session.writeToAbasTableFull(modellTermineDBName, actId, rowIds, true, rows, null, true);
							
							// Here every operation counts as a success, including those without
							// resources, which differs from the update path above.
							for(AbSimAgDaten ag : ags) {								
								progressProvider.incrSuccess();																
							}							
							
						}
						
					} catch(Exception e3) {
						for(AbSimAgDaten ag : ags) {
							
							if(ag.getId().contains(",4,0)"))
							progressProvider.incrError(ag.getId() + " " + e3.getMessage(), true, ag.getId());
						}
						
					}	
					
				} else {
					for(AbSimAgDaten ag : ags) {
						
						if(ag.getId().contains(",4,0)"))
						progressProvider.incrError(ag.getId() + " " + "not written back into talrarel model database", true, ag.getId());
					}
					
				}
				
											
				
			}
			
			if(!abortSavingObjects) {
				try {						
					// Written only when no abort happened, marking the import as complete.
					session.writeToAbasHead(mainDBName, id, "ydimportende", dateFormatLong.format(System.currentTimeMillis()));
				} catch(Exception e3) {e3.printStackTrace();}
			}			
			
			} catch(Exception e) {SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ", e);e.printStackTrace();}
			
		} catch(Exception e1) {
			e1.printStackTrace();SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ", e1);}
		
		
				
	}
	
	/**
	 * Only the variant "PROFESSIONAL" reads models; any other variant returns an empty map. Read
	 * failures also yield an empty or partial map.
	 */
	public Map<String, SimModelData> getSimModelData(String requestId, String simVariant) { 
		
		//1.PID, 2.Bezeichnung 3. Produkt
		Map<String, SimModelData> result = new HashMap<String, SimModelData>();
		
		switch(simVariant) {
		case("PROFESSIONAL"): {
			
			updateConnection(requestId, false, null);	
											
				
				try {
					
					String modellDBName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
					String filter = "";
					List<String> pflicht2 = Arrays.asList("ypid", "ybzeich", "yhftpl");	
					
					List<List<String>> resultModell = session.readFromAbasQuery(modellDBName, filter, pflicht2, null);
					
					for(List<String> actModell : resultModell) {
						
						String pid = actModell.get(0);
						String text = actModell.get(1);
						// The third column is read as a boolean, so any value other than "true" in
						// any case gives false.
						boolean produktModell = Boolean.parseBoolean(actModell.get(2)) ;
						
						SimModelData actModelData = new SimModelData(pid, text, produktModell);						
						
						// Models with the same process id overwrite each other; the last one read
						// is kept.
						result.put(pid, actModelData);						
						
					}				
					
				}catch(Exception e1) {e1.printStackTrace();}		
				
				
			break;
		}	
		}
		
		 
		return result;
	}

	
}
