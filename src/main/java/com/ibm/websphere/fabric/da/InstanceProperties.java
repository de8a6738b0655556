/*
 * Maps property URIs to typed values, one value per URI, and keeps the URIs in the order in which
 * they were first set.
 */
package com.ibm.websphere.fabric.da;

import com.ibm.websphere.fabric.types.TypedValue;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The property values of an assertion instance, by property URI. */
public class InstanceProperties implements Serializable {
	/**
	 * With a LinkedHashMap, setting a URI a second time replaces its value but keeps its first
	 * position.
	 */
	private final Map<String, TypedValue> _values = new LinkedHashMap<String, TypedValue>();

	/**
	 * Returns null for a URI that was never set.
	 */
	public TypedValue getOneValue(final String propertyUri) {
		return _values.get(propertyUri);
	}

	public void setValue(final String propertyUri, final TypedValue value) {
		_values.put(propertyUri, value);
	}

	/**
	 * Returns the map's live key view, so URIs set later show up in it.
	 */
	public Set<String> getPropertyUris() {
		return _values.keySet();
	}

	@Override
	public String toString() {
		return _values.toString();
	}
}
