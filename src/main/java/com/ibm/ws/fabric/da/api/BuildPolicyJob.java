package com.ibm.ws.fabric.da.api;

import com.ibm.websphere.fabric.da.types.Moment;

import java.io.Serializable;

/** Asks for the selection policy of an invocation, for a moment of interest (now when none is given). */
public class BuildPolicyJob {
	private final Serializable _contextId;
	private final Moment _momentOfInterest;

	public BuildPolicyJob(final Serializable contextId, final Moment momentOfInterest) {
		_contextId = contextId;
		_momentOfInterest = momentOfInterest;
	}

	public Serializable getContextId() {
		return _contextId;
	}

	public Moment getMomentOfInterest() {
		return null == _momentOfInterest ? new Moment(System.currentTimeMillis()) : _momentOfInterest;
	}
}
