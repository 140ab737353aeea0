package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DatasourceConnector_abasEDP implements EDPMessageListener
{
	//Attribute
	//logging
	private String actError = "";
	
	private boolean abortSavingObjects = false;
	
	//Hilfsklasse zur Sortierung der Abschläge
	class AbSimZeitplanZuAbschlagComparator implements Comparator
	{
		@Override
		public int compare(Object object1, Object object2) 
		{
			int iRet = 0;
			AbSimZeitplanZuAbschlag abSimZeitplanZuAbschlag1 = (AbSimZeitplanZuAbschlag)object1;
			AbSimZeitplanZuAbschlag abSimZeitplanZuAbschlag2 = (AbSimZeitplanZuAbschlag)object2;
			
			// Orders entries in ascending order of their viewer-defined date. Equal dates compare
			// as 0, so their order is left to the stable sort.
			if (abSimZeitplanZuAbschlag1.getViewerDefinedDate() < abSimZeitplanZuAbschlag2.getViewerDefinedDate())
				iRet = -1;
			else if (abSimZeitplanZuAbschlag1.getViewerDefinedDate() == abSimZeitplanZuAbschlag2.getViewerDefinedDate())
				iRet = 0;
			else
				iRet = 1;
			return iRet;
		}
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
	
}
