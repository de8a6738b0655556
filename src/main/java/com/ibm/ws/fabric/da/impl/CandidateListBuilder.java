package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.mediation.EndpointComputation;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.ibm.websphere.fabric.da.CandidateList;

/** Turns the endpoints that the engine's facilities computed into the DA's candidate list. */
class CandidateListBuilder {
	CandidateListBuilder(final StepwiseSelectionFacilities facilities) {
		// the computation carries the endpoints themselves: the facilities need not be asked again
	}

	CandidateList buildFromComputation(final EndpointComputation computation) {
		final CandidateList candidates = new CandidateList();
		for (final Endpoint endpoint : computation.getEndpoints()) {
			candidates.add(endpoint.getId());
		}
		return candidates;
	}
}
