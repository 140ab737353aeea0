package de.talrarel.simviewer.views.adm.over;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimRadioButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Klasse zum Anzeigen der OnOff Option in der Übersicht im Administrator Bereich
 *
 */
public class SimAdminOverOnOff extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Infobeschrieben dieser Option
	 */
	private JLabel lbKey = null;
	
	/**
	 * RadioButton0 für ON
	 */
	SimRadioButton btOn = null;
	
	/**
	 * RadioButton1 für OFF
	 */
	SimRadioButton btOff = null;
	
	/**
	 * ActionListener für die RadioButtons
	 */
	private ActionListener listener = null;
	
	/**
	 * Standardkonstruktor
	 * @param _lb Infobeschreibung
	 * @param _active boolean für Vorauswahl, ob ON oder OFF
	 * @param al ActionListener
	 */
	public SimAdminOverOnOff(String _lb, boolean _active, ActionListener al)
	{
		btOn  = new SimRadioButton(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ON"));
		btOff = new SimRadioButton(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_OFF"));
		
		lbKey = new JLabel(_lb);
		
    	//den RadioButtons eine passende ButtonGroup zuordnen
    	ButtonGroup group = new ButtonGroup();
    	// The group makes On and Off mutually exclusive, so exactly one stays selected once the
    	// constructor has set one.
    	group.add(btOn);
    	group.add(btOff);
    	
    	//den RadioButtons den aktuellen Status geben
		if(_active){
    		btOn.setSelected(true);
    		btOff.setSelected(false);
    	}else{
    		btOn.setSelected(false);
    		btOff.setSelected(true);
    	}
		
		this.listener = al;
		
		// Runs last because init() needs the buttons, the label and the listener already set.
		init();
	}
	
	/**
	 * Initialisiert die ganzen Aktionen innerhalb dieses Panels und baut die grundlegenden Elemente auf
	 */
	private void init()
	{
		GridBagConstraints gbc = null;	//Layoutconstrains
		
		// A fixed label width keeps the buttons in the same column when several of these panels
		// are stacked in the overview.
		lbKey.setPreferredSize(new Dimension(250,25));
		
		//ActionListener den einzelnen Stati hinzufügen
		btOn.addActionListener(listener);
		btOff.addActionListener(listener);
		
		//Bereich leeren
		this.removeAll();
		
		gbc = new GridBagConstraints();
		
		this.setLayout(new GridBagLayout());
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);
		
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The constraints object is reused, so each later add inherits any field not reset before
		// it.
		this.add(lbKey,gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(btOn,gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		this.add(btOff,gbc);

		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The empty panel takes all extra width and height (weights 1), so label and buttons stay
		// packed in the top-left corner instead of spreading out.
		this.add(new JPanel(),gbc);
	}

	/**
	 * Get Methode für die Infobeschreibung
	 * @return Infobeschreibung als Label
	 */
	public JLabel getLbKey(){
		return lbKey;
	}
	
	/**
	 * Get Methode für den RadioButton On
	 * @return RadioButton On
	 */
	public SimRadioButton getBtOn(){
		return btOn;
	}
	
	/**
	 * Get Methode für den RadioButton Off
	 * @return RadioButton Off
	 */
	public SimRadioButton getBtOff(){
		return btOff;
	}
}
