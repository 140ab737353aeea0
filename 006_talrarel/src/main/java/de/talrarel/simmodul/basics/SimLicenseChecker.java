/*
 * Shows the license text from resources/licensedescription.txt under the working directory in a
 * modal dialog and reports whether it was accepted. checkLicense first loads the text. Only if at
 * least one line was read does it build the dialog and block until the dialog goes away. Pressing
 * the accept button sets accepted, disposes the dialog and stores a setting. Closing the window
 * ends the whole program. A missing or empty file shows no dialog and returns false.
 */
package de.talrarel.simmodul.basics;

import de.talrarel.settings.AppSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** 
 * Diese Klasse kümmert sich um die Anzeige einer
 * Lizenz im Dialogform und fordert zur Akzeptierung auf.
 * Die Lizenz muss sich in einer Datei befinden, die
 * im Resourcenordner liegt und auf "licensedescription.txt"
 * benannt ist.
 * 
 *
 */
@SimClassNameAlias( value="SimLicenseChecker" )
public class SimLicenseChecker implements ActionListener {

	/**
	 * Module code used to build the settings key written on acceptance.
	 */
	private String modul = "";
	private JDialog licenseDialog = null;

	/**
	 * Lines are appended and never reset, so a second load on the same instance doubles the text.
	 */
	private String licenseText = "";

	private boolean accepted = false;

	/**
	 * The label is read from the settings when the checker is created.
	 */
	private JButton btAccepted = new JButton( AppSettings.getSetting( "MODUL_LICENSE_ACCEPT" ) );

	/**
	 * Konstruktor.
	 * @param modul Modul
	 */
	public SimLicenseChecker( String modul ) {
		this.modul = modul;
	}

	/**
	 * Lizenzbeschreibung laden und Lizenzdialog aufrufen.
	 * @return true,false
	 */
	public boolean checkLicense() {
		// The dialog is only built when the file gave at least one line.
		if( this.loadLicenseDescription() == true ) {
			this.initDialog();
		}
		// Stays false unless actionPerformed saw the accept button.
		return accepted;
	}

	private boolean loadLicenseDescription() {
		boolean b = false;

		// Example: "<user.dir>/resources/" with the platform's separator.
		String path=System.getProperty("user.dir")+System.getProperty("file.separator")+"resources"+System.getProperty("file.separator");

		try {
			String filename = path + "licensedescription.txt";

			InputStreamReader isr = null;

			// Inputstream festlegen.
			FileInputStream fis = new FileInputStream( filename );
			if( fis != null )
				isr = new InputStreamReader( fis );

			if( isr != null ) {
				BufferedReader br = new BufferedReader( isr );
				if( br != null ) {
	
					String zeile, text = "";
	
					while ((zeile = br.readLine()) != null){
						// The line is re-encoded with the platform default charset, the same one
						// the reader uses.
						text = new String( zeile.getBytes() );
						licenseText += text + "\n";
						// Set per line read, so an empty file leaves it false.
						b = true;
					}
	
					br.close();
				}
			}

		} catch( Exception e ) {
			e.printStackTrace();
		}

		return b;
	}
	
	
	private void initDialog() {

		// Registered on each call, so every call adds one more listener to the shared button.
		btAccepted.addActionListener( this );

		// Owned by a new hidden JFrame and modal, so setVisible blocks the caller until the dialog
		// is disposed.
		licenseDialog = new JDialog( new JFrame(), AppSettings.getSetting( "MODUL_LICENSE_TITEL" ), true );
		licenseDialog.addComponentListener( new ComponentAdapter() {
			public void componentShown( ComponentEvent e ) {
				// Puts focus on the accept button as soon as the dialog shows, so Enter accepts.
				btAccepted.requestFocusInWindow();
			}
		});
		licenseDialog.setContentPane( getLicensePanel() );
		licenseDialog.getRootPane().setDefaultButton( btAccepted );
		licenseDialog.pack();
		// This listener turns closing the window into ending the program.
		licenseDialog.addWindowListener( new SimGanttListener() );
		licenseDialog.setIconImage( SimIcon.favicon.getImage() );
		licenseDialog.setLocation( 200, 300 );
		// The close button no longer disposes the dialog by itself; windowClosing decides what
		// happens.
		licenseDialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		licenseDialog.setAlwaysOnTop( true );
		licenseDialog.setModal( true );
		licenseDialog.setVisible( true );
		while( licenseDialog.isVisible() ) {
			licenseDialog.setContentPane( getLicensePanel() );
			licenseDialog.pack();
		}
	}

