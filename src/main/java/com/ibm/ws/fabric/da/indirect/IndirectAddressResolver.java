package com.ibm.ws.fabric.da.indirect;

import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.mediation.Endpoint;

/** Resolves an endpoint whose address is indirect into the endpoint to call; the host injects it. */
public interface IndirectAddressResolver {
	Endpoint resolve(Endpoint endpoint, Context context);
}
