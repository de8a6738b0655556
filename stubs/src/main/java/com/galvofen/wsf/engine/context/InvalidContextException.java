/* Stand-in for the Fabric engine's context error (com.galvofen.wsf.engine.context). */
package com.galvofen.wsf.engine.context;

/** A context lacks what the engine needs of it. */
public class InvalidContextException extends ContextException {
	public InvalidContextException(final String message) {
		super(message);
	}
}
