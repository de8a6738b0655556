/*
 * Collects an event's fields into one insertion-ordered map under fixed keys, so toString prints
 * only the fields that were set, in the order they were first set. Setting a field again replaces
 * its value without moving its place in the output.
 */
package com.ibm.ws.fabric.da.sca.events;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.context.Context;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** An event that the DA raises for the Fabric: the contexts and policy it concerns, and its fault. */
public abstract class AbstractFabricEvent implements Serializable {
	/**
	 * Keys are the literal names the setters use. A null value still creates an entry, which
	 * prints as "=null".
	 */
	private final Map<String, Object> _fields = new LinkedHashMap<String, Object>();

	public void setInvocationContextId(final String invocationContextId) {
		_fields.put("invocationContextId", invocationContextId);
	}

	public void setParentContextId(final String parentContextId) {
		_fields.put("parentContextId", parentContextId);
	}

	public void setRootContextId(final String rootContextId) {
		_fields.put("rootContextId", rootContextId);
	}

	public void setInvocationContext(final Context invocationContext) {
		_fields.put("invocationContext", invocationContext);
	}

	public void setPropagatedPolicy(final CompositePolicy propagatedPolicy) {
		_fields.put("propagatedPolicy", propagatedPolicy);
	}

	public void setExceptionClass(final String exceptionClass) {
		_fields.put("exceptionClass", exceptionClass);
	}

	public void setFaultActor(final String faultActor) {
		_fields.put("faultActor", faultActor);
	}

	public void setFaultCode(final String faultCode) {
		_fields.put("faultCode", faultCode);
	}

	public void setFaultNode(final String faultNode) {
		_fields.put("faultNode", faultNode);
	}

	public void setFaultRole(final String faultRole) {
		_fields.put("faultRole", faultRole);
	}

	/**
	 * Keeps one entry per locale, keyed by the locale's string form: Locale.US gives the key
	 * "faultReason[en_US]". A second text for the same locale replaces the first.
	 */
	public void addFaultReasonText(final Locale locale, final String text) {
		_fields.put("faultReason[" + locale + "]", text);
	}

	@Override
	public String toString() {
		// Uses the runtime subclass's simple name, so a subclass Foo with only a fault code set
		// prints as "Foo{faultCode=Server}".
		return getClass().getSimpleName() + _fields;
	}
}
