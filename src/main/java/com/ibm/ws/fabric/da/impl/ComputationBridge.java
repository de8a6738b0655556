/*
 * Holds the mutable state of one invocation's assembly: the progress returned to the caller, the
 * contexts computed along the way, the subscription, the context updates and the endpoint
 * selection. The should methods tell the caller which steps to run. Results taken from cache skip
 * building the policy, finding candidates and registering the selection. The caller goes on from
 * one step to the next by itself unless it asked to stop after the policy or a failure report was
 * set.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.galvofen.wsf.engine.mediation.SubscriptionInfo;
import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.types.Moment;
import com.ibm.ws.fabric.da.DaEndpointSelection;
import com.ibm.ws.fabric.da.api.PluginSettings;
import com.ibm.ws.fabric.da.report.DynamicSelectionProbe;
import com.ibm.ws.fabric.da.sca.stock.SelectionProgressImpl;

/** The state of one invocation's assembly, from entry to exit, and the steps it still has to take. */
public class ComputationBridge {
	/**
	 * The ids, context, policy, moment and candidates are stored in this progress object rather
	 * than in separate fields, so the progress handed to the caller sees every change at once.
	 */
	private final SelectionProgressImpl _progress = new SelectionProgressImpl();
	private DynamicSelectionProbe _probe;
	private String _component;
	private String _operationName;
	private String _interfaceName;
	/**
	 * Defaults to all-false settings, so caching is off and the assembly does not stop after the
	 * policy until other settings are given.
	 */
	private PluginSettings _pluginSettings = new PluginSettings();
	private DaComponentDetails _daComponentDetails;
	private ContextImpl _flattenedContext;
	private ContextImpl _policyContext;
	private ContextImpl _keyContext;
	private SubscriptionInfo _subscriptionInfo;
	private ContextUpdates _contextUpdates;
	private DaEndpointSelection _endpointSelection;
	/**
	 * Set only by useCachedResults; once it is true, the build, find and register checks all
	 * return false.
	 */
	private boolean _fromCache;

	public SelectionProgressImpl asSelectionProgress() {
		return _progress;
	}

	/**
	 * Created lazily under this object's lock, so concurrent callers share one probe. The probe
	 * takes the invocation context id current at creation, so a call made before the id is set
	 * gives a probe with a null id.
	 */
	public synchronized DynamicSelectionProbe getProbe() {
		if (null == _probe) {
			_probe = new DynamicSelectionProbe(_progress.getInvocationContextId());
		}
		return _probe;
	}

	/**
	 * After the probe is cleared, the next getProbe creates a new one with the id current at that
	 * time.
	 */
	synchronized void clearProbe() {
		_probe = null;
	}

	void setComponent(final String component) {
		_component = component;
	}

	void setOperationName(final String operationName) {
		_operationName = operationName;
	}

	void setInterfaceName(final String interfaceName) {
		_interfaceName = interfaceName;
	}

	/**
	 * The id is held as Serializable in the progress; this cast succeeds as long as the id was set
	 * as a String, as setInvocationContextId does.
	 */
	String getInvocationContextId() {
		return (String) _progress.getInvocationContextId();
	}

	void setInvocationContextId(final String id) {
		_progress.setInvocationContextId(id);
	}

	void setRootContextId(final String id) {
		_progress.setRootContextId(id);
	}

	void setInvocationContext(final com.ibm.websphere.fabric.da.context.Context context) {
		_progress.setSelectionContext(context);
	}

	/**
	 * Only the millisecond value is kept; the Moment object itself is not stored.
	 */
	void setPolicyMoment(final Moment moment) {
		_progress.setSelectionMoment(moment.getTimeInMillis());
	}

	PluginSettings getPluginSettings() {
		return _pluginSettings;
	}

	void setPluginSettings(final PluginSettings pluginSettings) {
		_pluginSettings = pluginSettings;
	}

	DaComponentDetails getDaComponentDetails() {
		return _daComponentDetails;
	}

