package com.ibm.websphere.fabric.da.context;

import com.ibm.websphere.fabric.da.types.TypedValue;

import java.io.Serializable;
import java.util.Set;

/** An invocation context as the DA's callers see it: its selection properties. */
public abstract class Context implements Serializable {
	public abstract Serializable getContextIdentifier();

	public abstract Set getSelectionPropertyNames();

	public abstract TypedValue getSelectionProperty(String name);

	public abstract void setSelectionProperty(String name, TypedValue value);
}
