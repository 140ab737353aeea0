/*
 * Shows a modal about dialog with a splash image, the application name and version, a clickable
 * website link and an OK button. initialize sets the window properties and reads the name and
 * version from SimV, then builds the content through a chain of lazy getters: getJContentPane,
 * then getMainPanel, then getImagePanel and getControlPanel, then getOkButton. Each getter creates
 * its component once and stores it in a field. The splash image depends on the product flag in
 * SimViewerSettings and on the default locale's language. Pressing OK hides and disposes the
 * dialog.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimApplicationInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Every panel, label and button field starts null and is created once by its getter; later
	 * calls to that getter return the same instance.
	 */
	private JPanel jContentPane = null;

	private JPanel mainPanel = null;

	private JPanel imagePanel = null;

	private JLabel imageLabel = null;

	private JPanel controlPanel = null;

	private JButton okButton = null;

	private JLabel applicationLabel = null;

	/**
	 * Assigned in initialize before the content pane is built; the labels would show these empty
	 * defaults only if getControlPanel ran earlier.
	 */
	private String applicationName = "";

	private String applicationVersion = "";

	private JLabel applicationVersionLabel = null;

	private JLabel websiteLabel = null;

	/**
	 * Used only to position the dialog. With the no-argument constructor it stays null, so
	 * setLocationRelativeTo centres the dialog on the screen.
	 */
	private Component parent = null;

	public SimApplicationInfoDialog(Window owner) {
		super(owner);
		parent = owner;
		initialize();
	}

	public SimApplicationInfoDialog(Frame owner) {
		super(owner);
		parent = owner;
		initialize();
	}

	public SimApplicationInfoDialog() {
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(510, 400);
		this.setResizable(false);
		// Runs after setSize, so the centring uses the final 510 by 400 size.
		this.setLocationRelativeTo(parent);
		if (SimViewerSettings.isTalrarelPP()) {
			this.setTitle(AppSettings.getSetting("MODUL_INFO_TITEL_SIMCRONPP"));
		} else {
			this.setTitle(AppSettings.getSetting("MODUL_INFO_TITEL"));
		}
		this.setModal(true);
		// Both values must be read before setContentPane below, because getControlPanel copies
		// them into label text once and never refreshes it.
		applicationName = SimV.getFrameTitle();
		applicationVersion = SimV.getViewerVersion();
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMainPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.setBackground(Color.WHITE);
			mainPanel.add(getImagePanel(), BorderLayout.NORTH);
			mainPanel.add(getControlPanel(), BorderLayout.CENTER);
		}
		return mainPanel;
	}

	/**
	 * This method initializes imagePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getImagePanel() {
		if (imagePanel == null) {
			imagePanel = new JPanel();
			ImageIcon splash;
			if (SimViewerSettings.isTalrarelPP()) {
				// Only the language code is compared, so any German locale (de_DE, de_AT) gets the
				// German splash and every other language gets the English one.
				if (Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
				{
					splash = SimIcon.splashPP_de;
				} else {
					splash = SimIcon.splashPP_en;
				}
			} else {
				if (Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
				{
					splash = SimIcon.splash_de;
				} else {
					splash = SimIcon.splash_en;
				}
			}
			// The north region's preferred size is set to the icon's size, so BorderLayout gives
			// the image its full height and the control panel receives what remains of the
			// 400-pixel window.
			imagePanel.setPreferredSize(new Dimension(
					splash.getIconWidth(), splash.getIconHeight()));
			imagePanel.setLayout(new BorderLayout());
			imageLabel = new JLabel(splash);
			imagePanel.add(imageLabel, BorderLayout.CENTER);
		}
		return imagePanel;
	}

	/**
	 * This method initializes controlPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getControlPanel() {
		if (controlPanel == null) {
			websiteLabel = new JLabel();
			websiteLabel.setBounds(new Rectangle(10, 42, 135, 16));
			websiteLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			websiteLabel.setText("<html><a href=\"http://www.vendor.example/\">"
					+ "http://www.vendor.example"
					+ "</a></html>");
			// A click anywhere on the label opens the default browser at the address the label
			// shows. Any exception from Desktop or from URI parsing is caught, and the click then
			// has no visible effect.
			websiteLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					try {
						Desktop.getDesktop().browse(new URI("http://www.vendor.example/"));
					} catch (Exception ex) {
					}
				}
			});
			applicationVersionLabel = new JLabel();
			applicationVersionLabel.setBounds(new Rectangle(10, 19, 250, 16));
			applicationVersionLabel.setText("Version: " + applicationVersion);
			applicationLabel = new JLabel();
			applicationLabel.setBounds(new Rectangle(10, 2, 250, 16));
			applicationLabel.setText(applicationName);
			controlPanel = new JPanel();
			controlPanel.setBackground(Color.WHITE);
			// With a null layout, every child keeps the bounds set above: the name at y 2, the
			// version at y 19, the link at y 42, and the OK button at x 396, y 38.
			controlPanel.setLayout(null);
			controlPanel.add(getOkButton(), null);
			controlPanel.add(applicationLabel, null);
			controlPanel.add(applicationVersionLabel, null);
			controlPanel.add(websiteLabel, null);
		}
		return controlPanel;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.setBounds(new Rectangle(396, 38, 96, 22));
			okButton.setFocusPainted(false);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeDialog();
				}
			});
		}
		return okButton;
	}
    
    private void closeDialog() {
        // Hiding the dialog returns control to the caller blocked in setVisible(true) on this
        // modal dialog; dispose then releases its native window resources.
        this.setVisible(false);
        this.dispose();
    }

}
