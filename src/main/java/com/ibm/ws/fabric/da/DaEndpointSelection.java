package com.ibm.ws.fabric.da;

import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.dynamic.EndpointStatisticsRegistry;
import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.mediation.EndpointNotFoundException;
import com.galvofen.wsf.engine.mediation.EndpointSelection;
import com.galvofen.wsf.engine.mediation.SelectionStrategy;
import com.ibm.ws.fabric.da.indirect.IndirectAddressResolver;

import java.util.List;
import java.util.SortedMap;

/** The candidate endpoints of an invocation by tier, from which one endpoint is selected. */
public class DaEndpointSelection implements EndpointSelection {
	private final SortedMap<Integer, List<Endpoint>> _tiers;

	public DaEndpointSelection(final SortedMap<Integer, List<Endpoint>> tiers) {
		_tiers = tiers;
	}

	/**
	 * Tier by tier, lowest first: of the endpoints that the strategy allows, the one with the lowest
	 * average response time, resolved when a resolver is given.
	 */
	public Endpoint getOneEndpoint(final Context context, final SelectionStrategy strategy,
		final IndirectAddressResolver resolver, final EndpointStatisticsRegistry registry)
		throws EndpointNotFoundException {
		for (final List<Endpoint> tier : _tiers.values()) {
			Endpoint best = null;
			for (final Endpoint endpoint : tier) {
				if (strategy.isSelectable(endpoint) && (null == best
					|| registry.getAverageResponseTime(endpoint.getId()) < registry.getAverageResponseTime(best.getId()))) {
					best = endpoint;
				}
			}
			if (null != best) {
				return null == resolver ? best : resolver.resolve(best, context);
			}
		}
		throw new EndpointNotFoundException("None of the candidate endpoints is available");
	}
}
