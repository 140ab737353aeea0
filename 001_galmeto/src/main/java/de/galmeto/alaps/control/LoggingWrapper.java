/*
 * Mutable holder that lets an interface constant store the lazily created logger.
 */
package de.galmeto.alaps.control;

import org.apache.log4j.Logger;

class LoggingWrapper {

    public Logger logger = null;

}
