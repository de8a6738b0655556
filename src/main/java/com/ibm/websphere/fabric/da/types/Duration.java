/*
 * An immutable length of time held as a count of milliseconds; its sign is not checked.
 */
package com.ibm.websphere.fabric.da.types;

import java.io.Serializable;

/** A length of time. */
public class Duration implements Serializable {
	private final long _durationInMillis;

	public Duration(final long durationInMillis) {
		_durationInMillis = durationInMillis;
	}

	public long getDurationInMillis() {
		return _durationInMillis;
	}
}
