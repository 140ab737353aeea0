/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Vertical lines at the dateline units and horizontal lines between the rows. */
public class GridLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    private Color minorGridColor = new Color(235, 235, 235);

    private Color majorGridColor = new Color(210, 210, 210);

    private Color horizontalLineColor = new Color(225, 225, 225);

    public GridLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    public void setMinorGridColor(Color color) {
        minorGridColor = color;
    }

    public void setMajorGridColor(Color color) {
        majorGridColor = color;
    }

    public void setHorizontalLineColor(Color color) {
        horizontalLineColor = color;
    }

    @Override
    protected void paintLayer(Graphics g) {
        if (!layerContainer.isGridVisible()) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        TimeGranularity unit = getDateline().getGranularity();
        long t = unit.truncate(getTimeAt(clip.x));
        long end = getTimeAt(clip.x + clip.width);
        g.setColor(minorGridColor);
        int guard = 0;
        while (t <= end && guard++ < 5000) {
            int x = getTimeLocation(t);
            g.drawLine(x, clip.y, x, clip.y + clip.height);
            t = unit.next(t);
        }
        g.setColor(horizontalLineColor);
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            int y = n.getY() + n.getHeight() - 1;
            if (n.getHeight() > 0 && y >= clip.y && y <= clip.y + clip.height) {
                g.drawLine(clip.x, y, clip.x + clip.width, y);
            }
        }
        g.setColor(majorGridColor);
    }
}
