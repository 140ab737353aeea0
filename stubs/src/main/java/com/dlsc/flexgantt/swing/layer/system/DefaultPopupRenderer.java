/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

/** Popup: a panel with a text area holding the object's text. */
public class DefaultPopupRenderer implements IPopupRenderer {

    private final JTextArea textArea = new JTextArea();

    private final Color backgroundColor1 = new Color(255, 255, 225);

    public DefaultPopupRenderer() {
        textArea.setEditable(false);
        textArea.setOpaque(false);
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    public Color getBackgroundColor1() {
        return backgroundColor1;
    }

    private JComponent panel(Object text) {
        textArea.setText(text == null ? "" : text.toString());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(backgroundColor1);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        panel.add(textArea, BorderLayout.CENTER);
        return panel;
    }

    public JComponent getPopupRendererComponent(PopupLayer layer, Object source, Object userObject,
            TimelineObjectPath path, IGanttChartModel model, boolean detailed) {
        return panel(userObject);
    }

    public Component getPopupRendererComponent(PopupLayer layer, Object source, Object userObject, TreePath path,
            IGanttChartModel model, boolean detailed) {
        return panel(userObject);
    }
}
