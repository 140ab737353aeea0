/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.selector;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A titled panel with header, content and footer. */
public class Selector extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JPanel headerPanel = new JPanel(new BorderLayout());

    private final JPanel contentPane = new JPanel(new BorderLayout());

    private final JPanel footerPanel = new JPanel(new BorderLayout());

    private final JLabel titleLabel = new JLabel();

    public Selector(String title) {
        super(new BorderLayout());
        titleLabel.setText(title);
        headerPanel.add(titleLabel, BorderLayout.CENTER);
        add(headerPanel, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        add(footerPanel, BorderLayout.SOUTH);
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    public JPanel getFooterPanel() {
        return footerPanel;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }
}
