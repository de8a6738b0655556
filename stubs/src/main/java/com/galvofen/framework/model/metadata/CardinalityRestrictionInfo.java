/* Stand-in for the Fabric framework's model metadata (com.galvofen.framework.model.metadata). */
package com.galvofen.framework.model.metadata;

public class CardinalityRestrictionInfo {
	private final int _minCardinality;

	CardinalityRestrictionInfo(final int minCardinality) {
		_minCardinality = minCardinality;
	}

	public int getEffectiveMinCardinality() {
		return _minCardinality;
	}
}
