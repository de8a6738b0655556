/*
 * A checked exception that holds a message and, optionally, the failure that caused it.
 */
package com.ibm.websphere.fabric.da;

/** A DA context operation failed. */
public class ContextException extends Exception {
	public ContextException(final String message) {
		super(message);
	}

	public ContextException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
