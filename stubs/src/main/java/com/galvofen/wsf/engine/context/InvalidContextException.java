/* Stand-in for the Fabric engine's context error (com.galvofen.wsf.engine.context). */
package com.galvofen.wsf.engine.context;

public class InvalidContextException extends ContextException {
	public InvalidContextException(final String message) {
		super(message);
	}
}
