/*
 * Gathers what the caller reports when an invocation closes, for one context id fixed at
 * construction. That covers the step it stopped at and its error, the summary of the endpoint
 * call, the policy to propagate, updates for a parent context, and whether the exit is
 * asynchronous. Every field but the id is set afterwards, and a field never set stays null or
 * false.
 */
package com.ibm.ws.fabric.da.api;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.websphere.fabric.da.types.PropertyMap;

import java.io.Serializable;

/** Closes an invocation: how far it got, what it did, and what its parent context takes from it. */
public class ExitJob {
	private final Serializable _contextId;
	/**
	 * Defaults to EXIT with a null error message, so a job whose setLastStep is never called
	 * reports an invocation that went all the way through.
	 */
	private ValidAssemblySteps _lastStep = ValidAssemblySteps.EXIT;
	private String _errorMsg;
	private InvocationSummary _invocationSummary;
	private CompositePolicy _propagationPolicy;
	private Serializable _parentContextId;
	private PropertyMap _parentContextUpdates;
	private boolean _async;

	public ExitJob(final Serializable contextId) {
		_contextId = contextId;
	}

	public Serializable getContextId() {
		return _contextId;
	}

	public ValidAssemblySteps getLastStep() {
		return _lastStep;
	}

	/** The step at which the invocation stopped, with the error; EXIT when it went through. */
	public void setLastStep(final ValidAssemblySteps lastStep, final String errorMsg) {
		_lastStep = lastStep;
		_errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return _errorMsg;
	}

	public InvocationSummary getInvocationSummary() {
		return _invocationSummary;
	}

	public void setInvocationSummary(final InvocationSummary invocationSummary) {
		_invocationSummary = invocationSummary;
	}

	public CompositePolicy getPropagationPolicy() {
		return _propagationPolicy;
	}

	public void setPropagationPolicy(final CompositePolicy propagationPolicy) {
		_propagationPolicy = propagationPolicy;
	}

	public Serializable getParentContextId() {
		return _parentContextId;
	}

	public PropertyMap getParentContextUpdates() {
		return _parentContextUpdates;
	}

	/**
	 * The parent id and its updates are set in one call, so the updates always come paired with
	 * the context they apply to; calling again replaces both.
	 */
	public void setParentContextUpdates(final Serializable parentContextId, final PropertyMap updates) {
		_parentContextId = parentContextId;
		_parentContextUpdates = updates;
	}

	public boolean isAsync() {
		return _async;
	}

	public void setAsync(final boolean async) {
		_async = async;
	}
}
