/*
 * Holds, unchanged after construction, what was seen of one call to an endpoint: the invocation's
 * context and root context ids, the endpoint id, when the call started, how long it took and any
 * error message.
 */
package com.ibm.websphere.fabric.da;

import com.ibm.websphere.fabric.da.types.Duration;
import com.ibm.websphere.fabric.da.types.Moment;

import java.io.Serializable;

/** What the host observed of one invocation of the selected endpoint. */
public class InvocationSummary implements Serializable {
	private final Serializable _contextId;
	private final Serializable _rootContextId;
	private final String _endpointId;
	private final Moment _invocationTime;
	private final Duration _measuredTime;
	private final String _errorMessage;

	/**
	 * No argument is checked here; toString treats a null error message as no error.
	 */
	public InvocationSummary(final Serializable contextId, final Serializable rootContextId, final String endpointId,
		final Moment invocationTime, final Duration measuredTime, final String errorMessage) {
		_contextId = contextId;
		_rootContextId = rootContextId;
		_endpointId = endpointId;
		_invocationTime = invocationTime;
		_measuredTime = measuredTime;
		_errorMessage = errorMessage;
	}

	public Serializable getContextId() {
		return _contextId;
	}

	public Serializable getRootContextId() {
		return _rootContextId;
	}

	public String getEndpointId() {
		return _endpointId;
	}

	public Moment getInvocationTime() {
		return _invocationTime;
	}

	public Duration getMeasuredTime() {
		return _measuredTime;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	@Override
	public String toString() {
		// Reads the measured time, so a summary built with a null one fails here. For example,
		// endpoint ep1, 120 ms and no error give InvocationSummary(ep1, 120 ms).
		return "InvocationSummary(" + _endpointId + ", " + _measuredTime.getDurationInMillis() + " ms"
			+ (null == _errorMessage ? "" : ", " + _errorMessage) + ")";
	}
}
