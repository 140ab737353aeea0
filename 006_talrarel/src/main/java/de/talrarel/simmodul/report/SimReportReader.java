/*
 * Loads every report stored under one module's settings prefix into the caller's report map and
 * configures each report from further settings. Keys have the form prefix#name#part, and the
 * prefix is built from modul. The constructor clears the map, runs readReports, and then adds an
 * unnamed empty report. readReports first collects report names from all matching keys. It then
 * reads each report's MAIN setting and uses the create helpers to fill its entry lists, fonts and
 * print settings, then attaches a designer built with module. Number-parsing errors are not caught
 * and leave the constructor.
 */
package de.talrarel.simmodul.report;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.report.designer.SimReportDesigner;
import de.talrarel.simmodul.report.designer.SimReportEntryComparator;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;

/**
 * Klasse zum Einlesen von Reports aus den Einstellungen.
 */
public class SimReportReader {

    private Map<String, SimReport> reportMap = null;
    /** Modul */
    private String modul                        = "";

    private SimReportFrame reportFrame = null;

    private Map<String, SimFilterObject> filtermap = null;

    /**
     * modul builds every settings key, while module is only passed on to each SimReportDesigner.
     */
    public SimReportReader(Map<String, SimFilterObject> filtermap, SimReportFrame reportFrame, Map<String, SimReport> reportMap, String modul, String module) {

        this.reportFrame = reportFrame;

        this.filtermap = filtermap;
        this.reportMap = reportMap;
        this.modul = modul;

        // Clearing the passed map drops reports from an earlier read. Because readReports looks
        // names up in this same map, it creates new SimReport instances for every name.
        reportMap.clear();
        this.readReports(module);
        // Leeren Bericht ohne Namen hinzufuegen
        SimReport report = new SimReport("");
        // The unnamed report is stored under its own name, which readReports never produces
        // because it skips empty names.
        reportMap.put(report.getReportName(), report);
        report.setReportDesigner(new SimReportDesigner(filtermap, this.reportFrame, report, false, module));

    }

    private void readReports(String module) {

        // Keys are split on '#', and the second segment is the report name. A report has many keys
        // (MAIN, fonts, entries and so on), so a name seen again reuses the instance already in
        // the map. Example: the key X_C_XREPORT_#Weekly#MAIN yields Weekly. Keys without '#' or
        // with an empty name are skipped.
        for (String str : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "REPORT_")) {
            String[] reportKeyArray = str.split("#");
            if (reportKeyArray.length > 1) {
                // Reportname
                String reportName = reportKeyArray[1];
                if (!reportName.equals("")) {
                    SimReport report = null;
                    if (this.reportMap.containsKey(reportName)) {
                        // bereits vorhanden
                        report = this.reportMap.get(reportName);
                    } else {
                        // neu anlegen
                        report = new SimReport(reportName);
                        this.reportMap.put(reportName, report);
                        // The global cache keeps the first instance registered for a name. Later
                        // reads of the same name put new instances in the map but not in the
                        // cache.
                        if (SimReport.getCacheReport().get(reportName) == null) {
                            SimReport.getCacheReport().put(reportName, report);
                        }
                    }
                }
            }
        }

        Iterator<String> itKeys = this.reportMap.keySet().iterator();
        while (itKeys.hasNext()) {
            String reportName = itKeys.next();
            SimReport report = this.reportMap.get(reportName);

            // A report without a MAIN setting stays in the map with default values and gets no
            // entries, fonts or designer. Only a log line records it.
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#MAIN") == null) {
                SimLoggingManager.logInfo("Fehler beim Einlesen des Berichts " + reportName, 0);
                continue;
            }

