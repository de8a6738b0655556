package com.ibm.ws.fabric.da.api;

import java.io.Serializable;

/** Asks for the candidate endpoints of an invocation. */
public class FindCandidatesJob {
	private final Serializable _contextId;

	public FindCandidatesJob(final Serializable contextId) {
		_contextId = contextId;
	}

	public Serializable getContextId() {
		return _contextId;
	}
}
