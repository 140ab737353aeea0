/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.internal.field.editable;

import de.abas.erp.common.type.enums.EnumScreenWriteProtect;
import de.abas.erp.db.internal.FieldDescriptor;

public class EditableBooleanFieldImpl extends FieldDescriptor {

  /** Only the field name is kept; the other descriptor values are not read by anyone. */
  public EditableBooleanFieldImpl(int database, String name, String nameGerman, String nameEnglish, boolean table,
      String type, boolean editable, EnumScreenWriteProtect protect, boolean mandatory, boolean hidden) {
    super(name);
  }
}
