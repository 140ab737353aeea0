/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.jfop.base.buffer;

public class BufferFactory {

  private BufferFactory() {
  }

  public static BufferFactory newInstance(boolean shared) {
    return new BufferFactory();
  }

  public UserTextBuffer getUserTextBuffer() {
    return new UserTextBuffer();
  }

  public GlobalTextBuffer getGlobalTextBuffer() {
    return new GlobalTextBuffer();
  }

  public PrintBuffer getPrintBuffer() {
    return new PrintBuffer();
  }
}
