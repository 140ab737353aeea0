/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.internal;

/** Stand-in (not the real product): names one field of a class, as its META descriptors do. */
public class FieldDescriptor {

  private final String name;

  public FieldDescriptor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
