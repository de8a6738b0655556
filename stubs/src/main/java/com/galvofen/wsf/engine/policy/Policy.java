/* Stand-in for the Fabric engine's policy (com.galvofen.wsf.engine.policy). */
package com.galvofen.wsf.engine.policy;

import com.ibm.websphere.fabric.da.PolicyAssertion;

import java.util.List;
import java.util.Map;

/** A policy: assertions that apply where a context meets its conditions (property -> value). */
public class Policy {
	private final Map<String, String> _conditions;
	private final List<PolicyAssertion> _assertions;

	public Policy(final Map<String, String> conditions, final List<PolicyAssertion> assertions) {
		_conditions = conditions;
		_assertions = assertions;
	}

	public Map<String, String> getConditions() {
		return _conditions;
	}

	public List<PolicyAssertion> getAssertions() {
		return _assertions;
	}
}
