package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatasourceConnector_abasEDP implements EDPMessageListener {

	/**
	 * SimpleDateFormat is not thread-safe. This shared instance must only be used by one thread at
	 * a time.
	 */
	private SimpleDateFormat formatDateAndTime = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	/**
	 * When set, the row loops stop, the open edit is cancelled instead of saved, and the Hft
	 * cleanup is skipped.
	 */
	private boolean abortSavingObjects = false; // Wenn gesetzt, dann werden Ergebnisse nicht in Datenbank gespeichert!
	
	/**
	 * Datensatzbeschreibung für Modell-Zeile
	 *
	 */
	class SimModellLine {
		private AbSimAgDaten ag = null;
		private int rsIdx = 0;
		private int childIdx = 0;
		
		public SimModellLine(AbSimAgDaten ag, int rsIdx, int childIdx) {
			this.ag = ag;
			this.rsIdx = rsIdx;
			this.childIdx = childIdx;
		}
	}
	
	/**
	 * Modell-Daten auf abas DB arbeiten
	 * 
	 * @param newModellId neue Modell ID
	 * @param oldModellId bisherige Modell ID
	 * @param agList Arbeitsgänge
	 * @param progressProvider Fortschrittsanzeige
	 * @param withAutoHftEintrag Hft-Eintrag automatisch setzen
	 * @return immer 0
	 */
	private int updateModell(String newModellId, String oldModellId, List<AbSimAgDaten> agList, DatasourceProgressProvider progressProvider, final boolean withAutoHftEintrag) {
		int rc = 0;
		EDPEditor ed = null;
		
		// String-Liste mit den Aufträgen Ids
		List<String> agIds = new ArrayList<String>();
		List<String> idsFound = new ArrayList<String>(); // Liste mit den Ids gefundener Datensätze (In beiden DBs)
		for (AbSimAgDaten i : agList) {
			agIds.add(i.getId());
		}
		// Richtige Ressource aus Ressourcepool für Modell bestimmen
		Map<String, Integer> splitIdsCount = new HashMap<String, Integer>(); // Zählt für z. B. '150101-10' wie viele Varianten schon gefunden wurden ('10-1', '10-3', ..)
		
		try {
			// Editor erzeugen
			ed = this.getSession().createEditor();
			EDPQuery q = this.getSession().createQuery();
			q.setDataSetSize(0); // all fields
			q.setMaxResultsetSize(0); // unlimited
			
			final String db = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB");
			final String grp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
			
			boolean log1FirstRecordNotFound = true,
					hftUpdate = false;
			String firstZn = "";
			long aktuellMillis = 0L;
			
			// Liste mit "Zeilen" die im Anschluss in der DB gelöscht werden müssen
			//   - Zeile hat in Modell-Spalte die Ressource um die es geht
			List<Integer> deleteLines = new ArrayList<Integer>();
			
			// ********************************************
			// Modell-Kopfdaten importieren
			// ********************************************
			try {
				q.startQuery(
						db + ":" + grp, 
						"", 
						"ypid=" + oldModellId, 
						true, 
						"id, zn, yresid"); // select field names
				try {
					while (q.getNextRecord()) {
						if (abortSavingObjects) break;
						// Only the first returned row opens the editor, on that row's number. All
						// later rows are written into that same edit through setFieldVal(zn, ...).
						if (log1FirstRecordNotFound) {
							firstZn = q.getField(1).trim(); // ZN Eintrag der ersten Zeile der Modell ID
							aktuellMillis = System.currentTimeMillis();
							
							// With equal ids the existing model is edited in place. Otherwise a
							// new copy is made, and the header fields that the copy may not carry
							// over are set again.
							if (oldModellId.equals(newModellId)) {
								// Modell ID nicht ändern
								ed.beginEdit(firstZn);								
							}
							else {
								// Modell ID ändern
								ed.beginEditNewCopy(firstZn);	
								// Folgende Felder auf dem Editor füllen, da diese nicht in allen Fällen mit kopiert werden:
								// [ypid, yerfdat, yzeit, ysimu]
								ed.setFieldVal("ypid", newModellId);
								// yerfdat is built as yyyy followed by MM and dd, and yzeit as
								// hours:minutes, both from one timestamp so date and time match.
								ed.setFieldVal("yerfdat", SimDate.getYyyy(aktuellMillis) + SimDate.getMm(aktuellMillis) + SimDate.getDd(aktuellMillis));
								ed.setFieldVal("yzeit", SimDate.getHours(aktuellMillis) + ":" + SimDate.getMinutes(aktuellMillis));
								ed.setFieldVal("ysimu", "FP");	// Modell Anlage.				
							}
							
							// Daten für automatische Hft-Eintragung bereitstellen
							if ( withAutoHftEintrag && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1") ) {
								ed.setFieldVal("yhftpl", "1");
								// Hintergrund für HFT-Eintrag von = Tag Modellerzeugung
								ed.setFieldVal("yhftplvon", SimDate.getYyyy(aktuellMillis) + SimDate.getMm(aktuellMillis) + SimDate.getDd(aktuellMillis));
								// Hintergrund für HFT-Eintrag bis = je nach Einstellung
								final long gltBis = getHftGltBis(aktuellMillis, AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS"));
								ed.setFieldVal("yhftplbis", SimDate.getYyyy(gltBis) + SimDate.getMm(gltBis) + SimDate.getDd(gltBis));																
								hftUpdate = true;
							}
							else {
								hftUpdate = false;
							}
							log1FirstRecordNotFound = false;
						}
						
						final String qYTPID = q.getField(3).trim();
						if (agIds.contains(qYTPID)) {
							// Zaehle noch vorhandene Modell-Zeilen für diesen Arbeitsgang
							boolean firstIdFound = false;
							int idx = 0;
							// idsFound and splitIdsCount stay in step. An id is in idsFound
							// exactly when it has a count, so the unboxing get here cannot see
							// null for ids added at line 143.
							if (idsFound.contains(qYTPID)) {
								idx = splitIdsCount.get(qYTPID);
								idx++;
							}
							else {
								idsFound.add(qYTPID);
								firstIdFound = true;
								idx = 0;
							}
							splitIdsCount.put(qYTPID, idx);

							// Ressource VON und BIS ermitteln
							String modellRes = "";
							Date modellVon, modellBis;
							final AbSimAgDaten ag = (AbSimAgDaten)AbSimAgDaten.getCache().get(qYTPID);						
							List<AbSimRSDaten> ressList = ag.getRessList();
							// idx counts how many model rows have been seen so far for this
							// operation. Once it reaches the operation's own resource count, the
							// row is mapped onto a split operation or, failing that, marked for
							// deletion.
							if (ressList.size() <= idx) {
								
								// Hat AG Split ['200918-10#120291-20'] ?
								SimModellLine mline = getSimModellLine(qYTPID, agIds, idx);
								if (mline == null) {
									// Modell Zeile MUSS gelöscht werden, da alle Splits verbraucht!
									// Zeile mit ZeilenNummer in ArrayList speichern
									deleteLines.add(Integer.valueOf(q.getField(2).trim()));
									continue;
								}
								else {
									// Ressource finden
									final String qYTPIDnew = mline.ag.getId(); // z. B. '120291-20'
									modellRes = mline.ag.getRessList().get(mline.rsIdx).getId();
									modellVon = new Date(mline.ag.getGesamtStart());
									modellBis = new Date(mline.ag.getGesamtEndeOhneTL());
									// Marks the split operation as found so the final not-found
									// loop does not report it. Its row count in splitIdsCount is
									// not touched.
									if (!idsFound.contains(qYTPIDnew)) {
										idsFound.add(qYTPIDnew);
										firstIdFound = true;
									}
								}
							}
							else {
								modellRes = ressList.get(idx).getId();								
								modellVon = new Date(ag.getGesamtStart());
								modellBis = new Date(ag.getGesamtEndeOhneTL());
							}
							// Felder für ZeilenNummer ermitteln
							try {
								final int zn = Integer.valueOf(q.getField(2).trim());
								ed.setFieldVal(zn, "ytpid", newModellId);
								ed.setFieldVal(zn, "ystart", formatDateAndTime.format(modellVon));
								ed.setFieldVal(zn, "yende", formatDateAndTime.format(modellBis));
								// Ressource in Modell eintragen, wenn vorhanden
								if (ressList.size() > idx) {
									ed.setFieldVal(zn, "yressource", modellRes);
								}
								// Anzahl erfolgreicher Verarbeitungen um 1 erhöhen
								if (firstIdFound) {
									progressProvider.incrSuccess();
								}
							}
							catch (Exception e) {
								progressProvider.incrError(ag.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, ag.getId());
								
								// Editor neu aufsetzen
								try {
									// Editor neu aufsetzen
									if (ed != null && ed.isActive()) {
										// After a row fails, the pending edit is saved and
										// reopened on the first row. Later rows then go into a
										// fresh edit. Changes made before the failure are kept.
										ed.endEditSave();
										ed.beginEdit(firstZn);
									}
								}
								catch (Exception ee1) {
								}
							}
						}
					}
					
					// The editor is only active if at least one row was found. With no rows
					// nothing is saved or deleted.
					if (this.abortSavingObjects == false) {
						// Editor beenden!
						if (ed != null && ed.isActive()) {
							
							// Liste mit Zeilenummern sortieren & absteigend löschen
							Collections.sort(deleteLines);
							// Rows are deleted from the highest row number down, so removing one
							// row never shifts the numbers of rows still waiting in the list.
							// Deleting in ascending order would delete the wrong rows after the
							// first one.
							Collections.reverse(deleteLines);
							
							// Modell Zeilen (wo nur Ressource in ID gespeichert ist) löschen
							for (Integer i : deleteLines) {
								ed.deleteRow(i);								
							}
							
							// Speichere Modelinhalte in der abas DB
							ed.endEditSave();
						}
					}
					else {
						try {
							// Editor abbrechen
							if (ed != null && ed.isActive()) {
								ed.endEditCancel();
							}
						}
						catch (Exception e) {
						}
					}
				}
				catch (Exception e1) {
				}
			}
			catch (Exception e1) {
			}
			
			// Hft-eintrag für andere Modelle löschen
			if (hftUpdate && abortSavingObjects == false) {
				q.startQuery(
						db + ":" + grp, 
						"", 
						"ypid<>" + newModellId + ";yhftpl=1", // Nur gesetzte Hft-Einträge!
						false,
						"id"); // select field names
				try {
					while (q.getNextRecord()) {
						// ZNummer
						final String qZN = q.getField(1).trim();
						// Hft-Eintrag löschen
						ed.beginEdit(qZN);
						ed.setFieldVal("yhftpl", "0");
						ed.endEditSave();
					}
				}
				catch (Exception e1) {
				}
			}
			
			// Loggen ob Modell Daten generell nicht gefunden wurden
			if (log1FirstRecordNotFound) {
				progressProvider.incrError("talrarel Modell " + oldModellId + " in vartab " + db + ":" + grp + " not found.", false, "");
				
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : agIds) {
					if (idsFound.contains(i) == false) {
						progressProvider.incrError("", true, "");
					}
				}								
			}
			else {
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : agIds) {
					if (idsFound.contains(i) == false) {
						// Eintrag nur ausführen, wenn der Ursprungs-AG kein Splitting hat
						if ( AbSimAgDaten.getParentToChildAgSplitMap().get( ((AbSimAgDaten)AbSimAgDaten.getCache().get(i)).getIdOrig() ) == null ) {
							progressProvider.incrError(i + " not found.", true, i);
						}
					}
				}				
			}
						
		} catch (Exception e1) {
			e1.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas " + " updateModell " , e1);
		}
		finally {
			try {
				if (ed != null && ed.isActive()) {
					// Any edit that is still active here was left open by an exception. Cancelling
					// it stops it from being saved half-finished. After a normal save or cancel
					// the editor is no longer active and nothing happens.
					ed.endEditCancel(); // abbrechen, da gespeichert bereits
				}
			}
			catch (Exception e) {
			}
		}
		
		// rc is never changed, so callers always get 0. Errors are reported only through
		// progressProvider and the log.
		return rc;
	}
	
	/**
	 * Ermittle Splitting Arbeitsgang Id und passende Ressource.
	 * 
	 * AG ist ArbeitgangsId in der Form '200032-10' wobei '200032' dann der Auftrag ist und '10' der Arbeitsgang.
	 * 
	 * @param ag Arbeitsgang Id, dessen Splittings durchsucht werden
	 * @param agList Ids der zu bearbeitenden Arbeitsgänge
	 * @param usedIdx Anzahl bereits verbrauchter Ressourcen
	 * @return gefundene Modell-Zeile oder null
	 */
	private SimModellLine getSimModellLine(final String ag, final List<String> agList, int usedIdx) {
		SimModellLine mline = null;
		
		List<AbSimAgDaten> aglist = AbSimAgDaten.getParentToChildAgSplitMap().get(ag);
		if (aglist != null) {
			
			int idx = 0;
			// Walks the split list and subtracts each matching split's resource count from usedIdx
			// until the index falls inside one split. Example: splits with 2 and 3 resources and
			// usedIdx 4 give split 1, resource 2. Returns null when usedIdx is 0 or the list runs
			// out.
			while (usedIdx > 0) {
				
				final String agId = aglist.get(idx).getId();
				if (agList.contains(agId)) {
					
					if (usedIdx < aglist.get(idx).getRessList().size()) {
						// RS gefunden
						mline = new SimModellLine(aglist.get(idx), usedIdx, idx);
						break;
					}
					else {
						usedIdx = usedIdx - aglist.get(idx).getRessList().size();
						
						idx++;
						if (aglist.size() <= idx) {
							break;	
						}
						else {
							// When usedIdx reaches exactly 0 after a full split, the next split in
							// the list is taken at resource 0. That split is not checked against
							// agList here.
							if (usedIdx == 0) {
								// Ressource gefunden!
								mline = new SimModellLine(aglist.get(idx), usedIdx, idx);
								break;
							}
						}
					}
				}
				else {
					idx++;
					if (aglist.size() <= idx) {
						break;
					}
				}
			}
		}
		
		return mline;
	}

	/**
	 * Termine in Modell-Daten auf abas DB arbeiten
	 * 
	 * @param newModellId neue Modell ID
	 * @param oldModellId bisherige Modell ID
	 * @param auList Aufträge
	 * @param progressProvider Fortschrittsanzeige
	 * @return immer 0
	 */
	private int updateModellTermine(String newModellId, String oldModellId, List<AbSimAuDaten> auList, DatasourceProgressProvider progressProvider ) {
		int rc = 0;
		EDPEditor ed = null;
			
		// String-Liste mit den Aufträgen Ids (hier '100000-50' (unsplitted))
		List<String> auIds = new ArrayList<String>();
		List<String> idsFound = new ArrayList<String>(); // Liste mit den Ids gefundener Datensätze (In beiden DBs)
		for (AbSimAuDaten i : auList) {
			auIds.add(i.getId());
		}
		
		try {
			// Editor erzeugen
			ed = this.getSession().createEditor();
			EDPQuery q = this.getSession().createQuery();
			q.setDataSetSize(0); // all fields
			q.setMaxResultsetSize(0); // unlimited
			
			final String db = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB");
			final String grp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP");
			
			boolean log1FirstRecordNotFound = true;
			String firstZn = "";
			long aktuellMillis = 0L;
			
			// ********************************************
			// Modell-Kopfdaten importieren
			// ********************************************
			try {
				q.startQuery(
						db + ":" + grp, 
						"", 
						"ypid=" + oldModellId, 
						true, 
						"id, zn, yfv"); // select field names
				try {
					while (q.getNextRecord()) {
						if (abortSavingObjects) break;
						if (log1FirstRecordNotFound) {
							firstZn = q.getField(1).trim(); // ZN Eintrag der ersten Zeile der Modell ID
							aktuellMillis = System.currentTimeMillis();
							
							
							// Same header handling as in updateModell: the existing model is
							// edited when the ids match, otherwise a new copy with new header
							// fields is made.
							if (oldModellId.equals(newModellId)) {
								// Modell ID nicht ändern
								ed.beginEdit(firstZn);								
							}
							else {
								// Modell ID ändern
								ed.beginEditNewCopy(firstZn);	
								// Folgende Felder auf dem Editor füllen, da diese nicht in allen Fällen mit kopiert werden:
								// [ypid, yerfdat, yzeit, ysimu]
								ed.setFieldVal("ypid", newModellId);
								ed.setFieldVal("yerfdat", SimDate.getYyyy(aktuellMillis) + SimDate.getMm(aktuellMillis) + SimDate.getDd(aktuellMillis));
								ed.setFieldVal("yzeit", SimDate.getHours(aktuellMillis) + ":" + SimDate.getMinutes(aktuellMillis));
								ed.setFieldVal("ysimu", "FP");	// Modell Anlage.				
							}
							log1FirstRecordNotFound = false;
						}
						
						final String qYFV = q.getField(3).trim();
						// Rows are matched on yfv against unsplit order ids. Each matching row
						// gets the order's start and end, and success is counted per row.
						if (auIds.contains(qYFV)) {
							// Start und Endtermin
							AbSimAuDaten au = (AbSimAuDaten)AbSimAuDaten.getCache().get(qYFV);
							long vonMillis = au.getAuStart();
							long bisMillis = au.getAuEnde();
							Date modellVon = new Date(vonMillis);
							Date modellBis = new Date(bisMillis);
							
							// Felder für ZeilenNummer ermitteln
							try {
								final int zn = Integer.valueOf(q.getField(2).trim());
								ed.setFieldVal(zn, "ytpid", newModellId);
								ed.setFieldVal(zn, "ystart", formatDateAndTime.format(modellVon));
								ed.setFieldVal(zn, "yende", formatDateAndTime.format(modellBis));
								progressProvider.incrSuccess();
								// Added only after all three fields were written without error. A
								// failed row stays unfound and is reported again by the loop
								// below.
								idsFound.add(qYFV);
								
							}
							catch (Exception e) {
								progressProvider.incrError(au.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, au.getId());
								
								// Editor neu aufsetzen
								try {
									// Editor neu aufsetzen
									if (ed != null && ed.isActive()) {
										// Same recovery as in updateModell: the pending edit is
										// saved and reopened on the first row.
										ed.endEditSave();
										ed.beginEdit(firstZn);
									}
								}
								catch (Exception ee1) {
								}
							}
						}
					}
					

					// If abort is set, the open edit is cancelled here, so nothing from this run
					// is stored.
					if (ed != null && ed.isActive()) {
						if (this.abortSavingObjects == false) {
							ed.endEditSave();
						}
						else {
							ed.endEditCancel(); // abbrechen
						}
					}
				}
				catch (Exception e1) {
				}
			}
			catch (Exception e1) {
			}
			
			// Loggen ob Modell Daten generell nicht gefunden wurden
			if (log1FirstRecordNotFound) {
				progressProvider.incrError("talrarel Modell-Termine " + oldModellId + " in vartab " + db + ":" + grp + " not found.", false, "");
				
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : auIds) {
					if (idsFound.contains(i) == false) {
						progressProvider.incrError("", true, "");
					}
				}		
			}
			else {
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : auIds) {
					if (idsFound.contains(i) == false) {
						progressProvider.incrError(i + " not found.", true, i);
					}
				}	
			}
						
		} catch (Exception e1) {
			e1.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas " + " updateModellTermine " , e1);
		}
		finally {
			try {
				if (ed != null && ed.isActive()) {
					ed.endEditCancel(); // abbrechen, da gespeichert bereits
				}
			}
			catch (Exception e) {
			}
		}
		
		return rc;
	}
}
