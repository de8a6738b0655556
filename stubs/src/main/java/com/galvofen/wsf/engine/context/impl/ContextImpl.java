/* Stand-in for the Fabric engine's context (com.galvofen.wsf.engine.context.impl). */
package com.galvofen.wsf.engine.context.impl;

import com.galvofen.wsf.engine.context.Context;
import com.ibm.websphere.fabric.types.TypedValue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** An engine context; its reads see the parent context's properties under its own. */
public class ContextImpl implements Context {
	private static final String XSD_STRING = "http://www.w3.org/2001/XMLSchema#string";

	private final String _id;
	private final Map<String, TypedValue> _ownProperties = new LinkedHashMap<String, TypedValue>();
	private ContextImpl _parent;

	public ContextImpl(final String id) {
		_id = id;
	}

	public String getContextIdentifier() {
		return _id;
	}

	public Context getParentContext() {
		return _parent;
	}

	public void setParentContext(final ContextImpl parent) {
		_parent = parent;
	}

	/** The properties set on this context itself. */
	protected Map<String, TypedValue> getOwnProperties() {
		return _ownProperties;
	}

	/** This context's properties together with those it inherits. */
	public Map<String, TypedValue> getProperties() {
		final Map<String, TypedValue> all = new LinkedHashMap<String, TypedValue>();
		if (null != _parent) {
			all.putAll(_parent.getProperties());
		}
		all.putAll(getOwnProperties());
		return all;
	}

	public Set getPropertyNameSet() {
		return getProperties().keySet();
	}

	public TypedValue getObjectAsTypedValue(final String name) {
		return getProperties().get(name);
	}

	public Object getObjectProperty(final String name) {
		final TypedValue tv = getObjectAsTypedValue(name);
		return null == tv ? null : tv.getValue();
	}

	public String getStringProperty(final String name) {
		return (String) getObjectProperty(name);
	}

	public void setStringProperty(final String name, final String value) {
		setTypedValueProperty(name, null == value ? null : new TypedValue(value, XSD_STRING));
	}

	/** Sets a property of this context; a null value removes it. */
	public void setTypedValueProperty(final String name, final TypedValue value) {
		if (null == value) {
			_ownProperties.remove(name);
		} else {
			_ownProperties.put(name, value);
		}
	}

	@Override
	public String toString() {
		return "EngineContext(" + _id + ")";
	}
}
