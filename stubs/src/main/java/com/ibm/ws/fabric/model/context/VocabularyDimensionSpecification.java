/* Stand-in for the Fabric model's context specification (com.ibm.ws.fabric.model.context). */
package com.ibm.ws.fabric.model.context;

public class VocabularyDimensionSpecification extends DimensionSpecification
	implements IVocabularyDimensionSpecification {
	public VocabularyDimensionSpecification(final String key, final boolean required, final String defaultValue) {
		super(key, required, defaultValue);
	}
}
