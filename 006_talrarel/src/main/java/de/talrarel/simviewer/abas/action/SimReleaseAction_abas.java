/*
 * Releases the given records through the abas datasource connector and then shows the result in
 * the ERP: on an EDP connection it launches an external program, otherwise it opens a command URL
 * in the web UI. It then starts a timer that polls every 5 seconds for the released records, shows
 * each batch in the tree table and collects it in updateList. When a poll returns nothing, or 5
 * minutes have passed since the last release, replaceData writes the collected records into the
 * dataset's '#'-separated text files. The timer, its running flag and the current task are static,
 * so all instances share one poller, and a release made while it runs only resets its start time.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;

public class SimReleaseAction_abas extends AbstractAction{

	private static final long serialVersionUID = 1L;
	/**
	 * Records handed to releaseBa; the constructor keeps the caller's list reference.
	 */
	private List<AbSimAuDaten> fvList = null;
	/**
	 * Collects every delta the poller returns until a quiet poll or the 5-minute cutoff writes
	 * them to the files; it is cleared only after a quiet poll.
	 */
	private List<AbSimAuDaten> updateList = new ArrayList<AbSimAuDaten>();
	private static Timer timer = null;
	/**
	 * Set to true when the timer is scheduled and back to false by the task when it reaches its
	 * cutoff; it decides whether a release starts a new timer or only extends the current one.
	 */
	private static boolean timerIsRunning = false;
	private static SimReleaseTimerTask actTimerTask = null;
	
	/**
	 * The enabled state is read once here from the connector's isAllowed and does not change
	 * later.
	 */
	public SimReleaseAction_abas(List<AbSimAuDaten> pList, String pTitle){
		super(pTitle, SimIcon.releaseBa);
		fvList = pList;
		setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast requires the active connector to be the abas implementation; any other type
		// throws ClassCastException before anything is released.
		DatasourceConnector_abas dsConn = (DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector();
		boolean withDates = false;
		boolean withCheck = false;
		// A missing setting or the value "1" turns the option on, and any other value such as "0"
		// turns it off; the check setting below follows the same rule.
		if(AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES") == null || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES").equals("1")){
			withDates = true;
		}
		if( AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK") == null || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK").equals("1")){
			withCheck = true;
		}
		DatasourceConnectorReleaseResult result = dsConn.releaseBa("V", fvList, withDates, withCheck, SimV.getPpid());
		String versionn = result.getVersionn();
		List<String> updatedIds = result.getUpdatedIds();
		
		// An empty version string means nothing was released, so no command is opened and no
		// poller is started.
		if(!versionn.equals("")){
			List<String> versioningKeys = AppSettings.getSettingsKeysWithPrefix("V_E_VIEWER_RELEASEBA_COMMAND");
			// The keys are sorted so that, with no explicit command setting, the alphabetically
			// first key becomes the default.
			Collections.sort(versioningKeys);
			
			// The command is resolved in two steps. Example: no V_C_VIEWER_RELEASEBA_COMMAND but
			// keys ..._COMMAND_A and ..._COMMAND_B present gives the key name ..._COMMAND_A, which
			// is then replaced by that key's value. With no keys, the literal "(Infosystem)
			// PRODLIST" is used because it matches no key.
			String command = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_COMMAND");
			if(command == null){
				if(versioningKeys.size() > 0){
					command = versioningKeys.get(0);
				}else{
					command = "(Infosystem) PRODLIST";
				}
			}
			
			// An explicit command setting whose value is itself one of the prefixed key names is
			// also resolved to that key's value.
			if(versioningKeys.contains(command)){
				command = AppSettings.getSetting(command);
			}
			
			String liste = "";
			String parameter = "";

			// Commands containing "info" in any case, such as the default "(Infosystem) PRODLIST",
			// select the released records by id and join the conditions with Or.
			if(containsIgnoreCase(command, "info")){
				parameter = "";
				for(String updateId : updatedIds){
					parameter = parameter + "id==" + updateId + ";";
				}
				// Example: updated ids 12 and 34 give "id==12;id==34;", so the selection ends in
				// "@gruppe=5;id==12;id==34;;@verknuepfung=(Or) | bstart=1".
				parameter = command + " ? selektion=1|select=$,,@gruppe=5;" + parameter + ";@verknuepfung=(Or) | bstart=1";
				// If the id list makes the command 3000 characters or longer, the selection falls
				// back to every record whose versionn is at least the released one.
				if(parameter.length()>=3000){
					parameter = command + " ? selektion=1|select=$,,@gruppe=5;versionn>=" + String.valueOf(versionn) + " | bstart=1";
				}
			}else{
				// Every other command filters only by versionn at or above the released version.
				parameter = command + " ? select=versionn>=" + String.valueOf(versionn) + " | selekt=";
			}			
			
			// The elements are, in order: program, command text, mandant and DDE setting. Index 1,
			// the command text, is reused below for the web UI URL.
			String[] abasAbap = {AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
					parameter,
					AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
					AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")};
			// On an EDP connection the array is run as a process with these four arguments; on
			// failure all elements are joined into the logged message.
			if(SimV.getDatapool().getDatasourceConnector().getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP){
				try{
					Runtime.getRuntime().exec(abasAbap);
				}
				catch (Exception exc){
					String message = "SimReleaseAction_abas actionPerformed:" + System.getProperty("line.separator");
					for(String value: abasAbap){
						message = message + value;
					}
					SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: " + message, exc);
				}
			}else{
				// Without Desktop support nothing is opened on a non-EDP connection, but the
				// poller is still started below.
				if(Desktop.isDesktopSupported()){
					try{
						SimAbasWebConfiguration config = SimV.getDatapool().getDatasourceConnector().getWebConfig();
						if(config != null){
							// After URL encoding, every '+' in the command is replaced by %20, so
							// spaces reach the web UI as %20 in the cmd parameter.
							SimUtilities.browseWebUI(new URI(config.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(abasAbap[1]).replaceAll("\\+", "%20")));
						}else{
							SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: No WebUI connection found!");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: ?cmd=" + abasAbap[1], e1);
					}
				}
			}
			
			// The first release schedules the task to run at once and then every 5000 ms. A later
			// release while it runs only resets the 5-minute window, and the running task keeps
			// polling with the versionn it was created with.
			if(timerIsRunning == false){
				timer = new Timer();
				actTimerTask = new SimReleaseTimerTask(System.currentTimeMillis(), versionn);
				timerIsRunning = true;
				timer.schedule(actTimerTask, 0L, 5000L);
			}
			else{
				actTimerTask.setStart(System.currentTimeMillis());
			}
		}
	}
	
	private synchronized void replaceData(SimDataSet pActDataset, List<AbSimAuDaten> pDeltaAuList, List<AbSimAgDaten> pDeltaAgList){
		Map<String, AbSimAuDaten> deltaAuMap = new HashMap<String, AbSimAuDaten>();
		Map<String, AbSimAgDaten> deltaAgMap = new HashMap<String, AbSimAgDaten>();
		
		// When two deltas share an id, the later one in the list replaces the earlier in the map.
		for(AbSimAuDaten auds: pDeltaAuList){
			deltaAuMap.put(auds.getId(), auds);
		}
		for(AbSimAgDaten agds: pDeltaAgList){
			deltaAgMap.put(agds.getId(), agds);
		}
		
		// One stamp serves all five temporary files, so the renames at the end can rebuild their
		// names.
		String currentStamp = String.valueOf(System.currentTimeMillis());
		boolean auUpdated = false;
		boolean fvUpdated = false;
		boolean agUpdated = false;
		boolean stlUpdated = false;
		
		try {
			FileReader freader = new FileReader(pActDataset.getPfad() + "AUDATEN." + pActDataset.getId());
			FileWriter fwriter = new FileWriter(pActDataset.getPfad() + "AUDATEN." + pActDataset.getId() + "." + currentStamp);
			BufferedReader reader = new BufferedReader(freader);
			BufferedWriter writer = new BufferedWriter(fwriter);				
			
			for (String zeile = reader.readLine(); zeile != null; zeile = reader.readLine()) {
				// The id is the text before the first '#'; a line without '#' uses the whole line.
				String id = zeile.split("#")[0];
				if(deltaAuMap.keySet().contains(id)){
					AbSimAuDaten auds = deltaAuMap.get(id);
					// Counting '#' from 1 and fields from 0: field 0 and its '#' are kept, fields
					// 1-7 are written as typ to bereit, and the text from the 8th '#' through the
					// 13th '#' (fields 8-12) is copied. Fields 13-14 become menge and offene
					// menge, and the rest is copied from the 15th '#'. If the line has too few
					// '#', substring throws and the whole file is abandoned.
					int separator7 = nthIndexOf(zeile, '#', 1) + 1;
					int separator14 = nthIndexOf(zeile, '#', 8);
					int separator15 = nthIndexOf(zeile, '#', 13) + 1;
					int separator21 = nthIndexOf(zeile, '#', 15);

					String tterm = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auds.getTterm());
					
					String wterm = "";
					// Zero or negative dates are written as empty fields; tterm and bereit are
					// formatted without this check.
					if(auds.getWterm() > 0){
						wterm = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auds.getWterm());
					}
					
					String fterm = "";
					if(auds.getFterm() > 0){
						fterm = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auds.getFterm());
					}
					
					String bereit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auds.getBereit());
					
					writer.write(zeile.substring(0, separator7)
							   + auds.getTyp() + "#"
							   + auds.getIdBA() + "#"
							   + auds.getNrBA() + "#"
							   + tterm + "#"
							   + wterm + "#"
							   + fterm + "#"
							   + bereit
							   + zeile.substring(separator14, separator15) 
							   + auds.getMenge() + "#"
							   + auds.getOffeneMenge()
							   + zeile.substring(separator21));
				}
				else{
					writer.write(zeile);
				}
				writer.newLine();				
			}
			
			reader.close();
			writer.flush();
			writer.close();
			auUpdated = true;
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}

		try {
			FileReader freader = new FileReader(pActDataset.getPfad() + "EDPEXPORTFVDATEN." + pActDataset.getId());
			FileWriter fwriter = new FileWriter(pActDataset.getPfad() + "EDPEXPORTFVDATEN." + pActDataset.getId() + "." + currentStamp);
			BufferedReader reader = new BufferedReader(freader);
			BufferedWriter writer = new BufferedWriter(fwriter);				
			
			for (String zeile = reader.readLine(); zeile != null; zeile = reader.readLine()) {
				String id = zeile.split("#")[0];
				if(deltaAuMap.keySet().contains(id)){
					AbSimAuDaten auds = deltaAuMap.get(id);
					// Field 0 is kept, fields 1-2 become idBA and nrBA, and fields 3-4 are copied.
					// Fields 5-6 become menge and offene menge, field 7 is copied, fields 8-11
					// become bereit, tterm, wterm and fterm, and the rest is copied from the 12th
					// '#'. Dates in this file carry no time of day.
					int separator4 = nthIndexOf(zeile, '#', 1) + 1;
					int separator5 = nthIndexOf(zeile, '#', 3);
					int separator7 = nthIndexOf(zeile, '#', 5) + 1;
					int separator8 = nthIndexOf(zeile, '#', 7);
					int separator9 = nthIndexOf(zeile, '#', 8) + 1;
					int separator13 = nthIndexOf(zeile, '#', 12);

					String tterm = SimDate.getFormatedDateAsString("yyyyMMdd", auds.getTterm());
					
					String wterm = "";
					if(auds.getWterm() > 0){
						wterm = SimDate.getFormatedDateAsString("yyyyMMdd", auds.getWterm());
					}
					
					String fterm = "";
					if(auds.getFterm() > 0){
						fterm = SimDate.getFormatedDateAsString("yyyyMMdd", auds.getFterm());
					}
					
					String bereit = SimDate.getFormatedDateAsString("yyyyMMdd", auds.getBereit());
					
					writer.write(zeile.substring(0, separator4)
							   + auds.getIdBA() + "#"
							   + auds.getNrBA()
							   + zeile.substring(separator5, separator7)
							   + auds.getMenge() + "#"
							   + auds.getOffeneMenge()
							   + zeile.substring(separator8, separator9) 
							   + bereit + "#"
							   + tterm + "#"
							   + wterm + "#"
							   + fterm
							   + zeile.substring(separator13));
				}
				else{
					writer.write(zeile);
				}
				writer.newLine();				
			}

			reader.close();
			writer.flush();
			writer.close();
			fvUpdated = true;
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}		
		
		try {
			FileReader freader = new FileReader(pActDataset.getPfad() + "AGDATEN." + pActDataset.getId() + ".DIS");
			FileWriter fwriter = new FileWriter(pActDataset.getPfad() + "AGDATEN." + pActDataset.getId() + ".DIS." + currentStamp);
			BufferedReader reader = new BufferedReader(freader);
			BufferedWriter writer = new BufferedWriter(fwriter);				
			
			for (String zeile = reader.readLine(); zeile != null; zeile = reader.readLine()) {
				String id = zeile.split("#")[0];
				if(deltaAgMap.keySet().contains(id)){
					AbSimAgDaten agds = deltaAgMap.get(id);
					// Fields 0-4 are kept, fields 5-6 become total and open quantity, and fields
					// 7-10 are copied. Fields 11-12 become start and early start, field 13 is
					// copied, and fields 14-15 become the Arbeitsschein id and number. With a 23rd
					// '#', fields 16-21 are copied and field 22 becomes the end time.
					int separator6 = nthIndexOf(zeile, '#', 5) + 1;
					int separator8 = nthIndexOf(zeile, '#', 7);
					int separator12 = nthIndexOf(zeile, '#', 11) + 1;
					int separator14 = nthIndexOf(zeile, '#', 13);
					int separator15 = nthIndexOf(zeile, '#', 14) + 1;
					int separator17 = nthIndexOf(zeile, '#', 16);
					int separator23 = nthIndexOf(zeile, '#', 22) + 1;
					int separator24 = nthIndexOf(zeile, '#', 23);
					
					String startZeit = "";
					if(agds.getStartZeit() > 0){
						startZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getStartZeit());
					}
					
					String fruehStartZeit = "";
					if(agds.getFruehStartZeit() > 0){
						fruehStartZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getFruehStartZeit());
					}
					
					String endeZeit = "";
					if(agds.getEndeZeit() > 0){
						endeZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getEndeZeit());
					}
					
					// older files have no end time column
					if(separator24 > -1){
						writer.write(zeile.substring(0, separator6)
								   + agds.getGesamtMenge() + "#"
								   + agds.getOffeneMenge()
								   + zeile.substring(separator8, separator12) 
								   + startZeit + "#"
								   + fruehStartZeit
								   + zeile.substring(separator14, separator15)
								   + agds.getIdArbeitsschein() + "#"
								   + agds.getNrArbeitsschein()
								   + zeile.substring(separator17, separator23)
								   + endeZeit
								   + zeile.substring(separator24));
					}else{
						// Without a 23rd '#' the line has no end time field, so everything from
						// the 16th '#' on is copied unchanged.
						writer.write(zeile.substring(0, separator6)
								   + agds.getGesamtMenge() + "#"
								   + agds.getOffeneMenge()
								   + zeile.substring(separator8, separator12) 
								   + startZeit + "#"
								   + fruehStartZeit
								   + zeile.substring(separator14, separator15)
								   + agds.getIdArbeitsschein() + "#"
								   + agds.getNrArbeitsschein()
								   + zeile.substring(separator17));
					}
				}
				else{
					writer.write(zeile);
				}
				writer.newLine();				
			}

			reader.close();
			writer.flush();
			writer.close();
			agUpdated = true;
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}		

		try {
			FileReader freader = new FileReader(pActDataset.getPfad() + "EDPEXPORTSTLDATEN." + pActDataset.getId());
			FileWriter fwriter = new FileWriter(pActDataset.getPfad() + "EDPEXPORTSTLDATEN." + pActDataset.getId() + "." + currentStamp);
			BufferedReader reader = new BufferedReader(freader);
			BufferedWriter writer = new BufferedWriter(fwriter);				
			
			for (String zeile = reader.readLine(); zeile != null; zeile = reader.readLine()) {
				String id = zeile.split("#")[0];
				if(deltaAgMap.keySet().contains(id)){
					AbSimAgDaten agds = deltaAgMap.get(id);
					// Fields 0-13 are kept, and fields 14-15 take open then total quantity, the
					// reverse of the AGDATEN order. Fields 16-18 are copied, fields 19-20 become
					// start and early start, field 21 is copied and fields 22-23 become the
					// Arbeitsschein id and number. With a 39th '#', fields 24-37 are copied and
					// field 38 becomes the end time.
					int separator15 = nthIndexOf(zeile, '#', 14) + 1;
					int separator17 = nthIndexOf(zeile, '#', 16);
					int separator20 = nthIndexOf(zeile, '#', 19) + 1;
					int separator22 = nthIndexOf(zeile, '#', 21);
					int separator23 = nthIndexOf(zeile, '#', 22) + 1;
					int separator25 = nthIndexOf(zeile, '#', 24);
					int separator39 = nthIndexOf(zeile, '#', 38) + 1;
					int separator40 = nthIndexOf(zeile, '#', 39);
					
					String startZeit = "";
					if(agds.getStartZeit() > 0){
						startZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getStartZeit());
					}
					String fruehStartZeit = "";
					if(agds.getFruehStartZeit() > 0){
						fruehStartZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getFruehStartZeit());
					}
					String endeZeit = "";
					if(agds.getEndeZeit() > 0){
						endeZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getEndeZeit());
					}
					
					// older files have no end time column
					if(separator40 > -1){
						writer.write(zeile.substring(0, separator15)
								   + agds.getOffeneMenge() + "#"
								   + agds.getGesamtMenge()
								   + zeile.substring(separator17, separator20) 
								   + startZeit + "#"
								   + fruehStartZeit
								   + zeile.substring(separator22, separator23)
								   + agds.getIdArbeitsschein() + "#"
								   + agds.getNrArbeitsschein()
								   + zeile.substring(separator25, separator39)
								   + endeZeit
								   + zeile.substring(separator40));
					}else{
						// Without a 39th '#', everything from the 24th '#' on is copied unchanged.
						writer.write(zeile.substring(0, separator15)
								   + agds.getOffeneMenge() + "#"
								   + agds.getGesamtMenge()
								   + zeile.substring(separator17, separator20) 
								   + startZeit + "#"
								   + fruehStartZeit
								   + zeile.substring(separator22, separator23)
								   + agds.getIdArbeitsschein() + "#"
								   + agds.getNrArbeitsschein()
								   + zeile.substring(separator25));
					}
				}
				else{
					writer.write(zeile);
				}
				writer.newLine();				
			}

			reader.close();
			writer.flush();
			writer.close();
			stlUpdated = true;
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
		
		// This flag covers only EDPEXPORTSTLGESAMT, which is processed only when it exists. The
		// four files above are always attempted, and a missing one throws FileNotFoundException,
		// which leaves its flag false.
		boolean updateOccured = false;
		if(new File(pActDataset.getPfad() + "EDPEXPORTSTLGESAMT." + pActDataset.getId()).exists()){
			try {
				FileReader freader = new FileReader(pActDataset.getPfad() + "EDPEXPORTSTLGESAMT." + pActDataset.getId());
				FileWriter fwriter = new FileWriter(pActDataset.getPfad() + "EDPEXPORTSTLGESAMT." + pActDataset.getId() + "." + currentStamp);
				BufferedReader reader = new BufferedReader(freader);
				BufferedWriter writer = new BufferedWriter(fwriter);				
				
				for (String zeile = reader.readLine(); zeile != null; zeile = reader.readLine()) {
					String id = zeile.split("#")[0];
					if(deltaAgMap.keySet().contains(id)){
						AbSimAgDaten agds = deltaAgMap.get(id);
						// Uses the same field layout as EDPEXPORTSTLDATEN above.
						int separator15 = nthIndexOf(zeile, '#', 14) + 1;
						int separator17 = nthIndexOf(zeile, '#', 16);
						int separator20 = nthIndexOf(zeile, '#', 19) + 1;
						int separator22 = nthIndexOf(zeile, '#', 21);
						int separator23 = nthIndexOf(zeile, '#', 22) + 1;
						int separator25 = nthIndexOf(zeile, '#', 24);
						int separator39 = nthIndexOf(zeile, '#', 38) + 1;
						int separator40 = nthIndexOf(zeile, '#', 39);
						
						String startZeit = "";
						if(agds.getStartZeit() > 0){
							startZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getStartZeit());
						}
						String fruehStartZeit = "";
						if(agds.getFruehStartZeit() > 0){
							fruehStartZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getFruehStartZeit());
						}
						String endeZeit = "";
						if(agds.getEndeZeit() > 0){
							endeZeit = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agds.getEndeZeit());
						}
						
						// older files have no end time column
						if(separator40 > -1){
							writer.write(zeile.substring(0, separator15)
									   + agds.getOffeneMenge() + "#"
									   + agds.getGesamtMenge()
									   + zeile.substring(separator17, separator20) 
									   + startZeit + "#"
									   + fruehStartZeit
									   + zeile.substring(separator22, separator23)
									   + agds.getIdArbeitsschein() + "#"
									   + agds.getNrArbeitsschein()
									   + zeile.substring(separator25, separator39)
									   + endeZeit
									   + zeile.substring(separator40));
						}else{
							writer.write(zeile.substring(0, separator15)
									   + agds.getOffeneMenge() + "#"
									   + agds.getGesamtMenge()
									   + zeile.substring(separator17, separator20) 
									   + startZeit + "#"
									   + fruehStartZeit
									   + zeile.substring(separator22, separator23)
									   + agds.getIdArbeitsschein() + "#"
									   + agds.getNrArbeitsschein()
									   + zeile.substring(separator25));
						}
					}
					else{
						writer.write(zeile);
					}
					writer.newLine();				
				}
				
				reader.close();
				writer.flush();
				writer.close();
				updateOccured = true;
			}
			catch (Exception exc) {
				exc.printStackTrace();
			}
			
		}
		
		// Each file is renamed only after its rewrite completed, otherwise the original stays
		// and the stamped copy is left in place.
		if(auUpdated){
			rename(pActDataset.getPfad() + "AUDATEN." + pActDataset.getId() + "." + currentStamp, 
					pActDataset.getPfad() + "AUDATEN." + pActDataset.getId());
		}
		if(fvUpdated){
			rename(pActDataset.getPfad() + "EDPEXPORTFVDATEN." + pActDataset.getId() + "." + currentStamp, 
					pActDataset.getPfad() + "EDPEXPORTFVDATEN." + pActDataset.getId());
		}
		if(agUpdated){
			rename(pActDataset.getPfad() + "AGDATEN." + pActDataset.getId() + ".DIS." + currentStamp,
					pActDataset.getPfad() + "AGDATEN." + pActDataset.getId() + ".DIS");
		}
		if(stlUpdated){
			rename(pActDataset.getPfad() + "EDPEXPORTSTLDATEN." + pActDataset.getId() + "." + currentStamp, 
					pActDataset.getPfad() + "EDPEXPORTSTLDATEN." + pActDataset.getId());
		}

		if(updateOccured){
			rename(pActDataset.getPfad() + "EDPEXPORTSTLGESAMT." + pActDataset.getId() + "." + currentStamp, 
					pActDataset.getPfad() + "EDPEXPORTSTLGESAMT." + pActDataset.getId());
		}
	}
	
	/**
	 * The count is 1-based and returns the index of that occurrence or -1. Example: "a#b#c" with 2
	 * returns 3. Callers that add 1 turn -1 into 0.
	 */
	private int nthIndexOf(String zeile, char c, int number) {
    for (int i = 0; i < zeile.length(); i++) {
        if (zeile.charAt(i) == c)
            if (--number == 0)
                return i;
    }
    return -1;
	}

	/**
	 * The existing target is deleted first and the stamped copy is then moved onto its name; the
	 * boolean results of both calls are not checked.
	 */
	private void rename (String pOldFilePath, String pNewFilePath){
		try {
			File deleteFile = new File(pNewFilePath);
			deleteFile.delete();
			File oldFile = new File(pOldFilePath);
			oldFile.renameTo(new File(pNewFilePath));
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null arguments give false and an empty search string gives true. Start positions are tried
	 * from the last possible one down to 0, so a search string longer than str skips the loop and
	 * returns false.
	 */
	private static boolean containsIgnoreCase(String str, String searchStr)     {
	    if(str == null || searchStr == null) return false;

	    final int length = searchStr.length();
	    if (length == 0)
	        return true;

	    for (int i = str.length() - length; i >= 0; i--) {
	        if (str.regionMatches(true, i, searchStr, 0, length))
	            return true;
	    }
	    return false;
	}

	/**
	 * Non-static inner class, so run reaches the updateList and replaceData of the instance that
	 * started the timer, even when a later release comes from another instance.
	 */
	class SimReleaseTimerTask extends TimerTask{
		/**
		 * Base time for the 300000 ms cutoff; setStart moves it forward on each further release.
		 */
		private long start;
		private String versionn = "";
		
		public SimReleaseTimerTask(long pStart, String pVersionn) {
			start = pStart;
			versionn = pVersionn;
		}
		
		@Override
		public void run() {
			// Polls for records released under this task's versionn.
			List<AbSimAuDaten> deltaList = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).updateReleasedBa("V", versionn);
			// A non-empty batch is collected and shown in the tree table. An empty poll writes
			// what has been collected so far and clears it, so the next batch starts fresh.
			if(deltaList.size() > 0){
				updateList.addAll(deltaList);
				List<Object> treeDatasetList = new ArrayList<Object>();
				for(AbSimAuDaten auds: deltaList){
					treeDatasetList.add(auds);
				}
				SimTreeTable.refresh(treeDatasetList, "");
			}else{
				if(updateList.size() > 0){
					updateDatasetFiles();
					updateList.clear();
				}
			}
			
			// Example: with start at 0, the first run after 300000 ms (about 60 polls at 5 s)
			// writes any remaining records, resets the flag and cancels the shared timer, so no
			// further runs are scheduled.
			if(System.currentTimeMillis() > start + 300000L){
				updateDatasetFiles();
				
				timerIsRunning = false;
				SimReleaseAction_abas.timer.cancel();
				SimReleaseAction_abas.timer.purge();
			}
		}
		
		public void setStart(long pStart){
			start = pStart;
		}
		
		/**
		 * Collects every AG record of each collected AU record and writes both into the files of
		 * the current "V" dataset, doing nothing when no records were collected.
		 */
		private void updateDatasetFiles(){
			List<AbSimAgDaten> deltaAgs = new ArrayList<AbSimAgDaten>();
			for(AbSimAuDaten deltaAu: updateList){
				for(AbSimAgDaten deltaAg: deltaAu.getAgMap().values()){
					deltaAgs.add(deltaAg);
				}
			}
			
			if(updateList.size() > 0){
				replaceData(SimBasic.getActualDataset("V"), updateList, deltaAgs);
			}
			
		}
	}
	
}
