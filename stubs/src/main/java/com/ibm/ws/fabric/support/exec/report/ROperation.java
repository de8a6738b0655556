/* Stand-in for the Fabric support library's execution reports (com.ibm.ws.fabric.support.exec.report). */
package com.ibm.ws.fabric.support.exec.report;

import java.util.LinkedHashMap;
import java.util.Map;

/** One operation of an execution report: its type, its outputs by role, and whether it failed. */
public abstract class ROperation {
	private final String _type;
	private final Map<String, Object> _outputs = new LinkedHashMap<String, Object>();
	private String _failureMessage;
	private boolean _failure;

	protected ROperation(final String type) {
		_type = type;
	}

	public String getType() {
		return _type;
	}

	public void addOutput(final String role, final Object output) {
		_outputs.put(role, output);
	}

	public void setFailure(final String message) {
		_failure = true;
		_failureMessage = message;
	}

	public boolean isFailure() {
		return _failure;
	}

	@Override
	public String toString() {
		return _type + (_failure ? " FAILED: " + _failureMessage : "") + " " + _outputs;
	}
}
