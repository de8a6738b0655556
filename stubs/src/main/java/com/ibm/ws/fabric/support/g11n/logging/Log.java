/* Stand-in for the Fabric support library's logging (com.ibm.ws.fabric.support.g11n.logging). */
package com.ibm.ws.fabric.support.g11n.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A log over java.util.logging; messages may be strings or multi-lingual messages. */
public class Log {
	private final Logger _logger;

	public Log(final Class<?> owner) {
		_logger = Logger.getLogger(owner.getName());
	}

	public boolean isTraceEnabled() {
		return _logger.isLoggable(Level.FINEST);
	}

	public boolean isDebugEnabled() {
		return _logger.isLoggable(Level.FINE);
	}

	public void trace(final Object message) {
		log(Level.FINEST, message, null);
	}

	public void debug(final Object message) {
		log(Level.FINE, message, null);
	}

	public void debug(final Object message, final Throwable t) {
		log(Level.FINE, message, t);
	}

	public void info(final Object message) {
		log(Level.INFO, message, null);
	}

	public void warn(final Object message) {
		log(Level.WARNING, message, null);
	}

	public void warn(final Object message, final Throwable t) {
		log(Level.WARNING, message, t);
	}

	public void error(final Object message, final Throwable t) {
		log(Level.SEVERE, message, t);
	}

	private void log(final Level level, final Object message, final Throwable t) {
		if (_logger.isLoggable(level)) {
			_logger.log(level, String.valueOf(message), t);
		}
	}
}
