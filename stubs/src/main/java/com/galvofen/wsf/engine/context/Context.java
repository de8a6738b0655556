/* Stand-in for the Fabric engine's context (com.galvofen.wsf.engine.context). */
package com.galvofen.wsf.engine.context;

import com.ibm.websphere.fabric.types.TypedValue;

import java.util.Set;

/** The engine's view of an invocation context: typed properties by name. */
public interface Context {
	String getContextIdentifier();

	String getStringProperty(String name);

	void setStringProperty(String name, String value);

	Set getPropertyNameSet();

	TypedValue getObjectAsTypedValue(String name);

	void setTypedValueProperty(String name, TypedValue value);

	Object getObjectProperty(String name);

	Context getParentContext();
}
