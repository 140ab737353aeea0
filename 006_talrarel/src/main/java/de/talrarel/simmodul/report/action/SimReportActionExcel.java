/*
 * Exports the reports marked as actual into one spreadsheet file and then opens that file.
 * actionPerformedReport collects the names of the actual reports and of their printer-collection
 * entries into an ordered list without duplicates. The last actual report it finds sets the file
 * name and format. It then builds one sheet for each listed name that is also a key in the map,
 * using addReportSheetXls for the binary xls format (HSSF) or addReportSheetXlsx for streamed xlsx
 * (SXSSF). Both sheet builders convert AWT fonts through the createXxxFont helpers and wrap long
 * cell text with linebreak. A wait cursor covers the write; afterwards the path goes to
 * SimReportFrame and the file is opened with a configured or registry-found executable, or with
 * the desktop default.
 */
package de.talrarel.simmodul.report.action;

import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.GanttChartFrame;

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
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Toolbar button holding the export; the caller triggers actionPerformedReport, which reads
 * reportMap again on every call and keeps the last actual report in the report field.
 */
public class SimReportActionExcel extends JButton implements ISimReportAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Reports keyed by name; printer-collection entries are also looked up here, so such an entry
	 * only yields a sheet when it is a key of this map too.
	 */
	private Map<String, SimReport> reportMap = null;
	private SimReport report = null;
	/**
	 * Module name used as prefix of the settings keys for the export folder and the per-host
	 * executable, and passed on to each SimReportPreviewer.
	 */
	private String modul = "";
	/**
	 * Gets the wait cursor during the export; when null, no cursor is touched at all.
	 */
	private Component component = null;
	
	
	public SimReportActionExcel(Map<String, SimReport> reportCollection, String modulName, Component monitorComponent) {
		this.reportMap = reportCollection;
		this.modul = modulName;
		this.component = monitorComponent;
		this.setIcon(SimIcon.tbReportXls);
		// The active icon is used for the selected, rollover and pressed states only if it loaded
		// completely; otherwise the base icon shows in every state.
		if(SimIcon.tbReportXlsActive != null &&
		   SimIcon.tbReportXlsActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbReportXlsActive);
			this.setRolloverIcon(SimIcon.tbReportXlsActive);
			this.setPressedIcon(SimIcon.tbReportXlsActive);
		}
		this.setFocusable(false);
		this.setFocusPainted(false);
		this.setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_EXCEL"));
		this.setOpaque(false);
		// The button is square, sized from the width of tbSouthSplit plus 14 pixels, e.g. a
		// 16-pixel icon gives 30x30, fixed as preferred, minimum and maximum size.
		int height = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension((height+14), (height+14)));
		this.setMaximumSize(new Dimension((height+14), (height+14)));
		this.setMinimumSize(new Dimension((height+14), (height+14)));
	}

	public void actionPerformedReport() {
		List<String> printNameCollection = new ArrayList<String>();
		// Reset so that a call with no actual report leaves report null and skips the whole export
		// below.
		this.report = null;
		Iterator<String> iterReport = this.reportMap.keySet().iterator();
		
		while(iterReport.hasNext()) {
			String reportName = iterReport.next();
			SimReport reportObject =  this.reportMap.get(reportName);
			
			// When several reports are actual, the last one met in the map's iteration order is
			// kept in report and decides file name and format, while each of them adds names to
			// the list.
			if(reportObject.isActualReport()) {
				this.report = reportObject;
				
				if(!printNameCollection.contains(reportObject.getReportName())) {
					// Opening a list iterator at size() and adding through it appends at the end;
					// together with the contains check the list keeps first-seen order without
					// duplicates.
					printNameCollection.listIterator(printNameCollection.size()).add(reportObject.getReportName());
				}
				
				// Each printer-collection entry is later used as a key into reportMap, so it names
				// another report whose sheet goes into the same workbook.
				Iterator<String> iterPrint = reportObject.getReportPrinterCollection().iterator();
				while(iterPrint.hasNext()) {
					String printerName = iterPrint.next();
					if(!printNameCollection.contains(printerName)) {
						printNameCollection.listIterator(printNameCollection.size()).add(printerName);
					}
				}
			}
		}
		
		// Default folder is "excel" under the working directory; the override key is built as
		// modul + "_C_" + modul + "MODUL_EXCEL_DATAPATH", e.g. "PLAN_C_PLANMODUL_EXCEL_DATAPATH"
		// for module "PLAN", and a null or empty value keeps the default.
		String excelDataPath = System.getProperty("user.dir")+System.getProperty("file.separator")+"excel";
		if(AppSettings.getSetting(this.modul+"_C_"+this.modul+"MODUL_EXCEL_DATAPATH") != null &&
		  !AppSettings.getSetting(this.modul+"_C_"+this.modul+"MODUL_EXCEL_DATAPATH").equals("")) {
			excelDataPath = AppSettings.getSetting(this.modul+"_C_"+this.modul+"MODUL_EXCEL_DATAPATH");
		}

		// mkdir creates only the last path level; if the folder cannot be made, the failure shows
		// up when the output stream is opened and lands in the catch block.
		if(!new File(excelDataPath).exists()) {
			new File(excelDataPath).mkdir();
		}

		if(this.report != null) {
			// A blank report name leads to the save-first message instead of an export.
			if(!this.report.getReportName().trim().equals("")) {
				boolean errors = false;
				// Folder, separator, report name, a dot and the format, e.g. folder/Plan.xlsx for
				// format "xlsx"; the same format string picks the branch below, where only exactly
				// "xls" takes the HSSF path.
				String excelDataFullPath = excelDataPath+System.getProperty("file.separator")+this.report.getReportName()+"."+this.report.getExcelFormat();
				try{
					if(this.component != null) {
						this.component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// The cast through Object compiles for any component; when the component
						// is not a gantt frame the cast throws and the empty catch swallows it, so
						// only the outer component shows the wait cursor.
						try {
							//for gantt frame
							GanttChartFrame gantt = (GanttChartFrame)(Object)this.component;
							((DualGanttChart)gantt.getGanttChart()).getPrimaryTreeTable().
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).getSecondaryTreeTable().
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).getTreeTableHeader().
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getPrimaryTreeTableRowHeader().
									setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getSecondaryTreeTableRowHeader().
									setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getPrimaryLayerContainer().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getSecondaryLayerContainer().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getPrimaryLayerContainerRowHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getSecondaryLayerContainerRowHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getEventline().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getDateline().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							((DualGanttChart)gantt.getGanttChart()).
									getTimeline().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						}
						catch (Exception ex) {
						}
					}

					if(this.report.getExcelFormat().equals("xls")) {
						// The whole HSSF workbook stays in memory until it is written in one go.
						HSSFWorkbook excelWorkbook = new HSSFWorkbook();
						
						 Iterator<String> iterReports = printNameCollection.iterator();
						 while(iterReports.hasNext()) {
							 String printerName = iterReports.next();
							 // Names without a map entry give null and are skipped, as are reports
							 // with a blank name; each remaining report gets its own previewer,
							 // whose labels supply the header and footer texts.
							 SimReport report =  this.reportMap.get(printerName);
							 if(report != null) {
								if(!report.getReportName().trim().equals("")) {
									SimReportPreviewer previewer = new SimReportPreviewer(this.modul, report, false, null);
									this.addReportSheetXls(report, excelWorkbook, previewer);
								}
							 }
						 }
						 
				         // The file is written only after every sheet is built, so a failure while
				         // building any sheet leaves no new file behind.
				         FileOutputStream fileOut = new FileOutputStream(excelDataFullPath);
				         excelWorkbook.write(fileOut);
				         fileOut.close();
						
					}
					else {//xlsx 
						 // The streamed workbook keeps a window of 100 rows in memory and flushes
						 // older rows to compressed temporary files, which is why rows may only be
						 // added in ascending order.
						 SXSSFWorkbook excelWorkbook = new SXSSFWorkbook(100);
						 excelWorkbook.setCompressTempFiles(true);
						
						 Iterator<String> iterReports = printNameCollection.iterator();
						 while(iterReports.hasNext()) {
							 String printerName = iterReports.next();
							 SimReport report =  this.reportMap.get(printerName);
							 if(report != null) {
								if(!report.getReportName().trim().equals("")) {
									SimReportPreviewer previewer = new SimReportPreviewer(this.modul, report, false, null);
									this.addReportSheetXlsx(report, excelWorkbook, previewer);
								}
							 }
						 }
						 
				         FileOutputStream fileOut = new FileOutputStream(excelDataFullPath);
				         excelWorkbook.write(fileOut);
				         fileOut.close();
				         // dispose removes the temporary files behind the streamed sheets and must
				         // come after write, which still reads them.
				         excelWorkbook.dispose();
					}

					// Reached only when writing succeeded, so SimReportFrame only learns paths of
					// files that were written.
					SimReportFrame.setExcelDataPath(excelDataFullPath);
				}
				catch(Exception ex) {
					// Any failure while building or writing is logged with the report name and
					// sets errors, which stops the file from being opened afterwards.
					SimLoggingManager.logErrors("SimReportActionExcel actionPerformed:"+this.report.getReportName(), ex);
					ex.printStackTrace();
					errors = true;
				}
				finally {
					// Runs on success and failure alike and mirrors the wait-cursor calls above,
					// so the cursor never stays busy; the same swallowed cast covers components
					// that are not gantt frames.
					if(this.component != null) {
						this.component.setCursor(Cursor.getDefaultCursor());

						try {
							//for gantt frame
							GanttChartFrame gantt = (GanttChartFrame)(Object)this.component;
							((DualGanttChart)gantt.getGanttChart()).getPrimaryTreeTable().
							setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).getSecondaryTreeTable().
							setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).getTreeTableHeader().
							setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getPrimaryTreeTableRowHeader().
									setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getSecondaryTreeTableRowHeader().
									setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getPrimaryLayerContainer().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getSecondaryLayerContainer().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getRootPane().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getPrimaryLayerContainerRowHeader().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getSecondaryLayerContainerRowHeader().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getEventline().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getDateline().setCursor(Cursor.getDefaultCursor());
							((DualGanttChart)gantt.getGanttChart()).
									getTimeline().setCursor(Cursor.getDefaultCursor());
						}
						catch (Exception ex) {
						}
					}
				}

				if(!errors) {
					String excelPath = "";
					
					try {
						// Per-host executable setting, e.g. "PLAN_C_PLANMODUL_EXCEL_myhost"; an
						// unknown host name leaves excelPath empty and falls through to the
						// registry lookup.
						excelPath = AppSettings.getSetting(this.modul+"_C_"+this.modul+"MODUL_EXCEL_"+InetAddress.getLocalHost().getHostName());
					}
					catch(UnknownHostException ex) {
					}
					
					//no configured path: look into the windows registry (HKEY_LOCAL_MACHINE)
					 if(excelPath == null || excelPath.trim().equals("")) {
						// The registry "Path" value is treated as a folder and "excel.exe" is
						// appended directly, so it only forms a valid file path when the stored
						// value ends with a separator.
						String regValue = SimWindowsRegistry.getRegValue(-2147483646, 
								   										"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\excel.exe", 
								   										"Path");
						if(regValue != null && !regValue.equals("")) {
							excelPath = regValue+"excel.exe";
						}
					 }
					
					// With neither setting nor registry value, the operating system's default
					// application for the file type opens it; an IOException there is only logged.
					if(excelPath == null || excelPath.trim().equals("")) {
						try {
							Desktop.getDesktop().open(new File(excelDataFullPath));					
						}
						catch (IOException ioe) {
							SimLoggingManager.logErrors(" Excel application path not found, check preferences section!");
						}
					}
					else {
						try {
							// Executable and file path go as separate arguments, with the path
							// wrapped in quotes so a path with spaces reaches the program as one
							// argument.
							Runtime.getRuntime().exec(new String[]{excelPath,"\""+excelDataFullPath+"\""});
						}
						catch (Exception ioe) {
							try {
								SimLoggingManager.logErrors(" Excel not found on path: "+excelPath, ioe);
							}
							catch (Exception ex) {
							}
						}
					}
				}
			}
			else {
				SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_REPORT_LB_ERROR_SAVE_FIRST"));
			}
		}
	}

	/**
	 * Appends one sheet and fills it top-down: optional report header, optional page header,
	 * column header row, one row per table row, optional page footer, optional report footer, then
	 * column sizing. Every row is created at getLastRowNum()+1, so the order of these blocks alone
	 * decides the layout.
	 */
	private void addReportSheetXls(SimReport report, HSSFWorkbook xlsWorkbook, SimReportPreviewer previewer) {
		SimReportTable xlsTable = report.getReportTable();
		
		// createSheet throws when the name is already used in the workbook, which aborts the whole
		// export through the caller's catch.
		HSSFSheet sheet = xlsWorkbook.createSheet(report.getReportName());
		
		// Each call creates a new font in the workbook, five per sheet.
		HSSFFont reportHeaderFont = this.createHSSFFont(xlsWorkbook, report.getReportHeaderFont());
		HSSFFont pageHeaderFont = this.createHSSFFont(xlsWorkbook, report.getReportPageHeaderFont());
		HSSFFont tableFont = this.createHSSFFont(xlsWorkbook, report.getReportTableFont());
		HSSFFont footerFont = this.createHSSFFont(xlsWorkbook, report.getReportFooterFont());
		HSSFFont pageFooterFont = this.createHSSFFont(xlsWorkbook, report.getReportPageFooterFont());

		// POI margins are given in inches; header and footer margins sit inside the top and bottom
		// margins.
		sheet.setMargin(HSSFSheet.LeftMargin, 0.25);
		sheet.setMargin(HSSFSheet.RightMargin, 0.25);
		sheet.setMargin(HSSFSheet.TopMargin, 0.75);
		sheet.setMargin(HSSFSheet.BottomMargin, 0.75);
		sheet.getPrintSetup().setHeaderMargin(0.3);
		sheet.getPrintSetup().setFooterMargin(0.3);
		sheet.getPrintSetup().setLandscape(true);
		sheet.getPrintSetup().setScale(report.getReportScale());
		sheet.getPrintSetup().setPaperSize((short) 9);

		// Two styles are created once per sheet and shared by all data cells; multiLine adds text
		// wrapping and is chosen only for values into which linebreak inserted a separator.
		HSSFCellStyle multiLine = xlsWorkbook.createCellStyle();
		multiLine.setWrapText(true);
		multiLine.setVerticalAlignment(VerticalAlignment.CENTER);
		multiLine.setBorderBottom(BorderStyle.THIN);
		multiLine.setBorderLeft(BorderStyle.THIN);
		multiLine.setBorderRight(BorderStyle.THIN);
		multiLine.setBorderTop(BorderStyle.THIN);
		multiLine.setFont(tableFont);
		HSSFCellStyle singleLine = xlsWorkbook.createCellStyle();
		singleLine.setVerticalAlignment(VerticalAlignment.CENTER);
		singleLine.setBorderBottom(BorderStyle.THIN);
		singleLine.setBorderLeft(BorderStyle.THIN);
		singleLine.setBorderRight(BorderStyle.THIN);
		singleLine.setBorderTop(BorderStyle.THIN);
		singleLine.setFont(tableFont);

		//report header
		if(report.getReportHeader().size() > 0) {
			// The header text sits in cell 0, merged across all table columns when there are two
			// or more, and is followed by an empty spacer row.
			HSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			HSSFCell cell = row.createCell(0);
			if(xlsTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (xlsTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportHeader().getText());
			cell.setCellType(CellType.STRING);
			// CellUtil.setFont finds or creates a workbook style with the wanted font instead of
			// changing a style other cells may share.
			CellUtil.setFont(cell, reportHeaderFont);			
			sheet.createRow(sheet.getLastRowNum()+1);
		}

		//page header
		if(report.getReportPageHeader().size() > 0) {
			HSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			HSSFCell cell = row.createCell(0);
			if(xlsTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (xlsTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportPageHeader().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, pageHeaderFont);
			sheet.createRow(sheet.getLastRowNum()+1);
		}		

		// Column header row; setCellStyleProperty likewise looks up or creates a style with the
		// combined font and border properties, so header cells share one style.
		HSSFRow rowTable = sheet.createRow(sheet.getLastRowNum()+1);

		//table header
		for(int i=0; i<xlsTable.getColumnCount(); i++) {
			HSSFCell cell = rowTable.createCell(i);
			cell.setCellValue(xlsTable.getColumnName(i));
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, tableFont);
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_BOTTOM, BorderStyle.THIN.getCode());
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_LEFT, BorderStyle.THIN.getCode());
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_RIGHT, BorderStyle.THIN.getCode());
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_TOP, BorderStyle.THIN.getCode());
			
			
		}

		//data rows
		for(int i=0; i<xlsTable.getRowCount(); i++) {
			HSSFRow rowData = sheet.createRow(sheet.getLastRowNum()+1);
			for(int x=0; x<xlsTable.getColumnCount(); x++) {
				HSSFCell cellTable = rowData.createCell(x);	
				cellTable.setCellStyle(singleLine);
				if(xlsTable.getValueAt(i, x) != null) {
					// Text is wrapped to at most getMaxXlsWidth characters per line; null values
					// leave the cell with only its border style and no value.
					String value = this.linebreak(xlsTable.getValueAt(i, x).toString(), report.getMaxXlsWidth());
					if(value.contains(System.getProperty("line.separator"))) {
						cellTable.setCellStyle(multiLine);
					}
					cellTable.setCellValue(value);
				}
			}
		}

		//page footer
		if(report.getReportPageFooter().size() > 0) {
			// Empty spacer rows are placed before and after the page footer.
			sheet.createRow(sheet.getLastRowNum()+1);
			HSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			HSSFCell cell = row.createCell(0);
			if(xlsTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (xlsTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportPageFooter().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, pageFooterFont);
			sheet.createRow(sheet.getLastRowNum()+1);
		}

		//report footer
		if(report.getReportFooter().size() > 0) {
			HSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			HSSFCell cell = row.createCell(0);
			if(xlsTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (xlsTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportFooter().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, footerFont);
		}
		
		// Each table column is sized to its content; with zero columns only column 0, holding
		// header and footer text, is sized. Passing false makes sizing ignore merged cells, so
		// wide merged headers do not stretch column 0.
		if(xlsTable.getColumnCount() > 0) {
			for(int i=0; i<xlsTable.getColumnCount(); i++) {
				sheet.autoSizeColumn(i, false);
			}
		}
		else {
			sheet.autoSizeColumn(0,false);
		}
	}

	/**
	 * Builds the same layout as addReportSheetXls on a streamed sheet; it differs in tracking
	 * columns for sizing and in giving null values an empty string.
	 */
	private void addReportSheetXlsx(SimReport report, SXSSFWorkbook excelWorkbook, SimReportPreviewer previewer) {
		SimReportTable reportTable = report.getReportTable();

		SXSSFSheet sheet = excelWorkbook.createSheet(report.getReportName());
		// Tracking must start before rows are written, because rows flushed out of the memory
		// window no longer count when autoSizeColumn measures at the end.
		sheet.trackAllColumnsForAutoSizing();

		Font reportHeaderFont = this.createXSSFFont(excelWorkbook, report.getReportHeaderFont());
		Font pageHeaderFont = this.createXSSFFont(excelWorkbook, report.getReportPageHeaderFont());
		Font tableFont = this.createXSSFFont(excelWorkbook, report.getReportTableFont());
		Font footerFont = this.createXSSFFont(excelWorkbook, report.getReportFooterFont());
		Font pageFooterFont = this.createXSSFFont(excelWorkbook, report.getReportPageFooterFont());
		
		// These margin constants are the shared values of POI's Sheet interface, reached through
		// HSSFSheet, so they apply to the streamed sheet as well.
		sheet.setMargin(HSSFSheet.LeftMargin, 0.25);
		sheet.setMargin(HSSFSheet.RightMargin, 0.25);
		sheet.setMargin(HSSFSheet.TopMargin, 0.75);
		sheet.setMargin(HSSFSheet.BottomMargin, 0.75);
		sheet.getPrintSetup().setHeaderMargin(0.3);
		sheet.getPrintSetup().setFooterMargin(0.3);
		sheet.getPrintSetup().setLandscape(true);
		sheet.getPrintSetup().setScale(report.getReportScale());
		sheet.getPrintSetup().setPaperSize((short) 9);

		CellStyle multiLine = excelWorkbook.createCellStyle();
		multiLine.setWrapText(true);
		multiLine.setVerticalAlignment(VerticalAlignment.CENTER);
		multiLine.setBorderBottom(BorderStyle.THIN);
		multiLine.setBorderLeft(BorderStyle.THIN);
		multiLine.setBorderRight(BorderStyle.THIN);
		multiLine.setBorderTop(BorderStyle.THIN);
		multiLine.setFont(tableFont);
		CellStyle singleLine = excelWorkbook.createCellStyle();
		singleLine.setVerticalAlignment(VerticalAlignment.CENTER);
		singleLine.setBorderBottom(BorderStyle.THIN);
		singleLine.setBorderLeft(BorderStyle.THIN);
		singleLine.setBorderRight(BorderStyle.THIN);
		singleLine.setBorderTop(BorderStyle.THIN);
		singleLine.setFont(tableFont);

		
		
		//report header
		if(report.getReportHeader().size() > 0) {
			SXSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			SXSSFCell cell = row.createCell(0);
			if(reportTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (reportTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportHeader().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, reportHeaderFont);			
			sheet.createRow(sheet.getLastRowNum()+1);
		}

		//page header
		if(report.getReportPageHeader().size() > 0) {
			SXSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			SXSSFCell cell = row.createCell(0);
			if(reportTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (reportTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportPageHeader().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, pageHeaderFont);
			sheet.createRow(sheet.getLastRowNum()+1);
		}		

		SXSSFRow rowTable = sheet.createRow(sheet.getLastRowNum()+1);

		//table header
		for(int i=0; i<reportTable.getColumnCount(); i++) {
			SXSSFCell cell = rowTable.createCell(i);
			cell.setCellValue(reportTable.getColumnName(i));
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, tableFont);
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_BOTTOM, BorderStyle.THIN.getCode());
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_LEFT, BorderStyle.THIN.getCode());
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_RIGHT, BorderStyle.THIN.getCode());
			CellUtil.setCellStyleProperty(cell, CellUtil.BORDER_TOP, BorderStyle.THIN.getCode());

			
		}

		//data rows
		for(int i=0; i<reportTable.getRowCount(); i++) {
			// Rows are created strictly ascending, which the streamed sheet requires once earlier
			// rows have been flushed.
			SXSSFRow rowData = sheet.createRow(sheet.getLastRowNum()+1);
			for(int x=0; x<reportTable.getColumnCount(); x++) {
				SXSSFCell cellTable = rowData.createCell(x);
				cellTable.setCellStyle(singleLine);
				if(reportTable.getValueAt(i, x) != null) {
					String value = this.linebreak(reportTable.getValueAt(i, x).toString(), report.getMaxXlsWidth());
					if(value.contains(System.getProperty("line.separator"))) {
						cellTable.setCellStyle(multiLine);
					}
					cellTable.setCellValue(value);
				}
				else {
					// Null values get an empty string here, so every data cell holds a value.
					cellTable.setCellValue("");
				}
			}
		}

		//page footer
		if(report.getReportPageFooter().size() > 0) {
			// Empty spacer rows are placed before and after the page footer, as in the xls layout.
			sheet.createRow(sheet.getLastRowNum()+1);
			SXSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			SXSSFCell cell = row.createCell(0);
			if(reportTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (reportTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportPageFooter().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, pageFooterFont);
			sheet.createRow(sheet.getLastRowNum()+1);
		}

		//report footer
		if(report.getReportFooter().size() > 0) {
			SXSSFRow row = sheet.createRow(sheet.getLastRowNum()+1);
			SXSSFCell cell = row.createCell(0);
			if(reportTable.getColumnCount() > 1) {
				sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), 0, (reportTable.getColumnCount()-1)));
			}
			cell.setCellValue(previewer.getLbReportFooter().getText());
			cell.setCellType(CellType.STRING);
			CellUtil.setFont(cell, footerFont);
		}
		
		// Same sizing as in the xls sheet; it relies on the tracking switched on when the sheet
		// was created.
		if(reportTable.getColumnCount() > 0) {
			for(int i=0; i<reportTable.getColumnCount(); i++) {
				sheet.autoSizeColumn(i, false);
			}
		}
		else {
			sheet.autoSizeColumn(0,false);
		}
	}
	
	/**
	 * Copies bold, italic, face name and point size from the AWT font into a new workbook font;
	 * e.g. a bold 10-point font gives bold, non-italic, 10 pt. A new font is created on every
	 * call, even when an equal one already exists.
	 */
	private HSSFFont createHSSFFont(HSSFWorkbook xlsWorkbook, java.awt.Font font) {
		HSSFFont newFont = xlsWorkbook.createFont();
		if(font.isBold()) {
			newFont.setBold(true);
		}
		else {
			newFont.setBold(false);
		}
		if(font.isItalic()) {
			newFont.setItalic(true);
		}
		else {
			newFont.setItalic(false);
		}
		newFont.setFontName(font.getFontName());
		newFont.setFontHeightInPoints((short)font.getSize());
		
		return newFont;
	}

	/**
	 * Same conversion as createHSSFFont, for the streamed workbook.
	 */
	private Font createXSSFFont(SXSSFWorkbook xlsWorkbook, java.awt.Font font) {
		Font newFont = xlsWorkbook.createFont();
		if(font.isBold()) {
			newFont.setBold(true);
		}
		else {
			newFont.setBold(false);
		}
		if(font.isItalic()) {
			newFont.setItalic(true);
		}
		else {
			newFont.setItalic(false);
		}
		newFont.setFontName(font.getFontName());
		newFont.setFontHeightInPoints((short)font.getSize());
		
		return newFont;
	}
	
	/**
	 * Greedy word wrap to at most maxWidth characters per line, with breaks allowed at spaces and
	 * after hyphens. Example with maxWidth 10 and "alpha beta-gamma delta": the pieces are alpha,
	 * beta-, gamma, delta; "alpha beta-" has 11 characters, so alpha ends a line; "beta-gamma"
	 * fits exactly; adding " delta" exceeds the limit. Result: alpha, beta-gamma, delta on three
	 * lines. A single word longer than maxWidth stays whole on its own line.
	 */
	private String linebreak(String value, int maxWidth) {
		// Blank values and values within the limit come back unchanged, including any surrounding
		// spaces.
		if(value.trim().equals("") ||
		   value.length() <= maxWidth) {
			return value;
		}

		String result = "";
		// A space is put after every hyphen only to get a split point there; empty pieces from
		// repeated spaces are skipped in the loop, so runs of spaces shrink to one.
		String[] words = value.replaceAll("-", "- ").trim().split(" " );
		String line = words[0];
		
		for (int i = 1; i < words.length; i++) {
			if(!words[i].equals("")) {
				String lineNew = null;
				// A piece that follows a hyphen is joined without a space, which rebuilds
				// hyphenated words that fit on one line.
				if(line.endsWith("-")) {
					lineNew = line+words[i];
				}
				else {
					lineNew = line+" "+words[i];
				}
				if(lineNew.length() <= maxWidth) {
					line = lineNew;
				}
				else {
					// The system line separator is used because the sheet builders look for
					// exactly this string to choose the wrapping style.
					result += line+System.getProperty("line.separator");
					line = words[i];
				}
			}
		}

		return result+line;
	}

}
