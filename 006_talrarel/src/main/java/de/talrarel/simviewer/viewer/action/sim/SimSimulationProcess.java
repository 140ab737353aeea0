/*
 * Runs a simulation or planning step in its own thread and records its exit value. With a shell
 * command, the command runs through the datasource connector, which must be the abas connector.
 * When a planner path and new planning id are also given, the thread then waits until the WARNLOG
 * file reports an end and the expected result files exist. With a command array, a local process
 * is started, its merged output is drained by a SimSimulationNullDumper, and the exit value is
 * taken after it ends. killProcess ends a started local process and getExit reads the result,
 * which is -1 while unset or after a failure or kill.
 */
package de.talrarel.simviewer.viewer.action.sim;

import de.abas.ceks.jedp.CantExecuteShellException;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simviewer.init.SimV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import jcifs.smb.SmbFile;

/**
 * Prozesse der Simulation allgemein
 *
 */

public class SimSimulationProcess extends Thread {

  /**
   * Prozess
   */
  private Process process = null;

  /**
   * Prozess Befehl
   */
  private String[] sCall;

  /**
   * Exit
   */
  private int exit = -1;

  /**
   * String neuen shellbefehls
   */
  private String shellCommand = null;

  /**
   * Planner directory; when empty, the shell run returns right after the command without watching
   * for files.
   */
  private String sPathPlaner = "";

  private String sNewPpid = "";

  /**
   * File names written by a planning run; "ppid" is replaced by the new planning id, so
   * "AGDATEN.ppid.DIS" with id 42 becomes "AGDATEN.42.DIS".
   */
  private static final List<String> filelistDispo = new ArrayList<String>(
      Arrays.asList("ABTLSTAMM.ppid", "AGDATEN.ppid.DIS", "AGSTAMM.ppid",
          "ARTSTAMM.ppid", "AUDATEN.ppid", "AUFTRBEZ.ppid", "BESCHAFFBEZ.ppid",
          "BESCHAFFDATEN.ppid", "BKDATEN.ppid", "CAPDATEN.ppid",
          "DISPONENT.ppid", "EXTERN.ppid", "FMDATEN.ppid", "KDAUFTRAGBEZ.ppid",
          "KDAUFTRAGK.ppid", "KDAUFTRAGP.ppid", "KDPOSMATERIAL.ppid",
          "KDPOSMATERIALBEZ.ppid", "KDSTAMM.ppid", "LIEFDATEN.ppid",
          "RSDATEN.ppid", "SADDATEN.ppid", "WARNLOG.ppid"));

  /**
   * Extra files awaited only when the shell command contains "simskript".
   */
  private static final List<String> filelistSim = new ArrayList<String>(Arrays
      .asList("AGRESSOURCEN.ppid", "AGOUT.ppid.SIM"));
 

  /**
   * Konstruktor für einen Prozessaufruf
   * 
   * @param command
   */
  public SimSimulationProcess(String[] command) {
    this.sCall = command;
  }

  
  /**
   * Konstruktor für einen Shellbefehl
   * 
   * @param shellCommand
   */
  public SimSimulationProcess(String shellCommand) {
    this.shellCommand = shellCommand;
  }

  /**
   * 
   * @param shellCommand
   * @param sPathPlaner
   * @param sPlpid
   */
  public SimSimulationProcess(String shellCommand, String sPathPlaner, String sPlpid) {
    this.shellCommand = shellCommand;
    this.sPathPlaner = sPathPlaner;
    this.sNewPpid = sPlpid;
  }

