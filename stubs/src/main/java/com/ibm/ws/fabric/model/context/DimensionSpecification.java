/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

import java.net.URI;

public class DimensionSpecification implements IDimensionSpecification {
	private final URI _key;
	private final boolean _required;
	private final String _defaultValue;

	public DimensionSpecification(final String key, final boolean required, final String defaultValue) {
		_key = URI.create(key);
		_required = required;
		_defaultValue = defaultValue;
	}

	public URI getDimensionKey() {
		return _key;
	}

	public boolean isRequired() {
		return _required;
	}

	public String getDefaultValue() {
		return _defaultValue;
	}
}
