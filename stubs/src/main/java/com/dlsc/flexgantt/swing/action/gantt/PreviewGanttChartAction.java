/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** Shows a picture of the chart in a preview window, from where it can be printed. */
public class PreviewGanttChartAction<T extends AbstractGanttChart> extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final T chart;

    public PreviewGanttChartAction(T chart) {
        super("Preview");
        this.chart = chart;
    }

    public void actionPerformed(ActionEvent e) {
        final BufferedImage image = new BufferedImage(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        chart.printAll(g);
        g.dispose();
        Window owner = SwingUtilities.getWindowAncestor(chart);
        final JDialog dialog = new JDialog(owner, "Preview");
        int w = Math.min(image.getWidth(), 900);
        int h = image.getHeight() * w / image.getWidth();
        dialog.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(image.getScaledInstance(w, Math.max(1, h),
                Image.SCALE_SMOOTH)))), BorderLayout.CENTER);
        JButton print = new JButton(new AbstractAction("Print") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent ev) {
                print(image, dialog);
            }
        });
        dialog.getContentPane().add(print, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    private static void print(final BufferedImage image, JDialog dialog) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(java.awt.Graphics g, PageFormat format, int page) {
                if (page > 0) {
                    return NO_SUCH_PAGE;
                }
                Graphics2D g2 = (Graphics2D) g;
                g2.translate(format.getImageableX(), format.getImageableY());
                double s = Math.min(format.getImageableWidth() / image.getWidth(), format.getImageableHeight() / image.getHeight());
                g2.scale(Math.min(1.0, s), Math.min(1.0, s));
                g2.drawImage(image, 0, 0, null);
                return PAGE_EXISTS;
            }
        });
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException ex) {
                JOptionPane.showMessageDialog(dialog, ex.getMessage());
            }
        }
    }
}
