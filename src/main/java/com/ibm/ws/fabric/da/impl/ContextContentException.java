package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.ContextException;

/** An invocation context lacks content that the selection needs. */
public class ContextContentException extends ContextException {
	public ContextContentException(final String message) {
		super(message);
	}
}
