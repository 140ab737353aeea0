/*
 * Reads the VPDATEN file of a data set and turns its '#'-separated lines into time-plan entries.
 * checkExist opens the reader that readVPDATEN then consumes, which is why readVPDATEN calls it
 * first. Each line adds timestamps either to the time plan of a registered resource or to a
 * project-wide time plan created on demand. Afterwards every registered resource's plan is
 * completed so that it reaches the end of the horizon. Errors are logged, not thrown.
 */
package de.talrarel.simdatapool.simdata.zpdaten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Iterator;

/*
 * Einlesen der VPDATEN-Datei
 * 
 */
public class SimData_VPDATEN {

	private String ppid = "";
	private String pfad = "";
	
	/**
	 * Opened by checkExist, then read and closed by readVPDATEN.
	 */
	private InputStreamReader fr = null;
	private String dateiname = "";
	
	private SimDataSet dataset = null;
	
	public SimData_VPDATEN(SimDataSet dataset) {
		
		this.dataset = dataset;
		
		ppid 	= dataset.getId();
		pfad 	= dataset.getPfad();
	}
	
	public boolean checkExist() {
		
		boolean exists 	= false;
		// The file name is the data set path plus "VPDATEN." plus the data set id, joined without
		// adding a separator.
		dateiname =  pfad+"VPDATEN."+ppid;
			
		try{
			File file = new File(dateiname);
			if (file.exists()) {
			
			FileInputStream fis = new FileInputStream(dateiname);
	        if (fis != null) {
	        	fr = new InputStreamReader(fis, "UTF8");
	        }
			
			if (fr != null) {
				exists = true;
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + dateiname + " " + AppSettings.getSetting("MODUL_LOG_LB_EXIST"), de.talrarel.simmodul.basics.SimDataLoggingManager.LogTyp.WARNING);
			}
			}
		}catch (Exception e) {
			SimLoggingManager.logInfo("SimData_VPDATEN  read: " +dateiname + " " + e.getMessage(), 1);
		}
		return exists;
	}
	
	
	// Komplexe Lösung volle vp und schichtplan
	public void readVPDATEN() {
		
		if (checkExist()) {
		
			try {
				String wert = "";
				int zaehler = 0;
				BufferedReader br =	new BufferedReader(fr);
				if (br != null) {
					while ((wert = br.readLine()) != null) 
					{
						zaehler++;
						String inhalt2 = new String(wert.getBytes());
						
						// Trennzeichen #
						String [] strings = inhalt2.split("#"); 
						
						// Kann Normal,Früh,Spät,Nacht sein. Komplexe Lösung volles Schichtmodell
						AbSimRSDaten rr = (AbSimRSDaten)AbSimRSDaten.getCache().get(strings[0]);
						
						AbSimZeitplan spZP = null;
						
//						- Es gibt dann zwei Abfragen
//						1. Falls Rs Angemeldet ist, dann den Zeitpalan aus dem RsObjekt.
//						- Dann ist zpRs vor diesem Methodenaufruf schon angelegt worden (z. B. RsCache) 
//						2. Ansonsten hier Projektweit speichern in zuvor leeren Zeitplanobjekt
						
						if (rr != null) {
							spZP = rr.getZeitplan();
						} else {
							if (AbSimZeitplan.getCache().get(strings[0]) == null) {
								new AbSimZeitplan(strings[0],false);
							}
							spZP = (AbSimZeitplan)AbSimZeitplan.getCache().get(strings[0]);
						}
						
						if (spZP != null) {
							if (strings.length == 1) {
								// 0 ohne Daten
								spZP.getTspList().clear();
								// A line with only a key replaces the plan with three entries: 1
								// just before the horizon start, 0 at the start and 1 at the
								// horizon end.
								spZP.getTspList().add(new SimTimestamp(dataset.getStartHorizont("tim")-1L,1,false,false));
								spZP.getTspList().add(new SimTimestamp(dataset.getStartHorizont("tim"),0,false,false));
								spZP.getTspList().add(new SimTimestamp(dataset.getEndeHorizont("tim"),1,false,false));
							} else {
								// Erster Eintrag: Zeitplan ab Horizontstart
								if (spZP.getTspList().size() == 0) {
									long ll = dataset.getStartHorizont("tim");
									// The first entry for a plan starts at the horizon start,
									// moved back to one before the entry's end when that end is
									// not after the start. For example, start 1000 and end 900
									// give 1 at 899 and 0 at 900, and the line's second field is
									// not used here.
									if (ll >= Long.parseLong(strings[2])) {
										ll = Long.parseLong(strings[2])-1L;
									}
									SimTimestamp ts = new SimTimestamp(ll,1,false,false);
									spZP.getTspList().add(ts);
									
									ll= Long.parseLong(strings[2]);
									
									ts = new SimTimestamp(ll,0,false,false);
									spZP.getTspList().add(ts);
									
								} else {
									// Zwischendaten!	
									long ll = Long.parseLong(strings[1]);
									SimTimestamp ts = new SimTimestamp(ll,1,false,false);
									spZP.getTspList().add(ts);
									
									ll = Long.parseLong(strings[2]);
									ts = new SimTimestamp(ll,0,false,false);
									spZP.getTspList().add(ts);
								}
							}
						}
					}
					
					//close
					br.close();
					fr.close();
				}
				
				// Ressourcen ohne Zeitplaneinträge erhalten einen Zeitplan über den gesamten Horizont,
				// bei den übrigen wird der letzte Eintrag bis zum Horizontende verlängert
				Iterator<String> rsRess = AbSimRSDaten.getCache().keySet().iterator();
				while(rsRess.hasNext()) {
					String rs = rsRess.next();
					
					AbSimZeitplan pR = ((AbSimRSDaten) AbSimRSDaten.getCache().get(rs)).getZeitplan();
					if (pR.getTspList().size() == 0) {
						long ll = dataset.getStartHorizont("tim");
						SimTimestamp ts = new SimTimestamp(ll,1,false,false);
						pR.getTspList().add(ts);
						
						ll = dataset.getEndeHorizont("tim"); 
						ts = new SimTimestamp(ll,0,false,false);
						pR.getTspList().add(ts);
						
					} else {
						
						// ZP sortieren
						Collections.sort(pR.getTspList(), new SimTimestampComparator(false, true, true));
						
						// After sorting, the last entry is taken as the latest and is moved to the
						// horizon end only if it lies before it.
						SimTimestamp ts = (SimTimestamp) pR.getTspList().get(pR.getTspList().size()-1);
						if (ts.getTimestamp() < dataset.getEndeHorizont("tim")) { 
							ts.setTimestamp(dataset.getEndeHorizont("tim"));
						}
					}
				}
					
				SimDataLoggingManager.logInfo(dateiname + " " + zaehler, de.talrarel.simmodul.basics.SimDataLoggingManager.LogTyp.INFO);
				
			}catch (Exception e) {
				SimLoggingManager.logInfo("SimData_VPDATEN  read:" + SimUtilities.getStackTrace(e), 2);
			}
		}
	}
}
