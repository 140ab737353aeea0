/*
 * Static helpers for an installer: they open and configure an EDP session, read yes/no strings,
 * run an external command while echoing its output, print messages only in verbose mode, and end
 * the JVM. The exit overloads chain together: the session variant closes a connected session and
 * then calls the message variant, which calls the three-argument form that chooses the output
 * stream and exit status.
 */
package de.galmeto.common.shell.install;

import de.abas.ceks.jedp.CantBeginSessionException;
import de.abas.ceks.jedp.EDPFTextMode;
import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.EDPSessionOption;
import de.abas.ceks.jedp.EDPVariableLanguage;
import de.abas.ceks.jedp.InvalidSettingValueException;

import java.io.IOException;

public class InstallUtils {

    /**
     * Starts the session before applying the mode settings, so they act on this connected session;
     * if beginning the session throws, the exception propagates and no settings are applied.
     */
    public static EDPSession createEDPSession(String server, int port, String login,
            String password, String options)
            throws CantBeginSessionException, InvalidSettingValueException {

        EDPSession session = EDPFactory.createEDPSession(EDPFactory.getMaxEDPVersion(),
                1);
        session.beginSession(server, port, login, password, options);
        // configure session
        session.setSessionOption(EDPSessionOption.DIALOGMODE, "0");
        session.setBoolMode(1);
        session.setDateMode(2);
        session.setNumberMode(1);
        session.setTrimValues(true);
        session.setVariableLanguage(EDPVariableLanguage.ENGLISH);
        session.setFTMode(EDPFTextMode.FTEXTMODE_TEXT_ALL);
        session.setDisplayMode(2);
        session.setFOPMode(false);
        return session;
    }

    /**
     * Null and empty give false; otherwise only "1" exactly, or "true", "(Yes)", "yes" or "ja"
     * ignoring case, give true, so "YES" is true but " yes" is false because the input is not
     * trimmed.
     */
    public static boolean isTrue(String s) {
        if (s == null) {
            return false;
        }
        if (s.isEmpty()) {
            return false;
        }
        if (!((s.equals("1") || s.equalsIgnoreCase("true") || s
                .equalsIgnoreCase("(Yes)") || s.equalsIgnoreCase("yes") || s
                .equalsIgnoreCase("ja")))) {
            return false;
        }

        return true;
    }

    /**
     * Any value not recognized by isTrue counts as false, including null and words such as
     * "maybe".
     */
    public static boolean isFalse(String s) {
        return !isTrue(s);
    }

    public static int executeSystemCommand(String command) throws IOException {

        // This value is returned only if waiting for the process is interrupted.
        int code = 666;
        Runtime runtime = Runtime.getRuntime();
        // Runtime.exec(String) splits the command on whitespace and starts it without a shell.
        final Process process = runtime.exec(command);
        // Both outputs are copied while the process runs, stderr on a thread of its own, so
        // neither pipe fills up and blocks the command.
        Thread errorCopy = new Thread() {
            public void run() {
                try {
                    int e;
                    while ((e = process.getErrorStream().read()) != -1) {
                        System.err.write(e);
                    }
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        };
        errorCopy.start();
        int l;
        while ((l = process.getInputStream().read()) != -1) {
            System.out.write(l);
        }
        try {
            code = process.waitFor();
            // The error thread is joined after the exit code arrives so all stderr bytes are
            // written before returning; an interrupt during waitFor skips this join.
            errorCopy.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Ends the session only when it exists and is still connected, then terminates the JVM, so
     * this call does not return normally.
     */
    public static void exit(EDPSession session, boolean error, String message) {
        if (session != null) {
            if (session.isConnected()) {
                session.endSession();
            }
        }
        exit(error, message);
    }

    public static void exit(boolean error, String message) {
        exit(error, message, null);
    }

    /**
     * The flag chooses stderr with status 1 or stdout with status 0; the optional exception's
     * stack trace prints in both cases.
     */
    public static void exit(boolean error, String message, IOException e) {
        if (error) {
            System.err.println(message);
            if (e != null) {
                e.printStackTrace();
            }
            System.exit(1);
        } else {
            System.out.println(message);
            if (e != null) {
                e.printStackTrace();
            }
            System.exit(0);
        }
    }

    /**
     * Prints nothing unless verbose is set; newline chooses println over print.
     */
    public static void outputOut(boolean verbose, String msg, boolean newline) {
        if (verbose) {
            if (newline) {
                System.out.println(msg);
            } else {
                System.out.print(msg);
            }
        }
    }

    /**
     * Same as outputOut, but writes to stderr.
     */
    public static void outputErr(boolean verbose, String msg, boolean newline) {
        if (verbose) {
            if (newline) {
                System.err.println(msg);
            } else {
                System.err.print(msg);
            }
        }
    }
}
