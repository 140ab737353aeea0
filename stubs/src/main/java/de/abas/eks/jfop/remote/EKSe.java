/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.eks.jfop.remote;

/** Stand-in for the abas ERP FO access (not the real product): see Fo for what it understands. */
public class EKSe {

  public static String getValue(String buffer, String name) {
    return Fo.value(buffer, name);
  }

  public static void copy(String statement) {
    Fo.assign(statement);
  }

  /** Runs the FOP and gives its status (0 = ok). */
  public static int input(String name) {
    return Fo.input(name);
  }

  /** Where FO output goes (e.g. "TERMINAL"); kept in G|output. */
  public static void output(String target) {
    Fo.buffer("G").put("output", target);
  }

  public static void type(String typeAndName) {
    Fo.define(typeAndName);
  }
}
