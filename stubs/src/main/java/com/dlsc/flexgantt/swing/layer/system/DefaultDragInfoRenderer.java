/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** Shows the drag info as text in a small yellow box. */
public class DefaultDragInfoRenderer implements IDragInfoRenderer {

    private final JLabel label = new JLabel();

    public DefaultDragInfoRenderer() {
        label.setOpaque(true);
        label.setBackground(new Color(255, 255, 210));
        label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    public Component getDragInfoRendererComponent(DragLayer layer, TimelineObjectPath path, Object dragInfo,
            ITimeSpan targetTimeSpan, int dropAction) {
        label.setText(dragInfo == null ? "" : " " + dragInfo + " ");
        return label;
    }
}
