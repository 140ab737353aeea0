/*
 * Holds the settings of one datasource command: the values the caller passed (selected, instant,
 * db, group, fop) plus flags derived from the command name that tell which of these options apply
 * to it. The full constructor stores the values and then runs setDbGroupProps, which sets the
 * with* flags and may replace db and group with defaults. The no-argument constructor skips that
 * step and leaves the initial field values. toString and getDescription build display text from
 * application settings, and getDescription also uses the owning connector's connection data.
 */
package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimClassNameAlias;

@SimClassNameAlias("DatasourceObject_abas")
public class DatasourceObject_abas implements IDatasourceObject
{

	private String													connCommand	= "";
	private boolean													connSelected = false;
	private boolean													instant = false;
	private int															connGroup = 0;
	private int															connDB = 0;
	
	private DatasourceConnector_abas			connector = null;
	
	private boolean															withDB = false;
	private boolean                            	withGroup = false;
	/**
	 * Initial values, kept by the no-argument constructor and by any command name that
	 * setDbGroupProps does not list: DB and group not applicable, instant and fop applicable.
	 */
	private boolean															withInstant = true;
	private boolean															fopEnabled = true;
	private boolean															withFop = true;
	
// ##############################################################################################################
	public DatasourceObject_abas()
	{
		
	}
	
	public DatasourceObject_abas(DatasourceConnector_abas connector, String command, boolean selected, boolean instant, int connDB, int connGroup, boolean fopEnabled)
	{
		this.setConnector(connector);
		this.connCommand = command;
		this.connSelected = selected;
		this.instant = instant;
		this.connDB = connDB;
		this.connGroup = connGroup;
		this.fopEnabled = fopEnabled;
		
		// Must run after all fields are assigned, because it reads connCommand, connDB and
		// connGroup.
		setDbGroupProps();

	}
// ###############################################################################################################
	private void setDbGroupProps(){
		if (connCommand.equals("ALTERNATIVE")){
			this.withDB = true;
			this.withGroup = true;

			// Defaults apply only when both values are 0; db 0 with group 5 keeps 0 and 5, while
			// ALTERNATIVE with 0 and 0 ends up with db 72 and group 11.
			if(connDB == 0 && connGroup == 0) {// Standardwerte, falls nicht gesetzt
				this.connDB = 72;
				this.connGroup = 11;
			}
			
			this.withFop = true;
		}
		else if (connCommand.equals("AG_START")){
			this.withDB = false;
			this.withGroup = false;
			this.withFop = true;
		}
		else if (connCommand.equals("AG_FIXSTART")){
			this.withDB = false;
			this.withGroup = false;
			this.withFop = true;
		}
		else if (connCommand.equals("SIMNOTIZ")){
			this.withDB = false;
			this.withGroup = false;
			this.withFop = true;
		}
		else if (connCommand.equals("SONDERZEIT")){
			this.withDB = false;
			this.withGroup = false;
			this.withFop = true;
		}
		else if (connCommand.equals("AU_PRIO")){
			this.withDB = false;
			this.withGroup = false;
			this.withFop = true;
		}
		else if (connCommand.equals("GRUPPE")){
			this.withDB = false;
			this.withGroup = false;
			this.withFop = true;
		}
		else if (connCommand.equals("LTERM")){
			this.withDB = false;
			this.withGroup = false;
			// LTERM, PRODPLAN and RELEASE are the only commands that turn withInstant off.
			this.withInstant = false;
			this.withFop = true;
		}
		else if (connCommand.equals("PRODPLAN")){
			this.withDB = false;
			this.withGroup = false;
			this.withInstant = false;
			this.withFop = true;
		}
		else if (connCommand.equals("RELEASE")){
			this.withDB = false;
			this.withGroup = false;
			this.withInstant = false;
			this.withFop = true;
		}
		else if (connCommand.equals("AUFTRAEGE")){
			this.withDB = true;
			this.withGroup = true;

			if(connDB == 0 && connGroup == 0) {// Standardwerte, falls nicht gesetzt
				this.connDB = 71;
				this.connGroup = 9;
			}
			
			// AUFTRAEGE, PROZESSE and NEWS are the only commands that turn withFop off; the
			// fopEnabled value passed by the caller is kept either way.
			this.withFop = false;
		}
		else if (connCommand.equals("PROZESSE")){
			this.withDB = true;
			this.withGroup = true;

			if(connDB == 0 && connGroup == 0) {// Standardwerte, falls nicht gesetzt
				this.connDB = 71;
				this.connGroup = 8;
			}
			
			this.withFop = false;
		}
		else if (connCommand.equals("NEWS")){
			this.withDB = true;
			this.withGroup = true;

			if(connDB == 0 && connGroup == 0) {// Standardwerte, falls nicht gesetzt
				this.connDB = 71;
				this.connGroup = 4;
			}
			
			this.withFop = false;
		}
	}
	
