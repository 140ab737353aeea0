/*
 * Writes timestamped info and error lines to one log file under user.dir/log, opened once in the
 * constructor and named after the host and creation time, and dumps a profile's settings into a
 * semicolon-separated CSV file in the same directory. If the log file cannot be opened, fw stays
 * null and both log methods do nothing. writeSettingsToCSV lists each changeable and read-only key
 * with its value at every profile level and its current value; traceProfile logs the profile's
 * paths and directory maps through the profile's own logger.
 */
package de.talrarel.settings.log;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppSettingsLogging implements IAppSettingsLogging{
		
	private SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/**
	 * Fourteen digits from year to second, used in both file names so they sort by creation time.
	 */
	private SimpleDateFormat dfFile = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private FileWriter fw = null;
	private BufferedWriter out = null;
	
	public AppSettingsLogging(){
		
		try {			
		
			// ggf. Directory log erzeugen						
			
			if (!(new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "log").exists()))
			{
				// mkdir creates only this last level, so user.dir itself must exist.
				new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "log").mkdir();	
			}
			
			String timeStamp = dfFile.format(new Date(System.currentTimeMillis()));
			
			String filename = System.getProperty("user.dir") + System.getProperty("file.separator") + "log" + System.getProperty("file.separator") + "log.settings." + InetAddress.getLocalHost().getHostName() + "." + timeStamp;			
			
			// Opened in append mode, so a second instance created within the same second on the
			// same host adds to the same file. Any exception while opening leaves fw null.
			fw = new FileWriter(new File(filename), true);				
			
			while (fw == null) {				
				Thread.sleep(100);
			}
			
		} catch (Exception e) {	}		
	}
	
	public void logErrors(String info, Exception ex) {		
		
		String nachricht = "";
								
		try {	
			
			if (fw != null) {
				
				String ts = df.format(new Date());			
				
		        // A fresh BufferedWriter around the shared fw is made on each call and flushed
		        // before returning, so nothing stays buffered between calls. ex must not be null,
		        // since only IOException is caught.
		        out = new BufferedWriter(fw);
				out.append(ts + "  " + info + ":").append(ex.toString());
				out.newLine();
				
				// One line per stack frame, below the header line.
				for(int i=0; i < ex.getStackTrace().length; i++)
				{
					out.append(ex.getStackTrace()[i].toString());
					out.newLine();					
				}
				
				out.flush();
			}
	        
	    } catch(IOException e) {	}				
	}
		
	public void logInfo(String info) {		
		
		String nachricht = "";
		
		try {			
			
			if (fw != null) {					
								
				String ts = df.format(new Date());
					
		        // Same per-call wrapping and flush as logErrors; the line is timestamp, two
		        // spaces, text.
		        out = new BufferedWriter(fw);
				out.append(ts + "  " + info);
				out.newLine();			
				out.flush();
			}
	        
	    } catch(IOException e) {	}			
	}
	
	

	public synchronized void writeSettingsToCSV(AppSettingsProfile profile) {
		
		String timeStamp = dfFile.format(new Date(System.currentTimeMillis()));
		String filename = "";
		
		try {
								
			// E.g. host ws01 and module V give settings_ws01_V_<timestamp>.csv in the log
			// directory; PrintWriter creates or replaces it. Any failure is written to this
			// instance's log through logErrors.
			filename = System.getProperty("user.dir") + System.getProperty("file.separator") + "log" + System.getProperty("file.separator") + "settings_" + InetAddress.getLocalHost().getHostName() + "_" + profile.getIdModul() + "_" + timeStamp + ".csv";				
									
			File outFile = new File(filename);
											
			if (outFile != null){						
				
				PrintWriter pwLog = new PrintWriter(outFile);		
				
				pwLog.print(" modul  ; default ; locator ; customer ; group ; user ; actual value" + "\n");
				pwLog.flush();			
							      							
				// Rows two and three give the flags and then the values of each level in the
				// header's column order, with empty last columns to keep seven columns.
				String initial = profile.getIdModul() + ";" + profile.isWithDefault() + ";" + profile.isWithLocator() + ";" + profile.isWithCustomer() + ";" + profile.isWithGroup() + ";" + profile.isWithUser() + "; ;";
				pwLog.print(initial + "\n");
				pwLog.flush();
				
				String settings = "  ;" + profile.getDefaultValue() + ";" + profile.getLocatorValue() + ";" + profile.getCustomerValue() + ";" + profile.getGroupValue() + ";" + profile.getUserValue() + "; ;";
				pwLog.print(settings + "\n");															
				pwLog.flush();								
								
				pwLog.print(" --- changeable ----- ; -------- ; -------- ; -------- ; -------- ; -------- ; -------- ;" + "\n");
				pwLog.flush();
				
				writeSettings(profile,AppSettings.getSettingsKeysWithPrefix(profile.getIdModul() + "_C_"),pwLog);
				
				pwLog.print(" --- readonly ----- ; -------- ; -------- ; -------- ; -------- ; -------- ; -------- ;" + "\n");				
				pwLog.flush();
				
				// Keys mit _C_ duerfen nicht drin sein					
				List<String> allSettingsKeys = AppSettings.getSettingsKeysWithNoPrefix(profile.getIdModul() + "_C_");
				// Keeps only keys that start with the module id and contain _C_ nowhere, so the
				// read-only part holds this module's keys not already listed as changeable.
				List<String> reducedSettingsKeys = new ArrayList<String>();
				
				for (String keyS: allSettingsKeys)
				{
					if (keyS.startsWith(profile.getIdModul()) && !keyS.contains("_C_")) {
						reducedSettingsKeys.add(keyS);	
					}
				}	
				
				writeSettings(profile,reducedSettingsKeys,pwLog);
				
				pwLog.close();
			}	
			
		} catch (Exception e) {
			logErrors("AppSettingsLogging schreiben von " + filename + "  Bitte Netzwerkpfad angeben!",e);
		}		
	}
	
	
	
	public void traceProfile(AppSettingsProfile profile)
	{
		profile.getProfileLogging().logInfo(" traceProfile: " + profile.getIdModul());
		profile.getProfileLogging().logInfo(" ProfilePath: " + profile.getProfilePath());
		profile.getProfileLogging().logInfo(" ProfileName: " + profile.getProfileName());
		// Passes this instance's FileWriter, which is null when the log file could not be opened.
		profile.writeProfile(fw);
				
		for (String key : profile.getSettingsDirectoriesReadOnly().keySet())
		{
			profile.getProfileLogging().logInfo(" settingsDirectoriesReadOnly: " + key + " " + profile.getSettingsDirectoriesReadOnly().get(key));						
		}
		
		for (String key : profile.getSettingsDirectoriesChangeable().keySet())
		{
			profile.getProfileLogging().logInfo(" settingsDirectoriesChangeable: " + key + " " + profile.getSettingsDirectoriesChangeable().get(key));						
		}
	}

	
	/**
	 * Writes one row per key: key, then default, locator, customer, group and user values, then
	 * the current value, each followed by a semicolon and a blank where absent. E.g. default a and
	 * current b give V_C_VIEWER_X;a; ; ; ; ;b;.
	 */
	private void writeSettings(AppSettingsProfile profile, List<String> liste, PrintWriter pwLog)
	{
		for (String item : liste)
			{						
								
				String zeile = item + ";";
				
				String defaultWert = profile.getDefaultMap().get(item);
												
				if (defaultWert != null){
					zeile = zeile + defaultWert + ";";
				} else {
					zeile = zeile + " ;";
				}
				
				String locatorWert = profile.getLocatorMap().get(item);
												
				if (locatorWert != null){
					zeile = zeile + locatorWert + ";";
				} else {
					zeile = zeile + " ;";
				}
				
				String customerWert = profile.getCustomerMap().get(item);
												
				if (customerWert != null){
					zeile = zeile + customerWert + ";";
				} else {
					zeile = zeile + " ;";
				}
				
				String groupWert = profile.getGroupMap().get(item);
								
				if (groupWert != null){
					zeile = zeile + groupWert + ";";
				} else {
					zeile = zeile + " ;";
				}
				
				String userWert = profile.getUserMap().get(item);
								
				if (userWert != null){
					zeile = zeile + userWert + ";";
				} else {
					zeile = zeile + " ;";
				}
				
				String aktWert = AppSettings.getSetting(item);
				
				if (aktWert != null){
					zeile = zeile + aktWert + ";";
				} else {
					zeile = zeile + " ;";
				}
				
				pwLog.print(zeile + "\n");													
				pwLog.flush();	
			}		
	}
	
	
	
}
