/*
 * Turns a candidate list into tiers of endpoints. Untiered candidates are first moved to the
 * default tier, the tiered list is reported to the probe, then each candidate's endpoint is looked
 * up and grouped under its tier. Tiers are keyed by number in ascending order, and within a tier
 * endpoints keep the candidates' order.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.ibm.websphere.fabric.da.Candidate;
import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.ws.fabric.da.DaEndpointSelection;
import com.ibm.ws.fabric.da.indirect.IndirectAddressResolver;
import com.ibm.ws.fabric.da.report.SelectEndpointProbe;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/** Builds the selection of an invocation: its candidates' endpoints, by tier. */
class EndpointSelectionBuilder {

	/** The tier of candidates that the caller gave none. */
	static final int DEFAULT_TIER = 0;

	/**
	 * Source of endpoints by candidate endpoint id.
	 */
	private final StepwiseSelectionFacilities _facilities;

	EndpointSelectionBuilder(final StepwiseSelectionFacilities facilities) {
		_facilities = facilities;
	}

	/** The policy was met in finding the candidates; the resolver applies when an endpoint is selected. */
	DaEndpointSelection buildSelection(final CompositePolicy policy, final CandidateList candidates,
		final SelectEndpointProbe probe, final IndirectAddressResolver resolver) {
		// Done before reporting and grouping so that neither sees Candidate.UNTIERED; this changes
		// the caller's candidate objects.
		setTierOnUntieredItems(candidates);
		probe.reportTieredCandidates(candidates);
		final SortedMap<Integer, List<Endpoint>> tiers = new TreeMap<Integer, List<Endpoint>>();
		for (int i = 0; i < candidates.getCandidateCount(); i++) {
			final Candidate candidate = candidates.getCandidate(i);
			final Endpoint endpoint = _facilities.getEndpoint(candidate.getEndpointId());
			// A candidate whose id names no endpoint is dropped without a report, and a tier whose
			// candidates are all dropped is absent from the map.
			if (null == endpoint) {
				continue;
			}
			// Example: A in tier 1, B untiered and C in tier 1 give {0=[B], 1=[A, C]}.
			List<Endpoint> tier = tiers.get(candidate.getTier());
			if (null == tier) {
				tier = new ArrayList<Endpoint>();
				tiers.put(candidate.getTier(), tier);
			}
			tier.add(endpoint);
		}
		return new DaEndpointSelection(tiers);
	}

	/**
	 * Only candidates equal to UNTIERED change; explicit tiers, including ones already equal to
	 * DEFAULT_TIER, stay as they are.
	 */
	static void setTierOnUntieredItems(final CandidateList candidates) {
		for (int i = 0; i < candidates.getCandidateCount(); i++) {
			if (candidates.getCandidate(i).getTier() == Candidate.UNTIERED) {
				candidates.getCandidate(i).setTier(DEFAULT_TIER);
			}
		}
	}
}
