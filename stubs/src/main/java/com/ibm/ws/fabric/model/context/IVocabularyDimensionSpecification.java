/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

/** A dimension whose values come from a business vocabulary. */
public interface IVocabularyDimensionSpecification extends IDimensionSpecification {
}
