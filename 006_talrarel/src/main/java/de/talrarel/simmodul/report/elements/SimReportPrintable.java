package de.talrarel.simmodul.report.elements;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.report.designer.SimReportEntryComparator;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dies ist die Druckklasse für Reports.
 *
 */

public class SimReportPrintable implements Printable {

	/**
	 * Wrapped Printable that draws only the table; this class adds headers and footers around it.
	 */
	private Printable delegate; // Dies ist das delegierte Printable, welches die Tabelle druckt.
	private SimReport report;
	private String reportHeader = ""; // Dies ist die Header-Zeile, die nur auf der ersten Seite des Reports erscheint.
	private String pageHeader = ""; // Dies ist die Header-Zeile, die auf jeder Seite des Reports erscheint.
	private String pageFooter = ""; // Dies ist die Footer-Zeile, die auf jeder Seite des Reports erscheint.
	private String reportFooter = ""; // Dies ist die Footer-Zeile, die nur auf der letzten Seite des Reports erscheint.
	/**
	 * Index 0 feeds the {0,date,...} pattern and index 1 feeds {1,number} in generateMessage, so
	 * keep these positions in sync with the patterns built there.
	 */
	private Object[] arguments = new Object[2]; // dies sind die Argumente, die in die Message-Elemente eingesetzt werden.

	/**
	 * Dieser Konstruktor initialisiert die Klasse und setzt die Defaultwerte.
	 */

	public SimReportPrintable(Printable delegate, SimReport report) {
		this.delegate = delegate;
		this.report = report;
		init();
	}

	/**
	 * Dies ist die Initialisierung der Klasse.
	 * Wir setzen alle Defaultwerte.
	 */

	private void init() {
		// The date is taken once, at construction, so every page of one print job shows the same
		// timestamp.
		arguments[0] = new Date(System.currentTimeMillis());
		arguments[1] = 0;
	}

