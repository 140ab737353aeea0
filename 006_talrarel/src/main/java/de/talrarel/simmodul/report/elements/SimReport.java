/*
 * Holds one report's definition and working state. This covers its name, the entry lists for
 * report and page headers and footers and for table columns, fonts, scale, spreadsheet width and
 * format, print settings, two time constraints, and links to a designer and a generated table. A
 * static map shared by all instances caches reports by string key. Header, footer and page fonts
 * and the print attributes are filled with defaults on first read when unset. createTable starts a
 * SimReportTableDataCreator for this report and blocks until that creator says it is no longer
 * running.
 */
package de.talrarel.simmodul.report.elements;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.report.designer.SimReportDesigner;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;

public class SimReport {

    /**
     * Shared by every SimReport; the class only exposes this map through getCacheReport and never
     * fills it itself.
     */
    private static Map<String, SimReport> cacheReport = new HashMap<String, SimReport>();
    private String reportName = "";
    private String reportEntryPoint = "";
    /**
     * The five entry lists are created empty in the constructor, but their setters accept any
     * reference, null included.
     */
    private List<SimReportEntry> reportHeader = null;
    private List<SimReportEntry> reportFooter = null;
    private List<SimReportEntry> reportPageHeader = null;
    private List<SimReportEntry> reportPageFooter = null;
    private List<SimReportEntry> reportColumnList = null;
    private List<String> reportPrinterCollection = null;
    /**
     * A null header, footer, page-header or page-footer font means the next getter fills in the
     * layout manager's chart font.
     */
    private Font reportHeaderFont = null;
    private Font reportFooterFont = null;
    private Font reportPageHeaderFont = null;
    private Font reportPageFooterFont = null;
    /**
     * Unlike the other fonts, a null table font is not filled in and cached by its getter.
     */
    private Font reportTableFont = null;
    /**
     * Scale starts at 100, and the spreadsheet column width cap starts at 50; neither is checked
     * against a range here.
     */
    private short reportScale = 100;
    private short maxXlsWidth = 50;
    private String excelFormat = "xlsx";
    /**
     * startDate, endDate and duration are stored as given, and this class never derives one from
     * the others.
     */
    private long startDate = 0;
    private long endDate = 0;
    private long duration = 0;
    /**
     * Stays null until getPrintAttributes builds the default set, unless a caller sets one first.
     */
    private PrintRequestAttributeSet printAttributes = null;
    private String filtername = "";
    private boolean saved = false;
    private SimReportTable reportTable = null;
    /**
     * Setting this to true through setActualReport also hands this report to the designer's report
     * frame, when that frame exists.
     */
    private boolean isActualReport = false;
    private SimReport oldReport = null;
    private SimReportDesigner reportDesigner = null;
    /**
     * Two time constraints, each held as key, operator and value text plus a separate long; this
     * class neither checks nor links the text and numeric forms.
     */
    private String timeConstraintKey1 = "";
    private String timeConstraintOp1 = "";
    private String timeConstraintValue1 = "";
    private String timeConstraintKey2 = "";
    private String timeConstraintOp2 = "";
    private String timeConstraintValue2 = "";
    private long timeConstraint1 = 0;
    private long timeConstraint2 = 0;

