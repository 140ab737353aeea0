/*
 * Builds a Swing panel whose input fields depend on the chosen ERP system. getLicenseErpPanel
 * empties the panel and the field list, then fills them only when the system is "ABAS", which adds
 * two labelled text fields in a GridBagLayout. The fields are kept in creation order in erpFields,
 * so callers read what was typed through getErpFields after each rebuild. Label texts come from
 * SimLicenseProperties.
 */
package de.talrarel.simlicense;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimLicenseFrameErpPanel extends JPanel {

	private static final long serialVersionUID = 3436053610181506384L;
	
	/**
	 * Index 0 is the field beside the ERP_ABAS_LB_INSTALLATION label and index 1 the one beside
	 * ERP_ABAS_LB_MANDANT.
	 */
	private List<JTextField> erpFields = new ArrayList<JTextField>();

	/**
	 * Membangun ulang panel untuk sistem ERP yang diberikan.
	 */
	public JPanel getLicenseErpPanel(String erpSystem) {
		
		// Clearing the components and the list together keeps them in step; without this, repeated
		// calls would stack duplicate fields.
		removeAll();
		erpFields.clear();
		
		// erpSystem must not be null. Any other value leaves the panel and the list empty.
		if (erpSystem.equals("ABAS")) {
			createABASPanel();
		}
		return this;
	}

	/**
	 * Membuat kolom input untuk ABAS (instalasi dan mandan).
	 */
	private void createABASPanel() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		this.setLayout(new GridBagLayout());
		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2,2,2,2);
		
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx    = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weighty    = 0.0;
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 0;
		this.add(new JLabel(SimLicenseProperties.getProperty("ERP_ABAS_LB_INSTALLATION")), gridBagConstraints);
		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 0;
		// Weight 1.0 lets the text column take the extra width while the label column stays at its
		// preferred size.
		gridBagConstraints.weightx    = 1.0;
		JTextField erpField = new JTextField("");
		erpFields.add(erpField);
		this.add(erpField, gridBagConstraints);
		
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.weightx    = 0.0;
		this.add(new JLabel(SimLicenseProperties.getProperty("ERP_ABAS_LB_MANDANT")), gridBagConstraints);
		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.weightx    = 1.0;
		erpField = new JTextField("");
		erpFields.add(erpField);
		this.add(erpField, gridBagConstraints);
		
		// An empty filler panel spans the remaining rows and columns with weighty 1.0, so leftover
		// space goes to it and the fields stay at the top left.
		gridBagConstraints.gridx      = 2;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.weightx    = 1.0;
		gridBagConstraints.weighty    = 1.0;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gridBagConstraints);

	}

	/**
	 * @return erpFields
	 */
	public List<JTextField> getErpFields() {
		// Returns the live list rather than a copy, so it reflects the most recent rebuild.
		return erpFields;
	}

}
