/* Stand-in for the Fabric typed value (com.ibm.websphere.fabric.types). */
package com.ibm.websphere.fabric.types;

import java.io.Serializable;

/** A value in its lexical form, with the XSD type that gives it meaning. */
public class TypedValue implements Serializable {
	private final String _value;
	private final String _xsdType;

	public TypedValue(final String value, final String xsdType) {
		_value = value;
		_xsdType = xsdType;
	}

	public String getValue() {
		return _value;
	}

	public String getXsdType() {
		return _xsdType;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof TypedValue)) {
			return false;
		}
		final TypedValue that = (TypedValue) o;
		return eq(_value, that._value) && eq(_xsdType, that._xsdType);
	}

	private static boolean eq(final Object a, final Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return (_value == null ? 0 : _value.hashCode()) * 31 + (_xsdType == null ? 0 : _xsdType.hashCode());
	}

	@Override
	public String toString() {
		return _value + "^^" + _xsdType;
	}
}
