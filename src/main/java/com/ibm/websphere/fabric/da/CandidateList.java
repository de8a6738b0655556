/*
 * An ordered list of candidates that can be read back by index, each built from an endpoint id as
 * it is added; adding one id twice keeps both entries.
 */
package com.ibm.websphere.fabric.da;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The candidate endpoints of an invocation. */
public class CandidateList implements Serializable {
	private final List<Candidate> _candidates = new ArrayList<Candidate>();

	/**
	 * The new candidate starts untiered and is returned so the caller can set its tier.
	 */
	public Candidate add(final String endpointId) {
		final Candidate candidate = new Candidate(endpointId);
		_candidates.add(candidate);
		return candidate;
	}

	public int getCandidateCount() {
		return _candidates.size();
	}

	public Candidate getCandidate(final int i) {
		return _candidates.get(i);
	}

	@Override
	public String toString() {
		return _candidates.toString();
	}
}
