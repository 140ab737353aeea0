package de.galmeto.logger;

import java.io.PrintWriter;

/**
 * Write log messages to a PrintWriter (e.g. PrintWriter of UserInterface)
 */
public class AbasUILogger extends FileLogger {

  public static class Builder extends FileLogger.Builder<AbasUILogger.Builder> {
    @Override
    public AbasUILogger build() {
      // Only the writer-taking build is supported, because every log method prints to the writer
      // and a logger without one would fail on first use.
      throw new UnsupportedOperationException("not available");
    }

    @Override
    public AbasUILogger build(PrintWriter writer) {
      return new AbasUILogger(this, writer);
    }

    @Override
    protected AbasUILogger.Builder self() {
      return this;
    }
  }

  /**
   * Set once by the constructor and never checked; every log method assumes it is non-null.
   */
  private PrintWriter writer = null;

  private AbasUILogger(AbasUILogger.Builder builder, PrintWriter writer) {
    // The base constructor also sets the level on the log4j logger chosen by the builder, even
    // though the methods here write straight to the writer and ignore that level.
    super(builder);
    this.writer = writer;
  }

  // --- Log methods with one param

  // Log events with severity of "FATAL"
  public void fatal(Object message) {
    writer.println("FATAL: " + message);
  }

  // Log events with severity of "ERROR"
  public void error(Object message) {
    writer.println("ERROR: " + message);
  }

  // Log events with severity of "WARN"
  public void warn(Object message) {
    // WARN and INFO carry two spaces after the colon so all level tags line up at the width of
    // "FATAL: ".
    writer.println("WARN:  " + message);
  }

  // Log events with severity of "INFO"
  public void info(Object message) {
    writer.println("INFO:  " + message);
  }

  // Log events with severity of "DEBUG"
  public void debug(Object message) {
    writer.println("DEBUG: " + message);
  }

  // Log events with severity of "TRACE"
  public void trace(Object message) {
    writer.println("TRACE: " + message);
  }

  // --- Log methods with two params

  // Log events with severity of "FATAL" including a message plus an exception which both
  // get printed to the log destinations.
  public void fatal(Object message, Throwable t) {
    writer.println("FATAL: " + message);
    // The message line comes first and the stack trace follows on the same writer; a null
    // throwable throws after the message is already printed.
    t.printStackTrace(writer);
  }

  // Normally an exception is logged as "ERROR".
  public void error(Object message, Throwable t) {
    writer.println("ERROR: " + message);
    t.printStackTrace(writer);
  }

  // Exceptions can also be logged using "WARN" or "INFO" level.
  public void warn(Object message, Throwable t) {
    writer.println("WARN:  " + message);
    t.printStackTrace(writer);
  }

  public void info(Object message, Throwable t) {
    writer.println("INFO:  " + message);
    t.printStackTrace(writer);
  }

  // Exceptions can also be logged using "DEBUG" or "TRACE" level.
  public void debug(Object message, Throwable t) {
    writer.println("DEBUG: " + message);
    t.printStackTrace(writer);
  }

  public void trace(Object message, Throwable t) {
    writer.println("TRACE: " + message);
    t.printStackTrace(writer);
  }
}
