/*
 * Provides static helpers for the viewer: a file dialog that loads the chosen data file as the
 * current dataset, a cached record of client settings read from an ini file, and a two-line error
 * panel. openFileChooser saves the chosen directory in AppSettings and registers a SimDataSet
 * under the module name plus the file's extension. getMandantIniData parses key=value lines and
 * adjusts values by operating system. On Windows it may take the share name from a DDE query, and
 * in mini-GUI mode from the mini-GUI folder. It caches the result only when every field is filled,
 * so until then each call reads the file again.
 */
package de.talrarel.simviewer.viewer;

import com.pretty_tools.dde.client.DDEClientConversation;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDataSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SimViewerUtilities {
    
    /**
     * Cache for getMandantIniData. It stays null until a read fills all seven values, so an
     * incomplete read is retried on the next call.
     */
    private static MandantIniData mandantIniData = null;
    
    /**
     * Holds the seven settings. The fields are set once in the constructor and are only exposed
     * through getters.
     */
    public static class MandantIniData {
        
        private String mandantdir;
        private String edphost;
        private String mandantname;
        private int edpport;
        private String sharename;
        private String mandant;
        private String ddeservername;
        
        
        public MandantIniData(String mandantdir, String edphost, String mandantName, int edpport, String sharename, String mandant, String ddeservername) {
            super();
            this.mandantdir = mandantdir;
            this.edphost = edphost;
            this.mandantname = mandantName;
            this.edpport = edpport;
            this.sharename = sharename;
            this.mandant = mandant;
            this.ddeservername = ddeservername;
        }

        public String getMandantdir() {
            return mandantdir;
        }

        public String getEdphost() {
            return edphost;
        }

        public String getMandantname() {
            return mandantname;
        }

        public int getEdpport() {
            return edpport;
        }

        public String getSharename() {
            return sharename;
        }

        public String getMandant() {
            return mandant;
        }

        public String getDdeservername() {
            return ddeservername;
        }
    }
    
    /**
     * Returns the bare name of the accepted file, or an empty string if the dialog is cancelled
     * before any file loads. On success it has two side effects: the directory is stored as the
     * module's data path setting, and the new dataset goes into the global dataset map and becomes
     * the module's actual dataset.
     */
    public static String openFileChooser(String header, String ext, String extLabel, String initDir, final String modulName, JFrame frame) {
        String returnString = "";
        
        // readOnly is true only while the chooser is built, so this chooser reads it and the
        // default is back to false for other choosers.
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);
        SimFileChooser chooser = new SimFileChooser(header, ext, extLabel, initDir, modulName, frame);
        UIManager.put("FileChooser.readOnly", Boolean.FALSE);
        
        // the dialog is shown again until an existing, loadable file is chosen or it is cancelled
        while (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
            try {
                String path = chooser.getSelectedFile().getAbsolutePath();
                // A name that does not exist on disk shows the dialog again instead of loading.
                if (!chooser.getSelectedFile().exists())
                    continue;
                returnString = chooser.getSelectedFile().getAbsoluteFile().getName();
                // Keeps the directory with its trailing separator: "C:\data\PLAN.ABC" minus the
                // 8-character name "PLAN.ABC" leaves "C:\data\". For module "V" the key is
                // "V_C_VMODUL_DATAPATH".
                AppSettings.setSetting(modulName + "_C_" + modulName + "MODUL_DATAPATH", chooser.getSelectedFile().getAbsolutePath().substring(0, path.length() - returnString.length()));

                String fileName = chooser.getSelectedFile().getAbsoluteFile().getName();
                // Splits on literal dots, and nameArray[1] (the text between the first and second
                // dot) becomes the dataset id. For "PLAN.ABC" that is "ABC". A name without a dot
                // fails on that index, the exception is logged and the dialog reopens.
                String[] nameArray = fileName.split("\\.");
                boolean sim = false;
                // The check is case-sensitive and runs on the whole name, so "x.SIM" sets the flag
                // but "x.sim" does not.
                if (returnString.contains(".SIM")) {
                    sim = true;
                }
                
                SimDataSet ds = new SimDataSet(modulName, nameArray[1], AppSettings.getSetting(modulName + "_C_" + modulName + "MODUL_DATAPATH"), sim);
                // The key is module name, underscore, extension, e.g. "V_ABC". A later file with
                // the same extension replaces the earlier entry.
                SimBasic.getAllDatasets().put(modulName+"_"+nameArray[1], ds);
                SimBasic.setActualDataset(modulName, ds);
                
                break;
            } catch (Exception e) {
                // Any failure, including from building the dataset, is logged and the loop shows
                // the dialog again instead of returning.
                SimLoggingManager.logErrors("SimUtilities", e);
            }
        }
        
        return returnString;
    }
    
    /**
     * Returns the cached data. It returns null when the file cannot be read, when any required
     * value stays empty, or when the port stays 0.
     */
    public static MandantIniData getMandantIniData() {
        if (mandantIniData == null) {
            String mandantdir = "";
            String edphost = "";
            String mandantname = "";
            int edpport = 0;
            String sharename = "";
            String mandant = "";
            String ddeservername = "";
            
            try
                {
                FileReader sfr = new FileReader(SimUtilities.getMandantIni());
                BufferedReader sbr = new BufferedReader(sfr);
                String tempString = null;  
                
                while ((tempString = sbr.readLine())!=null) {
                    // Lines without "=" or with nothing after it are skipped. Text after a second
                    // "=" is dropped, so "a=b=c" gives value "b".
                    String[] split = tempString.split("=");
                    if (split.length > 1) {
                        String key = split[0];
                        String value = split[1];
                        
                        // mandantdir is taken before the Windows slash conversion, so it keeps
                        // forward slashes. All keys checked below get the converted value.
                        if (key.equalsIgnoreCase("mandantdir")) {
                            mandantdir = value;
                        }
                        
                        if (System.getProperty("os.name").startsWith("Windows")) {
                            value = value.replace("/", "\\");
                        }

                        if (key.equalsIgnoreCase("edphost")) {
                            edphost = value;
                        } 
                        
                        if (key.equalsIgnoreCase("mandant")) {
                            mandant = value;
                        }
                        
                        // A non-numeric port leaves edpport at 0, and that later stops the result
                        // from being cached.
                        if (key.equalsIgnoreCase("edpport")) {
                            try  {
                                edpport = Integer.parseInt(value);
                            } catch (Exception eInt) {
                            }
                        }
                        
                        
                        // On Windows only the "sharename" key counts, elsewhere only
                        // "sharename_ux". The other key is ignored.
                        if (System.getProperty("os.name").startsWith("Windows")) {
                            if (key.equalsIgnoreCase("sharename")) {
                                sharename = value;
                            } 
                        } else {
                            if (key.equalsIgnoreCase("sharename_ux")) {
                                sharename = value;
                            }
                        }
                        
                        if (key.equalsIgnoreCase("mname")) {
                            mandantname = value;
                        }
                        
                        if (key.equalsIgnoreCase("ddeservername")) {
                            ddeservername = value;
                        }
                    }
                }
                // The readers are closed only on the normal path; an exception in the loop jumps
                // straight to the catch.
                sbr.close();
                sfr.close();
                
                // For this one server name, and only when a client value is set, the client is
                // appended after an underscore. With a 20-character client the name grows to
                // 8+1+20=29 characters, and one trailing character is cut to reach 28.
                if (ddeservername.equals("abas-EKS") && !mandant.equals("")) {
                    ddeservername = ddeservername + "_" + mandant;
                    if (ddeservername.length() > 28) {
                        ddeservername = ddeservername.substring(0, ddeservername.length() -1);
                    }
                }
                
            }
            catch (Exception e)
            {
                // Any read error returns null without caching, so the next call reads the file
                // again.
                return null;
            } 
            
            // On Windows the DDE server is asked for "CLIENTDIR" on topic "SYSTEM". Any reply
            // other than "ok" or empty replaces the share name from the file. Errors are printed
            // and the file's value is kept.
            if (System.getProperty("os.name").startsWith("Windows")) {
                try {
                    DDEClientConversation client = new DDEClientConversation();
                    client.connect(ddeservername, "SYSTEM");
                    
                    String respone = client.request("CLIENTDIR");
                    if (!respone.equals("ok") && !respone.equals("")) {
                        sharename = respone;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // Mini-GUI mode overrides both the file value and the DDE value of the share name.
            if (SimViewerSettings.isUseMiniGUI()) {
                sharename = SimViewerSettings.getMiniGUIFolder();
            }
            
            // The result is cached only if all six strings are non-empty and the port is non-zero.
            // Otherwise mandantIniData stays null, which is what is returned.
            if (!mandantdir.equals("") && !edphost.equals("") && !mandantname.equals("") && edpport != 0 && !sharename.equals("") && !mandant.equals("") && !ddeservername.equals("")) {
                mandantIniData = new MandantIniData(mandantdir, edphost, mandantname, edpport, sharename, mandant, ddeservername);
            }
        }
        
        return mandantIniData;
    }
    
    /**
     * Builds two labels stacked in one column from two AppSettings keys. Each cell is padded by 5
     * pixels and anchored top-left.
     */
    public static JPanel getAutoConnErrorPanel() {
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        GridBagLayout l = new GridBagLayout();
        panel.setLayout(l);
        con.fill = GridBagConstraints.BOTH;
        con.anchor = GridBagConstraints.NORTHWEST;
        con.insets = new Insets(5, 5, 5, 5);
        con.weightx = 0;
        con.weighty = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        
        panel.setLayout(l);
        con.gridx = 0;
        con.gridy = 0;
        panel.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_AUTO_ERROR")), con);
        
        con.gridx = 0;
        con.gridy = 1;
        panel.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_AUTO_ERROR2")), con);
        
        
        
        return panel;
    }
}
