/* Stand-in for the Fabric engine's context error (com.galvofen.wsf.engine.context). */
package com.galvofen.wsf.engine.context;

public class ContextException extends Exception {
	public ContextException(final String message) {
		super(message);
	}

	public ContextException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
