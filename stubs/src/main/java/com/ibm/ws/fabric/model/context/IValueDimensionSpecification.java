/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

/** A dimension keyed by an assertion class, met through that class's properties. */
public interface IValueDimensionSpecification extends IDimensionSpecification {
}
