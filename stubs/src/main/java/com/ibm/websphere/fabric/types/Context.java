/* Stand-in for the Fabric context service's context type (com.ibm.websphere.fabric.types). */
package com.ibm.websphere.fabric.types;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/** A business context: typed properties and attachments, placed in a tree of contexts. */
public interface Context extends Serializable {
	String getId();

	String getParentId();

	String getRootId();

	long getCreationMoment();

	Set<String> getPropertyNames();

	TypedValue getProperty(String name);

	void setProperty(String name, TypedValue value);

	void removeProperty(String name);

	/** The attachments of this context, by key; the map is live. */
	Map<Serializable, Serializable> getAttachments();
}
