/*
 * Keeps a context id and its own copy of the selection properties given at construction; these are
 * then read and changed through the Context methods.
 */
package com.ibm.ws.fabric.da.sca.context;

import com.ibm.websphere.fabric.da.context.Context;
import com.ibm.websphere.fabric.da.types.PropertyMap;
import com.ibm.websphere.fabric.da.types.TypedValue;
import com.ibm.ws.fabric.da.sca.stock.PropertyMapImpl;

import java.io.Serializable;
import java.util.Set;

/** A DA context held by value: an id and its selection properties. */
public class ContextImpl extends Context {
	private final String _id;
	private final PropertyMapImpl _properties = new PropertyMapImpl();

	/**
	 * Copies each property into this context's own map, so properties added to the given map later
	 * do not reach this context.
	 */
	public ContextImpl(final String id, final PropertyMap properties) {
		_id = id;
		for (final String name : properties.getPropertyNames()) {
			_properties.setProperty(name, properties.getProperty(name));
		}
	}

	public Serializable getContextIdentifier() {
		return _id;
	}

	public Set getSelectionPropertyNames() {
		return _properties.getPropertyNames();
	}

	public TypedValue getSelectionProperty(final String name) {
		return _properties.getProperty(name);
	}

	/**
	 * Changes only this context, not the map it was built from.
	 */
	public void setSelectionProperty(final String name, final TypedValue value) {
		_properties.setProperty(name, value);
	}

	@Override
	public String toString() {
		// Example: id "c1" gives "Context(c1)" followed by the property map's own string form.
		return "Context(" + _id + ")" + _properties;
	}
}
