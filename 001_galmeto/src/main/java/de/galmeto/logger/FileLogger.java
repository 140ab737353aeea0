/*
 * Base for loggers that wrap a log4j Logger. A subclass's Builder picks either the root logger or
 * a class-named logger plus a level, and the protected constructor copies that logger and sets the
 * level on it. The level can also come from the integer loggingLevel in the ERP print buffer,
 * either on the builder before build or on a logger that is already built. Because log4j hands out
 * shared Logger instances, setting a level here changes it for every user of the same logger.
 */
package de.galmeto.logger;

import de.abas.erp.db.schema.printparameter.PrintDialogEditor;
import de.abas.jfop.base.buffer.BufferFactory;
import de.abas.jfop.base.buffer.PrintBuffer;

import java.io.PrintWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Base class for loggers backed by a log4j Logger.
 */
public abstract class FileLogger {

  /**
   * Self-typed builder: T is the concrete subclass, so the setters return it through self() and
   * calls can be chained.
   */
  static abstract class Builder<T extends Builder<T>> {
    /**
     * INFO is used when no setter runs before build.
     */
    private Level logLevel = Level.INFO;
    private Logger logger;

    /**
     * Shares the log4j root logger, so its level affects all loggers that inherit from the root.
     */
    public Builder() {
      this.logger = Logger.getRootLogger();
    }

    public Builder(Class<?> clazz) {
      this.logger = Logger.getLogger(clazz);
    }

    public T setLogLevel(Level logLevel) {
      this.logLevel = logLevel;
      return self();
    }

    /**
     * Reads loggingLevel from a fresh print buffer and maps it as follows: 0 to WARN, 1–4 to INFO,
     * 5–8 to DEBUG and 9 to TRACE. Any other value keeps the level that was set before.
     */
    public T setLogLevelToAbasLogLevel() {
      PrintBuffer printBuffer = BufferFactory.newInstance(true).getPrintBuffer();

      // convert "loggingLevel" to log4j level
      int abasLogLevel = printBuffer.getIntegerValue(PrintDialogEditor.META.loggingLevel.getName());

      switch (abasLogLevel) {
      case 0:
        logLevel = Level.WARN;
        break;
      case 1:
        logLevel = Level.INFO;
        break;
      case 2:
        logLevel = Level.INFO;
        break;
      case 3:
        logLevel = Level.INFO;
        break;
      case 4:
        logLevel = Level.INFO;
        break;
      case 5:
        logLevel = Level.DEBUG;
        break;
      case 6:
        logLevel = Level.DEBUG;
        break;
      case 7:
        logLevel = Level.DEBUG;
        break;
      case 8:
        logLevel = Level.DEBUG;
        break;
      case 9:
        logLevel = Level.TRACE;
        break;
      }
      return self();
    }

    protected abstract T self();

    /**
     * Subclasses may support only one variant; AbasUILogger throws on build() and works only with
     * build(PrintWriter).
     */
    abstract FileLogger build();

    abstract FileLogger build(PrintWriter writer);

  }

  protected final Logger logger;

  /**
   * Copies the builder's logger and level, so any level change made on the builder after
   * construction has no effect here.
   */
  protected FileLogger(FileLogger.Builder<?> builder) {
    this.logger = builder.logger;
    this.logger.setLevel(builder.logLevel);
  }

  public Logger getLogger() {
    return logger;
  }

  /**
   * Does the same lookup as the builder's method but applies it directly to the live logger. Here
   * 0 maps to INFO rather than WARN, and values outside 0–9 leave the current level in place.
   */
  public void setLogLevelToAbasLogLevel() {
    PrintBuffer printBuffer = BufferFactory.newInstance(true).getPrintBuffer();

    // convert "loggingLevel" to log4j level
    int abasLogLevel = printBuffer.getIntegerValue(PrintDialogEditor.META.loggingLevel.getName());

    switch (abasLogLevel) {
    case 0:
      logger.setLevel(Level.INFO);
      break;
    case 1:
      logger.setLevel(Level.INFO);
      break;
    case 2:
      logger.setLevel(Level.INFO);
      break;
    case 3:
      logger.setLevel(Level.INFO);
      break;
    case 4:
      logger.setLevel(Level.INFO);
      break;
    case 5:
      logger.setLevel(Level.DEBUG);
      break;
    case 6:
      logger.setLevel(Level.DEBUG);
      break;
    case 7:
      logger.setLevel(Level.DEBUG);
      break;
    case 8:
      logger.setLevel(Level.DEBUG);
      break;
    case 9:
      logger.setLevel(Level.TRACE);
      break;
    }
  }

}
