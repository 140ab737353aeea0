/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.internal;

import de.abas.ceks.jedp.EDPMessage;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.exception.CommandException;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.company.Configuration;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the abas ERP host (not the real product): plays the host inside the calling JVM.
 * It holds the database records in memory (by class and id, with named fields and table rows),
 * the FO variable buffers, the FOP programs and host procedures a caller registers, the answers
 * the user gives to dialogs, and the screen output. The record of the company configuration
 * ("0k") is always there and never licenses anything.
 */
public final class AbasHost {

  /** One record or one table row: named field values as text, and (for heads) table rows. */
  public static final class Rec {
    public Class<?> type;
    public String id = "";
    public long recordNo;
    public Map<String, String> fields = new LinkedHashMap<>();
    public List<Rec> rows = new ArrayList<>();
    public Rec parent;
    public String rowId = "";

    public Rec copy() {
      Rec c = new Rec();
      c.type = type;
      c.id = id;
      c.recordNo = recordNo;
      c.fields = new LinkedHashMap<>(fields);
      c.rowId = rowId;
      for (Rec r : rows) {
        Rec rc = r.copy();
        rc.parent = c;
        c.rows.add(rc);
      }
      return c;
    }

    public int rowNo() {
      return parent == null ? 0 : parent.rows.indexOf(this) + 1;
    }
  }

  private static AbasHost current;

  private final Map<String, Rec> records = new LinkedHashMap<>();
  private final Map<Class<?>, Integer> groupNumbers = new HashMap<>();
  private final Map<String, Map<String, String>> buffers = new HashMap<>();
  private final Map<String, ToIntFunction<String[]>> programs = new HashMap<>();
  private final Deque<Object> answers = new ArrayDeque<>();
  private final Set<String> lockedIds = new HashSet<>();
  private final Set<Integer> loadBuffers = new HashSet<>();
  private final List<DbContext> contexts = new ArrayList<>();
  private PrintStream out = System.out;
  private long sequence;

  /** A fresh host becomes the current one, the host the static FO and buffer calls talk to. */
  public AbasHost() {
    current = this;
    create(Configuration.class, "idno", "0k", "swd", "CONFIG");
  }

  public static AbasHost current() {
    if (current == null) {
      new AbasHost();
    }
    return current;
  }

  public PrintStream out() {
    return out;
  }

  public void setOut(PrintStream out) {
    this.out = out;
  }

  // ----- records

  /** Stores a new record of the given class with field/value pairs and returns it loaded. */
  public <T> T create(Class<T> type, String... fieldValuePairs) {
    Rec rec = newRec(type);
    put(rec.fields, fieldValuePairs);
    records.put(rec.id, rec);
    return type.cast(DelegateObject.bind(type, rec));
  }

  /** Appends a table row with field/value pairs to a stored record. */
  public void addRow(Object head, String... fieldValuePairs) {
    Rec rec = records.get(head.toString());
    Rec row = newRow(rec);
    put(row.fields, fieldValuePairs);
  }

  /** Sets one field of a stored record. */
  public void set(Object object, String field, String value) {
    records.get(object.toString()).fields.put(field, value == null ? "" : value);
  }

  private static void put(Map<String, String> map, String... pairs) {
    for (int i = 0; i + 1 < pairs.length; i += 2) {
      map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
    }
  }

  public Rec newRec(Class<?> type) {
    Rec rec = new Rec();
    rec.type = type;
    rec.recordNo = ++sequence;
    rec.id = "(" + rec.recordNo + "," + databaseOf(type) + "," + groupOf(type) + ")";
    return rec;
  }

  public Rec newRow(Rec head) {
    Rec row = new Rec();
    row.parent = head;
    row.rowId = head.id + "/" + (++sequence);
    head.rows.add(row);
    return row;
  }

  public void insert(Rec rec) {
    records.put(rec.id, rec);
  }

  public void remove(String id) {
    records.remove(id);
  }

  public Rec record(String id) {
    return id == null ? null : records.get(id.trim());
  }

  public List<Rec> records() {
    return new ArrayList<>(records.values());
  }

  private int databaseOf(Class<?> type) {
    DatabaseAnnotation db = type.getAnnotation(DatabaseAnnotation.class);
    if (db != null) {
      return db.number();
    }
    return groupNumbers.computeIfAbsent(type, t -> 100 + groupNumbers.size());
  }

  private int groupOf(Class<?> type) {
    GroupAnnotation grp = type.getAnnotation(GroupAnnotation.class);
    return grp != null ? grp.number() : 1;
  }

  public boolean isLocked(String id) {
    return lockedIds.contains(id);
  }

  /** Marks a record as locked by another user, so the host refuses to edit it. */
  public void lock(Object object) {
    lockedIds.add(object.toString());
  }

  // ----- contexts, messages

  public DbContext newContext() {
    DbContext ctx = new DbContext(this);
    contexts.add(ctx);
    return ctx;
  }

  /** Hands a host message (e.g. an EDPMessage) to the listeners of every context. */
  private void postMessage(Object nativeMessage) {
    for (DbContext ctx : new ArrayList<>(contexts)) {
      ctx.deliver(nativeMessage);
    }
  }

  /**
   * The host refuses an action: its error message goes to the message listeners (as an EDP error
   * message, like the real host's), and the exception for the caller is returned.
   */
  public CommandException refuse(String text) {
    postMessage(new EDPMessage(EDPMessage.ERROR, text));
    return new CommandException(text);
  }

  // ----- FO buffers and programs

  public Map<String, String> buffer(String name) {
    return buffers.computeIfAbsent(name.toUpperCase(), n -> new LinkedHashMap<>());
  }

  /** Registers a FOP program or host procedure under the name the callers use. */
  public void registerProgram(String name, ToIntFunction<String[]> program) {
    programs.put(name, program);
  }

  public ToIntFunction<String[]> program(String name) {
    return programs.get(name);
  }

  public void allocateLoadBuffer(int number) {
    loadBuffers.add(number);
  }

  public void releaseLoadBuffer(int number) {
    loadBuffers.remove(number);
  }

  public boolean isLoadBufferAllocated(int number) {
    return loadBuffers.contains(number);
  }

  // ----- the user at the screen

  /** Queues what the user answers next: a dialog answer, a menu choice or a selected id. */
  public void answer(Object answer) {
    answers.add(answer);
  }

  public Object nextAnswer() {
    return answers.poll();
  }

  public void show(String text) {
    out.println(text);
  }
}
