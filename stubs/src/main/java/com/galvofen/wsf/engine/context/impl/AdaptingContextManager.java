/* Stand-in for the Fabric engine's context manager over the context service (com.galvofen.wsf.engine.context.impl). */
package com.galvofen.wsf.engine.context.impl;

import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.ContextException;
import com.galvofen.wsf.engine.context.ContextManager;
import com.galvofen.wsf.engine.context.InvalidContextException;
import com.ibm.wsspi.fabric.context.CreateContextJob;
import com.ibm.wsspi.fabric.context.UnknownContextException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Engine context manager backed by a context-service manager; a context kept past its duration is gone. */
public class AdaptingContextManager implements ContextManager {
	private final com.ibm.wsspi.fabric.context.ContextManager _adapted;
	private final Map<String, Long> _deadlines = new ConcurrentHashMap<String, Long>();

	public AdaptingContextManager(final com.ibm.wsspi.fabric.context.ContextManager adapted) {
		_adapted = adapted;
	}

	public com.ibm.wsspi.fabric.context.ContextManager getAdaptedCM() {
		return _adapted;
	}

	public Context begin() throws ContextException {
		return begin(null);
	}

	public Context begin(final String parentId) throws ContextException {
		final CreateContextJob job = new CreateContextJob();
		job.setParentId(parentId);
		try {
			final com.ibm.websphere.fabric.types.Context created = _adapted.create(job);
			return getContext(created.getId());
		} catch (final UnknownContextException e) {
			throw new ContextException(e.getMessage(), e);
		}
	}

	public Context getContext(final String id) throws ContextException {
		final Long deadline = _deadlines.get(id);
		try {
			if (null != deadline && System.currentTimeMillis() > deadline.longValue()) {
				_deadlines.remove(id);
				_adapted.close(id);
				throw new InvalidContextException("Context " + id + " has passed its duration");
			}
			final AdaptingContextImpl context = new AdaptingContextImpl(_adapted.load(id));
			final String parentId = context.asInternal().getParentId();
			if (null != parentId) {
				try {
					context.setParentContext((ContextImpl) getContext(parentId));
				} catch (final ContextException gone) {
					// the parent has completed: the context sees its own properties only
				}
			}
			return context;
		} catch (final UnknownContextException e) {
			throw new ContextException(e.getMessage(), e);
		}
	}

	public void updateContext(final Context context) throws ContextException {
		try {
			_adapted.replace(((AdaptingContextImpl) context).asInternal());
		} catch (final UnknownContextException e) {
			throw new ContextException(e.getMessage(), e);
		}
	}

	public void updateContextTimeout(final String id, final long keepAliveSeconds) throws ContextException {
		getContext(id);
		_deadlines.put(id, Long.valueOf(System.currentTimeMillis() + keepAliveSeconds * 1000L));
	}

	public void completed(final String id) throws ContextException {
		_deadlines.remove(id);
		try {
			_adapted.close(id);
		} catch (final UnknownContextException e) {
			throw new ContextException(e.getMessage(), e);
		}
	}
}