  /**
   * Ausführung des Prozesses
   */
  public void run() {
    // Reset so that a rerun, or an exception before the exit is known, leaves -1.
    this.exit = -1;

    if (this.shellCommand != null) {
      try {
        // Prozess starten und überwachen
         this.exit = ((DatasourceConnector_abas) SimV
         .getDatapool().getDatasourceConnector()).executeCmd(this.shellCommand);
         
         
        // Überwachung der Dispoläufe
        
        if (this.sPathPlaner.equals( ""))
        {
          return;
        }

        if (this.sNewPpid.equals( ""))
        {
          return;
        }

        // WARNUNNGEN?
        String sLine = "";
        BufferedReader br = null;

        try {
          SmbFile Wfile = null;
          // The warnlog is named after the new planning id, e.g. the planner path followed by
          // "WARNLOG.42".
          String sWFileName = this.sPathPlaner + "WARNLOG." + this.sNewPpid;

          // In Pfad String wieder Forward Slashes einsetzen
          String newFormat = "smb:" + sWFileName.replace("\\", "/");

          // If the path cannot be turned into an SmbFile, the exception message is shown and the
          // run ends without waiting.
          Wfile = new SmbFile(newFormat);
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(SimV.getFrame(),
              e.getMessage(), "", 0);
          return;
        }

        try {
          // eigener Pfad String von Windows \ zu Unix /
          String sPfad = this.sPathPlaner + "WARNLOG." + this.sNewPpid;
          sPfad = sPfad.replace("\\", "/");

          // The same path with forward slashes is opened as a local file.
          br = new BufferedReader(new FileReader(sPfad));

          // After readLine returns null the reader keeps its position, so each pass after the 100
          // ms pause reads only lines appended since; polling continues until a line begins with
          // the finished or error prefix.
          boolean bContinue = true;

          // Wenn nicht beendet geht es weiter
          while (bContinue) {
            // WARNLOG zeilenweise einlesen
            while ((sLine = br.readLine()) != null) {
              // Gleichbleibende Anfänge der Nachrichten

              String s1 = "INFO    Finished:";
              String s2 = "INFO    Error:";

              // Bei Übereinstimmung mit der Nachricht wird

              // beendet
              if ((sLine.startsWith(s1)) || (sLine.startsWith(s2))) {
                bContinue = false;
              }
            }
            // Schleife wird erneut durchlaufen

            if (bContinue) {
              Thread.sleep(100);
            }
          }
          // File schliessen
          br.close();

          // One wait budget is shared by all files: at most 30000 ms in 500 ms steps, so after 60
          // sleeps every later missing file is passed over at once.
          int waittime = 0;
          // Wenn warnlog beendet und Dateien nicht vorhanden, dann
          // max.
          // 30 Sekunden warten
          // Anschließend Existenzprüfung der Dateien
          for (String entry : filelistDispo) {
            File f = new File(this.sPathPlaner
                + System.getProperty("file.separator")
                + entry.replace("ppid", this.sNewPpid));

            while (!f.exists() && waittime < 30000) {
              waittime += 500;
              Thread.sleep(500);
            }
          }

          // Wenn Simulation, zusätzlich diesen Dateien warten
          if (this.shellCommand.contains("simskript")) {
            for (String entry : filelistSim) {
              File f = new File(this.sPathPlaner
                  + System.getProperty("file.separator")
                  + entry.replace("ppid", this.sNewPpid));

              while (!f.exists() && waittime < 30000) {
                waittime += 500;
                Thread.sleep(500);
              }
            }
          }
        }
        catch (NullPointerException npe) {
          JOptionPane.showMessageDialog(SimV.getFrame(),
              npe.getMessage(), "", 0);

        }
        catch (InterruptedException ie) {
          JOptionPane.showMessageDialog(SimV.getFrame(),
              ie.getMessage(), "", 0);
        }
        catch (IOException io) {
          JOptionPane.showMessageDialog(SimV.getFrame(),
              io.getMessage(), "", 0);
        }
      }
      catch (CantExecuteShellException e) {
        e.printStackTrace();
        SimLoggingManager.logInfo(
            "SimSimulationProcess run: " + SimUtilities.getStackTrace(e), 0);
      }
    }
    else {
      try {
        // Prozess starten und überwachen
        this.process = new ProcessBuilder(this.sCall).redirectErrorStream(true).start();
        // The dumper reads the process through getP, so the process field must be set first;
        // draining the output keeps the child from blocking on a full pipe.
        SimSimulationNullDumper nd = new SimSimulationNullDumper(this);
        nd.start();
        this.process.waitFor();
        if (SimV.getFrame() != null) {
          SimV.getFrame().setVisible(true);
        }
        // Stops the dumper only after the process has ended and the frame has been shown again.
        nd.done();

        this.exit = this.process.exitValue();
      }
      catch (Exception e) {
        SimLoggingManager.logInfo(
            "SimSimulationProcess run: " + SimUtilities.getStackTrace(e), 0);
      }
    }
  }

  /**
   * Prozess beenden
   */
  public void killProcess() {
    // Only the command-array mode has a Process to destroy; in shell mode only the exit value is
    // reset.
    if (this.process != null) {
      this.process.destroy();
    }

    this.exit = -1;
  }

  /**
   * ExitValue
   * 
   * @return exitValue
   */
  public int getExit() {
    return this.exit;
  }

  /**
   * Prozess
   * 
   * @return process
   */
  public Process getP() {
    return this.process;
  }
}
