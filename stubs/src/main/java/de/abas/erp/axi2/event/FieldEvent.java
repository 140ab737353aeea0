/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi2.event;

import java.util.EventObject;

public class FieldEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final String fieldName;

  public FieldEvent(Object source, String fieldName) {
    super(source);
    this.fieldName = fieldName;
  }

  public String getFieldName() {
    return fieldName;
  }
}
