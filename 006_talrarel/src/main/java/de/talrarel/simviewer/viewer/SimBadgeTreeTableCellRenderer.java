/*
 * Renders a tree-table cell as a transparent panel that, when the cell's user object is a SimBadge
 * with a positive count, shows that count as a rounded badge centred in the cell. The outer method
 * builds a new panel on each call and places the single label owned by the inner SimBadgeRenderer
 * into it. That label paints itself into an off-screen ARGB image, filling it with the badge
 * colour and drawing the text in the foreground colour. Both colours are read from
 * SimLayoutManager once, in the constructor.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimBadgeTreeTableCellRenderer extends DefaultTreeTableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	private boolean selected;
    private SimBadgeRenderer renderer;
    private Color badgeColor;
    private Color badgeForegroundColor;
    
    /**
     * The badge colours are copied into fields here, so later colour changes in SimLayoutManager
     * do not reach an instance that already exists.
     */
    public SimBadgeTreeTableCellRenderer(){
        super();
        renderer = new SimBadgeRenderer();
        badgeColor = SimLayoutManager.getBadgeTreeTableColor();
        badgeForegroundColor = SimLayoutManager.getBadgeForegroundTreeTableColor();
        selected = false;
    }
    
    @Override
    public Component getTreeTableCellRendererComponent(final TreeTable treeTable, final Object value, final Object userobject, final int row, final boolean isSelected, final boolean hasFocus, final boolean leaf, final int column, final int depth, final boolean expanded){
    	// The default renderer is still configured with all arguments, but the component it
    	// returns is discarded in favour of the panel built below.
    	super.getTreeTableCellRendererComponent(treeTable, value, userobject, row, isSelected, hasFocus, leaf, column, depth, expanded);
    	this.selected = isSelected;
    	// A fresh panel is built per call; if there is no badge, or its count is zero or negative,
    	// this empty transparent panel is returned and the cell shows nothing.
    	JPanel panel = new JPanel();
        
    	// A null user object passes the cast and is caught by the null check below; any other
    	// non-SimBadge object throws ClassCastException.
    	SimBadge badge = (((SimBadge)userobject));
        if (badge != null && badge.getBadge() > 0){
            GridBagConstraints gbc = new GridBagConstraints();
            panel.setLayout(new GridBagLayout());
            
            // badge label in the middle cell, padded by stretching empty panels
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            // The three components sit on a diagonal: filler at (0,0) and (2,2) with weight 1,
            // label at (1,1) with weight 0, so the spare width and height are split equally around
            // the label.
            gbc.gridx = 0;
            gbc.gridy = 0;        
            JPanel invisible = new JPanel();
            invisible.setOpaque(false);
            panel.add(invisible, gbc);
            
            // The same label instance is reused on every call; adding it to the new panel removes
            // it from the panel built last time, and its text is overwritten here.
            JLabel label = renderer.getComponent();
            label.setText(String.valueOf(badge.getBadge()));
            label.setOpaque(false);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.gridx = 1;
            gbc.gridy = 1;
            panel.add(label, gbc);
        
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.gridx = 2;
            gbc.gridy = 2;        
            invisible = new JPanel();
            invisible.setOpaque(false);
            panel.add(invisible, gbc);
        }
        
        panel.setOpaque(false);
        
        return panel;
    }
    
    class SimBadgeRenderer {
        private MatchCountLabel label;
        
        public SimBadgeRenderer(){
            super();
            label = new MatchCountLabel();
            // The 6-pixel left and right insets widen the preferred size, which sets the width of
            // the rounded background, so the badge extends past the digits.
            label.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        }
        
        public MatchCountLabel getComponent(){
            return label;
        }
        
        private class MatchCountLabel extends JLabel {
            private static final long serialVersionUID = 1L;
            
            @Override
            protected void paintComponent(final Graphics g){
                BufferedImage image = new BufferedImage((int)this.getPreferredSize().getWidth(), (int)this.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = image.createGraphics();
                g2.setFont(this.getFont());
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(badgeColor);
                // Both arc sizes are half the height, for example height 16 gives arcs of 8, which
                // rounds the ends of the badge.
                g2.fillRoundRect(0, 0, (int)this.getPreferredSize().getWidth(), (int)this.getHeight(), (int)this.getHeight()/2, (int)this.getHeight()/2);
                g2.setColor(badgeForegroundColor);
                g2.setComposite(AlphaComposite.SrcOver);
                GlyphVector gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(), this.getText());
                Rectangle r = gv.getVisualBounds().getBounds();
                int x = (int)this.getPreferredSize().getWidth()/2 - g2.getFontMetrics().stringWidth(this.getText())/2;
                // r.y is negative because the glyph tops lie above the baseline. For height 16,
                // r.height 9 and r.y -9, this gives y = 8 - 4 + 9 = 13, so the glyphs span roughly
                // 4 to 13.
                int y = (int)this.getHeight()/2 - r.height/2 - r.y;
                g2.drawString(this.getText(), x, y);
                // super.paintComponent is never called, so this image replaces the label's own
                // text painting.
                g.drawImage(image, 0, 0, null);
                g2.dispose();
            }
        }

    }
}
