package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class DatasourceConnector_abasMW {

	private DatasourceConnector_abas connector = null;
	private SimAbasRestConnector session = null;
	
	private boolean fopErl = true;
	
	private boolean allowed = true;

	/**
	 * Returns 0 when the connector is not allowed, -1 for a command without handling or without a
	 * usable selected data object, otherwise the result of the matching update.
	 */
	public int saveObjects(String key, DatasourceConnector_Commands.Commands command, String mode, List<Object> objects,
			DatasourceProgressProvider progressWatcher, boolean commitWork, Object actuallyPerformedRequest) {
		if (!allowed)
			return 0;
		int ret = -1;

		// The connection is refreshed before any data object or session is read.
		updateConnection(key, true, actuallyPerformedRequest);
		switch (command) {
		case ALTERNATIVE:
			DatasourceObject_abas dsoA = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoA != null && getSession() != null && dsoA.isConnSelected()) {
				// For a data object without FOP, FOP mode is switched off only for this update and
				// switched back on afterwards. An exception in the update leaves FOP mode off.
				if(fopErl && !dsoA.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllAlternative(dsoA, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case AG_START:
			DatasourceObject_abas dsoS = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoS != null && getSession() != null && dsoS.isConnSelected()){
				if(fopErl && !dsoS.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllStart(key, dsoS, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case AG_FIXSTART:
			DatasourceObject_abas dsoF = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoF != null && getSession() != null && dsoF.isConnSelected()){
				if(fopErl && !dsoF.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllFixStart(key, dsoF, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case GRUPPE:
			DatasourceObject_abas dsoG = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoG != null && getSession() != null && dsoG.isConnSelected()){
				if(fopErl && !dsoG.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllGruppe(key, dsoG, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case SIMNOTIZ:
			DatasourceObject_abas dsoSN = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoSN != null && getSession() != null && dsoSN.isConnSelected()){
				if(fopErl && !dsoSN.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllSimNotiz(key, dsoSN, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case SONDERZEIT:
			DatasourceObject_abas dsoSZ = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoSZ != null && getSession() != null && dsoSZ.isConnSelected()){
				if(fopErl && !dsoSZ.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllSonderzeit(key, dsoSZ, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case AU_PRIO:
			DatasourceObject_abas dsoAP = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoAP != null && getSession() != null && dsoAP.isConnSelected()){
				if(fopErl && !dsoAP.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllAuPrio(key, dsoAP, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case LTERM:
			DatasourceObject_abas dsoLT = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoLT != null && getSession() != null && dsoLT.isConnSelected()){
				if(fopErl && !dsoLT.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllLterm(key, dsoLT, objects, progressWatcher, mode);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case PRODPLAN:
			DatasourceObject_abas dsoPP = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoPP != null && getSession() != null && dsoPP.isConnSelected()){
				if(fopErl && !dsoPP.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllProdplan(key, dsoPP, objects, progressWatcher, mode, commitWork);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		default:
			break;
		}

		return ret;
	}
	
	public String performScheduling() throws ClientProtocolException, IOException {
		return session.performScheduling();
	}
	
	/**
	 * Prüft über den Vorgabetext (12:26) der Datenbank/Gruppe, ob dort
	 * "{ResLokal}" eingetragen ist.
	 */
	private boolean isAlternativen2018r4n01(DatasourceObject_abas dso){
		// Returns true only when the default text of query 12:26 for this database and group is
		// exactly "{ResLokal}"; any read error returns false.
		boolean ret = false;
		try{
			String db = String.valueOf(dso.getConnDB());
			// Database and group are padded to two digits, e.g. 4 and 7 give the search "V-04-07".
			if(db.length() < 2)
				db = "0" + db;
			String gr = String.valueOf(dso.getConnGroup());
			if(gr.length() < 2)
				gr = "0" + gr;			
			String vgrtxts = "";
			String such = "V-" + db + "-" + gr;
			List<String> vgrF = Arrays.asList("vgrtxts");
			List<List<String>> rets = session.readFromAbasQuery("12:26", "such=" + such, vgrF, null);
			if(rets.size() > 0){
				// If the query yields several rows, the last row wins.
				for(List<String> col : rets){
					vgrtxts = col.get(0).trim();					
				}
			}
			if(vgrtxts.equals("{ResLokal}"))
				ret = true;				
		}catch(Exception erx){
			SimLoggingManager.logInfo(
					"DataSourceConnector.isAlternativen2018r4n01(DatasourceObject_abas dso): " +
							erx.getMessage(), 1);
		}
		return ret;
	}
	
	/**
	 * Wählt je nach Konfiguration die passende Variante zum Schreiben der
	 * Alternativen.
	 */
	private boolean updateAlternative(DatasourceObject_abas dso, Object objectValue, boolean writeLog) {
		// The local-resource variant is chosen only for the "{ResLokal}" marking; every other
		// case, including a failed lookup, uses the 2018r4n02 variant.
		if(this.isAlternativen2018r4n01(dso))
			return updateAlternative2018r4n01(dso, objectValue, writeLog);
		return updateAlternative2018r4n02(dso, objectValue, writeLog);
	}
		
	
	/**
	 * Schreibt die Ressourcenverknüpfung eines Arbeitsgangs (neu angelegt oder
	 * aus der vorhandenen Verknüpfung kopiert) samt Fix-Kennzeichen und Zeiten.
	 */
	private boolean updateAlternative2018r4n02(DatasourceObject_abas dso, Object objectValue, boolean writeLog) {
		AbSimAgDaten ag = null;
		boolean ret = true;
		try {
			if(objectValue instanceof AbSimAgDaten){
				ag = (AbSimAgDaten) objectValue;
			
				//Achtung Vorsicht
				//Hier Prüfung, ob Datensatz immer noch dem entspricht, Wenn nicht - Worker als Fehlerhaft loggen
				String id = ag.getId();
				// A non-empty original ID takes priority, so the check and the write target the
				// record the operation came from.
				if(!ag.getIdOrig().equals(""))
					id = ag.getIdOrig();
				String vornr = (String) session.readFromAbas("4:4", id, Arrays.asList("vor^id")).get(0);
				// If the record's order no longer matches the operation's order, nothing is
				// written and false is returned.
				if(!vornr.equals(ag.getAgAuftrag().getId())){
					if(writeLog){
						SimLoggingManager.logErrors(
								AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") +
								"\r\n" +
								"DatasourceConnector_abas " +
								" updateAlternative " + 
								ag.getId());
					}
					return false;
				}
			}
		} catch (Exception erx) {
			//Fehler bei der Prüfung wird ignoriert
		}
		
		try {
			if(objectValue instanceof AbSimAgDaten){
				
				ag = (AbSimAgDaten) objectValue;			
				String id = ag.getId();
				if(!ag.getIdOrig().equals(""))
					id = ag.getIdOrig();
				
				String yfpzrStr = "(MIN)";
				String yfpzeStr = "(MIN)";
				String yfptreslinkidaulArt = "";

				/*
				 * Alte Verkn Berücksichtigen
				 */
				List<String> idMasterData = Arrays.asList(
						"lme",
						"bme",
						"yfptreslinkidaul");

				List<Object> datMaster = session.readFromAbas("4:4", id, idMasterData);						
				String lme = (String) datMaster.get(0);
				String bme = (String) datMaster.get(1);
				String yfptreslinkidaul = (String) datMaster.get(2);
				// An existing link ID on the operation is removed first, so that a link created or
				// copied below replaces it.
				if(!yfptreslinkidaul.equals("")){
					session.writeToAbasReservation("4:4", id, "yfpbureslremove", "1");
				}
					
	
				String altVorhanden = "";
				String altKey = "";
	
				List<String> altIDList = Arrays.asList(
						"yfppreslink",
						"yfppreslink^objdnr",
						"yfppreslink^gruppe",
						"elex^yfppreslink",
						"elex^yfppreslink^objdnr",
						"elex^yfppreslink^gruppe",
						"mgr^yfppreslink",
						"mgr^yfppreslink^objdnr",
						"mgr^yfppreslink^gruppe");
	
				List<Object> datAltID = session.readFromAbas("4:4", id, altIDList);
	
				//STUFE 1: yfppreslink
				if(!((String) datAltID.get(0)).trim().equals("") && !((String) datAltID.get(0)).trim().equals("(0,0,0)")){				
					altVorhanden = ((String) datAltID.get(0)).trim();
					// Key is the letters of the object number plus ":" and the group.
					altKey = ((String) datAltID.get(1)).trim().replaceAll("[^a-zA-Z]", "") + ":" + ((String) datAltID.get(2)).trim();
				}else if(!((String) datAltID.get(3)).trim().equals("") && !((String) datAltID.get(3)).trim().equals("(0,0,0)")){
					//STUFE 2: yfppreslink ueber elex
					altVorhanden = ((String) datAltID.get(3)).trim();
					altKey = ((String) datAltID.get(4)).trim().replaceAll("[^a-zA-Z]", "") + ":" + ((String) datAltID.get(5)).trim();
				}else if(!((String) datAltID.get(6)).trim().equals("") && !((String) datAltID.get(6)).trim().equals("(0,0,0)")){
					//STUFE 3: yfppreslink ueber MGR
					altVorhanden = ((String) datAltID.get(6)).trim();
					altKey = ((String) datAltID.get(7)).trim().replaceAll("[^a-zA-Z]", "") + ":" + ((String) datAltID.get(8)).trim();
				}
				/*
				 * Taktik:
				 * 1. Alt-ID bereits reserviert - nimm die :-)
				 * 2. Wenn nicht reserviert - lege neu an
				 * 3. Wenn keine Alt-ID vorhanden - lege neu an 
				 */
				String ytresid = "";			
				// A new link is created unless an existing template is present and equalsResVerkn
				// accepts it; in that case the template is copied.
				if(altVorhanden.equals("") || altVorhanden.equals("(0,0,0)") || !equalsResVerkn(altKey, altVorhanden, ag, writeLog)){
					//Anlegen neu
					ytresid = createNewResVerkn(dso, ag, writeLog);
					
					//Trage SimID neu ein
					session.writeToAbasReservation("4:4", id, "yfptreslinkidaul", ytresid);
				}else{
					//2. Teil der Zuweisung machen!!!				
					List<SimAbasTransferVariable> cols = new ArrayList<SimAbasTransferVariable>();
					cols.add(new SimAbasTransferVariable("yfppreslinktmpl", altVorhanden));
					cols.add(new SimAbasTransferVariable("yfpbureslcopy", "1"));				
					session.writeToAbasReservation("4:4", id, cols);
					
					//Gleiche ID nehmen, da bereits angemeldet										
					ytresid = (String) session.readFromAbas("4:4", id, Arrays.asList("yfptreslinkidaul")).get(0);
				}
				// An empty or null-reference ID means neither creation nor copy produced a link.
				if(ytresid.equals("") || ytresid.equals("(0,0,0)")){
					ret = false;
				}else{									
					//Wenn geklappt hat, dann Fix und Zeiten in allen Datensätzen setzen
					setFixAndTimesInResVerkn(dso, ytresid, ag, writeLog, yfpzrStr, yfpzeStr);
					// The link type is marked only after the times and flags were set.
					ag.setResknType(AbSimAgDaten.ResknType.AFL);		
				}					
			}
	
		} catch (Exception erx) {
			erx.printStackTrace();
			ret = false;
			if(writeLog){
				if(ag != null){
					SimLoggingManager.logErrors(
							"DatasourceConnector_abas " +
							" updateAlternative " + 
							ag.getId(), 
							erx);
				}else{
					SimLoggingManager.logErrors(
							"DatasourceConnector_abas " +
							" updateAlternative " + 
							objectValue.toString(), 
							erx);					
				}
			}
		}
			
		return ret;
		
	}
	
	/**
	 * Writes fix flag, time units, setup time and per-unit time into each row of the resource
	 * link, and the resource fix flags into the linked sets. Errors are only logged, so the caller
	 * still treats the link as written.
	 */
	private void setFixAndTimesInResVerkn(DatasourceObject_abas dso, String ytresID, AbSimAgDaten ag, boolean writeLog, String yfpzrStr, String yfpzeStr) {		
		try {									
			String table = dso.getConnDB() + ":" + dso.getConnGroup();
			
			Map<Integer, String> mgrZN = new HashMap<Integer, String>();
			Map<Integer, String> fmZN = new HashMap<Integer, String>();
			Map<Integer, String> maZN = new HashMap<Integer, String>();
			// Maps each row number "zn" to the references of its resource sets (MGR, FM, MA); a
			// non-numeric "zn" throws and aborts the whole method.
			List<List<Object>> resVerkn = session.readFromAbas(table, ytresID, null, Arrays.asList("zn", "ypmgrset", "ypfmset", "ypmaset"));
			for(List<Object> row : resVerkn){
				int zn = Integer.parseInt((String) row.get(0));
				mgrZN.put(zn, (String) row.get(1));
				fmZN.put(zn, (String) row.get(2));
				maZN.put(zn, (String) row.get(3));
			}

			List<Integer> objectIds = new ArrayList<Integer>();
			List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();
			// Alternatives are fetched by keys 1..size, so this assumes the alternatives map is
			// keyed from 1 and that key i matches row number "zn" i of the link read above.
			for(int i = 1;i<=ag.getAlternativen().size();i++){
				AbSimAlternativenDaten a = (AbSimAlternativenDaten) ag.getAlternativen().get(i);
				
				List<SimAbasTransferVariable> row = new ArrayList<SimAbasTransferVariable>();
				boolean fixAFLB = false; 
				if(a.isFixedAlternative())
					fixAFLB = true;
				row.add(new SimAbasTransferVariable("ybfix", fixAFLB));
				row.add(new SimAbasTransferVariable("ypzr", yfpzrStr));
				row.add(new SimAbasTransferVariable("ypze", yfpzeStr));
				row.add(new SimAbasTransferVariable("yrsectr", a.getRuest()));
				
				double loneFactor = 0;
				int amt = a.getBearb();
				// Only when nothing has been reported yet (total equals open quantity) is setup
				// time taken out of the processing time before it is spread per unit.
				if(ag.getGesamtMenge() == ag.getOffeneMenge()){
					amt = amt - a.getRuest();
				}
				// Per-unit time is the processing time over the open quantity, e.g. 130 minus 10
				// setup over 40 open gives 3.0; with no open quantity the whole amount is written
				// unchanged.
				if(ag.getOffeneMenge() > 0){
					loneFactor = (double) amt / ag.getOffeneMenge();
				}else {
					loneFactor = amt;
				}
				// Rounds to two decimals, then swaps the decimal point for a comma, e.g. 2.666
				// becomes "2,67".
				loneFactor = Math.round(loneFactor * 100) / 100.0d;
				row.add(new SimAbasTransferVariable("yrsecte", String.valueOf(loneFactor).replace(".", ",")));

				/*
				 * Fix setzen in YPMGRSET
				 */
				if(mgrZN.containsKey(i) && 
						!mgrZN.get(i).equals("") &&
						!mgrZN.get(i).equals("(0,0,0)")){
					for(AbSimAlternativenObject objA : a.getObjList()){
						if(objA.getArt().equals("MGR")){
							setFixInResSet(dso, mgrZN.get(i), objA, writeLog);
						}						
					}
				}

				/*
				 * Fix setzen in FMSET
				 */
				if(fmZN.containsKey(i) && 
						!fmZN.get(i).equals("") &&
						!fmZN.get(i).equals("(0,0,0)")){
					for(AbSimAlternativenObject objA : a.getObjList()){
						if(objA.getArt().equals("FM")){
							setFixInResSet(dso, fmZN.get(i), objA, writeLog);
						}						
					}
				}
				
				/*
				 * Fix Setzen in MASET
				 */
				if(maZN.containsKey(i) && 
						!maZN.get(i).equals("") &&
						!maZN.get(i).equals("(0,0,0)")){
					for(AbSimAlternativenObject objA : a.getObjList()){
						if(objA.getArt().equals("MA")){
							setFixInResSet(dso, maZN.get(i), objA, writeLog);
						}						
					}
				}
				
				/*
				 * Einzelwerte setzen
				 */					
				objectIds.add(i);
				rows.add(row);
			}
			// All alternative rows are written in one call, and only after the per-set fix flags
			// have been written.
			session.writeToAbasTableFull(table, ytresID, objectIds, false, rows, "", false);

		} catch (Exception erx) {
			if(writeLog){
				SimLoggingManager.logErrors(
						"DatasourceConnector_abas " +
						" setFixInResSet " + 
						ag.getId(), 
						erx);
			}
		}
	}

	
	
	/**
	 * Sets the "yfix" flag on every resource of one object in the resource set referenced by
	 * rzProxyID.
	 */
	private void setFixInResSet(DatasourceObject_abas dso, String rzProxyID, AbSimAlternativenObject objA, boolean writeLog) {
		try {						
			// The resource set rows live in the group one above the link group, e.g. connection
			// 4:7 reads and writes table 4:8.
			String table = dso.getConnDB() + ":" + (dso.getConnGroup() + 1);

			Map<String, Integer> ressZN = new HashMap<String, Integer>();
			List<List<Object>> rescRess = session.readFromAbas(table, rzProxyID, null, Arrays.asList("zn", "ytresid"));
			for(List<Object> row : rescRess){
				int zn = Integer.parseInt((String) row.get(0));
				ressZN.put((String) row.get(1), zn);				
			}

			List<Integer> objectIds = new ArrayList<Integer>();
			List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();
			for(int i = 1;i<=objA.getRessList().size();i++){					
				AbSimAlternativenRessObject oR = (AbSimAlternativenRessObject) objA.getRessList().get(i-1);					
				// Looks up each resource's row number by its "ytresid"; a resource in the object
				// list that has no row in the set makes the unboxing throw, and the catch below
				// then skips the whole write for this set.
				int znR = ressZN.get(oR.getRess());
				List<SimAbasTransferVariable> row2 = new ArrayList<SimAbasTransferVariable>();
				boolean fixYFIX = false; 
				if(oR.isFixed())
					fixYFIX = true;
				row2.add(new SimAbasTransferVariable("yfix", fixYFIX));
				/*
				 * Einzelwerte setzen
				 */
				objectIds.add(znR);
				rows.add(row2);
			}

			session.writeToAbasTableFull(table, rzProxyID, objectIds, false, rows, "", false);

		} catch (Exception erx) {
			if(writeLog){
				SimLoggingManager.logErrors(
						"DatasourceConnector_abas " +
						" setFixInResSet " + 
						objA.getAlternative().getAg().getId(), 
						erx);
			}
		}		
	}
	
}