	/**
	 * Builds the layout. The text area spans eight columns and two rows at the top. An empty label
	 * and the button share row 3. A filler panel from row 4 takes the remaining space.
	 */
	private JPanel getLicensePanel() {

		JTextArea licenseTextArea = new JTextArea();
		licenseTextArea.setFont( new Font( "Arial", Font.BOLD, 10 ) );
		licenseTextArea.setEditable( false );
		licenseTextArea.setText( licenseText );

		JScrollPane spLicenseText = new JScrollPane();
		// The scroll pane fixes the text area at 600 by 400 pixels inside the dialog.
		spLicenseText.setPreferredSize( new Dimension( 600, 400 ) );
		spLicenseText.getViewport().add( licenseTextArea );
		spLicenseText.setVisible( true );

		JPanel licensePanel = new JPanel();
		GridBagConstraints gbcLicensePanel = new GridBagConstraints();

		licensePanel.setLayout( new GridBagLayout() );
		gbcLicensePanel.fill = GridBagConstraints.BOTH;
		gbcLicensePanel.anchor = GridBagConstraints.NORTHWEST;
		gbcLicensePanel.insets = new Insets( 2, 2, 2, 2 );
		gbcLicensePanel.weightx = 1.0;
		gbcLicensePanel.weighty = 1.0;

		gbcLicensePanel.gridx = 0;
		gbcLicensePanel.gridy = 0;
		gbcLicensePanel.gridwidth = 8;
		gbcLicensePanel.gridheight = 2;
		licensePanel.add( spLicenseText, gbcLicensePanel );

		gbcLicensePanel.gridx = 0;
		gbcLicensePanel.gridy = 3;
		gbcLicensePanel.gridwidth = 1;
		gbcLicensePanel.gridheight = 1;
		licensePanel.add( new JLabel(), gbcLicensePanel );

		gbcLicensePanel.gridx = 2;
		gbcLicensePanel.gridy = 3;
		gbcLicensePanel.gridwidth = 1;
		gbcLicensePanel.gridheight = 1;
		// Zero weights keep the button at its natural size while the other cells take extra space.
		gbcLicensePanel.weightx = 0.0;
		gbcLicensePanel.weighty = 0.0;
		licensePanel.add( btAccepted, gbcLicensePanel );

		gbcLicensePanel.gridwidth = 1;
		gbcLicensePanel.gridheight = 1;
		gbcLicensePanel.gridx = 0;
		gbcLicensePanel.gridy = 4;
		gbcLicensePanel.weightx = 1.0;
		gbcLicensePanel.weighty = 1.0;
		// REMAINDER makes the filler the last cell in both its row and column.
		gbcLicensePanel.gridheight = GridBagConstraints.REMAINDER;
		gbcLicensePanel.gridwidth = GridBagConstraints.REMAINDER;
		licensePanel.add( new JPanel(), gbcLicensePanel );

		return licensePanel;
	}

	class SimGanttListener extends WindowAdapter {

		public void windowIconified( WindowEvent e ) {
			// nichts machen
		}
		public void windowDeiconified( WindowEvent e ) {
			// nichts machen
		}
		public void windowClosing( WindowEvent e ) {
			// Refusing the license by closing the window disposes the dialog and ends the JVM with
			// status 0.
			if( e.getSource().equals( licenseDialog ) ) {
				licenseDialog.dispose();
				System.exit(0);
			}
		}
	}

	public void actionPerformed( ActionEvent e ) {
		if( e.getSource().equals( btAccepted ) ) {
			accepted = true;
			licenseDialog.dispose();

			// Example: module "V" sets "V_C_VMODUL_LICENSE_ACCEPTED" to "1".
			AppSettings.setSetting( modul + "_C_" + modul + "MODUL_LICENSE_ACCEPTED", "1" );
		}
	}
}
