/*
 * A panel with a quick filter text field plus three buttons: one resets the filter, one toggles
 * coloring, one toggles alternatives. The text field and the applied filter string are static, so
 * every instance and every static caller shares them. Foreground color marks the state: red means
 * the text was edited since it was last applied, and black means it is applied. Enter on edited
 * text copies the text into aktQuickfilter and refreshes the worker's view. The two toggles store
 * "1" or "0" settings: coloring repaints the gantt chart, and alternatives refreshes the view only
 * while an applied, non-empty filter exists.
 */
package de.talrarel.simmodul.filter.gui;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.basics.interfaces.ISimModulWorker;
import de.talrarel.simmodul.filter.SimQuickFilterDataCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * quick filter text field with buttons to reset the filter and to toggle coloring and alternatives
 */
public class SimQuickFilterPanel extends JPanel implements ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;
	
	private ISimModulWorker modulworker = null;
	private JButton btFilterOut;
	private JToggleButton btColor;
	private JToggleButton btAlternatives;
	/**
	 * Shared by all panels; each constructor adds its own panel as listener to this same field.
	 */
	private static SimTextField quickfilter = new SimTextField("");
	/**
	 * The filter text currently applied; "" means no quick filter is active.
	 */
	private static String aktQuickfilter = "";

	private AbstractGanttChart gc = null;
	
	
	public SimQuickFilterPanel(ISimModulWorker modulworker, AbstractGanttChart gc) {
		
		this.modulworker = modulworker;
		this.gc = gc;
		init();
	}
	
	private void init() {
		
		quickfilter.setToolTipText(AppSettings.getSetting("MODUL_FIL_ACTION_SET_QUICKFILTER"));
		btFilterOut = new JButton(SimIcon.tbFilterOut);
		// The alternate icons are only used when they are fully loaded; the size calculation
		// below falls back to the normal icon when an alternate icon is missing.
		if (SimIcon.tbFilterOutActive != null && SimIcon.tbFilterOutActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			btFilterOut.setSelectedIcon(SimIcon.tbFilterOutActive);
			btFilterOut.setRolloverIcon(SimIcon.tbFilterOutActive);
			btFilterOut.setPressedIcon(SimIcon.tbFilterOutActive);
		}
		btFilterOut.setToolTipText(AppSettings.getSetting("MODUL_FIL_ACTION_SET_FILTER_OUT"));
		btFilterOut.setOpaque(false);
		// Width plus 14 is used for both sides, so the button is square; a 16 pixel icon gives 30
		// by 30.
		int iconwidth = SimIcon.tbFilterOutActive != null ? SimIcon.tbFilterOutActive.getIconWidth() : SimIcon.tbFilterOut.getIconWidth();
		btFilterOut.setPreferredSize(new Dimension(iconwidth + 14, iconwidth + 14));
		btFilterOut.setMaximumSize(new Dimension(iconwidth + 14, iconwidth + 14));
		btFilterOut.setMinimumSize(new Dimension(iconwidth + 14, iconwidth + 14));
		
		// Farbe
		btColor = new JToggleButton(SimIcon.tbColor);
		if (SimIcon.tbColorActive != null && SimIcon.tbColorActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			btColor.setSelectedIcon(SimIcon.tbColorActive);
			btColor.setRolloverIcon(SimIcon.tbColorActive);
			btColor.setPressedIcon(SimIcon.tbColorActive);
		}
		btColor.setToolTipText(AppSettings.getSetting("MODUL_LB_ACTION_QUICKSEARCH_COLOR"));
		btColor.setFocusPainted(false);
		btColor.setFocusable(false);
		btColor.setOpaque(false);
		// Only the exact value "1" preselects the toggle; a missing setting leaves it off.
		if (AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED") != null &&
				AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED").equals("1")) {
			btColor.setSelected(true);
		}
		iconwidth = SimIcon.tbColorActive != null ? SimIcon.tbColorActive.getIconWidth() : SimIcon.tbColor.getIconWidth();
		btColor.setPreferredSize(new Dimension(iconwidth + 14, iconwidth + 14));
		btColor.setMaximumSize(new Dimension(iconwidth + 14, iconwidth + 14));
		btColor.setMinimumSize(new Dimension(iconwidth + 14, iconwidth + 14));

		// Alternativen
		btAlternatives = new JToggleButton(SimIcon.tbAlternatives);
		if (SimIcon.tbAlternativesActive != null && SimIcon.tbAlternativesActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			btAlternatives.setSelectedIcon(SimIcon.tbAlternativesActive);
			btAlternatives.setRolloverIcon(SimIcon.tbAlternativesActive);
			btAlternatives.setPressedIcon(SimIcon.tbAlternativesActive);
		}
		btAlternatives.setToolTipText(AppSettings.getSetting("MODUL_LB_ACTION_QUICKSEARCH_ALTERNATIVES"));
		btAlternatives.setFocusPainted(false);
		btAlternatives.setFocusable(false);
		btAlternatives.setOpaque(false);
		if (AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED") != null &&
				AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED").equals("1")) {
			btAlternatives.setSelected(true);
		}
		iconwidth = SimIcon.tbAlternativesActive != null ? SimIcon.tbAlternativesActive.getIconWidth() : SimIcon.tbAlternatives.getIconWidth();
		btAlternatives.setPreferredSize(new Dimension(iconwidth + 14, iconwidth + 14));
		btAlternatives.setMaximumSize(new Dimension(iconwidth + 14, iconwidth + 14));
		btAlternatives.setMinimumSize(new Dimension(iconwidth + 14, iconwidth + 14));
		
		// Half of the layout scale is applied: a scale of 2.0 gives 1.5, so the field is 202 by 30
		// pixels.
		float scale = 1.0f + (SimLayoutManager.scale - 1.0f) / 2.0f;
		quickfilter.setPreferredSize(new Dimension((int) (135.0f * scale), (int)( 20.0f * scale)));
		quickfilter.setMinimumSize(new Dimension((int) (135.0f * scale), (int)( 20.0f * scale)));
		
		quickfilter.addActionListener(this);
		quickfilter.getDocument().addDocumentListener(this);
		btFilterOut.addActionListener(this);
		btColor.addActionListener(this);
		btAlternatives.addActionListener(this);
		
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		
		// The spacer in column 0 has weightx 1 and takes all extra width, pushing field and
		// toolbar to the right.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(0, 2, 0, 2);
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.gridheight = 1;
		c.weighty = 0.0;

		// Spalte
		c.gridx = 0;
		c.gridy = 0;
		JPanel spacer = new JPanel();
		spacer.setOpaque(false);
		this.add(spacer, c);
		
		c.weightx = 0.0;
		c.gridx = 1;
		this.add(quickfilter, c);
		
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(btFilterOut);
		tb.add(btColor);
		tb.add(btAlternatives);
		c.gridx = 2;
		tb.setOpaque(false);		
		this.add(tb, c);
		this.setOpaque(false);
	}
	
	public static SimTextField getQuickfilter() {
		return quickfilter;
	}

	public void setStartQuickFilter(String quickfilterText) {
		// setText fires document events that clear aktQuickfilter and turn non-empty text red, so
		// the color and the applied value must be set after it.
		quickfilter.setText(quickfilterText);
		quickfilter.setForeground(Color.black);
		aktQuickfilter = quickfilterText;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		if (event.getSource().equals(btFilterOut)) {
			// erst den Quickfilter zurücksetzen
			resetQuickfilter();
			this.modulworker.updateView(true, true, true, true);		
		}
		
		if (event.getSource().equals(btColor)) {
			if (this.btColor.isSelected()) {
				AppSettings.setSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED", "1");
			} else {
				AppSettings.setSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED", "0");
			}
			
			this.gc.repaint();
		}
		
		if (event.getSource().equals(btAlternatives)) {
			if (this.btAlternatives.isSelected()) {
				AppSettings.setSetting("V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED", "1");
			} else {
				AppSettings.setSetting("V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED", "0");
			}
			
			// Refreshes only when the text is non-empty and black, that is, when a filter is
			// actually applied.
			if (!quickfilter.getText().equals("") && quickfilter.getForeground().equals(Color.black)) {						
				this.modulworker.updateView(true, true, true, true);		
				
			}
		}
		
		if (event.getSource().equals(quickfilter)) {

			// Enter on an empty field clears the filter and refreshes the view.
			if (quickfilter.getText().equals("")) {
				resetQuickfilter();
				this.modulworker.updateView(true, true, true, true);
			} else {			
				// Enter on black text was already applied, so no refresh is triggered again.
				if (quickfilter.getForeground().equals(Color.red)) {
					quickfilter.setForeground(Color.black);
					aktQuickfilter = quickfilter.getText();
					this.modulworker.updateView(true, true, true, true);		
				}
			}
			
			quickfilter.requestFocus();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		resetAktQuickfilter2();
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		resetAktQuickfilter2();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		resetAktQuickfilter2();
	}
	
	public static String getAktQuickfilter() {
		return aktQuickfilter;
	}
	
	/**
	 * Always clears the hit property, unlike resetAktQuickfilter2.
	 */
	public static void resetAktQuickfilter() {
		aktQuickfilter = "";
		if (!quickfilter.getText().equals("")) {
			quickfilter.setForeground(Color.red);
		}
		
		SimQuickFilterDataCreator.setAgDatenTrefferProp("");
	}
	
	/**
	 * Called on every text change: non-empty text only turns red and keeps the hit property, e.g.
	 * typing "ab"; deleting the text down to empty clears the hit property.
	 */
	public static void resetAktQuickfilter2() {
		aktQuickfilter = "";
		if (!quickfilter.getText().equals("")) {
			quickfilter.setForeground(Color.red);
		} else {
			SimQuickFilterDataCreator.setAgDatenTrefferProp("");
		}
	}
	
	/**
	 * resets the quickfilter
	 */
	public static void resetQuickfilter() {
		// Goes through setAktQuickfilter so text, applied value and color are all reset together;
		// clearing the text also fires removeUpdate, which clears the hit property.
		setAktQuickfilter("");
	}
	
	public static void setAktQuickfilter(String aktQuickfilter) {
		// setText comes first because its document events reset aktQuickfilter and the color; the
		// next two lines then restore them.
		quickfilter.setText(aktQuickfilter);
		SimQuickFilterPanel.aktQuickfilter = aktQuickfilter;
		quickfilter.setForeground(Color.black);
	}
	
	public ISimModulWorker getWorker() {
		return this.modulworker;
	}
	
	public void setBtAlternativesEnabledStatus(boolean status) {
		this.btAlternatives.setEnabled(status);
	}

}
