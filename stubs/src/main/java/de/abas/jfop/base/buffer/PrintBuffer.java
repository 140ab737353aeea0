/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.jfop.base.buffer;

import de.abas.erp.db.internal.AbasHost;

/** Stand-in (not the real product): the print parameters (P|) of the host. */
public class PrintBuffer {

  PrintBuffer() {
  }

  public int getIntegerValue(String name) {
    String v = AbasHost.current().buffer("P").getOrDefault(name, "").trim();
    return v.isEmpty() ? 0 : Integer.parseInt(v);
  }
}
