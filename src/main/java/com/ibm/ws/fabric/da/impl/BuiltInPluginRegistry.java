package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.api.BuildPolicyJob;
import com.ibm.ws.fabric.da.api.FailureReport;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.support.g11n.logging.Log;

/**
 * The plug-ins that come with the DA. Its policy guard stops an assembly whose selection policy no
 * endpoint can meet: two requirements of one assertion class that ask different values of one property.
 */
final class BuiltInPluginRegistry {
    static final BuiltInPluginRegistry INSTANCE = new BuiltInPluginRegistry();

    private static final Log LOG = DaImplGlobalization.getLog(BuiltInPluginRegistry.class);
    private static final String ORIGIN_TYPE = "fabric://policy/matcher/dynamic-comparator#originType";

    private BuiltInPluginRegistry() {
    }

    void invokeBuiltInPolicyGuards(final ComputationBridge cb, final BuildPolicyJob job) {
        final CompositePolicy policy = cb.getSelectionPolicy();
        final int count = null == policy ? 0 : policy.getAssertionCount();
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                final String conflict = conflictBetween(policy.getAssertionAt(i), policy.getAssertionAt(j));
                if (null != conflict) {
                    final String message = DaImplGlobalization.getString("da.impl.policy.cannot.be.met",
                        policy.getAssertionAt(i).getTypeUri() + " " + conflict,
                        policy.getAssertionAt(i).getInstanceProperties().getOneValue(conflict),
                        policy.getAssertionAt(j).getInstanceProperties().getOneValue(conflict));
                    LOG.warn(job.getContextId() + ": " + message);
                    final FailureReport fr = new FailureReport();
                    fr.setAdminMessage(message);
                    fr.setEndUserMessage(message);
                    cb.asSelectionProgress().setFailureReport(fr);
                    return;
                }
            }
        }
    }

    /** The property that two requirements of one class ask different values of, or null. */
    private static String conflictBetween(final PolicyAssertion a, final PolicyAssertion b) {
        if (!a.getTypeUri().equals(b.getTypeUri()) || null != a.getInstanceProperties().getOneValue(ORIGIN_TYPE)
            || null != b.getInstanceProperties().getOneValue(ORIGIN_TYPE)) {
            return null;
        }
        for (final String property : a.getInstanceProperties().getPropertyUris()) {
            final TypedValue other = b.getInstanceProperties().getOneValue(property);
            if (null != other && !other.equals(a.getInstanceProperties().getOneValue(property))) {
                return property;
            }
        }
        return null;
    }
}
