/* Stand-in for the Fabric engine's endpoint statistics (com.galvofen.wsf.engine.dynamic). */
package com.galvofen.wsf.engine.dynamic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Measured response times of endpoints. */
public class EndpointStatisticsRegistry {
	private final Map<String, long[]> _totals = new ConcurrentHashMap<String, long[]>();

	public synchronized void recordResponseTime(final String endpointId, final long millis) {
		long[] total = _totals.get(endpointId);
		if (null == total) {
			total = new long[2];
			_totals.put(endpointId, total);
		}
		total[0] += millis;
		total[1]++;
	}

	/** The mean of the recorded response times; 0 when none is recorded. */
	public synchronized double getAverageResponseTime(final String endpointId) {
		final long[] total = _totals.get(endpointId);
		return null == total ? 0 : (double) total[0] / total[1];
	}
}
