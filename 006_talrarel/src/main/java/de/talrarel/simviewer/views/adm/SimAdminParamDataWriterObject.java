/*
 * Edits one data writer command: a checkbox enabling it and a text field for its output file name,
 * both taken from the wrapped SimDataWriterObject. Unsaved changes are marked red, toggling the
 * checkbox colours its background and editing the name colours the text, and a successful save
 * restores both. The file name is validated only while the checkbox is selected; a valid state is
 * persisted through SimDataWriterCommands under profile "V". Callers are expected to call
 * checkForInkonnsistency before saveData, since saveData skips invalid input without telling
 * anyone.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.man.SimDataWriterCommands;
import de.talrarel.simdatapool.man.SimDataWriterObject;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SimAdminParamDataWriterObject extends JPanel implements ActionListener, DocumentListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Source of the initial values and of the command that saving writes under.
	 */
	private SimDataWriterObject object;
	private SimCheckBox chbSelected;
	private SimTextField tfFilename;
	private JButton btSave;
	/**
	 * Checkbox background before any change, used to undo the red marking after a save.
	 */
	private Color chbBackground;

	public SimAdminParamDataWriterObject(SimDataWriterObject object) {
		this.object = object;
		this.chbSelected = new SimCheckBox();
		this.tfFilename  = new SimTextField();
		this.btSave      = null;
		this.chbBackground = chbSelected.getBackground();
		// initValues must run before initPanel: the document listener is attached there, so
		// setting the initial text here does not mark the field red.
		initValues();
		initPanel();
	}

	private void initValues() {
		chbSelected.setSelected(this.object.isSelected());
		tfFilename.setText(this.object.getFilename());
		// The file name can only be edited while the command is enabled.
		if(chbSelected.isSelected()) {
			tfFilename.setEnabled(true);
		} else {
			tfFilename.setEnabled(false);
		}
	}

	private void initPanel() {
		//Create Components
		btSave = new JButton(SimIcon.btSpeichernIcon);
		btSave.addActionListener(this);

		chbSelected.addActionListener(this);

		tfFilename.setPreferredSize(new Dimension(160, 25));
		tfFilename.getDocument().addDocumentListener(this);

		//Add Components
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(new GridBagLayout());
		gbc.fill    = GridBagConstraints.BOTH;
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.insets  = new Insets(2, 2, 2, 2);

		gbc.gridwidth = 1;
		gbc.gridheight= 1;
		gbc.weightx   = 0.0d;
		gbc.weighty   = 0.0d;

		//Zeile 0
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(chbSelected, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		add(tfFilename, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		add(toolBar, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource().equals(btSave)) {
			boolean check = true;
			if(chbSelected.isSelected()) {
				// An unselected command is saved with whatever name is in the field, without
				// validation.
				check = checkEntries();
			}
			if(check) {
				SimDataWriterCommands.saveCommand("V", object.getCommand(), chbSelected.isSelected(), tfFilename.getText().trim());
				tfFilename.setForeground(Color.black);
				chbSelected.setBackground(chbBackground);
			} else {
				// On invalid input nothing is saved and the red markings stay.
				JOptionPane.showMessageDialog(this, AppSettings.getSetting("MODUL_LB_ERROR_FILENAME"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
			}
		}
		if(evt.getSource().equals(chbSelected)) {
			// Marks the change red until a save resets it to chbBackground.
			chbSelected.setBackground(Color.red);
			if(chbSelected.isSelected()) {
				tfFilename.setEnabled(true);
			} else {
				tfFilename.setEnabled(false);
			}
		}
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		// Any insert marks the name as changed; typing "a" into a saved field turns it red.
		tfFilename.setForeground(Color.red);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		tfFilename.setForeground(Color.red);
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		tfFilename.setForeground(Color.red);
	}

	/**
	 * Rejects a trimmed name that is empty or contains a space, |, comma, double quote, semicolon,
	 * colon, ?, # or !; e.g. "out.csv" passes, "out;1.csv" fails.
	 */
	private boolean checkEntries() {
		boolean check = true;
		String filename = tfFilename.getText().trim();

		if(filename.contains(" ")) {
			check = false;
		} else if(filename.contains(" ")) {
			check = false;
		} else if(filename.contains("|")) {
			check = false;
		} else if(filename.contains(",")) {
			check = false;
		} else if(filename.contains("\"")) {
			check = false;
		} else if(filename.contains(";")) {
			check = false;
		} else if(filename.contains(":")) {
			check = false;
		} else if(filename.contains("?")) {
			check = false;
		} else if(filename.contains("#")) {
			check = false;
		} else if(filename.contains("!")) {
			check = false;
		} else if(filename.equals("")) {
			check = false;
		}

		return check;
	}

	public SimDataWriterObject getSdwObject() {
		return object;
	}

	/**
	 * Same checks as the save click, but an invalid selected name is skipped with no message.
	 */
	public void saveData() {
		boolean check = true;
		if(chbSelected.isSelected()) {
			check = checkEntries();
		}
		if(check) {
			SimDataWriterCommands.saveCommand("V", object.getCommand(), chbSelected.isSelected(), tfFilename.getText().trim());
			tfFilename.setForeground(Color.black);
			chbSelected.setBackground(chbBackground);
		}
	}

	/**
	 * Returns true when the state is inconsistent, showing an error dialog and moving focus to the
	 * name field.
	 */
	public boolean checkForInkonnsistency() {
		boolean check = true;
		if(chbSelected.isSelected()) {
			check = checkEntries();
		}
		if(!check) {
			JOptionPane.showMessageDialog(this, AppSettings.getSetting("MODUL_LB_ERROR_FILENAME"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
			tfFilename.requestFocus();
			return true;
		}
		return false;
	}
}
