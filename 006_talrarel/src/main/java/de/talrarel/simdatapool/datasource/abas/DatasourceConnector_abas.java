/*
 * Wraps two alternative back ends for the same datasource behind one IDatasourceConnector. The
 * constructor inspects the command-line arguments once, creates either an EDP or an MW connector,
 * passes itself to it as owner, and records the choice in connectionType. Nearly every public
 * method then checks connectionType and forwards its arguments unchanged to that one delegate,
 * returning its result. The class itself keeps only the map of configured command objects, which
 * readAllowedCommands fills from application settings and getdatasourceObjects hands out. A few
 * methods have no counterpart on one side and answer with a fixed value instead of delegating.
 */
package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.CantExecuteShellException;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAuDaten;

import java.io.IOException;
import java.text.Collator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

@SimClassNameAlias("DatasourceConnector_abas")
public class DatasourceConnector_abas implements IDatasourceConnector
{

	/**
	 * Keyed by the trimmed command name from the settings, so a later setting with the same
	 * command replaces the earlier object. getdatasourceObjects returns this map itself, so
	 * callers see entries added later and can modify it.
	 */
	private Map<String, IDatasourceObject>	datasourceObjects = new HashMap<String, IDatasourceObject>();

	/**
	 * The constructor creates exactly one of connectorEDP and connectorMW and the other stays
	 * null, so every delegating method must branch on connectionType before touching either.
	 */
	private DatasourceConnector_abasEDP connectorEDP = null;
	private DatasourceConnector_abasMW  connectorMW  = null;

	/**
	 * Set once in the constructor and not changed in this class; it decides which delegate serves
	 * every call for the lifetime of this object.
	 */
	private CONNECTIONTYPE connectionType = null;

	// ############################################################################################
	private boolean	allowed	= true;
	// ############################################################################################

