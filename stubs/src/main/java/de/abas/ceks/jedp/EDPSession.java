/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A session with the stand-in server, which runs inside the calling JVM over the records of
 * {@link EDPRecords}. It accepts the host, port, client and password that the caller names and
 * never opens a network connection. A client that names a folder (none: the working folder)
 * holding {@value EDPRecords#FILE_NAME} brings in the records of that file.
 * <p>
 * The modes (bool, date, number, display, FOP, free text, variable language) only tell a real
 * server how to format values; the stand-in hands every value over as it was written.
 */
public class EDPSession implements Cloneable {

    /** The server version the stand-in reports, in the form "&lt;number&gt;r&lt;release&gt;". */
    private static final String ABAS_VERSION = "2600r1n00";

    private boolean connected;
    private String client;
    private Map<String, String> options = new HashMap<>();
    private EDPLockBehavior lockBehavior = new EDPLockBehavior(0);
    private boolean trimValues;
    private int verwMode;
    private int enumMode;
    private Deque<EDPMessageListener> statusListeners = new ArrayDeque<>();
    private EDPMessageListener errorListener;
    private PrintWriter log;

    EDPSession() {
    }

    public void beginSession(String host, int port, String client, String password, String application)
            throws CantBeginSessionException {
        if (connected) {
            throw new CantBeginSessionException("session already begun");
        }
        try {
            EDPRecords.open(client);
        } catch (IOException | RuntimeException e) {
            throw new CantBeginSessionException("cannot read the records of client " + client + ": " + e.getMessage());
        }
        this.client = client;
        connected = true;
        log("session " + application + " with " + host + ":" + port + " client " + client);
    }

    public void endSession() {
        log("end session");
        connected = false;
        loggingOff();
    }

    public boolean isConnected() {
        return connected;
    }

    public EDPEditor createEditor() {
        return new EDPEditor(this);
    }

    public EDPQuery createQuery() {
        return new EDPQuery(this);
    }

    public EDPQueryExecutor createQueryExecutor() {
        return new EDPQueryExecutor(this);
    }

    /** A second session with the same client and settings; it ends apart from this one. */
    @Override
    public EDPSession clone() throws CloneNotSupportedException {
        final EDPSession copy = (EDPSession) super.clone();
        copy.options = new HashMap<>(options);
        copy.statusListeners = new ArrayDeque<>(statusListeners);
        copy.log = null;
        return copy;
    }

    public String getABASVersionNumber() throws CantReadSettingException {
        if (!connected) {
            throw new CantReadSettingException("session is not connected");
        }
        return ABAS_VERSION;
    }

    /** The client the session was begun with. */
    public String getMandantID() throws CantReadSettingException {
        if (!connected) {
            throw new CantReadSettingException("session is not connected");
        }
        return client;
    }

    /** The stand-in server runs as the user of this JVM, so that user is the operator. */
    public String getOperatorCode() {
        return System.getProperty("user.name");
    }

    /**
     * The id of the password record the session signed in with. The stand-in server accepts any
     * password and holds no password records, so there is none: "".
     */
    public String getPasswordRef() {
        return "";
    }

    /** A fresh password for one more session, as a caller hands it to a second program. */
    public String getOneTimePWD() {
        return UUID.randomUUID().toString();
    }

    /**
     * Runs a command in the server's shell. The stand-in server has no shell: it knows only "pwd",
     * which sends the client folder as status message, and "date -u +%s" (the format may stand in
     * quotes), which sends the seconds since 1970 of this machine's clock; both give 0. Any other
     * command gives an error message and 127 (not found).
     */
    public int executeShell(String command) throws CantExecuteShellException {
        if (!connected) {
            throw new CantExecuteShellException("session is not connected");
        }
        log("shell " + command);
        if (command.trim().equals("pwd")) {
            final String dir = new File(client == null || client.isEmpty() ? System.getProperty("user.dir") : client).getAbsolutePath();
            send(statusListeners.peek(), new EDPMessage(EDPMessage.STATUS, dir));
            return 0;
        }
        if (command.trim().replace("\"", "").equals("date -u +%s")) {
            send(statusListeners.peek(), new EDPMessage(EDPMessage.STATUS, String.valueOf(System.currentTimeMillis() / 1000)));
            return 0;
        }
        send(errorListener, new EDPMessage(EDPMessage.ERROR, "no shell on this server: " + command));
        return 127;
    }

    private void send(EDPMessageListener listener, EDPMessage message) {
        if (listener != null) {
            listener.receivedMessage(message);
        }
    }

    public void setStatusMessageListener(EDPMessageListener listener) {
        statusListeners.clear();
        statusListeners.push(listener);
    }

    public void pushStatusMessageListener(EDPMessageListener listener) {
        statusListeners.push(listener);
    }

    public void popStatusMessageListener() {
        statusListeners.poll();
    }

    public void setErrorMessageListener(EDPMessageListener listener) {
        errorListener = listener;
    }

    public void setSessionOption(String option, String value) throws InvalidSettingValueException {
        if (value == null) {
            throw new InvalidSettingValueException("no value for " + option);
        }
        options.put(option, value);
    }

    public String getSessionOption(String option) {
        return options.getOrDefault(option, "");
    }

    public void setLockBehavior(EDPLockBehavior lockBehavior) {
        this.lockBehavior = lockBehavior;
    }

    EDPLockBehavior getLockBehavior() {
        return lockBehavior;
    }

    public void setTrimValues(boolean trimValues) {
        this.trimValues = trimValues;
    }

    boolean isTrimValues() {
        return trimValues;
    }

    public void setVerwMode(int verwMode) {
        this.verwMode = verwMode;
    }

    public int getVerwMode() {
        return verwMode;
    }

    public void setEnumMode(int enumMode) {
        this.enumMode = enumMode;
    }

    public int getEnumMode() {
        return enumMode;
    }

    public void setBoolMode(int mode) {
    }

    public void setDateMode(int mode) {
    }

    public void setNumberMode(int mode) {
    }

    public void setDisplayMode(int mode) {
    }

    public void setFOPMode(boolean fopMode) {
    }

    public void setFTMode(int mode) {
    }

    public void setVariableLanguage(int language) {
    }

    /** Writes a line for each session call to the file, appending. */
    public void loggingOn(String fileName) {
        loggingOff();
        try {
            log = new PrintWriter(new FileWriter(fileName, true), true);
        } catch (IOException e) {
            log = null;
        }
    }

    public void loggingOff() {
        if (log != null) {
            log.close();
            log = null;
        }
    }

    void log(String line) {
        if (log != null) {
            log.println(line);
        }
    }
}
