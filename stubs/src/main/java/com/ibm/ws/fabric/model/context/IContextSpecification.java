/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

import java.util.Collection;

/** The context dimensions that a component expects; a strict one admits no other. */
public interface IContextSpecification {
	boolean isStrict();

	Collection<IDimensionSpecification> getDimensionSpecifications();
}
