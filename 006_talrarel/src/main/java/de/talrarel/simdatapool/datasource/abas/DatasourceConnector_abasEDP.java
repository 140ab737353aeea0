package de.talrarel.simdatapool.datasource.abas;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import java.text.SimpleDateFormat;
import java.util.List;

public class DatasourceConnector_abasEDP  implements EDPMessageListener  {
	
	private SimpleDateFormat formatDateAndTime  = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	
	private String  connUser            = "";
	private String  connHost            = "";
	private String  connMandant         = "";
	private int     connPort            = 0;
	
	private EDPSession session          = null;
	private EDPSession clonedSession1   = null;
	private EDPSession clonedSession2   = null;
	private String     lastLogMessageText   = "";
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
	private boolean abortSavingObjects = false;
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

}
