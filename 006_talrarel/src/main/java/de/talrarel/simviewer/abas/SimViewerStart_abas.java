/*
 * Starts the abas viewer and drives startup in a fixed order. An early test-file mode can write a
 * file and exit; otherwise the user.dir system property is adjusted in three places (the jar
 * folder off Windows, a fixed share path, a -user_dir argument). After that, talrarel.cfg is
 * probed relative to user.dir, class aliases are registered, and the loading screen is shown.
 * Missing settings are then filled with defaults. For BASIC and ADVANCED licenses, a
 * SimDispoViewerDatasetReader_abas thread is started once report-tree expansion has finished;
 * otherwise the frame is simply marked ready. Because later steps read user.dir, each rewrite must
 * happen before those reads.
 */
package de.talrarel.simviewer.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReader_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParamBusiness_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParamDashboard_abas;
import de.talrarel.simviewer.init.SimScreener;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerLoading;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.security.CodeSource;
import java.text.Collator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jcifs.smb.SmbFile;

public class SimViewerStart_abas
{

    static long counter = 0;

    static String nullPointer;

    public static void main(String[] args)
    {
        checkTestFileMode(args);

        // Outside Windows, user.dir becomes the folder holding the code source. For example,
        // /opt/app/viewer.jar gives /opt/app. Any failure is swallowed, and user.dir keeps its
        // previous value.
        if (System.getProperty("os.name").startsWith("Windows") == false) {
            try {
                CodeSource oCodeSource = SimViewerStart_abas.class.getProtectionDomain().getCodeSource();
                URI oCodeSourceURI = oCodeSource.getLocation().toURI();
                File oJarFile = new File(oCodeSourceURI.getPath());
                System.setProperty("user.dir", oJarFile.getParentFile().getPath());
            } catch (Exception e) {
            }
        }

        // No 32bit support; 
       boolean is64bit = false;
       // On Windows the ProgramFiles(x86) variable marks a 64-bit system. Elsewhere, os.arch
       // values such as amd64 or aarch64 contain 64.
       if (System.getProperty("os.name").contains("Windows")) {
           is64bit = (System.getenv("ProgramFiles(x86)") != null);
       } else {
           is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
       }
        if (is64bit == false) {
            JOptionPane.showMessageDialog(
                    null,
                    "This application needs a 64bit operating system!",
                    "Error", JOptionPane.ERROR_MESSAGE);
            // The process exits with status 0 even though this case is an error.
            System.exit(0);
        }

        // Must run before the -user_dir and talrarel.cfg checks, because both read user.dir.
        if (System.getProperty("user.dir").contains("aps-planner")) {
            System.setProperty("user.dir", "//fileserver.example/share/Planner");
        }

        if (shouldSetUserDir() == true) {
            // Take user.dir from the -user_dir argument
            for (int i = 0; i < args.length; i++) {
                String sArg = args[i];
                // A Collator comparison of 0 counts as a match. The loop does not stop early, so
                // the last -user_dir with a non-empty following value wins. A -user_dir given as
                // the last argument is ignored.
                if (Collator.getInstance().compare("-user_dir", sArg) == 0) {
                    if (args.length > i + 1) {
                        if (!args[i + 1].equals("")) {
                            System.setProperty("user.dir", args[i + 1]);
                        }
                    }
                }	
            }
        }

        checkTalrarelPP();

        // Adjust ClassNameAliases for simmodul generic classes.
        new SimViewerERPSystemClasses_abas(args);

        // The loading screen must exist before the license and settings checks below run.
        new SimScreener(new SimViewerLoading(args), "Start...");
        createDefaultParameters();

        // Only BASIC and ADVANCED licenses load datasets at startup. Any other license just shows
        // the ready frame.
        if (SimV.getLicenseType().equals(SimV.LicenseType.BASIC) ||
                SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
            boolean bcalledvms = false;
            boolean bbstatus = false;
            for (int i = 0; i < args.length; i++) {
                // Arguments are trimmed here, unlike in the -user_dir and --testdatei loops.
                String sArg = args[i].trim();
                if (Collator.getInstance().compare("-mabel", sArg) == 0) {
                    bcalledvms = true;
                } else if (Collator.getInstance().compare("-bstatus", sArg) == 0) {
                    bbstatus = true;
                }
            }

            if (bcalledvms == false && bbstatus == false) {
                // A missing setting counts the same as "1", so autostart is on by default.
                if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_AUTOSTART") == null || AppSettings.getSetting("V_C_VIEWER_STANDALONE_AUTOSTART").equals("1")) {
                    // This polls every 100 ms until tree expansion ends. An interrupt only prints
                    // a stack trace, and polling continues.
                    while (SimViewerSettings.isExpandingNodes()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Autostart passes null instead of the arguments. Only the -mabel or -bstatus
                    // path below forwards args to the reader.
                    new Thread(new SimDispoViewerDatasetReader_abas(null)).start();
                } else {
                    updateFrame();
                }
            } else {
                // Wait for expanding of the report tree.
                while (SimViewerSettings.isExpandingNodes()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                new Thread(new SimDispoViewerDatasetReader_abas(args)).start();
            }
        } else {
            updateFrame();
        }

    }

    /**
     * Only the last --testdatei followed by a value counts.
     */
    private static void checkTestFileMode(String[] args) {
        String stestfilepath = "";
        for (int i = 0; i < args.length; i++) {
            String sArg = args[i];
            if (Collator.getInstance().compare("--testdatei", sArg) == 0) {
                if (args.length > i + 1) {
                    stestfilepath = args[i + 1];
                }
            }
        }
        // Write the test file and exit.
        if (!stestfilepath.equals("")) {
            // The file receives a single newline and is deleted if it then cannot be read. Write
            // errors are ignored, and the process exits with status 0 whether the write succeeded
            // or not.
            try {
                File oFile = new File(stestfilepath);
                BufferedWriter oBufferedWriter = 
                        new BufferedWriter(new FileWriter(oFile));

                oBufferedWriter.write("\n");
                oBufferedWriter.close();
                if (oFile.canRead() == false) {
                    oFile.delete();
                }
            } catch (Exception e) {
            }
            System.exit(0);
        }
    }

    /**
     * Looks for talrarel.cfg two directories above user.dir, e.g. C:\a\b\c gives C:\a\simcron.cfg.
     * A user.dir less than two levels deep throws inside the try; the stack trace is printed and
     * the flag stays unset.
     */
    private static void checkTalrarelPP() {
        File oTalrarelConfig = null;
        try {
            oTalrarelConfig = new File(new File(System.getProperty("user.dir")).getParentFile().getParentFile().getAbsolutePath() + System.getProperty("file.separator") + "talrarel.cfg");
            if (oTalrarelConfig.exists()) {
                SimViewerSettings.setTalrarelPP(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateFrame() {
        // The call is queued onto the Swing event thread because main runs on a different thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SimV.getFrame().showReady();
            }
        });
    }

    private static void createDefaultParameters() {
        // An empty or missing infosystem name becomes FPVIEW. The two URL settings below get their
        // defaults only when missing, not when empty.
        if (AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME") == null ||
                AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME").equals("")) {
            AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME", "FPVIEW");
        }

        if (AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL") == null) {
            SimAdminParamBusiness_abas.initDefaults();
        }

        if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL") == null) {
            SimAdminParamDashboard_abas.initDefaults();
        }
    }

    public static void incrCounter(String s) {
        // The counter is a shared static value, so output numbers follow call order across
        // callers. For example, the third call with "x" prints "3 x".
        counter = counter + 1;
        System.out.println(counter + " " + s);
    }

    /**
     * The result can be true only on Windows. There it is true when the smb: URL built from
     * user.dir, with backslashes turned into slashes, yields a null share, yields the text "null",
     * or cannot be parsed. A user.dir that names a share therefore ignores -user_dir.
     */
    private static boolean shouldSetUserDir() {
        boolean bshouldSetUserDir = false;
        try {
            if (System.getProperty("os.name").startsWith("Windows")  && ( 
                    new SmbFile("smb:"+System.getProperty("user.dir").replace("\\", "/")).getShare() == null ||
                    new SmbFile("smb:"+System.getProperty("user.dir").replace("\\", "/")).getShare().equals("null")
                    )) {
                bshouldSetUserDir = true;
            }
        } catch (MalformedURLException e) {
            if (System.getProperty("os.name").startsWith("Windows")) {
                bshouldSetUserDir = true;
            }
        }
        return bshouldSetUserDir;
    }
}
