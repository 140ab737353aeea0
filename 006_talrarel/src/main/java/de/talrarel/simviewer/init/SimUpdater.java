/*
 * Runs one-time settings migrations when the viewer version has risen since the last start. The
 * constructor compares the stored version with the running one and, if the stored one is lower,
 * saves the new version and calls updateSettings. Each migration step fires only when the stored
 * version is below the step's threshold and the running version is at or above it, so a step runs
 * once across upgrades.
 */
package de.talrarel.simviewer.init;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;

/**
 * Class do an automatic update of simviewer.
 * Updatecommands includes automatic repair for old settings.
 */
public class SimUpdater {	
	private String previousVersion = "";
	private String actVersion = "";	
	
	public SimUpdater(){
		// A missing setting leaves previousVersion empty, which isLowerVersion treats as lower
		// than any version, so a fresh install runs every step whose threshold the running version
		// reaches.
		if(AppSettings.getSetting("V_C_VIEWER_ACTVERSION")!=null)
			previousVersion = AppSettings.getSetting("V_C_VIEWER_ACTVERSION");
		actVersion = SimV.getViewerVersion();
		if(!actVersion.equals("@viewer_version@")) {
			if(isLowerVersion(previousVersion, actVersion)) {
				// The steps read the previousVersion field, not the setting, so storing the new
				// version first does not change which steps run.
				AppSettings.setSetting("V_C_VIEWER_ACTVERSION", actVersion);
				updateSettings();
			}
		}
	}	
	private void updateSettings() {
		SimLoggingManager.logInfo("SimUpdater runs",0);
		
		// Example: going from 2019r4n00-beta to 2019r4n00p04 runs this block, since the beta
		// counts lower than 2019r4n00 and 2019r4n00p04 sorts above it, and all later blocks too.
		if(isLowerVersion(previousVersion, "2019r4n00") && isHeigherOrEqualVersion(actVersion, "2019r4n00")) {
			AppSettings.setSetting("V_C_VIEWER_PATTERN_REPORTS_LOADED", "0");
			SimLoggingManager.logInfo("SimUpdater V_C_VIEWER_PATTERN_REPORTS_LOADED->0",0);
		}
		if(isLowerVersion(previousVersion, "2019r4n00p02") && isHeigherOrEqualVersion(actVersion, "2019r4n00p02")) {
			AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_RES_RF_RESS_");
		}
		// delete column headers
		if(isLowerVersion(previousVersion, "2019r4n00p02") && isHeigherOrEqualVersion(actVersion, "2019r4n00p02")) {
			AppSettings.deleteSettingsWithPrefixDeep("V_C_VTABLE_#SimkunColumnModel_");
		}
		if(isLowerVersion(previousVersion, "2019r4n00p04") && isHeigherOrEqualVersion(actVersion, "2019r4n00p04")) {
			AppSettings.setSetting("V_C_VIEWER_PATTERN_REPORTS_LOADED", "0");
			SimLoggingManager.logInfo("SimUpdater V_C_VIEWER_PATTERN_REPORTS_LOADED->0",0);
			AppSettings.deleteSettingsWithPrefixDeep("V_C_VTABLE_#SimpurColumnModel_");
		}
		SimLoggingManager.logInfo("SimUpdater finished",0);
	}
	/*
	 * Compares version; 'previous' may have the extension ...-beta; if this both versions are equal than it is lower
	 * implementation here is very simple; first we check only if there is a suffix -beta; subsequently we compare the rest, without the suffix
	 */
	private boolean isLowerVersion(String previous, String newNumber) {		
		boolean ret = false;
		if(!newNumber.equals("")) {
			if(previous.equals(""))
				ret = true;
			else {
				boolean previousBeta = previous.endsWith("-beta");
				boolean newNumberBeta = newNumber.endsWith("-beta");				
				if(previousBeta)
					previous = previous.substring(0, previous.length() - "-beta".length());
				if(newNumberBeta)
					newNumber = newNumber.substring(0, newNumber.length() - "-beta".length());
				// Strings are compared character by character after the suffix is removed:
				// 2019r4n00 is lower than 2019r4n00p02 because it is a prefix of it. An empty
				// newNumber always gives false.
				int d = previous.compareTo(newNumber);
				if(d < 0) {
					ret = true;
				} else if(d == 0 && (previousBeta) && (!newNumberBeta)) {
					ret = true;
				}
			}
		}
		return ret;
	}
	/**
	 * Mirrors isLowerVersion with the roles reversed: an empty previous gives false, an empty
	 * newNumber true, and on equal bases a beta previous counts only when newNumber is also beta,
	 * so 2019r4n00-beta is not at or above 2019r4n00.
	 */
	private boolean isHeigherOrEqualVersion(String previous, String newNumber) {		
		boolean ret = false;
		if(!previous.equals("")) {
			if(newNumber.equals(""))
				ret = true;
			else {
				boolean previousBeta = previous.endsWith("-beta");
				boolean newNumberBeta = newNumber.endsWith("-beta");				
				if(previousBeta)
					previous = previous.substring(0, previous.length() - "-beta".length());
				if(newNumberBeta)
					newNumber = newNumber.substring(0, newNumber.length() - "-beta".length());
				int d = previous.compareTo(newNumber);
				if(d > 0) {
					ret = true;
				} else if(d == 0) {
					if((!previousBeta) || (previousBeta && newNumberBeta)) {
						ret = true;
					}
				}
			}
		}
		return ret;
	}
}
