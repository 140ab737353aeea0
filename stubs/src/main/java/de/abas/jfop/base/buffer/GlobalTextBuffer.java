/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.jfop.base.buffer;

import de.abas.erp.db.internal.AbasHost;

/** Stand-in (not the real product): the global variables (G|) of the host. */
public class GlobalTextBuffer {

  GlobalTextBuffer() {
  }

  public String getStringValue(String name) {
    return AbasHost.current().buffer("G").get(name);
  }
}
