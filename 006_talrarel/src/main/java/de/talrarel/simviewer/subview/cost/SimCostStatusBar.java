/*
 * Status bar of the cost view. It shows the row count at the right edge. A GridBagLayout puts a
 * transparent filler panel in the left cell, which takes all extra width, and the count label in
 * the right cell. The whole bar gets a grey line border from the chart library around a 4-pixel
 * empty padding. setRowCount rewrites the label text each time it is called.
 */
package de.talrarel.simviewer.subview.cost;

import com.dlsc.flexgantt.swing.util.CustomizableLineBorder;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * Statusbar für die Kostenansicht
 */
public class SimCostStatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel rowCountLabel = new JLabel();
	
	/**
	 * Konstruktor
	 */
	public SimCostStatusBar() {
		setBackground(SimLayoutManager.getStatusbarBackgroundColor());
		rowCountLabel.setForeground(SimLayoutManager.getStatusbarForegroundColor());
		
	    // A single constraints object is reused for both cells, so every field that should differ
	    // for the label is set again before the second add.
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		setLayout(new GridBagLayout());

		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL; 
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new Insets(0,0,0,0);
    	gridBagConstraints.gridwidth = 1;
    	gridBagConstraints.gridheight = 1;
    	// With weightx 1 the filler takes all spare width, which pushes the label to the right
    	// edge.
    	gridBagConstraints.weightx = 1;
    	gridBagConstraints.weighty = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		
        JPanel lPanel = new JPanel();
        lPanel.setOpaque(false);
		
		add(lPanel,gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		// A value of 0 equals GridBagConstraints.REMAINDER, which makes the label the last cell in
		// its row and column.
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.gridwidth = 0;

		// A fully transparent 20-pixel left border keeps the text away from the filler without
		// drawing anything.
		rowCountLabel.setBorder(BorderFactory.createMatteBorder(0,20,0,0,new Color(0,0,0,0)));
		
		add(rowCountLabel, gridBagConstraints);

        CompoundBorder cb = new CompoundBorder(new CustomizableLineBorder(true, false, true, false, Color.GRAY),
        									   BorderFactory.createEmptyBorder(4,4,4,4));
        
        setBorder(cb);
		
	}

	/**
	 * Methode zum Setzen der angezeigten Zeilenanzahl
	 * @param c die Anzahl der Zeilen
	 */
	public void setRowCount(int c) {
		// The text reads as the settings label, then shown rows over the configured maximum, for
		// example 12 rows and a maximum of 500 give ": 12/500" after the label.
		rowCountLabel.setText(AppSettings.getSetting("MODUL_FIL_LB_ANZAHL_SEL_ZEILEN") + ": " + c + "/" + SimCostActionFrame.getActConfig().getMaxZeilen());
	}
}
