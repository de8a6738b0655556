/*
 * Tracks one computation per invocation context id, from begin until complete. The map is
 * concurrent, so invocations on different threads can register, look up and remove their
 * computations at the same time.
 */
package com.ibm.ws.fabric.da.impl;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The computations of the invocations in progress, by invocation context id. */
final class ComputationRegistry {
	private final Map<Serializable, ComputationBridge> _computations =
		new ConcurrentHashMap<Serializable, ComputationBridge>();

	/**
	 * Puts a new computation under the id, replacing any earlier one with the same id.
	 */
	ComputationBridge begin(final String id) {
		final ComputationBridge computation = new ComputationBridge();
		_computations.put(id, computation);
		return computation;
	}

	ComputationBridge get(final Serializable id) {
		return _computations.get(id);
	}

	/**
	 * Returns null when no computation was begun under the id.
	 */
	ComputationBridge complete(final String id) {
		return _computations.remove(id);
	}
}
