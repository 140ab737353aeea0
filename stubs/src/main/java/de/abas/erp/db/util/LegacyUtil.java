/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.util;

import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPSession;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.AbasHost;

/** Stand-in for the abas ERP legacy helpers (not the real product): load buffers and the context's EDP session. */
public class LegacyUtil {

  public static void allocateLoadBuffer(DbContext ctx, int number) {
    AbasHost.current().allocateLoadBuffer(number);
  }

  public static void releaseLoadBuffer(DbContext ctx, int number) {
    AbasHost.current().releaseLoadBuffer(number);
  }

  public static EDPSession getSession(DbContext ctx) {
    return EDPFactory.createEDPSession();
  }
}
