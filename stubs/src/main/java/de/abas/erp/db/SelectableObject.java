/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

public abstract class SelectableObject extends AbasObject {

  /** The object stands for its own id; its text is the id, e.g. "(12,100,1)". */
  public SelectableObject getId() {
    return getString("id").equals("(0,0,0)") ? null : this;
  }

  public String getIdno() {
    return getString("idno");
  }
}
