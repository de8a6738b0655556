/* Stand-in for the SCA host's invocation report (com.ibm.ws.fabric.engine.core.host). */
package com.ibm.ws.fabric.engine.core.host;

import com.galvofen.wsf.engine.mediation.SubscriptionInfo;

public class InvocationReport {
	private SubscriptionInfo _subscriptionInfo;
	private String _endpointId;
	private long _invocationTime;
	private long _responseTime;
	private String _errorMessage;
	private String _contextIdentifier;

	public SubscriptionInfo getSubscriptionInfo() {
		return _subscriptionInfo;
	}

	public void setSubscriptionInfo(final SubscriptionInfo subscriptionInfo) {
		_subscriptionInfo = subscriptionInfo;
	}

	public String getEndpointId() {
		return _endpointId;
	}

	public void setEndpointId(final String endpointId) {
		_endpointId = endpointId;
	}

	public void setInvocationTime(final long invocationTime) {
		_invocationTime = invocationTime;
	}

	public long getResponseTime() {
		return _responseTime;
	}

	public void setResponseTime(final long responseTime) {
		_responseTime = responseTime;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	public void setErrorMessage(final String errorMessage) {
		_errorMessage = errorMessage;
	}

	public String getContextIdentifier() {
		return _contextIdentifier;
	}

	public void setContextIdentifier(final String contextIdentifier) {
		_contextIdentifier = contextIdentifier;
	}
}
