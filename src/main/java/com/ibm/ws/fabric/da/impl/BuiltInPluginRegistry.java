/*
 * Runs the DA's own policy guard on a built policy. It compares every pair of the selection
 * policy's assertions and, at the first conflict, logs a warning and records a failure report in
 * the invocation's progress. A pair is compared only when both assertions share a class and
 * neither carries the origin-type property that CandidatesForPolicy reads. Assertions tagged with
 * an origin are therefore passed over.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.InstanceProperties;
import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.api.BuildPolicyJob;
import com.ibm.ws.fabric.da.api.FailureReport;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.support.g11n.logging.Log;

/**
 * The plug-ins that come with the DA. Its policy guard fails an assembly whose policy no endpoint can meet:
 * two requirements of one assertion class asking different values of one property.
 */
final class BuiltInPluginRegistry {
	/**
	 * Every ComputationBridge returns this single shared instance.
	 */
	static final BuiltInPluginRegistry INSTANCE = new BuiltInPluginRegistry();

	private static final Log LOG = DaImplGlobalization.getLog(BuiltInPluginRegistry.class);

	void invokeBuiltInPolicyGuards(final ComputationBridge cb, final BuildPolicyJob job) {
		final CompositePolicy policy = cb.getSelectionPolicy();
		// The null check sits in the loop condition, so a missing policy skips the guard. Running
		// j from i+1 tests each pair once; with three assertions the pairs are (0,1), (0,2) and
		// (1,2).
		for (int i = 0; null != policy && i < policy.getAssertionCount(); i++) {
			for (int j = i + 1; j < policy.getAssertionCount(); j++) {
				final InstanceProperties a = policy.getAssertionAt(i).getInstanceProperties();
				final InstanceProperties b = policy.getAssertionAt(j).getInstanceProperties();
				if (!policy.getAssertionAt(i).getTypeUri().equals(policy.getAssertionAt(j).getTypeUri())
					|| null != a.getOneValue(CandidatesForPolicy.ORIGIN_TYPE)
					|| null != b.getOneValue(CandidatesForPolicy.ORIGIN_TYPE)) {
					continue;
				}
				// Iterates the properties of the first assertion only, so a property set on the
				// second alone is never compared.
				for (final String property : a.getPropertyUris()) {
					final TypedValue other = b.getOneValue(property);
					// A property conflicts only when it is set in both assertions with different
					// values. For example, values 5 and 10 fail, while 5 against an unset value
					// passes.
					if (null != other && !other.equals(a.getOneValue(property))) {
						final FailureReport fr = new FailureReport();
						fr.setAdminMessage(DaImplGlobalization.getString("da.impl.policy.cannot.be.met",
							property, a.getOneValue(property).getValue(), other.getValue()));
						// The end user is shown the same message as the administrator.
						fr.setEndUserMessage(fr.getAdminMessage());
						LOG.warn(job.getContextId() + ": " + fr.getAdminMessage());
						cb.asSelectionProgress().setFailureReport(fr);
						// Returns at the first conflict, so at most one failure report is set per
						// call.
						return;
					}
				}
			}
		}
	}
}