	@Override
    public String getConnCommand()
    {
    	return connCommand;
    }


    @Override
	public String toString()
    {
    	// Uses the setting "MODUL_LB_DSO_" plus the command as display label, falling back to the
    	// bare command name when that setting is null.
    	String option = AppSettings.getSetting("MODUL_LB_DSO_"+connCommand);
    	
    	if(option == null)
    		return connCommand;
    	else
    		return option;
    }


    public void setConnCommand(String connCommand)
    {
    	this.connCommand = connCommand;
    }


	@Override
    public boolean isConnSelected()
    {
    	return connSelected;
    }


	public void setConnSelected(boolean connSelected)
    {
    	this.connSelected = connSelected;
    }


	@Override
    public boolean isInstant()
    {
    	return instant;
    }


	public void setInstant(boolean instant)
    {
    	this.instant = instant;
    }


	@Override
    public boolean isFopEnabled()
    {
    	return fopEnabled;
    }

	
	public void setFopEnabled(boolean fopEnabled)
    {
    	this.fopEnabled = fopEnabled;
    }
    

    public int getConnDB()
    {
    	return connDB;
    }


	public void setConnDB(int connDB)
    {
    	
    	this.connDB = connDB;
    }


	public int getConnGroup()
    {
    	return connGroup;
    }


	public void setConnGroup(int connGroup)
    {
    	this.connGroup = connGroup;
    }


	public DatasourceConnector_abas getConnector()
	{
		return connector;
	}


	public void setConnector(DatasourceConnector_abas connector)
	{
		this.connector = connector;
	}

	public String getDescription()
	{
		String usrtxt = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_BENUTZER");
		String hosttxt = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_HOST");
		String mandtxt = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_MANDANT");
		String porttxt = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_PORT");
		String dbtxt = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
		String gruptxt = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");
		String ret = "";
		String usr = "";
		String host = "";
		String mand = "";
		int port = 0;
		
		// Without a connector, user, host and mandant stay empty and port stays 0, while db and
		// group still come from this object.
		if(connector!= null)
		{
			usr = connector.getConnUser();
			host = connector.getConnHost();
			mand = connector.getConnMandant();
			port = connector.getConnPort();
		}
		
		// The user name is shown only as one asterisk per character, so a five-letter user gives
		// "*****"; no password is included.
		String usrstar = "";
		
		for(int i = 0; i<usr.length(); i++)
		{
			usrstar = usrstar+ "*";
		}
		ret = ret+usrtxt + ": " + usrstar +"\n";
		ret = ret+hosttxt + ": " + host +"\n";
		ret = ret+mandtxt + ": " + mand +"\n";
		ret = ret+porttxt + ": " + port +"\n";
		ret = ret+dbtxt + ": " + connDB +"\n";
		ret = ret+gruptxt + ": " + connGroup +"\n";
		
		return ret;
	}


	public boolean isWithDB() {
		return withDB;
	}


	public boolean isWithGroup() {
		return withGroup;
	}


	public boolean isWithInstant() {
		return withInstant;
	}


	public boolean isWithFop() {
		return withFop;
	}


}
