/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

/** A dimension whose values come from a business vocabulary. */
public class VocabularyDimensionSpecification extends DimensionSpecification
	implements IVocabularyDimensionSpecification {
	public VocabularyDimensionSpecification(final String key, final boolean required, final String defaultValue) {
		super(key, required, defaultValue);
	}
}
