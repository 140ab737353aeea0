/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.internal;

import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.common.type.AbasTime;
import de.abas.erp.common.type.IdImpl;
import de.abas.erp.db.FieldValueProvider;
import de.abas.erp.db.FieldValueSetter;
import de.abas.erp.db.schema.units.UnitTime;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;

/**
 * Stand-in for the abas object base (not the real product): every head, row, editor and
 * infosystem object is a view on one record of the host (AbasHost.Rec) whose field values are
 * held as text; the typed getters and setters convert.
 */
public abstract class DelegateObject implements FieldValueProvider, FieldValueSetter {

  protected AbasHost.Rec rec;
  /** The stored record an editor works on (null for a new object or a plain view). */
  protected AbasHost.Rec origin;
  protected boolean active;

  protected DelegateObject() {
    this.rec = new AbasHost.Rec();
    this.rec.type = getClass();
  }

  /** Creates an object of the given class as a view on the record. */
  public static Object bind(Class<?> type, AbasHost.Rec rec) {
    try {
      Constructor<?> c = type.getDeclaredConstructor();
      c.setAccessible(true);
      DelegateObject o = (DelegateObject) c.newInstance();
      o.rec = rec;
      return o;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create " + type, e);
    }
  }

  protected static AbasHost host() {
    return AbasHost.current();
  }

  /** The record this object is a view on. */
  public AbasHost.Rec record() {
    return rec;
  }

  // ----- text access

  public String getString(String field) {
    if ("id".equals(field)) {
      return rec.id.isEmpty() ? "(0,0,0)" : rec.id;
    }
    if ("rowId".equals(field)) {
      return rec.rowId;
    }
    if ("recordNo".equals(field)) {
      return String.valueOf(rec.recordNo);
    }
    String value = rec.fields.getOrDefault(field, "");
    return value.isEmpty() && isReference(getClass(), field) ? "(0,0,0)" : value;
  }

  private static final java.util.Map<String, Boolean> REFERENCES = new java.util.concurrent.ConcurrentHashMap<>();

  /** A field whose getter gives an object: an empty one reads as the empty id "(0,0,0)". */
  private static boolean isReference(Class<?> type, String field) {
    if (field.isEmpty()) {
      return false;
    }
    return REFERENCES.computeIfAbsent(type.getName() + "#" + field, k -> {
      try {
        Class<?> r = type.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1)).getReturnType();
        return DelegateObject.class.isAssignableFrom(r) || (r.isInterface() && r.getName().startsWith("de.abas.erp.db.schema"));
      } catch (NoSuchMethodException e) {
        return false;
      }
    });
  }

  /** field may be a name or a field descriptor of META. */
  public void setString(Object field, String value) {
    rec.fields.put(String.valueOf(field), value == null ? "" : value);
  }

  protected void set(String field, Object value) {
    String text;
    if (value == null) {
      text = "";
    } else if (value instanceof BigDecimal) {
      text = ((BigDecimal) value).toPlainString();
    } else if (value instanceof Double) {
      text = BigDecimal.valueOf((Double) value).toPlainString();
    } else if (value instanceof Enum) {
      text = ((Enum<?>) value).name();
    } else if (value instanceof UnitTime) {
      text = ((UnitTime) value).getISO();
    } else {
      text = value.toString();
    }
    rec.fields.put(field, text);
  }

  protected String str(String field) {
    return getString(field);
  }

  protected BigDecimal num(String field) {
    String s = str(field).trim();
    return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
  }

  protected int integer(String field) {
    return num(field).intValue();
  }

  protected boolean bool(String field) {
    String s = str(field).trim();
    return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("ja") || s.equalsIgnoreCase("yes");
  }

  protected AbasDate date(String field) {
    String s = str(field).trim();
    if (s.isEmpty()) {
      return null;
    }
    return s.length() > 8 ? AbasDateTime.valueOf(s) : AbasDate.valueOf(s);
  }

  protected AbasDateTime dateTime(String field) {
    String s = str(field).trim();
    return s.isEmpty() ? null : AbasDateTime.valueOf(s);
  }

  protected AbasTime time(String field) {
    String s = str(field).trim();
    return s.isEmpty() ? null : AbasTime.valueOf(s);
  }

  protected <E extends Enum<E>> E enumValue(String field, Class<E> type) {
    String s = str(field).trim();
    return s.isEmpty() ? null : Enum.valueOf(type, s);
  }

  /** Loads the record a reference field points to; null for an empty or unknown reference. */
  protected <T> T ref(String field, Class<T> type) {
    return type.cast(load(str(field)));
  }

  protected static Object load(String id) {
    AbasHost.Rec target = host().record(id);
    return target == null ? null : bind(target.type, target);
  }

  // ----- FieldValueProvider / FieldValueSetter

  public <T> T getReference(Class<T> type, String field) {
    return ref(field, type);
  }

  public void setBoolean(String field, boolean value) {
    set(field, value);
  }

  // ----- identity

  public IdImpl id() {
    return new IdImpl(getString("id"));
  }

  @Override
  public String toString() {
    if (rec.parent != null) {
      return rec.rowId;
    }
    return getString("id");
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DelegateObject)) {
      return false;
    }
    DelegateObject other = (DelegateObject) obj;
    if (rec.id.isEmpty() && rec.rowId.isEmpty()) {
      return rec == other.rec;
    }
    return toString().equals(other.toString());
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  // ----- editors

  /** Opens this object for editing on a copy of its stored record. */
  protected void beginEdit() {
    if (origin == null && !rec.id.isEmpty()) {
      if (host().isLocked(rec.id)) {
        throw host().refuse("record " + rec.id + " is locked by another user");
      }
      origin = host().record(rec.id);
      rec = origin.copy();
    }
    active = true;
  }

  /** Writes the edited copy back (or stores it as a new record) and ends editing. */
  protected void commitEdit() {
    if (!active) {
      throw host().refuse("editor is not active");
    }
    if (origin == null) {
      AbasHost.Rec stored = host().newRec(storedType());
      stored.fields.putAll(rec.fields);
      for (AbasHost.Rec row : rec.rows) {
        AbasHost.Rec r = host().newRow(stored);
        r.fields.putAll(row.fields);
      }
      host().insert(stored);
      rec = stored.copy();
      origin = stored;
    } else {
      AbasHost.Rec copy = rec.copy();
      origin.fields = copy.fields;
      origin.rows = copy.rows;
      for (AbasHost.Rec row : origin.rows) {
        row.parent = origin;
      }
    }
    active = false;
  }

  /** Drops the edited copy. */
  protected void abortEdit() {
    if (origin != null) {
      rec = origin.copy();
    }
    active = false;
  }

  /** The class whose records an editor of this class writes (its superclass for XxxEditor). */
  protected Class<?> storedType() {
    return getClass().getSimpleName().endsWith("Editor") ? getClass().getSuperclass() : getClass();
  }

  /** An editor of the given class on the stored record (a new object for null), opened. */
  public static <T> T openEditor(Class<T> editorType, AbasHost.Rec stored) {
    DelegateObject editor;
    if (stored == null) {
      editor = (DelegateObject) bind(editorType, new AbasHost.Rec());
      editor.rec.type = editor.storedType();
    } else {
      editor = (DelegateObject) bind(editorType, stored);
    }
    editor.beginEdit();
    return editorType.cast(editor);
  }
}
