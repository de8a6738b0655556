package com.ibm.ws.fabric.da.sca.context;

import java.util.List;
import java.util.Map;

/** Properties to set and to delete in a context of the current thread. */
public class UpdateContextJob {

	/** Which context is updated. */
	public enum UpdateTarget {
		/** A new context, a child of the current one if any. */
		CREATE,
		/** The current context; nothing when there is none. */
		CURRENT_ONLY,
		/** The current context, created when there is none. */
		CURRENT_CREATE,
		/** The parent of the current context, which is closed. */
		PARENT
	}

	private final UpdateTarget _updateTarget;
	private final Map<String, Object> _properties;
	private final List<String> _deletions;

	public UpdateContextJob(final UpdateTarget updateTarget, final Map<String, Object> properties,
		final List<String> deletions) {
		_updateTarget = updateTarget;
		_properties = properties;
		_deletions = deletions;
	}

	public UpdateTarget getUpdateTarget() {
		return _updateTarget;
	}

	public Map<String, Object> getProperties() {
		return _properties;
	}

	public List<String> getDeletions() {
		return _deletions;
	}
}
