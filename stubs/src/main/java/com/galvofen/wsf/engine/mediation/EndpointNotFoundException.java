/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

/** No endpoint could be found or selected. */
public class EndpointNotFoundException extends Exception {
	public EndpointNotFoundException(final String message) {
		super(message);
	}
}
