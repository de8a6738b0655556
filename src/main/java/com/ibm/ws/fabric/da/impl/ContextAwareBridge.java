/*
 * Gives subclasses one process-wide context manager and one assertions metadata, both made when
 * the class is first initialized, so the engine must be available then. Policy contexts come from
 * the shared manager, and engine policies are wrapped as composite policies of their assertions.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.FabricEngine;
import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.galvofen.wsf.engine.policy.Policy;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.da.types.Moment;

/** Base of the DA's parts that work on invocation contexts and policies. */
public abstract class ContextAwareBridge extends DaEngineBridge {
	private static final DaContextManagerImpl CONTEXT_MANAGER = new DaContextManagerImpl();
	/**
	 * Reads the engine's metadata registry once, at class initialization.
	 */
	private static final AssertionsMetadata ASSERTIONS_METADATA =
		new AssertionsMetadata(FabricEngine.getInstance().getMetadataRegistry());

	DaContextManagerImpl useContextManager() {
		return CONTEXT_MANAGER;
	}

	/**
	 * Converts the computation's context into policy form through the shared manager; its
	 * ContextException passes to the caller.
	 */
	ContextImpl getPolicyContext(final ComputationBridge bridge) throws ContextException {
		return useContextManager().inPolicyContextForm(bridge);
	}

	CompositePolicy asCompositePolicy(final Policy policy) {
		return new CompositePolicy<PolicyAssertion, Moment>(policy.getAssertions());
	}

	/** The policy subsystem: how the assertions of policies and endpoints compare. */
	AssertionsMetadata usePolicySubsystem() {
		return ASSERTIONS_METADATA;
	}
}
