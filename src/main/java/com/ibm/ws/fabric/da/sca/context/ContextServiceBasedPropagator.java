package com.ibm.ws.fabric.da.sca.context;

import java.util.HashMap;
import java.util.Map;

/** Propagator over the context portion bound to the current thread, as the host's context service keeps it. */
public final class ContextServiceBasedPropagator implements Propagator {

	/** The entry of the portion that names the current context. */
	static final String CURRENT_ID_KEY = "current";

	private static final ContextServiceBasedPropagator INSTANCE = new ContextServiceBasedPropagator();

	private static final ThreadLocal<Map<String, String>> PORTION = new ThreadLocal<Map<String, String>>() {
		@Override
		protected Map<String, String> initialValue() {
			return new HashMap<String, String>();
		}
	};

	private ContextServiceBasedPropagator() {
	}

	public static ContextServiceBasedPropagator getInstance() {
		return INSTANCE;
	}

	public Map readContextPortion() {
		return new HashMap<String, String>(PORTION.get());
	}

	public String getCurrentContextId(final Map portion) {
		return (String) portion.get(CURRENT_ID_KEY);
	}

	public void replaceContextPortion(final String currentId, final Map<String, String> encodedContexts) {
		final Map<String, String> portion = new HashMap<String, String>(encodedContexts);
		if (null != currentId) {
			portion.put(CURRENT_ID_KEY, currentId);
		}
		PORTION.set(portion);
	}
}
