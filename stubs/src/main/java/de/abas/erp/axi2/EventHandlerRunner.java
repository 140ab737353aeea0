/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi2;

import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.annotation.ButtonEventHandler;
import de.abas.erp.axi2.annotation.FieldEventHandler;
import de.abas.erp.axi2.annotation.RowEventHandler;
import de.abas.erp.axi2.annotation.ScreenEventHandler;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.axi2.event.RowEvent;
import de.abas.erp.axi2.event.ScreenEvent;
import de.abas.erp.axi2.type.ButtonEventType;
import de.abas.erp.axi2.type.FieldEventType;
import de.abas.erp.axi2.type.RowEventType;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.Table;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Stand-in for the abas ERP event runner (not the real product): the part of the host that hands
 * a screen's events to the handler object, calling the method whose annotation matches the event
 * with (event, screen control, context, head[, current row]). One runner serves one screen, so a
 * stateful handler keeps its state across the events.
 */
public class EventHandlerRunner {

  private final Object handler;
  private final DbContext ctx;
  private final Object head;
  private final ScreenControl screenControl = new ScreenControl();

  public EventHandlerRunner(Object handler, DbContext ctx, Object head) {
    this.handler = handler;
    this.ctx = ctx;
    this.head = head;
  }

  public ScreenControl getScreenControl() {
    return screenControl;
  }

  public boolean screen(ScreenEventType type, EnumEditorAction command) throws EventException {
    return run(m -> m.isAnnotationPresent(ScreenEventHandler.class) && m.getAnnotation(ScreenEventHandler.class).type() == type,
        new ScreenEvent(head, type, command), 0);
  }

  /** rowNo 0 for a head field, else the table row the field belongs to. */
  public boolean field(String field, FieldEventType type, int rowNo) throws EventException {
    return run(m -> {
      FieldEventHandler a = m.getAnnotation(FieldEventHandler.class);
      return a != null && a.field().equals(field) && a.type() == type && a.table() == (rowNo > 0);
    }, new FieldEvent(head, field), rowNo);
  }

  public boolean button(String field, ButtonEventType type, EnumEditorAction command, int rowNo) throws EventException {
    return run(m -> {
      ButtonEventHandler a = m.getAnnotation(ButtonEventHandler.class);
      return a != null && a.field().equals(field) && a.type() == type && a.table() == (rowNo > 0);
    }, new ButtonEvent(head, command, rowNo), 0);
  }

  public boolean row(RowEventType type, int rowNo) throws EventException {
    return run(m -> m.isAnnotationPresent(RowEventHandler.class) && m.getAnnotation(RowEventHandler.class).type() == type,
        new RowEvent(head), rowNo);
  }

  private boolean run(Predicate<Method> matches, Object event, int rowNo) throws EventException {
    for (Method m : handler.getClass().getMethods()) {
      if (!matches.test(m)) {
        continue;
      }
      Object[] args = m.getParameterCount() == 5
          ? new Object[] {event, screenControl, ctx, head, currentRow(rowNo)}
          : new Object[] {event, screenControl, ctx, head};
      try {
        m.invoke(handler, args);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof EventException) {
          throw (EventException) cause;
        }
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        }
        throw new IllegalStateException(cause);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      return true;
    }
    return false;
  }

  private Object currentRow(int rowNo) {
    try {
      Table<?> table = (Table<?>) head.getClass().getMethod("table").invoke(head);
      return table.getRow(rowNo);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
