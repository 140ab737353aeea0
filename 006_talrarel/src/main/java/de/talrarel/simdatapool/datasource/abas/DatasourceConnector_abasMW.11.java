package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Verbindung zu abas mit dem abas-Middleware
 */
public class DatasourceConnector_abasMW {

	// Verbindung zur Middleware.
  private SimAbasRestConnector session = null;
  // Wird gesetzt, wenn der Benutzer das Speichern abgebrochen hat
  private boolean abortSavingObjects = false;
  private boolean updatePlanerdatenChecked = false;
  /**
   * SimpleDateFormat is not thread-safe, so these instances must not be shared across threads.
   */
  SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy-MM-dd");
  SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	class SimModellObjectHeadData {
		
		private String id;
		private String such;
		private long date;
		private String ybzeich;
		private String ysadid;
		
		public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid) {
			super();
			this.id = id;
			this.such  = such;
			this.date = date;
			this.ybzeich = ybzeich;
			this.ysadid = ysadid;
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

	/**
	 * Uploads every file in the data directory whose name contains "." + pid as planner data. This
	 * happens only when the check flag is set and no planner record for the pid exists yet, which
	 * prevents a second write. When the data area lookup fails, the exception is swallowed and
	 * writing proceeds. Each file counts as one success or one error in the progress provider.
	 * When nothing is written, every file still counts as a success.
	 */
	private void updatePlanerdaten(String datenbereich, String gruppe, SimModellObjectHeadData modellObjectHeadData, String pid, DatasourceProgressProvider progressProvider) {
		String vartabPlanerdaten = datenbereich + ":" + gruppe;
		boolean writePlanerdaten = updatePlanerdatenChecked;
		// Nachschauen, ob für die pid bereits Planerdaten vorhanden sind
		if (writePlanerdaten) {
			try {
				String searchQuery = "ypid=" + pid;
				List<String>valuesToRetrieve = Arrays.asList(new String[] {"id"});
				List<List<String>> searchResult = session.readFromAbasQuery (vartabPlanerdaten, searchQuery, valuesToRetrieve, null);
				if (searchResult.size() > 0) {
					// Wenn Daten bereits vorhanden, dürfen nicht noch einmal geschrieben werden.
					writePlanerdaten = false;
				}
			} catch (Exception e) {
				;
			}
		}
		// listFiles returns null if the directory cannot be read, and the loops below would then
		// throw.
		File[] files = new File(AppSettings.getSetting("V_C_VMODUL_DATAPATH")).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.contains("." + pid);
			}
		});
		// A file is split into several head records of up to maxRows lines each, numbered by
		// yiseqnr starting at 1.
		int maxRows=50000;
		
		if (writePlanerdaten) {
			for (File file : files) {
				try {
					int seqNo = 1;
					
					String recordId = "";
					List<SimAbasTransferVariable> abasObjectVariablesHead = new ArrayList<SimAbasTransferVariable>();
					
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ypid", pid));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ytmodell", modellObjectHeadData.getId()));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ytfilename", file.getName()));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("such", modellObjectHeadData.getSuch()));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("yiseqnr", Integer.valueOf(seqNo)));
					
					recordId = session.createInAbas (vartabPlanerdaten, abasObjectVariablesHead);
					
					// The first record is kept so the ybuwritetoshare flag is set only on it,
					// after all parts are written.
					String headRecordId = recordId;
							
					InputStreamReader isr 		= null;
					BufferedReader br 			= null;
			
					FileInputStream fi = new FileInputStream(file.getAbsolutePath());
					if (fi!=null) {
						isr = new InputStreamReader(fi, "UTF8");
					}
					if (isr!=null) {
						br = new BufferedReader(isr);
					}
					if (br!=null) {
			      String line = "";
			      int lineNo = 0;
			      List<Integer> tableRecordNo = new ArrayList<Integer>();
						List<List<SimAbasTransferVariable>> tableObjectVariables = new ArrayList<List<SimAbasTransferVariable>>();
			      while ((line = br.readLine()) != null) {
			      	lineNo++;
			      	// Whenever lineNo reaches maxRows, the rows collected so far are flushed to
			      	// the current record and a new head record is created. lineNo is reset to 1 so
			      	// the triggering line becomes row 1 of the new record.
			      	if (lineNo%maxRows == 0) {
			      		// Alle n Zeilen in die Tabelle schreiben
			      		session.writeToAbasTableFull (vartabPlanerdaten, recordId, tableRecordNo, true, tableObjectVariables, "", false);
			      		// Neuen Datensatz für die nächsten maxRows Zeilen anlegen
			      		tableRecordNo = new ArrayList<Integer>();
								tableObjectVariables = new ArrayList<List<SimAbasTransferVariable>>();
								seqNo++;
								
								List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
								
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ypid", pid));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ytmodell", modellObjectHeadData.getId()));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ytfilename", file.getName()));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("such", modellObjectHeadData.getSuch()));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yiseqnr", Integer.valueOf(seqNo)));
								
								recordId = session.createInAbas (vartabPlanerdaten, abasObjectVariablesHeadTemp);

								lineNo = 1;
			      	}
			      	
			      	tableRecordNo.add(Integer.valueOf(lineNo));
							List<SimAbasTransferVariable> tableObjectVariable = new ArrayList<SimAbasTransferVariable>();
							tableObjectVariable.add(new SimAbasTransferVariable("yttline", line));
							tableObjectVariables.add(tableObjectVariable);
			      }
			      
			      session.writeToAbasTableFull (vartabPlanerdaten, recordId, tableRecordNo, true, tableObjectVariables, "", false);
			      
			      List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ybuwritetoshare", "1"));
			      session.writeToAbasHead(vartabPlanerdaten, headRecordId, abasObjectVariablesHeadTemp);

			      // The reader is closed only on success. If an exception occurs, the stream stays
			      // open.
			      br.close();
			      progressProvider.incrSuccess();
					}
				} catch (Exception generalException) {
					progressProvider.incrError(file.getName() + " " + generalException.getMessage(), true, "");
				}  
			}
		} else {
			for (File file : files) {
				progressProvider.incrSuccess();
			}
		}
	}
	
	/**
	 * Orders record ids along the predecessor/successor chain. Each row holds id, predecessor and
	 * successor, and "" or "(0.0.0)" means no link. For example, rows A(pred -, succ B), C(pred B,
	 * succ -) and B(pred A, succ C) give A, B, C. If the chain breaks, meaning the next id is "",
	 * the query order is returned unchanged. At most size() ids are emitted, so a cycle cannot
	 * loop forever.
	 */
	private List<String> sortResList(List<List<String>> readFromAbasQuery) {
		List<String> res = new ArrayList<String>();
		
		if (readFromAbasQuery.size() >= 2) {
			
			Map<String,String> nrPredecessors = new HashMap<String,String> ();
			Map<String,String> nrSuccessors = new HashMap<String,String> ();

			for (List<String> rowVars:readFromAbasQuery) {
				String recordId = rowVars.get(0);
				String nrPredecessor = rowVars.get(1);
				String nrSuccessor = rowVars.get(2);					
				nrPredecessors.put(recordId, nrPredecessor);
				nrSuccessors.put(recordId, nrSuccessor);
			}				
			
			String actualNr = "";
			List<String> firstNrs = new ArrayList<String>();
			List<String> nrWithoutSuccessor = new ArrayList<String>();
			
			for (List<String> rowVars:readFromAbasQuery) {
				String recordId = rowVars.get(0);
				String nrPredecessor = rowVars.get(1);
				String nrSuccessor = rowVars.get(2);
				
				// A row without a predecessor becomes the start. If several rows have none, the
				// last one seen wins.
				if (nrPredecessor.equals("") || nrPredecessor.equals("(0.0.0)")) {
					actualNr = recordId;
				} else {
  				// A predecessor that is not in the result set also marks a chain start, used when
  				// no real start exists.
  				if (!nrPredecessors.containsKey(nrPredecessor)) {
  					firstNrs.add(recordId);
					}
				}
				if (!nrSuccessor.equals("") && !nrSuccessor.equals("(0.0.0)")) {
  				// A successor outside the result set ends this chain here, and the walk jumps to
  				// the next collected start.
  				if (!nrSuccessors.containsKey(nrSuccessor)) {
  					nrWithoutSuccessor.add(recordId);
  				}
				}
			}
			
			if (actualNr.equals("")) {
				if (!firstNrs.isEmpty()) {
					actualNr = firstNrs.get(0);
					firstNrs.remove(0);
  			}
			}
			
			// Maximale Anzahl möglicher Durchläufe. Sonst kann evtl. eine Endlos-Loop entstehen, wenn
			// abas nicht richtig vernetzt ist und es evtl. keine ersten Knoten mehr zum durchlaufen gibt.
			int loopRun = readFromAbasQuery.size();
			
			while (true) {
				if (actualNr.equals("")) {
					// Kette unterbrochen: Reihenfolge der Abfrage unverändert zurückgeben
					res.clear();
					for (List<String> rowVars:readFromAbasQuery) {
						res.add(rowVars.get(0));
					}
					return res;
				}
				
				res.add(actualNr);

				// Wenn maximal mögliche Anzahl Schleifendurchgänge erreicht ist, den endlos while loop verlassen
				if (--loopRun==0) {
					break;
				}
				
				String nextFoundNr = "";
				// Prüfen, ob die Successor vorhanden sind, wenn es keine gibt, dann den nächsten ersten Knoten verwenden
				if (nrWithoutSuccessor.contains(actualNr)) {
					if (!firstNrs.isEmpty()) {
						nextFoundNr = firstNrs.get(0);
						firstNrs.remove(0);
							
	  			}
					actualNr = nextFoundNr;
				} else {
					// Den nächsten Knoten aus dem aktuellen Knoten bestimmen
					actualNr = nrSuccessors.get(actualNr);
				}
			}
			
		} else {
			// With fewer than two rows there is nothing to order, and the query order is kept.
			for (List<String> rowVars:readFromAbasQuery) {
				String recordId = rowVars.get(0);
				res.add(recordId);	
			}
		}
		return res;
	}

	/**
	 * Finds or creates the simulation model for pid and writes one table row per order into it.
	 * When no model exists, a copy of the model for modellPid is tried first and a fresh create is
	 * the fallback. Returns the head data with an empty id when nothing could be created.
	 */
	private SimModellObjectHeadData updateNewModell(String pid, String modellPid, Map<AbSimAuDaten, List<AbSimAgDaten> > auDatenMap, DatasourceProgressProvider progressProvider, boolean bHft, List<AbSimAuDaten> savedFvAuDaten) {
		// String recordId leer -> Datensatz anlegen, bei einem nicht leeren recordId
		// das bestehende Modell aktualisieren
		String recordId = "";
		String such = "";
		long dateInLong = 0;
		String ybzeich = "";
		String ysadid = "";

		dateInLong = System.currentTimeMillis();

		// The search word has the form "R" + dd.mm.yy-hh:min, for example R05.03.24-14:7 if
		// SimDate does not zero-pad. Two models saved in the same minute get the same such value.
		such = "R" + SimDate.getDd(dateInLong) + "." + SimDate.getMm(dateInLong) + "." + SimDate.getYyyy(dateInLong).substring(SimDate.getYyyy(dateInLong).length()-2) + "-" + SimDate.getHours(dateInLong) + ":" + SimDate.getMinutes(dateInLong);
		String name = "";
		
	  if (SimBasic.getActualDataset ("V") != null) {
			String filePath = new File(SimBasic.getActualDataset ("V").getPfad()).getParent() + System.getProperty ("file.separator") + "Allsim" + System.getProperty ("file.separator");
			name = filePath + "termin.dat." + pid;
		}

		String vartab = "";
		
	  String disponentId = "";
	  String abteilungId = "";
	  boolean bHft_startsearch = false;
	  boolean bReadDisponentAbteilung = false;
	  
		List<String> auDatenIds = new ArrayList<String>();
		for (AbSimAuDaten auDaten:auDatenMap.keySet()) { 
			auDatenIds.add(auDaten.getId());
		}

		// Modell Termine eintragen
		try {
			try {
		    
				vartab = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
				
				String searchQuery = "ypid=" + pid;
				List<String>valuesToRetrieve = Arrays.asList(new String[] {"id"});
				List<List<String>> readSimCenterPlanModel = session.readFromAbasQuery (vartab, searchQuery, valuesToRetrieve, null);
				
				if (readSimCenterPlanModel.size() > 0) {
					recordId = readSimCenterPlanModel.get(0).get(0);
				}

				if (recordId.equals("") && !abortSavingObjects) {

					List<SimAbasTransferVariable> abasObjectVariablesHead = new ArrayList<SimAbasTransferVariable>();
					
					abasObjectVariablesHead.add(new SimAbasTransferVariable("such", such));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("name", name));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ypid", pid));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("yerfdat", dateFormatShort.format(dateInLong)));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("yzeit", SimDate.getHours(dateInLong) + ":" + SimDate.getMinutes(dateInLong)));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ysimu", "FP"));
	        	
					if (!getConnUser().equals("")) {
						abasObjectVariablesHead.add(new SimAbasTransferVariable("ybzeich", getConnUser()));
					}
		    	  
					List<SimAbasTransferVariable> freeTextsTab = getModelFreeTexts(pid);
					String getPiDQuery = "ypid=" + modellPid;
					readSimCenterPlanModel = session.readFromAbasQuery (vartab, getPiDQuery, valuesToRetrieve, null);
					if (readSimCenterPlanModel.size() > 0) {
						recordId = readSimCenterPlanModel.get(0).get(0);
						try {
							recordId = session.copyInAbas (vartab, recordId, abasObjectVariablesHead, freeTextsTab);
						} catch (Exception res) {
							res.printStackTrace();
							SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", res);
						}
					}
					// This is also reached when copying failed. Disponent and Abteilung are
					// written only on a fresh create, not on a copy.
					if (recordId.equals("")) {
						try {
							recordId = session.createInAbas (vartab, abasObjectVariablesHead, freeTextsTab);
						} catch (Exception res) {
							res.printStackTrace();
							SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", res);
						}
					  try {
					    
							List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
							
							abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ydisponent", getDisponent(auDatenMap.keySet())));
							abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ypabtlg", getAbteilung(auDatenMap.keySet())));
							session.writeToAbasHead(vartab, recordId, abasObjectVariablesHeadTemp);

						} catch (Exception tryEx) {
							;
						}
					}
				}
				
				if (!recordId.equals("") && !abortSavingObjects) {
					List<String>valuesToRetrieveTemp = Arrays.asList(new String[] {"ybzeich", "ysad"});
					List<String> readSimCenterPlanModelTemp = session.readFromAbas(vartab, recordId, valuesToRetrieveTemp);
					ybzeich = readSimCenterPlanModelTemp.get(0);
					ysadid = readSimCenterPlanModelTemp.get(1);

					// The HFT flag is set only if the caller requests it and the setting is "1".
					// Other HFT models are then reset further below.
					if (bHft && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1")) {
						
						List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
						
						// Dann ist das Modell der HFT
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yhftpl", Boolean.valueOf(true)));
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yhftplvon", dateFormatShort.format(dateInLong)));
						String hftGltBis = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS");
						long dateInlongHft = getHftGltBis(dateInLong, hftGltBis);
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yhftplbis", dateFormatShort.format(dateInlongHft)));
						
						session.writeToAbasHead(vartab, recordId, abasObjectVariablesHeadTemp);

					  try {
							List<String> valuesToRetrieveHftTemp = Arrays.asList(new String[] {"ydisponent^id", "ypabtlg^id"});
					  	List<String> readSimModellPlanModelTemp = session.readFromAbas(vartab, recordId, valuesToRetrieveHftTemp);
					  	disponentId = readSimModellPlanModelTemp.get(0);
					  	abteilungId = readSimModellPlanModelTemp.get(1);
					  	// Without a successful read, the reset below is not narrowed to the same
					  	// disponent and Abteilung, and it clears the flag on every other HFT
					  	// model.
					  	bReadDisponentAbteilung = true;
					  } catch (Exception tryEx2) {
					  	;
					  }
					  bHft_startsearch = true;
					}

					List<Integer> tableRecordNo = new ArrayList<Integer>();
					List<List<SimAbasTransferVariable>> tableObjectVariables = new ArrayList<List<SimAbasTransferVariable>>();
					int counter = 1;
		
					for (AbSimAuDaten auDaten:auDatenMap.keySet()) { 
						String simrefid					= auDaten.getId();
						long simrefauende    		= auDaten.getAuEnde();
						long simrefmaxende   		= auDaten.getSimRefEnde();
					  int simprio = auDaten.getSimprio();

						List<SimAbasTransferVariable> tableObjectVariable = new ArrayList<SimAbasTransferVariable>();
						
						tableObjectVariable.add(new SimAbasTransferVariable("ytpid", pid));
						tableObjectVariable.add(new SimAbasTransferVariable("yfv", simrefid));
						long simrefauende_fl = simrefauende;
						long simrefauanfang_fl = auDaten.getAuStart();

						if (simrefauanfang_fl > 0) {
							tableObjectVariable.add(new SimAbasTransferVariable("ystart", dateFormatLong.format(simrefauanfang_fl)));
						}
						if (simrefauende_fl > 0) {
							tableObjectVariable.add(new SimAbasTransferVariable("yende", dateFormatLong.format(simrefauende_fl)));
						}
						if (simrefmaxende > 0) {
							tableObjectVariable.add(new SimAbasTransferVariable("ylterm", dateFormatLong.format(simrefmaxende)));
						}
						tableObjectVariable.add(new SimAbasTransferVariable("yprio", Integer.valueOf(simprio)));
						String writeCustomAufFieldsModellFvTermine = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLFVTERMINE");
						if (writeCustomAufFieldsModellFvTermine!=null && !writeCustomAufFieldsModellFvTermine.trim().equals("")) {
							// The setting has the form field#dateformat. The part after # is
							// optional and makes the free text be reparsed as a date.
							String isYpfreifield = writeCustomAufFieldsModellFvTermine.split("#")[0];
							
							String varValue = auDaten.getFreitext();
							// Wenn nach # ein Datumsformat angegeben ist, den Freitext als Datum interpretieren
							// und im langen Datumsformat nach Abas schreiben
							if (!varValue.equals("") && writeCustomAufFieldsModellFvTermine.split("#").length>1) {
								String dateFormatString = writeCustomAufFieldsModellFvTermine.split("#")[1];
								Date freitextDate = new SimpleDateFormat(dateFormatString).parse(varValue);
								varValue = dateFormatLong.format(freitextDate);
							}
							tableObjectVariable.add(new SimAbasTransferVariable("yfield", varValue));
						}
						tableObjectVariables.add(tableObjectVariable);
						
						tableRecordNo.add(Integer.valueOf(counter));
						counter++;
					}
					
					if (!abortSavingObjects) {
						try {
							session.writeToAbasTableFull (vartab, recordId, tableRecordNo, true, tableObjectVariables, null, true);
							// Only rows beyond the count of already saved orders are counted as
							// successes, so saved ones are not counted twice.
							for (int i = 1; i<counter; i++) {
								if (i > savedFvAuDaten.size()) {
									progressProvider.incrSuccess();
								}
							}
						} catch (Exception res) {
							res.printStackTrace();
						}
					}
				}
			} catch (Exception res) {
			  JOptionPane.showMessageDialog(null, res.getMessage(), "create/copy simulation model zdb", JOptionPane.ERROR_MESSAGE);
				res.printStackTrace();
			}
				
	  	// When the model is missing, one summary error is reported, followed by one error for each
	  	// order so the progress totals still add up.
	  	if (recordId.equals("") && !abortSavingObjects) {
	      progressProvider.incrError("talrarel Modell " + modellPid + " in vartab " + vartab + " not found.", false, "");
	      for (String auId:auDatenIds) {
        	progressProvider.incrError("", true, "");
        }
	  	}
	  	
			// Bei den übrigen HFT-Modellen (ggf. mit gleichem Disponenten und gleicher Abteilung) das HFT-Kennzeichen zurücksetzen
	  	if (bHft_startsearch && !abortSavingObjects) {
		  	try {
					String searchQuery = "ypid<>" + pid + ";yhftpl=1";
					if (bReadDisponentAbteilung) {
						// "(0,0,0)" stands for no reference and is replaced by the query form for
						// an empty field.
						if (disponentId.equals("(0,0,0)")) {
							disponentId = "=`";
						}
						if (abteilungId.equals("(0,0,0)")) {
							abteilungId = "=`";
						}
						searchQuery = searchQuery + ";ydisponent=" + disponentId + ";ypabtlg=" + abteilungId;
					}
					
					List<String>valuesToRetrieve = Arrays.asList(new String[] {"id"});
					List<List<String>> searchResult = session.readFromAbasQuery (vartab, searchQuery, valuesToRetrieve, null);

					for (List<String> rowVar:searchResult) {
						String hftRecordId = rowVar.get(0);
			  		session.writeToAbasHead(vartab, hftRecordId, "yhftpl", Boolean.valueOf(false));
					}
		  	} catch (Exception beforeEx) {
		  		;
		  	}
	  	}
		} catch (Exception res) {
			res.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas updateModellFvTermine ", res);
		}
		return (new SimModellObjectHeadData(recordId, such, dateInLong, ybzeich, ysadid));
	}
	
	/**
	 * Returns the single disponent id shared by all FV and BA orders. If they differ, or there are
	 * no such orders, it returns "(0,0,0)". A missing disponent counts as its own value "(0,0,0)".
	 */
	private String getDisponent(Set<AbSimAuDaten> keySet) {
		List<String>disponentIds = new ArrayList<String>();
		for (AbSimAuDaten auDaten:keySet) {
			if (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) {
				String disponentId = "(0,0,0)";
				if (auDaten.getDisponent()!=null) {
					disponentId = auDaten.getDisponent().getId();
				}
				if (!disponentIds.contains(disponentId)) {
					disponentIds.add(disponentId);
				}
			}
		}
		if (disponentIds.size()==1) {
			return disponentIds.get(0);
		} else {
		  return "(0,0,0)";
		}
	}

	/**
	 * Works the same way as getDisponent, but for the Abteilung.
	 */
	private String getAbteilung(Set<AbSimAuDaten> keySet) {
		List<String>abteilungIds = new ArrayList<String>();
		for (AbSimAuDaten auDaten:keySet) {
			if (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) {
				String abteilungId = "(0,0,0)";
				if (auDaten.getAbteilung()!=null) {
					abteilungId = auDaten.getAbteilung().getId();
				}
				if (!abteilungIds.contains(abteilungId)) {
					abteilungIds.add(abteilungId);
				}
			}
		}
		if (abteilungIds.size()==1) {
			return abteilungIds.get(0);
		} else {
		  return "(0,0,0)";
		}
	}

  /**
   * Returns the end date of the HFT validity period, never earlier than dateInLong. An empty
   * value, ".", or unparsable text all give dateInLong. A plain integer adds whole days, for
   * example "3" gives dateInLong + 3 * 86,400,000 ms. A value with "." or "," adds fractional
   * days, for example "1,5" becomes 1.5 days = 129,600,000 ms. A leading "+" is stripped first,
   * and "-5" would fall before dateInLong and is raised back to it.
   */
  private long getHftGltBis(long dateInLong, String hftGltBis) {
		// Gültig-bis-Datum des HFT-Modells bestimmen
		long abasTime = SimDate.getTimestamp(hftGltBis);
		int dFree;

		// Wenn Stunden/Minuten/Sekunden angegeben worden sind, dann ist der Unixzeitstempel nicht 0
		if (abasTime==0) {
			if (hftGltBis==null || hftGltBis.equals("")) {
				// Keine Stunden oder kein Text in abas vorgegeben 
				abasTime = dateInLong;
			} else if (hftGltBis.equals(".")) {
				// Nur ein Punkt in abas als Zeitangabe vorgegeben
				abasTime = dateInLong;
			} else if (hftGltBis.startsWith("+") || hftGltBis.startsWith("-") || Character.isDigit(hftGltBis.charAt(0))) {
				// in abas als Zeitangabe Tage vorgegeben
				if (hftGltBis.startsWith("+")) {
					hftGltBis = hftGltBis.substring(1);
				}
				String hftGltBisTmp = hftGltBis.replaceAll(",", ".");
				if (hftGltBisTmp.contains(".")) {
					try {
						// The float arithmetic loses precision for large day counts. Whole days go
						// through the long branch below, which multiplies with 24L so the product
						// cannot overflow int.
						abasTime = (long) (dateInLong + 24 * 60 * 60 * 1000F * Float.parseFloat(hftGltBisTmp));
					} catch (Exception e) {
						// Fehler beim Lesen der Zahl
						abasTime = dateInLong;
					}
				} else {
					try {
						dFree = Integer.parseInt(hftGltBisTmp);
						abasTime = dateInLong + 24L * 60 * 60 * 1000 * dFree;
					} catch (Exception e) {
						// Fehler beim Lesen der Zahl
						abasTime = dateInLong;
					}
				}
			} else {
				// Keine gültige Zeitangabe in abas vorgegeben
				abasTime = dateInLong;
	  	}
	  }
		// Clamp so the HFT period never ends before it starts, including for negative day offsets.
		if (abasTime < dateInLong) abasTime = dateInLong;
		return abasTime;
	}

}
