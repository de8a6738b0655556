package com.ibm.websphere.fabric.da;

import com.ibm.websphere.fabric.types.TypedValue;

import java.io.Serializable;

/** An assertion of a policy or of an endpoint: an instance of an assertion class. */
public class PolicyAssertion implements Serializable {
	private final String _typeUri;
	private final InstanceProperties _instanceProperties = new InstanceProperties();

	public PolicyAssertion(final String typeUri) {
		_typeUri = typeUri;
	}

	public String getTypeUri() {
		return _typeUri;
	}

	public InstanceProperties getInstanceProperties() {
		return _instanceProperties;
	}

	public PolicyAssertion with(final String propertyUri, final TypedValue value) {
		_instanceProperties.setValue(propertyUri, value);
		return this;
	}

	@Override
	public String toString() {
		return _typeUri + _instanceProperties;
	}
}
