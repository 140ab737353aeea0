/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.common.type;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in (not the real product): a date with time, written yyyyMMddHHmmss. */
public class AbasDateTime extends AbasDate {

  public AbasDateTime(Date date) {
    super(new SimpleDateFormat("yyyyMMddHHmmss").format(date));
  }

  private AbasDateTime(String text) {
    super(text);
  }

  public static AbasDateTime valueOf(String text) {
    if (!text.matches("\\d{14}")) {
      throw new IllegalArgumentException("not a date and time: " + text);
    }
    return new AbasDateTime(text);
  }
}
