package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatasourceConnector_abasEDP implements EDPMessageListener{
	private SimpleDateFormat formatDateAndTime = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	private String actError = "";
	private DatasourceConnector_abas connector = null;
	private boolean abortSavingObjects = false;

	class SimModellLine{
		private AbSimAgDaten ag = null;
		private int rsIdx = 0;
		private int childIdx = 0;

		public SimModellLine(AbSimAgDaten newAg, int newRSIdx, int newChildIdx){
			this.ag = newAg;
			this.rsIdx = newRSIdx;
			this.childIdx = newChildIdx;
		}
	}

	class SimModellObjectHeadData{
		private String id;
		private String such;
		private long date;
		private String ybzeich;
		private String ysadid;


		public SimModellObjectHeadData(String newId, String newSuch, long newDate, String newYbzeich, String newYsadid){
			this.id =newId;
			this.such = newSuch;
			this.date = newDate;
			this.ybzeich = newYbzeich;
			this.ysadid = newYsadid;
		}

		public String getId(){
			return id;
		}

		public String getSuch(){
			return such;
		}

		public long getDate(){
			return date;
		}

		public String getYbzeich(){
			return ybzeich;
		}

		public String getYsadid(){
			return ysadid;
		}

		
	}

	private void updateNewModellFvTermine(String pid, String pidObjKind,  Map<AbSimAuDaten, List<AbSimAgDaten>> auAgMap, DatasourceProgressProvider progressProvider, SimModellObjectHeadData nodeStruct){

		String objectId = nodeStruct.getId();
		// An empty model id means nothing can be written, so every operation is reported as an
		// error and the method returns before any session access.
		if(objectId.equals("")){
			Iterator<AbSimAuDaten> auAgMapIter = auAgMap.keySet().iterator();
			while(auAgMapIter.hasNext()){
				AbSimAuDaten refAu = auAgMapIter.next();
				for(AbSimAgDaten ag : auAgMap.get(refAu)){
					progressProvider.incrError(ag.getId() + " not written back into talrarel model database", true, ag.getId());
				}
			}
			return;
		}
		EDPEditor editor = null;
		// klaeren der noetigen Informationen
		List<String> writtenAgIds = new ArrayList<>();
		List<String> writtenAuIds = new ArrayList<>();

		List<String> auIds = new ArrayList<>();
		List<String> agIds = new ArrayList<>();
		Iterator<AbSimAuDaten> iterAu = auAgMap.keySet().iterator();
		while(iterAu.hasNext()){
			AbSimAuDaten refAu = iterAu.next();
			auIds.add(refAu.getId());
			List<AbSimAgDaten> refAgList = auAgMap.get(refAu);
			for(AbSimAgDaten ag : refAgList){
				agIds.add(ag.getId());
			}
		}
		try{
			editor = this.getSession().createEditor();
			try{
				// Clearing ydimportende and stamping ydimportstart marks the import as running.
				// ydimportende is only set again at the end when the run was not aborted.
				editor.beginEdit(objectId);
				editor.setFieldVal("ydimportende", "");
				editor.setFieldVal("ydimportstart", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", System.currentTimeMillis()));
				editor.endEditSave();
			}catch(Exception readIdsExp){
				readIdsExp.printStackTrace();
			}finally{
				try{
					if(editor != null){
						if(editor.isActive()){
							editor.endEditCancel();
						}
					}
				}catch(Exception closeExp){

				}
			}
			EDPQuery query = this.getSession().createQuery();
			// A size of 0 is passed for both the data set and the result set before the query
			// runs.
			query.setDataSetSize(0);
			query.setMaxResultsetSize(0);
			// query oeffnen und alle fv-Termine des Modells holen
			String termineDb = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB");
			String termineGroup = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP");
			try{
				query.startQuery(termineDb + ":" + termineGroup, "", "ytmodell=" + objectId, false, "id,ytfv");
				while(query.getNextRecord()){
					if(this.abortSavingObjects){
						break;
					}
					// The field list "id,ytfv" makes field 1 the record id and field 2 the order
					// id. Records for orders not in auAgMap are skipped.
					String auId = query.getField(2).trim();
					String objectIdTermin = query.getField(1).trim();
					if(!auIds.contains(auId)){
						continue;
					}
					this.actError = "";
					AbSimAuDaten refAu = (AbSimAuDaten)AbSimAuDaten.getCache().get(auId);
					List<AbSimAgDaten> refAgList = auAgMap.get(refAu);
					try{
						editor.beginEdit(objectIdTermin);
					}catch(Exception dsBlockedExp){
						dsBlockedExp.printStackTrace();
						progressProvider.incrError(refAu.getId() + " " + this.getLastLogMessageText() + " " + dsBlockedExp.getMessage(), true, refAu.getId());
						writtenAuIds.add(refAu.getId());

						try{
							if(editor != null){
								if(editor.isActive()){
									editor.endEditCancel();
								}
							}
						}catch(Exception closeExp){

						}

						for(AbSimAgDaten childAg : refAgList){
							String agId = childAg.getId();
							if(agId.contains(",4,0)")){
								progressProvider.incrSuccess();
							}
							writtenAgIds.add(agId);

						}
						continue;
					}
					// lesen der au_start und au_end_not_stopped
					long startZielMillis = refAu.getAuStart();
					long endZielMillis = refAu.getAuEndeNotStopped();
					long endLTMillis = refAu.getSimRefEnde();
					Date startDate = new Date(startZielMillis);
					Date endDate = new Date(endZielMillis);
					Date endDateLT = new Date(endLTMillis);
					int prioAu = refAu.getSimprio();
					try{
						// Non-positive millisecond values are treated as unset. Start and end are
						// then written as empty, while ydlterm is left untouched.
						if(startZielMillis > 0){
							editor.setFieldVal("ydstart", this.formatDateAndTime.format(startDate));
						}else{
							editor.setFieldVal("ydstart", "");
						}
						if(endZielMillis > 0){
							editor.setFieldVal("ydende", this.formatDateAndTime.format(endDate));
						}else{
							editor.setFieldVal("ydende", "");
						}
						if(endLTMillis > 0){
							editor.setFieldVal("ydlterm", this.formatDateAndTime.format(endDateLT));
						}
						editor.setFieldVal("yiprio", String.valueOf(prioAu));
						// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE
						String terminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
						if(terminFeldOrtText != null){
							if(!terminFeldOrtText.trim().equals("")){
								// The setting has the form field name, optionally followed by "#"
								// and a date pattern. With a pattern, the free text is parsed with
								// it and rewritten in dd.MM.yyyy HH:mm. A parse failure ends up in
								// the surrounding catch.
								String auFeldName = terminFeldOrtText.split("#")[0];
								String auInhaltText = refAu.getFreitext();
								if(!auInhaltText.equals("")){
									// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
									if(terminFeldOrtText.split("#").length > 1){
										String auDateTextFormat = terminFeldOrtText.split("#")[1];
										Date auInhaltDate = (new SimpleDateFormat(auDateTextFormat)).parse(auInhaltText);
										auInhaltText = this.formatDateAndTime.format(auInhaltDate);									
									}
								}
								editor.setFieldVal(auFeldName, auInhaltText);
							}
						}
					}catch(Exception auBearbeitunsExp){
						auBearbeitunsExp.printStackTrace();
						progressProvider.incrError(refAu.getId() + " " + this.getLastLogMessageText() + " " + auBearbeitunsExp.getMessage(), true, refAu.getId());
						// After a field error the record is saved with whatever was already set
						// and reopened, so the row updates below still run on an active edit.
						try{
							if(editor != null){
								if(editor.isActive()){
									editor.endEditSave();
									editor.beginEdit(objectIdTermin);
								}
							}
						}catch(Exception closeExp){

						}
					}
					// abfragen der zu diesem fv-Termin gehoerenden Zuordnungen
					Map<String, Integer> auResUsages = new HashMap<>();
					int resUsageCount = 0;
					List<String> refAgIds = new ArrayList<>();
					List<String> fvResIds = new ArrayList<>();
					List<Integer> rowsToDeleteAfterLoop = new ArrayList<>();
					for(AbSimAgDaten childAg : refAgList){
						refAgIds.add(childAg.getId());
					}
					// Editor rows are 1-based. A yresid that appears again in a later row counts
					// as its next usage. resUsageCount is 0 for the first row with that id, 1 for
					// the second, and so on, and it picks the resource at that position.
					for(int rowIdx = 1; rowIdx <= editor.getRowCount(); rowIdx++){
						String actRowIdent = editor.getFieldVal(rowIdx, "yresid");
						if(!refAgIds.contains(actRowIdent)){
							continue;
						}
						boolean isNewResUsage = false;
						if(fvResIds.contains(actRowIdent)){
							resUsageCount = auResUsages.get(actRowIdent);
							resUsageCount = resUsageCount +1;
						}else{
							resUsageCount = 0;
							fvResIds.add(actRowIdent);
							isNewResUsage = true;
						}
						auResUsages.put(actRowIdent, resUsageCount);

						// suchen, welche agId dann dazu in frage kommen muesste
						AbSimAgDaten actAg = (AbSimAgDaten)AbSimAgDaten.getCache().get(actRowIdent);
						List rsAgList = actAg.getRessList();
						String actRsId = "";
						// When the usage index runs past the operation's own resources, the row is
						// mapped to a split child line instead. If no such line exists, the row is
						// marked for deletion rather than updated.
						if(rsAgList.size() <= resUsageCount){
							SimModellLine newSimLine = this.getSimModellLine(actRowIdent, refAgIds, resUsageCount);
							if(newSimLine == null){
								rowsToDeleteAfterLoop.add(rowIdx);
								continue;
							}
							actRowIdent = newSimLine.ag.getId();
							try{
								actRsId = ((AbSimRSDaten)newSimLine.ag.getRessList().get(newSimLine.rsIdx)).getId();
							}catch(Exception noRsExp){

							}

							startDate = new Date(newSimLine.ag.getGesamtStart());
							endDate = new Date(newSimLine.ag.getGesamtEndeOhneTL());
							if(!fvResIds.contains(actRowIdent)){
								fvResIds.add(actRowIdent);
								isNewResUsage = true;
							}
							if(!writtenAgIds.contains(actRowIdent)){
                            	writtenAgIds.add(actRowIdent);
                            }
						}else{
							AbSimRSDaten actRs = (AbSimRSDaten)rsAgList.get(resUsageCount);
							actRsId = actRs.getId();
							startDate = new Date(actAg.getGesamtStart());
							endDate = new Date(actAg.getGesamtEndeOhneTL());
						}
						try{
							editor.setFieldVal(rowIdx, "ystart", this.formatDateAndTime.format(startDate));
							editor.setFieldVal(rowIdx, "yende", this.formatDateAndTime.format(endDate));
							// The resource is only overwritten for rows served from the
							// operation's own resource list; rows mapped to split children keep
							// their existing yressource.
							if(rsAgList.size() > resUsageCount){
								if(!actRsId.equals("")){
									editor.setFieldVal(rowIdx, "yressource", actRsId);
								}
							}
							// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE
							String agTerminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
							if(agTerminFeldOrtText != null){
								if(!agTerminFeldOrtText.trim().equals("")){
									String agFeldName = agTerminFeldOrtText.split("#")[0];
									String agInhaltText = actAg.getFreitext();
									if(!agInhaltText.equals("")){
										// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
										if(agTerminFeldOrtText.split("#").length > 1){
											String agDateTextFormat = agTerminFeldOrtText.split("#")[1];
											Date agInhaltDate = (new SimpleDateFormat(agDateTextFormat)).parse(agInhaltText);
											agInhaltText = this.formatDateAndTime.format(agInhaltDate);
										}
									}
									editor.setFieldVal(rowIdx, agFeldName, agInhaltText);
								}
							}
							// Success is counted only on the first occurrence of a yresid, so
							// repeated rows for the same operation do not count twice.
							if(isNewResUsage){
								progressProvider.incrSuccess();
							}
						}catch(Exception agBearbeitunsExp){
							progressProvider.incrError(actAg.getId() + " " + this.getLastLogMessageText() + " " + agBearbeitunsExp.getMessage(), true, actAg.getId());
							// The same save-and-reopen as above keeps the editor active for the
							// remaining rows after one row fails.
							try{
								if(editor != null){
									if(editor.isActive()){
										editor.endEditSave();
										editor.beginEdit(objectIdTermin);
									}
								}
							}catch(Exception closeExp){

							}
						}

					}
					if(editor != null){
						if(editor.isActive()){
							// Rows are deleted from the highest index down, so that removing a row
							// does not shift the indices of rows still waiting to be deleted.
							Collections.sort(rowsToDeleteAfterLoop);
							Collections.reverse(rowsToDeleteAfterLoop);
							for(Integer actRow:rowsToDeleteAfterLoop){
								editor.deleteRow(actRow);
							}
						}
					}
					// nach dem Ende des auResUsageLesens: nachschauen, welche refAgs noch gar nicht aufgetaucht sind
					for(String refAgId : refAgIds){
						if(!fvResIds.contains(refAgId)){

						}
					}
					editor.endEditSave();
					writtenAuIds.add(auId);
					if(!this.actError.equals("")){
						progressProvider.incrWarning(auId + " " + this.actError, true, auId);								
					}
				}

				// Schreiben eines moeglicherweise partiellen import
				List<AbSimAuDaten> auProcessIds = new ArrayList<>();
				Iterator<AbSimAuDaten> refAuIds = auAgMap.keySet().iterator();
				while(refAuIds.hasNext()){
					AbSimAuDaten refAu = refAuIds.next();
					if(!writtenAuIds.contains(refAu.getId())){
						auProcessIds.add(refAu);
					}
				}
				// The sequential path stops at the next order once abortSavingObjects is set;
				// orders already saved stay saved.
				if(auProcessIds.size() < 500){
					Iterator<AbSimAuDaten> iterAuProcessIds = auProcessIds.iterator();
					while(iterAuProcessIds.hasNext()){
						AbSimAuDaten refAu = iterAuProcessIds.next();
						if(this.abortSavingObjects){
							break;
						}
						try{
							this.actError = "";
							editor.beginEditNew(termineDb,termineGroup);
							// lesen der au_start und au_end_not_stopped
							long startZielMillis = refAu.getAuStart();
							long endZielMillis = refAu.getAuEndeNotStopped();
							long endLTMillis = refAu.getSimRefEnde();
							Date startDate = new Date(startZielMillis);
							Date endDate = new Date(endZielMillis);
							Date endDateLT = new Date(endLTMillis);
							int prioAu = refAu.getSimprio();
							editor.setFieldVal("such", nodeStruct.getSuch());
							editor.setFieldVal("ytmodell", objectId);
							editor.setFieldVal("ytfv", refAu.getId());
							// The date is written as yyyy, mm and dd concatenated, and the time as
							// hours:minutes, all taken from the node's date.
							editor.setFieldVal("yerfdat", SimDate.getYyyy(nodeStruct.getDate()) + SimDate.getMm(nodeStruct.getDate()) + SimDate.getDd(nodeStruct.getDate()));
							editor.setFieldVal("ybzeich", nodeStruct.getYbzeich());
							editor.setFieldVal("yzeit", SimDate.getHours(nodeStruct.getDate()) + ":" + SimDate.getMinutes(nodeStruct.getDate()));
							editor.setFieldVal("ypid", pid);
							editor.setFieldVal("ysad", nodeStruct.getYsadid());
							editor.setFieldVal("ysimu", "FP");
							if(SimBasic.getActualDataset("V") != null){
								String parentPath = (new File(SimBasic.getActualDataset("V").getPfad())).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
								String termPathFile = parentPath + "termin.dat." + pid;
								editor.setFieldVal("name", termPathFile);
								editor.setFieldVal("sucherw", termPathFile);
							}
							if(startZielMillis > 0){
								editor.setFieldVal("ydstart", this.formatDateAndTime.format(startDate));
							}else{
								editor.setFieldVal("ydstart", "");							
							}
							if(endZielMillis > 0){
								editor.setFieldVal("ydende", this.formatDateAndTime.format(endDate));
							}else{
								editor.setFieldVal("ydende", "");
							}
							if(endLTMillis > 0){
								editor.setFieldVal("ydlterm", this.formatDateAndTime.format(endDateLT));
							}
							editor.setFieldVal("yiprio", String.valueOf(prioAu));
							// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE
							String terminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
							if(terminFeldOrtText != null){
								if(!terminFeldOrtText.trim().equals("")){
									String auFeldName = terminFeldOrtText.split("#")[0];
									String auInhaltText = refAu.getFreitext();
									if(!auInhaltText.equals("")){
										// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
										if(terminFeldOrtText.split("#").length > 1){
											String auDateTextFormat = terminFeldOrtText.split("#")[1];
											Date auInhaltDate = (new SimpleDateFormat(auDateTextFormat)).parse(auInhaltText);
											auInhaltText = this.formatDateAndTime.format(auInhaltDate);
										}
									}
									editor.setFieldVal(auFeldName, auInhaltText);
								}
							}
							int actTerminAgRow = 0;
							// fuer jede zum fv gehoerende Ag
							List<String> refAgIds = new ArrayList<>();
							for(AbSimAgDaten ag : auAgMap.get(refAu)){
								refAgIds.add(ag.getId());
							}
							for(AbSimAgDaten refAg : auAgMap.get(refAu)){
								int splitContName = 0;
								SimModellLine nextSimLine = null;
								while(true){
									// The splitContName counter keeps rising until
									// getNextSimModellLine returns null, so each split child or
									// resource slot of refAg gets its own inserted row.
									nextSimLine = this.getNextSimModellLine(refAg.getId(), refAgIds, splitContName);
									splitContName = splitContName + 1;
									if(nextSimLine != null){
										String actRowIdent = nextSimLine.ag.getId();
										// lesen derjenigen ressource, mit der die ag verbunden ist
										String actRsId = "";
										try{
											actRsId = ((AbSimRSDaten)nextSimLine.ag.getRessList().get(nextSimLine.rsIdx)).getId();
										}catch(Exception noRsExp){

										}

										startDate = new Date(nextSimLine.ag.getGesamtStart());
										endDate = new Date(nextSimLine.ag.getGesamtEndeOhneTL());
										// Aufnehmen in die idliste der tatsaechlich geschriebenen Ags
										if(!writtenAgIds.contains(actRowIdent)){
	                                    	writtenAgIds.add(actRowIdent);
	                                    }
										actTerminAgRow = actTerminAgRow + 1;
										editor.insertRow(actTerminAgRow);
										editor.setFieldVal(actTerminAgRow, "ytpid", pid);
										editor.setFieldVal(actTerminAgRow, "yfv", refAu.getId());
										// The original id is preferred for yresid when one is set,
										// so the row keys match the ids read back in the update
										// loop.
										if(refAg.getIdOrig().equals("")){
											editor.setFieldVal(actTerminAgRow, "yresid", refAg.getId());
										}else{
											editor.setFieldVal(actTerminAgRow, "yresid", refAg.getIdOrig());
										}
										if(!actRsId.equals("")){
											editor.setFieldVal(actTerminAgRow, "yressource", actRsId);
										}
										editor.setFieldVal(actTerminAgRow, "ystart", this.formatDateAndTime.format(startDate));
										editor.setFieldVal(actTerminAgRow, "yende", this.formatDateAndTime.format(endDate));
										if(!refAg.getIdArbeitsschein().equals("")){
											editor.setFieldVal(actTerminAgRow, "yasid", refAg.getIdArbeitsschein());
										}
										editor.setFieldVal(actTerminAgRow, "ylfdnr", String.valueOf(nextSimLine.childIdx));
										editor.setFieldVal(actTerminAgRow, "ysplitmge", String.valueOf(refAg.getOffeneMenge()));
										editor.setFieldVal(actTerminAgRow, "ymge", "1");

										// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE
										String agTerminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
										if(agTerminFeldOrtText != null){
											if(!agTerminFeldOrtText.trim().equals("")){
												String agFeldName = agTerminFeldOrtText.split("#")[0];
												String agInhaltText = refAg.getFreitext();
												if(!agInhaltText.equals("")){
													// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
													if(agTerminFeldOrtText.split("#").length > 1){
														String agDateTextFormat = agTerminFeldOrtText.split("#")[1];
														Date agInhaltDate = (new SimpleDateFormat(agDateTextFormat)).parse(agInhaltText);
														agInhaltText = this.formatDateAndTime.format(agInhaltDate);
													}
												}
												editor.setFieldVal(actTerminAgRow, agFeldName, agInhaltText);
											}
										}
									}else{
										break;
									}

								}
							}
							editor.endEditSave();
							// hochzaehlen der erfolgreichen ags
							for(AbSimAgDaten childAg : auAgMap.get(refAu)){
								 progressProvider.incrSuccess();
							}
							// fehlervermerke an den Ags
							if(!this.actError.equals("")){
								for(AbSimAgDaten childAg : auAgMap.get(refAu)){
									progressProvider.incrWarning(childAg.getId() + " " + this.actError, true, childAg.getId());
								}
							}
						}catch(Exception auExportExp){
							progressProvider.incrError(refAu.getId() + " " + this.getLastLogMessageText() + " " + auExportExp.getMessage(), true, refAu.getId());
						}
					}
				}else{
					if(!this.abortSavingObjects){
						// initialisieren und starten des Threadpools
						DataSourceConnectorModelThreadPool_abas saveModelThreadPool = new DataSourceConnectorModelThreadPool_abas(this.connector, progressProvider,this.getSession(),termineDb,termineGroup,auAgMap,auProcessIds,nodeStruct,objectId,pid);
						saveModelThreadPool.start();
						while(!saveModelThreadPool.isFinished()){
							try{
								Thread.sleep(500);
							}catch(Exception threadSleepExp){
								SimLoggingManager.logInfo("Error in ThreadPool: " + threadSleepExp.getMessage(), 0);
							}
						}
					}
				}
			
				// The end stamp is skipped after an abort, so an interrupted import keeps an empty
				// ydimportende.
				if(!this.abortSavingObjects){
					try{
						editor.beginEdit(objectId);
						editor.setFieldVal("ydimportende", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", System.currentTimeMillis()));
						editor.endEditSave();
					}catch(Exception schreibeImportEndeExp){
						schreibeImportEndeExp.printStackTrace();
					}
				}
			}catch(Exception termineLesenExp){
				SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ",termineLesenExp);
				termineLesenExp.printStackTrace();
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ",e);
		}finally{
			// Any edit still open after an exception is cancelled, so no record stays locked by
			// this editor.
			try{
				if(editor != null){
					if(editor.isActive()){
						editor.endEditCancel();
					}
				}
			}catch(Exception closeExp){

			}
		}
	}

	

	/**
	 * Maps a parent operation id and a running index onto one concrete line. Children are walked
	 * in list order, and only those listed in refAgIds count; each contributes as many slots as it
	 * has resources. Example: children A with 2 resources and B with 3, childIdx 3. A is skipped
	 * and leaves 1, so the result is B with rsIdx 1 and childIdx 1. The returned childIdx field
	 * holds the child position, not the input index. If children exist and childIdx is 0, the loop
	 * never runs and null is returned. Null also comes back once the children are exhausted.
	 */
	private SimModellLine getNextSimModellLine(String refAgId, List<String> refAgIds , int childIdx){
		SimModellLine result = null;
		List<AbSimAgDaten> refChildAgList = (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(refAgId);
		if(refChildAgList != null){
			int refIdx = 0;
			// wenn childId > 0 ueber alle Children, die zu agen der agIds-Liste gehoeren, und deren Anzahl ressourcen zaehlen
			while(childIdx > 0){
				if(refAgIds.contains(refChildAgList.get(refIdx).getId())){
					if(childIdx < refChildAgList.get(refIdx).getRessList().size()){
						return new SimModellLine(refChildAgList.get(refIdx), childIdx, refIdx);
					}else{
						childIdx = childIdx - refChildAgList.get(refIdx).getRessList().size();
						refIdx ++;
						if(refChildAgList.size() <= refIdx){
							return result;
						}else{
							if(childIdx == 0){
								return new SimModellLine(refChildAgList.get(refIdx), childIdx, refIdx);
							}else{
								continue;
							}
						}
					}
				}else{
					refIdx ++;
					if(refChildAgList.size() <= refIdx){
						return result;
					}else{
						continue;
					}
				}
			}
		}else{
			// kein Children fuer diese agId vorhanden, daher das obere Element returnen
			AbSimAgDaten refAg = (AbSimAgDaten)AbSimAgDaten.getCache().get(refAgId);
			if(childIdx < refAg.getRessList().size()){
                result = new SimModellLine(refAg,childIdx,1);
            }
			return result;
		}
		return result;
	}



}
