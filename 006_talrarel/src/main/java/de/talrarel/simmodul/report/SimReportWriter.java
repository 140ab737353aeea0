/*
 * Saves every report in the map that is marked as saved into AppSettings, writing each part as a
 * '#'-separated string. It then stores only the "actual" flag for reports that are not saved. All
 * the work happens in the constructor, and the private helpers each turn one part of a report
 * (entry lists, fonts, print settings, a boolean) into a single stored value. Every key starts
 * with modul+"_C_"+modul+"REPORT_#"+reportname and ends with a section suffix such as #HEADER or
 * #TABLE#FONT.
 */
package de.talrarel.simmodul.report;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Font;
import java.util.List;
import java.util.Map;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;

@SuppressWarnings("deprecation")
public class SimReportWriter{

	/**
	 * Report name to report; the constructor reads it, and it stays set afterwards.
	 */
	private Map<String,SimReport> reportMap = null;
	
	/**
	 * Two passes over the map: saved reports get every section written, unsaved ones only their
	 * #ACTUAL key. Example: modul "X" and report "Sales" give the main key
	 * "X_C_XREPORT_#Sales#MAIN".
	 */
	public SimReportWriter(Map<String,SimReport> reportMap, String modul){
		this.reportMap = reportMap;
		for(String reportname: this.reportMap.keySet()){
			SimReport rep = this.reportMap.get(reportname);
			if(rep.isSaved()){
				// Five fields, each followed by '#', so the value always ends in '#'; a null
				// getter result is written as the text "null" by string concatenation.
				String prefixlong = "";
				prefixlong += rep.getReportEntryPoint()+"#";
				prefixlong += rep.getStartDate()+"#";
				prefixlong += rep.getEndDate()+"#";
				prefixlong += rep.getDuration()+"#";
				prefixlong += rep.getFiltername()+"#";
				AppSettings.setSetting(modul+"_C_"+modul+"REPORT_#"+reportname+"#MAIN", prefixlong);
				writeReportDetails(modul+"_C_"+modul+"REPORT_#"+reportname+"#HEADER", rep.getReportHeader());
				writeReportDetails(modul+"_C_"+modul+"REPORT_#"+reportname+"#FOOTER", rep.getReportFooter());
				writeReportDetails(modul+"_C_"+modul+"REPORT_#"+reportname+"#PAGEHEADER", rep.getReportPageHeader());
				writeReportDetails(modul+"_C_"+modul+"REPORT_#"+reportname+"#PAGEFOOTER", rep.getReportPageFooter());
				writeReportDetails(modul+"_C_"+modul+"REPORT_#"+reportname+"#COLUMN", rep.getReportColumnList());
				writeReportDetailsFont(modul+"_C_"+modul+"REPORT_#"+reportname+"#HEADER#FONT", rep.getReportHeaderFont());
				writeReportDetailsFont(modul+"_C_"+modul+"REPORT_#"+reportname+"#FOOTER#FONT", rep.getReportFooterFont());
				writeReportDetailsFont(modul+"_C_"+modul+"REPORT_#"+reportname+"#PAGEHEADER#FONT", rep.getReportPageHeaderFont());
				writeReportDetailsFont(modul+"_C_"+modul+"REPORT_#"+reportname+"#PAGEFOOTER#FONT", rep.getReportPageFooterFont());
				writeReportDetailsFont(modul+"_C_"+modul+"REPORT_#"+reportname+"#TABLE#FONT", rep.getReportTableFont());
				writeReportDetailsAttributes(modul+"_C_"+modul+"REPORT_#"+reportname+"#ATTR", rep.getPrintAttributes());
				writeReportDetailsActual(modul+"_C_"+modul+"REPORT_#"+reportname+"#ACTUAL", rep.isActualReport());
				writeReportPrintAttributes(modul+"_C_"+modul+"REPORT_#"+reportname+"#PRINTATTRIBUTES",rep.getPrintAttributes());
				// Single values also get a trailing '#', e.g. a scale of 100 is stored as "100#".
				AppSettings.setSetting(modul+"_C_"+modul+"REPORT_#"+reportname+"#SCALE", rep.getReportScale()+"#");
				AppSettings.setSetting(modul+"_C_"+modul+"REPORT_#"+reportname+"#MAXXLSWIDTH", rep.getMaxXlsWidth()+"#");
				AppSettings.setSetting(modul+"_C_"+modul+"REPORT_#"+reportname+"#EXCELFORMAT", rep.getExcelFormat()+"#");
				// Two time constraints, three fields each (key, operator, value), give six
				// '#'-terminated fields.
				String prefix = "";
				prefix+= rep.getTimeConstraintKey1()+"#";
				prefix+= rep.getTimeConstraintOp1()+"#";
				prefix+= rep.getTimeConstraintValue1()+"#";
				prefix+= rep.getTimeConstraintKey2()+"#";
				prefix+= rep.getTimeConstraintOp2()+"#";
				prefix+= rep.getTimeConstraintValue2()+"#";
				AppSettings.setSetting(modul+"_C_"+modul+"REPORT_#"+reportname+"#TIMECONSTRAINT", prefix);
			}
		}
		// Runs after all saved reports are written, so even an unsaved report has its
		// current-report flag stored.
		for(String reportname: this.reportMap.keySet()){
			SimReport rep = this.reportMap.get(reportname);
			if(!rep.isSaved()){
				writeReportDetailsActual(modul+"_C_"+modul+"REPORT_#"+reportname+"#ACTUAL", rep.isActualReport());
			}
		}
	}
	
