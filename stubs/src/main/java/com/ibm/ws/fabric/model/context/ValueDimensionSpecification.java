/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

public class ValueDimensionSpecification extends DimensionSpecification implements IValueDimensionSpecification {
	public ValueDimensionSpecification(final String assertionClass, final boolean required) {
		super(assertionClass, required, null);
	}
}
