/*
 * Exports active records of the configured database to a '#'-separated file, one line per record,
 * with columns taken from HEADFIELDS and TABLEFIELDS. Before the field list is built, writeData
 * probes database 12:26 for the variable bkyprjmpvorgang. The resulting runLegacy flag decides
 * whether the table field yprjmpvorgang is queried or left as an empty column. The main query runs
 * on the passed session, and its records are flattened and handed to writeFile.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpKBKDATEN extends SimDefaultDispoViewerDataSetReaderEdp{

	public SimDispoViewerDataSetReaderEdpKBKDATEN(EDPSession session,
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
		
		// No reader setting enters this selection, and only the optional version condition is put
		// in front of it.
		String cdSelection = "@filingmode=(Active)";
		boolean runLegacy = false;

		// Feld yprjmpvorgang wird nur gelesen, wenn die Variablenabfrage nicht fehlschlaegt
		try {
			EDPQuery edpQuery = session.createQuery();
			// Probe for the variable definition; only a found record sets runLegacy, an empty
			// result or an exception leaves it false.
			edpQuery.startQuery("12:26", "", "vdn==137;vgr=2;vname==bkyprjmpvorgang", false, "id");
			if (edpQuery.getNextRecord())
			{
				runLegacy = true;
				edpQuery.breakQuery();
			}
		} catch (Exception e) {
			// A failed probe is printed and treated like an absent variable, so the export itself
			// still runs.
			runLegacy = false;
			e.printStackTrace();
		}
		
		String cdHEADFIELDS =  colDef.get("HEADFIELDS");
		String cdTABLEFIELDS =  colDef.get("TABLEFIELDS");

		// Example with versionn 5: "versionn>=5;@filingmode=(Active)".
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
			// Keeping trailing blanks via -1 makes each empty head entry a skip index.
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
			for (String cdTABLEFIELD : cdTABLEFIELDS.split("#"))
			{
				// When runLegacy is false, yprjmpvorgang is not requested, but its index stays a
				// skip so that later columns keep their position.
				if (cdTABLEFIELD.equals("") || (!runLegacy && cdTABLEFIELD.equals("yprjmpvorgang")))
					fieldsToSkip.add(ix);
				else
				{	
		    		// If every table field is skipped, the query is not expanded to table rows.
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
				// A skip before the current field inserts an empty column, so skip 2 with fields
				// "A","B","C" gives "A#B##C#".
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
		// t2-t1 covers querying and line building, and t3-t2 covers writing the file.
		long t2 = System.currentTimeMillis();
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, result);
		long t3 = System.currentTimeMillis();
		if (printData) for (String data : result) System.out.println(data);
		if (printTimes) System.out.println(filename+ " "+result.size()+"lines, Lesen "+(t2-t1)+"ms Wandeln+Schreiben "+(t3-t2)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria()
	{
		// Always true, with no reader flag checked.
		return true;
	}
}
