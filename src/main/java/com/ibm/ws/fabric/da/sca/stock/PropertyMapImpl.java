/*
 * Keeps typed values in a LinkedHashMap, so names come back in first-set order. Setting a name
 * again replaces its value in place.
 */
package com.ibm.ws.fabric.da.sca.stock;

import com.ibm.websphere.fabric.da.types.PropertyMap;
import com.ibm.websphere.fabric.da.types.TypedValue;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Typed properties by name, in the order they were set. */
public class PropertyMapImpl implements PropertyMap, Serializable {
	private final Map<String, TypedValue> _properties = new LinkedHashMap<String, TypedValue>();

	public TypedValue getProperty(final String name) {
		// Returns null both for an unknown name and for a name set to null.
		return _properties.get(name);
	}

	public Set<String> getPropertyNames() {
		// Returns the map's live key set, so removing a name from it removes that property.
		return _properties.keySet();
	}

	public void setProperty(final String name, final TypedValue value) {
		_properties.put(name, value);
	}

	@Override
	public String toString() {
		return _properties.toString();
	}
}
