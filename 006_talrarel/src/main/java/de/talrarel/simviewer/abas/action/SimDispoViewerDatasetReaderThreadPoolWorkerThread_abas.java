/*
 * Runs one shell command on the abas server for one file, as a Runnable scheduled by
 * SimDispoViewerDatasetReaderThreadPool_abas. It takes the password from the settings or fetches
 * one from an EDP session. In parallel mode it opens and later ends its own session; otherwise it
 * runs in the session it was given. The outcome is exposed through the volatile finished and
 * interrupted flags and the return state, which other threads poll.
 */
package de.talrarel.simviewer.abas.action;

import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;

public class SimDispoViewerDatasetReaderThreadPoolWorkerThread_abas implements Runnable, ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas {

	private EDPSession session = null;
	private String edphost = "";
	private int edpport = 0;
	private String edpmandant = "";
	private String shcmd = "";
	private String ppid = "";
	private String filename = "";
	/**
	 * These are volatile because the pool's isFinished reads them from another thread while run
	 * writes them. finished is set only after executeShell returns, and interrupted is set on
	 * every failure path.
	 */
	private volatile boolean finished = false;
	private volatile boolean interrupted = false;
	private volatile int returnstate = 0;
	/**
	 * This flag is only stored here; a reader outside the worker sets it and reads it back.
	 */
	private boolean alreadyLogged = false;
	private boolean parallel = true;

	public SimDispoViewerDatasetReaderThreadPoolWorkerThread_abas(
			EDPSession session,
			String edphost, int edpport, String edpmandant, String shcmd,
			String ppid, String filename) {

		this.session = session;
		this.edphost = edphost;
		this.edpport = edpport;
		this.edpmandant = edpmandant;
		this.shcmd = shcmd;
		this.ppid = ppid;
		this.filename = filename;
	}

	@Override
	public void run() {

		try {
			String password = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT");
			if (password == null) {
				password = "";
			}
			//	Passwort muss belegt sein
			int i = 0;
			// While the password is empty, up to 51 attempts are made (i goes from 1 to 51), each
			// followed by a 10 ms pause. A configured password skips the loop entirely.
			while (password.equals("")	&& i <= 50) {
				try {
					i++;
					password = session.getOneTimePWD();
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// If no password was obtained, the worker is marked interrupted and no command is run.
			if (password.equals("")) {
				interrupted = true;
			} else {
				String cmd = "";
				EDPSession session2 = null;
				try {
					// In parallel mode, each worker opens a session named after ppid and filename.
					// A password is then obtained for that session with the same retry rule.
					if (parallel) {
						//	Neue Sessions starten
						session2 = EDPFactory.createEDPSession();
						session2.beginSession(edphost, edpport, edpmandant, password, "productionplanner_"+this.ppid+"_"+this.filename);
						password = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT");
						if (password == null) {
							password = "";
						}
						//	Passwort muss belegt sein
						i = 0;
						while (password.equals("")	&& i <= 50) {
							try {
								i++;
								password = session2.getOneTimePWD();
								Thread.sleep(10);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (password.equals("")) {
							interrupted = true;
							return;
						}
					} else {
						// In non-parallel mode, the given session is reused. The finally block
						// does not end it, because it is shared with the other workers.
						session2 = this.session;
					}

					// For example, with shcmd "run", ppid "7" and filename "a.txt", the result is
					// "run -p <password> -s 7 -f a.txt".
					cmd = shcmd + " -p " + password + " -s " + this.ppid + " -f " + this.filename;
					// In the log line, the password argument is replaced by asterisks.
					SimLoggingManager.logInfo("Starte " + cmd.replace(" -p " + password, " -p ***** "), 0);
					this.returnstate = session2.executeShell(cmd);
					finished = true;

				} catch (Exception e) {
					e.printStackTrace();
					SimLoggingManager.logInfo("Error in session.executeShell(" + cmd.replace(" -p " + password, " -p ***** ") + "): " + e.getMessage(), 0); 
					interrupted = true;
				} finally {
					
					// Only a session this worker opened itself is ended. Errors while ending it
					// are ignored, so they do not change finished or interrupted.
					if (session2 != null && parallel) {
						try {
							session2.endSession();
						} catch (Exception e) {
							//	do nothing
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			interrupted = true;
		}
	}

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public boolean isInterrupted() {
		return interrupted;
	}

	@Override
	public int getReturnstate() {
		return returnstate;
	}

	@Override
	public boolean isAlreadyLogged() {
		return alreadyLogged;
	}

	@Override
	public void setAlreadyLogged(boolean alreadyLogged) {
		this.alreadyLogged = alreadyLogged;
	}
	
	@Override
	public void setParallel(boolean parallel) {
		this.parallel = parallel;
	}
}
