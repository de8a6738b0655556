/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

import com.galvofen.wsf.engine.context.impl.ContextImpl;

/** What an invocation subscribed to: the context its endpoint was selected in. */
public class SubscriptionInfo {
	private final ContextImpl _context;

	public SubscriptionInfo(final ContextImpl context) {
		_context = context;
	}

	public ContextImpl getContext() {
		return _context;
	}
}
