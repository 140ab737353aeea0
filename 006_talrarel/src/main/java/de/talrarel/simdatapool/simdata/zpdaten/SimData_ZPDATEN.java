/*
 * Builds three cyclic shift plans from the ZPDATEN file of a data set, all running from the
 * day-rounded horizon start to its end and owned by time plans keyed "1", "2" and "3". The
 * constructor does all the work: it creates the plans, then reads the file line by line. For each
 * line whose first field names a shift type, it calls getSchichten to add shifts to one or two
 * plans and records the numbered raw line on the first time plan. getSchichten expands one line
 * into up to seven weekday shifts. Any failure is logged and ends the reading.
 */
package de.talrarel.simdatapool.simdata.zpdaten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchicht;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SimData_ZPDATEN {

	private String ppid = "";
	private String pfad = "";
	
	public SimData_ZPDATEN(SimDataSet dataset) {
		
		ppid 	= dataset.getId();
		pfad 	= dataset.getPfad();
		
		init_ZPDATEN(dataset);
	}
	
	private void init_ZPDATEN(SimDataSet dataset) {
		int index =0;
		String wert = "";
		String ausgabe= "";
		
		// Horizont auf Tagesbeginn abschneiden
		long start 		= SimDate.getNewTimestamp(dataset.getStartHorizont("tim"), 0, 0, 0, -1, -1, -1);
		long ende 		= SimDate.getNewTimestamp(dataset.getEndeHorizont("tim"), 0, 0, 0, -1, -1, -1);
		
		AbSimZeitplan spZP_M = new AbSimZeitplan("1",true);
		spZP_M.setNameZPFile("ZPDATEN.");
		
		// The plan label comes from a settings text, and the same pattern repeats for the keys "2"
		// and "3".
		AbSimZeitplanSchichtplan spZP_MS = new AbSimZeitplanSchichtplan(spZP_M, AppSettings.getSetting("MODUL_TIME_LB_EINS"));
		spZP_MS.setZyk(true);
		spZP_MS.setStartSchichtplan(start);
		spZP_MS.setEndeSchichtplan(ende);
		
		AbSimZeitplan spZP_F = new AbSimZeitplan("2",true);
		spZP_F.setNameZPFile("ZPDATEN.");
		
		AbSimZeitplanSchichtplan spZP_FS = new AbSimZeitplanSchichtplan(spZP_F, AppSettings.getSetting("MODUL_TIME_LB_ZWEI"));
		spZP_FS.setZyk(true);
		spZP_FS.setStartSchichtplan(start);
		spZP_FS.setEndeSchichtplan(ende);	
		
		AbSimZeitplan spZP_N = new AbSimZeitplan("3",true);
		spZP_N.setNameZPFile("ZPDATEN.");
		
		AbSimZeitplanSchichtplan spZP_NS = new AbSimZeitplanSchichtplan(spZP_N, AppSettings.getSetting("MODUL_TIME_LB_DREI"));
		spZP_NS.setZyk(true);
		spZP_NS.setStartSchichtplan(start);
		spZP_NS.setEndeSchichtplan(ende);
		
		try {
			InputStreamReader fr = null;
			String dateiname = pfad+"ZPDATEN."+ppid;
	        FileInputStream fis = new FileInputStream(dateiname);
	        if (fis != null) {
	        	fr = new InputStreamReader(fis, "UTF8");
	        }
			if (fr != null) {
				BufferedReader br =	new BufferedReader(fr);
				if (br != null) {
					int zaehler = 0;
					while ((wert = br.readLine()) != null) 
					{
						// index counts every line read, including those of no known type, and is
						// prefixed to the stored line, so a third line "Nacht#…" is stored as
						// "3Nacht#…".
						index++;
						zaehler++;
						String inhalt2 = new String(wert.getBytes());
						
						// Trennzeichen #
						String [] strings = inhalt2.split("#"); 
						// Normal lines go only to the first plan, early and late lines go to the
						// second and third plans, and night lines go only to the third; every
						// matched line is recorded on the first time plan.
						if (strings[0].equals("Normal")) {
							
							getSchichten(spZP_MS,strings);
							spZP_M.addZeile(index+inhalt2);
							
						}
						// Both the spelling with the replacement character and the ASCII spelling
						// are accepted.
						if (strings[0].equals("Fr\ufffdh") || strings[0].equals("Frueh")) {
							
							getSchichten(spZP_FS,strings);
							getSchichten(spZP_NS,strings);
							spZP_M.addZeile(index+inhalt2);
						}
						
						if (strings[0].equals("Sp\ufffdt") || strings[0].equals("Spaet")) {
							
							getSchichten(spZP_FS,strings);
							getSchichten(spZP_NS,strings);
							spZP_M.addZeile(index+inhalt2);
						}
						
						if (strings[0].equals("Nacht")) {
							
							getSchichten(spZP_NS,strings);
							spZP_M.addZeile(index+inhalt2);
						}
					}
					
					//close
					br.close();
					SimDataLoggingManager.logInfo(dateiname + " " + zaehler, de.talrarel.simmodul.basics.SimDataLoggingManager.LogTyp.INFO);
				}	else {
					ausgabe = AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + dateiname + " " + AppSettings.getSetting("MODUL_LOG_LB_EXIST");
					SimDataLoggingManager.logInfo(ausgabe, de.talrarel.simmodul.basics.SimDataLoggingManager.LogTyp.WARNING);
				}
			}	else {
				ausgabe = AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + dateiname + " " + AppSettings.getSetting("MODUL_LOG_LB_EXIST");
				SimDataLoggingManager.logInfo(ausgabe, de.talrarel.simmodul.basics.SimDataLoggingManager.LogTyp.WARNING);
			}
				
		}catch (Exception e) {
			SimLoggingManager.logInfo("SimData_ZPDATEN  init_ZPDATEN:" + e.toString(), 2);
		}
	}
	
	/**
	 * Expects strings[1] as the start "HH:MM", strings[2] as the end "HH:MM" and strings[3] as a
	 * mask of at least seven characters, Monday to Sunday. Each '1' creates a shift named by the
	 * type plus the weekday abbreviation. Short fields or non-numbers throw, which the caller's
	 * catch logs and which stops reading the file.
	 */
	private void getSchichten(AbSimZeitplanSchichtplan spZP, String [] strings) {
		int tagMin 		= 0;  
		int tagMax 		= 0;
		int schlo 		= 0;
		int schli 		= 0;
		String mobe		= "";
		
		mobe = strings[0]; 
		
		// von
		String [] strings2 = strings[1].split(":"); 
		// schlo and schli take the start hour and minute, tagMin and tagMax the end hour and
		// minute.
		schlo 	= Integer.parseInt(strings2[0]) ;
		schli 	= Integer.parseInt(strings2[1]) ;
		
		// bis
		String [] strings3 = strings[2].split(":"); 
		tagMin 	= Integer.parseInt(strings3[0]) ;
		tagMax 	= Integer.parseInt(strings3[1]) ;
		
		// strings[3]: Wochentagsmaske Montag bis Sonntag, z. B. "0111110"
		if (String.valueOf(strings[3].charAt(0)).equals("1")) {
			// Weekdays are numbered 1 for Monday to 7 for Sunday, matching the mask position plus
			// one.
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "Mo" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			
			// Only hours are compared: a start hour above the end hour marks a shift past
			// midnight, which ends on the next weekday, so 22:00 to 06:00 on Monday runs from day
			// 1 to day 2.
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(1);
				spZPS.setBisWochentag(1);
			} else {
				spZPS.setVonWochentag(1);
				spZPS.setBisWochentag(2);
				
				// Zweite Schicht nötig!
				spZPS = new AbSimZeitplanSchicht(spZP,mobe + "So" ,0L);
				spZPS.setVonStunde(schlo);
				spZPS.setVonMinute(schli);
				spZPS.setBisStunde(tagMin);
				spZPS.setBisMinute(tagMax);
				spZPS.setVonWochentag(7);
				spZPS.setBisWochentag(1);
			}
		}
		
		if (String.valueOf(strings[3].charAt(1)).equals("1")) {
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "Di" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(2);
				spZPS.setBisWochentag(2);
			} else {
				spZPS.setVonWochentag(2);
				spZPS.setBisWochentag(3);
			}
		}
		
		if (String.valueOf(strings[3].charAt(2)).equals("1")) {
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "Mi" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(3);
				spZPS.setBisWochentag(3);
			} else {
				spZPS.setVonWochentag(3);
				spZPS.setBisWochentag(4);
			}
		}
		
		if (String.valueOf(strings[3].charAt(3)).equals("1")) {
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "Do" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(4);
				spZPS.setBisWochentag(4);
			} else {
				spZPS.setVonWochentag(4);
				spZPS.setBisWochentag(5);
			}
		}
		
		if (String.valueOf(strings[3].charAt(4)).equals("1")) {
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "Fr" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(5);
				spZPS.setBisWochentag(5);
			} else {
				spZPS.setVonWochentag(5);
				spZPS.setBisWochentag(6);
			}
		}
		
		if (String.valueOf(strings[3].charAt(5)).equals("1")) {
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "Sa" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(6);
				spZPS.setBisWochentag(6);
			} else {
				spZPS.setVonWochentag(6);
				spZPS.setBisWochentag(7);
			}
		}
		
		if (String.valueOf(strings[3].charAt(6)).equals("1")) {
			AbSimZeitplanSchicht spZPS = new AbSimZeitplanSchicht(spZP,mobe + "So" ,0L);
			spZPS.setVonStunde(schlo);
			spZPS.setVonMinute(schli);
			spZPS.setBisStunde(tagMin);
			spZPS.setBisMinute(tagMax);
			
			if (schlo <=tagMin) {
				spZPS.setVonWochentag(7);
				spZPS.setBisWochentag(7);
			} else {
				// Sunday is day 7, so an overnight Sunday shift wraps round to day 1.
				spZPS.setVonWochentag(7);
				spZPS.setBisWochentag(1);
			}
		}
	}

}
