/*
 * Runs one simulation of the current dataset "V" by starting an external modeller process, and
 * reports the outcome through AppSettings keys. The constructor makes a new ppid, and run calls
 * start only when TEMP_CAL_SIMULATION is "1". start picks a process type, then calls setSimpaths,
 * checkSimpaths and writeTalrarelIni in that order, because each later step reads the type and
 * path fields set before it. It then exports the start data and related files, launches the
 * process with an observer, and polls until the observer ends. Finally it collects error text from
 * the exit code and an ERRORLOG file and writes the TEMP_CAL_RC, TEMP_CAL_NEW_PPID,
 * TEMP_CAL_NEW_PATH and TEMP_CAL_ERROR_INFORMATION settings.
 */
package de.talrarel.simviewer.viewer.action.sim;

import de.abas.ceks.jedp.CantExecuteShellException;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;

import javax.swing.JOptionPane;

public class SimSimulationCall implements ISimSimulation, Runnable
{
	/**
	 * Result code published as TEMP_CAL_RC. start sets it to 100 once the observer ends, and to 1
	 * on exit code -1, on an ERRORLOG file or on missing SAD data. It is static and nothing here
	 * sets it back to 0, so its value carries over between runs and instances.
	 */
	private  static int state = 0;
	/**
	 * Static, so every new instance replaces the ppid that run uses for all existing instances as
	 * well.
	 */
	private static String newppid = "";
	/**
	 * Set at the start of start and read by setSimpaths, checkSimpaths and writeTalrarelIni. It is
	 * null before start runs.
	 */
	private ProcessType type = null;
	/**
	 * setSimpaths fills these per type and sets the unused ones to "". CLIENT empties every server
	 * field. SERVER empties talrarelPathClient, modellerPathClient and skriptPathClient and copies
	 * the client data paths into the server ones. CLIENT_SERVER empties modellerPathClient and
	 * skriptPathClient.
	 */
	private String talrarelPathClient;
	private String talrarelPathServer;
	private String modellerPathClient;
	private String modellerPathServer;
	private String skriptPathClient;
	private String skriptPathServer;
	private String edpExportPathClient;
	/**
	 * Used in every type as the directory of ERRORLOG.<ppid> and published as TEMP_CAL_NEW_PATH.
	 * It is built with a trailing separator, so file names are appended to it directly.
	 */
	private String planerPathClient;
	private String allsimPathClient;
	private String edpExportPathServer;
	private String planerPathServer;
	private String allsimPathServer;
	/**
	 * CLIENT starts the modeller locally. SERVER starts it locally on a non-Windows host.
	 * CLIENT_SERVER starts it from Windows on the server, through the EDP datasource connection.
	 */
	private enum ProcessType {CLIENT,SERVER,CLIENT_SERVER};
	
	/**
	 * Registers default parameters for the new ppid under the id of dataset "V". The created
	 * parameter object is not kept, so only its constructor's effects count.
	 */
	public SimSimulationCall()
	{
		newppid = SimViewerSettings.createNewPpid();
		new SimSimulationDefaultParameter(SimBasic.getActualDataset("V").getId(), newppid);
	}
	
	
	/**
	 * The finally block sets TEMP_CAL_SIMULATION_READY to "1" however run ends: when the flag is
	 * not "1", when start returns early, or when start throws.
	 */
	@Override
	public void run()
	{ 
		try
		{
			if("1".equals(AppSettings.getSetting("TEMP_CAL_SIMULATION")))
			{
				this.start(newppid);
			}
		}
		finally
		{
			AppSettings.setSetting("TEMP_CAL_SIMULATION_READY", "1");
		}
				
	}
	
