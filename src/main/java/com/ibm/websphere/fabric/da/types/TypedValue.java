package com.ibm.websphere.fabric.da.types;

/** A typed value of the DA's API. */
public class TypedValue extends com.ibm.websphere.fabric.types.TypedValue {
	public TypedValue(final String value, final String xsdType) {
		super(value, xsdType);
	}

	/** The value as a DA typed value (null stays null). */
	public static TypedValue promote(final com.ibm.websphere.fabric.types.TypedValue value) {
		if (null == value || value instanceof TypedValue) {
			return (TypedValue) value;
		}
		return new TypedValue(value.getValue(), value.getXsdType());
	}
}
