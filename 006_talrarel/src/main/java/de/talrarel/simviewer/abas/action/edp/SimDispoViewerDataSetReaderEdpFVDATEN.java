/*
 * Exports planned records from the database named in the column definitions for filename to a
 * '#'-separated file, with one line per record. writeData builds the EDP selection from fixed
 * conditions and the observer's reader settings (start date bound, Fv/Ba choice, Disponent), turns
 * HEADFIELDS and TABLEFIELDS into a field list with skip positions, runs the query on the given
 * session and hands the lines to writeFile. hasToBeDoneBySelectionCriteria lets the caller drop
 * the export when neither Fv nor Ba is chosen.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpFVDATEN extends SimDefaultDispoViewerDataSetReaderEdp{

	public SimDispoViewerDataSetReaderEdpFVDATEN(EDPSession session,
			SimDispoViewerDatasetReaderLoggingWindow_abas logWindow, String dataSet, String path, String ppId, SimDispoViewerDatasetReaderObserver_abas observer, String versionn)
			{
				super(session, logWindow, dataSet, path, ppId, observer, versionn);
			}
	
	@Override
	void writeData(EDPSession session)throws Exception
	{
		// The map must hold DB, VERSIONN, HEADFIELDS and TABLEFIELDS, because a missing key ends
		// in a NullPointerException at the equals calls below.
		Map<String, String> colDef = super.getColumnDefinitions(filename);
		
		String cdDatabase = colDef.get("DB");
		boolean cdVERSIONN = colDef.get("VERSIONN").equals("1");
		
		String cdSelection = "einplan=1;limge>0";
		// An empty value and a quoted blank ("\" \"") both mean no date bound, so no tsterm
		// condition is added.
		if (!observer.getReader().getAnfangsTerminBis().equals("") && !observer.getReader().getAnfangsTerminBis().equals("\" \"") )
			cdSelection = cdSelection + ";tsterm<="+observer.getReader().getAnfangsTerminBis();
		// When only Fv is set, ba==` is added, and when only Ba is set, ba<>` is added. When both
		// are set, there is no ba condition.
		if (observer.getReader().isMitFv() && !observer.getReader().isMitBa())
			cdSelection = cdSelection + ";ba==`";
		else if (!observer.getReader().isMitFv() && observer.getReader().isMitBa())
			cdSelection = cdSelection + ";ba<>`";
		
		if (!observer.getReader().getDisponent().equals("") && !observer.getReader().getDisponent().equals("\" \"") )
			cdSelection = cdSelection + ";betreuer=="+observer.getReader().getDisponent();
		
		
		String cdHEADFIELDS =  colDef.get("HEADFIELDS");
		String cdTABLEFIELDS =  colDef.get("TABLEFIELDS");

		// The version condition goes first, e.g. with versionn 5: "versionn>=5;einplan=1;limge>0".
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
			// The -1 limit keeps trailing blanks, so "nummer##such" gives skip index 1 and fields
			// "nummer, such".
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
			// Without a limit, split drops trailing blank entries, and ix carries on from the head
			// count.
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
				// Skip positions become empty columns, so fields "A","B" with skip 1 give "A##B#".
				while (fieldsToSkip.contains(j))
				{
					line = line +"#";
					j++;
				}
				// Line breaks inside a value become '~' so the record stays on one line.
				line = line + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				j++;
			}
			result.add(line);
		}	
		long t2 = System.currentTimeMillis();
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, result);
		long t3 = System.currentTimeMillis();
		if (printData) for (String data : result) System.out.println(data);
		if (printTimes) System.out.println(filename+ " "+result.size()+"lines, Lesen "+(t2-t1)+"ms Wandeln+Schreiben "+(t3-t2)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria()
	{
		// This returns false only when both Fv and Ba are off.
		boolean retval = true;
		if (!observer.getReader().isMitFv() && !observer.getReader().isMitBa())
			retval = false;				
		return retval;
	}
}
