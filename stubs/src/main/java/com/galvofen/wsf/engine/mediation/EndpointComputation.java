/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

import java.util.List;

public class EndpointComputation {
	private final List<? extends Endpoint> _endpoints;

	public EndpointComputation(final List<? extends Endpoint> endpoints) {
		_endpoints = endpoints;
	}

	public List<? extends Endpoint> getEndpoints() {
		return _endpoints;
	}
}