	/**
	 * Order is orientation, media, printable area x/y/width/height in millimetres, quality,
	 * chromaticity. A missing attribute from attr.get becomes "null". The set must contain a
	 * MediaPrintableArea, or area is null and getX throws.
	 */
	private void writeReportPrintAttributes(String key, PrintRequestAttributeSet attr){
		String value = "";
		value += attr.get(OrientationRequested.class) + "#";
		value += attr.get(Media.class) + "#";
		MediaPrintableArea area = (MediaPrintableArea)attr.get(MediaPrintableArea.class);
		value += area.getX(MediaPrintableArea.MM)+"#";
		value += area.getY(MediaPrintableArea.MM)+"#";
		value += area.getWidth(MediaPrintableArea.MM)+"#";
		value += area.getHeight(MediaPrintableArea.MM)+"#";
		value += attr.get(PrintQuality.class)+"#";
		value += attr.get(Chromaticity.class)+"#";
		AppSettings.setSetting(key, value);
	}
	
	/**
	 * Removes every old key under key#INDEX# first, so entries no longer in the list leave nothing
	 * behind. It then writes one key per entry, key#INDEX#<index>; two entries with the same index
	 * overwrite each other.
	 */
	private void writeReportDetails(String key, List<SimReportEntry> entrylist){
		AppSettings.deleteSettingsWithPrefix(key+"#INDEX#");
		for(SimReportEntry entry:entrylist){
			String entryprefix = "";
			entryprefix += entry.getEntryInternalText()+"#";
			entryprefix += entry.getEntryModifiedText()+"#";
			entryprefix += entry.getSortDirection()+"#";
			// The number of path pairs varies with the map size, so the position of the trailing
			// long-format flag shifts. Example: index 2 with texts "A","B", sort 0, path map
			// {1:"x"}, not long gives "A#B#0#1#x#false#".
			for(Integer path:entry.getEntryPathMap().keySet()){
				entryprefix += path+"#";
				entryprefix += entry.getEntryPathMap().get(path)+"#";
			}
			entryprefix += entry.isLongFormat()+"#";
			AppSettings.setSetting(key+"#INDEX#"+entry.getIndex(), entryprefix);
		}
	}
	
	private void writeReportDetailsPrinterCollection(String key, List<String> printerlist){
		String value = "";
		for(String printer:printerlist){
			value+=printer+"#";
		}
		AppSettings.setSetting(key, value);
	}
	
	/**
	 * Stores face name, style as Font's int constant and point size; a bold 12-point Arial gives
	 * "Arial#1#12#".
	 */
	private void writeReportDetailsFont(String key, Font f){
		String value = "";
		value+= f.getFontName()+"#";
		value+= f.getStyle()+"#";
		value+= f.getSize()+"#";
		AppSettings.setSetting(key, value);
	}
	
	private void writeReportDetailsAttributes(String key, PrintRequestAttributeSet attr){
		String value = "";
		Attribute[] attrlist = attr.toArray();
		for(int i = 0;i<attrlist.length;i++){
		}
		AppSettings.setSetting(key, value);
	}
	
	/**
	 * Stores the flag as "1" for true or "0" for false.
	 */
	private void writeReportDetailsActual(String key, boolean actual){
		String value = "0";
		if(actual){
			value = "1";
		}
		AppSettings.setSetting(key, value);
	}
	
}
