/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import de.abas.erp.common.type.enums.EnumTypeCommands;

public class EditorCommandFactory {

  public static EditorCommand create(EditorAction action, String objectId) {
    return new EditorCommand(action, objectId, null);
  }

  public static EditorCommand typedCmd(EnumTypeCommands command) {
    return new EditorCommand(null, null, command);
  }
}
