/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi2.event;

import java.util.EventObject;

public class RowEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  public RowEvent(Object source) {
    super(source);
  }
}