            // MAIN holds the entry point, start date, end date and duration, optionally followed
            // by a filter name. Fewer than four fields make the index access throw, and
            // non-numeric values throw NumberFormatException. Example: R#100#200#50#F sets entry
            // point R, dates 100 and 200, duration 50 and filter F.
            String[] mainKeyArray = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#MAIN").split("#");
            report.setReportEntryPoint(mainKeyArray[0]);
            report.setStartDate(Long.parseLong(mainKeyArray[1]));
            report.setEndDate(Long.parseLong(mainKeyArray[2]));
            report.setDuration(Long.parseLong(mainKeyArray[3]));

            report.setFiltername("");
            if (mainKeyArray.length > 4) {
                report.setFiltername(mainKeyArray[4]);
            }

            // Diese Eintraege sind Listen von Reporteintraegen
            // ReportHeader
            report.setReportHeader(this.createEntries(reportName, "HEADER"));
            // ReportFooter
            report.setReportFooter(this.createEntries(reportName, "FOOTER"));
            // Report-Page-Header
            report.setReportPageHeader(this.createEntries(reportName, "PAGEHEADER"));
            // Report-Page-Footer
            report.setReportPageFooter(this.createEntries(reportName, "PAGEFOOTER"));
            // Report-ColumnList
            report.setReportColumnList(this.createEntries(reportName, "COLUMN"));

