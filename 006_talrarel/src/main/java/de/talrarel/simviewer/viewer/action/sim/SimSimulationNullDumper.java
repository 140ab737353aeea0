package de.talrarel.simviewer.viewer.action.sim;

import java.io.IOException;
import java.io.InputStream;

/**
 * Leert den Pufferspeicher für die Standardausgabe
 * von dem aufgerufenen Programm
 * 
 */
public class SimSimulationNullDumper implements Runnable {

    Process p;

    Thread me;

    public SimSimulationNullDumper(SimSimulationProcess simProcess) {
        this.p = simProcess.getP();
    }

    /**
     * As a daemon thread it never keeps the JVM alive.
     */
    public SimSimulationNullDumper start() {
        this.me = new Thread(this);
        this.me.setDaemon(true);
        this.me.setPriority(5);
        this.me.start();

        return this;
    }

    public void run() {
        InputStream is = null;
        // Claimed under the lock so done() can clear the process at any time.
        synchronized (this) { // Synchronisierung des Objekts
            if (this.me == null) // Falls Objekt keinen Thread hat,
                // aktuellen Thread zuweisen
                this.me = Thread.currentThread();
            if (this.p == null) // falls kein Prozess gesetzt,
                // sofortiges Beenden
                return;

            try {
                // Closing the child's standard input tells it no more input will come.
                this.p.getOutputStream().close(); // Sicherstellen, dass
                // Ausgabestrom geschlossen ist
            }
            catch (Exception e) {
            }

            is = this.p.getInputStream(); // Stream, der Programmausgaben
            // liefert (Standardausgabe
        }

        // Bytes are read and thrown away so a full output buffer cannot block the child.
        while (true) // Eingabepuffer wird ausgelesen,
            // bis done() aufgerufen wird
        {
            synchronized (this) {
                if (this.p == null)
                    return;
            }

            try {
                if (is.read() == -1) {

                }
            }
            catch (IOException ioe) {
                return;
            }
        }
    }

    /**
     * Setting the process to null ends the loop at its next check; the interrupt does not stop a
     * blocked read.
     */
    public void done() {
        synchronized (this) {
            this.p = null;

            if (this.me != null)
                this.me.interrupt();
        }
    }
}
