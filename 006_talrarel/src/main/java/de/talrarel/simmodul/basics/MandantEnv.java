/*
 * Collects the EDP host and port, mandant, mandantname and DDE server name from command-line
 * flags, then fills any value still unset from mandant.ini in the share directory. All work
 * happens in the constructor in a fixed order: arguments, share path, ini file, then the DDE name
 * suffix. Because of this order an argument always takes precedence over the file. Unset strings
 * stay "" and an unset port stays 0.
 */
package de.talrarel.simmodul.basics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.Collator;

public class MandantEnv 
{
	private String host = ""; // -edphost
	private int port = 0;	// -edpport 6549
	private String mandant = ""; // -mandant
	private String mandantname = ""; // -mandantname
	private String ddeservername = ""; // -ddeservername abas-EKS
	/**
	 * Canonical path of the directory two levels above the working directory, or "" if resolving
	 * it throws an IOException.
	 */
	private String sharename = ""; 
	
	public MandantEnv(String[] args)
	{
		for (int i=0; i<args.length; i++)
		{
			String arg = args[i];
			// A flag matches only when the default-locale Collator reports it equal to the whole
			// argument, so "-mandant" does not match "-mandantname".
			if (Collator.getInstance ().compare ("-edphost", arg) == 0)
			{
				if (args.length > i+1)
				{
					this.host = args[i+1];
					System.out.println("host: " + host);
				}
				// Skips the flag's value so it is not examined as a flag; when the flag is the
				// last argument, the field keeps its default.
				i++;
			}
			else if (Collator.getInstance ().compare ("-edpport", arg) == 0)
			{
				if (args.length > i+1)
				{
					try
					{
						// A non-integer value is ignored and leaves the port at 0, which later
						// triggers the lookup in mandant.ini.
						this.port = Integer.parseInt(args[i+1]);
						System.out.println("port: " + port);
					}
					catch (Exception e)
					{
					}
				}
				i++;
			}
			else if (Collator.getInstance ().compare ("-mandant", arg) == 0)
			{
				if (args.length > i+1)
				{
					this.mandant = args[i+1];
					System.out.println("mandant: " + mandant);
				}
				i++;
			}
			else if (Collator.getInstance ().compare ("-mandantname", arg) == 0)
			{
				if (args.length > i+1)
				{
					this.mandantname = args[i+1];
					System.out.println("mandantname: " + mandantname);
				}
				i++;
			}
			else if (Collator.getInstance ().compare ("-ddeservername", arg) == 0)
			{
				if (args.length > i+1)
				{
					this.ddeservername = args[i+1];
					System.out.println("ddeservername: " + ddeservername);
				}
				i++;
			}
		}
		
		try
		{
			// Share-Verzeichnis liegt zwei Ebenen oberhalb des Arbeitsverzeichnisses
			File shareFile = new File (System.getProperty("user.dir"));
			File shareParentFile = new File (shareFile.getParent ());
			File sharenameFile = new File (shareParentFile.getParent ());
			this.sharename = sharenameFile.getCanonicalPath ();
			System.out.println("sharename: "+sharename);
		}
		catch (IOException e1)
		{
		}
		
	    // Decide wheter or not to read Mandant.ini
		if (host.equals ("") || port == 0 || mandant.equals ("")
				|| mandantname.equals ("") || ddeservername.equals (""))
		{
			// Reached when any string is still "" or the port is 0; an unreadable file is
			// swallowed by the catch below and the values stay as they are.
			File file = new File(sharename + System.getProperty("file.separator") + "mandant.ini");
			FileReader fr;
			try
			{
				fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				String line;
				while ((line = br.readLine()) != null)
				{
					// Only the text between the first and second '=' becomes the value, and the
					// key is not trimmed, so a line "edphost = x" would not match.
					String[] values = line.split("=");
					if (values.length > 1)
					{
						String key = values[0];
						String value = values[1];
						
						// Konvertiere Pfad, wenn OS Windows
						boolean tmpIsWindowsBox = false;
						if (System.getProperty("os.name").startsWith("Windows"))
						{
							tmpIsWindowsBox = true;
						}
						
						if (tmpIsWindowsBox)
						{
							// On Windows, slashes in every value are turned into backslashes,
							// including port and names.
							value = value.replace("/", "\\");
						}
						
						// Hole EDP Host
						if (host.equals ("") && key.equalsIgnoreCase("edphost"))
						{
							// Once set, the field is no longer empty, so a later line with the
							// same key is ignored and the first occurrence wins.
							SimLoggingManager.logInfo ("Missing EDP host in arguments. EDP host fetched from mandant.ini: "+value, 
									0);
							this.host = value;
						}
						
						// Hole Mandantname
						if (mandantname.equals ("") && key.equalsIgnoreCase("mandant"))
						{
							// The ini key "mandant" feeds mandantname, while the key "mname" below
							// feeds mandant.
							SimLoggingManager.logInfo ("Missing mandantname in arguments. Mandantname fetched from mandant.ini: "+value, 
									0);
							this.mandantname = value;
						}
						
						// Hole EDP Port
						if (port == 0 && key.equalsIgnoreCase("edpport"))
						{
							try {
								SimLoggingManager.logInfo ("Missing EDP port in arguments. EDP port fetched from mandant.ini: "+value, 
										0);
								// The message is logged before parsing, so a non-numeric value is
								// still logged but leaves the port at 0.
								this.port = Integer.parseInt(value);
							} catch (Exception e) {
							}
						}
						
						// Hole Mandant
						if (mandant.equals ("") && key.equalsIgnoreCase("mname"))
						{
							SimLoggingManager.logInfo ("Missing mandant in arguments. Mandant fetched from mandant.ini: "+value, 
									0);
							this.mandant = value;
						}
						
						// Hole DDE servername
						if (ddeservername.equals ("") && key.equalsIgnoreCase("ddeservername"))
						{
							SimLoggingManager.logInfo ("Missing DDE servername in arguments. DDE servername fetched from mandant.ini: "+value, 
									0);
							this.ddeservername = value;
						}
					}
				}
				br.close();
				fr.close();
			}
			catch (Exception e)
			{
			}
		}
		
		// Übertrage Mandantname in den Objekt-Namen für den DDE-Server
		if (ddeservername.equals ("abas-EKS") && !mandantname.equals(""))
		{
			// Only a server name equal to the literal above, with a known mandantname, gets "_"
			// plus the mandantname appended.
			ddeservername += ("_" + mandantname);
			// A result longer than 28 characters is cut to its first 27; for example, 30
			// characters become 27.
			if (ddeservername.length() > 28)
				ddeservername = ddeservername.substring (0, 27);
		}
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the mandant
	 */
	public String getMandant() {
		return mandant;
	}

	/**
	 * @return the mandantname
	 */
	public String getMandantname() {
		return mandantname;
	}

	/**
	 * @return the ddeservername
	 */
	public String getDdeservername() {
		return ddeservername;
	}
	
	/**
	 * @return the sharename
	 */
	public String getSharename() {
		return sharename;
	}
}
