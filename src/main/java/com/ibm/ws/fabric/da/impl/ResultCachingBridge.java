/*
 * Keys cached results by the property map of a computation's key context. A lookup hit copies the
 * cached policy, candidates, selection and context updates into the computation. A contribution
 * stores those of a finished computation, and a failed one evicts its key. A computation with no
 * key context is never looked up or stored, and the cache is exposed as a clearable cache MBean.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.jmx.CacheMBean;
import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.DaEndpointSelection;
import com.ibm.ws.fabric.da.api.ExitJob;
import com.ibm.ws.fabric.da.api.ValidAssemblySteps;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base of the DA that reuses the results of an invocation for later ones with an equal key context. */
public abstract class ResultCachingBridge extends ContextAwareBridge {
	/**
	 * Held per instance, so separate subclass instances do not share results.
	 */
	private final ResultCache _resultCache = new ResultCache();

	void fillInFromResultCache(final ComputationBridge cb) {
		final Map<String, TypedValue> key = keyOf(cb);
		// On a miss the computation is left unchanged and computes its own results.
		final CachedResult result = null == key ? null : _resultCache._results.get(key);
		if (null != result) {
			cb.useCachedResults(result._policy, result._candidates, result._selection, result._updates);
		}
	}

	void contributeToResultCache(final ComputationBridge cb) {
		final Map<String, TypedValue> key = keyOf(cb);
		if (null != key) {
			// Replaces any earlier result for an equal key. The values are read from the
			// computation as they are now, so this belongs after the selection has been made.
			_resultCache._results.put(key, new CachedResult(cb));
		}
	}

	/** A failed invocation drops the result cached for its key context. */
	void contributeToResultCache(final ComputationBridge cb, final ExitJob job) {
		final Map<String, TypedValue> key = keyOf(cb);
		// Only a job whose last step is EXIT keeps the entry; any other last step removes it, so
		// the next invocation with that key context recomputes.
		if (null != key && job.getLastStep() != ValidAssemblySteps.EXIT) {
			_resultCache._results.remove(key);
		}
	}

	private static Map<String, TypedValue> keyOf(final ComputationBridge cb) {
		// Maps used as keys compare by content, so two computations with equal key-context
		// properties share one entry.
		return null == cb.getKeyContext() ? null : cb.getKeyContext().getProperties();
	}

	public List<? extends CacheMBean> getCacheMBeans() {
		return Collections.singletonList(_resultCache);
	}

	/**
	 * Returns the assertions metadata, which is therefore itself a CacheMBean.
	 */
	CacheMBean useAssertionsMetadata() {
		return usePolicySubsystem();
	}

	/** The results of invocations by key context. */
	private static final class ResultCache implements CacheMBean {

		private final Map<Map<String, TypedValue>, CachedResult> _results =
			new ConcurrentHashMap<Map<String, TypedValue>, CachedResult>();

		public void clear() {
			_results.clear();
		}

		public String getName() {
			// Names ResultCachingBridge, not the subclass, so every instance reports the same
			// name.
			return ResultCachingBridge.class.getName() + ".results";
		}
	}

	/** What an invocation computed that another can reuse. */
	private static final class CachedResult {

		private final CompositePolicy _policy;
		private final CandidateList _candidates;
		private final DaEndpointSelection _selection;
		private final ContextUpdates _updates;

		private CachedResult(final ComputationBridge cb) {
			_policy = cb.getSelectionPolicy();
			_candidates = cb.asSelectionProgress().getEndpointCandidates();
			_selection = cb.getEndpointSelection();
			_updates = cb.getContextUpdates();
		}
	}
}
