/*
 * Exports the current report as a semicolon-separated CSV file and opens it in Excel or, failing
 * that on non-Windows systems, in the desktop's default program. On a press it finds the report
 * flagged as actual and rebuilds it through the previewer. It then writes the table to
 * <dir>/<reportname>.csv, looks up an Excel program path (per-host setting first, then the Windows
 * registry) and starts it on the file.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimWindowsRegistry;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.SimReportPreviewer;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTable;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.MediaTracker;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import javax.swing.JButton;

public class SimReportActionCsv extends JButton implements ISimReportAction{

	private static final long serialVersionUID = 1L;
	private Map<String,SimReport> reportMap = null;
	private String modul = "";
	private Component c = null;
	
	public SimReportActionCsv(Map<String,SimReport> reportMap, String modul, Component c){
		super();
		this.c = c;
		this.reportMap = reportMap;
		this.modul = modul;
		setIcon(SimIcon.tbReportCsv);
		if(SimIcon.tbReportCsvActive != null && SimIcon.tbReportCsvActive.getImageLoadStatus() == MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.tbReportCsvActive);
			setRolloverIcon(SimIcon.tbReportCsvActive);
			setPressedIcon(SimIcon.tbReportCsvActive);
		}
		setFocusable(false);
		setFocusPainted(false);
		setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_EXCEL"));
		setOpaque(false);
	}
	
	
	@Override
	public void actionPerformedReport() {
		// Only the first report flagged actual is handled; the break at the end stops the loop
		// after it.
		for(String reportname: reportMap.keySet()){
			SimReport rep = reportMap.get(reportname);
			if(!rep.isActualReport()){
				continue;
			}else{
				// An unnamed report is logged and skipped, since its name becomes the file name.
				if(rep.getReportName().trim().equals("")){
					SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_REPORT_LB_ERROR_SAVE_FIRST"));
					continue;
				}
				// Defaults to <working dir>/excel; a non-empty module setting replaces it. mkdir
				// creates only the last directory level.
				String path = System.getProperty("user.dir")+System.getProperty("file.separator")+"excel";
				if(AppSettings.getSetting(modul+"_C_"+modul+"MODUL_EXCEL_DATAPATH") != null && !AppSettings.getSetting(modul+"_C_"+modul+"MODUL_EXCEL_DATAPATH").equals("")){
					path = AppSettings.getSetting(modul+"_C_"+modul+"MODUL_EXCEL_DATAPATH");
				}
				if(!new File(path).exists()){	
					new File(path).mkdir();
				}
				new SimReportPreviewer(modul, rep, false, c); //Report zuerst erzeugen, sonst wird Excelimort alte Datei nehmen
				// E.g. directory "/home/u/excel" and report "Sales" give
				// "/home/u/excel/Sales.csv".
				path += System.getProperty("file.separator")+rep.getReportName()+".csv";
				writeTableDataToCSV(path, rep.getReportTable());
				String pathExcel = "";
				try {
					// The setting key includes this machine's host name; if the host is unknown,
					// pathExcel stays "" and the registry lookup below runs.
					pathExcel = AppSettings.getSetting(modul+"_C_"+modul+"MODUL_EXCEL_"+InetAddress.getLocalHost().getHostName());
				} catch (UnknownHostException e) {
				}
				// The registry Path value is a directory, so "excel.exe" is appended directly;
				// this relies on the value ending with a separator.
				if(pathExcel == null || pathExcel.trim().equals("")){
					String subkey = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\excel.exe";
					// -2147483646 = HKEY_LOCAL_MACHINE
					String value = SimWindowsRegistry.getRegValue(-2147483646, subkey, "Path");
					if(value != null && !value.equals("")){
						pathExcel = value+"excel.exe";
					}
				}
				// With no Excel path, Windows only logs an error, while other systems hand the CSV
				// to Desktop.open.
				if(pathExcel == null || pathExcel.trim().equals("")){
					if(System.getProperty("os.name").startsWith("Windows")){
						SimLoggingManager.logErrors(" Excel application path not found, check preferences section!");
					}else {
						try{
							Desktop.getDesktop().open(new File(path));
						}catch(IOException e){
							SimLoggingManager.logErrors(" Excel application path not found, check preferences section!");
						}
					}
				}else{
					try {
						// The file path is passed as its own argument, wrapped in quotes.
						Runtime.getRuntime().exec(new String[]{pathExcel,"\""+path+"\""});
					} catch (Exception e) {
						try {
							SimLoggingManager.logErrors(" Excel not found on path: "+pathExcel,e);
						} catch (Exception e1) {
						}
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Records the path in SimReportFrame first, then writes a header line of column names and one
	 * line per row, each ending in "\n". A null cell becomes a single space, and ';' inside values
	 * becomes '_' so the column count stays fixed: cells "a;b" and null give "a_b; ". Any
	 * exception is logged, and the file may then be only partly written.
	 */
	private void writeTableDataToCSV(String csvpath, SimReportTable table){
		SimReportFrame.setExcelDataPath(csvpath);
		File csvFile;
		try {
			csvFile = new File(csvpath);
			if (csvFile != null) {
				PrintWriter writer = new PrintWriter(csvFile);
				String rowText = "";
				//Überschriften
				for(int i=0;i<table.getColumnCount();i++){
					if(i == 0){
						rowText = table.getColumnName(i).toString();
					}else{
						rowText+= ";"+table.getColumnName(i).toString();
					}
				}
				writer.print(rowText+"\n");
				writer.flush();
				//Werte
				for(int i=0;i<table.getRowCount();i++){
					rowText = "";
					for(int j=0;j<table.getColumnCount();j++){
						String value = " ";
						if(table.getValueAt(i, j) != null){
							value = table.getValueAt(i, j).toString();
						}
						value = value.replaceAll(";", "_");
						if(j == 0){
							rowText = value;
						}else{
							rowText+= ";"+value;
						}
					}	
					writer.print(rowText+"\n");
					writer.flush();
				}
				writer.close();
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("SimReportActionExcel schreiben von "+csvpath+"  Bitte Netzwerkpfad angeben!",e);
		} 
	}
	
}
