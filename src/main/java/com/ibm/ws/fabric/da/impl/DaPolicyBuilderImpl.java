/*
 * Collects the assertions of every engine policy whose conditions the computation's policy context
 * meets, in the order the engine lists its policies. It stores them on the computation as one
 * composite selection policy. The policy context must already be set on the computation.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.galvofen.wsf.engine.policy.Policy;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.da.types.Moment;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.support.g11n.logging.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds the selection policy of an invocation: the catalog's policies whose conditions its policy context meets. */
public class DaPolicyBuilderImpl extends ContextAwareBridge {
	private static final Log LOG = DaImplGlobalization.getLog(DaPolicyBuilderImpl.class);

	void buildPolicy(final ComputationBridge cb) {
		final ContextImpl context = cb.getPolicyContext();
		final List<PolicyAssertion> assertions = new ArrayList<PolicyAssertion>();
		// Assertions of several matching policies are concatenated; duplicates are kept.
		for (final Policy policy : useEngine().getPolicies()) {
			if (meetsConditions(context, policy.getConditions())) {
				assertions.addAll(policy.getAssertions());
			}
		}
		final CompositePolicy<PolicyAssertion, Moment> composite = new CompositePolicy<PolicyAssertion, Moment>(assertions);
		// Guarded so the composite's string is built only when debug logging is on.
		if (LOG.isDebugEnabled()) {
			LOG.debug("Policy of " + cb + ": " + composite);
		}
		cb.setSelectionPolicy(composite);
	}

	/**
	 * A policy with no conditions matches every context. Each condition needs the context's string
	 * property of that key to equal its value exactly: {channel=web} matches a context whose
	 * channel is "web" but not one whose channel is "Web".
	 */
	private static boolean meetsConditions(final ContextImpl context, final Map<String, String> conditions) {
		for (final Map.Entry<String, String> condition : conditions.entrySet()) {
			if (!condition.getValue().equals(context.getStringProperty(condition.getKey()))) {
				return false;
			}
		}
		return true;
	}
}
