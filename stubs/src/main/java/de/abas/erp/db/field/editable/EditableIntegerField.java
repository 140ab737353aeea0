/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.field.editable;

import de.abas.erp.db.internal.FieldDescriptor;

public class EditableIntegerField extends FieldDescriptor {

  public EditableIntegerField(String name) {
    super(name);
  }
}
