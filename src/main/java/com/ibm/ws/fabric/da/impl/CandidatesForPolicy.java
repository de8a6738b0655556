/*
 * Builds an invocation's candidate list. Every endpoint that the facilities list for the context's
 * service interface is matched against the selection policy, and each rejected endpoint is
 * reported to the probe with its reason. The context, facilities, policy and assertion metadata
 * come through setters and are all read by getCandidates, so each must be set before it runs. An
 * endpoint is kept when each requirement is met by at least one of its assertions.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.mediation.ScaAddressable;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.galvofen.wsf.model.service.ServiceOntology;
import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.da.context.Context;
import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.report.FindCandidatesProbe;
import com.ibm.ws.fabric.model.policy.PolicyOntology;

/**
 * Matches the catalog's endpoints of the invocation's interface against its selection policy: a candidate
 * offers, for each requirement of the policy, an assertion that meets it. SetInContext assertions are
 * directives for the context, not requirements.
 */
class CandidatesForPolicy {
	/**
	 * The property through which a policy assertion names its origin class; BuiltInPluginRegistry
	 * also skips any pair where either assertion carries it.
	 */
	static final String ORIGIN_TYPE = "fabric://policy/matcher/dynamic-comparator#originType";
	private static final String SERVICE_INTERFACE = ServiceOntology.Classes.SERVICE_INTERFACE_URI.toString();
	private static final String SET_IN_CONTEXT = PolicyOntology.Classes.SET_IN_CONTEXT_ASSERTION_CURI.toString();

	private final FindCandidatesProbe _probe;
	/**
	 * True for a DA component, where only endpoints with an SCA address can become candidates.
	 */
	private final boolean _isForSCA;
	private Context _context;
	private StepwiseSelectionFacilities _facilities;
	private CompositePolicy _policy;
	private AssertionsMetadata _policySubsys;

	CandidatesForPolicy(final FindCandidatesProbe probe, final boolean isForSCA) {
		_probe = probe;
		_isForSCA = isForSCA;
	}

	void setContext(final Context context) {
		_context = context;
	}

	void setFacilities(final StepwiseSelectionFacilities facilities) {
		_facilities = facilities;
	}

	void setPolicy(final CompositePolicy policy) {
		_policy = policy;
	}

	void setPolicySubsys(final AssertionsMetadata policySubsys) {
		_policySubsys = policySubsys;
	}

	/** The matching endpoints; only SCA-addressable ones for a DA component. */
	CandidateList getCandidates() {
		// The context must carry the service interface as a selection property; its value chooses
		// which endpoints the facilities return.
		final String interfaceName = _context.getSelectionProperty(SERVICE_INTERFACE).getValue();
		final CandidateList candidates = new CandidateList();
		for (final EndpointImpl endpoint : _facilities.getEndpoints(interfaceName)) {
			// The SCA check comes first, so an endpoint without an SCA address is reported for
			// that reason and its assertions are never matched.
			if (_isForSCA && !(endpoint.getAddress() instanceof ScaAddressable)) {
				_probe.reportRejectedCandidate(endpoint.getId(), "an SCA address");
				continue;
			}
			final PolicyAssertion unmet = firstUnmetRequirement(endpoint);
			if (null == unmet) {
				candidates.add(endpoint.getId());
			} else {
				// The reported reason is the type URI of the first requirement, in policy order,
				// that the endpoint failed.
				_probe.reportRejectedCandidate(endpoint.getId(), unmet.getTypeUri());
			}
		}
		return candidates;
	}

	private PolicyAssertion firstUnmetRequirement(final EndpointImpl endpoint) {
		for (int i = 0; i < _policy.getAssertionCount(); i++) {
			final PolicyAssertion required = _policy.getAssertionAt(i);
			final TypedValue origin = required.getInstanceProperties().getOneValue(ORIGIN_TYPE);
			// Only an origin equal to the set-in-context class skips a requirement; an assertion
			// with no origin, or with a different origin, is still required.
			if (null != origin && SET_IN_CONTEXT.equals(origin.getValue())) {
				continue;
			}
			boolean met = false;
			for (final PolicyAssertion offered : endpoint.getAssertions()) {
				// With || short-circuiting, meets is no longer called once one offered assertion
				// has met the requirement. For example, an endpoint offering A and B passes if A
				// meets it, and B is then not checked.
				met = met || _policySubsys.meets(offered, required);
			}
			if (!met) {
				return required;
			}
		}
		// Null means every requirement was met. That includes a policy with no assertions, which
		// every endpoint passes.
		return null;
	}
}
