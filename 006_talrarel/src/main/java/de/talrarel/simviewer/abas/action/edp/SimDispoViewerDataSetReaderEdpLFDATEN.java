/*
 * Exports records selected by einplan=1, an optional tsterm bound, bsart=(Subcontracting),
 * bsres=(Procurement) and active filing mode into a '#'-separated file. The column list and empty
 * skip columns come from the HEADFIELDS and TABLEFIELDS definitions. Each record becomes one line
 * with line breaks replaced by '~', and the list goes to writeFile under path + "EDPEXPORT" +
 * filename + "." + ppid. hasToBeDoneBySelectionCriteria always returns true.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpLFDATEN extends SimDefaultDispoViewerDataSetReaderEdp{

	public SimDispoViewerDataSetReaderEdpLFDATEN(EDPSession session,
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
		
		String cdSelection = "einplan=1";
		// An empty or quoted-blank start date bound adds no tsterm condition.
		if (!observer.getReader().getAnfangsTerminBis().equals("") && !observer.getReader().getAnfangsTerminBis().equals("\" \"") )
			cdSelection = cdSelection + ";tsterm<="+observer.getReader().getAnfangsTerminBis();
		
		// Fixed conditions follow the date, e.g. "einplan=1;tsterm<=X;bsart=(Subcontracting);...".
		cdSelection = cdSelection + ";bsart=(Subcontracting);bsres=(Procurement);@filingmode=(Active)";
		

		String cdHEADFIELDS =  colDef.get("HEADFIELDS");
		String cdTABLEFIELDS =  colDef.get("TABLEFIELDS");

		// With versionn 5 the selection begins with "versionn>=5;einplan=1".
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
			// Blank head entries, trailing ones included, become skip indexes.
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
			// Trailing blank table entries vanish in split and create no skip index.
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
				// Each skipped index writes a bare '#' so columns stay aligned.
				while (fieldsToSkip.contains(j))
				{
					line = line +"#";
					j++;
				}
				// The platform separator pass follows the "\r\n" and "\n" passes.
				line = line + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				j++;
			}
			result.add(line);
		}	
		long t2 = System.currentTimeMillis();
		// For example, a ppid of 7 yields a name ending in "EDPEXPORT" + filename + ".7".
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, result);
		long t3 = System.currentTimeMillis();
		if (printData) for (String data : result) System.out.println(data);
		if (printTimes) System.out.println(filename+ " "+result.size()+"lines, Lesen "+(t2-t1)+"ms Wandeln+Schreiben "+(t3-t2)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria()
	{
		// The export runs regardless of reader settings.
		return true;
	}
}
