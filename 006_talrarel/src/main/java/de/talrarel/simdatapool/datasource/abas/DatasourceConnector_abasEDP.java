package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.CantBeginEditException;
import de.abas.ceks.jedp.CantChangeFieldValException;
import de.abas.ceks.jedp.CantChangeSettingError;
import de.abas.ceks.jedp.CantExecuteShellException;
import de.abas.ceks.jedp.CantReadFieldPropertyException;
import de.abas.ceks.jedp.CantReadSettingException;
import de.abas.ceks.jedp.CantSaveException;
import de.abas.ceks.jedp.ConnectionLostException;
import de.abas.ceks.jedp.EDPEditField;
import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPLockBehavior;
import de.abas.ceks.jedp.EDPMessage;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.EDPSessionOption;
import de.abas.ceks.jedp.InvalidQueryException;
import de.abas.ceks.jedp.InvalidSettingValueException;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.swing.JOptionPane;

import com.pretty_tools.dde.client.DDEClientConversation;
import org.apache.http.client.ClientProtocolException;

/**
 * This class implements the connection from the simulation pool to an abas ERP EDP editor.
 *
 * Stellt die Funktionen des Exports zum abas ERP zur Verfügung
 *
 * Writes simulation results (start tags, notes, priorities) back to the database through EDP
 * editors, one record at a time. Each batch method returns the number of records saved and reports
 * per-record errors and warnings to the progress provider.
 *
 * Writes simulated dates back to the ERP records through EDP. actError is cleared before each edit
 * and is logged as a warning after saving, but only when criticalUpdate is set.
 *
 * This class realizes the connection to the abas-ERP system. It is based on the JAVA-Edp-API.
 *
 * Writes released production orders and their work step dates, times and machine groups back
 * through an EDP session.
 *
 * Connector for abas-ERP system with read and write capabilities.
 */
public class DatasourceConnector_abasEDP  implements EDPMessageListener  {
	
	/**
	 * SimpleDateFormat is not thread-safe. This shared instance must only be used by one thread at
	 * a time.
	 */
	private SimpleDateFormat formatDateAndTime  = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	
	/************************************** class - definition ****************************/
	/**
	 * Zur Abbildung eines abas-ERP Host.
	 * 
	 * <p>
	 * Eigenschaften:<br>
	 * Host, Port, Mandant, Benutzer, Passwort<br>
	 * </p>
	 * 
	 */
	
	
	/************************************** class - variables *****************************/
	private String  connUser            = "";
	private String  connHost            = "";
	private String  connMandant         = "";
	private int     connPort            = 0;
	
	// session from jedp
	private EDPSession session          = null;
	private EDPSession clonedSession1   = null;
	private EDPSession clonedSession2   = null;
	private String     lastLogMessageText   = "";
	//Attribute
	//logging
	private String     actError = "";
	
	private Exception  exConTest             = new Exception(); 
	
	@SuppressWarnings("unused")
	private String     ddeservername         = "";
	@SuppressWarnings("unused")
	private String     versionn            = "";
	@SuppressWarnings("unused")
	private String     sambaShareLinux     = "";
	private String     licType             = "";

	private Object     actRequestObject     = null;
	private boolean    fopErl            = false; 
	
	private DatasourceConnector_abas connector = null;
	
	private boolean allowed = true;
	
	private String tmpProgram = "";

	private boolean savingObjects = false;
	/**
	 * When set, the row loops stop, the open edit is cancelled instead of saved, and the Hft
	 * cleanup is skipped.
	 */
	private boolean abortSavingObjects = false; // Wenn gesetzt, dann werden Ergebnisse nicht in Datenbank gespeichert!
	private boolean updatePlanerdatenChecked = false;

	
	public DatasourceConnector_abasEDP(DatasourceConnector_abas connector) {
		this.connector = connector;
	}
	
	/**
	 * Tears down any previous sessions, opens a new one and recomputes fopErl, allowed and
	 * updatePlanerdatenChecked from the system's configuration before loading the allowed
	 * commands.
	 */
	public void createDatasourceConnection(String serverName, String licType) {
		this.licType = licType;
		
		// Releasing first ensures the old session and both cloned sessions are ended before
		// session is replaced.
		releaseDatasourceConnection();
		
		initSessionProperties(serverName);
		setExConTest(createSession(false));
		// The flags are reset after createSession, so values from an earlier connection never
		// carry over, including when the new session is null.
		fopErl = false;
		allowed = true;
		updatePlanerdatenChecked = false;
		
		if (session != null) {
			String planerdaten = "";
			int oldverwmode = 0;
			try {
				oldverwmode = getSession().getVerwMode();
				getSession().setVerwMode(1);
				
				EDPEditor myEditor = null;
				String kennwortReferenz = ""; 
				
				//***********************
				//*** fopErl und allowed ermitteln
				//***********************
		
				EDPQuery tabQuery = getSession().createQuery();
				try
				{
					String steuerdaten = "";
					// Only the last record's first field survives the loop, so with several
					// records in table 12:10 the last one wins; no record leaves steuerdaten empty
					// and skips the whole planner configuration lookup.
					tabQuery.startQuery("12:10", "", "id");
					while(tabQuery.getNextRecord()) {
						steuerdaten = tabQuery.getField(1).trim();
					}

					// Both an empty string and "(0,0,0)" count as "no reference"; the same pair of
					// checks guards every reference read from the system before it is opened in an
					// editor.
					if (!steuerdaten.equals("") && !steuerdaten.equals("(0,0,0)")) {
						myEditor = getSession().createEditor();
						myEditor.beginView(steuerdaten);
						planerdaten = "";
						// A missing "yfppkonfig" field is swallowed so planerdaten stays empty and
						// the configuration block is skipped instead of aborting the permission
						// check.
						try {
							planerdaten = myEditor.getFieldVal("yfppkonfig"); 
						}
						catch (Exception e) {}
						myEditor.endEditCancel();

						if (!planerdaten.equals("") && !planerdaten.equals("(0,0,0)")) {
							myEditor.beginView(planerdaten);
							
							kennwortReferenz = myEditor.getFieldVal("yppermwriteback");
							
							String bwebgui = myEditor.getFieldVal("ybwebgui");
							if ((bwebgui.equalsIgnoreCase("1")) || (bwebgui.equalsIgnoreCase("ja")) || (bwebgui.equalsIgnoreCase("yes")) || (bwebgui.equalsIgnoreCase("true")) || (bwebgui.equalsIgnoreCase("on"))) {
								updatePlanerdatenChecked = true;
							}

							
							myEditor.endEditCancel();
						}
					}
				}
				catch (Exception e) { e.printStackTrace();}
				finally { try { if ((myEditor != null) && (myEditor.isActive())) myEditor.endEditCancel(); } catch (Exception e) {;} }
			
				// A configured password reference switches writing off by default; allowed only
				// becomes true again if a matching, active rights entry is found in the loop
				// below.
				if (!kennwortReferenz.equals("") && !kennwortReferenz.equals("(0,0,0)")) allowed = false;

				try {
					// Kennwortreferenz ermitteln für den Login
					String kennworte = getSession().getPasswordRef();

					if (!kennworte.equals("")) {

						myEditor = getSession().createEditor();
						myEditor.beginView(kennworte);

						// The row count is read once and the view closed, then each row is read in
						// a fresh beginView of the same reference, so the editor is never left
						// open across the checks for one row.
						int rowCount = myEditor.getRowCount();
						myEditor.endEditCancel();
						getSession().createEditor();
						boolean useIdent = false;
						for (int i = 1; i <= rowCount; i++) {
							myEditor.beginView(kennworte);
							String rechteAktiv = "";
							useIdent = false;
							try {
								// Rows are read through "rechteakt"/"rechte" first; if that lookup
								// throws, the catch reads the same row through "erlakt"/"erl2"
								// instead. A group value of "5" marks the reference as a group
								// whose entries are queried by id.
								if ((myEditor.getEditField(i, "rechteakt").getValue().equalsIgnoreCase("ja"))
										|| (myEditor.getEditField(i, "rechteakt").getValue().equalsIgnoreCase("yes"))
										|| (myEditor.getEditField(i, "rechteakt").getValue().equalsIgnoreCase("1"))
										|| (myEditor.getEditField(i, "rechteakt").getValue().equalsIgnoreCase("true"))) {
									rechteAktiv = myEditor.getFieldVal(i, "rechte");
									String tmp = myEditor.getFieldVal(i, "rechte^gruppe");
									if (tmp.equals("5")) useIdent = true; 
								}
							} catch (Exception e) {
								if ((myEditor.getEditField(i, "erlakt").getValue().equalsIgnoreCase("ja"))
										|| (myEditor.getEditField(i, "erlakt").getValue().equalsIgnoreCase("yes"))
										|| (myEditor.getEditField(i, "erlakt").getValue().equalsIgnoreCase("1"))
										|| (myEditor.getEditField(i, "erlakt").getValue().equalsIgnoreCase("true"))) {
									rechteAktiv = myEditor.getFieldVal(i, "erl2");
								}
							}
							
							// Matching stops mattering once allowed is true, so later rows only
							// feed the fopErl search.
							if (!allowed && !kennwortReferenz.equals("") && !kennwortReferenz.equals("(0,0,0)") && !rechteAktiv.equals("")) { 
								if (useIdent) {
									// With useIdent, table 85:5 is queried by the rights id and
									// allowed is granted only when an entry both carries the
									// configured password reference and has its active flag set to
									// ja, yes, 1 or true.
									tabQuery.startQuery("85:5", "", "id=" + rechteAktiv, true, "erlakt, erlaubnisse");
									while (tabQuery.getNextRecord()) {
										String erlAkt = tabQuery.getField(1).trim();
										String refKenn = tabQuery.getField(2).trim();
										if ((refKenn.equals(kennwortReferenz))
												&& ((erlAkt.equalsIgnoreCase("ja"))
														|| (erlAkt.equalsIgnoreCase("yes"))
														|| (erlAkt.equalsIgnoreCase("1"))
														|| (erlAkt.equalsIgnoreCase("true")))) {
											allowed = true;
											break;
										}
									}
								} else {
									String refKenn = rechteAktiv;
									if (refKenn.equals(kennwortReferenz)) allowed = true;
								}
							}
							myEditor.endEditCancel();
							
							// fopErl is set if any active entry of group "1" (or the single record
							// when not a group) has a "tpp20" value other than "-"; once true it
							// is never reset inside the loop.
							if (!fopErl) {
								if (!rechteAktiv.equals("")) {
									myEditor.beginView(rechteAktiv);
									
									if (useIdent) { 
										int rowCount2 = myEditor.getRowCount();
										for (int j = 1; j <= rowCount2; j++) {
											if (((myEditor.getEditField(j, "erlakt").getValue().equalsIgnoreCase("ja"))
													|| (myEditor.getEditField(j, "erlakt").getValue().equalsIgnoreCase("yes"))
													|| (myEditor.getEditField(j, "erlakt").getValue().equalsIgnoreCase("1"))
													|| (myEditor.getEditField(j, "erlakt").getValue().equalsIgnoreCase("true"))) 
													&& 
													(myEditor.getFieldVal(j, "erlaubnisse^gruppe").equals("1")) &&
													(!myEditor.getFieldVal(j, "erlaubnisse^tpp20").equals("-"))) {
												fopErl = true;
											}
										}
									} else {
										String mod = myEditor.getFieldVal("tpp20");
										if (!mod.equals("-")) fopErl = true;
									}
									myEditor.endEditCancel();
								}
							}
							
							// The row loop ends early only when both flags are settled; otherwise
							// every row is visited.
							if (fopErl && allowed) break;
						}
					}
				} catch (Exception e) {
					try {
						if ((myEditor != null) && (myEditor.isActive())) myEditor.endEditCancel();
					} catch (Exception ex) {}
				}
				
				// The previous mode is restored only when no exception escapes; an error skips
				// this line and leaves the session in mode 1.
				getSession().setVerwMode(oldverwmode);
			} catch (Exception e) {
				SimLoggingManager.logInfo("DatasourceConnector_abas.createDatasourceConnection(): " + e.getMessage(), 1);
			}
		}
		
		// Called even when no session could be created, so the allowed commands are read for every
		// connection attempt.
		connector.readAllowedCommands(serverName, licType);
	}
	
	/**
	 * Each session is ended at most once and set to null, so calling this twice, or with no open
	 * session, does nothing more.
	 */
	public void releaseDatasourceConnection() {
		if (session != null) {
			session.loggingOff();
			session.endSession();
			session = null;
		}
		if (clonedSession1 != null) {
			clonedSession1.endSession();
			clonedSession1 = null;
		}
		if (clonedSession2 != null) {
			clonedSession2.endSession();
			clonedSession2 = null;
		}
	}
	
	/**
	 * Reconnects only when there is no connected session, unless force releases the current one
	 * first.
	 */
	private void updateConnection(String serverName, boolean writeLog, Object requestObject, boolean force) {
		if (force) releaseDatasourceConnection();
		if (getSession() == null || !getSession().isConnected()) {
			createDatasourceConnection(serverName, licType);
			// The disconnect error is logged once per request object: a repeat with the same
			// non-null object is not logged again, while a null object is always logged.
			if (writeLog && (actRequestObject == null || requestObject == null || !actRequestObject.equals(requestObject)) && (getSession() == null || !getSession().isConnected())) {
				actRequestObject = requestObject;
				SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_EDPCONDISCONNECTED"));
			}
		}
	}
	
	/**
	 * Returns true when nothing was attempted, including an unknown command, an unconfigured or
	 * unselected object, or no session; false only when writing is not allowed or the update
	 * method reports a failure.
	 */
	public boolean saveObject(String serverName, DatasourceConnector_Commands.Commands cmd, String connNative, Object object, boolean isList) {
		Object term = null;
		boolean saved = true;

		if (!allowed) return false;
		
		// Single saves reuse an existing connection; the disconnect is logged only for list saves.
		updateConnection(serverName, isList, null, false);
		
		switch (cmd) {
		case ALTERNATIVE:
			DatasourceObject_abas dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					// FOP mode is switched off only for objects that do not enable it, and
					// switched back on afterwards whenever fopErl is set, provided the session
					// still exists after the update.
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAlternative(dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case AG_START:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateStart(serverName, dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case AG_FIXSTART:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateFixStart(serverName, dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case GRUPPE:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateGruppe(serverName, dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case SIMNOTIZ:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateSimNotiz(serverName, dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case SONDERZEIT:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateSonderzeit(serverName, dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case AU_PRIO:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAuPrio(serverName, dbObject, object, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case LTERM:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateLterm(serverName, dbObject, object, isList, connNative);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case PRODPLAN:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateProdplan(serverName, dbObject, object, isList, connNative);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		default:
			break;
		}
		
		return saved;
	}
	
	/**
	 * Returns -1 when no update ran, 0 when writing is not allowed, otherwise the result of the
	 * matching updateAll method.
	 */
	public int saveObjects(String serverName, DatasourceConnector_Commands.Commands cmd, String connNative, List<Object> objects, DatasourceProgressProvider progress, boolean isList, Object requestObject) {
		Object term = null;
		int saved = -1;

		if (!allowed) return 0;
		
		// Bulk saves always force a fresh connection, so every batch starts from newly computed
		// permission flags.
		updateConnection(serverName, true, requestObject, true);
		
		switch (cmd) {
		case ALTERNATIVE:
			DatasourceObject_abas dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllAlternative(dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case AG_START:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllStart(serverName, dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case AG_FIXSTART:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllFixStart(serverName, dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case GRUPPE:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllGruppe(serverName, dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case SIMNOTIZ:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllSimNotiz(serverName, dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case SONDERZEIT:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllSonderzeit(serverName, dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case AU_PRIO:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllAuPrio(serverName, dbObject, objects, progress);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case LTERM:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllLterm(serverName, dbObject, objects, progress, connNative);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		case PRODPLAN:
			dbObject = (DatasourceObject_abas) connector.getdatasourceObjects().get(cmd.name());
			if (dbObject != null) {
				if (getSession() != null && dbObject.isConnSelected()) {
					if (fopErl && !dbObject.isFopEnabled()) getSession().setFOPMode(false);
					saved = updateAllProdplan(serverName, dbObject, objects, progress, connNative, isList);
					if (fopErl && getSession() != null) getSession().setFOPMode(true);
				}
			}
			break;
		default:
			break;
		}
		
		return saved;
	}
	
	/**
	 * Modell-Daten auf abas DB arbeiten
	 * 
	 * @param newModellId neue Modell ID
	 * @param oldModellId bisherige Modell ID
	 * @param agList Arbeitsgänge
	 * @param progressProvider Fortschrittsanzeige
	 * @param withAutoHftEintrag Hft-Eintrag automatisch setzen
	 * @return immer 0
	 */
	private int updateModell(String newModellId, String oldModellId, List<AbSimAgDaten> agList, DatasourceProgressProvider progressProvider, final boolean withAutoHftEintrag) {
		int rc = 0;
		EDPEditor ed = null;
		
		// String-Liste mit den Aufträgen Ids
		List<String> agIds = new ArrayList<String>();
		List<String> idsFound = new ArrayList<String>(); // Liste mit den Ids gefundener Datensätze (In beiden DBs)
		for (AbSimAgDaten i : agList) {
			agIds.add(i.getId());
		}
		// Richtige Ressource aus Ressourcepool für Modell bestimmen
		Map<String, Integer> splitIdsCount = new HashMap<String, Integer>(); // Zählt für z. B. '150101-10' wie viele Varianten schon gefunden wurden ('10-1', '10-3', ..)
		
		try {
			// Editor erzeugen
			ed = this.getSession().createEditor();
			EDPQuery q = this.getSession().createQuery();
			q.setDataSetSize(0); // all fields
			q.setMaxResultsetSize(0); // unlimited
			
			final String db = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB");
			final String grp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
			
			boolean log1FirstRecordNotFound = true,
					hftUpdate = false;
			String firstZn = "";
			long aktuellMillis = 0L;
			
			// Liste mit "Zeilen" die im Anschluss in der DB gelöscht werden müssen
			//   - Zeile hat in Modell-Spalte die Ressource um die es geht
			List<Integer> deleteLines = new ArrayList<Integer>();
			
			// ********************************************
			// Modell-Kopfdaten importieren
			// ********************************************
			try {
				q.startQuery(
						db + ":" + grp, 
						"", 
						"ypid=" + oldModellId, 
						true, 
						"id, zn, yresid"); // select field names
				try {
					while (q.getNextRecord()) {
						if (abortSavingObjects) break;
						// Only the first returned row opens the editor, on that row's number. All
						// later rows are written into that same edit through setFieldVal(zn, ...).
						if (log1FirstRecordNotFound) {
							firstZn = q.getField(1).trim(); // ZN Eintrag der ersten Zeile der Modell ID
							aktuellMillis = System.currentTimeMillis();
							
							// With equal ids the existing model is edited in place. Otherwise a
							// new copy is made, and the header fields that the copy may not carry
							// over are set again.
							if (oldModellId.equals(newModellId)) {
								// Modell ID nicht ändern
								ed.beginEdit(firstZn);								
							}
							else {
								// Modell ID ändern
								ed.beginEditNewCopy(firstZn);	
								// Folgende Felder auf dem Editor füllen, da diese nicht in allen Fällen mit kopiert werden:
								// [ypid, yerfdat, yzeit, ysimu]
								ed.setFieldVal("ypid", newModellId);
								// yerfdat is built as yyyy followed by MM and dd, and yzeit as
								// hours:minutes, both from one timestamp so date and time match.
								ed.setFieldVal("yerfdat", SimDate.getYyyy(aktuellMillis) + SimDate.getMm(aktuellMillis) + SimDate.getDd(aktuellMillis));
								ed.setFieldVal("yzeit", SimDate.getHours(aktuellMillis) + ":" + SimDate.getMinutes(aktuellMillis));
								ed.setFieldVal("ysimu", "FP");	// Modell Anlage.				
							}
							
							// Daten für automatische Hft-Eintragung bereitstellen
							if ( withAutoHftEintrag && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1") ) {
								ed.setFieldVal("yhftpl", "1");
								// Hintergrund für HFT-Eintrag von = Tag Modellerzeugung
								ed.setFieldVal("yhftplvon", SimDate.getYyyy(aktuellMillis) + SimDate.getMm(aktuellMillis) + SimDate.getDd(aktuellMillis));
								// Hintergrund für HFT-Eintrag bis = je nach Einstellung
								final long gltBis = getHftGltBis(aktuellMillis, AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS"));
								ed.setFieldVal("yhftplbis", SimDate.getYyyy(gltBis) + SimDate.getMm(gltBis) + SimDate.getDd(gltBis));																
								hftUpdate = true;
							}
							else {
								hftUpdate = false;
							}
							log1FirstRecordNotFound = false;
						}
						
						final String qYTPID = q.getField(3).trim();
						if (agIds.contains(qYTPID)) {
							// Zaehle noch vorhandene Modell-Zeilen für diesen Arbeitsgang
							boolean firstIdFound = false;
							int idx = 0;
							// idsFound and splitIdsCount stay in step. An id is in idsFound
							// exactly when it has a count, so the unboxing get here cannot see
							// null for ids added at line 143.
							if (idsFound.contains(qYTPID)) {
								idx = splitIdsCount.get(qYTPID);
								idx++;
							}
							else {
								idsFound.add(qYTPID);
								firstIdFound = true;
								idx = 0;
							}
							splitIdsCount.put(qYTPID, idx);

							// Ressource VON und BIS ermitteln
							String modellRes = "";
							Date modellVon, modellBis;
							final AbSimAgDaten ag = (AbSimAgDaten)AbSimAgDaten.getCache().get(qYTPID);						
							List<AbSimRSDaten> ressList = ag.getRessList();
							// idx counts how many model rows have been seen so far for this
							// operation. Once it reaches the operation's own resource count, the
							// row is mapped onto a split operation or, failing that, marked for
							// deletion.
							if (ressList.size() <= idx) {
								
								// Hat AG Split ['200918-10#120291-20'] ?
								SimModellLine mline = getSimModellLine(qYTPID, agIds, idx);
								if (mline == null) {
									// Modell Zeile MUSS gelöscht werden, da alle Splits verbraucht!
									// Zeile mit ZeilenNummer in ArrayList speichern
									deleteLines.add(Integer.valueOf(q.getField(2).trim()));
									continue;
								}
								else {
									// Ressource finden
									final String qYTPIDnew = mline.ag.getId(); // z. B. '120291-20'
									modellRes = mline.ag.getRessList().get(mline.rsIdx).getId();
									modellVon = new Date(mline.ag.getGesamtStart());
									modellBis = new Date(mline.ag.getGesamtEndeOhneTL());
									// Marks the split operation as found so the final not-found
									// loop does not report it. Its row count in splitIdsCount is
									// not touched.
									if (!idsFound.contains(qYTPIDnew)) {
										idsFound.add(qYTPIDnew);
										firstIdFound = true;
									}
								}
							}
							else {
								modellRes = ressList.get(idx).getId();								
								modellVon = new Date(ag.getGesamtStart());
								modellBis = new Date(ag.getGesamtEndeOhneTL());
							}
							// Felder für ZeilenNummer ermitteln
							try {
								final int zn = Integer.valueOf(q.getField(2).trim());
								ed.setFieldVal(zn, "ytpid", newModellId);
								ed.setFieldVal(zn, "ystart", formatDateAndTime.format(modellVon));
								ed.setFieldVal(zn, "yende", formatDateAndTime.format(modellBis));
								// Ressource in Modell eintragen, wenn vorhanden
								if (ressList.size() > idx) {
									ed.setFieldVal(zn, "yressource", modellRes);
								}
								// Anzahl erfolgreicher Verarbeitungen um 1 erhöhen
								if (firstIdFound) {
									progressProvider.incrSuccess();
								}
							}
							catch (Exception e) {
								progressProvider.incrError(ag.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, ag.getId());
								
								// Editor neu aufsetzen
								try {
									// Editor neu aufsetzen
									if (ed != null && ed.isActive()) {
										// After a row fails, the pending edit is saved and
										// reopened on the first row. Later rows then go into a
										// fresh edit. Changes made before the failure are kept.
										ed.endEditSave();
										ed.beginEdit(firstZn);
									}
								}
								catch (Exception ee1) {
								}
							}
						}
					}
					
					// The editor is only active if at least one row was found. With no rows
					// nothing is saved or deleted.
					if (this.abortSavingObjects == false) {
						// Editor beenden!
						if (ed != null && ed.isActive()) {
							
							// Liste mit Zeilenummern sortieren & absteigend löschen
							Collections.sort(deleteLines);
							// Rows are deleted from the highest row number down, so removing one
							// row never shifts the numbers of rows still waiting in the list.
							// Deleting in ascending order would delete the wrong rows after the
							// first one.
							Collections.reverse(deleteLines);
							
							// Modell Zeilen (wo nur Ressource in ID gespeichert ist) löschen
							for (Integer i : deleteLines) {
								ed.deleteRow(i);								
							}
							
							// Speichere Modelinhalte in der abas DB
							ed.endEditSave();
						}
					}
					else {
						try {
							// Editor abbrechen
							if (ed != null && ed.isActive()) {
								ed.endEditCancel();
							}
						}
						catch (Exception e) {
						}
					}
				}
				catch (Exception e1) {
				}
			}
			catch (Exception e1) {
			}
			
			// Hft-eintrag für andere Modelle löschen
			if (hftUpdate && abortSavingObjects == false) {
				q.startQuery(
						db + ":" + grp, 
						"", 
						"ypid<>" + newModellId + ";yhftpl=1", // Nur gesetzte Hft-Einträge!
						false,
						"id"); // select field names
				try {
					while (q.getNextRecord()) {
						// ZNummer
						final String qZN = q.getField(1).trim();
						// Hft-Eintrag löschen
						ed.beginEdit(qZN);
						ed.setFieldVal("yhftpl", "0");
						ed.endEditSave();
					}
				}
				catch (Exception e1) {
				}
			}
			
			// Loggen ob Modell Daten generell nicht gefunden wurden
			if (log1FirstRecordNotFound) {
				progressProvider.incrError("talrarel Modell " + oldModellId + " in vartab " + db + ":" + grp + " not found.", false, "");
				
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : agIds) {
					if (idsFound.contains(i) == false) {
						progressProvider.incrError("", true, "");
					}
				}								
			}
			else {
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : agIds) {
					if (idsFound.contains(i) == false) {
						// Eintrag nur ausführen, wenn der Ursprungs-AG kein Splitting hat
						if ( AbSimAgDaten.getParentToChildAgSplitMap().get( ((AbSimAgDaten)AbSimAgDaten.getCache().get(i)).getIdOrig() ) == null ) {
							progressProvider.incrError(i + " not found.", true, i);
						}
					}
				}				
			}
						
		} catch (Exception e1) {
			e1.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas " + " updateModell " , e1);
		}
		finally {
			try {
				if (ed != null && ed.isActive()) {
					// Any edit that is still active here was left open by an exception. Cancelling
					// it stops it from being saved half-finished. After a normal save or cancel
					// the editor is no longer active and nothing happens.
					ed.endEditCancel(); // abbrechen, da gespeichert bereits
				}
			}
			catch (Exception e) {
			}
		}
		
		// rc is never changed, so callers always get 0. Errors are reported only through
		// progressProvider and the log.
		return rc;
	}
	
	/**
	 * Ermittle Splitting Arbeitsgang Id und passende Ressource.
	 * 
	 * AG ist ArbeitgangsId in der Form '200032-10' wobei '200032' dann der Auftrag ist und '10' der Arbeitsgang.
	 * 
	 * @param ag Arbeitsgang Id, dessen Splittings durchsucht werden
	 * @param agList Ids der zu bearbeitenden Arbeitsgänge
	 * @param usedIdx Anzahl bereits verbrauchter Ressourcen
	 * @return gefundene Modell-Zeile oder null
	 */
	private SimModellLine getSimModellLine(final String ag, final List<String> agList, int usedIdx) {
		SimModellLine mline = null;
		
		List<AbSimAgDaten> aglist = AbSimAgDaten.getParentToChildAgSplitMap().get(ag);
		if (aglist != null) {
			
			int idx = 0;
			// Walks the split list and subtracts each matching split's resource count from usedIdx
			// until the index falls inside one split. Example: splits with 2 and 3 resources and
			// usedIdx 4 give split 1, resource 2. Returns null when usedIdx is 0 or the list runs
			// out.
			while (usedIdx > 0) {
				
				final String agId = aglist.get(idx).getId();
				if (agList.contains(agId)) {
					
					if (usedIdx < aglist.get(idx).getRessList().size()) {
						// RS gefunden
						mline = new SimModellLine(aglist.get(idx), usedIdx, idx);
						break;
					}
					else {
						usedIdx = usedIdx - aglist.get(idx).getRessList().size();
						
						idx++;
						if (aglist.size() <= idx) {
							break;	
						}
						else {
							// When usedIdx reaches exactly 0 after a full split, the next split in
							// the list is taken at resource 0. That split is not checked against
							// agList here.
							if (usedIdx == 0) {
								// Ressource gefunden!
								mline = new SimModellLine(aglist.get(idx), usedIdx, idx);
								break;
							}
						}
					}
				}
				else {
					idx++;
					if (aglist.size() <= idx) {
						break;
					}
				}
			}
		}
		
		return mline;
	}

	/**
	 * Termine in Modell-Daten auf abas DB arbeiten
	 * 
	 * @param newModellId neue Modell ID
	 * @param oldModellId bisherige Modell ID
	 * @param auList Aufträge
	 * @param progressProvider Fortschrittsanzeige
	 * @return immer 0
	 */
	private int updateModellTermine(String newModellId, String oldModellId, List<AbSimAuDaten> auList, DatasourceProgressProvider progressProvider ) {
		int rc = 0;
		EDPEditor ed = null;
			
		// String-Liste mit den Aufträgen Ids (hier '100000-50' (unsplitted))
		List<String> auIds = new ArrayList<String>();
		List<String> idsFound = new ArrayList<String>(); // Liste mit den Ids gefundener Datensätze (In beiden DBs)
		for (AbSimAuDaten i : auList) {
			auIds.add(i.getId());
		}
		
		try {
			// Editor erzeugen
			ed = this.getSession().createEditor();
			EDPQuery q = this.getSession().createQuery();
			q.setDataSetSize(0); // all fields
			q.setMaxResultsetSize(0); // unlimited
			
			final String db = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB");
			final String grp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP");
			
			boolean log1FirstRecordNotFound = true;
			String firstZn = "";
			long aktuellMillis = 0L;
			
			// ********************************************
			// Modell-Kopfdaten importieren
			// ********************************************
			try {
				q.startQuery(
						db + ":" + grp, 
						"", 
						"ypid=" + oldModellId, 
						true, 
						"id, zn, yfv"); // select field names
				try {
					while (q.getNextRecord()) {
						if (abortSavingObjects) break;
						if (log1FirstRecordNotFound) {
							firstZn = q.getField(1).trim(); // ZN Eintrag der ersten Zeile der Modell ID
							aktuellMillis = System.currentTimeMillis();
							
							
							// Same header handling as in updateModell: the existing model is
							// edited when the ids match, otherwise a new copy with new header
							// fields is made.
							if (oldModellId.equals(newModellId)) {
								// Modell ID nicht ändern
								ed.beginEdit(firstZn);								
							}
							else {
								// Modell ID ändern
								ed.beginEditNewCopy(firstZn);	
								// Folgende Felder auf dem Editor füllen, da diese nicht in allen Fällen mit kopiert werden:
								// [ypid, yerfdat, yzeit, ysimu]
								ed.setFieldVal("ypid", newModellId);
								ed.setFieldVal("yerfdat", SimDate.getYyyy(aktuellMillis) + SimDate.getMm(aktuellMillis) + SimDate.getDd(aktuellMillis));
								ed.setFieldVal("yzeit", SimDate.getHours(aktuellMillis) + ":" + SimDate.getMinutes(aktuellMillis));
								ed.setFieldVal("ysimu", "FP");	// Modell Anlage.				
							}
							log1FirstRecordNotFound = false;
						}
						
						final String qYFV = q.getField(3).trim();
						// Rows are matched on yfv against unsplit order ids. Each matching row
						// gets the order's start and end, and success is counted per row.
						if (auIds.contains(qYFV)) {
							// Start und Endtermin
							AbSimAuDaten au = (AbSimAuDaten)AbSimAuDaten.getCache().get(qYFV);
							long vonMillis = au.getAuStart();
							long bisMillis = au.getAuEnde();
							Date modellVon = new Date(vonMillis);
							Date modellBis = new Date(bisMillis);
							
							// Felder für ZeilenNummer ermitteln
							try {
								final int zn = Integer.valueOf(q.getField(2).trim());
								ed.setFieldVal(zn, "ytpid", newModellId);
								ed.setFieldVal(zn, "ystart", formatDateAndTime.format(modellVon));
								ed.setFieldVal(zn, "yende", formatDateAndTime.format(modellBis));
								progressProvider.incrSuccess();
								// Added only after all three fields were written without error. A
								// failed row stays unfound and is reported again by the loop
								// below.
								idsFound.add(qYFV);
								
							}
							catch (Exception e) {
								progressProvider.incrError(au.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, au.getId());
								
								// Editor neu aufsetzen
								try {
									// Editor neu aufsetzen
									if (ed != null && ed.isActive()) {
										// Same recovery as in updateModell: the pending edit is
										// saved and reopened on the first row.
										ed.endEditSave();
										ed.beginEdit(firstZn);
									}
								}
								catch (Exception ee1) {
								}
							}
						}
					}
					

					// If abort is set, the open edit is cancelled here, so nothing from this run
					// is stored.
					if (ed != null && ed.isActive()) {
						if (this.abortSavingObjects == false) {
							ed.endEditSave();
						}
						else {
							ed.endEditCancel(); // abbrechen
						}
					}
				}
				catch (Exception e1) {
				}
			}
			catch (Exception e1) {
			}
			
			// Loggen ob Modell Daten generell nicht gefunden wurden
			if (log1FirstRecordNotFound) {
				progressProvider.incrError("talrarel Modell-Termine " + oldModellId + " in vartab " + db + ":" + grp + " not found.", false, "");
				
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : auIds) {
					if (idsFound.contains(i) == false) {
						progressProvider.incrError("", true, "");
					}
				}		
			}
			else {
				// Logeintrag für alle 'nicht' gefundenen Modell Daten
				for (String i : auIds) {
					if (idsFound.contains(i) == false) {
						progressProvider.incrError(i + " not found.", true, i);
					}
				}	
			}
						
		} catch (Exception e1) {
			e1.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas " + " updateModellTermine " , e1);
		}
		finally {
			try {
				if (ed != null && ed.isActive()) {
					ed.endEditCancel(); // abbrechen, da gespeichert bereits
				}
			}
			catch (Exception e) {
			}
		}
		
		return rc;
	}

    // Looks up the model by its id; if missing, copies the model found by modellName or creates a new one,
    // then writes the order rows of rootObjects into it.
    private SimModellObjectHeadData updateNewModell(String modellId, String modellName, Map<AbSimAuDaten,List<AbSimAgDaten>> rootObjects, DatasourceProgressProvider provider, boolean pWriteHftData, List<AbSimAuDaten> pListNoTerminOnly) {
        EDPEditor editor = null;
        EDPQuery query = null;
        String result = "";
        long date = System.currentTimeMillis();
        String operatorCode = "";
        String ysadid = "";
        String such = "R"+SimDate.getDd(date)+"."+ SimDate.getMm(date)+"."+SimDate.getYyyy(date).substring(SimDate.getYyyy(date).length()-2) + "-" + SimDate.getHours(date)+":"+SimDate.getMinutes(date);
        List<String> listaufIds = new ArrayList<String>();
        List<String> listaufIdsWritten = new ArrayList<String>();
        for (AbSimAuDaten auDaten : rootObjects.keySet()) {
            listaufIds.add(auDaten.getId());
        }
        try {
            String disponent = "";
            String abteilung = "";
            boolean disponentSet = false;
            boolean hftFlagSet = false;
              editor = getSession().createEditor();
              query = getSession().createQuery();
              query.setDataSetSize(0);
              query.setMaxResultsetSize(0);
            String modellDB = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB");
            String modellTable = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
            // Inner try: a failure here shows a dialog instead of only logging, and the later
            // not-found and unwritten-order errors are still reported afterwards.
            try {
                actError = "";
                query.startQuery(modellDB+":"+modellTable,"","ypid="+modellId,false,"id");
                if (query.getNextRecord()) {
                    String id = query.getField(1).trim();
                    result = id;
                }
                // Fallback chain: exact model id first, then a copy of the model whose ypid equals
                // modellName, then a blank new record. Each step runs only while result is still
                // empty and no abort was requested.
                if (result.equals("") && !abortSavingObjects) {
                    query.startQuery(modellDB + ":" + modellTable, "", "ypid=" + modellName, false, "id");
                    if (query.getNextRecord()) {
                        result = query.getField(1).trim();
                        try {
                            // The copy gets fresh head fields (such, ypid, dates, operator), so it
                            // is registered under modellId and is found by the next ypid=modellId
                            // lookup.
                            editor.beginEditNewCopy(result);
                            editor.setFieldVal("such", such);
                            editor.setFieldVal("ypid", modellId);
                            editor.setFieldVal("yerfdat", SimDate.getYyyy(date) + SimDate.getMm(date) + SimDate.getDd(date));
                            editor.setFieldVal("yzeit", SimDate.getHours(date) + ":" + SimDate.getMinutes(date));
                            editor.setFieldVal("ysimu", "FP");
                            editor.setFieldVal("ybzeich", getSession().getOperatorCode());
                            // endEditSave and getEditRef share a line. If the save throws, result
                            // keeps the id of the copied source model, and the rows are then
                            // written into that source model.
                            setModelNameAndFreeTexts(editor,modellId,provider);editor.endEditSave();
                            result = editor.getEditRef();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", e);

                        } finally {
                            // Cancels an edit left open by a failed save, so the editor is free
                            // for the next beginEdit.
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (result.equals("") && !abortSavingObjects) {
                        try {
                            editor.beginEditNew(modellDB, modellTable);
                            editor.setFieldVal("such", such);
                            editor.setFieldVal("ypid", modellId);
                            editor.setFieldVal("yerfdat", SimDate.getYyyy(date) + SimDate.getMm(date) + SimDate.getDd(date));
                            editor.setFieldVal("yzeit", SimDate.getHours(date) + ":" + SimDate.getMinutes(date));
                            editor.setFieldVal("ysimu", "FP");
                            editor.setFieldVal("ybzeich", getSession().getOperatorCode());
                            setModelNameAndFreeTexts(editor,modellId,provider);
                            try {
                                // Disponent and department are optional. A failure here is
                                // swallowed so the new model is still saved without them.
                                editor.setFieldVal("ydisponent",getDisponent(rootObjects.keySet()));
                                editor.setFieldVal("ypabtlg",getAbteilung(rootObjects.keySet()));
                            } catch (Exception e) {

                            }
                            editor.endEditSave();
                            result = editor.getEditRef();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", e);

                        } finally {
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // Only an existing, copied or created model gets rows. With an empty result, all
                // orders are reported as errors further down.
                if (!result.equals("") && !abortSavingObjects) {
                    editor.beginEdit(result);
                    operatorCode = editor.getFieldVal("ybzeich").trim();
                    // Marks this model as the active HFT plan from today up to the date derived
                    // from the GLTBIS setting. Other models with the same disponent and department
                    // are reset to yhftpl=0 after the rows are written.
                    if (pWriteHftData && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1")) {
                        editor.setFieldVal("yhftpl","1");
                        editor.setFieldVal("yhftplvon",SimDate.getYyyy(date)+ SimDate.getMm(date)+ SimDate.getDd(date));
                        long gultigKeitBis = getHftGltBis(date,AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS"));
                        editor.setFieldVal("yhftplbis",SimDate.getYyyy(gultigKeitBis)+ SimDate.getMm(gultigKeitBis)+ SimDate.getDd(gultigKeitBis));
                        try {
                            // These ids are used later as query criteria. Without them, the reset
                            // covers every other HFT-flagged model.
                            disponent = editor.getFieldVal("ydisponent^id");
                            abteilung = editor.getFieldVal("ypabtlg^id");
                            disponentSet = true;
                        } catch (Exception e) {

                        }
                        hftFlagSet = true;
                    }
                    ysadid = editor.getFieldVal("ysad");
                    // Table mode (true) returns one record per row. Field 1 is the row number zn
                    // and field 2 the order id in yfv.
                    query.startQuery(modellDB+":"+modellTable,"","ypid="+modellId,true,"zn, yfv");
                    // Counts the rows already in the model, so new rows are appended after the
                    // last one.
                    int i = 0;
                    while (query.getNextRecord() && !abortSavingObjects) {
                        i += 1;
                        String aufId = query.getField(2).trim();
                        // Existing rows are overwritten only for orders in this batch. Rows of
                        // other orders are left as they are.
                        if (listaufIds.contains(aufId)) {
                            AbSimAuDaten abSim = AbSimAuDaten.getCache().get(aufId);
                            long auStart = abSim.getAuStart();
                            long auEnde = abSim.getAuEndeNotStopped();
                            long ylterm = abSim.getSimRefEnde();
                            Date startDate = new Date(auStart);
                            Date endDate = new Date(auEnde);
                            Date lTermDate = new Date(ylterm);
                            int simPrio = abSim.getSimprio();
                            try {
                                // A non-numeric zn throws and is reported as an error for this
                                // order only.
                                int zn = Integer.valueOf(query.getField(1).trim());
                                editor.setFieldVal(zn,"ytpid",modellId);
                                // A start or end of 0 or below clears the field. A missing ylterm
                                // leaves the stored value untouched.
                                if (auStart > 0) {
                                    editor.setFieldVal(zn,"ystart",formatDateAndTime.format(startDate));
                                } else {
                                    editor.setFieldVal(zn,"ystart","");
                                }
                                if (auEnde > 0) {
                                    editor.setFieldVal(zn,"yende",formatDateAndTime.format(endDate));
                                } else {
                                    editor.setFieldVal(zn,"yende","");
                                }
                                if (ylterm > 0) {
                                    editor.setFieldVal(zn,"ylterm",formatDateAndTime.format(lTermDate));
                                }
                                editor.setFieldVal(zn,"yprio",String.valueOf(simPrio));

                                // AUFREITEXT
                                String setting = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLFVTERMINE");
                                if (setting != null && !setting.trim().equals("")) {
                                    String customField = setting.split("#")[0];
                                    String content = abSim.getFreitext();
                                    if (!content.equals("") && setting.split("#").length > 1) { //AppEx#dd.MM.yyyy
                                        String sdfFormat = setting.split("#")[1];
                                        Date dateFromFreitext = new SimpleDateFormat(sdfFormat).parse(content);
                                        content = formatDateAndTime.format(dateFromFreitext);
                                    }
                                    editor.setFieldVal(zn, customField, content);
                                }


                                // Orders in pListNoTerminOnly are not counted as successes here,
                                // but they still get their row written. The append loop below
                                // counts them in every case.
                                if (!pListNoTerminOnly.contains(abSim)) {
                                    provider.incrSuccess();
                                }
                                listaufIdsWritten.add(aufId);
                            } catch (Exception e) {
                                // Saving and reopening keeps the rows already set for other
                                // orders, so one bad order does not cancel the whole model. The
                                // failed order is not added to listaufIdsWritten, so the append
                                // loop below tries it again as a new row.
                                provider.incrError(abSim.getId() + " " + getLastLogMessageText() + " "+e.getMessage(), true, abSim.getId());
                                try {
                                    if (editor != null && editor.isActive()) {
                                        editor.endEditSave();
                                        editor.beginEdit(result);
                                    }
                                } catch (Exception e1) {

                                }
                            }
                        }

                    }
                    // Orders that had no existing row are appended as new rows i+1, i+2, …, with
                    // yfv set to the order id.
                    for (AbSimAuDaten auDaten : rootObjects.keySet()) {
                        if (!listaufIdsWritten.contains(auDaten.getId()) && !abortSavingObjects) {
                            i += 1;
                            // The row is inserted before the fields are set. If setting a field
                            // fails, the row stays, partly filled, after the save and reopen.
                            editor.insertRow(i);
                            AbSimAuDaten abSim = AbSimAuDaten.getCache().get(auDaten.getId());
                            long auStart = abSim.getAuStart();
                            long auEnde = abSim.getAuEndeNotStopped();
                            long ylterm = abSim.getSimRefEnde();
                            Date startDate = new Date(auStart);
                            Date endDate = new Date(auEnde);
                            Date lTermDate = new Date(ylterm);
                            int simPrio = abSim.getSimprio();
                            try {

                                editor.setFieldVal(i,"ytpid",modellId);
                                editor.setFieldVal(i,"yfv",auDaten.getId());
                                if (auStart > 0) {
                                    editor.setFieldVal(i,"ystart",formatDateAndTime.format(startDate));
                                } else {
                                    editor.setFieldVal(i,"ystart","");
                                }
                                if (auEnde > 0) {
                                    editor.setFieldVal(i,"yende",formatDateAndTime.format(endDate));
                                } else {
                                    editor.setFieldVal(i,"yende","");
                                }
                                if (ylterm > 0) {
                                    editor.setFieldVal(i,"ylterm",formatDateAndTime.format(lTermDate));
                                }
                                editor.setFieldVal(i,"yprio",String.valueOf(simPrio));

                                // AUFREITEXT
                                String setting = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLFVTERMINE");
                                if (setting != null && !setting.trim().equals("")) {
                                    String customField = setting.split("#")[0];
                                    String content = abSim.getFreitext();
                                    if (!content.equals("") && setting.split("#").length > 1) { //AppEx#dd.MM.yyyy
                                        String sdfFormat = setting.split("#")[1];
                                        Date dateFromFreitext = new SimpleDateFormat(sdfFormat).parse(content);
                                        content = formatDateAndTime.format(dateFromFreitext);
                                    }
                                    editor.setFieldVal(i, customField, content);
                                }

                                provider.incrSuccess();
                                listaufIdsWritten.add(auDaten.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                provider.incrError(abSim.getId() + " " + getLastLogMessageText() + " " + e.getMessage(), true, abSim.getId());
                                try {
                                    if (editor != null && editor.isActive()) {
                                        editor.endEditSave();
                                        editor.beginEdit(result);
                                    }
                                } catch (Exception e1) {

                                }
                            }
                        }
                    }
                    // Saves the collected rows once at the end. On abort, all unsaved row changes
                    // are dropped.
                    if(editor != null && editor.isActive()) {
                        if (!abortSavingObjects) {
                            editor.endEditSave();
                        } else {
                            editor.endEditCancel();
                        }
                    }
                }
                // actError is reset before the queries and is presumably filled by the message
                // listener. Any text collected there becomes one warning for the model.
                if (!actError.equals("")) {
                    provider.incrWarning(actError,true,result);
                }
            } catch (Exception e) {

                    JOptionPane.showMessageDialog(null, e.getMessage(), "create/copy simulation model zdb", JOptionPane.ERROR_MESSAGE);

                e.printStackTrace();
            } finally {
                try {
                    if (editor != null && editor.isActive()) {
                        editor.endEditCancel();
                    }
                } catch (Exception e) {

                }
            }
            // If no model could be found or created, one model-level error is reported, plus one
            // empty error per order so the error count matches the number of orders.
            if (result.equals("")) {
                provider.incrError("talrarel Modell "+modellName+" in vartab "+modellDB+":"+modellTable+" not found.", false, "");
                for (String auId : listaufIds) {
                    if (!listaufIdsWritten.contains(auId)) {
                        provider.incrError("", true, "");
                    }
                }
            } else {
                // Each order without a written row gets its own error, so success plus error
                // counts add up to the batch size.
                for (String auId : listaufIds) {
                    if (!listaufIdsWritten.contains(auId)) {
                        provider.incrError(auId+" not written back into talrarel model database", true, auId);
                    }
                }
            }
            // Reset step for the HFT flag. It runs only if this run set the flag, and only after
            // the rows were saved.
            if (hftFlagSet && !abortSavingObjects) {
                if (disponentSet) {
                    // "(0,0,0)" is the placeholder for "none or mixed". It is replaced by the
                    // query form used for an empty reference so that it can match models without a
                    // disponent or department.
                    if (disponent.equals("(0,0,0)")) {
                        disponent ="=`";
                    }
                    if (abteilung.equals("(0,0,0)")) {
                        abteilung ="=`";
                    }
                    query.startQuery(modellDB+":"+modellTable,"","ypid<>"+modellId+";yhftpl=1;ydisponent="+disponent+";ypabtlg="+abteilung,false,"id");
                } else {
                    query.startQuery(modellDB + ":" + modellTable, "", "ypid<>" + modellId + ";yhftpl=1", false, "id");
                }
                try {
                    // Errors during the reset are swallowed, so models already reset stay saved
                    // and the rest keep their flag.
                    while (query.getNextRecord()) {
                        String id = query.getField(1).trim();
                        editor.beginEdit(id);
                        editor.setFieldVal("yhftpl","0");
                        editor.endEditSave();
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            SimLoggingManager.logErrors("DatasourceConnector_abas updateModellFvTermine ", e);

        } finally {

            try {
                if (editor != null && editor.isActive()) {
                    editor.endEditCancel();
                }
            } catch (Exception e) {

            }
        }
        // Always returns head data. With an empty id, the lookup, copy and create steps all
        // failed.
        return new SimModellObjectHeadData(result,such,date,operatorCode,ysadid);
    }

    /**
     * Returns the one disponent shared by all FV and BA orders. It returns "(0,0,0)" when they
     * differ, when there is none, or when no FV or BA order is present. An order without a
     * disponent counts as "(0,0,0)", so mixing it with a real disponent also gives "(0,0,0)".
     */
    private String getDisponent(Set<AbSimAuDaten> pSetAg) {
        List<String> listDispActive = new ArrayList<String>();
        for (AbSimAuDaten daten : pSetAg) {
            if (daten.getTyp().equals("FV") || daten.getTyp().equals("BA")) {
                String disponentId = "(0,0,0)";
                if (daten.getDisponent() != null) {
                    disponentId = daten.getDisponent().getId();
                }
                if (!listDispActive.contains(disponentId)) {
                    listDispActive.add(disponentId);
                }
            }
        }
        if (listDispActive.size() == 1) {
            return listDispActive.get(0);
        }
        return "(0,0,0)";
    }
    /**
     * Same rule as getDisponent, applied to the department. One shared id is returned, otherwise
     * "(0,0,0)".
     */
    private String getAbteilung(Set<AbSimAuDaten> pSetAg) {
        List<String> listDispActive = new ArrayList<String>();
        for (AbSimAuDaten daten : pSetAg) {
            if (daten.getTyp().equals("FV") || daten.getTyp().equals("BA")) {
                String abteilungId = "(0,0,0)";
                if (daten.getAbteilung() != null) {
                    abteilungId = daten.getAbteilung().getId();
                }
                if (!listDispActive.contains(abteilungId)) {
                    listDispActive.add(abteilungId);
                }
            }
        }
        if (listDispActive.size() == 1) {
            return listDispActive.get(0);
        }
        return "(0,0,0)";
    }

    /**
     * Fills the EDP editor's "name" field and free-text fields from the simulation output files
     * for the given prefix. Does nothing when no dataset "V" is active.
     */
    private void setModelNameAndFreeTexts(EDPEditor edp, String prefix, DatasourceProgressProvider progress) throws CantChangeFieldValException {

        if (SimBasic.getActualDataset("V") != null)
        {
            // Output files are looked up in the "Allsim" subfolder next to the dataset "V" path,
            // e.g. a dataset at /data/x/model.sim gives /data/x/Allsim/.
            String path = new File(SimBasic.getActualDataset("V").getPfad()).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");

            // The name field gets the full path of the termin.dat file for this prefix, the same
            // value as termindat.
            String name = path + "termin.dat." + prefix;
            String termindat = path + "termin.dat." + prefix;
            String engpass = path + "engpass.dat." + prefix;
            String warnlog = path + "warn.log." + prefix;
            String result = path + "result.c." + prefix;
            String resultjob = path + "result.c.job." + prefix;
            String resultmachine = path + "result.c.machine." + prefix;
            String resultqueue = path + "result.c.queue." + prefix;

            String termindatText = "";
            String engpassText = "";
            String warnlogText = "";
            String resultText = "";
            String resultjobText = "";
            String resultmachineText = "";
            String resultqueueText = "";

            String tmp = "";

            // Text handed to the editor always uses "\n" line breaks, whatever the platform
            // separator is.
            String ls = "\n";

            // A missing or unreadable file leaves its text empty, so its free-text field is
            // cleared rather than skipped.
            if (new File(termindat).exists()) {
                try {
                    // The bytes are decoded with the platform default charset. replaceAll treats
                    // the separator as a regex, which is fine for "\n" and "\r\n".
                    termindatText = new String(Files.readAllBytes(Paths.get(termindat))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(engpass).exists()) {
                try {
                    engpassText = new String(Files.readAllBytes(Paths.get(engpass))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(warnlog).exists()) {
                try {
                    warnlogText = new String(Files.readAllBytes(Paths.get(warnlog))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(result).exists()) {
                try {
                    resultText = new String(Files.readAllBytes(Paths.get(result))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(resultjob).exists()) {
                try {
                    resultjobText = new String(Files.readAllBytes(Paths.get(resultjob))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }
            if (new File(resultmachine).exists()) {
                try {
                    resultmachineText = new String(Files.readAllBytes(Paths.get(resultmachine))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }
            if (new File(resultqueue).exists()) {
                try {
                    resultqueueText = new String(Files.readAllBytes(Paths.get(resultqueue))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }
            // The cached data object is found by the dataset "V" id; a cache miss gives null and
            // the next line then fails.
            AbSimSADDaten obj = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());

            tmp += "Simulation start timestamp: " + SimDate.getDateAsStringLong(obj.getStartSim()) + ls;

            // The end timestamp is written only when it is set, that is when it is greater than
            // zero.
            if (obj.getEndeSim() > 0L) {
                tmp += "Simulation end timestamp: " + SimDate.getDateAsStringLong(obj.getEndeSim()) + ls;
            }
            tmp += "Reference date: " + obj.getPrioRefTermin() + ls;
            tmp += "Priority with order type: " + obj.isPrioMitTyp() + ls;
            tmp += "Priority with manual priorities: " + obj.isPrioMitPrio() + ls;
            tmp += "Priority with delivery dates: " + obj.isPrioMitTermin() + ls;
            // The four order-type priorities are listed only when order-type priority is enabled.
            if (obj.isPrioMitTyp()) {
                tmp += "Express order type priority: " + obj.getPrioEilauftraege() + ls;
                tmp += "Work order type priority: " + obj.getPrioBA() + ls;
                tmp += "Fixed work order suggestion type priority: " + obj.getPriofFV() + ls;
                tmp += "Manual work order suggestion type priority: " + obj.getPriomFV() + ls;
            }
            tmp += "Priority with dynamic operation priorities: " + obj.isPrioMitAG() + ls;
            tmp += "Buffer times parameter: " + obj.getPufferzeit() + ls;
            tmp += "Minimum transport and wait time: " + obj.getMinuezeit() + ls;
            tmp += "Setup optimization: " + obj.isMitRuestopt() + ls;
            tmp += "Frozen zone: " + obj.isFrozenZone() + ls;
            tmp += "Simulation release date from material availability (WO): " + obj.isStermAbMaterialBA() + ls;
            tmp += "Bring forward simulation release date by days (WO): " + obj.getStermVorziehenBA() + ls;
            tmp += "Simulation release date from material availability (WOS): " + obj.isStermAbMaterialFV() + ls;
            tmp += "Bring forward simulation release date by days (WOS): " + obj.getStermVorziehenFV() + ls;

            // Every field is written even when its text is empty, and any failed write aborts the
            // rest with CantChangeFieldValException.
            edp.setFieldVal("name", name);
            edp.setFText("yfdata", termindatText);
            edp.setFText("yengpass", engpassText);
            edp.setFText("ywarntxt", warnlogText);
            edp.setFText("yzgr", resultText);
            edp.setFText("yzgrjob", resultjobText);
            edp.setFText("yzgrmachine", resultmachineText);
            edp.setFText("yzgrqueue", resultqueueText);
            edp.setFText("ysadtxt", tmp);
        }
    }

	private void updateNewModellFvTermine(String pid, String pidObjKind,  Map<AbSimAuDaten, List<AbSimAgDaten>> auAgMap, DatasourceProgressProvider progressProvider, SimModellObjectHeadData nodeStruct){

		String objectId = nodeStruct.getId();
		// An empty model id means nothing can be written, so every operation is reported as an
		// error and the method returns before any session access.
		if(objectId.equals("")){
			Iterator<AbSimAuDaten> auAgMapIter = auAgMap.keySet().iterator();
			while(auAgMapIter.hasNext()){
				AbSimAuDaten refAu = auAgMapIter.next();
				for(AbSimAgDaten ag : auAgMap.get(refAu)){
					progressProvider.incrError(ag.getId() + " not written back into talrarel model database", true, ag.getId());
				}
			}
			return;
		}
		EDPEditor editor = null;
		// klaeren der noetigen Informationen
		List<String> writtenAgIds = new ArrayList<>();
		List<String> writtenAuIds = new ArrayList<>();

		List<String> auIds = new ArrayList<>();
		List<String> agIds = new ArrayList<>();
		Iterator<AbSimAuDaten> iterAu = auAgMap.keySet().iterator();
		while(iterAu.hasNext()){
			AbSimAuDaten refAu = iterAu.next();
			auIds.add(refAu.getId());
			List<AbSimAgDaten> refAgList = auAgMap.get(refAu);
			for(AbSimAgDaten ag : refAgList){
				agIds.add(ag.getId());
			}
		}
		try{
			editor = this.getSession().createEditor();
			try{
				// Clearing ydimportende and stamping ydimportstart marks the import as running.
				// ydimportende is only set again at the end when the run was not aborted.
				editor.beginEdit(objectId);
				editor.setFieldVal("ydimportende", "");
				editor.setFieldVal("ydimportstart", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", System.currentTimeMillis()));
				editor.endEditSave();
			}catch(Exception readIdsExp){
				readIdsExp.printStackTrace();
			}finally{
				try{
					if(editor != null){
						if(editor.isActive()){
							editor.endEditCancel();
						}
					}
				}catch(Exception closeExp){

				}
			}
			EDPQuery query = this.getSession().createQuery();
			// A size of 0 is passed for both the data set and the result set before the query
			// runs.
			query.setDataSetSize(0);
			query.setMaxResultsetSize(0);
			// query oeffnen und alle fv-Termine des Modells holen
			String termineDb = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB");
			String termineGroup = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP");
			try{
				query.startQuery(termineDb + ":" + termineGroup, "", "ytmodell=" + objectId, false, "id,ytfv");
				while(query.getNextRecord()){
					if(this.abortSavingObjects){
						break;
					}
					// The field list "id,ytfv" makes field 1 the record id and field 2 the order
					// id. Records for orders not in auAgMap are skipped.
					String auId = query.getField(2).trim();
					String objectIdTermin = query.getField(1).trim();
					if(!auIds.contains(auId)){
						continue;
					}
					this.actError = "";
					AbSimAuDaten refAu = (AbSimAuDaten)AbSimAuDaten.getCache().get(auId);
					List<AbSimAgDaten> refAgList = auAgMap.get(refAu);
					try{
						editor.beginEdit(objectIdTermin);
					}catch(Exception dsBlockedExp){
						dsBlockedExp.printStackTrace();
						progressProvider.incrError(refAu.getId() + " " + this.getLastLogMessageText() + " " + dsBlockedExp.getMessage(), true, refAu.getId());
						writtenAuIds.add(refAu.getId());

						try{
							if(editor != null){
								if(editor.isActive()){
									editor.endEditCancel();
								}
							}
						}catch(Exception closeExp){

						}

						for(AbSimAgDaten childAg : refAgList){
							String agId = childAg.getId();
							if(agId.contains(",4,0)")){
								progressProvider.incrSuccess();
							}
							writtenAgIds.add(agId);

						}
						continue;
					}
					// lesen der au_start und au_end_not_stopped
					long startZielMillis = refAu.getAuStart();
					long endZielMillis = refAu.getAuEndeNotStopped();
					long endLTMillis = refAu.getSimRefEnde();
					Date startDate = new Date(startZielMillis);
					Date endDate = new Date(endZielMillis);
					Date endDateLT = new Date(endLTMillis);
					int prioAu = refAu.getSimprio();
					try{
						// Non-positive millisecond values are treated as unset. Start and end are
						// then written as empty, while ydlterm is left untouched.
						if(startZielMillis > 0){
							editor.setFieldVal("ydstart", this.formatDateAndTime.format(startDate));
						}else{
							editor.setFieldVal("ydstart", "");
						}
						if(endZielMillis > 0){
							editor.setFieldVal("ydende", this.formatDateAndTime.format(endDate));
						}else{
							editor.setFieldVal("ydende", "");
						}
						if(endLTMillis > 0){
							editor.setFieldVal("ydlterm", this.formatDateAndTime.format(endDateLT));
						}
						editor.setFieldVal("yiprio", String.valueOf(prioAu));
						// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE
						String terminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
						if(terminFeldOrtText != null){
							if(!terminFeldOrtText.trim().equals("")){
								// The setting has the form field name, optionally followed by "#"
								// and a date pattern. With a pattern, the free text is parsed with
								// it and rewritten in dd.MM.yyyy HH:mm. A parse failure ends up in
								// the surrounding catch.
								String auFeldName = terminFeldOrtText.split("#")[0];
								String auInhaltText = refAu.getFreitext();
								if(!auInhaltText.equals("")){
									// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
									if(terminFeldOrtText.split("#").length > 1){
										String auDateTextFormat = terminFeldOrtText.split("#")[1];
										Date auInhaltDate = (new SimpleDateFormat(auDateTextFormat)).parse(auInhaltText);
										auInhaltText = this.formatDateAndTime.format(auInhaltDate);									
									}
								}
								editor.setFieldVal(auFeldName, auInhaltText);
							}
						}
					}catch(Exception auBearbeitunsExp){
						auBearbeitunsExp.printStackTrace();
						progressProvider.incrError(refAu.getId() + " " + this.getLastLogMessageText() + " " + auBearbeitunsExp.getMessage(), true, refAu.getId());
						// After a field error the record is saved with whatever was already set
						// and reopened, so the row updates below still run on an active edit.
						try{
							if(editor != null){
								if(editor.isActive()){
									editor.endEditSave();
									editor.beginEdit(objectIdTermin);
								}
							}
						}catch(Exception closeExp){

						}
					}
					// abfragen der zu diesem fv-Termin gehoerenden Zuordnungen
					Map<String, Integer> auResUsages = new HashMap<>();
					int resUsageCount = 0;
					List<String> refAgIds = new ArrayList<>();
					List<String> fvResIds = new ArrayList<>();
					List<Integer> rowsToDeleteAfterLoop = new ArrayList<>();
					for(AbSimAgDaten childAg : refAgList){
						refAgIds.add(childAg.getId());
					}
					// Editor rows are 1-based. A yresid that appears again in a later row counts
					// as its next usage. resUsageCount is 0 for the first row with that id, 1 for
					// the second, and so on, and it picks the resource at that position.
					for(int rowIdx = 1; rowIdx <= editor.getRowCount(); rowIdx++){
						String actRowIdent = editor.getFieldVal(rowIdx, "yresid");
						if(!refAgIds.contains(actRowIdent)){
							continue;
						}
						boolean isNewResUsage = false;
						if(fvResIds.contains(actRowIdent)){
							resUsageCount = auResUsages.get(actRowIdent);
							resUsageCount = resUsageCount +1;
						}else{
							resUsageCount = 0;
							fvResIds.add(actRowIdent);
							isNewResUsage = true;
						}
						auResUsages.put(actRowIdent, resUsageCount);

						// suchen, welche agId dann dazu in frage kommen muesste
						AbSimAgDaten actAg = (AbSimAgDaten)AbSimAgDaten.getCache().get(actRowIdent);
						List rsAgList = actAg.getRessList();
						String actRsId = "";
						// When the usage index runs past the operation's own resources, the row is
						// mapped to a split child line instead. If no such line exists, the row is
						// marked for deletion rather than updated.
						if(rsAgList.size() <= resUsageCount){
							SimModellLine newSimLine = this.getSimModellLine(actRowIdent, refAgIds, resUsageCount);
							if(newSimLine == null){
								rowsToDeleteAfterLoop.add(rowIdx);
								continue;
							}
							actRowIdent = newSimLine.ag.getId();
							try{
								actRsId = ((AbSimRSDaten)newSimLine.ag.getRessList().get(newSimLine.rsIdx)).getId();
							}catch(Exception noRsExp){

							}

							startDate = new Date(newSimLine.ag.getGesamtStart());
							endDate = new Date(newSimLine.ag.getGesamtEndeOhneTL());
							if(!fvResIds.contains(actRowIdent)){
								fvResIds.add(actRowIdent);
								isNewResUsage = true;
							}
							if(!writtenAgIds.contains(actRowIdent)){
                            	writtenAgIds.add(actRowIdent);
                            }
						}else{
							AbSimRSDaten actRs = (AbSimRSDaten)rsAgList.get(resUsageCount);
							actRsId = actRs.getId();
							startDate = new Date(actAg.getGesamtStart());
							endDate = new Date(actAg.getGesamtEndeOhneTL());
						}
						try{
							editor.setFieldVal(rowIdx, "ystart", this.formatDateAndTime.format(startDate));
							editor.setFieldVal(rowIdx, "yende", this.formatDateAndTime.format(endDate));
							// The resource is only overwritten for rows served from the
							// operation's own resource list; rows mapped to split children keep
							// their existing yressource.
							if(rsAgList.size() > resUsageCount){
								if(!actRsId.equals("")){
									editor.setFieldVal(rowIdx, "yressource", actRsId);
								}
							}
							// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE
							String agTerminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
							if(agTerminFeldOrtText != null){
								if(!agTerminFeldOrtText.trim().equals("")){
									String agFeldName = agTerminFeldOrtText.split("#")[0];
									String agInhaltText = actAg.getFreitext();
									if(!agInhaltText.equals("")){
										// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
										if(agTerminFeldOrtText.split("#").length > 1){
											String agDateTextFormat = agTerminFeldOrtText.split("#")[1];
											Date agInhaltDate = (new SimpleDateFormat(agDateTextFormat)).parse(agInhaltText);
											agInhaltText = this.formatDateAndTime.format(agInhaltDate);
										}
									}
									editor.setFieldVal(rowIdx, agFeldName, agInhaltText);
								}
							}
							// Success is counted only on the first occurrence of a yresid, so
							// repeated rows for the same operation do not count twice.
							if(isNewResUsage){
								progressProvider.incrSuccess();
							}
						}catch(Exception agBearbeitunsExp){
							progressProvider.incrError(actAg.getId() + " " + this.getLastLogMessageText() + " " + agBearbeitunsExp.getMessage(), true, actAg.getId());
							// The same save-and-reopen as above keeps the editor active for the
							// remaining rows after one row fails.
							try{
								if(editor != null){
									if(editor.isActive()){
										editor.endEditSave();
										editor.beginEdit(objectIdTermin);
									}
								}
							}catch(Exception closeExp){

							}
						}

					}
					if(editor != null){
						if(editor.isActive()){
							// Rows are deleted from the highest index down, so that removing a row
							// does not shift the indices of rows still waiting to be deleted.
							Collections.sort(rowsToDeleteAfterLoop);
							Collections.reverse(rowsToDeleteAfterLoop);
							for(Integer actRow:rowsToDeleteAfterLoop){
								editor.deleteRow(actRow);
							}
						}
					}
					// nach dem Ende des auResUsageLesens: nachschauen, welche refAgs noch gar nicht aufgetaucht sind
					for(String refAgId : refAgIds){
						if(!fvResIds.contains(refAgId)){

						}
					}
					editor.endEditSave();
					writtenAuIds.add(auId);
					if(!this.actError.equals("")){
						progressProvider.incrWarning(auId + " " + this.actError, true, auId);								
					}
				}

				// Schreiben eines moeglicherweise partiellen import
				List<AbSimAuDaten> auProcessIds = new ArrayList<>();
				Iterator<AbSimAuDaten> refAuIds = auAgMap.keySet().iterator();
				while(refAuIds.hasNext()){
					AbSimAuDaten refAu = refAuIds.next();
					if(!writtenAuIds.contains(refAu.getId())){
						auProcessIds.add(refAu);
					}
				}
				// The sequential path stops at the next order once abortSavingObjects is set;
				// orders already saved stay saved.
				if(auProcessIds.size() < 500){
					Iterator<AbSimAuDaten> iterAuProcessIds = auProcessIds.iterator();
					while(iterAuProcessIds.hasNext()){
						AbSimAuDaten refAu = iterAuProcessIds.next();
						if(this.abortSavingObjects){
							break;
						}
						try{
							this.actError = "";
							editor.beginEditNew(termineDb,termineGroup);
							// lesen der au_start und au_end_not_stopped
							long startZielMillis = refAu.getAuStart();
							long endZielMillis = refAu.getAuEndeNotStopped();
							long endLTMillis = refAu.getSimRefEnde();
							Date startDate = new Date(startZielMillis);
							Date endDate = new Date(endZielMillis);
							Date endDateLT = new Date(endLTMillis);
							int prioAu = refAu.getSimprio();
							editor.setFieldVal("such", nodeStruct.getSuch());
							editor.setFieldVal("ytmodell", objectId);
							editor.setFieldVal("ytfv", refAu.getId());
							// The date is written as yyyy, mm and dd concatenated, and the time as
							// hours:minutes, all taken from the node's date.
							editor.setFieldVal("yerfdat", SimDate.getYyyy(nodeStruct.getDate()) + SimDate.getMm(nodeStruct.getDate()) + SimDate.getDd(nodeStruct.getDate()));
							editor.setFieldVal("ybzeich", nodeStruct.getYbzeich());
							editor.setFieldVal("yzeit", SimDate.getHours(nodeStruct.getDate()) + ":" + SimDate.getMinutes(nodeStruct.getDate()));
							editor.setFieldVal("ypid", pid);
							editor.setFieldVal("ysad", nodeStruct.getYsadid());
							editor.setFieldVal("ysimu", "FP");
							if(SimBasic.getActualDataset("V") != null){
								String parentPath = (new File(SimBasic.getActualDataset("V").getPfad())).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
								String termPathFile = parentPath + "termin.dat." + pid;
								editor.setFieldVal("name", termPathFile);
								editor.setFieldVal("sucherw", termPathFile);
							}
							if(startZielMillis > 0){
								editor.setFieldVal("ydstart", this.formatDateAndTime.format(startDate));
							}else{
								editor.setFieldVal("ydstart", "");							
							}
							if(endZielMillis > 0){
								editor.setFieldVal("ydende", this.formatDateAndTime.format(endDate));
							}else{
								editor.setFieldVal("ydende", "");
							}
							if(endLTMillis > 0){
								editor.setFieldVal("ydlterm", this.formatDateAndTime.format(endDateLT));
							}
							editor.setFieldVal("yiprio", String.valueOf(prioAu));
							// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE
							String terminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
							if(terminFeldOrtText != null){
								if(!terminFeldOrtText.trim().equals("")){
									String auFeldName = terminFeldOrtText.split("#")[0];
									String auInhaltText = refAu.getFreitext();
									if(!auInhaltText.equals("")){
										// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
										if(terminFeldOrtText.split("#").length > 1){
											String auDateTextFormat = terminFeldOrtText.split("#")[1];
											Date auInhaltDate = (new SimpleDateFormat(auDateTextFormat)).parse(auInhaltText);
											auInhaltText = this.formatDateAndTime.format(auInhaltDate);
										}
									}
									editor.setFieldVal(auFeldName, auInhaltText);
								}
							}
							int actTerminAgRow = 0;
							// fuer jede zum fv gehoerende Ag
							List<String> refAgIds = new ArrayList<>();
							for(AbSimAgDaten ag : auAgMap.get(refAu)){
								refAgIds.add(ag.getId());
							}
							for(AbSimAgDaten refAg : auAgMap.get(refAu)){
								int splitContName = 0;
								SimModellLine nextSimLine = null;
								while(true){
									// The splitContName counter keeps rising until
									// getNextSimModellLine returns null, so each split child or
									// resource slot of refAg gets its own inserted row.
									nextSimLine = this.getNextSimModellLine(refAg.getId(), refAgIds, splitContName);
									splitContName = splitContName + 1;
									if(nextSimLine != null){
										String actRowIdent = nextSimLine.ag.getId();
										// lesen derjenigen ressource, mit der die ag verbunden ist
										String actRsId = "";
										try{
											actRsId = ((AbSimRSDaten)nextSimLine.ag.getRessList().get(nextSimLine.rsIdx)).getId();
										}catch(Exception noRsExp){

										}

										startDate = new Date(nextSimLine.ag.getGesamtStart());
										endDate = new Date(nextSimLine.ag.getGesamtEndeOhneTL());
										// Aufnehmen in die idliste der tatsaechlich geschriebenen Ags
										if(!writtenAgIds.contains(actRowIdent)){
	                                    	writtenAgIds.add(actRowIdent);
	                                    }
										actTerminAgRow = actTerminAgRow + 1;
										editor.insertRow(actTerminAgRow);
										editor.setFieldVal(actTerminAgRow, "ytpid", pid);
										editor.setFieldVal(actTerminAgRow, "yfv", refAu.getId());
										// The original id is preferred for yresid when one is set,
										// so the row keys match the ids read back in the update
										// loop.
										if(refAg.getIdOrig().equals("")){
											editor.setFieldVal(actTerminAgRow, "yresid", refAg.getId());
										}else{
											editor.setFieldVal(actTerminAgRow, "yresid", refAg.getIdOrig());
										}
										if(!actRsId.equals("")){
											editor.setFieldVal(actTerminAgRow, "yressource", actRsId);
										}
										editor.setFieldVal(actTerminAgRow, "ystart", this.formatDateAndTime.format(startDate));
										editor.setFieldVal(actTerminAgRow, "yende", this.formatDateAndTime.format(endDate));
										if(!refAg.getIdArbeitsschein().equals("")){
											editor.setFieldVal(actTerminAgRow, "yasid", refAg.getIdArbeitsschein());
										}
										editor.setFieldVal(actTerminAgRow, "ylfdnr", String.valueOf(nextSimLine.childIdx));
										editor.setFieldVal(actTerminAgRow, "ysplitmge", String.valueOf(refAg.getOffeneMenge()));
										editor.setFieldVal(actTerminAgRow, "ymge", "1");

										// V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE
										String agTerminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
										if(agTerminFeldOrtText != null){
											if(!agTerminFeldOrtText.trim().equals("")){
												String agFeldName = agTerminFeldOrtText.split("#")[0];
												String agInhaltText = refAg.getFreitext();
												if(!agInhaltText.equals("")){
													// wenn ein Formatstring festgelegt ist, lesen und ggf. das Datum awndeln
													if(agTerminFeldOrtText.split("#").length > 1){
														String agDateTextFormat = agTerminFeldOrtText.split("#")[1];
														Date agInhaltDate = (new SimpleDateFormat(agDateTextFormat)).parse(agInhaltText);
														agInhaltText = this.formatDateAndTime.format(agInhaltDate);
													}
												}
												editor.setFieldVal(actTerminAgRow, agFeldName, agInhaltText);
											}
										}
									}else{
										break;
									}

								}
							}
							editor.endEditSave();
							// hochzaehlen der erfolgreichen ags
							for(AbSimAgDaten childAg : auAgMap.get(refAu)){
								 progressProvider.incrSuccess();
							}
							// fehlervermerke an den Ags
							if(!this.actError.equals("")){
								for(AbSimAgDaten childAg : auAgMap.get(refAu)){
									progressProvider.incrWarning(childAg.getId() + " " + this.actError, true, childAg.getId());
								}
							}
						}catch(Exception auExportExp){
							progressProvider.incrError(refAu.getId() + " " + this.getLastLogMessageText() + " " + auExportExp.getMessage(), true, refAu.getId());
						}
					}
				}else{
					if(!this.abortSavingObjects){
						// initialisieren und starten des Threadpools
						DataSourceConnectorModelThreadPool_abas saveModelThreadPool = new DataSourceConnectorModelThreadPool_abas(this.connector, progressProvider,this.getSession(),termineDb,termineGroup,auAgMap,auProcessIds,nodeStruct,objectId,pid);
						saveModelThreadPool.start();
						while(!saveModelThreadPool.isFinished()){
							try{
								Thread.sleep(500);
							}catch(Exception threadSleepExp){
								SimLoggingManager.logInfo("Error in ThreadPool: " + threadSleepExp.getMessage(), 0);
							}
						}
					}
				}
			
				// The end stamp is skipped after an abort, so an interrupted import keeps an empty
				// ydimportende.
				if(!this.abortSavingObjects){
					try{
						editor.beginEdit(objectId);
						editor.setFieldVal("ydimportende", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", System.currentTimeMillis()));
						editor.endEditSave();
					}catch(Exception schreibeImportEndeExp){
						schreibeImportEndeExp.printStackTrace();
					}
				}
			}catch(Exception termineLesenExp){
				SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ",termineLesenExp);
				termineLesenExp.printStackTrace();
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ",e);
		}finally{
			// Any edit still open after an exception is cancelled, so no record stays locked by
			// this editor.
			try{
				if(editor != null){
					if(editor.isActive()){
						editor.endEditCancel();
					}
				}
			}catch(Exception closeExp){

			}
		}
	}

	

	/**
	 * Maps a parent operation id and a running index onto one concrete line. Children are walked
	 * in list order, and only those listed in refAgIds count; each contributes as many slots as it
	 * has resources. Example: children A with 2 resources and B with 3, childIdx 3. A is skipped
	 * and leaves 1, so the result is B with rsIdx 1 and childIdx 1. The returned childIdx field
	 * holds the child position, not the input index. If children exist and childIdx is 0, the loop
	 * never runs and null is returned. Null also comes back once the children are exhausted.
	 */
	private SimModellLine getNextSimModellLine(String refAgId, List<String> refAgIds , int childIdx){
		SimModellLine result = null;
		List<AbSimAgDaten> refChildAgList = (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(refAgId);
		if(refChildAgList != null){
			int refIdx = 0;
			// wenn childId > 0 ueber alle Children, die zu agen der agIds-Liste gehoeren, und deren Anzahl ressourcen zaehlen
			while(childIdx > 0){
				if(refAgIds.contains(refChildAgList.get(refIdx).getId())){
					if(childIdx < refChildAgList.get(refIdx).getRessList().size()){
						return new SimModellLine(refChildAgList.get(refIdx), childIdx, refIdx);
					}else{
						childIdx = childIdx - refChildAgList.get(refIdx).getRessList().size();
						refIdx ++;
						if(refChildAgList.size() <= refIdx){
							return result;
						}else{
							if(childIdx == 0){
								return new SimModellLine(refChildAgList.get(refIdx), childIdx, refIdx);
							}else{
								continue;
							}
						}
					}
				}else{
					refIdx ++;
					if(refChildAgList.size() <= refIdx){
						return result;
					}else{
						continue;
					}
				}
			}
		}else{
			// kein Children fuer diese agId vorhanden, daher das obere Element returnen
			AbSimAgDaten refAg = (AbSimAgDaten)AbSimAgDaten.getCache().get(refAgId);
			if(childIdx < refAg.getRessList().size()){
                result = new SimModellLine(refAg,childIdx,1);
            }
			return result;
		}
		return result;
	}
	
	public String performScheduling() throws ClientProtocolException, IOException
	{
		String result = "";
		// When not allowed, nothing runs and an empty string, meaning success, is returned.
		if (!this.allowed) return result;
		
    	EDPEditor edp = null;
    	String cmd = "(Scheduling)";
    	try
    	{
    		edp = session.createEditor();
    		// The command editor is only opened and then cancelled in finally; the returned text
    		// is an error message or empty.
    		edp.beginEditCmd(cmd, "");
    	}
    	catch (Exception e)
    	{
			SimLoggingManager.logInfo("Error in performing " + cmd + ": " + e.getMessage(), 0);
			e.printStackTrace();
			result = e.getMessage();
    	}
    	finally
    	{
    		try{
				if (edp!=null)
					if (edp.isActive()) 
						edp.endEditCancel();
			}catch (Exception e) {}
    	}
		return result;
	}
	
	public int executeCmd(String cmd) throws CantExecuteShellException
	{
		int result = 0;
		// Returns 0 both when disallowed and when the shell call throws.
		if (!this.allowed) return result;
		try
		{
			result = session.executeShell(cmd);
		}
		catch (Exception e)
		{
			SimLoggingManager.logInfo("Error in performing " + cmd + ": " + e.getMessage(), 0);
			e.printStackTrace();
		}
		return result;
	}

	private boolean isAlternativen2018r4n01(DatasourceObject_abas dso)
	{
		boolean result = false;
		String id = "";
		try
		{
			EDPQuery query = this.getSession().createQuery();
			String conndb = String.valueOf(dso.getConnDB());
			// Database and group numbers are left-padded to two digits, so db 5 and group 3 give
			// the search key V-05-03.
			if (conndb.length() < 2) conndb = "0"+conndb;
			String conngroup = String.valueOf(dso.getConnGroup());
			if (conngroup.length() < 2) conngroup = "0"+conngroup;
			id = "V-"+conndb+"-"+conngroup;
			
			String query_st = "12:26";
			String text = "";
			boolean keepalive = false;
			query.startQuery(query_st,
			"",
			"such=" + id,
			keepalive,
			"vgrtxts"
			);
			while(query.getNextRecord())
			{
				text = (query.getField(1)).trim();
			}
			// Only the last record read decides the variant; if the query finds nothing, text
			// stays empty and the method returns false.
			if (text.equals("{ResLokal}")) result = true;
		}
		catch (Exception e)
		{
			SimLoggingManager.logInfo("DataSourceConnector.isAlternativen2018r4n01(DatasourceObject_abas dso): " + e.getMessage(), 1);
		}
		
		return result;
	}

	
	private boolean updateAlternative(DatasourceObject_abas dso, Object object, boolean writeLog)
	{
		// Chooses the write path by the variant text stored in the system; any failure in that
		// check falls back to the 2018r4n02 path.
		if (isAlternativen2018r4n01(dso))
			return this.updateAlternative2018r4n01(dso, object, writeLog);
		else
			return this.updateAlternative2018r4n02(dso, object, writeLog);		
	}

	
	private boolean updateAlternative2018r4n02(DatasourceObject_abas dso, Object object, boolean writeLog)
	{
		AbSimAgDaten ag = null;
		boolean result = true;
		EDPEditor edp = null;
		
		try {
			if (object instanceof AbSimAgDaten) 
			{
				ag = (AbSimAgDaten) object;
				String id = ag.getId();
				if (!ag.getIdOrig().equals("")) id = ag.getIdOrig();
				
				String auftragid = ag.getAgAuftrag().getId();
				EDPQuery query = this.getSession().createQuery();

				String query_st = "4:4";
				String such = "id=" + id;

				query.startQuery(
						query_st,
						"",
						such,
						false,
						"vor^id"
				);

				// Only the first matching record is compared; if the operation is not found, the
				// check passes and the update goes ahead.
				if(query.getNextRecord())
				{
					// Refuses to write when the operation now belongs to a different order than
					// the in-memory data expects.
					if (!query.getField(1).trim().equals(auftragid))
					{
						if (writeLog) SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ag.getId());		
						return false;
					}
				}				
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try
		{
			// The previous mode is restored only on success; after an exception the session stays
			// in mode 1.
			int verwmode = this.getSession().getVerwMode(); 
			this.getSession().setVerwMode(1);
			this.setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			
			if (object instanceof AbSimAgDaten) 
			{
				ag = (AbSimAgDaten) object;
				String id = ag.getId();
				if (!ag.getIdOrig().equals("")) id = ag.getIdOrig();
				
				// Beauftragung holen
				edp = this.getSession().createEditor(); 
				edp.beginEdit(id);
				EDPEditObject editobj = edp.getEditObject("", "id"); 
				
				for (int row=1; row<=editobj.getRowCount(); row++)
				{
					String bearbid = editobj.getField(row, "id").getValue();
					// Only the row whose id equals the opened record is handled, and the break
					// below limits the update to that one row.
					if (!bearbid.equals(id)) continue;

					// ggf. Löschen alter zugeordneter optionaler Ressourcenverkettung
					if(!edp.getFieldVal(row, "yfptreslinkidaul").trim().equals(""))
					{
						// von betreutem Objekt verwendete alte TemplateVerkettung
						edp.setFieldVal(row, "yfpbureslremove", "1");		
					}
					
					
					// suche nach aktiver optionaler Ressourcenverkettung im betreuten Objekt
					String activeresl = edp.getFieldVal(row, "yfppactiveresl").trim();
					
					// - kein alternativbasierter SimAgDaten, d.h. bisher ohne optionale Ressourcenverkettung (keine Template oder sonstiges)
					if (activeresl.equals("") || activeresl.equals("(0,0,0)"))
					{				
						// - keine alternative Position bisher erstellt => neue (anlegen) Alternative und Ressourcenverkettung anzulegen

						String idResVerkn1 = "";
						// The new resource link is built in clonedSession1, a separate session,
						// because edp still holds the main session's record open for editing.
						idResVerkn1 = createNewResVerkn(dso, clonedSession1, ag);

						edp.setFieldVal(row, "yfptreslinkidaul", idResVerkn1); // using of new created Resource Link in edit object
						
						// An empty or null reference "(0,0,0)" means creation failed; the field is
						// already written but no times are filled in.
						if (idResVerkn1.equals("") || idResVerkn1.equals("(0,0,0)"))
						{
							result = false;
						}
						else
						{
							this.setFixAndTimesInResVerkn(dso, clonedSession1, idResVerkn1, ag);
						}												
					}
					else // vorhandene Alternative wurde bereits von einer beliebigen SimID zugeordnet
					{
						String idResVerkn2 = "";
						String idResVerkn2AKT = activeresl;															
						// - alternative Position bisher erstellt und entspricht genau den Anfoderungen => Template kopieren
						if (equalsResVerkn(clonedSession1, idResVerkn2AKT, ag))
						{
							edp.setFieldVal(row, "yfppreslinktmpl", idResVerkn2AKT);
							edp.setFieldVal(row, "yfpbureslcopy", "1");
							idResVerkn2 = edp.getFieldVal(row, "yfptreslinkidaul");
						}
						else
						{
							// create new Resource Verknuepfung
							idResVerkn2 = createNewResVerkn(dso, clonedSession1, ag);
							edp.setFieldVal(row, "yfptreslinkidaul", idResVerkn2); // using of new created Resource Link in edit object
						}
						
						if (idResVerkn2.equals("") || idResVerkn2.equals("(0,0,0)"))
						{
							result = false;
						}
						else
						{
							this.setFixAndTimesInResVerkn(dso, clonedSession1, idResVerkn2, ag);
						}
						
					}
					break;
				} // end for (int row=1; row<=editobj.getRowCount(); row++)
				// The save and the AFL type are applied even when no row matched or a link could
				// not be created; result alone reports those failures.
				edp.endEditSave();
				ag.setResknType(AbSimAgDaten.ResknType.AFL);
			
				
			} // end if (object instanceof AbSimAgDaten)
		
			this.getSession().setVerwMode(verwmode); 
		} catch (Exception e) 
		{
			e.printStackTrace();	
			result = false;
			if (writeLog)
				if (ag != null)
					SimLoggingManager.logErrors(this.getLastLogMessageText() + "\r\nDatasourceConnector_abas  updateAlternative " + ag.getId(), e);
				else					
					SimLoggingManager.logErrors(this.getLastLogMessageText() + "\r\nDatasourceConnector_abas  updateAlternative " + object.toString(), e);
		}
		finally
		{
			try{
				if (edp!=null)
					if (edp.isActive()) 
						edp.endEditCancel();
			}catch (Exception e) {}
		}		
		return result;
	}
	
	private void setFixAndTimesInResVerkn(DatasourceObject_abas dso, de.abas.ceks.jedp.EDPSession session, String idResVerkn, AbSimAgDaten ag)
	{
    	EDPEditor edp = null;

    	try {  
    		edp = session.createEditor();

    		//Resourcenverknuepfung mit den durch die Simulation bestimmten Zeiten fuellen		
    		String lme = "min";
    		String bme = "min";		    		

    		// Unit fields are read in view mode and the view is closed before editing the link,
    		// since one editor holds only one object at a time.
    		edp.beginView(ag.getId());
    		EDPEditObject editobj = edp.getEditObject("", "id");
    		for (int row=1; row<=editobj.getRowCount(); row++)
    		{
            	String id = editobj.getField(row, "id").getValue();
            	if (id.equals(ag.getId()))
            	{
                	lme = edp.getFieldVal(row, "lme");
                	bme = edp.getFieldVal(row, "bme");            		
                	break;
            	}
            }

    		edp.endEditCancel();
    		edp.beginEdit(idResVerkn);
			// Row i of the link corresponds to alternative i, so get(i) is called with 1-based
			// keys; createNewResVerkn builds the rows in the same order.
			for (int i=1; i<=ag.getAlternativen().size(); i++)
			{
				AbSimAlternativenDaten alternative = ag.getAlternativen().get(i);
				String fix = "0";
				if (alternative.isFixedAlternative()) fix = "1"; 
				
				edp.setFieldVal(i, "ybfix", fix);
				edp.setFieldVal(i, "ypzr", lme);
				edp.setFieldVal(i, "ypze", bme);	
				edp.setFieldVal(i, "yrsectr", String.valueOf(alternative.getRuest()));

				double bearbeitetsave = 0;
				int bearbeitet = alternative.getBearb();
				// On a fresh operation (total equals open quantity) the setup time is taken out
				// before the per-unit time is computed, so setup is not counted twice alongside
				// yrsectr.
				if (ag.getGesamtMenge() == ag.getOffeneMenge()) bearbeitet = bearbeitet - alternative.getRuest(); 				
				if (ag.getOffeneMenge() > 0)
					bearbeitetsave = (double) bearbeitet / ag.getOffeneMenge();
				else
					bearbeitetsave = bearbeitet;
				// Rounds the per-unit time to two decimals, e.g. bearbeitet 125 over offene Menge
				// 40 gives 3.125, stored as 3.13; with no open quantity the whole time is stored
				// unchanged.
				double bearbeitetsave2 = (Math.round(100 * bearbeitetsave)) / 100.0; 				
				edp.setFieldVal(i, "yrsecte", String.valueOf(bearbeitetsave2)); 

				String idResMGR = edp.getFieldVal(i, "ypmgrset").trim();
				String idResFM = edp.getFieldVal(i, "ypfmset").trim();
				String idResMA = edp.getFieldVal(i, "ypmaset").trim();                	                   	
				// Resource sets are updated through clonedSession2, apart from the session editing
				// the link itself.
				if (!idResMGR.equals("") && !idResMGR.equals("(0,0,0)"))
				{
					for (AbSimAlternativenObject alternativenObject: alternative.getObjList())
					{
						if (alternativenObject.getArt().equals("MGR"))
							this.setFixInResSet(idResMGR, alternativenObject, clonedSession2);
					}
				}
				if (!idResFM.equals("") && !idResFM.equals("(0,0,0)"))
				{
					for (AbSimAlternativenObject alternativenObject: alternative.getObjList())
					{
						if (alternativenObject.getArt().equals("FM"))
							this.setFixInResSet(idResFM, alternativenObject, clonedSession2);
					}						
				}
				if (!idResMA.equals("") && !idResMA.equals("(0,0,0)"))
				{
					for (AbSimAlternativenObject alternativenObject: alternative.getObjList())
					{
						if (alternativenObject.getArt().equals("MA"))
							this.setFixInResSet(idResMA, alternativenObject, clonedSession2);
					}
				}
			}
			edp.endEditSave();
    	}
		catch (Exception e) 
		{ 
			e.printStackTrace(); 
	    	SimLoggingManager.logInfo("DatasourceConnector_abas.setFixAndTimesInResVerkn(DatasourceObject_abas dso, EDPSession session, String idResVerkn, AbSimAgDaten ag): " + e.getMessage(), 1);
		} 
		finally
		{
			try{
				if (edp!=null)
					if (edp.isActive()) 
						edp.endEditCancel();
			}catch (Exception e) {}
		}		
	}
	
	/**
	 * Each set row gets yfix from the matching resource in the list; rows with no match are reset
	 * to 0.
	 */
	private void setFixInResSet(String idResSet, AbSimAlternativenObject alternativenObject, de.abas.ceks.jedp.EDPSession session)
	{
    	EDPEditor edp = null;

    	try {  
    		edp = session.createEditor();

    		//RessourcenSet mit den fix-Zuweisungen fuellen
    		edp.beginEdit(idResSet);
    		
    		for (int row=1; row<=edp.getRowCount(); row++)
    		{
				String idRess = edp.getFieldVal(row, "ytresid").trim();
				boolean fix = false;
				Iterator<AbSimAlternativenRessObject> iterator = alternativenObject.getRessList().iterator();
				while (iterator.hasNext())
				{					
					AbSimAlternativenRessObject ressObject = iterator.next();
					if (ressObject.getRess().getId().equals(idRess))
					{
						fix = ressObject.isFixed();
						break;
					}
				}
				if (fix)
					edp.setFieldVal(row, "yfix", "1");
				else
					edp.setFieldVal(row, "yfix", "0");    			
	        }     		

    		edp.endEditSave();
    	}
		catch (Exception e) 
		{
			e.printStackTrace(); 
	    	// The log text names setFixAndTimesInResVerkn although the failure came from this
	    	// method.
	    	SimLoggingManager.logInfo("DatasourceConnector_abas.setFixAndTimesInResVerkn(DatasourceObject_abas dso, EDPSession session, String idResVerkn, AbSimAgDaten ag): " + e.getMessage(), 1);
		} 
		finally
		{
			try{
				if (edp!=null)
					if (edp.isActive()) 
						edp.endEditCancel();
			}catch (Exception e) {}
		}				
	}
	
	/**
	 * Returns the new record's reference, or an empty string when any step throws, which callers
	 * test for.
	 */
	private String createNewResVerkn(DatasourceObject_abas dso, de.abas.ceks.jedp.EDPSession session, AbSimAgDaten ag)
	{
		String result = "";
		
		EDPEditor edp = null;
		try 
		{
    		edp = session.createEditor();
	
    		edp.beginEditNew(String.valueOf(dso.getConnDB()),String.valueOf(dso.getConnGroup()));

    		// Search fields keep only letters from the article and operation numbers, e.g. article
    		// 12-AB7 and operation X9Y give RAB-XY.
    		if (edp.fieldIsModifiable("such"))   				      		
      		  edp.setFieldVal("such", "R"+ag.getAgAuftrag().getAuArtikel().getIdentnummer().replaceAll("[^a-zA-Z]", "")+"-"+ag.getAgStamm().getAgIdentNummer().replaceAll("[^a-zA-Z]", ""));
    		if (edp.fieldIsModifiable("suchb"))   				      		
      		  edp.setFieldVal("suchb", "R"+ag.getAgAuftrag().getAuArtikel().getIdentnummer().replaceAll("[^a-zA-Z]", "")+"-"+ag.getAgStamm().getAgIdentNummer().replaceAll("[^a-zA-Z]", ""));
    		if (edp.fieldIsModifiable("name"))   				      		
      		  edp.setFieldVal("name", "R"+ag.getAgAuftrag().getAuArtikel().getSuchwort()+" "+ag.getAgStamm().getSuchwort());

			// Alternativen der Beauftragung beruecksichtigen
			 for (int i=1; i<=ag.getAlternativen().size(); i++)
			 {
				AbSimAlternativenDaten alternative = ag.getAlternativen().get(i);
				edp.insertRow(i);

				for (AbSimAlternativenObject alternativenObject: alternative.getObjList())
				{
					// A type with no resources leaves the row empty; one resource is linked
					// directly and several go through a new resource set.
					if (alternativenObject.getRessList().size() == 0); // sollte eigentlich nie der Fall sein
					else if (alternativenObject.getRessList().size() == 1)
					{
						String idRess = alternativenObject.getRessList().get(0).getRess().getId();							
						if (alternativenObject.getArt().equals("MGR"))
						{
							edp.setFieldVal(i, "ypmgr", idRess);
							edp.setFieldVal(i, "yianzmgr", String.valueOf(alternativenObject.getAnzahl()));
						}
						else if (alternativenObject.getArt().equals("FM"))
						{
							edp.setFieldVal(i, "ypfm", idRess);
							edp.setFieldVal(i, "yianzfm", String.valueOf(alternativenObject.getAnzahl()));
						}
						else if (alternativenObject.getArt().equals("MA"))
						{
							edp.setFieldVal(i, "ypma", idRess);
							edp.setFieldVal(i, "yianzma", String.valueOf(alternativenObject.getAnzahl()));
						}
					}
					else
					{
	    				// Ressource Set anlegen
						String idResSet = createNewResSet(dso, clonedSession2, alternativenObject);
						if (alternativenObject.getArt().equals("MGR"))
						{
							edp.setFieldVal(i, "ypmgrset", idResSet);
							edp.setFieldVal(i, "yianzmgr", String.valueOf(alternativenObject.getAnzahl()));
						}
						else if (alternativenObject.getArt().equals("FM"))
						{
							edp.setFieldVal(i, "ypfmset", idResSet);
							edp.setFieldVal(i, "yianzfm", String.valueOf(alternativenObject.getAnzahl()));
						}
						else if (alternativenObject.getArt().equals("MA"))
						{
							edp.setFieldVal(i, "ypmaset", idResSet);
							edp.setFieldVal(i, "yianzma", String.valueOf(alternativenObject.getAnzahl()));
						}
					}
				}
			}

	        edp.endEditSave();
	        result = edp.getEditRef();
		}
		catch (Exception e) { e.printStackTrace(); }
		finally
		{
			try{
				if (edp!=null)
					if (edp.isActive()) 
						edp.endEditCancel();
			}catch (Exception e) {}
		}
		return result;
	}
	
	private String createNewResSet(DatasourceObject_abas dso, de.abas.ceks.jedp.EDPSession session, AbSimAlternativenObject alternativenObject)
	{
		String result = "";
		
		EDPEditor edp = null;
		try 
		{
    		edp = session.createEditor();
	
    		// Resource sets live in the group after the link's own group, hence getConnGroup()+1.
    		edp.beginEditNew(String.valueOf(dso.getConnDB()),String.valueOf(dso.getConnGroup()+1));

    		if (edp.fieldIsModifiable("such"))   				      		
      		  edp.setFieldVal("such", "RESSETOPL");
    		if (edp.fieldIsModifiable("suchb"))   				      		
      		  edp.setFieldVal("suchb", "RESSETOPL");
    		if (edp.fieldIsModifiable("name"))   				      		
      		  edp.setFieldVal("name", "Ressourcenset "+alternativenObject.getAlternative().getAg().getId());
    		
    		String art = alternativenObject.getArt();
    		// The type is tried as a P value, then as an A value, then raw in yprestype; an
    		// exception from the last attempt aborts the whole set creation.
    		try{
    		edp.setFieldVal("ypprestype", getResartP(art));
    		}
    		catch(Exception ex){
    			try{
    			edp.setFieldVal("ypprestype", getResartA(art));
			}catch(Exception an_exp){
				edp.setFieldVal("yprestype", art);

			}
    			
    		}
    		// Rows are numbered from 1 in list order, matching the insertRow positions.
    		int i = 1;
			for (AbSimAlternativenRessObject ressObject: alternativenObject.getRessList())
			{
				edp.insertRow(i);
				edp.setFieldVal(i, "ytresid", ressObject.getRess().getId());					
				String fix  = "0";
				if (ressObject.isFixed()) fix = "1";
				edp.setFieldVal(i, "yfix", fix);
				edp.setFieldVal(i, "yiquali", String.valueOf(ressObject.getQualifikation()));
				i++;
			}

	        edp.endEditSave();
	        result = edp.getEditRef();
		}
		catch (Exception e) { e.printStackTrace(); }
		finally
		{
			try{
				if (edp!=null)
					if (edp.isActive()) 
						edp.endEditCancel();
			}catch (Exception e) {}
		}
		return result;
	}

    // Vergleicht die Alternativen des Arbeitsgangs mit der bestehenden Einsatzmittelverknüpfung
    private boolean equalsResVerkn(EDPSession session, String id, AbSimAgDaten ag) {

        boolean equal = true;
        EDPQuery qry = null;
        EDPEditor edp = null;
        try {
            
            edp = session.createEditor();
            qry = session.createQuery();
            edp.beginView(id);
            // Each key of the alternatives map is used as the row number in this view, so the map
            // must hold exactly the rows 1..n. A different row count means the link no longer
            // matches.
            if (edp.getRowCount() == ag.getAlternativen().size()) {
                for (Integer alternativenNo : ag.getAlternativen().keySet()) {
                    AbSimAlternativenDaten alt = ag.getAlternativen().get(alternativenNo);
                    int anzMgr = 0;
                    List<AbSimRSDaten> ressMgr = new ArrayList<AbSimRSDaten>();
                    int anzFM = 0;
                    List<AbSimRSDaten> ressFM = new ArrayList<AbSimRSDaten>();
                    int anzMa = 0;
                    List<AbSimRSDaten> ressMa = new ArrayList<AbSimRSDaten>();
                    for (AbSimAlternativenObject objAsim : alt.getObjList()) {
                        if (objAsim.getArt().equals("MGR")) {
                            anzMgr = objAsim.getAnzahl();
                            for (AbSimAlternativenRessObject ressAsim : objAsim.getRessList()) {
                                ressMgr.add(ressAsim.getRess());
                            }
                        } else if (objAsim.getArt().equals("FM")) {
                            anzFM = objAsim.getAnzahl();
                            for (AbSimAlternativenRessObject ressAsim : objAsim.getRessList()) {
                                ressFM.add(ressAsim.getRess());
                            }
                        } else if (objAsim.getArt().equals("MA")) {
                            anzMa = objAsim.getAnzahl();
                            for (AbSimAlternativenRessObject ressAsim : objAsim.getRessList()) {
                                ressMa.add(ressAsim.getRess());
                            }
                        }
                    }
                    // parseInt throws on an empty or non-numeric count field. The catch below then
                    // turns the whole comparison into false.
                    int anzMgrAbas = Integer.parseInt(edp.getFieldVal(alternativenNo, "yianzmgr").trim());
                    int anzFMAbas = Integer.parseInt(edp.getFieldVal(alternativenNo, "yianzfm").trim());
                    int anzMaAbas = Integer.parseInt(edp.getFieldVal(alternativenNo, "yianzma").trim());
                    // Counts pass when both sides are at most 1, when they are equal, or when the
                    // alternative lists no resources of that kind. For example MGR 1 against 0
                    // passes, 2 against 3 fails, and any counts pass if ressMgr is empty.
                    if ((((anzMgr <= 1 && anzMgrAbas <= 1) || (anzMgr == anzMgrAbas)) || ressMgr.isEmpty())
                            && (((anzFM <= 1 && anzFMAbas <= 1) || (anzFM == anzFMAbas)) || ressFM.isEmpty())
                            && (((anzMa <= 1 && anzMaAbas <= 1) || (anzMa == anzMaAbas)) || ressMa.isEmpty())) {
                        List<AbSimRSDaten> rsMgr = new ArrayList<AbSimRSDaten>();
                        List<AbSimRSDaten> rsFM = new ArrayList<AbSimRSDaten>();
                        List<AbSimRSDaten> rsMa = new ArrayList<AbSimRSDaten>();

                        String zp_mgr = edp.getFieldVal(alternativenNo, "ypmgr").trim();
                        String zp_mgrSet = edp.getFieldVal(alternativenNo, "ypmgrset").trim();
                        String zp_FM = edp.getFieldVal(alternativenNo, "ypfm").trim();
                        String zp_FMSet = edp.getFieldVal(alternativenNo, "ypfmset").trim();
                        String zp_Ma = edp.getFieldVal(alternativenNo, "ypma").trim();
                        String zp_MaSet = edp.getFieldVal(alternativenNo, "ypmaset").trim();

                        // An empty value or "(0,0,0)" counts as no direct resource. In that case
                        // the resources come from the linked set, if there is one.
                        if (zp_mgr.equals("") || zp_mgr.equals("(0,0,0)")) {
                            if (!zp_mgrSet.equals("") && !zp_mgrSet.equals("(0,0,0)")) {
                                // The table is built as "dnr:gruppe" of the set, and only the
                                // ytresid column is read, filtered to that one set id.
                                qry.startQuery(edp.getFieldVal(alternativenNo, "ypmgrset^dnr") + ":" + edp.getFieldVal(alternativenNo, "ypmgrset^gruppe"), "", "id=" + zp_mgrSet, true, "ytresid");
                                while (qry.getNextRecord()) {
                                    // Only resources already in the cache are collected. Ids the
                                    // cache does not hold are dropped, so they play no part in the
                                    // list comparison.
                                    AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(qry.getField(1).trim());
                                    if (rsDaten != null) {
                                        rsMgr.add(rsDaten);
                                    }
                                }
                            }
                        } else {
                            AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(zp_mgr);
                            if (rsDaten != null) {
                                rsMgr.add(rsDaten);
                            }
                        }
                        if (zp_FM.equals("") || zp_FM.equals("(0,0,0)")) {
                            if (!zp_FMSet.equals("") && !zp_FMSet.equals("(0,0,0)")) {
                                qry.startQuery(edp.getFieldVal(alternativenNo, "ypfmset^dnr") + ":" + edp.getFieldVal(alternativenNo, "ypfmset^gruppe"), "", "id=" + zp_FMSet, true, "ytresid");
                                while (qry.getNextRecord()) {
                                    AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(qry.getField(1).trim());
                                    if (rsDaten != null) {
                                        rsFM.add(rsDaten);
                                    }
                                }
                            }
                        } else {
                            AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(zp_FM);
                            if (rsDaten != null) {
                                rsFM.add(rsDaten);
                            }
                        }
                        if (zp_Ma.equals("") || zp_Ma.equals("(0,0,0)")) {
                            if (!zp_MaSet.equals("") && !zp_MaSet.equals("(0,0,0)")) {
                                qry.startQuery(edp.getFieldVal(alternativenNo, "ypmaset^dnr") + ":" + edp.getFieldVal(alternativenNo, "ypmaset^gruppe"), "", "id=" + zp_MaSet, true, "ytresid");
                                while (qry.getNextRecord()) {
                                    AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(qry.getField(1).trim());
                                    if (rsDaten != null) {
                                        rsMa.add(rsDaten);
                                    }
                                }
                            }
                        } else {
                            AbSimRSDaten rsDaten = AbSimRSDaten.getCache().get(zp_Ma);
                            if (rsDaten != null) {
                                rsMa.add(rsDaten);
                            }
                        }
                        // A mismatch in any of the three kinds marks the whole link as different
                        // and stops checking the remaining alternatives.
                        if (!SimUtilities.equalRessLists(ressMgr, rsMgr)
                                || !SimUtilities.equalRessLists(ressFM, rsFM)
                                || !SimUtilities.equalRessLists(ressMa, rsMa)) {
                            equal = false;
                            break;
                        }
                    } else {
                        equal = false;
                        break;
                    }
                }
            } else {
                equal = false;
            }
            edp.endEditCancel();
        } catch (Exception e) {
            // Any failure counts as "not equal", so the caller builds a new link instead of
            // copying the old one.
            e.printStackTrace();
            equal = false;
        } finally {
            // If an exception occurs before the cancel above, the view is still open. It is closed
            // here so the editor does not stay active.
            try {
                if ((edp != null) && edp.isActive()) {
                    edp.endEditCancel();
                }
            } catch (Exception ex) {
            }
        }
        return equal;
    }

    private boolean updateAlternative2018r4n01(DatasourceObject_abas abasObject, Object datenObj,
            boolean logging) {

        AbSimAgDaten daten = null;
        boolean ret = true;
        // Prüfung, ob Datensatz noch zugehörig
        try {
            if (datenObj instanceof AbSimAgDaten) {
                daten = (AbSimAgDaten) datenObj;
                String id = daten.getId();
                // A non-empty original id takes precedence over the current id. The same rule
                // applies everywhere a record is opened.
                if (!daten.getIdOrig().equals("")) {
                    id = daten.getIdOrig();
                }
                String auftrag_id = daten.getAgAuftrag().getId();
                EDPQuery query = getSession().createQuery();
                // The record's vor^id must equal the order id. If no record is found, the check
                // passes and the update goes ahead.
                query.startQuery("4:4", "", "id=" + id, false, "vor^id");
                if (query.getNextRecord()) {
                    if (!query.getField(1).trim().equals(auftrag_id)) {
                        if (logging) {
                            SimLoggingManager.logErrors(
                                    AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES")
                                    + "\r\n"
                                    + "DatasourceConnector_abas  " + "updateAlternative " + daten.getId());
                        }
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            // If the ownership check itself fails, the error is only printed and the update still
            // runs.
            ex.printStackTrace();
        }

        try {
            setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            // Test für Inst-Art
            String inst_art = AppSettings.getSetting("V_E_VMODUL_TALRAREL_INST_ART");

            if (datenObj instanceof AbSimAgDaten) {
                daten = (AbSimAgDaten) datenObj;
                String header = checkHead2018r4n01(abasObject, daten, logging);
                if (header == null) {
                    // An ALLSIM installation uses its own header and table routines. Any other or
                    // missing value uses the standard ones.
                    if ((inst_art != null) && inst_art.equals("ALLSIM")) {
                        header = createHeaderAllsim2018r4n01(abasObject, daten, logging);
                    } else {
                        header = createHeader2018r4n01(abasObject, daten, logging);
                    }
                }
                if (header != null) {

                    if ((inst_art != null) && inst_art.equals("ALLSIM")) {
                        // Einheit holen
                        EDPEditor edit = null;
                        // These defaults are used when no row matches the id or the view cannot be
                        // read.
                        String blauf = "min";
                        String zrs = "60";
                        String blaufBmzlk = "min";
                        String zrsBmzlk = "60";
                        String id = daten.getId();
                        if (!daten.getIdOrig().equals("")) {
                            id = daten.getIdOrig();
                        }
                        try {
                            edit = getSession().createEditor();
                            edit.beginView(id);
                            EDPEditObject obj = edit.getEditObject("", "id");
                            // Editor rows are numbered from 1, so the loop runs up to and
                            // including getRowCount.
                            for (int i = 1; i <= obj.getRowCount(); i++) {
                                if (obj.getField(i, "id").getValue().equals(id)) {
                                    blauf = edit.getFieldVal(i, "lme");
                                    zrs = edit.getFieldVal(i, "zrsek");
                                    blaufBmzlk = edit.getFieldVal(i, "bme");
                                    zrsBmzlk = edit.getFieldVal(i, "zesek");
                                    break;
                                }
                            }
                            edit.endEditCancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                if ((edit != null) && edit.isActive()) {
                                    edit.endEditCancel();
                                }
                            } catch (Exception ex) {
                            }
                        }
                        ret = updateDataTableAllsim2018r4n01(abasObject, daten, header, logging, blauf, zrs, blaufBmzlk, zrsBmzlk);
                    } else {
                        ret = updateDataTable2018r4n01(abasObject, daten, header, logging);
                    }

                    // The type is set to AFL whenever a header exists, even if the table update
                    // returned false.
                    daten.setResknType(AbSimAgDaten.ResknType.AFL);
                } else {
                    ret = false;
                }
            }
        } catch (Exception e) {
            ret = false;
            if (logging) {
                if (daten != null) {
                    SimLoggingManager.logErrors(getLastLogMessageText()
                            + "\r\n"
                            + "DatasourceConnector_abas  " + "updateAlternative " + daten.getId(), e);
                } else {
                    SimLoggingManager.logErrors(getLastLogMessageText()
                            + "\r\n"
                            + "DatasourceConnector_abas  " + "updateAlternative " + datenObj.toString(), e);
                }

            }
        }
        return ret;
    }

    private int updateAllAlternative(DatasourceObject_abas abasObject, List<Object> list, DatasourceProgressProvider progressProvider) {

        // The version check picks which field layout for alternatives is written.
        if (isAlternativen2018r4n01(abasObject)) {
            return updateAllAlternative2018r4n01(abasObject, list, progressProvider);
        } else {
            return updateAllAlternative2018r4n02(abasObject, list, progressProvider);
        }
    }

    private int updateAllAlternative2018r4n02(DatasourceObject_abas abasObject, List<Object> list, DatasourceProgressProvider progressProvider) {

        AbSimAgDaten daten = null;
        int anz = 0;
        EDPEditor edit = null;
        // If reading the mode fails, this value is what the finally block restores.
        int verwMode = 2;
        progressProvider.setRunning(true);

        try {
            // Verwaltungsmodus überschreiben
            verwMode = getSession().getVerwMode();
            // Mode 1 applies only while the loop runs. The outer finally always puts back the
            // previous mode.
            getSession().setVerwMode(1);

            // Editieren je Datensatz
            edit = getSession().createEditor();
            for (Object obj : list) {
                // The abort flag is checked before each record. Records saved before the abort
                // stay saved.
                if (abortSavingObjects) {
                    break;
                }
                if (!(obj instanceof AbSimAgDaten)) {
                    continue;
                }
                try {
                    daten = (AbSimAgDaten) obj;
                    String id = daten.getId();
                    if (!daten.getIdOrig().equals("")) {
                        id = daten.getIdOrig();
                    }
                    // Prüfung, ob Datensatz noch zugehörig
                    boolean hit = true;
                    // If the ownership query fails, hit stays true and the record is edited
                    // anyway.
                    try {
                        EDPQuery query = getSession().createQuery();
                        String auftrag_id = daten.getAgAuftrag().getId();
                        query.startQuery("4:4", "", "id=" + id, false, "vor^id");
                        if (query.getNextRecord()) {
                            if (!query.getField(1).trim().equals(auftrag_id)) {
                                hit = false;
                                progressProvider.incrError(daten.getId() + " "
                                        + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"),
                                        true,
                                        daten.getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!hit) {
                        continue;
                    }
                    // Editieren
                    edit.beginEdit(id);
                    EDPEditObject obj2 = edit.getEditObject("", "id");
                    for (int i = 1; i <= obj2.getRowCount(); i++) {
                        if (obj2.getField(i, "id").getValue().equals(id)) {
                            // vorhandene Verknüpfung in AUL löschen
                            if (!edit.getFieldVal(i, "yfptreslinkidaul").trim().equals("")) {
                                edit.setFieldVal(i, "yfpbureslremove", "1");
                            }

                            // Prüfregel: Einsatzmittelverknüpfung
                            String reslId = edit.getFieldVal(i, "yfppactiveresl").trim();

                            String l_isresl = "";
                            // Prüfung, ob Anpassung oder neue erzeugen
                            if (reslId.equals("") || reslId.equals("(0,0,0)") || !equalsResVerkn(clonedSession1, reslId, daten)) {
                                l_isresl = createNewResVerkn(abasObject, clonedSession1, daten);
                                edit.setFieldVal(i, "yfptreslinkidaul", l_isresl);
                            } else {
                                // kopieren
                                edit.setFieldVal(i, "yfppreslinktmpl", reslId);
                                edit.setFieldVal(i, "yfpbureslcopy", "1");
                                // The link id is read back after the copy flag is set, so the
                                // adjustment below works on the copy and not on the template.
                                l_isresl = edit.getFieldVal(i, "yfptreslinkidaul");
                            }

                            // Anpassung
                            setFixAndTimesInResVerkn(abasObject, clonedSession1, l_isresl, daten);
                            break;
                        }
                    }
                    // Each record is saved on its own. An error in one record is counted and the
                    // loop goes on with the next.
                    edit.endEditSave();
                    progressProvider.incrSuccess();
                    daten.setResknType(AbSimAgDaten.ResknType.AFL);
                    if (!actError.equals("")) {
                        // A non-empty actError adds a warning on top of the success that was
                        // already counted.
                        progressProvider.incrWarning(daten.getId() + " " + actError, true, daten.getId());
                    }
                } catch (Exception e) {
                    progressProvider.incrError(daten.getId() + " "
                            + getLastLogMessageText() + " "
                            + e.getMessage(), true, daten.getId());                
                } finally {
                    // If the save was not reached, the record is cancelled here so the shared
                    // editor can open the next one.
                    try {
                        if ((edit != null) && edit.isActive()) {
                            edit.endEditCancel();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  " + "updateAllAlternative ", e);
        } finally {
            try {
                // This closes the editor if the outer loop itself failed while a record was still
                // open.
                if ((edit != null) && edit.isActive()) {
                    edit.endEditCancel();
                }
                // reset Verwaltungsmodus
                getSession().setVerwMode(verwMode);
            } catch (Exception ex) {
            }
        }
        progressProvider.setRunning(false);
        return anz;
    }

    /**
     * Speichert die Alternativen aller übergebenen Arbeitsgänge in abas
     * @param datasourceConn Datenbank und Gruppe der Kopfsätze
     * @param list die zu speichernden Objekte
     * @param progress für die Darstellung des Speichervorgangs
     * @return Anzahl der erfolgreich gespeicherten Arbeitsgänge
     */
    private int updateAllAlternative2018r4n01(DatasourceObject_abas datasourceConn, List<Object> list,
            DatasourceProgressProvider progress) {
        int ret = 0;
        EDPEditor editor = null;
        progress.setRunning(true);
        try {
            editor = getSession().createEditor();
            EDPQuery query = getSession().createQuery();
            int connDB = datasourceConn.getConnDB();
            int connGroup = datasourceConn.getConnGroup();
            for (Object obj : list) {
                // Once abortSavingObjects is set, processing stops before the next operation.
                // Operations saved up to that point remain saved.
                if (abortSavingObjects) {
                    break;
                }
                // Entries that are not AbSimAgDaten are skipped silently and not counted.
                if (!(obj instanceof AbSimAgDaten daten)) {
                    continue;
                }
                // Prüfen, ob der Arbeitsgang noch zum Auftrag gehört
                boolean matches = true;
                try {
                    String id = daten.getId();
                    // A non-empty getIdOrig takes precedence over getId for looking up the record.
                    // The head record itself is still searched and created with getId.
                    if (!daten.getIdOrig().equals("")) {
                        id = daten.getIdOrig();
                    }
                    String auftragId = daten.getAgAuftrag().getId();
                    // Reads the order reference of the operation via vor^id. If no record is
                    // found, matches stays true and the operation is still saved.
                    query.startQuery("4:4", "", "id=" + id, false, "vor^id");
                    // An operation that now belongs to a different order is counted as an error
                    // and skipped.
                    if (query.getNextRecord() && !query.getField(1).trim().equals(auftragId)) {
                        matches = false;
                        progress.incrError(daten.getId() + " "
                                + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, daten.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!matches) {
                    continue;
                }

                // Kopfsatz suchen
                String headId = null;
                SimLoggingManager.logInfo("checkHead: " + daten.getId() + " " + daten.getAgStamm().getId(), 3);
                try {
                    // If several head records match, the last one read wins.
                    query.startQuery(connDB + ":" + connGroup, "", "yres=" + daten.getId(), false, 1, "id, yres");
                    while (query.getNextRecord()) {
                        headId = query.getField(1).trim();
                    }
                } catch (Exception e) {}

                // Kopfsatz anlegen, falls nicht vorhanden
                if (headId == null) {
                    SimLoggingManager.logInfo("createHeader: " + daten.getId(), 3);
                    String setting = AppSettings.getSetting("V_E_VMODUL_TALRAREL_INST_ART");
                    // In ALLSIM mode, such and suchb are set only if they are modifiable.
                    // ydynamisch is optional. In the other mode, such and suchb are written
                    // unconditionally and the yanz* counters are initialised with 0.
                    if (setting != null && setting.equals("ALLSIM")) {
                        try {
                            actError = "";
                            editor.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
                            if (editor.fieldIsModifiable("such")) {
                                // The search word consists of "AG" followed by the letters of the
                                // master search word only. Digits, spaces and special characters
                                // are dropped.
                                editor.setFieldVal("such",
                                        "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            }
                            if (editor.fieldIsModifiable("suchb")) {
                                editor.setFieldVal("suchb",
                                        "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            }
                            // yag is filled only for master IDs containing ",7,0)". Otherwise it
                            // is explicitly cleared.
                            if (daten.getAgStamm().getId().contains(",7,0)")) {
                                editor.setFieldVal("yag", daten.getAgStamm().getId());
                            } else {
                                editor.setFieldVal("yag", "");
                            }
                            editor.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
                            editor.setFieldVal("yres", daten.getId());
                            try {
                                editor.setFieldVal("ydynamisch", "1");
                            } catch (Exception e) {}
                            editor.endEditSave();
                            // After saving, the head record is searched again to obtain its ID. If
                            // it is still not found, the operation is skipped at the check below.
                            headId = checkHead2018r4n01(datasourceConn, daten, false);
                            if (!actError.equals("")) {
                                progress.incrWarning(daten.getId() + " " + actError, true, daten.getId());
                            }
                        } catch (Exception e) {
                            progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                    + e.getMessage(), true, daten.getId());
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e1) {}
                        }
                    } else {
                        try {
                            editor.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
                            editor.setFieldVal("such",
                                    "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            editor.setFieldVal("suchb",
                                    "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
                            if (daten.getAgStamm().getId().contains(",7,0)")) {
                                editor.setFieldVal("yag", daten.getAgStamm().getId());
                            } else {
                                editor.setFieldVal("yag", "");
                            }
                            editor.setFieldVal("yanzmgr", "0");
                            editor.setFieldVal("yanzfm", "0");
                            editor.setFieldVal("yanzma", "0");
                            editor.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
                            editor.setFieldVal("yres", daten.getId());
                            editor.endEditSave();
                            headId = checkHead2018r4n01(datasourceConn, daten, false);
                        } catch (Exception e) {
                            progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                    + e.getMessage(), true, daten.getId());
                            try {
                                if (editor != null && editor.isActive()) {
                                    editor.endEditCancel();
                                }
                            } catch (Exception e1) {}
                        }
                    }
                }

                // Without a head record no alternatives can be stored, so the operation is neither
                // counted nor marked.
                if (headId == null) {
                    continue;
                }

                String setting = AppSettings.getSetting("V_E_VMODUL_TALRAREL_INST_ART");
                if (setting != null && setting.equals("ALLSIM")) {
                    // Zeiteinheiten des Arbeitsgangs lesen
                    String einheitRuest = "min";
                    String zeitRuest = "60";
                    String einheitBearb = "min";
                    String zeitBearb = "60";
                    String id = daten.getId();
                    if (!daten.getIdOrig().equals("")) {
                        id = daten.getIdOrig();
                    }
                    // The units and times of the operation default to 60 min each. They are
                    // replaced only if a row with the matching ID is found when viewing the
                    // operation.
                    try {
                        // A fresh editor is created here and replaces the previous one. The
                        // finally block below guarantees it is no longer active before the head
                        // record is edited again.
                        editor = getSession().createEditor();
                        editor.beginView(id);
                        EDPEditObject editObject = editor.getEditObject("", "id");
                        for (int row = 1; row <= editObject.getRowCount(); row++) {
                            if (editObject.getField(row, "id").getValue().equals(id)) {
                                einheitRuest = editor.getFieldVal(row, "lme");
                                zeitRuest = editor.getFieldVal(row, "zrsek");
                                einheitBearb = editor.getFieldVal(row, "bme");
                                zeitBearb = editor.getFieldVal(row, "zesek");
                                break;
                            }
                        }
                        editor.endEditCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (editor != null && editor.isActive()) {
                                editor.endEditCancel();
                            }
                        } catch (Exception e) {}
                    }

                    try {
                        actError = "";
                        editor.beginEdit(headId);
                        // yedit is set before and after the row changes.
                        editor.setFieldVal("yedit", "1");
                        // Existing rows are removed before rewriting, so the head record
                        // afterwards holds exactly the alternatives of this operation.
                        editor.deleteAllRows();
                        int row = 0;
                        // Rows are numbered 1..n in the iteration order of the alternatives map.
                        // The branch key is stored separately in ytzweig.
                        for (Integer zweig : daten.getAlternativen().keySet()) {
                            row++;
                            editor.insertRow(row);
                            AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) daten.getAlternativen()
                                    .get(zweig);
                            for (AbSimAlternativenObject altObject : alternative.getObjList()) {
                                boolean assigned = false;
                                // Bei genau einer Ressource wird diese direkt eingetragen
                                if (altObject.getRessList().size() == 1) {
                                    String ressId = ((AbSimAlternativenRessObject) altObject.getRessList().get(0))
                                            .getRess().getId();
                                    try {
                                        if (altObject.getArt().equals("MGR")) {
                                            editor.setFieldVal(row, "ymgrset", ressId);
                                            editor.setFieldVal(row, "yanzmgr", String.valueOf(altObject.getAnzahl()));
                                        } else if (altObject.getArt().equals("FM")) {
                                            editor.setFieldVal(row, "yanzfm", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "yfmset", ressId);
                                        } else if (altObject.getArt().equals("MA")) {
                                            editor.setFieldVal(row, "yanzma", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "ymaset", ressId);
                                        }
                                        assigned = true;
                                    } catch (Exception e) {}
                                }
                                // Two or more resources, an empty list, or a failed direct
                                // assignment all lead to a new resource set in group 3 of the same
                                // database. The set is linked to the head record through ylresid.
                                if (!assigned) {
                                    // Sonst wird ein Ressourcenset angelegt und verknüpft
                                    String setRef = null;
                                    String art = altObject.getArt();
                                    try {
                                        EDPEditor setEditor = getSession().createEditor();
                                        setEditor.beginEditNew(String.valueOf(connDB), "3");
                                        // Three field names are tried in turn: yresartp, then
                                        // yresarta, then yresart. This way the set is written into
                                        // whichever of these fields the target mask accepts. Only
                                        // when all three fail does the set creation abort.
                                        try {
                                            setEditor.setFieldVal("yresartp", getResartP(art));
                                        } catch (Exception e) {
                                            try {
                                                setEditor.setFieldVal("yresarta", getResartA(art));
                                            } catch (Exception e1) {
                                                setEditor.setFieldVal("yresart", art);
                                            }
                                        }
                                        setEditor.setFieldVal("ylresid", headId);
                                        setEditor.setFieldVal("such", art);
                                        int setRow = 1;
                                        for (AbSimAlternativenRessObject ressObject : altObject.getRessList()) {
                                            setEditor.insertRow(setRow);
                                            setEditor.setFieldVal(setRow, "yres", ressObject.getRess().getId());
                                            String fix = "0";
                                            if (ressObject.isFixed()) {
                                                fix = "1";
                                            }
                                            setEditor.setFieldVal(setRow, "yfix", fix);
                                            // Both spellings yqualli and yquali are tried, so the
                                            // qualification lands in whichever field exists.
                                            try {
                                                setEditor.setFieldVal(setRow, "yqualli",
                                                        String.valueOf(ressObject.getQualifikation()));
                                            } catch (Exception e) {
                                                setEditor.setFieldVal(setRow, "yquali",
                                                        String.valueOf(ressObject.getQualifikation()));
                                            }
                                            setRow++;
                                        }
                                        setEditor.endEditSave();
                                        setRef = setEditor.getEditRef();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If creating the set failed, the row gets no resource for
                                    // this type, but the other resource types of the row are still
                                    // written.
                                    if (setRef != null) {
                                        // Only the types MGR, FM and MA are written into the row.
                                        // Any other type leaves the row unchanged.
                                        if (altObject.getArt().equals("MGR")) {
                                            editor.setFieldVal(row, "ymgrset", setRef);
                                            editor.setFieldVal(row, "yanzmgr", String.valueOf(altObject.getAnzahl()));
                                        } else if (altObject.getArt().equals("FM")) {
                                            editor.setFieldVal(row, "yanzfm", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "yfmset", setRef);
                                        } else if (altObject.getArt().equals("MA")) {
                                            editor.setFieldVal(row, "yanzma", String.valueOf(altObject.getAnzahl()));
                                            editor.setFieldVal(row, "ymaset", setRef);
                                        }
                                    }
                                }
                            }
                            editor.setFieldVal(row, "ytzweig", String.valueOf(zweig));
                            String fixAlternative = "0";
                            if (alternative.isFixedAlternative()) {
                                fixAlternative = "1";
                            }
                            editor.setFieldVal(row, "ytzwfix", fixAlternative);
                            editor.setFieldVal(row, "ythtr", einheitRuest);
                            editor.setFieldVal(row, "ytmzrsek", zeitRuest);
                            editor.setFieldVal(row, "ythte", einheitBearb);
                            editor.setFieldVal(row, "ytmzesek", zeitBearb);
                            editor.setFieldVal(row, "ytsectr", String.valueOf(alternative.getRuest()));
                            // Bearbeitungszeit je Stück, Rüstzeit nur abziehen wenn noch nichts gefertigt ist
                            int bearb = alternative.getBearb();
                            // Set-up time is subtracted from the total processing time only while
                            // the open quantity still equals the total, i.e. nothing has been
                            // produced yet. For example, bearb 3600 and ruest 600 with total and
                            // open quantity both 10 give 3000.
                            if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
                                bearb -= alternative.getRuest();
                            }
                            double bearbJeStueck;
                            // The per-piece time is only divided when the open quantity is
                            // positive, so a zero or negative open quantity never divides by zero.
                            // It then keeps the whole remaining time instead. Example: 3000 / 10
                            // gives 300.0.
                            if (daten.getOffeneMenge() > 0.0F) {
                                bearbJeStueck = (double) bearb / daten.getOffeneMenge();
                            } else {
                                bearbJeStueck = bearb;
                            }
                            // The value is rounded to two decimal places. Example: 1000 / 3 =
                            // 333.333... becomes 333.33.
                            editor.setFieldVal(row, "ytsecte",
                                    String.valueOf(Math.round(100.0 * bearbJeStueck) / 100.0));
                        }
                        editor.setFieldVal("yedit", "1");
                        editor.endEditSave();
                        // The return value counts only operations whose head record was saved
                        // without an exception.
                        ret++;
                        // Only successfully saved operations are marked with ResknType AFL.
                        daten.setResknType(AbSimAgDaten.ResknType.AFL);
                        progress.incrSuccess();
                        // A text collected in actError during the save is reported as a warning,
                        // but the operation still counts as successful.
                        if (!actError.equals("")) {
                            progress.incrWarning(daten.getId() + " " + actError, true, daten.getId());
                        }
                    } catch (Exception e) {
                        progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                + e.getMessage(), true, daten.getId());
                        try {
                            if (editor != null && editor.isActive()) {
                                editor.endEditCancel();
                            }
                        } catch (Exception e1) {}
                    }
                } else {
                    try {
                        editor.beginEdit(headId);
                        editor.deleteAllRows();
                        for (Integer zweig : daten.getAlternativen().keySet()) {
                            // In this branch the alternative's key itself is used as the row
                            // number. The rows therefore follow the keys of getAlternativen rather
                            // than a running counter as in the ALLSIM branch.
                            editor.insertRow(zweig);
                            AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) daten.getAlternativen()
                                    .get(zweig);
                            for (AbSimAlternativenObject altObject : alternative.getObjList()) {
                                editor.setFieldVal(zweig.intValue(), "ytanzres", String.valueOf(altObject.getAnzahl()));
                                for (AbSimAlternativenRessObject ressObject : altObject.getRessList()) {
                                    if (ressObject.getRess().getArt().equals("MGR")) {
                                        editor.setFieldVal(zweig.intValue(), "ytmgr", ressObject.getRess().getId());
                                        editor.setFieldVal(zweig.intValue(), "ytmgrbez",
                                                ressObject.getRess().getBezeichnung());
                                    }
                                    if (ressObject.getRess().getArt().equals("FM")) {
                                        editor.setFieldVal(zweig.intValue(), "ytfm", ressObject.getRess().getId());
                                        editor.setFieldVal(zweig.intValue(), "ytfmbez",
                                                ressObject.getRess().getBezeichnung());
                                    }
                                    if (ressObject.getRess().getArt().equals("MA")) {
                                        editor.setFieldVal(zweig.intValue(), "ytma", ressObject.getRess().getId());
                                        editor.setFieldVal(zweig.intValue(), "ytmabez",
                                                ressObject.getRess().getBezeichnung());
                                    }
                                    editor.setFieldVal(zweig.intValue(), "yttyp", ressObject.getRess().getArt());
                                    String fix = "0";
                                    if (ressObject.isFixed()) {
                                        fix = "1";
                                    }
                                    editor.setFieldVal(zweig.intValue(), "ytrefix", fix);
                                }
                            }
                            // The time units are fixed to seconds with factor 1 here, so ytsectr
                            // and ytsecte are read directly as seconds.
                            editor.setFieldVal(zweig.intValue(), "ytmzrsek", "1");
                            editor.setFieldVal(zweig.intValue(), "ytmzesek", "1");
                            editor.setFieldVal(zweig.intValue(), "ythtr", "s");
                            editor.setFieldVal(zweig.intValue(), "ythte", "s");
                            editor.setFieldVal(zweig.intValue(), "ytsectr", String.valueOf(alternative.getRuest()));
                            int bearb = alternative.getBearb();
                            if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
                                bearb -= alternative.getRuest();
                            }
                            int bearbJeStueck;
                            // Only a positive open quantity is divided. Otherwise the unreduced
                            // total processing time is written.
                            if (daten.getOffeneMenge() > 0.0F) {
                                // The cast to int drops the fraction, so this branch writes whole
                                // seconds only. Example: 1000 / 3 writes 333.
                                bearbJeStueck = (int) (bearb / daten.getOffeneMenge());
                            } else {
                                bearbJeStueck = alternative.getBearb();
                            }
                            editor.setFieldVal(zweig.intValue(), "ytsecte", String.valueOf(bearbJeStueck));
                            String fixAlternative = "0";
                            if (alternative.isFixedAlternative()) {
                                fixAlternative = "1";
                            }
                            editor.setFieldVal(zweig.intValue(), "ytzwfix", fixAlternative);
                            editor.setFieldVal(zweig.intValue(), "ytanzahl", "1");
                            editor.setFieldVal(zweig.intValue(), "ytzweig", String.valueOf(zweig));
                        }
                        editor.endEditSave();
                        daten.setResknType(AbSimAgDaten.ResknType.AFL);
                        ret++;
                        progress.incrSuccess();
                    } catch (Exception e) {
                        progress.incrError(daten.getId() + " " + getLastLogMessageText() + " "
                                + e.getMessage(), true, daten.getId());
                        try {
                            if (editor != null && editor.isActive()) {
                                editor.endEditCancel();
                            }
                        } catch (Exception e1) {}
                    }
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAlternative ", e);
        } finally {
            try {
                if (editor != null && editor.isActive()) {
                    editor.endEditCancel();
                }
            } catch (Exception e) {}
        }
        // setRunning(false) is also reached after an exception, because the outer catch handles
        // every error.
        progress.setRunning(false);
        return ret;
    }

    /**
     * Sucht den Kopfsatz zum Arbeitsgang
     * @param datasourceConn Datenbank und Gruppe der Kopfsätze
     * @param daten der Arbeitsgang
     * @param logError Fehler protokollieren
     * @return ID des Kopfsatzes oder null
     */
    private String checkHead2018r4n01(DatasourceObject_abas datasourceConn, AbSimAgDaten daten, boolean logError) {
        String ret = null;
        SimLoggingManager.logInfo("checkHead: " + daten.getId() + " " + daten.getAgStamm().getId(), 3);
        try {
            // The text set beforehand is prefixed to the error log if the query fails.
            setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            EDPQuery query = getSession().createQuery();
            query.startQuery(datasourceConn.getConnDB() + ":" + datasourceConn.getConnGroup(), "",
                    "yres=" + daten.getId(), false, 1, "id, yres");
            // With several matches the last ID read wins. Without a match, null is returned.
            while (query.getNextRecord()) {
                ret = query.getField(1).trim();
            }
        } catch (Exception e) {
            // Errors are only logged if logError is set. The caller otherwise only sees null.
            if (logError) {
                SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas  checkHead "
                        + daten.getId(), e);
            }
        }
        return ret;
    }

    /**
     * Legt den Kopfsatz zum Arbeitsgang an
     * @param datasourceConn Datenbank und Gruppe der Kopfsätze
     * @param daten der Arbeitsgang
     * @param logError Fehler protokollieren
     * @return ID des angelegten Kopfsatzes oder null
     */
    private String createHeader2018r4n01(DatasourceObject_abas datasourceConn, AbSimAgDaten daten, boolean logError) {
        String ret = null;
        SimLoggingManager.logInfo("createHeader: " + daten.getId(), 3);
        int connDB = datasourceConn.getConnDB();
        int connGroup = datasourceConn.getConnGroup();
        EDPEditor editor = null;
        try {
            editor = getSession().createEditor();
            setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            editor.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
            editor.setFieldVal("such", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            editor.setFieldVal("suchb", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            if (daten.getAgStamm().getId().contains(",7,0)")) {
                editor.setFieldVal("yag", daten.getAgStamm().getId());
            } else {
                editor.setFieldVal("yag", "");
            }
            editor.setFieldVal("yanzmgr", "0");
            editor.setFieldVal("yanzfm", "0");
            editor.setFieldVal("yanzma", "0");
            editor.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
            editor.setFieldVal("yres", daten.getId());
            editor.endEditSave();
            // The ID is obtained by searching again for yres. It is null if the saved record
            // cannot be found.
            ret = checkHead2018r4n01(datasourceConn, daten, logError);
        } catch (Exception e) {
            if (logError) {
                SimLoggingManager.logErrors(getLastLogMessageText()
                        + "\r\nDatasourceConnector_abas  createHeader " + daten.getId(), e);
            }
        } finally {
            // A still-active editor after a failure is cancelled so that no edit lock remains.
            try {
                if (editor != null && editor.isActive()) {
                    editor.endEditCancel();
                }
            } catch (Exception e) {}
        }
        return ret;
    }

	/**
	 * Erstellt einen neuen Header auf dem Arbeitsgang und setzt die beiden Felder Suchwort und BElegung
	 * 
	 * @param daten
	 *            die zugrundeliegenden Daten
	 */
	private String createHeaderAllsim2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten,
			boolean logErrors) {
		String dummyId = null;
		SimLoggingManager.logInfo("createHeader: " + daten.getId(), 3);
		int connDB = object_abas.getConnDB();
		int connGroup = object_abas.getConnGroup();
		EDPEditor edpe = null;
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
			if (edpe.fieldIsModifiable("such"))
				edpe.setFieldVal("such", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
			if (edpe.fieldIsModifiable("suchb"))
				edpe.setFieldVal("suchb", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));

			// Only ids containing ",7,0)" are copied into yag; all others clear it.
			if (daten.getAgStamm().getId().contains(",7,0)"))
				edpe.setFieldVal("yag", daten.getAgStamm().getId());
			else
				edpe.setFieldVal("yag", "");
			edpe.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
			edpe.setFieldVal("yres", daten.getId());
			// ydynamisch may not be settable; a failure here is ignored so the header is still
			// saved.
			try {
				edpe.setFieldVal("ydynamisch", "1");
			} catch (Exception e) {
			}

			edpe.endEditSave();
			// The id returned is the one found by the check after saving, not the editor's own
			// reference; it stays null on any error.
			dummyId = checkHead2018r4n01(object_abas, daten, logErrors);
		} catch (Exception e) {
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas  createHeader "
						+ daten.getId(), e);
		} finally {
			// Cancels only an edit that is still active after an error, so a saved record is left
			// untouched.
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return dummyId;
	}

	/**
	 * Setzt die Werte fuer die Belegung im Arbeitsgang Die Bearbeitungszeit in Sekunden, Ruestzeit und Anzahl
	 * Mitarbeiter wird eingetragen
	 * 
	 * @param daten
	 *            die zugrundeliegenden Daten
	 * @param editRef
	 *            die Referenz auf den Editierten Datensatz
	 */
	private boolean updateDataTable2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten, String editRef,
			boolean logErrors) {
		boolean ok = true;
		EDPEditor edpe = null;
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEdit(editRef);
			edpe.deleteAllRows();
			for (Iterator<Integer> altIt = daten.getAlternativen().keySet().iterator(); altIt.hasNext();) {
				Integer key = altIt.next();
				// Here the alternative key is used directly as the row number.
				edpe.insertRow(key);
				AbSimAlternativenDaten altDaten = daten.getAlternativen().get(key);
				for (Iterator<AbSimAlternativenObject> objIt = altDaten.getObjList().iterator(); objIt.hasNext();) {
					AbSimAlternativenObject obj = objIt.next();
					edpe.setFieldVal(key, "ytanzres", String.valueOf(obj.getAnzahl()));
					for (Iterator<AbSimAlternativenRessObject> ressIt = obj.getRessList().iterator(); ressIt
							.hasNext();) {
						AbSimAlternativenRessObject ressObj = ressIt.next();
						if (ressObj.getRess().getArt().equals("MGR")) {
							edpe.setFieldVal(key, "ytmgr", ressObj.getRess().getId());
							edpe.setFieldVal(key, "ytmgrbez", ressObj.getRess().getBezeichnung());
						}
						if (ressObj.getRess().getArt().equals("FM")) {
							edpe.setFieldVal(key, "ytfm", ressObj.getRess().getId());
							edpe.setFieldVal(key, "ytfmbez", ressObj.getRess().getBezeichnung());
						}

						if (ressObj.getRess().getArt().equals("MA")) {
							edpe.setFieldVal(key, "ytma", ressObj.getRess().getId());
							edpe.setFieldVal(key, "ytmabez", ressObj.getRess().getBezeichnung());
						}
						// With several resources in one object, each later resource overwrites
						// yttyp and ytrefix, so the last one wins.
						edpe.setFieldVal(key, "yttyp", ressObj.getRess().getArt());
						String fix = "0";
						if (ressObj.isFixed())
							fix = "1";
						edpe.setFieldVal(key, "ytrefix", fix);
					}
				}
				edpe.setFieldVal(key, "ytmzrsek", "1");
				edpe.setFieldVal(key, "ytmzesek", "1");
				edpe.setFieldVal(key, "ythtr", "s");
				edpe.setFieldVal(key, "ythte", "s");
				edpe.setFieldVal(key, "ytsectr", String.valueOf(altDaten.getRuest()));
				int counter = 0;
				int bearb = altDaten.getBearb();
				// Same setup-time deduction as in the Allsim variant, but here the result is not
				// rounded to two decimals.
				if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
					bearb -= altDaten.getRuest();
				}
				int tmpSec;
				// Integer division truncates, so bearb 1000 with open quantity 3 gives 333.
				if (daten.getOffeneMenge() > 0)
					tmpSec = (int) (bearb / daten.getOffeneMenge());
				else
					tmpSec = altDaten.getBearb();

				edpe.setFieldVal(key, "ytsecte", String.valueOf(tmpSec));
				String fix = "0";
				if (altDaten.isFixedAlternative()) {
					fix = "1";
				}
				edpe.setFieldVal(key, "ytzwfix", fix);
				edpe.setFieldVal(key, "ytanzahl", "1");
				edpe.setFieldVal(key, "ytzweig", String.valueOf(key));
			}
			edpe.endEditSave();
		} catch (Exception e) {
			ok = false;
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas  updateDataTable "
						+ daten.getId(), e);
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return ok;
	}

	private boolean updateDataTableAllsim2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten,
			String editRef, boolean logErrors, String hTr, String mzrSek, String hTe, String mzeSek) {
		boolean ok = true;
		EDPEditor edpe = null;
		actError = "";
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEdit(editRef);
			// yedit is set to "1" while the rows are rebuilt and reset to "0" just before saving;
			// if saving fails, the finally block cancels the edit.
			edpe.setFieldVal("yedit", "1");
			// The table is rebuilt from scratch, so rows for alternatives no longer present are
			// removed.
			edpe.deleteAllRows();
			int myCounter = 0;
			for (Iterator<Integer> altIt = daten.getAlternativen().keySet().iterator(); altIt.hasNext();) {
				Integer key = altIt.next();
				myCounter++;
				// Rows are numbered consecutively from 1 in map iteration order; the alternative
				// key itself is stored in ytzweig.
				edpe.insertRow(myCounter);
				AbSimAlternativenDaten altDaten = daten.getAlternativen().get(key);
				for (Iterator<AbSimAlternativenObject> objIt = altDaten.getObjList().iterator(); objIt.hasNext();) {
					AbSimAlternativenObject obj = objIt.next();
					String myRef = null;
					boolean done = false;
					// A single resource is referenced directly. If setting the field fails, done
					// stays false and a resource set is created instead.
					if (obj.getRessList().size() == 1) {
						myRef = obj.getRessList().get(0).getRess().getId();
						try {
							if (obj.getArt().equals("MGR")) {
								edpe.setFieldVal(myCounter, "ymgrset", myRef);
								edpe.setFieldVal(myCounter, "yanzmgr", String.valueOf(obj.getAnzahl()));
							} else if (obj.getArt().equals("FM")) {
								edpe.setFieldVal(myCounter, "yanzfm", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "yfmset", myRef);
							} else if (obj.getArt().equals("MA")) {
								edpe.setFieldVal(myCounter, "yanzma", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "ymaset", myRef);
							}
							done = true;
						} catch (Exception e) {
						}
					}
					if (!done) {
						// A null reference marks the result as failed but the remaining rows are
						// still written and saved.
						myRef = createResSetAllsim2018r4n01(object_abas, obj, editRef, logErrors);
						if (myRef != null) {
							if (obj.getArt().equals("MGR")) {
								edpe.setFieldVal(myCounter, "ymgrset", myRef);
								edpe.setFieldVal(myCounter, "yanzmgr", String.valueOf(obj.getAnzahl()));
							} else if (obj.getArt().equals("FM")) {
								edpe.setFieldVal(myCounter, "yanzfm", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "yfmset", myRef);
							} else if (obj.getArt().equals("MA")) {
								edpe.setFieldVal(myCounter, "yanzma", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "ymaset", myRef);
							}
						} else
							ok = false;
					}
				}

				edpe.setFieldVal(myCounter, "ytzweig", String.valueOf(key));
				String fix = "0";
				if (altDaten.isFixedAlternative()) {
					fix = "1";
				}
				edpe.setFieldVal(myCounter, "ytzwfix", fix);
				edpe.setFieldVal(myCounter, "ythtr", hTr);
				edpe.setFieldVal(myCounter, "ytmzrsek", mzrSek);
				edpe.setFieldVal(myCounter, "ythte", hTe);
				edpe.setFieldVal(myCounter, "ytmzesek", mzeSek);
				edpe.setFieldVal(myCounter, "ytsectr", String.valueOf(altDaten.getRuest()));
				double tmpSec = 0;
				int bearb = altDaten.getBearb();
				// When nothing has been produced yet, the processing total still contains the
				// setup time, so it is subtracted before dividing by the open quantity. For
				// example bearb 1000, ruest 100 and open quantity 9 give 100 seconds per unit.
				if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
					bearb -= altDaten.getRuest();
				}
				// With no open quantity, the whole processing time is written as the per-unit
				// value.
				if (daten.getOffeneMenge() > 0)
					tmpSec = (double) bearb / daten.getOffeneMenge();
				else
					tmpSec = bearb;
				// Rounds to two decimals, for example 12.345 becomes 12.35 (1234.5 rounded to
				// 1235, divided by 100).
				tmpSec = (double) Math.round(tmpSec * 100) / 100;
				edpe.setFieldVal(myCounter, "ytsecte", String.valueOf(tmpSec));
			}
			edpe.setFieldVal("yedit", "0");
			edpe.endEditSave();
			if (logErrors && !actError.equals("")) {
				SimLoggingManager.logWarning(actError);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText()
						+ "\r\nDatasourceConnector_abas  updateDataTableAllsim " + daten.getId(), e);
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return ok;
	}

	private String createResSetAllsim2018r4n01(DatasourceObject_abas object_abas, AbSimAlternativenObject obj,
			String head, boolean logErrors) {
		String editRef = null;
		String art = obj.getArt();
		int connDB = object_abas.getConnDB();
		EDPEditor edpe = null;
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEditNew(String.valueOf(connDB), "3");
			// The type field is tried under three names in turn (yresartp, yresarta, yresart); the
			// first one that can be set is used.
			try {
				edpe.setFieldVal("yresartp", getResartP(art));
			} catch (Exception e) {
				try {
					edpe.setFieldVal("yresarta", getResartA(art));
				} catch (Exception e2) {
					edpe.setFieldVal("yresart", art);
				}
			}
			edpe.setFieldVal("ylresid", head);
			edpe.setFieldVal("such", art);
			int myCounter = 1;
			for (Iterator<AbSimAlternativenRessObject> ressIt = obj.getRessList().iterator(); ressIt.hasNext();) {
				AbSimAlternativenRessObject ressObj = ressIt.next();
				edpe.insertRow(myCounter);
				edpe.setFieldVal(myCounter, "yres", ressObj.getRess().getId());
				String fix = "0";
				if (ressObj.isFixed()) {
					fix = "1";
				}
				edpe.setFieldVal(myCounter, "yfix", fix);
				// The qualification field is tried as yqualli first and falls back to yquali.
				try {
					edpe.setFieldVal(myCounter, "yqualli", String.valueOf(ressObj.getQualifikation()));
				} catch (Exception e) {
					edpe.setFieldVal(myCounter, "yquali", String.valueOf(ressObj.getQualifikation()));
				}
				myCounter++;
			}
			edpe.endEditSave();
			// The reference is read only after a successful save; any failure returns null.
			editRef = edpe.getEditRef();
		} catch (Exception e) {
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText()
						+ "\r\nDatasourceConnector_abas  createHeaderResSetAllsim " + art, e);
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return editRef;
	}

	/**
	 * Aktualisiert den Fixstart. Ebenso wird ueberprueft ob der Artikel korrekt ist
	 * 
	 * @param tmpObj
	 *            Die Datenkonstellation
	 * @param logErrors
	 *            ob Fehler gelogt werden sollen
	 * @return
	 *         <code>true</code> wenn das Aktualisieren und Pruefen in Ordnung war, ansonsten
	 *         <code>false</code>
	 */
	private boolean updateFixStart(String prog, DatasourceObject_abas object_abas, Object tmpObj, boolean logErrors) {
		AbSimAgDaten daten = null;
		boolean ok = true;
		EDPEditor edpe = null;
		try {
			if (tmpObj instanceof AbSimAgDaten) {
				daten = (AbSimAgDaten) tmpObj;
				String sqlReference = daten.getId();
				// A non-empty original id takes precedence over the current id for locating the
				// record.
				if (!daten.getIdOrig().equals(""))
					sqlReference = daten.getIdOrig();
				String agArtikel = daten.getAgAuftrag().getId();
				EDPQuery edpq = getSession().createQuery();
				// Checks that the record's predecessor id matches the order id; a mismatch aborts
				// with false, while a missing record or a query exception lets the update
				// continue.
				edpq.startQuery("4:4", "", "id=" + sqlReference, false, "vor^id");
				if (edpq.getNextRecord() == true) {
					if (!edpq.getField(1).trim().equals(agArtikel)) {
						if (logErrors)
							SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES")
									+ "\r\nDatasourceConnector_abas  updateAlternative " + daten.getId());
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			/* Beginne die Ermittlung */
			if (tmpObj instanceof AbSimAgDaten) {
				daten = (AbSimAgDaten) tmpObj;
				String idEntry = daten.getId();
				if (!daten.getIdOrig().equals(""))
					idEntry = daten.getIdOrig();
				String fixStart = "";
				// The FIXAGSTART tag is written only when the configured version is at least 3.21;
				// below that the editor is opened but no record is changed and the method still
				// returns true.
				if (Float.parseFloat(AppSettings.getSetting(prog + "_C_" + prog + "MODUL_ABAS_VERSION_ABSIMET")) >= Float
						.valueOf("3.21")) {
					// A fix start of zero or less leaves fixStart empty, so an existing tag is
					// stripped rather than rewritten.
					if (daten.getFixStart() > 0)
						fixStart += "<FIXAGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", daten.getFixStart())
								+ ">";
					/* Erstelle eine Edit-Ansicht */
					boolean woExists = false;
					String woRef = "";
					boolean woIsPrinted = false;
					try {
						edpe.beginView(daten.getAgAuftrag().getId());
						woRef = edpe.getFieldVal(1, "ba^id");
						// "(0,0,0)" and an empty string both mean no work order is linked.
						if (!woRef.equals("(0,0,0)") && !woRef.equals("")) {
							woExists = true;
							if (edpe.getFieldVal(1, "ba^druck").equals("1"))
								woIsPrinted = true;
						}
						edpe.endEditCancel();
					} catch (Exception e) {
						try {
							if (edpe != null && edpe.isActive()) {
								edpe.endEditCancel();
							}
						} catch (Exception ece) {
						}
					}
					actError = "";
					edpe.beginEdit(idEntry);
					EDPEditObject edpeo = edpe.getEditObject("", "id");
					for (int i = 1; i <= edpeo.getRowCount(); i++) {
						if (!edpeo.getField(i, "id").getValue().equals(idEntry))
							continue;
						String currentInfoText = edpe.getFieldVal(i, "apskonfiginfo");
						String newInfoText = "";
						if (currentInfoText.contains("<FIXAGSTART=")) {
							// The replaced tag is assumed to be exactly 27 characters long, which
							// matches "<FIXAGSTART=" (12) plus a 14-digit yyyyMMddHHmmss stamp
							// plus ">". Text after the tag is kept; an empty fixStart removes the
							// old tag.
							newInfoText = currentInfoText.substring(0, currentInfoText.indexOf("<FIXAGSTART="))
									+ fixStart
									+ currentInfoText.substring(currentInfoText.indexOf("<FIXAGSTART=") + 27);
						} else {
							newInfoText = currentInfoText + fixStart;
						}
						edpe.setFieldVal(i, "apskonfiginfo", newInfoText);
						// only the first matching row is updated
						break;
					}
					edpe.endEditSave();
					// Only an existing work order that is not yet printed gets druck reset to "0";
					// a failure here is swallowed and does not turn the result false.
					if (woExists && !woIsPrinted) {
						try {
							edpe.beginEdit(woRef);
							edpe.setFieldVal("druck", "0");
							edpe.endEditSave();
						} catch (Exception e) {
							try {
								if (edpe != null && edpe.isActive()) {
									edpe.endEditCancel();
								}
							} catch (Exception ece) {
							}
						}
					}
					if (logErrors && !actError.equals("")) {
						SimLoggingManager.logWarning(actError);
					}
				}
			}
		} catch (Exception e) {
			ok = false;
			if (logErrors) {
				if (daten != null)
					SimLoggingManager.logErrors(getLastLogMessageText()
							+ "\r\nDatasourceConnector_abas  updateFixStart " + daten.getId(), e);
				else
					SimLoggingManager.logErrors(getLastLogMessageText()
							+ "\r\nDatasourceConnector_abas  updateFixStart " + tmpObj.toString(), e);
			}
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return ok;
	}

  //-----------------------------------------Update-Methoden----------------------------------------------------

private boolean updateGruppe(String modul, DatasourceObject_abas dQueryA, Object o, boolean logMessages) {
    AbSimAgDaten ag = null;
    boolean retVal = true;
    EDPEditor ed = null;
    try {
      //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
      //und entsprechend unter dieses ID verwaltet wird
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;
        String abId = ag.getId();
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }
        String vorId = ag.getAgAuftrag().getId();
        EDPQuery edloc = getSession().createQuery();
        // Before writing, the record is read under the id that will be edited, and its vor^id is
        // compared with the order id. On a mismatch, nothing is written. If no record is found, or
        // the query throws, the write goes ahead anyway.
        edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
        if (edloc.getNextRecord()) {
          if (!edloc.getField(1).trim().equals(vorId)) {
            if (logMessages) {
              SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES")+"\r\n" + 
                  "DatasourceConnector_abas  updateAlternative " + ag.getId());
            }
            return false;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      ed = getSession().createEditor();
      // This text is set before the edit, so that a failure while the record is in use is logged
      // with it in the catch below.
      setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;

        String abId = ag.getId();
        // Falls vorhanden, wird die Original-Id verwendet
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }

        String gruppe = "";
        if (!ag.getGruppe().equals("")) {
          gruppe = "<GRUPPE=" + ag.getGruppe() + ">";
        }
        //pruefen, ob zum Auftrag ein BA gehoert und ob er gedruckt werden soll
        boolean neuerBA = false;
        String baId = "";
        boolean druck = false;
        try {
          ed.beginView(ag.getAgAuftrag().getId());
          baId = ed.getFieldVal(1, "ba^id");
          // "(0,0,0)" and "" both mean no BA is linked to the order. The view is opened only to
          // read ba^id and ba^druck and is then cancelled, so the editor is free for beginEdit. If
          // the view fails, the record is still updated, but without the BA step.
          if (!baId.equals("(0,0,0)") && !baId.equals("")) {
            neuerBA = true;
            if (ed.getFieldVal(1, "ba^druck").equals("1")) {
              druck = true;
            }
          }
          ed.endEditCancel();
        }
        catch (Exception ex) {
          try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
        }
        // actError is reset before each edit, so a warning belongs only to this record. Other code
        // may fill it through the message listener while the edit is open.
        actError = "";
        ed.beginEdit(abId);
        EDPEditObject edo = ed.getEditObject("", "id");
        // Editing abId can yield several rows; only the row whose id equals abId is changed, and
        // the loop stops after the first match. If no row matches, endEditSave still runs without
        // any change.
        for (int i = 1; i <= edo.getRowCount(); i++) {
          String id = edo.getField(i, "id").getValue();
          if (!id.equals(abId)) {
            continue;
          }

          String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
          String newKonfig = "";
          //alte Gruppen-Angaben entfernen
          if (oldKonfig.contains("<GRUPPE=")) {
            // end is counted from the start of "<GRUPPE=", not from the start of the string.
            // Example: for "ab<GRUPPE=X>cd" the tag starts at 2 and end is 9, so the rest is taken
            // from 2 + 9 + 1 = 12, which is "cd". Only the first GRUPPE tag is replaced, and an
            // empty gruppe removes it.
            int end = oldKonfig.substring(oldKonfig.indexOf("<GRUPPE=")).indexOf('>');
            newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<GRUPPE=")) + gruppe + (oldKonfig.
                substring(oldKonfig.indexOf("<GRUPPE=") + end + 1));
          }
          else {
            newKonfig = oldKonfig + gruppe;

          }

          ed.setFieldVal(i, "apskonfiginfo", newKonfig);
          break;
        }
        ed.endEditSave();
        //wenn ein BA zur AR-Nummer gehört, aber nicht gedruckt werden soll,
        //wird das Druck-Bit zurückgesetzt
        if (neuerBA && !druck) {
          try {
            ed.beginEdit(baId);
            ed.setFieldVal("druck", "0");
            ed.endEditSave();
          }
          catch (Exception ex2) {
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
          }
        }
        if (logMessages && !actError.equals("")) {
          SimLoggingManager.logWarning(actError);
        }
      }
    }
    catch (final Exception e) {
      retVal = false;
      if (logMessages) {
        if (ag != null) {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateGruppe " + ag.getId(), e);
        }
        else {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateGruppe " + o.toString(), e);
        }
      }
    }
    finally {
      // Cancels any edit still open after an exception, so the session editor is never left
      // locked. Exceptions from the cancel itself are dropped.
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    return retVal;
  }
  
/**
 * Writes the manual start of the operation as an "<AGSTART=yyyyMMddHHmmss>" tag into
 * apskonfiginfo. It works like updateGruppe, but only for ABSIMET 3.21 or later.
 */
private boolean updateStart(String modul, DatasourceObject_abas dQueryA, Object o, boolean logMessages) {
    AbSimAgDaten ag = null;
    boolean retVal = true;
    EDPEditor ed = null;
    try {
      //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
      //und entsprechend unter dieses ID verwaltet wird
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;
        String abId = ag.getId();
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }
        String vorId = ag.getAgAuftrag().getId();
        EDPQuery edloc = getSession().createQuery();
        edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
        if (edloc.getNextRecord()) {
          if (!edloc.getField(1).trim().equals(vorId)) {
            if (logMessages) {
              SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") +"\r\n" +
                  "DatasourceConnector_abas  updateAlternative " + ag.getId());
            }
            return false;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      ed = getSession().createEditor();
      setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
      if (o instanceof AbSimAgDaten) {
        ag = (AbSimAgDaten) o;
        String abId = ag.getId();
        // Falls vorhanden, wird die Original-Id verwendet
        if (!ag.getIdOrig().equals("")) {
          abId = ag.getIdOrig();
        }

        //Vorgang nur ab ABSIMET-Version 3.21
        if (Float.parseFloat(AppSettings.getSetting(modul+"_C_" + modul + "MODUL_ABAS_VERSION_ABSIMET")) >= Float.valueOf(
            "3.21")) {
          // Without a split, the start is the operation's own manual start. With a split, it is
          // the smallest of that value and the parts' qualifying manual starts.
          long starte = ag.getManStart();
          //bei geteilten Arbeitsgängen die kleinste abweichende manuelle Startzeit der Teile verwenden
          if (!ag.getIdOrig().equals("")) {
            // A split operation is stored under its original id, so the parts are looked up
            // through that id. Only parts whose manual start is set and differs from the simulated
            // start can pull the start earlier.
            List<AbSimAgDaten> kids = AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig());
            for (AbSimAgDaten agKind : kids) {
              if (agKind.getManStart() > 0l && agKind.getManStart() != agKind.getSimStart()) {
                if (agKind.getManStart() < starte) {
                  starte = agKind.getManStart();
                }
              }
            }
          }
          String gangStart = "";
          //man-Starttermin geaendert
          if (starte > 0) {
            gangStart =
                "<AGSTART=" +
                SimDate.getFormatedDateAsString("yyyyMMddHHmmss",starte) + ">";
          }
          //pruefen, ob zum Auftrag ein BA gehoert und ob er gedruckt werden soll
          boolean neuerBA = false;
          String baId = "";
          boolean druck = false;
          try {
            ed.beginView(ag.getAgAuftrag().getId());
            baId = ed.getFieldVal(1, "ba^id");
            if (!baId.equals("(0,0,0)") && !baId.equals("")) {
              neuerBA = true;
              if (ed.getFieldVal(1, "ba^druck").equals("1")) {
                druck = true;
              }
            }
            ed.endEditCancel();
          }
          catch (Exception ex) {
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
          }
          actError = "";
          ed.beginEdit(abId);
          EDPEditObject edo = ed.getEditObject("", "id");
          for (int i = 1; i <= edo.getRowCount(); i++) {
            String id = edo.getField(i, "id").getValue();
            if (!id.equals(abId)) {
              continue;
            }

            String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
            String newKonfig = "";
            //alte Startzeitangaben entfernen (24 = Länge von "<AGSTART=" + Zeitstempel + ">")
            if (oldKonfig.contains("<AGSTART=")) {
              newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<AGSTART=")) + gangStart +
                  (oldKonfig.substring(oldKonfig.indexOf("<AGSTART=") + 24));
            }
            else {
              newKonfig = oldKonfig + gangStart;
            }

            ed.setFieldVal(i, "apskonfiginfo", newKonfig);
            break;
          }
          ed.endEditSave();
          //wenn ein BA zur AR-Nummer gehört, aber nicht gedruckt werden soll,
          //wird das Druck-Bit zurückgesetzt
          if (neuerBA && !druck) {
            try {
              ed.beginEdit(baId);
              ed.setFieldVal("druck", "0");
              ed.endEditSave();
            }
            catch (Exception ex2) {
              try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
            }
          }
          if (logMessages && !actError.equals("")) {
            SimLoggingManager.logWarning(actError);
          }
        }
      }
    }
    catch (final Exception e) {
      retVal = false;
      if (logMessages) {
        if (ag != null) {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateStart " + ag.getId(), e);
        }
        else {
          SimLoggingManager.logErrors(getLastLogMessageText() + "\r\n" +
                                        "DatasourceConnector_abas  updateStart " + o.toString(), e);
        }
      }
    }
    finally {
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    return retVal;
  }
  
/**
 * Batch form for fixed starts. It returns the number of records saved and reports each element's
 * result to progressChanger instead of logging it.
 */
private int updateAllFixStart(String modul, DatasourceObject_abas dQueryA, List<Object> elements, DatasourceProgressProvider progressChanger) {
    Object o = null;
    int inserts = 0;
    EDPEditor ed = null;
    progressChanger.setRunning(true);

    try {
      //Schleife über alle Elemente
      ed = getSession().createEditor();
      for (Object element : elements) {
        // abortSavingObjects is checked before each element, so an abort stops after the current
        // element. Elements already saved stay saved, and inserts counts only those.
        if (abortSavingObjects) {
          break;
        }
        // Elements that are not AbSimAgDaten are skipped silently and are counted neither as
        // success nor as error.
        if (element instanceof AbSimAgDaten) {
          AbSimAgDaten ag = (AbSimAgDaten) element;
          //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
          //und entsprechend unter dieses ID verwaltet wird
          String abId = ag.getId();

          if (!ag.getIdOrig().equals("")) {
            abId = ag.getIdOrig();
          }
          boolean ok = true;
          try {
            EDPQuery edloc = getSession().createQuery();
            String vorId = ag.getAgAuftrag().getId();
            // A mismatching order id counts as an error for this element and skips it. The rest of
            // the list is still processed.
            edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
            if (edloc.getNextRecord()) {

              if (!edloc.getField(1).trim().equals(vorId)) {
                ok = false;
                progressChanger.incrError(ag.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, ag.getId());
              }
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          if (!ok) {
            continue;
          }

          String gangStart = "";
          // Below ABSIMET 3.21 the element is skipped without counting it as success or error.
          if (Float.parseFloat(AppSettings.getSetting(modul+"_C_" + modul + "MODUL_ABAS_VERSION_ABSIMET")) >= Float.valueOf(
              "3.21")) {
            if (ag.getFixStart() > 0) {
              gangStart =
                  "<FIXAGSTART=" +
                  SimDate.getFormatedDateAsString("yyyyMMddHHmmss",ag.getFixStart()) + ">";
            }

            boolean neuerBA = false;
            String baId = "";
            boolean druck = false;
            try {
              ed.beginView(ag.getAgAuftrag().getId());
              baId = ed.getFieldVal(1, "ba^id");
              if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                neuerBA = true;
                if (ed.getFieldVal(1, "ba^druck").equals("1")) {
                  druck = true;
                }
              }
              ed.endEditCancel();
            }
            catch (Exception ex) {
              try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
            }

            try {
              actError = "";
              ed.beginEdit(abId);
              EDPEditObject edo = ed.getEditObject("", "id");
              for (int i = 1; i <= edo.getRowCount(); i++) {
                String id = edo.getField(i, "id").getValue();
                if (!id.equals(abId)) {
                  continue;
                }

                String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
                String newKonfig = "";
                //alte Startzeitangaben entfernen (27 = Länge von "<FIXAGSTART=" + Zeitstempel + ">")
                if (oldKonfig.contains("<FIXAGSTART=")) {
                  newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<FIXAGSTART=")) + gangStart +
                      (oldKonfig.substring(oldKonfig.indexOf("<FIXAGSTART=") + 27));
                }
                else {
                  newKonfig = oldKonfig + gangStart;
                }

                ed.setFieldVal(i, "apskonfiginfo", newKonfig);
                break;
              }
              ed.endEditSave();
              // As in updateGruppe, resetting druck happens after the save, and its failure is
              // ignored for the success count.
              if (neuerBA && !druck) {
                try {
                  ed.beginEdit(baId);
                  ed.setFieldVal("druck", "0");
                  ed.endEditSave();
                }
                catch (Exception ex2) {
                  try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
                }
              }
              // inserts counts elements whose record save did not throw; a warning in actError
              // still counts as success.
              inserts++;
              progressChanger.incrSuccess();
              if (!actError.equals("")) {
                progressChanger.incrWarning(ag.getId() + " " + actError, true, ag.getId());
              }
            }
            catch (Exception x) {
              // An error here only affects this element. The edit is cancelled so the shared
              // editor can begin the next record.
              progressChanger.incrError(ag.getId() + " " + getLastLogMessageText() + " " + x.getMessage(), true, ag.getId());
              try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
            }
          }
        }
      }
    }
    catch (final Exception e) {
      SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ", e);
    }
    finally {
      // setRunning(false) is only reached after this block; the outer catch makes sure that an
      // exception in the loop does not leave the progress marked as running.
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    progressChanger.setRunning(false);
    return inserts;
  }
  
/**
 * Batch form of updateGruppe. There is no version check, and failures are reported per element
 * through progressChanger.
 */
private int updateAllGruppe(String modul, DatasourceObject_abas dQueryA, List<Object> elements, DatasourceProgressProvider progressChanger) {
    Object o = null;
    int inserts = 0;
    EDPEditor ed = null;
    progressChanger.setRunning(true);

    try {
      //Schleife über alle Elemente
      ed = getSession().createEditor();
      for (Object element : elements) {
        if (abortSavingObjects) {
          break;
        }
        if (element instanceof AbSimAgDaten) {
          AbSimAgDaten ag = (AbSimAgDaten) element;
          //Anhand der original-Id bestimmen, ob der aufgetragene AB-Datensatz ersteller wurde
          //und entsprechend unter dieses ID verwaltet wird
          String abId = ag.getId();

          if (!ag.getIdOrig().equals("")) {
            abId = ag.getIdOrig();
          }
          boolean ok = true;
          try {
            EDPQuery edloc = getSession().createQuery();
            String vorId = ag.getAgAuftrag().getId();
            edloc.startQuery("4:4", "", "id=" + abId, false, "vor^id");
            if (edloc.getNextRecord()) {

              if (!edloc.getField(1).trim().equals(vorId)) {
                ok = false;
                progressChanger.incrError(ag.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, ag.getId());
              }
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          if (!ok) {
            continue;
          }

          String gruppe = "";
          if (!ag.getGruppe().equals("")) {
            gruppe = "<GRUPPE=" + ag.getGruppe() + ">";
          }

          boolean neuerBA = false;
          String baId = "";
          boolean druck = false;
          try {
            ed.beginView(ag.getAgAuftrag().getId());
            baId = ed.getFieldVal(1, "ba^id");
            if (!baId.equals("(0,0,0)") && !baId.equals("")) {
              neuerBA = true;
              if (ed.getFieldVal(1, "ba^druck").equals("1")) {
                druck = true;
              }
            }
            ed.endEditCancel();
          }
          catch (Exception ex) {
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
          }

          try {
            actError = "";
            ed.beginEdit(abId);
            EDPEditObject edo = ed.getEditObject("", "id");
            for (int i = 1; i <= edo.getRowCount(); i++) {
              String id = edo.getField(i, "id").getValue();
              if (!id.equals(abId)) {
                continue;
              }

              String oldKonfig = ed.getFieldVal(i, "apskonfiginfo");
              String newKonfig = "";
              //alte Gruppen-Angaben entfernen
              if (oldKonfig.contains("<GRUPPE=")) {
                // end is relative to the tag start, as in updateGruppe; only the first "<GRUPPE="
                // tag is replaced, or it is removed when the group is empty.
                int end = oldKonfig.substring(oldKonfig.indexOf("<GRUPPE=")).indexOf('>');
                newKonfig = oldKonfig.substring(0, oldKonfig.indexOf("<GRUPPE=")) + gruppe + (oldKonfig.
                    substring(oldKonfig.indexOf("<GRUPPE=") + end + 1));
              }
              else {
                newKonfig = oldKonfig + gruppe;
              }

              ed.setFieldVal(i, "apskonfiginfo", newKonfig);
              break;
            }
            ed.endEditSave();
            if (neuerBA && !druck) {
              try {
                ed.beginEdit(baId);
                ed.setFieldVal("druck", "0");
                ed.endEditSave();
              }
              catch (Exception ex2) {
                try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex3) {}
              }
            }
            inserts++;
            progressChanger.incrSuccess();
            if (!actError.equals("")) {
              progressChanger.incrWarning(ag.getId() + " " + actError, true, ag.getId());
            }
          }
          catch (Exception x) {
            progressChanger.incrError(ag.getId() + " " + getLastLogMessageText() + " " + x.getMessage(), true, ag.getId());
            try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
          }
        }
      }
    }
    catch (final Exception e) {
      SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllGruppe ", e);
    }
    finally {
      try {if (ed != null && ed.isActive()) {ed.endEditCancel();} } catch (Exception ex1) {}
    }
    progressChanger.setRunning(false);
    return inserts;
  }


/*****************   save Data to abas ****************************************************************/

    /**
     * Writes all new agreed Starts to AbasEDP for all ag in list
     * @param source the Source to get and save the data
     * @param saveList the objects to write to abas
     * @param progressProvider shows the progress of the saving
     * @return the number of records saved
     */
    private int updateAllStart(String source, DatasourceObject_abas abasObject, List<Object> saveList, DatasourceProgressProvider progressProvider){

        int anz = 0;
        boolean gesetzt = false;
        AbSimAgDaten simAgDatum = null;
        EDPEditor editor = null;

        //progress Bar
        progressProvider.setRunning(true);
        try{
            editor = this.getSession().createEditor();
            for(Object daten:saveList){
                // Once abortSavingObjects is set, the loop stops before the next record; records
                // already saved stay saved.
                if(!this.abortSavingObjects){
                    if(daten instanceof AbSimAgDaten) {
                        simAgDatum = (AbSimAgDaten)daten;
                        String agId = simAgDatum.getId();

                        //if Split save to original
                        if (!simAgDatum.getIdOrig().equals("")){
                            agId = simAgDatum.getIdOrig();
                        }

                        //Entry in abas allready changed?
                        gesetzt = true;
                        try{
                            EDPQuery abQuery_ag = this.getSession().createQuery();
                            String agAu = simAgDatum.getAgAuftrag().getId();
                            // Looks up the operation by id and returns its order (vor^id) in field
                            // 1, so an operation moved to another order is skipped rather than
                            // overwritten.
                            abQuery_ag.startQuery("4:4", "", "id="+agId,false, "vor^id");
                            boolean rowAvailable = abQuery_ag.getNextRecord();
                            if (rowAvailable){
                                if(!abQuery_ag.getField(1).trim().equals(agAu)) {
                                    gesetzt = false;//entry in abas has chanced position
                                    progressProvider.incrError(simAgDatum.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, simAgDatum.getId());
                                }
                            }
                        }catch(Exception e){e.printStackTrace();};

                        // Skipped records count neither as success nor in anz; only the error
                        // reported above is recorded.
                        if (!gesetzt){
                            continue;
                        }

                        String infoS ="";
                        // The AGSTART tag is only written when the configured version setting is
                        // at least 3.21; below that nothing is saved for the record and it is not
                        // counted. A missing or non-numeric setting throws, and the outer catch
                        // then ends the whole loop.
                        if (Float.parseFloat(AppSettings.getSetting(source+"_C_"+source+"MODUL_ABAS_VERSION_ABSIMET"))>=Float.valueOf("3.21")){
                            long start = simAgDatum.getManStart();
                            // For a split, the original record holds one start for all its parts,
                            // so the earliest manually set start among the child splits wins. A
                            // child counts only if its manStart is positive and differs from its
                            // simStart.
                            if (!simAgDatum.getIdOrig().equals("")){
                                //take the earliest manStart of all child Splits
                                List<AbSimAgDaten> childAgsplits = AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDatum.getIdOrig());
                                // Assumes the parent-to-child split map has an entry for
                                // getIdOrig(); a missing entry throws, and the outer catch then
                                // logs this record as an error.
                                Iterator<AbSimAgDaten> it = childAgsplits.iterator();
                                while (it.hasNext()){
                                    AbSimAgDaten simData = it.next();
                                    if ((simData.getManStart()>0) && simData.getManStart()!=simData.getSimStart()&&(simData.getManStart()<start)){
                                        start = simData.getManStart();
                                    }
                                }
                            }

                            if(start>0){
                                // The tag is "<AGSTART=" (9 chars) + 14 date digits + ">" = 24
                                // characters, which is the length the replacement in apskonfiginfo
                                // relies on.
                                infoS = infoS + "<AGSTART="+SimDate.getFormatedDateAsString("yyyyMMddHHmmss", start)+">";
                            }

                            boolean abAuOpen = false;
                            String abAuId = "";
                            boolean abAuPrinted = false;
                            try{
                                // Reads the order's ba^id and ba^druck in view mode before the
                                // edit, because saving the operation may change the order's print
                                // flag. Any failure here just leaves abAuOpen false, so no reset
                                // happens.
                                editor.beginView(simAgDatum.getAgAuftrag().getId());
                                abAuId = editor.getFieldVal(1,"ba^id");
                                // "(0,0,0)" and "" both mean the operation has no order in ba^id,
                                // so the print reset is skipped.
                                if(!abAuId.equals("(0,0,0)") && !abAuId.equals("")){
                                    abAuOpen = true;
                                    String abAuVal = editor.getFieldVal(1,"ba^druck");
                                    if (abAuVal.equals("1")) {
                                        abAuPrinted = true;//druckfreigabe ist abgeschickt
                                    }
                                }
                                editor.endEditCancel();
                            }catch(Exception e){
                                try{
                                    if (editor!= null && editor.isActive()){
                                        editor.endEditCancel();
                                    }}catch(Exception ex){};
                            }

                            //save Start an Position
                            try{
                                // actError is cleared before each save so that only messages
                                // raised while saving this record are reported as a warning.
                                actError="";
                                editor.beginEdit(agId);

                                EDPEditObject absimet = editor.getEditObject("", "id");
                                // Edit rows are 1-based; only the row whose id equals agId is
                                // changed, and the loop stops at the first match.
                                for(int anzSet = 1; anzSet <= absimet.getRowCount(); anzSet++){
                                    if(absimet.getField(anzSet, "id").getValue().equals(agId)){

                                        String oldInfo = editor.getFieldVal(anzSet,"apskonfiginfo");
                                        String afterTagS = "";
                                        // Without an existing tag the new tag is appended, so
                                        // repeated saves never stack more than one AGSTART tag as
                                        // long as the old tag has the fixed 24-character length.
                                        if (oldInfo.contains("<AGSTART=")){
                                            //teile den ab String auf in den vor und den nach tag Teil (der Tag ist 24 Zeichen lang)
                                            afterTagS = oldInfo.substring(0, oldInfo.indexOf("<AGSTART="))+infoS+oldInfo.substring(oldInfo.indexOf("<AGSTART=")+24);
                                        }else{
                                            afterTagS = oldInfo+infoS;
                                        }
                                        editor.setFieldVal(anzSet,"apskonfiginfo",afterTagS);
                                        break;
                                    }
                                }
                                //save Changes to database and leave editing mode
                                editor.endEditSave();  //saved und geht in view Modus

                                //reset drucken of the open order if it is not printed
                                if (abAuOpen && !abAuPrinted){
                                    try{
                                        editor.beginEdit(abAuId);

                                        //reset drucken (Do not print order due)
                                        editor.setFieldVal("druck","0");
                                        //save Changes to database and leave editing mode
                                        editor.endEditSave();  //saved und geht in view Modus
                                    }catch(Exception e){
                                        try{
                                            if (editor!= null && editor.isActive()){
                                                editor.endEditCancel();
                                            }}catch(Exception ex){};
                                    }
                                }

                                //increment saved objects
                                anz++;

                                //progress bar
                                progressProvider.incrSuccess();
                                //progress bar
                                if (!actError.equals("")){
                                    progressProvider.incrWarning(simAgDatum.getId() + " " + actError, true, simAgDatum.getId());
                                }
                            }catch(Exception e){
                                // A failed save is reported with the last log message text, which
                                // other methods set to the "record locked" text before editing.
                                progressProvider.incrError(simAgDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, simAgDatum.getId());
                                try{
                                    if (editor!= null && editor.isActive()){
                                        editor.endEditCancel();
                                    }}catch(Exception ex){};
                            }
                        }
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ",e);
        }finally{
            // The editor is always cancelled on exit so a half-open edit never stays locked.
            // Errors while cancelling are ignored.
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }

        progressProvider.setRunning(false);

        return anz;
    }

    /**
     * Writes the Simulation Note of one record to AbasEDP
     * @param source the Source to get and save the data
     * @param object the AbSimAgDaten or AbSimAuDaten to save
     * @param log whether warnings and errors are logged
     * @return false if saving failed
     */
    private boolean updateSimNotiz(String source, DatasourceObject_abas abasObject, Object object, boolean log){

        boolean ok = true;

        AbSimAgDaten simAgDatum = null;
        AbSimAuDaten simAuDatum = null;

        EDPEditor editor = null;

        try{
            editor = this.getSession().createEditor();
            // Set in advance so that, if beginEdit fails, the error log shows the "record locked"
            // text.
            this.setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            if(object instanceof AbSimAgDaten){
                simAgDatum = (AbSimAgDaten)object;
                String agId = simAgDatum.getId();
                //if Split save to original
                if (!simAgDatum.getIdOrig().equals("")){
                    agId = simAgDatum.getIdOrig();
                }

                boolean abAuOpen = false;
                String abAuId = "";
                boolean abAuPrinted = false;
                try{
                    editor.beginView(simAgDatum.getAgAuftrag().getId());
                    abAuId = editor.getFieldVal(1,"ba^id");
                    if(!abAuId.equals("(0,0,0)") && !abAuId.equals("")){
                        abAuOpen = true;
                        String abAuVal = editor.getFieldVal(1,"ba^druck");
                        if (abAuVal.equals("1")) {
                            abAuPrinted = true;//druckfreigabe ist abgeschickt
                        }
                    }
                    editor.endEditCancel();
                }catch(Exception e){
                    try{
                        if (editor!= null && editor.isActive()){
                            editor.endEditCancel();
                        }}catch(Exception ex){};
                }

                //save Position
                actError="";
                editor.beginEdit(agId);

                EDPEditObject abAgUpdate = editor.getEditObject("", "id");
                // Unlike the start update, every row whose id matches agId is set, not only the
                // first one.
                for(int anzSet = 1; anzSet <= abAgUpdate.getRowCount(); anzSet++){
                    if(abAgUpdate.getField(anzSet, "id").getValue().equals(agId)){
                        editor.setFieldVal(anzSet,"ysimnotiz",simAgDatum.getSimNotiz());
                    }
                }
                //save Changes to database and leave editing mode
                editor.endEditSave();  //saved und geht in view Modus

                //reset drucken of the open order if it is not printed
                if (abAuOpen && !abAuPrinted){
                    try{
                    editor.beginEdit(abAuId);

                    //reset drucken (Do not print order due)
                    editor.setFieldVal("druck","0");
                    //save Changes to database and leave editing mode
                    editor.endEditSave();  //saved und geht in view Modus
                    }catch(Exception e){
                        try{
                            if (editor!= null && editor.isActive()){
                                editor.endEditCancel();
                            }}catch(Exception ex){};
                    }
                }

                if (log && !actError.equals("")){
                    SimLoggingManager.logWarning(actError);
                }
            }else if(object instanceof AbSimAuDaten){
                simAuDatum = (AbSimAuDaten)object;
                //save Position
                actError="";
                editor.beginEdit(simAuDatum.getId());
                // Orders are written to row 1 only; no row matching is done for AbSimAuDaten.
                editor.setFieldVal(1,"ysimnotiz",simAuDatum.getSimNotiz());
                //save Changes to database and leave editing mode
                editor.endEditSave();  //saved und geht in view Modus

                if ( log && !actError.equals("") ){
                    SimLoggingManager.logWarning(actError);
                }
            }
        }catch(Exception e){
            // Only edit or save failures set ok to false; objects that are neither AbSimAgDaten
            // nor AbSimAuDaten return true without saving anything.
            ok = false;              if (log){

                if (simAgDatum!=null){
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateSimNotiz "+ simAgDatum.getId(),e);
                }else if (simAuDatum!=null){
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateSimNotiz "+ simAuDatum.getId(),e);
                }else{
                    // This branch runs only when the exception came before the cast, for example
                    // when the editor could not be created.
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateSimNotiz "+ object.toString(),e);
                }
            };
        }finally{
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }
        return ok;
    }

    /**
     * Writes all new Simulation Notes to AbasEDP for all AG and AU in list
     * @param source the Source to get and save the data
     * @param saveList the objects to write to abas
     * @param progressProvider shows the progress of the saving
     * @return the number of records saved
     */
    private int updateAllSimNotiz(String source, DatasourceObject_abas abasObject, List<Object> saveList, DatasourceProgressProvider progressProvider){

        AbSimAgDaten agDatum = null;
        AbSimAuDaten auDatum = null;

        EDPEditor editor = null;

        //progress Bar
        progressProvider.setRunning(true);
        int anz = 0;

        try{
            editor = this.getSession().createEditor();
            for(Object datum:saveList){
                if(!this.abortSavingObjects){
                    if(datum instanceof AbSimAgDaten){
                        agDatum = (AbSimAgDaten)datum;
                        String agId = agDatum.getId();
                        //if Split save to original
                        if (!agDatum.getIdOrig().equals("")){
                            agId = agDatum.getIdOrig();
                        }
                        boolean abAuOpen = false;
                        String abAuId = "";
                        boolean abAuPrinted = false;
                        try{
                            editor.beginView(agDatum.getAgAuftrag().getId());
                            abAuId = editor.getFieldVal(1,"ba^id");
                            if(!abAuId.equals("(0,0,0)") && !abAuId.equals("")){
                                abAuOpen = true;
                                String abAuVal = editor.getFieldVal(1,"ba^druck");
                                if (abAuVal.equals("1")) {
                                    abAuPrinted = true;//druckfreigabe ist abgeschickt
                                }
                            }
                            editor.endEditCancel();
                        }catch(Exception e){
                            try{
                                if (editor!= null && editor.isActive()){
                                    editor.endEditCancel();
                                }}catch(Exception ex){};
                        }
                        try{

                            actError="";
                            editor.beginEdit(agId);

                            EDPEditObject abAgUpdate = editor.getEditObject("", "id");
                            for(int anzSet = 1; anzSet <= abAgUpdate.getRowCount(); anzSet++){
                                if(abAgUpdate.getField(anzSet, "id").getValue().equals(agId)){
                                    editor.setFieldVal(anzSet,"ysimnotiz",agDatum.getSimNotiz());
                                }
                            }
                            //save Changes to database and leave editing mode
                            editor.endEditSave();  //saved und geht in view Modus

                            //reset drucken of the open order if it is not printed
                            if (abAuOpen && !abAuPrinted){
                                try{
                                    editor.beginEdit(abAuId);

                                    //reset drucken (Do not print order due)
                                    editor.setFieldVal("druck","0");
                                    //save Changes to database and leave editing mode
                                    editor.endEditSave();  //saved und geht in view Modus
                                }catch(Exception e){
                                    try{
                                        if (editor!= null && editor.isActive()){
                                            editor.endEditCancel();
                                        }}catch(Exception ex){};
                                }
                            }
                            //increment saved objects

                            anz++;
                            //progress bar
                            progressProvider.incrSuccess();
                            //progress bar
                            if (!actError.equals("")){
                                progressProvider.incrWarning(agDatum.getId() + " " + actError, true, agDatum.getId());
                            }
                        }catch(Exception e){
                            progressProvider.incrError(agDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(),true, agDatum.getId());
                            try{
                                if (editor!= null && editor.isActive()){
                                    editor.endEditCancel();
                                }}catch(Exception ex){};
                        }
                    }
                    else if(datum instanceof AbSimAuDaten){
                        try{
                            auDatum = (AbSimAuDaten)datum;
                            actError="";
                            editor.beginEdit(auDatum.getId());
                            editor.setFieldVal(1,"ysimnotiz",auDatum.getSimNotiz());
                            editor.endEditSave();  //saved und geht in view Modus
                            //increment saved objects
                            anz++;
                            //progress bar
                            progressProvider.incrSuccess();
                            //progress bar
                            if (!actError.equals("")){
                                progressProvider.incrWarning(auDatum.getId() + " " + actError, true, auDatum.getId());
                            }
                        }catch(Exception e){
                            progressProvider.incrError(auDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, auDatum.getId());
                            try{
                            if (editor!= null && editor.isActive()){
                            editor.endEditCancel();
                            }}catch(Exception ex){};
                        }
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSimNotiz ",e);
        }finally{
            try{
            if (editor!= null && editor.isActive()){
            editor.endEditCancel();
            }}catch(Exception ex){};
        }

        progressProvider.setRunning(false);
        return anz;
    }

    /**
     * Writes the Priority of one order to AbasEDP
     * @param source the Source to get and save the data
     * @param object the AbSimAuDaten to save
     * @param log whether warnings and errors are logged
     * @return false if saving failed
     */
    private boolean updateAuPrio(String source, DatasourceObject_abas abasObject, Object object, boolean log){

        boolean ok = true;

        AbSimAuDaten simAuDatum = null;

        EDPEditor editor = null;

        try{
            editor = this.getSession().createEditor();
            this.setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
            // Any object that is not an AbSimAuDaten is ignored and the method returns true.
            if(object instanceof AbSimAuDaten){
                simAuDatum = (AbSimAuDaten)object;
                //save Position
                actError="";
                editor.beginEdit(simAuDatum.getId());
                // The priority is written as its decimal string form into field fprio of row 1.
                editor.setFieldVal(1,"fprio",String.valueOf(simAuDatum.getPrio()));
                //save Changes to database and leave editing mode
                editor.endEditSave();  //saved und geht in view Modus
                if ( log && !actError.equals("") ){
                    SimLoggingManager.logWarning(actError);
                }
            }
        }catch(Exception e){
            ok = false;              if (log){
                if (simAuDatum!=null){
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateAuPrio "+ simAuDatum.getId(),e);
                }else{
                    SimLoggingManager.logErrors(this.getLastLogMessageText() +"\r\nDatasourceConnector_abas  updateAuPrio "+ object.toString(),e);
                }
            };
        }finally{
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }
        return ok;
    }

    /**
     * Writes all new Priorities to AbasEDP for the orders in list
     * @param source the Source to get and save the data
     * @param saveList the objects to write to abas
     * @param progressProvider shows the progress of the saving
     * @return the number of records saved
     */
    private int updateAllAuPrio(String source, DatasourceObject_abas abasObject, List<Object> saveList, DatasourceProgressProvider progressProvider){

        AbSimAuDaten auDatum = null;

        EDPEditor editor = null;

        //progress Bar
        progressProvider.setRunning(true);
        int anz = 0;

        try{
            editor = this.getSession().createEditor();
            for(Object datum:saveList){
                if(!this.abortSavingObjects){
                    // Entries of other types are skipped silently and not counted.
                    if(datum instanceof AbSimAuDaten){
                        try{
                            auDatum = (AbSimAuDaten)datum;
                            actError="";
                            editor.beginEdit(auDatum.getId());
                            editor.setFieldVal(1,"fprio",String.valueOf(auDatum.getPrio()));
                            editor.endEditSave();  //saved und geht in view Modus
                            //increment saved objects
                            anz++;
                            //progress bar
                            progressProvider.incrSuccess();
                            //progress bar
                            if (!actError.equals("")){
                                progressProvider.incrWarning(auDatum.getId() + " " + actError, true, auDatum.getId());
                            }
                        }catch(Exception e){
                            progressProvider.incrError(auDatum.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, auDatum.getId());
                            try{
                                if (editor!= null && editor.isActive()){
                                    editor.endEditCancel();
                                }}catch(Exception ex){};
                        }
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAuPrio ",e);
        }finally{
            try{
                if (editor!= null && editor.isActive()){
                    editor.endEditCancel();
                }}catch(Exception ex){};
        }

        progressProvider.setRunning(false);
        return anz;
    }
	
	/*
	 * Funktion Name: 			updateSonderzeit
	 * Beschreibung:  			schreibt die Sonderzeiten mit Sonderzeit in abas
	 * Eingabeparameter: 		datasourceObjectName			            
	 * 							datasourceObject				           
	 * 						 	datasourceObjectParent			           //entspricht bei uns dem AbSimRSDaten-Obj
	 * 							isDebug							           //ausführliches Logging
	 * Rückgabewert: 			false, wenn ein Fehler aufgetreten ist
	 */
	private boolean updateSonderzeit(String datasourceObjectName, DatasourceObject_abas datasourceObject, Object datasourceObjectParent, boolean isDebug)
	{
		boolean bRet = true;
		
		AbSimRSDaten AbSimRSDaten = null; 
		Object jSONObjectReturn = null;
		List<AbSimZeitplanZuAbschlag> sonderzeitListe = new ArrayList<AbSimZeitplanZuAbschlag>();
		
		//vorher festlegen für finally
		EDPEditor editor = null;
		try 
		{
			//1. erzeuge einen editor
			editor = this.getSession().createEditor();
			this.setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			
			// Any parent that is not AbSimRSDaten is skipped, and the method still returns true.
			if (datasourceObjectParent instanceof AbSimRSDaten)
			{
				//2. Besorge die Zeitplanzeiten
				//3. wenn vorhanden dann füge Sie hinzu
				AbSimRSDaten = (AbSimRSDaten)datasourceObjectParent;
				
				//Schritt 2:
				AbSimZeitplan abSimZeitplan = (AbSimZeitplan)AbSimZeitplan.getCache().get(AbSimRSDaten.getZpname());
				
				if (abSimZeitplan != null)
				{
					for (AbSimZeitplanZuAbschlag abSimZeitplanZuAbschlag : abSimZeitplan.getKapaZuAbList())
					{
						if (abSimZeitplanZuAbschlag.isViewerDefined())
							sonderzeitListe.add(abSimZeitplanZuAbschlag);
					}
				}
				//Schritt 3:
				if (sonderzeitListe.size() > 0)
				{
					// Sorting by the viewer-defined date makes the appended rows follow that
					// order.
					Collections.sort(sonderzeitListe, new AbSimZeitplanZuAbschlagComparator());
		    		
		    		SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yy");
		    		SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
		    		
		    		//4. besorge den Mgrsatz
		    		EDPQuery edpQuery = this.getSession().createQuery();
		    		// Only the first record found for this mgr id is used. If none is found, id
		    		// stays empty.
		    		edpQuery.startQuery("137:2", "", "mgr=" + AbSimRSDaten.getId(), "id");

		    		String id = "";
		    		
		    		if (edpQuery.getNextRecord())
		    			id = edpQuery.getField(1).trim();

		    		edpQuery.breakQuery();
		    		//5. Editiere DS
		    		this.actError = "";
		    		// actError is cleared here, so the check after saving covers only this record.
		    		editor.beginEdit(id);
		    		int lastRow = editor.getRowCount();
		    		
		    		for (AbSimZeitplanZuAbschlag abSimZeitplanZuAbschlag: sonderzeitListe)
		    		{
		    			//6. füge dem Editor eine Zeile hinzu
		    			boolean bIsInEditor = false;
		    			// Dates are compared to the anf and end fields as plain strings, so this
		    			// pattern must produce exactly the text the editor returns.
		    			String sDateFrom = sdfDate.format(abSimZeitplanZuAbschlag.getStart().getTimestamp());
		    			String sTimeFrom = sdfHour.format(abSimZeitplanZuAbschlag.getStart().getTimestamp());
		    			String sDateTo = sdfDate.format(abSimZeitplanZuAbschlag.getEnde().getTimestamp());
		    			String sTimeTo = sdfHour.format(abSimZeitplanZuAbschlag.getEnde().getTimestamp());
		    			
		    			String sInterval = "0";
		    			// Whole days between end and start, by integer division of the millisecond
		    			// span. A 36-hour span gives 1 and a 50-hour span gives 2. A span under 24
		    			// hours gives 0, which is raised to 1 so the division in the next step
		    			// never divides by zero.
		    			int iDays = (int)((abSimZeitplanZuAbschlag.getEnde().getTimestamp() - abSimZeitplanZuAbschlag.getStart().getTimestamp()) / (1000 * 60 * 60 * 24));
		    			if (iDays == 0)
		    				iDays ++;
		    			
		    			// Hours per day, cut (not rounded) to two decimals. For example, 8 hours
		    			// on one day gives "8.0", 50 hours over 2 days gives "25.0", and 7 h 20
		    			// min gives 7.333…, cut to "7.33".
		    			String sScheduleDay = String.valueOf(((float)((int) (100.0 * (abSimZeitplanZuAbschlag.getEnde().getTimestamp() - abSimZeitplanZuAbschlag.getStart().getTimestamp()) / (1000.0 * 60 * 60 * iDays)) / 100.0)));
		    			String sActive = "1";
		    			String sDeactive = "0";
		    			
		    			if (abSimZeitplanZuAbschlag.isBreakTime())
		    			{
		    				sActive = "0";
		    				sDeactive = "1";
		    				// A break row is written inactive (yaktiv 0, ydeaktiv 1), and its
		    				// hours per day get a leading minus.
		    				sScheduleDay = "-" + sScheduleDay;
		    			}
		    			
		    			String sContinuous = "1";
		    			String sDescription = abSimZeitplanZuAbschlag.getPtext();
		    			
		    			//erst mal prüfen ob es ihn schon gibt
		    			for (int i = 1; i <= lastRow; i++)
		    			{
		    				// A row counts as already present only when the start and end dates
		    				// match as text and the start and end times match as minutes since
		    				// midnight. The row's per value must also equal the interval, and its
		    				// yaktiv flag must fit the break state. Times are compared as numbers,
		    				// so stored values with spaces or without a leading zero still match.
		    				// A stored time without a colon throws, which ends the edit.
		    				if (editor.getFieldVal(i, "anf").equals(sDateFrom))
		    					if ((Integer.parseInt(editor.getFieldVal(i, "yzvon").trim().split(":")[0]) * 60) + Integer.parseInt(editor.getFieldVal(i, "yzvon").trim().split(":")[1]) == (Integer.parseInt(sTimeFrom.split(":")[0]) * 60) + Integer.parseInt(sTimeFrom.split(":")[1]))
		    						if (editor.getFieldVal(i, "end").equals(sDateTo))
		    							if ((Integer.parseInt(editor.getFieldVal(i, "yzbis").trim().split(":")[0]) * 60) + Integer.parseInt(editor.getFieldVal(i, "yzbis").trim().split(":")[1]) == (Integer.parseInt(sTimeTo.split(":")[0]) * 60) + Integer.parseInt(sTimeTo.split(":")[1]))
		    								if (editor.getFieldVal(i, "per").trim().equals(sInterval))
		    									if (editor.getFieldVal(i, "yaktiv").equals(sActive) || (editor.getFieldVal(i, "yaktiv").equals("1") && !abSimZeitplanZuAbschlag.isBreakTime()) || (editor.getFieldVal(i, "yaktiv").equals("0") && abSimZeitplanZuAbschlag.isBreakTime()))
		    										bIsInEditor = true;
		    			}
		    			
		    			if (!bIsInEditor)
		    			{
			    			// The new row is inserted right after the current last row, so new
			    			// rows are appended in the sorted order.
			    			lastRow ++;
			    			editor.insertRow(lastRow);
							editor.setFieldVal(lastRow, "anf", sDateFrom);
							editor.setFieldVal(lastRow, "yzvon", sTimeFrom);
							editor.setFieldVal(lastRow, "end", sDateTo);
							editor.setFieldVal(lastRow, "yzbis", sTimeTo);
							editor.setFieldVal(lastRow, "per", sInterval);
							editor.setFieldVal(lastRow, "abzu", sScheduleDay);
							editor.setFieldVal(lastRow, "yaktiv", sActive);
							editor.setFieldVal(lastRow, "ydeaktiv", sDeactive);
							editor.setFieldVal(lastRow, "ftag", sContinuous);
						
							editor.setFieldVal(lastRow, "ptext", sDescription);
		    			}
		    		}
		    		
					editor.endEditSave();
					
					if (isDebug && !this.actError.equals(""))
						SimLoggingManager.logWarning(this.actError);
				}				
			}
		}
		catch (Exception e)
		{
			// Any failure, including in the query or while parsing row times, makes the result
			// false. The error is only logged in debug mode.
			bRet = false;
			if (isDebug)
			{
				if (AbSimRSDaten != null)
    				SimLoggingManager.logErrors(this.getLastLogMessageText() + "\r\nDatasourceConnector_abas  updateSonderzeit " + AbSimRSDaten.getId() , e);
    			else
    				SimLoggingManager.logErrors(this.getLastLogMessageText() + "\r\nDatasourceConnector_abas  updateSonderzeit " + datasourceObjectParent.toString(), e);
			
			}
		}
		finally
		{
			try
			{
				// After a successful endEditSave the editor is no longer active. On the error path
				// the open edit is cancelled here, so nothing half-written is saved.
				if (editor != null)
					if (editor.isActive())
						editor.endEditCancel();
				
			}
			catch (Exception e) {}
		}
		
		return bRet;
	}
	
	/*
	 * Funktion Name: 			updateAllSonderzeit
	 * Beschreibung:  			schreibt alle Sonderzeiten mit Sonderzeit in abas
	 * Eingabeparameter: 		datasourceObjectName			            
	 * 							datasourceObject				           
	 * 						 	datasourceObjectParents			           //hier die Liste der Objekte
	 * 							progressProvider
	 * Rückgabewert: 			Anzahl der erfolgreich gespeicherten Objekte
	 */
	private int updateAllSonderzeit(String datasourceObjectName, DatasourceObject_abas datasourceObject, List<Object> datasourceObjectParents, DatasourceProgressProvider progressProvider)
	{
		int iRet = 0;
		
		AbSimRSDaten AbSimRSDaten = null; 
		Object jSONObjectReturn = null;
		List<AbSimZeitplanZuAbschlag> sonderzeitListe = null;
		// Set before any work and reset only after the loop, even when the outer catch runs.
		progressProvider.setRunning(true);

		//1. erzeuge einen editor
		EDPEditor editor = null;
		try 
		{
			editor = this.getSession().createEditor();
			
			//Hole von jedem Objekt die Daten
			Iterator<Object> iterator = datasourceObjectParents.iterator();
			while (iterator.hasNext())
			{
				Object datasourceObjectParent = iterator.next();
				
				// The abort flag is checked before each record, so a record already being edited
				// is finished first.
				if (this.abortSavingObjects)
					break;
				
				// A fresh list per parent keeps entries from the previous record out of this one.
				sonderzeitListe = new ArrayList<AbSimZeitplanZuAbschlag>();
				
				if (datasourceObjectParent instanceof AbSimRSDaten)
				{	
					//2. Besorge die Zeitplanzeiten
					//3. wenn vorhanden dann füge Sie hinzu
					AbSimRSDaten = (AbSimRSDaten)datasourceObjectParent;
					
					//Schritt 2:
					AbSimZeitplan abSimZeitplan = (AbSimZeitplan)AbSimZeitplan.getCache().get(AbSimRSDaten.getZpname());
					
					if (abSimZeitplan != null)
					{
						for (AbSimZeitplanZuAbschlag abSimZeitplanZuAbschlag : abSimZeitplan.getKapaZuAbList())
						{
							if (abSimZeitplanZuAbschlag.isViewerDefined())
								sonderzeitListe.add(abSimZeitplanZuAbschlag);
						}
					}
					//Schritt 3:
					if (sonderzeitListe.size() > 0)
					{
						Collections.sort(sonderzeitListe, new AbSimZeitplanZuAbschlagComparator());
			    		
			    		SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yy");
			    		SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
			    		
			    		//4. besorge den Mgrsatz
			    		try
			    		{
				    		EDPQuery edpQuery = this.getSession().createQuery();
				    		edpQuery.startQuery("137:2", "", "mgr=" + AbSimRSDaten.getId(), "id");

				    		String id = "";
				    		
				    		if (edpQuery.getNextRecord())
				    			id = edpQuery.getField(1).trim();

				    		edpQuery.breakQuery();
				    		//5. Editiere DS
				    		this.actError = "";
				    		editor.beginEdit(id);
				    		int lastRow = editor.getRowCount();
				    		
				    		for (AbSimZeitplanZuAbschlag abSimZeitplanZuAbschlag: sonderzeitListe)
				    		{
				    			//6. füge dem Editor eine Zeile hinzu
				    			boolean bIsInEditor = false;
				    			String sDateFrom = sdfDate.format(abSimZeitplanZuAbschlag.getStart().getTimestamp());
				    			String sTimeFrom = sdfHour.format(abSimZeitplanZuAbschlag.getStart().getTimestamp());
				    			String sDateTo = sdfDate.format(abSimZeitplanZuAbschlag.getEnde().getTimestamp());
				    			String sTimeTo = sdfHour.format(abSimZeitplanZuAbschlag.getEnde().getTimestamp());
				    			
				    			String sInterval = "0";
				    			int iDays = (int)((abSimZeitplanZuAbschlag.getEnde().getTimestamp() - abSimZeitplanZuAbschlag.getStart().getTimestamp()) / (1000 * 60 * 60 * 24));
				    			if (iDays == 0)
				    				iDays ++;
				    			
				    			String sScheduleDay = String.valueOf(((float)((int) (100.0 * (abSimZeitplanZuAbschlag.getEnde().getTimestamp() - abSimZeitplanZuAbschlag.getStart().getTimestamp()) / (1000.0 * 60 * 60 * iDays)) / 100.0)));
				    			String sActive = "1";
				    			String sDeactive = "0";
				    			
				    			if (abSimZeitplanZuAbschlag.isBreakTime())
				    			{
				    				sActive = "0";
				    				sDeactive = "1";
				    				sScheduleDay = "-" + sScheduleDay;
				    			}
				    			
				    			String sContinuous = "1";
				    			String sDescription = abSimZeitplanZuAbschlag.getPtext();
				    			
				    			//erst mal prüfen ob es ihn schon gibt
				    			for (int i = 1; i <= lastRow; i++)
				    			{
				    				if (editor.getFieldVal(i, "anf").equals(sDateFrom))
				    					if ((Integer.parseInt(editor.getFieldVal(i, "yzvon").trim().split(":")[0]) * 60) + Integer.parseInt(editor.getFieldVal(i, "yzvon").trim().split(":")[1]) == (Integer.parseInt(sTimeFrom.split(":")[0]) * 60) + Integer.parseInt(sTimeFrom.split(":")[1]))
				    						if (editor.getFieldVal(i, "end").equals(sDateTo))
				    							if ((Integer.parseInt(editor.getFieldVal(i, "yzbis").trim().split(":")[0]) * 60) + Integer.parseInt(editor.getFieldVal(i, "yzbis").trim().split(":")[1]) == (Integer.parseInt(sTimeTo.split(":")[0]) * 60) + Integer.parseInt(sTimeTo.split(":")[1]))
				    								if (editor.getFieldVal(i, "per").trim().equals(sInterval))
				    									if (editor.getFieldVal(i, "yaktiv").equals(sActive) || (editor.getFieldVal(i, "yaktiv").equals("1") && !abSimZeitplanZuAbschlag.isBreakTime()) || (editor.getFieldVal(i, "yaktiv").equals("0") && abSimZeitplanZuAbschlag.isBreakTime()))
				    										bIsInEditor = true;
				    			}
				    			
				    			if (!bIsInEditor)
				    			{
					    			lastRow ++;
					    			editor.insertRow(lastRow);
									editor.setFieldVal(lastRow, "anf", sDateFrom);
									editor.setFieldVal(lastRow, "yzvon", sTimeFrom);
									editor.setFieldVal(lastRow, "end", sDateTo);
									editor.setFieldVal(lastRow, "yzbis", sTimeTo);
									editor.setFieldVal(lastRow, "per", sInterval);
									editor.setFieldVal(lastRow, "abzu", sScheduleDay);
									editor.setFieldVal(lastRow, "yaktiv", sActive);
									editor.setFieldVal(lastRow, "ydeaktiv", sDeactive);
									editor.setFieldVal(lastRow, "ftag", sContinuous);
								
									editor.setFieldVal(lastRow, "ptext", sDescription);
				    			}
				    		}
				    		
				    		editor.endEditSave();
				    		
							// Counted only after endEditSave has returned. Records skipped because
							// they had no entries are not counted.
							iRet ++;
							progressProvider.incrSuccess();
							
							if (!this.actError.equals(""))
								progressProvider.incrWarning(AbSimRSDaten.getId() + " " + this.actError, true, AbSimRSDaten.getId());
						}			
			    		catch (Exception e)
			    		{
			    			// Failures are reported per record with its id. The edit is then
			    			// cancelled so the shared editor can start the next record.
			    			progressProvider.incrError(AbSimRSDaten.getId() + " " + this.getLastLogMessageText() + " " + e.getMessage(), true, AbSimRSDaten.getId());
			    			
			    			try
							{
								if (editor != null)
									if (editor.isActive())
										editor.endEditCancel();
								
							}
							catch (Exception x) {}
							
			    		}	
					}				
				}
			}
		}
		catch (Exception e)
		{
			// Only failures outside the per-record block reach here, such as creating the editor.
			// They end the whole loop.
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSonderzeit ", e);
		}
		finally
		{
			try
			{
				if (editor != null)
					if (editor.isActive())
						editor.endEditCancel();
				
			}
			catch (Exception e) {}
		}
		progressProvider.setRunning(false);
		
		return iRet;
	}
	
	/**
	 * Schreibt die simulierten Termine einer Vorkomponente bzw. eines Produktionsplans über EDP zurück, liefert false bei Fehlern
	 */
        private boolean updateLterm(String connectionId, DatasourceObject_abas dataSource, Object obj, boolean criticalUpdate, String pId) {
		
		boolean updateOK = true;
		EDPEditor editor = null;
		AbSimKdAuPosDaten vkPosDaten = null;
		AbSimAuDaten auDaten = null;
		
		try {
                        // A new editor is created on every call. The finally block cancels any
                        // edit still active on it, so no record stays locked after an early return
                        // or an exception.
                        editor = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			
			//Write back Vorkomponenten
			//Write back Produktionsplan
			//Fuer Vorkomponente
			if (obj instanceof AbSimKdAuPosDaten) {
				//pruefen, ob Feld verwendet wird
				if (!AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") || !AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
					vkPosDaten = (AbSimKdAuPosDaten)obj;
					long simEndTermin = vkPosDaten.getSimendtermin();

					// A simulated end of 0 means there is no result for this position, so the
					// record is not opened and nothing is written.
					if (simEndTermin > 0) {
						actError = "";
						editor.beginEdit(vkPosDaten.getKdAu().getId());
						EDPEditObject editObj = editor.getEditObject("", "id");

						// Rows are 1-based. The loop stops at the first row whose id matches the
						// position, and only that row is written.
						for (int i = 1; i <= editObj.getRowCount(); i++) {
							EDPEditField editField = editObj.getField(i, "id");

							if (vkPosDaten.getId().equals(editField.getValue())) {

								String fieldNameEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();
								if (!fieldNameEnde.equals("")) {
									String[] fieldNamesEnde = new String[]{fieldNameEnde};
									// Separators are tried in a fixed order: comma, then
									// semicolon, then space. Only one of them is used. For
									// example, "a, b;c" splits at the comma into "a" and " b;c",
									// so the second name keeps its ";" even after trimming.
									if (fieldNameEnde.contains(",")) {
										fieldNamesEnde = fieldNameEnde.split(",");
									}else if (fieldNameEnde.contains(";")) {
										fieldNamesEnde = fieldNameEnde.split(";");
									}else if (fieldNameEnde.contains(" ")) {
										fieldNamesEnde = fieldNameEnde.split(" ");
									}

									for (String fieldNameEnde2 : fieldNamesEnde) {
										// Dates are written in the pattern yyyyMMddHHmmss, that
										// is, year down to seconds with no separators.
										editor.setFieldVal(i, fieldNameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", simEndTermin));
										
										// The field name is compared before trimming. A name that
										// follows a separator and a space, such as " apssimterm",
										// does not update the cached value.
										if (fieldNameEnde2.equals("apssimterm")) {
											vkPosDaten.setApssimterm(simEndTermin);
											
											long millisFPDTI = System.currentTimeMillis();
											
											vkPosDaten.setApssimtermLastmodified(millisFPDTI);
											
											// Only the PROFESSIONAL licence also stores the
											// modification time in the field. A failure there is
											// ignored, so it cannot block the save.
											if (licType.equals("PROFESSIONAL")) {
												try {
													//set endterm simu fpdt
													editor.setFieldVal(i, "yfpdtsiapsterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", millisFPDTI));
												}catch (Exception e) {
												}
											}
										}
									}
								}
								
								String fieldNameEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim();
								if (!fieldNameEndeErst.equals("")) {
									String[] fieldNamesEndeErst = new String[]{fieldNameEndeErst};
									if (fieldNameEndeErst.contains(",")) {
										fieldNamesEndeErst = fieldNameEndeErst.split(",");
									}else if (fieldNameEndeErst.contains(";")) {
										fieldNamesEndeErst = fieldNameEndeErst.split(";");
									}else if (fieldNameEndeErst.contains(" ")) {
										fieldNamesEndeErst = fieldNameEndeErst.split(" ");
									}

									for (String fieldNameEnde2 : fieldNamesEndeErst) {
										String val = editor.getFieldVal(i, fieldNameEnde2.trim());
										
										// The ERST fields are only filled when they are empty.
										// This keeps the first simulated date once it has been
										// written.
										if (val.trim().equals("")) {
											editor.setFieldVal(i, fieldNameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", simEndTermin));
											
											if (fieldNameEnde2.equals("ysimeterm")) {
												vkPosDaten.setYsimeterm(simEndTermin);
												
												long millisFPDTI = System.currentTimeMillis();
												
												vkPosDaten.setYsimetermLastmodified(millisFPDTI);
												
												if (licType.equals("PROFESSIONAL")) {
													try {
														//set endterm simu fpdt
														editor.setFieldVal(i, "yfpdtsiysimeterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", millisFPDTI));
													}catch (Exception e) {
													}
												
												}
											}
										}
									}
								}
								
								String writeBackApsTerm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK");
								// The setting must be exactly "1", without trimming, before
								// apstermok is set.
								if (writeBackApsTerm.equals("1")) {
									editor.setFieldVal(i, "apstermok", "1");
									vkPosDaten.setApstermok(true);
								}

								// This is marked as written before the save. If the save fails
								// later, the flag stays true while the method returns false.
								vkPosDaten.setLtermWritten(true);
								break;
							}
						}
								
						try {
							// A lost connection or a failed save recreates the session for later
							// calls. This call then returns false.
							editor.endEditSave();
							
							if (criticalUpdate && !actError.equals("")) {
								SimLoggingManager.logWarning(actError);
							}
						}
						catch ( ConnectionLostException | CantSaveException e) { 
							createSession(false);
							
							updateOK = false;
							
							if (criticalUpdate && vkPosDaten != null) {
								String logText = getLastLogMessageText() + "\r\n" +
										  "DatasourceConnector_abas  updateLterm " + vkPosDaten.getId();
								SimLoggingManager.logErrors(logText, e);
							}
						} 
					}
				}
			}
			
			//Fuer Produktionsplan
			if (obj instanceof AbSimAuDaten) {
				auDaten = (AbSimAuDaten)obj;

                                // Whether a production plan of this type is written back at all
                                // depends on the datapool configuration for that type.
                                boolean writeData = SimDatapool.hasDataToWriteDsoLTERM(auDaten.getTyp());
                                
				if (writeData) {
                                    boolean singleAg = false;

                                    // An FV or BA with exactly one work step whose id equals the
                                    // order id counts as a single-step order. In that case nothing
                                    // is written and the result stays true.
                                    if (auDaten.getAgMap().size() == 1) {
                                        if (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) {
                                            if (((AbSimAgDaten)auDaten.getAgMap().get(auDaten.getSortedAgs().get(0))).getId().equals(auDaten.getId())) {
                                                singleAg = true;
                                            }
                                        }
                                    }

                                    if (!singleAg) {
                                        boolean subOrder = false;
                                        // A sub-order is any type other than FV and BA that
                                        // carries a BA number. It is edited as a row inside that
                                        // BA rather than as its own record.
                                        if (!auDaten.getTyp().equals("FV") && !auDaten.getTyp().equals("BA") && !auDaten.getNrBA().equals("")) {
                                            subOrder = true;
                                        }

                                        boolean writeFixTerm = false;
                                        boolean writeFlagFix = false;
                                        boolean writeFlagApsGeplant = false;
                                        
                                        boolean baDruck = false;
                                        
                                        boolean writeGesamtBedarf = false;
                                        boolean notSetCurrentDate = false;
                                        
                                        // The setting keys get a type-specific ending, so each
                                        // order type has its own switches. The fix, APS-planned
                                        // and print flags use the LTERM ending, while the total
                                        // demand and date field settings use the PRODPLAN ending.
                                        if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            writeFixTerm = true;
                                        }
                                        // The fix flag is never requested for BA orders, and print
                                        // reset is only considered for BA orders.
                                        if (!auDaten.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            writeFlagFix = true;
                                        }
                                        if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            writeFlagApsGeplant = true;
                                        }
                                        if (auDaten.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoLTERM(auDaten.getTyp())).equals("1")) {
                                            baDruck = true;
                                        }
                                        
                                        if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).equals("1")) {
                                            writeGesamtBedarf = true;
                                        }
                                        
                                        String oldId = "";
                                        
                                        boolean baExists = false;
                                        try {
                                            //BA lesen ob Druck aktiv ist
                                            editor.beginView(auDaten.getId());
                                            oldId = editor.getFieldVal(1, "ba^id");
	
                                            // Both "(0,0,0)" and an empty value are treated as no
                                            // linked BA. In that case the print flag is never
                                            // reset.
                                            if (!oldId.equals("(0,0,0)") && !oldId.equals("")) {
                                                baExists = true;
                                                // baDruck can only be switched on here, never off. A
                                                // BA already set to print is therefore left
                                                // untouched by the reset at the end.
                                                if (editor.getFieldVal(1, "ba^druck").equals("1")) {
                                                    //auf true setzen, nicht reseten
                                                    baDruck = true;
                                                }
                                            }
                                            // The view must be closed before beginEdit on the same
                                            // editor. If reading fails, the catch block closes it
                                            // instead and processing continues with baExists
                                            // false.
                                            editor.endEditCancel();
                                        }
                                        catch (Exception e) {
                                            try {
                                                if (editor != null && editor.isActive()) {
                                                    editor.endEditCancel();
                                                }
                                            }catch (Exception e2) {
                                            }
                                        }
                                        
                                        actError = "";
                                        
                                        //Flags am Hauptauftrag/FV setzen, nicht bei subOrder
                                        if (!subOrder && (writeFlagFix || ((writeFixTerm || writeFlagApsGeplant) && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA"))))) {
                                            editor.beginEdit(auDaten.getId());

                                            if (writeFixTerm && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA"))) {
                                                editor.setFieldVal(1, "fixterm", "1");
                                                auDaten.setTermfix(true);
                                            }
                                            if (writeFlagApsGeplant && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA"))) {
                                                editor.setFieldVal(1, "apsgeplant", "1");
                                                auDaten.setApsgeplant(true);                                            
                                            }

                                            String origFixVal = editor.getFieldVal(1, "fix");
                                            
                                            if (writeFlagFix) {
                                                // The four spellings of "not fixed" are the only
                                                // values that get replaced by "1". Any other
                                                // existing value is kept.
                                                if (origFixVal.equals("nein") || origFixVal.equals("no") || origFixVal.equals("0") || origFixVal.equals("false")) {
                                                    editor.setFieldVal(1, "fix", "1");
                                                }
                                            }

                                            editor.endEditSave();
                                        }
                                        
                                        Map <String, AbSimAgDaten> firstAgMap = new HashMap<String, AbSimAgDaten> ();
                                        
                                        String firstAgId = "";
                                        
                                        //ersten WorkplaceAg des Auftrages identifizieren
                                        for (int i : auDaten.getAgMap().keySet()) {
                                            AbSimAgDaten agDaten = (AbSimAgDaten)auDaten.getAgMap().get(i);
                                            
                                            if (agDaten.getRessList().size() > 0) {
                                                String origId = agDaten.getIdOrig();
                                                if (origId.equals("")) {
                                                    origId = agDaten.getId();
                                                }
                                                
                                                if (!firstAgMap.containsKey(origId)) {
                                                    firstAgMap.put(origId, agDaten);
                                                }
                                                
                                                if (firstAgId.equals("")) {
                                                    firstAgId = origId;
                                                }
                                            }
                                        }
                                        
                                        long minAgStart = 0;
                                        long lastAgEnde = 0;
                                        
                                        //Gesamt-Start und -Ende anhand der Ags ermitteln
                                        boolean isWorkplaceAG = false;
                                        boolean hasInternAg = false;
                                        for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                                            if (agDaten.getRessList().size() > 0) {
                                                //auf Workplace-Ebene startDatum ermitteln
                                                if (minAgStart == 0 || agDaten.getGesamtStart() < minAgStart) {
                                                    minAgStart = agDaten.getGesamtStart();
                                                }
                                                
                                                if (agDaten.getGesamtEnde() > lastAgEnde) {
                                                    lastAgEnde = agDaten.getGesamtEnde();
                                                }
                                                
                                                // A step whose open quantity is below its total
                                                // quantity has already reported progress. In that
                                                // case an existing start date on the order is not
                                                // overwritten.
                                                if (agDaten.getOffeneMenge() < agDaten.getGesamtMenge()) {
                                                    isWorkplaceAG = true;
                                                }
                                            }
                                            else {
                                                hasInternAg = true;
                                            }
                                        }
                                        
                                        // A single step without resources clears both start and
                                        // end. The order start and end fields are then skipped
                                        // entirely, because they require values greater than 0.
                                        if (hasInternAg) {
                                            minAgStart = 0;
                                            lastAgEnde = 0;
                                        }
                                        
                                        int viewKnotenZ = -1;

                                        // A sub-order is located by its row in the BA. If no row
                                        // matches, viewKnotenZ stays -1 and the method returns
                                        // false.
                                        if (subOrder) {
                                            editor.beginEdit(auDaten.getIdBA());
                                            EDPEditObject editObjBA = editor.getEditObject("", "id");

                                            for (int i = 1; i <= editObjBA.getRowCount(); i++) {
                                                EDPEditField editField = editObjBA.getField(i, "id");
                                                if (editField.getValue().equals(auDaten.getId())) {
                                                    viewKnotenZ = i;
                                                    break;
                                                }
                                            }
                                        }
                                        else {
                                            editor.beginEdit(auDaten.getId());
                                            viewKnotenZ = 1;
                                        }
					
                                        if (viewKnotenZ != -1) {
                                            // The fix value is read before any write. It is used
                                            // later to decide whether fix is explicitly written
                                            // back as "0".
                                            String isFix = editor.getFieldVal(viewKnotenZ, "fix");

                                            //Simulierte Werte rausschreiben - Voraussetzung ist, dass ein Ende vorhanden ist
                                            String fieldNameEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                            if (!fieldNameEnde.equals("") && lastAgEnde > 0) {
                                                String[] fieldNamesEnde = new String[]{fieldNameEnde};
                                                
                                                if (fieldNameEnde.contains(",")) {
                                                    fieldNamesEnde = fieldNameEnde.split(",");
                                                }
                                                else if (fieldNameEnde.contains(";")) {
                                                    fieldNamesEnde = fieldNameEnde.split(";");
                                                }
                                                else if (fieldNameEnde.contains(" ")) {
                                                    fieldNamesEnde = fieldNameEnde.split(" ");
                                                }

                                                for (String fieldnameEnde2 : fieldNamesEnde) {
                                                    //Flag prüfen, ob vor wie nach Bedarfsplanung gesetzt werden soll
                                                    if (writeGesamtBedarf) {
                                                        String vDate = editor.getFieldVal(viewKnotenZ, fieldnameEnde2.trim());
                                                        if (!vDate.equals("")) {
                                                            long fieldEndDateMillis = SimDate.getTimestamp(vDate);
                                                            if (lastAgEnde > fieldEndDateMillis) {
                                                                notSetCurrentDate = true;
                                                            }
                                                        }
                                                    }

                                                    editor.setFieldVal(viewKnotenZ, fieldnameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastAgEnde));
                                                }
                                            }

                                            String fieldNameEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                            if (!fieldNameEndeErst.equals("") && lastAgEnde > 0) {
                                                String[] fieldNamesEndeErst = new String[]{fieldNameEndeErst};
                                                if (fieldNameEndeErst.contains(",")) {
                                                    fieldNamesEndeErst = fieldNameEndeErst.split(",");
                                                }
                                                else if (fieldNameEndeErst.contains(";")) {
                                                    fieldNamesEndeErst = fieldNameEndeErst.split(";");
                                                }
                                                else if (fieldNameEndeErst.contains(" ")) {
                                                    fieldNamesEndeErst = fieldNameEndeErst.split(" ");
                                                }
					
                                                for (String fieldnameEnde2 : fieldNamesEndeErst) {
                                                    String val = editor.getFieldVal(viewKnotenZ, fieldnameEnde2.trim());
						
                                                    if (val.trim().equals("")) {
                                                        editor.setFieldVal(viewKnotenZ, fieldnameEnde2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastAgEnde));
                                                    }
                                                }
                                            }

                                            if (minAgStart > 0) {
                                                String fieldNameStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                if (!fieldNameStart.equals("")) {
                                                    String[] fieldNamesStart = new String[]{fieldNameStart};
                                                    if (fieldNameStart.contains(",")) {
                                                        fieldNamesStart = fieldNameStart.split(",");
                                                    }
                                                    else if (fieldNameStart.contains(";")) {
                                                        fieldNamesStart = fieldNameStart.split(";");
                                                    }
                                                    else if (fieldNameStart.contains(" ")) {
                                                        fieldNamesStart = fieldNameStart.split(" ");
                                                    }
					
                                                    for (String fieldnameStart2 : fieldNamesStart) {
                                                        //Startterm darf nur am Hauptauftrag gesetzt werden
                                                        if ((!subOrder && !isWorkplaceAG) || editor.getFieldVal(viewKnotenZ, fieldnameStart2.trim()).trim().equals("")) {
                                                            editor.setFieldVal(viewKnotenZ, fieldnameStart2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", minAgStart));
                                                        }
                                                    }
                                                }
                                            }

                                            // The hint code is only set when the field is empty or
                                            // "(0)", so an existing hint is never replaced.
                                            if (notSetCurrentDate) {
                                                String nichtRealisiert = editor.getFieldVal(viewKnotenZ, "bshinw");

                                                if (nichtRealisiert.equals("") || nichtRealisiert.equals("(0)")) {
                                                    editor.setFieldVal(viewKnotenZ, "bshinw", "(71)");    //FV nicht realisiert wg. Bedarfsplanung + Bedarfsermittlung
                                                }
                                            }

                                            // The order edit is saved before the first work step
                                            // is opened, because that step is edited in a separate
                                            // editor.
                                            editor.endEditSave();

                                            // The first work step is written separately, only for
                                            // FV and BA orders, and only when that step is not the
                                            // order record itself.
                                            if (!firstAgId.equals("") && (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) && !firstAgId.equals(auDaten.getId())) {
                                                //erstes Ag bearbeiten
                                                editor = getSession().createEditor();
                                                
                                                editor.beginEdit(firstAgId);
                                                EDPEditObject editObjAg = editor.getEditObject("", "id");
                                            
                                                for (int i = 1; i <= editObjAg.getRowCount(); i++) {
                                                    EDPEditField editField2 = editObjAg.getField(i, "id");
                                                    
                                                    // Rows are matched against the original ids in
                                                    // firstAgMap. Steps flagged doNotWriteback are
                                                    // skipped, including their ERST and start fields.
                                                    if (firstAgMap.containsKey(editField2.getValue()) && !firstAgMap.get(editField2.getValue()).isDoNotWriteback()) {
                                                        fieldNameEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                        if (!fieldNameEnde.equals("")) {
                                                            String[] fieldNamesEnde = new String[]{fieldNameEnde};

                                                            if (fieldNameEnde.contains(",")) {
                                                                fieldNamesEnde = fieldNameEnde.split(",");
                                                            }
                                                            else if (fieldNameEnde.contains(";")) {
                                                                fieldNamesEnde = fieldNameEnde.split(";");
                                                            }
                                                            else if (fieldNameEnde.contains(" ")) {
                                                                fieldNamesEnde = fieldNameEnde.split(" ");
                                                            }
                                                            
                                                            String endeTermin = "";
                                                            
                                                            if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                if (firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL() > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL());
                                                                }
                                                            }
                                                            else {
                                                                long agEnde = firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL();
                                                                
                                                                //groesstes gesamtEndeOhneTL der Split-Ags holen
                                                                for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                    if (splittedAG.getGesamtEndeOhneTL() > agEnde) {
                                                                        agEnde = splittedAG.getGesamtEndeOhneTL();
                                                                    }
                                                                }
                                                            
                                                                if (agEnde > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agEnde);
                                                                }
                                                            }

                                                            if (!endeTermin.equals("")) {
                                                                for (String feldNameAgEnde : fieldNamesEnde) {
                                                                    editor.setFieldVal(i, feldNameAgEnde.trim(), endeTermin);
                                                                }
                                                                
                                                                //schreibt zusaetzlich Material-Informationen aus Ressource
                                                                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).equals("1")) {
                                                                    long agStart = 0;
                                                                    
                                                                    if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                        if (firstAgMap.get(editField2.getValue()).getGesamtStart() > 0) {
                                                                            agStart = firstAgMap.get(editField2.getValue()).getGesamtStart();
                                                                        }
                                                                    }
                                                                    else {
                                                                        long earliestAgStart = firstAgMap.get(editField2.getValue()).getGesamtStart();
                                                            
                                                                        for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                            if (splittedAG.getGesamtStart() < earliestAgStart) {
                                                                                earliestAgStart = splittedAG.getGesamtStart();
                                                                            }
                                                                        }
                                                            
                                                                        if (earliestAgStart > 0) {
                                                                            agStart = earliestAgStart;
                                                                        }
                                                                    }
                                                                    
                                                                    if (agStart > 0) {
                                                                        writeMaterialdates(editor, i, fieldNamesEnde, agStart, pId); 
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        
                                                        //Ende erstmals setzen
                                                        fieldNameEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                        if (!fieldNameEndeErst.equals("")) {
                                                            String[] fieldNamesEndeErst = new String[]{fieldNameEndeErst};
                                                            if (fieldNameEndeErst.contains(",")) {
                                                                fieldNamesEndeErst = fieldNameEndeErst.split(",");
                                                            }
                                                            else if (fieldNameEndeErst.contains(";")) {
                                                                fieldNamesEndeErst = fieldNameEndeErst.split(";");
                                                            }
                                                            else if (fieldNameEndeErst.contains(" ")) {
                                                                fieldNamesEndeErst = fieldNameEndeErst.split(" ");
                                                            }

                                                            String endeTermin = "";
                                                            
                                                            if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                if (firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL() > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL());
                                                                }
                                                            }
                                                            else {
                                                                long agEnde = firstAgMap.get(editField2.getValue()).getGesamtEndeOhneTL();
                                                                
                                                                //groesstes gesamtEndeOhneTL der Split-Ags holen
                                                                for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                    if (splittedAG.getGesamtEndeOhneTL() > agEnde) {
                                                                        agEnde = splittedAG.getGesamtEndeOhneTL();
                                                                    }
                                                                }
                                                            
                                                                if (agEnde > 0) {
                                                                    endeTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agEnde);
                                                                }
                                                            }

                                                            if (!endeTermin.equals("")) {
                                                                for (String fieldnameEndeErst2 : fieldNamesEndeErst) {
                                                                    String val = editor.getFieldVal(i, fieldnameEndeErst2.trim());

                                                                    if (val.trim().equals("")) {
                                                                        editor.setFieldVal(i, fieldnameEndeErst2.trim(), endeTermin);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        
                                                        //Start setzen
                                                        String fieldNameStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auDaten.getTyp())).trim();

                                                        if (!fieldNameStart.equals("")) {
                                                            String[] fieldNamesStart = new String[]{fieldNameStart};
                                                            if (fieldNameStart.contains(",")) {
                                                                fieldNamesStart = fieldNameStart.split(",");
                                                            }
                                                            else if (fieldNameStart.contains(";")) {
                                                                fieldNamesStart = fieldNameStart.split(";");
                                                            }
                                                            else if (fieldNameStart.contains(" ")) {
                                                                fieldNamesStart = fieldNameStart.split(" ");
                                                            }

                                                            String startTermin = "";
                                                            
                                                            if (firstAgMap.get(editField2.getValue()).getIdOrig().equals("")) {
                                                                if (firstAgMap.get(editField2.getValue()).getGesamtStart() > 0) {
                                                                    startTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", firstAgMap.get(editField2.getValue()).getGesamtStart());
                                                                }
                                                            }
                                                            else {
                                                                long agStart = firstAgMap.get(editField2.getValue()).getGesamtStart();
                                                            
                                                                //kleinstes startTermin der Split-Ags holen
                                                                for (AbSimAgDaten splittedAG : AbSimAgDaten.getParentToChildAgSplitMap().get(firstAgMap.get(editField2.getValue()).getIdOrig())) {
                                                                    if (splittedAG.getGesamtStart() < agStart) {
                                                                        agStart = splittedAG.getGesamtStart();
                                                                    }
                                                                }
                                                            
                                                                if (agStart > 0) {
                                                                    startTermin = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agStart);
                                                                }
                                                            }

                                                            if (!startTermin.equals("")) {
                                                                for (String fieldnameStart2 : fieldNamesStart) {
                                                                    editor.setFieldVal(i, fieldnameStart2.trim(), startTermin);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                editor.endEditSave();
                                            }

                                            // This branch explicitly writes "0" to fix when the
                                            // order was unfixed before and the fix flag was not
                                            // requested. It uses the row found earlier.
                                            if (!subOrder && !writeFlagFix && (isFix.equals("nein") || isFix.equals("no") || isFix.equals("0") || isFix.equals("false"))) {
                                                if (subOrder) {
                                                    editor.beginEdit(auDaten.getIdBA());
                                                }
                                                else {
                                                    editor.beginEdit(auDaten.getId());
                                                }
                                                editor.setFieldVal(viewKnotenZ, "fix", "0");
                                                editor.endEditSave();
                                            }

                                            if (baExists && !baDruck) {
                                                //Druck zurücksetzen
                                                editor.beginEdit(oldId);
                                                editor.setFieldVal("druck", "0");
                                                editor.endEditSave();
                                            }

                                            editor.endEditSave();

                                            if (criticalUpdate && !actError.equals("")) {
                                                SimLoggingManager.logWarning(actError);
                                            }
                                        }
                                        else {
                                            // The sub-order row was not found in its BA. Returning
                                            // here leaves the open edit to the finally block,
                                            // which cancels it.
                                            return false;
                                        }
                                    }
				}
			}
		} catch (Exception e) {     
			// Any failure makes the result false. The log names the position, the order or the
			// object, whichever one was already identified, and only when criticalUpdate is set.
			updateOK = false;
			
			if (criticalUpdate) {
				if (vkPosDaten != null) {
					String logText = getLastLogMessageText() + "\r\n" +
									 "DatasourceConnector_abas  updateLterm " + vkPosDaten.getId();
					SimLoggingManager.logErrors(logText, e);
				}else if (auDaten != null) {
					String logText = getLastLogMessageText() + "\r\n" +
									 "DatasourceConnector_abas  updateLterm " + auDaten.getId();
					SimLoggingManager.logErrors(logText, e);
				}else {
					String logText = getLastLogMessageText() + "\r\n" +
									 "DatasourceConnector_abas  updateLterm " + obj.toString();
					SimLoggingManager.logErrors(logText, e);
				}
			}
		}finally {
		    // A failure while cancelling is ignored, so it cannot replace the result or hide the
		    // original exception.
		    try {
		        if(editor != null && editor.isActive())
			    editor.endEditCancel();
                    }catch (Exception e) {
			;
                    }
		}

		return updateOK;
	}

    /**
	 * Writes the scheduled dates of customer order positions and of production orders back to abas.
	 * @return number of successfully processed objects
	 */
	private int updateAllLterm(String mandant, DatasourceObject_abas aparComm, List<Object> allupdate, DatasourceProgressProvider progress, String logzusatz) {
		int result = 0;
		EDPEditor easg = null;
		
		progress.setRunning(true);

		// grid kd auftrag
		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> gridMap = new HashMap<AbSimKdAuDaten, List<AbSimKdAuPosDaten>>();

		for (Object o : allupdate) {
			if (o instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) o;
				AbSimKdAuDaten kdAu = kdAuPos.getKdAu();
				List<AbSimKdAuPosDaten> gridList = null;
				if (gridMap.containsKey(kdAu)) {
					gridList = gridMap.get(kdAu);
				} else gridList = new ArrayList<>();

				gridList.add(kdAuPos);
				gridMap.put(kdAu, gridList);
			}
		}

		String osid = "";

		try {
			easg = this.getSession().createEditor();

			// grid kd auftrag
			for (AbSimKdAuDaten kdau : gridMap.keySet()) {
				// Abort is checked only between orders. An order already being edited is always
				// finished or cancelled first.
				if (abortSavingObjects) break;

				List<AbSimKdAuPosDaten> gridlist = gridMap.get(kdau);
				List<String> procesedIDs = new ArrayList<>();

				// check if minimum one field is set for writing back result
				if (! AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") || ! AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
					EDPEditObject east = null;

					try {
						osid = kdau.getId();

						easg.beginEdit(kdau.getId());
						east = easg.getEditObject("", "id");
					} catch (Exception ex) {
						for (AbSimKdAuPosDaten job : gridlist) {
							progress.incrError(job.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, job.getId());
						}
					}

					if (east != null) {
						actError = "";

						// find each position in kd auftrag
						for (int i = 1; i <= east.getRowCount() && procesedIDs.size() < gridlist.size(); ++i) {
							EDPEditField fiso = east.getField(i, "id");

							for (AbSimKdAuPosDaten job2 : gridlist) {
								// The inner loop has no break, so a position id that appears twice
								// in gridlist is written and counted twice.
								if (fiso.getValue().equals(job2.getId())) {
									// found pos
									procesedIDs.add(fiso.getValue());

									try {
										long value = job2.getSimendtermin();

										// variable field to write back
										String entry = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();

										// A multi-field setting is split on the first separator
										// found, tried in the order comma, semicolon, space. For
										// example, "a,b c" splits into "a" and "b c", and the
										// parts are trimmed only when used as field names.
										if (! entry.equals("") && value > 0) {
											// exist more than one entry => explode
											String[] entries = new String[1];
											entries[0] = entry;
											if (entry.contains(",")) entries = entry.split(",");
											else if (entry.contains(";")) entries = entry.split(";");
											else if (entry.contains(" ")) entries = entry.split(" ");

											for (String entry2 : entries) {
												easg.setFieldVal(i, entry2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", value));

												// This compares the untrimmed entry, so "apssimterm"
												// listed after a separator with a leading space, as
												// in "x, apssimterm", is written but not mirrored
												// into the object.
												if (entry2.equals("apssimterm")) {
													job2.setApssimterm(value);

													long lastmod = System.currentTimeMillis();
													job2.setApssimtermLastmodified(lastmod);

													// write date time of last modified if field exist
													if (licType.equals("PROFESSIONAL")) {
														// The timestamp field may not exist in the order. A
														// failure here is ignored so the main date write
														// still counts.
														try {
															easg.setFieldVal(i, "yfpdtsiapsterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastmod));
														} catch (Exception ex) {
														};
													}
												}
											}
										}
										
										// variable field to write back first time
										String entryErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim();

										if (! entryErst.equals("") && value > 0) {
											// exist more than one entry => explode
											String[] entries = new String[1];
											entries[0] = entryErst;
											if (entryErst.contains(",")) entries = entryErst.split(",");
											else if (entryErst.contains(";")) entries = entryErst.split(";");
											else if (entryErst.contains(" ")) entries = entryErst.split(" ");

											for (String entry2 : entries) {
												// The "first time" fields are only filled while
												// empty, so a date written by an earlier run is
												// never overwritten.
												if (easg.getFieldVal(i, entry2.trim()).trim().equals("")) {
													easg.setFieldVal(i, entry2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", value));

													if (entry2.equals("ysimeterm")) {
														job2.setYsimeterm(value);

														long lastmod = System.currentTimeMillis();
														job2.setYsimetermLastmodified(lastmod);

														// write date time of last modified if field exist
														if (licType.equals("PROFESSIONAL")) {
															try {
																easg.setFieldVal(i, "yfpdtsiysimeterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastmod));
															} catch (Exception ex) {
															};
														}
													}
												}
											}
										}

										// set field ter date is correct (=true for abas) => but only if found entries
										String termOk = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK");
										if (termOk.equals("1") && value > 0) {
											easg.setFieldVal(i, "apstermok", "1");
											job2.setApstermok(true);
										}
										
										result ++;
										progress.incrSuccess();
										
										// A warning is raised only when some write-back field is
										// configured but there was no positive date to write.
										if (value <= 0 && (! entry.equals("") || ! entryErst.equals("") || termOk.equals("1"))) {
											progress.incrWarning(job2.getId() + " " + AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, job2.getId());
										}
										
										job2.setLtermWritten(true);
									} catch (Exception ex) {
										progress.incrError(job2.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, job2.getId());
									}
								}
							}
						}

						// found every position in vorkom, mark not found ids
						if (procesedIDs.size() < gridlist.size()) {
							for (AbSimKdAuPosDaten job2 : gridlist) {
								if (! procesedIDs.contains(job2.getId())) {
									// not found
									progress.incrError(job2.getId() + " " + "not found", true, job2.getId());
								}
							}
						}

						try {
							easg.endEditSave();

							if (! actError.equals("")) {
								// error for this job before => set error for all job
								for (AbSimKdAuPosDaten job2 : gridlist) {
									progress.incrWarning(job2.getId() + " " + actError, true, job2.getId());
								}
							}
						} catch (ConnectionLostException | CantSaveException ex) {
							// error for this job => set error for all other job too
							for (AbSimKdAuPosDaten job2 : gridlist) {
								progress.decrSuccess();
								progress.incrError(job2.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, job2.getId());
							}

							// try to create a new session
							this.createSession(false);

							easg = this.getSession().createEditor();
						}
					}
				} else {
					// With no target field configured, all positions are counted as done without
					// opening the order.
					for (AbSimKdAuPosDaten job5 : gridlist) {	
						procesedIDs.add(job5.getId());
						result ++;
						progress.incrSuccess();
					}
				}
			}

			// try all single objects to write back
			for (Object o : allupdate) {
				if (abortSavingObjects) break;

				if (o instanceof AbSimAuDaten) {
					AbSimAuDaten auf = (AbSimAuDaten) o;

					if (SimDatapool.hasDataToWriteDsoLTERM(auf.getTyp())) {
						// check if only one AG at orderlevel without splits
						if (auf.getAgMap().size() == 1 && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA")) && auf.getAgMap().get(auf.getSortedAgs().get(0)).getId().equals(auf.getId())) {
							// one AG result will written back to order-/job-object
							result ++;
							progress.incrSuccess();
							continue;
						}

						boolean geplantekomponente = false;
						// A planned component is any type other than FV or BA that belongs to a
						// production order (getNrBA is not empty). Its dates are written into that
						// order's row, not into an object of its own.
						if (! auf.getTyp().equals("FV") && ! auf.getTyp().equals("BA") && ! auf.getNrBA().equals("")) geplantekomponente = true;

						boolean termfixieren = false;
						boolean fixieren = false;
						boolean apsgeplant = false;
						boolean drucken = false;
						boolean exist = false;
						String baidvor = "";
						boolean mdruckvor = false;
						boolean writeVorgangsfelderBA = false;
						boolean endeUeberschritten = false;

						if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")) termfixieren = true;
						if (! auf.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")) fixieren = true;
						if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")) apsgeplant = true;
						if (auf.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auf.getTyp())).equals("1")) drucken = true;
						if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(auf.getTyp())).equals("1")) writeVorgangsfelderBA = true;

						// remember current print state of the production order in order to reset it after writing
						try {
							easg.beginView(auf.getId());
							baidvor = easg.getFieldVal(1, "ba^id");
							// "(0,0,0)" is the empty reference. Only a real production order
							// reference marks it as existing and lets its print flag be read.
							if (! baidvor.equals("(0,0,0)") && ! baidvor.equals("")) {
								exist = true;
								String druck = easg.getFieldVal(1, "ba^druck");
								if (druck.equals("1")) {
									mdruckvor = true;
								}
							}
							// The object is opened only for viewing, so it is closed by cancelling
							// rather than saving.
							easg.endEditCancel();
						} catch (Exception ex) {
							try {
								if (easg != null && easg.isActive()) {
									easg.endEditCancel();
								}
							} catch (Exception ex2) {};
						}

						actError = "";

						// list of single ag objects with valid data
						Map<String, AbSimAgDaten> agSmap = new HashMap<String, AbSimAgDaten>();

						String idoriginal = "";

						// The first AG with resources defines idoriginal, the object that split
						// dates are written to. When several AGs share one original id, only the
						// first one found is kept in agSmap.
						for (int lauf : auf.getAgMap().keySet()) {
							AbSimAgDaten ag = auf.getAgMap().get(lauf);

							// only AG with entries on recource-list are relevant
							if (ag.getRessList().size() > 0) {
								String hid = ag.getIdOrig();
								if (hid.equals("")) hid = ag.getId();

								if (! agSmap.containsKey(hid)) {
									agSmap.put(hid, ag);
								}

								if (idoriginal.equals("")) idoriginal = hid;
							}
						}

						try {
							// Either fixing applies, or fixing the dates or setting the planned
							// flag applies and the order is FV or BA. Planned components are never
							// edited this way.
							if (! geplantekomponente && (fixieren || (termfixieren || apsgeplant) && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA")))) {
								osid = auf.getId();
								easg.beginEdit(auf.getId());

								if (termfixieren && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA"))) {
									easg.setFieldVal(1, "fixterm", "1");

									auf.setTermfix(true);
								}

								if (apsgeplant && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA"))) {
									easg.setFieldVal(1, "apsgeplant", "1");

									auf.setApsgeplant(true);
								}

								String szustand = "0";

								String fixo = easg.getFieldVal(1, "fix");
								// fix/locked
								if (fixieren && (fixo.equals("nein") || fixo.equals("no") || fixo.equals("0") || fixo.equals("false"))) easg.setFieldVal(1, "fix", "1");

								easg.endEditSave();
							}

							boolean teilweiseGefertigt = false;
							long hinc = 0;
							long hincOhne = 0;
							boolean nodaten = false;

							for (AbSimAgDaten ags : auf.getAgMap().values()) {
								// results to update for each order
								if (ags.getRessList().size() > 0) {
									// hinc is the earliest start and hincOhne the latest end over
									// all AGs with resources. A zero hinc means not set yet. For
									// example, starts 5 and 3 with ends 8 and 9 give hinc 3 and
									// hincOhne 9.
									if (hinc == 0 || ags.getGesamtStart() < hinc) hinc = ags.getGesamtStart();
									if (ags.getGesamtEnde() > hincOhne) hincOhne = ags.getGesamtEnde();
									if (ags.getOffeneMenge() < ags.getGesamtMenge()) teilweiseGefertigt = true;
								} else {
									// order with empty AG-parts-list will not change
									nodaten = true;
								}
							}

							// Once any AG has no resources, the whole order is treated as having
							// no result, so no start or end date is written for it.
							if (nodaten) {
								hinc = 0;
								hincOhne = 0;
							}

							// update fields
							int row = -1;
							if (geplantekomponente) {
								// component line
								EDPEditField iso = null;
								osid = auf.getIdBA();
								easg.beginEdit(auf.getIdBA());
								EDPEditObject test = easg.getEditObject("", "id");

								int zeile = 1;
								while (zeile <= test.getRowCount()) {
									iso = test.getField(zeile, "id");
									if (iso.getValue().equals(auf.getId())) {
										row = zeile;
										break;
									}
									zeile ++;
								}
							} else {
								// order line
								osid = auf.getId();
								row = 1;
								easg.beginEdit(auf.getId());
							}

							// When the component row is not found in its production order, that
							// counts as success and nothing is written. The edit left open is
							// cancelled in the finally block.
							if (row == -1) {
								// component was not found in the production order
								result ++;
								progress.incrSuccess();
								continue;
							}

							// The fix state is read before the dates are written, so it can be
							// restored afterwards, because writing the dates may set the fix flag.
							String fixieren2 = easg.getFieldVal(row, "fix");

							// write terminal end date
							String fende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
							if (! fende.equals("") && hincOhne > 0) {
								String[] fendeliste = new String[1];
								fendeliste[0] = fende;
								if (fende.contains(",")) fendeliste = fende.split(",");
								else if (fende.contains(";")) fendeliste = fende.split(";");
								else if (fende.contains(" ")) fendeliste = fende.split(" ");

								for (String fende2 : fendeliste) {
									if (writeVorgangsfelderBA) {
										// check if result is later than the existing date
										String szeit = easg.getFieldVal(row, fende2.trim());
										// The end is overshot when the new end is later than the
										// date already stored in the field. That later sets the
										// note "(71)" if no note exists.
										if (! szeit.equals("") && hincOhne > SimDate.getTimestamp(szeit)) {
											endeUeberschritten = true;
										}
									}

									easg.setFieldVal(row, fende2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", hincOhne));
								}
							}

							// write terminal end date only into empty fields
							String fendeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
							if (! fendeErst.equals("") && hincOhne > 0) {
								String[] fendeliste = new String[1];
								fendeliste[0] = fendeErst;
								if (fendeErst.contains(",")) fendeliste = fendeErst.split(",");
								else if (fendeErst.contains(";")) fendeliste = fendeErst.split(";");
								else if (fendeErst.contains(" ")) fendeliste = fendeErst.split(" ");

								for (String fendeErst2 : fendeliste) {
									if (easg.getFieldVal(row, fendeErst2.trim()).trim().equals("")) {
										easg.setFieldVal(row, fendeErst2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", hincOhne));
									}
								}
							}

							// write earliest start date
							String fstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
							if (! fstart.equals("") && hinc > 0) {
								String[] fstartliste = new String[1];
								fstartliste[0] = fstart;
								if (fstart.contains(",")) fstartliste = fstart.split(",");
								else if (fstart.contains(";")) fstartliste = fstart.split(";");
								else if (fstart.contains(" ")) fstartliste = fstart.split(" ");

								for (String fstart2 : fstartliste) {
									// partly produced orders and components only get a start date if none is set yet
									if (! geplantekomponente && ! teilweiseGefertigt || easg.getFieldVal(row, fstart2.trim()).trim().equals("")) {
										easg.setFieldVal(row, fstart2.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", hinc));
									}
								}
							}

							// set chart description field
							if (endeUeberschritten) {
								String bshinw = easg.getFieldVal(row, "bshinw");
								// set note only if none exists yet
								if (bshinw.equals("") || bshinw.equals("(0)")) easg.setFieldVal(row, "bshinw", "(71)");
							}

							easg.endEditSave();

							if (! idoriginal.equals("") && (auf.getTyp().equals("FV") || auf.getTyp().equals("BA"))) {
								// split order
								if (! idoriginal.equals(auf.getId())) {
									osid = idoriginal;
									easg.beginEdit(idoriginal);
									EDPEditObject test = easg.getEditObject("", "id");

									for (int lauf = 1; lauf <= test.getRowCount(); ++lauf) {
										EDPEditField hiso = test.getField(lauf, "id");

										// check if we have this order (component), not all
										if (agSmap.containsKey(hiso.getValue())) {
											// found recource set to this job (mother before split)
											if (! agSmap.get(hiso.getValue()).isDoNotWriteback()) {
												String fende2 = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
												if (! fende2.equals("")) {
													String[] fendeliste = new String[1];
													fendeliste[0] = fende2;
													if (fende2.contains(",")) fendeliste = fende2.split(",");
													else if (fende2.contains(";")) fendeliste = fende2.split(";");
													else if (fende2.contains(" ")) fendeliste = fende2.split(" ");

													// write last end date
													String agende = "";

													// check for child split order
													if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
														if (agSmap.get(hiso.getValue()).getGesamtEndeOhneTL() > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agSmap.get(hiso.getValue()).getGesamtEndeOhneTL());
													} else {
														// determinate end date from childs
														long agendeht = agSmap.get(hiso.getValue()).getGesamtEndeOhneTL();

														// A raw cast is used because the split map's element
														// type is not generic here. This lookup assumes an
														// entry exists for every original id.
														for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
															if (agsho.getGesamtEndeOhneTL() > agendeht) agendeht = agsho.getGesamtEndeOhneTL();
														}

														if (agendeht > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agendeht);
													}

													if (! agende.equals("")) {
														for (String fende3 : fendeliste) {
															easg.setFieldVal(lauf, fende3.trim(), agende);
														}

														// write material dates if configured
														if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).equals("1")){
															long astart = 0;

															// check for child split order
															if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
																if (agSmap.get(hiso.getValue()).getGesamtStart() > 0) astart = agSmap.get(hiso.getValue()).getGesamtStart();
															} else {
																// determinate start date from childs
																long agendeht = agSmap.get(hiso.getValue()).getGesamtStart();

																for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
																	// For split orders, the start is the earliest start
																	// over the parent and all its children, and the end
																	// is the latest end. A child start of 0 would win
																	// the minimum and suppress the write.
																	if (agsho.getGesamtStart() < agendeht) agendeht = agsho.getGesamtStart();
																}

																if (agendeht > 0) astart = agendeht;
															}

															if (astart > 0) {
																writeMaterialdates(easg, lauf, fendeliste, astart, logzusatz);
															}
														}
													}
												}

												// write first end date
												String fende3 = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
												if (! fende3.equals("")) {
													String[] fendeliste = new String[1];
													fendeliste[0] = fende3;
													if (fende3.contains(",")) fendeliste = fende3.split(",");
													else if (fende3.contains(";")) fendeliste = fende3.split(";");
													else if (fende3.contains(" ")) fendeliste = fende3.split(" ");

													// write last end date
													String agende = "";

													// check for child split order
													if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
														if (agSmap.get(hiso.getValue()).getGesamtEndeOhneTL() > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agSmap.get(hiso.getValue()).getGesamtEndeOhneTL());
													} else {
														// determinate end date from childs
														long agendeht = agSmap.get(hiso.getValue()).getGesamtEndeOhneTL();

														for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
															if (agsho.getGesamtEndeOhneTL() > agendeht) agendeht = agsho.getGesamtEndeOhneTL();
														}

														if (agendeht > 0) agende = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agendeht);
													}

													if (! agende.equals("")) {
														for (String fende5 : fendeliste) {
															String endet = easg.getFieldVal(lauf, fende5.trim()).trim();
															if (endet.equals("")) easg.setFieldVal(lauf, fende5.trim(), agende);
														}
													}
												}

												// write first start date
												String fstart3 = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoLTERM(auf.getTyp())).trim();
												if (! fstart3.equals("")) {
													String[] fendeliste = new String[1];
													fendeliste[0] = fstart3;
													if (fstart3.contains(",")) fendeliste = fstart3.split(",");
													else if (fstart3.contains(";")) fendeliste = fstart3.split(";");
													else if (fstart3.contains(" ")) fendeliste = fstart3.split(" ");

													// write last start date
													String agstart = "";

													// check for child split order
													if (agSmap.get(hiso.getValue()).getIdOrig().equals("")) {
														if (agSmap.get(hiso.getValue()).getGesamtStart() > 0) agstart = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agSmap.get(hiso.getValue()).getGesamtStart());
													} else {
														// determinate start date from childs
														long agstarto = agSmap.get(hiso.getValue()).getGesamtStart();

														for (AbSimAgDaten agsho : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSmap.get(hiso.getValue()).getIdOrig())) {
															if (agsho.getGesamtStart() < agstarto) agstarto = agsho.getGesamtStart();
														}

														if (agstarto > 0) agstart = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agstarto);
													}

													if (! agstart.equals("")) {
														for (String fende5 : fendeliste) {
															easg.setFieldVal(lauf, fende5.trim(), agstart);
														}
													}
												}
											}
										}
									}

									easg.endEditSave();
								}
							}

							// Fix was not requested and the field was unset before, so it is reset
							// to "0" after the writes. The inner geplantekomponente branch is
							// never taken, because the outer condition already excludes it.
							if (! geplantekomponente && ! fixieren && (fixieren2.equals("nein") || fixieren2.equals("no") || fixieren2.equals("0") || fixieren2.equals("false"))) {
								if (geplantekomponente) {
									osid = auf.getIdBA();
									easg.beginEdit(auf.getIdBA());
								} else {
									osid = auf.getId();
									easg.beginEdit(auf.getId());
								}

								easg.setFieldVal(row, "fix", "0");

								easg.endEditSave();
							}

							// The print flag of the production order is reset unless printing was
							// configured or it was already set before this run.
							if (exist && ! drucken && ! mdruckvor) {
								easg.beginEdit(baidvor);

								easg.setFieldVal("druck", "0");

								easg.endEditSave();
							}

							result ++;
							progress.incrSuccess();

							if (! actError.equals("")) {
								progress.incrWarning(auf.getId() + " " + actError, true, auf.getId());
							} else if (nodaten && (! fstart.equals("") || ! fende.equals("") || ! fendeErst.equals(""))) {
								progress.incrWarning(auf.getId() + " " + AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, auf.getId());
							}
						} catch (Exception ex) {
							progress.incrError(auf.getId() + " " + this.getLastLogMessageText() + " " + ex.getMessage(), true, auf.getId());
						} finally {
							// Whatever failed, any still-open edit is cancelled so that the next
							// object can begin its own edit on the same editor.
							try {
								if (easg != null && easg.isActive()) {
									easg.endEditCancel();
								}
							} catch (Exception ex) {};
						}
					} else {
						// nothing to write back for this type
						result ++;
						progress.incrSuccess();
					}
				}
			}
		} catch (Exception e) {
			// An error outside the per-object handling ends all remaining write-back. Results
			// counted so far are still returned.
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllLterm " + osid, e);
		} finally {
			try {
				if (easg != null && easg.isActive()) {
					easg.endEditCancel();
				}
			} catch (Exception ex) {};
		}

		progress.setRunning(false);

		return result;
	}

	// im Produktionsplan zurückschreiben
	private boolean updateProdplan(String ds, DatasourceObject_abas qdso, Object dsob, boolean safeDB, String licArt)
	{
		int		i = 0;

		AbSimKdAuPosDaten	simpos = null;
		AbSimAuDaten		simau = null;

		EDPEditor			editor = null;

		boolean				erfolg = true;

		// Kundenauftrag/Position

		try
		{
			editor = getSession().createEditor();

			setLastLogMessageText (AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));

			if (dsob instanceof AbSimKdAuPosDaten)
			{
				if (!AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals(""))
				{
					actError = "";

					simpos = (AbSimKdAuPosDaten)dsob;

					// nur setzen, wenn ein Endetermin vorhanden ist
					long lendezeit = simpos.getSimendtermin();
					// Positions without a simulated end date are skipped entirely, so no edit is
					// opened for them.
					if (lendezeit > 0)
					{
						editor.beginEdit (simpos.getKdAu().getId());
						EDPEditObject displayGroupKdAuPos = editor.getEditObject("","id");
						int	rowsKdAuPos = displayGroupKdAuPos.getRowCount();
						EDPEditField	fid;

						// Rows are 1-based. The loop stops at the first row whose id matches the
						// position.
						for (i=1; i<=rowsKdAuPos; i++)
						{
							fid = displayGroupKdAuPos.getField (i, "id");

							if (simpos.getId().equals(fid.getValue()))
							{
								String allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim();
								if (!allfields.equals(""))
								{
									// The field list may be separated by comma, semicolon or
									// space. Only the first separator found is used, so mixed
									// separators are not split.
									String[] fields = {allfields};
									if (allfields.contains(",")) fields = allfields.split(",");
									else if (allfields.contains(";")) fields = allfields.split(";");
									else if (allfields.contains(" ")) fields = allfields.split(" ");
									for (String f: fields)
									{
										editor.setFieldVal (i, f.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lendezeit));
										// The trimmed name is written, but this comparison uses
										// the untrimmed one, so " apssimterm" does not update the
										// in-memory term.
										if (f.equals("apssimterm"))
										{
											simpos.setApssimterm(lendezeit);
											long lastchange = System.currentTimeMillis();
											simpos.setApssimtermLastmodified(lastchange);

											if (licType.equals("PROFESSIONAL"))
											{
												try
												{
													editor.setFieldVal (i, "yfpdtsiapsterm", SimDate.getFormatedDateAsString("yyyyMMddHHmmss", lastchange));
												}
												catch (Exception e)
												{
													// ignorieren
												}
											}

										}
									}
								}
								if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1"))
								{
									editor.setFieldVal (i, "apstermok", "1");
									simpos.setApstermok(true);
								}
								break;
							}
						}

						try
						{
							editor.endEditSave();
							if (safeDB && !actError.equals("")) SimLoggingManager.logWarning(actError);
						}
						catch (ConnectionLostException | CantSaveException e)
						{
							// A lost connection or failed save rebuilds the session, so the next
							// call starts on a fresh editor.
							createSession(false);
							erfolg = false;
							if (safeDB && simpos != null) SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + simpos.getId(), e);
						}
					}
				}
			}

			// Auftrag --> Eintrag Endzeiten beim Arbeitsgang
			if (dsob instanceof AbSimAuDaten)
			{
				simau = (AbSimAuDaten)dsob;

				// nur wenn für diesen Typ geschrieben werden soll
				if (SimDatapool.hasDataToWriteDsoPRODPLAN(simau.getTyp()))
				{
					// Ausnahme: gibt es nur 1 Arbeitsgang und ist dieser gleich dem FV bzw. BA, wird nichts geschrieben
					if (simau.getAgMap().size()==1
						&&
						(simau.getTyp().equals("FV") || simau.getTyp().equals("BA"))
						&&
						simau.getAgMap().get(simau.getSortedAgs().get(0)).getId().equals(simau.getId())
						)
					{
						//do nothing
					}
					else
					{
						// Subauftrag?
						boolean issubauftrag = false;
						// An order counts as a sub-order when it is neither FV nor BA but carries
						// a BA number; its dates are then written in its row inside the BA.
						if (!simau.getTyp().equals("FV") && !simau.getTyp().equals("BA") && !simau.getNrBA().equals("")) issubauftrag = true;

						boolean	writetermfix = false;
						boolean	writevon = false;
						boolean	writeapsplanned = false;
						boolean	writedrucken = false;
						boolean	writegesamtbedarf = false;

						boolean haskopf = false;
						String	kid = "";

						boolean druckgesetzt = false;

						if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writetermfix = true;
						if (!simau.getTyp().equals("BA"))
						{
							if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writevon = true;
						}
						if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writeapsplanned = true;
						if (simau.getTyp().equals("BA") && AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1")) writedrucken = true;
						if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1"))
						{
							writegesamtbedarf = true;
						}

						// Kopf (BA) und dessen Druckstatus ermitteln
						if (!writedrucken && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA")))
						{
							try
							{
								editor.beginView (simau.getId());
								kid = editor.getFieldVal(1,"ba^id");
								// "(0,0,0)" or an empty value means that there is no head.
								if (!kid.equals("(0,0,0)") && !kid.equals("")) { haskopf = true; if (editor.getFieldVal(1,"ba^druck").equals("1")) druckgesetzt = true;}
								editor.endEditCancel();
							}
							catch (Exception e)
							{
								try
								{
									if (editor!=null && editor.isActive()) editor.endEditCancel();
								}
								catch (Exception e1)
								{
									//ignore
								}
							}
						}

						actError = "";

						// Sub-orders never get the fix, termfix or apsgeplant flags. Those flags
						// are written on their parent BA row instead of on their own row.
						if (!issubauftrag && (writevon || ((writetermfix || writeapsplanned) && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA")))))
						{
							editor.beginEdit (simau.getId());

							// Status "fixiert" setzen
							if (writetermfix && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA"))) { editor.setFieldVal(1, "fixterm", "1"); simau.setTermfix(true);}
							if (writeapsplanned && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA"))) { editor.setFieldVal(1, "apsgeplant", "1"); simau.setApsgeplant(true);}

							// Status "fix" lesen
							String fix = "0";
							fix = editor.getFieldVal (1, "fix");

							if (writevon)
							{
								// Only a value that reads as false in any of the accepted
								// spellings is switched to "1", so a set flag is never rewritten.
								if (fix.equals("nein") || fix.equals("no") || fix.equals("0") || fix.equals("false"))
								{
									editor.setFieldVal (1, "fix", "1");
								}
							}
							editor.endEditSave();
						}

						// Arbeitsgänge mit Ressourcen nach ursprünglicher ID sammeln
						Map<String,AbSimAgDaten>	newIDs = new HashMap<String,AbSimAgDaten>();
						String					arbeitsgangvonid = "";
						for (AbSimAgDaten ag: simau.getAgMap().values())
						{
							if (ag.getRessList().size()>0)
							{
								// Operations are keyed by their original id, falling back to their
								// own id, so that all parts of a split operation map to one row in
								// the operation table. Only the first part seen per key is kept;
								// the loops below reach the other parts through the split map.
								String id = ag.getIdOrig();
								if (id.equals("")) id = ag.getId();

								if (!newIDs.containsKey (id)) newIDs.put (id, ag);
								// The first operation with resources decides which object is
								// opened to edit the operation rows.
								if (arbeitsgangvonid.equals("")) arbeitsgangvonid = id;
							}
						}


						long	startvon = 0;
						long	endenach = 0;
						int		counterror = 0;
						int		offenemenge = 0;
						// Start and end are only taken from operations with resources. offenemenge
						// becomes 1 as soon as any operation has already reported part of its
						// quantity.
						for (AbSimAgDaten ag: simau.getAgMap().values())
						{
							if (ag.getRessList().size()>0)
							{
								if (startvon==0 || ag.getGesamtStart() < startvon) startvon = ag.getGesamtStart();
								if (ag.getGesamtEnde() > endenach) endenach = ag.getGesamtEnde();
								if (ag.getOffeneMenge()<ag.getGesamtMenge()) offenemenge = 1;
							}
							else
							{
								counterror++;
							}
						}
						// ein Arbeitsgang ohne Ressourcen --> keine Start- und Endezeit schreiben
						if (counterror!=0)
						{
							startvon = 0; endenach = 0;
						}

						// -1 means that the sub-order row was not found in the parent BA, and then
						// nothing is written and setProdplanWritten is not set.
						int	subzeile = -1;

						boolean	terminzurueckgenommen = false;
						if (issubauftrag)
						{
							editor.beginEdit (simau.getIdBA());
							EDPEditObject displayGroupAuftrag = editor.getEditObject("","id");
							int	rowsAuftrag = displayGroupAuftrag.getRowCount();
							EDPEditField	fid;

							for (i=1; i<=rowsAuftrag; i++)
							{
								fid = displayGroupAuftrag.getField (i, "id");
								if (fid.getValue().equals(simau.getId()))
								{
									subzeile = i;
									break;
								}
							}
						}
						else
						{
							editor.beginEdit (simau.getId());
							subzeile = 1;
						}

						if (subzeile!=-1)
						{
							// The fix state is read before any writes, so the reset further down
							// relies on the value the order had on entry.
							String fix = editor.getFieldVal (subzeile, "fix");

							String allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
							if (!allfields.equals("") && endenach>0)
							{
								String[] fields = {allfields};
								if (allfields.contains(",")) fields = allfields.split(",");
								else if (allfields.contains(";")) fields = allfields.split(";");
								else if (allfields.contains(" ")) fields = allfields.split(" ");
								for (String f: fields)
								{
									// The old date is compared before it is overwritten: a new end
									// later than the stored one marks the date as pushed back,
									// which leads to the note set below.
									if (writegesamtbedarf)
									{
										String gedtermstring = editor.getFieldVal (subzeile, f.trim());
										if (!gedtermstring.equals(""))
										{
											long gedtermzeit = SimDate.getTimestamp (gedtermstring);
											if (endenach>gedtermzeit) terminzurueckgenommen = true;
										}
									}
									editor.setFieldVal (subzeile, f.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", endenach));
								}
							}

							if (startvon>0)
							{
								allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
								if (!allfields.equals(""))
								{
									String[] fields = {allfields};
									if (allfields.contains(",")) fields = allfields.split(",");
									else if (allfields.contains(";")) fields = allfields.split(";");
									else if (allfields.contains(" ")) fields = allfields.split(" ");
									for (String f: fields)
									{
										// A start field is only overwritten when it is empty,
										// unless this is not a sub-order and no operation has
										// reported progress yet. This keeps an existing start for
										// orders already in work.
										if ((!issubauftrag && offenemenge<=0) || editor.getFieldVal (subzeile, f.trim()).trim().equals(""))
										{
											editor.setFieldVal (subzeile, f.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", startvon));
										}
									}
								}
							}

							if (terminzurueckgenommen)
							{
								// Hinweis setzen, falls noch keiner eingetragen ist
								String wochenrasterbaustein = editor.getFieldVal (subzeile, "bshinw");
								// The note is only set when the field is empty or "(0)", so an
								// existing entry is kept.
								if (wochenrasterbaustein.equals("") || wochenrasterbaustein.equals("(0)")) editor.setFieldVal (subzeile, "bshinw", "(71)");
							}

							editor.endEditSave();
							// The order head must be saved before the operations object is opened,
							// because the same editor can only edit one object at a time.
							if (!arbeitsgangvonid.equals("") && (simau.getTyp().equals("FV") || simau.getTyp().equals("BA")) && !arbeitsgangvonid.equals(simau.getId()))
							{
								// auf die Arbeitsgänge umschalten
								editor.beginEdit (arbeitsgangvonid);
								EDPEditObject displayGroupAg = editor.getEditObject("","id");
								EDPEditField	fid;

								for (i=1; i<=displayGroupAg.getRowCount(); i++)
								{
									fid = displayGroupAg.getField (i, "id");

									// Rows whose id is not among the collected operations, or that
									// are marked isDoNotWriteback, are left unchanged.
									if (newIDs.containsKey(fid.getValue()) && !newIDs.get(fid.getValue()).isDoNotWriteback())
									{
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (!allfields.equals(""))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");

											// Endezeit --> bei gesplitteten Arbeitsgängen die späteste
											String endezeitstring = "";
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												if (newIDs.get(fid.getValue()).getGesamtEndeOhneTL()>0) endezeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", newIDs.get(fid.getValue()).getGesamtEndeOhneTL());
											}
											else
											{
												long endezeitneu = newIDs.get(fid.getValue()).getGesamtEndeOhneTL();
												// For a split operation the latest end over all
												// parts of the same original id is written. The map
												// lookup must return a list for every non-empty
												// getIdOrig, or the loop throws and the whole update
												// fails.
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
												{
													if (newag.getGesamtEndeOhneTL() > endezeitneu) endezeitneu = newag.getGesamtEndeOhneTL();
												}
												if (endezeitneu>0) endezeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", endezeitneu);
											}

											if (!endezeitstring.equals(""))
											{
												for (String f: fields)
												{
													editor.setFieldVal (i, f.trim(), endezeitstring);
												}
												if (AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).equals("1"))
												{
													long matghasvon = 0;
													if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
													{
														if (newIDs.get(fid.getValue()).getGesamtStart()>0) matghasvon = newIDs.get(fid.getValue()).getGesamtStart();
													}
													else
													{
														long startneu = newIDs.get(fid.getValue()).getGesamtStart();
														// For material dates of a split operation, the
														// earliest start over all parts is used.
														for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
														{
															if (newag.getGesamtStart() < startneu) { startneu = newag.getGesamtStart();	}
														}
														if (startneu>0) matghasvon = startneu;
													}
													if (matghasvon>0) writeMaterialdates (editor, i, fields, matghasvon, licArt);
												}
											}
										}

										// Startzeit --> bei gesplitteten Arbeitsgängen die früheste
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (!allfields.equals(""))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");

											String startzeitstring = "";
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												if (newIDs.get(fid.getValue()).getGesamtStart()>0) startzeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", newIDs.get(fid.getValue()).getGesamtStart());
											}
											else
											{
												long zdasstartneu = newIDs.get(fid.getValue()).getGesamtStart();
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
												{
													if (newag.getGesamtStart() < zdasstartneu) { zdasstartneu = newag.getGesamtStart();	}
												}
												if (zdasstartneu>0) startzeitstring = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", zdasstartneu);
											}

											if (!startzeitstring.equals(""))
											{
												for (String f: fields) editor.setFieldVal (i, f.trim(), startzeitstring);
											}
										}

										// Hauptmaschinengruppe zurückschreiben
										String mgid = "";
										AbSimRSDaten hauptmg = newIDs.get(fid.getValue()).getHauptmaschinengruppe();
										if (hauptmg != null) mgid = hauptmg.getId();
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										// Machine group ids are only written when they end with
										// ",8,0)"; other resource ids are skipped.
										if (allfields != null && !allfields.equals("") && !mgid.equals("") && mgid.endsWith(",8,0)"))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), mgid);
											}
										}

										// Zusatzmaschinengruppe zurückschreiben
										String zmgid = "";
										AbSimRSDaten zusatzmg = newIDs.get(fid.getValue()).getZusatzmaschinengruppe();
										if (zusatzmg != null) zmgid = zusatzmg.getId();
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (allfields != null && !allfields.equals("") && !zmgid.equals("") && zmgid.endsWith(",8,0)"))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), zmgid);
											}
										}

										// FM, falls vorhanden (erste gefundene)
										mgid = "";
										for (AbSimRSDaten newres : newIDs.get(fid.getValue()).getRessList())
										{
											if (newres.getArt().equals(AppSettings.getSetting ("MODUL_ABSIMRSDATEN_RESS_ART_FM")))
											{
												mgid = newres.getId();
												break;
											}
										}
										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (allfields != null && !allfields.equals(""))
										{
											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												// The FM fields are written even when no resource of
												// that type exists, and then they are set to an
												// empty value.
												editor.setFieldVal (i, f.trim(), mgid);
											}
										}

										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										// Setup time is only written for operations whose
										// getBdeStart is 0.
										if (allfields != null && !allfields.equals("") && newIDs.get(fid.getValue()).getBdeStart() == 0)
										{
											float anz = 1;
											try
											{
												anz = Float.parseFloat (editor.getFieldVal(i, "mzrsek"));
											}
											catch (Exception e)
											{
												//ignore
											}
											// mzrsek is the divisor for the setup time, so an
											// empty, unparseable or zero field falls back to 1
											// instead of dividing by zero.
											if (anz==0) anz = 1;
											float ruest = 0;
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												ruest = newIDs.get(fid.getValue()).getRuest() / anz;
											}
											else
											{
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
												{
													ruest = ruest + newag.getRuest() / anz;
												}
											}
											// Truncates setup time to two decimals, for example
											// 12.3456 becomes 12.34. The written text uses a comma
											// as decimal separator.
											ruest = (int)(ruest * 100);
											ruest = (float)(ruest / 100.0);

											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), String.valueOf(ruest).replace(".", ","));
											}
										}

										allfields = AppSettings.getSetting ("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(simau.getTyp())).trim();
										if (allfields != null && !allfields.equals("") && newIDs.get(fid.getValue()).getBdeStart() == 0)
										{
											// Zeit
											float anz = 1;
											float anz2 = 1;
											float anz3 = 1;
											try
											{
												anz = Float.parseFloat (editor.getFieldVal(i, "mzesek"));
												anz2 = Float.parseFloat (editor.getFieldVal(i, "anzahl"));
												anz3 = Float.parseFloat (editor.getFieldVal(i, "nutzen"));
											}
											catch (Exception e)
											{
												//ignore
											}
											// A failed parse leaves the remaining factors at 1,
											// and a zero or negative factor is also replaced by 1,
											// so the divisor never gets a zero from these three
											// fields.
											if (anz<=0) anz = 1;
											if (anz2<=0) anz2 = 1;
											if (anz3<=0) anz3 = 1;
											float zeita = 0;
											if (newIDs.get(fid.getValue()).getIdOrig().equals(""))
											{
												// Per-unit time from the open time minus setup,
												// scaled by nutzen over mzesek times anzahl times
												// the open quantity. Example: open time 130, setup
												// 10, nutzen 1, mzesek 60, anzahl 1, open quantity 2
												// gives 120 / 120 = 1.0.
												zeita = (newIDs.get(fid.getValue()).getOffeneZeit() - newIDs.get(fid.getValue()).getRuest()) * anz3 / (anz * anz2 * newIDs.get(fid.getValue()).getOffeneMenge()) ;
											}
											else
											{
												// For a split operation the per-unit time is summed
												// over all split parts, each as (open time minus
												// setup) times nutzen divided by (mzesek times
												// anzahl times its open quantity). A part with an
												// open quantity of zero makes this float division
												// infinite or NaN rather than throwing.
												for (AbSimAgDaten newag : AbSimAgDaten.getParentToChildAgSplitMap().get(newIDs.get(fid.getValue()).getIdOrig()))
													zeita = zeita + (newag.getOffeneZeit() - newag.getRuest()) * anz3 / (anz * anz2 * newag.getOffeneMenge());
											}
											// Truncates to two decimals rather than rounding, for
											// example 1.239 becomes 1.23. The value is written
											// with a decimal comma, as in "1,23".
											zeita = (int) (zeita * 100);
											zeita = (float)(zeita / 100.0);

											String[] fields = {allfields};
											if (allfields.contains(",")) fields = allfields.split(",");
											else if (allfields.contains(";")) fields = allfields.split(";");
											else if (allfields.contains(" ")) fields = allfields.split(" ");
											for (String f: fields)
											{
												editor.setFieldVal (i, f.trim(), String.valueOf(zeita).replace(".", ","));
											}
										}
									}
								}
								editor.endEditSave();
							}

							// If the order was not fixed on entry and fixing was not requested,
							// fix is reset to 0 after the writes.
							if (!issubauftrag && !writevon && (fix.equals("nein") || fix.equals("no") || fix.equals("0") || fix.equals("false")))
							{
								if (issubauftrag) editor.beginEdit (simau.getIdBA()); else editor.beginEdit (simau.getId());
								editor.setFieldVal (subzeile, "fix", "0");
								editor.endEditSave();
							}

							// When print was not requested and the head was not printed before,
							// druck on the head is set back to 0 after saving.
							if (haskopf && !writedrucken && !druckgesetzt)
							{
								editor.beginEdit (kid);
								editor.setFieldVal ("druck", "0");
								editor.endEditSave();
							}

							if (safeDB && !actError.equals("")) SimLoggingManager.logWarning(actError);

							simau.setProdplanWritten(true);
						}
					}
				}
			} //ende Auftrag
		}
		catch (Exception e)
		{
			// Any exception aborts the rest of the update and makes the method return false. Edits
			// already saved before the failure stay saved.
			erfolg = false;
			if (safeDB)
			{
				if (simpos != null) SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + simpos.getId(), e);
				else if (simau != null) SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + simau.getId(), e);
				else SimLoggingManager.logErrors (getLastLogMessageText() + "\r\n" + "DatasourceConnector_abas  updateProdplan " + dsob.toString(), e);
			}
		}
		finally
		{
			try
			{
				// Any edit still open after an exception is cancelled, so a half-written object is
				// never left locked. Errors during the cancel are ignored.
				if (editor!=null && editor.isActive()) editor.endEditCancel();
			}
			catch (Exception e)
			{
				//ignore
			}
		}
		return erfolg;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	private int updateAllProdplan(String dsoId, DatasourceObject_abas dso, List<Object> _4_update_writebackObjektListe, DatasourceProgressProvider progressListener, String modelId, boolean newModelName) {
		// Returns how many items were counted as written; each write-back outcome is also reported
		// per id to progressListener. Running is set true at the start and false at the end, even
		// when the outer try catches an exception.
		int erfolg=0;
		EDPEditor editor = null;
		setLastLogMessageText("");
		progressListener.setRunning(true);
		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> auKdAuPosDatenMap = new HashMap<AbSimKdAuDaten,List<AbSimKdAuPosDaten>>();
		String modelName = "";
		List<AbSimAgDaten> updateAgList = new ArrayList<AbSimAgDaten>();
		List<AbSimAuDaten> updateAgAuftragList = new ArrayList<AbSimAuDaten>();
		Map<AbSimAuDaten,List<AbSimAgDaten>> updateAgMap = new HashMap<AbSimAuDaten,List<AbSimAgDaten>>();
		// Sorts the mixed write-back list by runtime type. Customer order positions are grouped by
		// their order, the last String wins as the model name, and operations are collected only
		// when not flagged doNotWriteback.
		for (Object o : _4_update_writebackObjektListe) {
			if (o instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten auPosDaten = (AbSimKdAuPosDaten) o;
				AbSimKdAuDaten auDaten = auPosDaten.getKdAu();
				List<AbSimKdAuPosDaten> auPosDatenList = null;
				// Keys are AbSimKdAuDaten objects, so positions are grouped under one order only
				// if equals/hashCode of that type treats them as the same order.
				if (auKdAuPosDatenMap.containsKey(auDaten)) {
					auPosDatenList = auKdAuPosDatenMap.get(auDaten);
				} else {
					// noch keine Liste im Map vorhanden, also neue Liste anlegen
					auPosDatenList = new ArrayList<AbSimKdAuPosDaten>();
				}
				auPosDatenList.add(auPosDaten);
				auKdAuPosDatenMap.put(auDaten,auPosDatenList);
			}
			if (o instanceof String) {
				modelName = (String) o;
			}
			if ((o instanceof AbSimAgDaten) && (!((AbSimAgDaten)o).isDoNotWriteback())) {
				AbSimAgDaten agDaten = (AbSimAgDaten) o;
				updateAgList.add(agDaten);
				
				// The contains check keeps each order in updateAgAuftragList at most once, even
				// when several of its operations are in the input.
				if ((agDaten.getAgAuftrag()!=null) && (!updateAgAuftragList.contains(agDaten.getAgAuftrag())))
					updateAgAuftragList.add(agDaten.getAgAuftrag());

				if (agDaten.getAgAuftrag()!=null) {
					List<AbSimAgDaten> agList=null;
					if (updateAgMap.containsKey(agDaten.getAgAuftrag())) {
						agList = updateAgMap.get(agDaten.getAgAuftrag());
					} else {
						agList = new ArrayList<AbSimAgDaten>();
					}
					agList.add(agDaten);
					updateAgMap.put(agDaten.getAgAuftrag(), agList);
				}
			}
		}


		// alle geladenen Auftraege ohne zurueckzuschreibende AGs mit leerer AG-Liste aufnehmen
		List<AbSimAuDaten> updateAgAuftragList_withoutAgs = new ArrayList<AbSimAuDaten>();
		// Only when at least one operation has an order are all cached orders added with an empty
		// list. Those orders are also remembered separately so the model write can tell them
		// apart.
		if (updateAgMap.size()>0) {
			for (AbSimAuDaten au : AbSimAuDaten.getCache().values()) {
				if (!updateAgMap.containsKey(au)) {
					updateAgMap.put(au,new ArrayList<AbSimAgDaten>());
					updateAgAuftragList_withoutAgs.add(au);
				}
			}
		}
		
		String id = "";
		try {
			// A single editor is reused for every object. After a lost connection or a failed save
			// it is rebuilt from a fresh session, so later objects still get written.
			editor = getSession().createEditor();
			Iterator<AbSimKdAuDaten> auKdAuPosDatenMapKeyIter = auKdAuPosDatenMap.keySet().iterator();
			while(auKdAuPosDatenMapKeyIter.hasNext()) {
				AbSimKdAuDaten kdAuKey = auKdAuPosDatenMapKeyIter.next();
				// The abort flag is checked once per order, not per position, so the order being
				// edited is still finished and saved.
				if (abortSavingObjects) {
					break;
				}

				List<AbSimKdAuPosDaten> auPosDaten = auKdAuPosDatenMap.get(kdAuKey);
				List<String> auPosDatenId = new ArrayList<String>();
				boolean definedEnde = true;
				// Without a configured end-date field, positions are counted as successful without
				// opening the order at all.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) {
					definedEnde = false;
				}
				if (!definedEnde) {
					for (AbSimKdAuPosDaten i : auPosDaten) {
						auPosDatenId.add(i.getId());
						erfolg++;
						progressListener.incrSuccess();
					}
				} else {
					EDPEditObject eobj = null;
					try {
						id = kdAuKey.getId();
						editor.beginEdit(kdAuKey.getId());
						// If beginEdit or getEditObject fails, eobj stays null. Every position of
						// this order is then reported as an error and nothing is saved for it.
						eobj = editor.getEditObject("", "id");
					} catch(Exception f) {
						for (AbSimKdAuPosDaten i : auPosDaten) {
							progressListener.incrError(i.getId()+" "+getLastLogMessageText()+" "+f.getMessage(), true, i.getId());
						}
					}
					if (eobj!=null) {
						actError = "";
						// The loop stops early once every position has been matched, so long
						// orders are not scanned past the last match. Rows start at 1.
						for(int zeile=1;((zeile<=eobj.getRowCount())&&(auPosDatenId.size()<auPosDaten.size()));zeile++) {
							EDPEditField editField = eobj.getField(zeile,"id");
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								if (editField.getValue().equals(auKdAuPos.getId())) {
									auPosDatenId.add(editField.getValue());
									try {
										long endzeitpunkt = auKdAuPos.getSimendtermin();
										String pathVkPosEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim();
										if (!pathVkPosEnde.equals("") && (endzeitpunkt>0)) {
											String[] paths = new String[1];
											paths[0] = pathVkPosEnde;
											// The field setting may list several target fields.
											// Comma is tried first, then semicolon, then space,
											// and only the first separator found is used. For
											// example "a;b c" splits into "a" and "b c", and the
											// latter is then trimmed to "b c".
											if (pathVkPosEnde.contains(",")) {
												paths = pathVkPosEnde.split(",");
											} else if (pathVkPosEnde.contains(";")) {
												paths = pathVkPosEnde.split(";");
											} else if (pathVkPosEnde.contains(" ")) {
												paths = pathVkPosEnde.split(" ");
											}
											for(String path : paths) {
												// Dates are written as yyyyMMddHHmmss. For example
												// 2:30:05 pm on 3 April 2024 becomes 20240403143005.
												editor.setFieldVal(zeile,path.trim(),SimDate.getFormatedDateAsString("yyyyMMddHHmmss",endzeitpunkt));
												// This compares the untrimmed path, so " apssimterm"
												// from a list like "x, apssimterm" does not update
												// the in-memory term or its timestamp.
												if (path.equals("apssimterm")) {
													auKdAuPos.setApssimterm(endzeitpunkt);
													long jetzt = System.currentTimeMillis();
													auKdAuPos.setApssimtermLastmodified(jetzt);
													if (licType.equals("PROFESSIONAL")) {
														try {
															// The timestamp field is only written under the
															// PROFESSIONAL licence, and a failure here is
															// ignored because the field is optional.
															editor.setFieldVal(zeile,"yfpdtsiapsterm",SimDate.getFormatedDateAsString("yyyyMMddHHmmss",jetzt));
														} catch (Exception e) {
															// Feld ist optional
														}
													}
												}
											}
										}
										if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1") && (endzeitpunkt>0)) {
											editor.setFieldVal(zeile,"apstermok","1");
											auKdAuPos.setApstermok(true);
										}
										// Success is counted before endEditSave. If the save then
										// fails, the catch blocks below call decrSuccess once per
										// position to undo these counts.
										erfolg++;
										progressListener.incrSuccess();
										// Positions without a simulated end are still counted as
										// successful, but they get a warning when any target field
										// was configured.
										if ((endzeitpunkt<=0) && ((!pathVkPosEnde.equals("")) || (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1")))) {
											// wenn kein Ergebnis gegeben ist, Warnung zurueckgeben, nur wenn Endzeit als Zielfeld konfiguriert ist oder als Zielfeld APSTERMOK
											progressListener.incrWarning(auKdAuPos.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, auKdAuPos.getId());
										}
									} catch(Exception f) {
										progressListener.incrError(auKdAuPos.getId()+" "+getLastLogMessageText()+" "+f.getMessage(), true, auKdAuPos.getId());
									}
								}
							}
						}
						// Positions whose id matched no row of the order are reported as not
						// found. They never reached a success count.
						if (auPosDatenId.size()<auPosDaten.size()) {
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								if (!auPosDatenId.contains(auKdAuPos.getId())) {
									progressListener.incrError(auKdAuPos.getId()+" not found", true, auKdAuPos.getId());
								}
							}
						}
						try {
							editor.endEditSave();
							// actError is filled by the message listener during the save. A
							// non-empty value turns every position of the order into a warning.
							if (!actError.equals("")) {
								Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
								while(auKdAuPosDatenIter.hasNext()) {
									AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
									progressListener.incrWarning(auKdAuPos.getId()+" "+actError, true, auKdAuPos.getId());
								}
							}
						} catch(ConnectionLostException g) {
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								progressListener.decrSuccess();
								progressListener.incrError(auKdAuPos.getId()+" "+getLastLogMessageText()+" "+g.getMessage(), true, auKdAuPos.getId());
							}
							createSession(false);
							editor = getSession().createEditor();
						} catch(CantSaveException g) {
							Iterator<AbSimKdAuPosDaten> auKdAuPosDatenIter = auPosDaten.iterator();
							while(auKdAuPosDatenIter.hasNext()) {
								AbSimKdAuPosDaten auKdAuPos = auKdAuPosDatenIter.next();
								progressListener.decrSuccess();
								progressListener.incrError(auKdAuPos.getId()+" "+getLastLogMessageText()+" "+g.getMessage(), true, auKdAuPos.getId());
							}
							createSession(false);
							editor = getSession().createEditor();
						}
					}
				}
			}
			// Second pass: production orders and other orders found in the write-back list,
			// processed in list order.
			Iterator<Object> objektListeIter = _4_update_writebackObjektListe.iterator();
			while(objektListeIter.hasNext()) {
				Object o = objektListeIter.next();
				if (abortSavingObjects) {
					break;
				}
				if (!(o instanceof AbSimAuDaten)) {
					continue;
				}
				AbSimAuDaten au = (AbSimAuDaten) o;
				// Types with nothing configured for write-back are counted as done without
				// touching the ERP.
				if (!SimDatapool.hasDataToWriteDsoPRODPLAN(au.getTyp())) {
					erfolg++;
					progressListener.incrSuccess();
					continue;
				}
				boolean einFvEinBaProVorgangEinAgEinRessGruppe = false;
				// An FV or BA whose only operation carries the order's own id has no separate
				// operation rows to write, so it is just counted as done.
				if ((au.getAgMap().size()==1) && (au.getTyp().equals("FV") || (au.getTyp().equals("BA")))) {
					AbSimAgDaten ag = au.getAgMap().get(au.getSortedAgs().get(0));
					if (ag.getId().equals(au.getId())) {
						einFvEinBaProVorgangEinAgEinRessGruppe = true;
					}
				}
				if (einFvEinBaProVorgangEinAgEinRessGruppe) {
					erfolg++;
					progressListener.incrSuccess();
					continue;
				}
				boolean hasBa = false;
				// A non-FV, non-BA order with a BA number is written through the row of that BA
				// instead of its own header.
				if (!au.getTyp().equals("FV") && !au.getTyp().equals("BA") && !au.getNrBA().equals("")) {
					hasBa = true;
				}

				// Parameter pruefen
				boolean fixtermvorgabe=false;
				boolean vfix=false;
				boolean apsgeplant=false;
				boolean writedruck=false;
				boolean writeBdeFields=false;
				boolean erproduktionverschoben=false;
				boolean hasBaDruck = false;
				String baId = "";
				boolean baDruck = false;
				// Each switch is read with a type-specific suffix, so FV and BA can be configured
				// separately.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					fixtermvorgabe=true;
				}
				if (!au.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					vfix=true;
				}
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					apsgeplant=true;
				}
				if (au.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					writedruck=true;
				}
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
					writeBdeFields=true;
				}

				// The linked BA's print flag is only read here when it will not be written anyway.
				// It is needed later to reset druck on the BA.
				if (!writedruck && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))) {
					// nur Abfrage, wenn nicht geschrieben werden muss
					try {
						editor.beginView(au.getId());
						baId = editor.getFieldVal(1,"ba^id");
						// An id of "(0,0,0)" or an empty id counts as no linked BA.
						if (!baId.equals("(0,0,0)") && !baId.equals("")) {
							// Fertigungsauftrag ist mit Basisauftrag verbunden
							hasBaDruck=true;
							if (editor.getFieldVal(1,"ba^druck").equals("1")) {
								baDruck=true;
							}
						}
						editor.endEditCancel();
					} catch (Exception e) {
						try {
							if ((editor!=null) && (editor.isActive())) {
								editor.endEditCancel();
							} 
						} catch (Exception e2) {
							// nur als Vorsichtsmassnahme
						}
					}
				}

				actError="";
				Map<String,AbSimAgDaten> agSimMap=new HashMap<String,AbSimAgDaten>();
				String firstAgWithRess="";
				Iterator<Integer> agMapKeyIter=au.getAgMap().keySet().iterator();
				while(agMapKeyIter.hasNext()) {
					Integer agKey = agMapKeyIter.next();
					AbSimAgDaten ag=au.getAgMap().get(agKey);
					// Only operations with resources are mapped. The key is the original id for
					// split operations, so all splits share the first operation's entry.
					// firstAgWithRess follows the map's key order.
					if (ag.getRessList().size()>0) {
						String nr = ag.getIdOrig();
						if (nr.equals("")) {
							nr = ag.getId();
						}
						if (!agSimMap.containsKey(nr)) {
							agSimMap.put(nr,ag);
						}
						if (firstAgWithRess.equals(""))
							firstAgWithRess=nr;
					} 
				}
				try {
					// Fix flags are saved in a separate edit before the dates are written. The
					// "fix" value is read in the next edit and may be reset to 0 afterwards.
					if (!hasBa && (vfix || 
							((fixtermvorgabe || apsgeplant) && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))))) {
						id = au.getId();
						editor.beginEdit(au.getId());
						// nur beim FV das FixTermin und APSGeplant setzen
						if (fixtermvorgabe && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))) {
							editor.setFieldVal(1,"fixterm","1");
							au.setTermfix(true);
						}
						if (apsgeplant && (au.getTyp().equals("FV") || au.getTyp().equals("BA"))) {
							editor.setFieldVal(1,"apsgeplant","1");
							au.setApsgeplant(true);
						}

						String vFixVal="0";
						String valOrig = editor.getFieldVal(1,"fix");
						// The ERP can return the not-fixed state as "nein", "no", "0" or "false",
						// so all four are treated as unfixed.
						if (vfix && (valOrig.equals("nein") || valOrig.equals("no") || valOrig.equals("0") || valOrig.equals("false")))
							editor.setFieldVal(1,"fix","1");
						editor.endEditSave();
					}

					long najStart = 0;
					long najEnde = 0;
					boolean offenerRessourceBedarf=false;
					boolean einlastungNichtAbgeschlosssen=false;
					// The order's start is the earliest start and its end is the latest end over
					// operations with resources. najStart==0 marks that no start has been set yet.
					for (AbSimAgDaten ag : au.getAgMap().values()) {
						if (ag.getRessList().size()>0) {
							if ((najStart==0) || (ag.getGesamtStart()<najStart))
								najStart=ag.getGesamtStart();
							if (ag.getGesamtEnde()>najEnde)
								najEnde=ag.getGesamtEnde();
							// An open quantity below the total quantity means loading has already
							// begun. The start date is then only written into empty fields, apart
							// from the non-BA case below.
							if (ag.getOffeneMenge()<ag.getGesamtMenge()) {
								einlastungNichtAbgeschlosssen=true;
							}
						} else {
							offenerRessourceBedarf=true;
						}
					}
					// One operation without resources cancels both dates, because the order's span
					// would be incomplete.
					if (offenerRessourceBedarf) {
						// ist eine Gruppe ohne Ressourcen vorhanden, kein Endtermin setzen
						najStart=0;
						najEnde=0;
					}

					int fvZeile=-1;
					if (hasBa) {
						id = au.getIdBA();
						editor.beginEdit(au.getIdBA());
						EDPEditObject eobj2 = editor.getEditObject("", "id");
						int zaehlerFv = 1;
						// Finds the row of this FV inside its BA. If it is missing, fvZeile stays
						// -1 and the order is counted as done without writing.
						while (zaehlerFv<=eobj2.getRowCount()) {
							if (eobj2.getField(zaehlerFv,"id").getValue().equals(au.getId())) {
								fvZeile = zaehlerFv;
								break;
							}
							zaehlerFv++;
						}
					} else {
						id = au.getId();
						editor.beginEdit(au.getId());
						fvZeile=1;
					}
					if (fvZeile==-1) {
						// FV im BA nicht gefunden
						erfolg++;
						progressListener.incrSuccess();
					} else {
						String valOrig = editor.getFieldVal(fvZeile,"fix");

						String pathFvEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
						if (!pathFvEnde.equals("") && (najEnde>0)) {
							String[] paths = new String[1];
							paths[0] = pathFvEnde;
							if (pathFvEnde.contains(",")) {
								paths = pathFvEnde.split(",");
							} else if (pathFvEnde.contains(";")) {
								paths = pathFvEnde.split(";");
							} else if (pathFvEnde.contains(" ")) {
								paths = pathFvEnde.split(" ");
							}
							for(String path : paths) {
								if (writeBdeFields) {
									String tOrig = editor.getFieldVal(fvZeile,path.trim());
									// A new end later than the stored one marks production as
									// postponed. This only happens when BDE fields are enabled.
									if (!tOrig.equals("") && najEnde>SimDate.getTimestamp(tOrig)) {
										erproduktionverschoben=true;
									}
								}
								editor.setFieldVal(fvZeile,path.trim(),SimDate.getFormatedDateAsString("yyyyMMddHHmmss",najEnde));
							}
						}

						String pathfvstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
						if (!pathfvstart.equals("") && (najStart>0)) {
							String[] paths = new String[1];
							paths[0] = pathfvstart;
							if (pathfvstart.contains(",")) {
								paths = pathfvstart.split(",");
							} else if (pathfvstart.contains(";")) {
								paths = pathfvstart.split(";");
							} else if (pathfvstart.contains(" ")) {
								paths = pathfvstart.split(" ");
							}
							for(String path : paths) {
								// The && binds tighter than ||, so the start is written when
								// (there is no BA and loading has not begun) or when the field is
								// empty.
								if ((!hasBa) && (!einlastungNichtAbgeschlosssen) || (editor.getFieldVal(fvZeile,path.trim()).trim().equals(""))) {
									editor.setFieldVal(fvZeile,path.trim(),SimDate.getFormatedDateAsString("yyyyMMddHHmmss",najStart));
								}
							}
						}

						if (erproduktionverschoben) {
							// Betriebskalender auf 71 setzen, wenn das FV-Ende spaeter als der bisherige Wert liegt
							String valOrig2 = editor.getFieldVal(fvZeile,"bshinw");
							// The (71) code is only set when no code is present yet, so existing
							// entries are kept.
							if (valOrig2.equals("") || valOrig2.equals("(0)"))
								editor.setFieldVal(fvZeile,"bshinw","(71)");
						}

						editor.endEditSave();

						// Operation rows are edited through the first operation that has
						// resources. This is skipped when that operation's id is the order itself.
						if (!firstAgWithRess.equals("") && (au.getTyp().equals("FV") || au.getTyp().equals("BA")) && (!firstAgWithRess.equals(au.getId()))) {
							id=firstAgWithRess;
							editor.beginEdit(firstAgWithRess);
							EDPEditObject eobjAg = editor.getEditObject("", "id");

							for(int zeileAg=1;zeileAg<=eobjAg.getRowCount();zeileAg++) {
								EDPEditField osrId = eobjAg.getField(zeileAg,"id");

								// Rows are matched by operation id against agSimMap. Rows flagged
								// doNotWriteback are left unchanged.
								if (agSimMap.containsKey(osrId.getValue()) && (!agSimMap.get(osrId.getValue()).isDoNotWriteback())) {
									String pathAgEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (!pathAgEnde.equals("")) {
										String[] paths = new String[1];
										paths[0] = pathAgEnde;
										if (pathAgEnde.contains(",")) {
											paths = pathAgEnde.split(",");
										} else if (pathAgEnde.contains(";")) {
											paths = pathAgEnde.split(";");
										} else if (pathAgEnde.contains(" ")) {
											paths = pathAgEnde.split(" ");
										}
										String agEnde = "";
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											if (agSimMap.get(osrId.getValue()).getGesamtEndeOhneTL()>0) {
												agEnde=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",agSimMap.get(osrId.getValue()).getGesamtEndeOhneTL());
											}
										} else {
											// bei Splits das spaeteste Ende aller Split-AGs uebergeben
											long gesamtEndeOhneTL = agSimMap.get(osrId.getValue()).getGesamtEndeOhneTL();
											// For split operations the end is the latest end over
											// all splits, and the start below is the earliest
											// start. This assumes the split map has an entry for
											// the original id.
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												if (splitAg.getGesamtEndeOhneTL()>gesamtEndeOhneTL) {
													gesamtEndeOhneTL=splitAg.getGesamtEndeOhneTL();
												}
											}
											if (gesamtEndeOhneTL>0) {
												agEnde=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",gesamtEndeOhneTL);
											}
										}
										if (!agEnde.equals("")) {
											for(String path : paths) {
												editor.setFieldVal(zeileAg,path.trim(),agEnde);
											}
											if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).equals("1")) {
												// Termine der Material-Tabelle zurueckschreiben
												long agStart = 0;
												if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
													if (agSimMap.get(osrId.getValue()).getGesamtStart()>0) {
														agStart=agSimMap.get(osrId.getValue()).getGesamtStart();
													}
												} else {
													// bei Splits den fruehesten Start aller Split-AGs uebergeben
													long gesamtStart = agSimMap.get(osrId.getValue()).getGesamtStart();
													for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
														if (splitAg.getGesamtStart()<gesamtStart) {
															gesamtStart=splitAg.getGesamtStart();
														}
													}
													if (gesamtStart>0) {
														agStart=gesamtStart;
													}
												}
												if (agStart>0) {
													// Material dates are only written after an end date
													// was set, and only when the start is positive.
													writeMaterialdates(editor,zeileAg,paths,agStart,modelId);
												}
											}
										}
									}

									String pathAgStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (!pathAgStart.equals("")) {
										String[] paths = new String[1];
										paths[0] = pathAgStart;
										if (pathAgStart.contains(",")) {
											paths = pathAgStart.split(",");
										} else if (pathAgStart.contains(";")) {
											paths = pathAgStart.split(";");
										} else if (pathAgStart.contains(" ")) {
											paths = pathAgStart.split(" ");
										}
										String agStart = "";
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											if (agSimMap.get(osrId.getValue()).getGesamtStart()>0) {
												agStart=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",agSimMap.get(osrId.getValue()).getGesamtStart());
											}
										} else {
											// bei Splits den fruehesten Start aller Split-AGs uebergeben
											long gesamtStart = agSimMap.get(osrId.getValue()).getGesamtStart();
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												if (splitAg.getGesamtStart()<gesamtStart) {
													gesamtStart=splitAg.getGesamtStart();
												}
											}
											if (gesamtStart>0) {
												agStart=SimDate.getFormatedDateAsString("yyyyMMddHHmmss",gesamtStart);
											}
										}
										if (!agStart.equals("")) {
											for(String path : paths) {
												editor.setFieldVal(zeileAg,path.trim(),agStart);
											}
										}
									}

									// MGR
									String mgrRessourceId="";
									if (agSimMap.get(osrId.getValue()).getHauptmaschinengruppe()!=null) {
										mgrRessourceId=agSimMap.get(osrId.getValue()).getHauptmaschinengruppe().getId();
									}
									String pathMgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									// A group id is only written when it ends in ",8,0)", which
									// marks a machine according to the comment above.
									if (pathMgr!=null && !pathMgr.equals("") && (!mgrRessourceId.equals("")) && (mgrRessourceId.endsWith(",8,0)"))) {
										// nur, wenn es eine Maschine ist, uebertragen
										String[] paths = new String[1];
										paths[0] = pathMgr;
										if (pathMgr.contains(",")) {
											paths = pathMgr.split(",");
										} else if (pathMgr.contains(";")) {
											paths = pathMgr.split(";");
										} else if (pathMgr.contains(" ")) {
											paths = pathMgr.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),mgrRessourceId);
										}
									}

									// APSZUSMGR
									mgrRessourceId="";
									if (agSimMap.get(osrId.getValue()).getZusatzmaschinengruppe()!=null) {
										mgrRessourceId=agSimMap.get(osrId.getValue()).getZusatzmaschinengruppe().getId();
									}
									String pathApsZusMgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (pathApsZusMgr!=null && !pathApsZusMgr.equals("") && (!mgrRessourceId.equals("")) && (mgrRessourceId.endsWith(",8,0)"))) {
										String[] paths = new String[1];
										paths[0] = pathApsZusMgr;
										if (pathApsZusMgr.contains(",")) {
											paths = pathApsZusMgr.split(",");
										} else if (pathApsZusMgr.contains(";")) {
											paths = pathApsZusMgr.split(";");
										} else if (pathApsZusMgr.contains(" ")) {
											paths = pathApsZusMgr.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),mgrRessourceId);
										}
									}

									// FM: erste Ressource dieser Art
									mgrRessourceId="";
									for (AbSimRSDaten ressDaten:agSimMap.get(osrId.getValue()).getRessList()) {
										if (ressDaten.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
											mgrRessourceId=ressDaten.getId();
											break;
										}
									}
									String pathFm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (pathFm!=null && !pathFm.equals("")) {
										String[] paths = new String[1];
										paths[0] = pathFm;
										if (pathFm.contains(",")) {
											paths = pathFm.split(",");
										} else if (pathFm.contains(";")) {
											paths = pathFm.split(";");
										} else if (pathFm.contains(" ")) {
											paths = pathFm.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),mgrRessourceId);
										}
									}

									// TR
									String pathTr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									// Setup and unit times are only written for operations whose
									// BDE start is 0.
									if (pathTr!=null && !pathTr.equals("") && (agSimMap.get(osrId.getValue()).getBdeStart()==0)) {
										float mz=(float)1;
										try {
											mz=Float.parseFloat(editor.getFieldVal(zeileAg,"mzrsek"));
										} catch (Exception e) {
											// error exception. wert von 1 wird eingesetzt
										}
										// A zero or unparsable divisor falls back to 1 so the
										// division stays finite.
										if (mz==0)
											mz=(float)1;

										float ruest=(float) 0.00;
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											// kein Split
											ruest = agSimMap.get(osrId.getValue()).getRuest()/mz;
										} else {
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												ruest+=splitAg.getRuest()/mz;
											}
										}

										// auf zwei Nachkommastellen abschneiden
										float ruestGekuerzt = (float) ((int) (ruest*100.0F)/100.0);
										String[] paths = new String[1];
										paths[0] = pathTr;
										if (pathTr.contains(",")) {
											paths = pathTr.split(",");
										} else if (pathTr.contains(";")) {
											paths = pathTr.split(";");
										} else if (pathTr.contains(" ")) {
											paths = pathTr.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),String.valueOf(ruestGekuerzt).replace(".", ","));
										}
									}

									// TE
									String pathTe = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(au.getTyp())).trim();
									if (pathTe!=null && !pathTe.equals("") && (agSimMap.get(osrId.getValue()).getBdeStart()==0)) {
										float mz=(float)1;
										float te=(float)1;
										float faktor=(float)1;
										try {
											mz=Float.parseFloat(editor.getFieldVal(zeileAg,"mzesek"));
											te=Float.parseFloat(editor.getFieldVal(zeileAg,"anzahl"));
											faktor=Float.parseFloat(editor.getFieldVal(zeileAg,"nutzen"));
										} catch (Exception e) {
											// error exception. wert von 1 wird eingesetzt
										}
										if (mz<=0)
											mz=(float)1;
										if (te<=0)
											te=(float)1;
										if (faktor<=0)
											faktor=(float)1;

										float zeit=(float) 0.00;
										if (agSimMap.get(osrId.getValue()).getIdOrig().equals("")) {
											// kein Split
											zeit = (agSimMap.get(osrId.getValue()).getOffeneZeit()-agSimMap.get(osrId.getValue()).getRuest())*faktor/(mz*te*agSimMap.get(osrId.getValue()).getOffeneMenge());
										} else {
											for (AbSimAgDaten splitAg : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(agSimMap.get(osrId.getValue()).getIdOrig())) {
												zeit+=(splitAg.getOffeneZeit()-splitAg.getRuest())*faktor/(mz*te*splitAg.getOffeneMenge());
											}
										}
										// auf zwei Nachkommastellen abschneiden
										float zeitGekuerzt = (float) ((int) (zeit*100.0F)/100.0);
										String[] paths = new String[1];
										paths[0] = pathTe;
										if (pathTe.contains(",")) {
											paths = pathTe.split(",");
										} else if (pathTe.contains(";")) {
											paths = pathTe.split(";");
										} else if (pathTe.contains(" ")) {
											paths = pathTe.split(" ");
										}
										for(String path : paths) {
											editor.setFieldVal(zeileAg,path.trim(),String.valueOf(zeitGekuerzt).replace(".", ","));
										}
									}
								}
							}
							editor.endEditSave();
						}

						// Since hasBa is false here, the BA branch never runs and fvZeile is 1.
						if (!hasBa && !vfix && (valOrig.equals("nein") || valOrig.equals("no") || valOrig.equals("0") || valOrig.equals("false"))) {
							// urspruenglich nicht fixiert: fix wieder auf 0 setzen
							if (hasBa) {
								id = au.getIdBA();
								editor.beginEdit(au.getIdBA());
							} else {
								id = au.getId();
								editor.beginEdit(au.getId());
							}
							editor.setFieldVal(fvZeile,"fix","0");
							editor.endEditSave();
						}
						// Resets the linked BA's print flag when it was not set before. The edit
						// above may have set it as a side effect.
						if (hasBaDruck && !writedruck && !baDruck) {
							editor.beginEdit(baId);
							editor.setFieldVal("druck","0");
							editor.endEditSave();
						}

						// Success is counted only after all saves for this order; any exception
						// above goes to the error branch instead.
						erfolg++;
						progressListener.incrSuccess();

						if (!actError.equals("")) {
							progressListener.incrWarning(au.getId()+" "+actError, true, au.getId());
						} else if (offenerRessourceBedarf && (!pathfvstart.equals("") || !pathFvEnde.equals(""))) {
							// ist eine Gruppe ohne Ressourcen vorhanden, kein Endtermin gesetzt
							progressListener.incrWarning(au.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, au.getId());
						}

						au.setProdplanWritten(true);
					}

				} catch(Exception f) {
					f.printStackTrace();
					progressListener.incrError(au.getId()+" "+getLastLogMessageText()+" "+f.getMessage(), true, au.getId());
				} finally  {
					try {
						if ((editor!=null) && (editor.isActive())) {
							editor.endEditCancel();
						} 
					} catch (Exception e) {
						// nur als Vorsichtsmassnahme
					}
				}
			}

			// Model data is only written when the input held a model name and no abort was
			// requested.
			boolean allowedToWriteInBdeAnlage=false;
			if (!modelName.equals(""))
				allowedToWriteInBdeAnlage=true;
			if (allowedToWriteInBdeAnlage && (!abortSavingObjects)) {
				// Old database structure: writes the operation list and order dates. The new
				// structure sorts each order's operations by start first.
				if (AppSettings.getSetting("V_E_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_DBSTRUCTURE_ISOLD")!=null && AppSettings.getSetting("V_E_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_DBSTRUCTURE_ISOLD").equals("1")) {
					updateModell(modelId, modelName, updateAgList, progressListener, newModelName);
					if (!abortSavingObjects) {
						updateModellTermine(modelId, modelName, updateAgAuftragList, progressListener);
					}
				} else {
					SimAgComparatorStart comp = new SimAgComparatorStart(true);
					for (List<AbSimAgDaten> l:updateAgMap.values()) {
						Collections.sort(l, comp);
					}
					SimModellObjectHeadData headData = updateNewModell(modelId, modelName, updateAgMap, progressListener, newModelName,updateAgAuftragList_withoutAgs);
					if (!abortSavingObjects) {
						updateNewModellFvTermine(modelId, modelName, updateAgMap, progressListener, headData);
					}
					// Planner data is only written when both temporary settings are present.
					if (!abortSavingObjects) {
						String textDb = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB");
						String textGroup = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP");
						if (textDb!=null && textGroup!=null) {
							updatePlanerdaten(textDb,textGroup,headData,modelId, progressListener);
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors outside per-object handling are logged together with the id last edited.
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllProdplan "+id,e);
		} finally  {
			try {
				if ((editor!=null) && (editor.isActive()))
					editor.endEditCancel();
			} catch (Exception e) {}
		}

		progressListener.setRunning(false);

		return erfolg;
	}
	
	private void updatePlanerdaten(String tablePp, String tablePt, 
			SimModellObjectHeadData ppData, String ppid, DatasourceProgressProvider progressProvider) {
		String qstr = tablePp + ":" + tablePt;
		
		// The import runs only when the flag is set and the query finds no record for this ppid.
		// If the query throws, the import still runs. If the flag is clear, nothing is written.
		boolean rowCountIsNull = updatePlanerdatenChecked;
		if (rowCountIsNull) {
			try {
				EDPQuery query = getSession().createQuery();
				query.startQuery(qstr, "", "ypid=" + ppid, false, "id");
				boolean hasRows = query.getNextRecord();
				if (hasRows) {
					rowCountIsNull = false;
				}
			} catch (InvalidQueryException e) {
				// ignore
			}			
		}
		
		File dir = new File(AppSettings.getSetting("V_C_VMODUL_DATAPATH"));
		File[] fArray = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// This matches "." plus ppid anywhere in the name, not only as the extension.
				return(name.contains("." + ppid));
			}
		});
		
		if (rowCountIsNull) {
			for (File f : fArray) {
				try {
					int ppseqnr = 1;
					EDPEditor editor = getSession().createEditor();
					editor.beginEditNew(tablePp, tablePt);
					editor.setFieldVal("ypid", ppid);
					editor.setFieldVal("ytmodell", ppData.getId());
					editor.setFieldVal("ytfilename", f.getName());
					editor.setFieldVal("such", ppData.getSuch());
					editor.setFieldVal("yiseqnr", String.valueOf(ppseqnr));
					
					String bmref = "";
					
					InputStreamReader isr = null;
					BufferedReader br = null;
	
					FileInputStream fis = new FileInputStream(f.getAbsolutePath());
					if (fis != null) {
						isr = new InputStreamReader(fis, "UTF8");
					}
					if (isr != null) {
						br = new BufferedReader(isr);
					}
					String line;
					if (br != null) {
						int lineCount = 0;
						while ((line = br.readLine()) != null) {
							lineCount++;
	
							// every 50000 lines the current record is saved and a new one with the next sequence number is started
							if (lineCount % 50000 == 0) {
								editor.endEditSave();
								// bmref keeps the reference of the first saved record of this
								// file. For a file under 50000 lines it is set after the final
								// save.
								if (bmref.equals("")) {
									bmref = editor.getEditRef();
								}
								ppseqnr++;
								lineCount = 1;
								editor.beginEditNew(tablePp, tablePt);
								editor.setFieldVal("ypid", ppid);
								editor.setFieldVal("ytmodell", ppData.getId());
								editor.setFieldVal("ytfilename", f.getName());
								editor.setFieldVal("such", ppData.getSuch());
								editor.setFieldVal("yiseqnr", String.valueOf(ppseqnr));
	
							}
							editor.insertRow(lineCount);
							editor.setFieldVal(lineCount, "yttline", line);
						}
						editor.endEditSave();
						
						if (bmref.equals("")) {
							bmref = editor.getEditRef();
						}
		
						// Only the first record of the file has ybuwritetoshare set.
						editor.beginView(bmref);
						editor.setFieldVal("ybuwritetoshare", "1");
						editor.endEditCancel();
										
						br.close();
						progressProvider.incrSuccess();
					}
				} catch (Exception e) {
					// A failure is counted for this file only and the loop goes on. Records
					// already saved for the file stay.
					progressProvider.incrError(f.getName() + 
							" " + getLastLogMessageText() + " " + e.getMessage(), true, "");
				}
			}
		} else {
			// When the import is skipped, each matching file is still counted as a success.
			for (File f : fArray) {
				progressProvider.incrSuccess();
			}			
		}
	}
    
    /**
     * Gibt die Fertigungsauftragsdaten frei.
     * @param connectionName Name der Verbindung
     * @param aufList Liste der Fertigungsaufträge, für die die Daten freigegeben werden sollen.
     * @param updateAgs gibt an, ob die Arbeitsgänge der Fertigungsaufträge aktualisiert werden sollen
     * @param setMfreig gibt an, ob der Fertigungsauftrag auch freigegeben werden soll
     * @param dateSource wird beim Schreiben der Materialtermine an writeMaterialdates weitergegeben
     * @return Gibt ein Objekt von DatasourceConnectorReleaseResult zurück, in dem die Versionsnummer des ersten freigegebenen Auftrag und alle IDs der erfolgreich freigegebenen Aufträge enthalten sind.
     */
    public DatasourceConnectorReleaseResult releaseBa(String connectionName, List<AbSimAuDaten> aufList, boolean updateAgs, boolean setMfreig, String dateSource){
        String version = "";
        List releasedIds = new ArrayList();
        
        // If releasing is not allowed, an empty result is returned without opening a connection.
        if(allowed == false){
            return new DatasourceConnectorReleaseResult(version, releasedIds);
        }
        
        updateConnection(connectionName, true, null, true);
        // When no session exists only an error is logged, and the empty result is returned.
        if(getSession() == null){
            SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_ERROR"));
        }
        else{
            String f_agstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART");
            String f_agende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE");
            String f_mgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR");
            String f_apszusmgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR");
            String f_fm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM");
            String f_tr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR");
            String f_te = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE");
            // These flags are on only when the setting is exactly "1".
            boolean mb = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES").equals("1");
            String f_fvstart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART");
            String f_fvende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE");
            boolean termfix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX").equals("1");
            boolean apsgeplant = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT").equals("1");
            boolean createHins = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF").equals("1");
            boolean vfix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX").equals("1");
            
            long gesamtStart = 0;
            long gesamtEnde = 0;
            boolean gesamtbedarfVorhanden = false;

            EDPEditor editor = null;
            try{
                DatasourceObject_abas refObj = (DatasourceObject_abas)connector.getdatasourceObjects().get("RELEASE");

                // FOP mode is switched off only when fopErl is set and the RELEASE data source
                // object disables it; the finally block switches it back on whenever fopErl is
                // set.
                if(fopErl == true && refObj.isFopEnabled() == false){
                    getSession().setFOPMode(false);
                }
                editor = getSession().createEditor();
                
                boolean error = false;
                Exception lastException = null;
                for(AbSimAuDaten auf : aufList){
                    try{
                        editor.beginEdit(auf.getId());
                        // The fixed flag is read before any change, so the later check in this
                        // loop uses the value from before the release.
                        String fix = editor.getFieldVal(1, "fix");
                        // Writes fprio back with its own value.
                        editor.setFieldVal(1, "fprio", editor.getFieldVal(1, "fprio"));
                        if(setMfreig == true){
                            if(editor.getFieldVal(1, "mfreig").equals("1") == false){
                                editor.setFieldVal(1, "mfreig", "1");
                            }
                        }
                        if(updateAgs == true){
                            // Work steps are only written when the order has more than one entry
                            // in its map, or its single entry is not the order itself; the same
                            // test is repeated after the save so both phases skip the same orders.
                            if(auf.getAgMap().size() != 1 || auf.getAgMap().get(auf.getSortedAgs().get(0)).getId().equals(auf.getId()) == false){
                                gesamtStart = 0;
                                gesamtEnde = 0;
                                gesamtbedarfVorhanden = false;
                                if(termfix == true){
                                    editor.setFieldVal(1, "fixterm", "1");
                                    auf.setTermfix(true);
                                }
                                if(apsgeplant == true){
                                    editor.setFieldVal(1, "apsgeplant", "1");
                                    auf.setApsgeplant(true);
                                }
                                for(AbSimAgDaten ag : auf.getAgMap().values()){
                                    if(ag.getRessList().size() > 0){
                                        // The earliest start and latest end are taken only over
                                        // steps that have resources; a gesamtStart of 0 means no
                                        // start has been seen yet.
                                        if(gesamtStart == 0 || ag.getGesamtStart() < gesamtStart){
                                            gesamtStart = ag.getGesamtStart();
                                        }
                                        if(ag.getGesamtEnde() > gesamtEnde){
                                            gesamtEnde = ag.getGesamtEnde();
                                        }
                                    }
                                }

                                if(!f_fvende.equals("") && gesamtEnde > 0){
                                    String fields[] = new String[]{f_fvende};
                                    // Field lists may be separated by comma, semicolon or space,
                                    // checked in that order; only the first separator found is
                                    // used, and every entry is trimmed before use.
                                    if(f_fvende.contains(",")){
                                        fields = f_fvende.split(",");
                                    }
                                    else if(f_fvende.contains(";")){
                                        fields = f_fvende.split(";");
                                    }
                                    else if(f_fvende.contains(" ")){
                                        fields = f_fvende.split(" ");
                                    }
                                    
                                    for(String field: fields){
                                        if(createHins){
                                            String val = editor.getFieldVal(1, field.trim());
                                            // A hint is only flagged when the stored date is
                                            // non-empty and earlier than the new end. The check
                                            // reads the old value before it is overwritten below.
                                            if(!val.equals("") && gesamtEnde > SimDate.getTimestamp(val)){
                                                gesamtbedarfVorhanden = true;
                                            }
                                        }
                                        editor.setFieldVal(1, field.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", gesamtEnde));
                                    }
                                }
                                if(!f_fvstart.equals("") && gesamtStart > 0){
                                    String fields[] = new String[]{f_fvstart};
                                    if(f_fvstart.contains(",")){
                                        fields = f_fvstart.split(",");
                                    }
                                    else if(f_fvstart.contains(";")){
                                        fields = f_fvstart.split(";");
                                    }
                                    else if(f_fvstart.contains(" ")){
                                        fields = f_fvstart.split(" ");
                                    }
                                    
                                    for(String field: fields){
                                        editor.setFieldVal(1, field.trim(), SimDate.getFormatedDateAsString("yyyyMMddHHmmss", gesamtStart));
                                    }
                                }
                                if(gesamtbedarfVorhanden){
                                    String bshinwVal = editor.getFieldVal(1, "bshinw");
                                    // The hint is only set when the field is empty or "(0)", so an
                                    // existing hint is kept.
                                    if(bshinwVal.equals("") || bshinwVal.equals("(0)")){
                                        editor.setFieldVal(1, "bshinw", "(71)");
                                    }
                                }
                            }
                        }
                        // The order header is saved first; the work step rows are edited in a
                        // separate edit of the first sorted step afterwards, since one editor
                        // holds only one object at a time.
                        editor.endEditSave();
                        if(updateAgs == true){
                            if(auf.getAgMap().size() != 1 || auf.getAgMap().get(auf.getSortedAgs().get(0)).getId().equals(auf.getId()) == false){
                                AbSimAgDaten ag = null;
                                if(auf.getAgMap().size() > 0)
                                    ag = auf.getAgMap().get(auf.getSortedAgs().get(0));
                                if(ag != null){
                                    // Opening the first sorted work step gives a table whose rows
                                    // are walked from 1 to getRowCount; row k is then the row
                                    // index used for every setFieldVal below.
                                    editor.beginEdit(ag.getId());
                                    EDPEditObject editObj = editor.getEditObject("", "id");
                                    
                                    for(int k = 1; k <=editObj.getRowCount(); k++){
                                        String TAGId = editObj.getField(k, "id").getValue();
                                        AbSimAgDaten TAG = (AbSimAgDaten) AbSimAgDaten.getCache().get(TAGId);
                                        if(TAG != null){
                                            if(TAG.isDoNotWriteback() == false){
                                                // Rows belonging to other orders are skipped, so
                                                // only steps of the order being released are
                                                // changed.
                                                if(TAG.getAgAuftrag().equals(auf)){
                                                    if(!f_agende.equals("")){
                                                        String fields[] = new String[]{f_agende};
                                                        if(f_agende.contains(",")){
                                                            fields = f_agende.split(",");
                                                        }
                                                        else if(f_agende.contains(";")){
                                                            fields = f_agende.split(";");
                                                        }
                                                        else if(f_agende.contains(" ")){
                                                            fields = f_agende.split(" ");
                                                        }

                                                        String dateval = "";
                                                        // An empty getIdOrig means the step was not split;
                                                        // otherwise the latest end over all split parts
                                                        // registered under the original id is used. The map
                                                        // lookup is expected to return a list for every
                                                        // non-empty getIdOrig.
                                                        if(TAG.getIdOrig().equals("")){
                                                            if(TAG.getGesamtEndeOhneTL() > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", TAG.getGesamtEndeOhneTL());
                                                            }
                                                        }
                                                        else{
                                                            long end = TAG.getGesamtEndeOhneTL();
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                // The maximum is taken over the step and its split
                                                                // parts, so the written end covers the last part.
                                                                if(t.getGesamtEndeOhneTL() > end){
                                                                    end = t.getGesamtEndeOhneTL();
                                                                }
                                                            }
                                                            if(end > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", end);
                                                            }
                                                        }
                                                        if(!dateval.equals("")){
                                                            for(String field: fields){
                                                                editor.setFieldVal(k, field.trim(), dateval);
                                                            }
                                                            if(mb){
                                                                long matend = 0;
                                                                if(TAG.getIdOrig().equals("")){
                                                                    if(TAG.getGesamtStart() > 0)
                                                                        matend = TAG.getGesamtStart();
                                                                }
                                                                else{
                                                                    long start = TAG.getGesamtStart();
                                                                    List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                                    for(AbSimAgDaten t : splitilist){
                                                                        // The minimum start over all split parts is used as
                                                                        // the material date.
                                                                        if(t.getGesamtStart() < start){
                                                                            start = t.getGesamtStart();
                                                                        }
                                                                    }
                                                                    if(start > 0)
                                                                        matend = start;
                                                                }
                                                                // Material dates are only written when an end date
                                                                // was written for the row and the derived start is
                                                                // positive.
                                                                if(matend > 0)
                                                                    this.writeMaterialdates(editor, k, fields, matend, dateSource);
                                                            }
                                                        }  
                                                    }
                                                    if(!f_agstart.equals("")){
                                                        String fields[] = new String[]{f_agstart};
                                                        if(f_agstart.contains(",")){
                                                            fields = f_agstart.split(",");
                                                        }
                                                        else if(f_agstart.contains(";")){
                                                            fields = f_agstart.split(";");
                                                        }
                                                        else if(f_agstart.contains(" ")){
                                                            fields = f_agstart.split(" ");
                                                        }

                                                        String dateval = "";
                                                        if(TAG.getIdOrig().equals("")){
                                                            if(TAG.getGesamtStart() > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", TAG.getGesamtStart());
                                                            }
                                                        }
                                                        else{
                                                            long start = TAG.getGesamtStart();
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                if(t.getGesamtStart() < start){
                                                                    start = t.getGesamtStart();
                                                                }
                                                            }
                                                            if(start > 0){
                                                                dateval = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", start);
                                                            }
                                                        }
                                                        if(!dateval.equals("")){
                                                            for(String field: fields){
                                                                editor.setFieldVal(k, field.trim(), dateval);
                                                            }
                                                        }  
                                                    }

                                                    String mgr_id = "";
                                                    AbSimRSDaten mgr = TAG.getHauptmaschinengruppe();
                                                    if(mgr != null)
                                                        mgr_id = mgr.getId();
                                                    // Only group ids ending in ",8,0)" are written; any
                                                    // other id leaves the configured fields unchanged.
                                                    if(f_mgr != null && !f_mgr.equals("") && !mgr_id.equals("") && mgr_id.endsWith(",8,0)")){
                                                        String fields[] = new String[]{f_mgr};
                                                        if(f_mgr.contains(",")){
                                                            fields = f_mgr.split(",");
                                                        }
                                                        else if(f_mgr.contains(";")){
                                                            fields = f_mgr.split(";");
                                                        }
                                                        else if(f_mgr.contains(" ")){
                                                            fields = f_mgr.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), mgr_id);
                                                        }
                                                    }

                                                    String apsmgr_id = "";
                                                    AbSimRSDaten apsmgr = TAG.getZusatzmaschinengruppe();
                                                    if(apsmgr != null)
                                                        apsmgr_id = apsmgr.getId();
                                                    if(f_apszusmgr != null && !f_apszusmgr.equals("") && !apsmgr_id.equals("") && apsmgr_id.endsWith(",8,0)")){
                                                        String fields[] = new String[]{f_apszusmgr};
                                                        if(f_apszusmgr.contains(",")){
                                                            fields = f_apszusmgr.split(",");
                                                        }
                                                        else if(f_apszusmgr.contains(";")){
                                                            fields = f_apszusmgr.split(";");
                                                        }
                                                        else if(f_apszusmgr.contains(" ")){
                                                            fields = f_apszusmgr.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), apsmgr_id);
                                                        }
                                                    }

                                                    // first resource of the FM type
                                                    String fm_id = "";
                                                    // Only the first resource whose type matches the
                                                    // configured type is used; when none matches, fm_id
                                                    // stays empty and the configured fields are still
                                                    // written with an empty value.
                                                    for(AbSimRSDaten r : TAG.getRessList()){
                                                        if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))){
                                                            fm_id = r.getId();
                                                            break;
                                                        }
                                                    }
                                                    if(f_fm != null && !f_fm.equals("")){
                                                        String fields[] = new String[]{f_fm};
                                                        if(f_fm.contains(",")){
                                                            fields = f_fm.split(",");
                                                        }
                                                        else if(f_fm.contains(";")){
                                                            fields = f_fm.split(";");
                                                        }
                                                        else if(f_fm.contains(" ")){
                                                            fields = f_fm.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), fm_id);
                                                        }
                                                    }   

                                                    // Setup and processing times are only written for
                                                    // steps with a getBdeStart of 0.
                                                    if(f_tr != null && !f_tr.equals("") && TAG.getBdeStart() == 0){
                                                        float menge_sek = 1;
                                                        try{  
                                                            // A missing or unreadable value keeps the default of
                                                            // 1; a value of 0 is also replaced by 1 to avoid
                                                            // dividing by zero.
                                                            menge_sek = Float.parseFloat(editor.getFieldVal(k, "mzrsek"));
                                                        }
                                                        catch(Exception ex){}
                                                        if(menge_sek == 0)
                                                            menge_sek = 1;
                                                        float ruestzeit = 0;
                                                        if(TAG.getIdOrig().equals("")){
                                                            ruestzeit = TAG.getRuest()/menge_sek;
                                                        }
                                                        else{
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                // For split steps the setup times of all parts are
                                                                // summed, each divided by the same menge_sek read
                                                                // from row k.
                                                                ruestzeit += t.getRuest()/menge_sek;
                                                            }
                                                        }
                                                        // Truncates toward zero to two decimals, not rounds:
                                                        // a setup time of 1.239 becomes 1.23; with menge_sek
                                                        // 60 and getRuest 150 the value is 2.5.
                                                        float ruestzeitgerundet = (float)((int)(ruestzeit * 100) / 100.0);

                                                        String fields[] = new String[]{f_tr};
                                                        if(f_tr.contains(",")){
                                                            fields = f_tr.split(",");
                                                        }
                                                        else if(f_tr.contains(";")){
                                                            fields = f_tr.split(";");
                                                        }
                                                        else if(f_tr.contains(" ")){
                                                            fields = f_tr.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            // The decimal point is replaced by a comma, so 2.5
                                                            // is written as "2,5".
                                                            editor.setFieldVal(k, field.trim(), String.valueOf(ruestzeitgerundet).replace(".", ","));
                                                        }
                                                    }  
                                                    if(f_te != null && !f_te.equals("") && TAG.getBdeStart() == 0){
                                                        float menge_sek = 1;
                                                        float anzahl = 1;
                                                        float nutzen = 1;
                                                        try{
                                                            menge_sek = Float.parseFloat(editor.getFieldVal(k, "mzesek"));
                                                            anzahl = Float.parseFloat(editor.getFieldVal(k, "anzahl"));
                                                            nutzen = Float.parseFloat(editor.getFieldVal(k, "nutzen"));
                                                        }
                                                        catch(Exception ex){}
                                                        // Each divisor falls back to 1 when it is zero or
                                                        // negative. A parse failure stops at the failing
                                                        // field, so fields after it keep 1.
                                                        if(menge_sek <= 0)
                                                            menge_sek = 1;
                                                        if(anzahl <= 0) 
                                                            anzahl = 1;
                                                        if(nutzen <= 0)
                                                            nutzen = 1;
                                                        float bearbeitungszeit = 0;
                                                        if(TAG.getIdOrig().equals("")){
                                                            // Per-unit processing time: remaining time minus
                                                            // setup, times nutzen, divided by menge_sek, anzahl
                                                            // and remaining quantity. Example:
                                                            // (600-100)*2/(60*1*5) gives 3.33. A remaining
                                                            // quantity of 0 yields Infinity or NaN in float
                                                            // arithmetic, not an exception.
                                                            bearbeitungszeit = (TAG.getOffeneZeit() - TAG.getRuest())*nutzen/(menge_sek*anzahl*TAG.getOffeneMenge());
                                                        }
                                                        else{
                                                            List<AbSimAgDaten> splitilist = (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(TAG.getIdOrig());
                                                            for(AbSimAgDaten t : splitilist){
                                                                bearbeitungszeit += (t.getOffeneZeit() - t.getRuest())*nutzen/(menge_sek*anzahl*t.getOffeneMenge());
                                                            }
                                                        }
                                                        // Truncated the same way as the setup time, to two
                                                        // decimals toward zero.
                                                        float bearbeitungszeitgerundet = (float)((int)(bearbeitungszeit * 100) / 100.0);

                                                        String fields[] = new String[]{f_te};
                                                        if(f_te.contains(",")){
                                                            fields = f_te.split(",");
                                                        }
                                                        else if(f_te.contains(";")){
                                                            fields = f_te.split(";");
                                                        }
                                                        else if(f_te.contains(" ")){
                                                            fields = f_te.split(" ");
                                                        }
                                                        for(String field: fields){
                                                            editor.setFieldVal(k, field.trim(), String.valueOf(bearbeitungszeitgerundet).replace(".", ","));
                                                        }
                                                    }  
                                                }
                                            }
                                        }               
                                    }
                                    editor.endEditSave();
                                }
                            }
                        }
                        
                        // Only when the order is not being released is it unfixed: fix reads as
                        // false and vfix is off, and mfreig is still not "1"; otherwise the edit
                        // is cancelled without saving.
                        if(setMfreig == false){
                            if(fix.equals("nein") || fix.equals("no") || fix.equals("0") || fix.equals("false")){
                                if(vfix == false){
                                    editor.beginEdit(auf.getId());
                                    String mfreig = editor.getFieldVal(1, "mfreig");
                                    if(mfreig.equals("1") == false){
                                        editor.setFieldVal(1, "fix", "0");
                                        editor.endEditSave();
                                    }
                                    else{
                                        editor.endEditCancel();
                                    }
                                }
                            }
                        }
                        
                        // The version is read once, from the first order that gets this far; later
                        // orders do not overwrite it.
                        if(version.equals("")){
                            editor.beginView(auf.getId());
                            version = editor.getFieldVal(1, "versionn");
                            editor.endEditCancel();
                        }
                        // An order is added only after all of its edits were saved. An exception
                        // skips this line, and the loop goes on with the next order.
                        releasedIds.add(auf.getId());
                    }
                    catch(Exception ex){
                        error = true;
                        lastException = ex;
                        // Any open edit is cancelled so the next order can start with beginEdit on
                        // a free editor.
                        try{
                            if(editor != null && editor.isActive())
                                editor.endEditCancel();
                        }
                        catch(Exception ex2){}
                    }
                }
                if(error){
                    // An empty version means no order was released at all, so a different message
                    // is logged than for a partial failure.
                    if(version.equals("")){
                        SimLoggingManager.logErrors(lastException.getMessage() + "\r\n" + AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR1"));
                    }
                    else{
                        SimLoggingManager.logErrors(lastException.getMessage() + "\r\n" + AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR2"));
                    }
                }
            }
            catch(Exception e){
                SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas releaseBa", e);
            }
            finally{
                try{
                    if(fopErl == true && getSession() != null){
                        getSession().setFOPMode(true);
                    }
                    // Cancels an edit left open by an exception outside the per-order handling, so
                    // the editor is not left locked.
                    if(editor != null && editor.isActive())
                        editor.endEditCancel();                
                }
                catch(Exception ex){}
            }
        }
        return new DatasourceConnectorReleaseResult(version, releasedIds);
    }

	public List<AbSimAuDaten> updateReleasedBa(String datensource, String startVersion) {
		EDPEditor ed = null;
		List<AbSimAuDaten> releasedBaList = new ArrayList<AbSimAuDaten>();
		if (this.allowed == false) {
			return releasedBaList;
		}

		// jedp init
		this.updateConnection(datensource, true, null, false);

		if (this.getSession() != null) {

			try {
				ed = this.getSession().createEditor();

				EDPQuery q1 = this.getSession().createQuery();
				// Only orders at or after startVersion that already have a BA linked are read; the
				// id is used to look up an AU that is already in the cache.
				q1.startQuery("4:5", "",
						"versionn>=" + startVersion + ";ba^id<>(0,0,0)", false, "id");
				while (q1.getNextRecord()) {
					String auId = (q1.getField(1)).trim();

					// check for cache-object
					AbSimAuDaten auObject = (AbSimAuDaten) AbSimAuDaten.getCache().get(auId);

					if (auObject != null) {
						// Only cached orders still typed "FV" are changed to "BA"; others are left
						// as they are and are not returned.
						if (auObject.getTyp().equals("FV")) {
							try {
								String baId;

								// edit FV, load BA
								ed.beginView(auObject.getId());

								// update auduaten with ba idNr
								auObject.setTyp("BA");

								baId = ed.getFieldVal(1, "ba^id");
								auObject.setIdBA(baId);
								auObject.setNrBA(ed.getFieldVal(1, "ba^nummer").trim());

								// initial set standard data
								float gMenge = (float) Float.parseFloat(ed.getFieldVal(1, "mge").trim());
								auObject.setMenge(gMenge);
								auObject.setOffeneMenge(Float.parseFloat(ed.getFieldVal(1, "limge").trim()));
								auObject.setTterm(SimDate.getTimestamp(ed.getFieldVal(1, "tterm").trim()));
								auObject.setBereit(SimDate.getTimestamp(ed.getFieldVal(1, "sterm").trim()));

								String dateStr = (ed.getFieldVal(1, "wterm").trim());
								// An empty date or "19700101" means no date is set and is stored
								// as 0.
								if (dateStr.equals("") || dateStr.equals("19700101")) {
									auObject.setWterm(0);
								} else {
									auObject.setWterm(SimDate.getTimestamp(dateStr));
								}

								dateStr = (ed.getFieldVal(1, "fterm").trim());
								if (dateStr.equals("") || dateStr.equals("19700101")) {
									auObject.setFterm(0);
								} else {
									auObject.setFterm(SimDate.getTimestamp(dateStr));
								}

								// update AU sim-key
								auObject.updateSimKey();

								// quit BA
								ed.endEditCancel();

								// update the AGs of the order
								if (auObject.getSortedAgs().size() > 0) {
									// edit ANG, load AS
									int currentVerwMode = ed.getSession().getVerwMode();

									// first pass: AS ids
									ed.getSession().setVerwMode(1);

									// first AG
									AbSimAgDaten firstAg = (AbSimAgDaten) auObject.getAgMap()
											.get(auObject.getSortedAgs().get(0));

									// Opening the first AG loads the rows for all AGs of the
									// order; each row is matched to a cached AG by its id.
									ed.beginView(firstAg.getId());
									EDPEditObject aas = ed.getEditObject("", "id,as");
									for (int i = 1; i <= aas.getRowCount(); i++) {
										String agId = (aas.getField(i, "id").getValue());
										AbSimAgDaten agObject = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);

										if (agObject != null) {

											String nrAS = aas.getField(i, "as").getValue();
											if (!nrAS.equals("") && !nrAS.equals("(0,0,0)")) {
												agObject.setIdArbeitsschein(nrAS);

												// Split child AGs are given the same values as their
												// parent so that they stay in step with it.
												if (AbSimAgDaten.getParentToChildAgSplitMap().get(agObject
														.getId()) != null) {
													for (AbSimAgDaten splitAgObject : (List<AbSimAgDaten>) AbSimAgDaten
															.getParentToChildAgSplitMap().get(agObject.getId())) {
														splitAgObject.setIdArbeitsschein(nrAS);
													}
												}
											}

											float gMengeAg = 0.0f;
											long startzeitAg = 0;
											long endezeitAg = 0;
											long fruehstartzeitAg = 0;

											// no matter if active or not
											gMengeAg = Float.parseFloat(ed.getFieldVal(i, "limge").trim());

											// logical standard data
											startzeitAg = SimDate.getTimestamp(ed.getFieldVal(i, "psterm")
													.trim());
											endezeitAg = SimDate.getTimestamp(ed.getFieldVal(i, "pterm")
													.trim());

											String pfTermStr = ed.getFieldVal(i, "pfterm").trim();
											if (!pfTermStr.equals("") && !pfTermStr.equals("19700101")) {
												fruehstartzeitAg = SimDate.getTimestamp(pfTermStr);
											}

											// update data
											agObject.setGesamtMenge(gMenge);
											agObject.setOffeneMenge(gMengeAg);
											agObject.setStartZeit(startzeitAg);
											agObject.setEndeZeit(endezeitAg);
											agObject.setFruehStartZeit(fruehstartzeitAg);

											// update all associated splits with
											// same data
											if (AbSimAgDaten.getParentToChildAgSplitMap().get(agObject.getId()) != null) {
												for (AbSimAgDaten splitAgObject : (List<AbSimAgDaten>) AbSimAgDaten
														.getParentToChildAgSplitMap().get(agObject.getId())) {
													splitAgObject.setGesamtMenge(gMenge);
													splitAgObject.setOffeneMenge(gMengeAg);
													splitAgObject.setStartZeit(startzeitAg);
													splitAgObject.setEndeZeit(endezeitAg);
													splitAgObject.setFruehStartZeit(fruehstartzeitAg);
												}
											}
										}
									}

									// quit
									ed.endEditCancel();

									// second pass: AS numbers
									ed.getSession().setVerwMode(2);

									// first AG
									ed.beginView(firstAg.getId());
									aas = ed.getEditObject("", "id,as");
									for (int i = 1; i <= aas.getRowCount(); i++) {
										String agId = (aas.getField(i, "id").getValue());
										AbSimAgDaten agObject = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);

										if (agObject != null) {

											String nrAS = aas.getField(i, "as").getValue().trim();
											if (!nrAS.equals("") && !nrAS.equals("(0,0,0)")) {
												// bsp nr Arbeitsschein
												agObject.setNrArbeitsschein(nrAS);

												if (AbSimAgDaten.getParentToChildAgSplitMap().get(agObject
														.getId()) != null) {
													for (AbSimAgDaten splitAgObject : (List<AbSimAgDaten>) AbSimAgDaten
															.getParentToChildAgSplitMap().get(agObject.getId())) {
														splitAgObject.setNrArbeitsschein(nrAS);
													}
												}
											}
										}
									}

									// quit
									ed.endEditCancel();

									// set back to current mode
									ed.getSession().setVerwMode(currentVerwMode);
								}

								releasedBaList.add(auObject);

							} catch (Exception innerEx) {
								// e.g. abas Timeouts
								innerEx.printStackTrace();
								try {
									if (ed != null) {
										if (ed.isActive()) {
											ed.endEditCancel();
										}
									}
								} catch (Exception e) {
								}
							}
						}

					}

				}
				
			} catch (Exception e) {
				SimLoggingManager.logErrors(this.getLastLogMessageText() + "\r\nDatasourceConnector_abas releaseBa", e);

			} finally {
				try {
					// Closes an editor that was left open if the outer query failed partway
					// through.
					if (ed != null) {
						if (ed.isActive()) {
							ed.endEditCancel();
						}
					}
				} catch (Exception e) {
				}
			}

		}

		return releasedBaList;
	}

	/**
	 * Groups the header records by file name and writes each group to path + filename in lfdNr
	 * order. Returns false if nothing is found, if any file cannot be written, or if an exception
	 * occurs.
	 */
	public boolean readDataIntoDatapath(String ppid, String querySelection, String path,
			DatasourceLoadingProgressWindow progressWindow) {
		boolean result = false;

		try {
			long x = System.currentTimeMillis();

			// filename sortierte liste
			HashMap<String, List<SimPlanerdatenHeadObject>> planerdatenHeadHashMap = new HashMap<String, List<SimPlanerdatenHeadObject>>();
			SimPlanerdatenHeadObject tmpHeadObject = null;

			EDPQuery q2;
			q2 = this.getSession().createQuery();
			q2.startQuery(querySelection, "", "ypid=" + ppid, false, "id,ytfilename,yiseqnr");

			while (q2.getNextRecord()) {
				String id = (q2.getField(1)).trim();
				String filename = (q2.getField(2)).trim();
				int lfdNr = Integer.parseInt((q2.getField(3)).trim());

				tmpHeadObject = new SimPlanerdatenHeadObject(id, filename, lfdNr, ppid);

				// filename section
				if (!planerdatenHeadHashMap.containsKey(filename)) {
					planerdatenHeadHashMap.put(filename, new ArrayList<SimPlanerdatenHeadObject>());
				}

				// add ppid data objects to sectioned list
				planerdatenHeadHashMap.get(filename).add(tmpHeadObject);
			}

			// handle filesystem writing now
			if (planerdatenHeadHashMap.size() > 0) {

				// set progress window target
				progressWindow.setTargetCout(planerdatenHeadHashMap.size());
				// From this point the result stays true only if every file is written.
				result = true;

				for (String filename : planerdatenHeadHashMap.keySet()) {

					// start progress for file
					progressWindow.addTarget(filename);

					List<SimPlanerdatenHeadObject> planerdatenList = (List<SimPlanerdatenHeadObject>) planerdatenHeadHashMap
							.get(filename);

					// order by lfdNr
					Collections.sort(planerdatenList, new SimPlanerdatenHeadObjectComparator());

					// write ppid data list to file 
					if (!this.writePlanerDaten(path + filename, querySelection, planerdatenList)) {
						result = false;
					}

				}
			}

			x = System.currentTimeMillis() - x;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Writes the text lines of each header, one after another, into a UTF-8 file. A file that
	 * already exists is never overwritten and counts as written.
	 */
	private boolean writePlanerDaten(String planerdatenFilename, String querySelection, List<SimPlanerdatenHeadObject> planerdatenList) {
		boolean response = false;

		// ignore file, if already exists (manual change), dont override
		if (new File(planerdatenFilename).exists() == false) {
			try {
				Writer wr;
				String tempString = "";

				// current ms
				long x = System.currentTimeMillis();

				wr = (Writer) new OutputStreamWriter(new FileOutputStream(planerdatenFilename), "UTF8");
				BufferedWriter bw = new BufferedWriter(wr);

				EDPQuery q3;
				for (SimPlanerdatenHeadObject headDataObject : planerdatenList) {

					q3 = this.getSession().createQuery();
					// The query is sorted by true so that the lines of each header come out in
					// order.
					q3.startQuery(querySelection, "", "id=" + headDataObject.getId(), true, "yttline");
					while (q3.getNextRecord()) {
						tempString = (q3.getField(1)).trim();
						bw.write(tempString + "\n");
					}

					bw.flush();

				}

				bw.close();
				wr.close();

				x = System.currentTimeMillis() - x;

				// returns if set
				response = true;

			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			// existing file counts as written
			response = true;
		}

		return response;
	}

	// for logical ZP data update
	private void writeMaterialdates(EDPEditor ed, int desiredPos, String[] setlist, long startZp,
			String zeitplanCode) throws CantReadFieldPropertyException, CantChangeFieldValException,
			CantReadSettingException, InvalidSettingValueException {

		int enummode = ed.getSession().getEnumMode();

		// read numbers enum values
		ed.getSession().setEnumMode(1);

		// Position desiredPos itself is never written; the walk starts at the row above it and
		// moves up to row 1, so a value of 1 or less changes nothing.
		desiredPos--;
		while (desiredPos >= 1) {

			// stop at enum (7)
			if (ed.getFieldVal(desiredPos, "elex^dnr").equals("7")
					|| ed.getFieldVal(desiredPos, "elex^dnr").equals("(7)")) {
				break;
			}

			// Each row is measured from startZp again, not from the date of the row below it, so
			// the offsets never add up across rows.
			long diffTime = startZp;

			// lead time
			if (!ed.getFieldVal(desiredPos, "pzeit").equals("0")) {
				diffTime = this.removeFromimestamp(diffTime, ed.getFieldVal(desiredPos, "pzeit"),
						ed.getFieldVal(desiredPos, "pzeiteinh"), zeitplanCode);
			}

			// purchase time
			if (!ed.getFieldVal(desiredPos, "tlzeit").equals("0")) {
				diffTime = this.removeFromimestamp(diffTime, ed.getFieldVal(desiredPos, "tlzeit"),
						ed.getFieldVal(desiredPos, "tlzeiteinh"), zeitplanCode);
			}

			String materialdate = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", diffTime);
			// from dates
			for (String setFieldname : setlist) {
				ed.setFieldVal(desiredPos, setFieldname.trim(), materialdate);
			}

			desiredPos--;
		}

		// set back
		ed.getSession().setEnumMode(enummode);
	}

	private long removeFromimestamp(long diffTime, String zeit, String zeiteinh, String zeitplanCode) {
		long verschiebezeit = 0;
		boolean abzugArbeitstag = false;

		// unit as enum name, number or German/English text
		if (zeiteinh.equals("(1)")
				|| zeiteinh.equals("(Hours)")
				|| zeiteinh.equals("1")
				|| zeiteinh.equals("Stunden")
				|| zeiteinh.equals("Hours")) {
			verschiebezeit = 3600000L;
		} else if (zeiteinh.equals("(2)")
				|| zeiteinh.equals("(CalendarDays)")
				|| zeiteinh.equals("2")
				|| zeiteinh.equals("Kalendertage")
				|| zeiteinh.equals("Calendar days")) {
			verschiebezeit = 86400000L;
		} else if (zeiteinh.equals("(3)")
				|| zeiteinh.equals("(WorkingHours)")
				|| zeiteinh.equals("3")
				|| zeiteinh.equals("Arbeitsstunden")
				|| zeiteinh.equals("Working hours")) {

			verschiebezeit = 3600000L;
			abzugArbeitstag = true;
		} else if (zeiteinh.equals("(4)") ||
				zeiteinh.equals("(WorkingDays)") ||
				zeiteinh.equals("4") ||
				zeiteinh.equals("Arbeitstage") ||
				zeiteinh.equals("Working days")) {
			verschiebezeit = 86400000L;
			abzugArbeitstag = true;
		}

		// parsing lead time
		long zeitLong = 0L;
		// If zeit cannot be parsed, zeitLong stays 0 and no time is removed.
		try {
			zeitLong = Long.parseLong(zeit.trim());
			zeitLong *= verschiebezeit;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// dont call further calc if time 0
		if (zeitLong > 0) {
			// non working day: correction to start of the day
			if (abzugArbeitstag == true && !this.isWorkingDay(diffTime - SimDate.getZeitAmTag(diffTime), zeitplanCode)) {

				diffTime -= SimDate.getZeitAmTag(diffTime);
			}

			// correct diffTime for special time
			if (SimDate.getZeitAmTag(diffTime) > 0) {
				if (zeitLong > SimDate.getZeitAmTag(diffTime)) {

					// remove day remainder
					zeitLong -= SimDate.getZeitAmTag(diffTime);
					diffTime -= SimDate.getZeitAmTag(diffTime);

				} else {

					// remove-time not longer than day remainder
					diffTime -= zeitLong;
					zeitLong = 0;
				}
			}
		}

		// remove lead time from gterm
		while (zeitLong > 0) {
			// skip non working days
			if (abzugArbeitstag == true && !this.isWorkingDay(diffTime - 86400000L, zeitplanCode)) {
				diffTime -= 86400000L;

			} else {

				if (zeitLong >= 86400000L) {
					// plain
					diffTime -= 86400000L;
					zeitLong -= 86400000L;

				} else {
					diffTime -= zeitLong;
					zeitLong = 0;
				}
			}
		}

		return diffTime;
	}

	// helper for common BK
	private boolean isWorkingDay(long starttimeInMs, String zeitplanCode) {
		// A day counts as a working day unless it is a Saturday or Sunday or it is listed in the
		// "bk" shift plan.
		boolean result = true;

		Calendar dCal = Calendar.getInstance();
		dCal.setTimeInMillis(starttimeInMs);

		// ignore sat & sun
		if (dCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
				dCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

			result = false;
		}

		if (result) {
			// schichtplan
			if (AbSimZeitplan.getCache().get(zeitplanCode + "_" + "bk") != null
					|| AbSimZeitplan.getCache().get("bk") != null) {

				List<AbSimZeitplanSchichtplan> schichtplanList;
				if (AbSimZeitplan.getCache().get(zeitplanCode + "_" + "bk") != null) {
					schichtplanList = ((AbSimZeitplan) AbSimZeitplan.getCache().get(zeitplanCode + "_" + "bk"))
							.getSimZPSchichtplan();
				} else {
					schichtplanList = ((AbSimZeitplan) AbSimZeitplan.getCache().get("bk")).getSimZPSchichtplan();
				}

				for (AbSimZeitplanSchichtplan schichtplanObject : schichtplanList) {
					long fromTerm = schichtplanObject.getStartSchichtplan();
					long toTerm = schichtplanObject.getEndeSchichtplan();

					// Only days reached by adding whole days to the shift-plan start and that are
					// still before its end are checked, and they must equal starttimeInMs exactly
					// to the millisecond. So callers pass the start of the day, and the end day
					// itself is not included.
					if (fromTerm < toTerm) {
						do {
							if (fromTerm == starttimeInMs) {
								result = false;
								break;
							}
							fromTerm = SimDate.addDays(fromTerm, 1);
						} while (fromTerm < toTerm);
					}
				}
			}
		}

		return result;
	}

	public void endConnection() {
		// end session
		if (this.getSession() != null) {
			this.getSession().endSession();
			this.session = null;
		}
	}

	public List<AbasVartabLine> createVartabTableData(Class<?> simTab) {
		List<AbasVartabLine> vartabList = new ArrayList<AbasVartabLine>();
		String queryStr = "";

		if (simTab.equals(AbSimCustomAbteilung.class)) {
			queryStr = AbSimCustomAbteilung.getAbasVartab();
		} else if (simTab.equals(AbSimCustomArbeitsgang.class)) {
			queryStr = AbSimCustomArbeitsgang.getAbasVartab();
		} else if (simTab.equals(AbSimCustomArtikel.class)) {
			queryStr = AbSimCustomArtikel.getAbasVartab();
		} else if (simTab.equals(AbSimCustomBestellposition.class)) {
			queryStr = AbSimCustomBestellposition.getAbasVartab();
		} else if (simTab.equals(AbSimCustomBetriebsauftrag.class)) {
			queryStr = AbSimCustomBetriebsauftrag.getAbasVartab();
		} else if (simTab.equals(AbSimCustomFertigungsmittel.class)) {
			queryStr = AbSimCustomFertigungsmittel.getAbasVartab();
		} else if (simTab.equals(AbSimCustomFertigungsvorschlag.class)) {
			queryStr = AbSimCustomFertigungsvorschlag.getAbasVartab();
		} else if (simTab.equals(AbSimCustomKunde.class)) {
			queryStr = AbSimCustomKunde.getAbasVartab();
		} else if (simTab.equals(AbSimCustomMaschinengruppe.class)) {
			queryStr = AbSimCustomMaschinengruppe.getAbasVartab();
		} else if (simTab.equals(AbSimCustomMitarbeiter.class)) {
			queryStr = AbSimCustomMitarbeiter.getAbasVartab();
		} else if (simTab.equals(AbSimCustomProjekt.class)) {
			queryStr = AbSimCustomProjekt.getAbasVartab();
		} else if (simTab.equals(AbSimCustomProjektvorgang.class)) {
			queryStr = AbSimCustomProjektvorgang.getAbasVartab();
		} else if (simTab.equals(AbSimCustomReservierung.class)) {
			queryStr = AbSimCustomReservierung.getAbasVartab();
		} else if (simTab.equals(AbSimCustomVerkaufsauftrag.class)) {
			queryStr = AbSimCustomVerkaufsauftrag.getAbasVartab();
		} else if (simTab.equals(AbSimCustomVerkaufsposition.class)) {
			queryStr = AbSimCustomVerkaufsposition.getAbasVartab();
		}

		if (!queryStr.equals("")) {
			try {
				// select enum by profile set value
				String querySessionIso = this.getSession().getSessionOption(EDPSessionOption.LANGISO);
				Set<String> tmpSet = new HashSet<String>();

				try {
					this.getSession().setSessionOption(EDPSessionOption.LANGISO,
							AppSettings.getProfile("V").getLocatorValue());
				} catch (CantChangeSettingError e1) {
					e1.printStackTrace();

					// retry with 2digit-code
					try {
						this.getSession().setSessionOption(EDPSessionOption.LANGISO,
								AppSettings.getProfile("V").getLocatorValue().substring(0, 2));
					} catch (CantChangeSettingError e2) {

						// map matching 2-digits codes
						if (AppSettings.getProfile("V").getLocatorValue().startsWith("en")) {
							try {
								this.getSession().setSessionOption(EDPSessionOption.LANGISO, "en-US");
							} catch (CantChangeSettingError e3) {
								e3.printStackTrace();
							}

						} else if (AppSettings.getProfile("V").getLocatorValue().startsWith("zh")) {
							try {
								this.getSession().setSessionOption(EDPSessionOption.LANGISO, "zh-CN");
							} catch (CantChangeSettingError e3) {
								e3.printStackTrace();
							}

						} else {
							e2.printStackTrace();
						}

					}

				}

				EDPQuery q1 = this.getSession().createQuery();
				q1.startQuery("12:26", "", "such=" + queryStr + ";vkt=0;vskip=0", true, "vname,vitf,vbeds");

				while (q1.getNextRecord()) {
					// A vname that appears more than once is added only the first time it is seen.
					if (!tmpSet.contains((q1.getField(1)).trim())) {
						tmpSet.add((q1.getField(1)).trim());
						vartabList.add(new AbasVartabLine((q1.getField(1)).trim(), (q1.getField(2)).trim(),
								(q1.getField(3)).trim()));
					}
				}

				// set back
				try {
					this.getSession().setSessionOption(EDPSessionOption.LANGISO, querySessionIso);
				} catch (CantChangeSettingError e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();

				SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSauftrag ", e);
			}
		}

		return vartabList;
	}

	
	
	/************************** public methods ************/

	public List<String> getActualDisponentenList() {
		List<String> dispList = null;
		Set<String> set = new HashSet<String>();
		try {
			String query = "";
			EDPQuery edpQuery;
			do {
				// Each pass asks for one more distinct betreuer: the condition excludes blank
				// values and every value already collected. For example, after "A" and "B" are
				// found, the query is "betreuer<>`;betreuer<>A;betreuer<>B". The loop ends when no
				// record comes back or the first record has a blank value.
				query = "betreuer<>`";
				for (String disp : set) {
					query = query + ";betreuer<>" + disp;
				}
				edpQuery = this.getSession().createQuery();
				edpQuery.startQuery("4:5", "", query, false, "betreuer^nummer");
				boolean found = false;
				if (edpQuery.getNextRecord()) {
					if (!edpQuery.getField(1).trim().trim().equals("")) {
						set.add(edpQuery.getField(1).trim());
						found = true;
					}
					// Only the first record of each query is used, so the query is broken off here
					// rather than read to the end.
					edpQuery.breakQuery();
				}
				if (found == false)
					break;
			} while (true);
			// This stays null if any query fails, because the exception is caught above. The order
			// of the set's values is not defined.
			dispList = new ArrayList<String>();
			dispList.addAll(set);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dispList;
	}

	public String getConnUser() {
		return connUser;
	}

	public String getConnPassword() {
		return connUser;
	}

	public String getConnHost() {
		return connHost;
	}

	public String getConnMandant() {
		return connMandant;
	}

	public int getConnPort() {
		return connPort;
	}

	public String getConnWebuiUrl() {
		return "";
	}

	public String getConnAccessToken() {
		return "";
	}

	public DatasourceConnector_abas.AuthType getAuthType() {
		return null;
	}

	public String getConnProxy() {
		return "";
	}

	
	/*****************************abasConnector --> abasSession *********************************/
	public EDPSession getSession() {
		return session;
	}

	/**
	 * A non-null session replaces both clones. The old clones are ended first, then two fresh
	 * clones are made from the new session with VerwMode 1. Any error while cloning is swallowed,
	 * so the clones may stay null.
	 */
	public void setSession(EDPSession session) {
		this.session = session;
		if (this.session != null) {
			try {
				if (this.clonedSession1 != null) {
					clonedSession1.endSession();
					clonedSession1 = null;
				}
				if (this.clonedSession2 != null) {
					clonedSession2.endSession();
					clonedSession2 = null;
				}
				clonedSession1 = (EDPSession) session.clone();
				clonedSession1.setVerwMode(1);
				clonedSession2 = (EDPSession) session.clone();
				clonedSession2.setVerwMode(1);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void receivedMessage(EDPMessage m) {
		this.lastLogMessageText = m.getMessageText();
		// Nachrichtentyp 0: Fehlermeldung
		if (m.getMessageType() == 0) {
			actError = m.getMessageText();
		}
	}

	public String getLastLogMessageText() {
		return lastLogMessageText;
	}
	
	public void setLastLogMessageText(String logText) {
		this.lastLogMessageText = logText;
	}

	public java.lang.Exception createSession(boolean initConnProps) {
        // This local shadows the field, so the field is not changed. The method never returns
        // null: on success it returns this fresh, message-less Exception, and on failure the
        // caught one.
        java.lang.Exception exConTest = new Exception();
		String connHost = this.getConnHost().trim();
		int connPort = this.getConnPort();
		String connMandant = this.getConnMandant().trim();
		String connUser = this.getConnUser().trim();
		// A millisecond timestamp makes the application name differ between sessions opened at
		// different times.
		String applName = "simviewer_" + System.currentTimeMillis();
		// Auto mode applies when the setting is absent or "1". Only then is an empty user replaced
		// by the one-time password from the DDE server.
		if ((AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null) || (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))) {
		    if (connUser.equals("")) {
		        connUser = this.getOneTimePassword();
		    }
		}
		try {
			EDPSession vsess = EDPFactory.createEDPSession();
			vsess.beginSession(connHost, connPort, connMandant, connUser, applName);
			// The session is only handed on after all modes, the lock behaviour and the listener
			// are set. This way the clones made in setSession copy these settings.
			if (vsess != null) {
				vsess.setBoolMode(1);
				vsess.setVerwMode(2);
				vsess.setDateMode(2);
				vsess.setSessionOption(EDPSessionOption.LONGLOCKMSG, "1");
				EDPLockBehavior ld = new EDPLockBehavior(2);
				vsess.setLockBehavior(ld);
				vsess.setErrorMessageListener(this);
                if ((AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING") != null) && (AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING").equals("1"))) {
                    vsess.loggingOn(SimLoggingManager.getEdpLogFileName());
                }
				this.setSession(vsess);
			}
		} catch (java.lang.Exception e) {
           System.err.println(e.getCause());
           exConTest = e;
           SimLoggingManager.logInfo("DatasourceConnector_abas  createAbasConnection: kein AbasConnector vorhanden ->" + connHost + " " + connMandant + " " + connPort, 1);
        }
		return exConTest;
		
	}
	/**
	 * Verbindungsparameter lesen: aus den AppSettings oder, bei automatischer
	 * Verbindung, aus der Mandant-Ini.<br>
	 * Das Passwort wird immer aus den AppSettings gelesen.<br>
	 */
	private void initSessionProperties(String vsemRoot) {
		// All fields are cleared first, so a failed ini read or an unparsable port leaves empty
		// strings and port 0.
		this.connUser = "";
		this.connHost = "";
		this.connMandant = "";
		this.connPort = 0;
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT") != null) {
			this.connUser = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT");
		}
		if ((AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null)
				|| (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))) {
			initSessionPropertiesFromMandantIni(vsemRoot);
		} else {
			if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_HOST") != null) {
				this.connHost = AppSettings.getSetting("V_C_VIEWER_CONNECTION_HOST");
			}
			if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MANDANT") != null) {
				this.connMandant = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MANDANT");
			}
			try {
				this.connPort = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_CONNECTION_PORT"));
			} catch (java.lang.Exception e) {

			}
		}
		
	}
	
	private void initSessionPropertiesFromMandantIni(String vsemRoot) {
		String host = "";
		String mandant = "";
		String port = "";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(SimUtilities.getMandantIni());
			bufferedReader = new BufferedReader(fileReader);
			String trenner = "=";
			for (String actLine; (actLine = bufferedReader.readLine()) != null;) {
				// Only the text between the first and second "=" is used, so "key=a=b" yields "a".
				// Lines without "=" are skipped. A later line with the same key overrides an
				// earlier one.
				String[] teile = actLine.split(trenner);
				if (teile.length <= 1) {
					continue;
				}
				String actKey = teile[0];
				String actValue = teile[1];
				// On Windows, forward slashes in values are turned into backslashes before use.
				if (System.getProperty("os.name").startsWith("Windows")) {
					actValue = actValue.replace("/", "\\");
				}
				if (actKey.equalsIgnoreCase("edphost")) {
					host = actValue;
				}
				if (actKey.equalsIgnoreCase("edpport")) {
					port = actValue;
				}
				if (actKey.equalsIgnoreCase("mname")) {
					mandant = actValue;
				}
			}
		} catch (java.lang.Exception e) {
			// If the ini cannot be read, the fields keep their previous values.
			return;
		}
		this.connHost = host;
		this.connMandant = mandant;
		try {
			// A missing or non-numeric port leaves connPort unchanged.
			this.connPort = Integer.parseInt(port);
		} catch (java.lang.Exception e) {

		}
	}
	
	public java.lang.Exception getExConTest() {
	    return exConTest;
	}
	
	private void setExConTest(java.lang.Exception e) {
	    this.exConTest = e;
	}
	
	public String getDescription() {
		String ret = "";
		String labelKennung = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_BENUTZER");
		String labelRollenname = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_HOST");
		String labelAbasBenutzer = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_MANDANT");
		String labelAbasMandant = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_PORT");
		String user = "";
		String kennung = this.getConnUser();
		String rollenName = this.getConnHost();
		String abasBenutzer = this.getConnMandant();
		int abasMandant = this.getConnPort();
		// The shown user text is masked with one "*" per character, so only its length is visible.
		for (int i = 0; i < kennung.length(); i++) {
			user = user + "*";
		}
		ret = ret + labelKennung + ": " + user + "\n";
		ret = ret + labelRollenname + ": " + rollenName + "\n";
		ret = ret + labelAbasBenutzer + ": " + abasBenutzer + "\n";
		ret = ret + labelAbasMandant + ": " + abasMandant + "\n";
		return ret;
	}
	
	private String getOneTimePassword() {
		this.ddeservername = "";
		String ret = "";
		String mandant = "";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(SimUtilities.getMandantIni());
			bufferedReader = new BufferedReader(fileReader);
			String trenner = "=";
			for (String actLine; (actLine = bufferedReader.readLine()) != null;) {
				String[] teile = actLine.split(trenner);
				if (teile.length <= 1) {
					continue;
				}
				String actKey = teile[0];
				String actValue = teile[1];
				if (System.getProperty("os.name").startsWith("Windows")) {
					actValue = actValue.replace("/", "\\");
				}
				if (actKey.equalsIgnoreCase("ddeservername")) {
					this.ddeservername = actValue;
				}
				if (actKey.equalsIgnoreCase("mandant")) {
					mandant = actValue;
				}
			}
			// The server name "abas-EKS" gets "_" plus the mandant appended. If the result is
			// longer than 28 characters, only the last character is removed, so 29 becomes 28 but
			// 31 becomes 30.
			if (this.ddeservername.equals("abas-EKS"))
				if (!mandant.equals("")) {
					this.ddeservername = this.ddeservername + "_" + mandant;
					if (this.ddeservername.length() > 28) {
						this.ddeservername = this.ddeservername.substring(0, this.ddeservername.length() - 1);
					}
				}
		} catch (java.lang.Exception e) {
			return ret;
		}
		if (!this.ddeservername.equals("")) {
			if (System.getProperty("os.name").startsWith("Windows")) {
				try {
					// The request is tried twice. If both attempts fail, the result is an empty
					// password.
					DDEClientConversation conv = new DDEClientConversation();
					conv.connect(ddeservername, "SYSTEM");
					ret = conv.request("ONETIMEPASSWD");
					// The reply "ok" carries no password and is treated as an empty one.
					if (ret.equals("ok")) {
						ret = "";
					}
				} catch (java.lang.Exception e) {
					try {
						DDEClientConversation conv = new DDEClientConversation();
						conv.connect(ddeservername, "SYSTEM");
						ret = conv.request("ONETIMEPASSWD");
						if (ret.equals("ok")) {
							ret = "";
						}
					} catch (java.lang.Exception e2) {
						ret = "";
					}
				}
			} else {
				ret = "";
			}
		} else {
			ret = "";
		}
		return ret;
	}
	
	/**
	 * "FM" maps to FPFM, "MA" and "PA" map to FPMAPERSONAL, and any other value maps to FPMGR.
	 * getResartP follows the same mapping.
	 */
	private String getResartA(String art) {
		String ret = "FPMGR";
		if (art.equals("FM")) {
			ret = "FPFM";
		} else if (art.equals("MA") || art.equals("PA")) {
			ret = "FPMAPERSONAL";
		}
		return ret;
	}
	
	private String getResartP(String art) {
		String ret = "(MGR)";
		if (art.equals("FM")) {
			ret = "(FM)";
		} else if (art.equals("MA") || art.equals("PA")) {
			ret = "(MA)";
		}
		return ret;
	}
	
	/**
	 * A value that SimDate turns into a timestamp is used as it is. Otherwise it is read as a day
	 * count relative to actFrom. Null, empty, ".", or unknown text gives actFrom. The result is
	 * never earlier than actFrom.
	 */
	private long getHftGltBis(long actFrom, String hftDauerTage) {

		long timestamp = SimDate.getTimestamp(hftDauerTage);
		if (timestamp == 0) {
			if (hftDauerTage == null) {
				// keine Tage Angabe (hftgltbis leer) --> Eintrag gilt dann nicht mehr
				return actFrom;
			}
			if (hftDauerTage.equals("")) {
				// keine Tage Angabe (hftgltbis leer) --> Eintrag gilt dann nicht mehr
				return actFrom;
			}
			if (hftDauerTage.equals(".")) {
				// keine Tage Angabe (hftgltbis leer) --> Eintrag gilt dann nicht mehr
				return actFrom;
			}
			// charAt(0) is reached only for a non-empty string, because the empty case returned
			// above.
			if (!hftDauerTage.startsWith("+") && !hftDauerTage.startsWith("-") && !Character.isDigit(hftDauerTage.charAt(0))) {
				// unbekanntes Format
				return actFrom;
			}
			if (hftDauerTage.startsWith("+")) {
				hftDauerTage = hftDauerTage.substring(1);
			}
			// A decimal comma is accepted. For example, "+1,5" gives 1.5 days, which is actFrom +
			// 129600000 ms.
			String Tage = hftDauerTage.replaceAll(",", ".");
			if (Tage.contains(".")) {
				// +x,y Tage Angabe
				float days;
				try {
					days = Float.parseFloat(Tage);
				} catch (java.lang.Exception e) {
					// unbekanntes Format
					return actFrom;
				}
				timestamp = (long) (86400 * 1000 * (double) days) + actFrom;
			} else {
				// +x Tage Angabe
				int days = 0;
				try {
					days = Integer.parseInt(Tage);
				} catch (java.lang.Exception e) {
					// unbekanntes Format
					return actFrom;
				}
				// Formel für Berechnung von actTo aus actFrom
				timestamp = 86400L * 1000 * days + actFrom;
						
			}
		}
		if (timestamp < actFrom) {
			timestamp = actFrom;
		}
		return timestamp;
	}
	
	public String createPpid(String ppid) {

		versionn = "";
		
		updateConnection(ppid, false, null, false);
		
		try {
			this.getSession().pushStatusMessageListener(new SimPpidListener());
			// The shell prints the host's epoch seconds. SimPpidListener turns them into versionn.
			// If this fails, the method returns the empty version.
			this.getSession().executeShell("date -u \"+%s\"");
			this.getSession().popStatusMessageListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionn;
	}
	
	public String fetchSambaShareLinux(String ppid) throws CantExecuteShellException {

		sambaShareLinux = "";
		
	updateConnection(ppid, false, null, false);

		this.getSession().pushStatusMessageListener(new SimSambaShareLinuxListener());
			this.getSession().executeShell("pwd");
			this.getSession().popStatusMessageListener();
		
		return sambaShareLinux;
	}
	
	public Map<String, SimModelData> getSimModelData(String ppid, String requestDatasource) {
		
		Map<String, SimModelData> simModelMap = new HashMap<>();
		
		// Only the "PROFESSIONAL" data source is queried. Any other value returns an empty map
		// without connecting.
		if (requestDatasource.equals("PROFESSIONAL")) {
		    updateConnection(ppid, false, null, false);
		} else {
			return simModelMap;
		}
		
		try {
			EDPQuery query = this.getSession().createQuery();
			query.setDataSetSize(0);
			query.setMaxResultsetSize(0);
			query.startQuery(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP"), "", "", false, "ypid, ybzeich, yhftpl");
			while (query.getNextRecord()) {
				String ppidc = query.getField(1).trim();
				String ybzeich = query.getField(2).trim();
				boolean yhftpl = query.getField(3).trim().equals("1");
				SimModelData dd = new SimModelData(ppidc, ybzeich, yhftpl);
				// Keyed by ppid, so a later record with the same id replaces an earlier one. A
				// query error is swallowed and returns what was read so far.
				simModelMap.put(ppidc, dd);
			}
		} catch (java.lang.Exception e1) {
		}
		
		return simModelMap;
	}
	
	public boolean isAllowed() {
		return allowed;
	}
	
	public String runProgram(String ppid, String program, boolean runProgInSamePlace) {
		String ret = "";


		// Nothing runs while allowed is false, and the empty string is returned.
		if (allowed == false) {
			return ret;
		}
	    updateConnection(ppid, false, null, true);
		// The synchronous path returns the exception message on failure. The threaded path always
		// returns "" and only prints its errors.
		if (runProgInSamePlace==true) {
			EDPEditor runProgEd = null;
			try {
				runProgEd = getSession().createEditor();
				runProgEd.beginEditCommandString("<(Text)> " + program);
				runProgEd.endEditSave();
			} catch (Exception e) {
				e.printStackTrace();
				ret = e.getMessage();
			} finally {
				try {
					// An editor still open after a failure is cancelled, so the session is not
					// left in edit mode.
					if ((runProgEd != null) && runProgEd.isActive()) {
						runProgEd.endEditCancel();
					}
				} catch (Exception e) {
				}
			}
		} else {
			// The thread reads tmpProgram when it runs, not when it is started, so a later call
			// can change the program it runs.
			this.tmpProgram = program;
			Thread runProgThread = new Thread(new Runnable() {
				public void run() {
					EDPEditor runProgEd = null;
					try {
						runProgEd = getSession().createEditor();
						runProgEd.beginEditCommandString("<(Text)> " + tmpProgram);
						runProgEd.endEditSave();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if ((runProgEd != null) && runProgEd.isActive()) {
								runProgEd.endEditCancel();
							}
						} catch (Exception e) {
						}
					}
				}
			});
			runProgThread.start();
		}
		return ret;
	}

	public void startSavingObjects() {
		savingObjects = true;
		abortSavingObjects = false;
	}

	public void endSavingObjects() {
		savingObjects = false;
		abortSavingObjects = false;
	}

	/**
	 * An abort request is only recorded while a save is in progress.
	 */
	public void abortSavingObjects() {
		if (savingObjects) {
			abortSavingObjects = true;
			SimLoggingManager.logInfo("DatasourceConnector_abas saveObjects aborted!", 0);
		}
	}

	public boolean isAbortSavingObjects() {
		return abortSavingObjects;
	}

	/**
	 * Startet das Infosystem FPMODELCLEAN in einer geklonten Session fuer Daten vor dem angegebenen Datum.
	 */
	public void callFpModelClean(long olderAs) {
		// The "V" connection is used. Nothing happens if no session exists after updateConnection.
		updateConnection("V", false, null, false);
		if (this.session != null) {
			EDPEditor cleanEd = null;
			EDPSession cleanSession = null;
			try {
				// The infosystem runs in its own clone, which is always ended in the finally
				// block. The main session is not tied up.
				cleanSession = (EDPSession) this.session.clone();
				cleanEd = cleanSession.createEditor();
				cleanEd.beginEditCmd("(Infosystem)", "FPMODELCLEAN");
				// The date is passed as yyyyMMdd. For example, 0L in UTC gives 19700101.
				cleanEd.setFieldVal("ydolderas", SimDate.getFormatedDateAsString("yyyyMMdd", olderAs));
				cleanEd.setFieldVal("ybremovehftpl", "0");
				cleanEd.setFieldVal("bstart", "");
				cleanEd.setFieldVal("ybucleanmark", "");
				// The field changes are made inside the editor, which is then closed without
				// saving.
				cleanEd.endEditCancel();
			} catch (CantBeginEditException | CantChangeFieldValException | CloneNotSupportedException e) {
				SimLoggingManager.logInfo("SimViewerClosingWorker deleteData failed: " + e.getMessage(), 0);
				e.printStackTrace();
			} finally {
				try {
					if ((cleanEd != null) && cleanEd.isActive()) {
						cleanEd.endEditCancel();
					}
					if ((cleanSession != null) && cleanSession.isConnected()) {
						cleanSession.endSession();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	
	class SimPpidListener implements EDPMessageListener {

		@Override
		public void receivedMessage(EDPMessage m) {
			// The message must be plain epoch seconds. Other text throws NumberFormatException.
			// For example, 0 becomes "19700101000000" in UTC.
			long epochSeconds = Long.parseLong(m.getMessageText());		
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.setTimeInMillis(epochSeconds * 1000);
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			versionn = dateFormat.format(cal.getTime());
		}
		
	}
	
	class SimSambaShareLinuxListener implements EDPMessageListener {

		@Override
		public void receivedMessage(EDPMessage m) {
			// The last message wins, so output over several messages keeps only its final line.
			sambaShareLinux = m.getMessageText();
		}
		
	}
	
	
	/**
	 * Datensatzbeschreibung für Modell-Zeile
	 *
	 */
	class SimModellLine {
		private AbSimAgDaten ag = null;
		private int rsIdx = 0;
		private int childIdx = 0;
		public SimModellLine(AbSimAgDaten ag, int rsIdx, int childIdx) {
			this.ag = ag;
			this.rsIdx = rsIdx;
			this.childIdx = childIdx;
		}
	}
	
	class SimModellObjectHeadData {
		private String id = "";
		private String such = "";
		private long date = 0;
		private String ybzeich = "";
		private String ysadid = "";
		public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid) {
			this.id = id;
			this.such = such;
			this.date = date;
			this.ybzeich = ybzeich;
			this.ysadid = ysadid;
		}
		public String getId() {
			return id;
		}
		public String getSuch() {
			return such;
		}
		public long getDate() {
			return date;
		}
		public String getYbzeich() {
			return ybzeich;
		}
		public String getYsadid() {
			return ysadid;
		}
	}
	
	// datafile processing - abas sorted
	class SimPlanerdatenHeadObject {
		private String id = "";
		private String filename = "";
		private int lfdNr = 0;
		private String ppid = "";
		public SimPlanerdatenHeadObject(String id, String filename, int lfdNr, String ppid) {
			this.id = id;
			this.filename = filename;
			this.lfdNr = lfdNr;
			this.ppid = ppid;
		}
		public String getId() {
			return id;
		}
		public String getFilename() {
			return filename;
		}
		public long getLfdNr() {
			return lfdNr;
		}
		public String getPpid() {
			return ppid;
		}
	}
	
	class SimPlanerdatenHeadObjectComparator implements Comparator<SimPlanerdatenHeadObject> {
		@Override
		public int compare(SimPlanerdatenHeadObject arg0, SimPlanerdatenHeadObject arg1) {
			// Entries are ordered by file name, then by lfdNr, so the lines of each file come out
			// in sequence order.
			if (arg0.getFilename().equals(arg1.getFilename())) {
				if (arg0.getLfdNr() < arg1.getLfdNr()) {
					return -1;
				} else if (arg0.getLfdNr() > arg1.getLfdNr()) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return arg0.getFilename().compareTo(arg1.getFilename());
			}
		}
	}
	
	//Hilfsklasse zur Sortierung der Abschläge
	class AbSimZeitplanZuAbschlagComparator implements Comparator {
		@Override
		public int compare(Object a1, Object a2) {
			AbSimZeitplanZuAbschlag abgabe1 = (AbSimZeitplanZuAbschlag) a1;
			AbSimZeitplanZuAbschlag abgabe2 = (AbSimZeitplanZuAbschlag) a2;
			// Orders entries in ascending order of their viewer-defined date. Equal dates compare
			// as 0, so their order is left to the stable sort.
			if (abgabe1.getViewerDefinedDate() < abgabe2.getViewerDefinedDate()) {
				return -1;
			} else {
				if (abgabe1.getViewerDefinedDate() == abgabe2.getViewerDefinedDate()) {
					return 0;
				} else {
					return 1;
				}
			}
		}
	}

}
