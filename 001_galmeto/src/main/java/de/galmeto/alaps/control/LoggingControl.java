/*
 * Gives implementing classes one lazily created log4j logger, shared through a static wrapper and
 * configured from the properties file on first use.
 */
package de.galmeto.alaps.control;

import de.galmeto.logger.RollingFileLogger;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public interface LoggingControl {

  static final LoggingWrapper LOGGER_WRAPPER = new LoggingWrapper();
  static final String LOGGING_CONFIGURATION_FILE = "java/apps/alaps/logging.alaps.properties";
  static final String LOGGER_NAME = "de.galmeto.alaps";

  default Logger getLogger() {
    // The first call configures log4j and fetches the named logger, and later calls reuse the
    // stored instance.
    if(LOGGER_WRAPPER.logger == null) {
      PropertyConfigurator.configure(LOGGING_CONFIGURATION_FILE);
      LOGGER_WRAPPER.logger = Logger.getLogger(LOGGER_NAME);
    }
    // If no logger was obtained, falls back to a rolling file logger writing to
    // java/log/alaps.log.
    if (LOGGER_WRAPPER.logger == null) {
      LOGGER_WRAPPER.logger = new RollingFileLogger.Builder(LoggingControl.class, "java/log/alaps.log").build().getLogger();
      LOGGER_WRAPPER.logger.warn("Unable to create logging configuration from " + LOGGING_CONFIGURATION_FILE + ", fallback to default configuration");
    }
    return LOGGER_WRAPPER.logger;
  }
}
