/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.eks.jfop.remote;

import de.abas.eks.jfop.FOPException;
import de.abas.erp.db.internal.AbasHost;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (not the real product): the small part of the FO language the callers use, over the
 * host's variable buffers (U user, G global, M mask, H selected record, P print): assignments,
 * variable definitions, reading values, running FOP programs the host holds, and the functions
 * foppath, unitconvfactor and reflockingeffect.
 */
final class Fo {

  private static final Pattern ASSIGN = Pattern.compile("\\s*([A-Za-z])\\|(\\w+)\\s*=\\s*(.*)", Pattern.DOTALL);
  private static final Pattern CALL = Pattern.compile("\\s*(\\w+)\\((.*)\\)\\s*", Pattern.DOTALL);

  private Fo() {
  }

  static AbasHost host() {
    return AbasHost.current();
  }

  static Map<String, String> buffer(String name) {
    return host().buffer(name);
  }

  /** "A334 xlock", "real xconvers": defines the user variable (the type is not kept). */
  static void define(String typeAndName) {
    String[] parts = typeAndName.trim().split("\\s+");
    buffer("U").putIfAbsent(parts[parts.length - 1], "");
  }

  static String value(String buffer, String expression) {
    String expr = expression.trim();
    if (buffer.equalsIgnoreCase("F")) {
      return function(expr);
    }
    int format = expr.indexOf('(');
    if (format > 0) {
      expr = expr.substring(0, format);
    }
    return buffer(buffer).get(expr);
  }

  /** "U|x = \"text\"", "U|x = 'F|f(..)'", "U|x = F|f(..)", "U|x = G|y". */
  static void assign(String statement) {
    Matcher m = ASSIGN.matcher(statement);
    if (!m.matches()) {
      throw new FOPException("not an assignment: " + statement);
    }
    buffer(m.group(1)).put(m.group(2), evaluate(m.group(3).trim()));
  }

  static String evaluate(String expression) {
    String e = expression.trim();
    if (e.length() >= 2 && e.startsWith("'") && e.endsWith("'")) {
      e = e.substring(1, e.length() - 1).trim();
    }
    if (e.length() >= 2 && e.startsWith("\"") && e.endsWith("\"")) {
      return e.substring(1, e.length() - 1);
    }
    if (e.length() > 2 && e.charAt(1) == '|') {
      String v = value(e.substring(0, 1), e.substring(2));
      return v == null ? "" : v;
    }
    return e;
  }

  static String function(String call) {
    Matcher m = CALL.matcher(call);
    if (!m.matches()) {
      throw new FOPException("not a function call: " + call);
    }
    List<String> args = arguments(m.group(2));
    switch (m.group(1)) {
      case "foppath":
        return host().program(args.get(0)) != null ? args.get(0) : "";
      case "unitconvfactor":
        return seconds(args.get(0)).divide(seconds(args.get(1)), MathContext.DECIMAL64).toPlainString();
      case "reflockingeffect":
        return host().isLocked(args.get(4)) ? "Locked" : "";
      default:
        throw new FOPException("unknown function " + m.group(1));
    }
  }

  private static BigDecimal seconds(String unit) {
    switch (unit) {
      case "s":
        return BigDecimal.ONE;
      case "min":
        return BigDecimal.valueOf(60);
      case "h":
        return BigDecimal.valueOf(3600);
      case "d":
        return BigDecimal.valueOf(86400);
      default:
        throw new FOPException("unknown time unit " + unit);
    }
  }

  private static List<String> arguments(String text) {
    List<String> args = new ArrayList<>();
    StringBuilder cur = new StringBuilder();
    boolean quoted = false;
    for (char c : text.toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
      } else if (c == ',' && !quoted) {
        args.add(cur.toString().trim());
        cur.setLength(0);
      } else {
        cur.append(c);
      }
    }
    args.add(cur.toString().trim());
    return args;
  }

  /** Runs a FOP the host holds by name, or the FO lines of a file; the program's status. */
  static int input(String name, String... args) {
    ToIntFunction<String[]> program = host().program(name.trim());
    if (program != null) {
      return program.applyAsInt(args);
    }
    File file = new File(name.trim());
    if (file.isFile()) {
      try {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
          host().show("[fo " + file.getName() + "] " + line);
        }
        return 0;
      } catch (IOException e) {
        throw new FOPException(e.toString());
      }
    }
    throw new FOPException("FOP not found: " + name);
  }

  /** "-tempname U|var": a new temporary file name into the variable. */
  static void file(String command) {
    String[] parts = command.trim().split("\\s+");
    if (parts.length == 2 && parts[0].equals("-tempname")) {
      try {
        File f = File.createTempFile("fop", ".tmp");
        f.delete();
        assign(parts[1] + " = \"" + f.getPath() + "\"");
        return;
      } catch (IOException e) {
        throw new FOPException(e.toString());
      }
    }
    throw new FOPException("unknown file command " + command);
  }

  /**
   * Selection in a group ("@gruppe=db:grp" in the command): the user's pick is the next answer
   * queued at the host, a record id; G|success tells whether one was picked, H|id holds it.
   */
  static void select(String command) {
    Matcher m = Pattern.compile("@gruppe=(\\d+):(\\d+)").matcher(command);
    Object answer = host().nextAnswer();
    boolean picked = false;
    if (m.find() && answer instanceof String && host().record((String) answer) != null) {
      String id = (String) answer;
      picked = id.endsWith("," + m.group(1) + "," + m.group(2) + ")");
      if (picked) {
        buffer("H").put("id", id);
      }
    }
    buffer("G").put("success", String.valueOf(picked));
  }

  static boolean boolexpr(String expression) {
    String v = evaluate(expression);
    return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("ja");
  }
}
