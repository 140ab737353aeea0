/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

public class EditorAction {

  public static final EditorAction MODIFY = new EditorAction("MODIFY");
  public static final EditorAction UPDATE = new EditorAction("UPDATE");

  private final String name;

  private EditorAction(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
