package com.ibm.websphere.fabric.da;

import java.io.Serializable;

/** An endpoint that may be selected, with its tier (lower tiers are tried first). */
public class Candidate implements Serializable {

	/** The tier of a candidate that has none. */
	public static final int UNTIERED = Integer.MIN_VALUE;

	private final String _endpointId;
	private int _tier = UNTIERED;

	public Candidate(final String endpointId) {
		_endpointId = endpointId;
	}

	public String getEndpointId() {
		return _endpointId;
	}

	public int getTier() {
		return _tier;
	}

	public void setTier(final int tier) {
		_tier = tier;
	}

	@Override
	public String toString() {
		return _tier == UNTIERED ? _endpointId : _endpointId + "@" + _tier;
	}
}
