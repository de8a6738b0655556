/*
 * An immutable point in time, held as milliseconds, such as BuildPolicyJob takes from
 * System.currentTimeMillis.
 */
package com.ibm.websphere.fabric.da.types;

import java.io.Serializable;

/** A moment in time. */
public class Moment implements Serializable {
	private final long _timeInMillis;

	public Moment(final long timeInMillis) {
		_timeInMillis = timeInMillis;
	}

	public long getTimeInMillis() {
		return _timeInMillis;
	}
}