	void setDaComponentDetails(final DaComponentDetails details) {
		_daComponentDetails = details;
	}

	ContextImpl getFlattenedContext() {
		return _flattenedContext;
	}

	void setFlattenedContext(final ContextImpl context) {
		_flattenedContext = context;
	}

	ContextImpl getPolicyContext() {
		return _policyContext;
	}

	void setPolicyContext(final ContextImpl context) {
		_policyContext = context;
	}

	ContextImpl getKeyContext() {
		return _keyContext;
	}

	/** The context whose equal makes another invocation reuse this one's results. */
	void setKeyContext(final ContextImpl context) {
		_keyContext = context;
	}

	/** The flattened invocation context as a DA context, or null before it is computed. */
	DaContextWrapper getFlattenedDaContext() {
		// A new wrapper is made on each call, so two calls give distinct objects over the same
		// context.
		return null == _flattenedContext ? null : new DaContextWrapper(_flattenedContext);
	}

	DaContextWrapper getPolicyDaContext() {
		return null == _policyContext ? null : new DaContextWrapper(_policyContext);
	}

	SubscriptionInfo getSubscriptionInfo() {
		return _subscriptionInfo;
	}

	void setSubscriptionInfo(final SubscriptionInfo info) {
		_subscriptionInfo = info;
	}

	ContextUpdates getContextUpdates() {
		return _contextUpdates;
	}

	void setContextUpdates(final ContextUpdates updates) {
		_contextUpdates = updates;
	}

	CompositePolicy getSelectionPolicy() {
		return _progress.getSelectionPolicy();
	}

	void setSelectionPolicy(final CompositePolicy policy) {
		_progress.setSelectionPolicy(policy);
	}

	DaEndpointSelection getEndpointSelection() {
		return _endpointSelection;
	}

	void setEndpointSelection(final DaEndpointSelection selection) {
		_endpointSelection = selection;
	}

	BuiltInPluginRegistry getBuiltInPluginRegistry() {
		return BuiltInPluginRegistry.INSTANCE;
	}

	/** Takes the results of an earlier invocation with an equal key context. */
	void useCachedResults(final CompositePolicy policy, final CandidateList candidates,
		final DaEndpointSelection selection, final ContextUpdates updates) {
		// The policy and candidates go into the progress the caller sees, so a cached run returns
		// them just as a computed run would.
		_fromCache = true;
		setSelectionPolicy(policy);
		_progress.setEndpointCandidates(candidates);
		_endpointSelection = selection;
		_contextUpdates = updates;
	}

	/**
	 * Reading and writing the cache both depend only on the caching setting, so they are switched
	 * on and off together.
	 */
	boolean shouldUseCache() {
		return _pluginSettings.isCaching();
	}

	boolean shouldUpdateCache() {
		return _pluginSettings.isCaching();
	}

	boolean shouldPerformBuildPolicy() {
		return !_fromCache;
	}

	boolean shouldPerformFindCandidates() {
		return !_fromCache;
	}

	boolean shouldPerformRegisterSelection() {
		return !_fromCache;
	}

	/** Go on by itself unless the caller takes the steps after the policy, or the assembly failed. */
	boolean shouldJumpToFindCandidates() {
		// For example, with stopAfterPolicy false and no failure report this is true; once the
		// policy guard sets a report it becomes false even though the caller did not ask to stop.
		return !_pluginSettings.isStopAfterPolicy() && null == _progress.getFailureReport();
	}

	boolean shouldJumpToRegisterSelection() {
		// Uses the same rule as the jump to find candidates, so both jumps stop or go on together.
		return shouldJumpToFindCandidates();
	}

	@Override
	public String toString() {
		// Calls getInvocationContextId and so relies on the same String cast; fields not yet set
		// print as null.
		return "Computation(" + getInvocationContextId() + ": " + _component + " " + _interfaceName + "#"
			+ _operationName + ")";
	}
}
