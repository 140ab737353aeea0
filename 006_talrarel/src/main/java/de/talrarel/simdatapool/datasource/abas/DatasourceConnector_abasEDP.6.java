package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.CantExecuteShellException;
import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import java.io.IOException;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;

public class DatasourceConnector_abasEDP implements EDPMessageListener
{

	private de.abas.ceks.jedp.EDPSession session = null;
	private de.abas.ceks.jedp.EDPSession clonedSession1 = null;
	private de.abas.ceks.jedp.EDPSession clonedSession2 = null;
	private boolean allowed = true;
	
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
}
