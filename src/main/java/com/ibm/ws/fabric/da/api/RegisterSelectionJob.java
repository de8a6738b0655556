package com.ibm.ws.fabric.da.api;

import com.ibm.websphere.fabric.da.CandidateList;

import java.io.Serializable;

/** Hands the DA the candidates that the caller kept, to select an endpoint from. */
public class RegisterSelectionJob {
	private final Serializable _contextId;
	private final CandidateList _filteredCandidates;

	public RegisterSelectionJob(final Serializable contextId, final CandidateList filteredCandidates) {
		_contextId = contextId;
		_filteredCandidates = filteredCandidates;
	}

	public Serializable getContextId() {
		return _contextId;
	}

	public CandidateList getFilteredCandidates() {
		return _filteredCandidates;
	}
}
