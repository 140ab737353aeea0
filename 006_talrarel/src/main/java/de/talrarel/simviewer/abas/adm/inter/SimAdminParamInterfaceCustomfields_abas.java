/*
 * Shows an admin panel with a button that opens the custom-field dialog for the abas data source.
 * Pressing it first checks that the data pool's connector has a session. It then works out an
 * export root from the connection type: for EDP the MiniGUI folder, a configured share name or the
 * share name from the client ini data; for MW, two levels above the working directory. From that
 * root it builds <root>/<appPath>/Export/, creates its custom subfolder and reads custom/lock.txt.
 * The dialog opens with the export path and lock file only when no other user holds a fresh lock;
 * otherwise, or when no root or session is found, an error message is shown.
 */
package de.talrarel.simviewer.abas.adm.inter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.abas.data.custom.SimDataCustomDialog_abas;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerUtilities;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implements ActionListener itself, so both buttons report to actionPerformed, which tells them
 * apart by event source.
 */
public class SimAdminParamInterfaceCustomfields_abas extends JPanel implements ISimAdminPanel, ActionListener {
  
  private static final long serialVersionUID = -1L;
  
  private JLabel      lbStd               = new JLabel(AppSettings.getSetting("V_LB_ADMIN_INTERFACE_STANDARD"));
  private JLabel      lbCustom            = new JLabel(AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM"));
  private JButton     btStd               = new JButton(AppSettings.getSetting("V_ABAS_BT_EDIT"));
  private JButton     btCustom            = new JButton(AppSettings.getSetting("V_ABAS_BT_EDIT"));
  
  /**
   * Refreshed each time getConnectionState runs, so it holds the last connector fetched from the
   * data pool, possibly null.
   */
  private DatasourceConnector_abas connector        = null;
  
  // parent dialog
  private JDialog parent = null;
  
  // exportPfad
  private String exportPath = "";
  
  /**
   * Folder name placed between the export root and "Export"; chosen once in the constructor from
   * the licence type.
   */
  private String appPath = "";
  
  public SimAdminParamInterfaceCustomfields_abas(JDialog parent) {
    super();
    // BASIC and ADVANCED licenses store their export files under "productionplanner", and all
    // other license types under "talrarel".
    if (SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
      appPath = "productionplanner";
    } else {
      appPath = "talrarel";
    }
    this.parent = parent;
    // Runs last so that parent and appPath are already set before either button can fire.
    initialize();
  }
  
  private void initialize() {
    // ActionListener
    btStd.addActionListener(this);
    btCustom.addActionListener(this);
    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, getButtonPanel());
  }
  
