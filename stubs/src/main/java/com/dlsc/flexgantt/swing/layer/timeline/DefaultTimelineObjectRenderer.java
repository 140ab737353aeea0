/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/** Paints a timeline object as a bar over its bounds; selected bars get a dark frame. */
public class DefaultTimelineObjectRenderer extends JComponent {

    private static final long serialVersionUID = 1L;

    private static final Insets NO_INSETS = new Insets(2, 0, 2, 0);

    private TimelineObjectLayer layer;

    private boolean selected;

    private boolean roundedCorners;

    private String text;

    public DefaultTimelineObjectRenderer() {
    }

    public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path,
            boolean selected, boolean hasFocus, boolean leadSelection, int row) {
        this.layer = layer;
        this.selected = selected;
        Object o = path.getTimelineObject();
        Object title = o instanceof DefaultTimelineObject ? ((DefaultTimelineObject<?>) o).getPopupTitleObject() : null;
        text = title == null ? null : title.toString();
        return this;
    }

    /** Space kept free around the bar inside the row. */
    public Insets getTimelineObjectRendererInsets(int position, int boundsX, int boundsWidth, int valueOrBoundsWidth) {
        return NO_INSETS;
    }

    public TimelineObjectLayer getTimelineObjectLayer() {
        return layer;
    }

    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(90, 140, 210));
        if (roundedCorners) {
            g.fillRoundRect(0, 0, getWidth(), getHeight(), 6, 6);
        } else {
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (selected) {
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        if (text != null) {
            g.setColor(Color.WHITE);
            g.drawString(text, 2, getHeight() / 2 + g.getFontMetrics().getAscent() / 2 - 1);
        }
    }
}
