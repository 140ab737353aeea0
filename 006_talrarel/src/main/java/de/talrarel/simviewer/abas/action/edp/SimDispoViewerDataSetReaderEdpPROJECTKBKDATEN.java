/*
 * Exports active records that have a yprjmpvorgang value to a '#'-separated file, using the column
 * definitions looked up by filename. writeData puts the optional version condition in front of the
 * fixed selection and derives the field list and skip positions from HEADFIELDS and TABLEFIELDS.
 * It then flattens each record to a line and passes the list to writeFile.
 * hasToBeDoneBySelectionCriteria enables the export only when the reader asks for projects and
 * allpstart in database 12:18 does not say no.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpPROJECTKBKDATEN extends SimDefaultDispoViewerDataSetReaderEdp{

	public SimDispoViewerDataSetReaderEdpPROJECTKBKDATEN(EDPSession session,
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
		
		// The yprjmpvorgang<>` condition limits the export to records with a project step set.
		String cdSelection = "yprjmpvorgang<>`;@filingmode=(Active)";
		

		String cdHEADFIELDS =  colDef.get("HEADFIELDS");
		String cdTABLEFIELDS =  colDef.get("TABLEFIELDS");

		// With versionn 5 the selection becomes
		// "versionn>=5;yprjmpvorgang<>`;@filingmode=(Active)".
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
			// Blank head entries, including trailing ones, become skip indexes.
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
			// Without a limit, trailing blank entries are dropped, and ix continues from the head
			// fields.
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
				// Fields "A","B" with skip 0 give "#A#B#".
				while (fieldsToSkip.contains(j))
				{
					line = line +"#";
					j++;
				}
				// Values with embedded line breaks get '~' so that records stay one per line.
				line = line + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				j++;
			}
			result.add(line);
		}	
		long t2 = System.currentTimeMillis();
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, result);
		long t3 = System.currentTimeMillis();
		if (printData) for (String data : result) System.out.println(data);
		// Times are printed only when printTimes is set.
		if (printTimes) System.out.println(filename+ " "+result.size()+"lines, Lesen "+(t2-t1)+"ms Wandeln+Schreiben "+(t3-t2)+"ms");	}

	@Override
	boolean hasToBeDoneBySelectionCriteria()
	{
		boolean retval = true;
		// With project reading off, the result is false at once.
		if (!observer.getReader().isMitProject())
			retval = false;				
		else
		{
			// Feld allpstart aus 12:18 entscheidet, ob Projekte gelesen werden
			try{
				// This check runs through mastersession.
				EDPQuery edpQuery = mastersession.createQuery();
				edpQuery.startQuery("12:18", "", "", false, "allpstart");
				if (edpQuery.getNextRecord())
				{
					// "0", "false" or "nein", ignoring case and surrounding blanks, turns the
					// export off.
					String field = edpQuery.getField(1).trim();
					if (field.equals("0") || field.toLowerCase().equals("false") ||  field.toLowerCase().equals("nein"))
						retval = false;
					edpQuery.breakQuery();
				}
			} catch (Exception e) {
				// On an exception the stack trace is printed and retval stays true.
				e.printStackTrace();
			}
		}
		return retval;
	}
}
