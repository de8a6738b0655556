/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

import com.galvofen.wsf.engine.policy.Policy;

public interface Endpoint {
	String getId();

	Address getAddress();

	Policy getPropagatedPolicy();
}
