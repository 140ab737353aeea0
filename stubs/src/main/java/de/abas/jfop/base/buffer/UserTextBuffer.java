/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.jfop.base.buffer;

import de.abas.erp.db.internal.AbasHost;

import java.util.Map;

/** Stand-in (not the real product): the user variables (U|) of the host. */
public class UserTextBuffer {

  private final Map<String, String> vars = AbasHost.current().buffer("U");

  UserTextBuffer() {
  }

  public void defineVar(String type, String name) {
    vars.putIfAbsent(name, "");
  }

  public boolean isVarDefined(String name) {
    return vars.containsKey(name);
  }

  public void assign(String name, String value) {
    if (!vars.containsKey(name)) {
      throw new IllegalStateException("user variable " + name + " is not defined");
    }
    vars.put(name, value);
  }

  /** Null for a variable that is not defined. */
  public String getStringValue(String name) {
    return vars.get(name);
  }
}
