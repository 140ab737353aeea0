package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnection;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simdatapool.datasource.abas.mw.SimRefreshAuthorizationThread;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;

import java.awt.Desktop;
import java.net.URI;
import java.util.Comparator;
import java.util.Map;

public class DatasourceConnector_abasMW {

    private DatasourceConnector_abas.AuthType authType = DatasourceConnector_abas.AuthType.AUTH0;

    private String connUser = "";
    private String connPassword = "";
    private String connHost = "";
    private String connMandant = "";
    private int connPort = 0;
    private String connWebuiUrl = "";
    private String connAccessToken = "";
    private String connRefreshToken = "";
    private String connProxy = "";
    private Exception exConTest = new Exception();
    private SimAbasRestConnector session = null;
    private SimAbasWebConfiguration webConfig = null;
    private boolean allowed = true;
    private String tmpProgram = "";
    private boolean savingObjects = false;
    private boolean abortSavingObjects = false;

    public String getConnUser() {
        return connUser;
    }

    public String getConnPassword() {
        return connPassword;
    }

    public String getConnHost() {
        return connHost;
    }

    public String getConnMandant() {
        return connMandant;
    }

    public int getConnPort() {
        return connPort;
    }

    public String getConnWebuiUrl() {
        return connWebuiUrl;
    }

    public String getConnAccessToken() {
        return connAccessToken;
    }

    public void setConnAccessToken(String connAccessToken) {
        this.connAccessToken = connAccessToken;
    }

    public DatasourceConnector_abas.AuthType getAuthType() {
        return authType;
    }

    public String getConnProxy() {
        return connProxy;
    }



    public SimAbasRestConnector getSession() {
        return session;
    }

