/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi2.event;

import de.abas.erp.common.type.enums.EnumEditorAction;

import java.util.EventObject;

public class ButtonEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final EnumEditorAction command;
  private final int rowNumber;

  public ButtonEvent(Object source, EnumEditorAction command, int rowNumber) {
    super(source);
    this.command = command;
    this.rowNumber = rowNumber;
  }

  public EnumEditorAction getCommand() {
    return command;
  }

  public int getRowNumber() {
    return rowNumber;
  }
}
