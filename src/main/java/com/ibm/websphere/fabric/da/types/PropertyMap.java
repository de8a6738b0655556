package com.ibm.websphere.fabric.da.types;

import java.util.Set;

/** Typed properties by name. */
public interface PropertyMap {
	TypedValue getProperty(String name);

	Set<String> getPropertyNames();
}