	/**
	 * Dies ist die Methode, die die Seite druckt (hier wird das delegierte Printable mit einem angepassten PageFormat aufgerufen)
	 */

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// MessageFormat needs the 1-based page number, because the print system passes a 0-based
		// pageIndex.
		arguments[1] = pageIndex + 1; // wir haben hier die Seitenzahl gegeben
		// der Reportheader erscheint nur auf der ersten Seite
		reportHeader = "";
		if (pageIndex == 0) { // wenn wir uns auf Seite 0 befinden
			reportHeader = generateMessage(report.getReportHeader());
		}
		pageHeader = generateMessage(report.getReportPageHeader());
		pageFooter = generateMessage(report.getReportPageFooter());
		// jetzt ermitteln wir die benötigten Parameter für den Druckbereich, in dem die Tabelle angezeigt wird.
		final int leftUpX = (int) pageFormat.getImageableX(); // wir setzen die linke, obere Position x im neuen Pageformat.
		final int leftUpY = (int) pageFormat.getImageableY(); // die linke, obere Position y des ursprünglichen Druckbereichs.
		final int newWidth = (int) pageFormat.getImageableWidth(); // wir setzen die Tabellenbreite im neuen Pageformat neu.
		final int newHeight = (int) pageFormat.getImageableHeight(); // die Höhe des ursprünglichen Druckbereichs.
		// wir berechnen jetzt die Höhe der Seitenheader des Reports
		int reportHeaderOffset = 2; // 2 px Abstand
		if (!reportHeader.equals("")) {
			reportHeaderOffset = (report.getReportHeaderFont().getSize() + 2);
		}
		if (!pageHeader.equals("")) {
			reportHeaderOffset = reportHeaderOffset + (report.getReportPageHeaderFont().getSize() + 2);
		}
		// The extra 2 is a gap below the headers. With an offset of 26, the table starts at
		// imageableY + 28.
		int newLeftUpY = leftUpY + reportHeaderOffset + 2; // wir setzen die linke, obere Position y der Tabelle.
		// wir berechnen jetzt die Höhe der Seitenfooter des Reports
		int reportFooterOffset = 0;
		if (!pageFooter.equals("")) {
			reportFooterOffset = report.getReportPageFooterFont().getSize();
		}
		if (!reportFooter.equals("")) {
			reportFooterOffset = reportFooterOffset + report.getReportFooterFont().getSize();
		}
		// For example, with an imageable height of 700, an offset of 26 and a footer of 8, the
		// table gets 666. The table is still shifted down by 2 more than the offset, so it ends 2
		// below newHeight minus the footer.
		final int newTableHeight =  newHeight - (reportHeaderOffset + reportFooterOffset); // wir setzen die Tabellenhöhe im neuen Pageformat.
		// wir erstellen ein Pageformat, in dem wir dem Druckjob die neuen Koordinaten übermitteln können. Das Printable muss so angepasst werden, dass es genau dort gedruckt wird.
		PageFormat newPageFormat = new PageFormat() {
			public double getImageableX() {
				return leftUpX;
			}
			public double getImageableY() {
				return newLeftUpY;
			}
			public double getImageableWidth() {
				return newWidth;
			}
			public double getImageableHeight() {
				return newTableHeight;
			}
		};
		// A separate Graphics copy lets the delegate change the font, clip or transform without
		// affecting the header and footer drawing that follows on the original.
		Graphics g2D = graphics.create(); // wir erstellen eine Kopie des Graphics für die Tabelle.
		if (report.getReportTable().getColumnCount() > 0) {
			int k = delegate.print(g2D, newPageFormat, pageIndex); // wir rufen das delegierte Printable auf, welches die Tabelle druckt.
			g2D.dispose(); // wir geben die Kopie des Graphics frei
			// Headers and footers are drawn only after the delegate confirms the page exists.
			// Otherwise a header would be drawn on the trailing call that ends the job.
			if (k == Printable.PAGE_EXISTS) { // Wenn es die Seite mit Daten gibt
				int reportHeaderOffset2 = 2; // 2 px Abstand
				if (!reportHeader.equals("")) { // wenn der Reportheader nicht leer ist
					graphics.setFont(report.getReportHeaderFont()); // wir setzen die Schrift des Reportheaders
					graphics.drawString(reportHeader, leftUpX, leftUpY + report.getReportHeaderFont().getSize() + 2); // wir zeichnen den Report Header.
					reportHeaderOffset2 = (report.getReportHeaderFont().getSize() + 2);
				}
				if (!pageHeader.equals("")) { // wenn der Pageheader nicht leer ist
					graphics.setFont(report.getReportPageHeaderFont()); // wir setzen die Schrift des Pageheaders
					// The baseline sits below the report header's space, or below 2 points when
					// there is no report header.
					graphics.drawString(pageHeader, leftUpX, leftUpY + reportHeaderOffset2 + report.getReportPageHeaderFont().getSize() + 2); // wir setzen den Report Page Header
				}
				if (!pageFooter.equals("")) { // wenn der Pagefooter mit Daten gefüllt ist.
					graphics.setFont(report.getReportPageFooterFont()); // wir setzen die Schrift des Pagefooters
					// The footer baseline is 2 below the table's bottom edge.
					graphics.drawString(pageFooter, leftUpX, newLeftUpY + newTableHeight + 2); // wir setzen den Report Page Footer
				}
			}
			return k; // das Ergebnis des delegierten Printable bestimmt, ob die Seite existiert.
		} else {
			int reportHeaderOffset2 = 2; // 2 px Abstand
			if (!reportHeader.equals("")) { // wenn der Reportheader nicht leer ist
				graphics.setFont(report.getReportHeaderFont()); // wir setzen die Schrift des Reportheaders
				graphics.drawString(reportHeader, leftUpX, leftUpY + report.getReportHeaderFont().getSize() + 2); // wir zeichnen den Report Header.
				reportHeaderOffset2 = (report.getReportHeaderFont().getSize() + 2);
			}
			if (!pageHeader.equals("")) { // wenn der Pageheader nicht leer ist
				graphics.setFont(report.getReportPageHeaderFont()); // wir setzen die Schrift des Pageheaders
				graphics.drawString(pageHeader, leftUpX, leftUpY + reportHeaderOffset2 + report.getReportPageHeaderFont().getSize() + 2); // wir setzen den Report Page Header
			}
			if (!pageFooter.equals("")) { // wenn der Pagefooter mit Daten gefüllt ist.
				graphics.setFont(report.getReportPageFooterFont()); // wir setzen die Schrift des Pagefooters
				graphics.drawString(pageFooter, leftUpX, newLeftUpY + newTableHeight + 2); // wir setzen den Report Page Footer
			}
			// Without columns there is no delegate to end the job, so exactly one page is reported
			// here.
			if (pageIndex > 0) {
				return Printable.NO_SUCH_PAGE; // ohne Tabellenspalten gibt es nur die erste Seite.
			} else {
				return Printable.PAGE_EXISTS; // die erste Seite wird ohne Tabelle gedruckt.
			}
		}
	}

	private String generateMessage(List<SimReportEntry> entryList) {
		String message = "";
		// Sorts the report's own list in place, so the order of the entries persists on the
		// report.
		Collections.sort(entryList, new SimReportEntryComparator(true));
		Iterator entryListIterator = entryList.iterator();
		while (entryListIterator.hasNext()) {
			SimReportEntry entry = (SimReportEntry) entryListIterator.next();
			Map entryPathMap = entry.getEntryPathMap();
			// Only entries whose path map holds exactly one element, under key 1, produce text.
			// All other entries are skipped.
			if (entryPathMap.size() == 1) {
				if (entryPathMap.get((Integer)1).equals("MODUL_REPORT_ENTRY_ALL_FREI")) {
					// Free text is quoted for the pattern, so quotes or braces in it are printed
					// literally.
					message = message + " " + quoteForFormat(entry.getEntryModifiedText()) + " ";
				}
				if (entryPathMap.get((Integer)1).equals("MODUL_REPORT_ENTRY_ALL_DATUM")) {
					message = message + " {0,date," + SimDate.getLongFormat() + "} ";
				}
				if (entryPathMap.get((Integer)1).equals("MODUL_REPORT_ENTRY_ALL_SEITEX")) {
					message = message + " " + AppSettings.getSetting("MODUL_REPORT_LB_PAGE") + " {1,number} ";
				}
				if (entryPathMap.get((Integer)1).equals("MODUL_REPORT_ENTRY_ALL_SEITEXY")) {
				}
				if (entryPathMap.get((Integer)1).equals("MODUL_REPORT_ENTRY_ALL_FILTER")) {
					message = message + " " + quoteForFormat(report.getFiltername());
				}
			}
		}
		// Every entry contributes surrounding spaces, so the result carries leading and trailing
		// blanks. An empty list yields "".
		return MessageFormat.format(message, arguments);
	}

	private static String quoteForFormat(String text) {
		return String.valueOf(text).replace("'", "''").replace("{", "'{'").replace("}", "'}'");
	}

}
