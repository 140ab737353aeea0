/*
 * Builds and shows a Swing preview window for a report. The report's table is created while a wait
 * cursor is shown on the calling component. The header, page header, page footer and footer texts
 * are then produced from the report's entry lists and laid out with the table in one column.
 * generateMessage turns each entry list into a MessageFormat pattern and fills it from the shared
 * arguments array, whose date and page number the constructor sets before any label text is
 * generated. getPrintPanel calls getTablePanel to place the sorted, width-sized table between the
 * page header and the page footer.
 */
package de.talrarel.simmodul.report;

import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.GanttChartFrame;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.report.designer.SimReportEntryComparator;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimReportPreviewer extends JFrame {

    private static final long serialVersionUID = 1L;

    /** Report */
    private SimReport report = null;

    /**
     * Outer scroll pane around the whole print panel; the constructor makes it the frame's content
     * pane.
     */
    private JScrollPane scp = null;

    private JLabel lbReportHeader   = new JLabel();
    private JLabel lbReportFooter   = new JLabel();
    private JLabel lbReportPageHeader   = new JLabel();
    private JLabel lbReportPageFooter   = new JLabel();
    /**
     * Values for the placeholders that generateMessage builds: index 0 is the date for
     * {0,date,...} and index 1 the page number for {1,number}. Both must be set before
     * generateMessage runs.
     */
    private Object[] arguments = new Object[2];

    /**
     * Does all of its work at construction. createTable(table) runs first, so the report table and
     * its row count exist for the layout and the final log line. The wait cursor is set on
     * component and, if it is a GanttChartFrame whose chart is a DualGanttChart, on the chart's
     * tree tables, headers, layer containers and time lines. A failed cast or lookup is swallowed,
     * leaving only the component's own cursor changed. A null component skips all cursor handling.
     */
    public SimReportPreviewer(String table, SimReport report, boolean visible, Component component) {
        this.report = report;

        try {
            GanttChartFrame gcf = null;
            if (component != null) {
                component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    gcf = (GanttChartFrame) component;
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryTreeTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryTreeTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getTreeTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryTreeTableRowHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryTreeTableRowHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryLayerContainer().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryLayerContainer().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryLayerContainerRowHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryLayerContainerRowHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getEventline().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getDateline().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ((DualGanttChart) gcf.getGanttChart()).getTimeline().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                } catch (Exception e) {
                    // nothing
                }
            }
            // The finally block restores the default cursor on the same parts even when
            // createTable throws, so the caller does not keep the wait cursor. The exception still
            // propagates out of the constructor.
            this.report.createTable(table);
        } finally {
            if (component != null) {
                component.setCursor(Cursor.getDefaultCursor());
                try {
                    GanttChartFrame gcf = (GanttChartFrame) component;
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryTreeTable().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryTreeTable().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getTreeTableHeader().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryTreeTableRowHeader().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryTreeTableRowHeader().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryLayerContainer().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryLayerContainer().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getRootPane().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getPrimaryLayerContainerRowHeader().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getSecondaryLayerContainerRowHeader().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getEventline().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getDateline().setCursor(Cursor.getDefaultCursor());
                    ((DualGanttChart) gcf.getGanttChart()).getTimeline().setCursor(Cursor.getDefaultCursor());
                } catch (Exception e) {
                    // nothing
                }
            }
        }

        lbReportHeader.setFont(this.report.getReportHeaderFont());
        lbReportPageHeader.setFont(this.report.getReportPageHeaderFont());
        lbReportPageFooter.setFont(this.report.getReportPageFooterFont());
        lbReportFooter.setFont(this.report.getReportFooterFont());
        // The preview always shows the current time as the date and page 1, because it lays
        // everything out in one panel rather than in pages.
        arguments[0] = new Date(System.currentTimeMillis());
        arguments[1] = 1;
        lbReportHeader.setText(this.generateMessage(this.report.getReportHeader()));
        lbReportPageHeader.setText(this.generateMessage(this.report.getReportPageHeader()));
        lbReportPageFooter.setText(this.generateMessage(this.report.getReportPageFooter()));
        lbReportFooter.setText(this.generateMessage(this.report.getReportFooter()));
        try {
            // getPrintPanel indirectly calls setContentPane with the table's own scroll pane. The
            // next line replaces it with this outer scroll pane, so it must stay after
            // getPrintPanel. Any exception while building the layout is only logged, and the frame
            // keeps whatever content pane was last set.
            scp = new JScrollPane(this.getPrintPanel());
            this.setContentPane(scp);
        } catch (Exception re) {
            SimLoggingManager.logInfo("SimReportPreviewer " + re.toString(), 0);
        }
        this.setTitle(AppSettings.getSetting("MODUL_REPORT_FRAME_TITEL"));
        this.setSize(new Dimension(1000, 700));
        this.setLocation(40, 40);
        this.setIconImage(SimIcon.favicon.getImage());
        // The frame is always made visible first. With visible false it is disposed right away,
        // but the table has still been built and its row count is still logged.
        this.setVisible(true);
        if (!visible) {
            this.dispose();
        }
        SimLoggingManager.logInfo("SimReportPreviewer Anzahl Zeilen: " + this.report.getReportTable().getRowCount(), 0);

    }

    /**
     * Stacks five rows in column 0 with 2-pixel insets: report header, page header, table panel,
     * page footer and report footer. None of them has weight, so each keeps its preferred size.
     */
    private JPanel getPrintPanel() {
        JPanel printPanel = new JPanel();
        GridBagConstraints gridBagConstraints;

        printPanel.setLayout(new GridBagLayout());

        // ROW 1 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        printPanel.add(lbReportHeader, gridBagConstraints);

        // ROW 2 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        printPanel.add(lbReportPageHeader, gridBagConstraints);

        // ROW 3 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        printPanel.add(this.getTablePanel(), gridBagConstraints);

        // ROW 4 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        printPanel.add(lbReportPageFooter, gridBagConstraints);

        // ROW 5 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        printPanel.add(lbReportFooter, gridBagConstraints);

        // ROW 6 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The filler panel takes all extra width and height (weight 1.0). It spans to the end of
        // its row and column, because gridwidth and gridheight 0 equal
        // GridBagConstraints.REMAINDER. This keeps the rows pinned to the top-left corner when the
        // window is larger than the content.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridheight = 0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        printPanel.add(new JPanel(), gridBagConstraints);

        return printPanel;
    }

    /**
     * Sorts the report table, derives its column widths and viewport size, and returns the table's
     * scroll pane in a panel with a filler to its right.
     */
    private JPanel getTablePanel() {
        JScrollPane scp = new JScrollPane(this.report.getReportTable());
        // sortieren
        this.report.getReportTable().sort();
        // Spaltenbreiten setzen
        String[] colWidths = new String[this.report.getReportColumnList().size()];
        int colWidth = 0;
        String result = "";
        for (int i = 0; i < this.report.getReportColumnList().size(); i++) {
            // vier Leerzeichen dazu
            String str = "  " + (this.report.getReportColumnList().get(i)).getMaxWord() + "  ";
            result += str;
            colWidths[i] = str;
        }
        colWidth = 800;
        this.report.getReportTable().setPreferredColumnWidths(colWidths);
        int maxWidth = colWidth;
        // The viewport width is the pixel width of all padded words in the table font, measured on
        // the default-charset bytes of result, but never less than 800. Example: a measured 620
        // becomes 800, and a measured 1150 stays 1150. With no columns, result is empty and the
        // width stays 800. The height is fixed at 580.
        if (!result.equals("")) {
            maxWidth = this.report.getReportTable().getFontMetrics(this.report.getReportTableFont()).bytesWidth(result.getBytes(), 0, result.getBytes().length);
        }
        if (maxWidth < colWidth) {
            maxWidth = colWidth;
        }
        scp.setPreferredSize(new Dimension(maxWidth, 580));
        this.setContentPane(scp);

        JPanel panel = new JPanel();
        GridBagConstraints gridBagConstraints;

        panel.setLayout(new GridBagLayout());

        // ROW 1 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        panel.add(scp, gridBagConstraints);

        // Row 2 ===========================================================
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridheight = 0;
        gridBagConstraints.weighty = 1.0;
        // The filler at column 1 absorbs all spare space, so the table's scroll pane keeps its
        // computed preferred size at the top left.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        panel.add(new JPanel(), gridBagConstraints);

        this.report.setReportTableFont(this.report.getReportTableFont());

        return panel;
    }

    /**
     * nun werden Platzhalter mit Werten gefuellt
     */
    private String generateMessage(List<SimReportEntry> entryList) {

        // Builds a MessageFormat pattern from the entries and formats it with arguments. The list
        // is sorted in place, so the report's own list keeps the new order. Only entries whose
        // path map has exactly one element are used, and that element is read under key 1. Each
        // piece is padded with spaces, and an empty list yields an empty string. Example: free
        // text Sales sorted before a date entry gives " 'Sales'  {0,date,<long format>} ", which
        // formats to Sales followed by the current date.
        String str = "";
        // in Richtung aufsteigender Priorität sortieren
        Collections.sort(entryList, new SimReportEntryComparator(true));

        Iterator<SimReportEntry> itEntryList = entryList.iterator();

        while (itEntryList.hasNext()) {
            SimReportEntry entry = itEntryList.next();
            Map<Integer, String> entryPathMap = entry.getEntryPathMap();
            if (entryPathMap.size() == 1) {
                if ((entryPathMap.get(1)).equals("MODUL_REPORT_ENTRY_ALL_FREI")) {
                    // The free text is quoted for the MessageFormat pattern, so single quotes and
                    // braces in it are shown literally.
                    str = str + " " + quoteForPattern(entry.getEntryModifiedText()) + " ";
                }
                if ((entryPathMap.get(1)).equals("MODUL_REPORT_ENTRY_ALL_DATUM")) {
                    // The pattern returned by SimDate.getLongFormat() is inserted unquoted, so
                    // MessageFormat parses it as the date subformat for arguments[0].
                    str = str + " {0,date," + SimDate.getLongFormat() + "} ";
                }
                if ((entryPathMap.get(1)).equals("MODUL_REPORT_ENTRY_ALL_SEITEX")) {
                    // Unlike free text, the page label from the settings is inserted unquoted
                    // before {1,number}, so MessageFormat interprets any quotes or braces in it.
                    // The number comes from arguments[1].
                    str = str + " " + AppSettings.getSetting("MODUL_REPORT_LB_PAGE")
                            + " {1,number} ";
                }
                if ((entryPathMap.get(1)).equals("MODUL_REPORT_ENTRY_ALL_SEITEXY")) {
                }
                if ((entryPathMap.get(1)).equals("MODUL_REPORT_ENTRY_ALL_FILTER")) {
                    // The filter name is also part of the pattern and is quoted the same way as
                    // free text.
                    str = str + " " + quoteForPattern(this.report.getFiltername());
                }
            }
        }

        // Platzhalter mit Werten fuellen
        String result = MessageFormat.format(str, arguments);
        return result;
    }

    /**
     * Quotes text so that MessageFormat shows it literally.
     */
    private static String quoteForPattern(String text) {
        // String.valueOf turns a null text into "null", which is then quoted and shown. Empty
        // input is returned unquoted, because '' in a pattern means one literal quote and would
        // print a stray quote. Otherwise the whole text is wrapped in quotes and each inner quote
        // is doubled. Example: it's becomes 'it''s', which MessageFormat prints as it's, and {0}
        // inside quotes stays literal.
        String s = String.valueOf(text);
        if (s.isEmpty()) {
            return s;
        }
        return "'" + s.replace("'", "''") + "'";
    }

    /**
     * The labels are created with the frame and filled in the constructor, so the getters return
     * the finished labels.
     */
    public JLabel getLbReportHeader() {
        return lbReportHeader;
    }

    public JLabel getLbReportFooter() {
        return lbReportFooter;
    }

    public JLabel getLbReportPageHeader() {
        return lbReportPageHeader;
    }

    public JLabel getLbReportPageFooter() {
        return lbReportPageFooter;
    }
}
