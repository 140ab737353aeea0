/*
 * Builds a logger that appends log4j output to a size-limited, rotating file. The nested Builder
 * adds the file name to the base FileLogger builder, build() hands the builder to the private
 * constructor, and the constructor attaches a RollingFileAppender to the logger that the base
 * class has set up.
 */
package de.galmeto.logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Logger of a class that writes to a rolling log file (e.g. "java/log/alaps.log" below the
 * client directory).
 */
public class RollingFileLogger extends FileLogger {

  public static class Builder extends FileLogger.Builder<RollingFileLogger.Builder> {
    private final String fileName;

    public Builder(Class<?> clazz, String fileName) {
      super(clazz);
      this.fileName = fileName;
    }

    @Override
    public RollingFileLogger build() {
      return new RollingFileLogger(this);
    }

    @Override
    public RollingFileLogger build(PrintWriter writer) {
      // A rolling logger cannot write to a given PrintWriter, so this variant of build() is
      // refused.
      throw new UnsupportedOperationException("a rolling file logger writes to its file");
    }

    @Override
    protected RollingFileLogger.Builder self() {
      return this;
    }
  }

  private RollingFileLogger(RollingFileLogger.Builder builder) {
    super(builder);
    try {
      RollingFileAppender appender = new RollingFileAppender(new PatternLayout("%d %-5p %c - %m%n"), builder.fileName, true);
      // The file is opened for appending; at 10 MB it rolls over and five backups are kept, so up
      // to about 60 MB of log exist at once.
      appender.setMaxFileSize("10MB");
      appender.setMaxBackupIndex(5);
      logger.addAppender(appender);
    } catch (IOException e) {
      throw new UncheckedIOException("unable to open log file " + builder.fileName, e);
    }
  }
}
