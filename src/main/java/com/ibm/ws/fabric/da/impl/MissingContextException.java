package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.support.uri.CUri;

import java.util.Set;

/** Required dimensions of a component's context specification are missing from the context. */
public class MissingContextException extends ContextContentException {
	private final Set<CUri> _missingDimensions;

	public MissingContextException(final String message, final Set<CUri> missingDimensions) {
		super(message);
		_missingDimensions = missingDimensions;
	}

	public Set<CUri> getMissingDimensions() {
		return _missingDimensions;
	}
}
