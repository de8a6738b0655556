/* Stand-in for the Fabric engine's adapter of context-service contexts (com.galvofen.wsf.engine.context.impl). */
package com.galvofen.wsf.engine.context.impl;

import com.ibm.websphere.fabric.types.Context;
import com.ibm.websphere.fabric.types.TypedValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** An engine context over a context-service context: writes go to the wrapped context. */
public class AdaptingContextImpl extends ContextImpl {
	private final Context _internal;

	public AdaptingContextImpl(final Context internal) {
		super(internal.getId());
		_internal = internal;
	}

	public Context asInternal() {
		return _internal;
	}

	@Override
	protected Map<String, TypedValue> getOwnProperties() {
		final Map<String, TypedValue> own = new LinkedHashMap<String, TypedValue>();
		for (final String name : _internal.getPropertyNames()) {
			own.put(name, _internal.getProperty(name));
		}
		return own;
	}

	@Override
	public void setTypedValueProperty(final String name, final TypedValue value) {
		if (null == value) {
			_internal.removeProperty(name);
		} else {
			_internal.setProperty(name, value);
		}
	}

	/**
	 * A detached copy of the context, with all the properties it sees as its own, over a new
	 * context-service context of the same identity.
	 */
	public static ContextImpl internalAwareClone(final ContextImpl source) {
		final String id = source.getContextIdentifier();
		final Context internal = source instanceof AdaptingContextImpl ? ((AdaptingContextImpl) source).asInternal() : null;
		final AdaptingContextImpl clone = new AdaptingContextImpl(null == internal
			? new com.ibm.ws.fabric.context.impl.ContextImpl(id, null, id, System.currentTimeMillis())
			: new com.ibm.ws.fabric.context.impl.ContextImpl(id, internal.getParentId(), internal.getRootId(),
				internal.getCreationMoment()));
		for (final Map.Entry<String, TypedValue> e : source.getProperties().entrySet()) {
			clone.setTypedValueProperty(e.getKey(), e.getValue());
		}
		return clone;
	}
}
