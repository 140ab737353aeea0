/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import de.abas.erp.common.type.enums.EnumTypeCommands;

public class EditorCommand {

  final EditorAction action;
  final String objectId;
  final EnumTypeCommands typeCommand;

  EditorCommand(EditorAction action, String objectId, EnumTypeCommands typeCommand) {
    this.action = action;
    this.objectId = objectId;
    this.typeCommand = typeCommand;
  }
}
