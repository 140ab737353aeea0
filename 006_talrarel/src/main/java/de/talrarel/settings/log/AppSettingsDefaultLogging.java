package de.talrarel.settings.log;

// Standard-Objekt zum Protokollieren
// Loggen erfolgt per se nicht

public class AppSettingsDefaultLogging implements IAppSettingsLogging {
		
	/**
	 * Discards everything, for profiles that should not produce log files.
	 */
	@Override
	public void logErrors(String info,Exception ex) {		
	}
	
	@Override
	public void logInfo(String info) {		
	}
}