  /**
   * Places btCustom at column 0, row 2, and a blank panel at column 4 spanning the rest with
   * weight 1.0, which takes all spare space and keeps the button pinned to the top-left.
   */
  private JPanel getButtonPanel() {
    JPanel panel = new JPanel();
    GridBagConstraints constraints = new GridBagConstraints();
    panel.setLayout(new GridBagLayout());
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = new Insets(20, 2, 2, 2);
    constraints.gridwidth = 1;
    constraints.weightx = 0.0;
    constraints.gridheight = 1;
    constraints.weighty = 0.0;
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2, 2, 2, 2);
    panel.add(btCustom, constraints);
    // Ende
    constraints.gridx = 4; // spalte
    constraints.gridy = 0; // zeile
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(new JPanel(), constraints);
    return panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(btStd)) {
      
    }
    
    if (e.getSource().equals(btCustom)) {
      // Prüfen, ob Verbindung vorhanden ist
      if (getConnectionState()) {
        // exportPath
        String exportRoot = "";
        // The export root is resolved only for EDP and MW connections; any other connection type
        // leaves it empty and leads to the "unable to locate sharename" message further down.
        if(((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
          if (SimViewerSettings.isUseMiniGUI()) {
            exportRoot = SimViewerSettings.getMiniGUIFolder();
          } 
          else {
            // MiniGUI nicht gesetzt, FilePath verwenden
            // aus erweitert Einstellung filePath holen
            if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") != null && AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("0")) {
              exportRoot = AppSettings.getSetting("V_C_VIEWER_CONNECTION_SHARENAME");
            } 
            // aus autoconnect holen
            else {
              SimViewerUtilities.MandantIniData mandantIniData = SimViewerUtilities.getMandantIniData();
              if (mandantIniData != null) {
                exportRoot = mandantIniData.getSharename();
              }
            }
          }
        }
        // bei MW Verbindung, Root ist Instanzordner
        else if(((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW) {
          try {
            // Example: a working directory /srv/inst/bin/run gives /srv/inst as root; an
            // IOException leaves the root empty, which ends in the error message.
            exportRoot = new File(new File(new File(System.getProperty("user.dir")).getParent()).getParent()).getCanonicalPath();
          } catch (IOException e1) {
            // keine weitere Aktion
          }
        }
        // Wenn exportRoot gefüllt
        if (!exportRoot.equals("")) {
          // root Pfad
          exportPath = exportRoot + System.getProperty("file.separator") + appPath + System.getProperty("file.separator") + "Export" + System.getProperty("file.separator");
          // custom Pfad
          File customDir = new File(exportPath + "custom");
          if (!customDir.exists()) {
            new File(exportPath+"custom").mkdir();
          }          

          // Sperren beachten, wenn Zeitstempel älter als 30 Sekunden, dann Bearbeiten zulassen
         File lockFile = new File(customDir + System.getProperty("file.separator") + "lock.txt");
         String lockUser = "";
         long ts = 0;
         int blocked = 0;
         long tsPpid = 0;
          // A missing or empty lock file leaves lockUser empty, so editing is allowed.
          if (lockFile.exists() && lockFile.length() > 0) {
            try {
              InputStreamReader inReader = new InputStreamReader(new FileInputStream(customDir + System.getProperty("file.separator") + "lock.txt"), "ISO-8859-1");
              BufferedReader bufReader = new BufferedReader(inReader);
              String line = "";
              String out = "";
              int i = 0;
              // Line one holds the lock timestamp and line two the locking user; reading stops
              // after line two, and a one-line file leaves the user empty and so counts as no
              // lock. Any read or parse error is printed and keeps whatever was read before it.
              while ((line = bufReader.readLine()) != null) {
                out = new String(line.getBytes());
                if (i==0) {
                  ts = SimDate.getTimestamp(out);
                }
                else if (i==1) {
                  lockUser = out;
                  break;
                }
                i++;
              }
              // Reader wieder schliessen
              bufReader.close();
            } catch (Exception excp) {
              excp.printStackTrace();
            }
            
          }
          // Bearbeitung nun gesperrt?
          if (!lockUser.equals("")) {
            // The current time is built the same way as the stored one, as a fresh ppid string
            // converted by SimDate.getTimestamp, so both values can be compared directly.
            long tsNow = SimDate.getTimestamp(SimViewerSettings.createNewPpid());
            // älter als 30 Sekunden? -> nicht gesperrt
            if (tsNow < ts + 30000) {
              blocked = 1;
            } 
          }
          // Bearbeiten nicht gesperrt
          if (blocked == 0) {
            // Dialog aufrufen
            new SimDataCustomDialog_abas(this.parent, exportPath, lockFile);
          } else {
            // Info Dialog anzeigen
            JOptionPane.showMessageDialog(this.parent, "Bearbeitung blockiert durch " + lockUser, AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_TITLE"), JOptionPane.ERROR_MESSAGE);
          }
        }
        // ansonsten: Fehlermeldung
        else {
          // Info Dialog anzeigen
          JOptionPane.showMessageDialog(this.parent, AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_STATE_DISCONNECTED") + ": unable to locate sharename", AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_TITLE"), JOptionPane.ERROR_MESSAGE);
        }
      } else {
        // Info Dialog anzeigen
        JOptionPane.showMessageDialog(this.parent, AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_STATE_DISCONNECTED"), AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_TITLE"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * This panel edits no settings, so saving and restoring do nothing and the consistency check
   * never reports a problem.
   */
  @Override
  public void saveData() {

  }

  @Override
  public boolean checkDataInconsistency() {
    return false;
  }

  @Override
  public void restoreData() {
    
  }
  
  /**
   * Hole den Zustand der Verbindung, bei Verbindung true
   */
  private boolean getConnectionState() {
    boolean connected = false;
    // True only when a connector exists and its session is non-null; the cast result also replaces
    // the connector field.
    connector = (DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector();
    if (connector != null) {
      connected = (connector.getSession() == null ? false : true); 
    }
    return connected;
  }
}
