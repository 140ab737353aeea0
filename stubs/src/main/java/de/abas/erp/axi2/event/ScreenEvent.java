/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi2.event;

import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.common.type.enums.EnumEditorAction;

import java.util.EventObject;

public class ScreenEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final ScreenEventType type;
  private final EnumEditorAction command;

  public ScreenEvent(Object source, ScreenEventType type, EnumEditorAction command) {
    super(source);
    this.type = type;
    this.command = command;
  }

  public ScreenEventType getType() {
    return type;
  }

  public EnumEditorAction getCommand() {
    return command;
  }
}
