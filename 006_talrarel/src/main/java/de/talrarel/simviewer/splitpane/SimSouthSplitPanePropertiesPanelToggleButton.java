/*
 * Shows a lock-icon toggle button that flips the stored setting
 * V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX between "1" (fixed) and "0" (dynamic). The constructor
 * sets the icon, tooltip and selection from that setting. Each click then reverses the setting and
 * the visuals together. When leaving the fixed state, it also asks the south split pane's
 * properties panel to remove the last-click properties. One shared instance is handed out through
 * getInstance.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class SimSouthSplitPanePropertiesPanelToggleButton extends JToggleButton implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared instance, created lazily by getInstance; the constructor stays public, so other
	 * instances are possible but not registered here.
	 */
	private static SimSouthSplitPanePropertiesPanelToggleButton instance = null;
	
	/**
	 * Starts in the unlocked look and switches to the locked look only when the stored setting is
	 * exactly "1"; a missing setting (null) or any other value leaves it unlocked.
	 */
	public SimSouthSplitPanePropertiesPanelToggleButton () {
		super();
		
		this.setIcon(SimIcon.lockUnlocked);
		this.setToolTipText(AppSettings.getSetting("V_LB_STP_PROPERTIES_FIXBUTTON_TOOLTIP"));
		
		// Zurücksetzen für 'Dynamisch oder Fix'
		if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX") != null
				&& AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX").equals("1")){
			this.setIcon(SimIcon.lockLocked);
			this.setToolTipText(AppSettings.getSetting("V_LB_STP_PROPERTIES_FIXBUTTON_TOOLTIP2"));
			// Keeps the button's pressed state in line with the restored "1" setting so the first
			// click releases it.
			this.setSelected(true);
		}
		
		this.setBorderPainted(false);
		// Sizes the button to the icon in place at this point, which is the locked or unlocked
		// icon; both look-ups assume the icon is not null.
		this.setSize(this.getIcon().getIconWidth(), this.getIcon().getIconHeight());
		this.setFocusPainted(false);
		// The button is its own listener, so the settings update and the icon swap happen inside
		// actionPerformed.
		this.addActionListener(this);
	}
	
	/**
	 * Chooses the branch from the stored setting rather than from isSelected(), so the setting,
	 * not the Swing selection, decides the new state; a null or non-"1" value counts as dynamic
	 * and is switched to "1".
	 */
	public void actionPerformed(ActionEvent e){
		// State Fix
		if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX") != null
				&& AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX").equals("1")){
			// ToggleButton auslösen
			AppSettings.setSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX", "0");
			// Icon ändern
			this.setIcon(SimIcon.lockUnlocked);
			// Tooltip anpassen
			this.setToolTipText(AppSettings.getSetting("V_LB_STP_PROPERTIES_FIXBUTTON_TOOLTIP"));
			
			// Properties reloaden
			SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().removeLastClickProperties();
			
		// State Float	
		} else {
			// ToggleButton auslösen
			AppSettings.setSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX", "1");
			// Icon ändern
			this.setIcon(SimIcon.lockLocked);
			// Tooltip anpassen
			this.setToolTipText(AppSettings.getSetting("V_LB_STP_PROPERTIES_FIXBUTTON_TOOLTIP2"));
		}
	}
	
	/**
	 * Builds the button on the first call and returns that same object on every later call.
	 */
	public static SimSouthSplitPanePropertiesPanelToggleButton getInstance() {
		
		if (instance == null) {
			instance = new SimSouthSplitPanePropertiesPanelToggleButton();
		}			
		
		return instance;
	}

}
