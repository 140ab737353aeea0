/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.eks.jfop.remote;

/** Stand-in for the abas ERP FO access (not the real product): see Fo for what it understands. */
public class FOe {

  public static String getValue(String buffer, String name) {
    return Fo.value(buffer, name);
  }

  public static String getValue(String buffer, String name, boolean trim) {
    String v = Fo.value(buffer, name);
    return v != null && trim ? v.trim() : v;
  }

  public static void formula(String statement) {
    Fo.assign(statement);
  }

  public static void assign(String statement) {
    Fo.assign(statement);
  }

  public static void input(String name) {
    Fo.input(name);
  }

  public static void input(String name, boolean newLevel) {
    Fo.input(name);
  }

  public static void type(String typeAndName) {
    Fo.define(typeAndName);
  }

  public static String Uvar(String name) {
    return Fo.buffer("U").get(name);
  }

  public static boolean boolexpr(String expression) {
    return Fo.boolexpr(expression);
  }

  public static void file(String command) {
    Fo.file(command);
  }

  public static void select(String command) {
    Fo.select(command);
  }
}
