/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import de.abas.erp.common.type.IdImpl;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.selection.RowSelectionBuilder;
import de.abas.erp.db.selection.SelectionBuilder;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the abas ERP database context (not the real product): selections, loads and
 * editors over the records the host (AbasHost) holds in memory.
 */
public class DbContext {

  private final AbasHost host;
  private final List<MessageListener> listeners = new ArrayList<>();

  public DbContext(AbasHost host) {
    this.host = host;
  }

  public <T> Query<T> createQuery(SelectionBuilder<T> selection) {
    return new Query<>(() -> select(selection));
  }

  public <H, R> RowQuery<H, R> createQuery(RowSelectionBuilder<H, R> selection) {
    return new RowQuery<>(() -> selectRows(selection));
  }

  private <T> List<T> select(SelectionBuilder<T> selection) {
    Class<T> type = selection.getType();
    List<DelegateObject> hits = new ArrayList<>();
    boolean rows = RowRecord.class.isAssignableFrom(type) && type.getEnclosingClass() != null;
    for (AbasHost.Rec rec : host.records()) {
      if (rows) {
        if (type.getEnclosingClass().isAssignableFrom(rec.type)) {
          for (AbasHost.Rec row : rec.rows) {
            DelegateObject o = (DelegateObject) DelegateObject.bind(type, row);
            if (selection.matches(o)) {
              hits.add(o);
            }
          }
        }
      } else if (type.isAssignableFrom(rec.type)) {
        DelegateObject o = (DelegateObject) DelegateObject.bind(rec.type, rec);
        if (selection.matches(o)) {
          hits.add(o);
        }
      }
    }
    selection.sort(hits);
    List<T> result = new ArrayList<>();
    hits.forEach(o -> result.add(type.cast(o)));
    return result;
  }

  private <H, R> List<R> selectRows(RowSelectionBuilder<H, R> selection) {
    List<R> result = new ArrayList<>();
    for (AbasHost.Rec rec : host.records()) {
      if (selection.getHeadType().isAssignableFrom(rec.type)
          && selection.matchesHead((DelegateObject) DelegateObject.bind(rec.type, rec))) {
        for (AbasHost.Rec row : rec.rows) {
          DelegateObject o = (DelegateObject) DelegateObject.bind(selection.getRowType(), row);
          if (selection.matchesRow(o)) {
            result.add(selection.getRowType().cast(o));
          }
        }
      }
    }
    return result;
  }

  /** The object with this id, or null if there is none of the given type. */
  public <T> T load(Class<T> type, IdImpl id) {
    AbasHost.Rec rec = host.record(id.toString());
    if (rec == null) {
      return null;
    }
    Object o = DelegateObject.bind(rec.type, rec);
    return type.isInstance(o) ? type.cast(o) : null;
  }

  public DbContext createClientContext() {
    return host.newContext();
  }

  public void addMessageListener(MessageListener listener) {
    listeners.add(listener);
  }

  public void removeMessageListener(MessageListener listener) {
    listeners.remove(listener);
  }

  /** Hands a message of the host to this context's listeners. */
  public void deliver(Object nativeMessage) {
    for (MessageListener l : new ArrayList<>(listeners)) {
      l.receivedMessage(() -> nativeMessage);
    }
  }

  /** A new, empty object in an open editor. */
  public <T extends EditorObject> T newObject(Class<T> editorType) {
    return DelegateObject.openEditor(editorType, null);
  }

  /**
   * Opens the editor the command names: an object by id, or a typed command, which runs the host
   * procedure registered under the command's name (e.g. "Scheduling").
   */
  public EditorObject openEditor(EditorCommand command) {
    if (command.typeCommand != null) {
      ToIntFunction<String[]> procedure = host.program(command.typeCommand.name());
      if (procedure != null && procedure.applyAsInt(new String[0]) != 0) {
        throw host.refuse(command.typeCommand.name() + " ended with errors");
      }
      return new EditorObject() {
        public boolean active() {
          return false;
        }

        public void close() {
        }
      };
    }
    AbasHost.Rec rec = host.record(command.objectId);
    if (rec == null) {
      throw host.refuse("no record " + command.objectId);
    }
    return (EditorObject) DelegateObject.openEditor(editorClassOf(rec.type), rec);
  }

  private static Class<?> editorClassOf(Class<?> type) {
    for (String suffix : new String[] {"Editor", "sEditor"}) {
      try {
        return Class.forName(type.getName() + suffix);
      } catch (ClassNotFoundException e) {
        // try the next naming
      }
    }
    throw AbasHost.current().refuse("no editor for " + type.getName());
  }

  public PrintStream out() {
    return host.out();
  }

  /** Ends the context: its message listeners are released. */
  public void close() {
    listeners.clear();
  }
}
