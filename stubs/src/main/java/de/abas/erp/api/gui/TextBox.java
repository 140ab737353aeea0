/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.api.gui;

import de.abas.erp.common.type.enums.EnumDialogBox;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.AbasHost;

/**
 * Stand-in for the abas ERP text box (not the real product): shows title and lines on the host's
 * screen output; the user's answer is the next answer queued at the host, else the first button.
 */
public class TextBox {

  private final String title;
  private final String[] lines;
  private ButtonSet buttons = ButtonSet.OK;

  public TextBox(DbContext ctx, String title, String[] lines) {
    this.title = title;
    this.lines = lines;
  }

  public void setButtons(ButtonSet buttons) {
    this.buttons = buttons;
  }

  public EnumDialogBox show() {
    AbasHost host = AbasHost.current();
    host.show("[box " + buttons + "] " + title + ": " + String.join(" / ", lines));
    Object answer = host.nextAnswer();
    return answer instanceof EnumDialogBox ? (EnumDialogBox) answer : EnumDialogBox.Yes;
  }
}
