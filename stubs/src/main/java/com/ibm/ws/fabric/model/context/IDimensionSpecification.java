/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

import java.net.URI;

public interface IDimensionSpecification {
	URI getDimensionKey();

	boolean isRequired();

	String getDefaultValue();
}
