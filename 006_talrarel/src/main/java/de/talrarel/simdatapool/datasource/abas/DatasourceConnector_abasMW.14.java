package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Releases production orders in abas through the REST connection and writes planned dates and
 * operation fields back.
 */
public class DatasourceConnector_abasMW {

	/** Connector zu abas */
	private DatasourceConnector_abas connector = null;
	/** Verbindung zu abas */
	private SimAbasRestConnector session = null;
	/** Legt fest, ob der FOP-Modus der Session umgeschaltet wird */
	private boolean fopErl = true;
	
	/** Legt fest, ob auf die Quelle zugegriffen werden darf */
	private boolean allowed = true;
	
	/** Default SimpleDateFormat, yyyy-MM-dd'T'HH:mm:ss */
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	
	/** Gibt die Betriebsaufträge in abas frei und schreibt Termine und Arbeitsgangfelder zurück
	 * 
	 * @return versionn des ersten freigegebenen Auftrags und die Ids der freigegebenen Aufträge
	 */
	public DatasourceConnectorReleaseResult releaseBa(String auInit, List<AbSimAuDaten> auftraege, boolean withAgs, boolean mfreigFlag, String materialRef) {
		
		/** Ergebnis (wird mit dem Wert von versionn gefüllt) */
		String retVal = "";
		List<String> retValList = new ArrayList();
		
		// If access is not allowed, an empty result is returned without connecting.
		if (!allowed) return new DatasourceConnectorReleaseResult(retVal,retValList);

		/*******************************************************************************************************
		 * Datenquelle holen
		 *******************************************************************************************************/
		updateConnection(auInit, true, null);

		// ohne Datenquelle kann nicht gelesen und geschrieben werden
		if (session == null) {
			// Without a session nothing can be read or written, so the error is logged and an
			// empty result is returned.
			SimLoggingManager.logErrors((AppSettings.getSetting("MODUL_ADMIN_LB_CONN_ERROR")));			
			return new DatasourceConnectorReleaseResult(retVal,retValList);
		}

		
		/*******************************************************************************************************
		 * Vorbereiten
		 *******************************************************************************************************/
		
		/** Name des Feldes für den frühesten Arbeitsbeginn (an Arbeitsgangebene) */
		String fieldArbeitsbeginnAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART"); 
		/** Name des Feldes für das späteste Arbeitsende (an Arbeitsgangebene) */
		String fieldArbeitsendeAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE"); 
		/** Name der Arbeitsgangfelder, in die die Id der Hauptmaschinengruppe des Arbeitsgangs geschrieben wird */
		String fieldBgrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR"); 
		/** Name der Arbeitsgangfelder, in die die Id der Zusatzmaschinengruppe des Arbeitsgangs geschrieben wird */
		String fieldApsBgrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR"); 
		/** Name der Arbeitsgangfelder, in die die Id der Fremdmaschine geschrieben wird */
		String fieldFremdmaschinennrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM"); 
		/** Name der Felder für die zu schreibende Rüstzeit */
		String fieldTrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR"); 
		/** Name der Felder für die zu schreibende Stückzeit */
		String fieldTeAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE"); 
		/** Enable automatic write back of material data */
		boolean writeMaterialDates = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES").equals("1");
		/** Name des Feldes für den frühesten Arbeitsbeginn des Auftrags */
		String fieldArbeitsbeginn = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART"); 
		/** Name des Feldes für das späteste Arbeitsende des Auftrags */
		String fieldArbeitsende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE"); 
		/** Legt fest, ob Terminfixierung-Feld beschrieben wird */
		boolean schreibeTermFix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX").equals("1");
		/** Legt fest, ob APS-geplant-Feld beschrieben wird */
		boolean schreibeGeplantFeld = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT").equals("1");
		/** Legt fest, ob das bisherige Arbeitsende auf Terminverschiebung geprüft wird */
		boolean gesamtbedarfBerucksichtigen = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF").equals("1");
		/** Legt fest, ob das Feld fix am BA nicht zurückgesetzt wird */
		boolean vFix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX").equals("1");
		
		
		/** Terminverschiebung aufgetreten? */
		boolean verschobenTf=false;
		
		
		/** Datenquellenobject ermitteln und FOP ggf. ausschalten  */
		DatasourceObject_abas datasourceObjectDelete = (DatasourceObject_abas) connector.getdatasourceObjects().get("RELEASE");
		// FOP mode is only switched off when switching is enabled and the RELEASE data source
		// object has FOP disabled.
		if (fopErl && !datasourceObjectDelete.isFopEnabled()) {
			getSession().setFOPMode(false);
		}

		
		/*******************************************************************************************************
		 * Zum Freigeben   1.Lesen 2.Ergänzen 3.Ändern
		 *******************************************************************************************************/
		boolean error = false;
		Exception errorThrown = null;
		
		for (AbSimAuDaten auftrag: auftraege) {
			
			// The error state is reset for each order, so a failure in one order does not stop the
			// following orders.
			error = false;
			
			/** Map mit den Feldinhalten der Arbeitsgänge */
			Map<String,List<String>> mapAgBaseData = new HashMap();
			try {
				for (List<String> agBaseData: session.readFromAbasQuery("4:4", "vor^id="+auftrag.getId()+";elart=3", Arrays.asList("id","mzrsek","mzesek","elanzahl","nutzen","limge","mge"), null)) {
					// Key is the operation id. The value is the row without the id, so index 0 is
					// mzrsek.
					mapAgBaseData.put(agBaseData.get(0), agBaseData.subList(1,agBaseData.size()));
				}
			}
			catch (Exception t) {
				// If the read fails, the map stays empty and the time calculations below use their
				// default factors.
				t.printStackTrace();								
			}

			
			/** Map mit den Feldinhalten des abas Auftrags (fix und bshinw) */
			Map<String,List<String>> mapBaData = new HashMap();
			try {
				for (List<String> baData: session.readFromAbasQuery("4:5", "id="+auftrag.getId(), Arrays.asList("id","ba^id","ba^druck","fix","bshinw"), null)) {
					// Value indices are 0 ba^id, 1 ba^druck, 2 fix and 3 bshinw. Line 232 reads
					// bshinw and line 511 reads fix from these positions.
					mapBaData.put(baData.get(0), baData.subList(1,baData.size()));
				}
			}
			catch (Exception t) {
				t.printStackTrace();								
			}			
			List<String> baData = mapBaData.get(auftrag.getId());
			
			
			try {
				// Freigabe-Transaktion
				
				// Feld: Priorität
				String[] fields = {"fprio"};
				// Feld freigegeben setzen
				String[] fieldsFREIG = {"mfreig"};
				
				String table = "4:5";

				// Zu schreibende Felder des Auftrags
				List<SimAbasTransferVariable> vars = new ArrayList();
				
				// Priorität unverändert zurückschreiben
				String oldPrio = session.readFromAbas(table, auftrag.getId(), Arrays.asList(fields)).get(0);
				// The priority is read and written back unchanged as part of the same write
				// transaction.
				vars.add(new SimAbasTransferVariable(fields[0],oldPrio));								
				
				if (mfreigFlag) {
					vars.add(new SimAbasTransferVariable(fieldsFREIG[0], true));								
				}
					
				
				// Nur bei Aufträgen mit Arbeitsgängen: Terminfelder, Terminfixierung und APS-geplant setzen
				if (withAgs && (auftrag.getAgMap().size()!=1 || !auftrag.getAgMap().get(auftrag.getSortedAgs().get(0)).getId().equals(auftrag.getId()))) {

					// Wenn aktiviert, "Terminfixierung" auf TRUE setzen
					if (schreibeTermFix) {
						vars.add(new SimAbasTransferVariable("fixterm", true));								
						auftrag.setTermfix(true);
					}
	
					// Wenn aktiviert, "APS_geplant" auf TRUE setzen
					if (schreibeGeplantFeld) {
						vars.add(new SimAbasTransferVariable("apsgeplant", true));								
						auftrag.setApsgeplant(true);
					}
					
					
					// Früheste Zeit und späteste Zeit ermitteln
					long earlyTime=0;
					long lateTime=0;
					
					for (AbSimAgDaten ag: auftrag.getAgMap().values()) {
						
						// Bei Ag mit Ressource...
						if (ag.getRessList().size()>0) {
							
							// A value of 0 means "not set yet", so the first operation with a
							// resource sets the earliest start. Operations without resources are
							// ignored.
							if (earlyTime==0 || ag.getGesamtStart()<earlyTime) earlyTime=ag.getGesamtStart();
							if (ag.getGesamtEnde()>lateTime) lateTime=ag.getGesamtEnde();
							
						}
						
					}
					
					// Spätestes Ende schreiben und ggf. Terminverschiebung: Ergebniszeit > Auftragstermin, dann Verschiebung ankreuzen  
					if (!fieldArbeitsende.equals("") && lateTime>0) {
						String[] feldNamen = {fieldArbeitsende};
						// Several target fields may be configured in one setting. Comma takes
						// precedence over semicolon, and semicolon over space, and only one
						// separator kind is used. For example, "a,b c" splits into "a" and "b c".
						if (fieldArbeitsende.contains(",")) feldNamen = fieldArbeitsende.split(",");
						else if (fieldArbeitsende.contains(";")) feldNamen = fieldArbeitsende.split(";");
						else if (fieldArbeitsende.contains(" ")) feldNamen = fieldArbeitsende.split(" ");
						
						
						for (String fn : feldNamen) {
							// wenn Gesamtbedarf berücksichtigt wird...
							if (gesamtbedarfBerucksichtigen) {
								// Feld lesen
								String timeString = session.readFromAbas(table, auftrag.getId(), fn.trim());
								// A shift is only detected against an existing, non-empty end date
								// in abas that is earlier than the planned end.
								if (!timeString.equals("") && lateTime>SimDate.getTimestamp(timeString)) {
									verschobenTf=true;
								}
							}
							vars.add(new SimAbasTransferVariable(fn.trim(), dateFormatLong.format(lateTime)));								
						}
					}
					
					// Frühesten Beginn schreiben
					if (earlyTime>0 && !fieldArbeitsbeginn.equals("")) {
						String[] feldNamen = {fieldArbeitsbeginn};
						if (fieldArbeitsbeginn.contains(",")) feldNamen = fieldArbeitsbeginn.split(",");
						else if (fieldArbeitsbeginn.contains(";")) feldNamen = fieldArbeitsbeginn.split(";");
						else if (fieldArbeitsbeginn.contains(" ")) feldNamen = fieldArbeitsbeginn.split(" ");
						
						for (String fn : feldNamen) {
							vars.add(new SimAbasTransferVariable(fn.trim(), dateFormatLong.format(earlyTime)));								
						}
					}
					
					// Verschiebung ankreuzen
					if (verschobenTf) {
						/** Inhalt des Feldes "bshinw" */
						String bshinw = "";
						try {
							if (baData!=null) bshinw = baData.get(3);
							else bshinw = session.readFromAbas(table, auftrag.getId(), "bshinw"); 
						} catch (Exception ex) {}
						// The shift hint is only set when bshinw is empty or "(0)". An existing
						// hint is never overwritten.
						if (bshinw.equals("(0)") || bshinw.equals("")) {
							vars.add(new SimAbasTransferVariable("bshinw","(71)"));								
						}
					}					
					
				}
				
				// Daten schreiben
				session.writeToAbasTable(table, auftrag.getId(), 1, false, vars);

				// Arbeitsgangfelder schreiben
				if (withAgs && (auftrag.getAgMap().size()!=1 || !auftrag.getAgMap().get(auftrag.getSortedAgs().get(0)).getId().equals(auftrag.getId()))) {
					
					// Every operation of the order is listed, unlike the base data query, which is
					// limited to elart=3. Operations with no base data therefore end up with
					// agData null.
					List<List<String>> ls = session.readFromAbasQuery("4:4", "vor^id="+auftrag.getId(), Arrays.asList("id"), null);
					List<String> agIdsForBA = new ArrayList();
					for (List<String> id : ls) {
						agIdsForBA.add(id.get(0));
					}
											
					for (String AgId : agIdsForBA) {
						
						/** Arbeitsgangobjekt */
						AbSimAgDaten ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(AgId);
						
						// Operations missing from the cache or marked as not to be written back
						// are skipped entirely.
						if (ag==null || ag.isDoNotWriteback()) continue;
						
						/** Feldinhalte */
						List<String> agData = null;  
						// A split operation finds its base data through the id of the original
						// operation.
						if (ag.getIdOrig().equals("")) agData = mapAgBaseData.get(ag.getId());
						else agData = mapAgBaseData.get(ag.getIdOrig());
						
						/* Spätestes Arbeitsende des Arbeitsgangs schreiben */
						if (!fieldArbeitsendeAg.equals("")) {
							String[] feldNamen = {fieldArbeitsendeAg};
							if (fieldArbeitsendeAg.contains(",")) feldNamen = fieldArbeitsendeAg.split(",");
							else if (fieldArbeitsendeAg.contains(";")) feldNamen = fieldArbeitsendeAg.split(";");
							else if (fieldArbeitsendeAg.contains(" ")) feldNamen = fieldArbeitsendeAg.split(" ");
							
							/** Datum als String */
							String arbeitsende = "";

							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals("")) {
								arbeitsende = dateFormatLong.format(ag.getGesamtEndeOhneTL());
							}
							else {
								long splitArbeitsende = ag.getGesamtEndeOhneTL();
								// For a split operation, the latest end among the operation and
								// all its split parts is written.
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									if (splitAg.getGesamtEndeOhneTL()>splitArbeitsende) splitArbeitsende = splitAg.getGesamtEndeOhneTL(); 
								}
								arbeitsende = dateFormatLong.format(splitArbeitsende);
							}								
								
							if (!arbeitsende.equals("")) {								
								for (String fn : feldNamen) {
									vars.add(new SimAbasTransferVariable(fn.trim(), arbeitsende));								
								}
								// Material dates are only written when an operation start greater
								// than 0 is found. The earliest start across split parts is used.
								if (writeMaterialDates) {
									long arbeitsbeginn = 0;
									if (ag.getIdOrig().equals("")) {
										if (ag.getGesamtStart()>0) 
											arbeitsbeginn = ag.getGesamtStart(); 
									}
									else {
										// Frühesten Arbeitsbeginn unter allen getrennten Arbeitsgängen schreiben 
										long splitArbeitsbeginn = ag.getGesamtStart();
										for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
											if (splitAg.getGesamtStart()<splitArbeitsbeginn) splitArbeitsbeginn = splitAg.getGesamtStart(); 
										}
										if (splitArbeitsbeginn>0) 
											arbeitsbeginn = splitArbeitsbeginn;
									}
									if (arbeitsbeginn>0) 
										writeMaterialdates(auftrag.getId(), AgId, feldNamen, arbeitsbeginn, materialRef);
								}								
							}								

						}
						
						/* Frühesten Arbeitsbeginn des Arbeitsgangs schreiben */
						if (!fieldArbeitsbeginnAg.equals("")) {
							String[] feldNamen = {fieldArbeitsbeginnAg};
							if (fieldArbeitsbeginnAg.contains(",")) feldNamen = fieldArbeitsbeginnAg.split(",");
							else if (fieldArbeitsbeginnAg.contains(";")) feldNamen = fieldArbeitsbeginnAg.split(";");
							else if (fieldArbeitsbeginnAg.contains(" ")) feldNamen = fieldArbeitsbeginnAg.split(" ");
							
							/** Datum als String */
							String arbeitsbeginn = "";

							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals("")) {
								arbeitsbeginn = dateFormatLong.format(ag.getGesamtStart());
							}
							else {
								// Frühesten Arbeitsbeginn unter allen getrennten Arbeitsgängen schreiben 
								long splitArbeitsbeginn = ag.getGesamtStart();
								// The earliest start among the operation and all its split parts
								// is written.
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									if (splitAg.getGesamtStart()<splitArbeitsbeginn) splitArbeitsbeginn = splitAg.getGesamtStart(); 
								}
								arbeitsbeginn = dateFormatLong.format(splitArbeitsbeginn);
							}								
								
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), arbeitsbeginn));								
							}
						}
						
						// Feld: Hauptmaschinengruppe schreiben
						String bgrString = "";
						/** Hauptmaschinengruppe */
						AbSimRSDaten mg = ag.getHauptmaschinengruppe();
						
						if (mg!=null) {
							bgrString = mg.getId();	
						}
						
						// Nur Ids, die auf ",8,0)" enden
						if (fieldBgrAg!=null && !fieldBgrAg.equals("") && !bgrString.equals("") && bgrString.endsWith(",8,0)")) {
							String[] feldNamen = {fieldBgrAg};
							if (fieldBgrAg.contains(",")) feldNamen = fieldBgrAg.split(",");
							else if (fieldBgrAg.contains(";")) feldNamen = fieldBgrAg.split(";");
							else if (fieldBgrAg.contains(" ")) feldNamen = fieldBgrAg.split(" ");
							
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), bgrString));								
							}
						}
						
						// Feld: Zusatzmaschinengruppe schreiben
						String zBgrString = "";
						/** Zusatzmaschinengruppe */
						AbSimRSDaten mgZus = ag.getZusatzmaschinengruppe();
						
						if (mgZus!=null) {
							zBgrString = mgZus.getId();	
						}
						
						// Nur Ids, die auf ",8,0)" enden
						if (fieldApsBgrAg!=null && !fieldApsBgrAg.equals("") && !zBgrString.equals("") && zBgrString.endsWith(",8,0)")) {
							String[] feldNamen = {fieldApsBgrAg};
							if (fieldApsBgrAg.contains(",")) feldNamen = fieldApsBgrAg.split(",");
							else if (fieldApsBgrAg.contains(";")) feldNamen = fieldApsBgrAg.split(";");
							else if (fieldApsBgrAg.contains(" ")) feldNamen = fieldApsBgrAg.split(" ");
							
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), zBgrString));								
							}
						}
						
						// Feld: Fremdmaschine schreiben
						/** Id der Fremdmaschine */
						String fremdmaschinenNr = "";
						if (fieldFremdmaschinennrAg!=null && !fieldFremdmaschinennrAg.equals("")) { 
							for (AbSimRSDaten ressource: ag.getRessList()) {
								// The first resource of the configured external machine type wins.
								// If none matches, an empty string is written to the field.
								if (ressource.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))  {
									fremdmaschinenNr = ressource.getId();
									break;
								}
							}

							if (fieldFremdmaschinennrAg!=null && !fieldFremdmaschinennrAg.equals("")) {
								String[] feldNamen = {fieldFremdmaschinennrAg};
								if (fieldFremdmaschinennrAg.contains(",")) feldNamen = fieldFremdmaschinennrAg.split(",");
								else if (fieldFremdmaschinennrAg.contains(";")) feldNamen = fieldFremdmaschinennrAg.split(";");
								else if (fieldFremdmaschinennrAg.contains(" ")) feldNamen = fieldFremdmaschinennrAg.split(" ");
								
								for (String fn : feldNamen) {
									vars.add(new SimAbasTransferVariable(fn.trim(), fremdmaschinenNr));								
								}
							}
						}
						
						// Feld: Rüstzeit schreiben, nur wenn bde Start noch nicht gesetzt
						if (fieldTrAg!=null && !fieldTrAg.equals("") && ag.getBdeStart()==0) {
							
							/** Wert aus mzrsek */
							float pers = 1;
							if (agData!=null) {
								try {
									pers = Float.parseFloat(agData.get(0));	
								}
								catch (Exception ex) {
								}
							}

							// Only zero falls back to 1 here, which prevents a division by zero in
							// the setup time. A negative mzrsek is kept as it is.
							if (pers==0) pers = 1;

							float gesamtzeit = 0;
							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals(""))  {
								// unverteilte Gesamtrüstzeit schreiben
								gesamtzeit = (ag.getRuest()/pers);
								
							}
							else {	
								// Rüstzeit über alle getrennten Arbeitsgänge summieren
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									// Setup time is summed over all split parts that share this
									// original operation id.
									gesamtzeit += splitAg.getRuest()/pers;
								}
							}
							
							// Auf 2 Nachkommastellen OHNE ZU RUNDEN abschneiden
							gesamtzeit = (float) ((int) (gesamtzeit*100) / 100.);
							
							String[] feldNamen = {fieldTrAg};
							if (fieldTrAg.contains(",")) feldNamen = fieldTrAg.split(",");
							else if (fieldTrAg.contains(";")) feldNamen = fieldTrAg.split(";");
							else if (fieldTrAg.contains(" ")) feldNamen = fieldTrAg.split(" ");
							for (String fn : feldNamen) {
								// The value is written with a decimal comma, e.g. 12.34 becomes
								// "12,34".
								vars.add(new SimAbasTransferVariable(fn.trim(), String.valueOf(gesamtzeit).replace(".", ",")));								
							}
							
						}
						
						// Feld: Stückzeit schreiben, nur wenn bde Start noch nicht gesetzt
						if (fieldTeAg!=null && !fieldTeAg.equals("") && ag.getBdeStart()==0) {
							
							/** Wert aus mzesek */
							float pers = 1;
							/** Wert aus elanzahl */
							float zpers = 1;
							/** Wert aus nutzen */
							float mge = 1;

							// The indices follow the base data query minus its id column: 0 is
							// mzrsek, 1 is mzesek, 2 is elanzahl and 3 is nutzen. If any parse
							// fails, the values parsed so far are kept and the rest stay at 1.
							if (agData!=null) {
								try {
									pers = Float.parseFloat(agData.get(1));
									zpers = Float.parseFloat(agData.get(2));	
									mge = Float.parseFloat(agData.get(3));	
								}
								catch (Exception ex) {
									
								}
							}

							// Zero or negative factors fall back to 1, so the divisor in the piece
							// time formula never becomes zero or negative through these three
							// values.
							if (pers<=0) pers = 1;
							if (zpers<=0) zpers = 1;
							if (mge<=0) mge = 1;

							float gesamtzeit = 0;
							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals(""))  {
								// Piece time is the open time minus setup time, scaled by elanzahl
								// and divided by mzesek, nutzen and the open quantity. For
								// example, open time 110, setup 10, zpers 1, pers 1, mge 2 and
								// quantity 25 gives 100/50 = 2.
								gesamtzeit = (ag.getOffeneZeit()-ag.getRuest())*zpers/(pers*mge*ag.getOffeneMenge());
								
							}
							else {	
								// Stückzeit über alle getrennten Arbeitsgänge summieren
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									// For a split operation, the piece times of all parts are
									// added together. The same mzesek, elanzahl and nutzen values
									// from the original operation's base data apply to each part.
									gesamtzeit += (splitAg.getOffeneZeit()-splitAg.getRuest())*zpers/(pers*mge*splitAg.getOffeneMenge());
								}
								
							}
							
							// Auf 2 Nachkommastellen OHNE ZU RUNDEN abschneiden
							gesamtzeit = (float) ((int) (gesamtzeit*100) / 100.);
							
							String[] feldNamen = {fieldTeAg};
							if (fieldTeAg.contains(",")) feldNamen = fieldTeAg.split(",");
							else if (fieldTeAg.contains(";")) feldNamen = fieldTeAg.split(";");
							else if (fieldTeAg.contains(" ")) feldNamen = fieldTeAg.split(" ");							
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), String.valueOf(gesamtzeit).replace(".", ",")));								
							}
							
						}
										
						// Each operation is written through its own reservation call on table 4:4.
						session.writeToAbasReservation("4:4", AgId, vars);
					}						
				}

				
				/*******************************************************************************************************
				 * FIX wieder setzen
				 *******************************************************************************************************/
				
				String fIX = "1";
				// The default "1" means that, without order data, the fix field is not reset.
				if (baData!=null) fIX = baData.get(2);
				
				// Feld FIX wieder setzen
				if (!mfreigFlag && (
						fIX.equals("nein") || fIX.equals("no") || fIX.equals("0") || fIX.equals("false")) && !vFix) {
					vars = new ArrayList();
					vars.add(new SimAbasTransferVariable("fix",false));								
					session.writeToAbasTable(table, auftrag.getId(), 1, false, vars);
				}

				
				// Only the first successfully released order supplies the version number.
				if (retVal.equals("")) retVal = session.readFromAbas(table, auftrag.getId(), "versionn");  
				
				// An order id is added only if every write for that order succeeded.
				retValList.add(auftrag.getId());
				
			}
			catch (Exception e) {
				// The exception is kept so it can be logged after the try block. Processing then
				// continues with the next order.
				error = true;
				errorThrown = e;
				
			}
			
			
			/*******************************************************************************************************
			 * Fehler protokollieren
			 *******************************************************************************************************/
			if (error) {
				// The first message is used while no order has been released yet. Once at least
				// one order is released, the second message is used.
				if (retVal.equals("")) {
					SimLoggingManager.logErrors(errorThrown.getMessage()+"\r\n"+AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR1"));
				}
				else {
					SimLoggingManager.logErrors(errorThrown.getMessage()+"\r\n"+AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR2"));
				}
			}
		}

		
		/*******************************************************************************************************
		 *  FOP-Modus wieder herstellen
		 *******************************************************************************************************/
		if (fopErl && getSession()!=null) {
			getSession().setFOPMode(true);
		}
		

		// Ergebnis zurückgeben		
		return new DatasourceConnectorReleaseResult(retVal,retValList);
		
	}

}
