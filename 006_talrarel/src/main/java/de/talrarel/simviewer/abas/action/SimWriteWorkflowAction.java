/*
 * Writes simulation changes back to the data source connector through saveObjects and can also
 * trigger releaseBa, all from one Swing action. The constructor reads the keywords in cmd, builds
 * the label and a stacked icon from them, and fills one object list per write step, partly through
 * the static create...List helpers. actionPerformed first changes the objects in memory by setting
 * manual starts and fixing alternatives. Any saves then run on a background thread behind a
 * progress window, and the release runs after that. A release that returns a version starts a
 * follow-up command, either as an external process or in the web UI, and starts a static timer.
 * The timer's task polls for changed AbSimAuDaten, refreshes the tree table and rewrites the
 * dataset's text files through replaceData.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands.Commands;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.DatasourceProgressWindow;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten.BeschaffTyp;
import de.talrarel.simmodul.data.AbSimKdAuDaten.AuftragsTyp;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimV.LicenseType;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.action.SimDataWriterAction;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Each write step has its own list, filled once in the constructor; every call of actionPerformed
 * tests cmd again to decide which steps run.
 */
public class SimWriteWorkflowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Progress window of the latest run, created only when at least one object is to be saved; the
	 * background thread reports progress to it and waits for it to close.
	 */
	private DatasourceProgressWindow win = null;
	/**
	 * Entries whose manual start is set; the list is typed as a list of Object and cast back to
	 * AbSimAgDaten wherever it is iterated.
	 */
	private List<Object> agstartList = new ArrayList<Object>();
	/**
	 * Entries whose alternatives get fixed; actionPerformed replaces this list with only the
	 * entries that end up with a fixed alternative.
	 */
	private List<Object> altfixList = new ArrayList<Object>();
	/**
	 * Objects to release; this holds the caller's list itself, while the other lists are filled by
	 * addAll.
	 */
	private List<AbSimAuDaten> releaseList = new ArrayList<AbSimAuDaten>();
	/**
	 * Objects for the PRODPLAN write, with the AbSimAuDaten first and the AbSimKdAuPosDaten after
	 * them.
	 */
	private List<Object> prodplanList = new ArrayList<Object>();
	/**
	 * Objects for the LTERM write, with the AbSimAuDaten first and the AbSimKdAuPosDaten after
	 * them.
	 */
	private List<Object> ltermList = new ArrayList<Object>();
	/**
	 * Each keyword (AG_START, ALTERNATIVE, PRODPLAN, LTERM, RELEASEBA) is tested with contains, so
	 * a single string that holds several keywords switches on several steps.
	 */
	private String cmd = "";
	
	/**
	 * AbSimAuDaten that the timer task's polls reported as changed and that are not yet written to
	 * the dataset files; the task appends to it and clears it.
	 */
	private List<AbSimAuDaten> updateList = new ArrayList<AbSimAuDaten>();
	/**
	 * Static, so every instance shares this timer; timerIsRunning decides whether a release
	 * creates a new timer or only resets the start of the running task.
	 */
	private static Timer timer = null; 
	private static boolean timerIsRunning = false;
	/**
	 * Task of the running timer; a later release from any instance only calls setStart on it, so
	 * the task keeps the version and the updateList of the instance that created it.
	 */
	private static SimReleaseTimerTask actTimerTask = null; 
	
	/**
	 * The label is HTML with one line for each keyword found in cmd, always in the order AG_START,
	 * ALTERNATIVE, PRODLAN, LTERM, RELEASEBA, and each line adds one icon. Example: a cmd that
	 * contains AG_START and RELEASEBA gives "<html>" + label1 + "<br>" + label2 + "</html>".
	 */
	@SuppressWarnings("unchecked")
	public SimWriteWorkflowAction(	List<AbSimAgDaten> agList,
									List<AbSimAgDaten> alternativeAgList,
									List<AbSimAuDaten> releaseList,
									List<AbSimAuDaten> prodplanAuList,
									List<AbSimAuDaten> ltermAuList,
									List<AbSimKdAuPosDaten> ltermKdAuPosList,
									String cmd) {
		super();
		
		String name = "<html>";
		List<ImageIcon> iconList = new ArrayList<ImageIcon>();
		
		if (cmd.contains("AG_START")) {
			// A break is added only when a label is already present, so the first label follows
			// "<html>" directly.
			if (!name.equals("<html>")) name += "<br>";
			name += AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START");
			// When the ALLAGS setting is "1", the selection grows to every AbSimAgDaten in the
			// agMap of each selected entry's getAgAuftrag(). The HashSet removes duplicates when
			// selected entries share that map, and the order of the resulting list is unspecified.
			if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START_ALLAGS") != null && AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START_ALLAGS").equals("1")) {
				Set<AbSimAgDaten> allAgList = new HashSet<AbSimAgDaten>();
				for (AbSimAgDaten agDaten : agList) {
					allAgList.addAll(agDaten.getAgAuftrag().getAgMap().values());
				}
				agList = new ArrayList<AbSimAgDaten>(allAgList);
			}
			iconList.add(SimIcon.arrow_right);
		}
		
		if (cmd.contains("ALTERNATIVE")) {
			if (!name.equals("<html>")) name += "<br>";
			name += AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE");
			if (AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE_ALLAGS") != null && AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE_ALLAGS").equals("1")) {
				Set<AbSimAgDaten> allAgList = new HashSet<AbSimAgDaten>();
				for (AbSimAgDaten agDaten : alternativeAgList) {
					for (AbSimAgDaten agObj : agDaten.getAgAuftrag().getAgMap().values()) {
						// Only entries whose id ends with the literal ",4,0)" and whose SimAgDaten
						// cache entry reports alt_existingOfAg() are kept; without the setting,
						// alternativeAgList is used as given.
						if (agObj.getId().endsWith(",4,0)") && SimAgDaten.getCache().get(agObj.getId()).alt_existingOfAg()) allAgList.add(agObj);
					}
				}
				
				alternativeAgList = new ArrayList<AbSimAgDaten>(allAgList);
			}
			iconList.add(SimIcon.contextAlt);
		}
		if (cmd.contains("PRODPLAN")) {
			if (!name.equals("<html>")) name += "<br>";
			name += AppSettings.getSetting("MODUL_LB_WORKFLOW_PRODPLAN");
			iconList.add(SimIcon.pencil);
		}
		if (cmd.contains("LTERM")) {
			if (!name.equals("<html>")) name += "<br>";
			name += AppSettings.getSetting("MODUL_LB_WORKFLOW_LTERM");
			iconList.add(SimIcon.pencil);
		}
		if (cmd.contains("RELEASEBA")) {
			if (!name.equals("<html>")) name += "<br>";
			name += AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA");
			iconList.add(SimIcon.releaseBa);
		}
		name += "</html>";
		
		// The icons are stacked vertically: the width is that of the widest icon and the height is
		// the sum of all heights. Example: two 16x16 icons give a 16x32 image, with the second
		// icon drawn at y=16. cmd must contain at least one keyword, because BufferedImage rejects
		// a width or height of zero.
		int w = 0;
		int h = 0;
		for (ImageIcon icon : iconList) {
			w = Math.max(w, icon.getIconWidth());
			h += icon.getIconHeight();
		}
		
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D graphics = image.createGraphics();
		int y = 0;
		for (ImageIcon icon : iconList) {
			graphics.drawImage(icon.getImage(), 0, y, null);
			y += icon.getIconHeight();
		}
		graphics.dispose();
		
		ImageIcon icon = new ImageIcon(image);
        
        putValue(Action.NAME, name);
        putValue(Action.SMALL_ICON, icon);
        
    	// agList and alternativeAgList are copied into the field lists, so later changes to the
    	// caller's lists don't reach this action; releaseList is shared, not copied.
    	this.agstartList.addAll(agList);
    	this.altfixList.addAll(alternativeAgList);
    	this.releaseList = releaseList;
    	
    	// The helpers filter their input and prepare it; see createProdplanFvList and
    	// createProdplanVkposList for which objects they return.
    	List<Object> prodplanFvList = createProdplanFvList(prodplanAuList);
    	List<Object> prodplanVkposList = createProdplanVkposList(prodplanAuList);
    	
    	this.prodplanList.addAll(prodplanFvList);
    	this.prodplanList.addAll(prodplanVkposList);
    	
    	List<Object> ltermFvList = createLtermFvList(ltermAuList);
    	List<Object> ltermVkposList = createLtermVkposList(ltermKdAuPosList);
    	
    	this.ltermList.addAll(ltermFvList);
    	this.ltermList.addAll(ltermVkposList);
    	
        this.cmd = cmd;
        
        // The enabled state is set once here from the connector's isAllowed(); actionPerformed
        // checks the connector for null again on every call.
        setEnabled(SimV.getDatapool().getDatasourceConnector().isAllowed());
	}
	
    /**
     * Works in two phases. The in-memory changes and the object count happen on the calling
     * thread. Saving, the wait for the progress window and the release then run on a new thread.
     * If nothing is to be saved but RELEASEBA applies, the release runs directly on the calling
     * thread instead.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e) {
    	if (SimV.getDatapool().getDatasourceConnector() != null) {
        	
    		// objCount adds up the sizes of the lists that will be saved and sets the size of the
    		// progress window; RELEASEBA adds nothing to it.
    		int objCount = 0;
    		if (cmd.contains("AG_START")) {
        		for (AbSimAgDaten agDaten : (List<AbSimAgDaten>) (List<?>) agstartList) {
        			// Copies each entry's getGesamtStart() into its manual start in memory before
        			// the AG_START save sends these objects.
        			agDaten.setManStart(agDaten.getGesamtStart());
        		}
        		objCount += agstartList.size();
    		}
    		
    		if (cmd.contains("ALTERNATIVE")) {
    			List<AbSimAgDaten> updatedList = new ArrayList<AbSimAgDaten>();
    			for (AbSimAgDaten agDaten : (List<AbSimAgDaten>) (List<?>) altfixList) {
    				// An entry that already has a fixed alternative keeps it and goes unchanged to
    				// the resource-fixing loop below.
    				boolean fixExists = false;
    				for (AbSimAlternativenDaten altDaten : agDaten.getAlternativen().values()) if (altDaten.isFixedAlternative()) {
    					fixExists = true;
    					break;
    				}
    				if (!fixExists) {
    					List<AbSimRSDaten> agRessList = agDaten.getRessList();
    					
    					// first alternative whose resources cover all resources of the operation
    					int nr = -1;
    					// Collects the resources of every object of this alternative, in the key
    					// set's iteration order. If the entry's getRessList() is empty, the first
    					// alternative visited qualifies.
    					for (int altnr : agDaten.getAlternativen().keySet()) {
    						List<AbSimRSDaten> altRessList = new ArrayList<AbSimRSDaten>();
    	        			for (AbSimAlternativenObject altObj : agDaten.getAlternativen().get(altnr).getObjList()) {
    	        				for (AbSimAlternativenRessObject altRessObj : altObj.getRessList()) {
    	        					altRessList.add(altRessObj.getRess());
    	        				}
    	        			}
    	        			boolean altFixAllowed = true; 
    	        			for (AbSimRSDaten ress : agRessList) {
    	        				if (!altRessList.contains(ress)) altFixAllowed = false;
    	        			}
    	        			if (altFixAllowed) {
    	        				nr = altnr;
    	        				break;
    	        			}
    					}
    					// Entries with no covering alternative stay unfixed and are left out of
    					// updatedList, so they are neither counted nor saved.
    					if (nr > -1) {
    						agDaten.getAlternativen().get(nr).setFixedAlternative(true);
    	        			updatedList.add(agDaten);
    					}
    				} else {
    					updatedList.add(agDaten);
    				}
    			}
    			// Runs over the kept entries and every fixed alternative they have, whether it was
    			// just fixed or fixed before.
    			for (AbSimAgDaten agDaten : updatedList) {
    				for (AbSimAlternativenDaten altDaten : agDaten.getAlternativen().values()) if (altDaten.isFixedAlternative()) {
    					List<AbSimRSDaten> agRessList = agDaten.getRessList();
    					for (AbSimAlternativenObject altObj : altDaten.getObjList()) {
	        				// Affected objects are those whose art is not "MA", which allow
	        				// several resources and need fewer (getAnzahl) than they list. Each of
	        				// their resources is fixed exactly when the entry uses it. Example:
	        				// anzahl 1, resources R1 and R2, and the entry uses R2: R2 becomes
	        				// fixed and R1 unfixed.
	        				if (!altObj.getArt().equals("MA") && altObj.isMutiple() && altObj.getAnzahl() < altObj.getRessList().size()) {
	        					for (AbSimAlternativenRessObject ro : altObj.getRessList()) {
	        						if (agRessList.contains(ro.getRess())) {
	        							ro.setFixed(true);
	        						} else {
	        							ro.setFixed(false);
	        						}
	        					}
	        				}
    					}
    				}
    			}
    			// The field is replaced, so a later call of actionPerformed starts from this
    			// reduced list.
    			altfixList = (List<Object>) (List<?>) updatedList;
    			
    			objCount += altfixList.size();
    		}
    		
    		if (cmd.contains("PRODPLAN")) {
    			objCount += prodplanList.size();
    		}
    		
    		if (cmd.contains("LTERM")) {
    			objCount += ltermList.size();
    		}
    		
    		// With nothing to save there is no progress window and no thread; only the release
    		// branch below can still run.
    		if (objCount > 0) {
    			win = new DatasourceProgressWindow(SimV.getDatapool().getDatasourceConnector(), objCount, SimLayoutManager.getDefaultPanelBackgroundColor(), SimLayoutManager.getDefaultPanelBackgroundColor(), false, SimV.getFrame().getScreenNumber());
    			
    			new Thread(new Runnable() {
					@Override
					public void run() {
						// Each step needs its keyword and a non-empty list. The steps run one
						// after another in this order on the same thread, and each has its own
						// DatasourceProgressProvider on the shared window.
						if (cmd.contains("AG_START") && agstartList.size() > 0) {
							SimV.getDatapool().getDatasourceConnector().saveObjects(
					    			"V",
				    				Commands.AG_START,
				    				SimV.getPpid(),
				    				agstartList,
				    				new DatasourceProgressProvider(Commands.AG_START, agstartList.size(), win),
				    				SimV.getLicenseType().equals(LicenseType.PROFESSIONAL),
				    				this
				    		);
						}
						
						if (cmd.contains("ALTERNATIVE") && altfixList.size() > 0) {
							SimV.getDatapool().getDatasourceConnector().saveObjects(
					    			"V",
				    				Commands.ALTERNATIVE,
				    				SimV.getPpid(),
				    				altfixList,
				    				new DatasourceProgressProvider(Commands.ALTERNATIVE, altfixList.size(), win),
				    				SimV.getLicenseType().equals(LicenseType.PROFESSIONAL),
				    				this
				    		);
						}
						
						if (cmd.contains("PRODPLAN") && prodplanList.size() > 0) {
							SimV.getDatapool().getDatasourceConnector().saveObjects(
					    			"V",
				    				Commands.PRODPLAN,
				    				SimV.getPpid(),
				    				prodplanList,
				    				new DatasourceProgressProvider(Commands.PRODPLAN, prodplanList.size(), win),
				    				SimV.getLicenseType().equals(LicenseType.PROFESSIONAL),
				    				this
				    		);

							// The tree refresh and the data file update happen only if the
							// connector does not report an aborted save.
							if (!SimV.getDatapool().getDatasourceConnector().isAbortSavingObjects()) {
								SimTreeTable.refresh(prodplanList, "");
								
								SimDataWriterAction.updateDataFiles(prodplanList);
							}
						}
						
						if (cmd.contains("LTERM") && ltermList.size() > 0) {
							SimV.getDatapool().getDatasourceConnector().saveObjects(
					    			"V",
				    				Commands.LTERM,
				    				SimV.getPpid(),
				    				ltermList,
				    				new DatasourceProgressProvider(Commands.LTERM, ltermList.size(), win),
				    				SimV.getLicenseType().equals(LicenseType.PROFESSIONAL),
				    				this
				    		);

							// LTERM only refreshes the tree; unlike PRODPLAN, it does not call
							// updateDataFiles.
							if (!SimV.getDatapool().getDatasourceConnector().isAbortSavingObjects()) SimTreeTable.refresh(ltermList, "");
						}

						// endProcess is called even when every save step was skipped by its size
						// check.
						win.endProcess();
						
						// Checks every 100 ms until the progress window is hidden, so the release
						// below starts only after it has closed; an interrupt just continues the
						// checking.
						while (win.isVisible()) {
							try {Thread.sleep(100);} catch (InterruptedException ex) {}
						}
						
						// The release requires the connector to be a DatasourceConnector_abas;
						// with any other connector the cast throws ClassCastException.
						if (cmd.contains("RELEASEBA") && releaseList.size() > 0) {
							DatasourceConnector_abas prcItem = (DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector();
				    		
				    		boolean optionReleaseDateProductionschedule = false;
				    		boolean optionAutomaticStart = false;
				    		// Both release options are true when their setting is missing or "1",
				    		// and false for any other value.
				    		if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES") == null	|| AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES").equals("1")) 	optionReleaseDateProductionschedule = true;
				    		if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK")	== null	|| AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK").equals("1")) 	optionAutomaticStart = true;
				    		
				    		// releaseBa returns a version and the ids it updated. An empty version
				    		// ends the release handling here, with no command and no timer.
				    		DatasourceConnectorReleaseResult datasourceConnectorReleaseResult = prcItem.releaseBa("V", releaseList, optionReleaseDateProductionschedule, optionAutomaticStart, SimV.getPpid());
				    		
				    		String version = datasourceConnectorReleaseResult.getVersionn();
				    		List<String> idList = datasourceConnectorReleaseResult.getUpdatedIds();
				    		
				    		if (!version.equals("")) {
				    			
				    			List<String> settingKeys = AppSettings.getSettingsKeysWithPrefix("V_E_VIEWER_RELEASEBA_COMMAND");
				    			
				    			// Sorting makes "the first key" the alphabetically smallest key
				    			// with the prefix.
				    			Collections.sort(settingKeys);
				    			
				    			// An explicit V_C_VIEWER_RELEASEBA_COMMAND comes first. Otherwise
				    			// the first sorted prefixed key is used, and with no such key the
				    			// literal "(Infosystem) PRODLIST". If the chosen value is itself
				    			// one of the prefixed keys, it is replaced by that key's setting
				    			// value.
				    			String commandKey = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_COMMAND"); 
				    			if (commandKey == null) {
				    				if (settingKeys.size() > 0) {
				    					commandKey = settingKeys.get(0);
				    				} else {
				    					commandKey = "(Infosystem) PRODLIST";
				    				}
				    			}
				    			if (settingKeys.contains(commandKey)) commandKey = AppSettings.getSetting(commandKey);
				    			
				    			String command = "";
				    			
				    			String filter = "";
				    			// A command key that contains "Info" in any case gets an id
				    			// filter. Example: ids 17 and 42 give "id==17;id==42;" inside the
				    			// selection, followed by the literal @verknuepfung=(Or) part.
				    			if (containsIgnoreCase(commandKey, "Info")) {
				    				for (String id : idList) {
				    					filter += "id==" + id + ";";
				    				}
				    				command = commandKey + " ? selektion=1|select=$,,@gruppe=5;" + filter + ";@verknuepfung=(Or) | bstart=1";
				    				// A command of 3000 characters or more falls back to selecting
				    				// by versionn>= the release version instead of listing the
				    				// ids, so many ids don't make the command longer.
				    				if (command.length() >= 3000) command = commandKey + " ? selektion=1|select=$,,@gruppe=5;versionn>=" + version + " | bstart=1";
				    			} else {
				    				// Command keys without "Info" select only by versionn>= the
				    				// release version.
				    				command = commandKey + " ? select=versionn>=" + version + " | selekt=";
				    			}
				    			
				    			// Inside this block, cmd is this local array and hides the
				    			// command-string field. cmd[1] is the command built above; the
				    			// other three entries come from settings unchanged.
				    			String[] cmd = new String[4];
				    			cmd[0] = AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI");
				    			cmd[1] = command;
				    			cmd[2] = AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"); 
				    			cmd[3] = AppSettings.getSetting("V_C_VMODUL_ABAS_DDE");
				    			
				    			// EDP connections start the array as an external process.
				    			// Otherwise the command goes to the web UI as the cmd parameter,
				    			// converted with toURLString, but only when Desktop is supported
				    			// and a web configuration exists.
				    			if (SimV.getDatapool().getDatasourceConnector().getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
				    				try {
				    					Runtime.getRuntime().exec(cmd);
				    				} catch (Exception e2) {
				    	    			// A failed process start is only logged, with all four
				    	    			// array entries joined; the timer below still starts.
				    	    			String s = "SimReleaseAction_abas actionPerformed:" + System.getProperty("line.separator");
				    	    			for (String i : cmd) {
				    	    				s += i;
				    	    			}
				    	    			SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: " + s, e2);
								    }

				    			} else if (Desktop.isDesktopSupported()) {
						            try {
						    			SimAbasWebConfiguration webConfig = SimV.getDatapool().getDatasourceConnector().getWebConfig();
						    			if (webConfig != null) {
						    				URI uri = new URI(webConfig.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(cmd[1]));
						    				SimUtilities.browseWebUI(uri);
						    			} else {
						    				SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: No WebUI connection found!");
						    			}
					    			} catch (Exception e2) {
					    				e2.printStackTrace();
					    				SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: ?cmd=" + cmd[1], e2);
					    			}
				    			}
				    			
				    			// The first release starts a timer that polls now and then every
				    			// 5000 ms. While it runs, a further release only resets its start,
				    			// which extends the 5-minute window; the new version is not passed
				    			// to the task.
				    			if (!timerIsRunning) {
				    				timer = new Timer();
				    				actTimerTask = new SimReleaseTimerTask(System.currentTimeMillis(), version);
				    				timerIsRunning = true;
				    				timer.schedule(actTimerTask, 0, 5000);
				    			} else {
				    				actTimerTask.setStart(System.currentTimeMillis());
				    			}
				    			
				    		}
				    		
				    		
						}
					}
				}).start();
			} else if (cmd.contains("RELEASEBA") && releaseList.size() > 0) {
				// Same release sequence as in the thread above, run here on the calling thread
				// because nothing was saved and no progress window exists.
				DatasourceConnector_abas prcItem = (DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector();
				
				boolean optionReleaseDateProductionschedule = false;
				boolean optionAutomaticStart = false;
	    		if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES") == null || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES").equals("1")) optionReleaseDateProductionschedule = true;
	    		if (AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK") == null || AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK").equals("1")) optionAutomaticStart = true;

	    		
				
				DatasourceConnectorReleaseResult datasourceConnectorReleaseResult = prcItem.releaseBa("V", releaseList, optionReleaseDateProductionschedule, optionAutomaticStart, SimV.getPpid());
				String version = datasourceConnectorReleaseResult.getVersionn();
	    		List<String> idList = datasourceConnectorReleaseResult.getUpdatedIds();
	    		
	    		// As in the threaded path, an empty version skips the follow-up command and the
	    		// timer.
	    		if (!version.equals("")) {
	    			
	    			List<String> settingKeys = AppSettings.getSettingsKeysWithPrefix("V_E_VIEWER_RELEASEBA_COMMAND");
	    			
	    			Collections.sort(settingKeys);
	    			
	    			String commandKey = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_COMMAND"); 
	    			if (commandKey == null) {
	    				if (settingKeys.size() > 0) {
	    					commandKey = settingKeys.get(0);
	    				} else {
	    					commandKey = "(Infosystem) PRODLIST";
	    				}
	    			}
	    			if (settingKeys.contains(commandKey)) commandKey = AppSettings.getSetting(commandKey);
	    			
	    			String command = "";
	    			
	    			String filter = "";
	    			if (containsIgnoreCase(commandKey, "Info")) {
	    				for (String id : idList) {
	    					filter += "id==" + id + ";";
	    				}
	    				command = commandKey + " ? selektion=1|select=$,,@gruppe=5;" + filter + ";@verknuepfung=(Or) | bstart=1";
	    				if (command.length() >= 3000) command = commandKey + " ? selektion=1|select=$,,@gruppe=5;versionn>=" + version + " | bstart=1";
	    			} else {
	    				command = commandKey + " ? select=versionn>=" + version + " | selekt=";
	    			}
	    			
	    			// The local array cmd again hides the command-string field for the rest of
	    			// this block.
	    			String[] cmd = new String[4];
	    			cmd[0] = AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI");
	    			cmd[1] = command;
	    			cmd[2] = AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"); 
	    			cmd[3] = AppSettings.getSetting("V_C_VMODUL_ABAS_DDE");
	    			
	    			if (SimV.getDatapool().getDatasourceConnector().getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
	    				try {
	    					Runtime.getRuntime().exec(cmd);
	    				} catch (Exception e2) {
	    	    			String s = "SimReleaseAction_abas actionPerformed:" + System.getProperty("line.separator");
	    	    			for (String i : cmd) {
	    	    				s += i;
	    	    			}
	    	    			SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: " + s, e2);
					    }

	    			} else if (Desktop.isDesktopSupported()) {
			            try {
			    			SimAbasWebConfiguration webConfig = SimV.getDatapool().getDatasourceConnector().getWebConfig();
			    			if (webConfig != null) {
			    				URI uri = new URI(webConfig.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(cmd[1]));
			    				SimUtilities.browseWebUI(uri);
			    			} else {
			    				SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: No WebUI connection found!");
			    			}
		    			} catch (Exception e2) {
		    				e2.printStackTrace();
		    				SimLoggingManager.logErrors("SimReleaseAction_abas actionPerformed: ?cmd=" + cmd[1], e2);
		    			}
	    			}
	    			
	    			// Uses the same static timer state as the threaded path, so releases from
	    			// either path extend the same window.
	    			if (!timerIsRunning) {
	    				timer = new Timer();
	    				actTimerTask = new SimReleaseTimerTask(System.currentTimeMillis(), version);
	    				timerIsRunning = true;
	    				timer.schedule(actTimerTask, 0, 5000);
	    			} else {
	    				actTimerTask.setStart(System.currentTimeMillis());
	    			}
	    			
	    		}
				
	        }
        }
    }

    /**
     * An inner class, not static: run reads and writes updateList of the enclosing instance and
     * calls its replaceData. Each poll asks the connector for AbSimAuDaten changed since versionn
     * and refreshes the tree for them. The file rewrite waits for a poll that reports no changes,
     * so several polls' changes reach the files in one replaceData call.
     */
    class SimReleaseTimerTask extends TimerTask {
		/**
		 * Time of the latest release in milliseconds; the task stops once 5 minutes have passed
		 * since this time.
		 */
		private long start;
		private String versionn = "";
		
		public SimReleaseTimerTask(long start, String versionn) {
			this.start = start;
			this.versionn = versionn;
		}
		
		@Override
		public void run() {
			
			List<AbSimAuDaten> changedList = ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).updateReleasedBa("V", versionn);
			// Changes are added to updateList and shown in the tree at once, but not yet written
			// to the files.
			if (changedList.size() > 0) {
				updateList.addAll(changedList);
				List<Object> tmpList = new ArrayList<Object>(); 
				for (AbSimAuDaten auDaten : changedList)  tmpList.add(auDaten);
				SimTreeTable.refresh(tmpList, "");
			} else if (updateList.size() > 0) {
				updateDatasetFiles();
				updateList.clear();
			}  
			// 5 * 60 * 1000 = 300000 ms, which at a 5000 ms period is about 60 polls after the
			// latest start. The final write stores any pending entries; then timerIsRunning is
			// reset and the timer cancelled, so the next release creates a new timer.
			if (System.currentTimeMillis() > (start + 5 * 60 * 1000)) {
				updateDatasetFiles();
				timerIsRunning = false;
				timer.cancel();
				timer.purge();
			}
		}
		
		/**
		 * Moving the start later extends the polling window; the version the task polls for stays
		 * the same.
		 */
		public void setStart(long start) {
			this.start = start;
		}
		
		/**
		 * Collects every AbSimAgDaten from the agMap of each pending AbSimAuDaten; the files are
		 * rewritten only when something is pending.
		 */
		private void updateDatasetFiles() {
			List<AbSimAgDaten> agdatenList = new ArrayList<AbSimAgDaten>();
			for (AbSimAuDaten auDaten : updateList) for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) agdatenList.add(agDaten);
			if (updateList.size() > 0) {
				replaceData(SimBasic.getActualDataset("V"), updateList, agdatenList);
			}
		}
    }
    
    /**
     * Updates the dataset's text files. Lines whose first #-separated field is an id from
     * updateList (AUDATEN, EDPEXPORTFVDATEN) or from agList (AGDATEN...DIS, EDPEXPORTSTLDATEN,
     * EDPEXPORTSTLGESAMT) get selected fields replaced; all other lines are copied as read. Each
     * file has its own try block, so a failure in one file does not stop the others. The method is
     * synchronized on this instance.
     */
    private synchronized void replaceData(SimDataSet dataset, List<AbSimAuDaten> updateList, List<AbSimAgDaten> agList) {
		Map<String, AbSimAuDaten> updateMap = new HashMap<String, AbSimAuDaten>();
		Map<String, AbSimAgDaten> agMap = new HashMap<String, AbSimAgDaten>();
		// If two entries share an id, the later one overrides the earlier one in the map.
		for (AbSimAuDaten auDaten : updateList) {
			updateMap.put(auDaten.getId(), auDaten);
		}
		for (AbSimAgDaten agDaten : agList) {
			agMap.put(agDaten.getId(), agDaten);
		}
		
		// every file is rewritten into a copy with this suffix, which then replaces the original
		String extension = String.valueOf(System.currentTimeMillis());
		boolean audatenWritten = false;
		boolean edpexportfvdatenWritten = false;
		boolean agdatenWritten = false;
		boolean edpexportstldatenWritten = false;
		
		/*
		 * AUDATEN
		 */
		
		try {
			FileReader input = new FileReader(dataset.getPfad() + "AUDATEN." + dataset.getId());
			FileWriter output = new FileWriter(dataset.getPfad() + "AUDATEN." + dataset.getId() + "." + extension);
			BufferedReader bufferedReader = new BufferedReader(input);
			BufferedWriter bufferedWriter = new BufferedWriter(output);
			
			String line = bufferedReader.readLine();
			while(line != null) {
		        String[] itemData = line.split("#");
		        
		        String auftragsId = itemData[0];
		        
		        if (updateMap.keySet().contains(auftragsId)) {
		        	
		        	AbSimAuDaten auDaten = updateMap.get(auftragsId);
		        	
		        	// Field k lies between the k-th and the (k+1)-th '#'. Fields 1 to 7 become
		        	// typ, IdBA, NrBA and four dates; fields 8 to 12 are copied with their
		        	// separators; 13 and 14 become Menge and OffeneMenge; everything from the 15th
		        	// '#' on is kept. A line with fewer than 15 '#' makes substring throw, which
		        	// abandons this file's copy and keeps the original.
		        	int fromStart = nthIndexOf(line, '#', 1) + 1;
		        	int fromUVEnde = nthIndexOf(line, '#', 8);
		        	int toEnd = nthIndexOf(line, '#', 13) + 1;
		        	int fromRest = nthIndexOf(line, '#', 15);
		        	
		        	// Dates here use yyyyMMddHHmmss. A Wterm or Fterm of zero writes an empty
		        	// field, while Tterm and Bereit are always formatted.
		        	String tll = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auDaten.getTterm());
		        	String uv = ""; 
		        	if (auDaten.getWterm() > 0) uv = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auDaten.getWterm());
		        	String uvend = ""; 
		        	if (auDaten.getFterm() > 0) uvend = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auDaten.getFterm());
		        	String mat = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", auDaten.getBereit());
		        	
		        	String neuerString = line.substring(0, fromStart)
		        + auDaten.getTyp()
		        + "#" + auDaten.getIdBA()
		        + "#" + auDaten.getNrBA()
		        + "#" + tll
		        + "#" + uv
		        + "#" + uvend
		        + "#" + mat
		        + line.substring(fromUVEnde, toEnd)
		        + auDaten.getMenge()
		        + "#" + auDaten.getOffeneMenge()
		        + line.substring(fromRest);

		        	bufferedWriter.write(neuerString);
		        } else {
		        	bufferedWriter.write(line);
		        }

		        bufferedWriter.newLine();
		        // Hier muss für jede Zeile ein Zeilenumbruch geschrieben werden, sonst steht alles in einer Zeile
		        line = bufferedReader.readLine();
			}
			bufferedReader.close();
			bufferedWriter.flush();
			bufferedWriter.close();
			// Set only after the whole file has been read and the writer closed; any exception
			// above leaves it false.
			audatenWritten = true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		/*
		 * EDPEXPORTFVDATEN
		 */ 
		
		try {
			FileReader input = new FileReader(dataset.getPfad() + "EDPEXPORTFVDATEN." + dataset.getId());
			FileWriter output = new FileWriter(dataset.getPfad() + "EDPEXPORTFVDATEN." + dataset.getId() + "." + extension);
			BufferedReader bufferedReader = new BufferedReader(input);
			BufferedWriter bufferedWriter = new BufferedWriter(output);
			
			String line = bufferedReader.readLine();
			while(line != null) {
		        String[] itemData = line.split("#");
		        
		        String auftragsId = itemData[0];
		        
		        if (updateMap.keySet().contains(auftragsId)) {
		        	
		        	AbSimAuDaten auDaten = updateMap.get(auftragsId);
		        	
	        		int fromStart;
	        		int toAuftragsNr;
	        		int fromProduktionsnr;
	        		int toMenge;
	        		int fromAuftragsnr2;
	        		int toFIBilanz;

		        	// Fields 1 and 2 become IdBA and NrBA, 3 and 4 are kept, 5 and 6 become Menge
		        	// and OffeneMenge, 7 is kept, 8 to 11 become Bereit, Tterm, Wterm and Fterm,
		        	// and everything from the 12th '#' on is kept.
		        	fromStart = nthIndexOf(line, '#', 1) + 1;
		        	toAuftragsNr = nthIndexOf(line, '#', 3);
		        	fromProduktionsnr = nthIndexOf(line, '#', 5) + 1;
		        	toMenge = nthIndexOf(line, '#', 7);
		        	fromAuftragsnr2 = nthIndexOf(line, '#', 8) + 1;
		        	toFIBilanz = nthIndexOf(line, '#', 12);

		        	// This file takes dates as yyyyMMdd only, and its date fields start with
		        	// Bereit, while AUDATEN puts Bereit last.
		        	String tll = SimDate.getFormatedDateAsString("yyyyMMdd", auDaten.getTterm());
		        	String uv = ""; 
		        	if (auDaten.getWterm() > 0) uv = SimDate.getFormatedDateAsString("yyyyMMdd", auDaten.getWterm());
		        	String uvend = ""; 
		        	if (auDaten.getFterm() > 0) uvend = SimDate.getFormatedDateAsString("yyyyMMdd", auDaten.getFterm());
		        	String mat = SimDate.getFormatedDateAsString("yyyyMMdd", auDaten.getBereit());
		        	
		        	String neuerString =  line.substring(0, fromStart)
		        			+ auDaten.getIdBA()
		        			+ "#" + auDaten.getNrBA()
		        			+ line.substring(toAuftragsNr, fromProduktionsnr)
		        			+ auDaten.getMenge()
		        			+ "#" + auDaten.getOffeneMenge()
		        			+ line.substring(toMenge, fromAuftragsnr2)
		        			+ mat
		        			+ "#" + tll
		        			+ "#" + uv
		        			+ "#" + uvend
		        			+ line.substring(toFIBilanz);

		        	bufferedWriter.write(neuerString);
		        } else {
		        	bufferedWriter.write(line);
		        }

		        bufferedWriter.newLine();
		        // Hier muss für jede Zeile ein Zeilenumbruch geschrieben werden, sonst steht alles in einer Zeile
		        line = bufferedReader.readLine();
			}
			bufferedReader.close();
			bufferedWriter.flush();
			bufferedWriter.close();
			edpexportfvdatenWritten = true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		/*
		 * AGDATEN.DIS
		 */
		
		try {
			FileReader input = new FileReader(dataset.getPfad() + "AGDATEN." + dataset.getId() + ".DIS");
			FileWriter output = new FileWriter(dataset.getPfad() + "AGDATEN." + dataset.getId() + ".DIS" + "." + extension);
			BufferedReader bufferedReader = new BufferedReader(input);
			BufferedWriter bufferedWriter = new BufferedWriter(output);
			
			String line = bufferedReader.readLine();
			while(line != null) {
		        String[] itemData = line.split("#");
		        String agId = itemData[0];
		        
		        if (agMap.keySet().contains(agId)) {
		        	AbSimAgDaten agDaten = agMap.get(agId);
		        	
		        	// Fields 5 and 6 become GesamtMenge and OffeneMenge, 7 to 10 are kept, 11 and
		        	// 12 take the start and early start, 13 is kept, 14 and 15 take
		        	// IdArbeitsschein and NrArbeitsschein, 16 to 21 are kept, 22 becomes the end
		        	// time, and everything from the 23rd '#' on is kept.
		        	int fromStart = nthIndexOf(line, '#', 5) + 1;
		        	int toGesamtmenge = nthIndexOf(line, '#', 7);
		        	int formOffeneMenge = nthIndexOf(line, '#', 11) + 1;
		        	int tofruehStart = nthIndexOf(line, '#', 13);
		        	int fromfruehStart = nthIndexOf(line, '#', 14) + 1;
		        	int toIdArb = nthIndexOf(line, '#', 16);
		        	int fromIdArb = nthIndexOf(line, '#', 22) + 1;
		        	int toRest = nthIndexOf(line, '#', 23);
		        	
		        	String von = "";
		        	// Times of zero become empty fields.
		        	if (agDaten.getStartZeit() > 0) von = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getStartZeit()); 
		        	String frueh = "";
		        	if (agDaten.getFruehStartZeit() > 0) frueh = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getFruehStartZeit());
		        	String bis = "";
		        	if (agDaten.getEndeZeit() > 0) bis = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getEndeZeit());
		        	
		        	String neuerString;
		        	
		        	// Without a 23rd '#' the line has no end-time field, so the rest is kept from
		        	// the 16th '#' on and no end time is written.
		        	if (toRest > -1) {
		        		neuerString = line.substring(0, fromStart)
		            			+ agDaten.getGesamtMenge()
		            			+ "#" + agDaten.getOffeneMenge()
		            			+ line.substring(toGesamtmenge, formOffeneMenge)
		            			+ von
		            			+ "#" + frueh
		            			+ line.substring(tofruehStart, fromfruehStart)
		            			+ agDaten.getIdArbeitsschein()
		            			+ "#" + agDaten.getNrArbeitsschein()
		            			+ line.substring(toIdArb, fromIdArb)
		            			+ bis
		            			+ line.substring(toRest);
		        	} else {
		        		neuerString = line.substring(0, fromStart)
		            			+ agDaten.getGesamtMenge()
		            			+ "#" + agDaten.getOffeneMenge()
		            			+ line.substring(toGesamtmenge, formOffeneMenge)
		            			+ von
		            			+ "#" + frueh
		            			+ line.substring(tofruehStart, fromfruehStart)
		            			+ agDaten.getIdArbeitsschein()
		            			+ "#" + agDaten.getNrArbeitsschein()
		            			+ line.substring(toIdArb);
		        	}
		        	
		        	bufferedWriter.write(neuerString);
		        	
		        } else {
		        	bufferedWriter.write(line);
		        }

		        bufferedWriter.newLine();
		        // Hier muss für jede Zeile ein Zeilenumbruch geschrieben werden, sonst steht alles in einer Zeile
		        line = bufferedReader.readLine();
			}
			bufferedReader.close();
			bufferedWriter.flush();
			bufferedWriter.close();
			agdatenWritten = true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		/*
		 * EDPEXPORTSTLDATEN
		 */ 
		
		try {
			FileReader input = new FileReader(dataset.getPfad() + "EDPEXPORTSTLDATEN." + dataset.getId());
			FileWriter output = new FileWriter(dataset.getPfad() + "EDPEXPORTSTLDATEN." + dataset.getId() + "." + extension);
			BufferedReader bufferedReader = new BufferedReader(input);
			BufferedWriter bufferedWriter = new BufferedWriter(output);
			
			String line = bufferedReader.readLine();
			while(line != null) {
		        String[] itemData = line.split("#");
		        String agId = itemData[0];
		        
		        if (agMap.keySet().contains(agId)) {
		        	AbSimAgDaten agDaten = agMap.get(agId);
		        	
		        	// Same values as in AGDATEN, at other positions. Fields 14 and 15 take
		        	// OffeneMenge and then GesamtMenge (the reverse order); 19 and 20 take the
		        	// start and early start; 22 and 23 take IdArbeitsschein and NrArbeitsschein;
		        	// 38 takes the end time. Fields 16 to 18, field 21, fields 24 to 37 and
		        	// everything from the 39th '#' on are kept.
		        	int fromStart = nthIndexOf(line, '#', 14) + 1;
		        	
		        	int offeneMengeUndGesamt = nthIndexOf(line, '#', 16);
		        	
		        	int vonInfoAntrieb = nthIndexOf(line, '#', 19) + 1;
		        	
		        	int vonInfoStartfix = nthIndexOf(line, '#', 21);
		        	
		        	int fromStartfixEnde = nthIndexOf(line, '#', 22) + 1;
		        	
		        	int altJobId = nthIndexOf(line, '#', 24);
		        	
		        	int altJobRest = nthIndexOf(line, '#', 38) + 1;
		        	
		        	int fromRealEnde = nthIndexOf(line, '#', 39);
		        	
		        	String von = "";
		        	if (agDaten.getStartZeit() > 0) von = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getStartZeit());
		        	String frueh = "";
		        	if (agDaten.getFruehStartZeit() > 0) frueh = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getFruehStartZeit());
		        	String bis = "";
		        	if (agDaten.getEndeZeit() > 0) bis = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getEndeZeit());
		        	
		        	String neuerString;
		        	// Without a 39th '#' no end time is written, and the line is kept from the
		        	// 24th '#' on.
		        	if (fromRealEnde > -1) {
		        		neuerString = line.substring(0, fromStart)
				            			+ agDaten.getOffeneMenge()
				            			+ "#" + agDaten.getGesamtMenge()
				            			+ line.substring(offeneMengeUndGesamt, vonInfoAntrieb)
				            			+ von
				            			+ "#" + frueh
				            			+ line.substring(vonInfoStartfix, fromStartfixEnde) 
				            			+ agDaten.getIdArbeitsschein()
				            			+ "#" + agDaten.getNrArbeitsschein()
				            			+ line.substring(altJobId, altJobRest)
				            			+ bis
				            			+ line.substring(fromRealEnde);
		        	} else {
		        		neuerString = line.substring(0, fromStart)
				            			+ agDaten.getOffeneMenge()
				            			+ "#" + agDaten.getGesamtMenge()
				            			+ line.substring(offeneMengeUndGesamt, vonInfoAntrieb)
				            			+ von
				            			+ "#" + frueh
				            			+ line.substring(vonInfoStartfix, fromStartfixEnde) 
				            			+ agDaten.getIdArbeitsschein()
				            			+ "#" + agDaten.getNrArbeitsschein()
				            			+ line.substring(altJobId);
		        	}
		        	
		        	bufferedWriter.write(neuerString);
		        	
		        } else {
		        	bufferedWriter.write(line);
		        }

		        bufferedWriter.newLine();
		        // Hier muss für jede Zeile ein Zeilenumbruch geschrieben werden, sonst steht alles in einer Zeile
		        line = bufferedReader.readLine();
			}
			bufferedReader.close();
			bufferedWriter.flush();
			bufferedWriter.close();
			edpexportstldatenWritten = true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		/*
		 * EDPEXPORTSTLGESAMT
		 */ 
		
		boolean edpexportstlgesamtExists = (new File(dataset.getPfad() + "EDPEXPORTSTLGESAMT." + dataset.getId())).exists();
		boolean edpexportstlgesamtWritten = false;
		
		// EDPEXPORTSTLGESAMT is optional: it is updated only when it exists, using the
		// EDPEXPORTSTLDATEN layout.
		if (edpexportstlgesamtExists) {
			try {
				FileReader input = new FileReader(dataset.getPfad() + "EDPEXPORTSTLGESAMT." + dataset.getId());
				FileWriter output = new FileWriter(dataset.getPfad() + "EDPEXPORTSTLGESAMT." + dataset.getId() + "." + extension);
				BufferedReader bufferedReader = new BufferedReader(input);
				BufferedWriter bufferedWriter = new BufferedWriter(output);
				
				String line = bufferedReader.readLine();
				while(line != null) {
			        String[] itemData = line.split("#");
			        String agId = itemData[0];
			        
			        if (agMap.keySet().contains(agId)) {
			        	AbSimAgDaten agDaten = agMap.get(agId);
			        	
			        	// Same field positions as in EDPEXPORTSTLDATEN.
			        	int fromStart = nthIndexOf(line, '#', 14) + 1;
			        	
			        	int offeneMengeUndGesamt = nthIndexOf(line, '#', 16);
			        	
			        	int vonInfoAntrieb = nthIndexOf(line, '#', 19) + 1;
			        	
			        	int vonInfoStartfix = nthIndexOf(line, '#', 21);
			        	
			        	int fromStartfixEnde = nthIndexOf(line, '#', 22) + 1;
			        	
			        	int altJobId = nthIndexOf(line, '#', 24);
			        	
			        	int altJobRest = nthIndexOf(line, '#', 38) + 1;
			        	
			        	int fromRealEnde = nthIndexOf(line, '#', 39);
			        	
			        	String von = "";
			        	if (agDaten.getStartZeit() > 0) von = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getStartZeit());
			        	String frueh = "";
			        	if (agDaten.getFruehStartZeit() > 0) frueh = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getFruehStartZeit());
			        	String bis = "";
			        	if (agDaten.getEndeZeit() > 0) bis = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getEndeZeit());
			        	
			        	String neuerString;
			        	if (fromRealEnde > -1) {
			        		neuerString = line.substring(0, fromStart)
					            			+ agDaten.getOffeneMenge()
					            			+ "#" + agDaten.getGesamtMenge()
					            			+ line.substring(offeneMengeUndGesamt, vonInfoAntrieb)
					            			+ von
					            			+ "#" + frueh
					            			+ line.substring(vonInfoStartfix, fromStartfixEnde) 
					            			+ agDaten.getIdArbeitsschein()
					            			+ "#" + agDaten.getNrArbeitsschein()
					            			+ line.substring(altJobId, altJobRest)
					            			+ bis
					            			+ line.substring(fromRealEnde);
			        	} else {
			        		neuerString = line.substring(0, fromStart)
					            			+ agDaten.getOffeneMenge()
					            			+ "#" + agDaten.getGesamtMenge()
					            			+ line.substring(offeneMengeUndGesamt, vonInfoAntrieb)
					            			+ von
					            			+ "#" + frueh
					            			+ line.substring(vonInfoStartfix, fromStartfixEnde) 
					            			+ agDaten.getIdArbeitsschein()
					            			+ "#" + agDaten.getNrArbeitsschein()
					            			+ line.substring(altJobId);
			        	}
			        	
			        	bufferedWriter.write(neuerString);
			        	
			        } else {
			        	bufferedWriter.write(line);
			        }

			        bufferedWriter.newLine();
			        // Hier muss für jede Zeile ein Zeilenumbruch geschrieben werden, sonst steht alles in einer Zeile
			        line = bufferedReader.readLine();
				}
				bufferedReader.close();
				bufferedWriter.flush();
				bufferedWriter.close();
				edpexportstlgesamtWritten = true;
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// A copy replaces its original only when it was written completely.
		if (audatenWritten) rename(dataset.getPfad() + "AUDATEN." + dataset.getId() + "." + extension, dataset.getPfad() + "AUDATEN." + dataset.getId());                
		if (edpexportfvdatenWritten) rename(dataset.getPfad() + "EDPEXPORTFVDATEN." + dataset.getId() + "." + extension, dataset.getPfad() + "EDPEXPORTFVDATEN." + dataset.getId());
		if (agdatenWritten) rename(dataset.getPfad() + "AGDATEN." + dataset.getId() + ".DIS" + "." + extension, dataset.getPfad() + "AGDATEN." + dataset.getId() + ".DIS");
		if (edpexportstldatenWritten) rename(dataset.getPfad() + "EDPEXPORTSTLDATEN." + dataset.getId() + "." + extension, dataset.getPfad() + "EDPEXPORTSTLDATEN." + dataset.getId());
		
		if (edpexportstlgesamtWritten) rename(dataset.getPfad() + "EDPEXPORTSTLGESAMT." + dataset.getId() + "." + extension, dataset.getPfad() + "EDPEXPORTSTLGESAMT." + dataset.	getId());
	
	}
    
    // index of the n-th occurrence of key in text, -1 if there is none
    private int nthIndexOf(String text, char key, int n) {
        // n counts down on each match. An n of 0 or less never reaches zero, so the result is -1.
        // Example: text "a#b#c" with n 2 returns 3.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == key && --n == 0) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The target is deleted first because File.renameTo is not guaranteed to replace an existing
     * file.
     */
    private void rename(String source, String target) {
		try {
			File file = new File(target);
    		file.delete();
    		file = new File(source);
    		file.renameTo(new File(target));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * Returns false when either argument is null; an empty searchStr matches at index 0. Example:
     * "(Infosystem) PRODLIST" searched for "Info" matches at index 1.
     */
    private static boolean containsIgnoreCase(String str, String searchStr)     {
        if(str == null || searchStr == null) return false;

        final int length = searchStr.length();
        final int max = str.length() - length;
        for (int i = 0; i <= max; i++) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }
    
    /**
     * Returns the AbSimKdAuPosDaten of the given AbSimAuDaten whose Simendtermin gets set. The
     * list is empty when the PRODPLAN VKPOSENDE setting is blank.
     */
    public static List<Object> createProdplanVkposList(List<AbSimAuDaten> auDatenList) {
		List<Object> objList = new ArrayList<Object>(); 
		
		if (!AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) {
			List<AbSimKdAuPosDaten> datenList = new ArrayList<AbSimKdAuPosDaten>();
			
    		for (AbSimAuDaten auDaten : auDatenList) {
    			
    			// For entries whose getGesamtEnde() is 0, getTloAgAll() is called on the cached
    			// SimAgDaten and its result discarded; only its effect on that object is used
    			// before end dates are read.
    			for (Integer i : auDaten.getAgMap().keySet()) {
    				
    				AbSimAgDaten agDaten = auDaten.getAgMap().get(i);
    				
    				if (agDaten.getGesamtEnde() == 0) {
    					SimAgDaten cacheAgDaten = SimAgDaten.getCache().get(agDaten.getId());
    					
    					if (cacheAgDaten != null) {
    						cacheAgDaten.getTloAgAll();
    					}
    				}
    			}
    			
    			// contains keeps each AbSimKdAuPosDaten only once, even when several AbSimAuDaten
    			// share it.
    			for (AbSimKdAuPosDaten datum : auDaten.getKdAuPosList()) if (!datenList.contains(datum)) datenList.add(datum);
    		}
			
    		for (AbSimKdAuPosDaten kdAuPosDaten : datenList) {
    			// Only positions whose getKdAu() is a SALESORDER count. Simendtermin starts at 0
    			// and becomes the latest date. Example: job ends 100 and 250 and a Liefertermin of
    			// 300 from a procurement that is not LAGERENTNAHME give 300. Any job end of 0 sets
    			// the result back to 0.
    			if (kdAuPosDaten.getKdAu() != null && kdAuPosDaten.getKdAu().getAuftragsTyp().equals(AuftragsTyp.SALESORDER)) {
    				
    				kdAuPosDaten.setSimendtermin(0L);
    				
    				boolean ok = false;
    				boolean ende = false;
    				
    				for (AbSimAuDaten auDaten : kdAuPosDaten.getKdAuPosJobList()) {
    					long end = auDaten.getAuEndeNotStopped();
    					
    					if (end == 0) ende = true;
    					
    					if (kdAuPosDaten.getSimendtermin() < end) kdAuPosDaten.setSimendtermin(end);
    					
    					// ok becomes true as soon as there is one job, even one whose end is 0; a
    					// position with no jobs is returned only if a procurement raised the date.
    					ok = true;
    				}

    				for (AbSimKdAuPosMaterialDaten datum : kdAuPosDaten.getKdAuPosMaterialMap().keySet()) {
    					
    					AbSimBeschaffDaten beschaffungsDaten = datum.getBeschaffung();
    					if (beschaffungsDaten != null && !beschaffungsDaten.getTyp().equals(BeschaffTyp.LAGERENTNAHME)) {
    						if (beschaffungsDaten.getLiefertermin() > kdAuPosDaten.getSimendtermin()) {
    							kdAuPosDaten.setSimendtermin(beschaffungsDaten.getLiefertermin());
    							ok = true;
    						}
    					}
    					
    				}
    				
    				// A job end of zero overrides every other date, but the position is still
    				// returned when ok is true.
    				if (ende) kdAuPosDaten.setSimendtermin(0);
    				
    				if (ok) objList.add(kdAuPosDaten);
    			}
    		}
    		
		}
		
		return objList;
	}
    
    /**
     * Keeps the AbSimAuDaten whose typ matches PRODPLAN and has data to write according to
     * SimDatapool. Before that, their open AbSimAgDaten get the same getTloAgAll() call as in
     * createProdplanVkposList.
     */
    public static List<Object> createProdplanFvList(List<AbSimAuDaten> auDatenList) {
		List<Object> objList = new ArrayList<Object>(); 
    	
    	for (AbSimAuDaten auDaten : auDatenList) {
    		if (SimDatapool.isTypeMatchDsoPRODPLAN(auDaten.getTyp()) && SimDatapool.hasDataToWriteDsoPRODPLAN(auDaten.getTyp())) {

    			for (Integer i : auDaten.getAgMap().keySet()) {
    				
    				AbSimAgDaten agDaten = auDaten.getAgMap().get(i);
    				
    				if (agDaten.getGesamtEnde() == 0) {
    					SimAgDaten cacheAgDaten = SimAgDaten.getCache().get(agDaten.getId());
    					
    					if (cacheAgDaten != null) {
    						cacheAgDaten.getTloAgAll();
    					}
    				}
    			}
    				
    			objList.add(auDaten);
    		}
    	}
    	return objList;
	}
    
    /**
     * Same as createProdplanFvList, but with the LTERM type checks of SimDatapool.
     */
    public static List<Object> createLtermFvList(List<AbSimAuDaten> auDatenList) {
		List<Object> objList = new ArrayList<Object>(); 
    	
    	for (AbSimAuDaten auDaten : auDatenList) {
    		if (SimDatapool.isTypeMatchDsoLTERM(auDaten.getTyp()) && SimDatapool.hasDataToWriteDsoLTERM(auDaten.getTyp())) {

    			for (Integer i : auDaten.getAgMap().keySet()) {
    				
    				AbSimAgDaten agDaten = auDaten.getAgMap().get(i);
    				
    				if (agDaten.getGesamtEnde() == 0) {
    					SimAgDaten cacheAgDaten = SimAgDaten.getCache().get(agDaten.getId());
    					
    					if (cacheAgDaten != null) {
    						cacheAgDaten.getTloAgAll();
    					}
    				}
    			}
    			
    			objList.add(auDaten);
    		}
    	}
    	return objList;
	}
    
    /**
     * Works like createProdplanVkposList, with three differences: it takes a position list
     * directly and does not remove duplicates; it runs when either of two LTERM settings is
     * non-blank; and it makes the getTloAgAll() call on each job's open AbSimAgDaten before
     * reading that job's end.
     */
    public static List<Object> createLtermVkposList(List<AbSimKdAuPosDaten> kdAuPosDatenList) {
		List<Object> objList = new ArrayList<Object>(); 
		
		if (!AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") || !AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
			
    		for (AbSimKdAuPosDaten kdAuPosDaten : kdAuPosDatenList) {
    			
    			if (kdAuPosDaten.getKdAu() != null && kdAuPosDaten.getKdAu().getAuftragsTyp().equals(AuftragsTyp.SALESORDER)) {
    				
    				kdAuPosDaten.setSimendtermin(0L);
    				
    				boolean ok = false;
    				boolean ende = false;
    				
    				for (AbSimAuDaten auDaten : kdAuPosDaten.getKdAuPosJobList()) {
    					
    					for (Integer i : auDaten.getAgMap().keySet()) {
        					
        					AbSimAgDaten agDaten = auDaten.getAgMap().get(i);
        					
        					if (agDaten.getGesamtEnde() == 0) {
        						SimAgDaten cacheAgDaten = SimAgDaten.getCache().get(agDaten.getId());
        						
        						if (cacheAgDaten != null) {
        							cacheAgDaten.getTloAgAll();
        						}
        					}
        				}
    					
    					long end = auDaten.getAuEndeNotStopped();
    					
    					if (end == 0) ende = true;
    					
    					if (kdAuPosDaten.getSimendtermin() < end) kdAuPosDaten.setSimendtermin(end);
    					
    					ok = true;
    					
    				}

    				for (AbSimKdAuPosMaterialDaten datum : kdAuPosDaten.getKdAuPosMaterialMap().keySet()) {
    					
    					AbSimBeschaffDaten beschaffungsDaten = datum.getBeschaffung();
    					if (beschaffungsDaten != null && !beschaffungsDaten.getTyp().equals(BeschaffTyp.LAGERENTNAHME)) {
    						if (beschaffungsDaten.getLiefertermin() > kdAuPosDaten.getSimendtermin()) {
    							kdAuPosDaten.setSimendtermin(beschaffungsDaten.getLiefertermin());
    							ok = true;
    						}
    					}
    					
    				}
    				
    				if (ende) kdAuPosDaten.setSimendtermin(0);
    				
    				if (ok) objList.add(kdAuPosDaten);
    			} 
    		}
		}
		return objList;
	}
}
