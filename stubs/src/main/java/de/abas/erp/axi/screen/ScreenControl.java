/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi.screen;

import de.abas.erp.db.FieldValueProvider;
import de.abas.erp.db.internal.AbasHost;
import de.abas.jfop.base.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the abas ERP screen control (not the real product): keeps the write protection
 * and colours the handlers set per row and field, and writes notes to the host's screen output.
 */
public class ScreenControl {

  private final Map<String, Boolean> protection = new HashMap<>();
  private final Map<String, Color[]> colors = new HashMap<>();

  private static String key(Object row, Object field) {
    return row + "#" + field;
  }

  public void setProtection(FieldValueProvider row, Object field, boolean isProtected) {
    protection.put(key(row, field), isProtected);
  }

  public boolean isProtected(FieldValueProvider row, Object field) {
    return protection.getOrDefault(key(row, field), false);
  }

  public void setColor(FieldValueProvider row, Object field, Color foreground, Color background) {
    colors.put(key(row, field), new Color[] {foreground, background});
  }

  public void setNote(String note) {
    AbasHost.current().show("[note] " + note);
  }
}
