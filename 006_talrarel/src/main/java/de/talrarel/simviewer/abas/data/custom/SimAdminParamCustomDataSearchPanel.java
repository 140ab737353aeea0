/*
 * Provides a right-aligned quick-search text field that drives a
 * SimAdminParamCustomDataSearchAction on the table of the given data object. The field's
 * foreground colour doubles as state: red means the text was edited since the last search, and
 * black means it is the active search. Pressing Enter starts a new search for red text, jumps to
 * the next hit for black text, and ends the search for an empty field. Every document edit runs
 * resetAktQuickfilter, which clears the stored text and marks non-empty text red.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel mit der Filterleiste.
 */
public class SimAdminParamCustomDataSearchPanel extends JPanel implements ActionListener, DocumentListener {

	private static final long					serialVersionUID	= 1L;

	private SimTextField						quickfilter			= new SimTextField("");

	/**
	 * Text of the last search started with Enter; emptied by any edit to the field.
	 */
	private String								aktQuickfilter		= "";
	private SimAdminParamCustomDataSearchAction	action				= null;


	/**
	 * Konstruktor.
	 */
	public SimAdminParamCustomDataSearchPanel ( SimAdminParamCustomData_abas data_abas ) {
		// The action clears all cell highlights on construction, so the table must already hold
		// its cell objects.
		action = new SimAdminParamCustomDataSearchAction(data_abas.getTable());
		init();
	}


	/**
	 * Initialisiert die Filterleiste.
	 */
	private void init () {

		quickfilter.setToolTipText(AppSettings.getSetting("MODUL_FIL_ACTION_SET_QUICKFILTER"));
		quickfilter.setPreferredSize(new Dimension(120, 20));
		quickfilter.setMinimumSize(new Dimension(120, 20));
		quickfilter.addActionListener(this);
		quickfilter.getDocument().addDocumentListener(this);

		GridBagConstraints c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(0, 2, 0, 2);
		c.gridwidth = 1;
		c.weightx = 1;
		c.gridheight = 1;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;
		// The empty panel takes all spare width (weightx 1), so the field sits at the right edge.
		JPanel leerPanel = new JPanel();
		leerPanel.setOpaque(false);
		add(leerPanel, c);
		// The field keeps its width of 120 instead of growing with the panel.
		c.weightx = 0;
		c.gridx = 1;
		c.insets = new Insets(0, 2, 0, 10);
		add(quickfilter, c);
	}


	/**
	 * Gibt das Quickfilter-Textfeld zurueck.
	 * 
	 * @return Quickfilter-Textfeld
	 */
	public SimTextField getQuickfilter () {
		return quickfilter;
	}


	@Override
	public void actionPerformed ( ActionEvent event ) {
		if ( event.getSource().equals(quickfilter) ) {
			// An empty field ends the search and removes the highlight.
			if ( quickfilter.getText().equals("") ) {
				resetQuickfilter();
				action.reset();
			} else {
				// Red means the text changed since the last Enter, so a fresh search from the
				// first cell is started.
				if ( quickfilter.getForeground().equals(Color.red) ) {
					quickfilter.setForeground(Color.black);
					aktQuickfilter = quickfilter.getText();
					action.find(aktQuickfilter);
				} else {
					// The text is unchanged since the last search, so the next hit is selected.
					action.findNext();
				}

			}

		}
	}


	@Override
	public void changedUpdate ( DocumentEvent e ) {
		// Every kind of document change counts as an edit.
		resetAktQuickfilter();

	}


	@Override
	public void insertUpdate ( DocumentEvent e ) {
		resetAktQuickfilter();

	}


	@Override
	public void removeUpdate ( DocumentEvent e ) {
		resetAktQuickfilter();

	}


	/**
	 * Gibt den aktuell gesetzten Quickfilter zurueck.
	 * 
	 * @return aktuell gesetzter Quickfilter
	 */
	public String getAktQuickfilter () {
		return aktQuickfilter;
	}


	/**
	 * Setzt den aktuell gesetzten Quickfilter auf "".
	 */
	public void resetAktQuickfilter () {
		aktQuickfilter = "";
		// An empty field is not marked red, so Enter on it takes the reset branch.
		if ( !quickfilter.getText().equals("") ) {
			quickfilter.setForeground(Color.red);
		}
	}


	/**
	 * Setzt den Quickfilter auf "".
	 */
	public void resetQuickfilter () {
		setAktQuickfilter("");
	}


	/**
	 * Setzt den aktuell gesetzten Quickfilter auf den uebergebenen Wert.
	 * 
	 * @param aktQuickfilter
	 *            aktuell gesetzter Quickfilter
	 */
	public void setAktQuickfilter ( String aktQuickfilter ) {
		this.aktQuickfilter = aktQuickfilter;
		quickfilter.setText(this.aktQuickfilter);
		// Black is set after setText, because the document events fired by setText mark non-empty
		// text red.
		quickfilter.setForeground(Color.black);
	}
}
