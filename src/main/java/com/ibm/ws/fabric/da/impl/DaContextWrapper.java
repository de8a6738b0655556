/*
 * Adapts an engine context to the DA Context type by forwarding the identifier, property names and
 * property reads and writes to the wrapped context.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.context.Context;
import com.ibm.websphere.fabric.da.types.TypedValue;

import java.io.Serializable;
import java.util.Set;

/**
 * Wrapper class for an engine context. 
 * Implemented methods are delegated to the wrapped engine context.
 */
public class DaContextWrapper extends Context{

	private static final long serialVersionUID = -918015778286282745L;
	private final com.galvofen.wsf.engine.context.Context _wrappedContext;

	public DaContextWrapper(final com.galvofen.wsf.engine.context.Context contextToBeWrapped) {
		_wrappedContext = contextToBeWrapped;
	}

	public Serializable getContextIdentifier() {
        return _wrappedContext.getContextIdentifier();
    }
	
	public Set getSelectionPropertyNames() {
        return _wrappedContext.getPropertyNameSet();
    }

	/**
	 * A missing property yields null rather than being promoted; a present value is converted from
	 * the engine typed value to the DA TypedValue.
	 */
	public TypedValue getSelectionProperty(final String name) {
		com.ibm.websphere.fabric.types.TypedValue tv = _wrappedContext.getObjectAsTypedValue(name);
		if (null == tv)
			return null;
		return TypedValue.promote(tv);
	}
	
	public void setSelectionProperty(final String name,final TypedValue value) {
		_wrappedContext.setTypedValueProperty(name, value);
	}
	

}
