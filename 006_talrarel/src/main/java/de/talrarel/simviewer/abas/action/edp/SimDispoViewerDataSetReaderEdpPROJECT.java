/*
 * Exports project records from the configured database to a '#'-separated file when project
 * reading is enabled. writeData uses a fixed selection that excludes several ystatusk values and
 * requires yablage==0 and active filing, optionally prefixed by a version condition. It then
 * builds the field list from HEADFIELDS and TABLEFIELDS and writes one line per record.
 * hasToBeDoneBySelectionCriteria first checks the reader's project flag and then the allpstart
 * value from database 12:18, read through mastersession.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpPROJECT extends SimDefaultDispoViewerDataSetReaderEdp{

	public SimDispoViewerDataSetReaderEdpPROJECT(EDPSession session,
			SimDispoViewerDatasetReaderLoggingWindow_abas logWindow, String dataSet, String path, String ppId, SimDispoViewerDatasetReaderObserver_abas observer, String versionn)
			{
				super(session, logWindow, dataSet, path, ppId, observer, versionn);
			}
	
	@Override
	void writeData(EDPSession session)throws Exception
	{
		Map<String, String> colDef = super.getColumnDefinitions(filename);
		
		String cdDatabase = colDef.get("DB");
		boolean cdVERSIONN = colDef.get("VERSIONN").equals("1");
		
		// Reader settings do not change this selection.
		String cdSelection = "ystatusk<>INA;ystatusk<>VOR;ystatusk<>GSP;ystatusk<>FTAB;ystatusk<>ABS;ystatusk<>08;yablage==0;@filingmode=(Active)";
		
		String cdHEADFIELDS =  colDef.get("HEADFIELDS");
		String cdTABLEFIELDS =  colDef.get("TABLEFIELDS");

		// Example with versionn 5: "versionn>=5;ystatusk<>INA;...".
		if (cdVERSIONN)
				if (cdSelection.equals(""))
					cdSelection = "versionn>="+versionn;
				else
					cdSelection = "versionn>="+versionn+";"+cdSelection;


		int ix = 0;
		List<Integer> fieldsToSkip = new ArrayList<Integer>();
		String cdFIELDS = "";
		boolean cdexpandTable = false;
		if (!cdHEADFIELDS.equals(""))
		{
			// Split with -1, so "a##b" gives skip index 1 and fields "a, b".
			for (String cdHEADFIELD : cdHEADFIELDS.split("#", -1))
			{
				if (cdHEADFIELD.equals(""))
					fieldsToSkip.add(ix);
		    	else if (cdFIELDS.equals(""))
		    		cdFIELDS = cdFIELDS + cdHEADFIELD;
		    	else
		    		cdFIELDS = cdFIELDS + ", " + cdHEADFIELD;
				ix++;
			}
		}
		if (!cdTABLEFIELDS.equals(""))
		{
			// Table indexes continue after the head count, and naming at least one field switches
			// table expansion on.
			for (String cdTABLEFIELD : cdTABLEFIELDS.split("#"))
			{
				if (cdTABLEFIELD.equals(""))
					fieldsToSkip.add(ix);
				else
				{	
		    		cdexpandTable = true;
		    		if (cdFIELDS.equals(""))
		    			cdFIELDS = cdFIELDS + cdTABLEFIELD;
		    		else
		    			cdFIELDS = cdFIELDS + ", " + cdTABLEFIELD;
				}		
		    	ix++;
			}
		}
		
		long t1 = System.currentTimeMillis();
		EDPQuery edpQuery = session.createQuery();
		edpQuery.startQuery(cdDatabase, "", cdSelection, cdexpandTable, cdFIELDS);

		List<String> result = new ArrayList<String>();
		String line;
		int j;
		while(edpQuery.getNextRecord())
		{
			j=0;
			line ="";
			for (String field : edpQuery.getFields())
			{
				// Empty columns are inserted at skip indexes before each returned field.
				while (fieldsToSkip.contains(j))
				{
					line = line +"#";
					j++;
				}
				line = line + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				j++;
			}
			result.add(line);
		}	
		long t2 = System.currentTimeMillis();
		// The result list is written even when it is empty.
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, result);
		long t3 = System.currentTimeMillis();
		if (printData) for (String data : result) System.out.println(data);
		if (printTimes) System.out.println(filename+ " "+result.size()+"lines, Lesen "+(t2-t1)+"ms Wandeln+Schreiben "+(t3-t2)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria()
	{
		boolean retval = true;
		// When project reading is off, this returns false without any query.
		if (!observer.getReader().isMitProject())
			retval = false;				
		else
		{
			// Feld allpstart aus 12:18 entscheidet, ob Projekte gelesen werden
			try{
				// The check queries through mastersession, not the session that writeData
				// receives.
				EDPQuery edpQuery = mastersession.createQuery();
				edpQuery.startQuery("12:18", "", "", false, "allpstart");
				if (edpQuery.getNextRecord())
				{
					// getField(1) reads the only requested field, trimmed. "0", or "false"/"nein"
					// in any letter case, turns the export off.
					String field = edpQuery.getField(1).trim();
					if (field.equals("0") || field.toLowerCase().equals("false") ||  field.toLowerCase().equals("nein"))
						retval = false;
					edpQuery.breakQuery();
				}
			} catch (Exception e) {
				// An empty result or a failed query leaves retval true, so projects are still
				// exported.
				e.printStackTrace();
			}
		}
		return retval;
	}
}