	// ############################################################################################
	public DatasourceConnector_abas(String[] args)
	{
		super();

		// Becomes true when either "-webuiurl" or "-access_token" appears among the arguments; a
		// null array, or one without these options, leaves it false and selects EDP.
		boolean webuiurl = false;
	
		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				final String sTestOption = args[i].trim();
				// Each trimmed argument is matched with the default-locale Collator rather than
				// equals, so surrounding whitespace does not prevent a match.
				if (Collator.getInstance().compare("-webuiurl", sTestOption) == 0)
				{
					webuiurl = true;
					// Skips the next element, which is taken as the option's value and must not
					// itself be tested as an option; for {"-webuiurl", "x", "-access_token", "y"}
					// only indices 0 and 2 are compared.
					i++;
				}
				else if (Collator.getInstance().compare("-access_token", sTestOption) == 0)
				{
					webuiurl = true;
					i++;
				}
			}
		}	
		
		// Example: args {"-access_token", "t"} sets webuiurl, so connectionType becomes MW and
		// only connectorMW exists.
		if(!webuiurl)
		{
			connectionType = CONNECTIONTYPE.EDP;
	  	connectorEDP = new DatasourceConnector_abasEDP(this);
		}
		else
		{
			connectionType = CONNECTIONTYPE.MW;
	  	connectorMW = new DatasourceConnector_abasMW(this);
		}
	}

	@Override
	public void createDatasourceConnection(String lictype, String mandatneu,  String args[])
	{
		// Only the MW delegate receives the raw args; the EDP delegate gets just the license type
		// and mandant.
		if(connectionType == CONNECTIONTYPE.EDP)
  		connectorEDP.createDatasourceConnection(lictype, mandatneu);
		else
  		connectorMW.createDatasourceConnection(lictype, mandatneu, args);		
  }

	@Override
	public void releaseDatasourceConnection()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
  		connectorEDP.releaseDatasourceConnection();
		else
  		connectorMW.releaseDatasourceConnection();		
	}

	/**
	 * Each setting value under the key prefix is split on '#' into
	 * source#command#selected#db#group, optionally followed by an instant flag and a fop flag. An
	 * entry becomes a command object only when three conditions hold: the command is known to
	 * DatasourceConnector_Commands, its license types include lictype, and the source field is
	 * "abas".
	 */
	protected void readAllowedCommands(String _mandant, String lictype)
	{
		String value = "";
		String commModul[] = null;
		
		// The prefix repeats the mandant twice; mandant "m1" gives
		// "m1_C_m1MODUL_DATASOURCE_COMMAND_NEW".
		List<String> arrSimDS = AppSettings.getSettingsKeysWithPrefix(_mandant+"_C_"+_mandant+"MODUL_DATASOURCE_COMMAND_NEW");
		
		for(String skey : arrSimDS)
		{
			try
			{
				value = AppSettings.getSetting(skey);
				// The license lookup below uses the command field untrimmed, while the map key at
				// the put is trimmed.
				commModul = value.split("#");
				
				// Commands missing from the command-to-license map are skipped without logging.
				if(DatasourceConnector_Commands.getComandToLicTypeMap().get(commModul[1])==null)
					continue;
					
				String type[] = DatasourceConnector_Commands.getComandToLicTypeMap().get(commModul[1]);
				
				// If lictype appears more than once in the array, the object is built again and
				// replaces the previous one under the same key.
				for(String t : type)
				{
					if(t.equals(lictype))
					{
						if(commModul[0].equals("abas"))
						{
							boolean conSelected = false;
							// After trimming, only the exact text "1" counts as true, here and for
							// the two optional flags; anything else, including "true", gives
							// false.
							if(commModul[2].trim().equals("1"))
								conSelected = true;
							
							boolean instant = false;
							// The length checks make the sixth and seventh fields optional;
							// "abas#AUFTRAEGE#1#0#0#1" has six parts, so instant is true and
							// fopEnabled stays false.
							if(commModul.length > 5 && commModul[5].trim().equals("1"))
								instant = true;
							
							boolean fopEnabled = false;
							if(commModul.length > 6 && commModul[6].trim().equals("1"))
								fopEnabled = true;
							
							
							// The fourth and fifth fields are parsed as the db and group numbers;
							// 0 for both lets DatasourceObject_abas apply its per-command
							// defaults.
							DatasourceObject_abas comObj = new DatasourceObject_abas(
								this,
								commModul[1], 
								conSelected, 
								instant,
								Integer.parseInt(commModul[3].trim()), 
								Integer.parseInt(commModul[4].trim()), 
								fopEnabled);
							
							datasourceObjects.put(commModul[1].trim(), comObj);
						}
					}
				}
			} catch (Exception ex)
			{
				// A failure in one setting is logged and only that setting is skipped; the loop
				// continues with the next key. Examples are too few '#' fields
				// (ArrayIndexOutOfBoundsException) or a non-numeric db or group
				// (NumberFormatException).
				SimLoggingManager.logErrors("DatasourceConnector_abas  readAllowedCommands: ", ex);
				ex.printStackTrace();
			}			
		}

	}

	// #################################Datenaustausch abas schreiben / ändern ##################################################################
	@Override
  public boolean saveObject(String conGroup, DatasourceConnector_Commands.Commands command, String _name, Object dataObject, boolean lastUpdate)
  {
		if(connectionType == CONNECTIONTYPE.EDP)
	  	return connectorEDP.saveObject(conGroup, command, _name, dataObject, lastUpdate);
		else
  	  return connectorMW.saveObject(conGroup, command, _name, dataObject, lastUpdate);
  }

	@Override
  public int saveObjects(String conGroup, DatasourceConnector_Commands.Commands command, String _name, List<Object> dataObjolst, DatasourceProgressProvider loadingProgress, boolean lastUpdate, Object addObject)
  {
		if(connectionType == CONNECTIONTYPE.EDP)
  		return connectorEDP.saveObjects(conGroup, command, _name, dataObjolst, loadingProgress, lastUpdate, addObject);
		else
  	  return connectorMW.saveObjects(conGroup, command, _name, dataObjolst, loadingProgress, lastUpdate, addObject);
  }

	public DatasourceConnectorReleaseResult releaseBa(String ba, List<AbSimAuDaten> summedUpBatchOperations, boolean strict, boolean forcedsynch, String fertigwaDEF)
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		 return connectorEDP.releaseBa(ba, summedUpBatchOperations, strict, forcedsynch, fertigwaDEF);
		else
		 return connectorMW.releaseBa(ba, summedUpBatchOperations, strict, forcedsynch, fertigwaDEF);
	}

	public List<AbSimAuDaten> updateReleasedBa(String ba, String fertigwaDEF)
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.updateReleasedBa(ba, fertigwaDEF);
		else
		  return connectorMW.updateReleasedBa(ba, fertigwaDEF);
	}

