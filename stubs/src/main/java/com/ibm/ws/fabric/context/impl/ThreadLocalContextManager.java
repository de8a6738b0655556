/* Stand-in for the Fabric context service's context manager (com.ibm.ws.fabric.context.impl). */
package com.ibm.ws.fabric.context.impl;

import com.ibm.websphere.fabric.types.Context;
import com.ibm.wsspi.fabric.context.ContextManager;
import com.ibm.wsspi.fabric.context.CreateContextJob;
import com.ibm.wsspi.fabric.context.UnknownContextException;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/** Context manager over the store that {@link #getContextStore()} gives, which subclasses keep per thread. */
public abstract class ThreadLocalContextManager implements ContextManager {
	protected abstract Map<String, Context> getContextStore();

	public Context create(final CreateContextJob job) throws UnknownContextException {
		final String id = UUID.randomUUID().toString();
		final String parentId = job.getParentId();
		final String rootId = parentId == null ? id : load(parentId).getRootId();
		final Context context = new ContextImpl(id, parentId, rootId, System.currentTimeMillis());
		getContextStore().put(id, context);
		return context;
	}

	public Context load(final String id) throws UnknownContextException {
		final Context context = getContextStore().get(id);
		if (null == context) {
			throw new UnknownContextException(id);
		}
		return context;
	}

	public Context loadWithAttachments(final String id, final Serializable... attachmentKeys)
		throws UnknownContextException {
		final Context stored = load(id);
		final Context copy = new ContextImpl(id, stored.getParentId(), stored.getRootId(), stored.getCreationMoment());
		for (final String name : stored.getPropertyNames()) {
			copy.setProperty(name, stored.getProperty(name));
		}
		for (final Serializable key : attachmentKeys) {
			if (stored.getAttachments().containsKey(key)) {
				copy.getAttachments().put(key, stored.getAttachments().get(key));
			}
		}
		return copy;
	}

	public void replace(final Context context) throws UnknownContextException {
		final Context stored = load(context.getId());
		for (final Map.Entry<Serializable, Serializable> e : stored.getAttachments().entrySet()) {
			if (!context.getAttachments().containsKey(e.getKey())) {
				context.getAttachments().put(e.getKey(), e.getValue());
			}
		}
		getContextStore().put(context.getId(), context);
	}

	public void updateAttachments(final String id, final Map<Serializable, Serializable> attachments)
		throws UnknownContextException {
		load(id).getAttachments().putAll(attachments);
	}

	public void close(final String id) throws UnknownContextException {
		if (null == getContextStore().remove(id)) {
			throw new UnknownContextException(id);
		}
	}
}
