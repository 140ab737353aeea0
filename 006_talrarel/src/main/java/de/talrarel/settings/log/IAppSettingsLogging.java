/*
 * Logging contract: one method for info lines, one for errors with their exception.
 */
package de.talrarel.settings.log;

public interface IAppSettingsLogging {
	
	public void logInfo(String info);
	public void logErrors(String info,Exception ex);	
}
