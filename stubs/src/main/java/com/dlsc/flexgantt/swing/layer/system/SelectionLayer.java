/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Shades the rows selected in the tree table. */
public class SelectionLayer extends AbstractSystemLayer {

    private static final long serialVersionUID = 1L;

    public SelectionLayer(LayerContainer layerContainer) {
        super(layerContainer);
    }

    @Override
    protected void paintLayer(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(new Color(200, 215, 240, 120));
        for (TreeTableNode n : getTreeTable().getTreeTableNodes()) {
            if (getTreeTable().isRowSelected(n.getRow())) {
                g.fillRect(clip.x, n.getY(), clip.width, n.getHeight());
            }
        }
    }
}