	private void start(String ppid)
	{
		/*
		 * Startet den Modeller auf dem Client, auf dem Server oder vom Client aus auf dem Server.
		 * Gab es einen Fehler, liegt danach eine Datei ERRORLOG.<ppid> im Planer-Verzeichnis.
		 */
	
		if(SimViewerSettings.isUseMiniGUI())
		{
			// The mini GUI forces a local client run whatever the operating system.
			type = ProcessType.CLIENT;
		}
		else if(System.getProperty("os.name").startsWith("Windows"))
		{
			// CLIENT_SERVER requires all three conditions: Windows, the standalone context setting
			// "SERVER", and a connector whose connection type is EDP. If any of them is missing, a
			// Windows host falls back to CLIENT.
			if(AppSettings.getSetting("V_C_VIEWER_STANDALONE_SIMCONTEXT") != null
				&& AppSettings.getSetting("V_C_VIEWER_STANDALONE_SIMCONTEXT").equals("SERVER")
				&& SimV.getDatapool().getDatasourceConnector() != null
				&& SimV.getDatapool().getDatasourceConnector().getConnectionType().equals(IDatasourceConnector.CONNECTIONTYPE.EDP))
			{
				type = ProcessType.CLIENT_SERVER;
			}	
			else
			{
				type = ProcessType.CLIENT;
			}
		}
		else
		{
			// Any operating system whose name does not start with "Windows" runs the modeller
			// directly as SERVER.
			type = ProcessType.SERVER;
		}
		
		// A failure here shows the message and returns before any TEMP_CAL_RC or error keys are
		// written for this run. Only run's finally block still marks the run as ready.
		try
		{
			setSimpaths();
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(SimV.getFrame(), e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		try
		{
			// checkSimpaths throws both NoSuchFileException and the unchecked
			// InvalidPathException; this catch handles both in the same way.
			checkSimpaths();
		}
		catch(Exception e1)
		{
			JOptionPane.showMessageDialog(SimV.getFrame(), e1.getMessage(), "", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The ini file is always written and passed as "talrarel.tmp.ini", whatever the real ppid
		// is. writeTalrarelIni therefore overwrites the same file on every run.
		String ppidForTalrarel = "tmp";
		String progID = "";
		// This must run after setSimpaths, because writeTalrarelIni reads the path fields and the
		// type field. The returned sim_conclassId is passed to the modeller as its last argument,
		// and it is "0" when no parameter file was read.
		String newNotfileName = writeTalrarelIni(ppidForTalrarel);
		// An unset or empty timeout becomes "0". Any other non-numeric text makes parseInt throw
		// NumberFormatException out of start.
		String sTimeout = AppSettings.getSetting("TEMP_CAL_TIMEOUT");
		
		if(sTimeout == null || sTimeout.equals(""))
		{
			sTimeout = "0";
		}

		int timeout = Integer.parseInt(sTimeout);
		
		// Error text collected for the caller. When it is non-empty at the end, the run counts as
		// failed: the SAD cache entry is removed and TEMP_CAL_SIMULATION is reset.
		String errorInfo = "";


		// The modeller is started only when SAD data for this ppid is cached. Otherwise the run
		// fails at once with state 1 and a composed message.
		if(AbSimSADDaten.getCache().get(ppid) != null)
		{
			SimSimulationProcess simSimulationProcess = null; 	
			SimSimulationProcessObserver simSimulationProcessObserver = null;
			String strRet = "";
			String serverCmd = "";
			// Argument vector for the local cases, in this order: modeller executable, start
			// script, ini file name, ppid, and the value returned by writeTalrarelIni.
			// CLIENT_SERVER sets it to null and uses the single string serverCmd instead.
			String[] cmd = new String[5];
			Process process = null;
			SimSimulationProcessObserver observer = null;

			switch(type)
			{

				case CLIENT:

					// File.mkdir creates only the last directory level, so the parent directory
					// must already exist. The result of mkdir is not checked.
					File f = new File(edpExportPathClient);
					
					if(!f.exists())
					{
						f.mkdir();
					}

					File fp = new File(planerPathClient);
					if(!fp.exists())
					{
						fp.mkdir();
					}
									
					// The three exports must complete before the process starts: the start data
					// line, the additional reference files, and the dataset data itself, all named
					// with the ppid.
					writeSadDatenTalrarelStart(edpExportPathClient, ppid);

					// mit copy_add_data
	                copy_add_data(SimBasic.getActualDataset("V").getPfad(), edpExportPathClient, ppid);

					SimV.getDatapool().writeData(SimBasic.getActualDataset("V"), ppid, edpExportPathClient);
					
					strRet = "";
									
					cmd[0] = modellerPathClient; // modellerfullpath
					cmd[1] = skriptPathClient;

					// This is only the file name. The modeller looks for it next to its script, in
					// the simskript directory where writeTalrarelIni put it.
					cmd[2] = "talrarel." + ppidForTalrarel + ".ini"; // pa_string

					cmd[3] = ppid;
					cmd[4] = newNotfileName;
					simSimulationProcess = new SimSimulationProcess(cmd);
					simSimulationProcessObserver = new SimSimulationProcessObserver(simSimulationProcess, timeout);
														
				break;
				
				case SERVER:

					// Same steps as CLIENT but with the server paths. In SERVER mode these equal
					// the client data paths anyway.
					File f1 = new File(edpExportPathServer);
					if(!f1.exists())
					{
						f1.mkdir();
					}
					
					File fp1 = new File(planerPathServer);
					if(!fp1.exists())
					{
						fp1.mkdir();
					}

					writeSadDatenTalrarelStart(edpExportPathServer, ppid);

					// mit copy_add_data
	                copy_add_data(SimBasic.getActualDataset("V").getPfad(), edpExportPathServer, ppid);

					SimV.getDatapool().writeData(SimBasic.getActualDataset("V"), ppid, edpExportPathServer);
									
					strRet = "";
									
					cmd[0] = modellerPathServer; // modellerfullpath
					cmd[1] = skriptPathServer; // startscript
					// The ini name matches the file that writeTalrarelIni wrote under
					// ppidForTalrarel.
					cmd[2] = "talrarel." + ppidForTalrarel + ".ini"; // pa_string
					cmd[3] = ppid;
					cmd[4] = newNotfileName;

					simSimulationProcess = new SimSimulationProcess(cmd);
					simSimulationProcessObserver = new SimSimulationProcessObserver(simSimulationProcess, timeout);
					
				break; 
				
					
				case CLIENT_SERVER:

					// Both server directories are created with "mkdir -p" through the connector,
					// so missing parents are created too. Any exception in this block shows a
					// dialog and returns without publishing result keys.
					try
					{
						// legt das EDP_Export-Verzeichnis auf dem Server an.
						serverCmd = "mkdir -p " + edpExportPathServer;
	
						((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
						
						// legt das Planer-Verzeichnis auf dem Server an.
						serverCmd = "mkdir -p " + planerPathServer;
	
						((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
						
						// The data files go to the client-side export path, while the ini and the
						// command refer to the server-side paths.
						writeSadDatenTalrarelStart(edpExportPathClient, ppid);
						
						// mit copy_add_data
						copy_add_data(SimBasic.getActualDataset("V").getPfad(), edpExportPathClient, ppid);
						
						SimV.getDatapool().writeData(SimBasic.getActualDataset("V"), ppid, edpExportPathClient);
												
						strRet = "";
						
						// Every path is quoted for the remote shell. With modeller
						// "/s/win/talrarel/Modeller/bin_linux/start.sh", script
						// "/s/win/talrarel/Modeller/simskript/init.tcl", ppid "77" and class "0",
						// the command is "/s/…/start.sh" "/s/…/init.tcl" talrarel.tmp.ini 77 "0",
						// with the two paths written out in full.
						serverCmd  = "\"" + modellerPathServer + "\" \"" + skriptPathServer + "\" talrarel." + ppidForTalrarel + ".ini" + " " + ppid + " \"" + newNotfileName + "\"";				
						cmd = null;				
						simSimulationProcess = new SimSimulationProcess(serverCmd, planerPathClient, ppid);
					}
					catch(Exception e)
					{
			            JOptionPane.showMessageDialog(SimV.getFrame() , e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
			            return;
					}					
					simSimulationProcessObserver = new SimSimulationProcessObserver(simSimulationProcess, timeout);
						
				break;
			}
							
			// Both threads are started here. This thread then polls the observer once a second and
			// does not join the process thread directly.
			simSimulationProcess.start();
			simSimulationProcessObserver.start();
			
			try
			{
				while(simSimulationProcessObserver.isAlive())
				{
					Thread.sleep(1000);
				}
			}
			catch (InterruptedException e)
			{
			}
					
	        // Abarbeitung
	        state = 100;
	        
	        // An exit code of -1 marks a failed run. The error text then gets the three labelled
	        // paths and the command. For SERVER, serverCmd is still "" at this point, so only the
	        // path lines are added.
	        if(simSimulationProcess.getExit() == -1)
	        {   	
	        	state = 1;
	        	
	        	switch(type)
				{
				case CLIENT:

					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_PATH_CLIENT") + ": " + modellerPathClient + "\n";
					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_SCRIPT_PATH_CLIENT") + ": " + skriptPathClient + "\n";
					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_TALRAREL_PATH_CLIENT") + ": " + talrarelPathClient + "\n";

					// cmd is only non-null in CLIENT, which is the only case that iterates over
					// it. The arguments are joined with trailing spaces.
					for(String s: cmd)
					{
						errorInfo = errorInfo + s + " ";
					}
					
				break;
				
				case SERVER:

					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_PATH_CLIENT") + ": " + modellerPathServer + "\n";
					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_SCRIPT_PATH_CLIENT") + ": " + skriptPathServer + "\n";
					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_TALRAREL_PATH_CLIENT") + ": " + talrarelPathServer + "\n";

					errorInfo = errorInfo + serverCmd;
					
				break;
					
				case CLIENT_SERVER:

					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_PATH_CLIENT") + ": " + modellerPathServer + "\n";
					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_SCRIPT_PATH_CLIENT") + ": " + skriptPathServer + "\n";
					errorInfo = errorInfo + AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_TALRAREL_PATH_CLIENT") + ": " + talrarelPathServer + "\n";

					errorInfo = errorInfo + serverCmd;
					
					break;
				}
					
	        }
	        		        
			// Gab es einen Fehler bei der Simulation, liegt eine ERRORLOG-Datei im Planer-Verzeichnis
			String errorLogFileWithPath = planerPathClient + "ERRORLOG." + ppid;
	
			// The ERRORLOG file alone decides failure here, whatever the exit code was.
			File fileErrorLog = new File(errorLogFileWithPath);
	        
	        if(fileErrorLog.exists())
	        {
	        	state = 1;
	        	
	        	try
				{
					FileReader file = new FileReader(fileErrorLog);
					BufferedReader bufferedReader = new BufferedReader(file);
					String zeile = "";
					String[] zeile_arr = null;
					
					if (bufferedReader != null)
					{				
						while ((zeile = bufferedReader.readLine()) != null)
						{
							// getBytes uses the platform charset and the bytes are then decoded as
							// UTF-8. On a UTF-8 platform this leaves the line unchanged.
							zeile = new String(zeile.getBytes(), "UTF-8");
							// The literal marker "<cr>" separates lines inside one physical line.
							// For example, "a<cr>b" adds "a\nb\n" to the error text.
							zeile_arr = zeile.split("<cr>");
							
							for(String s:zeile_arr)
							{
								errorInfo = errorInfo + s + "\n";
							}
						}	
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	        }

        }
		else
		{
			// No process is started. The message is composed from localized setting texts around
			// the fixed word SADDATEN.
			state = 1;
			errorInfo = errorInfo + " SADDATEN " + AppSettings.getSetting("MODUL_LOG_LB_FOR") + " " + AppSettings.getSetting("M_LB_SIMULATION") + " " + AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + AppSettings.getSetting("MODUL_LOG_LB_EXIST");
		}
			        
        // Rückgabeparameter
        AppSettings.setSetting("TEMP_CAL_RC", String.valueOf(state));
        // The caller reads the same ppid and the client planner directory whether or not the run
        // succeeded.
        AppSettings.setSetting("TEMP_CAL_NEW_PPID", ppid);
        AppSettings.setSetting("TEMP_CAL_NEW_PATH", planerPathClient);
        AppSettings.setSetting("TEMP_CAL_ERROR_INFORMATION", errorInfo);

        // Success means an empty error text, not state 100. An ERRORLOG file with no lines sets
        // state 1 but leaves errorInfo empty, so the cache entry survives.
        if(!errorInfo.equals(""))
        {
	        AbSimSADDaten.getCache().remove(ppid);
        	AppSettings.setSetting("TEMP_CAL_SIMULATION", "0");
        }
	}

	/**
	 * Each '#'-separated entry of M_E_MANAGER_CAL_MODELLER_ADD_DATA is a file base name. Plain
	 * entries copy "<base>.<datasetId>" to "<base>.<ppid>". Entries containing '*' are matched
	 * against every file in von_pfad. Both paths must end with a separator, because names are
	 * appended directly. Example: the entry "KAL" with dataset "V1" and ppid "77" copies KAL.V1 to
	 * KAL.77.
	 */
	private static void copy_add_data(String von_pfad, String nach_pfad, String ppid_par)
	{  // Kopieren aller notwendigen Bezugs-Dateien
		
		String datasetID = SimBasic.getActualDataset("V").getId();
	
		String[] arr =  AppSettings.getSetting("M_E_MANAGER_CAL_MODELLER_ADD_DATA").split("#");
		String f = "";
		String ppid = ppid_par;
		File file = null;
		
		for(int i = 0; i < arr.length; i++)
		{
			if(arr[i].contains("*"))
			{
				file = new File(von_pfad);
				
				// alle Datein im Verzeichnis durchsuchen
				for(File fl:file.listFiles())
				{
					// The target keeps everything before the last dot of the matched name. For
					// pattern "AB*" with dataset "V1" and ppid "77", "ABX.V1" becomes "ABX.77",
					// while "AB_z.V1.DIS" becomes "AB_z.V1.77".
					if(wildCardMatch(fl.getName(), arr[i] + "." + datasetID))
					{
						copyFile(von_pfad + fl.getName(), nach_pfad + fl.getName().substring(0,fl.getName().lastIndexOf('.')) + "." + ppid);
					}
				}
			}
			else 
			{
				f = arr[i] + "." + datasetID;
				copyFile(von_pfad + f, nach_pfad + arr[i] + "." + ppid);							
			}
		}
		
	}

	/**
	 * Overwrites outputFile, copying in 64 KB blocks. Any IOException, including one during
	 * writing, is logged as a missing input and not rethrown, so callers continue. A partly
	 * written target may remain.
	 */
	private static void copyFile(String inputFile, String outputFile)
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try
		{
			fis = new FileInputStream(inputFile);
			fos = new FileOutputStream(outputFile);
			int c;
			byte[] data = new byte[65535];
			
			while ((c = fis.read(data)) != -1)
			{
				fos.write(data, 0, c);
			}
		}
		catch(IOException e)
		{
			SimLoggingManager.logInfo(inputFile + " not exists" , 2);
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch(IOException e){}
			}
			if(fos != null)
			{
				try
				{
					fos.close();
				}
				catch(IOException e){}
			}	
		}
	}

	/**
	 * String.split drops trailing empty strings, so a trailing '*' adds nothing. A leading '*'
	 * gives an empty first fragment, which matches at index 0.
	 */
	private static boolean wildCardMatch(String name, String pattern)
	{
		// The fragments must occur in order, but they are not anchored at the start. The last one
		// must end the name or be followed by a dot. For example, the pattern "ab*.V1" matches
		// "xab_z.V1" and "ab_z.V1.DIS" but not "ab_z.V10".
		String[] parts = pattern.split("\\*");

		for (String part : parts)
		{
			int pos = name.indexOf(part);
			if (pos == -1)
			{
				return false;
			}
			// The matched fragment and everything before it are consumed, so the next fragment is
			// only searched for after it.
			name = name.substring(pos + part.length());
		}
		return name.isEmpty() || name.startsWith(".");
	}
	
	/**
	 * Schreibt die talrarel.ini Datei die als Übergabeparameter beim Start
	 * dem Modeller mit gegeben wird.
	 * @param ppid String.
	 * @return Die Bedingungsklasse für die Simulation.
	 */
	private String writeTalrarelIni(String ppid)
	{
		String sim_conclassId = "0";
		
		// By default the client directories go into the ini. CLIENT_SERVER writes the server
		// directories instead, matching the server paths used on its command line.
		String startDatenEdp = this.edpExportPathClient;
		String startDatenSim = this.allsimPathClient;
		String startDatenPlaner = this.planerPathClient;
		
		// wenn wir den abas Server verwenden
		if(type.equals(ProcessType.CLIENT_SERVER))
		{
			startDatenEdp = edpExportPathServer;
			startDatenSim = allsimPathServer;
			startDatenPlaner = planerPathServer;
		}

		
		// ADVANCED copies the template Tcl/disposkript/talrarel.<ppid>.ini to Modeller/simskript
		// with its three Path lines replaced, and always returns "0". Other licenses take the
		// template name and the returned class id from an EDPEXPORTPARAM file.
		if(SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED))
		{
			File fileTcl = null;
			File fileModeller = null;
			
			switch(type)
			{
			
				case CLIENT:

					fileTcl = new File(this.talrarelPathClient + System.getProperty("file.separator") + "Tcl" + System.getProperty("file.separator") + "disposkript" + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");
					fileModeller = new File(this.talrarelPathClient + System.getProperty("file.separator") + "Modeller" + System.getProperty("file.separator") + "simskript" + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");

				break;
	
				case SERVER:
	
					fileTcl = new File(this.talrarelPathServer + System.getProperty("file.separator") + "Tcl" + System.getProperty("file.separator") + "disposkript" + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");
					fileModeller = new File(this.talrarelPathServer + System.getProperty("file.separator") + "Modeller" + System.getProperty("file.separator") + "simskript" + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");

				break;
				
				case CLIENT_SERVER:
	
					// With an ADVANCED license, CLIENT_SERVER reads and writes both files under
					// the client root, not on the server.
					fileTcl = new File(this.talrarelPathClient + System.getProperty("file.separator") + "Tcl" + System.getProperty("file.separator") + "disposkript" + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");
					fileModeller = new File(this.talrarelPathClient + System.getProperty("file.separator") + "Modeller" + System.getProperty("file.separator") + "simskript" + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");
	
				break;
				
			}
			
			// A missing template logs an error and returns "0" without writing anything. start
			// still launches the modeller with whatever ini is already there.
			if(!fileTcl.exists())
			{
				SimLoggingManager.logErrors("talrarel ini file not found!");
				return sim_conclassId;

			}
	
			try
			{
				// FileWriter truncates the target as it opens, before the template is read.
				// Reading and writing the same file would therefore lose its content; the
				// non-ADVANCED branch guards against this with a copy.
				BufferedWriter write = new BufferedWriter(new FileWriter(fileModeller));
				
				BufferedReader read = new BufferedReader(new FileReader(fileTcl));
				
				String row = null;
				String[] arr = null;
				boolean skip = false;
			
				// After each of the three section headers, the next line is dropped and replaced
				// by "Path=<dir>". For example, "[DatenSim]", "Path=old", "X=1" becomes
				// "[DatenSim]", "Path=<sim>", "X=1". Whatever line follows a header is dropped,
				// whether or not it is a Path line.
				while((row = read.readLine()) != null)
				{
					if(skip)
					{
						skip = false;
						continue;
					}
					
					if(row.trim().equals("[DatenEdp]"))
					{
						write.append(row + System.getProperty("line.separator"));
						write.append("Path=" + startDatenEdp + System.getProperty("line.separator"));
						skip = true;
					}		
					else if(row.trim().equals("[DatenSim]"))
					{
						write.append(row + System.getProperty("line.separator"));
						write.append("Path=" + startDatenSim + System.getProperty("line.separator"));
						skip = true;
					}
					else if(row.trim().equals("[DatenPlaner]"))
					{
						write.append(row + System.getProperty("line.separator"));
						write.append("Path=" + startDatenPlaner + System.getProperty("line.separator"));
						skip = true;
					}
					else
					{
						write.append(row + System.getProperty("line.separator"));
					}
				}
				read.close();
				write.close();

			}
			catch (IOException e)
			{
				// After an I/O error the partly written target may remain, and the method still
				// returns "0".
				e.printStackTrace();
			}
		}
			
		else
		{
			boolean ok = false;
			
			// The parameter file is named with SimV.getOrigPpid(), not with the ppid argument. It
			// is looked up in the planner directory first and then in the export directory.
			File fEdpExportParam = new File(this.planerPathClient + System.getProperty("file.separator") + "EDPEXPORTPARAM." + SimV.getOrigPpid());
							
			if(!fEdpExportParam.exists())
			{
				fEdpExportParam = new File(this.edpExportPathClient + System.getProperty("file.separator") + "EDPEXPORTPARAM." + SimV.getOrigPpid());
			}
			
			if(fEdpExportParam.exists())
			{
				String NOTFILE = "";
				try
				{
					BufferedReader read = new BufferedReader(new FileReader(fEdpExportParam));
					
					String zeile = null;
					int i = 0;
					
					// The first line becomes the class id. The last line ending in ".ini" becomes
					// the template name. For example, "12", "x" and "muster.ini" give class "12"
					// and template "muster.ini".
					while((zeile = read.readLine()) != null)
					{
						i = i + 1;
						
						// 1. Parameter ist die sim_conclassId
						if(i == 1 )
						{	
							sim_conclassId = zeile.trim();
						}
						
						if(zeile.trim().endsWith(".ini"))
						{
							NOTFILE = zeile.trim();
						}
					}
					
					read.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				if(!NOTFILE.equals(""))
				{
					File fileTcl = null;
					File fileModeller = null;
					String quellPath = "";
					
					int index = -1;
					
					switch(type)
					{
	
						case CLIENT:
	
							// The template is taken from the start script's directory. For
							// example, "C:\t\Modeller\simskript\init.tcl" gives
							// "C:\t\Modeller\simskript\".
							index = skriptPathClient.lastIndexOf(System.getProperty("file.separator"));
							
							if(index > - 1)
							{
								quellPath = skriptPathClient.substring(0,index + 1);
							}
							else
							{
								// The fallback concatenates talrarelPathClient with "Modeller"
								// directly, so it relies on talrarelPathClient ending with a
								// separator.
								quellPath = this.talrarelPathClient + "Modeller" + System.getProperty("file.separator") + "simskript";
							}
							
							fileTcl = new File(quellPath + System.getProperty("file.separator") + NOTFILE);
							fileModeller = new File(quellPath + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");
							
							break;
			
						case SERVER:
			
							index = skriptPathServer.lastIndexOf(System.getProperty("file.separator"));
							
							if(index > - 1)
							{
								quellPath = skriptPathServer.substring(0,index + 1);
							}
							else
							{
								quellPath = this.talrarelPathServer + "Modeller" + System.getProperty("file.separator") + "simskript";
							}
							
							fileTcl = new File(quellPath + System.getProperty("file.separator") + NOTFILE);
							fileModeller = new File(quellPath + System.getProperty("file.separator") + "talrarel." + ppid + ".ini");
			
							break;
						
						case CLIENT_SERVER:
	
							// The server path is cut at "/" whatever the local separator. fileTcl
							// and fileModeller stay null in this case, because the file is built
							// remotely further down.
							index = skriptPathServer.lastIndexOf("/");
							
							if(index > - 1)
							{
								quellPath = skriptPathServer.substring(0,index + 1);
							}
							else
							{
								quellPath = this.talrarelPathServer + "/Modeller/simskript" ;
							}
	
							break;
							
					}
					
					// When the template name equals the target name, both Files have the same
					// absolute path. The template is first copied to a ".tmp" file so it can be
					// read while the target is rewritten. Example: ppid "tmp" and template
					// "talrarel.tmp.ini".
					boolean delete = false;
					if(NOTFILE.equals("talrarel." + ppid + ".ini"))
					{
						// Both Files are still null in CLIENT_SERVER, so that case never makes a
						// temporary copy.
						if(fileModeller != null && fileTcl != null)
						{
							if(fileModeller.getAbsolutePath().equals(fileTcl.getAbsolutePath()))
							{
								// es muss eine Kopie angelegt werden
								copyFile(fileTcl.getAbsolutePath(), fileTcl.getAbsolutePath() + ".tmp");
								fileTcl = new File(fileTcl.getAbsolutePath()+ ".tmp");
								delete = true;
							}
						}
					}

					switch(type)
					{
	
						case CLIENT:
	
							try
							{
								BufferedWriter write = new BufferedWriter(new FileWriter(fileModeller));
								
								BufferedReader read = new BufferedReader(new FileReader(fileTcl));
								
								String row = null;
								String[] arr = null;
								
								boolean skip = false;
							
								while((row = read.readLine()) != null)
								{
									if(skip)
									{
										skip = false;
										continue;
									}
									
									if(row.trim().equals("[DatenEdp]"))
									{
										write.append(row + System.getProperty("line.separator"));
										write.append("Path=" + startDatenEdp + System.getProperty("line.separator"));
										skip = true;
									}		
									else if(row.trim().equals("[DatenSim]"))
									{
										write.append(row + System.getProperty("line.separator"));
										write.append("Path=" + startDatenSim + System.getProperty("line.separator"));
										skip = true;
									}
									else if(row.trim().equals("[DatenPlaner]"))
									{
										write.append(row + System.getProperty("line.separator"));
										write.append("Path=" + startDatenPlaner + System.getProperty("line.separator"));
										skip = true;
									}
									else
									{
										write.append(row + System.getProperty("line.separator"));
									}
								}
								
								read.close();
								write.close();
								ok = true;
								
								// The temporary copy is removed only after a successful rewrite;
								// after an I/O error it stays.
								if(delete)
								{
									fileTcl.delete();
								}
								
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							
							break;
			
						case SERVER:
	
							try
							{
								BufferedWriter write = new BufferedWriter(new FileWriter(fileModeller));
								
								BufferedReader read = new BufferedReader(new FileReader(fileTcl));
								
								String row = null;
								String[] arr = null;
								
								boolean skip = false;
							
								while((row = read.readLine()) != null)
								{
									if(skip)
									{
										skip = false;
										continue;
									}
									
									if(row.trim().equals("[DatenEdp]"))
									{
										write.append(row + System.getProperty("line.separator"));
										write.append("Path=" + startDatenEdp + System.getProperty("line.separator"));
										skip = true;
									}		
									else if(row.trim().equals("[DatenSim]"))
									{
										write.append(row + System.getProperty("line.separator"));
										write.append("Path=" + startDatenSim + System.getProperty("line.separator"));
										skip = true;
									}
									else if(row.trim().equals("[DatenPlaner]"))
									{
										write.append(row + System.getProperty("line.separator"));
										write.append("Path=" + startDatenPlaner + System.getProperty("line.separator"));
										skip = true;
									}
									else
									{
										write.append(row + System.getProperty("line.separator"));
									}
								}
								
								read.close();
								write.close();
								ok = true;
								
								if(delete)
								{
									fileTcl.delete();
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							
							break;
						
						case CLIENT_SERVER:
						{
							// CLIENT_SERVER does not use the template's content. It builds the
							// whole ini on the server with echo commands, so the template name
							// only has to be non-empty.
							String sharename = "";
					    	String mandantName = "";
					    	String ddeServerName = "";
					        
					    	// falls die Verbindungsdaten nicht automatisch ermittelt werden sollen
					        if(AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") != null &&
					           AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("0"))
					        {
					        	sharename = AppSettings.getSetting("V_C_VIEWER_CONNECTION_SHARENAME");
					        	mandantName = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MNAME");
					        	ddeServerName = AppSettings.getSetting("V_C_VIEWER_CONNECTION_DDESERVERNAME");
					        }
					        else
					        {
						        SimViewerUtilities.MandantIniData mandantIniData = SimViewerUtilities.getMandantIniData();
						        
						        if(mandantIniData != null)
						        {
						           	mandantName = mandantIniData.getMandantname();
						        	sharename = mandantIniData.getSharename();
						        	ddeServerName = mandantIniData.getDdeservername();
						        }
						        else
						        {
						        	 JOptionPane.showMessageDialog(SimV.getFrame(),  SimViewerUtilities.getAutoConnErrorPanel(), "", JOptionPane.ERROR_MESSAGE);
						        }
						    }
					        
							String outputFile = "";
							String outputFileFull = quellPath + "talrarel." + ppid + ".ini";

							try
							{
								// anlegen
								String serverCmd = "echo \"# Konfigurationsdatei\" > " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								// The first echo used ">" and created or truncated the file. Every
								// later one appends with ">>", so the sections appear in the order
								// of these commands.
								serverCmd = "echo \"# Kopplung abas-ERP und talrarel Modeller\" >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
								serverCmd = "echo [abasInstNr] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								serverCmd = "echo \"Path=0\" >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								serverCmd = "echo [Windowsfreigabe] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
	
								serverCmd = "echo \"Path=\\" + sharename +  "\"" + " >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
								serverCmd = "echo [MandantName] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								serverCmd = "echo Path=" +mandantName +  " >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
								serverCmd = "echo [DDE] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
								serverCmd = "echo Path=" + ddeServerName + " >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
								serverCmd = "echo [DatenEdp] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								serverCmd = "echo Path=" + startDatenEdp + " >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								serverCmd = "echo [DatenSim] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
								
								serverCmd = "echo Path=" + startDatenSim + " >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
									
								serverCmd = "echo [DatenPlaner] >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								serverCmd = "echo Path=" + startDatenPlaner + " >> " + outputFileFull;
								((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).executeCmd(serverCmd);
	
								// ok is set only when every echo has run. An exception stops
								// midway, shows a dialog and may leave a partial file on the
								// server.
								ok = true;
							}
							catch(Exception e)
							{
	
					            JOptionPane.showMessageDialog(SimV.getFrame() , e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
							}
						}
						break;
					}	
				}
				
				// ok is also false when no ".ini" line was found or when the local rewrite failed.
				if(ok == false)
				{
					SimLoggingManager.logErrors("talrarel ini file not found!");
				}
				
			}
			else
			{
				SimLoggingManager.logErrors("talrarel ini file not found!");	
			}
		}
	
		// The value is "0" unless a parameter file was read and its first line gave another value.
		return sim_conclassId;
	}
	
	private void setSimpaths() throws Exception
	{
		// V_C_VMODUL_DATAPATH is the base for the client roots. It is read here as tmp and again
		// in the checks below.
		String tmp = AppSettings.getSetting("V_C_VMODUL_DATAPATH");
		
		switch(type)
		{
		case CLIENT:
			
			// true builds the data directories under talrarelPathClient; false derives them from
			// the "Daten" part of tmp instead. When the setting is unset or empty,
			// talrarelPathClient keeps its previous value and chkPath stays true.
			boolean chkPath = true;
			
			// alternativ kann eine Verzeichnisangabe in den Einstellungen eingetragen werden
			if(AppSettings.getSetting("V_C_VMODUL_DATAPATH") != null && !AppSettings.getSetting("V_C_VMODUL_DATAPATH").equals(""))
			{
				String subDir = "";
				
				if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
				{
					subDir = System.getProperty("file.separator") + "talrarel" + System.getProperty("file.separator");
				}
				else
				{
					subDir = System.getProperty("file.separator") + "productionplanner" + System.getProperty("file.separator");
				}
				
				// With "\" as separator and a PROFESSIONAL license,
				// "D:\x\talrarel\Daten\EDP_Export" gives the root "D:\x\talrarel\".
				int ind = tmp.indexOf(subDir);
				
				if(ind >= 0)
				{
					this.talrarelPathClient = tmp.substring(0,ind) + subDir;
				}
				else
				{
					// Fallback root: the working directory up to "Planner". For example,
					// "D:\x\Planner\bin" gives "D:\x\". If "Planner" is absent, talrarelPathClient
					// keeps its previous value.
					int ind2 = System.getProperty("user.dir").indexOf("Planner");
					
					if(ind2 >= 0)
					{
						this.talrarelPathClient = System.getProperty("user.dir").substring(0,ind2);
					}
					chkPath = false;
				}
				
				
			}
			
			this.talrarelPathServer = "";
			this.modellerPathClient = this.talrarelPathClient + "Modeller" + System.getProperty("file.separator") + "bin" + System.getProperty("file.separator");
			
			int imax = -1;
			
			// finde die aktuelleste Windowsversion der simwish.exe
			File simwishverzeichnis = new File(this.modellerPathClient);
			File[] liste = simwishverzeichnis.listFiles();
			
			if(liste != null)
			{
				int l = 0;
				int a = 0;
				int b = 0;
				int max1 = 0;
				int max2 = 0;
				
				// Chooses the highest simwish<major><minor>.exe. The major is the single digit at
				// index 7 and the minor is the rest before ".exe". "simwish812.exe" (8, 12) beats
				// "simwish86.exe" (8, 6). "simwish9.exe" fails parsing and is skipped, and a file
				// whose two numbers are both 0 is never chosen.
				for(int i = 0; i < liste.length; i++)
				{
					if(liste[i].getName().startsWith("simwish") && liste[i].getName().endsWith(".exe"))
					{
						l = liste[i].getName().length();
						
						try
						{
							a = Integer.parseInt(liste[i].getName().substring(7,8));
							b = Integer.parseInt(liste[i].getName().substring(8, l-4));
							
							if(a > max1)
							{
								max1 = a;
								max2 = b;
								imax = i;
							}
							else
							{
								if(a == max1 && b > max2)
								{
									max2 = b;
									imax = i;
								}
							}
						}
						catch(Exception e)
						{	
						}
					}
				}
			}

			// ist keine simwish-Datei vorhanden oder der Dateiname falsch, wird die Ausnahme geworfen und vom Aufrufer behandelt
			if(imax != -1)
			{
				// imax is only set while iterating a non-null listing, so liste is non-null here.
				this.modellerPathClient = this.modellerPathClient + liste[imax].getName();
				this.modellerPathServer = "";
			}
			else
			{
				throw new NoSuchFileException(AppSettings.getSetting("MODUL_ERROR_SIMWISH") + "\n" + this.modellerPathClient);
			}			
			
			this.skriptPathClient = this.talrarelPathClient + "Modeller" + System.getProperty("file.separator") + "simskript" + System.getProperty("file.separator") + "init.tcl";
			this.skriptPathServer = "";
			
			if(chkPath)
			{
				this.edpExportPathClient = this.talrarelPathClient + "Daten" + System.getProperty("file.separator") + "EDP_Export" + System.getProperty("file.separator");
				this.planerPathClient = this.talrarelPathClient + "Daten" + System.getProperty("file.separator") + "Planer" + System.getProperty("file.separator");
				this.allsimPathClient = this.talrarelPathClient + "Daten" + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
			}
			else
			{
				// The search for "Daten" is case-sensitive. For example,
				// "E:\plan\Daten\EDP_Export" gives "E:\plan\Daten\Planer\". Without "Daten", the
				// three client data paths keep their previous values.
				int ind = tmp.indexOf("Daten");
				
				if(ind >= 0)
				{
					this.edpExportPathClient = tmp.substring(0,ind) + "Daten" + System.getProperty("file.separator") + "EDP_Export" + System.getProperty("file.separator");
					this.planerPathClient = tmp.substring(0,ind) + "Daten" + System.getProperty("file.separator") + "Planer" + System.getProperty("file.separator");
					this.allsimPathClient = tmp.substring(0,ind) + "Daten" + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
				}
			}
			
			this.edpExportPathServer = "";
			this.planerPathServer = "";
			this.allsimPathServer = "";
			
		break;
		case SERVER:

			// Chosen only off Windows, so file.separator below is "/" and joins correctly with the
			// "/win/..." share suffix.
			this.talrarelPathClient = "";
			
			try
			{
				// ermittle den Verzeichnispfad wo der talrarel installiert ist
				if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
				{
					// If the share lookup fails, the empty catch leaves talrarelPathServer unset.
					// The paths that follow are then built with the prefix "null".
					this.talrarelPathServer = SimV.getDatapool().getDatasourceConnector().fetchSambaShareLinux("V") + "/win/talrarel/";
				}
				else
				{
					this.talrarelPathServer = SimV.getDatapool().getDatasourceConnector().fetchSambaShareLinux("V") + "/win/productionplanner/";	
				}
			}
			catch (CantExecuteShellException e)
			{	
			}
					
			this.modellerPathClient = "";
			this.modellerPathServer = this.talrarelPathServer + "Modeller" + System.getProperty("file.separator") + "bin_linux" + System.getProperty("file.separator") + "start.sh";
			this.skriptPathClient = "";
			this.skriptPathServer = this.talrarelPathServer + "Modeller" + System.getProperty("file.separator") + "simskript" + System.getProperty("file.separator") + "init.tcl";
			this.edpExportPathClient = this.talrarelPathServer + "Daten" + System.getProperty("file.separator") + "EDP_Export" + System.getProperty("file.separator");
			this.planerPathClient = this.talrarelPathServer + "Daten" + System.getProperty("file.separator") + "Planer" + System.getProperty("file.separator");
			this.allsimPathClient = this.talrarelPathServer + "Daten" + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
			// The server data fields mirror the client ones, so code reading either set sees the
			// same directories.
			this.edpExportPathServer = this.edpExportPathClient;
			this.planerPathServer = this.planerPathClient;
			this.allsimPathServer = this.allsimPathClient;
			
		break;
		case CLIENT_SERVER:
		
			if(AppSettings.getSetting("V_C_VMODUL_DATAPATH") != null && !AppSettings.getSetting("V_C_VMODUL_DATAPATH").equals(""))
			{
				
				String subDir = "";
				
				if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
				{
					subDir = System.getProperty("file.separator") + "talrarel" + System.getProperty("file.separator");
				}
				else
				{
					subDir = System.getProperty("file.separator") + "productionplanner" + System.getProperty("file.separator");
				}
				
				int ind = tmp.indexOf(subDir);
				
				if(ind >= 0)
				{
					this.talrarelPathClient = tmp.substring(0,ind) + subDir;
				}
			}
		
			// Rejects a missing root and any drive-letter path, where ":" is the second character,
			// such as "C:\x\talrarel\". A path like "\\host\share\talrarel\" passes.
			if(talrarelPathClient == null || talrarelPathClient.indexOf(":") == 1)
			{
				throw new Exception(AppSettings.getSetting("MODUL_ERROR_DATAPATH_MESSAGE"));

			}
			else
			{
				try
				{
					// ermittle den Verzeichnispfad wo der talrarel installiert ist
					if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
					{
						this.talrarelPathServer = SimV.getDatapool().getDatasourceConnector().fetchSambaShareLinux("V") + "/win/talrarel/";
					}
					else
					{
						this.talrarelPathServer = SimV.getDatapool().getDatasourceConnector().fetchSambaShareLinux("V") + "/win/productionplanner/";	
					}
				}
				catch (CantExecuteShellException e)
				{	
				}
						
				this.modellerPathClient = "";
				// Server paths are joined with a literal "/" because they are used on the Linux
				// host, while the client paths use the local separator.
				this.modellerPathServer = this.talrarelPathServer + "Modeller/bin_linux/start.sh";
				this.skriptPathClient = "";
				this.skriptPathServer = this.talrarelPathServer + "Modeller/simskript/init.tcl";
				this.edpExportPathClient = this.talrarelPathClient + "Daten" + System.getProperty("file.separator") + "EDP_Export" + System.getProperty("file.separator");
				this.planerPathClient = this.talrarelPathClient + "Daten" + System.getProperty("file.separator") + "Planer" + System.getProperty("file.separator");
				this.allsimPathClient = this.talrarelPathClient + "Daten" + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
				this.edpExportPathServer = this.talrarelPathServer + "Daten/EDP_Export/";
				this.planerPathServer = this.talrarelPathServer + "Daten/Planer/";
				this.allsimPathServer = this.talrarelPathServer + "Daten/Allsim/";
			}
		break;
		}
	}
			
	
	private void checkSimpaths() throws NoSuchFileException
	{
		Object[] arrayParams = null;

		switch(type)
		{
		case CLIENT:			
			// An empty path skips the check. The modeller message shows the talrarel root and not
			// the executable path.
			if(!this.talrarelPathClient.equals("") && !(new File(this.talrarelPathClient)).exists())
			{
				throw new InvalidPathException(this.talrarelPathClient,AppSettings.getSetting("MODUL_ERROR_SIMCRONPATH_1") + this.talrarelPathClient + AppSettings.getSetting("MODUL_ERROR_SIMCRONPATH_2"));
			}
			if(!this.modellerPathClient.equals("") && !(new File(this.modellerPathClient)).exists())
			{
				throw new NoSuchFileException(AppSettings.getSetting("MODUL_ERROR_MODELLERPATH_1") + this.talrarelPathClient + AppSettings.getSetting("MODUL_ERROR_MODELLERPATH_2"));
			}
			if(!this.skriptPathClient.equals("") && !(new File(this.skriptPathClient)).exists())
			{
				throw new NoSuchFileException(AppSettings.getSetting("MODUL_ERROR_SCRIPTPATH_1") + this.skriptPathClient + AppSettings.getSetting("MODUL_ERROR_SCRIPTPATH_2"));
			}
		break;
		// This mode runs on the server itself, so the files can be checked locally. Each empty
		// path skips its check.
		case SERVER:
    		if(!this.talrarelPathServer.equals("") && !(new File(this.talrarelPathServer)).exists())
			{
        		throw new InvalidPathException(this.talrarelPathServer,AppSettings.getSetting("MODUL_ERROR_SIMCRONPATH_1") + this.talrarelPathServer + AppSettings.getSetting("MODUL_ERROR_SIMCRONPATH_2"));
			}
			if(!this.modellerPathServer.equals("")  && !(new File(this.modellerPathServer)).exists())
			{
				throw new NoSuchFileException(AppSettings.getSetting("MODUL_ERROR_MODELLERPATH_1") + this.modellerPathServer + AppSettings.getSetting("MODUL_ERROR_MODELLERPATH_2"));
			}
			if(!this.skriptPathServer.equals("")  && !(new File(this.skriptPathServer)).exists())
			{
				throw new NoSuchFileException(AppSettings.getSetting("MODUL_ERROR_SCRIPTPATH_1") + this.skriptPathServer + AppSettings.getSetting("MODUL_ERROR_SCRIPTPATH_2"));
			}
		break;
		// Server files cannot be checked from the client, so only each non-empty path is required
		// to start with "/". A root built from a failed share lookup starts with "null" and fails
		// here.
		case CLIENT_SERVER:

    		if(!this.talrarelPathServer.equals("") && !this.talrarelPathServer.substring(0,1).equals("/"))
			{
				throw new InvalidPathException(this.talrarelPathServer,AppSettings.getSetting("MODUL_ERROR_SIMCRONPATH_1") + this.talrarelPathServer + AppSettings.getSetting("MODUL_ERROR_SIMCRONPATH_2"));
			}
			if(!this.modellerPathServer.equals("") && !this.modellerPathServer.substring(0,1).equals("/"))
			{
				throw new InvalidPathException(this.modellerPathServer,AppSettings.getSetting("MODUL_ERROR_MODELLERPATH_1") + this.modellerPathServer + AppSettings.getSetting("MODUL_ERROR_MODELLERPATH_2"));

			}
			if(!this.skriptPathServer.equals("") && !this.skriptPathServer.substring(0,1).equals("/"))
			{
				throw new InvalidPathException(this.skriptPathServer,AppSettings.getSetting("MODUL_ERROR_SCRIPTPATH_1") + this.skriptPathServer + AppSettings.getSetting("MODUL_ERROR_SCRIPTPATH_2"));
			}

		break;
		}
	}

	
	/**
	 * Writes EDPEXPORTSADDATEN.<ppid> into pymPath, which must end with a separator, as one UTF-8
	 * line: the SAD id followed by fixed '#'-separated fields. The file is opened before the cache
	 * lookup, so it is created empty when no SAD data exists. Errors are only logged, and the
	 * caller continues.
	 */
	private static void writeSadDatenTalrarelStart(String pymPath,String ppid)
	{
		String datei = pymPath + "EDPEXPORTSADDATEN." + ppid;

		try
		{
			OutputStreamWriter fout = new OutputStreamWriter(new FileOutputStream(datei), "UTF8");
			BufferedWriter out = new BufferedWriter(fout);
			String zeile = "";
      
			AbSimSADDaten sa = (AbSimSADDaten)AbSimSADDaten.getCache().get(ppid);

			if(sa != null)
			{
				zeile = sa.getId() + "#0##1#1#1#1000#50#10#0#REFTTERMFV#0#0#0#0#0#0#0#0#0#0#0#1#0#0#0#0#0#0#0#";

				out.write(zeile + "\n");
				out.flush();
				out.close();
			}
		}
		catch(Exception e)
		{
			SimLoggingManager.logInfo("SimSimulationCall " + " schreiben von " + datei + ": " + e.getMessage(), 0);
		}
	}
}
