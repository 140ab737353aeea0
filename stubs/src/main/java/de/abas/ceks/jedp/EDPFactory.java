package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): makes sessions with the
 * stand-in server.
 */
public class EDPFactory {

    private static final int EDP_VERSION = 1;

    private EDPFactory() {
    }

    public static int getMaxEDPVersion() {
        return EDP_VERSION;
    }

    public static EDPSession createEDPSession() {
        return new EDPSession();
    }

    /** A session for the EDP protocol version; the stand-in speaks one. */
    public static EDPSession createEDPSession(int edpVersion, int sessionType) {
        return new EDPSession();
    }
}
