/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContextSpecification implements IContextSpecification {
	private final boolean _strict;
	private final List<IDimensionSpecification> _dimensions = new ArrayList<IDimensionSpecification>();

	public ContextSpecification(final boolean strict) {
		_strict = strict;
	}

	public ContextSpecification add(final IDimensionSpecification dimension) {
		_dimensions.add(dimension);
		return this;
	}

	public boolean isStrict() {
		return _strict;
	}

	public Collection<IDimensionSpecification> getDimensionSpecifications() {
		return _dimensions;
	}
}
