/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.ContextException;
import com.galvofen.wsf.engine.context.InvalidContextException;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;

import java.util.List;

/** The engine's selection steps, taken one at a time. */
public interface StepwiseSelectionFacilities {

	/** A copy of the context with the service interface dimension taken from the interface it names. */
	Context expandContext(Context context) throws ContextException;

	/** The endpoints of the context's service interface dimension. */
	EndpointComputation computeEndpointCandidates(Context context)
		throws EndpointNotFoundException, InvalidContextException;

	Endpoint getEndpoint(String endpointId);

	List<EndpointImpl> getEndpoints(String interfaceName);
}
