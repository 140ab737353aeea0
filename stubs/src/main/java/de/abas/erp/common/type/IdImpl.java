/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.common.type;

/** Stand-in (not the real product): the id of a record, e.g. "(12,100,1)"; "(0,0,0)" is none. */
public class IdImpl {

  private final String id;

  public IdImpl(String id) {
    this.id = id == null ? "" : id.trim();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IdImpl && ((IdImpl) obj).id.equals(id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return id;
  }
}