    /**
     * All entry lists and the printer list start empty rather than null, so callers can add to
     * them at once; fonts, table and print attributes stay null until set or first read.
     */
    public SimReport(String reportName) {
        this.reportName = reportName;
        this.reportHeader = new ArrayList<SimReportEntry>();
        this.reportFooter = new ArrayList<SimReportEntry>();
        this.reportPageHeader = new ArrayList<SimReportEntry>();
        this.reportPageFooter = new ArrayList<SimReportEntry>();
        this.reportColumnList = new ArrayList<SimReportEntry>();
        this.reportPrinterCollection = new ArrayList<String>();
        this.reportDesigner = null;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this report directly.
     */
    public List<SimReportEntry> getReportColumnList() {
        return reportColumnList;
    }

    /**
     * Replaces the list reference itself; a null passed here is returned by later calls to the
     * getter.
     */
    public void setReportColumnList(List<SimReportEntry> reportColumnList) {
        this.reportColumnList = reportColumnList;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * On first call this builds and caches a landscape ISO A4 set with a 200 x 287 mm printable
     * area at 5 mm offsets, which leaves a 5 mm margin on every side of the 210 x 297 sheet. It
     * also sets draft quality and monochrome. Later calls return the same mutable set, so changes
     * made to it persist.
     */
    public PrintRequestAttributeSet getPrintAttributes() {
        if (printAttributes == null) {
            printAttributes = new HashPrintRequestAttributeSet();
            printAttributes.add(OrientationRequested.LANDSCAPE);
            printAttributes.add(MediaSizeName.ISO_A4);
            printAttributes.add(new MediaPrintableArea(5, 5, 200, 287, MediaPrintableArea.MM));
            printAttributes.add(PrintQuality.DRAFT);
            printAttributes.add(Chromaticity.MONOCHROME);
        }

        return printAttributes;
    }

    public void setPrintAttributes(PrintRequestAttributeSet printAttributes) {
        this.printAttributes = printAttributes;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getReportEntryPoint() {
        return reportEntryPoint;
    }

    public void setReportEntryPoint(String reportEntryPoint) {
        this.reportEntryPoint = reportEntryPoint;
    }

    /**
     * The filtername argument goes only to the creator and is not stored in the field of the same
     * name. The caller blocks while the creator runs, checking every 100 ms. An interrupt or any
     * other exception ends the wait silently and returns, possibly before the data is finished.
     */
    public void createTable(String filtername) {
        SimReportTableDataCreator reportTableDataCreator = new SimReportTableDataCreator(filtername, this);
        reportTableDataCreator.start();
        try {
            while (reportTableDataCreator.isRunning()) {
                Thread.sleep(100);
            }
        } catch (Exception ex) {
        }
    }

    public List<SimReportEntry> getReportHeader() {
        return reportHeader;
    }

    public void setReportHeader(List<SimReportEntry> reportHeader) {
        this.reportHeader = reportHeader;
    }

    public List<SimReportEntry> getReportFooter() {
        return reportFooter;
    }

    public void setReportFooter(List<SimReportEntry> reportFooter) {
        this.reportFooter = reportFooter;
    }

    public List<SimReportEntry> getReportPageHeader() {
        return reportPageHeader;
    }

    public void setReportPageHeader(List<SimReportEntry> reportPageHeader) {
        this.reportPageHeader = reportPageHeader;
    }

    public List<SimReportEntry> getReportPageFooter() {
        return reportPageFooter;
    }

    public void setReportPageFooter(List<SimReportEntry> reportPageFooter) {
        this.reportPageFooter = reportPageFooter;
    }

    public SimReportTable getReportTable() {
        return reportTable;
    }

    public void setReportTable(SimReportTable reportTable) {
        this.reportTable = reportTable;
    }

    /**
     * Also applies the font to an existing table and its header; if no table exists yet, only the
     * field is set, and setReportTable does not apply it later.
     */
    public void setReportTableFont(Font reportTableFont) {
        this.reportTableFont = reportTableFont;
        if (this.getReportTable() != null) {
            this.getReportTable().setFont(reportTableFont);
            this.getReportTable().getTableHeader().setFont(reportTableFont);
        }
    }

    /**
     * Falls back to the table's current font and then to a newly constructed Font, which is not
     * cached, so each such call returns a new object.
     */
    public Font getReportTableFont() {
        if (reportTableFont != null) {
            return reportTableFont;
        }
        if (this.getReportTable() != null) {
            return this.getReportTable().getFont();
        }
        return new Font(null);
    }

    /**
     * The four header and footer font getters share one rule: on first read they take
     * SimLayoutManager.getGanttChartFont() and cache it, and setting null brings back that lookup
     * on the next read.
     */
    public Font getReportHeaderFont() {
        if (reportHeaderFont == null) {
            reportHeaderFont = SimLayoutManager.getGanttChartFont();
        }
        return reportHeaderFont;
    }

    public void setReportHeaderFont(Font reportHeaderFont) {
        this.reportHeaderFont = reportHeaderFont;
    }

    public Font getReportFooterFont() {
        if (reportFooterFont == null) {
            reportFooterFont = SimLayoutManager.getGanttChartFont();
        }
        return reportFooterFont;
    }

    public void setReportFooterFont(Font reportFooterFont) {
        this.reportFooterFont = reportFooterFont;
    }

    public Font getReportPageHeaderFont() {
        if (reportPageHeaderFont == null) {
            reportPageHeaderFont = SimLayoutManager.getGanttChartFont();
        }
        return reportPageHeaderFont;
    }

    public void setReportPageHeaderFont(Font reportPageHeaderFont) {
        this.reportPageHeaderFont = reportPageHeaderFont;
    }

    public Font getReportPageFooterFont() {
        if (reportPageFooterFont == null) {
            reportPageFooterFont = SimLayoutManager.getGanttChartFont();
        }
        return reportPageFooterFont;
    }

    public void setReportPageFooterFont(Font reportPageFooterFont) {
        this.reportPageFooterFont = reportPageFooterFont;
    }

    public short getReportScale() {
        return reportScale;
    }

    public void setReportScale(short reportScale) {
        this.reportScale = reportScale;
    }

    public short getMaxXlsWidth() {
        return maxXlsWidth;
    }

    public void setMaxXlsWidth(short maxXlsWidth) {
        this.maxXlsWidth = maxXlsWidth;
    }

    public String getExcelFormat() {
        return excelFormat;
    }

    public void setExcelFormat(String excelFormat) {
        this.excelFormat = excelFormat;
    }

    public String getFiltername() {
        return filtername;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }

    public List<String> getReportPrinterCollection() {
        return reportPrinterCollection;
    }

    public void setReportPrinterCollection(List<String> reportPrinterCollection) {
        this.reportPrinterCollection = reportPrinterCollection;
    }

    public boolean isActualReport() {
        return isActualReport;
    }

    /**
     * The frame is only pointed at this report when the flag is set to true and a designer with a
     * frame exists; setting false leaves the frame as it was.
     */
    public void setActualReport(boolean actualReport) {
        this.isActualReport = actualReport;
        if (this.isActualReport && this.reportDesigner != null && this.reportDesigner.getReportFrame() != null) {
            this.reportDesigner.getReportFrame().setReport(this);
        }
    }

    public SimReport getOldReport() {
        return oldReport;
    }

    public void setOldReport(SimReport oldReport) {
        this.oldReport = oldReport;
    }

    public SimReportDesigner getReportDesigner() {
        return reportDesigner;
    }

    public void setReportDesigner(SimReportDesigner reportDesigner) {
        this.reportDesigner = reportDesigner;
    }

    public String getTimeConstraintKey1() {
        return timeConstraintKey1;
    }

    public void setTimeConstraintKey1(String timeConstraintKey1) {
        this.timeConstraintKey1 = timeConstraintKey1;
    }

    public String getTimeConstraintOp1() {
        return timeConstraintOp1;
    }

    public void setTimeConstraintOp1(String timeConstraintOp1) {
        this.timeConstraintOp1 = timeConstraintOp1;
    }

    public String getTimeConstraintValue1() {
        return timeConstraintValue1;
    }

    public void setTimeConstraintValue1(String timeConstraintValue1) {
        this.timeConstraintValue1 = timeConstraintValue1;
    }

    public String getTimeConstraintKey2() {
        return timeConstraintKey2;
    }

    public void setTimeConstraintKey2(String timeConstraintKey2) {
        this.timeConstraintKey2 = timeConstraintKey2;
    }

    public String getTimeConstraintOp2() {
        return timeConstraintOp2;
    }

    public void setTimeConstraintOp2(String timeConstraintOp2) {
        this.timeConstraintOp2 = timeConstraintOp2;
    }

    public String getTimeConstraintValue2() {
        return timeConstraintValue2;
    }

    public void setTimeConstraintValue2(String timeConstraintValue2) {
        this.timeConstraintValue2 = timeConstraintValue2;
    }

    public long getTimeConstraint1() {
        return timeConstraint1;
    }

    public void setTimeConstraint1(long timeConstraint1) {
        this.timeConstraint1 = timeConstraint1;
    }

    public long getTimeConstraint2() {
        return timeConstraint2;
    }

    public void setTimeConstraint2(long timeConstraint2) {
        this.timeConstraint2 = timeConstraint2;
    }

    /**
     * Returns the shared map itself rather than a copy, so entries put or removed by callers are
     * seen by every other user.
     */
    public static Map<String, SimReport> getCacheReport() {
        return cacheReport;
    }
}