//########################################Verbindungskonfiguration ############################################################################
	public void endConnection()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
   	  connectorEDP.endConnection();
		else
    	connectorMW.endConnection();
  }

	@Override
  public Map<String, IDatasourceObject> getdatasourceObjects()
  {
	  return datasourceObjects;
	  
  }

	public List<AbasVartabLine> createVartabTableData(Class<?> Vartab)
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.createVartabTableData(Vartab);
		else
		  return connectorMW.createVartabTableData(Vartab);
	}

//########################################Verbindungskonfiguration und Daten ############################################################################

	public List<String> getActualDisponentenList()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.getActualDisponentenList();
		else
	  	return connectorMW.getActualDisponentenList();
	}
  
//=============================================================== Datenbankverbingung ==============================================
	public String getConnUser()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.getConnUser();
		else
		  return connectorMW.getConnUser();
	}

	public String getConnPassword()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.getConnPassword();
		else
		  return connectorMW.getConnPassword();
	}

	public String getConnHost()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.getConnHost();
		else
		  return connectorMW.getConnHost();
	}

	public String getConnMandant()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
  		return connectorEDP.getConnMandant();
		else
   	  return connectorMW.getConnMandant();
	}

	public int getConnPort()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.getConnPort();
		else
    	return connectorMW.getConnPort();
	}

	public String getConnWebuiUrl()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.getConnWebuiUrl();
		else
    	return connectorMW.getConnWebuiUrl();
	}
	
	public String getConnAccessToken()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.getConnAccessToken();
		else
    	return connectorMW.getConnAccessToken();
	}
	
	public AuthType getAuthType()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.getAuthType();
		else
		  return connectorMW.getAuthType();
	}

	public String getConnProxy()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.getConnProxy();
		else
    	return connectorMW.getConnProxy();
	}

	public Object getSession()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.getSession();
		else
    	return connectorMW.getSession();
	}

	/**
	 * The delegate reports its outcome as a returned Exception rather than a thrown one, so
	 * callers have to inspect the return value; this method adds no handling of its own.
	 */
	public Exception createSession(boolean newUser)
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.createSession(newUser);
		else
    	return connectorMW.createSession(newUser);
	}
	
	public Exception getExConTest()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
    	return connectorEDP.getExConTest();
		else
    	return connectorMW.getExConTest();
	}

	public String getDescription()
	{
		if(connectionType == CONNECTIONTYPE.EDP)
   	 return connectorEDP.getDescription();
		else
   	 return connectorMW.getDescription();
	}
