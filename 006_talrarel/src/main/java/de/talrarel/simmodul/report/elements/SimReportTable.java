package de.talrarel.simmodul.report.elements;

import de.talrarel.simmodul.report.designer.SimReportEntryComparator;

import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Dies ist die Tabelle für den Druckreport. Dies Klasse ist eine Unterklasse von 
 * JTable und stellt die Tabelle auf der Seite dar.
 *
 */

public class SimReportTable extends JTable {
	private static final long serialVersionUID = 1L;
	private SimReport report = null;
	/**
	 * The model is kept separately, because sort() rebinds the sorter to it.
	 */
	private SimReportTableModel reportTableModel = null; // dies ist das Tablemodel, welches der Report nutzt
	private TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(); // dies ist der Sorter zum sortieren der Reporttablecolumns
	
	/**
	 * Dies ist der Konstruktor für die JTable. Es wird als erster Parameter das Datenarray, als
	 * zweiter Parameter die Header und als dritter Parameter der Report übergeben.
	 * 
	 * @param data - die Daten, die in der Tabelle enthalten sein sollen.
	 * @param headers - die Überschriften, die in der Tabelle enthalten sein sollen.
	 * @param report - der Report, zu dem die Tabelle gehört.
	 */
	
	public SimReportTable(Object[][] data, String[] headers, SimReport report) {
		super();
		this.reportTableModel = new SimReportTableModel(data, headers); // wir setzen das Tablemodel anhand der übergebenen Daten
		this.report = report; // wir setzen den Report
		this.setModel(reportTableModel); // wir setzen das Tablemodel
		// The sorter has no model until sort() runs.
		this.setRowSorter(sorter); // wir setzen den Sorter
	}
	
	/**
	 * Wraps JTable's table printable so that report headers and footers are added. Any
	 * headerFormat and footerFormat passed in still go to the JTable printable.
	 */
	public Printable getPrintable(PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat) {
		Printable printable = super.getPrintable(printMode, headerFormat, footerFormat);
		return new SimReportPrintable(printable, report);
	}
	
	public void sort() {
		sorter.setModel(reportTableModel);
		// Allows as many sort keys as there are report columns, so no key is dropped.
		sorter.setMaxSortKeys(report.getReportColumnList().size());
		// Ahora debemos resetear el orden existente de la tabla.
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		// Sorts the report's column list in place.
		Collections.sort(report.getReportColumnList(), new SimReportEntryComparator(true));
		// Recorremos cada entrada de la lista para atribuirla al sorteador.
		for (int i = report.getReportColumnList().size() - 1; i >= 0; --i) {
			SimReportEntry entry = (SimReportEntry) report.getReportColumnList().get(i);
			// The comparator is chosen by the dataType string. For other types, the sorter keeps
			// its default comparator.
			if (entry.getDataType().equals("Date")) {
				sorter.setComparator(entry.getIndex(), (SimDateComparator.getInstance(true)));
			}	
			if (entry.getDataType().equals("Integer")) {
				sorter.setComparator(entry.getIndex(), new SimIntegerComparator(true));
			}
			if (entry.getDataType().equals("Float")) {
				sorter.setComparator(entry.getIndex(), new SimFloatComparator(true));
			}
			if (entry.getDataType().equals("SimDuration")) {
				sorter.setComparator(entry.getIndex(), new SimDurationComparator(true));
			}
			if (entry.getSortDirection().equals("asc")) {
				sortKeys.listIterator().add(new RowSorter.SortKey(entry.getIndex(), SortOrder.ASCENDING));
				// The keys are re-applied and a sort is run after each added column.
				sorter.setSortKeys(sortKeys);
				sorter.sort();
			}
			if (entry.getSortDirection().equals("desc")) {
				sortKeys.listIterator().add(new RowSorter.SortKey(entry.getIndex(), SortOrder.DESCENDING));
				sorter.setSortKeys(sortKeys);
				sorter.sort();
			}	
		}
	}
	
	/**
	 * Expects at least as many titles as there are columns. Each width is the title's rendered
	 * width in the report table font.
	 */
	public void setPreferredColumnWidths(String[] columnTitles) {
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			int width = 0;
			// getBytes uses the platform charset, so for non-ASCII titles the measured width
			// follows the encoded bytes, not the characters.
			column.setPreferredWidth(this.getFontMetrics(report.getReportTableFont()).bytesWidth(columnTitles[i].getBytes(), 0, columnTitles[i].getBytes().length));
		}
	}

}