            // Report-PrinterCollection
            report.setReportPrinterCollection(this.createPrinterCollection(reportName));
            // Print-Font
            report.setReportHeaderFont(this.createFont(reportName, "HEADER"));
            report.setReportFooterFont(this.createFont(reportName, "FOOTER"));
            report.setReportPageHeaderFont(this.createFont(reportName, "PAGEHEADER"));
            report.setReportPageFooterFont(this.createFont(reportName, "PAGEFOOTER"));
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#TABLE#FONT") != null) {
                report.setReportTableFont(this.createFont(reportName, "TABLE"));
            } else {
                report.setReportTableFont(this.createDefaultFont());
            }

            // print attribute
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#PRINTATTRIBUTES") != null) {
                // Print attributes are set only when the setting exists, so createPrintAttributes
                // always receives a non-null value.
                report.setPrintAttributes(this.createPrintAttributes(reportName));
            }

            // skalieren
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#SCALE") != null) {
                String[] keyArray = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#SCALE").split("#");
                if (keyArray.length > 0) {
                    // Scale and maximum width use only the first '#'-separated field, and the
                    // value must fit a short. For example, 40000 throws NumberFormatException.
                    report.setReportScale(Short.parseShort(keyArray[0]));
                }
            }

            // MaxXlxWidth
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#MAXXLSWIDTH") != null) {
                String[] keyArray = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#MAXXLSWIDTH").split("#");
                if (keyArray.length > 0) {
                    report.setMaxXlsWidth(Short.parseShort(keyArray[0]));
                }
            }

            // Excel-Format
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#EXCELFORMAT") != null) {
                String[] keyArray = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#EXCELFORMAT").split("#");
                if (keyArray.length > 0) {
                    // Only exactly xls or xlsx is accepted; any other value leaves the report's
                    // existing format unchanged.
                    if (keyArray[0].equals("xls") || keyArray[0].equals("xlsx")) {
                        report.setExcelFormat(keyArray[0]);
                    }
                }
            }

            // Actual-Flag
            report.setActualReport(this.createActualInfo(reportName));

            // Designer
            report.setReportDesigner(new SimReportDesigner(this.filtermap, this.reportFrame, report, false, module));

            // Actual-Frame
            String actualReport = AppSettings.getSetting(this.modul + "_C_" + this.modul + "MODUL_ACTUAL_REPORT");
            if (actualReport != null && actualReport.equals(reportName)) {
                report.setActualReport(true);
            }

            // freie Zeitbedingungen
            if (AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#TIMECONSTRAINT") != null) {
                // TIMECONSTRAINT holds up to two key/operator/value triples in order. Missing
                // trailing fields leave the matching properties unset. Example: A#>#5 sets only
                // the first triple.
                String[] keyArray = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#TIMECONSTRAINT").split("#");
                if (keyArray.length > 0) {
                    report.setTimeConstraintKey1(keyArray[0]);
                }
                if (keyArray.length > 1) {
                    report.setTimeConstraintOp1(keyArray[1]);
                }
                if (keyArray.length > 2) {
                    report.setTimeConstraintValue1(keyArray[2]);
                }
                if (keyArray.length > 3) {
                    report.setTimeConstraintKey2(keyArray[3]);
                }
                if (keyArray.length > 4) {
                    report.setTimeConstraintOp2(keyArray[4]);
                }
                if (keyArray.length > 5) {
                    report.setTimeConstraintValue2(keyArray[5]);
                }
            }
        }
    }

    /**
     * methode um zu einem Kollektionspunkt Eintrag zu extrahieren
     */
    private List<SimReportEntry> createEntries(String reportName, String key) {

        // Builds one entry per setting whose key starts with this report's part prefix. The last
        // '#'-separated segment of the key is parsed as the entry index. The value is internal
        // text, modified text and sort direction, then pairs of path key and path value, then an
        // optional sort flag. String.split drops trailing empty fields, so a value still needs at
        // least three fields after that, or the array access throws.
        List<SimReportEntry> entryList = new ArrayList<>();

        for (String str : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#" + key + "#INDEX")) {
            String[] reportKeyArray = str.split("#");

            int index = Integer.parseInt(reportKeyArray[reportKeyArray.length - 1]);

            String[] valueArray = AppSettings.getSetting(str).split("#");

            String internalModifiedText = valueArray[0];
            String modifiedText = valueArray[1];
            String direction = valueArray[2];

            Map<Integer, String> entryPathMap = new HashMap<>();

            int i = 3;
            String ltx = "";
            // The loop consumes pairs while two elements remain. Afterwards, i equals the length
            // if the value ended on a pair, or it points at the single leftover flag. Example:
            // a#b#ASC#1#X has length 5, so the pair (1, X) is read, i becomes 5 and no flag is
            // present. a#b#ASC#1#X#true has length 6 and leaves i at 5 on true.
            while (i < valueArray.length - 1) {
                entryPathMap.put(Integer.parseInt(valueArray[i]), valueArray[i + 1]);
                ltx = valueArray[i + 1];
                i = i + 2;
            }
            boolean grundSort = false;

            // wurde das Flag nicht abgespeichert (i==valueArray.length),
            // entscheidet der letzte Pfadeintrag
            if (i < valueArray.length) {
                if (valueArray[i].equals("true")) {
                    grundSort = true;
                }
            } else {
                if (ltx.contains("_ENTRY_AG_")) {
                    grundSort = true;
                } else {
                    grundSort = false;
                }
            }
            SimReportEntry entry = new SimReportEntry(entryPathMap, index, grundSort);
            entry.setEntryInternalText(internalModifiedText);
            entry.setEntryModifiedText(modifiedText);
            entry.setSortDirection(direction);

            entryList.add(entry);
        }

        // in Richtung aufsteigender Priorität sortieren
        Collections.sort(entryList, new SimReportEntryComparator(true));
        // The list comes back sorted by ascending priority, the same order generateMessage
        // produces with this comparator.
        return entryList;
    }

    private List<String> createPrinterCollection(String reportName) {
        List<String> printerCollection = new ArrayList<>();

        String value = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#PRINTERCOLLECTION");

        // A missing or empty setting gives an empty list. Otherwise each '#'-separated field
        // becomes one printer name, in stored order.
        if (value != null && !value.equals("")) {
            String[] valueArray = value.split("#");
            for (int i = 0; i < valueArray.length; i++) {
                printerCollection.add(valueArray[i]);
            }
        }
        return printerCollection;
    }

    private Font createFont(String reportName, String key) {
        String value = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#" + key + "#FONT");
        Font font = null;
        if (value != null) {
            // The value is name#style#size, with style and size as integers as Font expects (0
            // plain, 1 bold, 2 italic). Example: Arial#1#10 gives bold Arial at size 10. Missing
            // fields or non-numbers throw.
            String[] valueArray = value.split("#");
            font = new Font(valueArray[0], Integer.parseInt(valueArray[1]), Integer.parseInt(valueArray[2]));
        } else {
            font = this.createDefaultFont();
        }
        return font;
    }

    /**
     * Default-Font
     */
    private Font createDefaultFont() {
        return new Font("Tahoma", Font.PLAIN, 8);
    }

    /**
     * erstellt die Drucktattribute
     */
    private PrintRequestAttributeSet createPrintAttributes(String reportName) {
        PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
        String value = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#PRINTATTRIBUTES");
        // Expects eight fields in order: orientation, media size, printable-area x, y, width and
        // height in millimetres, quality and chromaticity. Words are matched without regard to
        // case, and an unrecognised word adds no attribute for that slot. Fewer than eight fields
        // make the array access throw.
        String[] valueArray = value.split("#");

        String orientation = valueArray[0].trim();
        if (orientation.equalsIgnoreCase("LANDSCAPE")) {
            printAttributes.add(OrientationRequested.LANDSCAPE);
        } else if (orientation.equalsIgnoreCase("PORTRAIT")) {
            printAttributes.add(OrientationRequested.PORTRAIT);
        } else if (orientation.equalsIgnoreCase("REVERSE_LANDSCAPE")) {
            printAttributes.add(OrientationRequested.REVERSE_LANDSCAPE);
        } else if (orientation.equalsIgnoreCase("REVERSE_PORTRAIT")) {
            printAttributes.add(OrientationRequested.REVERSE_PORTRAIT);
        }

        String mediaSize = valueArray[1].trim();
        if (mediaSize.equalsIgnoreCase("ISO-A4") || mediaSize.equalsIgnoreCase("ISO_A4")) {
            printAttributes.add(MediaSizeName.ISO_A4);
        } else if (mediaSize.equalsIgnoreCase("ISO-A3") || mediaSize.equalsIgnoreCase("ISO_A3")) {
            printAttributes.add(MediaSizeName.ISO_A3);
        }

        float startX = Float.parseFloat(valueArray[2]);
        float startY = Float.parseFloat(valueArray[3]);
        float sizeX = Float.parseFloat(valueArray[4]);
        float sizeY = Float.parseFloat(valueArray[5]);

        // MediaPrintableArea takes x, y, width and height, so the fifth and sixth fields are the
        // area's size, not its end point.
        printAttributes.add(new MediaPrintableArea(startX, startY, sizeX, sizeY, MediaPrintableArea.MM));

        String quality = valueArray[6].trim();
        if (quality.equalsIgnoreCase("DRAFT")) {
            printAttributes.add(PrintQuality.DRAFT);
        } else if (quality.equalsIgnoreCase("NORMAL")) {
            printAttributes.add(PrintQuality.NORMAL);
        } else if (quality.equalsIgnoreCase("HIGH")) {
            printAttributes.add(PrintQuality.HIGH);
        }

        String chromaticity = valueArray[7].trim();
        if (chromaticity.equalsIgnoreCase("MONOCHROME")) {
            printAttributes.add(Chromaticity.MONOCHROME);
        } else if (chromaticity.equalsIgnoreCase("COLOR")) {
            printAttributes.add(Chromaticity.COLOR);
        }

        return printAttributes;
    }

    /** Actual-Flag */
    private boolean createActualInfo(String reportName) {
        boolean actual = false;
        String value = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_" + "#" + reportName + "#ACTUAL");
        // Only the exact value 1 marks the report as actual; a missing or any other value gives
        // false.
        if (value != null && value.equals("1")) {
            actual = true;
        }
        return actual;
    }
}