//=============================================================== Ende Datenbankverbingung ==============================================
  
  public enum AuthType {
      AUTH0,
      USER_PASSWORD;
  }

	@Override
  public String createPpid(String lictype)
  {
		if(connectionType == CONNECTIONTYPE.EDP)
 			return connectorEDP.createPpid(lictype);
		else
 			return connectorMW.createPpid(lictype);
  }

	@Override
  public String fetchSambaShareLinux(String linuxpath) throws CantExecuteShellException
  {
		if(connectionType == CONNECTIONTYPE.EDP)
   		return connectorEDP.fetchSambaShareLinux(linuxpath);
		else
   		return connectorMW.fetchSambaShareLinux(linuxpath);
  }

	@Override
  public Map<String, SimModelData> getSimModelData(String mode, String dataPath)
  {
		if(connectionType == CONNECTIONTYPE.EDP)
		  return connectorEDP.getSimModelData(mode, dataPath);
		else
		  return connectorMW.getSimModelData(mode, dataPath);
  }

	@Override
  public CONNECTIONTYPE getConnectionType()
  {
		return this.connectionType;
	  
  }

  public boolean readDataIntoDatapath(String lictype, String dataPath, String mod_id, DatasourceLoadingProgressWindow loadingProgress)
  {
		if(connectionType == CONNECTIONTYPE.EDP)
   	return connectorEDP.readDataIntoDatapath(lictype, dataPath, mod_id, loadingProgress);
		else
   	return connectorMW.readDataIntoDatapath(lictype, dataPath, mod_id, loadingProgress);
  }

	@Override
  public SimAbasWebConfiguration getWebConfig()
  {
		// EDP has no web configuration, so callers must expect null for that connection type.
		if(connectionType == CONNECTIONTYPE.EDP)
    	return null;
		else
    	return connectorMW.getWebConfig();
  }

	public String getMandantNameFomMiddleware()
  {
		// For EDP an empty string is returned rather than null, so callers can compare or
		// concatenate without a null check.
		if(connectionType == CONNECTIONTYPE.EDP)
    	return "";
		else
    	return connectorMW.getMandantNameFomMiddleware();
  }

	public String performScheduling() throws ClientProtocolException, IOException
  {
		if(connectionType == CONNECTIONTYPE.EDP)
   		return connectorEDP.performScheduling();
		else
   		return connectorMW.performScheduling();
  }

  public int executeCmd(String cmd) throws CantExecuteShellException
  {
		// Only EDP runs shell commands; for MW nothing is executed and 0 is returned without
		// error.
		if(connectionType == CONNECTIONTYPE.EDP)
	   	return connectorEDP.executeCmd(cmd);
		else
	   	return 0; // nicht implementiert
  }

	@Override
  public boolean isAllowed()
  {
		if(connectionType == CONNECTIONTYPE.EDP)
	   	return connectorEDP.isAllowed();
		else
	   	return connectorMW.isAllowed();
  }

	@Override
  public String runProgram(String cmdText, String varfieldContent, boolean clrScreen)
  {
		if(connectionType == CONNECTIONTYPE.EDP)
     	return connectorEDP.runProgram(cmdText, varfieldContent, clrScreen);
		else
     	return connectorMW.runProgram(cmdText, varfieldContent, clrScreen);
  }

	@Override
  public void startSavingObjects()
  {
		if(connectionType == CONNECTIONTYPE.EDP)
	 	 	connectorEDP.startSavingObjects();
		else
	 	 	connectorMW.startSavingObjects();
  }

	@Override
  public void endSavingObjects()
  {
		if(connectionType == CONNECTIONTYPE.EDP)
	   	connectorEDP.endSavingObjects();
		else
	   	connectorMW.endSavingObjects();
  }

	@Override
  public void abortSavingObjects()
  {
		// This class keeps no saving state of its own, so start, end and abort all go to the
		// single delegate chosen at construction.
		if(connectionType == CONNECTIONTYPE.EDP)
	  	connectorEDP.abortSavingObjects();
		else
	  	connectorMW.abortSavingObjects();
  }

	@Override
  public boolean isAbortSavingObjects()
  {
		if(connectionType == CONNECTIONTYPE.EDP)
	  	return connectorEDP.isAbortSavingObjects();
		else
	  	return connectorMW.isAbortSavingObjects();
  }

	@Override
	public void callFpModelClean(long modId) {
		if(connectionType == CONNECTIONTYPE.EDP)
			connectorEDP.callFpModelClean(modId);
		else
			connectorMW.callFpModelClean(modId);
	}

}
