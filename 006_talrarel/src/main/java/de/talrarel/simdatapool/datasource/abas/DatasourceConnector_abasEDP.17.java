package de.talrarel.simdatapool.datasource.abas;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.InvalidQueryException;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;

public class DatasourceConnector_abasEDP implements EDPMessageListener {		

	private boolean updatePlanerdatenChecked = false;
	
	class SimModellObjectHeadData
	{
		private String id;
		private String such;
		private long date;
		private String ybzeich;
		private String ysadid;

		public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid)
		{
			this.id = id;
			this.such = such;
			this.date = date;
			this.ybzeich = ybzeich;
			this.ysadid = ysadid;
		}

		public String getId() {
			return id;
		}
		public String getSuch() {
			return such;
		}
		public long getDate() {
			return date;
		}
		public String getYbzeich() {
			return ybzeich;
		}
		public String getYsadid() {
			return ysadid;
		}
	}
	
	private void updatePlanerdaten(String tablePp, String tablePt, 
			SimModellObjectHeadData ppData, String ppid, DatasourceProgressProvider progressProvider) {
		String qstr = tablePp + ":" + tablePt;
		
		// The import runs only when the flag is set and the query finds no record for this ppid.
		// If the query throws, the import still runs. If the flag is clear, nothing is written.
		boolean rowCountIsNull = updatePlanerdatenChecked;
		if (rowCountIsNull) {
			try {
				EDPQuery query = getSession().createQuery();
				query.startQuery(qstr, "", "ypid=" + ppid, false, "id");
				boolean hasRows = query.getNextRecord();
				if (hasRows) {
					rowCountIsNull = false;
				}
			} catch (InvalidQueryException e) {
				// ignore
			}			
		}
		
		File dir = new File(AppSettings.getSetting("V_C_VMODUL_DATAPATH"));
		File[] fArray = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// This matches "." plus ppid anywhere in the name, not only as the extension.
				return(name.contains("." + ppid));
			}
		});
		
		if (rowCountIsNull) {
			for (File f : fArray) {
				try {
					int ppseqnr = 1;
					EDPEditor editor = getSession().createEditor();
					editor.beginEditNew(tablePp, tablePt);
					editor.setFieldVal("ypid", ppid);
					editor.setFieldVal("ytmodell", ppData.getId());
					editor.setFieldVal("ytfilename", f.getName());
					editor.setFieldVal("such", ppData.getSuch());
					editor.setFieldVal("yiseqnr", String.valueOf(ppseqnr));
					
					String bmref = "";
					
					InputStreamReader isr = null;
					BufferedReader br = null;
	
					FileInputStream fis = new FileInputStream(f.getAbsolutePath());
					if (fis != null) {
						isr = new InputStreamReader(fis, "UTF8");
					}
					if (isr != null) {
						br = new BufferedReader(isr);
					}
					String line;
					if (br != null) {
						int lineCount = 0;
						while ((line = br.readLine()) != null) {
							lineCount++;
	
							// every 50000 lines the current record is saved and a new one with the next sequence number is started
							if (lineCount % 50000 == 0) {
								editor.endEditSave();
								// bmref keeps the reference of the first saved record of this
								// file. For a file under 50000 lines it is set after the final
								// save.
								if (bmref.equals("")) {
									bmref = editor.getEditRef();
								}
								ppseqnr++;
								lineCount = 1;
								editor.beginEditNew(tablePp, tablePt);
								editor.setFieldVal("ypid", ppid);
								editor.setFieldVal("ytmodell", ppData.getId());
								editor.setFieldVal("ytfilename", f.getName());
								editor.setFieldVal("such", ppData.getSuch());
								editor.setFieldVal("yiseqnr", String.valueOf(ppseqnr));
	
							}
							editor.insertRow(lineCount);
							editor.setFieldVal(lineCount, "yttline", line);
						}
						editor.endEditSave();
						
						if (bmref.equals("")) {
							bmref = editor.getEditRef();
						}
		
						// Only the first record of the file has ybuwritetoshare set.
						editor.beginView(bmref);
						editor.setFieldVal("ybuwritetoshare", "1");
						editor.endEditCancel();
										
						br.close();
						progressProvider.incrSuccess();
					}
				} catch (Exception e) {
					// A failure is counted for this file only and the loop goes on. Records
					// already saved for the file stay.
					progressProvider.incrError(f.getName() + 
							" " + getLastLogMessageText() + " " + e.getMessage(), true, "");
				}
			}
		} else {
			// When the import is skipped, each matching file is still counted as a success.
			for (File f : fArray) {
				progressProvider.incrSuccess();
			}			
		}
	}
	
}