    /**
     * Returns a fresh placeholder Exception on success and the caught exception on failure, so
     * callers cannot tell success from failure by a null check.
     */
    public Exception createSession(boolean withTimeOut) {
        Exception ret = new Exception();
        boolean loggingEnabled = AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING") != null && AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING").equals("1");
        try {
            SimAbasRestConnection conn;
            // AUTH0 connects through the web UI configuration with tokens; any other type uses
            // host, port, client and user credentials.
            if (authType.equals(DatasourceConnector_abas.AuthType.AUTH0)) {
                webConfig = new SimAbasWebConfiguration(connWebuiUrl, connProxy, connMandant);
                conn = new SimAbasRestConnection(webConfig, connAccessToken, connProxy, loggingEnabled);

                // Start the thread that refreshes the authorization
                if (!connRefreshToken.equals("")) {
                    String openidConnectionScopes = "openid%20profile%20offline_access%20email%20abas_fusion";
                    // One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
                    long interval = 1000 * 60 * 60;
                    // These lookups throw if the web configuration lacks "api/authBaseURL" or
                    // "clients/abasAPS"; the catch below then reports the failure and session
                    // stays unset.
                    String authBase = webConfig.getConfiguration().get("api").getAsJsonObject().get("authBaseURL").getAsString();
                    String clientId = webConfig.getConfiguration().get("clients").getAsJsonObject().get("abasAPS").getAsString();
                    SimRefreshAuthorizationThread refresh = new SimRefreshAuthorizationThread(
                            this,
                            conn,
                            authBase,
                            connRefreshToken,
                            clientId,
                            openidConnectionScopes,
                            interval,
                            connAccessToken.equals("")
                    );
                    refresh.start();
                }
            } else {
                conn = new SimAbasRestConnection(connHost, String.valueOf(connPort), connMandant, connUser, connPassword, connProxy, loggingEnabled);
            }
            // The session is assigned only after the connection is built, so a failure leaves any
            // previous session in place.
            session = new SimAbasRestConnector(conn);
        } catch (Exception ex) {
            // Only the cause is printed, which can be null; the full exception is returned to the
            // caller.
            System.err.println(ex.getCause());
            ret = ex;
            SimLoggingManager.logInfo("DatasourceConnector_abas  createAbasConnection: kein AbasConnector vorhanden ->" + connHost + " " + connPort + " " + connMandant + " " + connUser, 1);
        }
        return ret;
    }

    private void setExConTest(Exception exConTest) {
        this.exConTest = exConTest;
    }

    public Exception getExConTest() {
        return exConTest;
    }

    /**
     * The user name is shown as one asterisk per character, so only its length is visible.
     */
    public String getDescription() {
        String lbBenutzer = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_BENUTZER");
        String lbHost = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_HOST");
        String lbMandant = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_MANDANT");
        String lbPort = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_PORT");
        String ret = "";
        String benutzer = getConnUser();
        String host = getConnHost();
        String mandant = getConnMandant();
        int port = getConnPort();
        String szBenutzer = "";
        for (int i = 0; i < benutzer.length(); i++) {
            szBenutzer += "*";
        }
        ret = ret + lbBenutzer + ": " + szBenutzer + "\n";
        ret = ret + lbHost + ": " + host + "\n";
        ret = ret + lbMandant + ": " + mandant + "\n";
        ret = ret + lbPort + ": " + port + "\n";
        return ret;
    }

    /**
     * Builds a yyyyMMddHHmmss id from the ERP server clock; the argument is not used.
     */
    public String createPpid(String yuanummer) {
        String ppid = "";
        try {
            Map ret = session.readErpAboutData();
            if (ret != null && ret.containsKey("erpDateTime")) {
                String datum = (String)ret.get("erpDateTime");
                long erpTimestamp = SimDate.getTimestamp(datum);
                // Only a string of exactly 25 chars with a sign at index 19 is treated as carrying
                // an offset (e.g. "2024-01-02T10:00:00+02:00"); other formats keep the parsed
                // timestamp unchanged.
                if (datum.length() == 25 && (datum.charAt(19) == '+' || datum.charAt(19) == '-')) {
                    boolean plus = datum.charAt(19) == '+';
                    int diff = 0;
                    try {
                        // Only the hour part of the offset is read; minutes after the colon are
                        // ignored, and an unparsable value leaves the shift at zero.
                        diff = Integer.parseInt(datum.substring(20, 22));
                    }
                    catch (Exception ex) {}
                    // A positive offset is subtracted and a negative one added, so with "+02:00" a
                    // local 10:00 is shifted back by 7,200,000 ms to 08:00.
                    if (plus) {
                        erpTimestamp -= diff * 60 * 60 * 1000;
                    } else {
                        erpTimestamp += diff * 60 * 60 * 1000;
                    }
                }
                // Stays empty when the about data is missing, has no "erpDateTime", or any step
                // throws; callers get "" rather than an exception.
                ppid = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", erpTimestamp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ppid;
    }

    public String fetchSambaShareLinux(String filename) {
        String ret = "";
        return ret;
    }

    public String getMandantNameFomMiddleware() {
        String ret = "";
        try {
            Map erpAboutData = session.readErpAboutData();
            if (erpAboutData != null && erpAboutData.containsKey("erpClientName")) {
                ret = (String)erpAboutData.get("erpClientName");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same lookup as getMandantNameFomMiddleware; returns "" when the name is absent or reading
     * fails.
     */
    public String getErpClientName() {
        String ret = "";
        try {
            Map erpAboutData = session.readErpAboutData();
            if (erpAboutData != null && erpAboutData.containsKey("erpClientName")) {
                ret = (String)erpAboutData.get("erpClientName");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public SimAbasWebConfiguration getWebConfig() {
        return webConfig;
    }

    public boolean isAllowed() {
        return allowed;
    }

    /**
     * The program argument is not used; only order is sent. Without waiting the result is always
     * "" and errors in the thread are not caught here.
     */
    public String runProgram(String program, String order, boolean waitForResult) {
        String ret = "";
        if (!allowed) return ret;
        try {
            if (waitForResult) {
                ret = session.runProgram(order);
            } else {
                // The order goes through a field read by the thread, so a second asynchronous call
                // before the first thread runs can overwrite it.
                tmpProgram = order;
                Thread runAsyncProgram = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.runProgram(tmpProgram);
                    }
                });
                runAsyncProgram.start();
            }
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    public void startSavingObjects() {
        savingObjects = true;
        abortSavingObjects = false;
    }

    public void endSavingObjects() {
        savingObjects = false;
        abortSavingObjects = false;
    }

    /**
     * An abort only takes effect while saving is active; start and end both clear the abort flag.
     */
    public void abortSavingObjects() {
        if (savingObjects) {
            abortSavingObjects = true;
        }
    }

    public boolean isAbortSavingObjects() {
        return abortSavingObjects;
    }

    public void callFpModelClean(long time) {
        // Does nothing at all when no desktop is available, not even logging.
        if (Desktop.isDesktopSupported()) {
            // The date parameter is formatted as yyyyMMdd from the given time.
            String order = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM")+" FPMODELCLEAN ? ydolderas=" + SimDate.getFormatedDateAsString("yyyyMMdd", time) + "  | ybremovehftpl=0 | [invisible]=1 | bstart=1 | ybucleanmark=1";
            try {
                SimAbasWebConfiguration webConfig = getWebConfig();
                if (webConfig != null) {
                    // The command is URL-encoded and passed as the cmd query parameter of the web
                    // UI address.
                    SimUtilities.browseWebUI(new URI(webConfig.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(order)));
                } else {
                    SimLoggingManager.logInfo("SimViewerClosingWorker deleteData failed: No WebUI connection found!", 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                SimLoggingManager.logInfo("SimViewerClosingWorker deleteData failed: " + ex.getMessage(), 0);
            }
        }
    }

    class SimModellObjectHeadData {
        private String id;
        private String such;
        private long date;
        private String ybzeich;
        private String ysadid;

        public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid) {
            this.id = id;
            this.such = such;
            this.date = date;
            this.ybzeich = ybzeich;
            this.ysadid = ysadid;
        }

        public String getId() {
            return id;
        }

        public String getSuch() {
            return such;
        }

        public long getDate() {
            return date;
        }

        public String getYbzeich() {
            return ybzeich;
        }

        public String getYsadid() {
            return ysadid;
        }
    }

    class SimPlanerdatenHeadObject {
        private String id;
        private String filename;
        private int lfdNr;
        private String ppid;

        public SimPlanerdatenHeadObject(String id, String filename, int lfdNr, String ppid) {
            this.id = id;
            this.filename = filename;
            this.lfdNr = lfdNr;
            this.ppid = ppid;
        }

        public String getId() {
            return id;
        }

        public String getFilename() {
            return filename;
        }

        public long getLfdNr() {
            return lfdNr;
        }

        public String getPpid() {
            return ppid;
        }
    }

    /**
     * Orders by file name, then by running number within the same file name.
     */
    class SimPlanerdatenHeadObjectComparator implements Comparator<SimPlanerdatenHeadObject> {
        @Override
        public int compare(SimPlanerdatenHeadObject pdhio1, SimPlanerdatenHeadObject pdhio2) {
            if (pdhio1.getFilename().equals(pdhio2.getFilename())) {
                if (pdhio1.getLfdNr() < pdhio2.getLfdNr()) {
                    return -1;
                } else if (pdhio1.getLfdNr() > pdhio2.getLfdNr()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return pdhio1.getFilename().compareTo(pdhio2.getFilename());
            }
        }
    }

    /**
     * Orders ascending by viewer-defined date; any object that is not AbSimZeitplanZuAbschlag
     * causes a ClassCastException.
     */
    class AbSimZeitplanZuAbschlagComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            AbSimZeitplanZuAbschlag a1 = (AbSimZeitplanZuAbschlag) o1;
            AbSimZeitplanZuAbschlag a2 = (AbSimZeitplanZuAbschlag) o2;
            if (a1.getViewerDefinedDate() < a2.getViewerDefinedDate()) {
                return -1;
            } else if (a1.getViewerDefinedDate() == a2.getViewerDefinedDate()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
